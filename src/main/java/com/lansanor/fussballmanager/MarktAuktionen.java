/*
 * Shows the auction market as four tabs (current, bids, watched, sales) that share one list,
 * W.marktList, drawn by a single adapter. A tab switch sends a Net request with a code of 26 to
 * 29, and receiveData routes the reply by that code to the matching parser, which refills the list
 * and redraws the header count. Selecting a list row sends a detail request (39) and then a
 * market-value request (156); only after both replies does the MarktProfil overlay open. The
 * search fragment, the profile and the bid popup are overlays whose hidden flags drive updateTime,
 * back handling and click filtering.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import de.prirafen.common.MyAuktionenAdapter;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.Auktion;
import de.prirafen.database.CSpieler;

import org.json.JSONObject;

/**
 * Registered with Net and the footer in the constructor, so it receives replies and screen changes
 * even while no view exists; the guarded cases in receiveData check for that.
 */
public class MarktAuktionen extends Screen implements View.OnClickListener{


	public ListView listview;
	View rootView;
	MyAuktionenAdapter adapter;

    MarktProfil profil;
    Bietenpopup bieten;
	FragmentManager manager;
    private Animation animationScale;

	MarktSuche suche;
	MyImageView suchbutton;
	MyImageView bg;

	/**
	 * Current tab, 0 to 3, matching the click tags set in onCreateView and the switch cases in
	 * loadTab and drawTab.
	 */
	int wo = 0;
	/**
	 * Set by screenChanged when a fresh search is sent while the profile is open; aktuelleReturn
	 * then closes the profile once the new list has arrived.
	 */
	boolean newfooter = false;
	public MarktAuktionen()
	{

		Net.registerScreenCallback(this);
		W.getFooter().registerScreen(this);
	}

	@Override
	
	public void receiveData(int action, String data)
	{
		// Codes 26 to 29, 39, 121 and 156 match the codes this class passes to Net; the list and
		// transfer cases skip when rootView is null, because they touch views cleared in
		// onDestroyView.
		switch (action) {
            case 31:
                if (suche!=null) {
                    suche.reloadReturn(data);
                }
                break;
            case 39:
            	if (rootView!=null) {
            		 transferReturn(data);
				}
               
                 break;
            case 156:
            	  if (rootView!=null) {
            		  transferReturn2(data);
				}
               

                break;
			case 43:

                if (profil!=null)
                {
                    profil.bietenReturn(data);
                }
                break;
                
			case 95:

                if (profil!=null)
                {
                    profil.meldenReturn(data);
                }
                break;
                
			case 121:

                if (profil!=null && !profil.hidden)
                {
                    profil.refreshReturn(data);
                }
                else
                {
                    refreshReturn(data);
                }
                break;
			// Because of the fall-through, a reply with code 41 reaches both profiltransferReturn
			// and beobachtenReturn.
			case 41:

                if (profil!=null)
                {
                    profil.profiltransferReturn(data);
                }
                // falls through
			case 40:

                if (profil!=null)
                {
                    profil.beobachtenReturn(data);
                }
                break;
			case 42:

                if (profil!=null)
                {
                    profil.deleteReturn(data);
                }
                break;

            case 29:
                if (rootView!=null) {
                    verkaufReturn(data);
                }
                break;

            case 28:
                if (rootView!=null) {
                    beobachteteReturn(data);
                }
                break;

            case 27:
                if (rootView!=null) {
                    geboteReturn(data);
                }
                break;
            case 26:
                if (rootView!=null) {
                    aktuelleReturn(data);
                }
                break;
            default:
                break;
        }

		
	}
	
	
	/**
	 * Applies a single-auction refresh to the matching entry in W.marktList, found by a linear
	 * search on auktionid that stops at the first match.
	 */
	void refreshReturn(String data)
	{

		try 
		{
			if (W.errorDetected(data,false,false))
				{
					return;
				};
			JSONObject object = new JSONObject(data);
			int aid = object.getInt("aid");
			Auktion a = null;
			for (int i=0;i<W.marktList.size();i++)
			{
				Auktion aktuelle = W.marktList.get(i);
				if (aktuelle.auktionid == aid)
				{
					a=aktuelle;
					break;
				}
			}
			if (a!=null)
			{
				int status=object.getInt("status");
				// Status 0 marks the auction ended and, since 0 also passes the next test, still
				// copies the final bid, bidder and end time; a negative status leaves the entry
				// unchanged, but the list is still redrawn.
				if(status == 0)
				{
					a.zuende =1;
				}
				if (status >= 0)
				{
					a.gebot=object.getInt("gebot");
					a.bietername =object.getString("bieter"); 
					a.ende = object.getLong("ende");
				}
				updateTexte();
			}
		} 
		catch (Exception e) 
		{
			Tools.logEx(e);
		}
	
    }

