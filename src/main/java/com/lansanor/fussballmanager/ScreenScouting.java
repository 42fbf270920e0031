/*
 * Shows a scouting screen: the player pays for new candidates on three tabbed pages, then signs
 * them from up to three rows. Server replies arrive in receiveData by request tag. Tags 33 and 32
 * load the current offer, 34 answers a paid draw and 35 answers a signing; each refills six cached
 * CSpieler slots, their prices and the account balance. A draw sets buystate to 1, and each end of
 * the wait animation raises it by one, so drawRest reveals one row per animation. Signing shows a
 * confirmation dialog, and positiv sends the buy request with the tag it receives.
 */
package com.lansanor.fussballmanager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyScoutingZeile;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;

import org.json.JSONObject;

/**
 * Every button of the screen uses this class as its click listener; buttons are told apart by
 * MyTag.tag1, whose values are the constants below.
 */
public class ScreenScouting extends Screen implements View.OnClickListener {

    /**
     * Values stored in MyTag.tag1. VERPFLICHTEN must stay 1 because printSpieler writes the
     * literal 1 into the tags of the buy buttons.
     */
    private static final int SCOUTING       = 2;
    private static final int VERPFLICHTEN   = 1;
    private static final int CLICK_SCOUT1   = 3;
    private static final int CLICK_SCOUT2   = 4;
    private static final int CLICK_SCOUT3   = 5;


    /**
     * Slot prices from the server: the first three come from preis1 to preis3 and the star ones
     * from preis4 to preis6. reloadpreis, reloadpreis4 and reloadpreis5 are the cost of a new draw
     * on pages 1, 2 and 3.
     */
    int amateurpreis;
    int jugendpreis;
    int premiumpreis;
    int sterne4_1preis;
    int sterne4_2preis;
    int sterne5_preis;
    int reloadpreis;
    int reloadpreis4;
    int reloadpreis5;

    /**
     * Six server slots. Page 1 shows jugendsp, amateursp and premiumsp, page 2 shows sterne4_1 and
     * sterne4_2, and page 3 shows sterne5. They are created once in the constructor and refilled
     * in place by initWithDictionary.
     */
    CSpieler                    jugendsp;
    CSpieler                    amateursp;
    CSpieler                    premiumsp;
    CSpieler                    sterne4_1;
    CSpieler                    sterne4_2;
    CSpieler                    sterne5;

    /**
     * Row views of the current page, rebuilt in onCreateView; index 0 is the top row.
     */
    MyScoutingZeile[]           zeilen      = new MyScoutingZeile[3];
	MyImageView bg;

    MyFontTextView preisscouten;
    /**
     * animationScale pulses the scouting button while idle; animationWait paces the staged reveal
     * of rows through endani.
     */
    private Animation                   animationScale;
    private Animation                   animationWait;
    /**
     * Floating price labels: textani belongs to the scouting button, and textani4, textani3 and
     * textani2 belong to rows 0, 1 and 2.
     */
    MyFontTextView                      textani;
    MyFontTextView                      textani2;
    MyFontTextView                      textani3;
    MyFontTextView                      textani4;
    /**
     * Talent image and strength text of the first row, stored only while the tutorial runs, so
     * setVisibleTalent and setVisibleStr can toggle them.
     */
    MyImageView                         talent;
    MyFontTextView                      str;
	
    private TutorialScreen      tutscreen;

    boolean                     firsttime;
    View                        rootView;
    /**
     * isdestroyed is set in onDestroyView and never cleared in this class, so receiveData drops
     * every later reply. isanimating blocks new signings while a premium price label floats.
     */
    boolean                     isdestroyed     = false;
    boolean                     isanimating     = false;


    int spielerstr;

    /**
     * Reveal stage from 1 to 3. Row i (0-based) is drawn once buystate is at least i+1, and 3 also
     * means idle, which allows tab changes and new draws.
     */
    int buystate = 3;

    /**
     * Marks that the next scoutingReturn answers a paid draw, so it plays the cost label; it is
     * cleared at the end of every scoutingReturn.
     */
    boolean doneScouting = false;

    /**
     * Selected page, 1 to 3; it is also sent with every scouting request.
     */
    int                         aktseite    = 1;

    RelativeLayout              tut;
    /**
     * Row supplied by the tutorial and filled by printTutSpieler, which uses type -1 in
     * printSpieler.
     */
    MyScoutingZeile tutzeile;

    MyImageView tab1;
    MyImageView tab2;
    MyImageView tab3;

