/*
 * Shows a player's transfer records for either the current or the previous season, with the summed
 * transfer balance below the list. The constructor registers for network callbacks and requests
 * the data under code 115. receiveData routes that reply through historieReturnInit, which starts
 * the main menu's load screen, while later refreshes under code 30 are parsed directly.
 * historieReturn fills diese and letzte from the JSON, and drawTabelle copies the chosen season
 * into angezeigt, the list the adapter renders. Tapping the tab flips aktsaison and redraws both
 * header and table.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyHistorieAdapter;
import de.prirafen.common.MyImageView;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.HistorieData;

import java.util.ArrayList;

import org.json.JSONObject;

public class TransferHistorie extends Screen implements View.OnClickListener
{
	View rootView;
	ListView termine;
	MyHistorieAdapter adapter;


	MyImageView bg;

	/**
	 * True selects diese (current season), false selects letzte; onClick toggles it.
	 */
	boolean aktsaison = true;

	ArrayList<HistorieData> diese = new ArrayList<HistorieData>();
	ArrayList<HistorieData> letzte = new ArrayList<HistorieData>();

	/**
	 * Handed to the adapter in onCreateView; drawTabelle clears and refills this same instance so
	 * the adapter keeps rendering it.
	 */
	ArrayList<HistorieData> angezeigt = new ArrayList<HistorieData>();


	public TransferHistorie()
	{
		loading = true;
		Net.registerScreenCallback(this);
		loadAll();
	}

	@Override
	public void receiveData(int nachricht, String msg)
	{
		// Reply codes match the request: 115 from loadAll and spezial2 needs the load screen, 30
		// from updateDirty only reparses; other codes are ignored.
		switch (nachricht)
		{
			case 115:
				historieReturnInit(msg);
				break;

			case 30:
				historieReturn(msg);
				break;
		}
	}

	void loadAll()
	{
		Net.getTransferHistorie(115);
	}

	void drawHeader()
	{

		MyImageView hist = (MyImageView) rootView.findViewById(R.id.historie_tab);
		hist.setClickable(true);
		hist.setOnClickListener(this);
		if (aktsaison)
		{
			hist.setImageDrawable(getResources().getDrawable(R.drawable.transferhistorie_tab1));
		}
		else
		{
			hist.setImageDrawable(getResources().getDrawable(R.drawable.transferhistorie_tab0));
		}

		MyFontTextView t1 = (MyFontTextView) rootView.findViewById(R.id.historie_text_tab1);
		t1.setClickable(false);
		t1.setText(W.languageDict.getText("mfc.termine.letzte"));
		t1.setTypeface(World.fontItalic);
		if (aktsaison)
			t1.setTextColor(getResources().getColor(R.color.gray));
		else
			t1.setTextColor(getResources().getColor(R.color.black));

		MyFontTextView t2 = (MyFontTextView) rootView.findViewById(R.id.historie_text_tab2);
		t2.setText(W.languageDict.getText("mfc.termine.diese"));
		t2.setClickable(false);
		t2.setTypeface(World.fontItalic);
		if (aktsaison)
			t2.setTextColor(getResources().getColor(R.color.black));
		else
			t2.setTextColor(getResources().getColor(R.color.gray));

		MyFontTextView th1 = (MyFontTextView) rootView.findViewById(R.id.historie_text_headline_spieler);
		th1.setText(W.languageDict.getText("mfc.historie.spieler"));

		th1 = (MyFontTextView) rootView.findViewById(R.id.historie_text_headline_summe);
		th1.setText(W.languageDict.getText("mfc.historie.summe"));

		th1 = (MyFontTextView) rootView.findViewById(R.id.historie_text_bilanz_fix);
		th1.setText(W.languageDict.getText("mfc.historie.transferbilanz"));

	}

	@Override
	public void updateDirty(int dirty)
	{
		super.updateDirty(dirty);
		// No refresh is sent while a request is still pending; otherwise dirty flag 1 triggers a
		// reload answered under code 30.
		if (Net.isWaiting())
			return;
		if (Tools.isDirty(dirty, 1))
		{
			Net.getTransferHistorie(30);
		}
	}

	void drawTabelle()
	{
		int all = 0;
		if (aktsaison)
			all = diese.size();
		else
			all = letzte.size();

		angezeigt.clear();
		HistorieData h = null;
		int saldo = 0;

		for (int i = 0; i < all; i++)
		{
			if (aktsaison)
				h = diese.get(i);
			else
				h = letzte.get(i);

			angezeigt.add(h);

			// Kinds 1 and 3 lower the balance, 2 and 4 raise it, and any other kind is listed but
			// not counted. Example: kind 1 at 500 plus kind 2 at 200 gives saldo -300.
			switch (h.art)
			{
				case 1:
				case 3:
					saldo -= h.preis;
					break;
				case 2:
				case 4:
					saldo += h.preis;
					break;
			}
		}
		MyFontTextView bt = (MyFontTextView) rootView.findViewById(R.id.historie_text_bilanz_val);
		String s;
		// The sign is written by hand and the price is formatted from the absolute value, so -300
		// shows as "- " plus makePrice(300) in red; zero gets no sign.
		if (saldo > 0)
		{
			s = String.format("+ %s", Tools.makePrice(saldo));
			bt.setTextColor(getResources().getColor(R.color.black));
		}
		else
			if (saldo < 0)
			{
				s = String.format("- %s", Tools.makePrice(-saldo));
				bt.setTextColor(getResources().getColor(R.color.red));
			}
			else
			{
				s = String.format("%s", Tools.makePrice(saldo));
				bt.setTextColor(getResources().getColor(R.color.black));
			}
		bt.setText(s);

		adapter.notifyDataSetChanged();

	}

	@Override
	public void spezial2(int aid)
	{
		super.spezial2(aid);
		switch (aid)
		{
			case 1:
				Net.getTransferHistorie(115);
				break;

		}
	}

	void historieReturnInit(String msg)
	{
		// Only an error-free reply starts the load screen; historieReturn then checks the message
		// again with a different third flag.
		if (!W.errorDetected(msg, true, true))
		{
			World.mainMenu.performLoadScreen();
			historieReturn(msg);
		}
	}

	void historieReturn(String msg)
	{
		String json;
		if (W.errorDetected(msg, true, false))
			return;

		// Both lists are emptied first so a refresh replaces the old entries instead of appending
		// to them.
		diese.clear();
		letzte.clear();
		try
		{
			JSONObject arr = new JSONObject(msg);

			int c = 1;
			JSONObject jData;
			// Reads letzte1, letzte2, … until the first missing key, so entries numbered after a
			// gap are not read; a parse exception leaves the lists partly filled and skips
			// drawing.
			do
			{
				json = "letzte" + c;
				jData = null;
				if (arr.has(json))
				{
					jData = arr.getJSONObject(json);

					HistorieData t = new HistorieData();
					t.initWithDictionary(jData);
					letzte.add(t);
				}
				c++;
			}
			while (jData != null);

			c = 1;
			do
			{
				json = "diese" + c;
				jData = null;
				if (arr.has(json))
				{
					jData = arr.getJSONObject(json);

					HistorieData t = new HistorieData();
					t.initWithDictionary(jData);
					diese.add(t);
				}
				c++;
			}
			while (jData != null);

			// Data can arrive before onCreateView has inflated the layout; in that case
			// onCreateView draws the already parsed lists.
			if (rootView != null)
			{
				drawHeader();
				drawTabelle();
			}
		}
		catch (Exception ex)
		{
			Tools.logEx(ex);
		}

	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_historie, container, false);

		bg = W.makeBackground(rootView, R.id.RelativeLayout1, "background_wiese");

		termine = (ListView) rootView.findViewById(R.id.historie_listview);

		adapter = new MyHistorieAdapter(getActivity(), R.layout.my_historie_zeile, angezeigt);
		termine.setAdapter(adapter);

		drawHeader();
		drawTabelle();

		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		rootView = null;
		bg = null;
		diese = null;
		letzte = null;
		angezeigt = null;
		termine = null;
		adapter.destroy();
		adapter = null;
	}

	@Override
	public boolean checkIsEnde()
	{
		super.checkIsEnde();

		// Switches to menu 47 and loads it, returning false after that request.
		W.setAktMenu(47);
		World.mainMenu.loadScreen();
		return false;

	}

	@Override
	public void onClick(View v)
	{
		// Tab taps are ignored while a screen is loading.
		if (W.screenloading)
			return;
		if (aktsaison)
		{
			aktsaison = false;
		}
		else
		{
			aktsaison = true;
		}
		drawHeader();
		drawTabelle();

	}
}