    /**
     * Called once per tick; when the profile is open, only the profile is updated and the list
     * countdown pauses.
     */
    public void updateTime()
	{

    
		super.updateTime();
		if (!profil.hidden)
		{
			profil.updateTime();
			return;
		}
		
		boolean waiting = Net.isWaiting();
		
		for (int i=0;i<W.marktList.size();i++)
		{
			Auktion a = W.marktList.get(i);

			// Counts ende down to 0 and no further, so an entry that reaches 0 while Net is
			// waiting keeps 0 and is refreshed on the first tick that is not waiting; for example
			// ende=1 becomes 0 and triggers request 121 for that auction.
			if (a.ende >=1)
			{
				a.ende=a.ende-1;
			}
			
			if (!waiting && a.ende == 0)
			{
				if ( a.zuende == 0)
				{
					Net.refreshAuktion(a.auktionid,121);
				}
			}
		}
		// The redraw is skipped while the search overlay is open or a request is pending; the
		// countdown above has already advanced either way.
		if (!suche.hidden)
		{
			return;
		}
		if (waiting)
		{
			return;
		}
		updateTexte();
		
		
	}

	void updateTexte()
	{
		adapter.notifyDataSetChanged();
	}


	/**
	 * Second step of opening a profile: the market value from the code-156 reply is added, and
	 * only then is the profile slid in.
	 */
	void transferReturn2(String data)
	{
		if (!W.errorDetected(data,true,false))
			{

                JSONObject object;
                try {
                    object = new JSONObject(data);
                    // The value is read as an int and widened to long for addMarktwert.
                    long mw = object.getInt("mw");

                    profil.addMarktwert(mw);
                    showProfil(true);
                }
                catch (Exception e)
                {
                    Tools.logEx(e);
                }

            }
	}
	/**
	 * First step of opening a profile: the auction from key "A" goes into profil together with its
	 * watch flag, and a CSpieler built from it is sent to request the market value with code 156.
	 */
	void transferReturn (String data)
	{
		if (W.errorDetected(data,true,false))
			{
				return;
			}
		
			try {
				JSONObject object = new JSONObject(data);
				int beobachten = object.getInt("beobachten");
               
				// Without an "A" key, nothing is added and no second request goes out, so the
				// profile stays closed.
				if (object.has("A"))
				{

                    JSONObject ao=object.getJSONObject("A");
					Auktion a = new Auktion();
                    a.initWithDictionary(ao);

                    profil.addAuktion(a);
                    profil.wirdBeobachtet = beobachten;
                    CSpieler spb = new CSpieler();
                    spb.initWithAuktion(a);

	                Net.getMarktwert(spb,156);
				} 
			} 
			catch (Exception e) 
			{
				Tools.logEx(e);
			} 
	
			
	}

	/**
	 * Parses the current-auctions tab; the search overlay is closed first so the list is visible
	 * when the results land.
	 */
	void aktuelleReturn(String data)
	{
        backfromSuche();
		if (!W.errorDetected(data,true,false))
		{

			try {
				JSONObject object = new JSONObject(data);
				// The list is cleared before parsing, so a parse error part-way leaves only the
				// entries read so far; the redraw below runs even when the error check fails.
				W.marktList.clear();
				JSONObject a = null;
				int i=0;
				// Reads keys A0, A1, … and stops at the first missing index; with A0, A1 and A3
				// present, only two entries are loaded.
				do 
				{
					String ia = "A"+i;
					if (object.has(ia))
					{
						a=object.getJSONObject(ia);
						Auktion spieler = new Auktion();
                        spieler.initWithDictionary(a);

                        W.marktList.add(spieler);
					}
					else 
					{
						a = null;
					}
					i=i+1;
				} while (a != null);
			}
			catch (Exception e) 
			{
				Tools.logEx(e);
			} 

		}
		drawTransferScreen();
		// Completes the search started from screenChanged: the profile closes only after the new
		// results are drawn.
		if (newfooter)
		{
			newfooter=false;
			showProfil(false);
		}
	}


