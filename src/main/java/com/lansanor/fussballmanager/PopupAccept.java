/*
 * Shows an animated reward popup for one reward described by the JSON object in rew, and writes
 * that reward into the shared World state. onCreateView reads the reward type and amount, fills
 * the caption texts and hides every animated view. onActivityCreated then posts a single
 * updateScreen call, which runs only after layout, so view sizes and screen positions are known.
 * updateScreen picks one of four reward paths, and each path ends in makeRotationsSprite; that
 * call builds the spinning glow and zooms the icon and the title. The last listener in each chain
 * switches the main footer or tells the tutorial screen, but only while rootView is still set.
 */
package com.lansanor.fussballmanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import de.prirafen.common.MyAcceptZeile;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CardData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Before the fragment is shown, the caller must assign rew. Reward type 1 is money, 2 and 3 are
 * booster packs, 4 is a player and 5 is a daily booster.
 */
public class PopupAccept extends Fragment{
	private World game = World.getInstance();
	/**
	 * Read only in onCreateView and the make...Ani methods. It needs an int under "rew", an
	 * optional int under "val", and, depending on the type, a "booster" object or a "Spieler"
	 * object.
	 */
	public JSONObject rew;
	/**
	 * Reward type, copied from rew. It stays 0 if parsing fails, and then neither switch below
	 * matches, so no animation starts.
	 */
	int welche;
	/**
	 * Makes the posted updateScreen call run at most once per fragment instance.
	 */
	boolean firsttime = true;
	/**
	 * Amount passed to Tools.makeCurrency. It stays 0 when rew has no "val".
	 */
	int rewval = 0; //nötig bei Geld
	/**
	 * Layout Y of the player row, saved before it is moved away, so animateend1 can fly it back to
	 * the same place.
	 */
	float starty;
	MyFontTextView rewtxt;
	/**
	 * Only matters for type 5, where it chooses between the friendly-match caption and the
	 * training caption.
	 */
	boolean is_fs = false;
	MyImageView icon;
	MyImageView glow;
	/**
	 * Empty slot views whose screen position and size set the end point and end scale of each
	 * flying card.
	 */
	MyImageView ziel1,ziel2,ziel3;
	/**
	 * Card images that fade in and fly from their layout position into ziel1..ziel3.
	 */
	MyImageView card1,card2,card3;
	MyFontTextView btxt1,btxt2,btxt3;
	Animation animationRotate;
	MyAcceptZeile spieler;
	/**
	 * Cards parsed from rew in key order. makeBoosterAni and animateend read indices 0 to 2, so
	 * those paths need at least three entries.
	 */
	ArrayList<CardData> booster = new ArrayList<CardData>();
	/**
	 * Set while the view exists and nulled in onDestroyView. The animator listeners check it so
	 * they can return early once the view is gone.
	 */
	private View rootView = null;

	/**
	 * Footer code 25 is set at construction time, which is before any view exists. During the
	 * tutorial the footer is left as it is.
	 */
	public PopupAccept(){
		if(!game.tutorial.aktiv)
			game.getMainActivity().changeFooter(25);
	}



