/*
 * Shows a national cup competition: a registration panel, a qualification list or a cup round
 * list, with arrows to step through countries, cup numbers and rounds, and up to three tabs
 * allowed by the cup status. Every action sends a Net request tagged with a request-type number,
 * and receiveData routes the JSON reply by that number to a handler. That handler updates pokalnr,
 * tabwahl, pokalstatus, chooserunde or viewLandNummer, rebuilds the game lists and redraws through
 * drawAll. Before opening a match report, rowPressed saves that navigation state in W.gamevars so
 * the next initial status load can request the same round again. Periodic updates reload live
 * scores only while no request is pending and a round view is shown.
 */
package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import de.prirafen.common.INetInterface;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyPokalZeileAdapter;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.LandStruct;
import de.prirafen.database.LigaData4;
import de.prirafen.database.PokalspielData;
import de.prirafen.database.SpieltagEreignis;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class Landespokal extends Screen implements INetInterface, View.OnClickListener {
	

	MyImageView bg;
	MyImageView tab;
	MyImageView flagge;

	MyImageView pokalminus;
	MyImageView pokalplus;

	MyImageView rundeminus;
	MyImageView rundeplus;

	MyImageView landplus;
	MyImageView landminus;

	MyTextButton anmelden;

	MyFontTextView angemeldettext;

	MyFontTextView headline1;
	MyFontTextView headline2;

	MyFontTextView headline3;

	MyFontTextView ausfall;

	RelativeLayout anmeldung;
	RelativeLayout pokal;
	RelativeLayout pokalrl;
	RelativeLayout qualirl;

	ListView listviewpokal;
	ListView listviewquali;

	MyPokalZeileAdapter pokaladapter;
	MyPokalZeileAdapter qualiadapter;

	MyTextButton tabclick1;
	MyTextButton tabclick2;
	MyTextButton tabclick3;

	/**
	 * Games the two adapters display, sorted by sortPos. It holds only games with status above 1,
	 * or every game when the status reply marks the round as finished. Both adapters wrap this
	 * same list, so it is cleared and refilled in place rather than replaced.
	 */
	public ArrayList<PokalspielData> spiele;
	/**
	 * Every game parsed from the last reply regardless of status, kept in reply order;
	 * drawPokalScreen takes the round date from its first entry and shows the not-played text when
	 * it is empty.
	 */
	public ArrayList<PokalspielData> spieleliste;

	Vereinspopup vpopup = null;

	/**
	 * Orders ascending by sortpos. The user's own games get 0 and come first; the rest keep reply
	 * order because the parse loops give them 2, 3, 4 and so on.
	 */
	Comparator<PokalspielData> sortPos = new Comparator<PokalspielData>() {
		public int compare(PokalspielData lhs, PokalspielData rhs) {
			if (lhs.sortpos > rhs.sortpos)
				return 1;
			if (lhs.sortpos < rhs.sortpos)
				return -1;
			return 0;
		}
	};

	/**
	 * Button identifiers stored in MyTag.tag1 of each clickable view and switched on in onClick.
	 */
	final static int CLICK_ANMELDEN = 0;
	final static int CLICK_POKALPREV = 1;
	final static int CLICK_POKALNEXT = 2;
	final static int CLICK_LANDPREV = 3;
	final static int CLICK_LANDNEXT = 4;
	final static int CLICK_1 = 5;
	final static int CLICK_2 = 6;
	final static int CLICK_3 = 7;
	final static int CLICK_RUNDEPREV = 8;
	final static int CLICK_RUNDENEXT = 9;
	
	View rootView = null;

	/**
	 * 1 when the reply's regname is longer than two characters, else 0; picks between the register
	 * button and the registered text.
	 */
	int anmeldestatus;
	/**
	 * Raw "next" value of a status reply; the parse switches read it to set chooserunde or the
	 * finished-round flag.
	 */
	int pokalrunde;
	String angemeldet;
	int anmeldeid;
	int pokalnr;
	int pokalstatus;
	/**
	 * Round index from 1 to 6, kept in that range by prevrunde and nextrunde; drawPokalScreen
	 * labels it in reverse, so 1 uses the runde6 text and 6 the runde1 text.
	 */
	int chooserunde;
	/**
	 * 0 shows the registration panel; 1 to 3 pick the tab, with drawPokalrunde deciding which of
	 * them shows the qualification list and 3 titled as the big cup; -1 while a country switch is
	 * in flight, until the reply's "pokal" value replaces it.
	 */
	int tabwahl;
	
	/**
	 * Position passed to W.getLandStructByID for the country on show; starts at the user's own
	 * country and wraps around W.laender when stepped.
	 */
	int viewLandNummer;
	
	/**
	 * 1 from the moment this screen sends a round, country or score request until its reply
	 * handler resets it; the periodic update methods skip reloading while it is set.
	 */
	int isloading;
	
	public Landespokal() {

		// Registers for replies before sending the first request, so the status reply for the
		// user's country (type 127) reaches receiveData; loading stays true until any reply
		// arrives.
		Net.registerScreenCallback(this);

		anmeldestatus = 0;
		chooserunde = 1;
		pokalnr = 1;
		isloading = 0;
		angemeldet = " ";
		
		loading = true;

		viewLandNummer = W.getLandStructPos(W.user.country);

		spiele = new ArrayList<PokalspielData>();
		spieleliste = new ArrayList<PokalspielData>();

		Net.getPokalStatusforLand(W.user.country, 127);
		W.gamevars.oldjson = null;
	}

	/**
	 * Inflates the layout, wires every button with a MyTag identifier and ends with drawAll, so a
	 * status received before the view existed is drawn now; earlier drawAll calls return early
	 * while rootView is null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_landespokal, container,
				false);

		anmeldung = (RelativeLayout) rootView
				.findViewById(R.id.lp_anmeldung_rl);

		pokal = (RelativeLayout) rootView.findViewById(R.id.lp_pokalbeide_rl);
		pokalrl = (RelativeLayout) rootView.findViewById(R.id.lp_pokal_rl);
		qualirl = (RelativeLayout) rootView.findViewById(R.id.lp_quali_rl);

		ausfall = (MyFontTextView) rootView
				.findViewById(R.id.lp_text_nichtausgelost);
		ausfall.setTextColor(getResources().getColor(R.color.gray));

		((MyFontTextView) rootView.findViewById(R.id.lp_anmeldung_text_headline1))
				.setText(W.languageDict.getText("mfc.turnier.turnier"));
		((MyFontTextView) rootView.findViewById(R.id.lp_anmeldung_text_headline2))
				.setText(W.languageDict.getText("mfc.turnier.anmeldung"));
		((MyFontTextView) rootView.findViewById(R.id.lp_anmeldung_text1))
				.setText(W.languageDict.getText("mfc.turnier.frist"));
		((MyFontTextView) rootView.findViewById(R.id.lp_anmeldung_text2))
				.setText(W.languageDict.getText("mfc.turnier.frist2"));
		((MyFontTextView) rootView.findViewById(R.id.lp_anmeldung_text3))
				.setText(W.languageDict.getText("mfc.turnier.system"));
		((MyFontTextView) rootView.findViewById(R.id.lp_anmeldung_text4))
				.setText(W.languageDict.getText("mfc.turnier.text"));

		anmelden = (MyTextButton) rootView.findViewById(R.id.lp_anmeldung_but_anmelden);
		anmelden.setOnClickListener(this);
		anmelden.setText(W.languageDict.getText("mfc.turnier.anmelden"));
		MyTag myTag = new MyTag();
		myTag.tag1 = CLICK_ANMELDEN;
		anmelden.setTag(myTag);

		angemeldettext = (MyFontTextView) rootView.findViewById(R.id.lp_anmeldung_text_angemeldet);

		tab = (MyImageView) rootView.findViewById(R.id.lp_top_img_tab);
		flagge = (MyImageView) rootView.findViewById(R.id.lp_top_img_flag);
		headline1 = (MyFontTextView) rootView.findViewById(R.id.lp_top_text);
		headline2 = (MyFontTextView) rootView.findViewById(R.id.lp_pokal_text);
		headline3 = (MyFontTextView) rootView
				.findViewById(R.id.lp_quali_text_nicht_dabei);
		headline3.setTextColor(getResources().getColor(R.color.gray));

		pokalminus = (MyImageView) rootView.findViewById(R.id.lp_top_but_links);
		pokalminus.setOnClickListener(this);
		MyTag myTag2 = new MyTag();
		myTag2.tag1 = CLICK_POKALPREV;
		pokalminus.setTag(myTag2);
		
		pokalplus = (MyImageView) rootView.findViewById(R.id.lp_top_but_rechts);
		pokalplus.setOnClickListener(this);
		MyTag myTag3 = new MyTag();
		myTag3.tag1 = CLICK_POKALNEXT;
		pokalplus.setTag(myTag3);

		rundeminus = (MyImageView) rootView.findViewById(R.id.lp_pokal_but_links);
		rundeminus.setOnClickListener(this);
		MyTag myTag4 = new MyTag();
		myTag4.tag1 = CLICK_RUNDEPREV;
		rundeminus.setTag(myTag4);
		
		rundeplus = (MyImageView) rootView.findViewById(R.id.lp_pokal_but_rechts);
		rundeplus.setOnClickListener(this);
		MyTag myTag5 = new MyTag();
		myTag5.tag1 = CLICK_RUNDENEXT;
		rundeplus.setTag(myTag5);

		landplus = (MyImageView) rootView.findViewById(R.id.lp_top_but_land_forward);
		landplus.setOnClickListener(this);
		MyTag myTag6 = new MyTag();
		myTag6.tag1 = CLICK_LANDNEXT;
		landplus.setTag(myTag6);
		
		landminus = (MyImageView) rootView.findViewById(R.id.lp_top_but_land_back);
		landminus.setOnClickListener(this);
		MyTag myTag7 = new MyTag();
		myTag7.tag1 = CLICK_LANDPREV;
		landminus.setTag(myTag7);
		
		// The three tab buttons get their tags here but no listener; drawTab attaches or removes
		// this screen as listener depending on how many tabs the cup status allows.
		tabclick1 = (MyTextButton) rootView.findViewById(R.id.lp_top_click1);
		MyTag myTag8 = new MyTag();
		myTag8.tag1 = CLICK_1;
		tabclick1.setTag(myTag8);
		
		tabclick2 = (MyTextButton) rootView.findViewById(R.id.lp_top_click2);
		MyTag myTag9 = new MyTag();
		myTag9.tag1 = CLICK_2;
		tabclick2.setTag(myTag9);
		
		tabclick3 = (MyTextButton) rootView.findViewById(R.id.lp_top_click3);
		MyTag myTag10 = new MyTag();
		myTag10.tag1 = CLICK_3;
		tabclick3.setTag(myTag10);
		
		listviewpokal = (ListView) rootView.findViewById(R.id.lp_pokal_listview);
		listviewquali = (ListView) rootView.findViewById(R.id.lp_quali_listview);


		// Both adapters wrap the same spiele list and differ only in their last flag, which
		// separates the cup rows from the qualification rows.
		pokaladapter = new MyPokalZeileAdapter(getActivity(),
				R.layout.my_nachrichten_zeile, spiele, false);
		pokaladapter.parent = this;
		
		qualiadapter = new MyPokalZeileAdapter(getActivity(),
				R.layout.my_nachrichten_zeile, spiele, true);
		qualiadapter.parent = this;
		
		drawAll();

		return rootView;

	}

	// ---------------------------
	// HILFSFUNKTIONEN------------
	// ---------------------------

	void sortSpiele() {

		// Sorts spiele in place and refreshes the cup adapter once the view has been created;
		// spieleliste keeps reply order.
		Collections.sort(spiele, sortPos);

		if (pokaladapter != null)
			pokaladapter.notifyDataSetChanged();
	}
	
	@Override
	public void spezial2(int mode) {
		
		super.spezial2(mode);
		
		// Mode 1 requests the user's country status again with type 127, so the reply runs through
		// pokalStatusReturnInit including its saved-position handling.
		if (mode == 1) {
			Net.getPokalStatusforLand(W.user.country,
					127);
		}
	}

	// ----------------------------------------------------
	// --------------------Net-Calls-----------------------
	// ----------------------------------------------------



	void pokalStatusReturnInit(String result) {

		// Handles the initial status reply (type 127). It parses the same fields as
		// pokalStatusLandReturn but, instead of drawing, either shows the screen or restores a
		// position saved by rowPressed. When W.errorDetected flags the reply, nothing is changed.
		if (W.errorDetected(result, true, false))
			return;

		try {

			JSONObject root = new JSONObject(result);

			pokalrunde = root.getInt("next");
			angemeldet = root.getString("regname");

			if (angemeldet.length() > 2)
				anmeldestatus = 1;
			else
				anmeldestatus = 0;

			anmeldeid = root.getInt("regid");
			pokalnr = root.getInt("pnr");
			pokalstatus = root.getInt("detail");

			// tab wählen

			tabwahl = root.getInt("pokal");

			boolean fertig = false;

			// Values 3 to 5 mark the round as finished so every game is listed. Both 6 to 11 and
			// 12 to 17 map onto chooserunde 1 to 6, so 8 and 14 both give 3. Values 1, 2 and any
			// other value leave chooserunde as it was.
			switch (pokalrunde) {

			case 1:
				break;
			case 2:
				break;
			case 3:
				fertig = true;
				break;
			case 4:
				fertig = true;
				break;
			case 5:
				fertig = true;
				break;
			case 6:
				chooserunde = 1;
				break;
			case 7:
				chooserunde = 2;
				break;
			case 8:
				chooserunde = 3;
				break;
			case 9:
				chooserunde = 4;
				break;
			case 10:
				chooserunde = 5;
				break;
			case 11:
				chooserunde = 6;
				break;
			case 12:
				chooserunde = 1;
				break;
			case 13:
				chooserunde = 2;
				break;
			case 14:
				chooserunde = 3;
				break;
			case 15:
				chooserunde = 4;
				break;
			case 16:
				chooserunde = 5;
				break;
			case 17:
				chooserunde = 6;
				break;

			}

			spiele.clear();
			spieleliste.clear();

			JSONObject spiel;
			int j = 1;

			// Reads spiel1, spiel2 and so on until the first missing key, so a gap in the
			// numbering ends the list. j is increased before it becomes sortpos, so spiel1 sorts
			// as 2 and spiel2 as 3, while the user's own games are forced to 0.
			do {

				String key = "spiel" + j;

				if (root.has(key)) {

					spiel = root.getJSONObject(key);
					j++;

					PokalspielData data = new PokalspielData();
					data.initWithDictionary(spiel);

					data.sortpos = j;
					if (data.heimuserid == W.user.userid
							|| data.gastuserid == W.user.userid)
						data.sortpos = 0;

					// Unfinished rounds list only games with status above 1; spieleliste keeps
					// every game for the date header.
					if (data.status > 1 || fertig)
						spiele.add(data);

					spieleliste.add(data);

				} else

					spiel = null;

			} while (spiel != null);

			sortSpiele();

			// Replaces the registered name with the user's own club name after anmeldestatus has
			// already been decided from regname, so the registered text shows the user's club.
			angemeldet = W.user.vereinsname;

			// gemerkten Pokalzustand wiederherstellen, falls vorhanden

			if (W.gamevars.jumpPokalnr == -1)
				World.mainMenu.performLoadScreen();
			else
			{
				
				// A jumpPokalnr other than -1 means rowPressed saved a position. The five saved
				// values overwrite what the reply just set, and the round is requested again with
				// type 137, whose handler shows the screen and clears the saved number.
				pokalnr = W.gamevars.jumpPokalnr;
				tabwahl = W.gamevars.tabwahl;
				pokalstatus = W.gamevars.pokalstatus;
				chooserunde = W.gamevars.chooserunde;
				viewLandNummer = W.gamevars.viewlandnr;
				
				LandStruct land = W.getLandStructByID(viewLandNummer);
				
				// With pokalstatus 1, tabs 1 and 2 both request cup 1, so tabwahl 2 sends 1 while
				// tabwahl 3 sends 3; tab and loadPokalErgebnis use the same mapping.
				int pokal = tabwahl;

				if (pokalstatus == 1 && (tabwahl == 1 || tabwahl == 2))
					pokal = 1;
				
				Net.getPokalRunde(land.landid.toUpperCase(), pokal, pokalnr, chooserunde, 137);
				
			}

		} catch (Exception e) {

			Tools.logEx(e);

		}

	}

	void drawAnmeldung() {

		// Registration view hides the cup panel, then shows either the register button
		// (anmeldestatus 0) or the localized registered text with angemeldet filled into its
		// placeholder.
		anmeldung.setVisibility(View.VISIBLE);
		pokal.setVisibility(View.INVISIBLE);

		if (anmeldestatus == 0) {

			anmelden.setVisibility(View.VISIBLE);
			angemeldettext.setVisibility(View.INVISIBLE);

		} else {

			anmelden.setVisibility(View.INVISIBLE);
			angemeldettext.setVisibility(View.VISIBLE);

			String text;

			text = Tools.convertToAndroid(W.languageDict
					.getText("mfc.turnier.dabei"));
			text = String.format(text, angemeldet);

			angemeldettext.setText(text);

		}

	}

	void pokalAnmeldenReturn(String result) {

		// Handles the registration reply (type 128). Result 0 marks the user registered, shows the
		// ok text and dismisses only the first pending event of type 39 through
		// Net.ignoreEreignis; results 1 to 4 show their error text. Any other code shows no alert,
		// but the registration panel is still redrawn after every parsed reply.
		if (W.errorDetected(result, true, false))
			return;

		try {

			JSONObject root = new JSONObject(result);
			int errcode = root.getInt("result");

			String text = "";
			switch (errcode) {
			case 0:
				anmeldestatus = 1;
				angemeldet = W.user.vereinsname;

				text = W.languageDict.getText("mfc.turnier.ok");

				// eventuelle LP-Anmelde Ereignisse löschen

				for (int i = 0; i < W.ereignisse.size(); i++) {

					SpieltagEreignis item = W.ereignisse.get(i);

					if (item.ereignis == 39) {

						Net.ignoreEreignis((int) item.ID, 72);
						break;

					}

				}

				break;
			case 1:
				text = W.languageDict.getText("mfc.turnier.error1");
				break;
			case 2:
				text = W.languageDict.getText("mfc.turnier.error2");
				break;
			case 3:
				text = W.languageDict.getText("mfc.turnier.error3");
				break;
			case 4:
				text = W.languageDict.getText("mfc.turnier.error4");
				break;

			}

			if (errcode == 0 || errcode == 1 || errcode == 2 || errcode == 3 || errcode == 4)
				W.makeAlertOK("", text, 0);

			drawAnmeldung();

		} catch (Exception e) {
		
			Tools.logEx(e);

		}

	}

	void drawFaelltAus() {

		// Cancelled-cup view keeps the country selector and tab image but hides both lists, the
		// headline and the cup arrows, showing only the cancellation text.
		drawLandWahl();

		qualirl.setVisibility(View.INVISIBLE);
		pokalrl.setVisibility(View.INVISIBLE);
		headline1.setVisibility(View.INVISIBLE);

		pokalminus.setVisibility(View.INVISIBLE);
		pokalplus.setVisibility(View.INVISIBLE);

		ausfall.setText(W.languageDict.getText("mfc.turnier.ausfall"));
		ausfall.setVisibility(View.VISIBLE);

		drawTab();

	}

	void drawLandWahl() {
		
		// Country arrows appear only when at least two countries exist.
		if (W.laender.size() < 2) {

			landplus.setVisibility(View.INVISIBLE);
			landminus.setVisibility(View.INVISIBLE);
			
		} else {
			
			landplus.setVisibility(View.VISIBLE);
			landminus.setVisibility(View.VISIBLE);
			
		}

		LandStruct land = W.getLandStructByID(viewLandNummer);
		// Flag names without a digit come from Tools.getExpansionFile; names containing a digit
		// are looked up as drawable resources by identifier.
		String name = "flag_" + land.landid.toLowerCase();
		
		Bitmap bm;
		if (!name.matches(".*\\d.*"))
		{
		    bm = Tools.getExpansionFile(name);
		}
		else
		{
		
			int id = getResources().getIdentifier(name, "drawable",
				W.getMainActivity().getPackageName());

			BitmapDrawable bg = ((BitmapDrawable) getResources()
				.getDrawable(id));
		
			bm= bg.getBitmap();
		}
		
		flagge.setImageBitmap(bm);
		
	}

	void drawTab() {
		
		// Chooses the tab image from pokalstatus and tabwahl and counts the selectable tabs: 3
		// enables all three buttons, 2 enables only tabs 2 and 3, anything less disables all. For
		// example, pokalstatus 4 with tabwahl 3 gives pokal_tab4 and two tabs, while pokalstatus 2
		// or 5 gives a single image and no tab buttons. A combination with no case leaves bg null,
		// which clears the image.
		Drawable bg = null;
		int anzahltab = 0;

		switch (pokalstatus) {

		case 1:

			switch (tabwahl) {
			case 1:
				bg = getResources().getDrawable(R.drawable.pokal_tab7);
				break;
			case 2:
				bg = getResources().getDrawable(R.drawable.pokal_tab7);
				break;
			case 3:
				bg = getResources().getDrawable(R.drawable.pokal_tab8);
				break;
			}
			anzahltab = 2;

			break;
		case 2:
			bg = getResources().getDrawable(R.drawable.pokal_tab5);

			break;
		case 3:
			switch (tabwahl) {
			case 1:
				bg = getResources().getDrawable(R.drawable.pokal_tab0);
				break;
			case 2:
				bg = getResources().getDrawable(R.drawable.pokal_tab1);
				break;
			case 3:
				bg = getResources().getDrawable(R.drawable.pokal_tab2);
				break;
			}
			anzahltab = 3;
			break;
		case 4:
			switch (tabwahl) {
			case 2:
				bg = getResources().getDrawable(R.drawable.pokal_tab3);
				break;
			case 3:
				bg = getResources().getDrawable(R.drawable.pokal_tab4);
				break;
			}
			anzahltab = 2;

			break;

		case 5: // ausgefallen
			bg = getResources().getDrawable(R.drawable.pokal_tab6);
			break;
		}

		tab.setImageDrawable(bg);

		if (anzahltab > 2)
			tabclick1.setOnClickListener(this);
		else
			tabclick1.setOnClickListener(null);

		if (anzahltab > 1)
			tabclick2.setOnClickListener(this);
		else
			tabclick2.setOnClickListener(null);

		if (anzahltab > 1)
			tabclick3.setOnClickListener(this);
		else
			tabclick3.setOnClickListener(null);

	}

	void drawPokalScreen() {

		// Cup round header: tab 3 is the big cup with a fixed title; other tabs show the small-cup
		// title formatted with pokalnr.
		boolean bigpokal = false;

		if (tabwahl == 3)
			bigpokal = true;

		String text;
		
		if (bigpokal)
			headline1.setText(W.languageDict
					.getText("mfc.turnier.bigpokal"));
		else {

			text = Tools.convertToAndroid(W.languageDict
					.getText("mfc.turnier.smallpokal"));
			text = String.format(text, pokalnr);

			headline1.setText(text);
		}

		headline1.setVisibility(View.VISIBLE);

		// Cup-number arrows are hidden only for the big cup when there are at least two countries;
		// with one country they stay visible even on tab 3.
		if (W.laender.size() < 2)
			bigpokal = false;

		if (!bigpokal) {

			pokalminus.setVisibility(View.VISIBLE);
			pokalplus.setVisibility(View.VISIBLE);
		} else {

			pokalminus.setVisibility(View.INVISIBLE);
			pokalplus.setVisibility(View.INVISIBLE);

		}

		text = "";

		// Round labels run in reverse: chooserunde 1 uses runde6, chooserunde 6 uses runde1.
		switch (chooserunde) {

		case 1:
			text = W.languageDict.getText("mfc.turnier.runde6");
			break;
		case 2:
			text = W.languageDict.getText("mfc.turnier.runde5");
			break;
		case 3:
			text = W.languageDict.getText("mfc.turnier.runde4");
			break;
		case 4:
			text = W.languageDict.getText("mfc.turnier.runde3");
			break;
		case 5:
			text = W.languageDict.getText("mfc.turnier.runde2");
			break;
		case 6:
			text = W.languageDict.getText("mfc.turnier.runde1");
			break;

		}

		if (spieleliste.size() == 0) {

			headline2.setVisibility(View.INVISIBLE);

			rundeminus.setVisibility(View.INVISIBLE);
			rundeplus.setVisibility(View.INVISIBLE);

			text = W.languageDict.getText("mfc.turnier.notplayed");
			headline3.setText(text);

			headline3.setVisibility(View.VISIBLE);

		} else {

			headline2.setVisibility(View.VISIBLE);

			rundeminus.setVisibility(View.VISIBLE);
			rundeplus.setVisibility(View.VISIBLE);

			headline3.setVisibility(View.INVISIBLE);

			// The date comes from the first game in reply order, not the sorted list. datum holds
			// seconds, so it is multiplied by 1000 for Calendar, which uses the device's default
			// time zone; tag 7, monat 3 and stunde 18 print as the short weekday, 07.03 18:00 and
			// the localized clock word.
			PokalspielData spiel = spieleliste.get(0);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis((long) spiel.datum * 1000);

			int wday = calendar.get(Calendar.DAY_OF_WEEK);

			int monat = calendar.get(Calendar.MONTH) + 1;
			int tag = calendar.get(Calendar.DAY_OF_MONTH);
			int stunde = calendar.get(Calendar.HOUR_OF_DAY);

			text = String.format("%s - %s", text, String.format("%s %02d.%02d %d:00 %s", W.languageDict.getWochentagKurz(wday), tag, monat, stunde, 
					                                                             W.languageDict.getText("mfc.termine.uhr")));

			headline2.setText(text);

		}
		
		// An empty spiele shows the not-drawn text, which also appears alongside the not-played
		// text when the reply had no games at all.
		if (spiele.size() == 0) {

			ausfall.setVisibility(View.VISIBLE);
			ausfall.setText(W.languageDict.getText("mfc.turnier.notdrawn"));

		} else
			
			ausfall.setVisibility(View.INVISIBLE);

		drawTab();

	}
	
	void drawPokal() {
		
		// Switches the inner panel to the cup list and rebinds pokaladapter before drawing the
		// country selector and header.
		qualirl.setVisibility(View.INVISIBLE);
		pokalrl.setVisibility(View.VISIBLE);

		listviewpokal.setAdapter(pokaladapter);

		drawLandWahl();
		drawPokalScreen();
		
	}
	
	void drawQuali() {
		
		// Qualification view shows the outer cup panel with the qualification list and hides the
		// cup-number arrows.
		anmeldung.setVisibility(View.INVISIBLE);
		pokal.setVisibility(View.VISIBLE);

		qualirl.setVisibility(View.VISIBLE);
		pokalrl.setVisibility(View.INVISIBLE);

		listviewquali.setAdapter(qualiadapter);

		headline1.setText(W.languageDict.getText("mfc.turnier.quali"));
		headline1.setVisibility(View.VISIBLE);

		pokalminus.setVisibility(View.INVISIBLE);
		pokalplus.setVisibility(View.INVISIBLE);

		// With no listed games in the user's own country, an anmeldeid of 0 shows the out text and
		// any other id the not-played text; other countries always show the out text. The country
		// code is compared in upper case.
		if (spiele.size() == 0) {

			String text = "";
			LandStruct land = W.getLandStructByID(viewLandNummer);

			if (W.user.country.equals(land.landid.toUpperCase())) {

				if (anmeldeid == 0)
					text = W.languageDict.getText("mfc.turnier.out");

				else
					text = W.languageDict
							.getText("mfc.turnier.notplayed");

			} else
				text = W.languageDict.getText("mfc.turnier.out");

			headline3.setText(text);

			headline3.setVisibility(View.VISIBLE);

		} else

			headline3.setVisibility(View.INVISIBLE);

		drawTab();
		
	}
	
	void drawPokalrunde() {
		
		// Chooses the round view. pokalstatus 5 draws the cancelled state; with pokalstatus 1,
		// tabs 1 and 2 show qualification and any other tab the cup; with any other status only
		// tab 1 shows qualification, so pokalstatus 3 and tabwahl 2 draws the cup list.
		anmeldung.setVisibility(View.INVISIBLE);
		pokal.setVisibility(View.VISIBLE);

		if (pokalstatus == 5) {

			drawFaelltAus();

		} else {

			ausfall.setVisibility(View.INVISIBLE);

			if (pokalstatus == 1)
				switch (tabwahl) {
				case 1:
				case 2:
					drawLandWahl();
					drawQuali();
					break;
				default:
					drawPokal();
					break;
				}
			else if (tabwahl != 1) {
				drawPokal();
			} else {
				drawLandWahl();
				drawQuali();
			}
		}
		
	}
	
	void drawAll() {
		
		// Does nothing until onCreateView has set rootView; tabwahl 0 means registration, anything
		// else a round view.
		if (rootView == null)
			return;
		
		if (tabwahl == 0) {
		
			drawAnmeldung();
		
		} else {
			
			drawPokalrunde();
		
		}

	}
	
	void pokalStatusLandReturn(String result) {

		// Handles a country status reply. Unlike the initial handler it draws straight away and
		// ignores saved positions. isloading is reset when W.errorDetected flags the reply, after
		// a failed parse, and after success.
		if (W.errorDetected(result, true, false)) {
			isloading = 0;
			return;
		}

		try {

			JSONObject root = new JSONObject(result);

			pokalrunde = root.getInt("next");
			angemeldet = root.getString("regname");

			if (angemeldet.length() > 2)
				anmeldestatus = 1;
			else
				anmeldestatus = 0;

			anmeldeid = root.getInt("regid");
			pokalnr = root.getInt("pnr");
			pokalstatus = root.getInt("detail");

			// tab wählen

			tabwahl = root.getInt("pokal");

			boolean fertig = false;

			switch (pokalrunde) {

			case 1:
				break;
			case 2:
				break;
			case 3:
				fertig = true;
				break;
			case 4:
				fertig = true;
				break;
			case 5:
				fertig = true;
				break;
			case 6:
				chooserunde = 1;
				break;
			case 7:
				chooserunde = 2;
				break;
			case 8:
				chooserunde = 3;
				break;
			case 9:
				chooserunde = 4;
				break;
			case 10:
				chooserunde = 5;
				break;
			case 11:
				chooserunde = 6;
				break;
			case 12:
				chooserunde = 1;
				break;
			case 13:
				chooserunde = 2;
				break;
			case 14:
				chooserunde = 3;
				break;
			case 15:
				chooserunde = 4;
				break;
			case 16:
				chooserunde = 5;
				break;
			case 17:
				chooserunde = 6;
				break;

			}

			spiele.clear();
			spieleliste.clear();

			JSONObject spiel;
			int j = 1;

			do {

				String key = "spiel" + j;

				if (root.has(key)) {

					spiel = root.getJSONObject(key);
					j++;

					PokalspielData data = new PokalspielData();
					data.initWithDictionary(spiel);

					data.sortpos = j;
					if (data.heimuserid == W.user.userid
							|| data.gastuserid == W.user.userid)
						data.sortpos = 0;

					if (data.status > 1 || fertig)
						spiele.add(data);

					spieleliste.add(data);

				} else

					spiel = null;

			} while (spiel != null);

			sortSpiele();

			angemeldet = W.user.vereinsname;

			drawAll();

		} catch (Exception e) {

			Tools.logEx(e);

		}
		isloading = 0;
	}

	void getPokalRundeReturnLM(String result) {
		
		// Handles the previous-country reply (type 131). viewLandNummer moves only when
		// W.errorDetected reports nothing, so flag and data stay on the same country; it wraps
		// from 0 to the last index, so with three countries 0 becomes 2, matching the index
		// landminus requested.
		int count = W.laender.size() - 1;

		if (!W.errorDetected(result, false, false)) {
			viewLandNummer--;
			if (viewLandNummer < 0)
				viewLandNummer = count;
		}
		
		pokalStatusLandReturn(result);
		drawAll();
		
	}

	void getPokalRundeReturnLP(String result) {
		
		// Same as the previous-country handler for the next country (type 132), wrapping from the
		// last index back to 0.
		int count = W.laender.size() - 1;

		if (!W.errorDetected(result, false, false)) {
			viewLandNummer++;
			if (viewLandNummer > count)
				viewLandNummer = 0;
		}
		
		pokalStatusLandReturn(result);
		drawAll();

	}
	
	void getPokalRundeWahlInit(String result) {
		
		// Handles the reply for a restored position (type 137): applies the round, shows the
		// screen when the reply is not flagged, and resets jumpPokalnr to -1 in every case so the
		// saved position is used once.
		pokalStatusReturn(result);
		
		if (!W.errorDetected(result, false, false))
			World.mainMenu.performLoadScreen();

		W.gamevars.jumpPokalnr = -1;

		isloading = 0;
		
	}
	
	void getPokalRundeWahl(String result) {

		// Handles the tab switch reply (type 133).
		pokalStatusReturn(result);
		isloading = 0;
	
	}

	void getPokalRundeReturnM(String result) {
		// Handles the previous-round reply (type 134); chooserunde changes only here, not when the
		// request was sent, and before the reply is parsed.
		chooserunde--;
		pokalStatusReturn(result);
		isloading = 0;
	}

	void getPokalRundeReturnP(String result) {
		// Next-round reply (type 135), mirroring the previous-round handler.
		chooserunde++;
		pokalStatusReturn(result);
		isloading = 0;
	}
	
	void receivePokalErgebnis(String result) {
		
		// Handles live score replies (type 136). Each spielN entry is matched to a game in spiele
		// by spielid, and only goals, online flags, strengths and status are copied into it. Games
		// missing from spiele are not added, and the list is neither re-sorted nor refiltered.
		if (W.errorDetected(result, true, false)) {
			isloading = 0;
			return;
		}

		try {

			JSONObject root = new JSONObject(result);

			JSONObject spiel;
			int j = 1;

			do {

				String key = "spiel" + j;

				if (root.has(key)) {

					j++;
					
					spiel = root.getJSONObject(key);

					LigaData4 data = new LigaData4();
					data.initWithDictionary(spiel);
					
					for (int i = 0; i < spiele.size(); i++) {
						
						PokalspielData pokalData = spiele.get(i);
						
						if (pokalData.spielid == data.spielid) {
							
							pokalData.toreheim = data.toreheim;
							pokalData.toregast = data.toregast;
							pokalData.heimonline = data.onh;
							pokalData.gastonline = data.ong;
							pokalData.heimstr = data.strh;
							pokalData.gaststr = data.strg;
							pokalData.status = data.status;
							
							break;
							
						}
						
					}
					

				} else

					spiel = null;

			} while (spiel != null);
			
			// Only the adapter of the visible list is refreshed.
			if (pokalrl.getVisibility() == View.VISIBLE)
				pokaladapter.notifyDataSetChanged();
			else
				qualiadapter.notifyDataSetChanged();
			
		} catch (Exception e) {

			Tools.logEx(e);

		}
		
		isloading = 0;
		
	}

	@Override
	public void receiveData(int requesttype, String result) {

		// Clears the base loading flag for every reply, then routes by request type; an unknown
		// type is ignored.
		loading = false;

		switch (requesttype) {

		case 127:

			pokalStatusReturnInit(result);
			break;

		case 128:

			pokalAnmeldenReturn(result);
			break;

		case 130:

			getPokalRundeReturnP2(result);
			break;

		case 129:

			getPokalRundeReturnN2(result);
			break;

		case 131:

			getPokalRundeReturnLM(result);
			break;

		case 132:

			getPokalRundeReturnLP(result);
			break;

		case 133:

			getPokalRundeWahl(result);
			break;
		
		case 134:

			getPokalRundeReturnM(result);
			break;

		case 135:

			getPokalRundeReturnP(result);
			break;
		
		case 136: 

			receivePokalErgebnis(result);
			break;
			
		case 137:

			getPokalRundeWahlInit(result);
			break;

		
		}

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		// Releases the club popup opened by wappenPressed, if any.
		if (vpopup != null)

			vpopup.destroy();

	}

	@Override
	public void screenChanged(int screenChange) {

		super.screenChanged(screenChange);

	}

	// ---------------------------------------------------
	// --------------------Methods------------------------
	// ---------------------------------------------------

	void anmelden() {

		// Asks for confirmation with the user's club name filled in; action 10015 returns through
		// positiv, which sends the registration request.
		if (Net.isWaiting())
		       return;
		
		String text = Tools.convertToAndroid(W.languageDict
				.getText("mfc.turnier.frage"));
		text = String.format(text, W.user.vereinsname);

		W.makeAlertOKAbb("", text,
				10015, 10015);

	}


	void prev() {
		
		// Previous cup number, bounded below by 1. pokalnr is not changed here: the type 130 reply
		// decrements it, and pokalStatusReturn then takes pnr from the reply when parsing
		// succeeds. Unlike tab, tabwahl is sent without the pokalstatus 1 mapping.
		if (Net.isWaiting())
		       return;

		if (pokalnr > 1) {
			
			isloading = 1;
			LandStruct land = W.getLandStructByID(viewLandNummer);
			Net.getPokalRunde(land.landid.toUpperCase(), tabwahl,
					pokalnr - 1, chooserunde, 130);
		}

	}
	
	void next() {
		
		// Next cup number, up to 64, answered by type 129, whose handler increments pokalnr before
		// parsing.
		if (Net.isWaiting())
		       return;

		if (pokalnr < 64) {

			LandStruct land = W.getLandStructByID(viewLandNummer);
			isloading = 1;
			Net.getPokalRunde(land.landid.toUpperCase(), tabwahl,
					pokalnr + 1, chooserunde, 129);
		}
		
	}
	
	void getPokalRundeReturnN2(String result) {

		pokalnr++;
		pokalStatusReturn(result);
		isloading = 0;

	}

	void getPokalRundeReturnP2(String result) {

		pokalnr--;
		pokalStatusReturn(result);
		isloading = 0;

	}
	
	void landminus() {
		
		// Computes the previous country index with wrap-around without storing it; viewLandNummer
		// changes only in getPokalRundeReturnLM. tabwahl is set to -1 after the request is sent
		// and is replaced by the reply's pokal value.
		if (Net.isWaiting())
		       return;

		int count = W.laender.size() - 1;

		int temp = viewLandNummer;
		temp--;
		if (temp < 0)
			temp = count;

		LandStruct land = W.getLandStructByID(temp);
		
		isloading = 1;
		Net.getPokalStatusforLand(land.landid.toUpperCase(), 131);
		
		tabwahl = -1;
	
	}

	void landplus() {
		
		// Mirror of landminus for the next country, wrapping from the last index to 0, answered by
		// type 132.
		if (Net.isWaiting())
		       return;

		int count = W.laender.size() - 1;

		int temp = viewLandNummer;
		temp++;
		if (temp > count)
			temp = 0;

		LandStruct land = W.getLandStructByID(temp);
		isloading = 1;
		Net.getPokalStatusforLand(land.landid.toUpperCase(), 132);
		
		tabwahl = -1;
	
	}
	
	void pokalStatusReturn(String result) {

		// Shared handler for cup-number, round and tab replies. It reads only pnr and the games,
		// leaving tabwahl, pokalstatus and chooserunde as the callers set them. It lists only
		// games with status above 1, without the finished-round override of the status handlers. A
		// flagged reply leaves everything unchanged.
		if (W.errorDetected(result, true, false))
			return;

		try {

			JSONObject root = new JSONObject(result);

			pokalnr = root.getInt("pnr");

			spiele.clear();
			spieleliste.clear();

			JSONObject spiel;
			int j = 1;

			do {

				String key = "spiel" + j;

				if (root.has(key)) {

					spiel = root.getJSONObject(key);
					j++;

					PokalspielData data = new PokalspielData();
					data.initWithDictionary(spiel);

					data.sortpos = j;
					if (data.heimuserid == W.user.userid
							|| data.gastuserid == W.user.userid)
						data.sortpos = 0;

					if (data.status > 1)
						spiele.add(data);

					spieleliste.add(data);

				} else

					spiel = null;

			} while (spiel != null);

			sortSpiele();

			drawAll();

		} catch (Exception e) {

			Tools.logEx(e);

		}

	}

	void tab(int but) {
		
		if (Net.isWaiting())
		       return;

		// Tab 2 forces pokalnr from 0 to 1; every tab switch restarts at chooserunde 1.
		switch (but) {
		case CLICK_1:
			tabwahl = 1;
			break;
		case CLICK_2:
			tabwahl = 2;
			if (pokalnr == 0)
				pokalnr = 1;
			break;
		case CLICK_3:
			tabwahl = 3;
			break;
		}

		chooserunde = 1;
		
		LandStruct land = W.getLandStructByID(viewLandNummer);
		
		int pokal = tabwahl;

		if (pokalstatus == 1 && (tabwahl == 1 || tabwahl == 2))
			pokal = 1;
		
		isloading = 1;
		Net.getPokalRunde(land.landid.toUpperCase(), pokal,
				pokalnr, chooserunde, 133);
	
	}
	

	void prevrunde() {
		
		if (Net.isWaiting())
		       return;

		// Round index stays within 1 to 6; the reply handlers apply the change.
		if (chooserunde > 1) {

			LandStruct land = W.getLandStructByID(viewLandNummer);
			isloading = 1;
			Net.getPokalRunde(land.landid.toUpperCase(), tabwahl,
					pokalnr, chooserunde - 1, 134);
		}
			
	}
	
	void nextrunde() {
		
		if (Net.isWaiting())
		       return;

		if (chooserunde < 6) {

			LandStruct land = W.getLandStructByID(viewLandNummer);
			isloading = 1;
			Net.getPokalRunde(land.landid.toUpperCase(), tabwahl,
					pokalnr, chooserunde + 1, 135);
		}
		
	}
	
	@Override
	public void positiv(int action) {

		super.positiv(action);

		// Actions 10004 and 10012 are forwarded to the club popup; 10015 is the registration
		// confirmation from anmelden.
		switch (action) {
		case 10004:
			if (vpopup != null)
				vpopup.positiv(action);
			break;
		case 10012:
			if (vpopup != null)
				vpopup.positiv(action);
			break;
		case 10015:
			Net.pokalAnmelden(128);
		}

	}

	@Override
	public boolean checkIsEnde() {

		// Back handling: an open club popup gets the back event and the screen stays; otherwise
		// menu 46 is loaded. Returns false in both cases.
		super.checkIsEnde();

		if (vpopup != null)

			if (vpopup.isOpen) {

				vpopup.checkIsEnde();
				return false;

			}

		W.setAktMenu(46);
		World.mainMenu.loadScreen();

		return false;

	}
	
	// --------------------------------
	// ----------- Callbacks-----------
	// --------------------------------

	public void rowPressed(int id) {
		
		// id indexes spiele, the sorted list the adapters show. Only status 3 games open the match
		// report. Before leaving, the navigation state is saved in W.gamevars so
		// pokalStatusReturnInit can request the same round when this screen is created again.
		PokalspielData pokal = spiele.get(id);
		
		if (pokal.status != 3) {
			
			W.makeAlertOK("", W.languageDict.getText("CLUBINFO_NOGAME"), 0);
			
		} else {
			
			W.gamevars.jumpBericht = 1;

			W.gamevars.jumpPokalnr = pokalnr;
			W.gamevars.tabwahl = tabwahl;
			W.gamevars.pokalstatus = pokalstatus;
			W.gamevars.chooserunde = chooserunde;
			W.gamevars.viewlandnr = viewLandNummer;
			
			W.setAktMenu(28);
			W.gamevars.warpokal = true;
			W.tickerSpielID = pokal.spielid;
			
			World.mainMenu.loadScreen();

		}
			
	}
	
	public void wappenPressed(int id) {

		// A negative id shows the computer-club notice; otherwise the club popup opens and is kept
		// in vpopup for clicks, back handling and onDestroyView.
		if (id < 0) {
			
			W.makeAlertOK("", W.languageDict.getText("CLUBINFO_COMPUTER"), 0);
			
		} else {

			vpopup = W.initVereinsPopup(id, R.id.content_popup1, 2);
			
		}
	
	}
	
	public void loadPokalErgebnis() {
		
		// Live scores are requested only when W.user.liveType is 2, with the same cup mapping as
		// tab, and arrive as type 136 in receivePokalErgebnis.
		if (W.user.liveType != 2)
			return;
		
		isloading = 1;
		
		LandStruct land = W.getLandStructByID(viewLandNummer);
		int pokal = tabwahl;

		if (pokalstatus == 1 && (tabwahl == 1 || tabwahl == 2))
			pokal = 1;

		Net.getPokalScreen(land.landid.toUpperCase(), pokal,
				pokalnr, chooserunde, 136);
	}
	
	@Override
	public void updateMaintance() {
		
		super.updateMaintance();
		
		// oldjson is cleared on every call, before the guards.
		W.gamevars.oldjson = null;
		
		if (Net.isWaiting())
		       return;
		
		if (isloading == 1)
			return;
		
		if (tabwahl == 0)
			return;
		
		// nur nachladen, wenn keine Spiele da sind oder ein Spiel noch läuft
		boolean draw = false;
		
		// draw ends up true only when games are listed and none has status 4, and then nothing is
		// reloaded. Statuses 3, 3, 4 give false and trigger a reload; 3, 3, 3 give true and skip
		// it; an empty list always reloads.
		if (spiele.size() > 0) {
			
			draw = true;
			
			for (int i = 0; i < spiele.size(); i++) {
			
				PokalspielData data = spiele.get(i);
			
				if (data.status == 4) {
					
					draw = false;
					break;
					
				}
				
			}
		
		}
		
		if (!draw)
		
			loadPokalErgebnis();
	
	}
	
	@Override
	public void updateDirty(int dirty) {
		
		super.updateDirty(dirty);
		
		// On dirty flag 256, every game with status 4 is set to 3, and the screen is redrawn if
		// any changed.
		if (Tools.isDirty(dirty, 256)) {
			
			boolean draw = false;
			
			for (int i = 0; i < spiele.size(); i++) {
			
				PokalspielData data = spiele.get(i);
			
				if (data.status == 4) {
					
					data.status = 3;
					draw = true;
					
				}
				
			}
			
			if (draw) 

				drawAll();
				
		}
	
		
	}

	@Override
	public void updateLive(int dirty) {
		
		super.updateLive(dirty);
		
		// Same guards as updateMaintance, but the live update reloads results without checking
		// game status.
		if (Net.isWaiting())
		       return;
		
		if (isloading == 1)
			return;
		
		if (tabwahl == 0)
			return;
		
		loadPokalErgebnis();
		
	}

	// --------------------------------
	// --- Buttons-OnClick-Listeners ---
	// --------------------------------

	@Override
	public void onClick(View v) {
		
		// Clicks are ignored while a screen is loading or the club popup is open; each view is
		// dispatched by its MyTag.tag1.
		if (W.screenloading)
			return;
		
		if (vpopup != null)
			if (vpopup.isOpen)
				return;
		
		MyTag myTag = (MyTag) v.getTag();
		
		switch (myTag.tag1) {
		
			case CLICK_ANMELDEN:
				
				anmelden();
				break;
			
			case CLICK_POKALPREV:
				
				prev();
				break;
				
			case CLICK_POKALNEXT:
				
				next();
				break;
				
			case CLICK_LANDPREV:
				
				landminus();
				break;
				
			case CLICK_LANDNEXT:
				
				landplus();
				break;
				
			case CLICK_1:
			case CLICK_2:
			case CLICK_3:
				
				tab(myTag.tag1);
				break;
				
			case CLICK_RUNDEPREV:
				
				prevrunde();
				break;
				
			case CLICK_RUNDENEXT:
				
				nextrunde();
				break;
	
		}
		
	}

}