    /**
     * Drives the staged reveal: each end of animationWait raises buystate and redraws, and
     * drawRest restarts animationWait while buystate is below 3. Example: after a draw buystate is
     * 1, so row 0 shows. The next two animation ends show rows 1 and 2, and the loop stops at 3.
     */
    Animation.AnimationListener endani = new Animation.AnimationListener(){

		@Override
		public void onAnimationEnd(Animation animation) {
            // The animation can end after onDestroyView has nulled rootView, and drawing needs
            // rootView.
            if (rootView == null) {
                return;
            }
            if (buystate < 3) {
                buystate++;
                updateAll();
            }
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	};

	
	/**
	 * Ends a premium signing. isanimating is cleared before the rootView check, so a destroyed
	 * view cannot leave signings blocked; the redraw then hides the sold row.
	 */
	Animation.AnimationListener endani2 = new Animation.AnimationListener(){

        @Override
        public void onAnimationEnd(Animation animation) {
            isanimating = false;
            if (rootView == null) {
                return;
            }
            updateAll();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };


	/**
	 * Starts loading before any view exists. The reply, tagged 33, goes through
	 * scoutingReturnInit, which also finishes the menu's load screen. Page 1 is requested because
	 * aktseite starts at 1.
	 */
	public ScreenScouting() {
	    loading = true;
	    firsttime = true;
        jugendsp = new CSpieler();
        amateursp = new CSpieler();
        premiumsp = new CSpieler();
        sterne4_1 = new CSpieler();
        sterne4_2 = new CSpieler();
        sterne5 = new CSpieler();

        tutscreen = new TutorialScreen();

	    Net.registerScreenCallback(this);
		Net.getScouting(aktseite, 33);
	}


    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // Posting delays the tutorial until the view is laid out, and firsttime makes it run at
        // most once per screen instance.
        getView().post(new Runnable() {
            public void run() {
                if (!firsttime || rootView == null) return;
                // hier tutorial aufrufen
                if (W.tutorial.aktiv) {
                    tutscreen.drawAktTutorial(tut.getId());
                }
                firsttime = false;
            }
        });
    }

	@Override
	public void receiveData(int tagnumber, String str) {
		super.receiveData(tagnumber, str);
        // Replies after onDestroyView are ignored, because the handlers touch views and animations
        // that were nulled there.
        if (isdestroyed) return;
		
		switch (tagnumber) {
		    case 33: {
		    	scoutingReturnInit(str);
		    }
		    break;
		    case 32: {
		    	scoutingReturn(str);
		    }
		    break;
		    case 35: {
		    	verpflichtenReturn(str);
		    }
		    break;
		    case 34: {
		        doScoutingReturn(str);
		    }
		    break;
		}
	}

	/**
	 * Parses an offer reply, stores prices, slot players and balance, then redraws. Slots missing
	 * from the reply keep their previous players. When preis1 is absent, only the first three
	 * prices are zeroed and preis4 to preis6 keep their old values. An error reply resets buystate
	 * to 3, so a failed draw does not leave the reveal stuck.
	 */
	void scoutingReturn(String result) {
		loading = false;
		
		if (!W.errorDetected(result, true, false)) {
			try {
				JSONObject dict = new JSONObject(result);
	
				// These three keys are read unconditionally, so a reply without them throws, and
				// the catch below skips every later step, including the redraw.
				reloadpreis = dict.getInt("reloadpreis");
                reloadpreis4 = dict.getInt("reloadpreis4");
                reloadpreis5 = dict.getInt("reloadpreis5");

                if (dict.has("preis1")) {
		            jugendpreis = dict.getInt("preis1");
		            amateurpreis = dict.getInt("preis2");
		            premiumpreis = dict.getInt("preis3");

                    sterne4_1preis = dict.getInt("preis4");
                    sterne4_2preis = dict.getInt("preis5");
                    sterne5_preis = dict.getInt("preis6");
                } else {
		            jugendpreis = 0;
		            amateurpreis = 0;
		            premiumpreis = 0;
		        }

				if (dict.has("Scouting1")) {
					JSONObject scoutdict = dict.getJSONObject("Scouting1");
					if (scoutdict.has("Spieler")) {
						JSONObject spdict = scoutdict.getJSONObject("Spieler");
						jugendsp.initWithDictionary(spdict);
						// The first two slots are paid in the normal currency, so their
						// premiumpreis stays 0. The other slots carry the premium price that
						// verpflichten uses in its confirmation text.
						jugendsp.premiumpreis = 0;
    					jugendsp.verkauft = scoutdict.getInt("verkauft");
					}					
				}

                if (dict.has("Scouting2")) {
                    JSONObject scoutdict = dict.getJSONObject("Scouting2");
                    if (scoutdict.has("Spieler")) {
                        JSONObject spdict = scoutdict.getJSONObject("Spieler");
                        amateursp.initWithDictionary(spdict);
                        amateursp.verkauft = scoutdict.getInt("verkauft");
                        amateursp.premiumpreis = 0;
                    }
                }

                if (dict.has("Scouting3")) {
                    JSONObject scoutdict = dict.getJSONObject("Scouting3");
                    if (scoutdict.has("Spieler")) {
                        JSONObject spdict = scoutdict.getJSONObject("Spieler");
                        premiumsp.initWithDictionary(spdict);
                        premiumsp.verkauft = scoutdict.getInt("verkauft");
                        premiumsp.premiumpreis = premiumpreis;
                    }
                }
                if (dict.has("Scouting4")) {
                    JSONObject scoutdict = dict.getJSONObject("Scouting4");
                    if (scoutdict.has("Spieler")) {
                        JSONObject spdict = scoutdict.getJSONObject("Spieler");
                        sterne4_1.initWithDictionary(spdict);
                        sterne4_1.verkauft = scoutdict.getInt("verkauft");
                        sterne4_1.premiumpreis = sterne4_1preis;
                    }
                }
                if (dict.has("Scouting5")) {
                    JSONObject scoutdict = dict.getJSONObject("Scouting5");
                    if (scoutdict.has("Spieler")) {
                        JSONObject spdict = scoutdict.getJSONObject("Spieler");
                        sterne4_2.initWithDictionary(spdict);
                        sterne4_2.verkauft = scoutdict.getInt("verkauft");
                        sterne4_2.premiumpreis = sterne4_2preis;
                    }
                }
                if (dict.has("Scouting6")) {
                    JSONObject scoutdict = dict.getJSONObject("Scouting6");
                    if (scoutdict.has("Spieler")) {
                        JSONObject spdict = scoutdict.getJSONObject("Spieler");
                        sterne5.initWithDictionary(spdict);
                        sterne5.verkauft = scoutdict.getInt("verkauft");
                        sterne5.premiumpreis = sterne5_preis;
                    }
                }
					
	            if (dict.has("kontostand")) {
                    long kontostand = dict.getLong("kontostand");
                    W.user.verein.kontostand = kontostand;
                    W.setKontostand(kontostand);
                    int credits = dict.getInt("credits");
                    W.user.credits = credits;
                    W.setCredits(credits);
	            }

                // updateAll hides every floating label, so makeAni must run after it; otherwise
                // its label would be hidden at once.
                if (rootView != null) updateAll();
                if (doneScouting) makeAni(0, 0);

			} catch (Exception e) {
		        Tools.logEx(e);
			}
		} else {
		    buystate = 3;
		}

		// Cleared even after an error or a parse failure, so a later plain reload never plays the
		// draw cost.
		doneScouting = false;
	}

	/**
	 * Tag 1 reloads through the initial path (tag 33), which also runs performLoadScreen again.
	 */
	@Override
	public void spezial2(int tag) {
		super.spezial2(tag);
		
		if (tag == 1) {
		    Net.getScouting(aktseite, 33);
		}
	}


    /**
     * Unlike the other handlers, it passes true as the third argument to errorDetected. On error,
     * neither the data nor the load screen is processed.
     */
    void scoutingReturnInit(String result) {
        if (!W.errorDetected(result, true, true)) {
            scoutingReturn(result);
            World.mainMenu.performLoadScreen();
        }
    }

	/**
	 * Reload with tag 32, used when the screen is marked dirty; it skips performLoadScreen.
	 */
	void loadAll() {
	    Net.getScouting(aktseite, 32);
	}

    /**
     * Floats the draw cost 50 dp upward over the scouting button while fading it over 2000 ms.
     * With zeile 0 the amount is the current page's reload price (reloadpreis4 on page 2, for
     * example); otherwise price is shown. No listener is attached, so nothing waits for it to
     * finish.
     */
    void makeAni(int zeile, int price) {
	    String msg = "";
        textani.setVisibility(View.VISIBLE);
        if (zeile == 0) {
            switch (aktseite) {
                case 1:
                    msg = String.format("-%d %s", reloadpreis, W.languageDict.getText("mfc.currname"));
                    break;
                case 2:
                    msg = String.format("-%d %s", reloadpreis4, W.languageDict.getText("mfc.currname"));
                    break;
                case 3:
                    msg = String.format("-%d %s", reloadpreis5, W.languageDict.getText("mfc.currname"));
                    break;
            }
        } else {
            msg = String.format("-%d %s", price, W.languageDict.getText("mfc.currname"));
        }

        textani.setText(msg);

        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, Tools.dp2px(-50));
        translate.setDuration(2000);
        translate.setInterpolator(new LinearInterpolator());
        translate.setRepeatCount(0);

        AlphaAnimation alphaAni1 = new AlphaAnimation(1, 0);
        alphaAni1.setDuration(2000);

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(translate);
        set.addAnimation(alphaAni1);

        textani.startAnimation(set);
    }