	/**
	 * Same parse as aktuelleReturn but for the bids tab; it does not check newfooter.
	 */
	void geboteReturn (String data)
	{
        backfromSuche();
		if (!W.errorDetected(data,true,false))
		{

			try {
				JSONObject object = new JSONObject(data);
				W.marktList.clear();
				JSONObject a = null;
				int i=0;
				do 
				{
					String ia = "A"+i;
					if (object.has(ia))
					{
						a=object.getJSONObject(ia);
                        Auktion spieler = new Auktion();
                        spieler.initWithDictionary(a);

                        W.marktList.add(spieler);
					}
					else 
					{
						a = null;
					}
					i=i+1;
				} while (a != null);
			}
			catch (Exception e) 
			{
				Tools.logEx(e);
			}

		}

		drawGebote();

	}

	void beobachteteReturn (String data)
	{
        backfromSuche();
		if (!W.errorDetected(data,true,false))
		{

			try {
				JSONObject object = new JSONObject(data);
				W.marktList.clear();
				JSONObject a = null;
				int i=0;
				do 
				{
					String ia = "A"+i;
					if (object.has(ia))
					{
						a=object.getJSONObject(ia);

                        Auktion spieler = new Auktion();
                        spieler.initWithDictionary(a);

                        W.marktList.add(spieler);
					}
					else 
					{
						a = null;
					}
					i=i+1;
				} while (a != null);
			}
			catch (Exception e) 
			{
				Tools.logEx(e);
			}

		}

		drawBeobachtungen();

	}

	void verkaufReturn (String data)
	{
        backfromSuche();
		if (!W.errorDetected(data,true,false))
		{

			try {
				JSONObject object = new JSONObject(data);
				W.marktList.clear();
				JSONObject a = null;
				int i=0;
				do 
				{
					String ia = "A"+i;
					if (object.has(ia))
					{
						a=object.getJSONObject(ia);

                        Auktion spieler = new Auktion();
                        spieler.initWithDictionary(a);

                        W.marktList.add(spieler);
					}
					else 
					{
						a = null;
					}
					i=i+1;
				} while (a != null);
			}
			catch (Exception e) 
			{
				Tools.logEx(e);
			}

		}

		drawVerkaeufe();

	}

    /**
     * Does nothing unless the search is open; it then restores the list at the top, hides the
     * search, and shows the search button only on tab 0.
     */
    void backfromSuche()
    {
        if (!suche.hidden)
        {
            listview.setVisibility(View.VISIBLE);
            listview.setSelection(0);
            showSuchen(false);
            if (wo==0)
            {
                suchbutton.setVisibility(View.VISIBLE);
            }
            else
            {
                suchbutton.setVisibility(View.INVISIBLE);
            }
            drawTransferScreen();
        }
    }

	/**
	 * The four draw methods differ only in the label key; each writes W.marktList.size() as the
	 * count and redraws the adapter.
	 */
	void drawTransferScreen()
	{

		MyFontTextView t = (MyFontTextView) rootView.findViewById(R.id.auktionen_text_info_fix);
		t.setText(W.languageDict.getText("mfc.markt.gefunden"));
		t = (MyFontTextView) rootView.findViewById(R.id.auktionen_text_info_val);
		int anzahl = W.marktList.size();
		t.setText(String.format("%d", anzahl));
		adapter.notifyDataSetChanged();

	}

	void drawGebote()
	{

		MyFontTextView t = (MyFontTextView) rootView.findViewById(R.id.auktionen_text_info_fix);
		t.setText(W.languageDict.getText("mfc.markt.geboteanz"));
		t = (MyFontTextView) rootView.findViewById(R.id.auktionen_text_info_val);
		int anzahl = W.marktList.size();
		t.setText(String.format("%d", anzahl));
		adapter.notifyDataSetChanged();

	}

	void drawBeobachtungen()
	{

		MyFontTextView t = (MyFontTextView) rootView.findViewById(R.id.auktionen_text_info_fix);
		t.setText(W.languageDict.getText("mfc.markt.beobachtenanz"));
		t = (MyFontTextView) rootView.findViewById(R.id.auktionen_text_info_val);
		int anzahl = W.marktList.size();
		t.setText(String.format("%d", anzahl));
		adapter.notifyDataSetChanged();

	}

