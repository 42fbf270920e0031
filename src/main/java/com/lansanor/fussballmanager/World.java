/*
 * Holds the app's shared game state and runs start-up and resume through a polling state machine,
 * GameThread, whose mainState the network reply handlers move forward. Requests go out as bundles
 * posted to a static Handler, keyed by "alert" (and by "param" for MESSAGE_NET), which calls Net
 * or the current screen on the thread that loaded the class. Replies come back through
 * receiveData, which routes each request code to a parser. The parsers fill user, laender,
 * stadien, boosters and videos, and set the next state. While in game, timers poll status, news,
 * live values and a one-second server clock; enterBackground stops them and willEnterForeground
 * restarts the chain through a server check. The remaining methods draw player rows, booster
 * cards, crests and video overlays, and open and close fragments through mainActivity's fragment
 * manager.
 */
package com.lansanor.fussballmanager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.LruCache;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import de.prirafen.common.Alert;
import de.prirafen.common.Footer;
import de.prirafen.common.GameVars;
import de.prirafen.common.Globals;
import de.prirafen.common.IAlertInterface;
import de.prirafen.common.INetInterface;
import de.prirafen.common.LanguageDict;
import de.prirafen.common.MyCoverFlowAdapter;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLinearLayout;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyProgressDialog;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SocCrestFactory;
import de.prirafen.common.SocVideoView;
import de.prirafen.common.Sound;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.Aufstellung;
import de.prirafen.database.Auktion;
import de.prirafen.database.BoosterData;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CUser;
import de.prirafen.database.CVerein;
import de.prirafen.database.CardData;
import de.prirafen.database.ClubData;
import de.prirafen.database.Erweiterung;
import de.prirafen.database.FBData;
import de.prirafen.database.Freundschaftspiel;
import de.prirafen.database.InAppArtikel;
import de.prirafen.database.LandStruct;
import de.prirafen.database.LiveEreignis;
import de.prirafen.database.NewVereinData;
import de.prirafen.database.Spielsystem;
import de.prirafen.database.Spieltag;
import de.prirafen.database.SpieltagData;
import de.prirafen.database.SpieltagEreignis;
import de.prirafen.database.StadionTyp;
import de.prirafen.database.UserSettings;
import de.prirafen.database.Verein;
import de.prirafen.database.Vereinwahl;
import de.prirafen.database.VideoData;
import java.io.DataInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

// Application object of the football manager: alert, footer, screen and message constants,
// fonts, shared game state, and the handler that runs background messages on the UI thread.
// global things that need to be available everywhere
/*
Oberste Instanz der Welt. Festgelegt in der Manifest.
 */
/**
 * Application-wide state holder: it keeps the logged-in user, game variables, server-driven
 * feature flags and lookup lists, and parses the server replies that fill them.
 *
 * Application object that holds the shared game state (user, boosters, video list, live status)
 * and turns server replies into changes to that state.
 *
 * Application-wide game state. It receives network responses through INetInterface and alert
 * button presses through IAlertInterface.
 *
 * Application-wide game state. It also handles clicks on the row images and buttons, dispatched by
 * their MyTag.
 */
public class World extends MultiDexApplication implements IAlertInterface, INetInterface, View.OnClickListener {

	/**
	 * Alert tags. makeAlertOK and makeAlertOKAbb put one of these into the bundle as "tag", and
	 * positivButton switches on the value it receives as art. For most of the 10000 block
	 * positivButton hands the second number, ID, to mainMenu.currentScreen.positiv;
	 * ALERT_MANAGEROK, ALERT_OK and ALERT_PERSONALEINSTELLEN pass the tag itself instead.
	 * ALERT_RATE sits outside the block and is matched as 3333.
	 */
	public static final int ALERT_SCOUTING0 = 10000;
	public static final int ALERT_AUSBAUEN = 10001;
	public static final int ALERT_ERWEITERN = 10002;
	public static final int ALERT_FORDERN = 10003;
	public static final int ALERT_FORDERN_OK = 10004;
	public static final int ALERT_SPONSOREN = 10005;
	public static final int ALERT_UMBENENNEN = 10006;
	public static final int ALERT_DELVIDEO = 10007;
	public static final int ALERT_MANAGEROK = 10008;
	public static final int ALERT_WAPPENOK = 10009;
	public static final int ALERT_DELVEREIN = 10010;
	public static final int ALERT_MELDEN = 10011;
	public static final int ALERT_OK = 10012;
	public static final int ALERT_PERSONALEINSTELLEN = 10013;
	public static final int ALERT_ENTLASSEN = 10014;
	public static final int ALERT_OK2 = 10015;
	public static final int ALERT_BUYPREMIUM = 10016;
	public static final int ALERT_SESSIONERROR = 10017;
	public static final int ALERT_BEENDEN = 10018;
	public static final int ALERT_SERVERCHECK_TAG = 10019;
	public static final int ALERT_SERVERCHECKINGAME_TAG = 10020;
	public static final int ALERT_PUSH = 10021;
	public static final int ALERT_LOGIN = 10022;
	public static final int ALERT_SPEZIAL = 10023;
	public static final int ALERT_TUT = 10024;
	public static final int ALERT_RATE = 3333;

	/**
	 * Action codes for the "alert" key of a handler bundle. The posting helpers below write bare
	 * numbers rather than these names: 41 in makeBackAlert, 45 in makeTimeout, and 25 with param
	 * 34 in loadscreen1. A renumbered constant must therefore be matched at each post. The codes
	 * handled in the inner MESSAGE_NET switch double as that bundle's "param" value.
	 */
	public static final int MESSAGE_ALERT = 1;
	public static final int MESSAGE_ANIMATE_PROGRESS = 2;
	public static final int MESSAGE_SHOW_HEADER = 3;
	public static final int MESSAGE_CHECK_INAPPS = 4;
	public static final int MESSAGE_GET_INAPPS = 5;
	public static final int MESSAGE_CONSUME_ITEM = 6;
	public static final int MESSAGE_UPDATELIVE = 7;
	public static final int MESSAGE_UPDATEMAINTANCE = 8;
	public static final int MESSAGE_UPDATEDIRTY = 9;
	public static final int MESSAGE_UPDATE_CREDITS = 10;
	public static final int MESSAGE_UPDATE_KONTOSTAND = 11;
	public static final int MESSAGE_UPDATETIME = 12;
	public static final int MESSAGE_UPDATE_NEWS = 13;
	public static final int MESSAGE_SKALA_END = 14;
	public static final int MESSAGE_SKALA_PART = 15;
	public static final int MESSAGE_SET_WAPPEN = 16;
	public static final int MESSAGE_UPDATE_FS = 17;
	public static final int MESSAGE_TICKER = 18;
	public static final int MESSAGE_HIDE_HEADER = 19;
	public static final int MESSAGE_VIDEO_ENDED = 20;
	public static final int MESSAGE_POSTWALL = 21;
	public static final int MESSAGE_NEXTVIDEO = 22;
	public static final int MESSAGE_TEXT = 23;
	public static final int MESSAGE_CHECKID = 24;
	public static final int MESSAGE_NET = 25;
	public static final int MESSAGE_LOADSTUFF = 26;
	public static final int MESSAGE_LOGIN = 27;
	public static final int MESSAGE_CHECKSTATUS = 28;
	public static final int MESSAGE_GETLIVEVALUES = 29;
	public static final int MESSAGE_CHECKNEWS = 30;
	public static final int MESSAGE_CHECKSTATUSTIMER = 31;
	public static final int MESSAGE_GETLIVEVALUESSTARTUP = 32;
	public static final int MESSAGE_CHECKNEWSTIMER = 33;
	public static final int MESSAGE_LOADSCREEN = 34;
	public static final int MESSAGE_CHECKENDE = 35;
	public static final int MESSAGE_FB_OPENED = 37;
	public static final int MESSAGE_FB_CLOSED = 38;
	public static final int MESSAGE_LOGINOHNEPW = 39;
	public static final int MESSAGE_SENDPUSH = 40;
	public static final int MESSAGE_BACKALERT = 41;
	public static final int MESSAGE_GOOGLE = 42;
	public static final int MESSAGE_ENDONCREATE = 43;
	public static final int MESSAGE_LOGINWITHDEVICEID = 44;
	public static final int MESSAGE_TIMEOUT = 45;
	public static final int MESSAGE_GETLIVEPOKALVALUES = 46;
	public static final int MESSAGE_GETLIVEPOKALVALUESSTARTUP = 47;
	public static final int MESSAGE_CHECKSERVER = 48;
	public static final int MESSAGE_CHECKSERVERINGAME = 50;
	public static final int MESSAGE_PREMIUMKAUFEN = 51;
	public static final int MESSAGE_SPONSORTRAINING = 52;
	public static final int MESSAGE_LOGIN2 = 53;
	public static final int MESSAGE_LOG = 54;
	/**
	 * Out of numeric order. 49 is posted by checkServerHGD and starts the server check with
	 * request code 140, which receiveData routes to receiveCheckserverHGD.
	 */
	public static final int MESSAGE_CHECKSERVERHGD = 49;

	/**
	 * Footer choices. setFooter(int) only stores one in newFooter, aktFooter starts as
	 * SPIELEINSTIEG_FOOTER, and enterBackground writes -1, the value of KEIN_FOOTER. TAKTIK_FOOTER
	 * and LEISTE_REWARD share 9, so the number alone cannot tell them apart.
	 */
	public static final int KEIN_FOOTER = -1;
	public static final int NORMAL_FOOTER = 0;
	public static final int TAKTIK_FOOTER = 9;
	public static final int SPIELTAG_MENU = 49;
	public static final int STADION_MENU = 48;
	public static final int CLUB_MENU = 46;
	public static final int MARKT_MENU = 47;
	public static final int KADERBACK_FOOTER = 14;
	public static final int SAISONWECHSEL_FOOOTER = 12;
	public static final int ONLY_BACK = 16;
	public static final int SETTINGS_FOOTER = 15;
	public static final int EMPTY_FOOTER = 18;
	public static final int SPIELTAG_FERTIG_FOOTER = 19;
	public static final int WILLKOMMMEN_FOOTER = 20;
	public static final int BOX_ANNEHMEN = 21;
	public static final int OK_FOOTER = 22;
	public static final int SPIELEINSTIEG_FOOTER = 7;
	public static final int LEISTE_REWARD = 9;
	public static final int LEER_FOOTER = 25;
	public static final int BACK_FOOTER = 10;

	/**
	 * Area numbers that setAktMenu stores in gamevars.aktBereich: CLUB 0, SPIELTAG 1, LIGA 2,
	 * MARKT 3, STADION 4 and SPIELEINSTIEG 5. The constants listed under each area are setAktMenu
	 * arguments that land in that area.
	 */
	public static final int SPIELEINSTIEG = 5;

	/**
	 * setAktMenu places 21, 22, 24, 25 and 26 in area 5, each with its own number as sub area.
	 * makefirstScreen opens 21 when startBereich is 0, and willEnterForeground leaves out its
	 * connecting notice while area 5 is active.
	 */
	public static final int SPIELEINSTIEG_LOGIN = 26;
	public static final int SPIELEINSTIEG_START = 21;
	public static final int SPIELEINSTIEG_VEREINNAME = 22;
	public static final int SPIELEINSTIEG_LOGO = 24;
	public static final int SPIELEINSTIEG_VEREIN_WAEHLEN = 25;

	/**
	 * All of 28 to 34 land in area 1, but setAktMenu gives 29, 30 and 31 the sub areas 2, 3 and 0
	 * instead of their own numbers. Menu 29 matters elsewhere: checkLiveReturn only zeroes
	 * lasttorminute there when not resuming, and checkMaintanceReturn reloads it when a running
	 * live game ends. makefirstScreen and checkLiveHgd open 34 instead of 49 when saisonwechsel is
	 * 1.
	 */
	public static final int SPIELTAG = 1;
	public static final int SPIELTAG_1_LIVE = 28;
	public static final int SPIELTAG_2_AUFSTELLUNG = 29;
	public static final int SPIELTAG_3_TAKTIK = 30;
	public static final int SPIELTAG_4_BEGEGNUNGEN = 31;
	public static final int SPIELTAG_5_SIMTEST = 32;
	public static final int SPIELTAG_6_TRAINING = 33;
	public static final int SPIELTAG_7_SAISONWECHSEL = 34;

	/**
	 * setAktMenu puts 35 and 36 in area 2, each with its own number as sub area.
	 */
	public static final int LIGA = 2;
	public static final int LIGA_1_TABELLE = 35;
	public static final int LIGA_2_STRUKTUR = 36;

	/**
	 * setAktMenu has no case for 37. STADION_1 is reached through STADION_MENU (48), which sets
	 * area 4 and sub area 37.
	 */
	public static final int STADION = 4;
	public static final int STADION_1 = 37;

	/**
	 * 38 to 45 and MARKT_MENU (47) land in area 3. positivButton opens MARKT_3_PREMIUMWAEHRUNG
	 * (43) for ALERT_BUYPREMIUM, the alert errorDetected shows when an error reply carries reason
	 * 1.
	 */
	public static final int MARKT = 3;
	public static final int MARKT_1_AUKTIONEN = 38;
	public static final int MARKT_1_BEOBACHTEN = 39;
	public static final int MARKT_1_GEBOTE = 40;
	public static final int MARKT_1_VERKAUF = 41;
	public static final int MARKT_2_BOOSTER = 42;
	public static final int MARKT_3_PREMIUMWAEHRUNG = 43;
	public static final int MARKT_4_HISTORIE = 44;
	public static final int MARKT_5_BOOSTERPACKS = 45;

	/**
	 * Sub areas of area 0. The numbers overlap other groups (CLUB_2_FINANZEN and SPIELTAG are both
	 * 1), so a value needs its area to identify a screen. setAktMenu has no case for 0 or for 9 to
	 * 13; passing those changes gamevars.aktMenu and leaves area and sub area as they were.
	 */
	public static final int CLUB = 0;
	public static final int CLUB_2_FINANZEN = 1;
	public static final int CLUB_3_STADION = 2;
	public static final int CLUB_5_NACHRICHTEN = 3;
	public static final int CLUB_5_NACHRICHTEN2 = 8;
	public static final int CLUB_5_NACHRICHTEN3 = 52;
	public static final int CLUB_6_FS = 4;
	public static final int CLUB_5_FREUNDE = 5;
	public static final int CLUB_5_IGNORE = 6;
	public static final int CLUB_5_SUCHEN = 7;
	public static final int CLUB_6_FORDERN = 9;
	public static final int CLUB_6_WIRDBERECHNET = 10;
	public static final int CLUB_6_SUCHE = 11;
	public static final int CLUB_6_ERG = 12;
	public static final int CLUB_6_ANFRAGE = 13;
	public static final int CLUB_7_TERMINE = 14;
	public static final int CLUB_8_EINSTELLUNGEN = 15;
	public static final int CLUB_9_KADER = 16;
	public static final int CLUB_10_SCOUTING = 17;
	public static final int CLUB_11_SPONSOREN = 18;
	public static final int CLUB_12_IDENTITAET = 19;
	public static final int CLUB_13_SUPPORT = 20;
	public static final int CLUB_14_FAQ = 50;
	public static final int CLUB_15_POKAL = 27;
	public static final int CLUB_16_WERTUNGSSPIEL = 51;

	public static final int LISTE_KADER = 1;
	public static final int LISTE_TRAINING = 2;
	public static final int LISTE_PROFIL = 3;
	public static final int LISTE_MANAGEN = 4;
	public static final int LISTE_MANAGEN2 = 5;
	public static final int LISTE_TRANSFERMARKT = 6;

	public static final int SPIELERPROFIL_1 = 1;
	public static final int SPIELERPROFIL_2 = 23;
	public static final int SPIELERPROFIL_3 = 24;
	public static final int SPIELERPROFIL_MITKADER = 17;

	public static final int SPRUNG_TRAINING = 7;
	public static final int SPRUNG_PROFIL = 8;

	/**
	 * Same values that checkidOK and checkidhgdOK write into mtimer and ntimer when the server
	 * sends 0; those methods write the literals 31 and 43 rather than these names.
	 */
	private static final int CHECKSTATUS_INTERVAL = 31;
	private static final int CHECKNEWS_INTERVAL = 43;

	/**
	 * Created in onCreate. startup then reads textversion and oldlanguage from preferences into
	 * it, and the checkid and loadstuff replies fill its flags, links and prices.
	 */
	public GameVars gamevars;

	/**
	 * Created in the static initializer without a Looper argument, so it is bound to the thread
	 * that loads World, the main thread for an Application class. Timer, network and GameThread
	 * code post bundles here instead of touching views or dialogs. The bundle's "alert" int picks
	 * the case; a key that was never put reads as 0 or null. An unknown action falls through the
	 * switch and is still reported as handled.
	 */
	private static Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			// World.me and getInstance() refer to the same object, set in onCreate before anything
			// can post here.
			World me = getInstance();
			int action = message.getData().getInt("alert");