    /**
     * Any exception while reading rew is only logged, so the popup still inflates with empty
     * reward text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_popup_accept, container, false);

		// The 3200 ms duration overrides whatever duration the resource defines. This animation is
		// later started on the glow view.
		animationRotate = AnimationUtils.loadAnimation(this.getActivity(),
                R.anim.rotate360_infinite);
		animationRotate.setDuration(3200);

		try {
			welche = rew.getInt("rew");
			if(rew.has("val"))
				rewval = rew.getInt("val");
		} catch (Exception e) {
			Tools.logEx(e);
		}

		MyFontTextView txt1 = (MyFontTextView)rootView.findViewById(R.id.popup_accept_text_belohnung1);
		// Type 5 gets its own headline: the training caption by default, or the friendly-match
		// caption when is_fs is true.
		if(welche != 5)
			txt1.setText(game.languageDict.getText("mfc.rew.belohnung"));
		else{
			if(!is_fs)
				txt1.setText(game.languageDict.getText("mfc.rew.training"));
			else
				txt1.setText(game.languageDict.getText("mfc.rew.fs"));
		}
		txt1 = (MyFontTextView)rootView.findViewById(R.id.popup_accept_text_belohnung2);
		txt1.setText(game.languageDict.getText("mfc.rew.erhalten"));

        spieler = (MyAcceptZeile)rootView.findViewById(R.id.popup_accept_img_spieler);
        spieler.setVisibility(View.INVISIBLE);

        icon = (MyImageView)rootView.findViewById(R.id.popup_accept_img_belohnung);
        icon.setVisibility(View.INVISIBLE);
        glow = (MyImageView)rootView.findViewById(R.id.popup_accept_img_flare);
        glow.setVisibility(View.INVISIBLE);

        rewtxt = (MyFontTextView)rootView.findViewById(R.id.popup_accept_text_belohnung3);
        rewtxt.setGradient(1);
        rewtxt.setOutline(getResources().getColor(R.color.black));
        rewtxt.setTextColor(getResources().getColor(R.color.green));
        rewtxt.setText("");

        // Only types 1 to 3 get their title text here. For types 4 and 5 the title stays empty
        // until their animation method fills it.
        switch(welche){
        	case 1: {//Geld
        		rewtxt.setGradient(1);
        		rewtxt.setOutline(getResources().getColor(R.color.black));
        		rewtxt.setTextColor(getResources().getColor(R.color.green));
        		String c = Tools.makeCurrency(rewval);
        		rewtxt.setText(c);
        		break;
        	}
        	case 2: //booster
        		rewtxt.setGradient(2);
        		rewtxt.setOutline(getResources().getColor(R.color.black));
        		rewtxt.setTextColor(getResources().getColor(R.color.blue));
        		rewtxt.setText(game.languageDict.getText("bp.besonderes_paket1"));
        		break;
        	case 3:
        		rewtxt.setGradient(3);
        		rewtxt.setOutline(getResources().getColor(R.color.black));
        		rewtxt.setTextColor(getResources().getColor(R.color.blue));
        		rewtxt.setText(game.languageDict.getText("bp.legendaeres_paket1"));
        		break;
        	
        }

        RelativeLayout rl = (RelativeLayout)rootView.findViewById(R.id.popup_accept_rl_cardpos1);
        rl.setVisibility(View.VISIBLE);
        rl = (RelativeLayout)rootView.findViewById(R.id.popup_accept_rl_cardpos2);
        rl.setVisibility(View.VISIBLE);
        rl = (RelativeLayout)rootView.findViewById(R.id.popup_accept_rl_cardpos3);
        rl.setVisibility(View.VISIBLE);

        MyFontTextView txt = (MyFontTextView)rootView.findViewById(R.id.popup_accept_text_card1);
        txt.setVisibility(View.INVISIBLE);
        btxt1 = txt;
        txt = (MyFontTextView)rootView.findViewById(R.id.popup_accept_text_card2);
        txt.setVisibility(View.INVISIBLE);
        btxt2 = txt;
        txt = (MyFontTextView)rootView.findViewById(R.id.popup_accept_text_card3);
        txt.setVisibility(View.INVISIBLE);
        btxt3 = txt;

        MyImageView img = (MyImageView)rootView.findViewById(R.id.popup_accept_img_cardpos1);
        img.setVisibility(View.INVISIBLE);
        ziel1 = img;
        img = (MyImageView)rootView.findViewById(R.id.popup_accept_img_cardpos2);
        img.setVisibility(View.INVISIBLE);
        ziel2 = img;
        img = (MyImageView)rootView.findViewById(R.id.popup_accept_img_cardpos3);
        img.setVisibility(View.INVISIBLE);
        ziel3 = img;

        MyImageView cimg = (MyImageView)rootView.findViewById(R.id.popup_accept_img_movecard1);
        cimg.setVisibility(View.INVISIBLE);
        card1 = cimg;
        cimg = (MyImageView)rootView.findViewById(R.id.popup_accept_img_movecard2);
        cimg.setVisibility(View.INVISIBLE);
        card2 = cimg;
        cimg = (MyImageView)rootView.findViewById(R.id.popup_accept_img_movecard3);
        cimg.setVisibility(View.INVISIBLE);
        card3 = cimg;


        txt = (MyFontTextView)rootView.findViewById(R.id.popup_accept_text_option1);
        txt.setVisibility(View.INVISIBLE);
        txt = (MyFontTextView)rootView.findViewById(R.id.popup_accept_text_option2);
        txt.setVisibility(View.INVISIBLE);


        return rootView;
    }

	/**
	 * Runs once, from the Runnable posted in onActivityCreated. Both pack types share one path,
	 * and any other value does nothing.
	 */
	void updateScreen(){
		switch(welche){
			case 1: makeMoneyAni(); break;
			case 2: makeBoosterAni(); break;
			case 3: makeBoosterAni(); break;
			case 4: makeSpielerAni(); break;
			case 5: makeTagesBoosterAni(); break;
		}
	}

