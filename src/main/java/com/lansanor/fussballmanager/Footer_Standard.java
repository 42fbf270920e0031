/*
 * Bottom tab bar with five image-text tabs that switch the main screen, plus a tutorial mode that
 * hides the tabs and shows either a pulsing hint text or a single continue button. onCreateView
 * wires each tab to onClick and gives it a MyTag index that equals its CLICK_ constant. onClick
 * sets the World menu code and asks World.mainMenu to load the screen, while update colours the
 * chosen tab green and gives it its alternate icon. drawButtons picks the highlighted tab from the
 * World area and menu codes, unless the tutweiter or tuttext flags set by the drawTut methods take
 * priority. onDestroyView nulls gameState, and onClick, drawButtons and the drawTut methods check
 * it before touching views.
 */
package com.lansanor.fussballmanager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.prirafen.common.Footer;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageTextButton;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;

public class Footer_Standard extends Footer implements View.OnClickListener {
	/**
	 * Each value equals the arr index of its tab, because onCreateView stores the loop index as
	 * tag1; for example tab 2 (button_verein) dispatches as CLICK_CLUB.
	 */
	static final int CLICK_SPIELTAG = 0;
	static final int CLICK_LIGA = 1;
	static final int CLICK_CLUB = 2;
	static final int CLICK_STADION = 3;
	static final int CLICK_SHOP = 4;
	/**
	 * The tab loop never produces this value, since it only yields 0 to 4; only drawWeiter puts
	 * this code on button_markt.
	 */
	static final int CLICK_WEITER = 6;

	World gameState;

	MyImageTextButton button_spieltag;
	MyImageTextButton button_liga;
	MyImageTextButton button_verein;
	MyImageTextButton button_stadion;
	MyImageTextButton button_markt;
	/**
	 * Indexed in step with tabTextKeys and the CLICK_ values; onCreateView replaces it, and
	 * onDestroyView sets it to null, which update checks for.
	 */
	MyImageTextButton[] arr = new MyImageTextButton[5];
	
    MyTextButton menuButton;
    
    Animation animationScale;  
	MyFontTextView tutText;

	/**
	 * Tutorial footer state that is kept across drawButtons calls: tutweiter wins over tuttext,
	 * and drawButtons clears both when the tutorial is not active.
	 */
	boolean tuttext;
	boolean tutweiter;
	
	String tabTextKeys[] = { "mfc.tab.spieltag", "mfc.tab.liga", 
			"mfc.tab.club", "mfc.tab.stadion", "mfc.tab.shop" };
	
    /**
     * Last hint text passed to drawTutText; drawButtons draws it again while tuttext is set.
     */
    String footertext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		gameState = World.getInstance();

		View view = inflater.inflate(R.layout.fragment_footer_standard,
				container, false);

        animationScale = AnimationUtils.loadAnimation(gameState.getMainActivity(), R.anim.scale70_infinite);

		button_spieltag = (MyImageTextButton) view.findViewById(R.id.tabmenu_spieltag);
		button_liga = (MyImageTextButton) view.findViewById(R.id.tabmenu_liga);
		button_verein = (MyImageTextButton) view.findViewById(R.id.tabmenu_verein);
		button_stadion = (MyImageTextButton) view.findViewById(R.id.tabmenu_stadion);
        button_markt = (MyImageTextButton) view.findViewById(R.id.tabmenu_markt);

		tutText = (MyFontTextView) view.findViewById(R.id.tabmenu_text);
		// Stays hidden until a tutorial text is drawn.
		tutText.setVisibility(View.INVISIBLE);

		arr = new MyImageTextButton[5];
		arr[0] = button_spieltag;
		arr[1] = button_liga;
		arr[2] = button_verein;
		arr[3] = button_stadion;
		arr[4] = button_markt;
		
		// i runs from 0 to 4 and both picks the label key and becomes the click code, so the order
		// of arr must match tabTextKeys and the CLICK_ values.
		int i = 0;
		for (MyImageTextButton myImageTextButton : arr) {
			myImageTextButton.myFontTextView.setTextColor(getActivity()
					.getResources().getColor(R.color.white));
			myImageTextButton.myFontTextView.setHighlightColor(getActivity()
					.getResources().getColor(R.color.green));
			myImageTextButton.myFontTextView.setText(gameState.languageDict.getText(tabTextKeys[i]));
			myImageTextButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			myImageTextButton.setOnClickListener(this);
			MyTag tag = new MyTag();
			tag.tag1 = i++;
			myImageTextButton.setTag(tag);
		}

		// Applies the highlight or tutorial layout for the current World state before the view is
		// returned.
		drawButtons();

		return view;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored after onDestroyView, while Net reports waiting, while inappActive is
		// set and while a screen is loading.
		if (gameState == null) return;
		if (!clickAllowed()) return;
		if (Net.isWaiting()) return;
		if (gameState.inappActive) return;
		if (gameState.screenloading) return;

