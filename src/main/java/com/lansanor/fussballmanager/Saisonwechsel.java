/*
 * Shows the season-change summary screen: the constructor registers for network callbacks and
 * requests result type 53, and the reply is parsed into a SwVerein and an ordered list of table
 * rows. Once the view is created, loadAll fills the date, the result text and picture, the final
 * table and last season's record from that shared state. Because onCreateView reads sw and tabelle
 * immediately, the data reply is expected to have arrived before the view is built; a refresh
 * through spezial2 repeats the same request.
 */
package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.SwVerein;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class Saisonwechsel extends Screen {
	View rootView						= null;
	MyImageView bg;
	/**
	 * Season result of the user's club, filled by initWithDictionary from the "self" object of the
	 * reply.
	 */
	SwVerein sw							= new SwVerein();
	/**
	 * Holds the ergebnis value that picks the result text and image in loadAll.
	 */
	int xx;
	/**
	 * Table rows in placement order: index 0 comes from "platz1", index 1 from "platz2", and so
	 * on.
	 */
	public ArrayList<JSONObject> tabelle	= new ArrayList<JSONObject>();

	
	public Saisonwechsel() {
		super();
		loading	= true;
		Net.registerScreenCallback(this);
		W.getFooter().registerScreen(this);
		// Request type 53 is answered through receiveData, which routes it to saisonwechselReturn.
		Net.getSaisonWechsel(53);
	}
	
	@Override
	public void spezial2(int index) {
		super.spezial2(index);
		switch (index) {
			// Index 1 re-sends the same request, so the reply is handled exactly like the first
			// one.
			case 1: Net.getSaisonWechsel(53);break;
		}
	}
	
	@Override
	public void screenChanged(int oldScreen) {
		super.screenChanged(oldScreen);
		W.setAktMenu(49);
		World.mainMenu.loadScreen();
		
	}
	@Override
	public void receiveData(int netType, String value) {
		super.receiveData(netType, value);
		switch(netType) {
			case 53: saisonwechselReturn(value); break;
		}
	}
	void saisonwechselReturn(String value) {
		// Only an error-free reply is parsed; on error the stored state is left unchanged.
		if(!W.errorDetected(value, true, false)) {
			World.mainMenu.performLoadScreen();
			try {
				JSONObject json = new JSONObject(value);
				if(json.has("self")) {
					sw.initWithDictionary(json.getJSONObject("self"));
					// Clears old rows before rebuilding, so a repeated request does not append
					// duplicates.
					tabelle.clear();
					JSONObject tableEntry = null;
					int nr = 1;
					// read "platz1", "platz2", ... until the first missing entry
					do {
						String key = "platz" +nr;
						if(json.has(key)) {
							tableEntry = json.getJSONObject(key);
							tabelle.add(tableEntry);
						}
						else
							tableEntry = null;
						nr++;
					} while(tableEntry != null);
				}
				// Sits inside the try, so a parse exception skips removing the splash screen and
				// is only logged.
				W.removeSplashScreen();
			} catch (Exception ex) {Tools.logEx(ex);}
		}
	}

	void loadAll() {
        Calendar c = Calendar.getInstance();
        // datum is in seconds; casting to long before multiplying by 1000 keeps large values from
        // overflowing int.
        c.setTimeInMillis((long)sw.datum * 1000);
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        // Calendar months count from zero, hence the +1.
        int month   = c.get(Calendar.MONTH) +1;
        int day     = c.get(Calendar.DAY_OF_MONTH);
        int year    = c.get(Calendar.YEAR);
		((MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_datum)).setText(String.format("%02d.%02d.%d", day, month, year));
		((MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_wochentag)).setText(W.languageDict.getWochentag(weekday));
		Bitmap image;
		String text				= "";
		xx			= sw.ergebnis;
		switch (xx) {
			case 1: {
				// Result 1 fills the club name and ergebnisstufe into the "titel" text, then lets
				// handleNumbers adjust the number wording.
				text	= String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.saisonwechsel.titel")), W.user.verein.name, sw.ergebnisstufe);
				text	= W.languageDict.handleNumbers(text, sw.ergebnisstufe, true);
				image	= Tools.getExpansionFile("saisonwechsel_foto_meister");
				break;
			}
			case 2: {
				text	= String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.saisonwechsel.aufstieg")), W.user.verein.name);
				image	= Tools.getExpansionFile("saisonwechsel_foto_aufstieg");
				break;
			}
			case 3: {
				text	= String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.saisonwechsel.verweilt")), W.user.verein.name, sw.ergebnisstufe);
				image	= Tools.getExpansionFile("saisonwechsel_foto_klassenerhalt");
				break;
			}
			// Every ergebnis other than 1, 2 or 3 falls through to the "abstieg" text and picture.
			default: {
				text	= Tools.convertToAndroid(W.languageDict.getText("mfc.saisonwechsel.abstieg"));
				image	= Tools.getExpansionFile("saisonwechsel_foto_abstieg");
				text	= String.format(text, W.user.verein.name);
				break;
			}
		}
		MyFontTextView ergT = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_ergebnis);
		ergT.setTypeface(World.fontItalic);
		ergT.setText(text);
		MyImageView img = (MyImageView) rootView.findViewById(R.id.saisonwechsel_img_bild);
		img.setImageBitmap(image);
		
		drawTabelle();
		drawLetzte();
	}
	void drawTabelle() {
		MyFontTextView title = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_tabelle);
		title.setTypeface(World.fontItalic);
		title.setText(W.languageDict.getText("mfc.saisonwechsel.tabelle"));
		// Each row fills a fixed pair of views found by name: for i = 0 these are
		// saisonwechsel_text_p1 (label "1.") and saisonwechsel_text_p1v (club name).
		for(int i=0; i<tabelle.size(); i++) {
			JSONObject entry = tabelle.get(i);
			// The try sits inside the loop, so an exception from a malformed entry is logged and
			// the remaining rows are still drawn.
			try {
				int self = entry.getInt("self");
				int ergebnis = entry.getInt("ergebnis");
				String name = entry.getString("name");
				String p_t	= (i+1) +".";
				String p_id	= "saisonwechsel_text_p" +(i+1);
				int nid		= getResources().getIdentifier(p_id, "id", World.mainActivity.getPackageName());
				p_id		= "saisonwechsel_text_p" +(i+1) +"v";
				int tid		= getResources().getIdentifier(p_id, "id", World.mainActivity.getPackageName());
				MyFontTextView text = (MyFontTextView)rootView.findViewById(nid);
				text.setText(p_t);
				// The position number is colored by the row's ergebnis: 2 green, 4 red, anything
				// else gray.
				switch (ergebnis) {
					case 2: {
						text.setTextColor(getResources().getColor(R.color.green)); //aufstieg
						break;
					}
					case 4: {
						text.setTextColor(getResources().getColor(R.color.red)); //Abstieg
						break;
					}
					default: {
						text.setTextColor(getResources().getColor(R.color.gray));
					}
				}
				
				text = (MyFontTextView)rootView.findViewById(tid);
				// The name is black when "self" is positive and gray otherwise, which sets the
				// user's own club apart.
				if(self > 0) {
					text.setTextColor(getResources().getColor(R.color.black));
				}
				else {
					text.setTextColor(getResources().getColor(R.color.gray));
				}
				text.setEllipsize(TextUtils.TruncateAt.END);
				text.setSingleLine(true);
				text.setText(name);
				
			} catch (Exception ex) {Tools.logEx(ex);}	
		}
	}
	void drawLetzte() {
		MyFontTextView title = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_vergangene);
		title.setTypeface(World.fontItalic);
		title.setText(W.languageDict.getText("mfc.saisonwechsel.letzte"));
		MyFontTextView t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v1);
		t1.setText(W.languageDict.getText("mfc.clubinfo.erfolge4"));
		t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v1v);
		t1.setText(String.format("%d", sw.siege));
		t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v2);
		t1.setText(W.languageDict.getText("mfc.clubinfo.erfolge5"));
		t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v2v);
		t1.setText(String.format("%d", sw.remis));
		t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v3);
		t1.setText(W.languageDict.getText("mfc.clubinfo.erfolge6"));
		t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v3v);
		t1.setText(String.format("%d", sw.niederlagen));
		
		t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v4);
		t1.setText(W.languageDict.getText("mfc.saisonwechsel.einnahmen"));
		t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v4v);
		t1.setText(Tools.makeCurrency(sw.einnahmen));
		t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v5);
		t1.setText(W.languageDict.getText("mfc.saisonwechsel.ausgaben"));
		t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v5v);
		t1.setText(Tools.makeCurrency(sw.ausgaben));
		t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v6);
		t1.setText(W.languageDict.getText("mfc.saisonwechsel.bilanz"));
		t1 = (MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_v6v);
		// Balance is income minus expenses, so 500 in and 800 out gives -300 before currency
		// formatting.
		t1.setText(Tools.makeCurrency(sw.einnahmen -sw.ausgaben));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container,savedInstanceState);
		// The layout must be inflated before loadAll, which looks up every text and image view
		// under rootView.
		rootView			= (View) inflater.inflate(R.layout.fragment_saisonwechsel, container, false);
		bg = W.makeBackground(rootView, R.id.LinearLayout1, "background_wiese");
		((MyFontTextView)rootView.findViewById(R.id.saisonwechsel_text_headline)).setText(W.languageDict.getText("mfc.saisonwechsel.name"));
		loadAll();
		if(W.aktAlert != null) {
			W.aktAlert.close();
		}
		W.getMainActivity().hideSplash();
		return rootView;
	}
	@Override
	public void onDestroyView () {
		super.onDestroyView();
		// Drops the view and data references; sw and tabelle are only filled again by a new reply.
		rootView	= null;
		bg			= null;
		sw			= null;
		tabelle		= null;
	}
}