			switch (action) {
				case MESSAGE_ALERT:
					String headline = message.getData().getString("headline");
					String text = message.getData().getString("message");
					String btn0 = message.getData().getString("pos");
					String btn1 = message.getData().getString("neg");
					int dialog = message.getData().getInt("tag");
					int tag2 = message.getData().getInt("tag2");
					// Closes an alert that is still open so only one is shown; positivButton and
					// negativButton clear aktAlert when the user answers.
					if (me.aktAlert != null) {
						me.aktAlert.close();
						me.aktAlert = null;
					}
					me.aktAlert = new Alert(World.me, mainActivity, headline, text, btn0, btn1, dialog, tag2);
					break;
				case MESSAGE_ANIMATE_PROGRESS:
					// Showing the dialog can fail once its activity is gone; the error is logged
					// so the handler keeps running.
					try {
						progressDialog.show();
					} catch (Exception e) {
						Tools.logEx(e);
					}
					break;
				case MESSAGE_SHOW_HEADER:
					getInstance().header._showAll();
					break;
				case MESSAGE_CHECK_INAPPS:
					mainActivity.checkPayments();
					break;
				case MESSAGE_GET_INAPPS:
					mainActivity.getInApps();
					break;
				case MESSAGE_CONSUME_ITEM:
					mainActivity.consumeItem();
					break;
				case MESSAGE_UPDATELIVE:
					// flag is 1 when checkLiveReturn found either lineup marked dirty, so the
					// screen also redraws the lineups.
					int flag = message.getData().getInt("flag");
					mainMenu.currentScreen.updateLive(flag);
					break;
				case MESSAGE_UPDATEMAINTANCE:
					mainMenu.currentScreen.updateMaintance();
					break;
				case MESSAGE_UPDATEDIRTY:
					// dirty is the status bit mask from checkMaintanceReturn, passed on so the
					// screen can refresh only the parts that changed.
					int dirty = message.getData().getInt("dirty");
					mainMenu.currentScreen.updateDirty(dirty);
					break;
				case MESSAGE_UPDATE_CREDITS:
					int credits = message.getData().getInt("val");
					me.header._setCredits(credits);
					break;
				case MESSAGE_UPDATE_KONTOSTAND:
					long kontostand = message.getData().getLong("val");
					me.header._setKontostand(kontostand);
					break;
				case MESSAGE_UPDATETIME:
					// Posted once a second by timeTimer. It is dropped while a screen is loading,
					// or before mainMenu and its current screen exist.
					if (me.screenloading == false) {
						if (mainMenu != null)
							if (mainMenu.currentScreen != null)
								mainMenu.currentScreen.updateTime();
					}
					break;
				case MESSAGE_UPDATE_NEWS:
					int actnews = message.getData().getInt("val");
					me.header._setNews(actnews);
					break;
				case MESSAGE_SKALA_END:
					int val_skala_end = message.getData().getInt("param");
					if (me.screenloading == false) {
						if (mainMenu != null)
							if (mainMenu.currentScreen != null)
								mainMenu.currentScreen.spezial(MESSAGE_SKALA_END, val_skala_end);
					}
					break;
				case MESSAGE_SKALA_PART:
					int val_skala_part = message.getData().getInt("param");
					if (me.screenloading == false) {
						if (mainMenu != null)
							if (mainMenu.currentScreen != null)
								mainMenu.currentScreen.spezial(MESSAGE_SKALA_PART, val_skala_part);
					}
					break;
				case MESSAGE_SET_WAPPEN:
					// Posted by setWappen, which activateButtons and makefirstScreen call.
					me.header._setWappen();
					break;
				case MESSAGE_UPDATE_FS:
					int actfs = message.getData().getInt("val");
					me.header._setFS(actfs);
					break;
				case MESSAGE_TICKER:
					mainMenu.currentScreen.spezial(MESSAGE_TICKER, 0);
					break;
				case MESSAGE_HIDE_HEADER:
					getInstance().header._hideAll();
					break;
				case MESSAGE_VIDEO_ENDED:
					mainMenu.currentScreen.videoEnded();
					break;
				case MESSAGE_POSTWALL:
					FBData data = new FBData();
					data.art = message.getData().getInt("art");
					data.param1 = message.getData().getInt("param1");
					data.text1 = message.getData().getString("text1");
					data.text2 = message.getData().getString("text2");
					data.text3 = message.getData().getString("text3");
					break;
				case MESSAGE_NEXTVIDEO:
					// Posted by nextVideo; loadingscreen is the LoadGfx created in startup.
					me.loadingscreen.nextVideo();
					break;
				case MESSAGE_ENDONCREATE:
					// Posted by endOnCreate from GameThread state 18, so World's setup runs on
					// this thread before the activity's own afterOnCreate.
					me.afterOnCreate();
					mainActivity.afterOnCreate();
					break;
				case MESSAGE_TIMEOUT:
					// Posted by makeTimeout so that Net.timeOut runs on this thread.
					Net.timeOut();
					break;
				case MESSAGE_LOG:
					mainMenu.currentScreen.spezial(MESSAGE_LOG, 0);
					break;
				case MESSAGE_FB_OPENED:
					mainMenu.currentScreen.spezial(MESSAGE_FB_OPENED, 1);
					break;
				case MESSAGE_FB_CLOSED:
					mainMenu.currentScreen.spezial(MESSAGE_FB_CLOSED, 1);
					break;
				case MESSAGE_SENDPUSH:
					String pushID = message.getData().getString("pid");
					// The push id is registered with request code 116. receiveData has no case for
					// 116, so that reply is dropped.
					Net.registerPush(pushID, 116);
					break;
				case MESSAGE_BACKALERT:
					// Posted by makeBackAlert. The positive button carries ALERT_BEENDEN, which
					// positivButton answers with System.exit.
					me.aktAlert = new Alert(World.me, mainActivity, me.languageDict.getText("mfc.achtung"), me.languageDict.getText("mfc.beenden"), mainActivity.getResources().getString(R.string.OK), me.languageDict.getText("mfc.abbrechen"), ALERT_BEENDEN, 0);
					break;
				case MESSAGE_CHECKSERVER:
					// Request codes 139, 140 and 141 come back through receiveData to
					// receiveCheckserver, receiveCheckserverHGD and receivecheckserveringame.
					Net.checkServer(139);
					break;
				case MESSAGE_CHECKSERVERHGD:
					Net.checkServer(140);
					break;
				case MESSAGE_CHECKSERVERINGAME:
					Net.checkServer(141);
					break;
				case MESSAGE_NET:
					// param selects the request. The last argument of each Net call is the request
					// code that receiveData switches on when the reply arrives: 4 goes to
					// loginReturn, 11 to loginHgd, 6 to checkMaintanceStartupReturn, 8 to
					// checkNewsStartupReturn, 9 to checkNewsReturn and 10 to checkMaintanceReturn.
					int netevent = message.getData().getInt("param");
					switch (netevent) {
						case MESSAGE_LOADSTUFF:
							Net.loadStuffForUser();
							break;
						case MESSAGE_LOGIN:
							Net.loginWithDeviceID(true, 4);
							break;
						case MESSAGE_LOGINOHNEPW:
							Net.loginWithDeviceID(false, 4);
							break;
						case MESSAGE_LOGINWITHDEVICEID:
							Net.loginWithDeviceID(true, 11);
							break;
						case MESSAGE_CHECKSTATUS:
							Net.checkStatus(6);
							break;
						case MESSAGE_CHECKNEWS:
							Net.checkNews(8);
							break;
						case MESSAGE_CHECKNEWSTIMER:
							Net.checkNewsTimer(9);
							break;
						case MESSAGE_CHECKSTATUSTIMER:
							Net.checkStatusTimer(10);
							break;
						case MESSAGE_GETLIVEVALUES:
							// eigentliche Werte fürs live Spiel
							Net.getLiveValues(me.user.checkObReset(), 20);
							// resetValues is cleared as soon as the request is built, so a reset
							// asked for by startLiveMode goes out with one request only. Code 20
							// returns to checkLiveReturn.
							me.user.live.resetValues = false;
							break;
						case MESSAGE_GETLIVEPOKALVALUES:
							// eigentliche Werte fürs live Spiel
							Net.getLivePokalValues(me.user.checkObReset(), 20);
							me.user.live.resetValues = false;
							break;
						case MESSAGE_GETLIVEPOKALVALUESSTARTUP:
							// eigentliche Werte fürs live Spiel
							Net.getLivePokalValues(me.user.checkObReset(), 7);
							me.user.live.resetValues = false;
							break;
						case MESSAGE_GETLIVEVALUESSTARTUP:
							// eigentliche Werte fürs live Spiel
							Net.getLiveValues(me.user.checkObReset(), 7);
							me.user.live.resetValues = false;
							break;
						case MESSAGE_CHECKID:
							// ishgd is 1 after enterBackground, so a resumed app asks with code 3
							// and continues in checkidhgdOK. A fresh start uses code 2, which
							// leads to checkidOK.
							if (ishgd == 0)
								Net.checkID(2);
							else
								Net.checkID(3);
							break;
						case MESSAGE_TEXT:
							Net.getTextForLanguage();
							break;
						case MESSAGE_LOADSCREEN:
							// Posted by loadscreen1 from GameThread state 6; makefirstScreen then
							// writes 99 or 15 into mainState.
							me.makefirstScreen();
							break;
						case MESSAGE_CHECKENDE:
							// Posted by checkEnde. Like the other screen callbacks, it waits until
							// no screen is loading.
							if (me.screenloading == false) {
								if (mainMenu != null)
									if (mainMenu.currentScreen != null)
										mainMenu.currentScreen.spezial(MESSAGE_CHECKENDE, 1);
							}
							break;
					}
					break;
			}
			return true;
		}
	});

	/**
	 * Rebuilt by checkidOK from item0, item1 and onward until a key is missing; getArtikel
	 * searches it by name.
	 */
	public ArrayList<InAppArtikel>	inAppProducts;
	Aufstellung                     merkeaufstellung;
	/**
	 * Set by makeBoosterErg. When it is true, the fadeinerg end listener calls the current
	 * screen's spezial(14, -1).
	 */
	boolean                         merkeneuladen;
	public ArrayList<SpieltagEreignis> ereignisse;
	public ClubData                 clubData;
	/**
	 * Five StadionTyp entries, one per level, built by initStadion when arena is 1. Calls with any
	 * other arena value update them in place by index, so the list must already hold five entries.
	 */
	public ArrayList<StadionTyp>    stadien;
	/**
	 * Country list. checkidOK and checkidhgdOK fill it with per-country server data; receiveStuff
	 * later rebuilds it with id and league count only. loginReturn's setServer runs before
	 * receiveStuff in the start-up order, so it sees the checkid version.
	 */
	public ArrayList<LandStruct>    laender;
	/**
	 * While true, the handler's screen callbacks, clicks and several reply handlers leave the
	 * current screen alone. willEnterForeground sets it, and errorDetected clears it for every
	 * reply that parses as JSON.
	 */
	public boolean                  screenloading;
	/**
	 * True once the player is past the entry screens. state_loadscreen and checkLiveHgd start the
	 * status, live and news timers only when it is set, and makefirstScreen picks its branch from
	 * it. checkidOK sets it for a known user, and checkidhgdOK clears it for a new one.
	 */
	public boolean                  spieleinstiegEnde;
	/**
	 * Match days. getSpiel returns an index into this list, and makeSpielerInfo and
	 * checkLiveReturn read the entry at that index.
	 */
	public ArrayList<SpieltagData>        spieltage;
	/**
	 * Filled by setBooster from booster0, booster1 and onward; getCardData searches it by
	 * boosterid.
	 */
	public ArrayList<CardData>      userbooster;
	/**
	 * Booster ids read by setBooster from used1, used2 and onward; userboosterusedlive is read the
	 * same way from usedlive1. Both start at 1, while the card list starts at 0.
	 */
	public ArrayList<Integer>       userboosterused;
	public ArrayList<Integer>       userboosterusedlive;
	/**
	 * Copied from the rtg field of the checkid replies; rateThisGame treats it as a one-shot flag.
	 */
	public int ratethisgame;
	public boolean awakefrompush;
	/**
	 * 1 allows the shutdown alert in checkNewsReturn. Showing the alert sets it to 0 so it appears
	 * once, and checkLiveHgd sets it back to 1 on resume.
	 */
	public int showShutdown;
	/**
	 * Counts read from the soccrest.scf header in afterOnCreate; together they give the length of
	 * offset and compressedsize.
	 */
	public int numover;
	public int numpatt;
	public int numbase;
	/**
	 * Indexed by the value Tools.getHautfarbe returns. getHautfarbenWert reads it without a range
	 * check, so that value must lie from 0 to 8.
	 */
	int[] hautarr = { 0, -8015, -8528, -15990, -15990, -2720424, -6595266, -8890048, -11321039 };
	public int numsymb;
	public int numsize;
	public ArrayList<Auktion> marktList;
	/**
	 * Pixel size of the booster_break drawable, read in startup. makeBoosterCard draws every card
	 * at this size.
	 */
	public int booster_w;
	public int booster_h;
	/**
	 * Two parallel int tables read from soccrest.scf after its header, with the same number of
	 * entries each.
	 */
	public int[] offset;
	/**
	 * Status and news poll periods in seconds, taken from the checkid replies. 0 is replaced by 31
	 * and 43 because the timers reject a zero period.
	 */
	public int mtimer;
	public int ntimer;
	/**
	 * Scene file name patterns indexed by LiveEreignis.videonr. Each holds a %s that startVideo
	 * and checkVideo fill with a suffix. videos0 runs parallel and names the first part file of
	 * the same scene.
	 */
	public ArrayList<String> videos;
	public ArrayList<String> videos0;
	/**
	 * BitmapWorkerTasks still running. cancelThreads cancels and removes them all, and
	 * enterBackground calls it.
	 */
	public ArrayList<MyLogo.BitmapWorkerTask> threadlist;
	/**
	 * Its screenSize (1, 2 or 3) selects text sizes and offsets in makeBoosterCard and the image
	 * variant in makeBackground.
	 */
	public MyLinearLayout mainLayout;

	// Fonts
	public static Typeface fontNormal;
	public static Typeface fontItalic;
	public static final int fontSize16 = 18;
	public static final int fontSize24 = 26;
	// Static and Instance
	private static World instance;
	/**
	 * mainActivity and mainMenu are separate static fields of the same type. The handler reads
	 * screens through mainMenu and billing and dialogs through mainActivity.
	 *
	 * Must be set before rows are built, because its package name is used to look up drawables by
	 * name.
	 *
	 * Static, so every World instance shares them. All fragment methods use mainActivity's
	 * fragment manager, and clicks go to mainMenu's current screen, so both must be set before any
	 * of these are called.
	 */
	public static MainActivity mainActivity;
	public static MainActivity mainMenu;
	/**
	 * Same object as instance; the handler's static code reaches the world through it.
	 */
	private static World me;
	/**
	 * 0 on a normal start and 1 after enterBackground; MESSAGE_CHECKID picks request code 2 or 3
	 * from it. It is static, so setIshgd and checkLiveHgd write the one shared value.
	 */
	public static int ishgd;
	/**
	 * Created by init for mainActivity. startAnimating shows it through the handler, and
	 * stopAnimating dismisses it directly.
	 */
	public static MyProgressDialog progressDialog;

	/**
	 * The alert currently shown, or null. MESSAGE_ALERT replaces it, the button callbacks clear
	 * it, and enterBackground closes it.
	 */
	public Alert           aktAlert = null;
	public int             werbungda;
	/**
	 * Screen last passed to loadScreen or changeScreen; makeBackAlert asks it whether leaving is
	 * allowed.
	 */
	public Screen          curScreen;
	/**
	 * Created in startup. aktiv and aktpos come from the tut_pos preference and are overridden by
	 * the checkid replies and by cleartut. Several methods here skip their work while aktiv is
	 * true.
	 */
	public Tutorial        tutorial;
	/**
	 * Created in onCreate and not replaced anywhere in this class; the reply parsers write into
	 * this object rather than building a new user.
	 */
	public CUser           user = null;
	public NewVereinData newVerein;
	public LanguageDict    languageDict = new LanguageDict();
	public int aufstellungstate;
	public int werbermoeglich;
	View        actteaser;
	/**
	 * The start-up state machine, created in onCreate. Reply handlers on other threads write its
	 * mainState directly to move it on.
	 */
	public GameThread  mainloop = null;
	SocVideoView actvideo;
	public int video_gesehen;
	/**
	 * True from initVereinsPopup until showVereinsPopup or hideVereinsPopup runs.
	 */
	public boolean popuploading = false;
	/**
	 * Video downloader and loading graphics. starteDownload and loadVideo start it, and
	 * enterBackground ends a running download.
	 */
	LoadGfx loadingscreen;
	public int aktSubBereich;
	/**
	 * Footer choice stored by setFooter(int); makefirstScreen sets 0, NORMAL_FOOTER.
	 */
	public int newFooter = KEIN_FOOTER;
	ArrayList<Vereinwahl> vereinsliste;
	/**
	 * Net.screenCallback saved by initVereinsPopup and put back by hideVereinsPopup, so replies
	 * reach the screen again once the popup closes.
	 */
	INetInterface merkeScreenCallback;
	public int aktFooter = SPIELEINSTIEG_FOOTER;
	public int liveDetail;
	/**
	 * Alpha fade for the booster result text. Its end listener hides fadetext and may ask the
	 * screen to refresh.
	 */
	Animation fadeinerg;
	/**
	 * One-second fade of the video teaser. Its end listener resumes actvideo.
	 */
	Animation videofadeout;
	/**
	 * Text view being faded by makeBoosterErg; cleared when the fade ends.
	 */
	MyFontTextView fadetext;
	public JSONObject aktThread;
	private Footer footer;
	public Header header;
	/**
	 * livestatus from the last status reply. checkMaintanceReturn compares it with user.liveStatus
	 * before copying it over.
	 */
	public int newLiveStatus;
	public boolean facebookAktiv;
	public ArrayList<FBData> facebookposts;
	public int startupNews;
	public int startupFS;
	public int premiumvideos;
	/**
	 * 1 when the server reports a season change. makefirstScreen and checkLiveHgd then open menu
	 * 34 instead of 49, and some of their paths reset it to 0.
	 */
	public int saisonwechsel;
	public boolean showSaisonwechsel;
	public ArrayList<Freundschaftspiel> aktFSSuche;
	public ArrayList<UserSettings> aktSuche;
	public ArrayList<BoosterData> boosterpacks;
	public int boosterForMoney;
	/**
	 * Entries of serverfiles that checkData cannot confirm on disk; starteDownload sums their
	 * sizes.
	 */
	public ArrayList<VideoData> videofiles;
	public ArrayList<VideoData> serverfiles;
	public boolean afterlivegame;
	public int tickerSpielID;
	public int tickerLigaID;
	/**
	 * Set by loginHgd. While it is set, receiveStuff continues the resume chain through the news
	 * check instead of GameThread state 11, and checkLiveReturn keeps the live score logic on menu
	 * 29. checkLiveHgd clears it.
	 */
	public  boolean fromBackground;
	/**
	 * Server clock in seconds, taken from stadiondata and advanced once a second by timeTimer.
	 */
	public long servertime;
	/**
	 * GameThread state to return to after an alert with tag 19: positivButton copies it into
	 * mainloop.mainState. Reply handlers set it when they fail, so OK repeats the failed step. For
	 * example, 4 from loginReturn retries the login, and 9 from receiveStuff reloads the data.
	 */
	public int afteralert_state;
	/**
	 * Seconds between live polls, taken from calcLiveInterval when startLiveTimer creates the
	 * timer.
	 */
	public double liveInterval;
	public int rabatt;
	/**
	 * From the apple field of the checkid replies. loginReturn points the transfer and news
	 * servers at user.http only while it is 0.
	 */
	int apple;
	/**
	 * Match length from servervars; calcLiveInterval scales the live poll interval by it.
	 */
	public int spieldauer;

	// Marketings
	public int startBereich;
	public int sponsorpayActive;
	public int addapptrActive;
	public int tapjoyActive;
	public int flurryActive;
	public int rename_price;
	public boolean inappActive;
	/**
	 * Each timer field is null while stopped, and each start method only creates a timer when its
	 * field is null, so repeated starts do not stack.
	 */
	private Timer  maintanceTimer;
	private Timer newsTimer;
	private Timer liveTimer;
	private Timer timeTimer;
	/**
	 * Kept so that stopTimer can cancel the clock task together with timeTimer.
	 */
	TimerTask timeTimertask;
	/**
	 * Bitmap cache sized in kilobytes and created in afterOnCreate; both cache methods need it to
	 * exist.
	 */
	private LruCache<String, Bitmap> mMemoryCache;
	public SoundPlayer soundPlayer = null;
	public String channelid = "MFC default";

	/**
	 * Opened by setExpansionFile; null when that failed.
	 */
	public ZipResourceFile expansionFile;
	/**
	 * The whole soccrest.scf asset as read in afterOnCreate.
	 */
	public byte[] socfile;
	public int[] compressedsize;

	/**
	 * Shows the rating question once per server flag. ratethisgame is cleared before the alert is
	 * posted, so a second call returns 0; the return is 1 only when the alert was posted. A
	 * positive answer reaches positivButton as ALERT_RATE.
	 */
	public int rateThisGame(){
		if(ratethisgame == 1){
			ratethisgame = 0;
			makeAlertOKAbb("", languageDict.getText("mfc.ratethisgame"), ALERT_RATE, 0);
			return 1;
		}
		return 0;
	}

    /**
     * Resets the live state and sets country and language for the session. language comes from the
     * userlang preference when it is set, otherwise from the device locale; country, and
     * viewLandid with it, come from the device locale. liveStatus starts at -1, which
     * startLiveMode treats as nothing to do.
     */
    private void initUser() {
		user.live.resetAll();
		user.liveStatus = -1;
		user.country = Locale.getDefault().getCountry();
        SharedPreferences preferences = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        String str = preferences.getString("userlang", null);
        if (str == null) {
            user.language = Locale.getDefault().getLanguage();
        } else {
            user.language = str;
        }
		user.viewLandid = user.country;
		liveDetail = 0;
	}

	private void setVars() {
		initUser();
	}

    /**
     * MultiDex.install must run here, before onCreate, so that classes in secondary dex files can
     * load on platforms without built-in multidex.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Session setup run from afterOnCreate. It resets flags, allocates every list, builds the two
     * fade animations and reads the booster card size. It reads preferences through mainActivity,
     * so the activity must be set, and it writes into gamevars from onCreate.
     */
    private void startup() {
		SharedPreferences settings = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        tutorial = new Tutorial();
        int env = settings.getInt("mfc_env", 0);
        // The environment preference is written only when it differs from Globals.enviroment.
        if (env != Globals.enviroment) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putInt("mfc_env", Globals.enviroment);
            edit.apply();
        }

        tutorial.aktpos = settings.getInt("tut_pos", -1);
        // A saved tut_pos of 0 or more means a tutorial was left unfinished, so it resumes at that
        // position.
        if (tutorial.aktpos >= 0) {
            tutorial.aktiv = true;
        } else {
            tutorial.aktiv = false;
        }
        setVars();
        startBereich = -1;
        screenloading = false;
        // 99 is GameThread's state_alldone.
        afteralert_state = 99;
        // Start-up begins on the normal path; enterBackground switches to the resume path.
        setIshgd(0);
        fromBackground = false;
        showSaisonwechsel = false;
        startupNews = 0;
        startupFS = 0;
        showShutdown = 1;
        aufstellungstate = 0;
        maintanceTimer = null;
        newsTimer = null;
        liveTimer = null;
        timeTimer = null;
        inappActive = false;
        afterlivegame = false;
        facebookAktiv = false;
        merkeaufstellung = null;
        rabatt = 0;
        // Defaults that hold until the checkid and loadstuff replies overwrite them.
        premiumvideos = 1;
        boosterForMoney = 1;
        video_gesehen = 0;
        apple = 0;
        aktThread = new JSONObject();

        stadien = new ArrayList<>();
        serverfiles = new ArrayList<>();
        videofiles = new ArrayList<>();
        laender = new ArrayList<>();
        boosterpacks = new ArrayList<>();
        userbooster = new ArrayList<>();
        userboosterused = new ArrayList<>();
        userboosterusedlive = new ArrayList<>();
        facebookposts = new ArrayList<>();
        inAppProducts = new ArrayList<>();
        spieltage = new ArrayList<>();
        ereignisse = new ArrayList<>();
        marktList = new ArrayList<>();
        aktSuche = new ArrayList<>();
        aktFSSuche = new ArrayList<>();

        videos = new ArrayList<>();
        videos0 = new ArrayList<>();

        vereinsliste = new ArrayList<>();
        threadlist = new ArrayList<>();

        // Read back here and written again by receiveTexte after new texts arrive.
        gamevars.textversion = settings.getInt("textversion", 0);
        gamevars.oldlanguage = settings.getString("oldlanguage", "");

        newVerein = new NewVereinData();
        loadingscreen = new LoadGfx();
        clubData = new ClubData();
        fadeinerg = new AlphaAnimation(1.0f, 0.0f);
        // Two seconds by default; makeBoosterErg sets its own offset and duration before each use.
        fadeinerg.setDuration(2000L);
        fadeinerg.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // fadetext is nulled so a repeated end event does nothing and the next
                // makeBoosterErg starts clean.
                if (fadetext != null) {
                    fadetext.setVisibility(View.INVISIBLE);
                    fadetext = null;
                }
                if (merkeneuladen) {
                    if (mainMenu.currentScreen != null) {
                        mainMenu.currentScreen.spezial(14, -1);
                    }
                }
                // At tutorial step 55 the current screen must be a ScreenTraining, or the cast
                // throws inside the listener.
                if (tutorial.aktpos == 55) {
                    if (mainMenu.currentScreen != null) {
                        ((ScreenTraining) mainMenu.currentScreen).tutscreen.screenChanged(55);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        videofadeout = new AlphaAnimation(1.0f, 0.0f);
        videofadeout.setDuration(1000L);
        videofadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resumes the video that startVideo left paused, once the teaser has faded. Both
                // fields are nulled so a later animation end does nothing.
                if (actvideo != null) {
                    actvideo.Continue();
                    actvideo = null;
                }
                if (actteaser != null) {
                    actteaser.setAlpha(0.0f);
                    actteaser = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Both name lists must be filled before startVideo or checkVideo indexes them.
        initVideoNames();
        initVideoNames0();

        // The cast needs booster_break to be a bitmap resource; its size fixes booster_w and
        // booster_h for all cards.
        Drawable dr = getResources().getDrawable(R.drawable.booster_break);
        Bitmap bitmap = (((BitmapDrawable) dr).getBitmap());
        booster_h = bitmap.getHeight();
        booster_w = bitmap.getWidth();

    }

    /**
     * Moves GameThread to state 18 before opening the file, so endOnCreate is still posted when
     * the expansion file cannot be opened. On failure expansionFile is null and the error is
     * logged.
     */
    public void setExpansionFile(){
        try {
            mainloop.setmainState(18);
            expansionFile = APKExpansionSupport.getAPKExpansionZipFile(getApplicationContext(), Globals.OBB_NUMMER, 0);
        } catch (Exception e){
            expansionFile = null;
            Tools.logEx(e);
        }
    }

	/**
	 * Stores a copy, so later changes to the caller's bitmap do not reach the cache. When the key
	 * is already cached, the old entry is kept and the new bitmap is not stored.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null) {
			Bitmap memoryCacheBMP = bitmap.copy(bitmap.getConfig(),
					bitmap.isMutable());
			mMemoryCache.put(key, memoryCacheBMP);
		}
	}

	/**
	 * Returns null on a miss; as with any LruCache, a hit also marks the entry as most recently
	 * used.
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * Runs once on the handler thread after the splash state. It sets up Globals, creates the
	 * bitmap cache before anything can use it, calls startup, and parses the soccrest.scf asset.
	 */
	public void afterOnCreate() {
        Tools.logger("##########################################Start AfterCreate");
		Globals.setVars();

        // maxMemory is in bytes and the cache counts kilobytes. With a 256 MB heap, maxMemory/1024
        // is 262144 and the cache holds 13107 KB, a twentieth of the heap.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 20;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bitmaps are weighed in kilobytes to match cacheSize; a 100 by 100 ARGB_8888
				// bitmap counts 40000 / 1024 = 39.
				return bitmap.getByteCount() / 1024;
			}
		};

		startup();

		try {
			AssetManager assetManager = getApplicationContext().getAssets();
            InputStream ims = assetManager.open("soccrest.scf", AssetManager.ACCESS_RANDOM);
			DataInputStream d = new DataInputStream(ims);
			// available() is taken as the full size of the asset, and the whole file is read into
			// socfile in one call. The stream is then reopened to parse the header from the start.
			socfile = new byte[d.available()];
			d.read(socfile);
			d.close();

			ims.close();
			ims = null;

            ims = assetManager.open("soccrest.scf", AssetManager.ACCESS_RANDOM);
			d = new DataInputStream(ims);

			// Each int in the file is little-endian, so reverseBytes turns around
			// DataInputStream's big-endian read. The first header int is read into numsize and
			// then replaced by the second.
			numsize = d.readInt();
			numsize = Integer.reverseBytes(numsize);
			numsize = d.readInt();
			numsize = Integer.reverseBytes(numsize);
			numbase = d.readInt();
			numbase = Integer.reverseBytes(numbase);
			numpatt = d.readInt();
			numpatt = Integer.reverseBytes(numpatt);
			numsymb = d.readInt();
			numsymb = Integer.reverseBytes(numsymb);
			numover = d.readInt();
			numover = Integer.reverseBytes(numover);

			// With numsize 2, numpatt 3, numbase 1, numsymb 4 and numover 5, this gives 2 * (3 + 4
			// + 8 + 10) = 50 entries in each table.
			int size = (numsize * (numpatt + (numbase * 4) + 
						(numsymb * 2) + (numover * 2)));
			
			offset = new int[size];
			compressedsize = new int[size];

			// All offsets come first, then all sizes, each little-endian like the header.
			for (int i = 0; i < size; i++) {
				offset[i] = d.readInt();
				offset[i] = Integer.reverseBytes(offset[i]);
			}
			for (int i = 0; i < size; i++) {
				compressedsize[i] = d.readInt();
				compressedsize[i] = Integer.reverseBytes(compressedsize[i]);
			}
			
			ims.close();
			ims = null;
		} catch (Exception e) {
            // Any read failure is only logged, leaving socfile, offset or compressedsize missing
            // or partly filled.
            Tools.logEx(e);
		}
        Tools.logger("########################################## Fertig AfterCreate");
	}

	@Override
	public void onCreate() {
		// Sets up what exists before any activity: the user, the instance references, GameThread,
		// gamevars and the fonts. Everything else waits for afterOnCreate.
		super.onCreate();
		awakefrompush = false;
		user = new CUser();
		// Runs on a background thread because getAdvertisingIdInfo blocks. deviceAID is only
		// filled when its current value is shorter than 3 characters, and any failure is ignored.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info data = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
					String gps_id = null;
					if (data != null) {
						gps_id = data.getId();
					}
					if ((gps_id != null) && (user.deviceAID.length() < 3)) {
						user.deviceAID = gps_id;
					}
				} catch (Exception ie) {
					//ignore
				}
			}
		});
		instance = this;
		me = this;
		// GameThread's constructor reads World.getInstance(), so instance must already be set
		// above.
		mainloop = new GameThread(getApplicationContext());
		// State 17 is state_splash, an idle state until setExpansionFile moves the machine to 18.
		mainloop.setmainState(17);
		// mainMenu stays null until makefirstScreen assigns mainActivity; handler cases that use
		// it must not run before then.
		mainMenu = null;

		gamevars = new GameVars();
		// Fonts are static and loaded once per process from the assets.
		fontNormal = Typeface.createFromAsset(getAssets(), "Febrotesk 4F Unicase Bold.ttf");
		fontItalic = Typeface.createFromAsset(getAssets(), "Febrotesk 4F Unicase Bold Italic.otf");

	}

	/**
	 * Creates the header shown during loading and hands it, with a new Footer, to the loading
	 * screen.
	 */
	public void showSplash() {
		LoadingScreen l = new LoadingScreen();
        Tools.logger("Show SplashScreen");
		header = new Header();
		l.load(header, new Footer());
	}

	/**
	 * Null until onCreate has run.
	 */
	public static World getInstance() {
		return instance;
	}

	/**
	 * Must run after mainActivity is set. Net gets this object as its world callback, whose
	 * receiveData handles the reply codes, and the progress dialog is bound to the activity.
	 */
	void init() {
		Net.init(this.getApplicationContext());
		Net.registerWorldCallback(this);
		progressDialog = new MyProgressDialog(mainActivity);
	}


    /**
     * curScreen is set after load, so makeBackAlert asks the new screen.
     */
    public void loadScreen(Screen nextScreen) {
		nextScreen.load();
		curScreen = nextScreen;
	}

	/**
	 * Same as loadScreen, but the screen loads into the caller's fragment transaction.
	 */
	public void changeScreen(FragmentTransaction transaction, Screen s) {
		s.loadScreen(transaction);
	    curScreen = s;
	}

    /**
     * The dictionary keeps its texts in the app preferences; callers pass the raw reply text.
     */
    public void updateLanguageDict(String langDataString) {
		SharedPreferences preferences = mainActivity.getSharedPreferences(
                getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		languageDict.update(langDataString, preferences);
	}

	public int getIshgd() {
		return ishgd;
	}

	/**
	 * Writes the static field, so MESSAGE_CHECKID sees the change whichever instance made it.
	 */
	public void setIshgd(int ishgd) {
		World.ishgd = ishgd;
	}

	/**
	 * Deletes every local scene video and sound file and marks them as not downloaded; checkidOK
	 * calls it when the server switches videos off.
	 */
	public void deleteAllVideos() {
		SharedPreferences preferences = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		File dir = new File(mainActivity.getFilesDir().getPath());
		// video (.soc) and sound (.wav) files
		File[] files = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File directory, String name) {
				boolean isVideo = name.toLowerCase().endsWith(".soc");
				return name.toLowerCase().endsWith(".wav") ? true : isVideo;
			}
		});
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			// checkData tests the preference entry stored under the file name, so removing it
			// marks the file as not downloaded.
			edit.remove(file.getName());
			file.delete();
		}
		// starteDownload reads this flag and downloads nothing while it is 1.
		edit.putInt("dontloadVideos", 1);
		edit.apply();
		Tools.logger("Alle Videos gel\u00f6scht");
	}

    /**
     * Stores the advertiser id from the checkid reply; nothing is written while it is null, and
     * errors are only logged.
     */
    private void saveid() {
        if (user.advertiserid != null) {
            try {
                SharedPreferences preferences = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor edit;
                edit = preferences.edit();
                edit.putString("savedid", user.advertiserid);
                edit.apply();
            } catch (Exception e) {
                Tools.logEx(e);
            }
        }
    }

	/**
	 * The login name is written on every call, the password only when passwordsize is above 1.
	 */
	public void saveLogin() {
		try {
            SharedPreferences preferences = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor edit;
			edit = preferences.edit();
			edit.putString("loginname", user.username);
			if (user.passwordsize > 1) {
				edit.putString("password", user.password);
			}
            edit.apply();
		} catch (Exception e) {
            Tools.logEx(e);
		}
	}

    /**
     * A logoOben of -1 is drawn as 0. The crest is 88 dp high and built fresh on every call.
     */
    public Bitmap getWappenImg(int wappenHG, Verein aktVerein) {
        Bitmap bitmap;
        SocCrestFactory factory;
        int oben;
        if (aktVerein.logoOben == -1) {
            oben = 0;
        } else {
            oben = aktVerein.logoOben;
        }
        factory = new SocCrestFactory();
        factory.Setup();
        bitmap = factory.CreateCrestImageOldStyle(Tools.dp2px(88.0f),
                aktVerein.logoForm, aktVerein.logoFormFarbe,
                aktVerein.logoMuster, aktVerein.logoMusterFarbe,
                aktVerein.logoSymbol, aktVerein.logoSymbolFarbe, oben);

        return bitmap;
    }

	/**
	 * Asks the current screen whether leaving is allowed; with no screen yet, the quit question is
	 * shown. The question is posted as action 41, MESSAGE_BACKALERT.
	 */
	public void makeBackAlert() {
		boolean yes = false;
		if (curScreen != null) {
			yes = curScreen.checkIsEnde();
		} else {
			yes = true;
		}

		if (yes) {
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("alert", 41);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Posts a two-button alert, with OK and abbrechen texts from the language dictionary, as
	 * action 1. The dialog is built later on the handler thread, so callers on any thread can use
	 * it.
	 */
	public void makeAlertOKAbb(String title, String message, int tag, int zusatztag) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 1);
		// An empty message or title is left out of the bundle, so the handler reads null for it.
		if (message.length() > 0) {
			bundle.putString("message", message);
		}
		if (title.length() > 0) {
			bundle.putString("headline", title);
		}
		bundle.putInt("tag", tag);
		bundle.putInt("tag2", zusatztag);
		bundle.putString("pos", languageDict.getText("mfc.ok"));
		bundle.putString("neg", languageDict.getText("mfc.abbrechen"));
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * One-button variant. With tag 19101910, which willEnterForeground uses for its connecting
	 * notice, no positive text is put, so the handler passes null for that button.
	 */
	public void makeAlertOK(String title, String message, int tag) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 1);
		if (message.length() > 0) {
			bundle.putString("message", message);
		}
		if (title.length() > 0) {
			bundle.putString("headline", title);
		}
		bundle.putInt("tag", tag);
		if (tag != 19101910) {
			bundle.putString("pos", mainActivity.getResources().getString(R.string.OK));
		}
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Like the three-argument form, but zusatztag travels as tag2 and an OK button is set whatever
	 * the tag.
	 */
	public void makeAlertOK(String title, String message, int tag, int zusatztag) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 1);
		if (message.length() > 0) {
			bundle.putString("message", message);
		}
		if (title.length() > 0) {
			bundle.putString("headline", title);
		}
		bundle.putInt("tag", tag);
		bundle.putInt("tag2", zusatztag);
		bundle.putString("pos", mainActivity.getResources().getString(R.string.OK));
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Posts action 45 so that Net.timeOut runs on the handler thread.
	 */
	public void makeTimeout() {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 45);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Returns false only when the reply parses as JSON and has no Error object; an Error object
	 * returns true. With doUI set, the error is shown or handled, and doerror picks a tag-19 alert
	 * that resumes GameThread at afteralert_state.
	 */
	public boolean errorDetected(String result, boolean doUI, boolean doerror) {
		try {
			JSONObject jsonroot = new JSONObject(result);
            screenloading = false;

			// No Error object: the reply counts as good.
			if (! jsonroot.has("Error")) {
				return false;
			} else {
				JSONObject jerror = jsonroot.getJSONObject("Error");
				String errorcode = jerror.getString("Errorcode");
                int k = 0;
                if (jerror.has("iskey")) {
                    // iskey 1 means Errorcode is a dictionary key. Otherwise the code is shown as
                    // it stands, and a key with no text also falls back to the code.
                    k = jerror.getInt("iskey");
                }
				boolean isgame = true;
				int isinternet = 0;
                int reason = 0;
                // A missing isInternet marks the error as not coming from a game request. When it
                // is present, its value decides between showing an alert and the in-game server
                // check below.
                if (! jsonroot.has("isInternet")) {
                    isgame = false;
                } else {
                    isinternet = jsonroot.getInt("isInternet");
                }
				String msg;
                if (k == 1) {
                    msg = languageDict.getText(errorcode);
                } else {
                    msg = errorcode;
                }
				if (msg == null) {
					msg = errorcode;
				}
				if (doUI) {
					// process the error
                    if (jerror.has("reason")) {
                        reason = jerror.getInt("reason");
                    }
					// Worked cases: reason 1 shows the buy-credits question, tag ALERT_BUYPREMIUM.
					// SESSION_ERROR with no isInternet shows ALERT_SESSIONERROR, whose OK asks for
					// a new session. An error with isInternet 1 shows nothing and cancels the
					// screen request instead.
					if (reason == 1) {
						this.makeAlertOKAbb("", languageDict.getText("mfc.buycredits"), 10016, 0);
					} else if ((! isgame) || (isinternet != 1)) {
						// fromlogin 1 together with an unknown user or a wrong password adds the
						// question whether to log in, tag ALERT_LOGIN.
						if ((gamevars.fromlogin == 1) && (errorcode.equals("USERNAME_UNBEKANNT")
										|| (errorcode.equals("PASSWORT_FALSCH")))) {
							String ls = String.format("%s\n%s", msg, languageDict.getText("mfc.login.frage"));
							this.makeAlertOKAbb("", ls, 10022, 0);
						} else if (errorcode.equals("SESSION_ERROR")) {
							this.makeAlertOK("", msg, 10017);
                        } else if (doerror) {
                            // Tag 19 makes OK resume GameThread at afteralert_state. The caller
                            // may still set that value after this returns true, because the alert
                            // is only built later on the handler thread.
                            this.makeAlertOK("", msg, 19);
                        } else {
                            this.makeAlertOK("", msg, 0);
                        }
					} else {
						// A game request that failed for connection reasons is cancelled; on the
						// live version the in-game server check, code 141, decides how to go on.
						Net.screenAsync.cancelConnection();
						Net.screenAsync.ohnecancel = false;
                        if (Globals.LIVE_VERSION == 1) {
                            checkServeringame();
                        }
					}
				}
			}
		} catch (Exception e) {	
            Tools.logEx(e);
		}
		// Reached after an Error object and also after a parse failure, so text that is not JSON
		// counts as an error.
		return true;
	}

	/**
	 * Reply to the in-game server check (code 141). Any error shows the no-internet alert with tag
	 * 0, which changes no state.
	 */
	public void receivecheckserveringame(String result) {
		if (errorDetected(result, false, false)) {
			makeAlertOK("", mainActivity.getResources().getString(R.string.NO_INTERNET), 0);
		} else {
			try {
				JSONObject jsonroot = new JSONObject(result);
				String status = jsonroot.getString("result");
				if (status.equals("OK")) {
                    // On OK, GameThread resumes at afteralert_state. The exception is 21, which
                    // would start the in-game check again, so 99 is used instead.
                    if (afteralert_state != 21) {
                        mainloop.mainState = afteralert_state;
                    } else {
                        mainloop.mainState = 99;
                    }
				} else {
					String msg = jsonroot.getString("headline");
					// A result other than OK is shown with the server's headline; tag 10020 makes
					// OK set state 21 and check again.
					makeAlertOK(msg, status, 10020);
				}
			} catch (Exception x) {
                Tools.logEx(x);
            }

		}
	}

	/**
	 * Posts the status poll as action 25 with param 31; code 10 comes back to
	 * checkMaintanceReturn. maintanceTimer calls it from its own thread.
	 */
	public void checkMaintance() {
		netcheckstatustimer();
	}

	/**
	 * Resume step for code 13. It applies the status, then for live status 2, 3 or 4 with a live
	 * address of two or more characters asks for live values with code 14. Otherwise it finishes
	 * the resume at once through checkLiveHgd(null).
	 */
	public void checkMaintanceHgd(String result) {
		checkMaintanceReturn(result);
		if ((user.liveStatus == 2) || (user.liveStatus == 3) 
				|| (user.liveStatus == 4)) {
			if (user.liveHttp.length() < 2) {	
				checkLiveHgd(null);
			} else {
                if (user.liveType == 2) {
                    Net.getLivePokalValues(user.checkObReset(), 14);
                } else {
                    Net.getLiveValues(user.checkObReset(), 14);
                }
				user.live.resetValues = false;
			}
		} else {
			checkLiveHgd(null);
		}
	}
	
	/**
	 * Posts param 33; code 9 comes back to checkNewsReturn. newsTimer calls it from its own
	 * thread.
	 */
	public void checkNews() {
		netchecknewstimer();
	}

	/**
	 * Creates the status poll timer once. Each tick calls checkMaintance unless the world or
	 * GameThread is missing or GameThread is paused.
	 */
	public void startMaintanceTimer() {
        if (maintanceTimer == null) {
			TimerTask task = new TimerTask() {        
				@Override
				public void run() {	
		        	World w = World.getInstance();
		        	if (w != null) {
						if (w.mainloop != null) {
							if (! w.mainloop.isPaused()) {
								checkMaintance();
							}
						}
		        	}
				}
			};
			maintanceTimer = new Timer();
            // The first run comes one full period after the start. mtimer must be above 0, because
            // a zero period makes scheduleAtFixedRate throw.
            maintanceTimer.scheduleAtFixedRate(task, mtimer * 1000, mtimer * 1000);
		}
	}

    private void stopMaintanceTimer() {
        if (maintanceTimer!=null) {
            maintanceTimer.cancel();
            maintanceTimer=null;

        }
    }
    /**
     * Seconds between live polls: 60 * spieldauer / 90, at least 2. A spieldauer of 90 gives 60
     * seconds and 45 gives 30; 2 gives 1.33, which is raised to 2.
     */
    public double calcLiveInterval() {
        double liveInterval = 60.0 * spieldauer / 90.0;
        if (liveInterval < 2)
            liveInterval = 2;
        return liveInterval;
    }

    /**
     * Live poll, run by liveTimer on its own thread. While a live game has started it asks for
     * league or cup values with code 20 and waits liveInterval seconds; otherwise it looks again
     * after one second. Each run schedules the next one-shot task.
     */
    public void checkLive() {
        double resetTime=1;
        if (user.liveStarted()) {
            if (user.liveType==2)
                netgetlivepokalvalues();
            else
                netgetlivevalues();
            user.live.resetValues = false;
            resetTime=liveInterval;
        }
        final TimerTask tmptimertask = new TimerTask() {
            @Override
            public void run() {
                checkLive();
            }
        };
        resetTime = resetTime * 1000;
        // Each run re-arms the same liveTimer. After stopLiveTimer it is null, and nothing is
        // scheduled again.
        synchronized (this) {
            if (liveTimer != null)
                liveTimer.schedule(tmptimertask, (long)resetTime);
        }
    }

    /**
     * Creates liveTimer once and schedules the first checkLive: after one second when no live game
     * has started, otherwise after liveInterval. Being synchronized with the rescheduling in
     * checkLive and with stopLiveTimer, it never schedules on a cancelled timer.
     */
    public synchronized void startLiveTimer() {
        if (liveTimer==null) {
            final TimerTask tmptimertask = new TimerTask() {
                @Override
                public void run() {
                    checkLive();
                }
            };
            liveInterval = calcLiveInterval();
            double resetTime;
            if (!user.liveStarted()) {
                resetTime = 1;
            } else {
                resetTime = liveInterval;
            }
            resetTime = resetTime * 1000;
            liveTimer = new Timer();
            liveTimer.schedule(tmptimertask, (long)resetTime);

        }
    }

    /**
     * Creates the news poll timer once.
     */
    public void startNewsTimer() {
        if (newsTimer==null) {
            final TimerTask tmptimertask = new TimerTask() {
                @Override
                public void run() {
                    checkNews();
                }
            };
            newsTimer = new Timer();
            // The first run comes at once, then one every ntimer seconds; ntimer must be above 0.
            newsTimer.scheduleAtFixedRate(tmptimertask, 0, ntimer *1000);

        }
    }

    public void stopNewsTimer() {
        if (newsTimer!=null) {
            newsTimer.cancel();
            newsTimer=null;
        }
    }

    /**
     * Nulls the field under the same lock as checkLive, so no run can schedule again afterwards.
     */
    public synchronized void stopLiveTimer() {
        if (liveTimer!=null) {
            liveTimer.cancel();
            liveTimer=null;
        }
    }

    /**
     * Stops the one-second clock and all three poll timers. Each field is nulled so the start
     * methods can create new ones.
     */
    public void stopTimer() {
        if (timeTimer!=null) {
            timeTimertask.cancel();
            timeTimertask = null;
            timeTimer.cancel();
            timeTimer=null;
        }
        stopMaintanceTimer();
        stopNewsTimer();
        stopLiveTimer();
    }

    /**
     * Stores the menu number and derives the area (gamevars.aktBereich) and the sub area
     * (aktSubBereich). Most menus keep their own number as sub area; the exceptions are 29, 30 and
     * 31 (sub areas 2, 3 and 0) and 48 (area 4, sub area 37). Numbers without a case change only
     * aktMenu.
     */
    public void setAktMenu(int amenu) {
        gamevars.aktMenu=amenu;
        switch (amenu) {
            case 1:
                gamevars.aktBereich = 0;
                aktSubBereich = 1;
                break;
            case 2:
                gamevars.aktBereich = 0;
                aktSubBereich = 2;
                break;
            case 3:
                gamevars.aktBereich = 0;
                aktSubBereich = 3;
                break;
            case 4:
                gamevars.aktBereich = 0;
                aktSubBereich = 4;
                break;
            case 5:
                gamevars.aktBereich = 0;
                aktSubBereich = 5;
                break;
            case 6:
                gamevars.aktBereich = 0;
                aktSubBereich = 6;
                break;
            case 7:
                gamevars.aktBereich = 0;
                aktSubBereich = 7;
                break;
            case 8:
                gamevars.aktBereich = 0;
                aktSubBereich = 8;
                break;
            case 14:
                gamevars.aktBereich = 0;
                aktSubBereich = 14;
                break;
            case 15:
                gamevars.aktBereich = 0;
                aktSubBereich = 15;
                break;
            case 16:
                gamevars.aktBereich = 0;
                aktSubBereich = 16;
                break;
            case 17:
                gamevars.aktBereich = 0;
                aktSubBereich = 17;
                break;
            case 18:
                gamevars.aktBereich = 0;
                aktSubBereich = 18;
                break;
            case 19:
                gamevars.aktBereich = 0;
                aktSubBereich = 19;
                break;
            case 20:
                gamevars.aktBereich = 0;
                aktSubBereich = 20;
                break;
            case 21:
                gamevars.aktBereich = 5;
                aktSubBereich = 21;
                break;
            case 22:
                gamevars.aktBereich = 5;
                aktSubBereich = 22;
                break;
            case 24:
                gamevars.aktBereich = 5;
                aktSubBereich = 24;
                break;
            case 25:
                gamevars.aktBereich = 5;
                aktSubBereich = 25;
                break;
            case 26:
                gamevars.aktBereich = 5;
                aktSubBereich = 26;
                break;
            case 27:
                gamevars.aktBereich = 0;
                aktSubBereich = 27;
                break;
            case 28:
                gamevars.aktBereich = 1;
                aktSubBereich = 28;
                break;
            case 29:
                gamevars.aktBereich = 1;
                aktSubBereich = 2;
                break;
            case 30:
                gamevars.aktBereich = 1;
                aktSubBereich = 3;
                break;
            case 31:
                gamevars.aktBereich = 1;
                aktSubBereich = 0;
                break;
            case 32:
                gamevars.aktBereich = 1;
                aktSubBereich = 32;
                break;
            case 33:
                gamevars.aktBereich = 1;
                aktSubBereich = 33;
                break;
            case 34:
                gamevars.aktBereich = 1;
                aktSubBereich = 34;
                break;
            case 35:
                gamevars.aktBereich = 2;
                aktSubBereich = 35;
                break;
            case 36:
                gamevars.aktBereich = 2;
                aktSubBereich = 36;
                break;
            case 38:
                gamevars.aktBereich = 3;
                aktSubBereich = 38;
                break;
            case 39:
                gamevars.aktBereich = 3;
                aktSubBereich = 39;
                break;
            case 40:
                gamevars.aktBereich = 3;
                aktSubBereich = 40;
                break;
            case 41:
                gamevars.aktBereich = 3;
                aktSubBereich = 41;
                break;
            case 42:
                gamevars.aktBereich = 3;
                aktSubBereich = 42;
                break;
            case 43:
                gamevars.aktBereich = 3;
                aktSubBereich = 43;
                break;
            case 44:
                gamevars.aktBereich = 3;
                aktSubBereich = 44;
                break;
            case 45:
                gamevars.aktBereich = 3;
                aktSubBereich = 45;
                break;
            case 46:
                gamevars.aktBereich = 0;
                aktSubBereich = 46;
                break;
            case 47:
                gamevars.aktBereich = 3;
                aktSubBereich = 47;
                break;
            case 48:
                gamevars.aktBereich = 4;
                aktSubBereich = 37;
                break;
            case 49:
                gamevars.aktBereich = 1;
                aktSubBereich = 49;
                break;
            case 50:
                gamevars.aktBereich = 0;
                aktSubBereich = 50;
                break;
            case 51:
                gamevars.aktBereich = 0;
                aktSubBereich = 51;
                break;
            case 52:
                gamevars.aktBereich = 0;
                aktSubBereich = 52;
                break;
        }
    }

    /**
     * Called from GameThread state 18. Posts action 43 so that both afterOnCreate methods run on
     * the handler thread.
     */
    public void endOnCreate() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 43);
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Posts MESSAGE_NET with param 34, which runs makefirstScreen on the handler thread.
     */
    public void loadscreen1() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",34);
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Posts action 40 with the push id, which the handler registers with code 116.
     */
    public void sendPushid(String pid) {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 40);
        b.putString("pid",pid);
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Opens the first game screen at the end of start-up and leaves GameThread at 99, or at 15 for
     * a new user.
     */
    public void makefirstScreen() {
        afteralert_state =99;
        // Returning player in area 5: the screen is loaded through the existing mainMenu, which
        // must already be set.
        if (spieleinstiegEnde && startBereich==5) {
            if (saisonwechsel == 1) {
                setAktMenu(34);
            } else {
                setAktMenu(49);
            }
            setFooter(0);
            mainMenu.loadScreen();
            // newuser 1 goes through state 15, which GameThread turns into 99 on its next pass.
            if (gamevars.newuser==1) {
                mainloop.mainState=15;
            } else {
                mainloop.mainState=99;
            }
            activateButtons();
            gamevars.newuser=0;
        } else {
            // First screen after start-up: 21 for a new player (startBereich 0), otherwise the
            // match-day menu 49, or 34 after a season change.
            setWappen();
            if (startBereich == 0) {
                setAktMenu(21);
            } else {
                activateButtons();
                if (saisonwechsel == 1) {
                    setAktMenu(34);
                } else {
                    setAktMenu(49);
                }
                saisonwechsel=0;
            }
            // From here on, the handler and the reply parsers reach screens through mainMenu.
            mainMenu = mainActivity;
            mainloop.mainState = 99;
            mainMenu.loadAll();
            showPromo();
        }

    }

    /**
     * Posts param 33: Net.checkNewsTimer with code 9, which receiveData routes to checkNewsReturn.
     */
    public void netchecknewstimer() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param", 33);
        m.setData(b);
        handler.sendMessage(m);
    }
    /**
     * Posts param 31: Net.checkStatusTimer with code 10, which ends in checkMaintanceReturn.
     */
    public void netcheckstatustimer() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",31);
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Posts param 30: Net.checkNews with code 8, which ends in checkNewsStartupReturn and state 6.
     */
    public void netchecknews() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",30);
        m.setData(b);
        handler.sendMessage(m);
    }


    /**
     * Posts param 29: league live values with code 20, which goes to checkLiveReturn.
     */
    public void netgetlivevalues() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",29);
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Posts param 46: cup live values with code 20, the same reply path as the league values.
     */
    public void netgetlivepokalvalues() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",46);
        m.setData(b);
        handler.sendMessage(m);
    }


    /**
     * Posts param 32: league live values with code 7, which goes to checkLiveStartupReturn.
     */
    public void netgetlivestartup() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",32);
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Posts param 47: cup live values with code 7, also ending in checkLiveStartupReturn.
     */
    public void netgetlivepokalstartup() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param", 47);
        m.setData(b);
        handler.sendMessage(m);
    }


    /**
     * Posts param 28: Net.checkStatus with code 6, which ends in checkMaintanceStartupReturn and
     * state 13.
     */
    public void netcheckstatus() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",28);
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Posts param 27: device login with password, code 4, which goes to loginReturn.
     */
    public void netlogin() {
            Message m = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("alert", 25);
            b.putInt("param",27);
            m.setData(b);
            handler.sendMessage(m);
    }

    /**
     * Posts param 39: the same device login without password, also code 4.
     */
    public void netloginohnePW() {
            Message m = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("alert", 25);
            b.putInt("param",39);
            m.setData(b);
            handler.sendMessage(m);
    }

    /**
     * Posts param 35, which tells a current screen that is not loading to run its end check.
     */
    public void checkEnde() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",35);
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Posts param 26, which runs Net.loadStuffForUser on the handler thread.
     */
    public void netloadstuff() {
            Message m = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("alert", 25);
            b.putInt("param",26);
            m.setData(b);
            handler.sendMessage(m);
    }

    /**
     * Posts param 24; the handler picks code 2 or 3 from ishgd.
     */
    public void netcheckid() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",24);
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Posts param 44: device login with code 11, which goes to loginHgd.
     */
    public void netloginWithDeviceID() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",44);
        m.setData(b);
        handler.sendMessage(m);
    }


    /**
     * Posts param 23, which asks Net for the texts of the current language.
     */
    public void netloadtext() {
            Message m = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("alert", 25);
            b.putInt("param",23);
            m.setData(b);
            handler.sendMessage(m);
    }


    /**
     * Shows the header (action 3) and posts the crest refresh (action 16).
     */
    public void activateButtons() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 3);
        m.setData(b);
        handler.sendMessage(m);
        setWappen();
    }

    /**
     * Posts action 18, which hands the ticker tick to the current screen's spezial.
     */
    public void tickerWork() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 18);
        m.setData(b);
        handler.sendMessage(m);
    }
    /**
     * Posts action 54, which hands the log event to the current screen's spezial.
     */
    public void logWork() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 54);
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Reloads the texts that LanguageDict keeps in the app preferences.
     */
    public  void checkTexte() {
        LanguageDict.initTexte(mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), 0));
    }

    /**
     * Resume step after receiveStuff (code 12). It parses the news, then asks for the status with
     * code 13, which leads to checkMaintanceHgd.
     */
    public void checkNewsHgd(String sdata) {
        checkNewsReturn(sdata);
        Net.checkStatus(13);
    }

    /**
     * Applies a news count reply. New messages and new friendly requests go to the header, and a
     * shutdown flag shows its alert once. new, newFS and shutdown are all required; a missing one
     * stops the rest and is only logged.
     */
    public void checkNewsReturn(String sdata) {
        if (!errorDetected(sdata,false,false)) {
            try {
                JSONObject json = new JSONObject(sdata);
                startupNews = json.getInt("new");
                if (mainMenu !=null)
                    mainMenu.changeNews(startupNews);
                startupFS = json.getInt("newFS");
                if (mainMenu !=null)
                    mainMenu.changeFS(startupFS);
                if ((json.getInt("shutdown") == 1) && (mainMenu != null)) {
                    if (showShutdown == 1) {
                        showShutdown = 0;
                        makeAlertOK("", languageDict.getText("mfc.shutdown"), 0);
                    }
                }
            } catch(Exception e){
                Tools.logEx(e);
            }
        }
    }

    /**
     * Start-up variant: after the news, GameThread moves to state 6, state_loadscreen, which posts
     * makefirstScreen.
     */
    public void checkNewsStartupReturn(String sdata) {
        checkNewsReturn(sdata);
        mainloop.mainState =6;
    }

    public void checkNewsStartup() {
        Tools.logger("Check news") ;
        netchecknews();
    }

    /**
     * No range check: an index outside hautarr throws.
     */
    int getHautfarbenWert(int farbe) {
        return hautarr[farbe];
    }


    /**
     * Hair colour for a portrait from Globals.hairarr. An entry equal to Globals.Glatze is
     * replaced by the skin colour of the same portrait, which Tools.getHautfarbe looks up with
     * portrait - 1.
     */
    int getHairColor(int portrait) {
        int c=Globals.hairarr[portrait];
        if  (c==Globals.Glatze) {
            c=getHautfarbenWert(Tools.getHautfarbe(portrait-1));
        }
        return c;
    }

    /**
     * Prepares and starts a scene video for a live event. It decides which club attacks and fills
     * a 256-entry colour table with kit colours and each player's hair and skin from their
     * portrait. It then queues part 0 and the scene part, and shows the panel with a teaser that
     * fades before playback continues. With istartup, the teams come from the start lineups sa0
     * and sa1.
     */
    public void startVideo(LiveEreignis ereignis, SocVideoView videoView, View videosofter, boolean istartup, View teaser, View videopanel) {
        if (videopanel.getVisibility()==View.VISIBLE) {
            return;
        }
        // Bit 1024 of user.einstellungen must be set; nothing plays while the panel is already
        // visible or a tutorial runs.
        if (!Tools.isDirty(user.einstellungen, 1024)) {
            return;
        }
        if (tutorial.aktiv) {
            return;
        }
        CVerein heim;
        CVerein gast;
        if (videoView!=null) {
            videoView.Reset();
            // heim holds the attacking side and gast the defending one. angreifer 0 with a home
            // game gives heim the user's club, angreifer 0 away gives it the opponent, and any
            // other angreifer reverses both.
            if (istartup) {
                heim = new CVerein();
                if (ereignis.angreifer==0) {
                    heim.initWithStartaufstellung(user.sa0);
                } else {
                    heim.initWithStartaufstellung(user.sa1);
                }
                gast = new CVerein();
                if (ereignis.angreifer==0) {
                    gast.initWithStartaufstellung(user.sa1);
                } else {
                    gast.initWithStartaufstellung(user.sa0);
                }
            } else {
                if (ereignis.angreifer==0) {
                    if (user.spieltag.heimspiel==1) {
                        heim=user.verein;
                        gast=user.gegner;
                    } else {
                        heim=user.gegner;
                        gast=user.verein;
                    }
                } else {
                    if (user.spieltag.heimspiel==1) {
                        heim=user.gegner;
                        gast=user.verein;
                    } else {
                        heim=user.verein;
                        gast=user.gegner;
                    }
                }
            }

            // All 256 slots start at 0; only the kit, hair and skin slots set below are filled.
            int[] farben=new int[256];
            videoView.removeSocVideos();
            if (Tools.isDirty(user.einstellungen, 4096)) {
                // The outer format builds the path, and the inner one fills the %s of the scene
                // name. With files dir /f and pattern elfmeter%s2, the path is
                // /f/elfmeter_ausgang2.wav. Audio is added only when bit 4096 is set.
                videoView.SetAudio(String.format(String.format("%s/%s.wav", mainActivity.getFilesDir(), videos.get(ereignis.videonr)), "_ausgang"));
            }

            int i;
            for (i=0; i < farben.length; i++)
                farben[i]=0;


            farben[1]=gast.getFarbwert(1,heim);
            farben[2]=gast.getFarbwert(2,heim);
            farben[3]=gast.getFarbwert(3,heim);
            farben[9]=heim.getFarbwert(9,gast);
            farben[10]=heim.getFarbwert(10,gast);
            farben[11]=heim.getFarbwert(11,gast);
            if (ereignis.angreifer==0) {
                farben[4]=gast.getFarbwert(12,heim);
                farben[6]=gast.getFarbwert(14,heim);
                farben[5]=gast.getFarbwert(13,heim);
            } else {
                farben[4]=heim.getFarbwert(4,gast);
                farben[6]=heim.getFarbwert(6,gast);
                farben[5]=heim.getFarbwert(5,gast);
            }

            CSpieler spieler;
            int pid;
            // Both branches read the first defender from ereignis.v; that portrait supplies hair
            // and skin slots 16 and 17.
            if (ereignis.angreifer==0) {
                pid= ereignis.v.get(0);
                if (!istartup) {
                    spieler = gast.getSpielerByID(pid);
                    if (spieler != null) {
                        pid = spieler.portrait;
                    } else {
                        pid = 1;
                    }
                } else {
                    pid=gast.getStartSpielerPortraitByID(pid);
                }
            } else {
                pid= ereignis.v.get(0);
                if (!istartup) {
                    spieler = gast.getSpielerByID(pid);
                    if (spieler != null) {
                        pid = spieler.portrait;
                    } else {
                        pid = 1;
                    }
                } else {
                    pid=gast.getStartSpielerPortraitByID(pid);
                }
            }

            int hautf=getHautfarbenWert(Tools.getHautfarbe(pid - 1));

            farben[16]=getHairColor(pid);
            farben[17]=hautf;

            // attacking team: missing players get a random portrait
            for (i=0; i < 0xA; i++) {
                int hautf0;

                // ereignis.a supplies up to ten ids; with istartup, they are looked up in the
                // start lineup instead of the squad.
                if (i < ereignis.a.size()) {
                    pid= ereignis.a.get(i);
                    if (!istartup) {
                        spieler = heim.getSpielerByID(pid);
                        if (spieler != null) {
                            pid = spieler.portrait;
                        } else {
                            pid = 1;
                        }
                    } else {
                        pid=heim.getStartSpielerPortraitByID(pid);
                    }
                } else {
                    pid= Tools.random2(1, 230);
                }
                hautf0=getHautfarbenWert(Tools.getHautfarbe(pid - 1));
                farben[SocVideoView.SCID_TEAMPLAYERHAIR(1, i + 1)] = getHairColor(pid);
                farben[SocVideoView.SCID_TEAMPLAYERSKIN(1, i + 1)] = hautf0;
            }

            // defending team: missing players get a random portrait
            for (i=0; i < 0xA; i++) {
                int hautf0;

                if (i < ereignis.v.size()) {
                    pid= ereignis.v.get(i);
                    if (!istartup) {
                        spieler = gast.getSpielerByID(pid);
                        if (spieler != null) {
                            pid = spieler.portrait;
                        } else {
                            pid = 1;
                        }
                    } else {
                        pid=gast.getStartSpielerPortraitByID(pid);
                    }
                } else {
                    pid= Tools.random2(1, 230);
                }
                hautf0=getHautfarbenWert(Tools.getHautfarbe(pid - 1));
                farben[SocVideoView.SCID_TEAMPLAYERHAIR(0, i + 1)] = getHairColor(pid);
                farben[SocVideoView.SCID_TEAMPLAYERSKIN(0, i + 1)] = hautf0;
            }

            // Part 0 is queued before the scene part. The flag passed with both is true when the
            // event belongs to the other club.
            videoView.AppendVideo(String.format("%s/%s", mainActivity.getFilesDir(), videos0.get(ereignis.videonr)), farben, (ereignis.werid != user.vereinid));
            videoView.AppendVideo(String.format(String.format("%s/%s.soc", mainActivity.getFilesDir(), videos.get(ereignis.videonr)),".768x480.part"), farben, (ereignis.werid != user.vereinid));

            actvideo = videoView;
            actteaser = teaser;
            videopanel.setVisibility(View.VISIBLE);
            videopanel.bringToFront();
            videopanel.requestLayout();
            videosofter.setAlpha((float) 1.0);
            // Play then Pause loads the first frame and holds it while the teaser fades;
            // videofadeout's end listener calls Continue.
            videoView.Play();
            videoView.Pause();
            videosofter.setVisibility(View.VISIBLE);
            teaser.setVisibility(View.VISIBLE);
            teaser.setAlpha((float)1);
            teaser.startAnimation(videofadeout);
        }
    }

    /**
     * Reports whether both files of a scene are on disk. For videonr 0 it looks for
     * eckball_li.768x480.part0.soc, and for eckball_li%s1.soc with %s filled by .768x480.part,
     * that is eckball_li.768x480.part1.soc.
     */
    public boolean checkVideo(LiveEreignis ereignis) {
        String filename;
        filename=String.format("%s", videos0.get(ereignis.videonr));
        File f = new File(mainActivity.getFilesDir(), filename);
        if (!f.exists())
            return false;
        filename=String.format("%s.soc", videos.get(ereignis.videonr));
        String filename2=String.format(filename, ".768x480.part");
        f = new File(mainActivity.getFilesDir(), filename2);
        if (!f.exists())
            return false;
        return true;
    }

    /**
     * Last step of the resume chain, reached with code 14 or with null. After parsing any live
     * reply, it resets the resume flags and restarts the three poll timers for players past the
     * entry screens. It then reloads the match-day or season-change screen.
     */
    public void checkLiveHgd(String text) {
        if (text != null) {
            checkLiveReturn(text);
        }
        if (spieleinstiegEnde) {
            showShutdown = 1;
            ishgd = 0;
            afteralert_state = 99;
            startMaintanceTimer();
            startNewsTimer();
            startLiveTimer();
        }
        if (mainMenu != null) {
            if (saisonwechsel == 1) {
                setAktMenu(34);
                saisonwechsel = 0;
            } else {
                setAktMenu(49);
            }

            if (mainMenu.currentScreen != null && !screenloading) {
                // fromHGD tells the current screen that it is being reloaded after a resume.
                mainMenu.currentScreen.fromHGD = true;
            }
            mainMenu.loadScreen();
        }
        fromBackground = false;
    }

    /**
     * Applies a live values reply: lineups and tactics of both sides, opponent and own data, the
     * match header with score, minute, remaining changes and crests, and results. Nothing happens
     * during a tutorial. After parsing, a screen that is not loading gets MESSAGE_UPDATELIVE
     * through the handler.
     */
    public void checkLiveReturn(String text) {
        boolean dirtyUpdate = false;
        if (tutorial.aktiv) {
            return;
        }
        if (!this.errorDetected(text, false, false)) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                Tools.logger("check live return");

                // Both dirty flags are reset before parsing, so after the lineup calls they show
                // whether this reply changed either lineup.
                user.spieltag.e.dirty = false;
                if (jsonObject.has("aufstellung0")) {
                    JSONObject JSON = jsonObject.getJSONObject("aufstellung0");
                    user.spieltag.eigeneAufstellung(JSON);
                }
                user.spieltag.f.dirty = false;
                if (jsonObject.has("aufstellung1")) {
                    JSONObject JSON = jsonObject.getJSONObject("aufstellung1");
                    user.spieltag.fremdeAufstellung(JSON);
                }
                if (jsonObject.has("taktik0")) {
                    JSONObject JSON = jsonObject.getJSONObject("taktik0");
                    user.spieltag.eigeneTaktik(JSON);
                }
                if (jsonObject.has("taktik1")) {
                    JSONObject JSON = jsonObject.getJSONObject("taktik1");
                    user.spieltag.fremdeTaktik(JSON);
                }

                if (jsonObject.has("gegner")) {
                    user.updateGegner(jsonObject);
                }
                if (jsonObject.has("self")) {
                    user.updateSelf(jsonObject);
                }
                if (jsonObject.has("header")) {
                    JSONObject JSON = jsonObject.getJSONObject("header");
                    Spieltag aktSpieltag = user.spieltag;
                    aktSpieltag.heimspiel = JSON.getInt("3");
                    // heimspiel 0 means the opponent plays at home, so its name, strength and id
                    // come from the keys for side 1, and the user's strength comes from 2s.
                    if (aktSpieltag.heimspiel == 0) {
                        user.gegner.name = JSON.getString("1");
                        user.gegner.staerke = JSON.getInt("1s");
                        user.gegner.vereinid = JSON.getInt("1id");
                        user.verein.staerke = JSON.getInt("2s");
                    } else {
                        user.gegner.name = JSON.getString("2");
                        user.gegner.staerke = JSON.getInt("2s");
                        user.gegner.vereinid = JSON.getInt("2id");
                        user.verein.staerke = JSON.getInt("1s");
                    }
                    // On menu 29 during a normal session only the goal minute is zeroed; the
                    // stored score and minute are kept.
                    if (gamevars.aktMenu == 29 && !fromBackground) {
                        user.live.lasttorminute = 0;
                    } else {
                        user.live.minute = JSON.getInt("6");
                        int t0 = JSON.getInt("4");
                        int t1 = JSON.getInt("5");
                        // A changed score sets lasttorminute to the reply's minute. For example,
                        // 1:0 stored and 2:0 received in minute 67 give 67, while an unchanged
                        // score gives 0.
                        if ((t0 == user.live.tore0 && t1 == user.live.tore1)
                                || user.live.lasttorminute <= -1) {
                            user.live.lasttorminute = 0;
                        } else {
                            user.live.lasttorminute = user.live.minute;
                        }
                        user.live.tore0 = t0;
                        user.live.tore1 = t1;

                    }
                    // Remaining counts: used substitutions from keys 8 and 9 are subtracted from
                    // 3, and used instructions from 10 and 11 from 9, so 1 used substitution
                    // leaves 2.
                    user.live.wechsel0 = 3 - JSON.getInt("8");
                    user.live.wechsel1 = 3 - JSON.getInt("9");
                    user.live.anweisung0 = 9 - JSON.getInt("10");
                    user.live.anweisung1 = 9 - JSON.getInt("11");
                    user.live.spielid = JSON.getInt("sid");
                    user.live.spielbeendet = JSON.getInt("spielbeendet");
                    setLogos(JSON, aktSpieltag.heimspiel);
                    // The labels go to the entry getSpiel picks for the current match day; an
                    // unfinished cup match takes precedence over the league match.
                    if (spieltage.size() > 0) {
                        int akt = getSpiel(user.aktspieltag);
                        SpieltagData sp = spieltage.get(akt);
                        sp.labelAnzeige = JSON.getString("labelAnzeige");
                        sp.labelT0 = JSON.getString("labelT0");
                        sp.labelT1 = JSON.getString("labelT1");
                        sp.isdatum = JSON.getInt("isdatum");
                    }
                }
                if (jsonObject.has("results")) {
                    JSONObject JSON = jsonObject.getJSONObject("results");

                    user.updateLiveErgebnisse(JSON);
                }

                dirtyUpdate = user.spieltag.e.dirty
                        || user.spieltag.f.dirty;
                // The screen is told through the handler, with flag 1 when either lineup changed.
                if (!this.screenloading
                        && mainMenu != null) {

                    Message m = handler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putInt("alert", 7);
                    bundle.putInt("flag", (dirtyUpdate ? 1 : 0));
                    m.setData(bundle);
                    handler.sendMessage(m);
                }

            } catch (Exception e) {
                Tools.logEx(e);
            }
        }
    }

    /**
     * Start-up variant: after parsing, GameThread moves on to state 14, the news check.
     */
    public void checkLiveStartupReturn(String text) {
        checkLiveReturn(text);
        mainloop.mainState = 14;
    }

    /**
     * Posts param 28; code 6 comes back to checkMaintanceStartupReturn.
     */
    private void checkMaintanceStartup() {
        this.netcheckstatus();
    }

    public void login() {
        this.netlogin();
    }

    public void loginohnePW() {
        this.netloginohnePW();
    }

    /**
     * Composes a player photo: the spieler_foto background with the head image from the expansion
     * file, scaled to spieler_1's size. The head is centred across, and its top sits at 24 percent
     * of its x offset. Example: a background 200 wide and a face 120 wide give x 40 and y 9.
     * Returns null when anything fails.
     */
    public Drawable makeSpielerFoto(int playerId) {
        String imagefile = "spieler_" + playerId;
        BitmapDrawable drawable = null;

        try {
            BitmapDrawable bgBmp = (BitmapDrawable) getResources().getDrawable(
                    R.drawable.spieler_foto);
            BitmapDrawable templateImage = (BitmapDrawable) getResources()
                    .getDrawable(R.drawable.spieler_1);
            Bitmap headImage = Tools.getExpansionBitmap(imagefile);

            int bgHeight = bgBmp.getBitmap().getHeight();
            int bgWidth = bgBmp.getBitmap().getWidth();
            int faceWidth = templateImage.getBitmap().getWidth();
            int faceHeight = templateImage.getBitmap().getHeight();
            float faceX = bgWidth / 2 - faceWidth / 2;
            int faceY = (int) (Math.abs(faceX) * 0.24f);
            float left = faceX;
            float top = faceY;

            Bitmap headScaled = Bitmap.createScaledBitmap(headImage, faceWidth,
                    faceHeight, true);

            Bitmap target = Bitmap.createBitmap(bgWidth, bgHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            canvas.drawBitmap(bgBmp.getBitmap(), 0, 0, null);
            canvas.drawBitmap(headScaled, left, top, null);
            canvas.save();

            drawable = new BitmapDrawable(getResources(), target);
        } catch (Exception e) {
            Tools.logEx(e);
        }
        return drawable;
    }

    /**
     * Prepares for the app going to the background. It tells the screen, forgets the live status,
     * ends a video download and asks every home-screen widget to sync. It then stops all timers
     * and Net's timers, switches to the resume path, cancels crest tasks, pauses sound and closes
     * any alert.
     */
    public void enterBackground() {
        if (mainMenu != null && mainMenu.currentScreen != null
                && !screenloading) {
            mainMenu.currentScreen.enterBackground();
        }
        if (user != null) {
            // liveStatus -1 makes the next status reply count as a change, and until then
            // startLiveMode does nothing.
            user.liveStatus = -1;
        }
        aktFooter = -1;
        if (loadingscreen != null && loadingscreen.isDownloading) {
            loadingscreen.endVideo();
        }
        int[] ids;

        AppWidgetManager man = AppWidgetManager.getInstance(this);
        ids = man.getAppWidgetIds(new ComponentName(this,
                MfcWidgetProvider.class));

        // Each widget gets its own SYNC_CLICKED broadcast carrying its id.
        for (int i = 0; i < ids.length; i++) {

            int widgetId = ids[i];

            Intent intentSync = new Intent();
            intentSync
                    .setAction("com.lansanor.fussballmanager.MfcWidgetProvider.SYNC_CLICKED");
            intentSync.setClass(this, MfcWidgetProvider.class);
            intentSync.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            Tools.logger("Starte Widget: " + widgetId);
            sendBroadcast(intentSync);
        }

        this.stopTimer();
        Net.invalidateTimers();
        // Marks the resume path, so the next MESSAGE_CHECKID asks with code 3.
        setIshgd(1);
        cancelThreads();
        if (this.soundPlayer != null) {
            this.soundPlayer.enterBackground();
        }
        if (this.aktAlert != null) {
            this.aktAlert.close();
            this.aktAlert = null;
        }
    }

    /**
     * Starts the resume chain. Running requests are cancelled, the screen counts as loading and
     * GameThread is parked at 99. On the live version the server check with code 140 continues in
     * receiveCheckserverHGD; otherwise GameThread goes straight to state 7, the resume user check.
     */
    public void willEnterForeground() {
        spieleinstiegEnde = true;
        Net.cancelAsyncs();
        screenloading = true;
        mainloop.mainState = 99;
        this.checkTexte();
        gamevars.lle = 0;

        // 19 is state_checkServer; a tag-19 alert raised during the check resumes there.
        this.afteralert_state = 19;
        if (Globals.LIVE_VERSION == 1) {
            this.checkServerHGD();
        } else {
            this.mainloop.mainState = 7;
            this.afteralert_state = 7;
        }

        this.facebookAktiv = false;

        // The connecting notice is shown everywhere except the entry screens (area 5).
        if (gamevars.aktBereich != 5) {
            this.makeAlertOK("", mainActivity.getResources().getString(
                    R.string.CONNECT), 19101910);
        }
    }

    public void receiveTexte(String text) {
        this.receiveTexte(text, false);
    }

    /**
     * Handles the language text reply. On success the dictionary and its text version are stored
     * and start-up goes on to state 3, the user check. With orgsprache, the old language is
     * restored as userlang instead and GameThread is left alone. On error the retry state becomes
     * 0, load texts, unless orgsprache is set.
     */
    public void receiveTexte(String text, boolean orgsprache) {
        if (this.errorDetected(text, true, true)) {
            if (!orgsprache) {
                this.afteralert_state = 0;
            }
            return;
        }
        try {
            this.updateLanguageDict(text);

            SharedPreferences account = mainActivity.getSharedPreferences(this
                    .getApplicationContext().getPackageName(), 0);
            SharedPreferences.Editor prefsEditor;
            prefsEditor = account.edit();
            if (!orgsprache) {
                this.mainloop.setmainState(3);
            } else {
                prefsEditor.putString("userlang", gamevars.oldlanguage);
                user.language = gamevars.oldlanguage;
            }
            prefsEditor.putString("oldlanguage", gamevars.oldlanguage);
            prefsEditor.putInt("textversion", gamevars.textversion);
            prefsEditor.apply();

        } catch (Exception e) {
            Tools.logEx(e);
        }

    }

    /**
     * Start-up live check. For live status 2, 3 or 4 with a live address of at least two
     * characters, it asks for league or cup values with code 7; liveType 2 selects the cup
     * request. In every other case it moves straight to state 14.
     */
    public void checkLiveStartup() {
        if (user.liveStatus == 2 || user.liveStatus == 3
                || user.liveStatus == 4) {
            if (user.liveHttp.length() < 2) {
                mainloop.mainState = 14;
                user.live.resetValues = false;
                return;
            }
            if (user.liveType == 2) { // pokal
                this.netgetlivepokalstartup();
            } else {
                this.netgetlivestartup();
            }
        } else {
            mainloop.mainState = 14;
        }
    }

    /**
     * Drops the saved tutorial position. The tutorial restarts at 0 when the server flag
     * showtutorial is 1 and is otherwise switched off.
     */
    public void cleartut(){
        SharedPreferences account = mainActivity.getSharedPreferences(this
                .getApplicationContext().getPackageName(), 0);
        SharedPreferences.Editor prefsEditor;
        prefsEditor = account.edit();
        prefsEditor.remove("tut_pos");
        prefsEditor.apply();

        if (gamevars.showtutorial == 1) {
            tutorial.aktiv = true;
            tutorial.aktpos = 0;
        } else {
            tutorial.aktiv = false;
        }
    }

    /**
     * Resume counterpart of checkidOK, for code 3. It reads the same flags but no in-app items or
     * server overrides. result 1 logs in again by device id with code 11 (loginHgd), and 2 asks
     * for an update (tag 2222). Any other result treats the player as new: tutorial reset, state
     * 6, startBereich 0 and spieleinstiegEnde false.
     */
    public void checkidhgdOK(String text) {
        if (this.errorDetected(text, true, true)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            if (jsonObject.has("apple")) {
                apple = jsonObject.getInt("apple");
            }
            tapjoyActive = jsonObject.getInt("tapjoy");
            mtimer = jsonObject.getInt("mtimer");
            ntimer = jsonObject.getInt("ntimer");
            // A zero period would make the timers throw, so 0 becomes 31 seconds for status and 43
            // for news.
            if (mtimer == 0) {
                mtimer = 31;
            }
            if (ntimer == 0) {
                ntimer = 43;
            }
            if (jsonObject.has("pokalaktiv")) {
                this.gamevars.pokalaktiv = jsonObject.getInt("pokalaktiv");
            }
            if (jsonObject.has("tut")) {
                if (jsonObject.has("tutclose")) {
                    this.gamevars.closetutorial = jsonObject.getInt("tutclose");
                }
                this.gamevars.showtutorial = jsonObject.getInt("tut");

                if (this.gamevars.showtutorial == 0) {
                    this.tutorial.aktiv = false;
                    this.tutorial.aktpos = -1;
                }
            } else {
                this.gamevars.showtutorial = 0;
                this.tutorial.aktiv = false;
                this.tutorial.aktpos = -1;
            }
            if (jsonObject.has("emp")) {
                this.gamevars.empfehlungenaktiv = jsonObject.getInt("emp");
            }
            if (jsonObject.has("aa")) {
                this.gamevars.wsaktiv = jsonObject.getInt("aa");
            }
            // A version below 21 forces this flag off whatever the server sent.
            if (Globals.VERSION < 21) {
                this.gamevars.wsaktiv = 0;
            }

            this.gamevars.faqLink = jsonObject.getString("faq");
            if (jsonObject.has("agb_l")) {
                this.gamevars.agbLink = jsonObject.getString("agb_l");
            }
            addapptrActive = jsonObject.getInt("addapptr");
            sponsorpayActive = jsonObject.getInt("sponsorpay");
            saisonwechsel = jsonObject.getInt("sw");
            boosterForMoney = jsonObject.getInt("boostermoney");
            premiumvideos = jsonObject.getInt("premiumvideos");
            ratethisgame = jsonObject.getInt("rtg");
            user.advertiserid = jsonObject.getString("deviceid");
            flurryActive = jsonObject.getInt("flurry");

            laender.clear();
            JSONObject laenderJson = jsonObject.getJSONObject("laender");
            int i = 0;
            String landidstr = null;
            // Countries are land1, land2 and onward. continue in a do-while jumps to the while
            // test, which sees null, so the first gap ends the loop. A country with an adminN
            // entry must also have live, transfer, news and pokal entries.
            do {
                i++;
                String landidtext = "land" + i;
                if (laenderJson.has(landidtext)) {
                    landidstr = laenderJson.getString(landidtext);
                } else {
                    landidstr = null;
                    continue;
                }
                String ligacountid = "ligacount" + i;
                int ligacount = laenderJson.getInt(ligacountid);
                LandStruct la = new LandStruct();
                la.landid = landidstr;
                la.ligacount = ligacount;
                String adminnewtext = "admin" + i;
                if (laenderJson.has(adminnewtext)) {
                    la.admin = laenderJson.getString(adminnewtext);
                    la.live = laenderJson.getString("live" + i);
                    la.transfer = laenderJson.getString("transfer" + i);
                    la.news = laenderJson.getString("news" + i);
                    la.pokal = laenderJson.getString("pokal" + i);
                }
                laender.add(la);
            } while (landidstr != null);

            // 2 shows the update question, whose OK opens the store page and exits. Any other
            // value except 1 falls to default, the new-player path.
            switch (jsonObject.getInt("result")) {
                default:
                    this.cleartut();

                    this.afteralert_state = 8;

                    this.saveid();
                    this.mainloop.mainState = 6;

                    this.startBereich = 0;
                    this.spieleinstiegEnde = false;

                    break;
                case 1:
                    this.saveid();
                    this.afteralert_state = 8;
                    Net.loginWithDeviceID(true, 11);
                    break;
                case 2:
                    this.makeAlertOK("", languageDict.getText("mfc.update"),
                            2222);
                    this.afteralert_state = 3;

                    break;
            }

        } catch (Exception e) {
            Tools.logEx(e);
        }

    }

    /**
     * Handles the user check on a normal start (code 2). It rebuilds the in-app list, poll
     * periods, server URLs, tutorial and feature flags and the country list, then branches on
     * result. 1 is a known device, so GameThread goes to state 4 to log in; 2 asks for an update
     * with tag 33. Anything else is a new player: the tutorial restarts and GameThread goes to
     * state 6. A missing required key ends parsing and is only logged.
     */
    public void checkidOK(String text) {
        if (this.errorDetected(text, true, true)) {
            this.afteralert_state = 3;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            if (jsonObject.has("apple")) {
                apple = jsonObject.getInt("apple");
            }
            if (jsonObject.has("inapps")) {
                JSONObject inapps = jsonObject.getJSONObject("inapps");
                String itemidstr = null;
                int i = 0;

                inAppProducts.clear();
                // In-app items start at item0 and stop at the first missing key; setupInApps then
                // runs with the new list.
                do {
                    String itemid = "item" + i;
                    if (inapps.has(itemid)) {
                        itemidstr = "item" + i;

                        JSONObject item = inapps.getJSONObject(itemid);
                        InAppArtikel inappart = new InAppArtikel();
                        inappart.initWithDictionary(item);
                        inAppProducts.add(inappart);
                        i++;
                    } else {
                        itemidstr = null;
                    }
                } while (itemidstr != null);
                mainActivity.setupInApps();
            }
            tapjoyActive = jsonObject.getInt("tapjoy");
            mtimer = jsonObject.getInt("mtimer");
            ntimer = jsonObject.getInt("ntimer");
            if (mtimer == 0) {
                mtimer = 31;
            }
            if (ntimer == 0) {
                ntimer = 43;
            }
            // Server URLs from the reply override the built-in ones; the transfer and news URLs
            // are only taken when t_transfer is present.
            if (jsonObject.has("t_admin")) {
                Globals.ADMIN_SERVER_URL = jsonObject.getString("t_admin");
                if (jsonObject.has("t_transfer")) {
                    Globals.TRANSFER_SERVER_URL = jsonObject
                            .getString("t_transfer");
                    Globals.NEWS_SERVER_URL = jsonObject.getString("t_news");
                }
            }
            if (jsonObject.has("pokalaktiv")) {
                this.gamevars.pokalaktiv = jsonObject.getInt("pokalaktiv");
            }
            if (jsonObject.has("tut")) {
                if (jsonObject.has("tutclose")) {
                    this.gamevars.closetutorial = jsonObject.getInt("tutclose");
                }
                this.gamevars.showtutorial = jsonObject.getInt("tut");
                if (this.gamevars.showtutorial == 0) {
                    this.tutorial.aktiv = false;
                    this.tutorial.aktpos = -1;
                }
            } else {
                this.gamevars.showtutorial = 0;
                this.tutorial.aktiv = false;
                this.tutorial.aktpos = -1;
            }
            // videos_off_96 is required. A value of 96 deletes all local videos and switches
            // downloads off.
            int videosoff = jsonObject.getInt("videos_off_96");
            if (videosoff == 96) {
                this.deleteAllVideos();
                this.gamevars.videosActivated = false;
            }
            if (jsonObject.has("emp")) {
                this.gamevars.empfehlungenaktiv = jsonObject.getInt("emp");
            }
            if (jsonObject.has("aa")) {
                this.gamevars.wsaktiv = jsonObject.getInt("aa");
            }
            if (Globals.VERSION < 21) {
                this.gamevars.wsaktiv = 0;
            }
            this.gamevars.faqLink = jsonObject.getString("faq");
            if (jsonObject.has("agb_l")) {
                this.gamevars.agbLink = jsonObject.getString("agb_l");
            }
            addapptrActive = jsonObject.getInt("addapptr");
            sponsorpayActive = jsonObject.getInt("sponsorpay");
            boosterForMoney = jsonObject.getInt("boostermoney");
            premiumvideos = jsonObject.getInt("premiumvideos");
            flurryActive = jsonObject.getInt("flurry");
            saisonwechsel = jsonObject.getInt("sw");
            ratethisgame = jsonObject.getInt("rtg");
            user.advertiserid = jsonObject.getString("deviceid");
            laender.clear();
            JSONObject laenderJson = jsonObject.getJSONObject("laender");
            int i = 0;
            String landidstr = null;
            do {
                i++;
                String landidtext = "land" + i;
                if (laenderJson.has(landidtext)) {
                    landidstr = laenderJson.getString(landidtext);
                } else {
                    landidstr = null;
                    continue;
                }
                String ligacountid = "ligacount" + i;
                int ligacount = laenderJson.getInt(ligacountid);
                LandStruct la = new LandStruct();
                la.landid = landidstr;
                la.ligacount = ligacount;
                String adminnewtext = "admin" + i;
                if (laenderJson.has(adminnewtext)) {
                    la.admin = laenderJson.getString(adminnewtext);
                    la.live = laenderJson.getString("live" + i);
                    la.transfer = laenderJson.getString("transfer" + i);
                    la.news = laenderJson.getString("news" + i);
                    la.pokal = laenderJson.getString("pokal" + i);
                }
                laender.add(la);
            } while (landidstr != null);

            switch (jsonObject.getInt("result")) {
                default:
                    this.cleartut();
                    this.saveid();
                    this.mainloop.mainState = 6;
                    this.startBereich = 0;

                    break;
                case 1:
                    this.saveid();
                    this.mainloop.mainState = 4;
                    this.spieleinstiegEnde = true;
                    break;
                case 2:
                    this.makeAlertOK("", languageDict.getText("mfc.update"),
                            33);
                    this.afteralert_state = 3;
                    break;
            }
            // Runs after the result step, and is reached only when no key above was missing.
            mainActivity.registerPush();

        } catch (Exception e) {
            Tools.logEx(e);
        }

    }

    /**
     * Fills stadium data from a reply; user.stadion takes the stadion object first. With arena 1,
     * the five level types are rebuilt with their extensions a1, a2 and onward. Otherwise the
     * existing five are updated in place, with each extension found by ausstattungid.
     */
    public void initStadion(JSONObject jsonObject, int arena) {
        StadionTyp stadionTyp;
        String name[] = {
                languageDict.getText("stadion.bolzplatz"),
                languageDict.getText("stadion.stadion"),
                languageDict.getText("stadion.grosses.stadion"),
                languageDict.getText("stadion.arena"),
                languageDict.getText("mfc.clubinfo.fitness"),
                languageDict.getText("stadion.fussballtempel") };
        try {
            JSONObject stadion = jsonObject.getJSONObject("stadion");

            user.stadion.initWithDictionary(stadion);
            if (arena == 1) {
                stadien.clear();
                // Names 0 to 3 and 5 are used, one for each of levels 1 to 5.
                for (int i = 0; i < 5; i++) {
                    stadionTyp = new StadionTyp();
                    stadionTyp.initWithNameType(name[i < 4 ? i : 5], i);
                    String jsonName = "level" + (i + 1);
                    if (jsonObject.has(jsonName)) {
                        JSONObject level = jsonObject.getJSONObject(jsonName);
                        int index = 0;
                        String jsonAName;
                        do {
                            jsonAName = "a" + (index + 1);
                            index++;
                            if (level.has(jsonAName)) {
                                JSONObject ausstattung = level
                                        .getJSONObject(jsonAName);
                                Erweiterung erweiterung = new Erweiterung();
                                erweiterung.initWithDictionary(ausstattung);

                                stadionTyp.erweiterungen.add(erweiterung);
                            } else {
                                jsonAName = null;
                            }

                        } while (jsonAName != null);
                    }
                    stadien.add(stadionTyp);
                }

            } else {
                for (int i = 0; i < 5; i++) {
                    // This branch needs stadien to hold five entries from an earlier call with
                    // arena 1.
                    stadionTyp = stadien.get(i);
                    String jsonName = "level" + (i + 1);
                    if (jsonObject.has(jsonName)) {
                        JSONObject level = jsonObject.getJSONObject(jsonName);
                        int index = 0;
                        String jsonAName;
                        do {
                            jsonAName = "a" + (index + 1);
                            index++;
                            if (level.has(jsonAName)) {
                                JSONObject ausstattung = level
                                        .getJSONObject(jsonAName);
                                int ausstattungID = ausstattung
                                        .getInt("ausstattungid");
                                Erweiterung erweit = stadionTyp
                                        .getErweiterung(ausstattungID);
                                erweit.updateData(ausstattung);
                            } else {
                                jsonAName = null;
                            }

                        } while (jsonAName != null);
                    }
                    stadien.set(i, stadionTyp);

                }
            }
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }
	
	/**
	 * True when a VideoData saved under saveName has the same file name and size and the file
	 * exists in the files folder. A changed size on the server therefore makes the file count as
	 * not downloaded.
	 */
	public boolean checkData(VideoData filedata,String saveName) 
	{
    	  VideoData svd = new VideoData();
    	  
    	  SharedPreferences sp = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

    	  if(sp.contains(saveName))
    	  {
    		  svd.load(sp, saveName);
    		  if(svd.filename.equals(filedata.filename) && svd.size == filedata.size)
    		  {
    			  File file = new File(mainActivity.getFilesDir(), svd.filename);
    			  //Gibt es die Datei noch?
    			  if(file.exists()) return true;
    		  }
    	  }
    	  
    	  return false;
    }
	/**
	 * With special, the screen hears about the file whatever downloaded says; otherwise only files
	 * that were downloaded are reported. Nothing is reported while a screen is loading.
	 */
	public void returnFromUpdate(boolean downloaded, boolean fileexists,boolean special) 
	{
		if(special)
		{
			if(mainMenu != null && !screenloading)
				mainMenu.currentScreen.fileDownloaded(fileexists,true);
		}
		else
		{
			if(downloaded && mainMenu != null&& !screenloading)
				mainMenu.currentScreen.fileDownloaded(fileexists,false);
		}
	}
	/**
	 * Number shown for downloads: the finished count plus the one running, or 0 when nothing is
	 * downloading. With count 3 during a download it returns 4.
	 */
	public int getDownloadCount() 
	{
		int count = loadingscreen.count;
		
		if(loadingscreen.isDownloading)
			count++;
		else
			count = 0;
		
		return count;
	}
    /**
     * Posts action 48: the start-up server check with code 139.
     */
    public void checkServer()
    {
    	Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 48);
        msg.setData(b);        
        handler.sendMessage(msg);
    }
    /**
     * Posts action 49: the resume server check with code 140.
     */
    public void checkServerHGD()
    {
    	Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 49);
        msg.setData(b);        
        handler.sendMessage(msg);
    }
    /**
     * Posts action 50: the in-game server check with code 141.
     */
    public void checkServeringame()
    {
    	Message msg = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 50);
        msg.setData(b);        
        handler.sendMessage(msg);
    }
    
    /**
     * Start-up server check (code 139); a null reply is ignored. The admin URL is taken from the
     * reply. Result OK moves to state 0 to load texts; anything else shows the server's headline
     * and text with tag 10019, whose OK repeats the check. An error reply also moves to state 0.
     */
    public void receiveCheckserver(String obj)
    {
    	if(obj == null) return;
    	if(!errorDetected(obj,false,false))
    	{
    		try
    		{
	    		JSONObject allData = new JSONObject(obj);
	    		Globals.ADMIN_SERVER_URL = allData.getString("server");
		    	String result = allData.getString("result");
		    	if(result.equals("OK"))
		    		mainloop.mainState = 0;
		    	else
		    		makeAlertOK(allData.getString("headline"),result,10019);
	    		
	    	}
    		catch(Exception e)
    		{
    			Tools.logEx(e);
    		}
    	}
    	else
    		mainloop.mainState = 0;
    		
    	
    }
    /**
     * Resume server check (code 140). On the live version the admin URL is updated. OK sets the
     * retry state to 7 and asks for the user id with code 3; another result shows an alert with
     * tag 10020, whose OK runs the in-game check. An error reply sets the retry state to 0.
     */
    public void receiveCheckserverHGD(String obj)
    {
    	if(!errorDetected(obj,false,false))
    	{
    		try
    		{
	    		JSONObject allData = new JSONObject(obj);
	    		if(Globals.LIVE_VERSION == 1)
	    			Globals.ADMIN_SERVER_URL = allData.getString("server");
		    	String result = allData.getString("result");
		    	if(result.equals("OK"))
		    	{
		    		afteralert_state = 7;
		    		Net.checkID(3);
		    	}
		    	else
		    		makeAlertOK(allData.getString("headline"),result,10020);
	    		
	    	}
    		catch(Exception e)
    		{
    			Tools.logEx(e);
    		}
    	}
    	else
    		afteralert_state = 0;
    }
    
    /**
     * Starts the downloader and its background loading; starteDownload calls it only after all of
     * its checks pass.
     */
    public void loadVideo()
    {
    	loadingscreen.start();
    	loadingscreen.startLoadingVideoBackground();
    }
    /**
     * Starts the video download only when nothing is downloading, videos are on, files are
     * missing, dontloadVideos is 0, the space check passes and Wi-Fi is available.
     */
    public void starteDownload()
    {
    	if(loadingscreen.isDownloading) return;
    	if(!gamevars.videosActivated) return;
    	if(videofiles.size() > 0)
    	{
    		SharedPreferences sp = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
    		if(sp.getInt("dontloadVideos",0) == 0)
    	    {
    			long maxSize = 10*1024*1024;
    			
    			File internalStorage = new File(mainActivity.getFilesDir().getPath());
    			// 10 MB are kept free. Example: 200 MB free leaves 190 MB, so files of 50 and 60
    			// MB, 110 MB in total, may download.
    			long freeSpace = internalStorage.getFreeSpace() - maxSize;
    			long needSpace = 0;
    			for(int i=0;i<videofiles.size();i++)
    				needSpace += videofiles.get(i).size;
    			
    			if(freeSpace > needSpace) 			
    			{
				    final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			    	
				    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if(networkInfo.isAvailable())
				    {
						loadVideo();
				    }
    			}
    	    }    		
    	}
    	
    }
    
    
    /**
     * Rebuilds the user's cards and both used-id lists from booster0, used1 and usedlive1 onward;
     * each list stops at its first missing key. An error stops parsing at that point and is
     * logged, and lists not yet reached keep their old content.
     */
    public void setBooster(JSONObject allData)
    {
    	try {
    		userbooster.clear();
	    	JSONObject helpdata = null;
    		int i=0;
	    	do{
	    		String format = "booster"+i;
        		if (allData.has(format))
        		{
    	    		helpdata = allData.getJSONObject(format);
    		    	CardData cd = new CardData();
    		    	cd.initWithDictonary(helpdata);
    		    	userbooster.add(cd);
            	    i++;
        		}
        		else helpdata = null;
	    	}
	    	while(helpdata != null);
	    	
    		userboosterused.clear();
	    	i=1;
	    	Integer idused = null;
	    	do{
	    		idused = null;
	    		String format = "used"+i;
        		if (allData.has(format))
        		{
    		    	idused = allData.getInt(format);
    		    	userboosterused.add(idused);
            	    i++;
        		}
	    	}
	    	while(idused != null);	
	    	
    		userboosterusedlive.clear();
	    	i=1;
	    	do{
	    		idused = null;
	    		String format = "usedlive"+i;
        		if (allData.has(format))
        		{
    		    	idused = allData.getInt(format);
    		    	userboosterusedlive.add(idused);
            	    i++;
        		}
	    	}
	    	while(idused != null);	    	
			
		} catch (Exception e) {
			Tools.logEx(e);
		}
    }
    /**
     * Copies both crests from keys h1 to h8 and g1 to g8. With heimspiel 0 the h keys go to the
     * opponent and the g keys to the user's club; otherwise the other way round. A missing key
     * stops part-way and leaves some fields updated.
     */
    public void setLogos(JSONObject obj,int heimspiel) 
    {
    	try
    	{
	    	if(heimspiel == 0)
	    	{
				user.gegner.logoForm 				= obj.getInt("h1");
				user.gegner.logoFormFarbe 		= obj.getInt("h2");
				user.gegner.logoMuster 			= obj.getInt("h3");
				user.gegner.logoMusterFarbe 	= obj.getInt("h4");
				user.gegner.logoSymbol 			= obj.getInt("h5");
				user.gegner.logoSymbolFarbe 	= obj.getInt("h6"); 
				user.gegner.logoOben 			= obj.getInt("h7");
				user.gegner.logoUnten 			= obj.getInt("h8");
		
				user.verein.logoForm 				= obj.getInt("g1");
				user.verein.logoFormFarbe 		= obj.getInt("g2");
				user.verein.logoMuster 			= obj.getInt("g3");
				user.verein.logoMusterFarbe 	= obj.getInt("g4");
				user.verein.logoSymbol 			= obj.getInt("g5");
				user.verein.logoSymbolFarbe 	= obj.getInt("g6"); 
				user.verein.logoOben 			= obj.getInt("g7");
				user.verein.logoUnten 			= obj.getInt("g8");
	    	}
	    	else
	    	{
		    	user.gegner.logoForm 				= obj.getInt("g1");
		    	user.gegner.logoFormFarbe 			= obj.getInt("g2");
		    	user.gegner.logoMuster 				= obj.getInt("g3");
		    	user.gegner.logoMusterFarbe 		= obj.getInt("g4");
		    	user.gegner.logoSymbol 				= obj.getInt("g5");
		    	user.gegner.logoSymbolFarbe 		= obj.getInt("g6"); 
		    	user.gegner.logoOben 				= obj.getInt("g7");
		    	user.gegner.logoUnten 				= obj.getInt("g8");
		    		
		    	user.verein.logoForm 				= obj.getInt("h1");
		    	user.verein.logoFormFarbe 			= obj.getInt("h2");
		    	user.verein.logoMuster 				= obj.getInt("h3");
		    	user.verein.logoMusterFarbe 		= obj.getInt("h4");
		    	user.verein.logoSymbol 				= obj.getInt("h5");
		    	user.verein.logoSymbolFarbe 		= obj.getInt("h6"); 
		    	user.verein.logoOben 				= obj.getInt("h7");
		    	user.verein.logoUnten 				= obj.getInt("h8");
	    	}
    	} catch (Exception e) {
			Tools.logEx(e);
		}
	}
	/**
	 * Applies a status poll reply. The status object gives livestatus, livetype and the dirty bit
	 * mask, and each flag set in dirty pulls one block from the reply: 16 credits, 64 balance, 512
	 * boosters and 1024 buildings and stadium. Only when dirtyheader is present: 256 match-day
	 * change, 1 match day, 32 squad and 128 season. The live status is then compared, the screen
	 * is told through the handler, and an ended live game is cleared.
	 */
	public void checkMaintanceReturn(String result) 
	{
        JSONObject allData = null;
        //Ergebnis in JSON umwandeln
        if(!errorDetected(result,false,false))
        {
        
	        try {
	        	allData = new JSONObject(result);
				gamevars.oldjson = allData.getString("oldjson");
				JSONObject statusdata = allData.getJSONObject("status");
				JSONObject dirtydata = null;
				if(allData.has("dirtyheader"))
					dirtydata = allData.getJSONObject("dirtyheader");
				else
					dirtydata = null;		
				
				newLiveStatus = statusdata.getInt("livestatus");
				if(statusdata.has("livetype"))
					user.liveType = statusdata.getInt("livetype");
				else
					user.liveType = 0;
				int dirty = statusdata.getInt("dirty");
				// livehttp is only replaced when sent, so an earlier address stays until the live
				// game ends.
				if(statusdata.has("livehttp"))
					user.liveHttp = statusdata.getString("livehttp");
				
				if(Tools.isDirty(dirty,16))
				{
					user.credits = allData.getInt("dirtycredits");
					if(mainMenu != null)
						mainMenu.changeCredits(user.credits);		    	   
				}
				if(Tools.isDirty(dirty,64))
				{
					user.verein.kontostand = allData.getLong("dirtykontostand");
					if(header != null)
						setKontostand(user.verein.kontostand);
				}

				    	   
				if(Tools.isDirty(dirty,512))
				{
					JSONObject subboosterdata = allData.getJSONObject("dirtybooster");
					setBooster(subboosterdata);
				}
				if(Tools.isDirty(dirty,1024))
				{
					JSONObject umfelddata = allData.getJSONObject("dirtyumfeld");
					user.verein.initGebauede(umfelddata);
					
					JSONObject subausbaudata = allData.getJSONObject("dirtyausbau");
					int verbose = subausbaudata.getInt("verbose");
					initStadion(subausbaudata,verbose);
					
		    		if (!screenloading && mainMenu != null && mainMenu.currentScreen != null)
		    			mainMenu.currentScreen.updateDirty(dirty);
				}				

				// The squad, match-day and season blocks are read only when dirtyheader is
				// present; ownLineup's dirty flag is cleared first.
				if(dirtydata != null)
				{
					user.spieltag.ownLineup.dirty = false;
					
					
					if(Tools.isDirty(dirty,256))
					{
						JSONObject subsaison = allData.getJSONObject("dirtyspieltagwechsel");
						user.aktspieltag = subsaison.getInt("spieltag");
						user.aktsaison = subsaison.getInt("saison");
						user.lastboosterbuy = 0;
			    		if (!screenloading && mainMenu != null && mainMenu.currentScreen != null)
			    			mainMenu.currentScreen.updateDirty(dirty);	
					}
					if(Tools.isDirty(dirty,1))
					{
				    	JSONObject spieltagdata = allData.getJSONObject("dirtyspieltag"); 

						user.aktspieltag = spieltagdata.getInt("spieltag");

				    	//Verein parsen
        				JSONObject subvereindata = spieltagdata.getJSONObject("Verein");
			        	user.verein.initWithDictionary(subvereindata);
			        	user.resetLive();
			        	
				    	setBooster(spieltagdata);
					}
					
					if(Tools.isDirty(dirty,32))
					{
				    	JSONObject spielerdata = allData.getJSONObject("dirtyspieler"); 
						JSONObject subaufstdata = null;
						if(spielerdata.has("aufstellung0"))
							subaufstdata = spielerdata.getJSONObject("aufstellung0");
						
						JSONObject subtaktikdata = null;
						if(spielerdata.has("taktik0"))
							subtaktikdata = spielerdata.getJSONObject("taktik0");
						
    					// The squad is replaced, not merged: Spieler0, Spieler1 and onward until a
    					// key is missing.
    					user.verein.spieler.clear();
    					int count = 0;
    					JSONObject subspielerdata = null;
    					do {
    						String format = "Spieler"+count;
    						if (spielerdata.has(format)) {
	    			    	    subspielerdata = spielerdata.getJSONObject(format);
	    			    	   	count++;
    			    	    	user.verein.addSpielerWithDictionary(subspielerdata);
    			    	    }
    			    	    else subspielerdata = null;
    					}
    					while (subspielerdata != null);
    					
    					if(subaufstdata != null)
    						user.spieltag.eigeneAufstellung(subaufstdata);
						if(subtaktikdata != null)
							user.spieltag.eigeneTaktik(subtaktikdata);

					}
					if(Tools.isDirty(dirty,128))
					{
						
				    	JSONObject saisondata = allData.getJSONObject("dirtysaison"); 

				    	//Saison parsen
			        	user.aktspieltag = saisondata.getInt("spieltag");
			        	user.aktsaison = saisondata.getInt("w");
			        	user.serverid = saisondata.getInt("serverid");
			        	user.url = saisondata.getString("url");
			        	user.http = saisondata.getString("http");
			        	user.ligaid = saisondata.getInt("ligaid");
			        	user.liganummer = saisondata.getInt("liganummer");
						//Verein parsen
						JSONObject subvereindata = saisondata.getJSONObject("Verein");
			        	user.verein.initWithDictionary(subvereindata);

						JSONObject subaufstdata = null;
						if(saisondata.has("aufstellung0"))
							subaufstdata = saisondata.getJSONObject("aufstellung0");
						
						JSONObject subtaktikdata = null;
						if(saisondata.has("taktik0"))
							subtaktikdata = saisondata.getJSONObject("taktik0");
						
    					user.verein.spieler.clear();
    					int count = 0;
    					//Spieler parsen
    					JSONObject subspielerdata = null;
    					do {
    						String format = "Spieler"+count;
    						if (saisondata.has(format)) {
	    			    	    subspielerdata = saisondata.getJSONObject(format);

	    			    	    count++;
    			    	    	user.verein.addSpielerWithDictionary(subspielerdata);
    			    	    }
    			    	    else subspielerdata = null;
    					}
    					while (subspielerdata != null);
    					
    		    		//spieltag
    					if(subaufstdata != null)
    			    		user.spieltag.eigeneAufstellung(subaufstdata);
						if(subtaktikdata != null)
				    		user.spieltag.eigeneTaktik(subtaktikdata);
				    	
						// A season block restarts the resume chain through saisonWechsel.
						saisonWechsel();
					}

			    	//Header und online content
					
					user.spieltag.heimspiel = dirtydata.getInt("heimspiel");
    				
		    		if (user.spieltag.heimspiel == 0)
		    		{
		    	    	//opponent plays at home
		    			user.gegner.name = dirtydata.getString("heimname");
		    			user.gegner.vereinid = dirtydata.getInt("heimid");
		    		}
                	else
                	{
	    	    	   //opponent plays away
		    			user.gegner.name = dirtydata.getString("gastname");
	    				user.gegner.vereinid = dirtydata.getInt("gastid");
                	}
					
    				setLogos(dirtydata,user.spieltag.heimspiel);
	    	    	
	    			user.gegner.staerke = dirtydata.getInt("gegnerstr");
    				
    				user.live.tore0 = dirtydata.getInt("toreheim");
    				user.live.tore1 = dirtydata.getInt("toregast");
    				
    				user.live.spielbeendet = dirtydata.getInt("spielbeendet");

				}
				

				 
				 // liveStatusChanged runs only when mainMenu exists and the status really changed;
				 // the new status is stored either way.
				 if(user.liveStatus != newLiveStatus && mainMenu != null)
				 {
					 user.liveStatus = newLiveStatus;
					 if (!screenloading && mainMenu.currentScreen != null)
						 mainMenu.currentScreen.liveStatusChanged();			 
				 }
				 user.liveStatus = newLiveStatus;
				 
				 // For a screen that is not loading, MESSAGE_UPDATEMAINTANCE is posted, and
				 // MESSAGE_UPDATEDIRTY as well when any dirty bit is set.
				 if(mainMenu != null)
				 {
					 mainMenu.setLive();
					 
					 if (!screenloading && mainMenu.currentScreen != null)
					 {
						 Message msg = handler.obtainMessage();
						 Bundle b = new Bundle();
						 b.putInt("alert", 8);
						 msg.setData(b);        
						 handler.sendMessage(msg);
					 }
				 

					 if (!screenloading && mainMenu.currentScreen != null)
					 {
						 if (dirty > 0)
						 {
							 if(dirty > 0)
							 {
								 Message msg = handler.obtainMessage();
								 Bundle b = new Bundle();
								 b.putInt("alert", 9);
								 b.putInt("dirty", dirty);
								 msg.setData(b);        
								 handler.sendMessage(msg);
							 }
						 }
					 }
				 }
				
				// A started live game that reports status 5 or 0 has ended: live data is cleared,
				// and menu 29 is reloaded if it is open. The returns in this block simply end the
				// method, since nothing follows them.
				if (user.liveStatus == 6)
					{
						if(newLiveStatus == 0)
							return;
					}
					else if(user.liveStarted())
					 {
						if(newLiveStatus == 5 ||
						   newLiveStatus == 0 )
						{
							user.liveHttp = "";
							user.live.resetAll();
							if(gamevars.aktMenu == 29)
								mainMenu.loadScreen();
							return;
						}

					 }
					
					 if(user.liveStatus == -1 && newLiveStatus == 6)
					 {
						 return;
					 }
			} 
	        catch (Exception e) 
			{
				Tools.logEx(e);
			}
        }
	}
    /**
     * Restarts the resume chain after a season change: a failed step returns to state 19, and the
     * server check then asks for the user id again with code 3.
     */
    void saisonWechsel()
    {
		afteralert_state = 19;
		checkServerHGD();
    }
	/**
	 * Start-up variant (code 6): after applying the status, GameThread moves to state 13, the live
	 * check.
	 */
	public void checkMaintanceStartupReturn(String obj) 
	{
		checkMaintanceReturn(obj);
		
    	mainloop.mainState = 13;
		
	}

	/**
	 * A googleok preference of 1 means the link was set up before, so the user's googleconnected
	 * flag decides between start and stop. Without it, a user with googleconnected 0 sends an
	 * empty id with code 120, and any other value starts the sign-in.
	 */
	private void connectGoogle() {
		SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		if (prefs.getInt("googleok", 0) == 1) {
			if (user.googleconnected == 1) {
				startGooglePlay();
			} else {
				stopGooglePlay();
			}
		} else if (user.googleconnected == 0) {
			Net.updateGoogleID("", 120);
		} else {
			startGooglePlay();
		}
	}

	/**
	 * Resume login (code 11). On success, user data is reloaded unless result is 5; live data is
	 * reset, fromBackground is set and GameThread goes to state 9 to reload the game data. On
	 * error, OK retries state 4, the normal login.
	 */
	public void loginHgd(String returnstring) {
		boolean error = errorDetected(returnstring, true, true);

		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				werbermoeglich = json.getInt("werbermoeglich");
				werbungda = json.getInt("werbung");
				rabatt = json.getInt("rabatt");

				if (json.getInt("result") != 5) {

					user.initWithDictionary(json, false);
					user.live.resetAll();
					fromBackground = true;

					mainloop.mainState = 9;

					if (header != null) {
						setCredits(user.credits);
						setKontostand(user.verein.kontostand);
					}
				}
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		} else
			afteralert_state = 4;

	}

	/**
	 * Normal login (code 4). It stores the account, picks and saves the country servers, saves the
	 * login and sends GameThread to state 9. On error, OK retries state 4.
	 */
	public void loginReturn(String returnstring) {
		boolean error = errorDetected(returnstring, true, true);

		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				werbermoeglich = json.getInt("werbermoeglich");
				werbungda = json.getInt("werbung");
				rabatt = json.getInt("rabatt");
				user.initWithDictionary(json, false);
				setServer();
				// With apple 0, transfer and news requests go to user.http, overriding what
				// setServer chose.
				if (apple == 0) {
					Globals.TRANSFER_SERVER_URL = user.http;
					Globals.NEWS_SERVER_URL = user.http;
				}
				saveServer();
				user.live.resetAll();

				mainloop.mainState = 9;
				saveLogin();
				if (header != null)
					setCredits(user.credits);
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		} else
			afteralert_state = 4;
	}

	public int getTickerLigaID() {
		return tickerLigaID;
	}

	/**
	 * Posts action 5 so that the activity loads in-app items on the handler thread.
	 */
	public void getInApps() {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("alert", 5);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	/**
	 * Posts action 2 so that the progress dialog is shown on the handler thread.
	 */
	public void startAnimating() {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("alert", 2);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	/**
	 * Posts action 15 with the value as param; the handler passes it to the current screen's
	 * spezial.
	 */
	public void partSkala(int skala) {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("alert", 15);
		b.putInt("param", skala);
		b.putInt("art", 1);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public void endSkala(int skala) {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("alert", 14);
		b.putInt("param", skala);
		b.putInt("art", 2);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	/**
	 * Unlike startAnimating, it calls the dialog directly instead of posting.
	 */
	public void stopAnimating() {
		progressDialog.stopAnimating();
		progressDialog.dismiss();
	}

	/**
	 * Failed purchase (code 16): on result 1 only the credit count is refreshed, and no item is
	 * consumed.
	 */
	public void failAndroid(String returnstring) {
		boolean error = errorDetected(returnstring, false, false);

		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				if (json.getInt("result") == 1) {
					setCredits(json.getInt("credits"));
				}
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}

	}

	/**
	 * Purchase confirmation (code 15): on result 1 the new credit count goes to the header, and
	 * MESSAGE_CONSUME_ITEM asks the activity to consume the item.
	 */
	public void buyAndroid(String returnstring) {
		boolean error = errorDetected(returnstring, false, false);

		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				if (json.getInt("result") == 1) {
					setCredits(json.getInt("credits"));
					Message msg = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("alert", 6);
					msg.setData(b);
					handler.sendMessage(msg);
				}

			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}
	}

	/**
	 * Picks the pack image by farbe (2, 3, 4, 6, 7, 8, 9 or 10) and scales it to w by h.
	 */
	public Bitmap makeBoosterPack(BoosterData pack, int w, int h) {
		Bitmap back = null;
		switch (pack.farbe) {
		case 2:
			back = Tools.getExpansionFile("boosterpacks_paket0");
			break;
		case 3:
			back = Tools.getExpansionFile("boosterpacks_paket1");
			break;
		case 4:
			back = Tools.getExpansionFile("boosterpacks_paket2");
			break;
		case 10:
			back = Tools.getExpansionFile("boosterpacks_paket4");
			break;
		case 6:
			back = Tools.getExpansionFile("boosterpacks_paket3");
			break;

		case 7:
			back = Tools.getExpansionFile("boosterpacks_paket5");
			break;
		case 8:
			back = Tools.getExpansionFile("boosterpacks_paket6");
			break;
		case 9:
			back = Tools.getExpansionFile("boosterpacks_paket7");
			break;
		default:
			break;
		}
		back = Bitmap.createScaledBitmap(back, w, h, true);
		return back;

	}

	/**
	 * Reply to startLiveMode (code 62). When the previous status was 0 the player is told that the
	 * live game started; the new status is stored whenever the reply parses.
	 */
	void checkLiveModeReturn(String returnstring) {
		boolean error = errorDetected(returnstring, true, false);

		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				JSONObject status = json.getJSONObject("status");
				if (user.liveStatus == 0)
					makeAlertOK("", languageDict.getText("mfc.livestarted"), 0);
				user.liveStatus = status.getInt("livestatus");
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}

	}

	/**
	 * Handles the OK button of every alert posted through this class; art is the tag the alert was
	 * posted with. 19 resumes GameThread at afteralert_state, 33 and 2222 open the store page and
	 * exit, and 3333 reports the rating and opens the store. Most of the 10000 block forwards ID
	 * to the current screen's positiv. aktAlert is cleared first because the dialog is closing.
	 */
	@Override
	public void positivButton(int art, int ID) {
		aktAlert = null;
		switch (art) {
		case 19:
			mainloop.mainState = afteralert_state;
			break;
		case 33:
		case 2222:
			String appname = getPackageName();
			Intent myIntent = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appname));
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				// 33 and 2222 come from the update alerts of checkidOK and checkidhgdOK. The
				// market: scheme needs a store app, and when starting it fails the web page is
				// opened; the process then exits either way.
				startActivity(myIntent);
			} catch (Exception ex) {
				Intent myIntent2 = new Intent(
						android.content.Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ appname));
				myIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(myIntent2);
			}
			mainloop.mainState = afteralert_state;
			System.exit(0);
			break;
		case 3333:
			String appname2 = getPackageName();
			Intent myIntent3 = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appname2));
			myIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				// The rating report with code 125 is sent before startActivity, so it goes out
				// even when no store app is found.
				Net.setUserRated(125);
				startActivity(myIntent3);
			} catch (ActivityNotFoundException anfe) {
				try {
					Intent myIntent4 = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appname2));
					myIntent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(myIntent4);
				} catch (ActivityNotFoundException ex) {
					Tools.logEx(ex);
				}
			}
			break;
		case 10000:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10001:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10002:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10003:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10005:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10006:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10007:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10008:
			// ALERT_MANAGEROK, ALERT_OK and ALERT_PERSONALEINSTELLEN pass the tag to positiv
			// instead of ID.
			mainMenu.currentScreen.positiv(art);
			break;
		case 10009:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10010:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10011:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10012:
		case 10013:
			mainMenu.currentScreen.positiv(art);
			break;
		case 10014:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10015:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10016:
			// ALERT_BUYPREMIUM opens menu 43, MARKT_3_PREMIUMWAEHRUNG.
			setAktMenu(43);
			mainMenu.loadScreen();
			break;
		case 10017:
			// Code 57 returns to sessionReturn, which stores the new session id.
			Net.getNewSessionID(57);
			break;
		case 10018:
			System.exit(0);
			break;
		case 10019:
			// Failed server check at start: state 19 runs it again.
			mainloop.mainState = 19;
			break;
		case 10020:
			// Failed in-game or resume check: state 21 runs the in-game check again.
			mainloop.mainState = 21;
			break;
		case 10021:
			if (mainMenu != null && !(screenloading))
				mainMenu.currentScreen.pushda();
			break;
		case 10022:
			mainMenu.currentScreen.spezial(53, 0);
			break;
		case 10023:
			mainMenu.currentScreen.spezial(ID, 0);
			break;
		case 10024:
			mainMenu.currentScreen.positiv(ID);
			break;
		default:
			break;
		}
	}

	/**
	 * A session id of one character or less is ignored, and the old one is kept.
	 */
	public void sessionReturn(String returnstring) {
		boolean error = errorDetected(returnstring, true, false);
		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				String sessionid = json.getString("sessionid");
				if (sessionid.length() > 1)
					user.sessionid = sessionid;
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}
	}

	/**
	 * Takes a list index, not a country id.
	 */
	public LandStruct getLandStructByID(int id) {
		return laender.get(id);
	}

	/**
	 * Finds the country by id. An unknown id falls back to GB and then to the first entry, so the
	 * list must not be empty.
	 */
	public LandStruct getLandStruct(String landid) {
		for (int a = 0; a < laender.size(); a++) {
			LandStruct land = laender.get(a);
			if (land.landid.equals(landid)) {
				return land;
			}
		}
		for (int a = 0; a < laender.size(); a++) {
			LandStruct land = laender.get(a);
			if (land.landid.equals("GB")) {
				return land;
			}
		}
		return laender.get(0);
	}

	/**
	 * Index of the country, or 0 when it is not found, which looks the same as a match at position
	 * 0.
	 */
	public int getLandStructPos(String landid) {
		for (int a = 0; a < laender.size(); a++) {
			LandStruct land = laender.get(a);
			if (land.landid.equals(landid)) {
				return a;
			}
		}
		return 0;
	}

	/**
	 * Parses the loadstuff reply into user, club, squad, stadiums, videos, countries, boosters,
	 * tactics systems and season data. It starts the one-second clock and moves on: to GameThread
	 * state 11 on a normal start, or to the news check with code 12 when resuming. On error,
	 * afteralert_state 9 makes OK reload. tutorial.initTutorial runs at the end in either case.
	 */
	public void receiveStuff(String returnstring) {
		boolean error = errorDetected(returnstring, true, true);
		if (!error) {

			try {
				JSONObject stadion;
				JSONObject json = new JSONObject(returnstring);

				JSONObject ids = json.getJSONObject("ids");
				user.vereinid = ids.getInt("vereinid");
				SharedPreferences prefs = mainActivity.getSharedPreferences(
						getApplicationContext().getPackageName(),
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// uservid keeps the club id in the preferences.
				editor.putInt("uservid", user.vereinid);
				editor.apply();

				user.ligaid = ids.getInt("ligaid");
				user.liganummer = ids.getInt("liganummer");
				user.viewLiganummer = user.liganummer;

				if (json.has("stadiondata")) {
					stadion = json.getJSONObject("stadiondata");

					initStadion(stadion, 1);
					servertime = stadion.getLong("time");
				} else {
					servertime = 0;
				}

				JSONObject aufstellungen = json.getJSONObject("aufstellungen");
				// Saved lineups type2 to type6; only types flagged 1 are copied into the club with
				// their tactics.
				for (int a = 2; a < 7; a++) {
					String type = "type" + a;
					if (aufstellungen.has(type)) {
						int learn = aufstellungen.getInt(type);
						if (learn == 1) {
							JSONObject daufstellung = aufstellungen
									.getJSONObject("aufstellung" + a);
							JSONObject dtaktik = aufstellungen
									.getJSONObject("taktik" + a);
							user.verein.setAufstellung(a, daufstellung, dtaktik);
						}
					}
				}

				int idx = 1;
				JSONObject video2 = null;
				serverfiles.clear();
				if (json.has("videos")) {
					stadion = json.getJSONObject("videos");
					do {
						String key = "v" + idx;
						if (stadion.has(key)) {
							video2 = stadion.getJSONObject(key);
							idx++;

							VideoData video = new VideoData();
							video.initWithDictionary(video2);
							serverfiles.add(video);
						} else {
							video2 = null;
						}
					} while (video2 != null);
				}
				// Only files that checkData cannot confirm on disk are queued for download.
				videofiles.clear();
				for (int a = 0; a < serverfiles.size(); a++) {
					VideoData vid = serverfiles.get(a);
					if (!checkData(vid, vid.filename)) {
						videofiles.add(vid);
					}
				}

				laender.clear();
				JSONObject laender2 = json.getJSONObject("laender");
				idx = 1;
				String landid = null;
				do {
					String key = "land" + idx;
					if (laender2.has(key)) {
						landid = laender2.getString(key);
						int ligacount = laender2.getInt("ligacount" + idx);
						idx++;
						LandStruct land = new LandStruct();
						land.landid = landid;
						land.ligacount = ligacount;
						laender.add(land);
					} else {
						landid = null;
					}
				} while (landid != null);

				JSONObject verein = json.getJSONObject("Verein");
				user.verein.initWithDictionary(verein);

				if (header != null)
					setKontostand(user.verein.kontostand);

				user.verein.spieler.clear();
				idx = 0;
				JSONObject spi = null;
				do {
					String key = "Spieler" + idx;
					if (json.has(key)) {
						spi = json.getJSONObject(key);
						idx++;
						user.verein.addSpielerWithDictionary(spi);
					} else {
						spi = null;
					}
				} while (spi != null);

				JSONObject umfeld = json.getJSONObject("umfeld");
				user.verein.initGebauede(umfeld);

				user.spielsysteme.clear();
				idx = 0;
				JSONObject sys = null;
				// Unlike the other loops, idx also advances on the miss, which does not matter
				// since the loop then ends.
				do {
					String key = "spielsystem" + idx;
					if (json.has(key)) {
						sys = json.getJSONObject(key);
						user.addSpielsystemWithDictionary(sys);
					} else {
						sys = null;
					}
					idx++;
				} while (sys != null);

				boosterpacks.clear();
				JSONObject bpac = json.getJSONObject("boosterpacks");
				idx = 0;
				JSONObject pac = null;
				do {
					String key = "pack" + idx;
					if (bpac.has(key)) {
						pac = bpac.getJSONObject(key);
						idx++;
						BoosterData booster = new BoosterData();
						booster.initWithDictionary(pac);
						boosterpacks.add(booster);
					} else {
						pac = null;
					}
				} while (pac != null);

				JSONObject booster2 = json.getJSONObject("userbooster");
				setBooster(booster2);

				JSONObject servervars = json.getJSONObject("servervars");
				user.aktspieltag = servervars.getInt("aktspieltag");
				user.aktsaison = servervars.getInt("aktsaison");
				spieldauer = servervars.getInt("spieldauer");
				connectGoogle();

				// stop the clock of an earlier login so it does not tick twice
				if (timeTimer != null)
					timeTimer.cancel();
				timeTimer = new Timer();
				// advances the server time by one second and notifies the handler
				timeTimertask = new TimerTask() {
					@Override
					public void run() {
						servertime++;
						Message msg = handler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("alert", 12);
						msg.setData(b);
						handler.sendMessage(msg);
					}
				};

				// Ticks every second from now on; stopTimer cancels it in enterBackground.
				timeTimer.scheduleAtFixedRate(timeTimertask, 0, 1000);

				gamevars.scoutingreloadkosten = servervars
						.getInt("scoutingreload");
				rename_price = servervars.getInt("change_spielername");
				if (servervars.has("mergebooster"))
					gamevars.aufwertenpreis = servervars.getInt("mergebooster");

				facebookposts.clear();
				JSONObject anfeinde = json.getJSONObject("facebook");

				idx = 0;
				JSONObject anf = null;
				do {
					String key = "fb" + idx;
					if (anfeinde.has(key)) {
						anf = anfeinde.getJSONObject(key);
						idx++;

						FBData fb = new FBData();
						fb.initWithDictionary(anf);
						facebookposts.add(fb);
					} else {
						anf = null;
					}
				} while (anf != null);

				JSONObject spieltag = json.getJSONObject("spieltag");
				user.setSpieltagWithDictionary(spieltag);

				if (json.has("loginreward")) {
					JSONObject json2 = json.getJSONObject("loginreward");
					gamevars.rewardstatus = json2.getInt("status");
					gamevars.rewarddays = json2.getInt("daysleft");
				} else {
					gamevars.rewardstatus = 0;
					gamevars.rewarddays = 0;
				}

				// Resume path: the news check with code 12 leads to checkNewsHgd and then to the
				// status with code 13.
				if (fromBackground && mainMenu != null) {
					if (fromBackground)
						Net.checkNews(12);
				} else {
					// Normal start: state 11 asks for the status next, with code 6.
					mainloop.mainState = 11;
					try {
						String fbid = user.userid + "";
					} catch (RuntimeException ex) {
						Tools.logger(ex.getLocalizedMessage());
					}

					video_gesehen = 0;
				}
			} catch (Exception e) {
				Tools.logEx(e);
			}
		} else {
			afteralert_state = 9;
		}
		tutorial.initTutorial();
	}

	/**
	 * Routes each reply by the request code sent with its request. Exceptions from any handler are
	 * logged here. Codes with no case, such as 116, 120 and 125, are dropped.
	 */
	@Override
	public void receiveData(int code, String returnstring) {
		try {
			switch (code) {
			case 4:
				loginReturn(returnstring);
				break;
			case 139:
				receiveCheckserver(returnstring);
				break;
			case 141:
				receivecheckserveringame(returnstring);
				break;
			case 140:
				receiveCheckserverHGD(returnstring);
				break;
			case 9:
				checkNewsReturn(returnstring);
				break;
			case 12:
				checkNewsHgd(returnstring);
				break;
			case 8:
				checkNewsStartupReturn(returnstring);
				break;
			case 5:
				receiveStuff(returnstring);
				break;
			case 20:
				checkLiveReturn(returnstring);
				break;
			case 7:
				checkLiveStartupReturn(returnstring);
				break;
			case 14:
				checkLiveHgd(returnstring);
				break;
			case 10:
				checkMaintanceReturn(returnstring);
				break;
			case 13:
				checkMaintanceHgd(returnstring);
				break;
			case 6:
				checkMaintanceStartupReturn(returnstring);
				break;
			case 2:
				checkidOK(returnstring);
				break;
			case 3:
				checkidhgdOK(returnstring);
				break;
			case 11:
				loginHgd(returnstring);
				break;
			case 62:
				checkLiveModeReturn(returnstring);
				break;
			case 57:
				sessionReturn(returnstring);
				break;
			case 15:
				buyAndroid(returnstring);
				break;
			case 16:
				failAndroid(returnstring);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}





	/**
	 * Only clears aktAlert; no alert here has an action on its negative button.
	 */
	public void negativButton(int button)
	{
		aktAlert = null;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	/**
	 * Writes the static field, so every reader of World.mainActivity sees the new activity.
	 */
	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	public Header getHeader() {
		return header;
	}


	public Footer getFooter() {

		return footer;
	}
	public void setFooter(Footer footer) {
		this.footer = footer;
	}


	/**
	 * Only stores the choice in newFooter; nothing here applies it.
	 */
	public void setFooter(int wahl) {
		newFooter = wahl;
	}

	/**
	 * Status -1, which initUser and enterBackground set, does nothing. Status 0 asks the server to
	 * start with code 62 and marks the next live request as a reset. Any other status means a game
	 * is running, and only an alert is shown.
	 */
	public void startLiveMode() {
		if(user.liveStatus == -1)
			return;

		if(user.liveStatus == 0) {
			user.live.resetValues = true;
			Net.startLiveMode(62);
		}
		else
			makeAlertOK("", languageDict.getText("mfc.livealreadyrunning"),0);
	}
	/**
	 * Pair with endScreenChange, which commits. disallowAddToBackStack keeps screen changes off
	 * the back stack.
	 */
	public FragmentTransaction beginScreenChange()
	{
		FragmentTransaction ft = mainActivity.fragmentManager.beginTransaction();
		ft.disallowAddToBackStack();
		return ft;

	}
	public void endScreenChange(FragmentTransaction ft)
	{
		ft.commit();
	}

	/**
	 * Returns 0 for wert up to 20, otherwise (wert - 20) / (46 - maxver) in integer division,
	 * clamped to 1 to 12. Example: wert 50 and maxver 16 give 30 / 30 = 1; wert 100 and maxver 40
	 * give 80 / 6 = 13, clamped to 12.
	 */
	public int getVerletzungsDauer(int wert, int maxver) {
		int w = 0;
		if(wert <= 20)
			return 0;

		w = Math.round((wert - 20) / (46 - maxver));
		if(w < 1)
			w = 1;

		if(w>12)
			w = 12;
		return w;
	}
	/**
	 * Builds one bitmap per selectable club for the cover flow, 20 percent of the screen height
	 * tall. Entries with userid -2 are skipped. Entries with userid -1 become the create-crest
	 * image stretched to the size of the first real crest, so the list must contain a real crest
	 * for those cards to get a size.
	 */
	public MyCoverFlowAdapter createVereinCards(ArrayList<Vereinwahl> vereine) {
		MyCoverFlowAdapter dadapter = new MyCoverFlowAdapter();
		Verein vereint= null;
		Vereinwahl vereinwahlt= null;
		int mainTeamCrestIndex = -1;

		int w = 0;
		int h = 0;
		Bitmap mainTeamCrest = null;
		int cardHeight = Tools.getScreenHeight()*20/100;
		// the first real crest sets the size of the "create crest" cards
		for(int i = 0;i<vereine.size();i++)
		{
			vereinwahlt = vereine.get(i);
			if(vereinwahlt.userid == -2)
				continue;

			if(vereinwahlt.userid == -1)
				continue;

			// The first real crest is kept and reused for its own card below instead of being
			// drawn twice.
			mainTeamCrestIndex = i;
			vereint = new Verein();
			vereint.setWappen(vereinwahlt.l1, vereinwahlt.l2, vereinwahlt.l3, vereinwahlt.l4, vereinwahlt.l5, vereinwahlt.l6, vereinwahlt.l7, vereinwahlt.l8);

			SocCrestFactory test = new SocCrestFactory();
			test.Setup();

			int logoCorner = 0;
			mainTeamCrest = test.CreateCrestImageOldStyle(cardHeight, vereint.logoForm, vereint.logoFormFarbe, vereint.logoMuster, vereint.logoMusterFarbe, vereint.logoSymbol, vereint.logoSymbolFarbe, logoCorner);
			w = mainTeamCrest.getWidth();
			h = mainTeamCrest.getHeight();
			break;
		}
		for(int i = 0;i<vereine.size();i++)
		{

			vereinwahlt = vereine.get(i);
			if(vereinwahlt.userid == -2)
				continue;

			if(vereinwahlt.userid != -1)
			{
				if(mainTeamCrestIndex == i)
					dadapter.addBitmap(mainTeamCrest);
				else {
					vereint = new Verein();
					vereint.setWappen(vereinwahlt.l1, vereinwahlt.l2, vereinwahlt.l3, vereinwahlt.l4, vereinwahlt.l5, vereinwahlt.l6, vereinwahlt.l7, vereinwahlt.l8);

					SocCrestFactory test = new SocCrestFactory();
					test.Setup();

					Bitmap bitmap = null;
					int logoCorner = 0;
					bitmap = test.CreateCrestImageOldStyle(cardHeight, vereint.logoForm, vereint.logoFormFarbe, vereint.logoMuster, vereint.logoMusterFarbe, vereint.logoSymbol, vereint.logoSymbolFarbe, logoCorner);
					dadapter.addBitmap(bitmap);
				}
			}
			else
			{
				Drawable dw = getResources().getDrawable(R.drawable.spieleinstieg_wappen_erstellen);
				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

				Canvas wanvas = new Canvas(bitmap);
				Rect wsrc = new Rect(0, 0, (int)dw.getIntrinsicWidth(), (int)dw.getIntrinsicHeight());
				Rect wdest = new Rect(0, 0, (int)w, (int)h);
				wanvas.drawBitmap(((BitmapDrawable)dw).getBitmap(), wsrc, wdest, null);
				wanvas.save();

				dadapter.addBitmap(bitmap);
			}
		}
		return dadapter;
	}
	/**
	 * Sets the loyalty icon and number. vereinstreue 6, 12, 18 and 24 pick icons 1 to 4, any other
	 * non-zero value picks icon 1, and 0 hides both icon and number. spielerstreue 99 shows the
	 * infinity sign; other values show the number.
	 */
	public void addVereinstreue(MyImageView icon1, MyFontTextView zahl2, int vereinstreue,int spielerstreue)
	{
		int wert;
		wert = 1;
		if(vereinstreue == 6)
			wert = 1;
		if(vereinstreue == 12)
			wert = 2;
		if(vereinstreue == 18)
			wert = 3;
		if(vereinstreue == 24)
			wert = 4;



    	if(vereinstreue == 0)
    		icon1.setVisibility(View.INVISIBLE);
    	else
    	{
    		icon1.setVisibility(View.VISIBLE);
			String s = "spielerliste_label_vereinstreue"+wert;
			int drawable = this.getResources().getIdentifier(s, "drawable", mainActivity.getPackageName());
			Drawable pic = this.getResources().getDrawable(drawable);
			icon1.setImageDrawable(pic);
    	}
    	if(spielerstreue == 99)
    	{
        	String txt = "\u221E";
        	txt = String.format("%s", txt);
        	zahl2.setText(txt);
    	}
    	else
    	{
	    	String txt = spielerstreue+"";
	    	txt = String.format("%d", spielerstreue);
	    	zahl2.setText(txt);
    	}
    	if(vereinstreue == 0)
    		zahl2.setVisibility(View.INVISIBLE);
    	else
    		zahl2.setVisibility(View.VISIBLE);

    }


	/**
	 * Draws a booster card at booster_w by booster_h: frame by farbe, the club crest for symbol
	 * 16, symbol art, a type badge by btype, a rotated live label and a count label in the top
	 * corner. A negative count draws a gray frame and a red count. type -1 and lower return the
	 * break image at card size. Any drawing error returns null.
	 */
	public Bitmap makeBoosterCard(CardData data, int btype, int state, int count)
	{
		// a negative count marks a gray card
		boolean isGray = false;
		if(count<0)
		{
			isGray = true;
			count = -count;
		}

		Bitmap bitmap = null;
		BitmapDrawable db = null;

		if(data.type<-1)
		{
			Drawable dw = null;
			if(data.type <-1)
				dw = getResources().getDrawable(R.drawable.booster_break);
			dw.setAlpha(0);
			db = (BitmapDrawable)dw;
			bitmap = Bitmap.createScaledBitmap(db.getBitmap(), booster_w, booster_h, true);
			return bitmap;
		}
		if(data.type==-1)
		{
			db = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_break);
			bitmap = Bitmap.createScaledBitmap(db.getBitmap(), booster_w, booster_h, true);
			return bitmap;
		}
		try
		{


			Bitmap bm = null;
			Bitmap b = null;
			switch(data.farbe)
			{
			case 2:
				bm = Tools.getExpansionBitmapCache("booster_karte0");
				break;
			case 3:
				bm = Tools.getExpansionBitmapCache("booster_karte1");
				break;
			case 4:
				bm = Tools.getExpansionBitmapCache("booster_karte2");
				break;
			case 5:
				bm = Tools.getExpansionBitmapCache("booster_karte3");
				break;
			default:
				bm = Tools.getExpansionBitmapCache("booster_karte0");
				break;
			}
			if(isGray)
				bm = Tools.convertImageToGrayStyle(bm);
			b = Bitmap.createScaledBitmap(bm, booster_w, booster_h, true);


			db = null;
			// btype -1 draws no badge, 0 the player badge, 1 the team badge, and anything else the
			// live badge.
			switch(btype)
			{
			case -1:
				db = null;
				break;
			case 0:
				db = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_typ_spieler);
				break;
			case 1:
				db = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_typ_mannschaft);
				break;
			default:
				db = (BitmapDrawable)getResources().getDrawable(R.drawable.booster_typ_live);
				break;
			}

			switch(data.symbol)
			{
			case 1:
				bm = Tools.getExpansionBitmapCache("booster_symbol_ballkontrolle");
				break;
			case 2:
				bm = Tools.getExpansionBitmapCache("booster_symbol_erfahrung");
				break;
			case 3:
				bm = Tools.getExpansionBitmapCache("booster_symbol_fitness");
				break;
			case 4:
				bm = Tools.getExpansionBitmapCache("booster_symbol_kopfball");
				break;
			case 5:
				bm = Tools.getExpansionBitmapCache("booster_symbol_medizin");
				break;
			case 6:
				bm = Tools.getExpansionBitmapCache("booster_symbol_schnelligkeit");
				break;
			case 7:
				bm = Tools.getExpansionBitmapCache("booster_symbol_schusskraft");
				break;
			case 8:
				bm = null;
				break;
			case 9:
				bm = Tools.getExpansionBitmapCache("booster_symbol_spielpraxis");
				break;
			case 10:
				bm = Tools.getExpansionBitmapCache("booster_symbol_spielstaerke");
				break;
			case 11:
				bm = Tools.getExpansionBitmapCache("booster_symbol_standards");
				break;
			case 12:
				bm = Tools.getExpansionBitmapCache("booster_symbol_talent");
				break;
			case 13:
				bm = Tools.getExpansionBitmapCache("booster_symbol_torwart");
				break;
			case 14:
				bm = Tools.getExpansionBitmapCache("booster_symbol_uebersicht");
				break;
			case 15:
				bm = Tools.getExpansionBitmapCache("booster_symbol_zweikampf");
				break;
			case 16:
				bm = Tools.getExpansionBitmapCache("booster_symbol_vereinstreue");
				break;
			default:
				bm = Tools.getExpansionBitmapCache("booster_symbol_zweikampf");
				break;
			}
			Bitmap s = Bitmap.createScaledBitmap(bm, booster_w, booster_h, true);



			bitmap = Bitmap.createBitmap(booster_w, booster_h, Bitmap.Config.ARGB_8888);

			Canvas wanvas = new Canvas(bitmap);

			wanvas.drawBitmap(b, 0, 0, null);

			if(data.symbol == 16)
			{
				SocCrestFactory test = new SocCrestFactory();
				test.Setup();
				// The crest is 80 percent of the card width, centred, and raised by 20 dp; it is
				// built at 200 px and then scaled without filtering.
				int s2 = booster_w*80/100;
				int h2 = Tools.dp2px(20);

				Bitmap wappen = test.CreateCrestImageOldStyle(200,user.verein.logoForm, user.verein.logoFormFarbe, user.verein.logoMuster, user.verein.logoMusterFarbe, user.verein.logoSymbol, user.verein.logoSymbolFarbe,0);
				if(wappen != null)
				{
					wappen = Bitmap.createScaledBitmap(wappen, s2, s2, false);
					int w = wappen.getWidth();
					int w2 = booster_w/2-w/2;

					int h = wappen.getHeight();
					int h3 = booster_h/2-h/2;
					wanvas.drawBitmap(wappen, w2, h3-h2, null);
				}
			}

			wanvas.drawBitmap(s, 0, 0, null);
			if(db!=null)
			wanvas.drawBitmap( db.getBitmap(), 0, 0, null);
			String txt;
			int x;
			int y;
    		// The live label appears only for btype 2 in states 0 and 2. It is drawn twice, first
    		// a black 2 dp stroke and then an orange fill, rotated -45 degrees around the canvas
    		// origin.
    		if(btype == 2)
    		{
    			if(state == 0||state == 2)
    			{
        			txt = languageDict.getText("mfc.live");


    				Paint tp = new Paint();
        			tp.setColor(getResources().getColor(R.color.black));
    				switch((int)mainLayout.screenSize)
            		{
            		case 1:
            			tp.setTextSize(Tools.sp2px(12));
        				x = Tools.dp2px(3);
        				y = Tools.dp2px(33);
    	    			break;
            		case 2:
            			tp.setTextSize(Tools.sp2px(18));
        				x = Tools.dp2px(5);
        				y = Tools.dp2px(50);
    	    			break;
            		case 3:
            			tp.setTextSize(Tools.sp2px(24));
        				x = Tools.dp2px(6);
        				y = Tools.dp2px(65);
    	    			break;
            		default:
            			tp.setTextSize(Tools.sp2px(12));
        				x = Tools.dp2px(3);
        				y = Tools.dp2px(33);
    	    			break;
            		}
    				tp.setTextAlign(Paint.Align.CENTER);
        			tp.setStrokeWidth(Tools.dp2px(2));
        			tp.setStyle(Paint.Style.STROKE);
					tp.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
        			wanvas.save();
        			wanvas.rotate(-45);

        			wanvas.drawText(txt, x,y, tp);

        			tp.setColor(getResources().getColor(R.color.orange));
        			tp.setStrokeWidth(0);
        			tp.setStyle(Paint.Style.FILL);
        			wanvas.drawText(txt, x,y, tp);
        			wanvas.restore();
    			}
    		}

    		// States 2 and 3 get no count label, and a count of 0 gets none either.
    		if(state != 3)
    		{
    	    	if(state != 2)
    	    	{

    	    		if(count>0)
    	    		{
    	    			NinePatchDrawable nb = null;
    	    			nb = (NinePatchDrawable)getResources().getDrawable(R.drawable.booster_label);
						Paint tp = new Paint();
						if(isGray == false)
							tp.setColor(getResources().getColor(R.color.white));
						else
							tp.setColor(getResources().getColor(R.color.red));
    	    			int ts, dx, dy,dz,dr;
    					switch((int)mainLayout.screenSize)
                		{
                		case 1: 						
                			ts = Tools.sp2px(14);
                			dx = Tools.dp2px(7);
                			dy = Tools.dp2px(5);
                			dz = Tools.dp2px(15);
                			dr = Tools.dp2px(10);
        	    			break;
                		case 2: 						
                			ts = Tools.sp2px(21);
                			dx = Tools.dp2px(11);
                			dy = Tools.dp2px(8);
                			dz = Tools.dp2px(23);
                			dr = Tools.dp2px(15);
        	    			break;
                		case 3: 						
                			ts = Tools.sp2px(28);
                			dx = Tools.dp2px(14);
                			dy = Tools.dp2px(10);
                			dz = Tools.dp2px(30);
                			dr = Tools.dp2px(20);
        	    			break;
                		default:                 		
                			ts = Tools.sp2px(14);
                			dx = Tools.dp2px(7);
                			dy = Tools.dp2px(5);
                			dz = Tools.dp2px(15);
                			dr = Tools.dp2px(10);
        	    			break;
                		}
    					tp.setTextSize(ts);
    					tp.setTextAlign(Paint.Align.CENTER);
    					tp.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
    	    			Rect src = new Rect();
    	    			txt = count+"x";
    	    			tp.getTextBounds(txt, 0, txt.length(), src);

    	    			int z = src.width();
    	    			int z2 = src.height();
    	    			z += dz;
    	    			z2 += dr;
    	    			// Label geometry. With booster_w 200, dx 7, dz 15 and text 20 wide, z is
    	    			// 35: the label spans x 158 to 193, and the text centre is 193 - 17 = 176.
    	    			int x2 = booster_w-z-dx;
    	    			int y2 = booster_w-dx;
    	    			y = dy+z2;
    	    			nb.setBounds(x2, dy, y2, y);
    	    			nb.draw(wanvas);

    	    			wanvas.drawText(txt, y2-z/2, y-z2/2+src.height()/2, tp);
    	    		}
    	    	}
    		}
	   		wanvas.save();
		}
		catch (Exception e) {
			Tools.logEx(e);
			bitmap = null;
		}


		return bitmap;
	}

	/**
	 * Stacks three layers drawn from the origin: background by b1 (1 to 4, otherwise 5), clothing
	 * by b2 (2, otherwise 1) and head by b3 (1 to 10, otherwise 1). The result has the
	 * background's size.
	 */
	public Drawable makePersonalIcon(int b1, int b2, int b3)
	{

		Bitmap bitmap;
		BitmapDrawable dw;
		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_5);
		switch(b1)
		{
    	case 1:
    		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_1);
    		break;
    	case 2:
    		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_2);
    		break;
    	case 3:
    		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_3);
    		break;
    	case 4:
    		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_4);
    		break;
    	default:
    		dw = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_backskill_5);
    		break;
		}


		int h = dw.getBitmap().getHeight();
		bitmap = Bitmap.createBitmap(dw.getBitmap().getWidth(), h, Bitmap.Config.ARGB_8888);

		Canvas wanvas = new Canvas(bitmap);
		wanvas.drawBitmap(dw.getBitmap(),0, 0, null);

		BitmapDrawable dw2;

		dw2 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_erweiterung1_kleidung01);
		switch(b2)
		{
    	case 1:
    		dw2 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_erweiterung1_kleidung01);
    		break;
    	case 2:
    		dw2 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_erweiterung2_kleidung01);
    		break;
    	default:
    		dw2 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_erweiterung1_kleidung01);
    		break;
		}

		wanvas.drawBitmap(dw2.getBitmap(),0, 0, null);


		BitmapDrawable dw3;

		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_01);
		switch(b3)
		{
    	case 1:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_01);
    		break;
    	case 2:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_02);
    		break;
    	case 3:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_03);
    		break;
    	case 4:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_04);
    		break;
    	case 5:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_05);
    		break;
    	case 6:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_06);
    		break;
    	case 7:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_07);
    		break;
    	case 8:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_08);
    		break;
    	case 9:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_09);
    		break;
    	case 10:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_10);
    		break;
    	default:
    		dw3 = (BitmapDrawable)getResources().getDrawable(R.drawable.personal_kopf_01);
    		break;
		}
		wanvas.drawBitmap(dw3.getBitmap(),0, 0, null);

		wanvas.save();

		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		return drawable;
	}
	/**
	 * Maps slots 1 to 4 to the row's icon views; any other number returns null.
	 */
	MyImageView getIcon(ViewHolder vh, int icon)
	{
		MyImageView bi=null;

    	switch(icon)
    	{
    	case 1:
    		bi = vh.icon1;
    		break;
    	case 2:
    		bi = vh.icon2;
    		break;
    	case 3:
    		bi = vh.icon3;
    		break;
    	case 4:
    		bi = vh.icon4;
    		break;
    	}
    	return bi;
    }

	/**
	 * Index of the match-day entry for spieltag, or -1 when none matches. A cup match that is not
	 * finished wins over the league match. Example: league day 5 at index 8 and cup day 5 at index
	 * 9 give 9 while isbeendet is not 1, and 8 once the cup match is over.
	 */
	public int getSpiel(int spieltag)
	{
		SpieltagData s;
		int w = -1;
		int w2 = -1;
		SpieltagData ws2 = null;
		for(int counter=0;counter<spieltage.size();counter++)
		{
			s = spieltage.get(counter);
			if(s.spieltag == spieltag)
			{
				if(s.ispokalspiel>0)
				{
					w2 = counter;
					ws2 = s;
				}
				else
				{
					w = counter;
				}
			}

		}

		// an unfinished cup match takes precedence
		if(ws2!=null)
		{
			if(ws2.isbeendet!=1)
			{
				w = w2;
			}

		}


		return w;

	}

	/**
	 * Fills one player row from its ViewHolder. type picks the layout: 1 and 2 for the squad, 3, 4
	 * for swaps, 5 for substitutions, 6 for market auctions and 9 read-only. A null spieler hides
	 * every part and makes the row unclickable. Any exception is only logged, leaving the row
	 * partly filled.
	 */
	public void makeSpielerInfo(View view, CSpieler spieler, int type, int pos, Aufstellung aufstellung)
	{
		try {
			MyTag tag = new MyTag();
			if (spieler == null) {
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				viewHolder.but1.setVisibility(View.INVISIBLE);
				viewHolder.skala.setVisibility(View.INVISIBLE);
				viewHolder.icon1.setVisibility(View.INVISIBLE);
				viewHolder.icon2.setVisibility(View.INVISIBLE);
				viewHolder.icon3.setVisibility(View.INVISIBLE);
				viewHolder.icon4.setVisibility(View.INVISIBLE);
				viewHolder.img2.setVisibility(View.INVISIBLE);
				viewHolder.img3.setVisibility(View.INVISIBLE);
				viewHolder.img8.setVisibility(View.INVISIBLE);
				viewHolder.img9.setVisibility(View.INVISIBLE);
				viewHolder.img10.setVisibility(View.INVISIBLE);
				viewHolder.img14.setVisibility(View.INVISIBLE);
				viewHolder.img15.setVisibility(View.INVISIBLE);
				viewHolder.text1.setVisibility(View.INVISIBLE);
				viewHolder.text2.setVisibility(View.INVISIBLE);
				viewHolder.text3.setVisibility(View.INVISIBLE);
				viewHolder.text4.setVisibility(View.INVISIBLE);
				viewHolder.text5.setVisibility(View.INVISIBLE);
				viewHolder.text6.setVisibility(View.INVISIBLE);
				viewHolder.text7.setVisibility(View.INVISIBLE);
				viewHolder.text8.setVisibility(View.INVISIBLE);
				viewHolder.text9.setVisibility(View.INVISIBLE);
				viewHolder.text10.setVisibility(View.INVISIBLE);
				viewHolder.text11.setVisibility(View.INVISIBLE);
				viewHolder.text12.setVisibility(View.INVISIBLE);
				viewHolder.text13.setVisibility(View.INVISIBLE);
				viewHolder.text14.setVisibility(View.INVISIBLE);
				viewHolder.texticon1.setVisibility(View.INVISIBLE);
				viewHolder.texticon2.setVisibility(View.INVISIBLE);

				tag.tag1 = 0;
				tag.tag2 = -1;
				view.setTag(tag);
				view.setClickable(false);
				return;
			}

            // The row's tag carries type and the auction id (type 6) or the player id; onClick
            // reads it through the ViewHolder.
            tag.tag1 = type;
			if (type == 6)	// Auktion
                tag.tag2 = spieler.auktionid;
            else
                tag.tag2 = spieler.spielerid;

			ViewHolder viewHolder = (ViewHolder) view.getTag();
			viewHolder.tag = tag;

			MyImageView img1 = viewHolder.img1;
			if (type == 6) {	// Auktion
				if (spieler.ende <= 0)
					img1.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_element_auktion0_x));
				else
					img1.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_element_auktion1_x));
			} else {
				img1.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_element_x));
			}

			MyTag tag8 = new MyTag();	// Für Infoseite
			img1.setTag(tag8);
			// tag1 8 sends a tap on the image through clickSpieler like a row tap, with the same
			// id.
			tag8.tag1 = 8;
			if (type == 6) 	// Auktion
				tag8.tag2 = spieler.auktionid;
			else
				tag8.tag2 = spieler.spielerid;

			// Type 9 rows show the plain background and take no taps.
			if (type != 9) {
				img1.setClickable(true);
				img1.setOnClickListener(this);
			} else {
				img1.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_element));
				img1.setClickable(false);
				img1.setEnabled(false);

				view.setClickable(false);
				view.setEnabled(false);
			}

			viewHolder.img9.setImageDrawable(makeSpielerFoto(spieler.portrait));

			// Nummer
			viewHolder.text1.setText((type == 6) ? "?" : String.format("%d", spieler.nummer));
			// Vereinstreue
			MyImageView img = viewHolder.img2;
			MyFontTextView vtdauer = viewHolder.text14;
			if (type == 2 || type == 1)
				addVereinstreue(img, vtdauer, spieler.vereinstreue, spieler.vereinstreuedauer);
			else
				addVereinstreue(img, vtdauer, 0, 0);

			String s = String.format("%s.%s", (spieler.vorname.substring(0, 1)), spieler.name);
			viewHolder.text8.setText(s);

			// Talent drawables are looked up by name: spielerliste_talent followed by the talent
			// value.
			String what = "spielerliste_talent" + spieler.talent;
			int id = getResources().getIdentifier(what, "drawable", mainActivity.getPackageName());
			Drawable drawable = getResources().getDrawable(id);
			viewHolder.img10.setImageDrawable(drawable);

			String stru;
			switch (type) {
				case 4:	// Tausch
					stru = String.format("%d", spieler.getStrength());
					break;
				case 5:	// Einwechslung
					stru = String.format("%d", (int) user.verein.getStrengthForSpieler(spieler, pos));
					break;
				case 6:	// Auktion
					stru = String.format("%d", spieler.str);
					break;
                default:
                    stru = String.format("%d", spieler.getStrength());
                    break;
			}
			MyFontTextView mycolor = viewHolder.text9;
			mycolor.setText(stru);
			mycolor.setGradient();

			s = String.format("%s", spieler.posString(spieler.hp));
			viewHolder.text7.setText(s);

			s = String.format("%d %s", spieler.age, languageDict.getText("mfc.profil.jahre"));
			viewHolder.text2.setText(s);

			// Age bar from getAlterProzent and the player's birth match day.
			int prozent = (int) (getAlterProzent(spieler.geburtsspieltag));
			viewHolder.skala.setProgress(prozent);

			MyImageView img11 = viewHolder.img11;
			MyFontTextView mytext = viewHolder.text11;
			mytext.setText(String.format("%.0f", spieler.s_fitness));
            // Fitness, match practice and set pieces are hidden for auctions (type 6).
            if (type != 6) {
                mytext.setVisibility(View.VISIBLE);
                img11.setVisibility(View.VISIBLE);
            }
            else {
                mytext.setVisibility(View.INVISIBLE);
                img11.setVisibility(View.INVISIBLE);
            }
			MyImageView img12 = viewHolder.img12;
			mytext = viewHolder.text12;
			mytext.setText(String.format("%.0f", spieler.s_spielpraxis));
			if (type != 6) {
                mytext.setVisibility(View.VISIBLE);
                img12.setVisibility(View.VISIBLE);
            }
            else {
                mytext.setVisibility(View.INVISIBLE);
                img12.setVisibility(View.INVISIBLE);
            }
			MyImageView img13 = viewHolder.img13;
			mytext = viewHolder.text13;
			mytext.setText(String.format("%.0f", spieler.s_standards));
            if (type != 6) {
                mytext.setVisibility(View.VISIBLE);
                img13.setVisibility(View.VISIBLE);
            }
            else {
                mytext.setVisibility(View.INVISIBLE);
                img13.setVisibility(View.INVISIBLE);
            }

            // Card data comes from the cup fields when the current match day's entry is a cup
            // match.
            int spiel = getSpiel(user.aktspieltag);
            SpieltagData spieltagData = spieltage.get(spiel);
            int lastmatch, bis, gelbesaison;
            if (spieltagData.ispokalspiel > 0) {
                lastmatch = spieler.kartenlastmatchp;
                bis = spieler.kartensperrebisp;
                gelbesaison = spieler.gelbesaisonp;
            }
            else {
                lastmatch = spieler.kartenlastmatch;
                bis = spieler.kartensperrebis;
                gelbesaison = spieler.gelbesaison;
            }

			viewHolder.icon1.setVisibility(View.INVISIBLE);
			viewHolder.icon2.setVisibility(View.INVISIBLE);
			viewHolder.icon3.setVisibility(View.INVISIBLE);
			viewHolder.icon4.setVisibility(View.INVISIBLE);

			// count: nächster freier Icon-Platz, textCount: belegte Icon-Texte + 1
			MyImageView verl = viewHolder.icon1;
            // Worked case: an injury above 20 points fills icon1 and puts its duration in
            // texticon1, giving count 2 and textCount 2. A ban then goes to icon2 with its length
            // in texticon2. 4 yellow cards give 4 % 3 = 1 and fill icon3, and a transfer listing
            // takes icon4.
            int count = 1;
            int textCount = 1;
            drawable = null;
            s = "";
            if (spieler.verletzungspunkte > 0) {
                if (spieler.verletzungspunkte > (20)) {
                    drawable = getResources().getDrawable(R.drawable.spielerliste_icon_verletzung1);     // rot
                    s = String.format("%d", spieler.getVerletzungsdauer());
                    textCount = 2;
                }
                else {
                    drawable = getResources().getDrawable(R.drawable.spielerliste_icon_verletzung0);     // gelb
                    s = "";
                }
            }
			if (drawable != null) {
                viewHolder.texticon1.setText(s);
				verl.setImageDrawable(drawable);
				verl.setVisibility(View.VISIBLE);
                count = 2;
			}

			MyImageView icon = getIcon(viewHolder, count);
			// Ban states: lastmatch -1, 2 and -2 pick their own icons, and 0 with a ban still
			// running (bis > 0) reuses the first. The ban length goes into the next free icon
			// text.
			if (lastmatch == -1) {
				drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre0);
			}
			else if (lastmatch == 2) {
				drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre1);
			}
			else if (lastmatch == -2) {
				drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre2);
			}
			else if ((lastmatch == 0) && (bis > 0)) {
				drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartensperre0);
			}
			else
				drawable = null;
			if (drawable != null) {
                MyFontTextView tt = (textCount == 1) ? viewHolder.texticon1 : viewHolder.texticon2;
                count++;
                textCount++;
                tt.setText(String.format("%d", bis));
				icon.setImageDrawable(drawable);
				icon.setVisibility(View.VISIBLE);
			}

			icon = getIcon(viewHolder, count);
			// The yellow-card account icon shows gelbesaison % 3: 0 shows nothing, 1 and 2 pick
			// their icons.
			switch (gelbesaison % 3) {
				case 0 :	drawable = null; break;
				case 1 :	drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartenkonto0); break;
				case 2 :	drawable = getResources().getDrawable(R.drawable.spielerliste_icon_kartenkonto1); break;
			}
			if (drawable != null) {
                count++;
				icon.setImageDrawable(drawable);
				icon.setVisibility(View.VISIBLE);
			}

            icon = getIcon(viewHolder, count);
            // Transfer listing is not shown for market rows.
            if ((spieler.transferliste != 0) && (type != 6)) {  // Nicht für Markt
                icon.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_icon_transfer));
                icon.setVisibility(View.VISIBLE);
            }
            else {
                icon.setVisibility(View.INVISIBLE);
            }


            // Icon texts are shown only as far as textCount says they were filled; unused ones are
            // GONE so they take no space.
            switch (textCount) {
                case 1 :    // keine Icon-Texte
                    viewHolder.texticon1.setVisibility(View.GONE);
                    viewHolder.texticon2.setVisibility(View.GONE);
                    break;
                case 2 :    // ein Icon-Text
                    viewHolder.texticon1.setVisibility(View.VISIBLE);
                    viewHolder.texticon2.setVisibility(View.GONE);
                    break;
                case 3 :    // zwei Icon-Texte
                    viewHolder.texticon1.setVisibility(View.VISIBLE);
                    viewHolder.texticon2.setVisibility(View.VISIBLE);
                    break;
            }

			viewHolder.text6.setVisibility(View.INVISIBLE);

			String s2;
			if (type != 9) {
				switch (type) {
					case 1:
					case 2:    // Team
						MyImageView img14 = viewHolder.img14;
						img14.setVisibility(View.VISIBLE);
						if (user.spieltag.e.dabei(spieler.spielerid)) {
							// Status label: in the lineup as substitute, in the lineup, or not in
							// the lineup.
							if (user.spieltag.e.istErsatz(spieler.spielerid)) {
								drawable = getResources().getDrawable(R.drawable.spielerliste_label_status1);
							} else {
								drawable = getResources().getDrawable(R.drawable.spielerliste_label_status0);
							}
						} else {
							drawable = getResources().getDrawable(R.drawable.spielerliste_label_status2);
						}
						img14.setImageDrawable(drawable);

						// Training badge named savedtrainings_frei or savedtrainings_premium
						// followed by the count. Free daily trainings take precedence, and 0 of
						// both shows frei0.
						if (spieler.tagestraining > 0)
							s = String.format("savedtrainings_frei%d", spieler.tagestraining);
						else if (spieler.premiumtraining > 0)
							s = String.format("savedtrainings_premium%d", spieler.premiumtraining);
						else
							s = String.format("savedtrainings_frei%d", 0);

						id = getResources().getIdentifier(s, "drawable", mainActivity.getPackageName());
						drawable = getResources().getDrawable(id);
						viewHolder.img15.setImageDrawable(drawable);

						MyImageView but1 = viewHolder.but1;
						// Only type 1 rows get the extra button, tagged 7, which onClick sends to
						// listenClick2.
						if (type == 1) {
							but1.setOnClickListener(this);
							MyTag tag7 = new MyTag();
							tag7.tag1 = 7;	// IF
							tag7.tag2 = spieler.spielerid;
							but1.setTag(tag7);
							but1.setVisibility(View.VISIBLE);
						}
						else {
							but1.setVisibility(View.INVISIBLE);
						}
						break;
					case 3:    // Unbesetzt
						viewHolder.img2.setVisibility(View.INVISIBLE);
						viewHolder.img14.setVisibility(View.INVISIBLE);
						viewHolder.img15.setVisibility(View.INVISIBLE);
						but1 = viewHolder.but1;
						// Type 3 shows a report button, tagged 3, only for players whose name was
						// changed.
						if (spieler.namegewechselt != 0) {
							but1.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_iconbutton_melden));
							but1.setVisibility(View.VISIBLE);

							MyTag tag3 = new MyTag();
							tag3.tag1 = 3;
							tag3.tag2 = spieler.spielerid;
							but1.setTag(tag3);
							but1.setOnClickListener(this);
						} else {
							but1.setVisibility(View.INVISIBLE);
						}
						viewHolder.img8.setVisibility(View.INVISIBLE);
						break;
					case 4:    // Tausch
						viewHolder.but1.setVisibility(View.INVISIBLE);
						img14 = viewHolder.img14;
						img14.setVisibility(View.VISIBLE);
						if (aufstellung.dabei(spieler.spielerid)) {
							if (aufstellung.istErsatz(spieler.spielerid))
								img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status1));   // E
							else
								img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status0));    // O
						} else
							img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status2)); // R
						viewHolder.img15.setVisibility(View.INVISIBLE);
						img = viewHolder.img2;
						img.setVisibility(View.VISIBLE);
						img.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_auswechslung));
						break;
					case 5:    // Einwechslung
						but1 = viewHolder.but1;
						but1.setVisibility(View.VISIBLE);
						but1.setClickable(false);    // aufstellen ist nur aufstellen und ersetzen im gleichen Klick
						img14 = viewHolder.img14;
						img14.setVisibility(View.VISIBLE);
						if (aufstellung.dabei(spieler.spielerid)) {
							if (aufstellung.istErsatz(spieler.spielerid))
								img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status1));   // E
							else
								img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status0));    // "X"
						} else
							img14.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_status2)); // R
						viewHolder.img15.setVisibility(View.INVISIBLE);
						mytext = viewHolder.text6;
						mytext.setVisibility(View.VISIBLE);
						// kannSpielen gets 2 for a cup match and 1 otherwise; green means the
						// player can play. A player already on the field gets gray "tauschen"
						// text.
						if (spieler.kannSpielen((spieltagData.ispokalspiel > 0) ? 2 : 1))
							mytext.setTextColor(getResources().getColor(R.color.green));        // alles ok
						else
							mytext.setTextColor(getResources().getColor(R.color.red));        // alles, was spielverhindert
						if (aufstellung.dabei(spieler.spielerid)) {
							if (aufstellung.istErsatz(spieler.spielerid))
								s2 = languageDict.getText("mfc.profil.einwechseln");   // E
							else {
								s2 = languageDict.getText("mfc.profil.tauschen");    // "X"
								mytext.setTextColor(getResources().getColor(R.color.gray));
							}
						} else
							s2 = languageDict.getText("mfc.profil.aufstellen"); // R

						mytext.setText(s2);
						img = viewHolder.img2;
						img.setVisibility(View.VISIBLE);
						img.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_einwechslung));
						break;
					case 6:    // Markt
						viewHolder.img14.setVisibility(View.INVISIBLE);
						img = viewHolder.img2;
						img.setVisibility(View.VISIBLE);
						img.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_label_auktion));
						s = String.format("%s", Tools.makePrice(spieler.gebot));
						mytext = viewHolder.text3;
						mytext.setText(s);
						mytext.setVisibility(View.VISIBLE);

						MyImageView img3 = viewHolder.img3;
						img3.setVisibility(View.VISIBLE);
						if (spieler.ende < 0) {
							if (spieler.bieterid == 0)
								img3.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_icon_auktion0));
							else
								img3.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_icon_auktion2));
						} else {
							if (spieler.bieterid == 0)
								img3.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_icon_auktion0));
							else
								img3.setImageDrawable(getResources().getDrawable(R.drawable.spielerliste_icon_auktion1));
						}

						mytext = viewHolder.text10;
                        mytext.setVisibility(View.VISIBLE);
						if (spieler.ende <= 0) {
							if (spieler.bieterid == 0)
								s2 = languageDict.getText("mfc.markt.abgelaufen");
							else
								s2 = languageDict.getText("mfc.markt.verkauft");
							mytext.setTextColor(getResources().getColor(R.color.gray));
						} else {
							// Countdown from seconds: ende 3725 gives 01:02:05.
							int h = (int) (spieler.ende / 3600);
							int m = (int) (spieler.ende - h * 3600) / 60;
							if (m < 0) m = 0;
							int s3 = (int) (spieler.ende % 60);
							s2 = String.format("%02d:%02d:%02d", h, m, s3);
							mytext.setTextColor(getResources().getColor(R.color.black));
						}
						mytext.setText(s2);

						mytext = viewHolder.text6;
						// The highest bidder's name shows in green when it is the user.
						if (spieler.bieterid != 0) {
							mytext.setText(spieler.bietername);
							if (spieler.bieterid == user.userid)
								mytext.setTextColor(getResources().getColor(R.color.green));
							else
								mytext.setTextColor(getResources().getColor(R.color.black));
						} else {
							mytext.setText(languageDict.getText("mfc.markt.keingebot"));
							mytext.setTextColor(getResources().getColor(R.color.gray));
						}
						mytext.setVisibility(View.VISIBLE);
						viewHolder.img15.setVisibility(View.INVISIBLE);
						viewHolder.but1.setVisibility(View.INVISIBLE);

						viewHolder.img8.setVisibility(View.VISIBLE);
						break;
				}
			}
			else {
				viewHolder.but1.setVisibility(View.INVISIBLE);
				viewHolder.img15.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			Tools.logEx(e);
		}
	}

    /**
     * Called from GameThread's constructor, so the channel exists from onCreate onward; creating a
     * channel that already exists is allowed.
     */
    public void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String description = "Mobile FC notification";

            NotificationChannel channel = new NotificationChannel(channelid, "Mobile FC", importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Percent left until the next birthday in a 22-day season. Status 5 counts from the next day,
     * wrapping 22 back to 1. Example: day 10 with geburtsspieltag 14 gives 5 days, 77.3 percent;
     * geburtsspieltag 9 gives 22 days, 0 percent; 3 gives 16 days, 27.3 percent.
     */
    public double getAlterProzent(int geburtsspieltag)
	{
		int realtag = user.aktspieltag;

		if (user.liveStatus == 5) {
			realtag++;
			if (realtag > 22) {
				realtag = 1;
			}
		}
		int tag = geburtsspieltag + 1;
		if (tag == realtag) {
			tag = 22;
		}
		else {
			if (tag > realtag) {
				tag = tag - realtag;
			}
			else {
				tag += 22 - realtag;
			}
		}
		return 100.0 - (tag * 100.0  / 22.0);
	}

	/**
	 * Average strength over the eleven field positions. Each player in e.feld adds its position
	 * strength, with boosters while a live game runs, and the sum is divided by 11 whatever the
	 * count. Ten found players totalling 700 give 63; missing players add nothing.
	 */
	public int getDurchschnittsStr(Aufstellung e)
	{
		int liveStatus = user.liveRunning() ? 1 : 0;
		double s = 0;
		CVerein verein = user.verein;
		Spielsystem sp = user.spielsysteme.get(e.spielsystem);
		for (int i = 0; i < e.feld.size(); i++) {
			CSpieler spieler = verein.getSpielerByID(e.feld.get(i));
			if (spieler == null) continue;
			int h = sp.was.get(i);
			if (liveStatus == 0)
				s += verein.getStrengthForSpieler(spieler, sp.getPos(h));
			else
				s += verein.getStrengthForSpielermitBooster(spieler, sp.getPos(h));
		}
		return (int) (s / 11.0);
	}

	/**
	 * True when any stadium level reports e as under construction.
	 */
	public boolean bauImGang(Erweiterung e)
	{
		for (int i = 0; i < stadien.size(); i++) {
			StadionTyp s = stadien.get(i);
			if (s.bauImGang(e))
				return true;
		}
		return false;
	}

	/**
	 * Shows a booster's result as an outlined, coloured text that fades out. art picks the base
	 * text, val 0 replaces it with the no-effect text, and mode 14 replaces it with its own text.
	 * mode then adds the booster name and colour; attribute modes take the colour from item when
	 * one is given. neuladen is remembered so the fade end can refresh the screen.
	 */
	public void makeBoosterErg(int mode, int art, double val, MyFontTextView textView, CSpieler item, boolean neuladen) {

		String s = " ";

		switch (art) {
			case 0:			// keinen
				s = languageDict.getText("mfc.booster.erg2");
				break;
			case 1:			// u.a. Erfahrung +-
				s = languageDict.getText("mfc.booster.erg1");
				break;
			case 2:			// u.a. Fatigue +-
				s = languageDict.getText("mfc.booster.erg4");
				break;
		}

		if (val == 0) s = languageDict.getText("mfc.booster.erg5");

		if (mode == 14) s = languageDict.getText("mfc.booster.erg6");

		textView.setTextColor(getResources().getColor(R.color.white));

		switch (mode) {
			case 1:
				s = String.format("%s:\n%s", languageDict.getText("b.FITNESSBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.fitnesscolor));
				break;
			case 2:
				s = String.format("%s:\n%s", languageDict.getText("b.SPIELPRAXISBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.praxiscolor));
				break;
			case 3:
				s = String.format("%s:\n%s", languageDict.getText("b.STANDARDSBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.standardscolor));
				break;
			case 4:
				s = String.format("%s:\n%s", languageDict.getText("b.MEDIZINBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.white));
				break;
			case 5:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_TORWART1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(7));
				break;
			case 6:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_ZWEIKAMPF1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(1));
				break;
			case 7:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_UEBERSICHT1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(3));
				break;
			case 8:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_SCHUSSKRAFT1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(5));
				break;
			case 9:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_SCHNELLIGKEIT1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(2));
				break;
			case 10:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_BALLSICHERHEIT1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(4));
				break;
			case 11:
				s = String.format("%s:\n%s", languageDict.getText("b.ATTR_KOPFBALL1"), s);
				if (item != null) textView.setTextColor(item.getTextColor(6));
				break;
			case 12:
				s = String.format("%s:\n%s", languageDict.getText("b.TALENTBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.white));
				break;
			case 14:
				s = String.format("%s", s);
				textView.setTextColor(getResources().getColor(R.color.white));
				break;
			default:
				s = String.format("%s:\n%s", languageDict.getText("b.ERFAHRUNGSBOOSTER1"), s);
				textView.setTextColor(getResources().getColor(R.color.white));
				break;
		}

		textView.setOutline(getResources().getColor(R.color.black));
		textView.setText(s);
		textView.setVisibility(View.VISIBLE);
		textView.bringToFront();
		textView.requestLayout();

		// In the tutorial the fade starts after 400 ms and lasts 1.2 s instead of 2 s.
		if (tutorial.aktiv) {
			fadeinerg.setStartOffset(400);
			fadeinerg.setDuration(1200);
		} else {
			fadeinerg.setStartOffset(0);
			fadeinerg.setDuration(2000);
		}
		merkeneuladen = neuladen;
		textView.startAnimation(fadeinerg);
		// Stored after the animation starts; the end listener uses it to hide the view.
		fadetext = textView;								// speichere das Objekt um zu wissen wo aufgerufen wurde
	}


	/**
	 * Header updates post their value to the handler, so timer and network threads can call them.
	 */
	public void setFS(int fsneu){
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 17);
		bundle2.putInt("val",fsneu);
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}

	public void setNews(int newsneu){
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 13);
		bundle2.putInt("val",newsneu);
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}

	public void setCredits(int newcredits){
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 10);
		bundle2.putInt("val",newcredits);
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}

	/**
	 * The balance is a long, put and read with putLong and getLong.
	 */
	public void setKontostand(long kontostandneu){
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 11);			// setKontostand
		bundle2.putLong("val",kontostandneu);
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}


	public void nextVideo() {
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 22);
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}

	public void showheader() {
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 3);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	public void hideheader() {
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 19);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	public void setWappen() {
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 16);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	/**
	 * Looks for the container inside the activity's content view; an id that is not found is
	 * ignored.
	 */
	public void showFragment(int id) {

		FrameLayout yourLayout = (FrameLayout) mainActivity.findViewById(android.R.id.content).findViewById(id);

		if (yourLayout != null) {
			yourLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hideFragment(int id) {
		FrameLayout yourLayout = (FrameLayout) mainActivity.findViewById(android.R.id.content).findViewById(id);

		if (yourLayout != null) {
			yourLayout.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Saves Net.screenCallback before the popup registers its own, and marks a popup as loading
	 * until it is shown or hidden. Must be paired with hideVereinsPopup, which restores the
	 * callback.
	 */
	public Vereinspopup initVereinsPopup(int verein, int mode, int d) {
		popuploading = true;
		merkeScreenCallback = Net.screenCallback;					// merken, zum wiederherstellen
		Vereinspopup popup2 = new Vereinspopup();
		popup2.init(verein, mode, d);
		return popup2;
	}

	/**
	 * Adds the popup to container id and makes popup container 1 visible.
	 */
	public void showVereinsPopup(int id, Vereinspopup popup) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction

		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);

		fra.add(id,popup);
		popup.hidden = false;
		showFragment(R.id.content_popup1);
		fra.commit();
		popuploading = false;
	}
	/**
	 * Removes the popup, switches back to the screen container and restores the callback saved by
	 * initVereinsPopup.
	 */
	public void hideVereinsPopup(Vereinspopup popup) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadeout, R.animator.oa_dummyfadein);

		popup.hidden = true;

		fra.remove(popup);
		showFragment(R.id.content_screen);
		hideFragment(R.id.content_popup1);
		fra.commit();

		Net.registerScreenCallback(merkeScreenCallback);

		popuploading = false;
	}

	/**
	 * Replaces whatever the container holds, with fades both ways, and shows popup container 1.
	 */
	public void openSpielerprofil(int id, Spielerprofil text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_fade_in, R.animator.oa_fade_out, R.animator.oa_fade_in, R.animator.oa_fade_out);

		fra.replace(id, text2);
		showFragment(R.id.content_popup1);
		text2.hidden = false;
		fra.commit();
	}

	/**
	 * Adds rather than replaces, so the fragment stacks on what the container already holds.
	 */
	public void openSpielerprofil2(int id, Spielerprofil2 trainingtext) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_fade_in, R.animator.oa_fade_out, R.animator.oa_fade_in, R.animator.oa_fade_out);

		fra.add(id, trainingtext);
		showFragment(R.id.content_popup1);
		trainingtext.hidden = false;
		fra.commit();
	}

	/**
	 * Uses popup container 2, so it can sit above a popup in container 1.
	 */
	public void openKaderliste(int id, Kaderliste text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.add(id, text2);
		showFragment(R.id.content_popup2);
		fra.commit();
	}

	public void closeKaderliste(Kaderliste text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();							// erzeuge das FragmentTransaction

		fra.remove(text2);
		hideFragment(R.id.content_popup2);
		fra.commit();
	}

	public void openWechselListe(int id, Wechselliste text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		text2.hidden = false;
		fra.add(id, text2);
		showFragment(R.id.content_popup1);
		fra.commit();
	}

	public void closeWechselListe(Wechselliste text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction

		fra.remove(text2);
		text2.hidden = true;
		hideFragment(R.id.content_popup1);
		showFragment(R.id.content_screen);
		fra.commit();
	}

	public void openBoosterWahl(int id, BoosterWahl text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		text2.hidden = false;
		fra.add(id, text2);
		showFragment(R.id.content_popup2);
		fra.commit();
	}

	public void closeBoosterWahl (BoosterWahl text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction

		fra.remove(text2);
		hideFragment(R.id.content_popup2);
		fra.commit();
		text2.hidden = true;// hide damit es nicht mehrfach multikliggt wird
	}

	public void openPersonalWahl(int id, PersonalWahl text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		text2.hidden = false;
		fra.add(id, text2);
		fra.commit();
	}

	public void closePersonalWahl (PersonalWahl text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction

		fra.remove(text2);
		fra.commit();
		text2.hidden = true;// hide damit es nicht mehrfach multikliggt wird
	}

	public void openAufstellungSpielsystem(int id, AufstellungSpielsystem systemWahl) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();							// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);
		fra.replace(id, systemWahl);
		showFragment(R.id.content_popup1);

		systemWahl.hidden = false;

		fra.commit();
	}

	/**
	 * Puts an empty fragment in the container instead of removing the old one, then hides popup
	 * container 1.
	 */
	public void closeAufstellungSpielsystem(int id, AufstellungSpielsystem text2) {
		Empty empty = new Empty();				// ein leeres Fragment
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);

		fra.replace(id, empty);
		hideFragment(R.id.content_popup1);
		fra.commit();


		text2.hidden = true;
	}

	public void openAufstellungTaktik(int id, AufstellungTaktik text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);
		fra.replace(id, text2);
		showFragment(R.id.content_popup1);
		text2.hidden = false;
		fra.commit();
	}

	public void closeAufstellungTaktik(int id, AufstellungTaktik text2) {
		Empty empty = new Empty();				// ein leeres Fragment
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);

		fra.replace(id, empty);
		hideFragment(R.id.content_popup1);
		fra.commit();


		text2.hidden = true;
	}

	public void openLigaView(int id, LigaView ligaview) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();
		fra.add(id, ligaview);
		fra.commit();
	}

	public void removeLigaView(LigaView ligaview) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();
		fra.remove(ligaview);
		fra.commit();
	}

	/**
	 * Mode 1 slides in from the right, 2 from the left, 3 and 4 vertically; any other mode
	 * replaces without animation.
	 */
	public void changeLigaView(int id, LigaView ligaview, int mode) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();

		if (mode == 1)
			fra.setCustomAnimations(R.animator.oa_slide_in_right, R.animator.oa_slide_out_left, R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);

		else if (mode == 2)				// Liga auf/ab
			fra.setCustomAnimations(R.animator.oa_slide_in_left, R.animator.oa_slide_out_right, R.animator.oa_slide_in_left, R.animator.oa_slide_out_right);
		else if (mode == 3)
			fra.setCustomAnimations(R.animator.oa_fade_in, R.animator.oa_slide_out_bottom_fade, R.animator.oa_slide_in_top, R.animator.oa_slide_out_bottom_fade);
		else if (mode == 4)
			fra.setCustomAnimations(R.animator.oa_fade_in, R.animator.oa_slide_out_top_fade, R.animator.oa_slide_in_bottom_fade, R.animator.oa_slide_out_top_fade);

		fra.replace(id, ligaview);
		fra.commit();
	}

	/**
	 * Only adds when hidden is true, so a second call while the screen is shown does nothing.
	 */
	public void openEndscreen(int id, EndScreen endscreen) {
		if (!endscreen.hidden) return;

		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();
		fra.add(id, endscreen);
		fra.commit();

		endscreen.hidden = false;
	}

	/**
	 * Returns without removing once the activity has saved its state, since a commit then would
	 * throw; hidden stays false in that case.
	 */
	public void closeEndscreen(EndScreen endscreen) {

		if (mainActivity.stateSaved) return;

		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();

		fra.remove(endscreen);
		fra.commit();

		endscreen.hidden = true;				// hide damit es nicht mehrfach multikliggt wird
	}

	public void openMeldeScreen(int id, Support meldescreen) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_dummyfadein, R.animator.oa_dummyfadeout);

		fra.add(id, meldescreen);
		showFragment(R.id.content_popup2);
		meldescreen.hidden = false;
		fra.commit();
	}

	/**
	 * Returns from popup container 2 to container 1, which stays visible.
	 */
	public void closeMeldeScreen(Support meldescreen) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction

		fra.remove(meldescreen);
		hideFragment(R.id.content_popup2);
		showFragment(R.id.content_popup1);
		fra.commit();
		meldescreen.hidden = true;			// hide damit es nicht mehrfach multikliggt wird
	}

	/**
	 * Mode 1 slides the next profile in from the right; any other mode slides back from the left.
	 */
	public void changeSpielerprofil(int id, Spielerprofil text2, int mode, boolean animiert) {

		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		if (animiert) {
			if (mode == 1)		// weiterschieben				rechts rein
				fra.setCustomAnimations(R.animator.oa_slide_in_right, R.animator.oa_slide_out_left, R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);
			else				//	zurückschieben
				fra.setCustomAnimations(R.animator.oa_slide_in_left, R.animator.oa_slide_out_right, R.animator.oa_slide_in_left, R.animator.oa_slide_out_right);
		}
		text2.hidden = false;
		fra.replace(id, text2);
		fra.commit();
	}

	public void changeSpielerprofil2(int id, Spielerprofil2 spielerprofil2, int mode, boolean animiert) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		if (animiert) {
			if (mode == 1)		// weiterschieben				rechts rein
				fra.setCustomAnimations(R.animator.oa_slide_in_right, R.animator.oa_slide_out_left, R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);
			else				//	zurückschieben
				fra.setCustomAnimations(R.animator.oa_slide_in_left, R.animator.oa_slide_out_right, R.animator.oa_slide_in_left, R.animator.oa_slide_out_right);
		}
		fra.replace(id, spielerprofil2);
		fra.commit();
		spielerprofil2.hidden = false;
	}

	public void training2profil(int id, Spielerprofil trainingtext) {

		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.replace(id, trainingtext);
		fra.commit();
	}

	public void profil2training(int id, Spielerprofil2 spielerprofil2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.replace(id, spielerprofil2);
		fra.commit();
	}


	/**
	 * Removes the profile and switches back from popup container 1 to the screen container.
	 */
	public void closeSpielerprofil(Spielerprofil text2) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_slide_in_right, R.animator.oa_slide_out_left, R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);

		fra.remove(text2);
		showFragment(R.id.content_screen);
		hideFragment(R.id.content_popup1);
		text2.hidden = true;
		fra.commit();
	}

	public void closeSpielerprofil2(Fragment frag) {
		FragmentTransaction fra = mainActivity.getFragmentManager().beginTransaction();						// erzeuge das FragmentTransaction
		fra.setCustomAnimations(R.animator.oa_slide_in_right, R.animator.oa_slide_out_left, R.animator.oa_slide_in_right, R.animator.oa_slide_out_left);

		fra.remove(frag);

		showFragment(R.id.content_screen);
		hideFragment(R.id.content_popup1);

		fra.commit();
	}

	/**
	 * Like closeEndscreen, it skips the commit once the activity has saved its state.
	 */
	public void openPopup(Fragment frag, int id) {		// für Popup's, nix anderes
		if (mainActivity.stateSaved) return;
		FragmentTransaction fra2 = mainActivity.getFragmentManager().beginTransaction();

		fra2.add(id, frag);
		fra2.commit();
	}

	public void closePopup(Fragment popup) {		// für Popup's, nix anderes
		FragmentTransaction fra2 = mainActivity.getFragmentManager().beginTransaction();

		fra2.remove(popup);

		fra2.commit();
	}

	/**
	 * Taps are dropped while a screen is loading.
	 */
	void clickSpieler(MyTag d) {
		if (screenloading) return;							// bei ladescreen nix weiter machen

		mainMenu.currentScreen.listenClick(d);				// hier werden keine grösseren händler angewendet
	}

	/**
	 * FB_FirstStart 1 records that the question was answered.
	 */
	public void delFBQuestion() {
		try {
			SharedPreferences prefs;
			prefs = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("FB_FirstStart", 1);		// hat schonmal abgestimmt
			editor.apply();
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}


	/**
	 * Shared click handler for rows and their images. A view whose class is exactly MyImageView
	 * holds its MyTag itself; any other view holds a ViewHolder carrying the tag. tag1 1, 2, 3, 5,
	 * 6 and 8 go through clickSpieler to listenClick, 7 goes to listenClick2, and other values do
	 * nothing. Clicks are ignored while a screen loads.
	 */
	@Override
	public void onClick(View view) {

		if (screenloading) return;

		final MyTag d = view.getClass().equals(MyImageView.class) ? (MyTag) view.getTag() : ((ViewHolder) view.getTag()).tag;

		switch (d.tag1) {

			case 1:

			case 2:

			case 3:

			case 5:

			case 6:

			case 8:

				clickSpieler(d);
				break;

			case 7:

				mainMenu.currentScreen.listenClick2(d);
				break;

		}
	}

	/**
	 * Posts action 20 so that the current screen's videoEnded runs on the handler thread.
	 */
	public void postVideoEnded() {
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 20);			// video finished
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}

	public void fbOpened() {
		Message message2 = handler.obtainMessage();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("alert", 37);			// fb is opened
		message2.setData(bundle2);
		handler.sendMessage(message2);
	}


	/**
	 * Cancels each crest task, allowing interruption, and removes it until the list is empty; a
	 * null list is left alone.
	 */
	public void cancelThreads() {
		if (threadlist == null) return;

		while (threadlist.size()>0) {
			MyLogo.BitmapWorkerTask d = threadlist.get(0);
			d.cancel(true);
			threadlist.remove(d);
		}
	}

	public void exit() {
		System.exit(0);
	}

    /**
     * The index matches LiveEreignis.videonr; entries 0 and 1 are the same, so both numbers play
     * the same scene.
     */
    void initVideoNames(){
        videos.clear();
        videos.add("eckball_li%s1");
        videos.add("eckball_li%s1");
        videos.add("eckball_li%s2");
        videos.add("eckball_li%s3");
        videos.add("eckball_re%s1");
        videos.add("eckball_re%s2");
        videos.add("eckball_re%s3");
        videos.add("elfmeter%s1");
        videos.add("elfmeter%s2");
        videos.add("elfmeter%s3");
        videos.add("freistoss1%s1");
        videos.add("freistoss1%s2");
        videos.add("freistoss1%s3");
        videos.add("freistoss2%s1");
        videos.add("freistoss2%s2");
        videos.add("freistoss2%s3");
        videos.add("indirfrei1%s1");
        videos.add("indirfrei1%s2");
        videos.add("indirfrei1%s3");
        videos.add("indirfrei2%s1");
        videos.add("indirfrei2%s2");
        videos.add("indirfrei2%s3");
        videos.add("torszene1%s1");
        videos.add("torszene1%s2");
        videos.add("torszene1%s3");
        videos.add("torszene2%s1");
        videos.add("torszene2%s2");
        videos.add("torszene2%s3");
        videos.add("torszene3%s1");
        videos.add("torszene3%s2");
        videos.add("torszene3%s3");
        videos.add("torszene4%s1");
        videos.add("torszene4%s2");
        videos.add("torszene4%s3");
        videos.add("torszene5%s1");
        videos.add("torszene5%s2");
        videos.add("torszene5%s3");
    }
    /**
     * Must keep the same length and order as videos: entry n names the part0 file of the scene in
     * videos entry n.
     */
    void initVideoNames0(){
        videos0.clear();
        videos0.add("eckball_li.768x480.part0.soc");
        videos0.add("eckball_li.768x480.part0.soc");
        videos0.add("eckball_li.768x480.part0.soc"); //eckball_li
        videos0.add("eckball_li.768x480.part0.soc");
        videos0.add("eckball_re.768x480.part0.soc");
        videos0.add("eckball_re.768x480.part0.soc");
        videos0.add("eckball_re.768x480.part0.soc");
        videos0.add("elfmeter.768x480.part0.soc");
        videos0.add("elfmeter.768x480.part0.soc");
        videos0.add("elfmeter.768x480.part0.soc");
        videos0.add("freistoss1.768x480.part0.soc"); //freistoss1
        videos0.add("freistoss1.768x480.part0.soc");
        videos0.add("freistoss1.768x480.part0.soc");
        videos0.add("freistoss2.768x480.part0.soc"); //freistoss2
        videos0.add("freistoss2.768x480.part0.soc");
        videos0.add("freistoss2.768x480.part0.soc");
        videos0.add("indirfrei1.768x480.part0.soc"); //indirfrei1
        videos0.add("indirfrei1.768x480.part0.soc");
        videos0.add("indirfrei1.768x480.part0.soc");
        videos0.add("indirfrei2.768x480.part0.soc"); //indirfrei2
        videos0.add("indirfrei2.768x480.part0.soc");
        videos0.add("indirfrei2.768x480.part0.soc");
        videos0.add("torszene1.768x480.part0.soc"); //torszene1
        videos0.add("torszene1.768x480.part0.soc");
        videos0.add("torszene1.768x480.part0.soc");
        videos0.add("torszene2.768x480.part0.soc"); //torszene2
        videos0.add("torszene2.768x480.part0.soc");
        videos0.add("torszene2.768x480.part0.soc");
        videos0.add("torszene3.768x480.part0.soc"); //torszene3
        videos0.add("torszene3.768x480.part0.soc");
        videos0.add("torszene3.768x480.part0.soc");
        videos0.add("torszene4.768x480.part0.soc"); //torszene4
        videos0.add("torszene4.768x480.part0.soc");
        videos0.add("torszene4.768x480.part0.soc");
        videos0.add("torszene5.768x480.part0.soc"); //torszene5
        videos0.add("torszene5.768x480.part0.soc");
        videos0.add("torszene5.768x480.part0.soc");
    }
    /**
     * Centre-crop default for the private overload.
     */
    public MyImageView makeBackground(View parent,int layoutid,String bgimagename){
        return makeBackground(parent,layoutid,bgimagename, ImageView.ScaleType.CENTER_CROP);
    }
    /**
     * On screenSize 1 it first tries the image name with the display density appended, for example
     * bgname320 at 320 dpi, and falls back to the 480 version. The view is inserted at child index
     * 0 of the RelativeLayout so it stays behind the other children.
     */
    private MyImageView makeBackground(View parent, int layoutid, String bgimagename, ImageView.ScaleType scaleType){
        MyImageView iv = new MyImageView(this.getApplicationContext());

        iv.setScaleType(scaleType);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        Bitmap bmp;
        if (mainLayout.screenSize==1) {
            int dpi = mainActivity.getResources().getDisplayMetrics().densityDpi;
            bmp = Tools.getExpansionFile(bgimagename + String.valueOf(dpi),dpi);
            if (bmp==null)
                bmp = Tools.getExpansionFile(bgimagename,480);
        }else{
            bmp = Tools.getExpansionFile(bgimagename,480);
        }
        iv.setImageBitmap(bmp);
        RelativeLayout rl = (RelativeLayout) parent.findViewById(layoutid);
        iv.setLayoutParams(layoutParams);
        rl.addView(iv,0);//An Position 0 immer im Hintergrund
        return iv;
    }
    public boolean isGoogleConnected(){
        return mainActivity.isSignedIn();
    }

    public void startGooglePlay(){
        getMainActivity().startGooglePlay();
    }
    public boolean stopGooglePlay(){
       return getMainActivity().stopGooglePlay();
    }
    /**
     * Plays key, or keyBack when key is null; with both null nothing plays. soundPlayer must
     * exist.
     */
    public void playButtonSound(Sound key,Sound keyBack){
        if (key==null){
            if (keyBack!=null)
                getInstance().soundPlayer.play(keyBack);
        }
        else
            getInstance().soundPlayer.play(key);
    }
    public void playButtonSound(Sound key){
        if (key!=null)
            getInstance().soundPlayer.play(key);
    }
    /*
   Der Haupt-Ladethread (Zustandsautomat für den Spielstart)
    */
    class GameThread extends Thread{
        /**
         * States of the start-up machine. Wait states do nothing and are left when a reply handler
         * on another thread writes mainState. Active states post one request or action and move
         * on, so each runs once per entry. With LIVE_VERSION 1 a normal start begins at 19, the
         * server check; the replies then lead through 0 texts, 3 user check, 4 login, 9 data, 11
         * status, 13 live, 14 news and 6 first screen to 99.
         */
        static final int state_loadtexts=0;
        static final int state_waitforloadtexts=1;
        static final int state_waitforcheckid=2;
        static final int state_checkid=3;
        static final int state_login=4;
        static final int state_waitforlogin=5;
        static final int state_loadscreen=6;
        static final int state_checkidhgd=7;
        static final int state_loginhgd=8;
        static final int state_loadstuff=9;
        static final int state_waitforloadstuff=10;
        static final int state_checkmaintancestartup=11;
        static final int state_waiting=12;
        static final int state_checklivestartup=13;
        static final int state_checknewsstartup=14;
        static final int state_invalidatetimer=15;
        static final int state_checkExpansion=16;
        static final int state_splash=17;
        static final int state_splashended=18;
        static final int state_checkServer=19;
        static final int state_waitforcheckServer=20;
        static final int state_checkServeringame=21;
        static final int state_alldone=99;
        static final int state_start=98;

        /**
         * Written from reply handlers, positivButton and onCreate as well as from this thread; the
         * loop acts on a change at its next pass.
         */
        int mainState;

        void setmainState(int state){
            mainState=state;
        }

        private boolean paused;
        private boolean running;
        private boolean started;
        private Context context;
        private World world;


        void setRunning(boolean running) {
            this.running = running;
        }

        public boolean isPaused() {
            return paused;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        /**
         * Starts in state 98, which does nothing, until onCreate sets 17. Also creates the
         * notification channel once per process.
         */
        GameThread(Context ctx){
            setContext(ctx);
            world = World.getInstance();
            mainState=state_start;
            this.running=false;
            started=false;
            createNotificationChannel();
        }
        /**
         * A Thread can only be started once, so started turns a repeated call into a no-op; paused
         * starts out false.
         */
        @Override
        public synchronized void start(){
            if (!running&&!started)
            {
                super.start();
                started=true;
                running=true;
                paused=false;
            }
        }
        /**
         * Polls every 100 ms and never ends; while paused it only sleeps. Each active state moves
         * mainState on, so the next pass does not repeat the request.
         */
        @Override
        public void run(){
            while(true) {
                try {
                     sleep(100);
                } catch (Exception e) {
                    Tools.logEx(e);
                }
                if (paused)
                    continue;
                switch (mainState) {
                    case state_start:
                        break;
                    case state_splash:
                        break;
                    case state_splashended:
                        endOnCreate();
                        mainState=state_waiting;
                        break;
                    case state_checkExpansion:
                        break;
                    case state_invalidatetimer:
                        mainState=state_alldone;
                        break;
                    case state_loadtexts:
                        Tools.logger("Lade Texte");
                        world.netloadtext();
                        mainState=state_waitforloadtexts;
                        break;
                    case state_waitforloadtexts:
                        break;
                    case state_checkServer:
                        if (Globals.LIVE_VERSION==1)
                        {
                            checkServer();
                            mainState=state_waitforcheckServer;
                        }else{
                            mainState=state_loadtexts;
                        }
                        break;
                    case state_checkServeringame:
                        checkServeringame();
                        mainState=state_waitforcheckServer;
                        break;
                    case state_waitforcheckServer:
                        break;
                    case state_checkidhgd:
                        world.netcheckid();
                        mainState=state_waitforcheckid;
                        break;
                    case state_checkid:
                        Tools.logger("Checke User");
                        world.setIshgd(0);
                        world.netcheckid();
                        mainState=state_waitforcheckid;
                        break;
                    case state_waitforcheckid:
                        break;
                    case state_login:
                        login();
                        mainState=state_waitforlogin;
                        break;
                    case state_waitforlogin:
                        break;
                    case state_loadscreen:
                        // waiting is set first because makefirstScreen, run later on the handler
                        // thread, writes 99 or 15.
                        mainState=state_waiting;
                        Tools.logger("Lade Screen");
                        if (world.spieleinstiegEnde) {
                            startMaintanceTimer();
                            startLiveTimer();
                            startNewsTimer();
                        }
                        loadscreen1();
                        break;
                    case state_loginhgd:
                        Tools.logger("Login hgd");
                        world.netloginWithDeviceID();
                        mainState = state_waitforlogin;
                        break;
                    case state_loadstuff:
                        Tools.logger("Load Stuff");
                        world.netloadstuff();
                        mainState=state_waitforloadstuff;
                        break;
                    case state_waitforloadstuff:
                        break;
                    case state_checkmaintancestartup:
                        checkMaintanceStartup();
                        mainState=state_waiting;
                        break;
                    case state_waiting:
                        break;
                    case state_checklivestartup:
                        // waiting is set before checkLiveStartup because that method may itself
                        // write 14, which must not be overwritten.
                        Tools.logger("Checke Live");
                        mainState=state_waiting;
                        checkLiveStartup();
                        break;
                    case state_checknewsstartup:
                        checkNewsStartup();
                        mainState=state_waiting;
                        break;
                    case state_alldone:
                        break;
                }
            }
        }
    }

    //region TestFunktionen1
    public void test(){}
    void showPromo(){

    }
    boolean checkPromoVideo() {
        return false;
    }
    public void removeSplashScreen(){

    }

    public boolean fbLoggedIn() {
        return false;
    }
    public void loginFacebook(){

    }

    public void inviteFriends() {
    }

    public void logoutFacebook(){

    }

    /**
     * Returns false without a signed-in games account. i 0 unlocks the achievement, and any other
     * value sets its step count; errors are printed and give false.
     */
    public boolean updateAchievement(String achievement, int i) {
        boolean back=false;
        if (!isGoogleConnected()) {
            return false;
        }else {
            try {
                if (i==0)
                    back=mainActivity.unlockAchievement(achievement);
                else
                    back=mainActivity.setStepsForAchievement(achievement,i);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return back;
    }

    /**
     * Linear search by boosterid; null when absent.
     */
    CardData getCardData(int id){
        for (int a=0;a<userbooster.size();a++){
            CardData data = userbooster.get(a);
            if (id == data.boosterid){
                return data;
            }
        }
        return null;
    }
    public boolean showAGBs() {
        return true;
    }

    /**
     * Points the three server URLs at the entry for user.country when that entry came with server
     * data (live not null). Without a match the URLs stay as they were, and a later duplicate
     * entry wins.
     */
    public void setServer(){
        for (int i=0;i<laender.size();i++){
            LandStruct land= laender.get(i);
            if (land.landid.equals(user.country)){
                if (land.live!=null) {
                    Globals.TRANSFER_SERVER_URL = land.transfer;
                    Globals.NEWS_SERVER_URL = land.news;
                    Globals.ADMIN_SERVER_URL = land.admin;
                }
            }
        }

    }
    /**
     * Saves the news and admin URLs; the transfer URL is not stored.
     */
    public void saveServer(){
        SharedPreferences prefs = getSharedPreferences("com.lansanor.fussballmanager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("NEWS_SERVER",Globals.NEWS_SERVER_URL);
        editor.putString("ADMIN_SERVER",Globals.ADMIN_SERVER_URL);
        editor.apply();
    }

    public void showAchievements() {
        if (!isGoogleConnected()) {
            return;
        }else{
            mainActivity.showAchievements();
        }
    }
    /**
     * Linear search by product name; null when absent.
     */
    public InAppArtikel getArtikel(String name){
        for (int i=0;i<inAppProducts.size();i++){
            InAppArtikel artikel = inAppProducts.get(i);
            if (artikel.name.equals(name))
                return artikel;
        }
        return null;
    }


    public void sendAdjust(String param) {
        if (Globals.ADJUST_ON==1) {
            // Es wird kein Event gesendet
            int liveVersion = Globals.LIVE_VERSION;
        }
    }

    /**
     * Bit 8 of the sound settings decides whether sound plays.
     */
    public void checkSound(int soundsettings) {
        boolean b = Tools.isDirty(soundsettings,8);
        this.soundPlayer.checkSound(b);
    }

    /**
     * Picks the menu to open for the current tutorial step, or 49, the match-day menu, when no
     * tutorial runs. Steps 14 to 24 and 35 to 42 open 29 (lineup), and 2 to 11 and 53 to 55 open
     * 33 (training); the other ranges open 4, 2 or 17. Steps 6 to 11 also pick the player at
     * position 1 for training, which needs a player there, and 2 to 5 and 53 to 55 clear that
     * choice.
     */
    public int getTutScreen() {

        if (!tutorial.aktiv)
            return 49;
        switch (tutorial.aktpos){
            case 1:
            case 12:
            case 13:
            case 25:
            case 33:
            case 34:
            case 43:
            case 44:
            case 51:
            case 52:
            case 64:
                return 49;

            case 45:case 46:case 47:case 48:case 49:case 50:
                return 4;
            case 56:case 57:case 58:case 59:case 60:case 61:case 62:case 63:
                return 2;
            case 26:case 27:case 28:case 29:case 30:case 31:case 32:
                return 17;
            case 2:case 3:case 4:case 5:case 53:case 54:case 55:
                gamevars.jumpTrainSpieler=-1;
                return 33;
            case 14:case 15:case 16:case 17:case 18:case 19:case 20:case 21:
            case 22:case 23:case 24:case 35:case 36:case 37:case 38:case 39:
            case 40:case 41:case 42:
                return 29;
            case 6:case 7:case 8:case 9:case 10:case 11:
                CSpieler spieler= user.verein.getSpielerByPos(1);
                gamevars.jumpTrainSpieler=spieler.spielerid;
                return 33;
            default:
                return 49;
        }

    }

    //endregion
}