	/**
	 * The money path uses glow 1 and passes cards=false, so the icon keeps pulsing after its
	 * zoom-in.
	 */
	void makeMoneyAni(){
		Drawable icondraw = getResources().getDrawable(R.drawable.belohnung_waehrung);
		icon.setImageDrawable(icondraw);

		String c = Tools.makeCurrency(rewval);
		rewtxt.setText(c);

		makeRotationsSprite(welche,false);
	}

	/**
	 * Merges each parsed card into game.userbooster. A card with a boosterid already in the list
	 * raises that entry's anzahl by 1. A new card gets its own anzahl raised by 1 and is appended.
	 * For example, if the list already holds id 7 with anzahl 2, receiving id 7 makes it 3.
	 */
	void makeBoosterAni(){
		String text  = "";
		int gradient = 0;
		int c = 0;
		Bitmap bm = null;
		try {
			JSONObject bstern = rew.getJSONObject("booster");
			booster.clear();
			// The loop reads "booster0", "booster1" and so on, and stops at the first missing
			// index. A gap therefore hides every later key.
			for(int i = 0; ;i++){
				JSONObject b = null;
				if(bstern.has("booster"+i)){
					b = bstern.getJSONObject("booster"+i);
					CardData card = new CardData();

					card.initWithDictonary(b);
					booster.add(card);

					boolean found = false;

					for(int j = 0; j < game.userbooster.size();j++){
						CardData cc = game.userbooster.get(j);
						if(cc.boosterid == card.boosterid){
							cc.anzahl += 1;
							found = true;
							break;
						}
					}
					if(!found){
						card.anzahl += 1;
						game.userbooster.add(card);
					}
				}
				// b stays null only when the key is missing, which is the single way out of this
				// otherwise endless loop.
				if(b == null)
					break;
			}
		} catch (Exception e) {
			Tools.logEx(e);
		}

		// For any type other than 2 or 3, bm stays null and the text is empty, with gradient 0 and
		// color 0.
		switch(welche){
			case 2:
				text = game.languageDict.getText("bp.besonderes_paket1");
				c = getResources().getColor(R.color.blue);
				gradient = 2;
				bm = Tools.getExpansionFile("boosterpacks_paket1");
				break;
			case 3:
				text = game.languageDict.getText("bp.legendaeres_paket1");
				c = getResources().getColor(R.color.violett);
				gradient = 3;
				bm = Tools.getExpansionFile("boosterpacks_paket2");
				break;
			default:
				break;
		}
		icon.setImageBitmap(bm);

		rewtxt.setText(text);
		rewtxt.setGradient(gradient);
		rewtxt.setOutline(getResources().getColor(R.color.black));
		rewtxt.setTextColor(c);

		card1.setVisibility(View.VISIBLE);
		card2.setVisibility(View.VISIBLE);
		card3.setVisibility(View.VISIBLE);
		// The card bitmaps need booster indices 0, 1 and 2. The arguments -1, 0, 0 are passed to
		// makeBoosterCard as they stand.
		card1.setImageBitmap(game.makeBoosterCard(booster.get(0), -1, 0, 0));
		card2.setImageBitmap(game.makeBoosterCard(booster.get(1), -1, 0, 0));
		card3.setImageBitmap(game.makeBoosterCard(booster.get(2), -1, 0, 0));

		// The cards start fully transparent. The alpha animators in makeRotationsSprite fade them
		// in after a 600 ms delay.
		card1.setAlpha(0.0f);
		card2.setAlpha(0.0f);
		card3.setAlpha(0.0f);
		makeRotationsSprite(welche,true);
	}