	/**
	 * Plays the cost label over a signed premium row and sets isanimating, which blocks
	 * verpflichten until endani2 clears it and redraws. zeile 1, 2 and 3 map to rows 0, 1 and 2
	 * through textani4, textani3 and textani2. Any other value starts no animation, so endani2
	 * never runs and isanimating stays set.
	 */
	void makeAni2(int zeile, int preis) {
		isanimating = true;
        String msg = String.format("-%d %s", preis, W.languageDict.getText("mfc.currname"));
		
		TranslateAnimation translate = new TranslateAnimation(0, 0, 0, Tools.dp2px(-50));
		translate.setDuration(2000);
	    translate.setInterpolator(new LinearInterpolator());
		translate.setRepeatCount(0);
		
		AlphaAnimation alphaAni1 = new AlphaAnimation(1, 0);
        alphaAni1.setDuration(2000);

        AnimationSet set = new AnimationSet(false);
    	set.addAnimation(translate);
	    set.addAnimation(alphaAni1);
		
		set.setAnimationListener(endani2);
		
		switch(zeile) {
            case 1 :
                textani4.setVisibility(View.VISIBLE);
                textani4.setText(msg);
		        textani4.startAnimation(set);
		    break;
            case 2 :
                textani3.setVisibility(View.VISIBLE);
                textani3.setText(msg);
		        textani3.startAnimation(set);
            break;
		    case 3 :
                textani2.setVisibility(View.VISIBLE);
                textani2.setText(msg);
		        textani2.startAnimation(set);
		    break;
		}
	}

