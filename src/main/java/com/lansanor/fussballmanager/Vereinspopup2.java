/*
 * Shows the club's squad as a list. drawKader takes indices into clubData.spieler, inserts a
 * header entry before each run of players with the same hauptposition and hands the result to
 * MyVereinsPopupAdapter.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.prirafen.common.MyVereinsPopupAdapter;
import de.prirafen.database.CSpieler;

import java.util.ArrayList;

public class Vereinspopup2 extends Fragment {
	View rootView;
	MyVereinsPopupAdapter adapter;
	ArrayList <CSpieler> spielerList = new ArrayList <CSpieler>();
	World gameState=World.getInstance();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView=inflater.inflate(R.layout.fragment_popup_verein2, container, false);
		return rootView;
    }
	
	/**
	 * Counts matches across the whole index list, not just the current run. Unless the indices are
	 * grouped by position, a header also counts players from other runs.
	 */
	int getSpielerAufPos(int status,ArrayList<Integer> spielerIdx){
		int ret=0;
		for(int k=0;k<spielerIdx.size();k++){
			int spielernummer=spielerIdx.get(k);
			if (gameState.clubData.spieler.get(spielernummer).hauptposition==status){
				ret++;
			}
		}
		return ret;
	}
	
	/**
	 * Example: positions 1,1,2 give header(1, count 2), player, player, header(2, count 1),
	 * player.
	 */
	public void drawKader(ArrayList <Integer> spielerIdx){
		this.spielerList.clear();
		
		int lastStatus=-1;
		for (int i=0;i<spielerIdx.size();i++){
			int spielernummer=spielerIdx.get(i);
			CSpieler spieler=gameState.clubData.spieler.get(spielernummer);
			
			if (spieler.hauptposition!=lastStatus){
				// header entry carrying the number of players on this position
				lastStatus=spieler.hauptposition;
				CSpieler spael=new CSpieler();
				spael.count=getSpielerAufPos(lastStatus,spielerIdx);
				spael.hauptposition=lastStatus;
				spielerList.add(spael);
				spielerList.add(spieler);
				}
			else{
				spielerList.add(spieler);
			}
			
		}
		ListView lv=(ListView) rootView.findViewById(R.id.vereinspopup2_listview);
    	adapter=new MyVereinsPopupAdapter(this.getActivity(),R.layout.my_auktionen_zeile,spielerList);
    	lv.setAdapter(adapter);
    	lv.setFocusable(false);
		
	}
	
	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    rootView=null;
	    // Clears the list and destroys the adapter, so a later drawKader rebuilds both.
	    spielerList.clear();
	    if (adapter!=null) adapter.destroy();
	    adapter=null;
	}
}