	/**
	 * Uses the same key loop as makeBoosterAni, but an existing profile entry takes over the
	 * received anzahl instead of being incremented. New cards are appended with their parsed
	 * anzahl unchanged.
	 */
	void makeTagesBoosterAni(){
		int gradient = 0;
		int c = 0;

		CardData card = null;

		try {
			JSONObject bstern = rew.getJSONObject("booster");
			booster.clear();
			for(int i = 0; ;i++){
				JSONObject b = null;
				if(bstern.has("booster"+i)){
					b = bstern.getJSONObject("booster"+i);
					card = new CardData();
					card.initWithDictonary(b);
					booster.add(card);

					boolean found = false;
					// check if we have  this booster in profile
					for(int j = 0; j < game.userbooster.size();j++){
						CardData cc = game.userbooster.get(j);
						if(cc.boosterid == card.boosterid){
							// The count is replaced, not added. Receiving anzahl 5 for an id that
							// holds 2 leaves 5.
							cc.anzahl = card.anzahl;
							found = true;
							break;
						}
					}
					// Unlike makeBoosterAni, the new card's anzahl is not raised before it is
					// added.
					if(!found)
						game.userbooster.add(card);
				}
				if(b == null) // only if booster not found stop the loop
					break;
			}
		} catch (Exception e) {
			Tools.logEx(e);
		}
		// the last booster read is shown
		icon.setImageBitmap(game.makeBoosterCard(card, -1, -1, 0));

		// card is the last booster read, so this needs at least one "booster" entry in rew.
		rewtxt.setText(game.languageDict.getText(card.name));
		rewtxt.setOutline(getResources().getColor(R.color.black));

		// Rarity sets both the title style and the glow. For example, farbe 4 gives gradient 3 in
		// violet, and farbe 5 or 6 gives gradient 4 in gold. Any other value leaves gradient 0 and
		// color 0.
		switch(card.farbe){
        	case 2: gradient = 1; c = getResources().getColor(R.color.green); break;
        	case 3: gradient = 2; c = getResources().getColor(R.color.blue); break;
        	case 4: gradient = 3; c = getResources().getColor(R.color.violett); break;
        	case 5:
        	case 6: gradient = 4; c = getResources().getColor(R.color.gold); break;
        }
		rewtxt.setGradient(gradient);
		rewtxt.setTextColor(c);
		// The glow is chosen by gradient, not by welche, so it follows the card's rarity.
		// cards=true stops the icon pulse, and since welche is 5 the card flight block is skipped.
		makeRotationsSprite(gradient,true);
	}

