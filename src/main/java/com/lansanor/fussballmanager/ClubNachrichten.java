/*
 * Shows the user's message threads and reward boxes together in one sorted list, with tab buttons
 * to switch screens. The constructor marks the screen as loading and requests threads under ID 69.
 * That reply goes through getThreadsReturnInit, which fills entries and then has the main menu
 * perform the screen load. updateDirty reloads under ID 70, spezial2 reloads under ID 69, and both
 * paths rebuild entries through getThreadsReturn. show() sorts the list, toggles the empty-list
 * text and notifies the adapter, which shares the entries list.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyNachrichtenAdapter;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class ClubNachrichten extends Screen implements View.OnClickListener {

	View rootView = null;
	
	MyImageView bg;
	MyNachrichtenAdapter adapter;
	ArrayList<JSONObject> entries;
	MyFontTextView noentries;
	
	/**
	 * Sorts by higher type first, then higher new value, then larger date; an entry without a type
	 * counts as type 0. For example, a box of type 2 comes before any type-0 thread. Among two
	 * type-0 threads with new 1 and new 0, the one with new 1 comes first. If a key is missing or
	 * not an int, the error is logged and the pair compares equal.
	 */
	Comparator<JSONObject> sortbyRead = new Comparator<JSONObject>() {
		public int compare(JSONObject p1, JSONObject p2) {
			
			try{
				
				int c1_date = p1.getInt("date");
				int c1_new = p1.getInt("new");
				
				int c2_date = p2.getInt("date");
				int c2_new = p2.getInt("new");

				int c1_type = 0;
				
				if (p1.has("type"))
					c1_type = p1.getInt("type");
				
				int c2_type = 0;
				
				if (p2.has("type")) {
					c2_type = p2.getInt("type");
				}
				
				
				if (c1_type > c2_type) return -1;
				if (c2_type > c1_type) return 1;
				
				if (c1_new > c2_new) return -1;
				if (c2_new > c1_new) return 1;
				
				if (c1_date > c2_date)
					return -1;
				else if (c2_date > c1_date)
					return 1;
				else
					return 0;
			}
			catch(Exception ex)
			{
				Tools.logEx(ex);
				
			}
			
			return 0;
		}
	};
	
	public ClubNachrichten(){
		
		// Set before requesting; the first reply later calls performLoadScreen on the main menu.
		loading = true;
		
		// Created before the request, so a reply that arrives before onCreateView still has a list
		// to fill.
		entries = new ArrayList<JSONObject>();
		
		Net.registerScreenCallback(this);
		Net.getThreads(69);	
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.fragment_nachrichten,container,false);

        bg = W.makeBackground(rootView,R.id.RelativeLayout1,"background_wiese");

		
		MyImageView img = (MyImageView)rootView.findViewById(R.id.nachrichten_img_click1);
		img.setSound(SoundPlayer.GeneralButtonSwitch);
		MyTag tg = new MyTag();
		tg.tag1 = CLICK_TAB;
		tg.tag2 = 0;
		img.setTag(tg);
		img.setOnClickListener(this);
		
		img = (MyImageView)rootView.findViewById(R.id.nachrichten_img_click2);
		img.setSound(SoundPlayer.GeneralButtonSwitch);
		tg = new MyTag();
		tg.tag1 = CLICK_TAB;
		tg.tag2 = 1;
		img.setTag(tg);
		img.setOnClickListener(this);

		img = (MyImageView)rootView.findViewById(R.id.nachrichten_img_click3);
		img.setSound(SoundPlayer.GeneralButtonSwitch);
		tg = new MyTag();
		tg.tag1 = CLICK_TAB;
		tg.tag2 = 2;
		img.setTag(tg);
		img.setOnClickListener(this);

		ListView lv = (ListView)rootView.findViewById(R.id.nachrichten_listview);
		noentries= (MyFontTextView) rootView.findViewById(R.id.nachrichten_text_keineda);

		noentries.setText(W.languageDict.getText("mfc.nachrichten.noentries"));
		
		adapter = new MyNachrichtenAdapter(getActivity(), R.layout.my_nachrichten_zeile, entries);
		
		lv.setAdapter(adapter);
		// Shows data that arrived before the view existed, since getThreadsReturn calls show only
		// once rootView is set.
		show();
		return rootView;
	}

	final static int CLICK_TAB = 0;
	
	void show(){
		
		// Sorting is skipped for an empty list; the adapter is notified either way.
		if (entries.size() == 0){
			
			noentries.setVisibility(View.VISIBLE);
		}
		else {
		
			Collections.sort(entries, sortbyRead);
			noentries.setVisibility(View.INVISIBLE);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	void getThreadsReturnInit(String rueckgabe)
	{	
		// Drops a reply that arrives after onDestroyView has set entries to null.
		if (entries == null)
			return;
		
		if (!W.errorDetected(rueckgabe, true, true))
		{
			getThreadsReturn(rueckgabe);
			World.mainMenu.performLoadScreen();
		}
	}
	
	public void spezial2(int arg0)
	{
		super.spezial2(arg0);
		
		// Only argument 1 triggers a reload, and it uses the initial-load ID 69.
		if (arg0 == 1) Net.getThreads(69);
	}
	
	void getThreadsReturn(String rueckgabe)
	{
		if (!W.errorDetected(rueckgabe, true, true))
		{

			try
			{
				
				JSONObject js = new JSONObject(rueckgabe);
				
				// Cleared only after the JSON parses, so a malformed reply leaves the previous
				// list in place.
				entries.clear();
				
				int index = 0;
				JSONObject tmp = null;
				
				// Threads are read from keys thread0, thread1 and so on, up to the first missing
				// index.
				do
				{
					tmp = null;
					String key = "thread" + index;
					if (js.has(key))
					{
						tmp = js.getJSONObject(key);
						entries.add(tmp);
					}
					
					index++;
				}
				while(tmp != null);
				
				index = 0;
				
				// Rewbox
				
				do
				{
					tmp = null;
					String key = "box" + index;
					if (js.has(key))
					{
						tmp = js.getJSONObject(key);
						
						// Each reward box becomes an entry with the same fields a thread has, so
						// the comparator and adapter handle it the same way. Its id goes into
						// threadid, its sender fields hold language keys, and its userid is -1.
						JSONObject reward = new JSONObject();
						
						reward.put("new", tmp.getInt("new"));
						reward.put("date", tmp.getInt("date"));
						reward.put("type", tmp.getInt("type"));
						reward.put("threadid", tmp.getInt("id"));
						
						// exdate is copied only when the box has one.
						if (tmp.has("exdate")) {
							reward.put("exdate", tmp.getInt("exdate"));
						}
						
						reward.put("username", "mfc.rew.belohnung");
						reward.put("vereinsname", "mfc.support.absender1");
						reward.put("userid", -1);
						
						entries.add(reward);
					}
					
					index++;
				}
				while(tmp != null);
				
				// A reply reporting no new items clears the main menu's news indicator; a nonzero
				// value leaves the indicator unchanged.
				if (js.getInt("new") == 0){
					World.mainMenu.changeNews(0);
				}
				
				if (rootView != null){
					
					show();
				
				}

			}
			catch(Exception ex)
			{
				Tools.logEx(ex);
			}
			
		}
	}

	public void updateDirty(int flag)
	{
		super.updateDirty(flag);
		
		// Skipped while another request is pending; otherwise a reload runs only when
		// Tools.isDirty reports flag 2 for this update.
		if (Net.isWaiting()) return;
		
		if (Tools.isDirty(flag, 2))
		{
			Net.getThreads(70);
		}
	}
	
	public void receiveData(int dataID, String data) {
		super.receiveData(dataID, data);
		
		switch(dataID)
		{
			case 70:
				getThreadsReturn(data);
				break;
			case 69:
				getThreadsReturnInit(data);
				break;
		}
	}
	
	
	void tab(int arg0){
		
		switch (arg0) {
		
		case 0:
			
			W.setAktMenu(5);
			World.mainMenu.loadScreen();
			break;

		case 1:

			W.setAktMenu(6);
			World.mainMenu.loadScreen();
			break;

		case 2:

			W.setAktMenu(7);
			World.mainMenu.loadScreen();
			break;
		}
		
		
	}
	
	public boolean checkIsEnde(){
		
        super.checkIsEnde();
        
		W.setAktMenu(46);
		World.mainMenu.loadScreen();

		return false;
	}
	
	public void onDestroyView(){
		super.onDestroyView();
		
		rootView = null;
		
		bg = null;
		adapter.destroy();
		adapter = null;
		noentries = null;
		
		entries = null;
	}

	
	public void onClick(View arg0) {

		// Clicks are dropped while a screen is still loading.
		if (W.screenloading) return;

		MyTag tag = (MyTag)arg0.getTag();
		
		switch(tag.tag1)
		{
		case CLICK_TAB:
			tab(tag.tag2);
			break;
		}
	}
}
