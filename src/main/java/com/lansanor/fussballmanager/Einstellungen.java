/*
 * Builds and runs a four-tab settings screen: account data (email, password, referrer, language,
 * terms), push switches, sound and video switches with a video download or delete button, and
 * Facebook options. Every switch tap toggles one bit of W.user.einstellungen. The screen then
 * compares that int with merke_einstellungen, the snapshot taken at construction or after a
 * result-1 server reply, to decide whether a save is pending (saving other than -1) and which
 * footer to show. Text edits are held in merke_email, merke_password and merke_geworben until
 * screenChanged(1) copies them to W.user and sends them. Server replies come back through
 * receiveData by request code, and einstellungReturn refreshes the user, clears the pending state
 * and redraws the current tab via drawTab; onCreateView must inflate v before any draw method
 * runs.
 */
package com.lansanor.fussballmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.prirafen.common.MyEditText;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.VideoData;

import java.io.File;
import java.io.FilenameFilter;

import org.json.JSONObject;

/**
 * Handles its own clicks: every wired view carries a MyTag whose tag1 selects the action in
 * onClick and whose tag2 selects the switch or field within it.
 */
public class Einstellungen extends Screen implements View.OnClickListener {
	/**
	 * tag1 values stored on views and dispatched in onClick; the 10 to 13 group belongs to the
	 * language popup.
	 */
	public static final int CLICK_TAB=0;
	public static final int CLICK_ABMELDEN=1;
	public static final int CLICK_TEXT=2;
	public static final int CLICK_PUSH=3;
	public static final int CLICK_SOUND=4;
	public static final int CLICK_DOWNLOAD=5;
	public static final int CLICK_DELETE=6;
	public static final int CLICK_FACEBOOK=7;
	public static final int CLICK_POPUP_ABB=10;
	public static final int CLICK_POPUP_OK=11;
	public static final int CLICK_POPUP_NEXT=12;
	public static final int CLICK_POPUP_PREV=13;
	public static final int CLICK_AGB=14;
	public static final int DEL_VIDEO=0;
	/**
	 * Hidden edit fields of the account tab; the draw methods of the other tabs set them to null
	 * and drawAccount looks them up again, so they are non-null only after the account tab has
	 * been drawn.
	 */
	MyEditText email,password,geworben;
	/**
	 * Edit field that last got a click or focus change; apptw reads its tag to pick the length
	 * limit, and enterBackground disables it.
	 */
	MyEditText editActive;
	View v=null;
	MyFontTextView sprache;
	MyImageView bg;
	RelativeLayout pop;
	/**
	 * Selected tab, 0 account, 1 push, 2 sound/video, 3 Facebook; mirrored into W.gamevars.oldtab
	 * so a new instance reopens the same tab.
	 */
	int wo;
	/**
	 * -1 when nothing is pending; otherwise the switch index or field tag of the last change that
	 * is waiting to be saved.
	 */
	int saving;
	/**
	 * aniani is the dot count appended to the video label; anicount only counts video download
	 * callbacks.
	 */
	int anicount,aniani;
	/**
	 * Index into the language list shown in the popup, kept between 0 and MAX_SPRACHE-1 and
	 * converted with Tools.getSprache and Tools.getAbbForSprache.
	 */
	int aktSprache;
	public static final int MAX_SPRACHE = 9; //0,1,2,3,4,5,6,7,8
	/**
	 * Snapshot of W.user.einstellungen as last confirmed; push, sound and facebook compare against
	 * it to tell whether a save is pending, and discards restore it.
	 */
	int merke_einstellungen;
	/**
	 * Re-entrancy guard for apptw, whose own edits of the text would otherwise fire
	 * afterTextChanged again.
	 */
	private boolean mIsEditing;
	/**
	 * Video label kept so fileDownloaded can update its dots; null after onDestroyView.
	 */
	MyFontTextView videoani;
	/**
	 * Pending account values, holding what the user typed until screenChanged(1) copies them to
	 * W.user. The password starts empty because only its length, W.user.passwordsize, is known
	 * here.
	 */
	String merke_email,merke_password;
	/**
	 * Number of local video files as counted by countVideos, compared against W.serverfiles.size()
	 * to choose between download and delete.
	 */
	int videosActive;
	String merke_geworben;

	/**
	 * Runs before the view exists, so it only prepares state: the tab choice, callback
	 * registration and the snapshots that later changes are compared with.
	 */
	public Einstellungen(){
		// An oldtab of -1 means no tab is remembered, which opens the account tab.
		if (W.gamevars.oldtab==-1)
			wo=0;
		else
			wo=W.gamevars.oldtab;
		// Registers this screen with the network layer and the footer before any request is sent
		// from here.
		Net.registerScreenCallback(this);
		W.getFooter().registerScreen(this);
		saving=-1;
		anicount=aniani=0;
		aktSprache=0;
		// Baseline for detecting unsaved switch changes; it is refreshed only when a result-1
		// reply arrives in einstellungReturn.
		merke_einstellungen=W.user.einstellungen;
		mIsEditing = false;
		videoani=null;
		v = null;
		merke_email= W.user.email;
		merke_password="";
		videosActive=countVideos();
		// W.user.geworben may be null while drawAccount calls length on merke_geworben, so null
		// becomes an empty string.
		if (W.user.geworben==null){
			merke_geworben="";
		}
		else{
			merke_geworben= W.user.geworben;
		}
		// A jumpAGB other than -1 asks for the terms: it is reset so it acts once, and the read
		// request 124 goes out only when no request is pending; its reply ends in gelesenreturn,
		// which opens the terms screen.
		if (W.gamevars.jumpAGB!=-1){
			W.gamevars.jumpAGB=-1;
			if (Net.isWaiting()==false)
				Net.gelesen(124);
		}
	}
	
	/**
	 * Counts files in the app's internal files directory whose names end in .soc or .wav, ignoring
	 * case; for example a.SOC, b.wav and c.txt give 2. Both extensions count toward videosActive.
	 */
	int countVideos(){
		File dir = new File( World.mainActivity.getFilesDir().getPath());
		FilenameFilter filter = new FilenameFilter(){
			@Override
			public boolean accept(File dir, String name) {
				boolean x = name.toLowerCase().endsWith(".soc");
				if(name.toLowerCase().endsWith(".wav"))
	        		x = true;
	            return x;
			}};
		File dirFiles[] = dir.listFiles(filter);
		return dirFiles.length;
	}

	
	void loadAll(){
		drawTab();
	}
	

