/*
 * A match-day screen fragment that asks the server for the club's fixtures and news and shows one
 * fixture at a time, with a list of news entries below it. The constructor sends the first request
 * with callback code 23. receiveData routes replies by code, and receiveClubAktuelles parses the
 * JSON into W.spieltage and W.ereignisse before drawHeader and drawListe render them. The field
 * spieltagcount is the index of the shown entry in W.spieltage, and spieltagnummer is the number
 * printed on it. The back and forward buttons and swipes move that index, and every tap goes
 * through onClick, which reads a MyTag code. Tutorial steps and first-start popups are chosen in
 * userPopups, and checkIsEnde closes any open popup before the screen may end.
 */
package com.lansanor.fussballmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.prirafen.common.Footer;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageTextButton;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyRelativeLayout;
import de.prirafen.common.MySpieltagAnzeige;
import de.prirafen.common.MySpieltagZeile;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.OnSwipeTouchListener;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.SpieltagData;
import de.prirafen.database.SpieltagEreignis;
import de.prirafen.database.Verein;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Every button, crest, fixture display and list row registers this class as its listener, so one
 * onClick handles all taps and tells them apart by the MyTag.tag1 code on each view.
 */
public class ScreenSpieltag extends Screen implements View.OnClickListener {
	/**
	 * Null before onCreateView and again after onDestroyView; the network callbacks check it
	 * before touching views.
	 */
	public View rootView = null;
	MyImageView bg;
	MyFontTextView livetxt;
	private TutorialScreen tutscreen;
	/**
	 * The fixture number shown in the league label; set from W.user.aktspieltag, from a stored
	 * jump target, or by getspieltagcount during paging.
	 */
	int spieltagnummer;
	/**
	 * Index into W.spieltage of the fixture drawHeader shows; stays 0 until W.getSpiel recomputes
	 * it from spieltagnummer.
	 */
	int spieltagcount;
	/**
	 * Click codes kept in MyTag.tag1 and dispatched in onClick; each value must stay unique.
	 */
	static final int CLICK_BACK = 1;
	static final int CLICK_NEXT = 2;
	static final int CLICK_TRAINIEREN = 3;
	static final int CLICK_SCOUTING = 4;
	static final int CLICK_MANAGEN = 5;
	static final int CLICK_BERICHT = 6;
	static final int CLICK_WAPPEN = 7;
	static final int CLICK_TABLE = 8;
	static final int CLICK_FS = 9;
	static final int CLICK_AS = 10;
	static final int CLICK_PS = 11;
	MyRelativeLayout rlMain;
	RelativeLayout tut;
	/**
	 * Index in W.ereignisse of the entry whose delete request is pending; ignoreEreignisReturn
	 * removes it when the reply with code 21 arrives.
	 */
	int delete_nr;
	Vereinspopup vpopup = null;
	PopupFacebook popupFB = null;
	PopupAGB popupAGB = null;
	PopupReward popupReward = null;
	/**
	 * Cleared in the constructor; updateDirty does nothing while it is true.
	 */
	boolean isDownloading;
	
	/**
	 * A blinking fade used on the forward arrow. It is set to null in onDestroyView, and
	 * receiveClubAktuellesInit then returns early.
	 */
	private Animation pulse2;

	public ScreenSpieltag() {
		super();
		
		popupFB = null;
		popupReward = null;
		W.liveDetail = 1;
		loading = true;
		isDownloading = false;
		// A jumpspieltag of -1 means no jump target. CLICK_BERICHT stores the current number here
		// so that a rebuilt screen opens on the same fixture, and paging resets it to -1.
		if (W.gamevars.jumpspieltag == -1) {
			spieltagnummer = W.user.aktspieltag;
		} else {
			spieltagnummer = W.gamevars.jumpspieltag;
		}
		W.getHeader().setHeadline();
		// Registers for network replies, which arrive in receiveData with the code given to each
		// request.
		Net.registerScreenCallback(this);
		Footer f = W.getFooter();
		f.registerScreen(this);
		f.drawButtons();
		
		tutscreen = new TutorialScreen();
		// Fades from full to zero alpha in 600 ms and reverses forever, so the view blinks about
		// once every 1.2 s.
		pulse2 = new AlphaAnimation(1, 0);
		pulse2.setRepeatCount(Animation.INFINITE);
		pulse2.setRepeatMode(Animation.REVERSE);
		pulse2.setDuration(600);

		if (W.tutorial.aktiv) {
			W.hideheader();
		} else {
			W.showheader();
		}
		
		// The first load uses code 23. That routes the reply through receiveClubAktuellesInit,
		// which also clears the loading flag set above.
		Net.getClubAktuelles2(0, 23);
	}
	