	/**
	 * drawRest runs twice per call, because updateHeader ends in updateTab, which calls
	 * updateSpieler. updateHeader also hides every floating label.
	 */
	void updateAll() {
		drawRest();
		updateHeader();
	}

	/**
	 * Shows the rows of the current page up to the reveal stage and hides the rest; printSpieler
	 * itself hides a row whose player is sold. In the tutorial, page 1 shows club players 13, 18
	 * and 4 instead of the scouted ones, while the buttons keep the scouted ids. The empty text
	 * appears only when every slot of the page is sold.
	 */
	void drawRest() {
	    MyScoutingZeile zeile;
	    boolean          allverkauft = false;

	    switch (aktseite) {
            case 1:
                // jugend spieler
                zeile = zeilen[0];
                if (buystate >= 1) {
                    if (W.tutorial.aktiv) {
                        // Type 0 styles the row as normal. With the tutorial active, it also
                        // stores the row's talent and strength views for the toggles.
                        printSpieler(W.user.verein.getSpielerByNummer(13), jugendpreis, jugendsp.spielerid, 0, 0);
                    } else {
                        printSpieler(jugendsp, jugendpreis, jugendsp.spielerid, 0, 0);
                    }
                } else {
                    zeile.setVisibility(View.INVISIBLE);
                }
                // amateur spieler
                zeile = zeilen[1];
                if (buystate >= 2) {
                    if (W.tutorial.aktiv) {
                        printSpieler(W.user.verein.getSpielerByNummer(18), amateurpreis, amateursp.spielerid, 1, 1);
                    } else {
                        printSpieler(amateursp, amateurpreis, amateursp.spielerid, 1, 1);
                    }
                } else {
                    zeile.setVisibility(View.INVISIBLE);
                }
                // premium spieler
                zeile = zeilen[2];
                if (buystate >= 3) {
                    if (W.tutorial.aktiv) {
                        printSpieler(W.user.verein.getSpielerByNummer(4), premiumpreis, premiumsp.spielerid, 2, 2);
                    } else {
                        printSpieler(premiumsp, premiumpreis, premiumsp.spielerid, 2, 2);
                    }
                } else {
                    zeile.setVisibility(View.INVISIBLE);
                }
                allverkauft = (jugendsp.verkauft == 1 && amateursp.verkauft == 1 && premiumsp.verkauft == 1);
            break;
            case 2:
                // premium spieler 1
                zeile = zeilen[0];
                if (buystate >= 1) {
                    // Star players always use type 2 (premium styling and price); the last
                    // argument picks the row.
                    printSpieler(sterne4_1, sterne4_1preis, sterne4_1.spielerid, 2, 0);
                } else {
                    zeile.setVisibility(View.INVISIBLE);
                }
                // premium spieler 2
                zeile = zeilen[1];
                if (buystate >= 2) {
                    printSpieler(sterne4_2, sterne4_2preis, sterne4_2.spielerid, 2, 1);
                } else {
                    zeile.setVisibility(View.INVISIBLE);
                }
                // zeile 3 versteckt
                zeile = zeilen[2];
                zeile.setVisibility(View.INVISIBLE);
                allverkauft = (sterne4_1.verkauft == 1 && sterne4_2.verkauft == 1);
            break;
            case 3:
                // premium spieler
                zeile = zeilen[0];
                if (buystate >= 1) {
                    printSpieler(sterne5, sterne5_preis, sterne5.spielerid, 2, 0);
                } else {
                    zeile.setVisibility(View.INVISIBLE);
                }
                // zeile 2
                zeile = zeilen[1];
                zeile.setVisibility(View.INVISIBLE);

                // zeile 3
                zeile = zeilen[2];
                zeile.setVisibility(View.INVISIBLE);

                allverkauft = (sterne5.verkauft == 1);
            break;
        }

		// allverkauft checks the scouted slots, even while the tutorial shows club players.
		MyFontTextView text = (MyFontTextView)rootView.findViewById(R.id.scouting_text_leer);
		if (allverkauft) {
			text.setVisibility(View.VISIBLE);
		} else {
			text.setVisibility(View.INVISIBLE);
		}

		// Restarting the wait animation here keeps the reveal loop going, since endani raises
		// buystate when it ends.
		if (buystate < 3) rootView.startAnimation(animationWait);
	}

