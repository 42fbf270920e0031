/*
 * Lists the user's friends, which a network request made in the constructor loads, and offers tabs
 * and a plus button that switch to other menus. The constructor registers this screen for
 * callbacks and requests call 71. receiveData routes that reply to friendReturn, which refills the
 * entries list the list adapter displays, and routes call 74 to the adapter. The reply may arrive
 * before the view exists, so friendReturn only refreshes the adapter and header when rootView is
 * set.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyFreundFeindAdapter;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.UserSettings;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClubFreunde extends Screen implements View.OnClickListener{
    View rootView = null;
    MyFreundFeindAdapter adapter;
    MyImageView bg;
    /**
     * The adapter gets this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<UserSettings> entries = new ArrayList<UserSettings>();

    public ClubFreunde(){
        // Registering before the request lets the call 71 reply reach receiveData.
        Net.registerScreenCallback(this);
        Net.getFriendList(71);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_freundfeind, container, false);
        bg = W.makeBackground(rootView, R.id.RelativeLayout1, "background_wiese");
		
		ListView list = (ListView) rootView.findViewById(R.id.freundfeind_listview);
		
		adapter = new MyFreundFeindAdapter(getActivity(), R.layout.my_freundfeind_zeile,entries);
		// isFreund is set so the shared row adapter works in friend mode.
		adapter.isFreund=true;
		list.setAdapter(adapter);
	
		MyImageView button = (MyImageView) rootView.findViewById(R.id.freundfeind_but_plus);
		MyTag tag = new MyTag();
		tag.tag1=CLICK_PLUS;
		tag.tag2=0;
		button.setTag(tag);
		button.setOnClickListener(this);
		
		MyImageView click = (MyImageView) rootView.findViewById(R.id.freundfeind_img_click1);
		click.setSound(SoundPlayer.GeneralButtonSwitch);
		tag = new MyTag();
		tag.tag1=CLICK_TAB;
		tag.tag2=CLICKTAB_FREUNDE;
		click.setTag(tag);
		click.setOnClickListener(this);
		
		click = (MyImageView) rootView.findViewById(R.id.freundfein_img_click3);
		click.setSound(SoundPlayer.GeneralButtonSwitch);
		tag = new MyTag();
		tag.tag1=CLICK_TAB;
		tag.tag2=CLICKTAB_ADDEN;
		click.setTag(tag);
		click.setOnClickListener(this);
		
		click = (MyImageView) rootView.findViewById(R.id.freundfein_img_click4);
		click.setSound(SoundPlayer.GeneralButtonSwitch);
		tag = new MyTag();
		tag.tag1=CLICK_TAB;
		tag.tag2=CLICKTAB_BOTSCHAFTER;
		click.setTag(tag);
		click.setOnClickListener(this);
		
		drawHeader();
		
		return rootView;
	}	
	
	//------------------------
    void friendReturn(String result){
		// Error replies stop here and leave entries unchanged.
		if (W.errorDetected(result,true,false)) return;
		try{
		entries.clear();
		JSONObject main = new JSONObject(result); 
		int i=0;
		JSONObject NIO=null;
		// Reads keys friend0, friend1 and so on until the first missing key. If friend0 and
		// friend1 exist but friend2 does not, 2 entries are added and any friend3 is ignored.
		do{
			String ext;
			ext="friend"+i;
	    	NIO=null;
	    	if (main.has(ext)){
	    		NIO=main.getJSONObject(ext);
	    		UserSettings neu = new UserSettings();
	    		neu.initWithDictionary(NIO);
				entries.add(neu);
	    	}
	    	i++;
	    }while (NIO!=null);
		
	    // Without a view there is nothing to refresh; onCreateView draws the header from the
	    // filled list later.
	    if (rootView!=null){
			adapter.notifyDataSetChanged();
			drawHeader();
	    }
		}catch (Exception e){
			Tools.logEx(e);
		}
	}
    
    void drawHeader(){
		MyFontTextView tv=(MyFontTextView) rootView.findViewById(R.id.freundfeind_text_anzahl_freunde_feinde);
		// Shows the number of loaded entries followed by the localized label.
		String text=String.format("%d %s",entries.size(),W.languageDict.getText("mfc.freunde.befreundet"));
		tv.setText(text);
    }
	
	public void receiveData(int call,String ret){
    	super.receiveData(call, ret);
    	switch(call){
    		case 71:
    			friendReturn(ret);break;
    		case 74:
    			// Replies to call 74 are handled entirely by the adapter.
    			adapter.addenReturn(ret);break;
    	}		
	}
    
    void adden(){
    	// The plus button opens menu 7, the same menu as the CLICKTAB_BOTSCHAFTER tab.
    	W.setAktMenu(7);
	    World.mainMenu.loadScreen();
	}
	void tab(int index){	
		// Tab switches are ignored while a network request is pending.
		if (Net.isWaiting())return;
		switch(index){
			case CLICKTAB_FREUNDE:
				W.setAktMenu(3);
				World.mainMenu.loadScreen();
				break;
			case CLICKTAB_BOTSCHAFTER:
				W.setAktMenu(7);
				World.mainMenu.loadScreen();
				break;
			case CLICKTAB_ADDEN:
				W.setAktMenu(6);
				World.mainMenu.loadScreen();
				break;
		}
	}
	@Override
	public void positiv(int inhalt){
		super.positiv(inhalt);
		// Dialog confirmations are forwarded to the adapter after the base handling.
		adapter.positiv(inhalt);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		this.rootView=null;
		bg=null;
		// The adapter is destroyed and entries nulled, so friendReturn after this point cannot
		// refill the list.
		adapter.destroy();
		adapter=null;
		entries=null;
	}

	@Override
	public boolean checkIsEnde(){super.checkIsEnde();
		// Always switches to menu 46 and returns false.
		W.setAktMenu(46);
		World.mainMenu.loadScreen();
		return false;
	}
	
    //---------------------------------------------------
	@Override
	public void onClick(View v){
		if (W.screenloading) return;
        MyTag tag = (MyTag)v.getTag();
		switch(tag.tag1){
			case CLICK_PLUS:adden();break;
			case CLICK_TAB:tab(tag.tag2);break;
		}
	}

	/**
	 * These are tag2 values for CLICK_TAB; they overlap the CLICK_ numbers, which only ever go
	 * into tag1.
	 */
	static final int CLICKTAB_FREUNDE=0;
	static final int CLICKTAB_ADDEN=2;
	static final int CLICKTAB_BOTSCHAFTER=3;

	static final int CLICK_TAB=0;
	static final int CLICK_PLUS=1;
	
}
