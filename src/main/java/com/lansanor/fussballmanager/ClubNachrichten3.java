/*
 * Shows the contents of a reward box and walks the user through accepting it. The constructor
 * reads threadid and the optional exdate from W.aktThread and requests the box contents with code
 * 153. receiveData passes 153 to getBoxContentReturn, which fills entries and draws them, and 154
 * to acceptreturn, which fills rewards. In screenChanged, action 1 sends the accept request, and
 * action 2 confirms the reward shown in the popup and moves on to the next one. After the last
 * reward the screen returns to the main menu.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLinearLayout;
import de.prirafen.common.MyNachrichtenZeile2;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class ClubNachrichten3 extends Screen {
	View rootView = null;
	MyImageView bg;
	/**
	 * Rows of the box, taken from keys c1, c2 and so on, and drawn by drawScroll.
	 */
	ArrayList<JSONObject> entries;
	/**
	 * Rewards returned by the accept request; aktrew is the index of the one whose popup is open.
	 */
	ArrayList<JSONObject> rewards;
	int aktrew;
	int threadid;
	MyLinearLayout lin;
	ScrollView scroll;
	/**
	 * Expiry time in seconds; it is 0 when aktThread has none, which hides both date labels.
	 */
	int exdate;
	boolean mIsEditing;

	PopupAccept popupAccept;
	public ClubNachrichten3() {
		super();
		loading = true;

		entries = new ArrayList<JSONObject>();
		rewards = new ArrayList<JSONObject>();

		try {
			threadid = W.aktThread.getInt("threadid");
			if (W.aktThread.has("exdate")) {
				exdate = W.aktThread.getInt("exdate");
			} else {
				exdate = 0;
			}
		} catch (Exception e) {
			Tools.logEx(e);
		}
		Net.registerScreenCallback(this);
		W.getFooter().registerScreen(this);

		Net.getBoxSetContent(threadid, 153);
	}

	public void receiveData(int callback, String result) {
		super.receiveData(callback, result);
		switch (callback) {
			case 153:
				getBoxContentReturn(result);
				break;
			case 154:
				acceptreturn(result);
				break;
		}
	};

	void drawHeader() {
		MyFontTextView tv = (MyFontTextView) rootView.findViewById(R.id.nachrichten3_text_mfc);
		tv.setText(W.languageDict.getText("mfc.support.absender1"));

		tv = (MyFontTextView) rootView.findViewById(R.id.nachrichten3_text_belohnung);
		tv.setText(W.languageDict.getText("mfc.rew.belohnung"));

		tv = (MyFontTextView) rootView.findViewById(R.id.nachrichten3_text_folgende);
		tv.setText(W.languageDict.getText("mfc.rew.get"));

		tv = (MyFontTextView) rootView.findViewById(R.id.nachrichten3_text_datum_fix);
		// An exdate of 0 hides the label and its value; otherwise the value is shown as dd.MM.yyyy
		// in the device's time zone.
		if (exdate == 0) {
			tv.setVisibility(View.INVISIBLE);
		} else {
			tv.setText(W.languageDict.getText("mfc.rew.dura"));
		}
		tv = (MyFontTextView) rootView.findViewById(R.id.nachrichten3_text_datum_val);
		if (exdate == 0) {
			tv.setVisibility(View.INVISIBLE);
		} else {
			Calendar c = Calendar.getInstance();
			// The 1000L literal makes the product a long; with an int, any exdate above 2147483
			// seconds would overflow.
			c.setTimeInMillis(exdate * 1000L);
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			int year = c.get(Calendar.YEAR);
			String rt = String.format("%02d.%02d.%04d", day, month, year);
			tv.setText(rt);
		}
	}

	void drawScroll() {
		lin.removeAllViews();
		for (int i = 0; i < entries.size(); i++) {
			JSONObject obj = entries.get(i);
			MyNachrichtenZeile2 nz = new MyNachrichtenZeile2(getActivity());
			nz.setZeile(obj);
			lin.addView(nz);
		}
	}

	/**
	 * Returns early if the response arrives before onCreateView, which calls it again.
	 */
	void drawAll() {
		if (rootView == null) {
			return;
		}
		drawHeader();
		drawScroll();
	}

	/**
	 * Parses keys c1, c2 and so on up to the first missing one and opens a popup for the first
	 * reward. If c1 is absent, rewards.get(0) throws, the exception is logged and no popup opens.
	 */
	void acceptreturn(String result) {
		if (!W.errorDetected(result, true, false)) {
			try {
				JSONObject obj = null;
				JSONObject json = new JSONObject(result);
				int i = 1;
				rewards.clear();
				aktrew = 0;
				do {
					String find = "c" + i;
					if (json.has(find)) {
						obj = json.getJSONObject(find);
						rewards.add(obj);
					} else
					{obj = null;}
					i++;
				} while (obj != null);
				popupAccept = new PopupAccept();
				popupAccept.rew = rewards.get(aktrew);
				W.openPopup(popupAccept, R.id.nachrichten3_fl);



			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}
	}

	void getBoxContentReturn(String result) {
		if (!W.errorDetected(result, true, false)) {
			// Runs before parsing, so it happens even when the JSON then fails to parse.
			World.mainMenu.performLoadScreen();
			try {
				JSONObject obj = null;
				JSONObject json = new JSONObject(result);
				int i = 1;
				entries.clear();
				do {
					String find = "c" + i;
					if (json.has(find)) {
						obj = json.getJSONObject(find);
						entries.add(obj);
					} else
					{obj = null;}
					i++;
				} while (obj != null);

				drawAll();
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}
	}

	/**
	 * Ignored while a request is pending; the reply arrives as callback 154.
	 */
	void annehmen() {
		if (Net.isWaiting()) {
			return;
		}
		Net.acceptBoxSetContent(threadid, 154);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_nachrichten3, container, false);
		bg = W.makeBackground(rootView, R.id.nachrichten3_rl, "background_wiese");
		lin = (MyLinearLayout) rootView.findViewById(R.id.nachrichten3_scrollview_ll);
		drawAll();
		return rootView;

	}

	@Override
	public void screenChanged(int obj) {
		super.screenChanged(obj);

		switch (obj) {
			case 0: // zurück MfC
				W.setFooter(0);
				W.setAktMenu(3);
				World.mainMenu.loadScreen();
				break;
			case 1: // annehmen
				annehmen();
				break;
			case 2: // bestätigen
				try {
					JSONObject rew = rewards.get(this.aktrew);
					// Reward type 1 carries a new kontostand, which is written to the user's club
					// and passed to W.setKontostand.
					if (rew.getInt("rew")==1) { // beute
						long kontostand = rew.getLong("kontostand");
						W.user.verein.kontostand = kontostand;
						W.setKontostand(kontostand);
					}
					// With two rewards, the first confirmation opens the popup for the second, and
					// the second returns to the main menu with footer 0 and menu 3.
					aktrew++;
					if (aktrew < rewards.size()) {
						W.closePopup(popupAccept);
						popupAccept = new PopupAccept();
						popupAccept.rew = rewards.get(aktrew);
						W.openPopup(popupAccept, R.id.nachrichten3_fl);

					} else {
						W.closePopup(popupAccept);
						W.setFooter(0);
						W.setAktMenu(3);
						World.mainMenu.loadScreen();
					}
				} catch (Exception ex) {
					Tools.logEx(ex);}


				break;
		}
	}

	/**
	 * Always returns to the main menu and returns false.
	 */
	public boolean checkIsEnde() {
		super.checkIsEnde();
		W.setFooter(0);
		W.setAktMenu(3);
		World.mainMenu.loadScreen();

		return false;
	}

	public void onDestroyView() {
		super.onDestroyView();
		// With rootView cleared, a late response skips drawAll instead of reaching released views.
		rootView = null;
		bg = null;
		entries = null;
		scroll = null;
	}
}
