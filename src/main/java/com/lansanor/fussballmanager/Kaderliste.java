/*
 * Shows the whole squad of the club in a popup list, grouped by hauptposition, with a header row
 * per group giving that group's player count. The constructor takes the club from the World
 * instance; onCreateView builds the adapter over adapterarray and calls drawTabelle, which runs
 * doSort and refills the rows in place.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.prirafen.common.MyImageView;
import de.prirafen.common.MyKaderAdapter;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CVerein;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

	public class Kaderliste extends Fragment
	{


    View rootView=null;
    CVerein     cverein;
    ArrayList<CSpieler> sorted;
	ArrayList<CSpieler>	adapterarray;

	MyImageView         bg;
	MyKaderAdapter		adapter;
	World           	world;


	public Kaderliste() {
		world = World.getInstance();
		cverein = world.user.verein;
		sorted = new ArrayList<CSpieler>();
		adapterarray = new ArrayList<CSpieler>();
	}


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_popup_kaderliste, container, false);
		bg = world.makeBackground(rootView, R.id.rl_kaderliste, "background_wiese");
		ListView lv = (ListView) rootView.findViewById(R.id.kaderliste_listview);
		adapter = new MyKaderAdapter(this.getActivity(), R.layout.my_auktionen_zeile, adapterarray,true);
		lv.setAdapter(adapter);
		drawTabelle();
        return rootView;
    }

	/**
	 * Adds every player with count reset to -1, which marks a player row. Sorts by ascending
	 * hauptposition, then by descending getStrForPositionSimple(0).
	 */
	void doSort()
	{
		sorted.clear();
		for (int i=0;i<cverein.spieler.size();i++)
		{
			CSpieler sp = cverein.spieler.get(i);
			sp.count=-1;
			sorted.add(sp);
		}


		Collections.sort(sorted, new Comparator<CSpieler>()
		{
			@Override
			public int compare(CSpieler arg0, CSpieler arg1)
			{
				if (arg0.hauptposition!=arg1.hauptposition)
				{
					if (arg0.hauptposition<arg1.hauptposition)
						return -1;
					else return 1;
				}else
				{
					int str1 = arg0.getStrForPositionSimple(0);
					int str2 = arg1.getStrForPositionSimple(0);
					if (str1>str2) return -1;
					if (str1<str2) return 1;
					return 0;
				}
			}

		});
	}

	int getSpielerAufPos(int pos,ArrayList<CSpieler> liste)
	{
		int anz=0;
		for (int i=0;i<liste.size();i++)
		{
			if (liste.get(i).hauptposition==pos) anz++;
		}
		return anz;
	}


	/**
	 * For positions [3,3,4] the rows are header(3, count 2), player, player, header(4, count 1),
	 * player. An empty squad yields one row with count -2. Exceptions are only logged, which skips
	 * notifyDataSetChanged.
	 */
	void drawTabelle()
	{
		try
		{
			doSort();
			adapterarray.clear();
			adapter.state=0;
			int curpos=-1;
			if (sorted.size()==0)
			{
				CSpieler sp = new CSpieler();
				sp.count=-2;
				adapterarray.add(sp);
			}
			for (int i=0;i<sorted.size();i++)
			{
				CSpieler sp = sorted.get(i);

				// a header row precedes each position group
				if (sp.hauptposition!=curpos)
				{
					curpos=sp.hauptposition;
						sp = new CSpieler();
						sp.count=getSpielerAufPos(curpos,sorted);
						sp.hauptposition=curpos;
						adapterarray.add(sp);

					adapterarray.add(sorted.get(i));
				}else
				{
					adapterarray.add(sorted.get(i));
				}


			}

			adapter.notifyDataSetChanged();

		}
		catch (Exception ex)
		{
			Tools.logEx(ex);
		}
	}





    @Override
	public void onDestroyView()
	{
		super.onDestroyView();
		rootView = null;
		bg = null;
		world = null;
		sorted = null;
		adapterarray = null;
		// The adapter is destroyed after the row lists are nulled.
		adapter.destroy();
		adapter = null;
		cverein = null;
	}




}