	/**
	 * The player row is first dropped to the footer line in 100 ms. animateend1 then flies it back
	 * to starty in 1000 ms, and textend2 switches the footer when that ends.
	 */
	void makeSpielerAni(){
		Drawable icondraw = getResources().getDrawable(R.drawable.belohnung_spieler);
		icon.setImageDrawable(icondraw);

		rewtxt.setText(game.languageDict.getText("mfc.rew.ausnahme"));
		rewtxt.setGradient(4);
		rewtxt.setOutline(getResources().getColor(R.color.black));
		rewtxt.setTextColor(getResources().getColor(R.color.gold));

		// Read before fly1 starts, so it still holds the layout position.
		starty = spieler.getY(); //Y- position

		//spieler von unten hereinfliegen
		float toy = (float)Tools.getScreenHeight() - game.getFooter().getFooterHeight();
		// Target Y is the screen height minus the footer height, so the row starts its visible
		// flight from just above the footer.
		ObjectAnimator fly1 = ObjectAnimator.ofFloat(spieler, "y", toy);
		fly1.setDuration(100);

		AnimatorSet as = new AnimatorSet();
		as.playTogether(fly1);
		as.addListener(animateend1);
		as.start();

		// The row stays hidden while it moves down. animateend1 makes it visible before the upward
		// flight.
		spieler.setVisibility(View.INVISIBLE);
		makeRotationsSprite(welche,false);

		try { //für game.user
			JSONObject b = rew.getJSONObject("Spieler");
			CSpieler sp = new CSpieler();
			sp.initWithDictionary(b);
			// Adds the player to the user's club from the same JSON that fills sp, which is used
			// only for the display row.
			game.user.verein.addSpielerWithDictionary(b);
			// Writes sp's details into the row's root view. The arguments 9, -1 and null are
			// passed as they stand.
			game.makeSpielerInfo(spieler.rootView, sp, 9, -1, null);
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}

	/* normale Animationen*/
	void makeRotationsSprite(int wiesi,boolean cards){
		// The glow bitmap takes the glow view's current size, which is why updateScreen has to run
		// after layout.
		Bitmap b = Bitmap.createBitmap(glow.getWidth(),glow.getHeight() ,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);

		BitmapDrawable bm;
        int[] c1 = new int[2]; //ziel card1
        int[] c2 = new int[2]; //ziel card2
        int[] c3 = new int[2]; //ziel card3
		// Any value outside 1 to 4, such as 0 or 5, falls back to glow 1.
		switch(wiesi){
			case 1: bm = (BitmapDrawable)getResources().getDrawable(R.drawable.belohnung_glow1); break;
			case 2: bm = (BitmapDrawable)getResources().getDrawable(R.drawable.belohnung_glow2); break;
			case 3: bm = (BitmapDrawable)getResources().getDrawable(R.drawable.belohnung_glow3); break;
			case 4: bm = (BitmapDrawable)getResources().getDrawable(R.drawable.belohnung_glow4); break;
			default: bm = (BitmapDrawable)getResources().getDrawable(R.drawable.belohnung_glow1); break;
		}

		// The drawable is one quadrant of the glow. It is drawn four times, mirrored, to fill the
		// bitmap symmetrically: top-left, then right, bottom and bottom-right.
		Matrix matrix = new Matrix();
    	matrix.setTranslate(0, 0);//absolute translate
    	matrix.setRotate(0); //absolute rotate
    	canvas.drawBitmap(bm.getBitmap(), matrix, null);

    	//rechts
        canvas.scale(-1.0f, 1.0f);
        // After scale(-1, 1) the x axis points left, so translating by minus the width moves the
        // mirrored image back into view on the right.
        canvas.translate(-canvas.getWidth(), 0);
    	canvas.drawBitmap(bm.getBitmap(), 0, 0, null);
    	// Resets the canvas to identity so the next mirror starts from unmirrored coordinates.
    	canvas.setMatrix(null);

    	//unten
        canvas.scale(1.0f, -1.0f);
        // Flips vertically. The translate by minus the height puts the image along the bottom
        // edge.
        canvas.translate(0, -canvas.getHeight());
    	canvas.drawBitmap(bm.getBitmap(), 0, 0, null);
    	canvas.setMatrix(null);

    	//unten rechts
        canvas.scale(-1.0f, -1.0f);
        // Mirroring both axes and shifting by the full width and height places the fourth copy in
        // the bottom-right corner.
        canvas.translate(-canvas.getWidth(), -canvas.getHeight());
    	canvas.drawBitmap(bm.getBitmap(), 0, 0, null);
    	canvas.setMatrix(null);
    	canvas.save();

    	glow.setImageBitmap(b);

		glow.setAlpha(1.0f);
		glow.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);

		// The glow spins, using the 3200 ms duration set in onCreateView, while the icon and the
		// title zoom in.
		glow.startAnimation(animationRotate);


		//Bild-Zoom
		ScaleAnimation as = new ScaleAnimation(0.0f,1.0f,
                                          0.0f, 1.0f,
                                          ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                                          ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    	// The icon grows from 0 to full size around its centre in 500 ms. setFillAfter keeps it at
    	// full size afterwards.
    	as.setDuration(500);
    	as.setFillAfter(true);

    	// Only non-card rewards get the endless pulse. A card path keeps the icon still so it does
    	// not compete with the flying cards.
    	if(!cards){
    		as.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {

	    			//Bild-size_up animation
    		    	ScaleAnimation as = new ScaleAnimation(0.9f,1.1f,
			                                          0.9f, 1.1f,
			                                          ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
			                                          ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			        as.setDuration(800);
			        // A repeat count of -1 means infinite, and REVERSE makes the scale swing 0.9
			        // to 1.1 and back, 800 ms each way.
			        as.setRepeatCount(-1);
			        as.setRepeatMode(Animation.REVERSE);
			        icon.startAnimation(as);
				}
			});
    	}

    	icon.startAnimation(as);

    	//Titel-Zoom
    	ScaleAnimation sa = new ScaleAnimation(0.0f,2.0f,
                					          0.0f, 2.0f,
                					          ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                                              ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    	// The title overshoots to double size in 300 ms. The listener then shrinks it back to 1 in
    	// 400 ms, so the pop takes 700 ms in total.
    	sa.setDuration(300);
    	sa.setFillAfter(true);

    	sa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
    	    	ScaleAnimation sb = new ScaleAnimation(2.0f,1.0f,
        								          2.0f, 1.0f,
        								          ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                                                  ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    	    	sb.setDuration(400);
    	    	sb.setAnimationListener(new Animation.AnimationListener() {
    				@Override
    				public void onAnimationStart(Animation animation) {}
    				@Override
    				public void onAnimationRepeat(Animation animation) {}

    				@Override
    				public void onAnimationEnd(Animation animation) {
    					// In the tutorial, the current main screen is cast to Freundschaftsspiel
    					// and told step 50. Otherwise only money and daily-booster rewards switch
    					// the footer here; the other types switch it at the end of their own
    					// animation chains.
    					if(game.tutorial.aktiv){
    						Freundschaftsspiel fs = (Freundschaftsspiel)World.mainMenu.currentScreen;
							fs.tutscreen.screenChanged(50);
    					}
    					else if(welche == 1 || welche == 5)
    						game.getMainActivity().changeFooter(22);
    				}
				});
    	    	rewtxt.startAnimation(sb);
			}
		});