		MyTag tag = (MyTag) v.getTag();

		switch (tag.tag1) {
		case CLICK_SPIELTAG:
			// Clicking the tab of the screen already open does nothing; the match day, club and
			// shop tabs compare the menu code, while the league and stadium tabs compare the area
			// code.
			if (gameState.gamevars.aktMenu == 49) return;
			gameState.afterlivegame = false;
			
			// A pending season change takes priority: the flag is used up once and menu 34 loads
			// instead of 49, with no tab highlighted.
			if (gameState.showSaisonwechsel)
			{
				gameState.showSaisonwechsel = false;
				gameState.setAktMenu(34);
				World.mainMenu.loadScreen();
			}
			else
			{
				update(R.id.tabmenu_spieltag);
				gameState.setAktMenu(49);
				World.mainMenu.loadScreen();
			}
			break;

		case CLICK_LIGA:
			if (gameState.gamevars.aktBereich == 2) return;
			
			update(R.id.tabmenu_liga);
            // Jump targets are reset to -1 and 0 before the league screen loads.
            gameState.gamevars.jumpspieltag = -1;
            gameState.gamevars.jumpbegegnung = 0;
			gameState.setAktMenu(35);
			
			// eigene Liga anzeigen
			gameState.user.viewLiganummer = gameState.user.liganummer;
			gameState.user.viewLandid = gameState.user.country;
			
			World.mainMenu.loadScreen();
			break;

		case CLICK_CLUB:
			if (gameState.gamevars.aktMenu == 46) return;
            gameState.gamevars.jumpspieltag = -1;
			update(R.id.tabmenu_verein);
			gameState.setAktMenu(46);
			World.mainMenu.loadScreen();
			break;

		case CLICK_STADION:
			if (gameState.gamevars.aktBereich == 4) return;
			update(R.id.tabmenu_stadion);
			gameState.setAktMenu(48);
            gameState.gamevars.jumpspieltag = -1;
            World.mainMenu.loadScreen();
			break;

		case CLICK_SHOP:
			if (gameState.gamevars.aktMenu == 47) return;
			update(R.id.tabmenu_markt);
            gameState.gamevars.jumpspieltag = -1;
			gameState.setAktMenu(47);
			World.mainMenu.loadScreen();
			break;
		case CLICK_WEITER:
			// Reached only through the tag set in drawWeiter; code 6 goes to the screen callback
			// instead of loading a menu.
			if (screen != null)
				screen.screenChanged(tag.tag1);
			break;
		}
	}

	/**
	 * Makes all five tabs visible, refreshes their labels and marks the tab whose view id equals
	 * menuButtonId with green text and its "2" icon; the rest get white text and their "1" icon.
	 * Passing -1 matches no id, so all tabs show as unselected, which is what drawButtons does for
	 * menu 29.
	 */
	public void update(int menuButtonId) {
		// After onDestroyView arr is null, so nothing is drawn.
		if (arr == null) return;
		for (int i = 0; i < arr.length; i++) {
			MyImageTextButton item = arr[i];
			item.setVisibility(View.VISIBLE);

			// This also restores button_markt's label after drawWeiter replaced it.
			item.myFontTextView.setText(gameState.languageDict.getText(tabTextKeys[i]));

			if (item.getId() == menuButtonId) {
				item.myFontTextView.setTextColor(getActivity().getResources().getColor(R.color.green));
				switch (menuButtonId) {
				case R.id.tabmenu_spieltag:
					item.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_spieltag2));
					break;
				case R.id.tabmenu_liga:
					item.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_liga2));
					break;
				case R.id.tabmenu_verein:
					item.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_verein2));
					break;
				case R.id.tabmenu_stadion:
					item.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_stadion2));
					break;
				case R.id.tabmenu_markt:
					item.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_markt2));
					break;
				}
			} else {
				item.myFontTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
				switch (item.getId()) {
				case R.id.tabmenu_spieltag:
					item.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_spieltag1));
					break;
				case R.id.tabmenu_liga:
					item.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_liga1));
					break;
				case R.id.tabmenu_verein:
					item.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_verein1));
					break;
				case R.id.tabmenu_stadion:
					item.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_stadion1));
					break;
				case R.id.tabmenu_markt:
					item.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_markt1));
					break;
				}
			}
		}
	}

	/**
	 * Turns button_markt into the only visible button, with a finished icon and a continue label,
	 * and retags it CLICK_WEITER so onClick forwards to the screen; the non-tutorial branch of
	 * drawButtons sets CLICK_SHOP back.
	 */
	public void drawWeiter() {
		// INVISIBLE, unlike GONE, keeps each slot's layout space, so button_markt stays in its
		// usual position.
		button_spieltag.setVisibility(View.INVISIBLE);
		button_liga.setVisibility(View.INVISIBLE);
		button_verein.setVisibility(View.INVISIBLE);
		button_stadion.setVisibility(View.INVISIBLE);

		button_markt.setVisibility(View.VISIBLE);
		
		button_markt.imageButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.tabmenu_fertig));
		button_markt.setText(gameState.languageDict.getText("mfc.spieleinstieg.weiter"));
		button_markt.myFontTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
		button_markt.myFontTextView.setHighlightColor(getActivity().getResources().getColor(R.color.green));

		MyTag tag = new MyTag();
		tag.tag1 = CLICK_WEITER;
		button_markt.setTag(tag);

		tutText.setVisibility(View.INVISIBLE);
		tutText.clearAnimation();
	}

	/**
	 * Hides every tab and shows the text in tutText; clearing the animation first makes each call
	 * restart the infinite scale animation from the beginning.
	 */
	public void drawText(String text) {
		button_spieltag.setVisibility(View.INVISIBLE);
		button_liga.setVisibility(View.INVISIBLE);
		button_verein.setVisibility(View.INVISIBLE);
		button_stadion.setVisibility(View.INVISIBLE);
		button_markt.setVisibility(View.INVISIBLE);

		tutText.setVisibility(View.VISIBLE);
		tutText.setText(text);
		tutText.clearAnimation();
		tutText.startAnimation(animationScale);
	}

	@Override
	public void drawButtons() {
		
		// gameState is set in onCreateView before this is called there and is nulled in
		// onDestroyView, so this returns when there are no views.
		if (gameState == null) return;
		if (gameState.gamevars == null) return;

		if (!gameState.tutorial.aktiv) {
			tutweiter = false;
			tuttext = false;
			tutText.setVisibility(View.INVISIBLE);
			tutText.clearAnimation();
		}
		
		// Order of priority: continue button, then hint text, then an empty tutorial footer, then
		// the normal tabs.
		if (tutweiter) {
			drawWeiter();
		} else if (tuttext) {
			drawTutText(footertext);
		} else if (gameState.tutorial.aktiv) {
			button_spieltag.setVisibility(View.INVISIBLE);
			button_liga.setVisibility(View.INVISIBLE);
			button_verein.setVisibility(View.INVISIBLE);
			button_stadion.setVisibility(View.INVISIBLE);
			button_markt.setVisibility(View.INVISIBLE);
		} else {
			// Undoes the retagging of button_markt by drawWeiter, so a shop click loads the shop
			// again.
			MyTag tag = new MyTag();
			tag.tag1 = CLICK_SHOP;
			button_markt.setTag(tag);

			// Maps the area code to the highlighted tab; for example area 0 with menu 46
			// highlights the club tab, and area 0 with any other menu highlights none. Any other
			// area leaves the tabs as they were.
			switch (gameState.gamevars.aktBereich) {

			case 1:
				if (gameState.gamevars.aktMenu == 29)
					update(-1);
				else
					update(R.id.tabmenu_spieltag);
				break;

			case 2:
				update(R.id.tabmenu_liga);
				break;

			case 0:
				if (gameState.gamevars.aktMenu == 46)
					update(R.id.tabmenu_verein);
				else
					update(-1);
				break;

			case 3:
				if (gameState.gamevars.aktMenu == 47)
					update(R.id.tabmenu_markt);
				else
					update(-1);
				break;

			case 4:
				update(R.id.tabmenu_stadion);
				break;

			default:
			}
		}
	}

	/**
	 * Empties the tutorial footer: both flags are cleared and button_markt and the hint text are
	 * hidden, while the other four tabs keep their visibility.
	 */
	@Override
	public void drawTutLeer() {
		super.drawTutLeer();

		// The flags are set even when no views exist, because drawButtons reads them the next time
		// it draws.
		tutweiter = false;
		tuttext = false;
		// nach onDestroyView sind die Views nicht mehr da
		if (gameState != null) {
			button_markt.setVisibility(View.INVISIBLE);
			tutText.clearAnimation();
			tutText.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void drawTutWeiter() {
		super.drawTutWeiter();

		// Set before the view check so that drawButtons shows the continue button again later.
		tutweiter = true;
		tuttext = false;
		// nach onDestroyView sind die Views nicht mehr da
		if (gameState != null) 
			drawWeiter();
	}

	@Override
	public void drawTutText(String text) {
		super.drawTutText(text);
	
		tutweiter = false;
		tuttext = true;
		// Stored so that drawButtons can show the same text again later.
		footertext = text;
		// nach onDestroyView sind die Views nicht mehr da
		if (gameState != null) 
			drawText(footertext);
	}

	/**
	 * Drops the view references; nulling gameState is the signal that onClick, drawButtons and the
	 * drawTut methods test before touching views.
	 */
	@Override
	public void onDestroyView(){
	    super.onDestroyView();
        button_spieltag = null;
        button_liga = null;
        button_verein = null;
        button_stadion = null;
        button_markt = null;
        arr = null;
        menuButton = null;
		gameState = null;
	}

}
