/*
 * Presents the purchasable booster packs in a cover-flow carousel and runs the buy flow with its
 * reveal animation. onCreateView copies W.boosterpacks into cards, builds one bitmap per pack for
 * the carousel and restores the last selected position. Each time a pack comes to the top,
 * drawHelp shows its prices and decides which buy mode the money button triggers. A click goes
 * through buyPack to Net.buyBooster with request key 24, and receiveData routes that reply to
 * buyReturn, which updates credits and balance, collects the new cards and starts startBuyAnim.
 * The animation listener then steps through two phases held in cardsReady and cardsPhase until
 * endAni restores the screen.
 */
package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import de.prirafen.carousel.CoverFlowView;
import de.prirafen.common.MyBoosterCard;
import de.prirafen.common.MyBoosterCard2;
import de.prirafen.common.MyCoverFlowAdapter;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.BoosterData;
import de.prirafen.database.CardData;

import java.util.ArrayList;

import org.json.JSONObject;

public class BoosterPacks extends Screen implements   View.OnClickListener, Animation.AnimationListener {
	private View rootView;
	MyImageView bg;
    ArrayList<BoosterData> cards;
    ArrayList<CardData> neuecards;
	int boosterfree;
	MyBoosterCard[] aCard = new MyBoosterCard[3];
	MyBoosterCard2  aDummy;
	/**
	 * One animation set per revealed card, rebuilt by startBuyAnim on every purchase.
	 */
	AnimationSet[] aSet = new AnimationSet[3];
	MyFontTextView  head, text1a,preis1,preis2,preis2_prem,textani;
	MyTextButton  buybutton;
	BoosterData aktbooster;
	CoverFlowView mCoverFlowView;
	String headtxt;
	/**
	 * poswahl is the carousel index currently on top; premiumPrice is the premium amount the
	 * pending purchase costs (0 for a money-only buy), read again by buyReturn when the reply
	 * arrives.
	 */
	int poswahl,premiumPrice;
    MyCoverFlowAdapter adapter = new MyCoverFlowAdapter();

	/**
	 * buyAni is true from a buy request until endAni; cardsReady counts finished fly-in moves from
	 * 0 to 3, and cardsPhase is 1 while card names are revealed and 2 once all three have landed.
	 */
	boolean buyAni;
	int cardsReady,cardsPhase;
	
	public BoosterPacks() {
		super();
		// Registering makes Net deliver server replies for this screen to receiveData.
		Net.registerScreenCallback(this);
		adapter = new MyCoverFlowAdapter(); 
		cards = new ArrayList<BoosterData>();
		neuecards = new ArrayList<CardData>();
		buyAni = false;
		aSet[0] = null;
		aSet[1] = null;
		aSet[2] = null;
	}
	
