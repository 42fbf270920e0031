package com.lansanor.fussballmanager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.LruCache;
import android.view.View;
import android.view.animation.Animation;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import de.prirafen.common.Alert;
import de.prirafen.common.Footer;
import de.prirafen.common.GameVars;
import de.prirafen.common.IAlertInterface;
import de.prirafen.common.INetInterface;
import de.prirafen.common.LanguageDict;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyLinearLayout;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyProgressDialog;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SocVideoView;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.Aufstellung;
import de.prirafen.database.Auktion;
import de.prirafen.database.BoosterData;
import de.prirafen.database.CUser;
import de.prirafen.database.CardData;
import de.prirafen.database.ClubData;
import de.prirafen.database.FBData;
import de.prirafen.database.Freundschaftspiel;
import de.prirafen.database.InAppArtikel;
import de.prirafen.database.LandStruct;
import de.prirafen.database.NewVereinData;
import de.prirafen.database.SpieltagData;
import de.prirafen.database.SpieltagEreignis;
import de.prirafen.database.StadionTyp;
import de.prirafen.database.UserSettings;
import de.prirafen.database.Vereinwahl;
import de.prirafen.database.VideoData;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

// Application object of the football manager: alert, footer, screen and message constants,
// fonts, shared game state, and the handler that runs background messages on the UI thread.
public class World extends MultiDexApplication implements IAlertInterface, INetInterface, View.OnClickListener {

	/**
	 * Alert tags come back with the button press, so each must be distinct. These run from 10000
	 * upward, apart from ALERT_RATE.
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
	 * These values are case labels in the handler's switch, and the compiler rejects duplicates
	 * there. 36 is not assigned, and MESSAGE_CHECKSERVERHGD takes 49 out of order at the end.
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
	public static final int MESSAGE_CHECKSERVERHGD = 49;

	/**
	 * Footer ids are not all unique: TAKTIK_FOOTER and LEISTE_REWARD are both 9, so code that
	 * compares values cannot tell those two apart. KEIN_FOOTER uses -1, outside the other values.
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

	public static final int SPIELEINSTIEG = 5;

	public static final int SPIELEINSTIEG_LOGIN = 26;
	public static final int SPIELEINSTIEG_START = 21;
	public static final int SPIELEINSTIEG_VEREINNAME = 22;
	public static final int SPIELEINSTIEG_LOGO = 24;
	public static final int SPIELEINSTIEG_VEREIN_WAEHLEN = 25;

	/**
	 * Top-level areas are numbered 0 to 5, but the sub-screen ids of different areas share one
	 * range. A sub-screen id only means something together with its area.
	 */
	public static final int SPIELTAG = 1;
	public static final int SPIELTAG_1_LIVE = 28;
	public static final int SPIELTAG_2_AUFSTELLUNG = 29;
	public static final int SPIELTAG_3_TAKTIK = 30;
	public static final int SPIELTAG_4_BEGEGNUNGEN = 31;
	public static final int SPIELTAG_5_SIMTEST = 32;
	public static final int SPIELTAG_6_TRAINING = 33;
	public static final int SPIELTAG_7_SAISONWECHSEL = 34;

	public static final int LIGA = 2;
	public static final int LIGA_1_TABELLE = 35;
	public static final int LIGA_2_STRUKTUR = 36;

	public static final int STADION = 4;
	public static final int STADION_1 = 37;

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
	 * CLUB is 0 and its sub-screens start at 1, so CLUB_2_FINANZEN shares its value with SPIELTAG
	 * and SPIELERPROFIL_1, and the same holds for other pairs.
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

	/**
	 * List modes form a separate numbering from the screen ids and overlap them in value.
	 */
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

	private static final int CHECKSTATUS_INTERVAL = 31;
	private static final int CHECKNEWS_INTERVAL = 43;

	public GameVars gamevars;

	/**
	 * Handler(Callback) binds to the Looper of the thread that runs World's static initialisation.
	 * Every case below touches views, so that has to be the main thread.
	 */
	private static Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			World me = getInstance();
			// The action is read from the data Bundle under "alert", not from Message.what, so
			// every sender must store it there. A message without that key reads as 0, matches no
			// case and is dropped.
			int action = message.getData().getInt("alert");