	/**
	 * The scouting button pulses only when idle and outside the tutorial. Otherwise its animation
	 * is cancelled and reset, so the next start begins from scratch.
	 */
	void updateHeader() {
		MyImageView but = (MyImageView)rootView.findViewById(R.id.scouting_but_scouten);
		if (buystate == 3 && W.tutorial.aktiv == false) {
		    but.startAnimation(animationScale);
		} else {
			but.clearAnimation();
			animationScale.cancel();
			animationScale.reset();
		}

		textani.setVisibility(View.INVISIBLE);
        textani2.setVisibility(View.INVISIBLE);
        textani3.setVisibility(View.INVISIBLE);
        textani4.setVisibility(View.INVISIBLE);

	    MyFontTextView text = (MyFontTextView)rootView.findViewById(R.id.scouting_text_kader_val);
		// Squad size against a fixed limit of 30; for example, 27 players show as "27/30".
		text.setText(String.format("%d/30", W.user.verein.spieler.size()));
		
		text = (MyFontTextView)rootView.findViewById(R.id.scouting_text_premium_val);
		// preisscouten is this same view, so updateTab below overwrites this value with the
		// current page's price.
		text.setText(String.format("%d", reloadpreis));

        updateTab();
	}

    /**
     * Fills a row supplied by the tutorial with club player 13. Type -1 selects tutzeile with
     * normal styling and does not store the talent or strength views.
     */
    public void printTutSpieler(MyScoutingZeile zeile) {
        tutzeile = zeile;
        printSpieler(W.user.verein.getSpielerByNummer(13), jugendpreis, jugendsp.spielerid, -1, 0);
    }

	/**
	 * Fills one row from sp. sid goes into the buy button's tag and can differ from sp's own id,
	 * as in tutorial rows. type picks the row and style: 2 is premium, 0 or 1 is normal from
	 * zeilen[index], and a negative value uses the tutorial row. A sold player hides the row, and
	 * nothing else is set.
	 */
	void printSpieler(CSpieler sp, int preis, int sid, int type, int index) {
        MyScoutingZeile zeile = null;
        MyTag mytag = new MyTag();

        if (type >= 0) zeile = zeilen[index];
        else zeile = tutzeile;

        if (sp.verkauft == 1) {
            zeile.setVisibility(View.INVISIBLE);
            return;
        }
        zeile.setVisibility(View.VISIBLE);

        MyImageView rowbg = (MyImageView)zeile.findViewById(R.id.scoutingzeile_img_bg);
        MyTextButton but = (MyTextButton)zeile.findViewById(R.id.scoutingzeile_but_kaufen);
        if (type == 2) {
            Drawable dw = getResources().getDrawable(R.drawable.scouting_rowpremium0);
            rowbg.setImageDrawable(dw);
            but.setBackgroundResource(R.drawable.button_verpflichtenpremium);
        } else {
            Drawable dw = getResources().getDrawable(R.drawable.scouting_rownormal0);
            rowbg.setImageDrawable(dw);
            but.setBackgroundResource(R.drawable.button_verpflichtennormal);
        }

        // tag1 value 1 is VERPFLICHTEN, so onClick calls verpflichten with tag2 as the player id.
        mytag.tag1 = 1;
        mytag.tag2 = sid;
        but.setTag(mytag);
        but.setOnClickListener(this);

        MyImageView talent = (MyImageView)zeile.findViewById(R.id.scoutingzeile_img_talent);
        // The talent drawable is looked up by name; for example, talent 3 gives
        // spielerliste_talent3. getIdentifier returns 0 when no such drawable exists, and
        // getDrawable then throws.
        String resname = "spielerliste_talent"+sp.talent;
        int resid = getResources().getIdentifier(resname, "drawable", World.mainActivity.getPackageName());
        Drawable dw = getResources().getDrawable(resid);
        talent.setImageDrawable(dw);
        if (type == 0 && W.tutorial.aktiv) {
            this.talent = talent;
        }

        MyFontTextView name = (MyFontTextView)zeile.findViewById(R.id.scoutingzeile_text_name);
        // First letter of the first name plus the surname, as in "A. Surname". vorname must be
        // non-empty, or substring throws.
        String text = String.format("%s. %s", sp.vorname.substring(0, 1), sp.name);
        name.setText(text);

        MyFontTextView strength = (MyFontTextView)zeile.findViewById(R.id.scoutingzeile_text_str);
        String val = String.format("%d", sp.getStrength());
        strength.setGradient();
        strength.setOutline(getResources().getColor(R.color.black));
        strength.setText(val);
        if (type == 0 && W.tutorial.aktiv) {
            this.str = strength;
            this.spielerstr = sp.getStrength();
        }

        MyImageView portrait = (MyImageView)zeile.findViewById(R.id.scoutingzeile_img_portrait);
        dw = W.makeSpielerFoto(sp.portrait);
        portrait.setImageDrawable(dw);

        MyFontTextView pos = (MyFontTextView)zeile.findViewById(R.id.scoutingzeile_text_position);
        val = String.format("%s (%s)", sp.posString(0), sp.getKurzPos(0));
        pos.setText(val);

        MyFontTextView alter = (MyFontTextView)zeile.findViewById(R.id.scoutingzeile_text_alter);
        String txt = W.languageDict.getText("mfc.profil.jahre");
        val = String.format("%d %s", sp.age, txt);
        alter.setText(val);

        ProgressBar pb = (ProgressBar)zeile.findViewById(R.id.scoutingzeile_img_alter_val);
        // Age bar value from W.getAlterProzent, truncated to int for the progress bar.
        double aktwert = W.getAlterProzent(sp.geburtsspieltag);
        pb.setProgress((int)aktwert);

        MyFontTextView gehalt = (MyFontTextView)zeile.findViewById(R.id.scoutingzeile_text_gehalt);
        String curre = W.languageDict.getText("mfc.euro");
        String gehaltstr = Tools.makeCurrency(sp.gehalt, curre);
        curre = W.languageDict.getText("mfc.markt.gehalt");
        val = String.format("%s %s", gehaltstr, curre);
        gehalt.setText(val);

        // Both price texts are filled, and the type check below shows only one: the normal
        // currency for types 0 and 1, or the premium price with a coin icon for type 2.
        MyFontTextView txtprice = (MyFontTextView)zeile.findViewById(R.id.scoutingzeile_text_preis);
        String currency = W.languageDict.getText("mfc.euro");
        String pricestr = Tools.makeCurrency((long)(preis), currency);
        txtprice.setText(pricestr);

        MyFontTextView txtprice2 = (MyFontTextView)zeile.findViewById(R.id.scoutingzeile_text_preis_premium);
        pricestr = Tools.makePrice((long)(preis));
        txtprice2.setText(pricestr);

        MyImageView txtzeichen = (MyImageView)zeile.findViewById(R.id.scoutingzeile_img_muenze);

        if (type == 2) {
            txtprice.setVisibility(View.INVISIBLE);
            txtprice2.setVisibility(View.VISIBLE);
            txtzeichen.setVisibility(View.VISIBLE);
        } else {
            txtprice.setVisibility(View.VISIBLE);
            txtprice2.setVisibility(View.INVISIBLE);
            txtzeichen.setVisibility(View.INVISIBLE);
        }
	}