	@Override
	public void receiveData(int key,String txt) {
		super.receiveData( key, txt) ;
		// Only key 24, the key buyPack passes to Net.buyBooster, is handled here; other keys reach
		// only the superclass.
		switch (key) {
			case 24:
				buyReturn(txt);
				break;
		}
		
	}
	void buyReturn(String txt) {
		try {
			// When the reply reports an error, neither the screen nor the user state is changed.
			if (W.errorDetected(txt, true,  false)) {
				return;
			}
			JSONObject jObj = new JSONObject(txt);
			JSONObject newcards 	= jObj.getJSONObject("new");
			JSONObject booster 	= jObj.getJSONObject("booster");
			JSONObject obj ;
			int i ;
			String a;
			
			neuecards.clear();

			// boostermoney is optional; when present it becomes lastboosterbuy, which drawHelp
			// compares with W.user.aktspieltag to switch the money button into combo mode.
			if (jObj.has("boostermoney")) {
				int e 	= jObj.getInt("boostermoney");
				W.user.lastboosterbuy = e;
				

			}			
			int cred   	= jObj.getInt("credits");		
			W.setCredits(cred);
			long konto = jObj.getLong("kontostand");		
			W.user.verein.kontostand = konto;
			W.setKontostand(konto);
			
			i  = 0;
			
			// collect booster0, booster1, ... until one is missing
			do {
				a = "booster"+i;
				if (newcards.has(a)) {
					obj  = newcards.getJSONObject(a);
					CardData card          = new CardData();
					card.initWithDictonary(obj);
					neuecards.add(card);
				} else {
					obj = null;
				}
				// Collection stops at the first missing key, so booster0 and booster2 without
				// booster1 yield a single card, and an empty "new" object yields none.
				i++;
			} while (obj != null);
			// Only purchases that cost premium currency show the floating deduction text.
			if (premiumPrice > 0 ) {
				makeAni();
			}

			// The tracking token depends on the buy mode: money-only and combo buys send one
			// token, a plain premium buy sends the other.
			if (premiumPrice == 0   || premiumPrice == aktbooster.preispremium_kombi) {
				W.sendAdjust("akou74");
			} else {
				W.sendAdjust("go0nlv");
			}
			W.setBooster(booster);
			
			
			// startBuyAnim reads neuecards 0 to 2, so the reply must carry at least three cards;
			// drawHelp then re-evaluates the top pack because lastboosterbuy may have changed,
			// which can turn the money button into the combo button.
			startBuyAnim();
			drawHelp(cards.get(poswahl));
			
			
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}
	 /**
	  * Floats a text such as "-50" plus the currency name upward by 80 dp while fading it out over
	  * 2000 ms; endani hides it afterwards.
	  */
	 void  makeAni() {
		 textani.setVisibility(View.VISIBLE);
		 String a =String.format("-%d %s",premiumPrice,W.languageDict.getText("mfc.currname"));
		 textani.setText(a);
		 TranslateAnimation ta1 = new TranslateAnimation(0, 0, 0, Tools.dp2px(-80));
		 ta1.setDuration(2000);
		 ta1.setInterpolator(new LinearInterpolator());
		 ta1.setRepeatCount(0);
		AlphaAnimation startAnimation2 = new AlphaAnimation(1, 0);
		startAnimation2.setDuration(2000);
		
		 // Passing false lets each child keep its own interpolator, so the move stays linear while
		 // the fade uses its default.
		 AnimationSet set = new AnimationSet(false);
		 set.addAnimation(ta1);
		 set.addAnimation(startAnimation2);
		 set.setAnimationListener(endani);
		 textani.startAnimation(set);
	 }
	 Animation.AnimationListener endani = new Animation.AnimationListener()
		{
    	 
			@Override
			public void onAnimationEnd(Animation animation)
			{
				
				// The view may be destroyed during the 2 s animation; onDestroyView sets rootView
				// to null.
				if (rootView == null)
				{
					return;
				}
				
		       textani.setVisibility(View.INVISIBLE);
		       
		       
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.fragment_boosterpacks, container, false);
		bg = (MyImageView) W.makeBackground(rootView, R.id.boosterpacks_rl, "background_wiesedunkel");
		// makeContent must fill cards before drawBoosterpacks builds the carousel bitmaps from it.
		makeContent();
		drawBoosterpacks();
		textani = (MyFontTextView) rootView.findViewById(R.id.boosterpacks_text_ani);
		textani.setTextColor(getResources().getColor(R.color.white));
		textani.setOutline(getResources().getColor(R.color.black));
		textani.setVisibility(View.INVISIBLE);

		return rootView;
	}

	void drawBoosterpacks() {
		MyTextButton  but;
		
		aCard[0] = (MyBoosterCard) rootView.findViewById(R.id.boosterpacks_karte1);
		aCard[1] = (MyBoosterCard) rootView.findViewById(R.id.boosterpacks_karte2);
		aCard[2] = (MyBoosterCard) rootView.findViewById(R.id.boosterpacks_karte3);
		aDummy   = (MyBoosterCard2) rootView.findViewById(R.id.boosterpacks_karte_dummy);
		head 	= (MyFontTextView) rootView.findViewById(R.id.boosterpacks_text_paket);
		text1a 	= (MyFontTextView) rootView.findViewById(R.id.boosterpacks_text_beschreibung);
		but 	= (MyTextButton) rootView.findViewById(R.id.boosterpacks_but_kaufen_credits);
		but.setText(W.languageDict.getText("mfc.booster.kaufen"));
		// Tags select the buy mode in onClick: 1 premium, 0 money; drawHelp may later retag the
		// money button as 2 for the combined price.
		but.setTag(1);
		but.setSound(SoundPlayer.GeneralButtonPremium);
		but.setOnClickListener(this);

		but 	= (MyTextButton) rootView.findViewById(R.id.boosterpacks_but_kaufen_money);
		but.setText(W.languageDict.getText("mfc.booster.kaufen"));
		but.setTag(0);
		but.setOnClickListener(this);
		buybutton = (MyTextButton) but;

		// preis1 and preis2 first point at the fixed label views and are then re-pointed to the
		// value views, which drawHelp fills.
		preis1 = (MyFontTextView) rootView.findViewById(R.id.boosterpacks_text_preis1_fix);
		preis1.setText(W.languageDict.getText("mfc.markt.preis"));
		preis1.setTypeface(World.fontItalic);
		preis1 = (MyFontTextView) rootView.findViewById(R.id.boosterpacks_text_preis1_val);
		preis1.setTypeface(World.fontItalic);

		preis2 = (MyFontTextView) rootView.findViewById(R.id.boosterpacks_text_preis2_fix);
		preis2.setText(W.languageDict.getText("mfc.markt.preis"));
		preis2.setTypeface(World.fontItalic);
		preis2 = (MyFontTextView) rootView.findViewById(R.id.boosterpacks_text_preis2_val);
		preis2.setTypeface(World.fontItalic);
		preis2_prem = (MyFontTextView) rootView.findViewById(R.id.boosterpacks_text_preis2_val2);
		preis2_prem.setTypeface(World.fontItalic);
		
		mCoverFlowView = (CoverFlowView) rootView.findViewById(R.id.coverflow);
		mCoverFlowView.setVisibleImage(3);
		mCoverFlowView.setClickable(true);
		mCoverFlowView.setPadding(1);
		
		Bitmap map;
		for(int i = 0;i < cards.size();i++) {
			BoosterData data = cards.get(i);
			
			map = W.makeBoosterPack(data,W.booster_w,W.booster_h);
			adapter.addBitmap(map);

		}
		// Restores the pack shown last time; the stored index falls back to 0 when the pack list
		// has become shorter.
		int pos = W.gamevars.merkeBoosterPack; 
		if (pos >= cards.size()) {
			pos = 0;
		}

		 mCoverFlowView.setAdapter(adapter);

		 CoverFlowView.CoverFlowListener o = new CoverFlowView.CoverFlowListener() {
			 
				@Override
				public void imageOnTop(CoverFlowView view, int imagePos, float left,
						float top, float rightOffset, float bottomOffset) {
					// Storing the index keeps the selection across visits, and poswahl lets
					// buyReturn refresh the same pack after a purchase.
					W.gamevars.merkeBoosterPack=imagePos;
					BoosterData data = cards.get(imagePos);
					poswahl = imagePos;

					int farbe;
					farbe = data.farbe;
		        	head.setText(W.languageDict.getText(data.name));
		        	headtxt = W.languageDict.getText(data.name);
		        	
		        	
		        	text1a.setText(W.languageDict.getText(data.text));
		        	drawHelp(data);

					// Colours 5 and 6 share gold; any other value leaves the colour set for the
					// previous pack.
					switch (farbe) {
						case 2:
							head.setTextColor(getResources().getColor(R.color.green));
							break;
						case 3:
							head.setTextColor(getResources().getColor(R.color.blue));
							break;
						case 4:
							head.setTextColor(getResources().getColor(R.color.violett));
							break;
						case 5:
						case 6:
							head.setTextColor(getResources().getColor(R.color.gold));
							break;
						default:
							break;
					}
				}
				
				@Override
				public void invalidationCompleted() {
					
				}
				
				@Override
				public void carouselStartCard() {
				}

				@Override
				public void carouselDidEndDragging(boolean sliding) {
				}

				@Override
				public void carouselWillBeganDragging(int from, int to) {
				}
				
				@Override
				public void carouselIsDragging(int from, int to) {
				}

				@Override
				public void topImageClicked(CoverFlowView view, int imagePos) {
				}
			};
		 


		mCoverFlowView.setCoverFlowListener(o);
		mCoverFlowView.setSelection(pos);		
		
	}
	
	/**
	 * Always shows the premium price. The money section appears only when the pack's waehrung is 3
	 * and W.boosterForMoney is 1; then, if W.user.lastboosterbuy equals W.user.aktspieltag, the
	 * button becomes tag 2 showing preisgeld_kombi plus preispremium_kombi, otherwise tag 0 with
	 * preisgeld alone.
	 */
	void drawHelp(BoosterData dat) {
		aktbooster = dat;
		String val = String.format("%d %s", dat.preispremium,W.languageDict.getText("mfc.currname"));
    	preis1.setText(val);
    		boosterfree = 0;
    		preis2_prem.setText("");
    	if ( (dat.waehrung == 3) && (W.boosterForMoney == 1))   {
    		if (W.user.lastboosterbuy == W.user.aktspieltag) {
    			boosterfree = 1;
    			String val1 = String.format("%s +",    Tools.makeCurrency(dat.preisgeld_kombi));
    			val = String.format("%d %s", dat.preispremium_kombi,W.languageDict.getText("mfc.currname"));
            	buybutton.setTag(Integer.valueOf(2));
            	buybutton.setTextColor(getResources().getColor(R.color.black));
            	buybutton.setBackgroundResource(R.drawable.boosterpacks_kaufen_credits);
            	preis2.setText(val1);
    			preis2_prem.setText(val);
    		} else {
    			boosterfree = 0;
            	val = Tools.makeCurrency(dat.preisgeld,W.languageDict.getText("mfc.euro"));
            	preis2.setText(val);
            	buybutton.setTag(Integer.valueOf(0));
            	buybutton.setBackgroundResource(R.drawable.boosterpacks_kaufen_money);
            	buybutton.setTextColor(getResources().getColor(R.color.white));
    		}
        	onOff(true);
    	} else {
    		onOff(false);
    	}
	}
	/**
	 * Shows or hides the money icon, price label, price value and money button together; INVISIBLE
	 * keeps their layout space.
	 */
	void onOff(boolean b) {
		int sichtbar;
		sichtbar = b ? View.VISIBLE : View.INVISIBLE;
		MyImageView img;
		MyFontTextView txt;
    	img = (MyImageView) rootView.findViewById(R.id.boosterpack_img_money);
    	img.setVisibility(sichtbar);
    	txt = (MyFontTextView) rootView.findViewById(R.id.boosterpacks_text_preis2_fix);
    	txt.setVisibility(sichtbar);
    	txt = (MyFontTextView) rootView.findViewById(R.id.boosterpacks_text_preis2_val);
    	txt.setVisibility(sichtbar);
    	MyTextButton  but;
		but = (MyTextButton) rootView.findViewById(R.id.boosterpacks_but_kaufen_money);
		but.setVisibility(sichtbar);
	}
	/**
	 * Copies references only, so cards holds the same BoosterData objects as W.boosterpacks.
	 */
	void makeContent() {
		BoosterData data;
		cards.clear();
		for(int i=0;i<W.boosterpacks.size();i++) {
			data = W.boosterpacks.get(i);
			cards.add(data);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (W.screenloading) {
			return;
		}
		// Every view routed here must carry an Integer tag, since it is cast and unboxed by the
		// switch.
		Integer id = (Integer) v.getTag();
		switch (id) {
			case 0://money
			case 1:
			case 2:
				buyPack(id.intValue());
				break;
			default:
				
		}
	
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The animation listeners check rootView for null to detect that the views are gone.
		rootView = null;
		bg = null;
		cards = null;
		neuecards = null;
		head = null;
		text1a = null;
		preis1 = null;
		preis2 = null;
		aktbooster = null;
		aCard  = null;
		aDummy = null;
		aSet   = null;
	}
	/**
	 * Ignored while a request is pending or the carousel is moving. Example: with preispremium 100
	 * and preispremium_kombi 40, tag 1 sets premiumPrice to 100, tag 2 to 40 and tag 0 to 0.
	 */
	void buyPack(int id) {
		if (Net.isWaiting()) {
			return;
		}
		if (mCoverFlowView.isScrolling()) {
			return;
		}
		// A reveal still running is cut short so the new one starts with hidden cards and a
		// clickable carousel reset.
		if (buyAni) {
			endAni();
		}
		buyAni = true;
		premiumPrice = aktbooster.preispremium;
		if (id == 0) {
			premiumPrice = 0;
		}
		if (id==2) {
			premiumPrice = aktbooster.preispremium_kombi;
		}
		Net.buyBooster(id,aktbooster.itemid, 24, this);
	}
	public void startBuyAnim() {
		// Card i starts fading in at i seconds, so the cards land one after another and their move
		// ends reach onAnimationEnd in card order.
		int[] offsets = {0,1000,2000};
		CardData cardData;
		float left,abzy,abzy1,endy,movex;
		float wi,he;
		
		mCoverFlowView.setClickable(false);
		String val = String.format("%s %s ",headtxt,W.languageDict.getText("mfc.booster.gekauft"));
		head.setText(val);
		text1a.setVisibility(View.INVISIBLE);
		cardData = neuecards.get(0);
		Bitmap map0 = W.makeBoosterCard(cardData,-1, 3, cardData.anzahl);
		cardData = neuecards.get(1);
		Bitmap map1 = W.makeBoosterCard(cardData,-1, 3, cardData.anzahl);
		cardData = neuecards.get(2);
		Bitmap map2 = W.makeBoosterCard(cardData,-1, 3, cardData.anzahl);

		aCard[0].imageView.setImageBitmap(map0);
		aCard[1].imageView.setImageBitmap(map1);
		aCard[2].imageView.setImageBitmap(map2);
		

		aCard[0].textView.setVisibility(View.INVISIBLE);
		aCard[1].textView.setVisibility(View.INVISIBLE);
		aCard[2].textView.setVisibility(View.INVISIBLE);

		aCard[0].bringToFront();
		aCard[1].bringToFront();
		aCard[2].bringToFront();
		
		aCard[0].requestLayout();
		aCard[1].requestLayout();
		aCard[2].requestLayout();
		
		// Positions come from the hidden dummy card's measured size and position, so this only
		// works after layout.
		wi = aDummy.getWidth();
		he = aDummy.getHeight();
		abzy = aDummy.getY();
		left = Tools.getScreenWidth()/2.0f - wi/2;
		switch((int) W.mainLayout.screenSize) {
	    	case 2:			
	    		abzy1 = Tools.dp2px(70);
		    	break;
	    	case 3:
	    		abzy1 = Tools.dp2px(70);
	    		break;
	    	default:
	    		abzy1 = Tools.dp2px(70);
	    		break;
    	}

		// The card moves from y abzy1 to abzy minus half its height: a dummy at y 600 with height
		// 300 and abzy1 of 140 gives endy 600 - 140 - 150 = 310, ending at 450.
		endy = abzy - abzy1 - he / 2 ;
		// The side cards shift by the scaled width (0.6) plus a 20 dp gap so they sit beside the
		// centre card.
		movex = wi *0.6f+Tools.dp2px(20);

		for(int i = 0;i<3;i++) {
			aCard[i].setVisibility(View.VISIBLE);
			aCard[i].setX(left);
			aCard[i].setY(abzy1);
			aSet[i] = new AnimationSet(true);
			AlphaAnimation startAnimation = new AlphaAnimation(0, 1);
			startAnimation.setStartOffset(offsets[i]);
			startAnimation.setDuration(500);
			aSet[i].addAnimation(startAnimation);
			// Scaling about the centre to 60 % runs in the same 500 ms window as the move.
			ScaleAnimation scale = new ScaleAnimation(1.f, 0.6f, 1.f, 0.6f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
			scale.setDuration(500);
			scale.setStartOffset(offsets[i]+500);
			aSet[i].addAnimation(scale);
			TranslateAnimation ta1 ;
			switch (i) {
				case 0:
					ta1 = new TranslateAnimation(0, -movex, 0,endy);
					break;
				case 1:
					ta1 = new TranslateAnimation(0, 0, 0,endy);
					break;
				default:
					ta1 = new TranslateAnimation(0, movex, 0,endy);
					break;
					
			}

			ta1.setDuration(500);
			ta1.setStartOffset(offsets[i]+500);
			ta1.setAnimationListener(this);
			aSet[i].addAnimation(ta1);
			// A 1 ms fade at 5000 ms (2000 + 500 + 500 + 2000) hides all cards together, two
			// seconds after the last one has landed; its end drives phase 2.
			startAnimation = new AlphaAnimation(1, 0);
			startAnimation.setStartOffset(offsets[2]+500+500+2000);
			startAnimation.setDuration(1);
			startAnimation.setAnimationListener(this);
			aSet[i].addAnimation(startAnimation);
		}
		// Reset before starting so onAnimationEnd counts from card 0.
		cardsReady = 0;
		cardsPhase = 1;
		for(int i = 0;i<3;i++) {
			aCard[i].startAnimation(aSet[i]);
		}
		
		
	}
	public void hideBoosterCards() {
		aCard[0].setVisibility(View.INVISIBLE);
		aCard[1].setVisibility(View.INVISIBLE);
		aCard[2].setVisibility(View.INVISIBLE);
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Both the move and the final fade of each card report here, so cardsPhase decides which
		// kind has ended.
		if (rootView == null) return;
		CardData cardData;
		String val;

		switch (cardsPhase) {
    		case 1:
    			// show the name of the card whose fly-in just finished
    			cardData = neuecards.get(cardsReady);
    			// Card names use the card's name key with "1" appended.
    			val = W.languageDict.getText(cardData.name+"1");
    			
				aCard[cardsReady].textView.setText(val);
				
					switch (cardData.farbe) {
						case 2:
							aCard[cardsReady].textView.setTextColor(getResources().getColor(R.color.green));
							break;
						case 3:
							aCard[cardsReady].textView.setTextColor(getResources().getColor(R.color.blue));
							break;
						case 4:
							aCard[cardsReady].textView.setTextColor(getResources().getColor(R.color.violett));
							break;
						// Unlike the header, any colour outside 2 to 4 shows gold here.
						default:
							aCard[cardsReady].textView.setTextColor(getResources().getColor(R.color.gold));
							break;
					}

				aCard[cardsReady].textView.setVisibility(View.VISIBLE);
				aCard[cardsReady].textView.bringToFront();
				aCard[cardsReady].textView.requestLayout();
				cardsReady++;
				// After the third card, later ends belong to the fades; each of the three fades
				// calls endAni, which repeats the same work.
				if (cardsReady == 3) {
					cardsReady = 0;
					cardsPhase = 2;
				}
    			
    			break;
    		case 2:
    			
    			endAni();
    			break;
    	}
		
	}
	/**
	 * Hides and clears the three cards, re-enables carousel clicks and shows the description
	 * again; the header keeps the "bought" wording until another pack comes to the top.
	 */
	public void endAni() {
		hideBoosterCards();

	    for (int i=0;i<3;i++) {
	    	if (aCard[i] != null) {
	    		aCard[i].clearAnimation();
	    	}
	    }
	    this.buyAni = false;
	    mCoverFlowView.setClickable(true);

	    text1a.setVisibility(View.VISIBLE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	/**
	 * Handles leaving this screen by setting menu 47 and reloading the main menu screen.
	 */
	@Override
	public boolean checkIsEnde() {
		super.checkIsEnde();
		W.setAktMenu(47);
		World.mainMenu.loadScreen();
		return false;
	}

}