	@Override
	public void spezial2(int data) {
		super.spezial2(data);
		// Data value 1 starts the full initial load again, including the screen-loading steps in
		// receiveClubAktuellesInit.
		if (data == 1) {
			Net.getClubAktuelles2(0, 23);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_spieltag, container,
				false);
		bg = W.makeBackground(rootView, R.id.spieltag_rl,
				"background_spieltag");
		rlMain = (MyRelativeLayout)rootView.findViewById(R.id.spieltag_rl);
		
        tut = (RelativeLayout) rootView.findViewById(R.id.tut_spieltag);
        // The tutorial overlay starts visible; userPopups draws into it when the tutorial is
        // active.
        tut.setVisibility(View.VISIBLE);
		
		livetxt = (MyFontTextView)rootView.findViewById(R.id.spieltag_text_live);
		livetxt.setGradient();
		livetxt.setOutline(this.getResources().getColor(R.color.black));
		livetxt.setText(W.languageDict.getText("mfc.live"));

		// Buttons
		MyImageView iv = (MyImageView) rootView
				.findViewById(R.id.spieltag_but_back);
		MyTag t = new MyTag();
		t.tag1 = CLICK_BACK;
		iv.setTag(t);
		iv.setOnClickListener(this);

		iv = (MyImageView) rootView.findViewById(R.id.spieltag_but_forward);
		t = new MyTag();
		t.tag1 = CLICK_NEXT;
		iv.setTag(t);
		iv.setOnClickListener(this);

		MyImageTextButton mitb = (MyImageTextButton) rootView
				.findViewById(R.id.spieltag_but_trainieren);
		mitb.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.button_new_training));
		mitb.myFontTextView.setText(W.languageDict
				.getText("mfc.spieltag.trainieren"));
		t = new MyTag();
		t.tag1 = CLICK_TRAINIEREN;
		mitb.setTag(t);
		mitb.setOnClickListener(this);

		mitb = (MyImageTextButton) rootView
				.findViewById(R.id.spieltag_but_begegnungen);
		mitb.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.button_scout));
		mitb.myFontTextView.setText(W.languageDict
				.getText("mfc.kader.screen2"));
		t = new MyTag();
		t.tag1 = CLICK_SCOUTING;
		mitb.setTag(t);
		mitb.setOnClickListener(this);

		mitb = (MyImageTextButton) rootView
				.findViewById(R.id.spieltag_but_testspiele);
		mitb.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.button_new_testspiele));
		mitb.myFontTextView.setText(W.languageDict
				.getText("mfc.club.screen13a"));
		t = new MyTag();
		t.tag1 = CLICK_FS;
		mitb.setTag(t);
		mitb.setOnClickListener(this);

		mitb = (MyImageTextButton) rootView
				.findViewById(R.id.spieltag_but_arenaspiele);
		mitb.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.button_new_arena));
		mitb.myFontTextView.setText(W.languageDict.getText("mfc.gf.gf"));
		t = new MyTag();
		t.tag1 = CLICK_AS;
		mitb.setTag(t);
		mitb.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the button's space, so the other buttons do not move
		// when the feature is off.
		if (W.gamevars.wsaktiv == 0) {
			mitb.setVisibility(View.INVISIBLE);
		} else {
			mitb.setVisibility(View.VISIBLE);
		}

		mitb = (MyImageTextButton) rootView
				.findViewById(R.id.spieltag_but_pokalspiele);
		mitb.imageButton.setImageDrawable(this.getResources()
				.getDrawable(R.drawable.button_new_pokal));
		mitb.myFontTextView.setText(W.languageDict
				.getText("mfc.club.screen24"));
		t = new MyTag();
		t.tag1 = CLICK_PS;
		mitb.setTag(t);
		mitb.setOnClickListener(this);
		if (W.gamevars.pokalaktiv == 0) {
			mitb.setVisibility(View.INVISIBLE);
		} else {
			mitb.setVisibility(View.VISIBLE);
		}

		MyFontTextView mftv = (MyFontTextView)this.rootView.findViewById(R.id.spieltag_text_str0);
	    mftv.setOutline(this.getResources().getColor(R.color.black));
	    mftv.setGradient();
	    mftv = (MyFontTextView)this.rootView.findViewById(R.id.spieltag_text_str1);
	    mftv.setOutline(this.getResources().getColor(R.color.black));
	    mftv.setGradient();
		mftv = (MyFontTextView)this.rootView.findViewById(R.id.spieltag_text_clipboard_empty);
		mftv.setText(W.languageDict.getText("mfc.spieltag.keineereignisse"));

		// initHeader has to set the side margins before drawHeader fills the views. drawHeader
		// returns at once if the fixture list is still empty, which is the case before the first
		// reply.
		initHeader();
		drawHeader();
		drawListe();

		// A swipe right acts like the back arrow and a swipe left like the forward arrow. The
		// arrow view is passed so onClick reads its tag. The tag is set even when the arrow is
		// hidden, so onClick's bounds checks still apply.
		rootView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
			public void onSwipeRight() {
				View v = rootView.findViewById(R.id.spieltag_but_back);
				onClick(v);
			}

			public void onSwipeLeft() {
				View v = rootView.findViewById(R.id.spieltag_but_forward);
				onClick(v);
			}
		});

		if (W.aktAlert != null) {
			W.aktAlert.close();
			W.aktAlert = null;
		}
		W.getMainActivity().hideSplash();
		
		// Startup popups are skipped when the app was opened from a push message.
		if (W.awakefrompush == false) {
			userPopups();
		}
		return rootView;
	}

	@Override
	public void listenClick(MyTag tag) {
		super.listenClick(tag);
		int click = tag.tag1;
	}

	/**
	 * Moves the two side frames inward by a quarter of the screen width, less the layout's offset.
	 * Example: a width of 1080 px and an offset of 30 px give dx = 270 - 30 = 240 px, used as
	 * fl1's left margin and fl2's right margin.
	 */
	void initHeader() {
		FrameLayout fl1 = (FrameLayout) rootView
				.findViewById(R.id.spieltag_fl1);
		FrameLayout fl2 = (FrameLayout) rootView
				.findViewById(R.id.spieltag_fl2);
		RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) fl1.getLayoutParams();
		RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) fl2.getLayoutParams();

		int offset = Tools.dp2px(rlMain.offset);
		int dx = (Tools.getScreenWidth() / 4);
		dx -= offset;

		p1.setMargins(dx, 0, 0, 0);
		p2.setMargins(0, 0, dx, 0);

		fl1.setLayoutParams(p1);
		fl1.invalidate();
		fl2.setLayoutParams(p2);
		fl2.invalidate();
	}

	/**
	 * Returns the spieltag field of the entry at index wanted, or 0 if the index is past the end.
	 * Index and number can differ because cup entries sit in the list before their league entry.
	 */
	int getspieltagcount(int wanted) {
		int current = 0;
		for (int i = 0; i < W.spieltage.size(); i++) {
			SpieltagData sd = W.spieltage.get(i);
			if (current == wanted) {
				return sd.spieltag;
			}
			current++;
		}
		return 0;
	}

	void drawHeader() {
		if (rootView == null) {
			return;
		}
		// Guards against the index being past the end, which happens before the first load or
		// after a shorter list replaces a longer one.
		if (W.spieltage.size() <= spieltagcount) {
			return;
		}
		SpieltagData sd = W.spieltage.get(spieltagcount);

		// One button serves both actions. It shows "manage" when managen is 1, but a match report
		// (spielbericht 1) overrides that, so report wins when both are 1. When both are 0 the
		// button is hidden with a blank label.
		MyImageTextButton mitb = (MyImageTextButton) rootView
				.findViewById(R.id.spieltag_but_managen);
		if (sd.managen == 1) {
			mitb.imageButton.setImageDrawable(this
					.getResources().getDrawable(R.drawable.button_new_managen));
			mitb.myFontTextView
					.setText(W.languageDict.getText("mfc.spieltag.managen"));
			mitb.setVisibility(View.VISIBLE);
			MyTag t = new MyTag();
			t.tag1 = CLICK_MANAGEN;
			mitb.setTag(t);
			mitb.setOnClickListener(this);
		} else {
			mitb.imageButton.setImageDrawable(this
					.getResources().getDrawable(R.drawable.button_new_bericht));
			mitb.myFontTextView.setText(" ");
			mitb.setVisibility(View.INVISIBLE);
			MyTag t = new MyTag();
			t.tag1 = CLICK_BERICHT;
			t.tag2 = sd.spielid;
			mitb.setTag(t);
			mitb.setOnClickListener(this);
		}
		if (sd.spielbericht == 1) {
			mitb.imageButton.setImageDrawable(this
					.getResources().getDrawable(R.drawable.button_new_bericht));
			mitb.myFontTextView
					.setText(W.languageDict.getText("mfc.spieltag.spielbericht"));
			mitb.setVisibility(View.VISIBLE);
			MyTag t = new MyTag();
			t.tag1 = CLICK_BERICHT;
			t.tag2 = sd.spielid;
			mitb.setTag(t);
			mitb.setOnClickListener(this);
		}
		if (sd.spielbericht == 0 && sd.managen == 0) {
			mitb.setVisibility(View.INVISIBLE);
			mitb.myFontTextView.setText(" ");
		}

		MyImageView mivB = (MyImageView) rootView
				.findViewById(R.id.spieltag_but_back);
		// The back arrow is hidden on the first entry and the forward arrow on the last. The
		// forward arrow blinks only when the shown fixture has a report.
		if (spieltagcount == 0) {
			mivB.setVisibility(View.INVISIBLE);
		} else {
			mivB.setVisibility(View.VISIBLE);
		}
		MyImageView mivN = (MyImageView) rootView
				.findViewById(R.id.spieltag_but_forward);
		if (spieltagcount == W.spieltage.size() - 1) {
			mivN.setVisibility(View.INVISIBLE);
			mivN.clearAnimation();
		} else {
			mivN.setVisibility(View.VISIBLE);
			if (sd.spielbericht == 1) {
				mivN.startAnimation(pulse2);
			} else {
				mivN.clearAnimation();
			}
		}
		
		// The live label appears only while a live match runs, for the user's current fixture,
		// outside the tutorial, and when the live type matches the fixture: 2 for a cup match, 1
		// for a league match.
		if (W.user.liveStarted() && sd.spieltag == W.user.aktspieltag && (!W.tutorial.aktiv)) {
			if ((sd.ispokalspiel == 1 && W.user.liveType == 2) || (sd.ispokalspiel == 0 && W.user.liveType == 1)) {
				livetxt.setVisibility(View.VISIBLE);
			} else {
				livetxt.setVisibility(View.INVISIBLE);
			}
		} else {
			livetxt.setVisibility(View.INVISIBLE);
		}

		MySpieltagAnzeige anzeige = (MySpieltagAnzeige) rootView
				.findViewById(R.id.spieltag_anzeige);
		// The old listener is cleared first, so the display is tappable only when managen or
		// spielbericht is 1. If both are 1, the report code wins because it is written last.
		anzeige.setOnClickListener(null);
		MyTag t = new MyTag();
		if (sd.managen == 1) {
			t.tag1 = CLICK_MANAGEN;
			anzeige.setOnClickListener(this);
		}
		if (sd.spielbericht == 1) {
			t.tag1 = CLICK_BERICHT;
			t.tag2 = sd.spielid;
			anzeige.setOnClickListener(this);
		}
		anzeige.setTag(t);
		
		// In the tutorial the shown entry is changed in place to show a date and blank scores; the
		// change stays in W.spieltage.
		if (W.tutorial.aktiv) {
			sd.isdatum = 1;
			sd.labelT0 = " ";
			sd.labelT1 = " ";
		}

		// With no date, an empty labelAnzeige falls back to live-ticker text chosen by liveStatus.
		// Other status values leave the previous text in place. A non-empty label is translated
		// and shown in gray once the match is over, green otherwise.
		if (sd.isdatum == 0) {
			if (sd.labelAnzeige.equals("")) {
				if (W.user.liveStatus == 1) {
					anzeige.setText2(W.languageDict.getText("mfc.ticker.preparing"));
				} else if (W.user.liveStatus == 2) {
					if (W.user.live.spielbeendet > 0) {
						// Spiel beendet
						anzeige.setText2(W.languageDict.getText("mfc.spieltag.beendet"));
					} else {
						// A negative minute is treated as half-time.
						if (W.user.live.minute < 0) {
							// Pause
							anzeige.setText2(W.languageDict.getText("mfc.ticker.halbzeit"));
						} else {
							// Example: minute 67 gives "67. " followed by the minutes word, then
							// handleNumbers adjusts the text for that number.
							String text = String.format("%d. %s",W.user.live.minute,W.languageDict.getText("mfc.markt.minuten"));
							text = W.languageDict.handleNumbers(text, W.user.live.minute, false);
							anzeige.setText2(text);
						}
					}
				} else if (W.user.liveStatus == 3 || W.user.liveStatus == 4) {
					anzeige.setText2(W.languageDict.getText("mfc.ticker.updating"));
				} else if (W.user.liveStatus == 6) {
					anzeige.setText2(W.languageDict.getText("mfc.ticker.endofseason"));
				}
			} else {
				if (sd.isbeendet == 1) {
					anzeige.setText2(W.languageDict
							.getText(sd.labelAnzeige),R.color.gray);
				} else {
					anzeige.setText2(W.languageDict
							.getText(sd.labelAnzeige),R.color.green);
				}
			}
		} else {
			Calendar dt = Calendar.getInstance();
			// datum holds seconds. Multiplying by 1000L does the math in long, so an int value
			// cannot overflow when turned into milliseconds.
			dt.setTimeInMillis(sd.datum * 1000L);
			int wt = dt.get(Calendar.DAY_OF_WEEK);
			// Only day and hour are shown and minutes are always printed as 00. Example: a Tuesday
			// at 9 h shows the short Tuesday name plus "09:00", with DAY_OF_WEEK counting Sunday
			// as 1.
			int h = dt.get(Calendar.HOUR_OF_DAY);
			DecimalFormat decimalFormat = new DecimalFormat("00");
			String sHour = decimalFormat.format(h);
			anzeige.setText2(W.languageDict.getWochentagKurz(wt) + " "
					+ sHour + ":00");
		}

		MyFontTextView tv = (MyFontTextView) rootView
				.findViewById(R.id.spieltag_text_verein0);
		// Team names of two characters or fewer are replaced by the generic home or away text. The
		// same length test later picks the placeholder crest and hides the strength value.
		if (sd.v0.length() > 2) {
			tv.setText(sd.v0);
		} else {
			tv.setText(W.languageDict.getText("mfc.aktuelles.heim"));
		}
		tv = (MyFontTextView) rootView.findViewById(R.id.spieltag_text_verein1);
		if (sd.v1.length() > 2) {
			tv.setText(sd.v1);
		} else {
			tv.setText(W.languageDict.getText("mfc.aktuelles.gast"));
		}

		String s1, s2;
		// An empty score label falls back to the current live goal count.
		if (sd.labelT0.equals("")) {
			s1 = String.valueOf(W.user.live.tore0);
		} else {
			s1 = sd.labelT0;
		}
		if (sd.labelT1.equals("")) {
			s2 = String.valueOf(W.user.live.tore1);
		} else {
			s2 = sd.labelT1;
		}
		anzeige.setTore(s1, s2);

		// Crest taps carry the club id in tag2, which leads to vereinpressed. Ids below 1 show an
		// alert there instead of a popup.
		MyLogo mlv = (MyLogo) rootView.findViewById(R.id.spieltag_wappen0);
		t = new MyTag();
		t.tag1 = CLICK_WAPPEN;
		t.tag2 = sd.heimid;
		mlv.setTag(t);
		mlv.setOnClickListener(this);
		// One Verein object serves both crests. setWappen is called with true for the home side
		// and false for the away side before each image is requested.
		Verein v = new Verein();
		v.setWappen(sd, true);
		if (sd.v0.length() > 2) {
			mlv.getWappenImg(40, v, sd.heimid);
		} else {
			mlv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.pokal_wappen));
		}

		mlv = (MyLogo) rootView.findViewById(R.id.spieltag_wappen1);
		t = new MyTag();
		t.tag1 = CLICK_WAPPEN;
		t.tag2 = sd.gastid;
		mlv.setTag(t);
		mlv.setOnClickListener(this);
		v.setWappen(sd, false);
		if (sd.v1.length() > 2) {
			mlv.getWappenImg(40, v, sd.gastid);
		} else {
			mlv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.pokal_wappen));
		}

		MyFontTextView mftv = (MyFontTextView) rootView
				.findViewById(R.id.spieltag_text_str0);
		mftv.setText(String.valueOf(sd.str0));
		if (sd.v0.length() > 2) {
			mftv.setVisibility(View.VISIBLE);
		} else {
			mftv.setVisibility(View.INVISIBLE);
		}
		mftv = (MyFontTextView) rootView.findViewById(R.id.spieltag_text_str1);
		mftv.setText(String.valueOf(sd.str1));
		if (sd.v1.length() > 2) {
			mftv.setVisibility(View.VISIBLE);
		} else {
			mftv.setVisibility(View.INVISIBLE);
		}

		String value;
		// League entries show "<number>. <matchday text>" and cup entries a fixed cup text.
		// spielType is set here to 1 or 2 and later passed to the club popup.
		if (sd.ispokalspiel == 0) {
			value = spieltagnummer + ". "
					+ W.languageDict.getText("mfc.aktuelles.spieltag");
		} else {
			value = W.languageDict.getText("mfc.aktuelles.pokalspiel");
		}
		anzeige.setText1(value);
		anzeige.setPokalIcon(sd.ispokalspiel);
		if (sd.ispokalspiel == 0) {
			W.gamevars.spielType = 1;
		} else {
			W.gamevars.spielType = 2;
		}
	}

	@Override
	public void positiv(int arg) {
		super.positiv(arg);
		
		// Code 1337 ends the tutorial. Only codes 10004 and 10012 are passed on, and only when a
		// club popup has been created.
		if (arg == 1337) {
			tutscreen.endTut(true);
			return;
		}

		if (vpopup == null) {
			return;
		}

		switch (arg) {
		case 10004:
			vpopup.positiv(arg);
			break;
		case 10012:
			vpopup.positiv(arg);
			break;
		}
	}

	void hideShowClipboardLeer() {
		MyImageView v = (MyImageView) this.rootView.findViewById(R.id.spieltag_clipboard_empty);
		MyFontTextView tv = (MyFontTextView) this.rootView.findViewById(R.id.spieltag_text_clipboard_empty);
		// Checks the whole list size, including entries that drawListe skips.
		if (W.ereignisse.size() == 0) {
			v.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.INVISIBLE);
			tv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Rebuilds every row from W.ereignisse and skips event types 42 and above. Each row's tag2 and
	 * its delete button's tag hold the index in W.ereignisse, not the row position, so skipped
	 * entries do not shift the indices used by table() and the delete listener.
	 */
	void drawListe() {

		LinearLayout layout = (LinearLayout) this.rootView
				.findViewById(R.id.spieltag_layout);
		layout.removeAllViews();
		for (int i = 0; i < W.ereignisse.size(); i++) {
			SpieltagEreignis ereignis = W.ereignisse.get(i);
			if (ereignis.ereignis >= 42) {
				continue;
			}
			// i % 2 alternates 0 and 1 by list index.
			MySpieltagZeile zeile = new MySpieltagZeile(getActivity(), i % 2,
					ereignis);
			layout.addView(zeile);
			zeile.setOnClickListener(this);
			MyTag t = new MyTag();
			t.tag1 = CLICK_TABLE;
			t.tag2 = i;
			zeile.setTag(t);
			zeile.btnDelete.setOnClickListener(new DeleteOnClickButtonListener());
			zeile.btnDelete.setTag(i);
		}

		hideShowClipboardLeer();

	}

    class DeleteOnClickButtonListener implements View.OnClickListener {
        public void onClick(final View v) {
            // Taps are ignored while a request is pending or a screen is loading. That keeps a
            // second delete from overwriting delete_nr before the first reply arrives.
            if (Net.isWaiting()) {
                return;
            }
            if (W.screenloading) {
                return;
            }
            int i = (Integer)v.getTag();
            // The index is checked because the list may have been reloaded since the rows were
            // built.
            if (i < W.ereignisse.size()) {
                Net.ignoreEreignis((int)W.ereignisse.get(i).ID,21);
                delete_nr = i;
            }
        }
    }

	/**
	 * Reads keys a1, a2, ... until the first missing key and collects the ids whose local update
	 * succeeded as ok1, ok2, ... in d3. They are confirmed in one request. Example: with a1 and a2
	 * present and only a2 updated, the loop stops at a3 and sends {ok1: a2's gid}. Nothing is sent
	 * when not connected. A parse error is logged and stops the loop.
	 */
	public void checkAchievementReturn(String returnData) {
		JSONObject d3 = new JSONObject();
		if (!W.isGoogleConnected()) {
			return;
		}
		
        try {
        	JSONObject data = new JSONObject(returnData);
            JSONObject d2 = null;
            int rcount = 0;
            int i = 1;
            do {
            	d2 = null;
            	String sid = "a"+i;
            	if (data.has(sid)) {
            		d2 = data.getJSONObject(sid);
                	String gid = d2.getString("gid");
                    int s = d2.getInt("steps");
                    if (W.updateAchievement(gid, s)) {
                    	rcount++;
                    	d3.put("ok"+rcount, gid);
                    }
            	}
            	i++;
            } while (d2 != null);
            
            if (rcount > 0) {
            	Net.confirmAchievements(d3,123);
            }
           
        } catch (Exception ex) {
        	Tools.logEx(ex);
        }		
		
	}

	public void ignoreEreignisReturn(String returnData) {
		if (W.errorDetected(returnData, true, false)) {
			return;
		}

		// delete_nr must still point at the same entry when the reply arrives. After removal the
		// list is redrawn, so the row tags match the new indices.
		SpieltagEreignis ereignis = W.ereignisse.get(delete_nr);
		W.ereignisse.remove(ereignis);
		drawListe();
	}

	@Override
	public void receiveData(int cmd, String returnData) {
		// Codes match the requests sent elsewhere: 23 is the first load, 22 a refresh, 21 a delete
		// from the list, 119 the delete sent by table() for type 18 followed by a screen change,
		// and 122 the achievement check. Codes 119 and 21 need the view and return if it is gone.
		switch(cmd) {
		case 119:
			if (rootView == null) {
				return;
			}
			W.setAktMenu(17);
			World.mainMenu.loadScreen();
			break;		
		case 22:
			receiveClubAktuelles(returnData);
			break;
		case 23:
			loading = false;
			receiveClubAktuellesInit(returnData);
			break;
		case 122:
			this.checkAchievementReturn(returnData);
			break;
		case 21:
			if (rootView == null) {
				return;
			}
			ignoreEreignisReturn(returnData);
			break;
		}
	}

	@Override
	public void updateLive(int arg) {
		// A live-ticker update changes only the header, so the event list is not redrawn.
		super.updateLive(arg);
		drawHeader();
	}

	@Override
	public void updateMaintance() {
		super.updateMaintance();
		drawHeader();
	}

	@Override
	public void updateDirty(int dirty) {
		super.updateDirty(dirty);
		
		// Refreshes are skipped while a request is pending or a download runs, so they do not
		// overlap with one in flight.
		if (Net.isWaiting()) {
			return;
		}
				
		if (isDownloading) {
			return;
		}
				
		// Dirty bits 32, 1, 256 and 128 all cause the same action: jump back to the user's current
		// fixture and reload with code 22. receiveClubAktuelles then recomputes the index against
		// the new list.
		if (Tools.isDirty(dirty,32)) {
			spieltagnummer = W.user.aktspieltag;
			spieltagcount = W.getSpiel(spieltagnummer);
			W.header.setHeadline();
			Net.getClubAktuelles2(0, 22);
		} else if (Tools.isDirty(dirty,1) ||
				Tools.isDirty(dirty,256) ||
				Tools.isDirty(dirty,128)) {
			spieltagnummer = W.user.aktspieltag;
			spieltagcount = W.getSpiel(spieltagnummer);
			W.header.setHeadline();
			Net.getClubAktuelles2(0, 22);
		}
		
	}

	/**
	 * Popups open in the spieltag_fl container and are kept in fields so checkIsEnde and
	 * onDestroyView can close them.
	 */
	void makeFacebookLogin() {
		popupFB = new PopupFacebook();
		W.openPopup(popupFB, R.id.spieltag_fl);
	}

	void makeAGB() {
		popupAGB = new PopupAGB();
		popupAGB.parent = this;
		W.openPopup(popupAGB, R.id.spieltag_fl);
	}

	void makeReward() {
		popupReward = new PopupReward();
		popupReward.parent = this;
		W.openPopup(popupReward, R.id.spieltag_fl);
	}

	void userPopups() {
		SharedPreferences pref;
		// In the tutorial, any tutorial screen other than 49 loads that menu instead. Screen 49
		// draws its step into the overlay. Either way no other popup is shown.
		if (W.tutorial.aktiv) {
			int tutScreen = W.getTutScreen();
			if (tutScreen != 49) {
				W.setAktMenu(tutScreen);
				World.mainMenu.loadScreen();
			} else {
				tutscreen.setParent(this);

				tutscreen.drawAktTutorial(tut.getId());
			}
			return;
		}
		
		pref = World.mainActivity.getSharedPreferences(
				"com.lansanor.fussballmanager", Context.MODE_PRIVATE);
		// At most one popup is shown per call: terms first, for users in DE who have not read
		// them, then a pending reward, and only then the rating countdown.
		if (W.user.agb_gelesen == 0 && W.user.country.equals("DE")) {
			this.makeAGB();
			return;
		}
		if (W.gamevars.rewardstatus >= 1) {
			this.makeReward();
			return;
		}
		
		// countdown of app starts until the rating prompt is shown
		int cd = pref.getInt("USER_CD", 10);
		if (cd > 0) {
			cd--;
			 try {
			      SharedPreferences.Editor editBack = pref.edit();
			      editBack.putInt("USER_CD", cd);
			      editBack.apply();
			      
			 } catch (Exception ex) {
				 Tools.logEx(ex);
			 }
		} else {
			W.rateThisGame();
		}
		
	}
	
	void receiveClubAktuellesInit(String returnData) {
		// A null pulse2 means onDestroyView has run, so the late reply is ignored.
		if (pulse2 == null) {
			return;
		}
		
		if (W.errorDetected(returnData, true, true)) {
			return;
		} 
		
		receiveClubAktuelles(returnData);
		
		// On tutorial screen 49 the screen finishes loading, the download starts, a push launch
		// jumps to menu 33, and achievements are checked with code 122. Otherwise the splash and
		// any alert are closed and the screen load finishes.
		if (W.getTutScreen() == 49) {
            World.mainMenu.performLoadScreen();
            W.starteDownload();
            if (W.awakefrompush) {
                W.setAktMenu(33);
                World.mainMenu.loadScreen();
            }
            Net.checkAchievements(122);
		} else {
			W.getMainActivity().hideSplash();
			if (W.aktAlert != null) {
				W.aktAlert.close();
				W.aktAlert = null;
			}
			World.mainMenu.performLoadScreen();
		}

	}   
	/**
	 * Returns false only when parsing throws. With no error and a dirty value other than 1, the
	 * stored lists stay as they are and are only redrawn. getString throws when oldca2 is missing,
	 * which lands in the catch before either list is cleared.
	 */
	public boolean receiveClubAktuelles(String returnData) {
		try {
			if (!W.errorDetected(returnData, true, false)) {
				int ii, ereignis_id;

				JSONObject data = new JSONObject(returnData);

				if (data.has("credits")) {
					ii = data.getInt("credits");
					W.setCredits(ii);
				}
				
				ii = 0;
				if (data.has("dirty")) {
					ii = data.getInt("dirty");
				}

				if (ii == 1) {
					W.gamevars.oldca2 = data.getString("oldca2");
					W.spieltage.clear();
					SpieltagData sd;
					int spiel_nr = 1;
					JSONObject d2;
					// Reads spieltag1, spieltag2, ... until the first missing key. An optional
					// spieltagNp entry is added just before its main entry. Example: keys
					// spieltag1, spieltag2 and spieltag2p give the list [1, 2p, 2].
					do {
						String key = "spieltag" + spiel_nr;
						d2 = null;
						if (data.has(key)) {
							d2 = data.getJSONObject(key);
						}
						if (d2 != null) {
							String key2 = "spieltag" + spiel_nr + "p";
							if (data.has(key2)) {
								JSONObject d3 = data.getJSONObject(key2);
								// Load data
								sd = new SpieltagData();
								sd.initWithDictionary(d3);
								W.spieltage.add(sd);
							}
							// Load data
							sd = new SpieltagData();
							sd.initWithDictionary(d2);
							W.spieltage.add(sd);

							spiel_nr++;
						}
					} while (d2 != null);

					W.ereignisse.clear();
					ereignis_id = 0;
					// Events are read from se0 upward and stop at the first gap, so any entry
					// after a missing key is dropped.
					do {
						String key = "se" + ereignis_id;
						d2 = null;
						if (data.has(key)) {
							d2 = data.getJSONObject(key);
						}
						if (d2 != null) {
							// Load data
							SpieltagEreignis spieltagEreignis = new SpieltagEreignis();
							spieltagEreignis.initWithDirectory(d2);
							W.ereignisse.add(spieltagEreignis);

							ereignis_id++;
						}
					} while (d2 != null);

				}
			}
			
			// The index is recomputed from spieltagnummer even when nothing was reloaded. Drawing
			// waits until a view exists.
			spieltagcount = W.getSpiel(spieltagnummer);
			if (rootView != null) {
				drawHeader();
				drawListe();
			}
			return true;
		} catch (Exception ex) {
			Tools.logEx(ex);
			return false;
		}
	}

	void vereinpressed(int vid) {
		if (Net.isWaiting()) {
			return;
		}
		// Ids below 1 get an alert instead of a club popup.
		if (vid < 1) {
			W.makeAlertOK("",W.languageDict.getText("CLUBINFO_COMPUTER"),0);
			return;
		}
		vpopup = W.initVereinsPopup(vid, R.id.content_popup1, W.gamevars.spielType);
	}

	/**
	 * Acts on a tapped event by its type. Types 7, 9 and 10 do nothing. Type 18 sends a delete
	 * with code 119 and removes the entry at once without a redraw, since that reply loads another
	 * screen. Any other unlisted type opens the training screen for objectid, but only if the
	 * user's club has a player with that id.
	 */
	void table(int index) {
		if (index >= W.ereignisse.size()) {
			return;
		}
		SpieltagEreignis ereignis = W.ereignisse.get(index);
		switch (ereignis.ereignis) {
		case 7:
		case 9:
		case 10:
			break;
		case 8:
			newsPressed();
			break;
		case 12:
			W.setAktMenu(15);
			World.mainMenu.loadScreen();
			break;
		case 13:
		case 17:
		case 22:
			// Types 17 and 22 pass param1 on; type 13 keeps the previous value.
			if (ereignis.ereignis != 13) {
				W.gamevars.merkeBooster2 = ereignis.param1;
			}
			W.setAktMenu(42);
			World.mainMenu.loadScreen();
			break;
		case 16:
			W.setAktMenu(4);
			World.mainMenu.loadScreen();
			break;
		case 18:
			Net.ignoreEreignis((int)ereignis.ID, 119);
			W.ereignisse.remove(ereignis);
			break;
		case 23:
			W.setAktMenu(33);
			World.mainMenu.loadScreen();
			break;
		case 24:
		case 33:
			W.setAktMenu(1);
			World.mainMenu.loadScreen();
			break;
		case 25:
			W.setAktMenu(43);
			World.mainMenu.loadScreen();
			break;
		case 27:
			W.setAktMenu(18);
			World.mainMenu.loadScreen();
			break;
		case 30:
		case 31:
		case 34:
			// Event types 30, 31 and 34 choose stadionwahl 1, 2 and 3 before the same screen
			// opens.
			int ereignis_type = ereignis.ereignis;
			switch (ereignis_type) {
			case 30:
				W.gamevars.stadionwahl = 1;
				break;
			case 31:
				W.gamevars.stadionwahl = 2;
				break;
			case 34:
				W.gamevars.stadionwahl = 3;
				break;
			}
			W.setAktMenu(48);
			World.mainMenu.loadScreen();
			break;
		case 35:
			W.gamevars.oldtab = 0;
			W.setAktMenu(15);
			World.mainMenu.loadScreen();
			break;
		case 36:
			W.gamevars.jumpwerber = 1;
			W.setAktMenu(46);
			World.mainMenu.loadScreen();
			break;
		case 39:
			W.setAktMenu(27);
			World.mainMenu.loadScreen();
			break;
		default:
			if (W.user.verein.getSpielerByID(ereignis.objectid) != null) {
				W.gamevars.jumpTrainSpieler = ereignis.objectid;
				W.setAktMenu(16);
				World.mainMenu.loadScreen();
			}
			break;
		}
	}
	
	@Override
	public void spezial(int data, int data2) {
		super.spezial(data, data2);
		
		switch (data) {
		case 2:
			// AGB
			W.gamevars.jumpAGB = 1;
			W.setAktMenu(15);
			World.mainMenu.loadScreen();
			break;
		case 3:
			// The local flag is set even when the request is skipped because another one is
			// pending, so userPopups will not show the terms again while this user object lives.
			if (!Net.isWaiting()) {
				Net.gelesen(124);
			}
			W.user.agb_gelesen = 1;
			break;
		}
	}
	
	@Override
	public void screenChanged(int aktMenu) {
		super.screenChanged(aktMenu);
		// -1 is passed through to the base class but does not reset the footer.
		if (aktMenu == -1) {
			return;
		}
		World.mainMenu.changeFooter(0);
	}

	/**
	 * Returns the cup flag of the first entry with this spielid, or false when none matches.
	 */
	boolean isPokalSpiel (int spielid) {
		for (int i = 0; i < W.spieltage.size(); i++) {
			SpieltagData sd = W.spieltage.get(i);
			if (sd.spielid == spielid) {
				return (sd.ispokalspiel > 0) ? (true) : (false);
			}
		}
		return (false);
	}
	
	@Override
	public void onClick(View v) {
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
		
	    MyTag t = (MyTag)v.getTag();
		int click = t.tag1;
		switch (click) {
		case CLICK_BACK:
			// Paging changes only the index and the header. The event list does not depend on the
			// shown fixture, so it is not redrawn. Clearing jumpspieltag makes a rebuilt screen
			// start from the user's current fixture.
			if (spieltagcount > 0) {
				spieltagcount--;
				spieltagnummer = getspieltagcount(spieltagcount);
				W.getHeader().setHeadline();
				W.gamevars.jumpspieltag = -1;
				drawHeader();
			}
			break;
		case CLICK_NEXT:
			if (spieltagcount < W.spieltage.size() - 1) {
				spieltagcount++;
				spieltagnummer = getspieltagcount(spieltagcount);
				W.getHeader().setHeadline();
				W.gamevars.jumpspieltag = -1;
				drawHeader();
			}
			break;
		case CLICK_TRAINIEREN:
			W.setAktMenu(33);
			World.mainMenu.loadScreen();
			break;
		case CLICK_SCOUTING:
			W.setAktMenu(17);
			World.mainMenu.loadScreen();
			break;
		case CLICK_FS:
			W.setAktMenu(4);
			W.tickerSpielID = -1;
			World.mainMenu.loadScreen();
			break;
		case CLICK_PS:
			W.setAktMenu(27);
			W.tickerSpielID = -1;
			World.mainMenu.loadScreen();
			break;
		case CLICK_AS:
			W.setAktMenu(51);
			W.tickerSpielID = -1;
			World.mainMenu.loadScreen();
			break;
		case CLICK_MANAGEN:
			W.setAktMenu(29);
			W.tickerSpielID = -1;
			World.mainMenu.loadScreen();
			break;
		case CLICK_BERICHT:
			// The cup flag is looked up by spielid because tag2 holds only the match id. The
			// current number is stored so that coming back reopens this fixture.
			if (isPokalSpiel(t.tag2)) {
				 W.gamevars.warpokal = true;
			} else {
				W.gamevars.warpokal = false;
			}
	
			W.gamevars.jumpspieltag =spieltagnummer;
			W.tickerSpielID = t.tag2;
			W.tickerLigaID = W.user.verein.ligaid;
			W.setAktMenu(28);
			World.mainMenu.loadScreen();
			break;
		case CLICK_WAPPEN:
			vereinpressed(t.tag2);
			break;
		case CLICK_TABLE:
			table(t.tag2);
			break;
		}

	}
	
	@Override
	public boolean checkIsEnde() {
		super.checkIsEnde();
		if (W.tutorial.aktiv) {
			return false;
		}

		if (vpopup != null) {
			if (vpopup.isOpen) {
				vpopup.checkIsEnde();
				return (false);
			}
		}
	    if (popupFB != null) {
	    	W.delFBQuestion();
	    	W.closePopup(popupFB);
	    	popupFB = null;
	    	return (false);
	    }
	    if (popupReward != null) {
	    	W.closePopup(popupReward);
	    	popupReward = null;
	    	return (false);
	    }
	    if (popupAGB != null) {
	    	W.closePopup(popupAGB);
	    	popupAGB = null;
	    	return (false);
	    }

		return (true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (vpopup != null) {
			vpopup.destroy();
		}

		bg = null;
		rootView = null;
		livetxt = null;
		
		pulse2 = null;

		// Popups are closed only while the activity's state is not saved and it is not destroyed;
		// the fields are cleared in both cases.
		if (!World.mainActivity.stateSaved && !World.mainActivity.isDestroyed()) {
		    if (popupFB != null) {
		    	W.delFBQuestion();
		    	W.closePopup(popupFB);
		    }
		    if (popupAGB != null) {
		    	W.closePopup(popupAGB);
		    }
		    if (popupReward != null) {
		    	W.closePopup(popupReward);
		    }
		}

	    tut = null;
		tutscreen = null;
	    popupFB = null;
	    popupAGB = null;
		rlMain = null;
	}

}