	/**
	 * Starts a paid draw for the current page, but only while no request is pending and the reveal
	 * has finished. buystate drops to 1 at once, which blocks tabs and further draws until the
	 * reveal ends or the reply reports an error.
	 */
	void scouting() {
		if (Net.isWaiting()) return;
		if (buystate != 3) return;
		
		Net.doScouting(aktseite, 34);
		buystate = 1;
	}


	/**
	 * doneScouting must be set before scoutingReturn, which reads it and then clears it.
	 */
	void doScoutingReturn(String str) {
        doneScouting = true;
        scoutingReturn(str);
	}


    /**
     * Asks for confirmation before signing; it does nothing while a premium label floats or during
     * the tutorial. The premium price comes from matching sid against the four premium slots, and
     * pr stays 0 when none matches. On page 1 the youth and amateur slots get the plain question;
     * all other slots get the question plus the formatted price.
     */
    void verpflichten(int sid) {
        if (isanimating) return;
        if (W.tutorial.aktiv)  return;

        int pr = 0;
        if (sid == premiumsp.spielerid) pr = premiumsp.premiumpreis;
        if (sid == sterne4_1.spielerid) pr = sterne4_1.premiumpreis;
        if (sid == sterne4_2.spielerid) pr = sterne4_2.premiumpreis;
        if (sid == sterne5.spielerid) pr = sterne5.premiumpreis;

        String msg = "";
        if (aktseite == 1 && (sid == amateursp.spielerid || sid == jugendsp.spielerid)) {
            msg = W.languageDict.getText("mfc.scouting.nachfrage");
        } else {
            String txt = W.languageDict.getText("mfc.scout.price");
            // The converted text is used as a format string, with pr as its only argument.
            txt = Tools.convertToAndroid(txt);
            String txt2 = String.format(txt, pr);
            String txt3 = W.languageDict.getText("mfc.scouting.nachfrage");
            msg = txt3 + " " + txt2;
        }

        W.makeAlertOKAbb("", msg, 10000, sid);
    }

