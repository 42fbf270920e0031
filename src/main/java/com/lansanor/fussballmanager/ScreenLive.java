/*
 * Shows a match result by handing nearly all work to an EndScreen. The constructor starts loading
 * the result for W.tickerSpielID, receiveData forwards replies for keys 106 and 109 to it, and
 * each lifecycle callback runs the base class first and then the end screen. While
 * W.gamevars.jumpBericht is not -1 the screen leaves through jumpLigaScreen; otherwise checkIsEnde
 * opens menu 49. onDestroyView closes the end screen if it is still shown and then drops it, so no
 * method may use endscreen after that.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.Net;
import de.prirafen.common.Screen;

public class ScreenLive extends Screen {
	
	View rootView = null;
	EndScreen endscreen;
	
	public ScreenLive()
	{
		loading = true;
		endscreen = new EndScreen();
		Net.registerScreenCallback(this);
		W.getFooter().registerScreen(this);
		// The third argument is true when liveType is 2 or the warpokal flag is set, and false in
		// every other case; R.id.empty_fl is passed as the container id.
		if ( (W.user.liveType==2) || (W.gamevars.warpokal) )
			endscreen.loadErgebnis(W.tickerSpielID, null, true, R.id.empty_fl);
		else
			endscreen.loadErgebnis(W.tickerSpielID, null, false, R.id.empty_fl);
	}
	
	@Override
	public void positiv(int art)
	{
		super.positiv(art);
		endscreen.positiv(art);
	}
		
	@Override
	public void receiveData(int  schluessel, String daten)
	{
		super.receiveData(schluessel, daten);
		
		
		// Only keys 106 and 109 reach the end screen; any other key is handled by the base class
		// alone.
		switch (schluessel)
		{
			case 106:
				endscreen.loadErgebnisReturn(daten);
				break;
				
			case 109:
				endscreen.getLogReturn(daten);
				break;
		}
	}
	
	/**
	 * Menu 27 is chosen for warpokal, otherwise menu 35 after jumpBericht is copied into
	 * jumpbegegnung. The viewed league and country are reset to the user's own before loadScreen,
	 * and jumpBericht goes back to -1 only after the load.
	 */
	void jumpLigaScreen()
	{
		if (W.gamevars.warpokal) {
			W.setAktMenu(27);
		}
		else {
			W.gamevars.jumpbegegnung = W.gamevars.jumpBericht;
			W.setAktMenu(35);
		}
		W.gamevars.jumpspieltag = -1;
		W.user.viewLiganummer = W.user.liganummer;
		W.user.viewLandid = W.user.country;
		World.mainMenu.loadScreen();
		
		W.gamevars.jumpBericht = -1;
	}

	@Override
	public void screenChanged(int mid)
	{
		super.screenChanged(mid);
		endscreen.screenChanged(mid);
	    World.mainMenu.changeFooter(0);
		
		
		if (W.gamevars.jumpBericht != -1 )
			jumpLigaScreen();
		
	}

	
	/// ========== ANDROID MFC ==========
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		/// EACH Subscreen has to call super
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_empty_container, container, false);
		Net.registerScreenCallback(this);
	    // Footer 10 while a jump is pending, footer 0 otherwise.
	    if (W.gamevars.jumpBericht != -1 )
	        World.mainMenu.changeFooter(10);
		else
			World.mainMenu.changeFooter(0);
		
		return view;
	}
	
	@Override
	public void enterBackground()
	{
		super.enterBackground();
		endscreen.enterBackground();
	}

	/// video callback
	@Override
	public void videoEnded()
	{
		super.videoEnded();
		endscreen.videoEnded();
	}
	
	@Override
	public boolean checkIsEnde()
	{
		super.checkIsEnde();
		if (W.gamevars.jumpBericht != -1 ) {
			World.mainMenu.changeFooter(0);
			jumpLigaScreen();
		} else {
			W.setAktMenu(49);
			World.mainMenu.loadScreen();
		}
		
		return false;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		
		/// only close the end screen if it is still shown
		if (!endscreen.hidden) {
	 		W.closeEndscreen(endscreen);
		}
		
		endscreen = null;
	}

}