			switch (action) {
				case MESSAGE_ALERT:
					// The sender must fill "headline", "message", "pos", "neg", "tag" and "tag2".
					// Missing strings arrive as null and missing ints as 0.
					String headline = message.getData().getString("headline");
					String text = message.getData().getString("message");
					String btn0 = message.getData().getString("pos");
					String btn1 = message.getData().getString("neg");
					int dialog = message.getData().getInt("tag");
					int tag2 = message.getData().getInt("tag2");
					// Only one alert is kept in aktAlert, so a new MESSAGE_ALERT closes the one
					// already showing before replacing it.
					if (me.aktAlert != null) {
						me.aktAlert.close();
						me.aktAlert = null;
					}
					me.aktAlert = new Alert(World.me, mainActivity, headline, text, btn0, btn1, dialog, tag2);
					break;
				case MESSAGE_ANIMATE_PROGRESS:
					// A failing show() is logged and swallowed so one bad dialog state does not
					// end dispatch of this message.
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
					int flag = message.getData().getInt("flag");
					mainMenu.currentScreen.updateLive(flag);
					break;
				case MESSAGE_UPDATEMAINTANCE:
					mainMenu.currentScreen.updateMaintance();
					break;
				case MESSAGE_UPDATEDIRTY:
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
					// Timer-driven updates are dropped, not queued, while a screen is loading or
					// before a current screen exists. The next tick brings the screen up to date.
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
					me.header._setWappen();
					break;
				case MESSAGE_UPDATE_FS:
					int actfs = message.getData().getInt("val");
					me.header._setFS(actfs);
					break;
				case MESSAGE_TICKER:
					// Screen-specific events are forwarded through spezial() with the message
					// constant itself as the code, so the screen must switch on the same
					// constants.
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
					me.loadingscreen.nextVideo();
					break;
				// World's afterOnCreate runs before the activity's. Keep this order if the
				// activity step relies on state the application step sets up.
				case MESSAGE_ENDONCREATE:
					me.afterOnCreate();
					mainActivity.afterOnCreate();
					break;
				case MESSAGE_TIMEOUT:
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
					Net.registerPush(pushID, 116);
					break;
				case MESSAGE_BACKALERT:
					// The quit confirmation takes its OK label from the app resources and the
					// other texts from languageDict. ALERT_BEENDEN identifies it when the button
					// press comes back.
					me.aktAlert = new Alert(World.me, mainActivity, me.languageDict.getText("mfc.achtung"), me.languageDict.getText("mfc.beenden"), mainActivity.getResources().getString(R.string.OK), me.languageDict.getText("mfc.abbrechen"), ALERT_BEENDEN, 0);
					break;
				case MESSAGE_CHECKSERVER:
					Net.checkServer(139);
					break;
				case MESSAGE_CHECKSERVERHGD:
					Net.checkServer(140);
					break;
				case MESSAGE_CHECKSERVERINGAME:
					Net.checkServer(141);
					break;
				case MESSAGE_NET:
					// Network work is dispatched a second time on "param", and those values reuse
					// the MESSAGE_ constants. A sender wanting one of these must send MESSAGE_NET
					// with the inner id in "param". Sending the inner id as the outer action only
					// works where the outer switch also has it.
					int netevent = message.getData().getInt("param");
					switch (netevent) {
						case MESSAGE_LOADSTUFF:
							Net.loadStuffForUser();
							break;
						// MESSAGE_LOGIN and MESSAGE_LOGINOHNEPW send the same request code and
						// differ only in the boolean flag. MESSAGE_LOGINWITHDEVICEID passes true
						// with a different code.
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
							me.user.live.resetValues = false;
							break;
						case MESSAGE_GETLIVEPOKALVALUES:
							// eigentliche Werte fürs live Spiel
							Net.getLivePokalValues(me.user.checkObReset(), 20);
							me.user.live.resetValues = false;
							break;
						// The startup variants differ from the regular live requests only in the
						// code passed, 7 instead of 20.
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
							// The request code depends on ishgd: 2 when it is 0, 3 for any other
							// value.
							if (ishgd == 0)
								Net.checkID(2);
							else
								Net.checkID(3);
							break;
						case MESSAGE_TEXT:
							Net.getTextForLanguage();
							break;
						case MESSAGE_LOADSCREEN:
							me.makefirstScreen();
							break;
						case MESSAGE_CHECKENDE:
							// Same guard as the timer updates: an end check that arrives during
							// screen loading is discarded.
							if (me.screenloading == false) {
								if (mainMenu != null)
									if (mainMenu.currentScreen != null)
										mainMenu.currentScreen.spezial(MESSAGE_CHECKENDE, 1);
							}
							break;
					}
					break;
			}
			// Returning true tells the Handler the message is consumed, so Handler.handleMessage
			// is never called as a fallback, even for unknown actions.
			return true;
		}
	});

	public ArrayList<InAppArtikel>	inAppProducts;
	Aufstellung                     merkeaufstellung;
	boolean                         merkeneuladen;
	public ArrayList<SpieltagEreignis> ereignisse;
	public ClubData                 clubData;
	public ArrayList<StadionTyp>    stadien;
	public ArrayList<LandStruct>    laender;
	public boolean                  screenloading;
	public boolean                  spieleinstiegEnde;
	public ArrayList<SpieltagData>        spieltage;
	public ArrayList<CardData>      userbooster;
	public ArrayList<Integer>       userboosterused;
	public ArrayList<Integer>       userboosterusedlive;
	public int ratethisgame;
	public boolean awakefrompush;
	public int showShutdown;
	public int numover;
	public int numpatt;
	public int numbase;
	int[] hautarr = { 0, -8015, -8528, -15990, -15990, -2720424, -6595266, -8890048, -11321039 };
	public int numsymb;
	public int numsize;
	public ArrayList<Auktion> marktList;
	public int booster_w;
	public int booster_h;
	public int[] offset;
	public int mtimer;
	public int ntimer;
	public ArrayList<String> videos;
	public ArrayList<String> videos0;
	public ArrayList<MyLogo.BitmapWorkerTask> threadlist;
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
	 */
	public static MainActivity mainActivity;
	public static MainActivity mainMenu;
	/**
	 * The handler uses both me and getInstance() for the application object, so both must be set
	 * before the first message is handled.
	 */
	private static World me;
	public static int ishgd;
	public static MyProgressDialog progressDialog;

	public Alert           aktAlert = null;
	public int             werbungda;
	public Screen          curScreen;
	public Tutorial        tutorial;
	public CUser           user = null;
	public NewVereinData newVerein;
	public LanguageDict    languageDict = new LanguageDict();
	public int aufstellungstate;
	public int werbermoeglich;
	View        actteaser;
	public GameThread  mainloop = null;
	SocVideoView actvideo;
	public int video_gesehen;
	public boolean popuploading = false;
	LoadGfx loadingscreen;
	public int aktSubBereich;
	/**
	 * newFooter starts at KEIN_FOOTER, meaning no footer change is pending. aktFooter starts on
	 * the entry footer shown before login.
	 */
	public int newFooter = KEIN_FOOTER;
	ArrayList<Vereinwahl> vereinsliste;
	INetInterface merkeScreenCallback;
	public int aktFooter = SPIELEINSTIEG_FOOTER;
	public int liveDetail;
	Animation fadeinerg;
	Animation videofadeout;
	MyFontTextView fadetext;
	public JSONObject aktThread;
	private Footer footer;
	public Header header;
	public int newLiveStatus;
	public boolean facebookAktiv;
	public ArrayList<FBData> facebookposts;
	public int startupNews;
	public int startupFS;
	public int premiumvideos;
	public int saisonwechsel;
	public boolean showSaisonwechsel;
	public ArrayList<Freundschaftspiel> aktFSSuche;
	public ArrayList<UserSettings> aktSuche;
	public ArrayList<BoosterData> boosterpacks;
	public int boosterForMoney;
	public ArrayList<VideoData> videofiles;
	public ArrayList<VideoData> serverfiles;
	public boolean afterlivegame;
	public int tickerSpielID;
	public int tickerLigaID;
	public  boolean fromBackground;
	public long servertime;
	public int afteralert_state;
	public double liveInterval;
	public int rabatt;
	int apple;
	public int spieldauer;

	// Marketings
	public int startBereich;
	public int sponsorpayActive;
	public int addapptrActive;
	public int tapjoyActive;
	public int flurryActive;
	public int rename_price;
	public boolean inappActive;
	private Timer  maintanceTimer;
	private Timer newsTimer;
	private Timer liveTimer;
	private Timer timeTimer;
	TimerTask timeTimertask;
	/**
	 * Bitmaps are cached by string key and evicted least-recently-used once the cache reaches its
	 * size limit.
	 */
	private LruCache<String, Bitmap> mMemoryCache;
	public SoundPlayer soundPlayer = null;
	public String channelid = "MFC default";

	public ZipResourceFile expansionFile;
	public byte[] socfile;
	public int[] compressedsize;

	/**
	 * The flag is cleared before the alert is built, so the prompt appears at most once per time
	 * ratethisgame is set to 1. It returns 1 only on that call and 0 on every other call.
	 */
	public int rateThisGame(){
		if(ratethisgame == 1){
			ratethisgame = 0;
			// The headline is passed as an empty string and ALERT_RATE tags the answer.
			makeAlertOKAbb("", languageDict.getText("mfc.ratethisgame"), ALERT_RATE, 0);
			return 1;
		}
		return 0;
	}

}
