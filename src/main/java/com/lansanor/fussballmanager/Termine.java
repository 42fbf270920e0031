/*
 * Shows the player's match schedule as a list with two tabs: the current season and the previous
 * season. The server reply to Net.getTermine, tagged 58, fills two lists, and the active tab
 * decides which one is copied into the list the adapter displays. Tapping a club in a row calls
 * vereinpressed, which opens a club popup. Positive alert answers meant for that popup are passed
 * on to it.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTermineAdapter;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.TermineData;

import java.util.ArrayList;

import org.json.JSONObject;

public class Termine extends Screen implements android.view.View.OnClickListener {

	View 			rootView = null;
	/**
	 * Current-season entries in diese and previous-season entries in letzte, as parsed from the
	 * server. angezeigt is the list the adapter holds, so it is refilled in place and never
	 * replaced.
	 */
	ArrayList<TermineData> diese = new ArrayList<TermineData>();
	ArrayList<TermineData> letzte = new ArrayList<TermineData>();
	ArrayList<TermineData> angezeigt = new ArrayList<TermineData>();
	/**
	 * True shows the current season, false the previous one.
	 */
	boolean aktSaison;
	
	MyTermineAdapter adapter;

	
	//clicks
	static final int CLICK_TAB = 1;
	
	
	
	
	MyImageView bg;
	Vereinspopup vpopup = null;
	
	public Termine()
	{		
		super();
		// Registers this screen with Net so it receives replies such as the schedule tagged 58.
		Net.registerScreenCallback(this);
		aktSaison = true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	void loadAll()
	{
		drawHeader();
		updateAll();
	}	
	
	/**
	 * Shows the tab image for the active season. The label of the active tab is drawn black and
	 * the other gray.
	 */
	void drawHeader()
	{
		if(rootView==null)
			return;
		MyImageView img;
		img = (MyImageView)rootView.findViewById(R.id.termine_img_tab);
		if(aktSaison)
		{
			img.setImageDrawable(getResources().getDrawable(R.drawable.termine_tab1));
		}
		else
		{
			img.setImageDrawable(getResources().getDrawable(R.drawable.termine_tab0));
		}
		MyFontTextView txt = (MyFontTextView)rootView.findViewById(R.id.termine_text_tab1);
		if(aktSaison)
			txt.setTextColor(getResources().getColor(R.color.gray));
		else
			txt.setTextColor(getResources().getColor(R.color.black));
			
		txt = (MyFontTextView)rootView.findViewById(R.id.termine_text_tab2);
		if(aktSaison)
			txt.setTextColor(getResources().getColor(R.color.black));
		else
			txt.setTextColor(getResources().getColor(R.color.gray));
		
	}
	
	/**
	 * Exits early while a request is pending, while a popup is loading, or while the club popup is
	 * already open. Club id 0 does nothing. A negative id means a computer-controlled club: for
	 * example, -5 shows an alert instead of a popup.
	 */
	public void vereinpressed(int clubID)
	{
		if(Net.isWaiting())
			return;
		
		if(W.popuploading)
			return;
		if(vpopup!=null)
		{
			if(vpopup.isOpen)
				return;
		}
		if (clubID==0) 
			return;
		if(clubID<0)
		{
			W.makeAlertOK("", W.languageDict.getText("CLUBINFO_COMPUTER"), 0);
			return;
		}
		
		vpopup = W.initVereinsPopup(clubID, R.id.content_popup1,1);

	}
	
	void updateAll()
	{
		Net.getTermine(58);

		
	}
	
	@Override
	public void receiveData(int type,String data)
	{
		super.receiveData(type,data);
		
		switch(type)
		{
			case 58:this.termineReturn(data);break;
			default:break;
		}
	}
	
	
	
	public void termineReturn(String data)
	{
		if(W.errorDetected(data,true,false))
			return;
		
		diese.clear();
		letzte.clear();
		

		try
		{
			JSONObject search,sucher2;
			search = new JSONObject(data);
			// Previous-season entries are read from letzte1 to letzte22, and missing keys in
			// between are skipped.
			for(int i=1;i<=22;i++)
			{
				data = "letzte"+i;
				if(search.has(data))
				{
					sucher2 = search.getJSONObject(data);
					TermineData termin = new TermineData();
					termin.initWithDictionary(sucher2);
					letzte.add(termin);
				}
			}
			int i = 1;
			// Current-season entries are read from diese1 upward and stop at the first missing
			// key. For example, with diese1, diese2 and diese4 present, only two entries load.
			do
			{
				data = "diese"+i;
				sucher2 = null;
				if(search.has(data))
				{
					sucher2 = search.getJSONObject(data);
					TermineData termin = new TermineData();
					termin.initWithDictionary(sucher2);
					diese.add(termin);
				}
				i++;
			}while(sucher2!=null);
			drawTabelle();	
		}
		catch(Exception ex)
		{
			Tools.logEx(ex);
		}
	}

	/**
	 * The lists are filled even without a view. This method then skips drawing, and drawing
	 * happens again once a view exists.
	 */
	void drawTabelle()
	{
		if(rootView==null)
			return;
		int anzahl;
		if(aktSaison)
			anzahl = diese.size();
		else
			anzahl = letzte.size();
		TermineData termin;
		
		angezeigt.clear();
		
		for(int i=0;i<anzahl;i++)
		{
			//eine zeile in der tabelle bestückern
			if(aktSaison)
				termin = diese.get(i);
			else
				termin = letzte.get(i);
			angezeigt.add(termin);	
		}		
		// The adapter was built on this same list object, so clearing and refilling it followed by
		// this notify is enough to refresh the rows.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_termine, container, false);
		
		
		bg = W.makeBackground(rootView, R.id.RelativeLayout1, "background_wiese");
		
		ListView lv;
		lv = (ListView)rootView.findViewById(R.id.termine_listview);
		
		adapter = new MyTermineAdapter(getActivity(),R.layout.my_termine_zeile,angezeigt);
		adapter.parent = this;
		lv.setAdapter(adapter);
		
		MyFontTextView txt;
		txt = (MyFontTextView)rootView.findViewById(R.id.termine_text_tab1);
		txt.setTypeface(World.fontItalic);
		txt.setText(W.languageDict.getText("mfc.termine.letzte"));
		txt = (MyFontTextView)rootView.findViewById(R.id.termine_text_tab2);
		txt.setTypeface(World.fontItalic);
		txt.setText(W.languageDict.getText("mfc.termine.diese"));
		
		txt = (MyFontTextView)rootView.findViewById(R.id.termine_text_headline_termin);
		txt.setText(W.languageDict.getText("mfc.termine.termin"));
		txt = (MyFontTextView)rootView.findViewById(R.id.termine_text_headline_heim);
		txt.setText(W.languageDict.getText("mfc.aufstellung.heim"));
		txt = (MyFontTextView)rootView.findViewById(R.id.termine_text_headline_gast);
		txt.setText(W.languageDict.getText("mfc.aufstellung.gast"));
		
		MyImageView img ;
		img = (MyImageView)rootView.findViewById(R.id.termine_img_tab);
		img.setSound(SoundPlayer.GeneralButtonSwitch);
		img.setOnClickListener(this);
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_TAB;
		img.setTag(tag);
		loadAll();
		return rootView;
		
	}
	/**
	 * Flips the season and redraws from data already loaded, with no new request.
	 */
	void saison()
	{
		if(aktSaison)
			aktSaison = false;
		else
			aktSaison = true;
		drawHeader();
		drawTabelle();
	}

	@Override
	public void onClick(View arg0) {
		if(W.screenloading)
			return;
		
		MyTag tag = (MyTag)arg0.getTag();
		switch(tag.tag1)
		{
		case CLICK_TAB: saison();break;
		}
	}
	@Override
	public void positiv(int id) {
		super.positiv(id);
		if(vpopup==null)
			return;
		// Only ids 10004 and 10012 are forwarded to the open club popup. Any other id, or a
		// missing popup, is ignored here.
		switch(id)
		{
			case 10004: vpopup.positiv(id);break;
			case 10012: vpopup.positiv(id);break;
		}
	}
	
	
	@Override
	public boolean checkIsEnde() {
		super.checkIsEnde();
		W.setAktMenu(46);
		World.mainMenu.loadScreen();
		return false;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(vpopup!=null)
		{
			vpopup.destroy();
		}
		// The popup and adapter are released before the references are dropped, so nothing keeps
		// the old view alive.
		adapter.destroy();
		adapter = null;
		rootView = null;
		bg = null;
		diese = null;
		letzte = null;
		angezeigt = null;
	}
}
