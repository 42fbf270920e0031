/*
 * Shows one league's table, one matchday's matches, a scorer list and a fair-play list as four
 * tabs, each backed by a list filled from a JSON reply. The constructor requests data with callID
 * 18, `updateLive` refreshes with 17 (table tab) or 19 (matches tab), and `receiveData` sends each
 * reply to a parser that rebuilds the lists. `updateAll` then shows the fragment for the current
 * `state`, hides the others and refills that tab's rows. Clicks on tabs and rows all go through
 * `onClick`, which reads a `MyTag` from the view.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLiga0Zeile;
import de.prirafen.common.MyLiga1Zeile;
import de.prirafen.common.MyLiga2Zeile;
import de.prirafen.common.MyLiga3Zeile;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.OnSwipeTouchListener;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.LandStruct;
import de.prirafen.database.LigaData1;
import de.prirafen.database.LigaData2;
import de.prirafen.database.LigaData3;
import de.prirafen.database.LigaData4;

import java.util.ArrayList;

import org.json.JSONObject;

public class LigaUebersicht extends Screen implements View.OnClickListener
{		
	/**
	 * Values stored in each clickable view's `MyTag.tag1`; `onClick` switches on them, and
	 * `CLICK_CLICK1` to `CLICK_CLICK4` map to tabs 0 to 3.
	 */
	static final int CLICK_CLICK1 = 1;
	static final int CLICK_CLICK2 = 2;
	static final int CLICK_CLICK3 = 3;
	static final int CLICK_CLICK4 = 4;
	static final int CLICK_WAPPEN = 5;
	static final int CLICK_STRUKTUR = 6;

	/**
	 * Stays null before `onCreateView` and after `onDestroyView`, so `receiveLigaScreen` checks it
	 * before redrawing.
	 */
	public View rootView = null;

	public int fpcash;
	public int spieltagBeendet;

	Vereinspopup vpopup = null;
	MyImageView bg;

	FragmentManager manager;

	/**
	 * Index of the visible tab: 0 table, 1 matches, 2 scorers, 3 fair play; it also decides which
	 * request `updateLive` sends and how `vereinpressed` reads a row index.
	 */
	int state;
	/**
	 * Set to 1 by `loadSpieltag` while a callID 19 request is pending and cleared by
	 * `receiveSpieltag` or a tab click; `updateLive` sends no new matchday request while it is 1.
	 */
	public int isloading;
	/**
	 * Matchday number sent with every league request.
	 */
	public int aktspieltag;

	public LandStruct currentLand;
	int ligastufe;
	int liganummer;
	/**
	 * Tab shown before the current one; -1 means the fragments' visibility has not been set yet
	 * for this view.
	 */
	public int oldtab;

	/**
	 * Each list is cleared and rebuilt by the receive methods; a row's position is also the `tag2`
	 * index that `vereinpressed` uses to look it up.
	 */
	public ArrayList<LigaData1> datatab;
	public ArrayList<LigaData2> datatore;
	public ArrayList<LigaData3> datafairplay;
	public ArrayList<LigaData4> databegenungen;

	public LigaUebersicht()
	{
		super();
		loading = true;

		state = 0;
		aktspieltag = W.user.aktspieltag;

		currentLand = W.getLandStruct(W.user.viewLandid);
		ligastufe = Tools.getLigastufe(W.user.viewLiganummer);
		liganummer = Tools.getNummerInLigastufe(W.user.viewLiganummer);

		// A nonzero `jumpbegegnung` opens the screen straight on that matchday's matches tab;
		// resetting it to 0 makes the jump happen only once.
		if (W.gamevars.jumpbegegnung == 0)
		{	// springt nicht direkt auf einen spieltag
			aktspieltag = W.user.aktspieltag;
		}
		else
		{	// springt direkt auf die begegnungen eines spieltags
			aktspieltag = W.gamevars.jumpbegegnung;
			W.gamevars.jumpbegegnung = 0;
			state = 1;
		}

		datatab = new ArrayList<LigaData1>();
		datatore = new ArrayList<LigaData2>();
		datafairplay = new ArrayList<LigaData3>();
		databegenungen = new ArrayList<LigaData4>();

		// Called last, so all four lists exist before a reply can be parsed into them.
		loadAll();
	}

	@Override
	public void spezial2(int b)
	{
		super.spezial2(b);

		// Re-requests with callID 18, so the reply goes through the init path again.
		if(b == 1)
		{	// liga daten neu laden
			Net.getLigaScreen(currentLand.landid, W.user.viewLiganummer, aktspieltag, 18);
		}
	}

	void loadAll()
	{
		// The screen is registered before the request is sent, so the reply reaches this screen's
		// `receiveData`.
		Net.registerScreenCallback(this);
		Net.getLigaScreen(currentLand.landid, W.user.viewLiganummer, aktspieltag, 18);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// A freshly inflated view needs all four fragments shown or hidden, which `drawTab` does
		// only when the previous tab is -1.
		oldtab = -1;

		try
		{
			rootView = inflater.inflate(R.layout.fragment_liga, container, false);
			bg = W.makeBackground(rootView, R.id.RelativeLayout1, "background_wiese");

			Button click1 = (Button) rootView.findViewById(R.id.liga_click1);
			MyTag tag1 = new MyTag();
			tag1.tag1 = CLICK_CLICK1;
			click1.setTag(tag1);
			click1.setOnClickListener(this);

			Button click2 = (Button) rootView.findViewById(R.id.liga_click2);
			MyTag tag2 = new MyTag();
			tag2.tag1 = CLICK_CLICK2;
			click2.setTag(tag2);
			click2.setOnClickListener(this);

			Button click3 = (Button) rootView.findViewById(R.id.liga_click3);
			MyTag tag3 = new MyTag();
			tag3.tag1 = CLICK_CLICK3;
			click3.setTag(tag3);
			click3.setOnClickListener(this);

			Button click4 = (Button) rootView.findViewById(R.id.liga_click4);
			MyTag tag4 = new MyTag();
			tag4.tag1 = CLICK_CLICK4;
			click4.setTag(tag4);
			click4.setOnClickListener(this);

			MyImageView struktur  = (MyImageView)rootView.findViewById(R.id.liga_button_struktur);
			MyTag tag6 = new MyTag();
			tag6.tag1 = CLICK_STRUKTUR;
			struktur.setTag(tag6);
			struktur.setOnClickListener(this);

			MyImageView img = (MyImageView)rootView.findViewById(R.id.liga_img_flag);

			// The flag name is the lowercased land id; a name without a digit is loaded with
			// `Tools.getExpansionFile`, a name with a digit from drawable resources, e.g. "DE"
			// gives "flag_de", which is loaded from the expansion file.
			String s = "flag_" + currentLand.landid.toLowerCase();
			Bitmap b;
			if(!s.matches(".*\\d.*"))
			{
				b = Tools.getExpansionFile(s);
			}
			else
			{
				int id = this.getResources().getIdentifier(s, "drawable", W.getMainActivity().getPackageName());
				BitmapDrawable bitmap_drawable = (BitmapDrawable) getResources().getDrawable(id);
				b =  bitmap_drawable.getBitmap();
			}

			img.setImageBitmap(b);

			MyFontTextView ligastufenplatz = (MyFontTextView) rootView.findViewById(R.id.liga_text_ligastufe);
			ligastufenplatz.setText(String.valueOf(ligastufe) + ".");

			MyFontTextView ligaplatz = (MyFontTextView) rootView.findViewById(R.id.liga_text_liganummer);
			ligaplatz.setText(String.valueOf(liganummer));

			// Swipes reuse `onClick` with the views found by these ids, so the action depends on
			// the `MyTag` those views carry.
			rootView.setOnTouchListener(new OnSwipeTouchListener(getActivity())
			{
				public void onSwipeRight()
				{
					View v = rootView.findViewById(R.id.liga1_but_zurueck);
					LigaUebersicht.this.onClick(v);
				}

				public void onSwipeLeft()
				{
					View v = rootView.findViewById(R.id.liga1_but_vor);
					LigaUebersicht.this.onClick(v);
				}

			});

			// From Lollipop on, the child manager is used only if it already holds
			// `liga_fragment0`; otherwise the fragment manager is used, and `manager` is set on
			// both paths before `updateAll`.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				manager = getChildFragmentManager();
				Fragment frag = manager.findFragmentById(R.id.liga_fragment0);
				if (frag == null) manager = getFragmentManager();
			}
			else
			{
				manager = getFragmentManager();
			}

			updateAll();
		}
		catch (Exception e)
		{
			// Any failure is only logged, and `rootView` is returned as it stands.
			Tools.logEx(e);
		}

		return rootView;
	}

	@Override
	public void receiveData(int callID, String code)
	{
		// Cleared for every callID, including unknown ones.
		loading = false;

		// `currentLand` is null after `onDestroyView`, so replies that arrive after that are
		// dropped.
		if(currentLand == null) return;

		switch(callID)
		{
		case 17: //lade refresh der liga daten
			receiveLigaScreen(code);
			break;
		case 18: //lade init der liga daten
			receiveLigaScreenInit(code);
			break;
		case 19: //liga einen spieltag vor und zurücksprung
			receiveSpieltag(code);
			break;
		}
	}

	void receiveLigaScreenInit(String code)
	{
		// On error nothing happens; otherwise the load screen is performed, the lists are parsed
		// and the table tab offset is reset.
		if(!W.errorDetected(code, true, false))
		{
			World.mainMenu.performLoadScreen();
			this.receiveLigaScreen(code);

			W.gamevars.ligaTabOffset = 0;
		}
	}

	void receiveLigaScreen(String code)
	{
		try
		{
			// An error reply returns before any list is cleared, so the previous data stays shown.
			if(W.errorDetected(code, true, false)) return;

			JSONObject json = new JSONObject(code);
			this.fpcash = json.getInt("fpcash");
			this.spieltagBeendet = json.getInt("ende");
			W.tickerLigaID = json.getInt("ligaid");

			// Reads "tz1", "tz2", … until the first missing key, with `platz` set to the key
			// number; the first gap ends the loop, so keys "tz1" and "tz3" give only one row with
			// `platz` 1.
			int i = 1;
			JSONObject sub = null;

			datatab.clear();
			do
			{
				String s1 = "tz" + i;
				if(json.has(s1))
				{
					sub = json.getJSONObject(s1);
					LigaData1 liga = new LigaData1();
					liga.initWithDictionary(sub);
					liga.platz = i;
					datatab.add(liga);
				}
				else sub = null;

				i +=1;
			} while(sub != null);
			
			i = 1;
			sub = null;
			
			// The same numbered-key loop with prefix "t" fills the scorer list.
			datatore.clear();
			do
			{
				String s1 = "t" + i;
				if(json.has(s1))
				{
					sub = json.getJSONObject(s1);
					LigaData2 liga = new LigaData2();
					liga.initWithDictionary(sub);
					liga.platz = i;
					datatore.add(liga);
				}
				else sub = null;

				i +=1;
			} while(sub != null);
				
			i = 1;
			sub = null;
			
			// Prefix "fp" fills the fair-play list, again ranked by key number.
			datafairplay.clear();
			do
			{
				String s1 = "fp" + i;
				if(json.has(s1))
				{
					sub = json.getJSONObject(s1);
					LigaData3 liga = new LigaData3();
					liga.initWithDictionary(sub);
					liga.platz = i;
					datafairplay.add(liga);
				}
				else sub = null;

				i +=1;
			} while(sub != null);
			
			i = 1;
			sub = null;
			
			// Match entries ("spiel" keys) get no `platz`; their order in the list is the key
			// order.
			databegenungen.clear();
			do
			{
				String s1 = "spiel" + i;
				if(json.has(s1))
				{
					sub = json.getJSONObject(s1);
					LigaData4 liga = new LigaData4();
					liga.initWithDictionary(sub);
					databegenungen.add(liga);
				}
				else sub = null;

				i += 1;
			} while(sub != null);
			
			// Without a view the parsed data is kept and only drawn later, when `onCreateView`
			// calls `updateAll`.
			if(rootView != null) updateAll();
		}
		catch (Exception e)
		{
			Tools.logEx(e);
		}
	}

	public void receiveSpieltag(String code)
	{
		// Cleared before the error check, so even a failed reply lets `updateLive` request again.
		isloading = 0;

		try
		{
			if(W.errorDetected(code, true, false)) return;

			JSONObject json = new JSONObject(code);

			// Only the end flag and the matches are replaced; table, scorer and fair-play lists
			// keep their earlier contents.
			spieltagBeendet = json.getInt("ende");

			int i = 1;
			JSONObject sub = null;

			databegenungen.clear();
			do
			{
				String s1 = "spiel" + i;
				if(json.has(s1))
				{
					sub = json.getJSONObject(s1);
					LigaData4 liga = new LigaData4();
					liga.initWithDictionary(sub);
					databegenungen.add(liga);
				}
				else sub = null;

				i +=1;
			} while(sub != null);
			
			updateAll();
		}
		catch (Exception e)
		{
			Tools.logEx(e);
		}
		
	}
	
	public void loadSpieltag()
	{
		// While the network layer is waiting, no request is sent and `isloading` stays as it was.
		if (Net.isWaiting())
            return;

        isloading = 1;
		Net.getLigaScreen2(currentLand.landid, W.user.viewLiganummer, aktspieltag, 19);
	}

	@Override
	public void updateLive(int lastupdate)
	{
		super.updateLive(lastupdate);
		
		// The table tab triggers a full refresh with callID 17; the scorer and fair-play tabs send
		// nothing here.
		if (state == 0) Net.getLigaScreen(currentLand.landid, W.user.viewLiganummer, aktspieltag, 17);

		if (state == 1)
		{
			if (Net.isWaiting())
                return;

			if(isloading == 1)
			{
				return;
			}

			loadSpieltag(); //liga spieltag vor und zuruck sprung
		}
	}

	public void updateAll()
	{
		// `drawTab` gets the previous tab from `oldtab` and the target from `state` before the
		// matching list is rebuilt.
		drawTab(oldtab, state);

		switch(state)
		{
		case 0:
			drawTabelle();
			break;
		case 1:
			drawBegegnungen();
			break;
		case 2:
			drawTore();
			break;
		case 3:
			drawFairplay();
			break;
		}
	}

	private void drawTab(int vorstate, int norstate)
	{
		// Indexed by tab number, so `ji[state]` is the container id of that tab's fragment.
		int[] ji = { R.id.liga_fragment0, R.id.liga_fragment1, R.id.liga_fragment2, R.id.liga_fragment3};

		// First draw: only the fragment for `norstate` is shown and the other three are hidden in
		// one transaction.
		if (vorstate == -1)
		{
			FragmentTransaction trans = manager.beginTransaction();
			for (int i = 0; i < 4; i++)
			{
				Fragment f = (Fragment) manager.findFragmentById(ji[i]);
				if (i == norstate) trans.show(f);
				else trans.hide(f);
			}
			trans.commit();
		}
		else
		{
			// Later draws change visibility only when the tab really changed, swapping just the
			// two fragments involved.
			if (vorstate != norstate)
			{
				Fragment old = (Fragment) manager.findFragmentById(ji[vorstate]);
				Fragment nor = (Fragment) manager.findFragmentById(ji[norstate]);

				FragmentTransaction trans = manager.beginTransaction();

				trans.show(nor);
				trans.hide(old);

				trans.commit();
			}
		}

		// The matches fragment gets this screen as its `lu` and is refreshed on every draw of tab
		// 1.
		if(norstate == 1)
		{
			Liga1 frag = (Liga1) manager.findFragmentById(R.id.liga_fragment1);
			frag.lu = this;
			frag.updateAll();
		}

		// `updateAll` passes `state` as `norstate`, so after this both fields hold the current tab
		// and the next call sees it as the previous one.
		oldtab = state;
		state = norstate;
		MyImageView tab = (MyImageView)rootView.findViewById(R.id.liga_tab0);
		switch(state)
		{
		case 0:
			tab.setImageDrawable(getResources().getDrawable(R.drawable.liga_tab0));
			break;
		case 1:
			tab.setImageDrawable(getResources().getDrawable(R.drawable.liga_tab1));
			break;
		case 2:
			tab.setImageDrawable(getResources().getDrawable(R.drawable.liga_tab2));
			break;
		case 3:
			tab.setImageDrawable(getResources().getDrawable(R.drawable.liga_tab3));
			break;
		}
	}

	void drawTabelle()
	{
		LinearLayout ll  = (LinearLayout)rootView.findViewById(R.id.liga0_ll);
		ll.removeAllViews();

		MyImageView img = (MyImageView)rootView.findViewById(R.id.liga0_pokal);

		// League level 1 shows the champion trophy image; every other level shows the promotion
		// trophy image.
		if (ligastufe == 1)
		{
			img.setImageDrawable(getResources().getDrawable(R.drawable.liga_meisterpokal));
		}
		else
		{
			img.setImageDrawable(getResources().getDrawable(R.drawable.liga_aufsteigerpokal));
		}

		for (int i = 0; i < datatab.size(); i++)
		{
			LigaData1 liga = datatab.get(i);
			// Each row is tagged `CLICK_WAPPEN` with its index; with `state` 0, `vereinpressed`
			// maps that index back to `datatab`.
			MyLiga0Zeile tz = new MyLiga0Zeile(this.getActivity(), i, liga, this);
			ll.addView(tz);

			MyTag tag5 = new MyTag();
			tag5.tag1 = CLICK_WAPPEN;
			tag5.tag2 = i;

			tz.setTag(tag5);
			tz.setOnClickListener(this);
		}
	}

	void drawBegegnungen()
	{
		LinearLayout ll  = (LinearLayout)rootView.findViewById(R.id.liga1_ll);
		ll.removeAllViews();

		for (int i = 0; i < databegenungen.size(); i++)
		{
			LigaData4 liga = databegenungen.get(i);
			MyLiga1Zeile tz = new MyLiga1Zeile(this.getActivity(), i, liga, this);
			// Rows get this screen as `parent` in addition to the constructor argument.
			tz.parent = this;
			ll.addView(tz);
		}
	}

	void drawTore()
	{
		LinearLayout ll  = (LinearLayout)rootView.findViewById(R.id.liga2_ll);
		ll.removeAllViews();

		for (int i = 0; i < datatore.size(); i++)
		{
			LigaData2 liga = datatore.get(i);
			// `i%2` alternates 0 and 1 and `i+1` is the shown rank, e.g. the third row gets 0 and
			// 3; these rows are disabled and carry no tag.
			MyLiga2Zeile tz = new MyLiga2Zeile(this.getActivity(), i%2, i+1, liga, this);
			tz.setEnabled(false);
			ll.addView(tz);
		}
	}

	void drawFairplay()
	{
		LinearLayout ll  = (LinearLayout)rootView.findViewById(R.id.liga3_ll);
		ll.removeAllViews();

		for (int i = 0; i < datafairplay.size(); i++)
		{
			LigaData3 liga = datafairplay.get(i);
			// Same alternation and rank as the scorer rows, but these rows are clickable with
			// their index as `tag2`.
			MyLiga3Zeile tz = new MyLiga3Zeile(this.getActivity(), i%2, i+1, liga, this);
			ll.addView(tz);

			MyTag tag5 = new MyTag();
			tag5.tag1 = CLICK_WAPPEN;
			tag5.tag2 = i;

			tz.setTag(tag5);
			tz.setOnClickListener(this);
		}
	}

	public void wappenpressed(int id)
	{
		// An id of 0 only shows an alert; otherwise a popup opens unless one is already open or a
		// popup is loading.
		if(id == 0)
		{
			W.makeAlertOK("", W.languageDict.getText("CLUBINFO_COMPUTER"), 0);
		}
		else
		{
            if (vpopup != null)
            {
                if (vpopup.isOpen) return;
            }

            if (!W.popuploading)
            {
                vpopup = W.initVereinsPopup(id, R.id.content_popup1, 1);
            }
		}
	}

	public void vereinpressed(int id)
	{
		int computer = 0;
		int vID = 0;
		int ende = 0;

		// The `do … while(false)` block runs once and serves as a block that `break` can leave;
		// `ende` becomes 1 when the index is past the end of the current tab's list.
		if (state == 2) return;		// Tore haben keinen Button und keine Funktion

		do
		{
			if(state == 3)
			{ //fairplaytabelle
				if(id >= datafairplay.size())
				{
					ende = 1;
					break;
				}

				LigaData3 liga = datafairplay.get(id);
				computer = liga.c;
				vID = liga.vereinid;
				break;
			}

			if(state == 0)
			{ //tabelle
				if(id >= datatab.size())
				{
					ende = 1;
					break;
				}

				LigaData1 liga = datatab.get(id);
				computer = liga.c;
				vID = liga.vereinid;
				break;
			}

			if(state == 1)
			{ //spielplan
				if(id >= databegenungen.size())
				{
					ende = 1;
					break;
				}

				LigaData4 liga = databegenungen.get(id);
				// A match with `log` 1 opens its report screen (menu 28) for this matchday; any
				// other value shows an alert, and the method returns in both cases.
				if(liga.log == 1)
				{
					W.gamevars.jumpBericht = aktspieltag;
					W.gamevars.warpokal = false;
					W.setAktMenu(28);
					W.tickerSpielID = liga.spielid;
					World.mainMenu.loadScreen();
				}else
					W.makeAlertOK("", W.languageDict.getText("CLUBINFO_NOGAME"), 0);
				return;
			}
		} while (false);

		// The `c` check comes first; an out-of-range index leaves `computer` at 0, so it falls
		// through to the `ende` check.
		if (computer > 0)
		{
			W.makeAlertOK("", W.languageDict.getText("CLUBINFO_COMPUTER"), 0);
			return;
		}

        if (W.popuploading) return;
        if (ende == 1) return;

		vpopup = W.initVereinsPopup(vID, R.id.content_popup1, 1);
	}
	
	@Override
	public void positiv(int id)
	{
		super.positiv(id);

		// Only ids 10012 and 10004 are forwarded to the club popup.
		switch(id)
		{
		case 10012:
			vpopup.positiv(id);
			break;
		case 10004:
			vpopup.positiv(id);
			break;
		}
	}
	
	@Override
	public boolean checkIsEnde()
	{
		super.checkIsEnde();
		
		// An open popup consumes the back action; otherwise menu 49 is loaded, and `false` is
		// returned in both cases.
		if(vpopup != null && vpopup.isOpen)
		{
			vpopup.checkIsEnde();
			return false;
		}
		
		W.setAktMenu(49);
		World.mainMenu.loadScreen();
		
		return false;
	}
	
	@Override
	public void onClick(View v)
	{
		// No click is handled while a popup is open or a popup or screen is still loading.
		if (vpopup != null)
        {
            if (vpopup.isOpen) return;
        }

        if (W.popuploading) return;
		if (W.screenloading) return;

		int tab = -1;

		MyTag tag = (MyTag)v.getTag();

		switch (tag.tag1)
		{
		case CLICK_CLICK1: tab = 0; W.playButtonSound(SoundPlayer.GeneralButtonSwitch); break;
		case CLICK_CLICK2: tab = 1; W.playButtonSound(SoundPlayer.GeneralButtonSwitch); break;
		case CLICK_CLICK3: tab = 2; W.playButtonSound(SoundPlayer.GeneralButtonSwitch); break;
		case CLICK_CLICK4: tab = 3; W.playButtonSound(SoundPlayer.GeneralButtonSwitch); break;
		case CLICK_WAPPEN:
			this.vereinpressed(tag.tag2);
			break;
		case CLICK_STRUKTUR:
			World.getInstance().setAktMenu(36);
			World.mainMenu.loadScreen();
			break;
		}

		// Row and structure clicks end here; a tab click also clears `isloading` and redraws only
		// if the tab changed.
		if (tab == -1) return;
		isloading = 0;

		if (state == tab) return;
		state = tab;

		updateAll();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Clearing `currentLand` makes `receiveData` ignore replies that arrive later.
		rootView = null;
		currentLand = null;

		if (vpopup != null) vpopup.destroy();
		vpopup = null;

		bg = null;

		// The tab fragments are removed only while the activity has not saved its state and is not
		// destroyed.
		if(!World.mainActivity.stateSaved && !World.mainActivity.isDestroyed())
		{
			// nun Fragments mal loeschen
			if (manager != null)
			{
				Fragment frag_tab0 = manager.findFragmentById(R.id.liga_fragment0);
				Fragment frag_tab1 = manager.findFragmentById(R.id.liga_fragment1);
				Fragment frag_tab2 = manager.findFragmentById(R.id.liga_fragment2);
				Fragment frag_tab3 = manager.findFragmentById(R.id.liga_fragment3);

				FragmentTransaction trans = manager.beginTransaction();

				trans.remove(frag_tab0);
				trans.remove(frag_tab1);
				trans.remove(frag_tab2);
				trans.remove(frag_tab3);

				trans.commit();
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