	void drawVerkaeufe()
	{

		MyFontTextView t = (MyFontTextView) rootView.findViewById(R.id.auktionen_text_info_fix);
		t.setText(W.languageDict.getText("mfc.markt.verkaufanz"));
		t = (MyFontTextView) rootView.findViewById(R.id.auktionen_text_info_val);
		int anzahl = W.marktList.size();
		t.setText(String.format("%d", anzahl));
		adapter.notifyDataSetChanged();

	}

	/**
	 * Maps tab 0 to 3 onto requests with codes 26 to 29; tab 0 sends sucheAuktionen instead of the
	 * plain list when W.user.suche_user is set.
	 */
	void loadTab()
	{

		switch (wo) {
		case 0:
			{
				if (!W.user.suche_user)
				{
					Net.getAktuelleAuktionen(26);
				}
				else
				{
					Net.sucheAuktionen(26);
				}
			}
			break;
		case 1:
			Net.getGeboteAuktionen(27);
			break;
		case 2:
			Net.getBeobachteteAuktionen(28);
			break;
		case 3:
			Net.getVerkaufAuktionen(29);
			break;

		default:
			break;
		}
	}

	/**
	 * The search button exists only for tab 0; the other tabs hide it and stop its scale
	 * animation. Every call ends in loadTab, so each tab draw also sends a request.
	 */
	void drawTab()
	{
		MyImageView iv = (MyImageView) rootView.findViewById(R.id.auktionen_tab);
		switch (wo) {
		case 0:
			suchbutton.setVisibility(View.VISIBLE);
			iv.setImageDrawable(getResources().getDrawable(R.drawable.transfermarkt_tabmenu1));
			break;
		case 1:
			suchbutton.setVisibility(View.INVISIBLE);
			iv.setImageDrawable(getResources().getDrawable(R.drawable.transfermarkt_tabmenu2));
			suchbutton.clearAnimation();
            animationScale.cancel();
            animationScale.reset();
			break;
		case 2:
			suchbutton.setVisibility(View.INVISIBLE);
			iv.setImageDrawable(getResources().getDrawable(R.drawable.transfermarkt_tabmenu3));
			suchbutton.clearAnimation();
			animationScale.cancel();
			animationScale.reset();
			break;
		case 3:
			suchbutton.setVisibility(View.INVISIBLE);
			iv.setImageDrawable(getResources().getDrawable(R.drawable.transfermarkt_tabmenu4));
			suchbutton.clearAnimation();
            animationScale.cancel();
            animationScale.reset();
			break;

		default:
			break;
		}
		loadTab();

	}
	
	/**
	 * Builds the view and creates fresh profile and bid-popup instances each time, linked through
	 * their parent fields and the popup field.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);


		try {
			rootView = inflater.inflate(R.layout.fragment_auktionen, container, false);
			bg = W.makeBackground(rootView, R.id.RelativeLayout1, "background_wiese");
		} catch (Exception e) 
		{
			
			Tools.logEx(e);
		
		}

		MyImageView b=(MyImageView) rootView.findViewById(R.id.auktionen_click1);
		b.setSound(SoundPlayer.GeneralButtonSwitch);
		b.setOnClickListener(this);
		// Tags 0 to 3 select tabs and tag 4 opens the search; onClick casts these tags to Integer.
		b.setTag(0);
		b=(MyImageView) rootView.findViewById(R.id.auktionen_click2);
		b.setSound(SoundPlayer.GeneralButtonSwitch);		
		b.setOnClickListener(this);
		b.setTag(1);
		b=(MyImageView) rootView.findViewById(R.id.auktionen_click3);
		b.setSound(SoundPlayer.GeneralButtonSwitch);		
		b.setOnClickListener(this);
		b.setTag(2);
		b=(MyImageView) rootView.findViewById(R.id.auktionen_click4);
		b.setSound(SoundPlayer.GeneralButtonSwitch);		
		b.setOnClickListener(this);
		b.setTag(3);
		suchbutton = (MyImageView) rootView.findViewById(R.id.auktionen_but_suchen);
		suchbutton.setOnClickListener(this);
		suchbutton.setTag(4);
		
		listview = (ListView)rootView.findViewById(R.id.auktionen_listview);
        adapter = new MyAuktionenAdapter(getActivity(), R.layout.my_auktionen_zeile, W.marktList);
		listview.setAdapter(adapter);
		listview.setFocusable(false);
		
		// suche

		if (Build.VERSION.SDK_INT >= 21)
		{
			// From API 21 the search fragment is first looked up in the child manager, and the
			// activity's manager is used if it is not found there; showSuchen and onDestroyView
			// use the same manager.
			manager = getChildFragmentManager();
			suche = (MarktSuche)manager.findFragmentById(R.id.auktionen_fragment_suchen);
			if (suche == null)
			{
				manager = getFragmentManager();
			}
		}
		else
		{
			manager = getFragmentManager();
		}
		suche = (MarktSuche)manager.findFragmentById(R.id.auktionen_fragment_suchen);

		profil = new MarktProfil();
		bieten = new Bietenpopup();

		profil.parent = this;
		bieten.parent = profil;

		this.profil.popup = bieten;

		// All three overlays start hidden, which sets their hidden flags before updateTime,
		// checkIsEnde or onClick read them.
		showSuchen(false);
		showProfil(false);
		showBieten(false);

        // Must be loaded before drawTab, which cancels this animation on tabs 1 to 3.
        animationScale = AnimationUtils.loadAnimation(getActivity(), R.anim.scale80_infinite);
		drawTab();
		drawTransferScreen();
		return rootView;
	}

	@Override public void onDestroy()
	{

		super.onDestroy();
	}
	
	/**
	 * Switches the header to search mode with a blank count and hides the search button before
	 * showing the search overlay.
	 */
	void suchen()
	{

        suche.updateTreffer();

		MyFontTextView t = (MyFontTextView) rootView.findViewById(R.id.auktionen_text_info_fix);
		t.setText(W.languageDict.getText("mfc.markt.suchpos"));
		t = (MyFontTextView) rootView.findViewById(R.id.auktionen_text_info_val);
		t.setText(" ");
        suchbutton.setVisibility(View.INVISIBLE);
		suchbutton.clearAnimation();
        animationScale.cancel();
        animationScale.reset();
        showSuchen(true);
	}
	
