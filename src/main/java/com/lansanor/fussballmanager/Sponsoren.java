/*
 * Fragment screen that lists up to three sponsor contract offers from the server, lets the player
 * pay to renegotiate for new offers, and signs a chosen contract after a confirmation.
 * Construction sends request 54. receiveData routes each reply by its request code to a parser,
 * which refills the sponsoren list and redraws through updateAll. After a renegotiation, buystate
 * steps from 1 to 3 through repeated runs of animationWait, so the rows appear one by one before
 * the button pulses again. Drawing needs rootView; replies that arrive without it are only parsed.
 */
package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MySponsorenZeile;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.SpieltagEreignis;
import de.prirafen.database.Sponsor;

import java.util.ArrayList;

import org.json.JSONObject;

public class Sponsoren extends Screen implements View.OnClickListener {
	
	// vars
	ArrayList<Sponsor> sponsoren;
	
	// ui 
	MyImageView bg;
	View rootView = null;
	private Animation animationScale,animationWait;
	
	// 0 - keins
	// 1 - 1 aktiv
	// 2 - 2 aktiv
	// 3 - 3 aktiv
	// 4 - verträge bezahlt
	int buystate;
	
	// zeilen
	MySponsorenZeile [] zeilen = new MySponsorenZeile [3];
	/**
	 * Cost of renegotiating, read from "preis" in every successful sponsor reply. It is shown next
	 * to the premium info and in the floating cost animation.
	 */
	int reloadpreis;
	/**
	 * Set only by reloadReturn, so sponsorReturn plays the cost animation for a renegotiation
	 * reply and not for the initial load. sponsorReturn clears it again on every path.
	 */
	boolean doneReload;
	
	// consts
	final static int CLICK_NEU = 1;
	/**
	 * These values are stored in MyTag.tag1 of a clicked view, so onClick can tell the renegotiate
	 * button from a row's sign button.
	 */
	final static int CLICK_UNTERSCHREIBEN = 2;
	
