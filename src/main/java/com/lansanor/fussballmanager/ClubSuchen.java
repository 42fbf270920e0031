/*
 * Lets the user type a search text, sends it through Net.clubSuchen with request id 73 and lists
 * the results. The search button and three tab images share one onClick, which reads the MyTag on
 * each view: tag1 picks search or tab, and tag2 picks the tab. Replies arrive in receiveData. Id
 * 73 goes to suchenReturn, which refills W.aktSuche, the list the adapter was built on, and other
 * ids go to the adapter. onCreateView must have run before clicks or replies arrive, since it
 * creates edit and adapter.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.prirafen.common.MyEditText;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MySuchenAdapter;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.UserSettings;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClubSuchen extends Screen implements View.OnClickListener {

	int actionid;
	MySuchenAdapter adapter;
	View rootView = null;

	ArrayList<UserSettings> entries = new ArrayList<>();

	MyEditText edit;
	MyImageView bg;
	
	/**
	 * Values of MyTag.tag1 read by onClick: CLICK_TAB routes to tab with tag2 as the tab index,
	 * and CLICK_SUCHEN starts a search.
	 */
	static final int CLICK_TAB 			= 0;
	static final int CLICK_SUCHEN 			= 1;
	
	public ClubSuchen() {
		super();
		Net.registerScreenCallback(this);
		
	}
	
	void loadAll() {
		drawHeaderFooter();
	}
	
	/**
	 * Only empties the search field; suchenReturn calls it too, so the typed text is cleared once
	 * results arrive.
	 */
	void drawHeaderFooter() {
		edit.setText("");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_suchen, container, false);

		bg = W.makeBackground(rootView, R.id.RelativeLayout1, "background_wiese");
		
		RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout1);
		rl.setFocusableInTouchMode(true);
		rl.requestFocus();
		
		ListView suchenListView=(ListView) rootView.findViewById(R.id.suchen_listview);
		
		adapter=new MySuchenAdapter(getActivity(),R.layout.my_suchen_zeile,W.aktSuche);
		suchenListView.setAdapter(adapter);
		
		edit = (MyEditText)rootView.findViewById(R.id.suchen_inp_suchtext);
		edit.setText("");
		edit.setHint(W.languageDict.getText("mfc.suchen.suchentext"));
		// The visible-password variation together with the no-suggestions flag keeps the keyboard
		// from offering word suggestions; apptw enforces upper case as well.
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
		);
		edit.addTextChangedListener(apptw);
		
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done hides the keyboard and consumes the event; any other action returns false
				// and gets the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Tools.hideSoftKeyboard(v);
					return true;
				}
				return false;
			}
		});		
		
		MyTextButton mtb = (MyTextButton) rootView.findViewById(R.id.suchen_but_suchen);
		mtb.setText(W.languageDict.getText("mfc.suchen.suchen"));
		MyTag mt = new MyTag();
		mt.tag1=CLICK_SUCHEN;
		mt.tag2=0;
		mtb.setOnClickListener(this);
		mtb.setTag(mt);
		
		// The three tab images differ only in tag2 (0, 1, 2), which tab maps to a menu.
		MyImageView mti = (MyImageView) rootView.findViewById(R.id.suchen_img_click1);
		mti.setSound(SoundPlayer.GeneralButtonSwitch);
		MyTag mtm = new MyTag();
		mtm.tag1=CLICK_TAB;
		mtm.tag2=0;
		mti.setOnClickListener(this);
		mti.setTag(mtm);

		mti = (MyImageView) rootView.findViewById(R.id.suchen_img_click2);
		mti.setSound(SoundPlayer.GeneralButtonSwitch);
		mtm = new MyTag();
		mtm.tag1=CLICK_TAB;
		mtm.tag2=1;
		mti.setTag(mtm);
		mti.setOnClickListener(this);

		mti = (MyImageView) rootView.findViewById(R.id.suchen_img_click3);
		mti.setSound(SoundPlayer.GeneralButtonSwitch);
		mtm = new MyTag();
		mtm.tag1=CLICK_TAB;
		mtm.tag2=2;
		mti.setTag(mtm);
		mti.setOnClickListener(this);

		loadAll();
		
		return rootView;
	}


	/**
	 * Normalises each edit: the text is upper-cased, cut to 40 characters and written back with
	 * the cursor at the end. Writing back clears and appends to the field, which fires
	 * afterTextChanged again; mIsEditing makes that nested call do nothing, so the watcher does
	 * not recurse. Example: pasting 45 characters leaves the first 40, with the cursor at 40.
	 */
	TextWatcher apptw = new TextWatcher() {

		private boolean mIsEditing;

		public void afterTextChanged(Editable s) {
			if (mIsEditing == false) {
				mIsEditing = true;
				CharSequence cs = new SpannableStringBuilder(s.toString().toUpperCase());
				String str = cs.toString();
				if (str.length()>40) str=str.substring(0,40);
				edit.getText().clear();
				edit.append(str);
				edit.setSelection(str.length());
				mIsEditing = false;
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
		}
	};	

    /**
     * Maps tab index 0, 1 or 2 to menu 3, 5 or 6 and loads that screen; any other index returns
     * without a change. Nothing happens while Net.isWaiting() is true.
     */
    void tab(int tag2) {
    	
    	if (Net.isWaiting()) return;
    	
   		switch (tag2) {
   		case 0: W.setAktMenu(3); break;
   		case 1: W.setAktMenu(5); break;
   		case 2: W.setAktMenu(6); break;
   		default: return;
   		}
   		World.mainMenu.loadScreen();
    	
    }	
	
	/**
	 * Needs more than two characters: "ABC" is sent with request id 73, while "AB" only shows the
	 * too-short alert. Clicks are ignored while Net.isWaiting() is true.
	 */
	void suchen() {
	
		if (Net.isWaiting()) return;

		Tools.hideSoftKeyboard(edit);
		CharSequence cs = new SpannableStringBuilder(edit.getText().toString());
		String str = cs.toString();
    	if (str.length()>2) {

    		Net.clubSuchen(str,73);
    		
       	} else {
    		W.makeAlertOK("",W.languageDict.getText("mfc.suchen.zukurz"),0);
    	}
			
	}
	
	/**
	 * Returns early when W.errorDetected is true for the response. Otherwise the old results are
	 * cleared first, so an unparsable reply leaves an empty list; a parse exception is logged and
	 * the entries read before it are kept. With no entries the nothing-found alert is shown, then
	 * the adapter is notified and the field cleared.
	 */
	void suchenReturn (String response) {
		if (W.errorDetected(response,true,false)) return;

		W.aktSuche.clear();
		
		JSONObject obj;

		try {
			obj = new JSONObject(response);

			int i = 0;

			// entries are numbered User0, User1, ... until the first missing one
			JSONObject userObj;

			// Example: with User0 and User1 present and User2 absent, two entries are added; a
			// later User3 would not be read.
			do {
				String userdata = "User" + i;
				userObj = null;
				if (obj.has(userdata)) {
					userObj = obj.getJSONObject(userdata);
					if (userObj != null) {
						UserSettings us = new UserSettings();
						us.initWithDictionary(userObj);
						W.aktSuche.add(us);
					}
				}
				i++;
			} while (userObj != null);


		} catch (Exception e) {
			Tools.logEx(e);
		}

		
		if (W.aktSuche.size() == 0) {
			W.makeAlertOK("",W.languageDict.getText("mfc.fs.keineda"),0);
		}
		
		adapter.notifyDataSetChanged();
		drawHeaderFooter();
	
	}
	
	@Override
	public void positiv(int id) {
		super.positiv(id);
		adapter.positiv(id);
	}

	@Override
	public void receiveData(int requestid, String response) {
		super.receiveData(requestid, response);
		// Request 73 is the search sent by suchen; the other ids go to adapter handlers, and any
		// id not listed is ignored.
		switch (requestid) {
		case 73: suchenReturn(response);
			break;
		case 45: adapter.receiveUnIgnore(response);
			break;
		case 46: adapter.receiveIgnore(response);
			break;
		case 47: adapter.receiveUnFriend2();
			break;
		case 49: adapter.receiveUnFriend(response);
			break;
		case 50: adapter.receiveUnIgnore2();
			break;
		case 51: adapter.receiveFriend(response);
			break;
		}		
	}

	@Override
	public void enterBackground() {
		super.enterBackground();
		if (edit != null) {
			edit.clearFocus();
			edit.setClickable(false);
			edit.setEnabled(false);
			edit = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if (W.screenloading) return;

		MyTag tag = (MyTag)v.getTag();
		
		switch (tag.tag1) {
		case CLICK_TAB: tab(tag.tag2); 
			break;
		case CLICK_SUCHEN: suchen(); 
			break;	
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
		adapter.destroy();
		adapter = null;

		rootView = null;
		bg = null;
		entries = null;
		edit = null;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
