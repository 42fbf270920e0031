package com.lansanor.fussballmanager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.view.View;
import de.prirafen.common.GameVars;
import de.prirafen.common.Globals;
import de.prirafen.common.IAlertInterface;
import de.prirafen.common.INetInterface;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;
import de.prirafen.database.CUser;
import de.prirafen.database.CardData;
import de.prirafen.database.VideoData;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Application object that holds the shared game state (user, boosters, video list, live status)
 * and turns server replies into changes to that state.
 */
public class World extends MultiDexApplication implements IAlertInterface, INetInterface, View.OnClickListener
{
    public CUser user = null;
	
    public static MainActivity mainActivity;
    public GameThread mainloop = null;
    public GameVars gamevars;
    
    public static MainActivity mainMenu;

    public Header header;

	public boolean		screenloading;
	LoadGfx				loadingscreen;
	
	public  ArrayList<CardData> userbooster;
	public  ArrayList<Integer> userboosterused;
	public  ArrayList<Integer> userboosterusedlive;	
	
	public int afteralert_state;
	public int newLiveStatus;
	
	public ArrayList<VideoData> videofiles;
	
	public boolean checkData(VideoData filedata,String saveName) 
	{
    	  // Returns true only when a stored entry exists under saveName, matches both filename and
    	  // size, and the file is still in the app files directory.
    	  VideoData svd = new VideoData();
    	  
    	  SharedPreferences sp = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

    	  if(sp.contains(saveName))
    	  {
    		  svd.load(sp, saveName);
    		  if(svd.filename.equals(filedata.filename) && svd.size == filedata.size)
    		  {
    			  File file = new File(mainActivity.getFilesDir(), svd.filename);
    			  //Gibt es die Datei noch?
    			  if(file.exists()) return true;
    		  }
    	  }
    	  
    	  return false;
    }
	public void returnFromUpdate(boolean downloaded, boolean fileexists,boolean special) 
	{
		// A special update notifies the screen even when nothing was downloaded. Nothing is
		// notified while a screen is loading or no main menu exists.
		if(special)
		{
			if(mainMenu != null && !screenloading)
				mainMenu.currentScreen.fileDownloaded(fileexists,true);
		}
		else
		{
			if(downloaded && mainMenu != null&& !screenloading)
				mainMenu.currentScreen.fileDownloaded(fileexists,false);
		}
	}
	public int getDownloadCount() 
	{
		// While a download runs this is count + 1, otherwise always 0, whatever count holds.
		int count = loadingscreen.count;
		
		if(loadingscreen.isDownloading)
			count++;
		else
			count = 0;
		
		return count;
	}
    public void checkServer()
    {
    	// The alert code goes through the handler, so it is handled on the handler's thread rather
    	// than the caller's. The same holds for 49 and 50 below.
    	Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 48);
        msg.setData(b);        
        handler.sendMessage(msg);
    }
    public void checkServerHGD()
    {
    	Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 49);
        msg.setData(b);        
        handler.sendMessage(msg);
    }
    public void checkServeringame()
    {
    	Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 50);
        msg.setData(b);        
        handler.sendMessage(msg);
    }
    
    public void receiveCheckserver(String obj)
    {
    	if(obj == null) return;
    	if(!errorDetected(obj,false,false))
    	{
    		try
    		{
	    		JSONObject allData = new JSONObject(obj);
	    		// The server URL is replaced before the result is checked, so it changes even when
	    		// an alert is shown.
	    		Globals.ADMIN_SERVER_URL = allData.getString("server");
		    	String result = allData.getString("result");
		    	if(result.equals("OK"))
		    		mainloop.mainState = 0;
		    	else
		    		makeAlertOK(allData.getString("headline"),result,10019);
	    		
	    	}
    		catch(Exception e)
    		{
    			Tools.logEx(e);
    		}
    	}
    	else
    		mainloop.mainState = 0;
    		
    	
    }
    public void receiveCheckserverHGD(String obj)
    {
    	if(!errorDetected(obj,false,false))
    	{
    		try
    		{
	    		JSONObject allData = new JSONObject(obj);
	    		// Here the server URL is only taken over when LIVE_VERSION is 1.
	    		if(Globals.LIVE_VERSION == 1)
	    			Globals.ADMIN_SERVER_URL = allData.getString("server");
		    	String result = allData.getString("result");
		    	if(result.equals("OK"))
		    	{
		    		// afteralert_state must be set before Net.checkID starts.
		    		afteralert_state = 7;
		    		Net.checkID(3);
		    	}
		    	else
		    		makeAlertOK(allData.getString("headline"),result,10020);
	    		
	    	}
    		catch(Exception e)
    		{
    			Tools.logEx(e);
    		}
    	}
    	else
    		afteralert_state = 0;
    }
    
    public void loadVideo()
    {
    	loadingscreen.start();
    	loadingscreen.startLoadingVideoBackground();
    }
    public void starteDownload()
    {
    	if(loadingscreen.isDownloading) return;
    	if(!gamevars.videosActivated) return;
    	if(videofiles.size() > 0)
    	{
    		SharedPreferences sp = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
    		if(sp.getInt("dontloadVideos",0) == 0)
    	    {
    			// A 10 MB reserve is kept free. With 50 MB free, 40 MB counts as usable, and the
    			// videos start only if their total size is strictly below that. With less than 10
    			// MB free the result is negative and nothing starts.
    			long maxSize = 10*1024*1024;
    			
    			File internalStorage = new File(mainActivity.getFilesDir().getPath());
    			long freeSpace = internalStorage.getFreeSpace() - maxSize;
    			long needSpace = 0;
    			for(int i=0;i<videofiles.size();i++)
    				needSpace += videofiles.get(i).size;
    			
    			if(freeSpace > needSpace) 			
    			{
				    final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			    	
				    // Only Wi-Fi availability is checked; downloads never start on any other
				    // network.
				    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if(networkInfo.isAvailable())
				    {
						loadVideo();
				    }
    			}
    	    }    		
    	}
    	
    }
    
    
    public void setBooster(JSONObject allData)
    {
    	try {
    		userbooster.clear();
	    	JSONObject helpdata = null;
    		int i=0;
	    	// Booster keys are read from "booster0" upward and reading stops at the first missing
	    	// index, so entries after a gap are ignored.
	    	do{
	    		String format = "booster"+i;
        		if (allData.has(format))
        		{
    	    		helpdata = allData.getJSONObject(format);
    		    	CardData cd = new CardData();
    		    	cd.initWithDictonary(helpdata);
    		    	userbooster.add(cd);
            	    i++;
        		}
        		else helpdata = null;
	    	}
	    	while(helpdata != null);
	    	
    		userboosterused.clear();
	    	// The used and usedlive keys start at index 1, not 0 like the booster keys; "used0" is
	    	// never read.
	    	i=1;
	    	Integer idused = null;
	    	do{
	    		idused = null;
	    		String format = "used"+i;
        		if (allData.has(format))
        		{
    		    	idused = allData.getInt(format);
    		    	userboosterused.add(idused);
            	    i++;
        		}
	    	}
	    	while(idused != null);	
	    	
    		userboosterusedlive.clear();
	    	i=1;
	    	do{
	    		idused = null;
	    		String format = "usedlive"+i;
        		if (allData.has(format))
        		{
    		    	idused = allData.getInt(format);
    		    	userboosterusedlive.add(idused);
            	    i++;
        		}
	    	}
	    	while(idused != null);	    	
			
		} catch (Exception e) {
			Tools.logEx(e);
		}
    }
    public void setLogos(JSONObject obj,int heimspiel) 
    {
    	try
    	{
	    	// With heimspiel 0 the h keys describe the opponent and the g keys the own club;
	    	// otherwise the two sides swap.
	    	if(heimspiel == 0)
	    	{
				user.gegner.logoForm 				= obj.getInt("h1");
				user.gegner.logoFormFarbe 		= obj.getInt("h2");
				user.gegner.logoMuster 			= obj.getInt("h3");
				user.gegner.logoMusterFarbe 	= obj.getInt("h4");
				user.gegner.logoSymbol 			= obj.getInt("h5");
				user.gegner.logoSymbolFarbe 	= obj.getInt("h6"); 
				user.gegner.logoOben 			= obj.getInt("h7");
				user.gegner.logoUnten 			= obj.getInt("h8");
		
				user.verein.logoForm 				= obj.getInt("g1");
				user.verein.logoFormFarbe 		= obj.getInt("g2");
				user.verein.logoMuster 			= obj.getInt("g3");
				user.verein.logoMusterFarbe 	= obj.getInt("g4");
				user.verein.logoSymbol 			= obj.getInt("g5");
				user.verein.logoSymbolFarbe 	= obj.getInt("g6"); 
				user.verein.logoOben 			= obj.getInt("g7");
				user.verein.logoUnten 			= obj.getInt("g8");
	    	}
	    	else
	    	{
		    	user.gegner.logoForm 				= obj.getInt("g1");
		    	user.gegner.logoFormFarbe 			= obj.getInt("g2");
		    	user.gegner.logoMuster 				= obj.getInt("g3");
		    	user.gegner.logoMusterFarbe 		= obj.getInt("g4");
		    	user.gegner.logoSymbol 				= obj.getInt("g5");
		    	user.gegner.logoSymbolFarbe 		= obj.getInt("g6"); 
		    	user.gegner.logoOben 				= obj.getInt("g7");
		    	user.gegner.logoUnten 				= obj.getInt("g8");
		    		
		    	user.verein.logoForm 				= obj.getInt("h1");
		    	user.verein.logoFormFarbe 			= obj.getInt("h2");
		    	user.verein.logoMuster 				= obj.getInt("h3");
		    	user.verein.logoMusterFarbe 		= obj.getInt("h4");
		    	user.verein.logoSymbol 				= obj.getInt("h5");
		    	user.verein.logoSymbolFarbe 		= obj.getInt("h6"); 
		    	user.verein.logoOben 				= obj.getInt("h7");
		    	user.verein.logoUnten 				= obj.getInt("h8");
	    	}
    	} catch (Exception e) {
			Tools.logEx(e);
		}
	}
	public void checkMaintanceReturn(String result) 
	{
        JSONObject allData = null;
        //Ergebnis in JSON umwandeln
        if(!errorDetected(result,false,false))
        {
        
	        try {
	        	allData = new JSONObject(result);
				// Each bit in dirty selects which dirty* block of the reply is read. Bits 16, 64,
				// 512 and 1024 are applied even without a dirtyheader; bits 256, 1, 32 and 128
				// only when it is present.
				gamevars.oldjson = allData.getString("oldjson");
				JSONObject statusdata = allData.getJSONObject("status");
				JSONObject dirtydata = null;
				if(allData.has("dirtyheader"))
					dirtydata = allData.getJSONObject("dirtyheader");
				else
					dirtydata = null;		
				
				newLiveStatus = statusdata.getInt("livestatus");
				if(statusdata.has("livetype"))
					user.liveType = statusdata.getInt("livetype");
				else
					user.liveType = 0;
				int dirty = statusdata.getInt("dirty");
				if(statusdata.has("livehttp"))
					user.liveHttp = statusdata.getString("livehttp");
				
				if(Tools.isDirty(dirty,16))
				{
					user.credits = allData.getInt("dirtycredits");
					if(mainMenu != null)
						mainMenu.changeCredits(user.credits);		    	   
				}
				if(Tools.isDirty(dirty,64))
				{
					user.verein.kontostand = allData.getLong("dirtykontostand");
					if(header != null)
						setKontostand(user.verein.kontostand);
				}

				    	   
				if(Tools.isDirty(dirty,512))
				{
					JSONObject subboosterdata = allData.getJSONObject("dirtybooster");
					setBooster(subboosterdata);
				}
				if(Tools.isDirty(dirty,1024))
				{
					JSONObject umfelddata = allData.getJSONObject("dirtyumfeld");
					user.verein.initGebauede(umfelddata);
					
					JSONObject subausbaudata = allData.getJSONObject("dirtyausbau");
					int verbose = subausbaudata.getInt("verbose");
					initStadion(subausbaudata,verbose);
					
		    		// The screen is skipped while it is still loading.
		    		if (!screenloading && mainMenu.currentScreen != null)
		    			mainMenu.currentScreen.updateDirty(dirty);
				}				

				if(dirtydata != null)
				{
					// Whenever a header arrives, the own lineup is marked clean before any lineup
					// data below is applied.
					user.spieltag.ownLineup.dirty = false;
					
					
					// The order matters for aktspieltag: 256, then 1, then 128 each write it, so
					// the last block present wins.
					if(Tools.isDirty(dirty,256))
					{
						JSONObject subsaison = allData.getJSONObject("dirtyspieltagwechsel");
						user.aktspieltag = subsaison.getInt("spieltag");
						user.aktsaison = subsaison.getInt("saison");
						user.lastboosterbuy = 0;
			    		if (!screenloading && mainMenu.currentScreen != null)
			    			mainMenu.currentScreen.updateDirty(dirty);	
					}
					if(Tools.isDirty(dirty,1))
					{
				    	JSONObject spieltagdata = allData.getJSONObject("dirtyspieltag"); 

						user.aktspieltag = spieltagdata.getInt("spieltag");

				    	//Verein parsen
        				JSONObject subvereindata = spieltagdata.getJSONObject("Verein");
			        	user.verein.initWithDictionary(subvereindata);
			        	user.resetLive();
			        	
				    	setBooster(spieltagdata);
					}
					
					if(Tools.isDirty(dirty,32))
					{
				    	JSONObject spielerdata = allData.getJSONObject("dirtyspieler"); 
						JSONObject subaufstdata = null;
						if(spielerdata.has("aufstellung0"))
							subaufstdata = spielerdata.getJSONObject("aufstellung0");
						
						JSONObject subtaktikdata = null;
						if(spielerdata.has("taktik0"))
							subtaktikdata = spielerdata.getJSONObject("taktik0");
						
    					// The player list is emptied and rebuilt from "Spieler0" upward, stopping
    					// at the first gap. Lineup and tactics are applied only after all players
    					// exist.
    					user.verein.spieler.clear();
    					int count = 0;
    					JSONObject subspielerdata = null;
    					do {
    						String format = "Spieler"+count;
    						if (spielerdata.has(format)) {
	    			    	    subspielerdata = spielerdata.getJSONObject(format);
	    			    	   	count++;
    			    	    	user.verein.addSpielerWithDictionary(subspielerdata);
    			    	    }
    			    	    else subspielerdata = null;
    					}
    					while (subspielerdata != null);
    					
    					if(subaufstdata != null)
    						user.spieltag.eigeneAufstellung(subaufstdata);
						if(subtaktikdata != null)
							user.spieltag.eigeneTaktik(subtaktikdata);

					}
					if(Tools.isDirty(dirty,128))
					{
						
				    	JSONObject saisondata = allData.getJSONObject("dirtysaison"); 

				    	//Saison parsen
			        	user.aktspieltag = saisondata.getInt("spieltag");
			        	user.aktsaison = saisondata.getInt("w");
			        	user.serverid = saisondata.getInt("serverid");
			        	user.url = saisondata.getString("url");
			        	user.http = saisondata.getString("http");
			        	user.ligaid = saisondata.getInt("ligaid");
			        	user.liganummer = saisondata.getInt("liganummer");
						//Verein parsen
						JSONObject subvereindata = saisondata.getJSONObject("Verein");
			        	user.verein.initWithDictionary(subvereindata);

						JSONObject subaufstdata = null;
						if(saisondata.has("aufstellung0"))
							subaufstdata = saisondata.getJSONObject("aufstellung0");
						
						JSONObject subtaktikdata = null;
						if(saisondata.has("taktik0"))
							subtaktikdata = saisondata.getJSONObject("taktik0");
						
    					// Same rebuild as for bit 32; lineup and tactics are applied after the
    					// players.
    					user.verein.spieler.clear();
    					int count = 0;
    					//Spieler parsen
    					JSONObject subspielerdata = null;
    					do {
    						String format = "Spieler"+count;
    						if (saisondata.has(format)) {
	    			    	    subspielerdata = saisondata.getJSONObject(format);

	    			    	    count++;
    			    	    	user.verein.addSpielerWithDictionary(subspielerdata);
    			    	    }
    			    	    else subspielerdata = null;
    					}
    					while (subspielerdata != null);
    					
    		    		//spieltag
    					if(subaufstdata != null)
    			    		user.spieltag.eigeneAufstellung(subaufstdata);
						if(subtaktikdata != null)
				    		user.spieltag.eigeneTaktik(subtaktikdata);
				    	
						// The season change ends in a server check with afteralert_state 19.
						saisonWechsel();
					}

			    	//Header und online content
					
					user.spieltag.heimspiel = dirtydata.getInt("heimspiel");
    				
		    		if (user.spieltag.heimspiel == 0)
		    		{
		    	    	//opponent plays at home
		    			user.gegner.name = dirtydata.getString("heimname");
		    			user.gegner.vereinid = dirtydata.getInt("heimid");
		    		}
                	else
                	{
	    	    	   //opponent plays away
		    			user.gegner.name = dirtydata.getString("gastname");
	    				user.gegner.vereinid = dirtydata.getInt("gastid");
                	}
					
    				// setLogos must receive the same heimspiel value that chose the opponent's
    				// name and id above.
    				setLogos(dirtydata,user.spieltag.heimspiel);
	    	    	
	    			user.gegner.staerke = dirtydata.getInt("gegnerstr");
    				
    				user.live.tore0 = dirtydata.getInt("toreheim");
    				user.live.tore1 = dirtydata.getInt("toregast");
    				
    				user.live.spielbeendet = dirtydata.getInt("spielbeendet");

				}
				

				 
				 // The screen is told about a live status change only when a main menu exists. The
				 // status is stored either way on the next line.
				 if(user.liveStatus != newLiveStatus && mainMenu != null)
				 {
					 user.liveStatus = newLiveStatus;
					 if (!screenloading && mainMenu.currentScreen != null)
						 mainMenu.currentScreen.liveStatusChanged();			 
				 }
				 user.liveStatus = newLiveStatus;
				 
				 if(mainMenu != null)
				 {
					 mainMenu.setLive();
					 
					 if (!screenloading && mainMenu.currentScreen != null)
					 {
						 Message msg = handler.obtainMessage();
						 Bundle b = new Bundle();
						 b.putInt("alert", 8);
						 msg.setData(b);        
						 handler.sendMessage(msg);
					 }
				 

					 if (!screenloading && mainMenu.currentScreen != null)
					 {
						 if (dirty > 0)
						 {
							 if(dirty > 0)
							 {
								 Message msg = handler.obtainMessage();
								 Bundle b = new Bundle();
								 b.putInt("alert", 9);
								 b.putInt("dirty", dirty);
								 msg.setData(b);        
								 handler.sendMessage(msg);
							 }
						 }
					 }
				 }
				
				if (user.liveStatus == 6)
					{
						if(newLiveStatus == 0)
							return;
					}
					else if(user.liveStarted())
					 {
						// user.liveStatus already equals newLiveStatus at this point. When a
						// started live match moves to status 5 or 0, its URL and data are cleared,
						// and the screen reloads only in menu 29.
						if(newLiveStatus == 5 ||
						   newLiveStatus == 0 )
						{
							user.liveHttp = "";
							user.live.resetAll();
							if(gamevars.aktMenu == 29)
								mainMenu.loadScreen();
							return;
						}

					 }
					
					 if(user.liveStatus == -1 && newLiveStatus == 6)
					 {
						 return;
					 }
			} 
	        catch (Exception e) 
			{
				Tools.logEx(e);
			}
        }
	}
    void saisonWechsel()
    {
		afteralert_state = 19;
		checkServerHGD();
    }
	public void checkMaintanceStartupReturn(String obj) 
	{
		// mainState is set to 13 after processing, even when the reply held an error.
		checkMaintanceReturn(obj);
		
    	mainloop.mainState = 13;
		
	}	

}