	public void showSuchen(boolean sichtbar)
	{

		// Committing a fragment transaction after the activity state is saved throws
		// IllegalStateException, so the call is skipped and the hidden flag stays unchanged.
		if (World.mainActivity.stateSaved)
		{
			return;
		}
		FragmentTransaction ft = manager.beginTransaction();
		android.app.Fragment suchen = manager.findFragmentById(R.id.auktionen_fragment_suchen);
		
		if (sichtbar)
		{
			ft.show(suchen);
			suche.hidden = false;
		}
		else 
		{
			suche.hidden = true;
			ft.hide(suchen);
		}
		ft.commit();
		
	}

	/**
	 * The bid popup is added to and removed from content_popup1, the same container as the
	 * profile, using the activity's fragment manager.
	 */
	public void showBieten(boolean sichtbar)
	{

		if (World.mainActivity.stateSaved)
		{
			return;
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (sichtbar)
		{
			ft.add(R.id.content_popup1,bieten);
			bieten.hidden = false;
        }
		else
		{

			bieten.hidden = true;
			ft.remove(bieten);
		}
		ft.commit();
	}
	
	/**
	 * Returns early when the profile is already in the requested state, so the footer is switched
	 * only on a real change.
	 */
	public void showProfil(boolean sichtbar)
	{


		if (World.mainActivity.stateSaved)
		{
			return;
		}
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft;
		
		if (sichtbar)
		{
			if (profil.hidden)
			{
				ft =fm.beginTransaction();
				ft.setCustomAnimations (R.animator.oa_slide_in_right, R.animator.oa_slide_out_left,R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);

				ft.add(R.id.content_popup1,profil);
				W.showFragment(R.id.content_popup1);

				profil.hidden = false;
			}
			else
			{
				return;
			}
		}
		else
		{
			if (!profil.hidden)
			{
				ft =fm.beginTransaction();
				ft.setCustomAnimations (R.animator.oa_slide_in_right, R.animator.oa_slide_out_left,R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);
				ft.remove(profil);
				W.hideFragment(R.id.content_popup1);
				W.showFragment(R.id.content_screen);
				profil.hidden = true;
			}
			else
			{
				return;
			}
		}
		ft.commit();
		// menu 
		
		ft = fm.beginTransaction();

		if (sichtbar)
		{

			W.newFooter=10;
			World.mainMenu.changeFooter(ft, -1);
		}
		else
		{
			W.newFooter=0;
			World.mainMenu.changeFooter(ft, -1);
		}
		ft.commit();
		
	}
	
	/**
	 * On screen 0 with the profile open, the bid popup is closed first if it is open; otherwise a
	 * saved search on tab 0 is re-sent and the profile closes when its results arrive, while any
	 * other case reloads the tab and closes the profile at once.
	 */
	@Override
	public void screenChanged(int screen) {
		super.screenChanged(screen);
		
		
		if (Net.isWaiting())
			{
				return;
			}
			if (screen == 0)
			{
				if (!profil.hidden)
				{
					if (!bieten.hidden)
					{
						showBieten(false);
					}
					else
					{
						if (W.user.suche_user && wo==0)
						{
							Net.sucheAuktionen(26);
							newfooter = true;
						}
						else
						{
							drawTab();
							showProfil(false);
						}
					}
				}
			
			}
	
	}
	
	/**
	 * A row click requests the transfer details for view.tag2; the reply with code 39 goes to
	 * transferReturn.
	 */
	@Override
	public void listenClick(MyTag view)
	{
		super.listenClick(view);
		if (Net.isWaiting())
		{
			return;
		}
		
		
		Net.getTransferSpieler(view.tag2, 39);
	}
	
	/**
	 * Back handling: with no overlay open it loads menu 47; otherwise the bid popup closes on its
	 * own, or else the search and the profile both close. It always returns false.
	 */
	@Override
	public boolean checkIsEnde() {

		if (suche.hidden && bieten.hidden && profil.hidden)
		{
			W.setAktMenu(47);
			World.mainMenu.loadScreen();
			return false;

		}
		if (!bieten.hidden)
		{
			showBieten(false);
			return false;
		}
		
		if (!suche.hidden)
		{
			backfromSuche();
		}
		if (!profil.hidden)
		{
			showProfil(false);
		}
		
		return false;
	}

	@Override public void onDestroyView()
	{

    
		super.onDestroyView();
		// Overlays are closed and the search fragment removed only while transactions are still
		// allowed; the references are cleared in every case.
		if (!World.mainActivity.stateSaved && !World.mainActivity.isDestroyed())
		{
			if (!bieten.hidden)
			{
				showBieten(false);
			}
			if (!profil.hidden)
			{
				showProfil(false);
			}
			Fragment suchen = manager.findFragmentById(R.id.auktionen_fragment_suchen);

			FragmentTransaction ft = manager.beginTransaction();
			ft.remove(suchen);
			ft.commit();
		}
		rootView = null;
		bg = null;
		listview=null;
		adapter.destroy();
		adapter = null;
		suche = null;
		profil = null;
		bieten = null;
		suchbutton = null;
        animationScale = null;
	}
	
	/**
	 * Reloads when Tools.isDirty reports flag 8 in dirty.
	 */
	@Override public void updateDirty( int dirty)
	{
		super.updateDirty(dirty);

		if (Tools.isDirty(dirty,8))
		{
			reload();
		}
	}
	
	public void enterBackground()
	{
		super.enterBackground();
		if (!bieten.hidden)
		{
			bieten.enterBackground();
		}
		if (!suche.hidden)
		{
			suche.enterBackground();
		}
	}
	
	/**
	 * Only tab 0 is reloaded, and never while a request is pending; other tabs are left as they
	 * are.
	 */
	void reload()
	{
		if (Net.isWaiting())
		{
			return;
		}
		switch (wo) {
		case 0:
			{
				if (!W.user.suche_user)
				{
					Net.getAktuelleAuktionen(26);
				}
				else
				{
					Net.sucheAuktionen(26);
				}
			}
			break;


		default:
			return;

		}

    }
	
	
	@Override
	public void onClick(View v) {

		if (W.screenloading)
		{
			return;
		}
		
		// The tag is read before the waiting check; a view without an Integer tag would fail at
		// this cast.
		int tag = (Integer) v.getTag();

		if (Net.isWaiting())
		{
			return;
		}

		// verhindere onKlick im hintergrund bei suchen offen
		if (tag != 4)
		{
			if (!suche.hidden)
			{
				if (suche.keyboardOpen())return;
			}
		}
		
		
		switch (tag) {
		case 4:
            suchen();
            break;

		default:
        {
            // Clicking the tab that is already shown does nothing; any other tab updates wo and
            // drawTab sends the request for it.
            if (tag == wo)
            {
                return;
            }
            wo = tag;
            drawTab();
            break;
        }
		}

	}

}