	/**
	 * Applies a signing reply: it updates prices, adds the player to the club and marks the slot
	 * named by gescoutet as sold. Premium slots 3 to 6 play the row's cost label and sound, and
	 * their redraw waits for endani2, so the row stays visible meanwhile. Slots 1 and 2 redraw at
	 * once.
	 */
	void verpflichtenReturn(String result) {
		if (!W.errorDetected(result, true, false)) {
	        try {
		        JSONObject dict = new JSONObject(result);
		        jugendpreis = dict.getInt("preis1");
		        amateurpreis = dict.getInt("preis2");
		        // preis3 is first used for the slot 3 label and then stored as premiumpreis; this
		        // reply does not read preis4 to preis6.
		        int preis = dict.getInt("preis3");
		        int typ = dict.getInt("gescoutet");

		        JSONObject spielerdict = dict.getJSONObject("Spieler");
		        W.user.verein.addSpielerWithDictionary(spielerdict);

		        switch (typ) {
		            case 1:
		                jugendsp.verkauft = 1;
		            break;
		            case 2:
		                amateursp.verkauft = 1;
		            break;
                    case 3:
                        premiumsp.verkauft = 1;
                        makeAni2(3, preis);
                        W.playButtonSound(SoundPlayer.GeneralButtonPremium);
                    break;
                    case 4:
                        sterne4_1.verkauft = 1;
                        // Slots 4 and 5 are rows 0 and 1 on page 2, and slot 6 is row 0 on page 3,
                        // matching drawRest.
                        makeAni2(1, sterne4_1preis);
                        W.playButtonSound(SoundPlayer.GeneralButtonPremium);
                    break;
                    case 5:
                        sterne4_2.verkauft = 1;
                        makeAni2(2, sterne4_2preis);
                        W.playButtonSound(SoundPlayer.GeneralButtonPremium);
                    break;
                    case 6:
                        sterne5.verkauft = 1;
                        makeAni2(1, sterne5_preis);
                        W.playButtonSound(SoundPlayer.GeneralButtonPremium);
                    break;
                }

		        premiumpreis = preis;
		        long kontostand = dict.getLong("kontostand");
                W.user.verein.kontostand = kontostand;
		        W.setKontostand(kontostand);

                // A parse failure in the lines above skips this redraw and the credits update.
                if (typ <= 2) updateAll();

		        int credits = dict.getInt("credits");
		        W.setCredits(credits);
	        } catch (Exception e) {
	            Tools.logEx(e);
	        }
		}
	}
	
	/**
	 * Tag 1337 belongs to the tutorial dialog and ends the tutorial. Every other tag is treated as
	 * a player id to buy, with the reply tagged 35.
	 */
	@Override
	public void positiv(int tag) {
		super.positiv(tag);
		
	    if (tag == 1337) {
	        tutscreen.endTut(true);
	        return;
	    }
		
		Net.buyScouting(tag, 35);
	}


	/**
	 * printSpieler sets talent only for type 0 during the tutorial, so this needs that row to have
	 * been drawn first.
	 */
	void setVisibleTalent(boolean b) {
		if (b) talent.setVisibility(View.VISIBLE);
		else talent.setVisibility(View.INVISIBLE);
	}
	
	void setVisibleStr(boolean b) {
		if (b) str.setVisibility(View.VISIBLE);
		else str.setVisibility(View.INVISIBLE);
	}

	/**
	 * Dirty bit 1 reloads the offer; the reload is skipped while a request is pending.
	 */
	@Override
	public void updateDirty(int con) {
		super.updateDirty(con);
		
	    if (Net.isWaiting()) return;
	    
	    if (Tools.isDirty(con, 1)) {
	        loadAll();
	    }
	}

