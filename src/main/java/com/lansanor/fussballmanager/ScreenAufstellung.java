/*
 * Drives an Android fragment where the user arranges a football lineup: eleven field markers (tags
 * 100 to 110) and five bench markers (tags 0 to 4) drawn from the working copy merke, which
 * mirrors one of six stored lineups picked by spielsystemtype. Touches drag markers and swap
 * player ids inside merke. Clicks are dispatched through MyTag.tag1 to handlers for tactics,
 * formation, bench, booster, opponent view and copying between lineups. Server answers arrive in
 * receiveData under the request code each call passed; they write merke and the matching stored
 * lineup, then redraw through drawAufstellung. During a live match (liveStatus 2) a swap is held
 * in spieler1wahl and spieler2wahl until screenChanged(1) sends it, while two one-shot timers keep
 * rescheduling ticker and log refreshes.
 */
package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import de.prirafen.common.DropDownAnim;
import de.prirafen.common.MoveAnim;
import de.prirafen.common.MyAufstellungBankSpieler;
import de.prirafen.common.MyBall;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLiveTicker;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MySpielfeld;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButtonWC;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SocVideoView;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.SpielerKugel;
import de.prirafen.common.Tools;
import de.prirafen.common.UILiveHeader;
import de.prirafen.database.Aufstellung;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CardData;
import de.prirafen.database.LiveEreignis;
import de.prirafen.database.Spielsystem;
import de.prirafen.database.Spieltag;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ScreenAufstellung extends Screen implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Value of MyTag.tag1 on the live ticker header; onClick sends it, and the tags 100 and 101,
	 * to the ticker and video handlers.
	 */
	static final int TICKER_CLICKED = 1000;
	/**
	 * Click codes stored in MyTag.tag1 of each tappable view and switched on by onClick and
	 * onTouch. CLICK_KUGEL marks the player markers; onClick ignores it because markers are
	 * handled through onTouch.
	 */
	static final int CLICK_BANK = 1;
	static final int CLICK_VEREIN = 2;
	static final int CLICK_KUGEL = 3;
	static final int CLICK_TAKTIK = 4;
	static final int CLICK_OFFENSIV = 5;
	static final int CLICK_SCHUSSDISTANZ = 6;
	static final int CLICK_PASSLAENGE = 7;
	static final int CLICK_PASSHOEHE = 8;
	static final int CLICK_AUFSTELLUNG = 9;
	static final int CLICK_EINSATZ = 10;
	static final int CLICK_HAERTE = 11;
	static final int CLICK_SYSTEMVOR = 12;
	static final int CLICK_SYSTEMBACK = 13;
	static final int CLICK_SYSTEM = 14;
	static final int CLICK_BBOOSTER = 15;
	static final int CLICK_BPROFIL = 16;
	static final int CLICK_BWECHSEL = 17;
	static final int CLICK_HEIM = 18;
	static final int CLICK_BOOSTER = 19;
	static final int CLICK_BERICHT = 20;

	/**
	 * Codes for the lineup switcher bar: previous, next, copy and paste. TAG_PASTE is passed to
	 * the confirm dialog by systemwork2 and checked again in positiv.
	 */
	static final int CLICK_AUFPREV = 21;
	static final int CLICK_AUFNEXT = 22;
	static final int CLICK_COPY = 23;
	static final int CLICK_PASTE = 24;
	static final int TAG_PASTE = 999;

	// Richtungen fuer das Spielermenue
	static final int OBEN = 1;
	/**
	 * Direction values for openSpielerMenu; drawMenu passes OBEN for field markers and RECHTS or
	 * LINKS for bench markers, so the menu opens toward the centre of the screen.
	 */
	static final int LINKS = 2;
	static final int RECHTS = 3;

	/**
	 * Alpha for markers and buttons that are disabled; TUT_ALPHA is the fainter value used for
	 * elements a tutorial step locks.
	 */
	static final float AUFSTELLUNG_ALPHA = 0.6f;
	static final float TUT_ALPHA = 0.4f;

	/**
	 * Set to null in onDestroyView; animation listeners, the posted runnable and server callbacks
	 * check it so they do nothing once the views are gone.
	 */
	View rootView = null;
	RelativeLayout global;

	RelativeLayout tut;
	public  TutorialScreen tutscreen;

	// nur beim ersten Laden des Logs true
	boolean screenEnter = true;
	boolean matchEnded = false;

	int test = 1;

	/**
	 * 1 when the substitution list was opened from a field marker, 0 from a bench marker;
	 * tableClick passes aktart == 0 as the third argument of merke.changeSpieler.
	 */
	int aktart = 0;
	/**
	 * Position of the formation slot whose marker was tapped, 0 for a bench marker; written by
	 * untouchedBank and by tutorial step 38.
	 */
	int choosenpos = 0;
	/**
	 * Player behind the tapped marker, handed to merke.changeSpieler when a replacement is picked
	 * from the substitution list.
	 */
	CSpieler userwahl = new CSpieler();
	/**
	 * Booster card set through setBoosterPlayed; useBoosterReturn draws it and reads its anzahl,
	 * so it has to be set before the answer with code 78 arrives.
	 */
	CardData boosterPlayed = null;

	/**
	 * Copy bookmark: systemwork sets sys_status to 1 and sys_src to the shown lineup type;
	 * positiv(TAG_PASTE) and clearCopy reset sys_status to 0. updateLeiste shows the paste button
	 * only while sys_status is 1 and another lineup is shown.
	 */
	int sys_status = 0; // ist ein bookmark gesetzt
	int sys_src = 0; // welches auf bookmark

	/**
	 * Cleared by the runnable posted in onActivityCreated; openSpielerMenu returns while it is
	 * true, so the marker menu never opens before the views have their measured sizes.
	 */
	boolean firsttime = true;

	/**
	 * Match day captured at construction; updateDirty and updateMaintance replace it with the
	 * current W.user.spieltag. spiel.e is the user's live lineup and spiel.f the opponent's.
	 */
	Spieltag spiel = W.user.spieltag;

	/**
	 * Home flag seen last; updateMaintance compares it with the current value and reloads the
	 * lineup when it changes.
	 */
	int aktheimspiel = spiel.heimspiel;
	/**
	 * Flags for the open popups; screenChanged, checkIsEnde and onDestroyView read them to decide
	 * what to close, and several handlers refuse to act while systemOpen is set.
	 */
	boolean taktikOpen = false;
	boolean systemOpen = false;
	boolean wechselOpen = false;
	boolean liveOpen = false;
	boolean auswechselnOpen = false;
	double interval = 0;
	/**
	 * Selects which stored lineup merke mirrors: 1 league (auf_spiel, or spiel.e during a live
	 * match), 2 auf_pokal, 3 auf_testspiel, 4 to 6 auf_indi1 to auf_indi3. aufprev and aufnext
	 * cycle it within 1 to 6.
	 */
	int spielsystemtype;
	MyBall ball;
	/**
	 * Tags of the markers drawn highlighted; touchedBank adds the held marker, isHit replaces the
	 * list with the two swapped tags, and most completions clear it.
	 */
	ArrayList<Integer> clicked;
	
	BoosterWahl boosterwahl;
	AufstellungSpielsystem systemview;
	AufstellungTaktik taktikview;
	Wechselliste wechselview;
	/**
	 * Working copy all edits go into; each server answer copies it back into the stored lineup
	 * chosen by spielsystemtype.
	 */
	public Aufstellung merke;

	MyImageView cardani;
	MySpielfeld spielfeld;
	MyTextButtonWC butBank;
	MyTextButtonWC butTaktik;
	MyTextButtonWC butSystem;
	MyTextButtonWC butBooster;
	MyTextButtonWC butHeim;
	MyTextButtonWC butBericht;
	MyLiveTicker liveTicker = null;
	RelativeLayout teaser;
	RelativeLayout leiste;
	Vereinspopup vpopup = null;

	/**
	 * Small bench rows, shown when W.gamevars.bankOpen is false; makeBank fills them from bank
	 * index 0 to 4.
	 */
	MyAufstellungBankSpieler b1;
	MyAufstellungBankSpieler b2;
	MyAufstellungBankSpieler b3;
	MyAufstellungBankSpieler b4;
	MyAufstellungBankSpieler b5;

	/**
	 * Big draggable bench markers with tags 0 to 4, taken from the layout ids in kugelids and
	 * shown when the bench is open.
	 */
	SpielerKugel bank1;
	SpielerKugel bank2;
	SpielerKugel bank3;
	SpielerKugel bank4;
	SpielerKugel bank5;

	/**
	 * Field markers with tags 100 to 110, created in code; tag minus 100 is the index into
	 * merke.feld and into the formation's position lists.
	 */
	SpielerKugel feld1;
	SpielerKugel feld2;
	SpielerKugel feld3;
	SpielerKugel feld4;
	SpielerKugel feld5;
	SpielerKugel feld6;
	SpielerKugel feld7;
	SpielerKugel feld8;
	SpielerKugel feld9;
	SpielerKugel feld10;
	SpielerKugel feld11;

	/**
	 * Layout ids of the big bench markers; index i is the marker given tag i by makeSpielerKugeln.
	 */
	int kugelids[] = { R.id.aufstellung_bank_big1, R.id.aufstellung_bank_big2,
			R.id.aufstellung_bank_big3, R.id.aufstellung_bank_big4,
			R.id.aufstellung_bank_big5 };

	/**
	 * Touch point inside the marker at ACTION_DOWN; checkHit and checkHitShort subtract it to find
	 * where the dragged marker lies.
	 */
	Point start;
	/**
	 * Marker position when the drag started; animate1 slides back to it and ani1 fixes the marker
	 * there.
	 */
	Point old;
	MyImageView bg;

	SocVideoView video;
	RelativeLayout videoView;

	public MyImageView sys_but;
	MyImageView sys_but2;
	MyImageView sys_buticon;
	MyImageView sys_icon;
	MyFontTextView sys_txt1;
	MyImageView sys_links;
	MyImageView sys_rechts;

	MyImageView smWechsel;
	MyImageView smProfil;
	MyImageView smBooster;
	/**
	 * Tag of the marker whose menu is open, -1 for none; while set, setKugelTexte disables every
	 * other marker and movedBank refuses to drag.
	 */
	int showMenu;
	/**
	 * True to show the user's own lineup from merke, false to show the opponent's lineup spiel.f
	 * mirrored; gegner toggles it.
	 */
	boolean own;

	/**
	 * drawAufgestellte sets it to 11 and each animate(kugel, x, y, delay) call lowers it by one,
	 * never below 0; systemback, systemvor and booster act only when it is 0. While a field marker
	 * is held one call is skipped, so it stays 1 until the marker is released.
	 */
	int anianz;
	/**
	 * Tactic row that differs from the stored tactics, 1 to 7 for the seven setters, 0 for none;
	 * only set during a live match and passed to taktikview.update.
	 */
	int taktikwahl;
	/**
	 * Tag of the marker the substitution list was opened for; tableClick turns a field tag into
	 * its index by subtracting 100.
	 */
	int aktkugel;

	MyImageView bankSmallBG;
	MyImageView bankBigBG;

	private Timer tickertimer;
	private Timer logtimer;

	UILiveHeader liveHeader;

	/**
	 * Tags of the two markers in a pending live swap, -1 for none; setKugelTexte and drawButtons
	 * lock everything else while spieler1wahl is set.
	 */
	int spieler1wahl;
	int spieler2wahl;
	/**
	 * Tag of the marker under the finger, -1 for none; drawErsatzbank and moveSpieler skip
	 * repositioning it so the drag is not reset by a redraw.
	 */
	int userHand;

	/**
	 * Visibility applied last; checkTickerVisibility acts only when the wanted state differs, so
	 * the ambient sounds are switched once per change.
	 */
	boolean tickerShown = false;

	/**********************/
	// CallBack Animation
	Animation.AnimationListener startanil = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			// cardani is nulled in onDestroyView; the check keeps a late animation end from
			// touching the field markers of a destroyed view.
			if (cardani == null) {
				return;
			}
			// Runs when the 1.5 second timer animation on feld1 ends and drops the highlight of
			// all field markers.
			selectAllSpieler(false);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	Animation.AnimationListener stopanil = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			if (cardani == null) {
				return;
			}
			// Runs when the 2 second timer animation on feld2 ends, half a second after startanil,
			// highlighting all field markers and hiding the booster card image.
			selectAllSpieler(true);
			cardani.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	Animation.AnimationListener ani1 = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			if (rootView == null) {
				return;
			}

			// End of the 500 ms slide back from animate1: the marker is no longer flagged as
			// animating and is set to the stored start point, since the animation alone does not
			// move it.
			animating.isanimating = false;
			animating.setPosition(old.x, old.y);

			// Clears highlights and redraws with delay 0 so bench and field match merke again.
			clicked.clear();
			drawAufstellung(0);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	Animation.AnimationListener ani2 = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			if (rootView == null) {
				return;
			}

			// Tells the tutorial at step 17 that a drop finished.
			if (W.tutorial.aktpos == 17) {
				tutscreen.screenChanged(17);
			}

			clicked.clear();
			// Clears highlights and redraws after the short fade that animate2 starts on a
			// successful drop.
			drawAufstellung(500);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	SpielerKugel animating;

	/**********************/

	public ScreenAufstellung() {
		// Registers for server answers and footer events before any request is made, since the
		// constructor already reads shared state.
		Net.registerScreenCallback(this);
		W.getFooter().registerScreen(this);

		// Shared value set on entry; its meaning is outside this class.
		W.liveDetail = 2;
		tutscreen=new TutorialScreen();

		own=true;
		fromHGD=false;
		// clicked and the popup helpers are made here, before onCreateView, because drawing code
		// reaches them during the first layout.
		clicked = new ArrayList<Integer>();
		
		boosterwahl=new BoosterWahl();
		boosterwahl.art=2;
		boosterwahl.parent=this;
		
		systemview=new AufstellungSpielsystem();
		systemview.parent=this;
		taktikview=new AufstellungTaktik();
		taktikview.parent=this;
		wechselview=new Wechselliste();
		wechselview.parent=this;
		

		merke = new Aufstellung();
		start = new Point();
		old = new Point();
		showMenu = -1;

		tickertimer = null;
		logtimer = null;

		spieler1wahl = -1;
		spieler2wahl = -1;
		userHand = -1;
		tickerShown = false;

		W.aufstellungstate = 0;
		W.gamevars.jumpTrainSpieler = -1;
		// Picks the lineup to show: -1 means nothing was remembered, then spielType 2 opens the
		// cup lineup (2) and anything else the league lineup (1); otherwise the type remembered by
		// bbooster or bprofil is used.
		if (W.gamevars.merkespielsystem == -1) {
			if (W.gamevars.spielType == 2) {
				spielsystemtype = 2;
			} else {
				spielsystemtype = 1;
			}
		} else {
			spielsystemtype = W.gamevars.merkespielsystem;
		}

		// A started live match or the tutorial overrides this: the league lineup is shown, except
		// tutorial step 42, which shows the friendly lineup (3).
		if (W.user.liveStarted() || W.tutorial.aktiv) {
			if (W.tutorial.aktpos == 42) {
				spielsystemtype = 3;
			} else {
				spielsystemtype = 1;
			}
		}

		// Tutorial steps below the thresholds 39, 42 and 18 call W.user.verein.fake with different
		// arguments; below 42 the cup lineup is also copied into the friendly and the three
		// individual lineups.
		if (W.tutorial.aktpos < 39 && W.tutorial.aktiv) {
			W.user.verein.fake(0);
		}

		if (W.tutorial.aktpos < 42 && W.tutorial.aktiv) {
			W.user.verein.fake(2);
			W.user.verein.auf_testspiel.copyFrom(
					W.user.verein.auf_pokal);
			W.user.verein.auf_indi1.copyFrom(
					W.user.verein.auf_pokal);
			W.user.verein.auf_indi2.copyFrom(
					W.user.verein.auf_pokal);
			W.user.verein.auf_indi3.copyFrom(
					W.user.verein.auf_pokal);
		}

		if (W.tutorial.aktpos < 18 && W.tutorial.aktiv) {
			W.user.verein.fake(1);
		}

		// Loads merke from the stored lineup of the chosen type; a type outside 1 to 6 leaves
		// merke as constructed.
		switch (spielsystemtype) {
		case 1:
			// bei laufendem Live-Spiel die Live-Aufstellung verwenden
			if (W.user.liveRunning() && !W.tutorial.aktiv) {
				// During a running live match the league lineup comes from spiel.e, so the screen
				// shows what is actually on the pitch.
				merke.copyFrom(spiel.e);
			} else {
				merke.copyFrom(W.user.verein.auf_spiel);
			}
			break;
		case 2:
			merke.copyFrom(W.user.verein.auf_pokal);
			break;
		case 3:
			merke.copyFrom(W.user.verein.auf_testspiel);
			break;
		case 4:
			merke.copyFrom(W.user.verein.auf_indi1);
			break;
		case 5:
			merke.copyFrom(W.user.verein.auf_indi2);
			break;
		case 6:
			merke.copyFrom(W.user.verein.auf_indi3);
			break;
		}
		// typ travels with merke into the update requests, telling which lineup it belongs to.
		merke.typ = spielsystemtype;

		World.mainMenu.changeFooter(0);
	}

	public void useBooster(int pos) {
		// Skips the request while another is pending; the answer comes back under code 78 and
		// receiveData routes it to useBoosterReturn.
		if (Net.isWaiting()) {
			return;
		}

		Net.useBoosterLive(pos, 78);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The runnable runs after the view is attached, so sizes are known; firsttime makes it act
		// only once even if the fragment is recreated.
		getView().post(new Runnable() {
			@Override
			public void run() {
				if (!firsttime) {
					return;
				}
				
				if(rootView==null){
					return;
				}

				firsttime = false;

				if (W.tutorial.aktiv) {
					switch (W.tutorial.aktpos) {
					case 37: {
						// Tutorial step 37 redraws the markers once sizes exist, so the menu that
						// setKugelTexte opens for the tutorial player lands at a measured
						// position.
						if (showMenu != -1) {
							drawSpieler(0);
						}
						break;
					}
					case 40:
					case 41:
					case 42: {
						// Steps 40 to 42 draw their tutorial hints here instead of in
						// onCreateView, which skips them.
						tutscreen.drawAktTutorial(tut.getId());
						break;
					}
					}
				}

			}
		});
	}

	void starttickertimer() {
		// Stops the previous timer first so only one ticker refresh is ever pending.
		stopTickerTimer();

		double interval = 1;
		// While a video plays the next refresh waits 6.5 seconds; otherwise
		// liveTicker.calcInterval supplies the wait.
		if (videoPlaying()) {
			interval = 6.5;
		} else {
			interval = liveTicker.calcInterval();
		}

		TimerTask tickerupdatetask = new TimerTask() {
			@Override
			public void run() {
				updateTickerWork();
			}
		};
		tickertimer = new Timer();
		// One-shot schedule in milliseconds: an interval of 6.5 gives 6500 ms. The task runs on
		// the Timer thread and calls updateTickerWork.
		tickertimer.schedule(tickerupdatetask, (long) (interval * 1000));
	}

	void loadAll() {
		taktikwahl = 0;

		// The header exists before drawing because drawNewStaerke and updateLeiste write into it.
		liveHeader = new UILiveHeader();
		liveHeader.init(rootView);

		// Markers and the ball are added to spielfeld before drawAufstellung positions them;
		// makeLiveScreen comes after, so checkTickerVisibility sees a ticker and the first draw
		// finds liveTicker still null.
		makeSpielerKugeln();
		makeBall();

		drawAufstellung(0);

		makeLiveScreen();

		checkTickerVisibility();
		starttickertimer();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Builds every view reference, wires clicks through MyTag codes, then loads markers and
		// requests the match log.
		rootView = inflater.inflate(R.layout.fragment_aufstellung, container,
				false);

		tut = (RelativeLayout) rootView
				.findViewById(R.id.tut_aufstellung);

		// The tutorial overlay starts visible; tutscreen draws into it later in this method or in
		// onActivityCreated.
		tut.setVisibility(View.VISIBLE);

		bg = W.makeBackground(rootView, R.id.aufstellung_spielfeld,
				"background_aufstellung");
		leiste=(RelativeLayout)rootView.findViewById(R.id.aufstellung_switch_rl);

		global = (RelativeLayout) rootView
				.findViewById(R.id.aufstellung_global_rl);
		// Hidden until a video starts; videoEnded hides it again.
		global.setVisibility(View.INVISIBLE);
		videoView = (RelativeLayout) rootView
				.findViewById(R.id.aufstellung_video_rl);

		video = (SocVideoView) rootView
				.findViewById(R.id.aufstellung_socVideoView);

		teaser = (RelativeLayout) rootView
				.findViewById(R.id.aufstellung_teaser_rl);
		Bitmap teaserbmp;
		teaserbmp = Tools.getExpansionFile("popup_videoteaser");
		MyImageView videoteaser = (MyImageView) rootView
				.findViewById(R.id.aufstellung_img_teaser);
		videoteaser.setImageBitmap(teaserbmp);

		MyFontTextView teaser_text = (MyFontTextView) rootView
				.findViewById(R.id.aufstellung_text_teaser);
		teaser_text.setText(W.languageDict.getText("mfc.highlight"));

		cardani = (MyImageView) rootView
				.findViewById(R.id.aufstellung_img_boostereffekt);
		cardani.setVisibility(View.INVISIBLE);

		spielfeld = (MySpielfeld) rootView
				.findViewById(R.id.aufstellung_spielfeld);

		MyTag mt;

		// Bankspieler
		b1 = (MyAufstellungBankSpieler) rootView
				.findViewById(R.id.aufstellung_bank_small1);
		b1.setClickable(true);
		mt = new MyTag();
		mt.tag1 = CLICK_BANK;
		b1.setTag(mt);
		b1.setOnClickListener(this);

		b2 = (MyAufstellungBankSpieler) rootView
				.findViewById(R.id.aufstellung_bank_small2);
		b2.setClickable(true);
		mt = new MyTag();
		mt.tag1 = CLICK_BANK;
		b2.setTag(mt);
		b2.setOnClickListener(this);

		b3 = (MyAufstellungBankSpieler) rootView
				.findViewById(R.id.aufstellung_bank_small3);
		b3.setClickable(true);
		mt = new MyTag();
		mt.tag1 = CLICK_BANK;
		b3.setTag(mt);
		b3.setOnClickListener(this);

		b4 = (MyAufstellungBankSpieler) rootView
				.findViewById(R.id.aufstellung_bank_small4);
		b4.setClickable(true);
		mt = new MyTag();
		mt.tag1 = CLICK_BANK;
		b4.setTag(mt);
		b4.setOnClickListener(this);

		b5 = (MyAufstellungBankSpieler) rootView
				.findViewById(R.id.aufstellung_bank_small5);
		b5.setClickable(true);
		mt = new MyTag();
		mt.tag1 = CLICK_BANK;
		b5.setTag(mt);
		b5.setOnClickListener(this);

		// bank
		butBank = (MyTextButtonWC) rootView
				.findViewById(R.id.aufstellung_but_bank);
		mt = new MyTag();
		mt.tag1 = CLICK_BANK;
		butBank.setTag(mt);
		butBank.setText(W.languageDict.getText("mfc.austellung.bank"));
		butBank.setOnClickListener(this);

		MyLogo logo;
		logo = (MyLogo) rootView.findViewById(R.id.aufstellung_img_logo0);
		mt = new MyTag();
		mt.tag1 = CLICK_VEREIN;
		// The left logo gets the home club id and the right logo the away club id: heimspiel above
		// 0 puts the user's club left, otherwise the opponent's.
		if (W.user.spieltag.heimspiel > 0) {
			mt.tag2 = W.user.vereinid;
		} else {
			mt.tag2 = W.user.gegner.vereinid;
		}
		logo.setTag(mt);
		logo.setOnClickListener(this);

		logo = (MyLogo) rootView.findViewById(R.id.aufstellung_img_logo1);
		mt = new MyTag();
		mt.tag1 = CLICK_VEREIN;
		if (W.user.spieltag.heimspiel > 0) {
			mt.tag2 = W.user.gegner.vereinid;
		} else {
			mt.tag2 = W.user.vereinid;
		}

		logo.setTag(mt);
		logo.setOnClickListener(this);

		bankBigBG = (MyImageView) rootView
				.findViewById(R.id.aufstellung_bank_big_bg);

		bankSmallBG = (MyImageView) rootView
				.findViewById(R.id.aufstellung_bank_small_bg);
		bankSmallBG.setClickable(true);
		mt = new MyTag();
		mt.tag1 = CLICK_BANK;
		bankSmallBG.setTag(mt);
		// The small bench background also toggles the bench, giving a larger tap area.
		bankSmallBG.setOnClickListener(this);

		// taktik
		butTaktik = (MyTextButtonWC) rootView
				.findViewById(R.id.aufstellung_but_taktik);
		mt = new MyTag();
		mt.tag1 = CLICK_TAKTIK;
		butTaktik.setTag(mt);
		butTaktik.setOnClickListener(this);

		// system
		butSystem = (MyTextButtonWC) rootView
				.findViewById(R.id.aufstellung_but_formation);
		mt = new MyTag();
		mt.tag1 = CLICK_SYSTEM;
		butSystem.setTag(mt);
		butSystem.setOnClickListener(this);

		// heim
		butHeim = (MyTextButtonWC) rootView
				.findViewById(R.id.aufstellung_but_heim);
		mt = new MyTag();
		mt.tag1 = CLICK_HEIM;
		butHeim.setTag(mt);
		butHeim.setOnClickListener(this);

		// booster
		butBooster = (MyTextButtonWC) rootView
				.findViewById(R.id.aufstellung_but_booster);
		butBooster.setText(W.languageDict
				.getText("mfc.aufstellung.booster"));
		mt = new MyTag();
		mt.tag1 = CLICK_BOOSTER;
		butBooster.setTag(mt);
		butBooster.setOnClickListener(this);

		// bericht
		butBericht = (MyTextButtonWC) rootView
				.findViewById(R.id.aufstellung_but_bericht);
		butBericht.setText(W.languageDict
				.getText("mfc.aufstellung.bericht"));
		mt = new MyTag();
		mt.tag1 = CLICK_BERICHT;
		butBericht.setTag(mt);
		butBericht.setOnClickListener(this);

		// Button art follows the stored verbose setting of the ticker; bericht flips both
		// together.
		if (W.gamevars.liveVerbose == 0) {
			butBericht.setBackgroundResource(R.drawable.button_bericht0);
		} else {
			butBericht.setBackgroundResource(R.drawable.button_bericht1);
		}

		// umschalten der Aufstellungen und copy paste

		MyImageView links = (MyImageView) rootView
				.findViewById(R.id.aufstellung_switch_but_links);
		links.setClickable(true);

		mt = new MyTag();
		mt.tag1 = CLICK_AUFPREV;
		links.setTag(mt);
		links.setOnClickListener(this);
		// sys_links and sys_rechts keep the switcher arrows; their tags send taps to aufprev and
		// aufnext.
		sys_links = links;

		MyImageView rechts = (MyImageView) rootView
				.findViewById(R.id.aufstellung_switch_but_rechts);
		rechts.setClickable(true);

		mt = new MyTag();
		mt.tag1 = CLICK_AUFNEXT;
		rechts.setTag(mt);
		rechts.setOnClickListener(this);
		sys_rechts = rechts;

		sys_txt1 = (MyFontTextView) rootView
				.findViewById(R.id.aufstellung_switch_text_was);
		MyFontTextView txt2 = (MyFontTextView) rootView
				.findViewById(R.id.aufstellung_switch_text_einstellung);

		txt2.setText(W.languageDict.getText("mfc.spielsystem.pre"));

		sys_but = (MyImageView) rootView
				.findViewById(R.id.aufstellung_switch_but_copy);
		sys_but.setClickable(true);
		mt = new MyTag();
		mt.tag1 = CLICK_COPY;
		sys_but.setTag(mt);
		// The copy button sets a bookmark; sys_buticon, shown only while a paste is possible,
		// carries CLICK_PASTE.
		sys_but.setOnClickListener(this);
		sys_but2 = (MyImageView) rootView
				.findViewById(R.id.aufstellung_switch_but_paste);

		sys_icon = (MyImageView) rootView
				.findViewById(R.id.aufstellung_switch_img_icon);
		sys_buticon = (MyImageView) rootView
				.findViewById(R.id.aufstellung_switch_but_icon);

		sys_buticon.setClickable(true);
		mt = new MyTag();
		mt.tag1 = CLICK_PASTE;
		sys_buticon.setTag(mt);
		sys_buticon.setOnClickListener(this);

		// Tutorial Hacks

		if (W.tutorial.aktiv) {
			// Tutorial setup: after step 15 the bench is open, before step 22 formation 3 is
			// forced and before step 24 the aufstellung tactic is 0.
			if (W.tutorial.aktpos > 15) {
				W.gamevars.bankOpen = true;
			}

			if (W.tutorial.aktpos < 22) {
				merke.spielsystem = 3;
			}

			if (W.tutorial.aktpos < 24) {
				merke.aufstellung = 0;
			}
			W.user.verein.fakeTorwarte();
		}

		// The marker menu must exist before loadAll, because drawing can open it through
		// setKugelTexte and drawMenu.
		createSpielerMenu();
		loadAll();

		boolean loadgetlog = false;

		// Cup matches (liveType 2) request the cup log. When the call returns true the answer
		// arrives under code 109 at getLogReturn and screenEnter stays true so that answer fills
		// the ticker; otherwise getLogReturn(null) only arms the retry timer.
		if (W.user.liveType == 2) {
			loadgetlog = Net.getPokalLog(W.user.live.resetTicker, true,
					109);
		} else {
			loadgetlog = Net.getLog(W.user.live.resetTicker, true,
					109);
		}

		if (loadgetlog) {
			screenEnter = true;
		} else {
			getLogReturn(null);
			screenEnter = false;
		}

		checkTickerVisibility();

		if(W.tutorial.aktiv) {
			tutscreen.setParent(this);
			// Tutorial steps 20 and 23 open the formation and tactics popups right away.
			if(W.tutorial.aktpos==20){
				system();
			}
			if(W.tutorial.aktpos==23){
				taktik();
			}
			// Steps 38 and 40 to 42 skip the hint here; onActivityCreated or later callbacks draw
			// theirs.
			switch(W.tutorial.aktpos){
			case 38:
			case 40:
			case 41:
			case 42:{
				break;
			}
			default:{
				tutscreen.drawAktTutorial(tut.getId());
				break;
			}
			}
		}

		return rootView;
	}

	/**
	 * Renders one marker for player id spielerid and decides whether it may be touched. Enabled
	 * state is settled first (pending swap, formation popup, tutorial, menu), then the player is
	 * resolved, then name, strength, card, injury and bars are drawn.
	 */
	void setKugelTexte(int spielerid, SpielerKugel kugel) {
		boolean kannspielen = true;

		// With a pending live swap only the two involved markers keep full opacity; further down
		// every marker is disabled while spieler1wahl is set, so the rest are also dimmed.
		if ((spieler1wahl != -1)) {

			if (kugel.mytag == spieler1wahl) {
				kannspielen = true;
			} else if (kugel.mytag == spieler2wahl) {
				kannspielen = true;
			} else {
				kannspielen = false;
			}
		}

		// Competition whose eligibility and cards apply: the shown lineup type, or during a
		// running live match 2 for cup matches and 1 otherwise.
		int bspieler = spielsystemtype;
		if ((W.user.liveRunning()) && !(W.tutorial.aktiv)) {
			bspieler = W.user.liveType == 2 ? 2 : 1;
		}

		if ((kugel.mytag < 100) && (systemOpen == true)) {
			// immer disabled bei formation offen
			kannspielen = false;
		}

		Aufstellung spielsystemref = null;

		// Stored lineup of the shown type, compared below with merke's formation; type 1 uses
		// spiel.e and any type outside 1 to 5 uses auf_indi3.
		switch (spielsystemtype) {
		case 1: {
			spielsystemref = spiel.e;
			break;
		}
		case 2: {
			spielsystemref = W.user.verein.auf_pokal;
			break;
		}
		case 3: {
			spielsystemref = W.user.verein.auf_testspiel;
			break;
		}
		case 4: {
			spielsystemref = W.user.verein.auf_indi1;
			break;
		}
		case 5: {
			spielsystemref = W.user.verein.auf_indi2;
			break;
		}
		default: {
			spielsystemref = W.user.verein.auf_indi3;
		}
		}

		// A field marker is dimmed while the formation popup shows a formation different from the
		// stored one, as those slots have no confirmed players yet.
		if ((kugel.mytag >= 100)
				&& (merke.spielsystem != spielsystemref.spielsystem)
				&& (systemOpen == true)) {
			// spielsystem geaendert, aber noch nicht gespeichert
			kannspielen = false;
		}

		boolean inaktivtut = false;
		// Tutorial step 17 leaves only players whose hauptposition is 1 active.
		if (W.tutorial.aktpos == 17 && spielerid > 0) {

			CSpieler dieserspieler = W.user.verein
					.getSpielerByID(spielerid);
			if (dieserspieler.hauptposition != 1) {
				inaktivtut = true;
			}
		}

		// Steps 36 to 38 leave only the player returned by getSpielerByNummer(12) active; at 37
		// his marker's menu is opened, at 38 he is selected and the substitution list opens.
		if ((W.tutorial.aktpos == 36 || W.tutorial.aktpos == 37 || W.tutorial.aktpos == 38)
				&& spielerid > 0) {
			CSpieler dieserspieler = W.user.verein
					.getSpielerByID(spielerid);
			CSpieler tw = W.user.verein.getSpielerByNummer(12);
			if (dieserspieler.spielerid != tw.spielerid) {
				inaktivtut = true;
			} else {
				if (W.tutorial.aktpos == 37) {
					userwahl = W.user.verein
							.getSpielerByID(dieserspieler.spielerid);
					showMenu = kugel.mytag;
					aktart = 1;
				}
				if (W.tutorial.aktpos == 38) {
					aktart = 1;
					choosenpos = dieserspieler.hauptposition;
					userwahl = W.user.verein
							.getSpielerByID(dieserspieler.spielerid);
					bwechsel();
				}
			}
		}

		// An open menu disables every other marker and redraws the menu beside its own marker.
		if (showMenu != -1) {
			if (showMenu != kugel.mytag) {
				kannspielen = false;
			} else {
				drawMenu(kugel);
			}
		}

		// Enabled only when showing the own lineup, allowed above and not locked by the tutorial;
		// even then a pending swap keeps it untouchable.
		if ((own == true) && (kannspielen == true) && (inaktivtut == false)) {
			if (spieler1wahl == -1) {
				kugel.setEnabled(true);
				kugel.userInteractionEnabled = true;
			} else {
				kugel.setEnabled(false);
				kugel.userInteractionEnabled = false;
			}

			kugel.setAlpha(1f);
		} else {
			kugel.setEnabled(false);
			kugel.userInteractionEnabled = false;

			if (inaktivtut == true) {
				kugel.setAlpha(TUT_ALPHA);
			} else {
				kugel.setAlpha(AUFSTELLUNG_ALPHA);
			}
		}

		CSpieler dieserspieler = null;

		// Players come from the own squad or the opponent's by id; ids of 0 or below leave the
		// marker empty.
		if (spielerid > 0) {

			if (own == true) {
				dieserspieler = W.user.verein.getSpielerByID(spielerid);
			} else {
				dieserspieler = W.user.gegner.getSpielerByID(spielerid);
			}

			if (null != dieserspieler) {

				// During a started live match, outside the tutorial, a bench player who cannot
				// play is shown as an empty marker.
				if ((dieserspieler.kannSpielen(bspieler) == false)
						&& (kugel.mytag < 100)
						&& ((W.user.liveStarted() == true))
						&& !(W.tutorial.aktiv)) {
					kugel.spielerid = -1;
					dieserspieler = null;
				} else {
					kugel.spielerid = dieserspieler.spielerid;
				}
			}
		} else {
			kugel.spielerid = -1;
		}

		if (dieserspieler != null) {
			boolean choosen = false;
			// The highlighted frame wins over the normal one for tags in clicked.
			if (isClicked(kugel.mytag)) {
				choosen = true;
				kugel.bg.setImageDrawable(getResources().getDrawable(
						R.drawable.spielersymbol_portrait_selected));
			} else {
				kugel.bg.setImageDrawable(getResources().getDrawable(
						R.drawable.spielersymbol_portrait));
			}
			kugel.choosen = choosen;

			// Ineligible players get a red name; during live play with a bench marker as first
			// pick of a pending swap they are also disabled.
			if (dieserspieler.kannSpielen(bspieler) == false
					&& (W.tutorial.aktiv == false)) {

				if ((W.user.liveStatus == 2)
						&& ((spieler1wahl > 0) && (spieler1wahl < 100))) {

					kugel.setEnabled(false);
					kugel.userInteractionEnabled = false;
					kugel.setAlpha(0.6f);
				}

				kugel.name.setTextColor(getResources().getColor(R.color.red));
			} else {
				kugel.name.setTextColor(getResources().getColor(R.color.white));
			}

			kugel.name.setText(dieserspieler.name);

			kugel.spielerid = dieserspieler.spielerid;
			kugel.pos.setText(dieserspieler.getKurzPos(0));

			Bitmap bmp = Tools.getExpansionFile("spieler_"
					+ dieserspieler.portrait);
			kugel.photo.setImageBitmap(bmp);
			kugel.photo.setVisibility(View.VISIBLE);

			// Formation of the shown side, needed to turn a field slot into a position.
			Spielsystem mysp = null;

			if (own == true) {
				mysp = (Spielsystem) W.user.spielsysteme
						.get(merke.spielsystem);

			} else {
				mysp = (Spielsystem) W.user.spielsysteme
						.get(spiel.f.spielsystem);
			}

			double str = 0;
			// A field marker's strength is rated for its slot: tag 103 reads mysp.was.get(3) and
			// passes mysp.getPos of that value. A bench player is rated on his hauptposition.
			// During a live match the booster-aware rating is used.
			if (kugel.mytag >= 100) {
				int realpos = mysp.was.get(kugel.mytag - 100);
				if ((W.user.liveRunning())
						&& !(W.tutorial.aktiv)) {
					str = W.user.verein.getStrengthForSpielermitBooster(
							dieserspieler, mysp.getPos(realpos));
				} else {
					str = W.user.verein.getStrengthForSpieler(
							dieserspieler, mysp.getPos(realpos));
				}
			} else {
				if ((W.user.liveRunning())
						&& !(W.tutorial.aktiv)) {
					str = W.user.verein.getStrengthForSpielermitBooster(
							dieserspieler, dieserspieler.hauptposition);
				} else {
					str = W.user.verein.getStrengthForSpieler(
							dieserspieler, dieserspieler.hauptposition);
				}
			}

			// The cast drops the fraction, so 73.8 shows as 73.
			String strstring = String.format("%d", (int) str);
			kugel.strength.setText(strstring);

			// Kartensperren
			int gelbesaison = 0;
			int kartenlastmatch = 0;
			int kartensperrebis = 0;

			// League and cup keep separate card counters; any other competition value leaves them
			// 0, as the tutorial forces below.
			switch (bspieler) {
			case 1: {
				gelbesaison = dieserspieler.gelbesaison;
				kartenlastmatch = dieserspieler.kartenlastmatch;
				kartensperrebis = dieserspieler.kartensperrebis;

				break;
			}
			case 2: {
				gelbesaison = dieserspieler.gelbesaisonp;
				kartenlastmatch = dieserspieler.kartenlastmatchp;
				kartensperrebis = dieserspieler.kartensperrebisp;

				break;
			}
			}

			if (W.tutorial.aktiv == true) {
				gelbesaison = 0;
				kartenlastmatch = 0;
				kartensperrebis = 0;
			}

			// Season yellows modulo 3 pick the card-account icon: 4 gives 1 and kartenkonto0, 5
			// gives 2 and kartenkonto1, 6 gives 0 and no icon.
			switch (gelbesaison % 3) {
			case 1: {
				kugel.iconrechts2
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.spielersymbol_kartenkonto0));
				kugel.iconrechts2.setVisibility(View.VISIBLE);
				break;
			}
			case 2: {
				kugel.iconrechts2
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.spielersymbol_kartenkonto1));
				kugel.iconrechts2.setVisibility(View.VISIBLE);
				break;
			}
			default: {
				kugel.iconrechts2.setVisibility(View.INVISIBLE);
				break;
			}
			}

			kugel.iconrechts.setVisibility(View.INVISIBLE);

			// With a suspension, kartenlastmatch -2 shows karte3, 2 shows karte2, and -1 or any
			// other value karte1; without one, a player with gelbe above 0 shows karte0.
			if (kartensperrebis > 0) {
				switch (kartenlastmatch) {
				case -1: {
					kugel.iconrechts
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.spielersymbol_karte1));
					kugel.iconrechts.setVisibility(View.VISIBLE);
					break;
				}
				case -2: {
					kugel.iconrechts
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.spielersymbol_karte3));
					kugel.iconrechts.setVisibility(View.VISIBLE);
					break;
				}
				case 2: {
					kugel.iconrechts
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.spielersymbol_karte2));
					kugel.iconrechts.setVisibility(View.VISIBLE);
					break;
				}
				default: {
					kugel.iconrechts
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.spielersymbol_karte1));
					kugel.iconrechts.setVisibility(View.VISIBLE);
					break;
				}
				}
			} else {
				if (dieserspieler.gelbe > 0) {
					// eine karte
					kugel.iconrechts
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.spielersymbol_karte0));
					kugel.iconrechts.setVisibility(View.VISIBLE);
				}
			}

			kugel.iconlinks.setVisibility(View.INVISIBLE);

			// Injury points from 1 to 25 show verletzung0, 26 and more verletzung1; 0 hides the
			// icon.
			if (dieserspieler.verletzungspunkte > 0) {
				kugel.iconlinks.setVisibility(View.VISIBLE);

				if (dieserspieler.verletzungspunkte < 26) {
					kugel.iconlinks
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.spielersymbol_verletzung0));
				} else {
					kugel.iconlinks
							.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.spielersymbol_verletzung1));
				}
			}

			kugel.pbFitness.setVisibility(View.VISIBLE);
			kugel.pbPraxis.setVisibility(View.VISIBLE);

			// Progress bars receive fitness and match practice truncated to int.
			kugel.pbFitness.setProgress((int) dieserspieler.s_fitness);
			kugel.pbPraxis.setProgress((int) dieserspieler.s_spielpraxis);
		} else {
			// Empty slot: highlight still follows clicked, all player details are hidden, and a
			// slot id of exactly -1 shows the karte1 icon.
			boolean choosen = false;
			if (isClicked(kugel.mytag)) {
				choosen = true;
				kugel.bg.setImageDrawable(getResources().getDrawable(
						R.drawable.spielersymbol_portrait_selected));
			} else {
				kugel.bg.setImageDrawable(getResources().getDrawable(
						R.drawable.spielersymbol_portrait_unbesetzt));
			}
			kugel.choosen = choosen;
			
			kugel.name.setText(W.languageDict
					.getText("mfc.aufstellung.unbesetzt"));
			kugel.name.setTextColor(getResources().getColor(R.color.white));
			kugel.strength.setText("");
			kugel.pos.setText("");
			kugel.photo.setVisibility(View.INVISIBLE);
			kugel.pbFitness.setVisibility(View.INVISIBLE);
			kugel.pbPraxis.setVisibility(View.INVISIBLE);

			kugel.iconlinks.setVisibility(View.INVISIBLE);
			kugel.iconrechts.setVisibility(View.INVISIBLE);
			kugel.iconrechts2.setVisibility(View.INVISIBLE);

			if (spielerid == -1) {
				kugel.iconrechts
						.setImageDrawable(getResources().getDrawable(
								R.drawable.spielersymbol_karte1));
				kugel.iconrechts.setVisibility(View.VISIBLE);
			}
		}
	}

	boolean isClicked(int kugel) {
		// Linear scan; the Integer is unboxed for the comparison, so values are compared, not
		// objects.
		for (int x = 0; x < clicked.size(); x++) {
			if (clicked.get(x) == kugel) {
				return true;
			}
		}
		return false;
	}

	public void drawMenu(SpielerKugel sk) {
		// Remembers the player for bbooster and bprofil, which pass it on as jumpTrainSpieler.
		aktSpielerID = sk.spielerid;

		// An empty marker has no menu; the substitution list opens instead.
		if (aktSpielerID == -1) {
			bwechsel();
			return;
		}

		if (sk.mytag >= 100) {
			openSpielerMenu(sk, 1);
		} else {
			// Bench markers in the left half get the menu to their right, the others to their
			// left.
			if (sk.getX() < Tools.getScreenWidth() / 2) {
				openSpielerMenu(sk, 3);
			} else {
				openSpielerMenu(sk, 2);
			}
		}
	}

	public void makeTaktikScreen() {
		// Refreshes the footer marker first, then the tactics view for the own lineup or the
		// opponent's.
		checkTaktikChanges();

		Aufstellung systeminfo;
		if (own == true) {
			systeminfo = merke;
		} else {
			systeminfo = spiel.f;
		}

		taktikview.update(systeminfo,taktikwahl);
	}

	void checkTaktikChanges() {
		// Only during a live match (status 2) outside the tutorial; the seven tactic fields of
		// merke are compared with spiel.e and footer state 1 is set when any differs.
		if (W.user.liveStatus != 2) {
			return;
		}

		if (W.tutorial.aktiv) {
			return;
		}

		Aufstellung live = spiel.e;

		boolean changed = false;

		if (live.seite != merke.seite) {
			changed = true;
		}
		if (live.distanz != merke.distanz) {
			changed = true;
		}
		if (live.passlaenge != merke.passlaenge) {
			changed = true;
		}
		if (live.passhoehe != merke.passhoehe) {
			changed = true;
		}
		if (live.aufstellung != merke.aufstellung) {
			changed = true;
		}
		if (live.einsatz != merke.einsatz) {
			changed = true;
		}
		if (live.haerte != merke.haerte) {
			changed = true;
		}

		if (changed == true) {
			W.getFooter().change(1);
		} else {
			W.getFooter().change(0);
		}
	}

	void makeSystemScreen() {
		// Formation names come from W.user.spielsysteme indexed by merke.spielsystem.
		Spielsystem ptr = (Spielsystem) W.user.spielsysteme
				.get(merke.spielsystem);

		systemview.update(ptr);

		Aufstellung aufstellungcheck = null;

		switch (spielsystemtype) {
		case 1: {
			aufstellungcheck = spiel.e;
			break;
		}
		case 2: {
			aufstellungcheck = W.user.verein.auf_pokal;
			break;
		}
		case 3: {
			aufstellungcheck = W.user.verein.auf_testspiel;
			break;
		}
		case 4: {
			aufstellungcheck = W.user.verein.auf_indi1;
			break;
		}
		case 5: {
			aufstellungcheck = W.user.verein.auf_indi2;
			break;
		}
		default: {
			aufstellungcheck = W.user.verein.auf_indi3;
		}
		}

		// Footer state 1 only when the formation differs from the stored one during a live match;
		// otherwise it is reset to 0.
		boolean changed = false;
		if (merke.spielsystem != aufstellungcheck.spielsystem) {
			changed = true;

		}

		// Footer-Button nur waehrend des Live-Spiels markieren
		if (W.user.liveStatus == 2) {
			if (changed == true) {
				W.getFooter().change(1);
			} else {
				W.getFooter().change(0);
			}
		} else {
			W.getFooter().change(0);
		}

	}

	void makeSpielerKugeln() {
		// Field markers are created in code (id -1) with tags 100 to 110; bench markers are taken
		// from the layout with tags 0 to 4.
		feld1 = makeKugel(100, -1);
		feld2 = makeKugel(101, -1);
		feld3 = makeKugel(102, -1);
		feld4 = makeKugel(103, -1);
		feld5 = makeKugel(104, -1);

		feld6 = makeKugel(105, -1);
		feld7 = makeKugel(106, -1);
		feld8 = makeKugel(107, -1);
		feld9 = makeKugel(108, -1);
		feld10 = makeKugel(109, -1);

		feld11 = makeKugel(110, -1);

		bank1 = makeKugel(0, kugelids[0]);

		bank2 = makeKugel(1, kugelids[1]);

		bank3 = makeKugel(2, kugelids[2]);

		bank4 = makeKugel(3, kugelids[3]);

		bank5 = makeKugel(4, kugelids[4]);
	}

	void makeBall() {
		int x = Tools.getScreenWidth();
		int y = Tools.getScreenHeight();

		ball = new MyBall(getActivity());
		ball.lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Position is scaled from a 320 by 480 reference: a 1080 by 1920 screen gives x = 1080 /
		// 320 * 65 = 219.375 and y = 1920 / 480 * 330 = 1320.
		float xpos = x / 320f * 65f;
		float ypos = y / 480f * 330f;
		ball.setX(xpos);
		ball.setY(ypos);

		// The ball shows only during a live match whose minute is 0 or more, and never in the
		// tutorial.
		if (W.user.liveStatus != 2) {
			ball.setVisibility(View.INVISIBLE);
		} else if (W.user.live.minute < 0) {
			ball.setVisibility(View.INVISIBLE);
		} else {
			ball.setVisibility(View.VISIBLE);
		}

		if (W.tutorial.aktiv) {
			ball.setVisibility(View.INVISIBLE);
		}

		spielfeld.addView(ball, ball.lp);
	}

	void makeLiveScreen() {
		// Ticker einbauen

		liveTicker = (MyLiveTicker) rootView
				.findViewById(R.id.aufstellung_liveticker);
		// The header carries TICKER_CLICKED so a tap toggles the ticker size in handleTicker.
		liveTicker.header.setOnClickListener(this);
		liveTicker.setOnClickListener(this);
		liveTicker.parent = this;
		liveTicker.setVisibility(View.INVISIBLE);
		liveTicker.setVerbose(W.gamevars.liveVerbose);

		MyTag mt;

		mt = new MyTag();
		mt.tag1 = TICKER_CLICKED;
		liveTicker.header.setTag(mt);

	}

	void copyReturn(String json) {
		// Answer to the paste request (code 144); nothing changes when W.errorDetected reports an
		// error.
		if (W.errorDetected(json, true, false)) {
			return;
		}

		W.makeAlertOK(
				"",
				W.languageDict.getText("mfc.spielsystem.paste"),
				0);

		// copy von A nach B

		W.user.verein.copySpielsystem(sys_src, spielsystemtype);

		// After the local copy call above, team strengths are taken from the answer when it
		// carries Ok equal to 1; a parse failure is logged and the copy stays.
		try {
			JSONObject jo = new JSONObject(json);

			if (jo.has("Ok")) {
				int ok = jo.getInt("Ok");
				if ((ok == 1)) {

					W.user.verein.staerke = jo.getInt("staerke");
					W.user.verein.staerke_p = jo.getInt("staerke_p");
					W.user.verein.staerke_t = jo.getInt("staerke_t");

				}
			}
		} catch (Exception ex) {
			Tools.logEx(ex);
		}

		// merke is reloaded from the lineup numbered sys_src with the usual mapping, where any
		// value outside 1 to 5 means auf_indi3, then bar and markers are redrawn.
		switch (sys_src) {
		case 1: {
			merke.copyFrom(W.user.verein.auf_spiel);
			break;
		}
		case 2: {
			merke.copyFrom(W.user.verein.auf_pokal);
			break;
		}
		case 3: {
			merke.copyFrom(W.user.verein.auf_testspiel);
			break;
		}
		case 4: {
			merke.copyFrom(W.user.verein.auf_indi1);
			break;
		}
		case 5: {
			merke.copyFrom(W.user.verein.auf_indi2);
			break;
		}
		default: {
			merke.copyFrom(W.user.verein.auf_indi3);
		}
		}

		updateLeiste();
		drawAufstellung(0);
	}

	void getLogReturn(String json) {
		// Retry wait in seconds: 10 by default, or W.liveInterval truncated to int when new events
		// arrived.
		int retry = 10;

		if (json != null) {
			if (!W.errorDetected(json, false, false)) {
				try {
					JSONObject jo = new JSONObject(json);
					if (jo.has("simlog")) {
						JSONObject data = jo.getJSONObject("simlog");
						// lle is stored for the next request; reset equal to 1 drops the stored
						// events before the new ones are merged.
						if (data.has("lle")) {
							W.gamevars.lle = data.getLong("lle");
							int resetesnötig = data.getInt("reset");
							if (resetesnötig == 1) {
								W.user.live.ereignisse.clear();
							}
							int anzahl = W.user.updateEreignisse(json);
							if (anzahl > 0) {
								// With 3 new events and liveInterval 5.0 the next request goes out
								// after 5000 ms instead of 10000.
								retry = (int) W.liveInterval;
							}

							// Only the first answer after entering fills the ticker completely and
							// clears resetTicker; later ones just merge events.
							if (screenEnter == true) {
								screenEnter = false;

								liveTicker.update(true,own, ball,this);
								W.user.live.resetTicker = false;
								makeWerbung();
							}
						}
					}
				} catch (Exception ex) {
					Tools.logEx(ex);
				}
			}
		}

		TimerTask logupdatetask = new TimerTask() {
			@Override
			public void run() {
				updateLogWork();
			}
		};
		// Even an empty or failed answer reschedules, so polling continues; the old timer is
		// cancelled first so only one is pending.
		stopLogTimer();
		logtimer = new Timer();
		logtimer.schedule(logupdatetask, retry * 1000);
	}

	void makeWerbung() {
	}

	void checkTickerVisibility() {
		if (liveTicker == null) {
			return;
		}

		boolean shouldshow = false;

		// The ticker shows only during a live match and never in the tutorial.
		if (W.user.liveStatus == 2) {
			shouldshow = true;
		}

		if (W.tutorial.aktiv) {
			shouldshow = false;
		}

		if (shouldshow == tickerShown) {
			return;
		}

		tickerShown = shouldshow;

		// Showing the ticker switches from the general ambient loop to the stadium loop; hiding
		// does the reverse. Each loop starts only if it exists and is not already playing.
		if (tickerShown == true) {
			liveTicker.setVisibility(View.VISIBLE);
			drawLeiste();
			W.soundPlayer.stop(SoundPlayer.GeneralAtmo);
			if(SoundPlayer.StadionAtmo!=null && !(SoundPlayer.StadionAtmo.player.isPlaying())){
				W.soundPlayer.play(SoundPlayer.StadionAtmo);
			}
		} else {
			liveTicker.setVisibility(View.INVISIBLE);
			W.soundPlayer.stop(SoundPlayer.StadionAtmo);
			if(SoundPlayer.GeneralAtmo!=null && !(SoundPlayer.GeneralAtmo.player.isPlaying())){
				W.soundPlayer.play(SoundPlayer.GeneralAtmo);
			}
		}
	}

	void updateTickerWork() {
		// Both work methods run on their Timer thread.
		W.tickerWork();
	}

	void updateLogWork() {
		W.logWork();
	}
	
	
	void loadlog(){
		// Later log requests pass false where onCreateView passes W.user.live.resetTicker; when no
		// request goes out, getLogReturn(null) arms the retry timer.
		boolean loadgetlog=false;
		if(W.user.liveType==2){
			loadgetlog = Net.getPokalLog(false, true,109);
		}else{
			loadgetlog = Net.getLog(false, true,109);
		}
		
		if(loadgetlog==true){
			 W.user.live.resetTicker=false;
		}else{
			getLogReturn(null);
		}
	}

	@Override
	public void spezial(int code, int errorcode) {
		super.spezial(code, errorcode);

		// Code 18 without error refreshes the ticker; code 54 without error requests the log.
		switch (code) {
		case 18: {
			if (errorcode == 0) {
				updateTicker();
			}
			break;
		}
		case 54: {
			if(errorcode==0){
				loadlog();
			}
			break;
		}		
		}
	}

	void updateTicker() {
		// Cancels any pending refresh; a timer is then always rescheduled, even when the match is
		// not live.
		stopTickerTimer();

		double interval = 1;
		if (W.user.liveStatus == 2) {
			// A tickerSpielID of 0 is turned into -1 first, so both cases update ticker and
			// header.
			if (W.tickerSpielID == 0) {
				W.gamevars.warpokal = false;
				W.tickerSpielID = -1;
			}
			if (W.tickerSpielID == -1) {
				liveTicker.update(false,own, ball,this);
				makeWerbung();
				liveHeader.update();
			}

			// Same wait rule as starttickertimer: 6.5 seconds during a video, otherwise
			// liveTicker.calcInterval.
			if (videoPlaying() == true) {
				interval = 6.5;
			} else {
				interval = liveTicker.calcInterval();
			}

		} else {
			// Spiel laeuft nicht
			ball.setVisibility(View.INVISIBLE);
		}

		TimerTask tickerupdatetask = new TimerTask() {

			@Override
			public void run() {
				updateTickerWork();
			}
		};
		tickertimer = new Timer();
		tickertimer.schedule(tickerupdatetask, (long) (interval * 1000));
	}

	@Override
	public boolean videoPlaying() {
		// Reported as playing whenever a video view exists and is not paused.
		if (video != null) {
			if (video.videopaused == false) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void playVideo(LiveEreignis e) {

		W.startVideo(e, video, videoView, false, teaser, global);
	}

	@Override
	public void videoEnded() {

		videoView.setVisibility(View.INVISIBLE);
		teaser.setVisibility(View.INVISIBLE);
		global.setVisibility(View.INVISIBLE);
	}

	void stopLogTimer() {
		if (logtimer != null) {
			logtimer.cancel();
			logtimer = null;
		}
	}

	void stopTickerTimer() {
		if (tickertimer != null) {
			tickertimer.cancel();
			tickertimer = null;
		}
	}

	/**
	 * Answer to booster() (code 114): booster data is stored when no error is reported, and the
	 * chooser opens in either case.
	 */
	void userBoosterReturn1(String json){
		if (!W.errorDetected(json, true, false)) {
			try {
				JSONObject jo = new JSONObject(json);
				W.setBooster(jo);
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}
		boosterwahl.art=2;
		drawBooster();
	}
	
	void drawBooster(){
		openBooster();
		World.mainMenu.changeFooter(10);
	}
	
	/**
	 * Sets highlight flag and frame on the eleven field markers only; bench markers keep theirs.
	 */
	public void selectAllSpieler(boolean choosen) {
		Drawable draw;
		if(choosen){
			draw = getResources().getDrawable(
					R.drawable.spielersymbol_portrait_selected);
		}else{
			draw = getResources().getDrawable(
					R.drawable.spielersymbol_portrait);
		}
		
			feld1.choosen = choosen;
			feld2.choosen = choosen;
			feld3.choosen = choosen;
			feld4.choosen = choosen;
			feld5.choosen = choosen;
			
			feld6.choosen = choosen;
			feld7.choosen = choosen;
			feld8.choosen = choosen;
			feld9.choosen = choosen;
			feld10.choosen = choosen;
			
			feld11.choosen = choosen;
		
			feld1.bg.setImageDrawable(draw);
			feld2.bg.setImageDrawable(draw);
			feld3.bg.setImageDrawable(draw);
			feld4.bg.setImageDrawable(draw);
			feld5.bg.setImageDrawable(draw);
			
			feld6.bg.setImageDrawable(draw);
			feld7.bg.setImageDrawable(draw);
			feld8.bg.setImageDrawable(draw);
			feld9.bg.setImageDrawable(draw);
			feld10.bg.setImageDrawable(draw);
			
			feld11.bg.setImageDrawable(draw);
	}
	
	void useBoosterReturn(String json) {
		// The chooser closes and the footer resets before the answer is checked, so a failed
		// request also ends the booster dialog.
		W.closeBoosterWahl(boosterwahl);
		World.mainMenu.changeFooter(0);
		if (!W.errorDetected(json, true, false)) {
			W.sendAdjust("rb8kbb");
			
			try {
				JSONObject jo = new JSONObject(json);
				JSONObject spielerjo = null;

				// Reads Spieler0, Spieler1 and so on until the first missing key: keys Spieler0 to
				// Spieler10 give 11 updates and the loop stops at Spieler11.
				int x = 0;
				do {
					String spielerstring = "Spieler" + x;
					if (jo.has(spielerstring)) {
						spielerjo = jo.getJSONObject(spielerstring);
						W.user.verein
								.updateSpielerWithDictionaryLive(spielerjo);
					} else {
						spielerjo = null;
					}
					x += 1;
				} while (spielerjo != null);

				W.user.verein.fitness = jo.getInt("fitness");
				W.user.verein.standards = jo.getInt("standards");
				W.user.verein.spielpraxis = jo.getInt("spielpraxis");
				W.user.verein.staerke = jo.getInt("staerke");
				if(jo.has("staerke_p")){
					W.user.verein.staerke_p = jo.getInt("staerke_p");
					W.user.verein.staerke_t = jo.getInt("staerke_t");
				}
				
				// boosterPlayed must have been set through setBoosterPlayed before this answer;
				// its card image is shown and shrunk to a tenth around its centre over 2.5
				// seconds.
				Bitmap card = W.makeBoosterCard(boosterPlayed, 2, 2,boosterPlayed.anzahl);
				cardani.setImageBitmap(card);
				cardani.setVisibility(View.VISIBLE);
				
				ScaleAnimation anis2=new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				anis2.setDuration(2500);
		        anis2.setAnimationListener(null);
		        cardani.startAnimation(anis2);
		        
		        cardani.bringToFront();
		        cardani.requestLayout();

			    // Both alpha animations go from 1.0 to 0.99, so they are barely visible and serve
			    // as timers: startanil fires after 1.5 seconds on feld1, stopanil after 2 seconds
			    // on feld2.
			    AlphaAnimation anis0 = new AlphaAnimation(1.0f,
						0.99f);
				anis0.setDuration(1500);
				anis0.setAnimationListener(startanil);  

				AlphaAnimation anis = new AlphaAnimation(1.0f,
						0.99f);
				anis.setDuration(2000);
				anis.setAnimationListener(stopanil);

				feld1.startAnimation(anis0);
				feld2.startAnimation(anis);

				drawAufstellung(0);
				
				// Requests the updated booster list; the answer with code 79 goes to
				// userboosterReturn.
				Net.getUserBooster(0,79);
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}
	}
	
	public void setBoosterPlayed(CardData cp){
		boosterPlayed=cp;
	}

	void userboosterReturn(String json) {
		if (!W.errorDetected(json, true, false)) {
			try {
				JSONObject jo = new JSONObject(json);
				W.setBooster(jo);

			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}
	}

	@Override
	public void receiveData(int command, String json) {
		super.receiveData(command, json);
		// Routes answers by the request code each call passed: 110 and 111 follow a save with the
		// tactics or formation popup, 113 and 145 are lineup saves, 112 tactics, 78, 79 and 114
		// booster, 109 the match log, 144 the paste.
		switch (command) {
		case 110: {
			anweisungReturn2(json);
			break;
		}
		case 111: {
			anweisungReturn3(json);
			break;
		}
		case 109: {
			getLogReturn(json);
			break;
		}
		case 113: {
			anweisungReturn(json);
			break;
		}
		case 114: {
			userBoosterReturn1(json);
			break;
		}
		case 79: {
			userboosterReturn(json);
			break;
		}
		case 78: {
			useBoosterReturn(json);
			break;
		}
		case 112: {
			taktikReturn(json);
			break;
		}
		case 144: {
			copyReturn(json);
			break;
		}
		case 145: {
			saveOK(json);
			break;
		}
		}
	}

	void setTaktikVars(JSONObject jo) {
		try {
			// Copies the seven tactic values from taktik0 into merke, then into the stored lineup
			// of the shown type.
			JSONObject jo2 = jo.getJSONObject("taktik0");
			merke.distanz = jo2.getInt("distanz");
			merke.passlaenge = jo2.getInt("passlaenge");
			merke.passhoehe = jo2.getInt("passhoehe");
			merke.aufstellung = jo2.getInt("aufstellung");
			merke.einsatz = jo2.getInt("einsatz");
			merke.haerte = jo2.getInt("haerte");
			merke.seite = jo2.getInt("seite");

			switch (spielsystemtype) {
			case 1: {
				// Type 1 always updates spiel.e; auf_spiel is updated only outside a running live
				// match or in the tutorial, so during a live match only spiel.e changes.
				spiel.e.copyFrom(merke);
				if (!(W.user.liveRunning())
						|| W.tutorial.aktiv) {
					W.user.verein.auf_spiel.copyFrom(merke);
				}
				break;
			}
			case 2: {
				W.user.verein.auf_pokal.copyFrom(merke);
				break;
			}
			case 3: {
				W.user.verein.auf_testspiel.copyFrom(merke);
				break;
			}
			case 4: {
				W.user.verein.auf_indi1.copyFrom(merke);
				break;
			}
			case 5: {
				W.user.verein.auf_indi2.copyFrom(merke);
				break;
			}
			case 6: {
				W.user.verein.auf_indi3.copyFrom(merke);
			}
			}
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}

	void taktikReturn(String json) {
		// taktikwahl is reset only when the answer carries no error, so the view stops marking a
		// changed row.
		if (!W.errorDetected(json, true, false)) {
			taktikwahl = 0;
			try {
				JSONObject jo = new JSONObject(json);
				setTaktikVars(jo);
				int result = jo.getInt("result");

				int live = jo.getInt("live");

				// Result 0 hands a success text to W.makeAlertOK only when live is above 0;
				// results 5, 7 and 8 hand error texts; any other result shows nothing.
				switch (result) {
				case 0: {
					if (live > 0) {
						String fehler = W.languageDict
								.getText("mfc.aufstellung.anweisungok");
						W.makeAlertOK("",
								fehler,0);
					}
					break;
				}
				case 5: {
					String fehler = W.languageDict
							.getText("mfc.aufstellung.error5");
					W.makeAlertOK(
							W.languageDict.getText("mfc.achtung"),
							fehler,0);
					break;
				}
				case 7: {
					String fehler = W.languageDict
							.getText("mfc.aufstellung.error7");
					W.makeAlertOK(
							W.languageDict.getText("mfc.achtung"),
							fehler,0);
					break;
				}
				case 8: {
					String fehler = W.languageDict
							.getText("mfc.aufstellung.error8");
					W.makeAlertOK(
							W.languageDict.getText("mfc.achtung"),
							fehler,0);
					break;
				}
				}

			} catch (Exception ex) {
				Tools.logEx(ex);
			}
			// An open tactics popup is redrawn with the values just stored.
			if (taktikOpen == true) {
				makeTaktikScreen();
			}
		}
	}

	void setVars(JSONObject jo) {
		try {
			// Rebuilds both slot lists from aufstellung0: five bench ids bank0 to bank4 and eleven
			// field ids feld0 to feld10, in slot order, so marker tag i or 100 + i reads index i.
			JSONObject jo2 = jo.getJSONObject("aufstellung0");

			merke.bank.clear();
			Integer i = new Integer(jo2.getInt("bank0"));
			merke.bank.add(i);
			i = new Integer(jo2.getInt("bank1"));
			merke.bank.add(i);
			i = new Integer(jo2.getInt("bank2"));
			merke.bank.add(i);
			i = new Integer(jo2.getInt("bank3"));
			merke.bank.add(i);
			i = new Integer(jo2.getInt("bank4"));
			merke.bank.add(i);

			merke.feld.clear();
			i = new Integer(jo2.getInt("feld0"));
			merke.feld.add(i);
			i = new Integer(jo2.getInt("feld1"));
			merke.feld.add(i);
			i = new Integer(jo2.getInt("feld2"));
			merke.feld.add(i);
			i = new Integer(jo2.getInt("feld3"));
			merke.feld.add(i);
			i = new Integer(jo2.getInt("feld4"));
			merke.feld.add(i);
			i = new Integer(jo2.getInt("feld5"));
			merke.feld.add(i);
			i = new Integer(jo2.getInt("feld6"));
			merke.feld.add(i);
			i = new Integer(jo2.getInt("feld7"));
			merke.feld.add(i);
			i = new Integer(jo2.getInt("feld8"));
			merke.feld.add(i);
			i = new Integer(jo2.getInt("feld9"));
			merke.feld.add(i);
			i = new Integer(jo2.getInt("feld10"));
			merke.feld.add(i);

			merke.spielsystem = jo2.getInt("spielsystem");

			// During a running live match the remaining counts are stored for the user's side: 2
			// instructions used leaves 7, and 1 substitution used leaves 2. heimspiel 1 writes the
			// side 0 counters.
			if ((W.user.liveRunning()) && !(W.tutorial.aktiv)) {
				if (spiel.heimspiel == 1) {
					W.user.live.anweisung0 = 9 - jo.getInt("anweisungen");
					W.user.live.wechsel0 = 3 - jo.getInt("auswechslungen");
				} else {
					W.user.live.anweisung1 = 9 - jo.getInt("anweisungen");
					W.user.live.wechsel1 = 3 - jo.getInt("auswechslungen");
				}
			}

			// Same write-back as in setTaktikVars; a missing key aborts the whole update and is
			// only logged.
			switch (spielsystemtype) {
			case 1: {
				spiel.e.copyFrom(merke);
				if (!(W.user.liveRunning())
						|| W.tutorial.aktiv) {
					W.user.verein.auf_spiel.copyFrom(merke);
				}
				break;
			}
			case 2: {
				W.user.verein.auf_pokal.copyFrom(merke);
				break;
			}
			case 3: {
				W.user.verein.auf_testspiel.copyFrom(merke);
				break;
			}
			case 4: {
				W.user.verein.auf_indi1.copyFrom(merke);
				break;
			}
			case 5: {
				W.user.verein.auf_indi2.copyFrom(merke);
				break;
			}
			case 6: {
				W.user.verein.auf_indi3.copyFrom(merke);
			}
			}

		} catch (Exception e) {
			Tools.logEx(e);
		}
	}

	void anweisungReturn(String json) {
		String str = "";

		if (!W.errorDetected(json, true, false)) {
			// The marker menu closes as soon as an answer without error arrives.
			hideMenu();
			try {
				JSONObject jo = new JSONObject(json);
				int result = 1;

				// Team values are read before result, so they are taken even when the server
				// refuses the change.
				W.user.verein.fitness = jo.getInt("fitness");
				W.user.verein.standards = jo.getInt("standards");
				W.user.verein.spielpraxis = jo.getInt("spielpraxis");
				W.user.verein.staerke = jo.getInt("staerke");
				if(jo.has("staerke_p")){
					W.user.verein.staerke_p = jo.getInt("staerke_p");
					W.user.verein.staerke_t = jo.getInt("staerke_t");
				}

				result = jo.getInt("result");
				int live = jo.getInt("live");

				setVars(jo);

				// Result 0 picks an instruction or a substitution text by isAnweisung and hands it
				// on only for live answers; results 1 to 11 pick an error text, and any other
				// result hands an empty text.
				if (result == 0) {
					String fehler = "";

					if (isAnweisung == true) {
						fehler = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.anweisungok"));
					} else {
						fehler = String
								.format("%s", W.languageDict
										.getText("mfc.aufstellung.auswechselungok"));
					}
					if (live > 0) {
						W.makeAlertOK("",
								fehler,0);
					}
				} else {
					switch (result) {
					case 1: {
						str = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.error1"));
						break;
					}
					case 2: {
						str = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.error2"));
						break;
					}
					case 3: {
						str = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.error3"));
						break;
					}
					case 4: {
						str = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.error4"));
						break;
					}
					case 5: {
						str = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.error5"));
						break;
					}
					case 6: {
						str = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.error6"));
						break;
					}
					case 7: {
						str = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.error7"));
						break;
					}
					case 8: {
						str = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.error8"));
						break;
					}
					case 9: {
						str = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.error9"));
						break;
					}
					case 10: {
						str = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.error10"));
						break;
					}
					case 11: {
						str = String.format("%s", W.languageDict
								.getText("mfc.aufstellung.error11"));
					}
					}

					W.makeAlertOK(
							W.languageDict.getText("mfc.achtung"), str,0);
				}
				// A live answer ends the pending swap; the redraw then re-enables the markers and
				// the footer state is refreshed through makeSystemScreen.
				if (live > 0) {
					spieler1wahl = -1;
					spieler2wahl = -1;
				}
				drawAufstellung(0);
				if(live>0){
					makeSystemScreen();
				}
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}
	}

	void hideMenu() {
		// Resets menu tag and highlights before hiding the three menu icons.
		showMenu = -1;
		clicked.clear();
		closeSpielerMenu();
	}

	void anweisungReturn2(String json) {
		// Outside a live match taktik() saves the lineup first (code 110) and the popup opens only
		// after that answer.
		anweisungReturn(json);
		openTaktikPopup();
	}

	void anweisungReturn3(String json) {
		// Same pattern for the formation popup (code 111), followed by a redraw so the markers are
		// dimmed for the popup.
		anweisungReturn(json);
		openSpielsystemPopup();
		drawAufstellung(0);

	}

	/**
	 * Chooses between update mode 1 (instruction) and 0 (swap) and the matching success text in
	 * anweisungReturn.
	 */
	boolean isAnweisung;

	/**
	 * Player id behind the marker whose menu was last drawn.
	 */
	int aktSpielerID;

	void animate(SpielerKugel kugel, int ix, int iy, double delay) {
		float x = Tools.getScreenWidth();
		float y = Tools.getScreenHeight();

		// Reference coordinates are shifted 24 to the right and scaled from 320 by 480: ix 100 on
		// a 1080 wide screen gives (100 + 24) * 3.375 = 418.
		int ix2 = (int) (24 + ix);
		int iy2 = iy;

		kugel.iPhoneX = (int) (ix2 * (x / 320f));
		kugel.iPhoneY = (int) (iy2 * (y / 480f));

		// A getXPos of -1 means the marker was never placed, so it only stores the target; the x
		// is centred by half the frame width.
		if (kugel.getXPos() != -1) {
			// nur wenn schon positioniert
			kugel.setPosition(kugel.iPhoneX - kugel.bg.getWidth() / 2,
					kugel.iPhoneY);
		}

		anianz--;
		if (anianz < 0) {
			anianz = 0;
		}
	}

	SpielerKugel makeKugel(int mytag, int id) {
		// Bench markers come from the layout and are reset; field markers are created and added to
		// spielfeld. Both get CLICK_KUGEL with their tag and this class as touch listener, and are
		// registered with spielfeld.
		MyTag mt = new MyTag();
		SpielerKugel kugel = null;
		if (id != -1) {
			kugel = (SpielerKugel) rootView.findViewById(id);
			kugel.mytag = mytag;
			kugel.reset();
		} else {
			kugel = new SpielerKugel(getActivity());
			kugel.lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			kugel.mytag = mytag;
			spielfeld.addView(kugel, kugel.lp);
		}

		mt.tag1 = CLICK_KUGEL;
		mt.tag2 = mytag;
		kugel.setTag(mt);
		kugel.setClickable(true);
		kugel.setOnTouchListener(this);

		kugel.choosen=false;

		spielfeld.addSpielerKugel(kugel);
		return kugel;
	}

	void hideWechsel() {
		// Closes the substitution list only if open and resets the footer.
		if (auswechselnOpen == true) {
			auswechselnOpen = false;
			W.closeWechselListe(wechselview);
			World.mainMenu.changeFooter(0);
		}
	}

	void anweisungabbr() {
		// Drops a pending live swap: markers are unlocked, and for the league lineup merke is
		// reloaded from spiel.e, undoing the swapped ids.
		spieler1wahl = -1;
		spieler2wahl = -2;

		wechselOpen = false;
		World.mainMenu.changeFooter(0);

		if (spielsystemtype == 1) {
			merke.copyFrom(spiel.e);
		}

		drawAufstellung(0.5);
	}
	
	boolean isWechsel(){
		// A substitution needs exactly one field tag: bench 3 with field 104 gives true; field 101
		// with field 105 gives false and is sent as an instruction; no pick gives false.
		if(spieler1wahl!=-1){
			//mindestens einer davon muss auf dem Feld sein
			if((spieler1wahl<100) && (spieler2wahl<100)){
				return false;
			}
			if((spieler1wahl>=100) && (spieler2wahl>=100)){
				return false;
			}
		}else{
			return false;
		}
		
		return true;
	}
	
	public void closeSystem(){
		// During a running live match the previewed formation is discarded by reloading spiel.e;
		// otherwise stop3 sends it.
		W.closeAufstellungSpielsystem(R.id.content_popup1, systemview);
		liveTicker.onTop = true;
		World.mainMenu.changeFooter(0);
		systemOpen = false;

		if ((W.user.liveRunning()) && !W.tutorial.aktiv) {
			merke.copyFrom(spiel.e);
			drawAufstellung(0);
			makeSystemScreen();
		} else {
			stop3();
		}
	}
	
	public void closeTaktik(){
		taktikwahl=0;
		
		// During a running live match unsaved tactic changes are dropped by reloading spiel.e, and
		// the flag is cleared; stop receives 0 in that case and 2 otherwise.
		if ((W.user.liveRunning())&& W.tutorial.aktiv==false) {
			merke.copyFrom(spiel.e);
		}
		
		if ((W.user.liveRunning())&& W.tutorial.aktiv==false) {
			taktikview.stop = 0;
			taktikOpen = false;
		} else {
			taktikview.stop = 2;
		}
		
		W.closeAufstellungTaktik(R.id.content_popup1, taktikview);
		
		liveTicker.onTop = true;
		World.mainMenu.changeFooter(0);
		
	}

	@Override
	public void screenChanged(int screenid) {
		super.screenChanged(screenid);
		// Footer events are ignored while a request is pending.
		if (Net.isWaiting()) {
			return;
		}

		// Any open club popup and the booster chooser are closed first, whatever the event.
		if (vpopup != null) {
			if (vpopup.isOpen == true) {
				vpopup.screenChanged(0);
				vpopup = null;
			}
		}

		if (boosterwahl.hidden == false) {
			W.closeBoosterWahl(boosterwahl);
			World.mainMenu.changeFooter(0);
		}

		switch (screenid) {
		case 0: {
			// screenid 0 closes popups and drops a pending swap or unsaved preview.
			if (auswechselnOpen == true) {
				hideWechsel();
			}

			if (wechselOpen == true) {
				clicked.clear();
				anweisungabbr();
			}

			if (taktikOpen == true) {
				closeTaktik();
			}

			if (systemOpen == true) {
				closeSystem();
			}

			break;
		}
		case 1: {
			// screenid 1 sends the pending swap with code 113: update mode 0 when isWechsel, else
			// mode 1 as an instruction.
			if (wechselOpen == true) {
				World.mainMenu.changeFooter(0);
				wechselOpen = false;

				if (isWechsel() == true) {
					// normaler tausch
					Net.updateAufstellung(0, merke, 113);
					isAnweisung = false;
				} else {
					Net.updateAufstellung(1, merke, 113);
					isAnweisung = true;
				}
				clicked.clear();
			}

			// Tactics are sent with code 112 only during a running live match.
			if (taktikOpen == true) {
				if (W.user.liveRunning()) {
					isAnweisung = true;
					Net.updateTaktik(merke, 112);
				}
			}

			// Closing with stop 3 leaves sending to the formation view; its handling lies outside
			// this class.
			if (systemOpen == true) {
				systemview.stop = 3;
				W.closeAufstellungSpielsystem(R.id.content_popup1,
						systemview);
				World.mainMenu.changeFooter(0);
				
			}
			break;
		}
		}
	}

	public void stop2() {
		// Outside the tutorial the tactics are always sent with code 112; during a running live
		// match they count as an instruction.
		taktikOpen = false;

		if ((W.user.liveRunning()) && !(W.tutorial.aktiv)) {
			isAnweisung = true;
		}

		if (!W.tutorial.aktiv) {
			Net.updateTaktik(merke, 112);
		}

	}

	public void stop3() {
		// Sends the formation outside the tutorial, and only after the ticker exists.
		systemOpen = false;

		if (W.tutorial.aktiv == true) {
			return;
		}

		if (liveTicker == null) {
			return;
		}

		liveTicker.onTop = true;

		// bei geaendertem Spielsystem im Live-Spiel als Anweisung senden
		if ((W.user.liveRunning())) {
			// During a running live match isAnweisung is set only when the formation differs from
			// spiel.e; otherwise it keeps its previous value.
			if (merke.spielsystem != spiel.e.spielsystem) {
				isAnweisung = true;
			}
		} else {
			isAnweisung = false;
		}

		if (isAnweisung == true) {
			Net.updateAufstellung(1, merke, 113);
		} else {
			Net.updateAufstellung(0, merke, 113);
		}

	}

	void openSpielsystemPopup() {
		// Brings the popup host to the front before opening, so the popup lies above field and
		// ticker; the ticker gives up its top position meanwhile.
		FrameLayout fl = (FrameLayout) rootView
				.findViewById(R.id.aufstellung_fl);
		fl.bringToFront();
		fl.requestLayout();

		systemOpen = true;
		liveTicker.onTop = false;
		W.openAufstellungSpielsystem(R.id.content_popup1,
				systemview);
		if (!W.tutorial.aktiv) {
			World.mainMenu.changeFooter(9);
		}
	}

	void openTaktikPopup() {
		FrameLayout fl = (FrameLayout) rootView
				.findViewById(R.id.aufstellung_fl);
		fl.bringToFront();
		fl.requestLayout();

		taktikOpen = true;
		liveTicker.onTop = false;

		taktikview.stop = 0;

		W.openAufstellungTaktik(R.id.content_popup1,
				taktikview);

		if (!W.tutorial.aktiv) {
			World.mainMenu.changeFooter(9);
		}
	}
	
	void openBooster(){
		W.openBoosterWahl(R.id.content_popup2, boosterwahl);
	}

	@Override
	public void updateLive(int cmd) {
		super.updateLive(cmd);

		// Live updates are ignored after the view is destroyed and during the tutorial.
		if (rootView == null) {
			return;
		}

		if (W.tutorial.aktiv) {
			return;
		}

		// Command 1 reloads the league lineup from spiel.e before redrawing.
		if (cmd == 1) {
			if (spielsystemtype == 1) {
				merke.copyFrom(spiel.e);
			}
		}

		drawAufstellung(0);
		
		liveHeader.updateMinute(W.user.live.minute);
	}

	void drawNewStaerke() {
		int stark1, stark2;

		// The left value belongs to the home side: when the user is home (heimspiel above 0) the
		// own value goes into stark1, else into stark2. The own value is the server's strength
		// during a running live match, otherwise W.getDurchschnittsStr of merke.
		if (W.user.spieltag.heimspiel > 0) {
			stark2 = W.user.gegner.staerke;

			if ((W.user.liveRunning()) && !(W.tutorial.aktiv)) {
				stark1 = W.user.verein.staerke;
			} else {
				stark1 = W.getDurchschnittsStr(merke);

			}
		} else {

			stark1 = W.user.gegner.staerke;
			if ((W.user.liveRunning()) && !(W.tutorial.aktiv)) {
				stark2 = W.user.verein.staerke;
			} else {
				stark2 = W.getDurchschnittsStr(merke);

			}
		}

		liveHeader.updateStr(stark1, stark2);
	}

	void updateLeiste() {
		Drawable d = null;

		String text = "";

		// copy icon
		if (sys_status == 0) {
			d = getResources().getDrawable(R.drawable.spielsystem_copypaste0);
		} else {
			if (spielsystemtype == sys_src) {
				d = getResources()
						.getDrawable(R.drawable.spielsystem_copypaste1);
			} else {
				d = getResources()
						.getDrawable(R.drawable.spielsystem_copypaste0);

			}
		}

		// icon
		Drawable d2 = null;
		switch (spielsystemtype) {
		case 1: {
			d2 = getResources().getDrawable(R.drawable.spielsystem_icon0);
			text = W.languageDict.getText("mfc.spielsystem.liga");
			break;
		}
		case 2: {
			d2 = getResources().getDrawable(R.drawable.spielsystem_icon1);
			text = W.languageDict.getText("mfc.spielsystem.pokal");
			break;
		}
		case 3: {
			d2 = getResources().getDrawable(R.drawable.spielsystem_icon2);
			text = W.languageDict.getText("mfc.spielsystem.testspiel");
			break;
		}
		case 4: {

			d2 = getResources().getDrawable(R.drawable.spielsystem_icon3);
			text = W.languageDict.getText("mfc.spielsystem.indi1");
			break;

		}
		case 5: {
			d2 = getResources().getDrawable(R.drawable.spielsystem_icon4);
			text = W.languageDict.getText("mfc.spielsystem.indi2");
			break;
		}
		default:
			d2 = getResources().getDrawable(R.drawable.spielsystem_icon5);
			text = W.languageDict.getText("mfc.spielsystem.indi3");
		}

		sys_but.setImageDrawable(d);

		// paste
		if (sys_status == 0) {
			sys_but2.setVisibility(View.INVISIBLE);
			sys_buticon.setVisibility(View.INVISIBLE);

		} else {
			if (sys_src == spielsystemtype) {
				sys_but2.setVisibility(View.INVISIBLE);
				sys_buticon.setVisibility(View.INVISIBLE);

			} else {
				sys_but2.setVisibility(View.VISIBLE);
				sys_buticon.setVisibility(View.VISIBLE);
				Drawable d3;
				switch (sys_src) {
				case 1: {
					d3 = getResources().getDrawable(
							R.drawable.spielsystem_icon0);
					break;
				}
				case 2: {
					d3 = getResources().getDrawable(
							R.drawable.spielsystem_icon1);
					break;
				}
				case 3: {
					d3 = getResources().getDrawable(
							R.drawable.spielsystem_icon2);
					break;
				}
				case 4: {
					d3 = getResources().getDrawable(
							R.drawable.spielsystem_icon3);
					break;
				}
				case 5: {
					d3 = getResources().getDrawable(
							R.drawable.spielsystem_icon4);
					break;
				}
				default:
					d3 = getResources().getDrawable(
							R.drawable.spielsystem_icon5);
				}
				sys_buticon.setImageDrawable(d3);

			}
		}

		sys_txt1.setText(text);
		sys_icon.setImageDrawable(d2);

		// The header shows flags for the shown lineup type.
		liveHeader.changeFlags(spielsystemtype);
	}

	void drawAufstellung(double delay) {
		// Fixed order: strengths, buttons, markers, switcher bar. drawLeiste may force
		// spielsystemtype to 1 during a live match, after markers and buttons were drawn, so that
		// takes effect on the next draw.
		drawNewStaerke();
		drawButtons();
		drawSpieler(delay);
		drawLeiste();
	}

	boolean isAuslaufen() {
		// Statuses 1, 3 and 4 disable the tactic, formation, booster and report buttons like an
		// open popup does.
		return (W.user.liveStatus == 3)
				|| (W.user.liveStatus == 4)
				|| (W.user.liveStatus == 1);
	}

	void drawButtons() {
		// The tutorial always draws the home layout; away matches mirror bench button and bench.
		int heim = spiel.heimspiel;

		if (W.tutorial.aktiv) {
			heim = 1;
		}

		mirror((heim == 0));

		// During the tutorial the bank button is dimmed: 0.4 at steps 17, 36 and 37, 0.6
		// otherwise.
		if (W.tutorial.aktiv) {
			if (W.tutorial.aktpos == 17
					|| W.tutorial.aktpos == 36
					|| W.tutorial.aktpos == 37) {
				butBank.setAlpha(TUT_ALPHA);

			} else {
				butBank.setAlpha(AUFSTELLUNG_ALPHA);

			}
		}

		if (own == true) {
			butHeim.setText(W.languageDict
					.getText("mfc.aufstellung.eigene"));
			butHeim.setBackgroundResource(R.drawable.button_gegnerbeobachten0);
		} else {
			butHeim.setText(W.languageDict
					.getText("mfc.aufstellung.gegner"));
			butHeim.setBackgroundResource(R.drawable.button_gegnerbeobachten1);
		}

		butHeim.setEnabled(true);
		butHeim.setAlpha(1f);

		// The opponent view toggle is disabled while the formation popup is open or a swap is
		// pending, and shown only during a live match.
		if ((systemOpen) || (spieler1wahl != -1)) {
			butHeim.setEnabled(false);
			butHeim.setAlpha(AUFSTELLUNG_ALPHA);

		}

		if ((W.user.liveStatus == 2)
				&& !W.tutorial.aktiv) {
			butHeim.setVisibility(View.VISIBLE);
		} else {
			butHeim.setVisibility(View.INVISIBLE);
		}

		butBooster.setEnabled(true);
		butBooster.setAlpha(1f);

		// Booster, tactics, formation and report buttons share one rule: disabled while the
		// formation popup is open, a swap is pending, the opponent is shown, or status is 1, 3 or
		// 4.
		if ((systemOpen) || (spieler1wahl != -1) || !own || isAuslaufen()) {
			butBooster.setEnabled(false);
			butBooster.setAlpha(AUFSTELLUNG_ALPHA);
		}

		if ((W.user.liveStatus == 2)
				&& !W.tutorial.aktiv) {
			butBooster.setVisibility(View.VISIBLE);
		} else {
			butBooster.setVisibility(View.INVISIBLE);
		}

		butTaktik.setEnabled(true);
		butTaktik.setAlpha(1f);

		if ((systemOpen) || (spieler1wahl != -1) || !own || isAuslaufen()) {
			butTaktik.setEnabled(false);
			butTaktik.setAlpha(AUFSTELLUNG_ALPHA);
		} else {
			butTaktik.setEnabled(true);
			butTaktik.setAlpha(1f);
		}

		if (W.tutorial.aktpos == 17
				|| W.tutorial.aktpos == 36
				|| W.tutorial.aktpos == 37) {
			butTaktik.setAlpha(TUT_ALPHA);

		}

		// System
		Spielsystem tp = null;
		// The formation button shows the name of the formation on display.
		if (own == true) {
			tp = (Spielsystem) W.user.spielsysteme
					.get(merke.spielsystem);
		} else {
			tp = (Spielsystem) W.user.spielsysteme
					.get(spiel.f.spielsystem);
		}

		String formation = String.format("%s", tp.name);

		butSystem.setText(formation);

		if ((systemOpen) || (spieler1wahl != -1) || !own || isAuslaufen()) {
			butSystem.setEnabled(false);
			butSystem.setAlpha(AUFSTELLUNG_ALPHA);
		} else {
			butSystem.setEnabled(true);
			butSystem.setAlpha(1f);
		}

		if (W.tutorial.aktpos == 17
				|| W.tutorial.aktpos == 36
				|| W.tutorial.aktpos == 37) {
			butSystem.setAlpha(TUT_ALPHA);

		}

		butBericht.setEnabled(true);
		butBericht.setAlpha(1f);

		if ((systemOpen) || (spieler1wahl != -1) || !own || isAuslaufen()) {
			butBericht.setEnabled(false);
			butBericht.setAlpha(AUFSTELLUNG_ALPHA);
		}

		if ((W.user.liveStatus == 2)
				&& !W.tutorial.aktiv) {
			butBericht.setVisibility(View.VISIBLE);
		} else {
			butBericht.setVisibility(View.INVISIBLE);
		}
	}

	void drawSpieler(double delay) {
		drawErsatzbank();
		drawAufgestellte((float) delay);
	}

	void drawLeiste(){
		// Once a live match started (outside the tutorial) the switcher bar is hidden and the
		// league lineup is forced, since only it is played live.
		if (W.user.liveStarted() == true && !W.tutorial.aktiv) {
			leiste.setVisibility(View.INVISIBLE);
			spielsystemtype = 1;
		} else {
			leiste.setVisibility(View.VISIBLE);
			if (W.tutorial.aktpos == 17
					|| W.tutorial.aktpos == 36
					|| W.tutorial.aktpos == 37) {
				leiste.setAlpha(TUT_ALPHA);

			} else {
				leiste.setAlpha(1f);

			}
			updateLeiste();
		}
	}
	
	void makeBank(int index, MyAufstellungBankSpieler acb) {
		acb.setVisibility(View.VISIBLE);

		Aufstellung systemdata;
		if (own == true) {
			systemdata = merke;
		} else {
			systemdata = spiel.f;
		}

		// A slot id below 1 shows the row as empty, as does an id no player matches.
		int kickerid = systemdata.bank.get(index);

		CSpieler ds = null;

		if (kickerid >= 1) {
			if (own == true) {
				ds = W.user.verein.getSpielerByID(kickerid);
			} else {
				ds = W.user.gegner.getSpielerByID(kickerid);
			}
		}

		if (ds == null) {
			acb.pbFitness.setVisibility(View.INVISIBLE);
			acb.pbPraxis.setVisibility(View.INVISIBLE);
			acb.pos.setVisibility(View.INVISIBLE);
			acb.str.setVisibility(View.INVISIBLE);

			acb.text.setVisibility(View.VISIBLE);

			acb.text.setText(W.languageDict
					.getText("mfc.aufstellung.unbesetzt"));

			acb.pos.setText("");
		} else {
			acb.pbFitness.setVisibility(View.VISIBLE);
			acb.pbPraxis.setVisibility(View.VISIBLE);
			acb.pos.setVisibility(View.VISIBLE);
			acb.str.setVisibility(View.VISIBLE);

			acb.text.setVisibility(View.INVISIBLE);

			int bspieler = spielsystemtype;
			if ((W.user.liveRunning())
					&& !(W.tutorial.aktiv)) {
				bspieler = W.user.liveType == 2 ? 2 : 1;
			}

			String displayStr = ds.getKurzPos(0);

			if (ds.kannSpielen(bspieler) == false
					&& (W.tutorial.aktiv == false)) {
				acb.pos.setTextColor(getResources().getColor(R.color.red));
			} else {
				acb.pos.setTextColor(getResources().getColor(R.color.white));
			}

			acb.pos.setText(displayStr);

			String rstr = "";
			double str = 0;
			// Wir nehmen immer die HAUPTPOSITION
			if ((W.user.liveRunning())
					&& !(W.tutorial.aktiv)) {
				str = W.user.verein.getStrengthForSpielermitBooster(ds,
						ds.hauptposition);
			} else {
				str = W.user.verein.getStrengthForSpieler(ds,
						ds.hauptposition);
			}

			rstr = String.format("%d", (int) str);

			acb.str.setText(rstr);

			acb.pbFitness.setProgress((int) ds.s_fitness);
			acb.pbPraxis.setProgress((int) ds.s_spielpraxis);
		}
	}

	void animate1(SpielerKugel kugel) {
		float x = kugel.getXPos();
		float y = kugel.getYPos();

		// Slides the marker from its spot back to old over 500 ms; ani1 then places it and
		// redraws.
		kugel.isanimating = true;
		MoveAnim anim = new MoveAnim(kugel, x, y, old.x, old.y);
		anim.setDuration(500);
		anim.setAnimationListener(ani1);
		animating = kugel;
		kugel.startAnimation(anim);
	}

	void animate2(SpielerKugel kugel) {
		// Near-invisible 550 ms fade used as a timer before ani2 redraws.
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.99f);
		anim.setDuration(550);
		anim.setAnimationListener(ani2);
		kugel.startAnimation(anim);
	}

	void animate(SpielerKugel kugel, double delay) {
		// Delay 0 snaps the marker to startx and starty; a delay of 0.5 runs a 500 ms translate
		// instead, which does not move the view itself.
		if (delay == 0) {
			kugel.setPosition(kugel.startx, kugel.starty);
		} else {
			TranslateAnimation anim = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, kugel.getX(),
					TranslateAnimation.ABSOLUTE, kugel.startx,
					TranslateAnimation.ABSOLUTE, kugel.getY(),
					TranslateAnimation.ABSOLUTE, kugel.starty);
			anim.setDuration((long) (delay * 1000));
			kugel.startAnimation(anim);
		}
	}

	void drawErsatzbank() {
		Aufstellung systemdata;
		if (own == true) {
			systemdata = merke;
		} else {
			systemdata = spiel.f;
		}

		// Closed bench shows the five small rows; open bench shows the five draggable markers on
		// the big background. Slots beyond the list size are left as they were.
		if (W.gamevars.bankOpen == false) {
			bankBigBG.setVisibility(View.INVISIBLE);

			b1.setVisibility(View.VISIBLE);
			b2.setVisibility(View.VISIBLE);
			b3.setVisibility(View.VISIBLE);
			b4.setVisibility(View.VISIBLE);
			b5.setVisibility(View.VISIBLE);

			bankSmallBG.setVisibility(View.VISIBLE);

			bank1.setVisibility(View.INVISIBLE);
			bank2.setVisibility(View.INVISIBLE);
			bank3.setVisibility(View.INVISIBLE);
			bank4.setVisibility(View.INVISIBLE);
			bank5.setVisibility(View.INVISIBLE);

			if (systemdata.bank.size() > 0) {
				makeBank(0, b1);
			}
			if (systemdata.bank.size() > 1) {
				makeBank(1, b2);
			}
			if (systemdata.bank.size() > 2) {
				makeBank(2, b3);
			}
			if (systemdata.bank.size() > 3) {
				makeBank(3, b4);
			}
			if (systemdata.bank.size() > 4) {
				makeBank(4, b5);
			}
		} else {
			b1.setVisibility(View.INVISIBLE);
			b2.setVisibility(View.INVISIBLE);
			b3.setVisibility(View.INVISIBLE);
			b4.setVisibility(View.INVISIBLE);
			b5.setVisibility(View.INVISIBLE);

			bankSmallBG.setVisibility(View.INVISIBLE);

			bank1.setVisibility(View.VISIBLE);
			bank2.setVisibility(View.VISIBLE);
			bank3.setVisibility(View.VISIBLE);
			bank4.setVisibility(View.VISIBLE);
			bank5.setVisibility(View.VISIBLE);

			// die gerade gezogene Kugel nicht zuruecksetzen
			if (userHand != 0) {
				// Every bench marker except the held one snaps back to its start point.
				animate(bank1, 0);
			}
			if (userHand != 1) {
				animate(bank2, 0);
			}
			if (userHand != 2) {
				animate(bank3, 0);
			}
			if (userHand != 3) {
				animate(bank4, 0);
			}
			if (userHand != 4) {
				animate(bank5, 0);
			}

			if (systemdata.bank.size() > 0) {
				setKugelTexte((int) systemdata.bank.get(0), bank1);
			}
			if (systemdata.bank.size() > 1) {
				setKugelTexte((int) systemdata.bank.get(1), bank2);
			}
			if (systemdata.bank.size() > 2) {
				setKugelTexte((int) systemdata.bank.get(2), bank3);
			}
			if (systemdata.bank.size() > 3) {
				setKugelTexte((int) systemdata.bank.get(3), bank4);
			}
			if (systemdata.bank.size() > 4) {
				setKugelTexte((int) systemdata.bank.get(4), bank5);
			}

			bankBigBG.setVisibility(View.VISIBLE);
		}
	}

	void drawAufgestellte(float delay) {
		Aufstellung systemdata;
		Spielsystem tp;

		if (own == true) {
			systemdata = merke;
			tp = (Spielsystem) W.user.spielsysteme
					.get(merke.spielsystem);

		} else {
			systemdata = spiel.f;
			tp = (Spielsystem) W.user.spielsysteme
					.get(spiel.f.spielsystem);
		}

		// Reset here; each animate call in moveSpieler lowers it again.
		anianz = 11;

		moveSpieler(0, tp, feld1, delay);
		moveSpieler(1, tp, feld2, delay);
		moveSpieler(2, tp, feld3, delay);
		moveSpieler(3, tp, feld4, delay);
		moveSpieler(4, tp, feld5, delay);

		moveSpieler(5, tp, feld6, delay);
		moveSpieler(6, tp, feld7, delay);
		moveSpieler(7, tp, feld8, delay);
		moveSpieler(8, tp, feld9, delay);
		moveSpieler(9, tp, feld10, delay);

		moveSpieler(10, tp, feld11, delay);

		// Texts follow positioning; slots beyond the list size keep what they showed before.
		if (systemdata.feld.size() > 0) {
			setKugelTexte((int) systemdata.feld.get(0), feld1);
		}
		if (systemdata.feld.size() > 1) {
			setKugelTexte((int) systemdata.feld.get(1), feld2);
		}
		if (systemdata.feld.size() > 2) {
			setKugelTexte((int) systemdata.feld.get(2), feld3);
		}
		if (systemdata.feld.size() > 3) {
			setKugelTexte((int) systemdata.feld.get(3), feld4);
		}
		if (systemdata.feld.size() > 4) {
			setKugelTexte((int) systemdata.feld.get(4), feld5);
		}
		if (systemdata.feld.size() > 5) {
			setKugelTexte((int) systemdata.feld.get(5), feld6);
		}
		if (systemdata.feld.size() > 6) {
			setKugelTexte((int) systemdata.feld.get(6), feld7);
		}
		if (systemdata.feld.size() > 7) {
			setKugelTexte((int) systemdata.feld.get(7), feld8);
		}
		if (systemdata.feld.size() > 8) {
			setKugelTexte((int) systemdata.feld.get(8), feld9);
		}
		if (systemdata.feld.size() > 9) {
			setKugelTexte((int) systemdata.feld.get(9), feld10);
		}
		if (systemdata.feld.size() > 10) {
			setKugelTexte((int) systemdata.feld.get(10), feld11);
		}
	}

	Point mirror(int x, int y) {
		Point p = new Point();

		// Reflects around (136, 188) so the opponent plays from the other end: (100, 50) becomes
		// (172, 326).
		p.x = 136 - x + 136;
		p.y = 188 - y + 188;

		return p;
	}

	void moveSpieler(int tag, Spielsystem tp, SpielerKugel kugel, float delay) {
		// Slot tag reads the formation's reference coordinates; the opponent's are mirrored; the
		// held marker is skipped.
		Integer x = tp.posx.get(tag);
		Integer y = tp.posy.get(tag);

		if (own == false) {
			Point p = mirror(x, y);
			x = p.x;
			y = p.y;
		}

		if (userHand != (tag + 100)) {
			animate(kugel, x, y, 0);
		}
	}

	void bank() {
		// A big ticker and tutorial steps 17, 36 and 37 block the toggle; the menu closes before
		// redrawing.
		if (liveTicker.isBig) {
			return;
		}

		if ((W.tutorial.aktpos == 17
				|| W.tutorial.aktpos == 36 || W.tutorial.aktpos == 37)) {
			return;
		}

		if (W.gamevars.bankOpen == true) {
			W.gamevars.bankOpen = false;
		} else {
			W.gamevars.bankOpen = true;
		}

		hideMenu();
		drawAufstellung(0);
	}

	void vereinpressed(int subviewtag) {
		if ((W.tutorial.aktpos == 17
				|| W.tutorial.aktpos == 36 || W.tutorial.aktpos == 37)) {
			return;
		}

		// Club ids below 1 get the CLUBINFO_COMPUTER text instead of the club popup; otherwise the
		// popup host is raised so it lies above the field.
		if (subviewtag < 1) {
			W.makeAlertOK("",
					W.languageDict.getText("CLUBINFO_COMPUTER"),0);
		} else {
			final int id = R.id.content_popup1;
			vpopup = W.initVereinsPopup(subviewtag, id,
					W.gamevars.spielType);

			FrameLayout fl = (FrameLayout) rootView
					.findViewById(R.id.aufstellung_fl);
			fl.bringToFront();
			fl.requestLayout();
		}
	}

	void taktik() {
		if ((W.tutorial.aktpos == 17
				|| W.tutorial.aktpos == 36 || W.tutorial.aktpos == 37)) {
			return;
		}

		if (liveTicker.isBig) {
			return;
		}

		if (systemOpen) {
			return;
		}

		// Outside a live match the lineup is saved first with code 110, and anweisungReturn2 opens
		// the popup after the answer; in the tutorial or live it opens directly.
		if (!taktikOpen) {
			if (W.tutorial.aktiv) {
				openTaktikPopup();
			} else {
				if (!(W.user.liveRunning())) {
					Net.updateAufstellung(0, merke, 110);
				} else {
					openTaktikPopup();
				}
			}
		}
	}

	void system() {
		if ((W.tutorial.aktpos == 17
				|| W.tutorial.aktpos == 36 || W.tutorial.aktpos == 37)) {
			return;
		}

		if (liveTicker.isBig) {
			return;
		}

		// Same flow as taktik with code 111 and anweisungReturn3; the redraw dims markers for the
		// open popup.
		if (!systemOpen) {
			if (W.tutorial.aktiv) {
				openSpielsystemPopup();
				drawAufstellung(0);
			} else {
				if (!(W.user.liveRunning())) {
					Net.updateAufstellung(0, merke, 111);
				} else {
					openSpielsystemPopup();
					drawAufstellung(0);
				}
			}
		}
	}

	void offensive(int art) {
		// Auswahl markieren, wenn sie von der aktuellen Taktik abweicht
		if (W.user.liveStatus == 2) {
			// During a live match the row is marked changed (1) unless the new value equals the
			// stored one below, which resets it to 0.
			taktikwahl = 1;
		}

		Aufstellung live;

		// Stored lineup of the shown type, used only to detect whether the choice returns to the
		// saved value.
		switch (spielsystemtype) {
		case 1: {
			live = spiel.e;
			break;
		}
		case 2: {
			live = W.user.verein.auf_pokal;
			break;
		}
		case 3: {
			live = W.user.verein.auf_testspiel;
			break;
		}
		case 4: {
			live = W.user.verein.auf_indi1;
			break;
		}
		case 5: {
			live = W.user.verein.auf_indi2;
			break;
		}
		default: {
			live = W.user.verein.auf_indi3;
		}
		}

		// seite is a bit set: art 1 flips 4, art 2 flips 2, art 3 flips 1. With seite 5 and art 2
		// it becomes 7, and the mark clears if the stored seite is 7.
		switch (art) {
		case 1:
			if (live.seite == (merke.seite ^ 4)) {
				taktikwahl = 0;
			}
			merke.seite ^= 4;
			break;
		case 2:
			if (live.seite == (merke.seite ^ 2)) {
				taktikwahl = 0;
			}
			merke.seite ^= 2;
			break;
		case 3:
			if (live.seite == (merke.seite ^ 1)) {
				taktikwahl = 0;
			}
			merke.seite ^= 1;
			break;
		}

		makeTaktikScreen();
	}

	void distanz(int art) {
		// Auswahl markieren, wenn sie von der aktuellen Taktik abweicht
		if (W.user.liveStatus == 2) {
			// Same pattern for shot distance: art 1 to 3 stores 0 to 2; the mark clears when the
			// stored value equals the new one. Any other art leaves merke unchanged.
			taktikwahl = 2;
		}

		Aufstellung live;

		switch (spielsystemtype) {
		case 1: {
			live = spiel.e;
			break;
		}
		case 2: {
			live = W.user.verein.auf_pokal;
			break;
		}
		case 3: {
			live = W.user.verein.auf_testspiel;
			break;
		}
		case 4: {
			live = W.user.verein.auf_indi1;
			break;
		}
		case 5: {
			live = W.user.verein.auf_indi2;
			break;
		}
		default: {
			live = W.user.verein.auf_indi3;
		}
		}

		switch (art) {
		case 1:
			if (live.distanz == 0) {
				taktikwahl = 0;
			}
			merke.distanz = 0;
			break;
		case 2:
			if (live.distanz == 1) {
				taktikwahl = 0;
			}
			merke.distanz = 1;
			break;
		case 3:
			if (live.distanz == 2) {
				taktikwahl = 0;
			}
			merke.distanz = 2;
			break;
		}

		makeTaktikScreen();
	}

	void passlaenge(int art) {
		// Auswahl markieren, wenn sie von der aktuellen Taktik abweicht
		if (W.user.liveStatus == 2) {
			// Pass length follows the same mapping of art 1 to 3 onto 0 to 2, with row mark 3.
			taktikwahl = 3;
		}

		Aufstellung live;

		switch (spielsystemtype) {
		case 1: {
			live = spiel.e;
			break;
		}
		case 2: {
			live = W.user.verein.auf_pokal;
			break;
		}
		case 3: {
			live = W.user.verein.auf_testspiel;
			break;
		}
		case 4: {
			live = W.user.verein.auf_indi1;
			break;
		}
		case 5: {
			live = W.user.verein.auf_indi2;
			break;
		}
		default: {
			live = W.user.verein.auf_indi3;
		}
		}

		switch (art) {
		case 1:
			if (live.passlaenge == 0) {
				taktikwahl = 0;
			}
			merke.passlaenge = 0;
			break;
		case 2:
			if (live.passlaenge == 1) {
				taktikwahl = 0;
			}
			merke.passlaenge = 1;
			break;
		case 3:
			if (live.passlaenge == 2) {
				taktikwahl = 0;
			}
			merke.passlaenge = 2;
			break;
		}

		makeTaktikScreen();
	}

	void passhoehe(int art) {
		// Auswahl markieren, wenn sie von der aktuellen Taktik abweicht
		if (W.user.liveStatus == 2) {
			// Pass height, row mark 4, same mapping.
			taktikwahl = 4;
		}

		Aufstellung live;

		switch (spielsystemtype) {
		case 1: {
			live = spiel.e;
			break;
		}
		case 2: {
			live = W.user.verein.auf_pokal;
			break;
		}
		case 3: {
			live = W.user.verein.auf_testspiel;
			break;
		}
		case 4: {
			live = W.user.verein.auf_indi1;
			break;
		}
		case 5: {
			live = W.user.verein.auf_indi2;
			break;
		}
		default: {
			live = W.user.verein.auf_indi3;
		}
		}

		switch (art) {
		case 1:
			if (live.passhoehe == 0) {
				taktikwahl = 0;
			}
			merke.passhoehe = 0;
			break;
		case 2:
			if (live.passhoehe == 1) {
				taktikwahl = 0;
			}
			merke.passhoehe = 1;
			break;
		case 3:
			if (live.passhoehe == 2) {
				taktikwahl = 0;
			}
			merke.passhoehe = 2;
			break;
		}

		makeTaktikScreen();
	}

	void aufstellung(int art) {
		// Auswahl markieren, wenn sie von der aktuellen Taktik abweicht
		if (W.user.liveStatus == 2) {
			// Aufstellung tactic, row mark 5, same mapping.
			taktikwahl = 5;
		}

		Aufstellung live;

		switch (spielsystemtype) {
		case 1: {
			live = spiel.e;
			break;
		}
		case 2: {
			live = W.user.verein.auf_pokal;
			break;
		}
		case 3: {
			live = W.user.verein.auf_testspiel;
			break;
		}
		case 4: {
			live = W.user.verein.auf_indi1;
			break;
		}
		case 5: {
			live = W.user.verein.auf_indi2;
			break;
		}
		default: {
			live = W.user.verein.auf_indi3;
		}
		}

		switch (art) {
		case 1:
			if (live.aufstellung == 0) {
				taktikwahl = 0;
			}
			merke.aufstellung = 0;
			break;
		case 2:
			if (live.aufstellung == 1) {
				taktikwahl = 0;
			}
			merke.aufstellung = 1;
			break;
		case 3:
			if (live.aufstellung == 2) {
				taktikwahl = 0;
			}
			merke.aufstellung = 2;
			break;
		}

		makeTaktikScreen();
	}

	void einsatz(int art) {
		// Auswahl markieren, wenn sie von der aktuellen Taktik abweicht
		if (W.user.liveStatus == 2) {
			// Einsatz, row mark 6, same mapping.
			taktikwahl = 6;
		}

		Aufstellung live;

		switch (spielsystemtype) {
		case 1: {
			live = spiel.e;
			break;
		}
		case 2: {
			live = W.user.verein.auf_pokal;
			break;
		}
		case 3: {
			live = W.user.verein.auf_testspiel;
			break;
		}
		case 4: {
			live = W.user.verein.auf_indi1;
			break;
		}
		case 5: {
			live = W.user.verein.auf_indi2;
			break;
		}
		default: {
			live = W.user.verein.auf_indi3;
		}
		}

		switch (art) {
		case 1:
			if (live.einsatz == 0) {
				taktikwahl = 0;
			}
			merke.einsatz = 0;
			break;
		case 2:
			if (live.einsatz == 1) {
				taktikwahl = 0;
			}
			merke.einsatz = 1;
			break;
		case 3:
			if (live.einsatz == 2) {
				taktikwahl = 0;
			}
			merke.einsatz = 2;
			break;
		}

		makeTaktikScreen();
	}

	void haerte(int art) {
		// Auswahl markieren, wenn sie von der aktuellen Taktik abweicht
		if (W.user.liveStatus == 2) {
			// Haerte, row mark 7, same mapping.
			taktikwahl = 7;
		}

		Aufstellung live;

		switch (spielsystemtype) {
		case 1: {
			live = spiel.e;
			break;
		}
		case 2: {
			live = W.user.verein.auf_pokal;
			break;
		}
		case 3: {
			live = W.user.verein.auf_testspiel;
			break;
		}
		case 4: {
			live = W.user.verein.auf_indi1;
			break;
		}
		case 5: {
			live = W.user.verein.auf_indi2;
			break;
		}
		default: {
			live = W.user.verein.auf_indi3;
		}
		}

		switch (art) {
		case 1:
			if (live.haerte == 0) {
				taktikwahl = 0;
			}
			merke.haerte = 0;
			break;
		case 2:
			if (live.haerte == 1) {
				taktikwahl = 0;
			}
			merke.haerte = 1;
			break;
		case 3:
			if (live.haerte == 2) {
				taktikwahl = 0;
			}
			merke.haerte = 2;
			break;
		}

		makeTaktikScreen();
	}

	void systemback() {
		// Waits until positioning has finished (anianz 0); in the tutorial only step 20 may change
		// formations.
		if (anianz != 0) {
			return;
		}

		if ((W.tutorial.aktiv == true)
				&& (W.tutorial.aktpos != 20)) {
			return;
		}

		// nach links
		int spielsystem = merke.spielsystem;

		// Formations 0 to 6 wrap: 0 moves back to 6, and the team strength is recomputed for the
		// preview.
		spielsystem = spielsystem - 1;
		if (spielsystem < 0) {
			spielsystem = 6;
		}

		merke.spielsystem = spielsystem;
		W.user.verein.staerke = W.getDurchschnittsStr(merke);

		// Arriving at formation 0 in step 20 advances the tutorial.
		if ((W.tutorial.aktpos == 20) && (spielsystem == 0)) {
			tutscreen.screenChanged(20);
		}

		drawAufstellung(0.5);
		makeSystemScreen();
	}

	void systemvor() {
		if (anianz != 0) {
			return;
		}

		if ((W.tutorial.aktiv == true)
				&& (W.tutorial.aktpos != 20)) {
			return;
		}

		// nach rechts
		int spielsystem = merke.spielsystem;

		// Forward wrap: 6 moves on to 0.
		spielsystem = spielsystem + 1;
		if (spielsystem > 6) {
			spielsystem = 0;
		}

		merke.spielsystem = spielsystem;
		W.user.verein.staerke = W.getDurchschnittsStr(merke);

		if ((W.tutorial.aktpos == 20) && (spielsystem == 0)) {
			tutscreen.screenChanged(20);
		}

		drawAufstellung(0.5);

		makeSystemScreen();
	}
	
	void bbooster(){
		if(W.tutorial.aktiv){
			return;
		}
		
		hideMenu();
		// Remembers the lineup type so the constructor restores it on return, and passes the
		// marker's player to the next screen.
		W.gamevars.merkespielsystem = spielsystemtype;
		W.setAktMenu(33);

		W.gamevars.jumpTrainSpieler = aktSpielerID;

		W.aufstellungstate = 1;
		World.mainMenu.loadScreen();
		World.mainMenu.changeFooter(16);
	}
	
	void bwechsel(){
		hideMenu();
		showWechsel();
	}
	
	void bprofil(){
		// Same hand-off as bbooster with menu 16 and aufstellungstate 2.
		if(W.tutorial.aktiv){
			return;
		}
		
		hideMenu();
		
		W.gamevars.merkespielsystem = spielsystemtype;
		W.setAktMenu(16);
		
		W.gamevars.jumpTrainSpieler = aktSpielerID;

		W.aufstellungstate = 2;
		World.mainMenu.loadScreen();
		World.mainActivity.changeFooter(14);
	}
	
	void gegner(){
		if(liveTicker.isBig){
			return;
		}
		
		// Flips between own and opponent lineup and moves the ball marker for that side.
		if (own == true) {
			own = false;
		} else {
			own = true;
		}
		
		liveTicker.updateBall(ball, own);
		drawAufstellung(0);
	}
	
	void booster(){
		// Blocked by a big ticker, tutorial steps 17, 36 and 37, running positioning, a pending
		// request or an already open chooser.
		if(liveTicker.isBig){
			return;
		}
		
		if ((W.tutorial.aktpos == 17
				|| W.tutorial.aktpos == 36 || W.tutorial.aktpos == 37)) {
			return;
		}

		if (anianz != 0) {
			return;
		}

		if (Net.isWaiting()) {
			return;
		}

		if (boosterwahl.hidden == false) {
			return;
		}
		
		Net.getUserBooster(0, 114);
		
	}
	
	void bericht(){
		if(liveTicker.isBig){
			return;
		}
		
		// Toggles verbose mode, matching button art, and refills the ticker.
		if (W.gamevars.liveVerbose == 0) {
			butBericht.setBackgroundResource(R.drawable.button_bericht1);
			W.gamevars.liveVerbose = 1;
		} else {
			butBericht.setBackgroundResource(R.drawable.button_bericht0);
			W.gamevars.liveVerbose = 0;
		}
		liveTicker.setVerbose(W.gamevars.liveVerbose);

		liveTicker.update(false,own,ball,this);
	}
	
	int getKugelpos(int spielid){
		// Searches bench then field markers for the player id and returns the tag of the first
		// match; an unknown id yields 0, the tag of the first bench marker.
		if(bank1.spielerid==spielid){
			return 0;
		}else if(bank2.spielerid==spielid){
			return 1;
		}else if(bank3.spielerid==spielid){
			return 2;
		}else if(bank4.spielerid==spielid){
			return 3;
		}else if(bank5.spielerid==spielid){
			return 4;
		}else if(feld1.spielerid==spielid){
			return 100;
		} else if(feld2.spielerid==spielid){
			return 101;
		} else if(feld3.spielerid==spielid){
			return 102;
		} else if(feld4.spielerid==spielid){
			return 103;
		} else if(feld5.spielerid==spielid){
			return 104;
		} else if(feld6.spielerid==spielid){
			return 105;
		} else if(feld7.spielerid==spielid){
			return 106;
		} else if(feld8.spielerid==spielid){
			return 107;
		} else if(feld9.spielerid==spielid){
			return 108;
		} else if(feld10.spielerid==spielid){
			return 109;
		} else if(feld11.spielerid==spielid){
			return 110;
		}
		
		return 0;
	}

	// Auswahl aus der Wechselliste
	void tableClick(MyTag tag) {
		// Picked player from the substitution list; a field tag like 103 becomes index 3 for
		// changeSpieler.
		int newspielerid = tag.tag2;
		int aktkuid=aktkugel;
		
		if(aktkugel>=100){
			aktkuid=aktkugel-100;
		}

		switch (aktart) {
		case 0:
			merke.changeSpieler(newspielerid, userwahl, true,aktkuid);
			W.user.verein.staerke = W
					.getDurchschnittsStr(merke);
			break;

		case 1:
			merke.changeSpieler(newspielerid, userwahl, false,aktkuid);
			W.user.verein.staerke = W
					.getDurchschnittsStr(merke);
			break;
		}
		
		// During a live match the two tags form a pending swap, so the redraw locks the other
		// markers.
		if(W.user.liveStatus == 2){
			spieler1wahl=getKugelpos(newspielerid);
			spieler2wahl=aktkugel;
		}

		// The tutorial stores the change in auf_spiel and rebuilds the other lineups before moving
		// to the next step.
		if (W.tutorial.aktiv != false) {
			W.user.verein.auf_spiel.copyFrom(merke);

			W.user.verein.fake(2);
			W.user.verein.auf_testspiel.copyFrom(W.user.verein.auf_pokal);
			W.user.verein.auf_indi1.copyFrom(W.user.verein.auf_pokal);
			W.user.verein.auf_indi2.copyFrom(W.user.verein.auf_pokal);
			W.user.verein.auf_indi3.copyFrom(W.user.verein.auf_pokal);
			
			tutscreen.incAktpos();
		}
		hideWechsel();
		
		// Outside live play and tutorial the new lineup is saved with code 145.
		saveChanges();
		
		drawAufstellung(0);
		
		if (W.tutorial.aktiv != false) {
			tutscreen.newScreenID=tut.getId();
			tutscreen.setParent3(null);
			tutscreen.screenChanged(38);
		}
	}

	@Override
	public void listenClick(MyTag tag) {
		super.listenClick(tag);
		tableClick(tag);
	}

	@Override
	public void onClick(View v) {
		 // Clicks are ignored while a popup or screen loads, while a club popup is open, after the
		 // view is gone, and for views without a MyTag.
		 if (W.popuploading) {
				return;
			}

			if (vpopup != null) {
				if (vpopup.isOpen) {
					return;
				}
			}

			if (W.screenloading) {
				return;
			}
			
			if(rootView==null){
				return;
			}

			MyTag mt;
			mt = (MyTag) v.getTag();

			if (mt == null) {
				return;
			}

			switch (mt.tag1) {
			case TICKER_CLICKED:
			// Tag 101 toggles the ticker like its header; tag 100 plays the video of the
			// LiveEreignis in mt.obj.
			case 101: {
				handleTicker();
				break;
			}
			case 100:
				playVideo((LiveEreignis) mt.obj);
				break;
			case CLICK_BANK: {
				bank();
				break;
			}
			case CLICK_VEREIN: {
				vereinpressed(mt.tag2);
				break;
			}
			case CLICK_KUGEL:{
				// nichts machen
				break;
			}
			
			case CLICK_OFFENSIV:{
				offensive(mt.tag2);
				break;
			}
			case CLICK_SCHUSSDISTANZ:{
				distanz(mt.tag2);
				break;
			}
			case CLICK_PASSLAENGE:{
				passlaenge(mt.tag2);
				break;
			}
			case CLICK_PASSHOEHE:{
				passhoehe(mt.tag2);
				break;
			}
			case CLICK_AUFSTELLUNG:{
				aufstellung(mt.tag2);
				break;
			}
			case CLICK_EINSATZ:{
				einsatz(mt.tag2);
				break;
			}
			case CLICK_HAERTE:{
				haerte(mt.tag2);
				break;
			}
			case CLICK_BOOSTER:{
				booster();
				break;
			}
			case CLICK_SYSTEMVOR:{
				systemvor();
				break;
			}
			case CLICK_SYSTEMBACK:{
				systemback();
				break;
			}
			case CLICK_BPROFIL:{
				bprofil();
				break;
			}
			case CLICK_BWECHSEL:{
				bwechsel();
				break;
			}
			case CLICK_BBOOSTER:{
				bbooster();
				break;
			}
			case CLICK_HEIM:{
				gegner();
				break;
			}
			case CLICK_BERICHT:{
				bericht();
				break;
			}
			case CLICK_AUFPREV:{
				aufprev();
				break;
			}
			case CLICK_AUFNEXT:{
				aufnext();
				break;
			}
			case CLICK_COPY:{
				systemwork();
				break;
			}
			case CLICK_PASTE:{
				systemwork2();
				break;
			}
			case CLICK_TAKTIK: {
				taktik();
				break;
			}
			
			case CLICK_SYSTEM: {
				system();
				break;
			}
			
			
			}
	}
	
	void systemwork(){
		// Locked at tutorial steps 17, 36 and 37; a second tap on the already bookmarked lineup
		// does nothing.
		if ((W.tutorial.aktpos == 17
				|| W.tutorial.aktpos == 36 || W.tutorial.aktpos == 37)) {
			return;
		}
		
		// nur neu markieren, wenn noch nichts oder eine andere Aufstellung markiert ist
		if (sys_status != 0 && spielsystemtype == sys_src) {
			return;
		}

		sys_status = 1;
		sys_src = spielsystemtype;

		updateLeiste();

		W.makeAlertOK("",
				W.languageDict.getText("mfc.spielsystem.copy"),0);

	}
	
	void systemwork2(){
		// Builds the confirm text with the source lineup's name through Tools.convertToAndroid and
		// String.format; the answer returns to positiv as TAG_PASTE. With source equal to the
		// shown lineup nothing happens.
		if (Net.isWaiting()) {
			return;
		}

		if (spielsystemtype != sys_src) {
			String str = W.languageDict
					.getText("mfc.spielsystem.sure");
			str = Tools.convertToAndroid(str);
			
			switch (sys_src) {
			case 1: {
				str = String.format(str,W.languageDict
						.getText("mfc.spielsystem.liga"));
				break;
			}
			case 2: {
				str = String.format(str,W.languageDict
						.getText("mfc.spielsystem.pokal"));
				break;
			}
			case 3: {
				str = String.format(str,W.languageDict
						.getText("mfc.spielsystem.testspiel"));
				break;
			}
			case 4: {
				str = String.format(str,W.languageDict
						.getText("mfc.spielsystem.indi1"));
				break;
			}
			case 5: {
				str = String.format(str,W.languageDict
						.getText("mfc.spielsystem.indi2"));
				break;
			}
			default:
				str = String.format(str,W.languageDict
						.getText("mfc.spielsystem.indi3"));
			}

			W.makeAlertOKAbb("", str,10015, TAG_PASTE);
		}
	}
	
	void aufprev(){
		// Blocked while a request is pending and, in the tutorial, outside step 41; reaching type
		// 3 there advances the tutorial.
		if (Net.isWaiting()) {
			return;
		}
		
		if (W.tutorial.aktiv == true) {
			if (W.tutorial.aktpos != 41) {
				return;
			}
		
		}
		
		// Types wrap within 1 to 6: stepping back from 1 gives 6. The league lineup is reloaded
		// from auf_spiel, not spiel.e.
		spielsystemtype--;
		
		if(spielsystemtype < 1){
			spielsystemtype = 6;
		}

		if (W.tutorial.aktiv == true) {
			if (spielsystemtype == 3) {
				tutscreen.screenChanged(41);
			}
		}

		switch (spielsystemtype) {
		case 1: {
			merke.copyFrom(W.user.verein.auf_spiel);
			break;
		}
		case 2: {
			merke.copyFrom(W.user.verein.auf_pokal);
			break;
		}
		case 3: {
			merke.copyFrom(W.user.verein.auf_testspiel);
			break;
		}
		case 4: {
			merke.copyFrom(W.user.verein.auf_indi1);
			break;
		}
		case 5: {
			merke.copyFrom(W.user.verein.auf_indi2);
			break;
		}
		case 6: {
			merke.copyFrom(W.user.verein.auf_indi3);
			break;
		}
		}

		merke.typ = spielsystemtype;

		drawAufstellung(0);

	}
	
	void aufnext(){
		if (Net.isWaiting()) {
			return;
		}

		if (W.tutorial.aktiv == true) {
			if (W.tutorial.aktpos != 41) {
				return;
			}
		}

		// Forward wrap: 6 goes to 1.
		spielsystemtype++;
		if (spielsystemtype > 6) {
			spielsystemtype = 1;
		}

		if (W.tutorial.aktiv == true) {
			if (spielsystemtype == 3) {
				tutscreen.screenChanged(41);
			}
		}

		switch (spielsystemtype) {
		case 1: {
			merke.copyFrom(W.user.verein.auf_spiel);
			break;
		}
		case 2: {
			merke.copyFrom(W.user.verein.auf_pokal);
			break;
		}
		case 3: {
			merke.copyFrom(W.user.verein.auf_testspiel);
			break;
		}
		case 4: {
			merke.copyFrom(W.user.verein.auf_indi1);
			break;
		}
		case 5: {
			merke.copyFrom(W.user.verein.auf_indi2);
			break;
		}
		case 6: {
			merke.copyFrom(W.user.verein.auf_indi3);
			break;
		}
		}

		merke.typ = spielsystemtype;

		drawAufstellung(0);
	}
	
	void touchedBank(SpielerKugel kugel, MotionEvent v) {
		if (Net.isWaiting()) {
			return;
		}

		if(systemOpen){
			return;
		}
		
		if(liveTicker.isBig){
			return;
		}

		// During a live match a bench marker whose position text has fewer than 3 characters, as
		// an empty marker's does, cannot be picked up.
		if (kugel.pos.getText().length() < 3 && kugel.mytag < 100) {
			if (W.user.liveStatus == 2) {
				return;
			}
		}

		// Stores touch offset, start position and raw pointer so movedBank can follow the finger
		// by deltas.
		start.x = (int) v.getX();
		start.y = (int) v.getY();

		old.x = (int) kugel.getXPos();
		old.y = (int) kugel.getYPos();

		kugel.startx = old.x;
		kugel.starty = old.y;

		kugel.mausX = v.getRawX();
		kugel.mausY = v.getRawY();
		kugel.moved = false;

		Integer i = new Integer(kugel.mytag);
		if (isClicked(kugel.mytag) == false) {
			clicked.add(i);
		}

		// Marks the marker as held so the redraw leaves it in place, then raises it above the
		// other markers.
		userHand = kugel.mytag;
		drawAufstellung(0);
		kugel.bringToFront();
		kugel.requestLayout();

	}

	void clearCopy() {
		// Dragging within the bookmarked lineup drops the bookmark.
		if (spielsystemtype == sys_src) {
			sys_status = 0;
		}
	}

	void saveChanges() {
		// Lineups are saved only outside a running live match and the tutorial; live changes go
		// through instructions instead.
		if ((W.user.liveRunning())) {
			return;
		}

		if (W.tutorial.aktiv) {
			return;
		}

		Net.updateAufstellung(0, merke, 145);
	}

	void saveOK(String json) {
		// Answer to saveChanges (code 145): team values and slots are taken from the server and
		// the screen is redrawn.
		if (!W.errorDetected(json, true,
				false)) {
			try {
				JSONObject jo = new JSONObject(json);

				W.user.verein.fitness = jo.getInt("fitness");
				W.user.verein.standards = jo.getInt("standards");
				W.user.verein.spielpraxis = jo.getInt("spielpraxis");
				W.user.verein.staerke = jo.getInt("staerke");
				
				if(jo.has("staerke_p")){
					W.user.verein.staerke_p = jo.getInt("staerke_p");
					W.user.verein.staerke_t = jo.getInt("staerke_t");
				}

				setVars(jo);

				drawAufstellung(0);
			} catch (Exception e) {
				Tools.logEx(e);
			}
		}
	}

	void showWechsel() {
		// Opens the substitution list once, raising its host; in the tutorial the list is handed
		// to tutscreen instead of changing the footer.
		if (auswechselnOpen == false) {
			auswechselnOpen = true;
			W.openWechselListe( R.id.content_popup1, wechselview);
			
			FrameLayout fl = (FrameLayout) rootView
					.findViewById(R.id.aufstellung_fl);
			fl.bringToFront();
			fl.requestLayout();

			if (!W.tutorial.aktiv) {
				World.mainMenu.changeFooter(10);
			} else {
				tutscreen.setParent3(wechselview);
			}
		}
	}

	boolean isHit(Point p, SpielerKugel kugel, SpielerKugel target) {
		// Hit tests require both markers touchable and the target visible; during a live match
		// drags from or to empty markers and bench-to-bench drops are refused.
		if (systemOpen) {
			return false;
		}

		if (!kugel.userInteractionEnabled) {
			return false;
		}

		if (!target.userInteractionEnabled) {
			return false;
		}

		if (target.getVisibility() != View.VISIBLE) {
			return false;
		}

		if (kugel.pos.getText().length() < 3
				&& target.mytag < 100) {
			if (W.user.liveStatus == 2) {
				return false;
			}
		}

		if (kugel.pos.getText().length() < 3
				&& target.pos.getText().length() < 3) {
			if (W.user.liveStatus == 2) {
				return false;
			}
		}

		if (target.pos.getText().length() < 3 && target.mytag < 100) {
			if (W.user.liveStatus == 2) {
				return false;
			}
		}

		if (target.pos.getText().length() < 3 && kugel.mytag < 100) {
			if (W.user.liveStatus == 2) {
				return false;
			}
		}

		if (W.user.liveStatus == 2) {
			// im Live-Spiel kein Tausch innerhalb der Bank
			if ((kugel.mytag < 100) && (target.mytag < 100)) {
				return false;
			}
		}

		// The target's rectangle spans its frame size from its view position; a marker never hits
		// itself.
		if (kugel.mytag != target.mytag) {
			Rect r = new Rect();
			r.top = (int) target.getY();
			r.left = (int) target.getX();
			r.bottom = r.top + target.bg.getHeight();
			r.right = r.left + target.bg.getWidth();

			if (r.contains(p.x, p.y)) {

				// Spieler der beiden Kugeln tauschen
				int dauchis;

				Integer ownswapperid;
				Integer enswapperid;

				// Swaps ids between the two slots in merke: dragging tag 2 onto tag 105 exchanges
				// bank index 2 with feld index 5.
				if (kugel.mytag >= 100) {
					dauchis = kugel.mytag - 100;
					ownswapperid = merke.feld.get(dauchis);
				} else {
					dauchis = kugel.mytag;
					ownswapperid = merke.bank.get(dauchis);
				}

				int dubuh;

				if (target.mytag >= 100) {
					dubuh = target.mytag - 100;
					enswapperid = merke.feld.get(dubuh);
				} else {
					dubuh = target.mytag;
					enswapperid = merke.bank.get(dubuh);
				}

				if (target.mytag >= 100) {
					merke.feld.set(dubuh, ownswapperid);
				} else {
					merke.bank.set(dubuh, ownswapperid);
				}

				if (kugel.mytag >= 100) {
					merke.feld.set(dauchis, enswapperid);
				} else {
					merke.bank.set(dauchis, enswapperid);
				}

				// During a live match a swap touching the field becomes the pending pair; both
				// tags stay highlighted.
				if (W.user.liveStatus == 2) {
					if ((kugel.mytag >= 100) || (target.mytag >= 100)) {
						spieler1wahl = kugel.mytag;
						spieler2wahl = target.mytag;
					}
				}

				clicked.clear();

				Integer i1 = new Integer(kugel.mytag);
				Integer i2 = new Integer(target.mytag);

				clicked.add(i1);
				clicked.add(i2);

				W.user.verein.staerke = W
						.getDurchschnittsStr(merke);

				// A running live match opens the footer confirmation instead of saving.
				if ((W.user.liveRunning()) && !(W.tutorial.aktiv)) {
					if (spieler1wahl != -1) {
						wechselOpen = true;
						World.mainMenu.changeFooter(9);
						W.getFooter().change(1);
					}
				}

				return true;
			}
		}
		return false;
	}

	boolean checkHit(MotionEvent v, SpielerKugel kugel) {
		// Probe point is the marker position minus the touch offset plus its frame size: x 200,
		// start.x 30, width 80 gives 250. Bench markers are tested before field markers and the
		// first hit wins.
		int w = kugel.bg.getWidth();
		int h = kugel.bg.getHeight();

		float px = kugel.getX() - start.x + w;
		float py = kugel.getY() - start.y + h;

		Point p = new Point((int) px, (int) py);

		if (isHit(p, kugel, bank1))
			return true;
		if (isHit(p, kugel, bank2))
			return true;
		if (isHit(p, kugel, bank3))
			return true;
		if (isHit(p, kugel, bank4))
			return true;
		if (isHit(p, kugel, bank5))
			return true;
		if (isHit(p, kugel, feld1))
			return true;
		if (isHit(p, kugel, feld2))
			return true;
		if (isHit(p, kugel, feld3))
			return true;
		if (isHit(p, kugel, feld4))
			return true;
		if (isHit(p, kugel, feld5))
			return true;
		if (isHit(p, kugel, feld6))
			return true;
		if (isHit(p, kugel, feld7))
			return true;
		if (isHit(p, kugel, feld8))
			return true;
		if (isHit(p, kugel, feld9))
			return true;
		if (isHit(p, kugel, feld10))
			return true;
		if (isHit(p, kugel, feld11))
			return true;

		return false;
	}

	void untouchedBank(SpielerKugel kugel, MotionEvent v) {
		
		// Nothing happens while the formation popup is open, not even releasing userHand.
		if(systemOpen){
			return;
		}

		if (!Net.isWaiting()) {

			// A tap without movement: during a live match it only clears highlights; otherwise it
			// opens the menu, or the substitution list for player id 0.
			if (kugel.moved == false) {
				if (W.user.liveStatus == 2
						&& !W.tutorial.aktiv) {
					clicked.clear();
				} else {
					// Step 36 advances on a tap; at step 17 taps open nothing.
					if (W.tutorial.aktpos == 36) {
						tutscreen.screenChanged(36);
					}
					if (W.tutorial.aktpos != 17) {
						Spielsystem tp = (Spielsystem) W.user.spielsysteme
								.get(merke.spielsystem);
						
						// A field marker yields the position of its formation slot and aktart 1; a
						// bench marker yields 0 and 0.
						if(kugel.mytag>=100){
							int realpos = tp.was.get(kugel.mytag-100);
							choosenpos=tp.getPos(realpos);
							aktart=1;
						}else{
							choosenpos=0;
							aktart=0;
						}

						aktkugel=kugel.mytag;
						userwahl = W.user.verein.getSpielerByID(kugel.spielerid);

						if(kugel.spielerid==0){
							showWechsel();
						} else{
							// A second tap while a menu is open closes it.
							if (showMenu == -1) {
								showMenu = kugel.mytag;
								setKugelTexte((int)kugel.spielerid,kugel);
							} else {
								hideMenu();
							}
						} 
					} else {
						showMenu = -1;
					}
				}
			} else {
				// A real drag: without a hit the marker slides back; with a hit outside live play
				// the short fade runs, while live the swap waits for confirmation.
				clearCopy();
				if (!checkHit(v, kugel)) {
					// zurueck zur Startposition
					if (W.user.liveStatus == 2) {
						animate1(kugel);
					} else {
						animate1(kugel);
					}
				}else{
					if (W.user.liveStatus == 2
							&& !W.tutorial.aktiv) {
						// im Live-Spiel wird der Tausch erst bestaetigt
					}else{
						animate2(kugel);
					}
				}

				// saveChanges itself returns during live play and tutorial.
				saveChanges();
			}
		}

		// Released in every path that got past the popup check, so the redraw positions all
		// markers again.
		userHand = -1;
		drawAufstellung(0);
	}
	
	void movedBank(SpielerKugel kugel, MotionEvent v) {
		if(systemOpen){
			return;
		}
		
		if(liveTicker.isBig){
			return;
		}
		
		// Drags are refused while a menu is open.
		if(showMenu!=-1){
			return;
		}

		if (kugel.pos.getText().length() < 3 && kugel.mytag < 100) {
			if (W.user.liveStatus == 2) {
				return;
			}
		}

		// Moves by the pointer delta since the last event, then stores the new raw pointer.
		float nowX = v.getRawX() - kugel.mausX;
		float nowY = v.getRawY() - kugel.mausY;
		float cX = kugel.getXPos() + nowX;
		float cY = kugel.getYPos() + nowY;

		// Distance from the start point is measured before the position is updated.
		float xx = kugel.startx - kugel.getXPos();
		float xy = kugel.starty - kugel.getYPos();

		kugel.setPosition(cX, cY);
		kugel.mausX = v.getRawX();
		kugel.mausY = v.getRawY();

		checkHitShort(v, kugel);

		// Mindestweg, ab dem die Kugel als verschoben gilt
		int lenge=8;
		// Threshold is 8 pixels, 24 at 640 dpi: a marker 9 pixels from its start counts as moved.
		if(World.mainActivity.getResources().getDisplayMetrics().densityDpi==640){
			lenge=24;
		}
		
		if(Math.abs(xx)>=lenge||Math.abs(xy)>=lenge){
			kugel.moved=true;
		}
	}
	
	boolean isHitShort(Point p, SpielerKugel kugel, SpielerKugel target) {
		// Same filters as isHit; a hit only highlights the target, merke is not changed.
		if(systemOpen){
			return false;
		}
		
		if (!kugel.userInteractionEnabled) {
			return false;
		}

		if (!target.userInteractionEnabled) {
			return false;
		}

		if (target.getVisibility() != View.VISIBLE) {
			return false;
		}

		if (kugel.pos.getText().length() < 3 && kugel.mytag < 100) {
			if (W.user.liveStatus == 2) {
				return false;
			}
		}

		if (kugel.pos.getText().length() < 3 && target.mytag < 100) {
			if (W.user.liveStatus == 2) {
				return false;
			}
		}

		if (kugel.pos.getText().length() < 3 && target.pos.getText().length() < 3) {
			if (W.user.liveStatus == 2) {
				return false;
			}
		}

		if (target.pos.getText().length() < 3 && target.mytag < 100) {
			if (W.user.liveStatus == 2) {
				return false;
			}
		}

		if (target.pos.getText().length() < 3 && kugel.mytag < 100) {
			if (W.user.liveStatus == 2) {
				return false;
			}
		}

		if (W.user.liveStatus == 2) {
			if ((kugel.mytag < 100) && (target.mytag < 100)) {
				return false;
			}
		}

		if (kugel.mytag != target.mytag) {
			Rect r = new Rect();
			r.top = (int) target.getY();
			r.left = (int) target.getX();
			r.bottom = r.top + target.bg.getHeight();
			r.right = r.left + target.bg.getWidth();

			if (r.contains(p.x, p.y)) {
				// Ziel waehrend des Ziehens hervorheben
				target.choosen = true;
				target.bg.setImageDrawable(getResources().getDrawable(
						R.drawable.spielersymbol_portrait_selected));
				return true;
			}
		}
		return false;
	}
	
	void unSelect(SpielerKugel target){
		Drawable d;
		
		// Only highlighted markers are reset, to the empty frame when the position text is shorter
		// than 3 characters, else the normal one.
		if (target.pos.getText().length() < 3) {
			if(target.choosen){
				d = getResources()
						.getDrawable(
								R.drawable.spielersymbol_portrait_unbesetzt);
			}else{
				return;
			}
		}else{
			if(target.choosen){
				d = getResources().getDrawable(
						R.drawable.spielersymbol_portrait);
			}else{
				return;
			}
		}
		
		target.bg.setImageDrawable(d);
		
		target.choosen=false;
	}

	void checkHitShort(MotionEvent v, SpielerKugel kugel) {
		int w = kugel.bg.getWidth();
		int h = kugel.bg.getHeight();

		float px = kugel.getX() - start.x + w;
		float py = kugel.getY() - start.y + h;

		Point p = new Point((int) px, (int) py);

		// Markers are checked in order; the first hit returns at once, so markers after it keep
		// their highlight for this move event.
		if (isHitShort(p, kugel, bank1))
			return;

		if (bank1.mytag != kugel.mytag) {
			unSelect(bank1);
		}

		if (isHitShort(p, kugel, bank2))
			return;
		
		if (bank2.mytag != kugel.mytag) {
			unSelect(bank2);
		}

		if (isHitShort(p, kugel, bank3))
			return;
		
		if (bank3.mytag != kugel.mytag) {
			unSelect(bank3);
		}

		if (isHitShort(p, kugel, bank4))
			return;
		
		if (bank4.mytag != kugel.mytag) {
			unSelect(bank4);
		}

		if (isHitShort(p, kugel, bank5))
			return;
		
		if (bank5.mytag != kugel.mytag) {
			unSelect(bank5);
		}

		if (isHitShort(p, kugel, feld1))
			return;
		
		if (feld1.mytag != kugel.mytag) {
			unSelect(feld1);
		}

		if (isHitShort(p, kugel, feld2))
			return;
		
		if (feld2.mytag != kugel.mytag) {
			unSelect(feld2);
		}

		if (isHitShort(p, kugel, feld3))
			return;
		
		if (feld3.mytag != kugel.mytag) {
			unSelect(feld3);
		}

		if (isHitShort(p, kugel, feld4))
			return;
		
		if (feld4.mytag != kugel.mytag) {
			unSelect(feld4);
		}

		if (isHitShort(p, kugel, feld5))
			return;
		
		if (feld5.mytag != kugel.mytag) {
			unSelect(feld5);
		}

		if (isHitShort(p, kugel, feld6))
			return;
		
		if (feld6.mytag != kugel.mytag) {
			unSelect(feld6);
		}

		if (isHitShort(p, kugel, feld7))
			return;
		
		if (feld7.mytag != kugel.mytag) {
			unSelect(feld7);
		}

		if (isHitShort(p, kugel, feld8))
			return;
		
		if (feld8.mytag != kugel.mytag) {
			unSelect(feld8);
		}

		if (isHitShort(p, kugel, feld9))
			return;
		
		if (feld9.mytag != kugel.mytag) {
			unSelect(feld9);
		}

		if (isHitShort(p, kugel, feld10))
			return;
		
		if (feld10.mytag != kugel.mytag) {
			unSelect(feld10);
		}

		if (isHitShort(p, kugel, feld11))
			return;
		
		if (feld11.mytag != kugel.mytag) {
			unSelect(feld11);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		MyTag mt = (MyTag) v.getTag();
		if (mt == null) {
			return false;
		}

		// Only markers carry CLICK_KUGEL, so the cast runs just for them here.
		SpielerKugel sk = (SpielerKugel) v;

		switch (mt.tag1) {
		case CLICK_KUGEL: {
			// Masking keeps the action code; down starts a drag, up ends it, and moves are
			// followed only after a down set kugelMoving.
			switch (event.getAction() & 0x00ff) {
			case MotionEvent.ACTION_DOWN:

				touchedBank(sk, event);
				spielfeld.kugelMoving=true;
				break;

			case MotionEvent.ACTION_UP:

				untouchedBank(sk, event);
				spielfeld.kugelMoving=false;
				break;

			case MotionEvent.ACTION_MOVE:
				if(spielfeld.kugelMoving){
					movedBank(sk, event);
				}
				break;
			}

		}
		}

		// Always returns false.
		return false;
	}

	@Override
	public void liveStatusChanged() {
		super.liveStatusChanged();

		// Status changes redraw outside the tutorial.
		if (W.tutorial.aktiv) {
			return;
		}

		drawAufstellung(0);
	}

	@Override
	public void updateDirty(int code) {
		super.updateDirty(code);

		if (Net.isWaiting()) {
			return;
		}

		if (W.tutorial.aktiv != false) {
			return;
		}
		
		// Dirty bit 1 ends the screen: the finished match is stored for the ticker and menu 28
		// loads.
		if(Tools.isDirty(code, 1)){
			W.afterlivegame=true;
			matchEnded=true;
			W.gamevars.warpokal=false;
			W.setAktMenu(28);
			W.tickerSpielID=W.user.live.spielid;
			W.tickerLigaID=W.user.verein.ligaid;
			World.mainMenu.loadScreen();
			return;
		}

		// Dirty bit 32 closes the substitution list and either drops a pending swap or reloads the
		// match day and redraws.
		if(Tools.isDirty(code,32)){
			
			hideWechsel();
			if (spieler1wahl != -1) {
				anweisungabbr();
			} else {
				spiel = W.user.spieltag;

				if (spielsystemtype == 1) {
					merke.copyFrom(spiel.e);
				}
				drawAufstellung(0);
			}
		}
	}

	@Override
	public void enterBackground() {
		super.enterBackground();
		videoView.setVisibility(View.INVISIBLE);
	}

	private void createSpielerMenu() {
		// One shared LayoutParams for the three menu icons; they start hidden and carry their
		// click codes.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		MyTag mt;

		smWechsel = new MyImageView(getActivity());
		smWechsel.setImageDrawable(getResources().getDrawable(
				R.drawable.spielersymbol_link_wechsel));
		spielfeld.addView(smWechsel, lp);
		mt = new MyTag();
		mt.tag1 = CLICK_BWECHSEL;
		smWechsel.setTag(mt);
		smWechsel.setVisibility(View.INVISIBLE);
		smWechsel.setOnClickListener(this);

		smBooster = new MyImageView(getActivity());
		smBooster.setImageDrawable(getResources().getDrawable(
				R.drawable.spielersymbol_link_booster));
		spielfeld.addView(smBooster, lp);
		mt = new MyTag();
		mt.tag1 = CLICK_BBOOSTER;
		smBooster.setTag(mt);
		smBooster.setVisibility(View.INVISIBLE);
		smBooster.setOnClickListener(this);

		smProfil = new MyImageView(getActivity());
		smProfil.setImageDrawable(getResources().getDrawable(
				R.drawable.spielersymbol_link_profil));
		spielfeld.addView(smProfil, lp);
		mt = new MyTag();
		mt.tag1 = CLICK_BPROFIL;
		smProfil.setTag(mt);
		smProfil.setVisibility(View.INVISIBLE);
		smProfil.setOnClickListener(this);
	}

	private void openSpielerMenu(SpielerKugel kugel, int richtung) {
		float w = smWechsel.getWidth();
		float h = smWechsel.getHeight();

		// Before the first layout pass sizes are 0, so the menu waits.
		if (firsttime) {
			return;
		}

		// OBEN puts Wechsel above the marker and Profil and Booster to its lower left and right;
		// LINKS and RECHTS stack Wechsel and Booster above and below Profil on that side.
		switch (richtung) {
		case OBEN: {
			smWechsel.setVisibility(View.VISIBLE);
			smWechsel.setX(kugel.getXPos());
			smWechsel.setY(kugel.getYPos() - w);

			smProfil.setVisibility(View.VISIBLE);
			smProfil.setX(smWechsel.getX() - w);
			smProfil.setY(smWechsel.getY() + h * 0.6f);

			smBooster.setVisibility(View.VISIBLE);
			smBooster.setX(smWechsel.getX() + w);
			smBooster.setY(smWechsel.getY() + h * 0.6f);
			break;
		}
		case LINKS: {
			smProfil.setVisibility(View.VISIBLE);
			smProfil.setX(kugel.getXPos() - w);
			smProfil.setY(kugel.getYPos());

			smWechsel.setVisibility(View.VISIBLE);
			smWechsel.setX(smProfil.getX() + w * 0.6f);
			smWechsel.setY(smProfil.getY() - h);

			smBooster.setVisibility(View.VISIBLE);
			smBooster.setX(smProfil.getX() + w * 0.6f);
			smBooster.setY(smProfil.getY() + h);
			break;
		}
		case RECHTS: {
			smProfil.setVisibility(View.VISIBLE);
			smProfil.setX(kugel.getXPos() + w);
			smProfil.setY(kugel.getYPos());

			smWechsel.setVisibility(View.VISIBLE);
			smWechsel.setX(smProfil.getX() - w * 0.6f);
			smWechsel.setY(smProfil.getY() - h);

			smBooster.setVisibility(View.VISIBLE);
			smBooster.setX(smProfil.getX() - w * 0.6f);
			smBooster.setY(smProfil.getY() + h);
			break;
		}
		}

		// In the tutorial only the Wechsel icon stays at full opacity.
		if (W.tutorial.aktiv) {
			smBooster.setAlpha(TUT_ALPHA);
			smProfil.setAlpha(TUT_ALPHA);
		}

		smBooster.bringToFront();
		smWechsel.bringToFront();
		smProfil.bringToFront();
		smBooster.requestLayout();
		smWechsel.requestLayout();
		smProfil.requestLayout();
	}

	@Override
	public void positiv(int code) {
		super.positiv(code);

		// Code 1337 ends the tutorial; TAG_PASTE clears the bookmark and sends the copy with code
		// 144; codes 10004 and 10012 go to an open club popup.
		if (code == 1337) {
			tutscreen.endTut(true);
			return;
		}

		if (code == TAG_PASTE) {
			sys_status = 0;
			Net.copySpielsystem(sys_src, spielsystemtype, 144);
			return;
		}

		if (vpopup == null) {
			return;
		}

		if (code == 10004 || code == 10012) {
			vpopup.positiv(code);
		}
	}

	public void closeSpielerMenu() {
		smWechsel.setVisibility(View.INVISIBLE);
		smProfil.setVisibility(View.INVISIBLE);
		smBooster.setVisibility(View.INVISIBLE);
	}

	private void handleTicker() {
		// Ticker zwischen klein und bildschirmfuellend umschalten
		int hoehe = rootView.getHeight()
				- ((MyImageView) rootView.findViewById(R.id.aufstellung_img_bg))
						.getHeight();

		liveTicker.bringToFront();
		liveTicker.requestLayout();

		if (!liveTicker.isBig) {
			DropDownAnim anim = new DropDownAnim(liveTicker,
					liveTicker.lastHeight, hoehe);
			anim.setDuration(500);
			liveTicker.startAnimation(anim);
			liveTicker.isBig = true;
		} else {
			DropDownAnim anim = new DropDownAnim(liveTicker, hoehe,
					liveTicker.lastHeight);
			anim.setDuration(500);
			liveTicker.startAnimation(anim);
			liveTicker.isBig = false;
		}
	}

	public void setMinute(int minute) {
		// Guards against updates before onCreateView built the header.
		if (liveHeader != null) {
			liveHeader.updateMinute(minute);
		}
	}

	public void setTore() {
		liveHeader.updateTore();
	}

	// Bank-Button und Ersatzbank je nach Heim/Auswaerts auf die andere Seite legen
	private void mirror(boolean gespiegelt) {
		// Away matches move bench button and bench markers to the right edge and the opponent
		// toggle to the left; home matches do the reverse.
		SpielerKugel[] bankKugeln = { bank1, bank2, bank3, bank4, bank5 };

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) butBank
				.getLayoutParams();
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) butHeim
				.getLayoutParams();

		if (!gespiegelt) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			butBank.setLayoutParams(lp);
			butBank.requestLayout();

			lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			butHeim.setLayoutParams(lp2);
			butHeim.requestLayout();

			for (SpielerKugel kugel : bankKugeln) {
				RelativeLayout.LayoutParams klp = (RelativeLayout.LayoutParams) kugel
						.getLayoutParams();
				klp.addRule(RelativeLayout.ALIGN_LEFT, R.id.aufstellung_but_bank);
				klp.addRule(RelativeLayout.ALIGN_RIGHT, 0);
				kugel.setLayoutParams(klp);
				kugel.requestLayout();
			}
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			butBank.setLayoutParams(lp);
			butBank.requestLayout();

			lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			butHeim.setLayoutParams(lp2);
			butHeim.requestLayout();

			for (SpielerKugel kugel : bankKugeln) {
				RelativeLayout.LayoutParams klp = (RelativeLayout.LayoutParams) kugel
						.getLayoutParams();
				klp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.aufstellung_but_bank);
				klp.addRule(RelativeLayout.ALIGN_LEFT, 0);
				kugel.setLayoutParams(klp);
				kugel.requestLayout();
			}
		}
	}

	@Override
	public boolean checkIsEnde() {
		// Back handling closes one open element per call in fixed order: tactics, formation,
		// substitution list, pending swap, club popup, booster chooser. With none open menu 49
		// loads; the result is always false.
		super.checkIsEnde();

		if (W.tutorial.aktiv) {
			return false;
		}

		if (taktikOpen) {
			closeTaktik();
			return false;
		}

		if (systemOpen) {
			closeSystem();
			return false;
		}
		
		if (auswechselnOpen) {
			hideWechsel();
			return false;
		}

		if (wechselOpen) {
			clicked.clear();
			anweisungabbr();
			return false;
		}

		if (vpopup != null) {
			if (vpopup.isOpen) {
				vpopup.checkIsEnde();
				return false;
			}
		}

		if (boosterwahl.hidden == false) {
			W.closeBoosterWahl(boosterwahl);
			World.mainMenu.changeFooter(0);
			return false;
		}

		W.setAktMenu(49);
		World.mainMenu.loadScreen();
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Timers stop and, unless fromHGD is set, the ticker request is cancelled; all view
		// references are then nulled, which the null checks elsewhere depend on.
		if (vpopup != null) {
			vpopup.destroy();
		}
		W.soundPlayer.stop(SoundPlayer.StadionAtmo);
		stopTickerTimer();
		stopLogTimer();
		if (!fromHGD) {
			Net.cancelTicker();
		}
		fromHGD = false;

		rootView = null;
		bg = null;
		spielfeld = null;
		butBank = null;
		butHeim = null;
		butBooster = null;
		butTaktik = null;
		butSystem = null;
		butBericht = null;
		liveTicker = null;
		smWechsel = null;
		smProfil = null;
		smBooster = null;

		bank1 = null;
		bank2 = null;
		bank3 = null;
		bank4 = null;
		bank5 = null;

		feld1 = null;
		feld2 = null;
		feld3 = null;
		feld4 = null;
		feld5 = null;

		feld6 = null;
		feld7 = null;
		feld8 = null;
		feld9 = null;
		feld10 = null;
		feld11 = null;

		animating = null;

		bankBigBG = null;
		bankSmallBG = null;

		b1 = null;
		b2 = null;
		b3 = null;
		b4 = null;
		b5 = null;

		merke = null;
		
		// Popups are closed only while the activity has not saved its state and is not destroyed.
		if (!World.mainActivity.stateSaved && !World.mainActivity.isDestroyed()) {
			if (auswechselnOpen == true) {
				auswechselnOpen = false;
				W.closeWechselListe( wechselview);
			}

			if (systemOpen == true) {
				systemOpen = false;
				W.closeAufstellungSpielsystem(R.id.content_popup1, systemview);
			}

			if (taktikOpen == true) {
				taktikOpen = false;
				W.closeAufstellungTaktik(R.id.content_popup1, taktikview);
			}

			if (boosterwahl.hidden == false) {
				W.closeBoosterWahl(boosterwahl);
			}
		}
		
		systemview = null;
		taktikview = null;
		wechselview = null;
		vpopup = null;

		clicked = null;

		start = null;
		old = null;

		tickertimer = null;
		logtimer = null;

		// destroy runs before the header reference is dropped.
		liveHeader.destroy();
		liveHeader = null;

		// Booster
		boosterwahl = null;

		userwahl = null;
		spiel = null;
		ball = null;
		cardani = null;

		videoView = null;
		video = null;
		teaser=null;
		
		tut=null;
		tutscreen=null;
	}

	@Override
	public void updateMaintance() {
		super.updateMaintance();

		if (rootView == null) {
			return;
		}

		if (W.tutorial.aktiv) {
			return;
		}

		// The header timer is skipped right after returning from the background during a started
		// match.
		if (W.fromBackground == true && W.user.liveStarted()) {
		} else {

			// Live Timer
			liveHeader.update();
		}

		// A changed home flag reloads the match day and, for the league lineup, merke, then
		// redraws with the sides swapped.
		if (aktheimspiel != W.user.spieltag.heimspiel) {
			spiel = W.user.spieltag;
			aktheimspiel = spiel.heimspiel;

			if (spielsystemtype == 1) {
				merke.copyFrom(spiel.e);
			}

			drawAufstellung(0);
		}

		checkTickerVisibility();
		if (W.user.liveStatus != 2) {
			ball.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
