/*
 * Shows the list of ignored users, with tab buttons and a plus button that lead to other screens.
 * The constructor registers for network callbacks and requests the list under ID 72. receiveData
 * hands that reply to ignoreReturn, which rebuilds the entries list that the adapter displays. The
 * reply may arrive before onCreateView, so onCreateView builds the adapter over whatever entries
 * already holds. Each button carries a MyTag: tag1 picks the action in onClick and tag2 picks the
 * tab. Each navigation sets a menu number on W and asks the main menu to load it.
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

public class ClubIgnore extends Screen implements View.OnClickListener {

	View rootView = null;
	MyImageView bg;
	MyFreundFeindAdapter adapter;
	
	/**
	 * The adapter is built over this same list, so filling or clearing it here changes the list
	 * view once notifyDataSetChanged runs.
	 */
	ArrayList<UserSettings> entries = new ArrayList<>();
	
	public ClubIgnore()
	{
		Net.registerScreenCallback(this);
		// The request is sent from the constructor, so its reply can arrive before the view
		// exists; ignoreReturn allows for that.
		Net.getIgnoreList(72);
	}
	
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_freundfeind, container,
				false);

        bg = W.makeBackground(rootView,R.id.RelativeLayout1,"background_wiese");
		
		MyImageView img = (MyImageView) rootView.findViewById(R.id.freundfeind_img_tab);
		img.setImageDrawable(getResources().getDrawable(R.drawable.nachrichten_tab2));

		ListView lv = (ListView) rootView.findViewById(R.id.freundfeind_listview);

		adapter = new MyFreundFeindAdapter(getActivity(), R.layout.my_freundfeind_zeile, entries);
		// Puts the shared adapter into its non-friend mode for this list.
		adapter.isFreund = false;
		lv.setAdapter(adapter);
		
		MyImageView img1 = (MyImageView) rootView.findViewById(R.id.freundfeind_but_plus);
		// For the plus button tag2 is also set, but onClick never reads it for CLICK_PLUS.
		MyTag tg = new MyTag();
		tg.tag1 = CLICK_PLUS;
		tg.tag2 = CLICK_TAB;
		img1.setTag(tg);
		img1.setOnClickListener(this);
		
		MyImageView img2 = (MyImageView) rootView.findViewById(R.id.freundfeind_img_click1);
		img2.setSound(SoundPlayer.GeneralButtonSwitch);
		tg = new MyTag();
		tg.tag1 = CLICK_TAB;
		tg.tag2 = 0;
		img2.setTag(tg);
		img2.setOnClickListener(this);

		MyImageView img3 = (MyImageView) rootView.findViewById(R.id.freundfein_img_click2);
		img3.setSound(SoundPlayer.GeneralButtonSwitch);
		tg = new MyTag();
		tg.tag1 = CLICK_TAB;
		tg.tag2 = 1;
		img3.setTag(tg);
		img3.setOnClickListener(this);
		
		MyImageView img4 = (MyImageView) rootView.findViewById(R.id.freundfein_img_click4);
		img4.setSound(SoundPlayer.GeneralButtonSwitch);
		tg = new MyTag();
		tg.tag1 = CLICK_TAB;
		// Tab index 3 routes to the same menu as the plus button.
		tg.tag2 = 3;
		img4.setTag(tg);
		img4.setOnClickListener(this);

		drawHeader();
		return rootView;
	}

	void drawHeader() {
		MyFontTextView anzahl = (MyFontTextView) rootView.findViewById(R.id.freundfeind_text_anzahl_freunde_feinde);
		// The converted template is formatted with the entry count as its one argument.
		anzahl.setText(String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.ignore.ignoriert")),entries.size()));
	}

	final static int CLICK_TAB = 0;

	final static int CLICK_PLUS = 1;

	void adden() {
		W.setAktMenu(7);
		World.mainMenu.loadScreen();
	}

	void tab(int arg0) {

		// Tab switches are ignored while a network request is pending.
		if (Net.isWaiting())
			return;
		
		switch(arg0){
		case 0:
			W.setAktMenu(3);
			World.mainMenu.loadScreen();
			break;
		case 1:
			W.setAktMenu(5);
			World.mainMenu.loadScreen();
			break;
		case 3:
			W.setAktMenu(7);
			World.mainMenu.loadScreen();
			break;
		}
	}

	/**
	 * Reads keys ignore0, ignore1 and so on, stopping at the first missing index. For example,
	 * keys ignore0, ignore1 and ignore3 yield two entries, because the loop stops at ignore2.
	 */
	void ignoreReturn(String rueckgabe) {

		if (!W.errorDetected(rueckgabe, true, false)) {

			// Cleared first, so a repeated reply replaces the list instead of appending to it. If
			// parsing fails midway, the list keeps whatever was parsed before the error.
			entries.clear();

			try {
				JSONObject js = new JSONObject(rueckgabe);
				int i = 0;
				JSONObject jo;
				do {

					String s = "ignore" + i;
					jo = null;
					if (js.has(s)) {

						jo = js.getJSONObject(s);

						UserSettings p = new UserSettings();
						p.initWithDictionary(jo);

						entries.add(p);
					}

					i++;

				} while (jo != null);

				// Skipped when the reply arrives before onCreateView; onCreateView then shows the
				// filled list directly.
				if (rootView != null) {

					adapter.notifyDataSetChanged();
					drawHeader();
				}

			} catch (Exception ex) {

				Tools.logEx(ex);
			}
		}
	}

	public void receiveData(int dataID, String data) {
		super.receiveData(dataID, data);

		switch (dataID) {

		// Reply to a delete request, which the adapter parses itself.
		case 42:
			adapter.deletenReturn(data);
			break;

		case 72:
			ignoreReturn(data);
			break;

		}
	}

	public void onDestroyView() {
		super.onDestroyView();

		rootView = null;
		bg = null;
		
		adapter.destroy();
		adapter = null;

		entries = null;
	}

	@Override
	public boolean checkIsEnde() {

		super.checkIsEnde();

		W.setAktMenu(46);
		World.mainMenu.loadScreen();

		// Navigates to menu 46 itself, then returns false.
		return false;
	}

	public void onClick(View arg0) {

		// Clicks are dropped while a screen is still loading, so a second tap cannot start another
		// navigation.
		if (W.screenloading)
			return;

		MyTag tag = (MyTag)arg0.getTag();

		switch (tag.tag1) {

		case CLICK_TAB:
			tab(tag.tag2);
			break;
		case CLICK_PLUS:
			adden();
			break;

		}

	}

}