    	rewtxt.startAnimation(sa);

    	// Type 5 passes cards=true only to stop the pulse. It has no flying cards, so it is
    	// excluded here.
    	if(cards && welche != 5){
    	    // measure is given the current measured size as its spec values. The measured sizes
    	    // are then used as the scale denominators below.
    	    card1.measure(card1.getMeasuredWidth(), card1.getMeasuredHeight());
    	    card2.measure(card2.getMeasuredWidth(), card2.getMeasuredHeight());
    	    card3.measure(card3.getMeasuredWidth(), card3.getMeasuredHeight());

			// View pivots are in pixels, so a pivot of 0.5 anchors scaling at the top-left corner.
			// That keeps the animated x and y values at the card's upper-left edge.
			card1.setPivotX(0.5f);
			card1.setPivotY(0.5f);

			card2.setPivotX(0.5f);
			card2.setPivotY(0.5f);

			card3.setPivotX(0.5f);
			card3.setPivotY(0.5f);

            float scx,scy;
                  // Each card is scaled to fit its slot. For example, a slot 120 px wide and a
                  // card 240 px wide give scaleX 0.5.
                  scx = (float)ziel1.getWidth() / (float)card1.getMeasuredWidth();
                  scy = (float)ziel1.getHeight() / (float)card1.getMeasuredHeight();

            float scx2 = (float)ziel2.getWidth() / (float)card2.getMeasuredWidth();
            float scy2 = (float)ziel2.getHeight() / (float)card2.getMeasuredHeight();

            float scx3 = (float)ziel3.getWidth() / (float)card3.getMeasuredWidth();
            float scy3 = (float)ziel3.getHeight() / (float)card3.getMeasuredHeight();
				
			int margin;
			// The dp offset added to each target Y grows with the screen size class: 60, 90 or 120
			// dp, with 60 for any other value.
			switch((int)game.mainLayout.screenSize){
				case 1: margin = 60; break;
				case 2: margin = 90; break;
				case 3: margin = 120; break;
				default: margin = 60; break;
			}


            ///card1-animation///


            //durchsichtigkeit der karte
            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(card1,"alpha",1.0f);
    	    // The fade runs from 600 ms to 1600 ms, while the move finishes at 1000 ms and the
    	    // scale at 300 ms.
    	    alpha1.setDuration(1000);
    	    alpha1.setStartDelay(600); //zeit bis animation losgeht
    	    //bewegung Karte
			ziel1.getLocationOnScreen(c1);
    	    // The screen coordinates of the slot become the card's x and y. For y, the margin is
    	    // added and the header height subtracted to match the card's parent coordinates.
    	    ObjectAnimator move1a = ObjectAnimator.ofFloat(card1, "x", c1[0]);
    	    move1a.setDuration(1000);
    	    ObjectAnimator move1b = ObjectAnimator.ofFloat(card1,"y",c1[1] + Tools.dp2px(margin) - game.header.getHeight());
    	    move1b.setDuration(1000);
    	    //scaling-karte 1
    	    ObjectAnimator sca1a = ObjectAnimator.ofFloat(card1,"scaleX",scx);
    	    sca1a.setDuration(300);
			ObjectAnimator sca1b = ObjectAnimator.ofFloat(card1,"scaleY",scy);
    		sca1b.setDuration(300);
    	    //animationen vermischen
    		AnimatorSet as1 = new AnimatorSet();
    		// All five animators of a card start together, each with its own duration and delay.
    		as1.playTogether(alpha1,move1a,move1b,sca1a,sca1b);
    		as1.start();
			///ca1 end///
    		
			///card2-animation///
			
			//durchsichtigkeit der karte
            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(card2,"alpha",1.0f);
    	    alpha2.setDuration(1000);
    	    alpha2.setStartDelay(600); //zeit bis animation losgeht
    	    //bewegung Karte
            ziel2.getLocationOnScreen(c2);
    	    ObjectAnimator move2a = ObjectAnimator.ofFloat(card2,"x",c2[0]);
    	    move2a.setDuration(1000);
    	    ObjectAnimator move2b = ObjectAnimator.ofFloat(card2,"y",c2[1] + Tools.dp2px(margin) - game.header.getHeight());//schon offset dazurechnen
    	    move2b.setDuration(1000);
    	    //scaling-karte 2
    	    ObjectAnimator sca2a = ObjectAnimator.ofFloat(card2,"scaleX",scx2);
    	    sca2a.setDuration(300);
			ObjectAnimator sca2b = ObjectAnimator.ofFloat(card2,"scaleY",scy2);
    		sca2b.setDuration(300);
    	    //animationen vermischen
    		AnimatorSet as2 = new AnimatorSet();
    		as2.playTogether(alpha2,move2a,move2b,sca2a,sca2b);
            as2.start();
			///ca2 end///
    		
			///card3-animation///
			
			//durchsichtigkeit der karte
            ObjectAnimator alpha3 = ObjectAnimator.ofFloat(card3,"alpha",1.0f);
    	    alpha3.setDuration(1000);
    	    alpha3.setStartDelay(600); //zeit bis animation losgeht

    	    //bewegung Karte
            ziel3.getLocationOnScreen(c3);
    	    ObjectAnimator move3a = ObjectAnimator.ofFloat(card3, "x", c3[0]);
    	    move3a.setDuration(1000);
    	    ObjectAnimator move3b = ObjectAnimator.ofFloat(card3,"y",c3[1] + Tools.dp2px(margin) - game.header.getHeight());
    	    move3b.setDuration(1000);
    	    //scaling-karte 3
    	    ObjectAnimator sca3a = ObjectAnimator.ofFloat(card3,"scaleX",scx3);
    	    sca3a.setDuration(300);
			ObjectAnimator sca3b = ObjectAnimator.ofFloat(card3,"scaleY",scy3);
			sca3b.setDuration(300);
    	    //animationen vermischen
    		AnimatorSet as3 = new AnimatorSet();
    		as3.playTogether(alpha3,move3a,move3b,sca3a,sca3b);
    		// Only the third card's set has a listener. All three sets have identical timings, so
    		// its end at 1600 ms marks the end of all the card flights.
    		as3.addListener(animateend);
            as3.start();
			///card3 end///
        }

    }

    /**
     * End of the player chain. Footer code 22 is set only if the view still exists.
     */
    Animator.AnimatorListener textend2 = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {}
		@Override
		public void onAnimationRepeat(Animator animation) {}
		@Override
		public void onAnimationEnd(Animator animation) {
    		//dem Mainmenue Bescheid sagen
    		if(rootView == null)
				return;
			game.getMainActivity().changeFooter(22);
    		
    	}
		@Override
		public void onAnimationCancel(Animator animator) {}

	};

    /**
     * Starts after the 100 ms drop of the player row and chains the 1000 ms flight back up to
     * starty, with textend2 as the next step.
     */
    Animator.AnimatorListener animateend1 = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Returns quietly once the view is destroyed, so no work is done on views that are
			// gone.
			if(rootView == null)
				return;
			spieler.setVisibility(View.VISIBLE);
			ObjectAnimator fly2 = ObjectAnimator.ofFloat(spieler, "y", starty);
			fly2.setDuration(1000);
			
			AnimatorSet as = new AnimatorSet();
			as.playTogether(fly2);
			as.addListener(textend2);
			as.start();
			
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			
		}
	};
    
    /**
     * Runs after the card flights end. It shows the three card labels, colours each by rarity as
     * in makeTagesBoosterAni, fills its text and switches the footer.
     */
    Animator.AnimatorListener animateend = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) { }
		@Override
		public void onAnimationRepeat(Animator animation) {}

		@Override
		public void onAnimationEnd(Animator animation) {
		    if(rootView == null)
		        return;
			btxt1.setVisibility(View.VISIBLE);
			btxt2.setVisibility(View.VISIBLE);
			btxt3.setVisibility(View.VISIBLE);

			// Labels map one to one onto booster indices 0, 1 and 2, the same order used for
			// card1..card3 in makeBoosterAni.
			CardData card = booster.get(0);
			switch(card.farbe){
		        case 2: btxt1.setTextColor(getResources().getColor(R.color.green)); break;
		        case 3: btxt1.setTextColor(getResources().getColor(R.color.blue)); break;
		        case 4: btxt1.setTextColor(getResources().getColor(R.color.violett)); break;
		        case 5:
		        case 6: btxt1.setTextColor(getResources().getColor(R.color.gold)); break;
		    }
			// The label uses the card's name key with "1" appended, which is a different key from
			// the one makeTagesBoosterAni uses for its title.
			btxt1.setText(game.languageDict.getText(card.name + "1"));

			card = booster.get(1);

			switch(card.farbe){
		        case 2: btxt2.setTextColor(getResources().getColor(R.color.green)); break;
		        case 3: btxt2.setTextColor(getResources().getColor(R.color.blue)); break;
		        case 4: btxt2.setTextColor(getResources().getColor(R.color.violett)); break;
		        case 5:
		        case 6: btxt2.setTextColor(getResources().getColor(R.color.gold)); break;
		    }
			btxt2.setText(game.languageDict.getText(card.name + "1"));

			card = booster.get(2);
			switch(card.farbe){
		        case 2: btxt3.setTextColor(getResources().getColor(R.color.green)); break;
		        case 3: btxt3.setTextColor(getResources().getColor(R.color.blue)); break;
		        case 4: btxt3.setTextColor(getResources().getColor(R.color.violett)); break;
		        case 5:
		        case 6: btxt3.setTextColor(getResources().getColor(R.color.gold)); break;
		    }
			btxt3.setText(game.languageDict.getText(card.name + "1"));
			game.getMainActivity().changeFooter(22);
		}

		@Override
		public void onAnimationCancel(Animator animation) { }

	};


	/**
	 * Posting to the view's queue delays updateScreen until after the first layout pass, when glow
	 * sizes and slot positions are valid.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getView().post(new Runnable() {
			  @Override
			  public void run() {
			    // firsttime makes sure the reward is applied and animated at most once, even if
			    // this callback runs again for the same instance.
			    if(firsttime){
			    	firsttime = false;
			    	updateScreen();
			    }
			  }
			});
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing rootView is the signal every animator listener checks before touching views.
		rootView = null;
	}
}