	/**
	 * Builds three new rows each time the view is created, wires every button through a MyTag and
	 * loads the animations. updateAll must come last, because it reads the tabs, labels and
	 * preisscouten set up here. The tutorial gets this screen as its parent only when it is
	 * active.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_scouting, container, false);

		bg = W.makeBackground(rootView, R.id.RelativeLayout1, "background_wiese");

        tut = (RelativeLayout)rootView.findViewById(R.id.tut_scouting);
        tut.setVisibility(View.VISIBLE);

		LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.scouting_ll);
		ll.removeAllViews();
		
		for (int i = 0; i < 3; i++) {
			zeilen[i] = new MyScoutingZeile(getActivity());
			ll.addView(zeilen[i]);
		}

        MyFontTextView txt = (MyFontTextView)rootView.findViewById(R.id.scouting_text_leer);
        txt.setText(W.languageDict.getText("mfc.scouting.satz1"));
	
		MyImageView but = (MyImageView)rootView.findViewById(R.id.scouting_but_scouten);
		MyTag ttag = new MyTag();
		ttag.tag1 = SCOUTING;
		but.setTag(ttag);

        but.setSound(SoundPlayer.GeneralButtonPremium);
		but.setOnClickListener(this);

        txt = (MyFontTextView)rootView.findViewById(R.id.scouting_text_kader_fix);
        String text = W.languageDict.getText("mfc.aufstellung.kader");
        txt.setText(text);

        txt = (MyFontTextView)rootView.findViewById(R.id.scouting_text_premium_fix);
        text = W.languageDict.getText("mfc.scouting.neu");
        txt.setText(text);

        animationScale = AnimationUtils.loadAnimation(getActivity(), R.anim.scale80_infinite);
        animationWait = AnimationUtils.loadAnimation(getActivity(), R.anim.waitani);
        // Only animationWait gets a listener; the scale animation repeats on its own.
        animationWait.setAnimationListener(endani);

        textani = (MyFontTextView)rootView.findViewById(R.id.scouting_text_scouten_anim);
        textani.setOutline(getResources().getColor(R.color.black));
        textani.setTextColor(getResources().getColor(R.color.white));

        // Row labels are assigned in reverse, so textani2 sits in row 2 and textani4 in row 0;
        // makeAni2 relies on this mapping.
        textani2 = (MyFontTextView)zeilen[2].findViewById(R.id.scoutingzeile_text_ani);
        textani2.setOutline(getResources().getColor(R.color.black));
        textani2.setTextColor(getResources().getColor(R.color.white));

        textani3 = (MyFontTextView)zeilen[1].findViewById(R.id.scoutingzeile_text_ani);
        textani3.setOutline(getResources().getColor(R.color.black));
        textani3.setTextColor(getResources().getColor(R.color.white));

        textani4 = (MyFontTextView)zeilen[0].findViewById(R.id.scoutingzeile_text_ani);
        textani4.setOutline(getResources().getColor(R.color.black));
        textani4.setTextColor(getResources().getColor(R.color.white));

        but = (MyImageView)rootView.findViewById(R.id.scouting_but_seite1);
        ttag = new MyTag();
        ttag.tag1 = CLICK_SCOUT1;
        but.setTag(ttag);
        tab1 = but;
        but.setOnClickListener(this);

        but = (MyImageView)rootView.findViewById(R.id.scouting_but_seite2);
        ttag = new MyTag();
        ttag.tag1 = CLICK_SCOUT2;
        but.setTag(ttag);
        tab2 = but;
        but.setOnClickListener(this);

        but = (MyImageView)rootView.findViewById(R.id.scouting_but_seite3);
        ttag = new MyTag();
        ttag.tag1 = CLICK_SCOUT3;
        but.setTag(ttag);
        tab3 = but;
        but.setOnClickListener(this);

        preisscouten = (MyFontTextView)rootView.findViewById(R.id.scouting_text_premium_val);

        if (W.tutorial.aktiv) tutscreen.setParent(this);
        updateAll();

		return rootView;
	}

	void updateSpieler() {
        drawRest();
    }

    /**
     * Highlights the current page's tab, shows that page's draw price and redraws its rows.
     */
    void updateTab() {
        String text = "";
        if (aktseite == 1) {
            Drawable dw = getResources().getDrawable(R.drawable.scout1_button1);
            tab1.setImageDrawable(dw);
        } else {
            Drawable dw = getResources().getDrawable(R.drawable.scout1_button);
            tab1.setImageDrawable(dw);
        }
        if (aktseite == 2) {
            Drawable dw = getResources().getDrawable(R.drawable.scout2_button1);
            tab2.setImageDrawable(dw);
        } else {
            Drawable dw = getResources().getDrawable(R.drawable.scout2_button);
            tab2.setImageDrawable(dw);
        }
        if (aktseite == 3) {
            Drawable dw = getResources().getDrawable(R.drawable.scout3_button1);
            tab3.setImageDrawable(dw);
        } else {
            Drawable dw = getResources().getDrawable(R.drawable.scout3_button);
            tab3.setImageDrawable(dw);
        }

        switch (aktseite) {
            case 1:
                text = String.format("%d", reloadpreis);
            break;
            case 2:
                text = String.format("%d", reloadpreis4);
            break;
            case 3:
                text = String.format("%d", reloadpreis5);
            break;
        }
        preisscouten.setText(text);
        updateSpieler();
    }

    /**
     * Switching pages only redraws from the cached slots; no request is sent. The switch is
     * ignored during a reveal, in the tutorial, and for the page already shown.
     */
    void tab(int wo) {
        if (buystate != 3) return;
        if (W.tutorial.aktiv) return;
        if (aktseite == wo) return;

        aktseite = wo;
        updateTab();
    }

	/**
	 * Ignored while the screen is loading. Every view using this listener must carry a MyTag;
	 * otherwise the cast or the tag1 access fails.
	 */
	@Override
	public void onClick(View v) {
		if (W.screenloading) return;
		MyTag ttag = (MyTag) v.getTag();

		switch (ttag.tag1) {
		    case VERPFLICHTEN:
                verpflichten(ttag.tag2);
            break;
		    case SCOUTING:
		        scouting();
            break;
		    case CLICK_SCOUT1:
		        tab(1);
		    break;
            case CLICK_SCOUT2:
                tab(2);
            break;
		    case CLICK_SCOUT3:
		        tab(3);
		    break;
		}
	}

    /**
     * Outside the tutorial, it switches to menu 46 and loads it; it returns false in every case.
     */
    @Override
    public boolean checkIsEnde() {
        super.checkIsEnde();
        if (W.tutorial.aktiv) return false;
        W.setAktMenu(46);
        World.mainMenu.loadScreen();
        return false;
    }
	
	/**
	 * Drops view references. The animation listeners and the posted runnable check rootView for
	 * null, and isdestroyed stops the network handlers.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isdestroyed = true;
		
		rootView = null;
		bg = null;

        animationScale = null;
        animationWait = null;

        tut = null;
        tutscreen = null;
	}

}
