/*
 * Shows one message thread as a chat-style list and lets the user reply to it, delete it or report
 * it. The constructor reads the thread id from W.aktThread and requests the thread from Net. Every
 * response comes back through receiveData, and its callback code chooses the handler: 89 initial
 * load, 90 refresh, 91 send, 92 delete, 93 report. Parsed messages are kept in entries and drawn
 * into lin by drawScroll, which does nothing until onCreateView has built the views, so whichever
 * of the response and the view comes second does the drawing. A thread whose userid is 0 is shown
 * without the input, send and report controls, and its names are looked up as language keys.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.prirafen.common.MyEditText;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLinearLayout;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.UserSettings;
import de.prirafen.database.Verein;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class ClubNachrichten2 extends Screen implements View.OnClickListener {
	View rootView = null;
	MyImageView bg;
	/**
	 * Messages in the order of the response keys m0, m1, m2 and so on; rebuilt on every thread
	 * response.
	 */
	ArrayList<JSONObject> entries;
	int threadid;
	MyLinearLayout lin;
	ScrollView scroll;
	/**
	 * Carries the thread's user and id into the report flow and decides where the back action
	 * leads.
	 */
	Support support;
	MyEditText edit;

	/**
	 * Stored in MyTag.tag1 of each button and read back in onClick.
	 */
	static final int CLICK_MELDEN = 1;
	static final int CLICK_LOESCHEN = 2;
	static final int CLICK_SENDEN = 3;

	public ClubNachrichten2() {
		super();
		loading = true;
		UserSettings usersettings = new UserSettings();
		usersettings.initWithDictionary(W.aktThread);
		entries = new ArrayList<JSONObject>();

		support = new Support();
		support.user = usersettings;
		support.isMelden = true;

		// If aktThread has no threadid, the exception is logged and threadid stays 0, which is
		// then used for every request.
		try {
			threadid = W.aktThread.getInt("threadid");
		} catch (Exception e) {
			Tools.logEx(e);
		}
		support.threadID = threadid;
		Net.registerScreenCallback(this);
		W.getFooter().registerScreen(this);

		// Callback 89 routes to threadReturnInit, which also calls performLoadScreen once the
		// thread has arrived.
		Net.getThread(threadid, 89);
	}

	/**
	 * Handles callback 91: on success it shows an alert, empties the input and reloads with code
	 * 90 so the sent message appears.
	 */
	void sendenReturn(String result) {

		if (!W.errorDetected(result, true, false)) {
			W.makeAlertOK("", W.languageDict.getText("mfc.clubschreiben.gesendet"), 0);
			edit.setText("");
			Net.getThread(threadid, 90);
		}
	}

	/**
	 * Skipped while a Net request is pending; when Tools.isDirty(what, 2) is true, the thread is
	 * reloaded with code 90, which skips the load-screen step.
	 */
	public void updateDirty(int what) {
		super.updateDirty(what);
		if (Net.isWaiting()) {
			return;
		}
		if (Tools.isDirty(what, 2)) {
			Net.getThread(threadid, 90);

		}
	}

	/**
	 * Codes not listed here are ignored after the base class has seen them.
	 */
	public void receiveData(int callback, String result) {
		super.receiveData(callback, result);
		switch (callback) {
			case 89:
				threadReturnInit(result);
				break;
			case 90:
				threadReturn(result);
				break;
			case 91:
				sendenReturn(result);
				break;
			case 92:
				deletenReturn(result);
				break;
			case 93:
				support.receiveMelden(result);
				break;
		}
	};

	/**
	 * Handles callback 92: after a successful delete it leaves through the same path as the back
	 * action.
	 */
	void deletenReturn(String result) {

		if (!W.errorDetected(result, true, false)) {
			screenChanged(0);
		}
	}

	public void spezial2(int aktion) { // 1 thread nach internet
		super.spezial2(aktion);
		// Action 1 reloads with code 89, so the result passes through threadReturnInit again.
		if (aktion == 1) {
			Net.getThread(threadid, 89);
		}
	}

	void threadReturnInit(String result) {
		if (!W.errorDetected(result, true, true)) {
			threadReturn(result);
			World.mainMenu.performLoadScreen();
		}
	}

	/**
	 * Stops at the first missing key: for keys m0, m1 and m3, only m0 and m1 are kept, because the
	 * loop ends when m2 is not found.
	 */
	void threadReturn(String result) {
		if (!W.errorDetected(result, true, false)) {

			try {
				JSONObject obj = null;
				JSONObject json = new JSONObject(result);
				int i = 0;
				// Cleared only after the result has parsed as JSON, so an unparsable result keeps
				// the previous list and is only logged.
				entries.clear();
				do {
					String find = "m" + i;
					if (json.has(find)) {
						obj = json.getJSONObject(find);
						entries.add(obj);
					} else
					{obj = null;}
					i++;
				} while (obj != null);
				drawScroll();
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}
	}

	/**
	 * Returns without drawing while no view exists; onCreateView calls it again once lin and
	 * scroll are set.
	 */
	void drawScroll() { // from = 0:mfc, sonst user
		if (rootView == null) {
			return;
		}
		lin.removeAllViews();

		for (int i = 0; i < entries.size(); i++) {
			JSONObject obj = entries.get(i);
			drawMessage(obj);
		}
		// The scroll is posted so that it runs after the new rows are laid out, rather than
		// against the old content height.
		final Runnable mMakeScrollDownRunnable = new Runnable() {

			@Override
			public void run() {
				scroll.fullScroll(View.FOCUS_DOWN);
			}
		};
		scroll.post(mMakeScrollDownRunnable);
	}

	/**
	 * Adds two rows per message: an italic header with sender and time, then the text. Both align
	 * to the start for other senders and to the end when from equals W.user.userid.
	 */
	void drawMessage(JSONObject msg) {
		try {
			int from = msg.getInt("from");
			// The date is in seconds; it is multiplied by 1000 below because Calendar expects
			// milliseconds.
			long timestamp = msg.getInt("date");
			String mess = "";
			UserSettings usersettings = new UserSettings();
			usersettings.initWithDictionary(W.aktThread);
			int day, month, wd, hour, min, year;
			MyFontTextView text = new MyFontTextView(getActivity());
			text.setTypeface(World.fontItalic);
			text.setTextColor(getResources().getColor(R.color.gray));
			FrameLayout.LayoutParams params;

			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			text.setLayoutParams(params);

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(timestamp * 1000);
			wd = c.get(Calendar.DAY_OF_WEEK);
			month = c.get(Calendar.MONTH) + 1;
			day = c.get(Calendar.DAY_OF_MONTH);
			hour = c.get(Calendar.HOUR_OF_DAY);
			min = c.get(Calendar.MINUTE);
			// Subtracting 2000 gives the two-digit year that %02d prints.
			year = c.get(Calendar.YEAR) - 2000;
			if (from != W.user.userid) {
				text.setGravity(Gravity.START);
				// Sender 0 is shown with the localized absender2 text, and any other sender with
				// the thread's club name; the header reads name - weekday dd.MM.yy, HH:mm.
				mess = String.format("%s - %s %02d.%02d.%02d, %02d:%02d", from == 0 ? W.languageDict.getText("mfc.support.absender2") : usersettings.vereinname,
						W.languageDict.getWochentagKurz(wd), day, month, year, hour, min);
			} else {
				text.setGravity(Gravity.END);
				String verein = "";
				// Own messages name the user's club, unless the thread's userid is 0, in which
				// case vereinname is treated as a language key.
				if (usersettings.userid == 0) {
					verein = W.languageDict.getText(usersettings.vereinname);
				} else {
					verein = W.user.verein.name;
				}

				mess = String.format("%s %02d.%02d.%02d, %02d:%02d - %s", W.languageDict.getWochentagKurz(wd), day, month, year, hour, min, verein);
			}
			text.setText(mess);
			text.setTextSize(lin.textsize1);
			lin.addView(text);

			String txt = msg.getString("text");
			text = new MyFontTextView(getActivity());
			text.setTextColor(getResources().getColor(R.color.darkgray));

			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

			text.setLayoutParams(params);
			if (from != W.user.userid) {
				text.setGravity(Gravity.START);
			} else {
				text.setGravity(Gravity.END);
			}

			text.setTextSize(lin.textsize2);
			text.setText(txt);
			lin.addView(text);

		} catch (Exception ex) {
			Tools.logEx(ex);
		}

	}

	/**
	 * Draws whatever entries already holds; with an empty list, the scroll area stays empty until
	 * the thread response arrives.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_nachrichten2, container, false);
		bg = W.makeBackground(rootView, R.id.nachrichten2_rl, "background_wiese");
		RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.nachrichten2_rl);
		// Focus goes to the layout, so the input field is not focused when the screen opens.
		rl.setFocusableInTouchMode(true);
		rl.requestFocus();

		lin = (MyLinearLayout) rootView.findViewById(R.id.nachrichten2_scrollviewll);
		scroll = (ScrollView) rootView.findViewById(R.id.nachrichten2_scrollview);
		drawScroll();
		drawRest();
		return rootView;

	}

	/**
	 * Fills the header from the thread's UserSettings and wires the buttons. For userid 0 it uses
	 * a fixed crest, translates names as language keys and hides report, send and input, leaving
	 * only delete.
	 */
	void drawRest() {
		UserSettings usersettings = new UserSettings();
		usersettings.initWithDictionary(W.aktThread);
		Verein v2 = new Verein();
		v2.setWappen(usersettings);
		MyLogo img = (MyLogo) rootView.findViewById(R.id.nachrichten2_img_wappen);
		if (usersettings.userid == 0) {
			img.setImageDrawable(getResources().getDrawable(R.drawable.wappen_ligaverwaltung));
		} else {
			img = (MyLogo) rootView.findViewById(R.id.nachrichten2_img_wappen);
			img.getWappenImg(20, v2, R.id.nachrichten2_img_wappen);
		}
		MyFontTextView tv = (MyFontTextView) rootView.findViewById(R.id.nachrichten2_text_vereinsname);
		if (usersettings.userid == 0) {
			tv.setText(W.languageDict.getText(usersettings.vereinname));
		} else {
			tv.setText(usersettings.vereinname);
		}
		tv = (MyFontTextView) rootView.findViewById(R.id.nachrichten2_text_username);
		;
		if (usersettings.userid == 0) {
			tv.setText(W.languageDict.getText(usersettings.username));
		} else {
			tv.setText(usersettings.username);
		}

		MyImageView iv = (MyImageView) rootView.findViewById(R.id.nachrichten2_but_melden);
		if (usersettings.userid == 0) {
			iv.setVisibility(View.INVISIBLE);
		} else {
			iv.setVisibility(View.VISIBLE);
		}
		// Each button carries its CLICK_ constant in MyTag.tag1, and onClick switches on that
		// value.
		MyTag tag = new MyTag();
		tag.tag1 = CLICK_MELDEN;
		iv.setTag(tag);
		iv.setOnClickListener(this);

		iv = (MyImageView) rootView.findViewById(R.id.nachrichten2_but_loeschen);
		tag = new MyTag();
		tag.tag1 = CLICK_LOESCHEN;
		iv.setTag(tag);
		iv.setOnClickListener(this);

		iv = (MyImageView) rootView.findViewById(R.id.nachrichten2_but_senden);
		if (usersettings.userid == 0) {
			iv.setVisibility(View.INVISIBLE);
		} else {
			iv.setVisibility(View.VISIBLE);
		}
		tag = new MyTag();
		tag.tag1 = CLICK_SENDEN;
		iv.setTag(tag);
		iv.setOnClickListener(this);

		edit = (MyEditText) rootView.findViewById(R.id.nachrichten2_inp_nachricht);
		// Requests capital letters without suggestions; apptw also uppercases any lower-case text
		// that still arrives.
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edit.setMaxLines(5);
		tag = new MyTag();
		tag.tag1 = 1;
		edit.setTag(tag);
		edit.addTextChangedListener(apptw);
		edit.setOnEditorActionListener(appOeal);
		if (usersettings.userid == 0) {
			edit.setVisibility(View.INVISIBLE);
		} else {
			edit.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Guards apptw against re-entry: the clear and append inside afterTextChanged fire it again,
	 * and this flag makes that nested call return at once.
	 */
	boolean mIsEditing;

	TextWatcher apptw = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {

			// Rewrites the field on every change: the text is uppercased, cut to 512 characters
			// and the cursor is put at the end, so pasting 600 characters keeps the first 512.
			if (!mIsEditing) {
				mIsEditing = true;
				String org = s.toString();
				SpannableStringBuilder sb = new SpannableStringBuilder(org.toUpperCase());
				org=sb.toString();
				if (org.length() > 512) {
					org = org.substring(0, 512);
				}
				String modif = org;
				edit.getText().clear();
				edit.append(modif);
				edit.setSelection(modif.length());
				mIsEditing = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};
	/**
	 * The Done key only hides the keyboard and consumes the event; sending still needs the send
	 * button.
	 */
	TextView.OnEditorActionListener appOeal = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {

				Tools.hideSoftKeyboard(edit);
				return true;
			}
			return false;
		}


	};


	/**
	 * Back action (obj 0): if support.hidden is set, it returns to the main menu with footer 0 and
	 * menu 3; otherwise it calls support.destroy().
	 */
	@Override
	public void screenChanged(int obj) {
		super.screenChanged(obj);
		if (obj == 0) { // zurück MfC
			if (support.hidden) { // hauptmenü
				W.setFooter(0);
				W.setAktMenu(3);
				World.mainMenu.loadScreen();
			} else {

				support.destroy();
			}
		}
	}

	/**
	 * Resets the report reason to 0 before opening the report screen in content_popup2 with the
	 * shared support object; a response with code 93 is passed to support.receiveMelden.
	 */
	void melden() {
		support.meldegrund = 0;
		W.openMeldeScreen(R.id.content_popup2,support);
	}

	/**
	 * Ignored while a request is pending, so a second tap sends no second delete; the list holds
	 * only this thread's id.
	 */
	void loeschen() {
		if (Net.isWaiting())
			return;
		Tools.hideSoftKeyboard(edit);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(new Integer(threadid));
		Net.deleteThreads(ids, 92);
	}

	/**
	 * Texts shorter than 3 characters, such as "OK", only raise an alert; longer ones go out with
	 * code 91 and are handled by sendenReturn.
	 */
	void senden() {
		if (Net.isWaiting())
			return;
		Tools.hideSoftKeyboard(edit);
		if (edit.length() < 3) {
			W.makeAlertOK("", W.languageDict.getText("mfc.textzukurz"), 0);
		} else
			Net.updateThread(threadid, edit.getText().toString(), 91);
	}

	@Override
	public void positiv(int tag1) {
		super.positiv(tag1);
		support.positiv(tag1);
	}

	/**
	 * Navigates the same way as screenChanged(0) and returns false.
	 */
	@Override
	public boolean checkIsEnde() {
		super.checkIsEnde();
		if (support.hidden) { // hauptmenü
			W.setFooter(0);
			W.setAktMenu(3);
			World.mainMenu.loadScreen();
		} else {

			support.destroy();
		}

		return false;
	}

	/**
	 * Disables the input and drops the reference to it; only drawRest assigns edit again.
	 */
	public void enterBackground() {
		super.enterBackground();
		if (edit != null) {
			edit.clearFocus();
			edit.setClickable(false);
			edit.setEnabled(false);
			edit = null;
		}
	}

	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		bg = null;
		entries = null;
		edit = null;
		lin = null;
		scroll = null;
		support = null;
	}

	@Override
	public void onClick(View _v) {
		if (W.screenloading)
			return;
		MyTag tag = (MyTag) _v.getTag();
		switch (tag.tag1) {
			case CLICK_MELDEN:
				melden();
				break;
			case CLICK_LOESCHEN:
				loeschen();
				break;
			case CLICK_SENDEN:
				senden();
				break;
		}

	}
}
