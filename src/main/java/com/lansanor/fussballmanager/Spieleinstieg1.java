/*
 * Entry screen with two tagged buttons: one opens menu 24 to create a club, the other starts a
 * Google sign-in. anmeldenGoogle ends any existing Google session, zeroes userid and starts a new
 * connection. When spezial reports art 42, login requests user info under key 88, and receiveData
 * routes that reply to userInfoReturn. userInfoReturn reads optional server URLs and the numbered
 * club entries into W.vereinsliste, then sets the club-choice flags and loads menu 25. Art 2 from
 * spezial only shows an alert.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.Globals;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.Vereinwahl;

import org.json.JSONObject;

public class Spieleinstieg1 extends Screen implements View.OnClickListener {

	MyImageView bg;
	MyLogo logo;
	static final int CLICK_ERSTELLEN = 1, CLICK_GOOGLE=2;

	
	public	Spieleinstieg1()
	{
		Net.registerScreenCallback(this);
		W.getHeader()._hideAll();
		W.getFooter().registerScreen(this);
		
		
	}



	/**
	 * Runs only after Google reports a connection (spezial art 42); the reply comes back through
	 * receiveData under key 88.
	 */
	void login()
	{
		Net.getUserInfoGoogle(88);
	}
	

	@Override
	public void receiveData(int  schluessel, String daten)
	{
		super.receiveData(schluessel, daten);
		if (schluessel == 88)
			userInfoReturn(daten);
	}
	
	void userInfoReturn(String daten)
	{
		JSONObject data;
		
		// On an error reply nothing is parsed and no screen is loaded, but fromlogin is still
		// reset at the end.
		if (!W.errorDetected(daten, true, false)) {
			try
			{
				data = new JSONObject(daten);
				// The list is cleared first, so a repeated login replaces the old entries instead
				// of adding to them.
				W.vereinsliste.clear();
					
				// t_admin gates all three URLs. If it is present but t_transfer or t_news is
				// missing, getString throws and the catch skips the club list as well.
				if (data.has("t_admin")) {
					Globals.ADMIN_SERVER_URL=data.getString("t_admin");
					Globals.TRANSFER_SERVER_URL=data.getString("t_transfer");
					Globals.NEWS_SERVER_URL=data.getString("t_news");
				}
					
					
				// read "verein0", "verein1", ... until the first missing key
				JSONObject obj;
				// obj is reset on each pass, so the loop stops at the first gap. With verein0,
				// verein1 and verein3 present, two clubs are added and verein3 is never read.
				for (int i=0;;i++) {
					obj=null;
					String vKey = "verein" + i;
					if ((data.has(vKey)))
					{
						obj = data.getJSONObject(vKey);
						
						Vereinwahl vereinWahl = new Vereinwahl();
						vereinWahl.initWithDictionary(obj);
						W.vereinsliste.add(vereinWahl);
					}
					
					if (obj==null)
						break;
					}
				}
				catch (Exception e)
				{
					Tools.logEx(e);
				}
			
					// These lines run even when parsing threw, so menu 25 opens with whatever list
					// was built up to that point.
					W.gamevars.vereinswahl = 1;
					W.gamevars.jumpvereinwahl = 1;
					W.gamevars.jumpmenu = 26;
					W.setAktMenu(25);
					World.mainMenu.loadScreen();
			}
		
					
			W.gamevars.fromlogin = 0;
		}
			
			void anmeldenGoogle()
			{
				// An existing session is stopped and an empty Google ID is sent under key 120
				// before userid is zeroed and a new sign-in begins.
				if (W.isGoogleConnected())
				{
					W.stopGooglePlay();
					Net.updateGoogleID("", 120);
				}
				
			W.user.userid = 0;
			W.startGooglePlay();
		}
			
	
	
	@Override
	public void spezial(int  art, int  wert)
	{
		super.spezial(art, wert);
		
		switch (art)
		{
			// google error
			case 2:
				W.makeAlertOK("", W.languageDict.getText("mfc.google.fehler2"),0);
				break;
				
			// google connected
			case 42:
				login();
				break;
		}
	}
	
	
	@Override
	public void screenChanged(int mid)
	{
		super.screenChanged(mid);
	}
	
	/// ========== ANDROID MFC ==========
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		/// EACH Subscreen has to call super
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_spieleinstieg1, container, false);
			
		MyTextButton btnErstellen = (MyTextButton) rootView.findViewById(R.id.spieleinstieg1_but_erstellen);
		btnErstellen.setOnClickListener(this);
		btnErstellen.setText(W.languageDict.getText("mfc.spieleinstieg.erstellen"));
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_ERSTELLEN;
		tag.tag2 = 1;
		btnErstellen.setTag(tag);
		
        MyImageView btnGPlus = (MyImageView) rootView.findViewById(R.id.spieleinstieg1_account_but_google);
        btnGPlus.setOnClickListener(this);
        MyTag tag2 = new MyTag();
        tag2.tag1 = CLICK_GOOGLE;
        tag2.tag2 = 1;
        btnGPlus.setTag(tag2);
		
		W.getMainActivity().hideSplash();
		World.mainMenu.changeFooter(18, 3);
		
		return rootView;
	}
			
	
	@Override
	public boolean checkIsEnde()
	{
		super.checkIsEnde();

		// Leaving goes to menu 25 with jumpvereinwahl set when subVerein is 1, otherwise to menu
		// 21; false is returned in both cases.
		if (W.gamevars.subVerein == 1) {
			W.gamevars.jumpvereinwahl = 1;
			W.setAktMenu(25);
		} else {
			W.setAktMenu(21);
		}

		World.mainMenu.loadScreen();
		return false;
	}
	
	/// ========== ON CLICK LISTENER ==========
	@Override
	public void onClick(View view)
	{
		// Clicks are ignored while a screen is loading. Both clickable views carry a MyTag whose
		// tag1 selects the action.
		if (W.screenloading)
			return;

		MyTag tag = (MyTag) view.getTag();
		
		switch (tag.tag1)
		{
			// erstellen button
			case CLICK_ERSTELLEN:
				W.sendAdjust("wdz6zs");
				W.setAktMenu(24);
				World.mainMenu.loadScreen();
				break;
				
			case CLICK_GOOGLE:
				anmeldenGoogle();
				break;
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		logo = null;
		bg = null;
	}

}