	/**
	 * For each of six push rows shows either the *_an or the *_aus image and label, depending on
	 * whether Tools.isDirty reports its bit in W.user.einstellungen. Rows 1 to 6 map to bits 1,
	 * 256, 512, 2, 4 and 2048, the same bits push() toggles, so both must change together. The
	 * local names are the reverse of the ids: an holds the *_aus view and aus the *_an view.
	 */
	void drawPush(){
		//sicherheitshalber
		email=password=geworben=null;
		
		MyImageView an=(MyImageView)v.findViewById(R.id.einstellungen_push_but1_aus);	
		MyFontTextView anT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text1_aus);	
		MyImageView aus=(MyImageView)v.findViewById(R.id.einstellungen_push_but1_an);
		MyFontTextView ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text1_an);
		
		// Bit reported: the *_an pair is visible and the *_aus pair hidden; otherwise the reverse.
		// The same pattern repeats for every row below.
		if (Tools.isDirty(W.user.einstellungen,1)==true){
			aus.setVisibility(View.VISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.VISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.VISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.VISIBLE);
		}
		
		an=(MyImageView)v.findViewById(R.id.einstellungen_push_but2_aus);	
		anT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text2_aus);	
		aus=(MyImageView)v.findViewById(R.id.einstellungen_push_but2_an);
		ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text2_an);
		
		if (Tools.isDirty(W.user.einstellungen,256)==true){
			aus.setVisibility(View.VISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.VISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.VISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.VISIBLE);
		}
		
		an=(MyImageView)v.findViewById(R.id.einstellungen_push_but3_aus);	
		anT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text3_aus);	
		aus=(MyImageView)v.findViewById(R.id.einstellungen_push_but3_an);
		ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text3_an);
		
		if (Tools.isDirty(W.user.einstellungen,512)==true){
			aus.setVisibility(View.VISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.VISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.VISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.VISIBLE);
		}
		
		an=(MyImageView)v.findViewById(R.id.einstellungen_push_but4_aus);	
		anT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text4_aus);	
		aus=(MyImageView)v.findViewById(R.id.einstellungen_push_but4_an);
		ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text4_an);
		
		if (Tools.isDirty(W.user.einstellungen,2)==true){
			aus.setVisibility(View.VISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.VISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.VISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.VISIBLE);
		}
		
		an=(MyImageView)v.findViewById(R.id.einstellungen_push_but5_aus);	
		anT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text5_aus);	
		aus=(MyImageView)v.findViewById(R.id.einstellungen_push_but5_an);
		ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text5_an);
		
		if (Tools.isDirty(W.user.einstellungen,4)==true){
			aus.setVisibility(View.VISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.VISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.VISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.VISIBLE);
		}
		
		an=(MyImageView)v.findViewById(R.id.einstellungen_push_but6_aus);	
		anT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text6_aus);	
		aus=(MyImageView)v.findViewById(R.id.einstellungen_push_but6_an);
		ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text6_an);
		
		if (Tools.isDirty(W.user.einstellungen,2048)==true){
			aus.setVisibility(View.VISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.VISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.VISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Redraws the sound/video tab: the video label with aniani trailing dots, the download/delete
	 * button or a progress counter, and four switches for bits 8, 16, 1024 and 4096. It is also
	 * called from fileDownloaded, deleteVideos and download, possibly after the view is gone,
	 * hence the null check.
	 */
	void drawSoundVideo(){
		//sicherheitshalber
		email=password=geworben=null;
		
		if (v==null)
			return;
		
		MyFontTextView tt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text3);
		String tmp=W.languageDict.getText("mfc.video.video");
		// Same label string as fileDownloaded builds, so both show the same dot count.
		for (int k=0;k<aniani;k++){
			tmp+=".";
		}
		tt.setText(tmp);
		MyFontTextView ttt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text_download);
		MyTextButton but=(MyTextButton)v.findViewById(R.id.einstellungen_sound_but3);
		// With no download running the button is shown and retagged, so onClick sends the same
		// button to delete or download; while downloads run the button hides and the text shows
		// local/server counts such as 3/5.
		if (W.getDownloadCount()==0){
			ttt.setVisibility(View.INVISIBLE);
			but.setVisibility(View.VISIBLE);
			MyTag ta=new MyTag();
			// Delete is offered only when at least one local file exists and the local count
			// reaches the server list size: 5 of 5 gives delete, 3 of 5 gives download, and 0 of 0
			// gives download because of the second condition.
			if (videosActive>=W.serverfiles.size() && videosActive>0){
				ta.tag1=CLICK_DELETE;
				but.setText(W.languageDict.getText("mfc.nachrichten.delete"));
			}
			else{
				ta.tag1=CLICK_DOWNLOAD;
				but.setText(W.languageDict.getText("mfc.video.download"));
			}
			but.setTag(ta);
		}
		else{
			ttt.setVisibility(View.VISIBLE);
			but.setVisibility(View.INVISIBLE);
			tmp=String.format("%d/%d", videosActive,W.serverfiles.size());
			ttt.setText(tmp);
		}
		// With videos disabled both the button and the counter are hidden, whichever branch ran
		// above.
		if (W.gamevars.videosActivated==false){
			but.setVisibility(View.INVISIBLE);
			ttt.setVisibility(View.INVISIBLE);
		}
		
		MyImageView an=(MyImageView)v.findViewById(R.id.einstellungen_sound_but1_aus);	
		MyFontTextView anT=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text1_aus);	
		MyImageView aus=(MyImageView)v.findViewById(R.id.einstellungen_sound_but1_an);
		MyFontTextView ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text1_an);
		
		if (Tools.isDirty(W.user.einstellungen,8)==true){
			aus.setVisibility(View.VISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.VISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.VISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.VISIBLE);
		}
		
		an=(MyImageView)v.findViewById(R.id.einstellungen_sound_but2_aus);	
		anT=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text2_aus);	
		aus=(MyImageView)v.findViewById(R.id.einstellungen_sound_but2_an);
		ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text2_an);
		
		if (Tools.isDirty(W.user.einstellungen,16)==true){
			aus.setVisibility(View.VISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.VISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.VISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.VISIBLE);
		}

		an=(MyImageView)v.findViewById(R.id.einstellungen_sound_but4_aus);	
		anT=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text4_aus);	
		aus=(MyImageView)v.findViewById(R.id.einstellungen_sound_but4_an);
		ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text4_an);
		if (Tools.isDirty(W.user.einstellungen,1024)==true){
			aus.setVisibility(View.VISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.VISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.VISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.VISIBLE);
		}
		//video-schalter merken, werden unten evtl. versteckt
		MyImageView an4=an;
		MyFontTextView anT4=anT;
		MyImageView aus4=aus;
		MyFontTextView ausT4=ausT;
		
		an=(MyImageView)v.findViewById(R.id.einstellungen_sound_but5_aus);	
		anT=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text5_aus);	
		aus=(MyImageView)v.findViewById(R.id.einstellungen_sound_but5_an);
		ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text5_an);
		if (Tools.isDirty(W.user.einstellungen,4096)==true){
			aus.setVisibility(View.VISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.VISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.VISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.VISIBLE);
		}
		
		
		// Hides both video switch rows when videos are disabled, overriding the visibility just
		// set from the bits.
		if (W.gamevars.videosActivated==false){
			aus4.setVisibility(View.INVISIBLE);
			an4.setVisibility(View.INVISIBLE);
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.INVISIBLE);
			ausT4.setVisibility(View.INVISIBLE);
			anT4.setVisibility(View.INVISIBLE);
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Label and login button text follow W.fbLoggedIn(); the invite button and the three switches
	 * for bits 32, 64 and 128 appear only when logged in, with every pair hidden otherwise.
	 */
	void drawFacebook(){
		//sicherheitshalber
		email=password=geworben=null;
		boolean loggedin=W.fbLoggedIn();
		MyFontTextView tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text1);
		if (loggedin==true){
			tt.setText(W.languageDict.getText("mfc.einstellungen.fblogin"));
		}
		else{
			tt.setText(W.languageDict.getText("mfc.einstellungen.fblogout"));
		}
		
		MyTextButton but=(MyTextButton)v.findViewById(R.id.einstellungen_fb_but1);
		if (loggedin==true){
			but.setText(W.languageDict.getText("mfc.einstellungen.fbausloggen"));
		}
		else{
			but.setText(W.languageDict.getText("mfc.einstellungen.fbeinloggen"));
		}
		but=(MyTextButton)v.findViewById(R.id.einstellungen_fb_but2);
		if (loggedin==true){
			but.setVisibility(View.VISIBLE);
		}
		else{
			but.setVisibility(View.INVISIBLE);
		}
		
		MyImageView an=(MyImageView)v.findViewById(R.id.einstellungen_fb_but3_aus);	
		MyFontTextView anT=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text3_aus);	
		MyImageView aus=(MyImageView)v.findViewById(R.id.einstellungen_fb_but3_an);
		MyFontTextView ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text3_an);
		if (loggedin){
			if (Tools.isDirty(W.user.einstellungen,32)==true){
				aus.setVisibility(View.VISIBLE);
				an.setVisibility(View.INVISIBLE);
				
				ausT.setVisibility(View.VISIBLE);
				anT.setVisibility(View.INVISIBLE);
			}
			else{
				aus.setVisibility(View.INVISIBLE);
				an.setVisibility(View.VISIBLE);
				
				ausT.setVisibility(View.INVISIBLE);
				anT.setVisibility(View.VISIBLE);
			}
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		
		an=(MyImageView)v.findViewById(R.id.einstellungen_fb_but4_aus);	
		anT=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text4_aus);	
		aus=(MyImageView)v.findViewById(R.id.einstellungen_fb_but4_an);
		ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text4_an);
		if (loggedin){
			if (Tools.isDirty(W.user.einstellungen,64)==true){
				aus.setVisibility(View.VISIBLE);
				an.setVisibility(View.INVISIBLE);
				
				ausT.setVisibility(View.VISIBLE);
				anT.setVisibility(View.INVISIBLE);
			}
			else{
				aus.setVisibility(View.INVISIBLE);
				an.setVisibility(View.VISIBLE);
				
				ausT.setVisibility(View.INVISIBLE);
				anT.setVisibility(View.VISIBLE);
			}
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
		
		an=(MyImageView)v.findViewById(R.id.einstellungen_fb_but5_aus);	
		anT=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text5_aus);	
		aus=(MyImageView)v.findViewById(R.id.einstellungen_fb_but5_an);
		ausT=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text5_an);
		if (loggedin){
			if (Tools.isDirty(W.user.einstellungen,128)==true){
				aus.setVisibility(View.VISIBLE);
				an.setVisibility(View.INVISIBLE);
				
				ausT.setVisibility(View.VISIBLE);
				anT.setVisibility(View.INVISIBLE);
			}
			else{
				aus.setVisibility(View.INVISIBLE);
				an.setVisibility(View.VISIBLE);
				
				ausT.setVisibility(View.INVISIBLE);
				anT.setVisibility(View.VISIBLE);
			}
		}
		else{
			aus.setVisibility(View.INVISIBLE);
			an.setVisibility(View.INVISIBLE);
			
			ausT.setVisibility(View.INVISIBLE);
			anT.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	void abmelden(){
	}
	
	/**
	 * Shows one of the four panels for wo, swaps the tab strip image and header text, and then
	 * runs that tab's draw method; a wo outside 0 to 3 changes nothing. Requires v to be inflated.
	 */
	void drawTab(){
		RelativeLayout rl=(RelativeLayout)v.findViewById(R.id.einstellungen_rl_account);
		ScrollView push=(ScrollView)v.findViewById(R.id.einstellungen_scrollview_push);
		ScrollView sound=(ScrollView)v.findViewById(R.id.einstellungen_scrollview_sound);
		ScrollView facebook=(ScrollView)v.findViewById(R.id.einstellungen_scrollview_fb);
		MyImageView tab=(MyImageView)v.findViewById(R.id.einstellungen_img_tab);
		MyFontTextView balken=(MyFontTextView)v.findViewById(R.id.einstellungen_text_balken);
				
		switch (wo){
			case 0:
			tab.setImageDrawable(getResources().getDrawable(R.drawable.einstellungen_tab0));
				balken.setText(W.languageDict.getText("mfc.einstellungen.account"));
				rl.setVisibility(View.VISIBLE);
				push.setVisibility(View.INVISIBLE);
				sound.setVisibility(View.INVISIBLE);
				facebook.setVisibility(View.INVISIBLE);
				drawAccount();
				break;
			case 1:
				tab.setImageDrawable(getResources().getDrawable(R.drawable.einstellungen_tab1));
				balken.setText(W.languageDict.getText("mfc.einstellungen.push"));
				rl.setVisibility(View.INVISIBLE);
				push.setVisibility(View.VISIBLE);
				sound.setVisibility(View.INVISIBLE);
				facebook.setVisibility(View.INVISIBLE);
				drawPush();
				break;
			case 2:
				tab.setImageDrawable(getResources().getDrawable(R.drawable.einstellungen_tab2));
				balken.setText(W.languageDict.getText("mfc.einstellungen.sound"));
				rl.setVisibility(View.INVISIBLE);
				push.setVisibility(View.INVISIBLE);
				sound.setVisibility(View.VISIBLE);
				facebook.setVisibility(View.INVISIBLE);
				drawSoundVideo();
				break;
			case 3:
				tab.setImageDrawable(getResources().getDrawable(R.drawable.einstellungen_tab3));
				balken.setText(W.languageDict.getText("mfc.einstellungen.facebook"));
				rl.setVisibility(View.INVISIBLE);
				push.setVisibility(View.INVISIBLE);
				sound.setVisibility(View.INVISIBLE);
				facebook.setVisibility(View.VISIBLE);
				drawFacebook();
				break;
		}
	}
	
	
	/**
	 * Inflates the layout, fills every static label from W.languageDict, and wires each control
	 * with this listener and a MyTag; only at the end does loadAll draw the current tab, since
	 * drawTab needs v.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		v = inflater.inflate(R.layout.fragment_einstellungen, container, false);
		
		//popup sprache
		pop=(RelativeLayout)v.findViewById(R.id.einstellungen_popup_rl);
		pop.setVisibility(View.INVISIBLE);
		MyFontTextView tt=(MyFontTextView)v.findViewById(R.id.einstellungen_popup_text_header);
		tt.setText(W.languageDict.getText("mfc.sprache.change"));
		
		MyTextButton but=(MyTextButton)v.findViewById(R.id.einstellungen_popup_but_abbrechen);
		but.setText(W.languageDict.getText("mfc.aufstellung.abbrechen"));
		but.setOnClickListener(this);
		MyTag ta=new MyTag();
		ta.tag1=CLICK_POPUP_ABB;
		but.setTag(ta);
		
		but=(MyTextButton)v.findViewById(R.id.einstellungen_popup_but_ok);
		but.setText(W.languageDict.getText("mfc.ok"));
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_POPUP_OK;
		but.setTag(ta);
		
		MyImageView img=(MyImageView)v.findViewById(R.id.einstellungen_popup_but_links);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_POPUP_PREV;
		img.setTag(ta);
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_popup_but_rechts);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_POPUP_NEXT;
		img.setTag(ta);
		
		sprache=(MyFontTextView)v.findViewById(R.id.einstellungen_popup_text_sprache);
		
		// The root takes focus in touch mode so no edit field is focused at start; text() treats a
		// focused field as open and would otherwise commit instead of opening it.
		RelativeLayout rl=(RelativeLayout)v.findViewById(R.id.RelativeLayout1);
		rl.setFocusableInTouchMode(true);
		rl.requestFocus();
		
		bg=W.makeBackground(v, R.id.RelativeLayout1, "background_wiese");
		
		//account
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_account_name_fix);
		tt.setText(W.languageDict.getText("mfc.einstellungen.name"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_account_name_val);
		tt.setText(W.user.username);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_account_email_fix);
		tt.setText(W.languageDict.getText("mfc.einstellungen.email"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_account_passwort_fix);
		tt.setText(W.languageDict.getText("mfc.einstellungen.passwort"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_account_geworben_fix);
		tt.setText(W.languageDict.getText("mfc.einstellungen.geworben"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_text_banner);
		tt.setText(W.languageDict.getText("mfc.einstellungen.auffordern"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_account_sprache_fix);
		tt.setText(W.languageDict.getText("mfc.einstellungen.sprache"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_account_agb_fix1);
		tt.setText(W.languageDict.getText("mfc.einstellungen.agb1"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_account_agb_fix2);
		tt.setText(W.languageDict.getText("mfc.einstellungen.agb2"));
		
		but=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_agb);
		but.setText(W.languageDict.getText("mfc.einstellungen.anzeigen"));
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_AGB;
		but.setTag(ta);
		
		// The language button uses CLICK_TEXT with tag2 6, which text() handles by opening the
		// popup rather than an edit field.
		but=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_sprache);
		but.setText(W.languageDict.getText("mfc.einstellungen.aendern"));
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_TEXT;
		ta.tag2=6;
		but.setTag(ta);
		
		but=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_abmelden);
		but.setText(W.languageDict.getText("mfc.einstellungen.abmelden"));
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_ABMELDEN;
		but.setTag(ta);
		
		// Reward buttons carry the same tags as the enter buttons (0 email, 1 password), so
		// whichever of the pair drawAccount shows opens the same field.
		but=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_belohnung1);
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_TEXT;
		ta.tag2=0;
		but.setTag(ta);
		
		but=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_belohnung2);
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_TEXT;
		ta.tag2=1;
		but.setTag(ta);
		
		but=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_eintragen1);
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_TEXT;
		ta.tag2=0;
		but.setTag(ta);
		
		but=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_eintragen2);
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_TEXT;
		ta.tag2=1;
		but.setTag(ta);
		
		but=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_eintragen3);
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_TEXT;
		ta.tag2=5;
		but.setTag(ta);
		
		//eingabefelder
		MyEditText ed=(MyEditText)v.findViewById(R.id.einstellungen_account_inp_email);
		ed.setText("");
		ed.setVisibility(View.INVISIBLE);
		ed.setInputType(524433);
		ed.setLines(1);
		ed.setMaxLines(1);
		ed.addTextChangedListener(apptw);
		ed.setOnEditorActionListener(appOeal);
		// Click and focus both record the field in editActive, which apptw needs before any text
		// arrives.
		ed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editActive=(MyEditText)view;
			}
		});
		ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				editActive=(MyEditText)view;
			}
		});
		ta=new MyTag();
		ta.tag1=0;
		ed.setTag(ta);
		email=ed;
		
		ed=(MyEditText)v.findViewById(R.id.einstellungen_account_inp_passwort);
		ed.setText("");
		ed.setVisibility(View.INVISIBLE);
		ed.setInputType(524433);
		ed.setLines(1);
		ed.setMaxLines(1);
		ed.addTextChangedListener(apptw);
		ed.setOnEditorActionListener(appOeal);
		ed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editActive=(MyEditText)view;
			}
		});
		ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				editActive=(MyEditText)view;
			}
		});
		ta=new MyTag();
		ta.tag1=1;
		ed.setTag(ta);
		password=ed;
		
		ed=(MyEditText)v.findViewById(R.id.einstellungen_account_inp_geworben);
		ed.setText("");
		ed.setVisibility(View.INVISIBLE);
		ed.setInputType(524433);
		ed.setLines(1);
		ed.setMaxLines(1);
		ed.addTextChangedListener(apptw);
		ed.setOnEditorActionListener(appOeal);
		ed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editActive=(MyEditText)view;
			}
		});
		ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				editActive=(MyEditText)view;
			}
		});
		ta=new MyTag();
		ta.tag1=5;
		ed.setTag(ta);
		geworben=ed;
		
		//push
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text1);
		tt.setText(W.languageDict.getText("mfc.einstellungen.live1"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text2);
		tt.setText(W.languageDict.getText("mfc.einstellungen.live2"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text3);
		tt.setText(W.languageDict.getText("mfc.einstellungen.live3"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text4);
		tt.setText(W.languageDict.getText("mfc.einstellungen.freundschaftspiel"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text5);
		tt.setText(W.languageDict.getText("mfc.einstellungen.neuenachricht"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text6);
		tt.setText(W.languageDict.getText("mfc.einstellungen.transfer"));
		
		// Each push row has two images: the *_an one tagged 0 to 5 and the *_aus one tagged 6 to
		// 11; push() folds i and i+6 onto the same bit, so tapping either one toggles it.
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but1_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=0;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text1_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but1_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=6;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text1_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but2_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=1;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text2_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but2_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=7;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text2_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but3_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=2;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text3_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but3_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=8;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text3_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but4_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=3;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text4_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but4_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=9;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text4_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but5_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=4;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text5_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but5_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=10;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text5_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but6_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=5;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text6_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_push_but6_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_PUSH;
		ta.tag2=11;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_push_text6_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		//sound und video
		MyFontTextView video=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text3);
		MyFontTextView videoIngame=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text4);
		MyFontTextView videoSfx=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text5);
		video.setText(W.languageDict.getText("mfc.video.video"));
		videoani=video;
		videoIngame.setText(W.languageDict.getText("mfc.video.videoingame"));
		videoSfx.setText(W.languageDict.getText("mfc.video.videosfx"));
		if (W.gamevars.videosActivated==true){
			video.setVisibility(View.VISIBLE);
			videoIngame.setVisibility(View.VISIBLE);
			videoSfx.setVisibility(View.VISIBLE);
		}
		else{
			video.setVisibility(View.INVISIBLE);
			videoIngame.setVisibility(View.INVISIBLE);
			videoSfx.setVisibility(View.INVISIBLE);
		}
		
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text1);
		tt.setText(W.languageDict.getText("mfc.einstellungen.musik"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text2);
		tt.setText(W.languageDict.getText("mfc.einstellungen.soundeffekte"));
		
		// Sound tags pair on and off with an offset of 5: 0/5 drive bit 8, 1/6 bit 16, 3/8 bit
		// 1024 and 4/9 bit 4096.
		img=(MyImageView)v.findViewById(R.id.einstellungen_sound_but1_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_SOUND;
		ta.tag2=0;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text1_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_sound_but1_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_SOUND;
		ta.tag2=5;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text1_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_sound_but2_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_SOUND;
		ta.tag2=1;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text2_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_sound_but2_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_SOUND;
		ta.tag2=6;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text2_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		// drawSoundVideo replaces this tag with delete or download whenever it shows the button.
		but=(MyTextButton)v.findViewById(R.id.einstellungen_sound_but3);
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_DELETE;
		but.setTag(ta);
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_sound_but4_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_SOUND;
		ta.tag2=3;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text4_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_sound_but4_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_SOUND;
		ta.tag2=8;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text4_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_sound_but5_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_SOUND;
		ta.tag2=4;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text5_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_sound_but5_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_SOUND;
		ta.tag2=9;
		img.setTag(ta);
		img.setVisibility(View.INVISIBLE);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_sound_text5_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		//facebook
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text2);
		tt.setText(W.languageDict.getText("mfc.einstellungen.fbfriends"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_hinweis);
		tt.setText(W.languageDict.getText("mfc.einstellungen.fbfriendstext"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text3);
		tt.setText(W.languageDict.getText("mfc.einstellungen.fbergebnisse"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text4);
		tt.setText(W.languageDict.getText("mfc.einstellungen.fbsaison"));
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text5);
		tt.setText(W.languageDict.getText("mfc.einstellungen.fbtransfer"));
		
		but=(MyTextButton)v.findViewById(R.id.einstellungen_fb_but1);
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_FACEBOOK;
		ta.tag2=0;
		but.setTag(ta);
		
		but=(MyTextButton)v.findViewById(R.id.einstellungen_fb_but2);
		but.setText(W.languageDict.getText("mfc.einstellungen.fbsenden"));
		but.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_FACEBOOK;
		ta.tag2=1;
		but.setTag(ta);
		
		// Facebook switch tags pair 2/7, 3/8 and 4/9 onto bits 32, 64 and 128; tag2 0 is
		// login/logout and 1 the invite button.
		img=(MyImageView)v.findViewById(R.id.einstellungen_fb_but3_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_FACEBOOK;
		ta.tag2=2;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text3_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_fb_but3_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_FACEBOOK;
		ta.tag2=7;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text3_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_fb_but4_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_FACEBOOK;
		ta.tag2=3;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text4_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_fb_but4_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_FACEBOOK;
		ta.tag2=8;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text4_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_fb_but5_an);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_FACEBOOK;
		ta.tag2=4;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text5_an);
		tt.setText(W.languageDict.getText("mfc.einstellungen.an"));
		img=(MyImageView)v.findViewById(R.id.einstellungen_fb_but5_aus);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_FACEBOOK;
		ta.tag2=9;
		img.setTag(ta);
		tt=(MyFontTextView)v.findViewById(R.id.einstellungen_fb_text5_aus);
		tt.setText(W.languageDict.getText("mfc.einstellungen.aus"));
		
		//tabs
		img=(MyImageView)v.findViewById(R.id.einstellungen_img_click1);
		img.setSound(SoundPlayer.GeneralButtonSwitch);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_TAB;
		ta.tag2=0;
		img.setTag(ta);
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_img_click2);
		img.setSound(SoundPlayer.GeneralButtonSwitch);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_TAB;
		ta.tag2=1;
		img.setTag(ta);
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_img_click3);
		img.setSound(SoundPlayer.GeneralButtonSwitch);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_TAB;
		ta.tag2=2;
		img.setTag(ta);
		
		img=(MyImageView)v.findViewById(R.id.einstellungen_img_click4);
		img.setSound(SoundPlayer.GeneralButtonSwitch);
		img.setOnClickListener(this);
		ta=new MyTag();
		ta.tag1=CLICK_TAB;
		ta.tag2=3;
		img.setTag(ta);
		// The fourth tab image is wired like the others but set invisible.
		img.setVisibility(View.INVISIBLE);
		
		loadAll();
		return v;
	}
	
	
	/**
	 * Switches tabs: closes any keyboard and discards a pending change through screenChanged(0),
	 * so unsaved toggles or edits never carry over into another tab, then stores and draws the new
	 * tab.
	 */
	void tab(int i){
		//text editieren abbrechn
		if (email!=null)
			Tools.hideSoftKeyboard(email);
		if (password!=null)
			Tools.hideSoftKeyboard(password);
		if (saving>-1){
			screenChanged(0);
		}
		wo=i;
		W.gamevars.oldtab=wo;
		drawTab();
	}
	
	/**
	 * Fills the account panel from the pending values and W.user, chooses between enter and reward
	 * buttons, then looks the three edit fields up again and hides them; a field reappears only
	 * through text().
	 */
	void drawAccount(){
		MyTextButton belohnung1=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_belohnung1);
		MyTextButton belohnung2=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_belohnung2);
		MyTextButton beintragen1=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_eintragen1);
		MyTextButton beintragen2=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_eintragen2);
		MyTextButton abmelden=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_abmelden);
		
		if (W.user.email.length()>0 && W.user.passwordsize>0){
			abmelden.setVisibility(View.VISIBLE);
		}
		else{
			abmelden.setVisibility(View.INVISIBLE);
		}
		abmelden.setVisibility(View.INVISIBLE);
		
		
		// The email shows only when longer than one character; otherwise the placeholder appears
		// in gray.
		MyFontTextView email=(MyFontTextView)v.findViewById(R.id.einstellungen_account_email_val);
		if (merke_email.length() > 1){
			email.setText(merke_email);
			email.setTextColor(getResources().getColor(R.color.black));
		}
		else{
			email.setText(W.languageDict.getText("mfc.einstellungen.noemail"));
			email.setTextColor(getResources().getColor(R.color.gray));
		}
		
		MyFontTextView pw=(MyFontTextView)v.findViewById(R.id.einstellungen_account_passwort_val);
		// Star count comes from the typed password if any, else from the stored length:
		// passwordsize 8 with nothing typed gives 8 stars, typing abc gives 3.
		int size=W.user.passwordsize;
		if(merke_password.length()>0)
			size=merke_password.length();
		if (size>0){
			String stars="";
			for (int i=0;i<size;i++){
				stars+="*";
			}
			pw.setText(stars);
			pw.setTextColor(getResources().getColor(R.color.black));
		}
		else{
			pw.setText(W.languageDict.getText("mfc.einstellungen.noemail"));
			pw.setTextColor(getResources().getColor(R.color.gray));
		}
			
		MyFontTextView geworben_well=(MyFontTextView)v.findViewById(R.id.einstellungen_account_geworben_val);
		if (merke_geworben.length()>0){
			geworben_well.setText(merke_geworben);
			geworben_well.setTextColor(getResources().getColor(R.color.black));
		}
		else{
			//noemail passt auch für geworben
			geworben_well.setText(W.languageDict.getText("mfc.einstellungen.noemail"));
			geworben_well.setTextColor(getResources().getColor(R.color.gray));
		}
		
		int id;
		// An existing email turns the enter button into a change button with the normal
		// background; a missing one gets the highlight background and white text.
		if (W.user.email.length()>0){
			id=getResources().getIdentifier("einstellungen_button_normal", "drawable", World.mainActivity.getPackageName());
			beintragen1.setText(W.languageDict.getText("mfc.einstellungen.aendern"));
			beintragen1.setTextColor(getResources().getColor(R.color.black));
		}
		else{
			id=getResources().getIdentifier("einstellungen_button_highlight", "drawable", World.mainActivity.getPackageName());
			beintragen1.setText(W.languageDict.getText("mfc.einstellungen.eintragen"));
			beintragen1.setTextColor(getResources().getColor(R.color.white));
		}
		beintragen1.setBackgroundResource(id);
		
		if (W.user.passwordsize>0){
			id=getResources().getIdentifier("einstellungen_button_normal", "drawable", World.mainActivity.getPackageName());
			beintragen2.setText(W.languageDict.getText("mfc.einstellungen.aendern"));
			beintragen2.setTextColor(getResources().getColor(R.color.black));
		}
		else{
			id=getResources().getIdentifier("einstellungen_button_highlight", "drawable", World.mainActivity.getPackageName());
			beintragen2.setText(W.languageDict.getText("mfc.einstellungen.eintragen"));
			beintragen2.setTextColor(getResources().getColor(R.color.white));
		}
		beintragen2.setBackgroundResource(id);
		
		// The referrer entry button is visible only when no referrer is set and W.werbermoeglich
		// is 1; jumpwerber is cleared in that same case.
		MyTextButton geworben=(MyTextButton)v.findViewById(R.id.einstellungen_account_but_eintragen3);
		geworben.setText(W.languageDict.getText("mfc.einstellungen.eintragen"));
		id=getResources().getIdentifier("einstellungen_button_highlight", "drawable", World.mainActivity.getPackageName());
		geworben.setBackgroundResource(id);
		geworben.setVisibility(View.INVISIBLE);
		if (W.user.geworben.length()==0){
			if (W.werbermoeglich==1)
				geworben.setVisibility(View.VISIBLE);
			if (W.gamevars.jumpwerber!=0)
				W.gamevars.jumpwerber=0;
		}
		
		this.email=(MyEditText)v.findViewById(R.id.einstellungen_account_inp_email);
		password=(MyEditText)v.findViewById(R.id.einstellungen_account_inp_passwort);
		this.geworben=(MyEditText)v.findViewById(R.id.einstellungen_account_inp_geworben);
		
		this.email.setVisibility(View.INVISIBLE);
		password.setVisibility(View.INVISIBLE);
		this.geworben.setVisibility(View.INVISIBLE);
		
		MyFontTextView banner=(MyFontTextView)v.findViewById(R.id.einstellungen_text_banner);
		MyImageView banner2=(MyImageView)v.findViewById(R.id.einstellungen_img_banner);
		// The banner shows when either field still carries a premium; each premium above 0
		// replaces the matching enter button with a reward button showing Tools.makePrice of the
		// amount.
		if (W.user.pwpremium+W.user.emailpremium>0){
			banner.setVisibility(View.VISIBLE);
            banner2.setVisibility(View.VISIBLE);
		}
		else{
			banner.setVisibility(View.INVISIBLE);
            banner2.setVisibility(View.INVISIBLE);
		}
		
		if (W.user.emailpremium>0){
			belohnung1.setText(Tools.makePrice(W.user.emailpremium));
			belohnung1.setVisibility(View.VISIBLE);
			beintragen1.setVisibility(View.INVISIBLE);
		}
		else{
			belohnung1.setVisibility(View.INVISIBLE);
			beintragen1.setVisibility(View.VISIBLE);
		}
		if (W.user.pwpremium>0){
			belohnung2.setText(Tools.makePrice(W.user.pwpremium));
			belohnung2.setVisibility(View.VISIBLE);
			beintragen2.setVisibility(View.INVISIBLE);
		}
		else{
			belohnung2.setVisibility(View.INVISIBLE);
			beintragen2.setVisibility(View.VISIBLE);
		}
		
		MyFontTextView sprache2=(MyFontTextView)v.findViewById(R.id.einstellungen_account_sprache_val);
		// The shown language comes from W.gamevars.oldlanguage, not from aktSprache.
		sprache2.setText(Tools.getSpracheFromAbb(W.gamevars.oldlanguage));
	}
	
	/**
	 * Commits an edit field: copies its text into the pending value by tag, hides the keyboard and
	 * decides whether to save. A save sets saving to the tag and calls screenChanged(1), which
	 * sends the values; the reply ends in einstellungReturn.
	 */
	void textFieldShouldReturn(MyEditText ed){
		MyTag tag=(MyTag)ed.getTag();
		switch (tag.tag1){
			case 0: //email
				merke_email=ed.getText().toString();
				break;
			case 1: //passwort
				merke_password=ed.getText().toString();
				break;
			case 5: //geworben
				merke_geworben=ed.getText().toString();
                // For the referrer the save is sent right here, which also copies merke_geworben
                // into W.user.geworben, so the comparison below then finds no referrer difference.
                screenChanged(1);
				break;
		
		}
		ed.clearFocus();
		Tools.hideSoftKeyboard(ed);
		boolean change = (merke_email.equals(W.user.email)==false);
		if (tag.tag1 == 1){
			change = true;
		}
		if (merke_geworben.equals(W.user.geworben)==false){
			change = true;
		}
		if (change){
			saving = tag.tag1;
            screenChanged(1);
		}
		// Redrawing shows the new pending values, such as stars for a typed password, before the
		// reply arrives.
		drawAccount();
	}
	
	/**
	 * Shows the language name for aktSprache in the popup.
	 */
	void setText(){
		String sp=Tools.getSprache(aktSprache);
		sprache.setText(sp);
	}
	
	
	/**
	 * Handles the account buttons. i 6 opens the language popup; 0, 1 and 5 toggle the email,
	 * password and referrer fields in two steps: the first tap shows and focuses the field with
	 * the keyboard, and the next tap on the focused field commits it through textFieldShouldReturn
	 * and hides it.
	 */
	void text(int i){
		
		// The popup is refused while any edit field has focus; it starts at the position of the
		// current language.
		if (i==6){ //sprache ändern
			if (password.isFocused()==true)
				return;
			if (geworben.isFocused()==true)
				return;
			if (email.isFocused()==true)
				return;
			
			pop.setVisibility(View.VISIBLE);
			pop.setClickable(true);
			aktSprache=Tools.getSprachePos(W.gamevars.oldlanguage);
			setText();
			return;
		}
		
		// A pending saving of 1 or 2 stays pending; any other pending value is discarded through
		// screenChanged(0) before the field action.
		if (saving>-1){
			if (saving==1 || saving==2)
				saving=saving*2/2;
			else
				screenChanged(0);
		}
		switch (i){
			case 0:
				// While another field is focused the tap is ignored, so only one field is open at
				// a time.
				if (password.isFocused()==true)
					return;
				if (geworben.isFocused()==true)
					return;
				if (email.isFocused()==true){
					textFieldShouldReturn(email);
					email.setVisibility(View.INVISIBLE);
				}
				else{
					email.setVisibility(View.VISIBLE);
					email.requestFocus();
					Tools.showSoftKeyboard(email);
				}
				break;
			case 1:
				if (email.isFocused()==true)
					return;
				if (geworben.isFocused()==true)
					return;
				if (password.isFocused()==true){
					textFieldShouldReturn(password);
					password.setVisibility(View.INVISIBLE);
				}
				else{
					password.setVisibility(View.VISIBLE);
					password.requestFocus();
					Tools.showSoftKeyboard(password);
				}
				break;
			case 5:
				if (email.isFocused()==true)
					return;
				if (password.isFocused()==true)
					return;
				if (geworben.isFocused()==true){
					textFieldShouldReturn(geworben);
					geworben.setVisibility(View.INVISIBLE);
				}
				else{
					geworben.setVisibility(View.VISIBLE);
					geworben.requestFocus();
					Tools.showSoftKeyboard(geworben);
				}
				break;
		}
	}
	
	
	
	/**
	 * Toggles one push bit, chosen by i or i+6 as wired in onCreateView, then compares the whole
	 * flag int with merke_einstellungen. Equal means every change was undone: saving -1 and footer
	 * 0; different sets saving to i and footer 15. Example: snapshot 1 and a tap on row 1 give 0,
	 * pending; a second tap gives 1, nothing pending.
	 */
	void push(int i){
		switch (i){
			case 0: case 6:
				if (Tools.isDirty(W.user.einstellungen, 1)==true)
					W.user.einstellungen=W.user.einstellungen & (~1);
				else
					W.user.einstellungen=W.user.einstellungen | 1;
				break;
			case 1: case 7:
				if (Tools.isDirty(W.user.einstellungen, 256)==true)
					W.user.einstellungen=W.user.einstellungen & (~256);
				else
					W.user.einstellungen=W.user.einstellungen | 256;
				break;
			case 2: case 8:
				if (Tools.isDirty(W.user.einstellungen, 512)==true)
					W.user.einstellungen=W.user.einstellungen & (~512);
				else
					W.user.einstellungen=W.user.einstellungen | 512;
				break;
			case 3: case 9:
				if (Tools.isDirty(W.user.einstellungen, 2)==true)
					W.user.einstellungen=W.user.einstellungen & (~2);
				else
					W.user.einstellungen=W.user.einstellungen | 2;
				break;
			case 4: case 10:
				if (Tools.isDirty(W.user.einstellungen, 4)==true)
					W.user.einstellungen=W.user.einstellungen & (~4);
				else
					W.user.einstellungen=W.user.einstellungen | 4;
				break;
			case 5: case 11:
				if (Tools.isDirty(W.user.einstellungen, 2048)==true)
					W.user.einstellungen=W.user.einstellungen & (~2048);
				else
					W.user.einstellungen=W.user.einstellungen | 2048;
				break;
		}
		if (W.user.einstellungen==merke_einstellungen){
			saving=-1;
			World.mainMenu.changeFooter(0);
		}
		else{
			saving=i;
			World.mainMenu.changeFooter(15);
		}
		drawPush();
	}
	
	/**
	 * Only asks for confirmation; the deletion itself runs in deleteVideos once positiv arrives
	 * with typ 0.
	 */
	void delete(){
		W.makeAlertOKAbb(W.languageDict.getText("mfc.achtung"), W.languageDict.getText("mfc.video.delsure"), 10007,0);
	}

    /**
     * The parent's handling runs first for every typ; typ 0 then deletes the videos.
     */
    @Override
    public void positiv(int typ){
        super.positiv(typ);
        switch (typ){
            case 0: //del
                deleteVideos();
                break;
        }
    }

	/**
	 * Removes all videos via W.deleteAllVideos, clears bit 1024 locally and sends the flags with
	 * request 68 and an empty password. W.videofiles is then rebuilt from the server list, keeping
	 * entries for which W.checkData returns false, and with videosActive at 0 the button turns to
	 * download when no download runs.
	 */
	void deleteVideos(){
		W.deleteAllVideos();
		videosActive=0;
		W.user.einstellungen=W.user.einstellungen & (~1024);
		Net.setEinstellungen("", 68);
		W.videofiles.clear();
		for (int i=0; i< W.serverfiles.size();i++){
			VideoData vd=W.serverfiles.get(i);
			boolean backup=W.checkData(vd,vd.filename);
			if (backup==false)
				W.videofiles.add(vd);
		}		
		drawSoundVideo();
	}
	
	/**
	 * Stores dontloadVideos as 0 in the package-named private preferences, where apply writes
	 * asynchronously, then starts the download and redraws; once W.getDownloadCount is above 0 the
	 * button gives way to the counter.
	 */
	void download(){
		SharedPreferences pref = World.mainActivity.getSharedPreferences("com.lansanor.fussballmanager", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("dontloadVideos",0);
		editor.apply();
		
		W.makeAlertOK("", W.languageDict.getText("mfc.video.dlstart"), 0);
		W.starteDownload();
		drawSoundVideo();
	}
	
	/**
	 * Same toggle-and-compare scheme as push for bits 8, 16, 1024 and 4096; i values 2 and 7 match
	 * no case and only rerun the comparison.
	 */
	void sound(int i){
		switch (i){
			case 0: case 5:
				if (Tools.isDirty(W.user.einstellungen, 8)==true)
					W.user.einstellungen=W.user.einstellungen & (~8);
				else
					W.user.einstellungen=W.user.einstellungen | 8;
				break;
			case 1: case 6:
				if (Tools.isDirty(W.user.einstellungen, 16)==true)
					W.user.einstellungen=W.user.einstellungen & (~16);
				else
					W.user.einstellungen=W.user.einstellungen | 16;
				break;
			case 3: case 8:
				if (Tools.isDirty(W.user.einstellungen, 1024)==true)
					W.user.einstellungen=W.user.einstellungen & (~1024);
				else
					W.user.einstellungen=W.user.einstellungen | 1024;
				break;
			case 4: case 9:
				if (Tools.isDirty(W.user.einstellungen, 4096)==true)
					W.user.einstellungen=W.user.einstellungen & (~4096);
				else
					W.user.einstellungen=W.user.einstellungen | 4096;
				break;
		}
		if (W.user.einstellungen==merke_einstellungen){
			saving=-1;
			World.mainMenu.changeFooter(0);
		}
		else{
			saving=i;
			World.mainMenu.changeFooter(15);
		}		
		drawSoundVideo();
	}
	
	/**
	 * Ignored while W.facebookAktiv is true. Case 0 logs out and redraws at once, or starts a
	 * login whose result is drawn through spezial; case 1 invites friends; the rest toggle bits
	 * 32, 64 and 128 with the same pending logic as push and redraw only this tab.
	 */
	void facebook(int i){
		if (W.facebookAktiv==true)
			return;
		
		switch (i){
			case 0:
				if (W.fbLoggedIn()==true){
					W.logoutFacebook();
					drawFacebook();
				}
				else
					W.loginFacebook();
				break;
			case 1:
				W.inviteFriends();
				break;
			case 2: case 7:
				if (Tools.isDirty(W.user.einstellungen, 32)==true)
					W.user.einstellungen=W.user.einstellungen & (~32);
				else
					W.user.einstellungen=W.user.einstellungen | 32;
				
				if (W.user.einstellungen==merke_einstellungen){
					saving=-1;
					World.mainMenu.changeFooter(0);
				}
				else{
					saving=i;
					World.mainMenu.changeFooter(15);
				}
				drawFacebook();
				break;
			case 3: case 8:
				if (Tools.isDirty(W.user.einstellungen, 64)==true)
					W.user.einstellungen=W.user.einstellungen & (~64);
				else
					W.user.einstellungen=W.user.einstellungen | 64;
				
				if (W.user.einstellungen==merke_einstellungen){
					saving=-1;
					World.mainMenu.changeFooter(0);
				}
				else{
					saving=i;
					World.mainMenu.changeFooter(15);
				}
				drawFacebook();
				break;
			case 4: case 9:
				if (Tools.isDirty(W.user.einstellungen, 128)==true)
					W.user.einstellungen=W.user.einstellungen & (~128);
				else
					W.user.einstellungen=W.user.einstellungen | 128;
				
				if (W.user.einstellungen==merke_einstellungen){
					saving=-1;
					World.mainMenu.changeFooter(0);
				}
				else{
					saving=i;
					World.mainMenu.changeFooter(15);
				}
				drawFacebook();
				break;
		}
	}
	
	/**
	 * Sets faqStatus 1 and menu 50, then asks the main menu to load that screen, leaving this one.
	 */
	void openAGB(){
		W.gamevars.faqStatus=1;
		W.setAktMenu(50);
		World.mainMenu.loadScreen();
	}
	
	/**
	 * Taps are dropped while W.screenloading is set; tag1 picks the handler and tag2 is passed on
	 * as the switch or field index.
	 */
	@Override
	public void onClick(View v) {
		if (W.screenloading)
			return;
		
		MyTag tag=(MyTag)v.getTag();
		switch (tag.tag1){
			case CLICK_TAB:
				tab(tag.tag2);
				break;
			case CLICK_FACEBOOK:
				facebook(tag.tag2);
				break;
			case CLICK_DELETE:
				delete();
				break;
			case CLICK_DOWNLOAD:
				download();
				break;
			case CLICK_SOUND:
				sound(tag.tag2);
				break;
			case CLICK_TEXT:
				text(tag.tag2);
				break;
			case CLICK_PUSH:
				push(tag.tag2);
				break;
			case CLICK_ABMELDEN:
				abmelden();
				break;
			case CLICK_POPUP_OK:
				// The language change is sent only when no request is pending; the 143 reply goes
				// to changeLanguageReturn, which closes the popup.
				if (Net.isWaiting()==true)
					return;
				String tmp=Tools.getAbbForSprache(aktSprache);
				Net.changeLanguage(tmp, 143);
				break;
			case CLICK_POPUP_ABB:
				pop.setVisibility(View.INVISIBLE);
				break;
			case CLICK_POPUP_PREV:
				// Stepping wraps around the list: with MAX_SPRACHE 9, previous from 0 gives 8 and
				// next from 8 gives 0.
				aktSprache--;
				if (aktSprache<0)
					aktSprache=MAX_SPRACHE-1;
				setText();
				break;
			case CLICK_POPUP_NEXT:
				aktSprache++;
				if (aktSprache>MAX_SPRACHE-1)
					aktSprache=0;
				setText();
				break;
			case CLICK_AGB:
				openAGB();
				break;
		}
	}
	
	
	/**
	 * Mode 0 discards the pending change and mode 1 sends it. Discarding on the account tab resets
	 * the typed values from W.user; on other tabs it restores the flag int from
	 * merke_einstellungen; then the footer is reset and the tab redrawn.
	 */
	@Override
	public void screenChanged(int mode){
		super.screenChanged(mode);
		switch(mode){
			case 0:
				saving=-1;
				if (wo==0){
					merke_email = W.user.email;
					merke_password = "";
					merke_geworben = W.user.geworben;
				}
				else{
					W.user.einstellungen=merke_einstellungen;
				}
				World.mainMenu.changeFooter(0);
				drawTab();
				break;
			// Saving on the account tab first copies the typed email and referrer into W.user;
			// both branches then send with the typed password, empty if none was entered, under
			// request 67.
			case 1:{
				if (wo==0){
					W.user.email=merke_email;
					W.user.geworben = merke_geworben;
					Net.setEinstellungen(merke_password , 67);
				}
				else{
					Net.setEinstellungen(merke_password , 67);
				}
			}break;

		}
	}
	
	
	/**
	 * Only events 37 and 38 matter here, and only on the Facebook tab, where they redraw the
	 * login-dependent views; the null check keeps events after onDestroyView from touching views.
	 */
	@Override
	public void spezial(int typ, int id) {
		super.spezial(typ, id);
		if (v==null)
			return;
		if ((typ==38 || typ==37) && wo==3){
			drawFacebook();
			return;
		}
}

	
	
	void einstellungReturn2(){
	}
	
	/**
	 * Handles the 67 reply. Without an error, result 1 accepts the save: the user is rebuilt from
	 * the JSON, the sound settings are applied and the snapshot is refreshed so later toggles
	 * compare against the saved flags. Other results reload the user, and 3 and 10 to 17 show a
	 * localized message. On every path, including a parse exception or an error reply, the footer
	 * and saving are reset and the tab redrawn.
	 */
	void einstellungReturn(String data){
		String txt="";
		boolean popup=false;
		if (W.errorDetected(data, true, false)==false){
			try {
				JSONObject json = (new JSONObject(data));
				int result=json.getInt("result");
				switch (result){
					case 1: //ok
						W.user.initWithDictionary(json,false);
						W.checkSound(W.user.einstellungen);
						merke_einstellungen=W.user.einstellungen;
						// With a Spieler object a player is added to the club; otherwise the login
						// is saved.
						if (json.has("Spieler")){
							JSONObject s=json.getJSONObject("Spieler");
							W.user.verein.addSpielerWithDictionary(s);
						}
						else{
							W.saveLogin();
						}
						W.setCredits(W.user.credits);
						break;
					// Result 2 reloads the user and resets the typed values to what the server
					// returned, without a message.
					case 2:
						W.user.initWithDictionary(json,false);
						merke_email= W.user.email;
						merke_password="";
						if (W.user.geworben==null){
							merke_geworben="";
						}
						else{
							merke_geworben= W.user.geworben;
						}
						break;
					case 3: //ok aber passwort zu kurz --> neue daten
						W.user.initWithDictionary(json,false);
						txt=W.languageDict.getText("mfc.einstellungen.pwlength");
						popup=true;
						break;
					case 10:
						txt=W.languageDict.getText("EMAIL_SCHON_VORHANDEN");
						W.user.initWithDictionary(json,false);
						popup=true;
						break;
					case 11:
						txt=W.languageDict.getText("WERBER_NICHT_VORHANDEN");
						W.user.initWithDictionary(json,false);
						popup=true;
						break;
					case 12:
						txt=W.languageDict.getText("SCHON_GEWORBEN");
						W.user.initWithDictionary(json,false);
						popup=true;
						break;
					case 13:
						txt=W.languageDict.getText("SELBER_GEWORBEN");
						W.user.initWithDictionary(json,false);
						popup=true;
						break;
					case 14:
						txt=W.languageDict.getText("WERBER_3TAGE");
						W.user.initWithDictionary(json,false);
						popup=true;
						break;
					case 15:
						txt=W.languageDict.getText("WERBER_MAX");
						W.user.initWithDictionary(json,false);
						popup=true;
						break;
					case 16:
						txt=W.languageDict.getText("EMAIL_INVALID");
						W.user.initWithDictionary(json,false);
						popup=true;
						break;
					case 17:
						txt=W.languageDict.getText("SETTINGS_PARENT_ONLY");
						W.user.initWithDictionary(json,false);
						popup=true;
						break;
				}
				// After a refused change the typed values are reset to the server state, so
				// drawAccount no longer shows the refused email or referrer.
				if (popup){
					W.makeAlertOK(W.languageDict.getText("mfc.achtung"), txt,0);
					merke_email= W.user.email;
					merke_password="";
					if (W.user.geworben==null){
						merke_geworben="";
					}
					else{
						merke_geworben= W.user.geworben;
					}
				}
			} catch (Exception e) {
				Tools.logEx(e);
			}
		}
		World.mainMenu.changeFooter(0);
		saving=-1;
		drawTab();
	}
	
	
	/**
	 * Called per finished download. A video on the sound tab only updates the label dots. Any
	 * other case recounts local videos on success, sets bit 1024 when every server file is present
	 * (5 of 5 sets it, 4 of 5 clears it) and sends the flags with request 68; on the sound tab the
	 * panel is redrawn.
	 */
	@Override
	public void fileDownloaded(boolean erfolg,boolean video){
		super.fileDownloaded(erfolg, video);
		// A video callback while another tab is shown falls through to the else branch.
		if (video==true && wo==2){
			anicount++;
			if (erfolg==true){
				aniani=0;
			}
			String tmp=W.languageDict.getText("mfc.video.video");
			for (int k=0;k<aniani;k++){
				tmp+=".";
			}
			if (videoani!=null)
				videoani.setText(tmp);
		}
		else{
			boolean tmp=false;
			if (erfolg==true){
				videosActive=countVideos();
				aniani=0;
				if (videosActive==W.serverfiles.size())
					W.user.einstellungen=W.user.einstellungen | 1024;
				else
					W.user.einstellungen=W.user.einstellungen & (~1024);
				Net.setEinstellungen("", 68);
				tmp=true;
			}
			if (wo==2){
				// Recounts only if the success branch did not already do it.
				if (tmp==false)
					videosActive=countVideos();
				drawSoundVideo();
			}
		}
	}
	

	
	
	
	/**
	 * With a pending change, the first call discards it like screenChanged(0) and stays on the
	 * screen; without one it switches to menu 46. Both paths return false.
	 */
	@Override
  	public boolean checkIsEnde(){
  		super.checkIsEnde();
  		if (saving!=-1){
  			saving=-1;
  			if (wo==0){
  				merke_email = W.user.email;
  				merke_password = "";
  				merke_geworben = W.user.geworben;
  			}
  			else{
  				W.user.einstellungen=merke_einstellungen;
  			}
  			World.mainMenu.changeFooter(0);
  			drawTab();
  		return false;
  		}
  		W.setAktMenu(46);
  		World.mainMenu.loadScreen();
  		
  		return false;
  	}
	
	
	/**
	 * On success W.receiveTexte loads the new texts from the reply, the popup closes and the
	 * screen reloads so every label is rebuilt in the new language; on an error the popup stays
	 * open.
	 */
	void changeLanguageReturn(String data){ //wird in receivedata ausgelöst
		try {
			if (W.errorDetected(data, true, false)==false){		
				//hat geklappt
				W.receiveTexte(data,true);
				pop.setVisibility(View.INVISIBLE);
				World.mainMenu.loadScreen();
	    	}
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}
	
	/**
	 * Reply to the 124 request sent from the constructor: marks the terms as read locally and
	 * opens them.
	 */
	void gelesenreturn(){
		W.user.agb_gelesen=1;
		openAGB();
	}
	
    
    /**
     * Going to the background drops unsaved flag changes by restoring the snapshot and disables
     * the active edit field; typed account values stay in the merke fields.
     */
    @Override
	public void enterBackground(){
    	super.enterBackground();
    	saving=-1;
		W.user.einstellungen=merke_einstellungen;
		if (editActive!=null){
			editActive.clearFocus();
			editActive.setClickable(false);
			editActive.setEnabled(false);
			editActive=null;
		}
    }
    
   
   /**
    * Drops every view reference so late callbacks find null and skip drawing: drawSoundVideo and
    * spezial check v, and fileDownloaded checks videoani.
    */
   @Override
   public void onDestroyView() {
   	super.onDestroyView();
   	v = null;
    bg=null;
    email=password=geworben=null;
    editActive=null;
    videoani=null;
   }
   
   /**
    * Routes replies by request code: 67 settings save, 68 video flag save, 143 language change,
    * 124 terms read.
    */
   @Override
   public void receiveData(int typ,String data){ //wird vom netzwerk aufgerufen
   	super.receiveData(typ,data);
   	
   	switch(typ){
   		case 67:
   			einstellungReturn(data);
   			break;
   		case 68:
   			einstellungReturn2();
   			break;
   		case 143:
   			changeLanguageReturn(data);
   			break;
   		case 124:
   			gelesenreturn();
   			break;
   	}
   }



	
	
	/**
	 * Length limits used by apptw: 80 for email (tag 0), 60 for the referrer (tag 5), 16 for the
	 * password (tag 1) and 10 for any other tag.
	 */
	private static final int AMOUNT_BASTARD_KEYWORD = 80;
	private static final int AMOUNT_AUSBILDUNG = 60;
	private static final int AMOUNT_SPRACHE = 16;
	private static final int AMOUNT_MAX_FIRSTNAME = 10;
	
	/**
	 * Rewrites the active field after each change: the text is upper-cased and cut to the limit
	 * for editActive's tag, then the field is cleared, refilled and the cursor put at the end.
	 * Because clear and append change the text again, mIsEditing blocks the nested calls, without
	 * which the method would recurse. Example: pasting 20 characters into the password keeps the
	 * first 16, upper-cased.
	 */
	TextWatcher apptw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s){
			if (mIsEditing == false){
				mIsEditing = true;

				String text = new SpannableStringBuilder(s.toString().toUpperCase()).toString();
				int currentTextLength = text.length();
				
				int maxAmount = AMOUNT_MAX_FIRSTNAME;

				// The limit follows editActive, not the Editable passed in, so editActive must
				// already point at this field, which the click and focus listeners arrange.
				switch(((MyTag)editActive.getTag()).tag1){
				case 5:
					//geworben
					maxAmount = AMOUNT_AUSBILDUNG;
					break;
				case 0:
					//email
					maxAmount = AMOUNT_BASTARD_KEYWORD;
					break;
				case 1:
					//passwort
					maxAmount = AMOUNT_SPRACHE;
					break;
					
				}
				
				if (currentTextLength > maxAmount){
						text = text.substring(0, maxAmount);
				}
					
				editActive.getText().clear();
			    editActive.append(text);
			    editActive.setSelection(text.length());
				
			    mIsEditing = false;
			}
		}
	};
	
	/**
	 * On the done action the keyboard closes and the field is committed like a second tap;
	 * returning true consumes the event, while other actions return false and get default
	 * handling.
	 */
	TextView.OnEditorActionListener appOeal = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId,	KeyEvent event){
			// IME_ACTION_DONE
			if (actionId==6){ //dismiss keyboard
    			MyEditText myText = (MyEditText)v;
    			Tools.hideSoftKeyboard(v);
    			textFieldShouldReturn(myText);
				return true;
	        }
			return false;
		}
	};
	
    
}