	public Sponsoren() {
		super();
		Net.registerScreenCallback(this);
		// Starting at 3 shows every available row at once with the renegotiate button ready, with
		// no reveal sequence.
		buystate = 3;
		doneReload = false;
		sponsoren = new ArrayList<Sponsor>();
		loading = true;
		Net.registerScreenCallback(this);
		// The reply arrives in receiveData under request code 54, possibly before onCreateView has
		// built rootView.
		Net.getSponsor(54);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        
        // load animations
        animationScale = AnimationUtils.loadAnimation(getActivity(), R.anim.scale80_infinite);
        animationWait = AnimationUtils.loadAnimation(getActivity(), R.anim.waitani);
        // Each end of the wait animation advances buystate and redraws, which drives the
        // row-by-row reveal.
        animationWait.setAnimationListener(endani);
        
        // inflate
        rootView = inflater.inflate(R.layout.fragment_sponsoren, container, false);
        bg = W.makeBackground(rootView, R.id.RelativeLayout1, "background_wiese");
        
        // vertrag
        Bitmap vertrag = Tools.getExpansionFile("sponsoren_vertrag");
        MyImageView vertragimg = (MyImageView) rootView.findViewById(R.id.sponsoren_img_vertrag);
        vertragimg.setImageBitmap(vertrag);
        
        // texts
        MyFontTextView t = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_premium_fix);
        t.setText(W.languageDict.getText("mfc.sponsor.neu"));
        t = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_verhandeln_anim);
        t.setVisibility(View.INVISIBLE);
        t.setOutline(getResources().getColor(R.color.black));
        t.setTextColor(getResources().getColor(R.color.white));
        
        
        // buttons
        MyImageView but = (MyImageView) rootView.findViewById(R.id.sponsoren_but_verhandeln);
        but.setSound(SoundPlayer.GeneralButtonPremium);
        MyTag my = new MyTag();
        my.tag1 = CLICK_NEU;
        but.setTag(my);
        but.setOnClickListener(this);
        
        // zeilen
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.sponsoren_ll);
        // Rows are rebuilt on each view creation, so zeilen always refers to the three rows in the
        // current layout.
        ll.removeAllViews();
        for(int a=0;a<3;a++) {
        	zeilen[a] = new MySponsorenZeile(getActivity());
        	ll.addView(zeilen[a]);
        }
        
        // draw
        updateAll();
        
        // return view to Android
        return rootView;
    }

	@Override
	public void receiveData(int requestCode,final String son) {
		super.receiveData(requestCode, son);
		
		// Request codes pair each reply with the call that sent it: 54 from the constructor and
		// spezial2, 31 from neuverhandeln, 56 from positiv, and 72 from signReturn.
		switch(requestCode) {
		case 54:
			sponsorReturnInit(son);
			break;
		case 31:
			reloadReturn(son);
			break;
		case 56:
			signReturn(son);
			break;
		case 72:
			ignoreReturn();
			break;
		}
	}

	void ignoreReturn() {
		
	}
	
	void sponsorReturnInit(final String son) {
		if(W.errorDetected(son, true, true)==true) return;
		sponsorReturn(son);
		// Only the initial load triggers performLoadScreen; an error reply returns before it.
		World.mainMenu.performLoadScreen();
	}
	
	void signReturn(final String son) {
		if(W.errorDetected(son, true,false)==true) return;

		try {
			JSONObject js = new JSONObject(son);
			
			// init
			sponsoren.clear();
			String nr;
			Sponsor ez;
			JSONObject jobj;
			
			// read neues contract
			nr = "Vertrag0";
			// After signing, only Vertrag0 is read, so the list holds at most one entry and
			// drawScreen switches to its single-contract layout.
			if(js.has(nr)==true) {
				jobj = js.getJSONObject(nr);
				ez = new Sponsor();
				ez.initWithDirectory(jobj);
				sponsoren.add(ez);
			}
			
			updateAll();
			
			// Only the first event of type 27 is dismissed, through request 72, whose reply is
			// ignored.
			for(int a=0;a<W.ereignisse.size();a++) {
				SpieltagEreignis se = W.ereignisse.get(a);
				if(se.ereignis==27) {
					Net.ignoreEreignis((int) se.ID, 72);
					return;
				}
			}
			
		}catch(Exception ea) {
			Tools.logEx(ea);
		}
		
	}
	
	@Override
	public void spezial2(int a) {
		super.spezial2(a);
		if(a==1) {
			Net.getSponsor(54);
		}
	}
	
	void sponsorReturn(final String son) {
		// A failed reply resets buystate to 3. Without this, a renegotiation that set it to 1
		// would block neuverhandeln, which needs 3.
		if(W.errorDetected(son, true,false)==true) { buystate=3;doneReload = false; return; }
		
		try {
			JSONObject js = new JSONObject(son);
			
			int goldi = js.getInt("credits");
			W.setCredits(goldi);
			reloadpreis = js.getInt("preis");
			
			sponsoren.clear();
			String nr;
			Sponsor ez;
			JSONObject jobj;
			
			// Contracts come from consecutive keys Vertrag0, Vertrag1 and so on. The loop stops at
			// the first missing key, so a gap drops every later contract.
			for(int a=0;true;a++) {
				nr = "Vertrag" + a;
				jobj = null;
				if(js.has(nr)==true) {
					jobj = js.getJSONObject(nr);
				} else break;
				
				ez = new Sponsor();
				ez.initWithDirectory(jobj);
				sponsoren.add(ez);
			}
			
			// Without a view, the data is stored but not drawn.
			if(rootView!=null) {
				updateAll();
				if(doneReload==true) makeAni();
			}
		}catch(Exception ex) {
			Tools.logEx(ex);
		}
		
		doneReload = false;
	}
	
	
	
	void makeAni() {
		MyFontTextView t = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_verhandeln_anim);
		t.setVisibility(View.INVISIBLE);
		
		// With reloadpreis 20 this shows "-20" followed by the currency name.
		String text = String.format("-%d %s", reloadpreis, W.languageDict.getText("mfc.currname"));
		t.setOutline(getResources().getColor(R.color.black));
		t.setText(text);
		
		
		TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, Tools.dp2px(-50));
		anim1.setDuration(2000);
		anim1.setInterpolator(new LinearInterpolator());
		anim1.setRepeatCount(0);
		
		
		AlphaAnimation anim2 = new AlphaAnimation(1f, 0f);
		anim2.setDuration(2000);
		
		// With false, each child keeps its own interpolator, so the rise stays linear. Both
		// children last 2000 ms, so the text drifts up 50 dp while it fades out.
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(anim1);
		as.addAnimation(anim2);
		
		t.startAnimation(as);
	}
	
	void updateAll() {
		drawScreen();
	}
	
	void drawScreen() {
		// One contract means the signed one. Zero or several use the offer layout, where zero
		// shows the count 0 and no rows.
		int anz = sponsoren.size();
		MyFontTextView t2 = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_angeboteanz);

		if(anz==1) {
			// 1 angebot
			t2.setVisibility(View.INVISIBLE);
			t2 = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_angebote);
			t2.setText(W.languageDict.getText("mfc.sponsor.aktueller"));
			
			drawVertrag(0, true);
			drawVertrag(1, false);
			drawVertrag(2, false);
			
			// button weg
			MyImageView but = (MyImageView) rootView.findViewById(R.id.sponsoren_but_verhandeln);
			but.clearAnimation();
			but.setVisibility(View.INVISIBLE);
			
			// part 2
			MyImageView img = (MyImageView) rootView.findViewById(R.id.sponsoren_img_premiuminfo);
			img.setVisibility(View.INVISIBLE);
			MyFontTextView t = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_premium_val);
			t.setVisibility(View.INVISIBLE);
			t = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_premium_fix);
			t.setVisibility(View.INVISIBLE);
			
		} else {
			// mehrere
			
			// prüfen ob eins auf 
			boolean loss = false;
			for(int a=0;a<sponsoren.size();a++) {
				Sponsor s = sponsoren.get(a);
				// Any contract with ziel 4 replaces the offer count with an info text; drawVertrag
				// never shows such a row.
				if(s.ziel==4) {
					loss = true;
				}
			}
			
			// text
			t2 = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_angebote);
			if(loss==false) { // lossprüfen drin
				t2.setText(W.languageDict.getText("mfc.sponsor.angebote"));
				t2 = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_angeboteanz);
				String s = String.format("%d",anz);
				t2.setText(s);
				t2.setVisibility(View.VISIBLE);
			} else {
				t2.setText(W.languageDict.getText("mfc.info1"));
				t2 = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_angeboteanz);
				t2.setVisibility(View.INVISIBLE);
			}
			
			// verträgedraw
			if(buystate>=1 && anz>=1) drawVertrag(0, true);
			else drawVertrag(0, false);
			// Row i appears only once buystate has reached i+1 and at least i+1 contracts exist.
			// For example, buystate 2 with three offers shows rows 0 and 1.
			if(buystate>=2 && anz>=2) drawVertrag(1, true);
			else drawVertrag(1, false);
			if(buystate>=3 && anz>=3) drawVertrag(2, true);
			else drawVertrag(2, false);
			
			// button
			MyImageView but = (MyImageView) rootView.findViewById(R.id.sponsoren_but_verhandeln);
			// Pulsing starts only when renegotiation is allowed again, and the single-contract
			// layout clears it.
			if(buystate==3) but.startAnimation(animationScale);
			but.setVisibility(View.VISIBLE);
			
			// part2
			MyImageView img = (MyImageView) rootView.findViewById(R.id.sponsoren_img_premiuminfo);
			img.setVisibility(View.VISIBLE);
			
			MyFontTextView t = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_premium_val);
			String text = String.format("%d", reloadpreis);
			t.setVisibility(View.VISIBLE);
			t.setText(text);
			t = (MyFontTextView) rootView.findViewById(R.id.sponsoren_text_premium_fix);
			t.setVisibility(View.VISIBLE);
			
			// During the reveal, the wait animation on the root view ends in endani, which raises
			// buystate by one and calls back here. At 3 no further wait starts, which ends the
			// sequence.
			if(buystate<3) rootView.startAnimation(animationWait);
		}
	}

	// ergibt animations end
	Animation.AnimationListener endani = new Animation.AnimationListener() {

		public void onAnimationStart(Animation arg0) {
			
		}

		public void onAnimationRepeat(Animation arg0) {
			
		}

		public void onAnimationEnd(Animation arg0) {
			// The animation can end after onDestroyView has nulled the view and rows.
			if(rootView==null) return;
			if(buystate<4) {
				buystate++;
				updateAll();
			}
		}
		
	};
	
	void drawVertrag(int a,boolean an) {
		
		MySponsorenZeile zeile = zeilen[a];
		if(an==false) {
			zeile.setVisibility(View.INVISIBLE);
			return;
		} else {
			// vertrag holen
			Sponsor s = sponsoren.get(a);
			// A contract with ziel 4 hides its row even when the reveal state would show it.
			if(s.ziel==4) an = false;
			
			// an
			if(an==true) {
				zeile.setVisibility(View.VISIBLE);
			} else {
				zeile.setVisibility(View.INVISIBLE);
				return;
			}
			
			// img load
			MyImageView img = (MyImageView) zeile.findViewById(R.id.sponsorenzeile_img_bg);
			String file = "sponsorpartner" + s.ID;
			// Each sponsor's picture is a drawable named from its ID; for example, ID 7 loads
			// sponsorpartner7.
			int resid = getResources().getIdentifier(file, "drawable", World.mainActivity.getPackageName());
			img.setImageDrawable(getResources().getDrawable(resid));
			
			// goals
			MyFontTextView zieltext = (MyFontTextView) zeile.findViewById(R.id.sponsorenzeile_text_ziel);
			String zs = "";
			// ziel 2 maps to text key ziel2, 3 to ziel1, and every other value to ziel3. The
			// quoted description below uses the same mapping.
			switch(s.ziel) {
			case 2: zs = W.languageDict.getText("mfc.sponsor.ziel2");break;
			case 3: zs = W.languageDict.getText("mfc.sponsor.ziel1");break;
			default: zs = W.languageDict.getText("mfc.sponsor.ziel3");break;
			}
			zieltext.setText(zs);
			
			// text
			MyFontTextView zieltext2 = (MyFontTextView) zeile.findViewById(R.id.sponsorenzeile_text_ziel_beschreibung);
			String text = "";
			switch(s.ziel) {
			case 2: text = '"' + W.languageDict.getText("mfc.sponsor.ziel2text") + '"';break;
			case 3: text = '"' + W.languageDict.getText("mfc.sponsor.ziel1text") + '"';break;
			default: text = '"' + W.languageDict.getText("mfc.sponsor.ziel3text") + '"';break;
			}
			zieltext2.setText(text);

			// unterschreiben
			MyImageView but = (MyImageView) zeile.findViewById(R.id.sponsorenzeile_but_unterschreiben);
			but.setOnClickListener(this);
			MyTag ne = new MyTag();
			ne.tag1 = CLICK_UNTERSCHREIBEN;
			ne.tag2 = s.ID;
			but.setTag(ne);
			// In the single-contract layout the contract is already signed, so no sign button is
			// offered.
			if(sponsoren.size()>1) but.setVisibility(View.VISIBLE);
			else but.setVisibility(View.INVISIBLE);
			
			// impr
			MyFontTextView t = (MyFontTextView) zeile.findViewById(R.id.sponsorenzeile_text_prospiel_val);
			t.setText(Tools.makePrice(s.spielBonus));
			t = (MyFontTextView) zeile.findViewById(R.id.sponsorenzeile_text_propunkt_val);
			t.setText(Tools.makePrice(s.punktBonus));
			
			
			// saisonabschluss | premium
			t = (MyFontTextView) zeile.findViewById(R.id.sponsorenzeile_text_saisonziel_val);
			String text1 = Tools.makePrice(s.saisonBonus);
			int start1 = text1.length();
			String text2 = Tools.makePrice(s.premium);
			int start2 = text2.length();
			String texta = text1 + " | " + text2;
			Spannable sb = new SpannableString( texta );
			// The black span covers the three characters of " | " right after the season bonus.
			// For example, a 5-character bonus text gives black from 5 to 8 and orange from 8 over
			// the premium text's length.
			sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), start1, start1+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), start1+3, start1+3 + start2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			t.setSpanText(sb);
		}
	}
	
	
	// reload
	void reloadReturn(final String son) {
		doneReload = true;
		sponsorReturn(son);
	}
	
	// neuverhandeln
	void neuverhandeln() {
		// Renegotiation is refused while a request is pending and whenever buystate is not 3, as
		// during a reveal.
		if(Net.isWaiting()==true) return;
		if(buystate!=3) return;
		Net.reloadSponsor(31);
		// Setting 1 before the reply makes the next drawScreen, run when reply 31 arrives, show
		// only the first row and start the reveal.
		buystate = 1;
	}
	
	void vertragok(int ID) {
		if(Net.isWaiting()==true) return;
		// Signing needs a confirmation; the dialog carries code 10005 and the sponsor ID.
		W.makeAlertOKAbb("", W.languageDict.getText("mfc.sponsoren.sure1"), 10005, ID);
	}
	
	@Override
	public void positiv(int value) {
		super.positiv(value);
		// Sends the sign request under code 56, which signReturn handles.
		Net.signSponsor(value,56);
	}
	
	@Override
	public boolean checkIsEnde() {
		super.checkIsEnde();
		// Leaving this screen switches to menu 46 and loads it.
		W.setAktMenu(46);
		World.mainMenu.loadScreen();
		return false;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling rootView is what the null checks in sponsorReturn and endani rely on.
		rootView = null;
		bg = null;
		sponsoren = null;
		zeilen = null;
		animationScale = null;
		animationWait = null;
	}
	
	public void onClick(View v) {
		// Clicks are ignored while a screen is loading.
		if(W.screenloading!=false) return;
		MyTag my=(MyTag) v.getTag();
		switch(my.tag1) {
		case CLICK_NEU:
			neuverhandeln();
			break;
		case CLICK_UNTERSCHREIBEN:
			vertragok(my.tag2);
			break;
		}
	}
}
