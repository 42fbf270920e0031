/*
 * Runs a popup screen in one of two modes chosen by isMelden: a report form, where the player
 * picks one of up to three reasons and submits it through Net.melden, or a write form, where typed
 * text is sent through Net.createThread either to support or to the club in W.clubData.
 * onCreateView reads the public mode fields once to decide which panel is visible, so callers must
 * set isMelden, isSupport and user before the view is built. Clicks arrive in onClick, which uses
 * each view's MyTag to pick an action. Server replies come back through receiveData for message
 * sends and through receiveMelden for reports.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import de.prirafen.common.MyEditText;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButtonWC;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.UserSettings;
import de.prirafen.database.Verein;

import org.json.JSONObject;

public class Support extends Screen implements android.view.View.OnClickListener {
	View rootView = null;
	
	MyImageView bg;
	
	//clicks
	static final int CLICK_GRUND = 1;
	/**
	 * Click kinds stored in MyTag.tag1. For CLICK_GRUND buttons, tag2 holds the reason number 1 to
	 * 3.
	 */
	static final int CLICK_ABBR = 2;
	static final int CLICK_MELDEN = 3;
	
	/**
	 * Passed unchanged as an argument to Net.melden with each report.
	 */
	public int threadID;
	
	public boolean isSupport = false;
	
	/**
	 * When null, the report targets the club owner in W.clubData and only reason 1 is offered.
	 * When set, the report names this user, and reasons 2 and 3 appear as well.
	 */
	public UserSettings user;
	
	public boolean isMelden;
	
	/**
	 * The selected report reason. 0 means none is selected, which meldenok refuses to send.
	 */
	int meldegrund = 0;
	
	/**
	 * Re-entry guard for apptw, whose own edits would otherwise trigger it again.
	 */
	boolean mIsEditing = false;
	
	public boolean hidden = true;
	
	@Override
	public void enterBackground()
	{
		super.enterBackground();
		// Once input is cleared here, it stays null, so later keyboard and focus calls in this
		// class skip it.
		if(input!=null)
		{
			input.clearFocus();
			input.setClickable(false);
			input.setEnabled(false);
			input = null;
		}
		
	}
	
	MyEditText input = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		rootView = inflater.inflate(R.layout.fragment_popup_verein4,
				container, false);
		
		RelativeLayout rl = (RelativeLayout)rootView.findViewById(R.id.RelativeLayout1);
		rl.setFocusableInTouchMode(true);
		// A focusable layout that requests focus takes it itself, so the edit text does not
		// receive focus on creation. onStart later moves focus to the edit text on purpose.
		rl.requestFocus();
		
		
		bg= W.makeBackground(rootView, R.id.RelativeLayout1, "background_wiese");
		
		
		if(isMelden)
		{
			((ScrollView)rootView.findViewById(R.id.vereinspopup4_scrollview1)).setVisibility(View.VISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.vereinspopup4_rl2)).setVisibility(View.INVISIBLE);
			((MyFontTextView)rootView.findViewById(R.id.vereinspopup4_text_wappen0_b)).setText(W.languageDict.getText("mfc.clubinfo.meldestelle"));
			// Without a user, the text names the club from W.clubData. With one, the format string
			// takes the club name and then the user name.
			if(user==null)
				((MyFontTextView)rootView.findViewById(R.id.vereinspopup4_text_melden)).setText(String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.clubinfo.meldentext")),W.clubData.kopf_vname));
			else
				((MyFontTextView)rootView.findViewById(R.id.vereinspopup4_text_melden)).setText(String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.clubinfo.meldentext2")),user.vereinname,user.username));
		}
		else
		{		
			((ScrollView)rootView.findViewById(R.id.vereinspopup4_scrollview1)).setVisibility(View.INVISIBLE);
			((RelativeLayout)rootView.findViewById(R.id.vereinspopup4_rl2)).setVisibility(View.VISIBLE);
			// input is only assigned in write mode and stays null in report mode. The null checks
			// in enterBackground, onStart, abbrechen, destroy, senden and createThreadReturn rely on that.
			input = (MyEditText) rootView.findViewById(R.id.vereinspopup4_inp_text);
			
			// text, visible password, caps, multi line, no suggestions
			input.setInputType(659601);
			input.setImeOptions(EditorInfo.IME_ACTION_DONE);
			input.setText("");
			MyTag tag = new MyTag();tag.tag1 =4;
			input.setTag(tag);
			
			input.addTextChangedListener(apptw);
			MyFontTextView title2;
			title2 = (MyFontTextView)rootView.findViewById(R.id.vereinspopup4_text_wappen0_b);
			// In support mode, the sender line shows a fixed support label. Otherwise it shows the
			// club manager's name.
			if(isSupport)
				title2.setText(W.languageDict.getText("mfc.support.absender2"));
			else
				title2.setText(W.clubData.manager_name);
		}
		
		((MyFontTextView)rootView.findViewById(R.id.vereinspopup4_text_wappen1_a)).setText(W.user.verein.name);
		((MyFontTextView)rootView.findViewById(R.id.vereinspopup4_text_wappen1_b)).setText(W.user.username);
		
		MyFontTextView title;
		MyLogo wappen;
		
		wappen = (MyLogo)rootView.findViewById(R.id.vereinspopup4_img_wappen0);
		// The left crest is drawn only when writing to another club. Support and report mode show
		// the league administration title instead.
		if(!(isSupport||isMelden))
		{
			Verein team;
			team = new Verein();
			team.setWappenWithClubData(W.clubData);
			wappen.getWappenImg(20, team, R.id.vereinspopup4_img_wappen0);
		}
		
		wappen = (MyLogo)rootView.findViewById(R.id.vereinspopup4_img_wappen1);
		wappen.getWappenImg(20, W.user.verein, R.id.vereinspopup4_img_wappen1);
		
		
		title = (MyFontTextView)rootView.findViewById(R.id.vereinspopup4_text_wappen0_a);
		if(isSupport||isMelden)
			title.setText(W.languageDict.getText("mfc.clubinfo.ligaverwaltung"));
		else
			title.setText(W.clubData.kopf_vname);
		
		
		MyImageView img;
		img = (MyImageView)rootView.findViewById(R.id.vereinspopup4_but_abbrechen_melden);
		// Both cancel buttons share CLICK_ABBR and both confirm buttons share CLICK_MELDEN.
		// onClick chooses the report or write action from isMelden, so one tag works for both
		// panels.
		MyTag tag = new MyTag();tag.tag1 =CLICK_ABBR;
		img.setTag(tag);
		img.setOnClickListener(this);
		
		img = (MyImageView)rootView.findViewById(R.id.vereinspopup4_but_ok_melden);
		tag = new MyTag();tag.tag1 =CLICK_MELDEN;
		img.setTag(tag);
		img.setOnClickListener(this);
		
		img = (MyImageView)rootView.findViewById(R.id.vereinspopup4_but_abbrechen_schreiben);
		tag = new MyTag();tag.tag1 =CLICK_ABBR;
		img.setTag(tag);
		img.setOnClickListener(this);
		
		img = (MyImageView)rootView.findViewById(R.id.vereinspopup4_but_ok_schreiben);
		tag = new MyTag();tag.tag1 =CLICK_MELDEN;
		img.setTag(tag);
		img.setOnClickListener(this);
		
		
		drawScreen();
		W.hideFragment(R.id.content_popup1);
		return rootView;
	}
	void drawScreen()
	{
		if(isMelden)
			drawMelden();
	}
	
	/**
	 * Redraws all three reason buttons from meldegrund. The selected one gets the active
	 * background and white text, and the others get the inactive look. It runs again after each
	 * tap so the highlight follows the selection.
	 */
	void drawMelden()
	{
		MyTextButtonWC but;
		
		but = (MyTextButtonWC)rootView.findViewById(R.id.vereinspopup4_but_Grund1);
		but.setText(W.languageDict.getText("mfc.clubinfo.meldegrund1"));
		if(meldegrund==1)
		{
			
			but.setBackgroundResource(R.drawable.button_meldung_aktiv);
			but.setTextColor(getResources().getColor(R.color.white));
		}
		else
		{
			but.setTextColor(getResources().getColor(R.color.black));
		
			but.setBackgroundResource(R.drawable.button_meldung_inaktiv);
		}
		
		MyTag tag = new MyTag();tag.tag1 =CLICK_GRUND;tag.tag2=1;
		but.setTag(tag);
		but.setOnClickListener(this);
		
		but = (MyTextButtonWC)rootView.findViewById(R.id.vereinspopup4_but_Grund2);
		// Reason 2 is formatted with the reported user's club name, so without a user it cannot be
		// filled and is hidden. Reason 3 works the same way.
		if(user==null)
			but.setVisibility(View.INVISIBLE);
		else
		{
			but.setVisibility(View.VISIBLE);
			but.setText(String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.clubinfo.meldegrund2")),user.vereinname));
		}
		if(meldegrund==2)
		{
			but.setTextColor(getResources().getColor(R.color.white));
			but.setBackgroundResource(R.drawable.button_meldung_aktiv);
		}
		else
		{
			but.setTextColor(getResources().getColor(R.color.black));
			but.setBackgroundResource(R.drawable.button_meldung_inaktiv);
		}
		tag = new MyTag();tag.tag1 =CLICK_GRUND;tag.tag2=2;
		but.setTag(tag);
		but.setOnClickListener(this);
		
		
		
		
		
		
		
		but = (MyTextButtonWC)rootView.findViewById(R.id.vereinspopup4_but_Grund3);
		if(user==null)
			but.setVisibility(View.INVISIBLE);
		else
		{
			but.setVisibility(View.VISIBLE);
			but.setText(String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.clubinfo.meldegrund3")),user.vereinname));
		}
		if(meldegrund==3)
		{
			but.setTextColor(getResources().getColor(R.color.white));
			but.setBackgroundResource(R.drawable.button_meldung_aktiv);
		}
		else
		{
			but.setTextColor(getResources().getColor(R.color.black));
			but.setBackgroundResource(R.drawable.button_meldung_inaktiv);
		}
		tag = new MyTag();tag.tag1 =CLICK_GRUND;tag.tag2=3;
		but.setTag(tag);
		but.setOnClickListener(this);
		
	}
	/**
	 * Tapping the selected reason again deselects it. For example, with meldegrund 2, tapping 2
	 * gives 0, and tapping 3 gives 3.
	 */
	void grund(int grund)
	{
		if(meldegrund==grund)
			meldegrund = 0;
		else
			meldegrund = grund;
		drawMelden();
		
	}
	void meldenabbr()
	{
		W.closeMeldeScreen(this);
	}
	void meldenok()
	{
		// Ignores taps while a request is pending, so a double tap sends only one report.
		if(Net.isWaiting())
			return;
		if(meldegrund==0)
		{
			W.makeAlertOK("", W.languageDict.getText("mfc.clubinfo.nogrund"), 0);
		}
		else
		{
			
			// The report's target user id is fordern_userid from the club data without a user, or
			// user.userid with one. Both calls tag the reply with 93.
			if(user==null)
				
				Net.melden(W.clubData.fordern_userid,meldegrund,threadID,93);
			else
				Net.melden(user.userid,meldegrund,threadID,93);
		}
	}
	
	/**
	 * When the reply carries an error, the screen closes. Otherwise result 1 or 2 shows a
	 * formatted alert with id 10011, and any other result shows nothing. Parse errors are only
	 * logged.
	 */
	public void receiveMelden(String data)
	{
		if(!W.errorDetected(data,true,false))
		{
			try
			{
				JSONObject search = new JSONObject(data);
				int res = search.getInt("result");
				String txt;
				if(res==1)
				{
					txt = Tools.convertToAndroid(W.languageDict.getText("mfc.clubinfo.meldenok"));
					if(user==null)
						txt = String.format(txt,W.clubData.kopf_vname);
					else
						txt = String.format(txt,user.vereinname);
					W.makeAlertOK("", txt, 10011);
				}
				if(res==2)
				{
					txt = Tools.convertToAndroid(W.languageDict.getText("mfc.clubinfo.meldennichtok"));
					if(user==null)
						txt = String.format(txt,W.clubData.kopf_vname);
					else
						txt = String.format(txt,user.vereinname);
					W.makeAlertOK("", txt, 10011);
				}
				
				
				
			}
			catch(Exception ex)
			{
				Tools.logEx(ex);
				
			}
		}
		else
		{
			W.closeMeldeScreen(this);
		}
	}
	/**
	 * Any positive alert answer, whatever its id, closes this screen. This includes the 10011
	 * report result and the 10012 sent confirmation.
	 */
	@Override
	public void positiv(int id) {
		super.positiv(id);
		
		W.closeMeldeScreen(this);
		
		
		
		
		
	}
	
	/**
	 * Hides the keyboard before closing, while input still refers to a live view.
	 */
	public void destroy() {
		if(input!=null)
			Tools.hideSoftKeyboard(input);
		
		W.closeMeldeScreen(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the view references so the detached layout can be collected.
		rootView = null;
		bg = null;
		input = null;
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Only the write form has a text field, so the keyboard opens only in that mode.
		if(!isMelden)
		{
			if(input!=null)
			{
				input.requestFocus();
				Tools.showSoftKeyboard(input);
			}
		}
	}
	
	/**
	 * In support mode, cancelling returns to menu 46 in the main menu. Otherwise it just closes
	 * the popup.
	 */
	void abbrechen()
	{
		if(input!=null)
			Tools.hideSoftKeyboard(input);
		if(isSupport)
		{
			W.setAktMenu(46);
			World.mainMenu.loadScreen();
		}
		else
			W.closeMeldeScreen(this);
	}
	void senden()
	{
		// enterBackground drops the input, so a tap after it sends nothing.
		if(Net.isWaiting() || input==null)
			return;
		// The text needs at least 4 characters. For example, "HEY" has length 3 and brings up the
		// too-short alert. A support message goes to recipient 0, and a club message goes to
		// fordern_userid. Both replies are tagged 94.
		if(input.length()>3)
		{
			if(isSupport)
				Net.createThread(input.getText().toString(),0,94);
			else
				Net.createThread(input.getText().toString(),W.clubData.fordern_userid,94);
		}
		else
			W.makeAlertOK("", W.languageDict.getText("mfc.textzukurz"), 0);
	}
	void createThreadReturn(String data)
	{
		if(isSupport)
		{
			// On an error only its alert shows, and the message can be sent again.
			if(W.errorDetected(data,true,false))
				return;
			// After a successful support send, both buttons and the field are hidden, so the same
			// message cannot be sent twice.
			W.makeAlertOK(
					W.languageDict.getText("mfc.support.danke"),
					W.languageDict.getText("mfc.support.danke2"), 0);
			((MyImageView)rootView.findViewById(R.id.vereinspopup4_but_abbrechen_schreiben)).setVisibility(View.INVISIBLE);
			((MyImageView)rootView.findViewById(R.id.vereinspopup4_but_ok_schreiben)).setVisibility(View.INVISIBLE);
			// input is null once enterBackground has run.
			if(input!=null)
			{
				input.clearFocus();
				Tools.hideSoftKeyboard(input);
				input.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			if(!W.errorDetected(data,true,false))
			{
				W.makeAlertOK("", W.languageDict.getText("mfc.clubschreiben.gesendet"), 10012);
				if(input!=null)
				{
					input.clearFocus();
					Tools.hideSoftKeyboard(input);
				}
			}
			else
			{
				// A failed club message ends the screen through the same path as cancelling.
				abbrechen();
			}
		}
	}

	@Override
	public void receiveData(int type, String data) {
		super.receiveData(type, data);
		// Only replies tagged 94 are handled here. Report replies are not routed through this
		// method.
		if(type==94)
			createThreadReturn(data);
	}
	@Override
	public void onClick(View arg0) {
		// Clicks are ignored while a screen is still loading.
		if(W.screenloading)
			return;
		MyTag tag = (MyTag)arg0.getTag();
		switch(tag.tag1)
		{
			case CLICK_GRUND:grund(tag.tag2);break;
			case CLICK_ABBR:if(isMelden) meldenabbr();else abbrechen();break;
			case CLICK_MELDEN:if(isMelden) meldenok();else senden();break;
		}
		
	}
	
	/**
	 * Handles leaving the screen by going to menu 46, the same target as a cancelled support
	 * message. It returns false.
	 */
	@Override
	public boolean checkIsEnde() {
		super.checkIsEnde();
		W.setAktMenu(46);
		World.mainMenu.loadScreen();
		return false;
	}
	/**
	 * Forces the field to upper case and caps it at 512 characters. For example, pasting 600
	 * characters keeps the first 512. Clearing and appending both fire this watcher again, and the
	 * mIsEditing flag makes those nested calls do nothing, which prevents endless recursion.
	 */
	TextWatcher apptw = new TextWatcher()
	{
		@Override
		public void afterTextChanged(Editable s)
    	{
			if(!mIsEditing)
	        {
	            mIsEditing=true;
	            String str = ((new SpannableStringBuilder(s.toString().toUpperCase())).toString());
	            if(str.length()>512)
	            	str = str.substring(0,512);
	           
	            
	            input.getText().clear();
	            input.append(str);
	            
	            
	            // Rewriting the text would otherwise leave the cursor at a position the new text
	            // does not have, so it is put back at the end.
	            input.setSelection(str.length());
	            
	            
	            mIsEditing=false;
	        }
    	}
    	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
			
			
		}
		
		
	};
}
