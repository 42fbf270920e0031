package com.lansanor.fussballmanager;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.LruCache;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import de.prirafen.common.Footer;
import de.prirafen.common.GameVars;
import de.prirafen.common.Globals;
import de.prirafen.common.IAlertInterface;
import de.prirafen.common.INetInterface;
import de.prirafen.common.LanguageDict;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyProgressDialog;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.SocCrestFactory;
import de.prirafen.common.SocVideoView;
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

public class World extends MultiDexApplication implements
		IAlertInterface, INetInterface, View.OnClickListener{

    private void initUser() {
		user.live.resetAll();
		user.liveStatus = -1;
		user.country = Locale.getDefault().getCountry();
        SharedPreferences preferences = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        // A stored "userlang" overrides the device language. The view country always starts as the
        // device country.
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

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run after super.attachBaseContext so the base context exists. It
        // must also run before any class from a secondary dex is loaded.
        MultiDex.install(this);
    }

    /**
     * mainActivity must already be set, because preferences are read from it here and in initUser.
     */
    private void startup() {
		SharedPreferences settings = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        tutorial = new Tutorial();
        int env = settings.getInt("mfc_env", 0);
        // Only written when the stored value differs, to avoid a needless preference write.
        if (env != Globals.enviroment) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putInt("mfc_env", Globals.enviroment);
            edit.apply();
        }

        // tut_pos -1 (or absent) means the tutorial is inactive; any position >= 0 resumes it
        // there.
        tutorial.aktpos = settings.getInt("tut_pos", -1);
        if (tutorial.aktpos >= 0) {
            tutorial.aktiv = true;
        } else {
            tutorial.aktiv = false;
        }
        setVars();
        startBereich = -1;
        screenloading = false;
        afteralert_state = 99;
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

        gamevars.textversion = settings.getInt("textversion", 0);
        gamevars.oldlanguage = settings.getString("oldlanguage", "");

        newVerein = new NewVereinData();
        loadingscreen = new LoadGfx();
        clubData = new ClubData();
        // Despite the name this animation fades out, from 1 to 0 over 2 s. The listener clears
        // fadetext so the hide happens once.
        fadeinerg = new AlphaAnimation(1.0f, 0.0f);
        fadeinerg.setDuration(2000L);
        fadeinerg.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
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
                // throws ClassCastException.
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

            // The video resumes only after the teaser has faded. Both references are cleared so a
            // later animation end does nothing to them.
            @Override
            public void onAnimationEnd(Animation animation) {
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

        initVideoNames();
        initVideoNames0();

        // The booster artwork size is taken from the density-scaled bitmap, so booster_w/booster_h
        // are in pixels for this device.
        Drawable dr = getResources().getDrawable(R.drawable.booster_break);
        Bitmap bitmap = (((BitmapDrawable) dr).getBitmap());
        booster_h = bitmap.getHeight();
        booster_w = bitmap.getWidth();

    }

    public void setExpansionFile(){
        try {
            // Main state 18 is set before opening. On failure expansionFile is null, and every
            // user of it has to handle that.
            mainloop.setmainState(18);
            expansionFile = APKExpansionSupport.getAPKExpansionZipFile(getApplicationContext(), Globals.OBB_NUMMER, 0);
        } catch (Exception e){
            expansionFile = null;
            Tools.logEx(e);
        }
    }

	public int numbase;
    public int numpatt;
    public int numsymb;
    public int numover;
    public int numsize;
    public int[] offset;
    public int[] compressedsize;

	public byte[] socfile;

	public int booster_w;
	public int booster_h;

	private LruCache<String, Bitmap> mMemoryCache;

	/**
	 * A copy is cached so the caller may recycle or change its bitmap. If the key is already
	 * present, the first bitmap stays and the new one is ignored.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null) {
			Bitmap memoryCacheBMP = bitmap.copy(bitmap.getConfig(),
					bitmap.isMutable());
			mMemoryCache.put(key, memoryCacheBMP);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	public void afterOnCreate() {
        Tools.logger("##########################################Start AfterCreate");
		Globals.setVars();

        // maxMemory() is in bytes, so this is the heap limit in KiB; sizeOf below also counts KiB,
        // and the two units must match. With a 256 MiB heap: 262144 KiB / 20 gives a cache of
        // 13107 KiB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 20;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};

		startup();

		try {
			AssetManager assetManager = getApplicationContext().getAssets();
            InputStream ims = assetManager.open("soccrest.scf", AssetManager.ACCESS_RANDOM);
			DataInputStream d = new DataInputStream(ims);
			socfile = new byte[d.available()];
			d.read(socfile);
			d.close();

			ims.close();
			ims = null;

            // The asset is opened a second time so the header and index tables can be parsed from
            // the start, while socfile keeps the whole file.
            ims = assetManager.open("soccrest.scf", AssetManager.ACCESS_RANDOM);
			d = new DataInputStream(ims);

			// Header ints are stored little-endian, and DataInputStream reads big-endian, so every
			// value goes through reverseBytes. The first int is read and replaced; numsize takes
			// the second.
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

			// One index entry per crest element and size. With numsize=2, numpatt=3, numbase=4,
			// numsymb=5, numover=1: 2*(3+16+10+2) = 62 entries.
			int size = (numsize * (numpatt + (numbase * 4) + 
						(numsymb * 2) + (numover * 2)));
			
			offset = new int[size];
			compressedsize = new int[size];

			// All offsets come first, then all compressed sizes, both with size entries; the read
			// order must follow the file layout.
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
            Tools.logEx(e);
		}
        Tools.logger("########################################## Fertig AfterCreate");
	}

	private static World instance = null;
	public static MainActivity mainActivity = null;
	public Screen curScreen = null;
	private static World me = null;
	public GameVars gamevars = null;

	public static MyProgressDialog progressDialog = null;

    public CUser user = null;
	public LanguageDict languageDict = new LanguageDict();
	public Header header;
	public GameThread mainloop = null;
	public static MainActivity mainMenu = null;

	@Override
	public void onCreate() {
		super.onCreate();
		awakefrompush = false;
		user = new CUser();
		// Getting the advertising ID blocks and is not allowed on the main thread, so it runs in
		// the background. Failures leave deviceAID unchanged.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info data = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
					String gps_id = null;
					if (data != null) {
						gps_id = data.getId();
					}
					// An ID already held in deviceAID (3 or more chars) is never overwritten.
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
		mainloop = new GameThread(getApplicationContext());
		mainloop.setmainState(17);
		mainMenu = null;

		gamevars = new GameVars();
		fontNormal = Typeface.createFromAsset(getAssets(), "Febrotesk 4F Unicase Bold.ttf");
		fontItalic = Typeface.createFromAsset(getAssets(), "Febrotesk 4F Unicase Bold Italic.otf");

	}

	public void showSplash() {
		LoadingScreen l = new LoadingScreen();
        Tools.logger("Show SplashScreen");
		header = new Header();
		l.load(header, new Footer());
	}

	public static World getInstance() {
		return instance;
	}

	private Timer timeTimer;
	
	public static Typeface fontItalic;
	public static Typeface fontNormal;

	public boolean showSaisonwechsel;
	public boolean facebookAktiv;
	public static int ishgd = 0;

    public int startupNews = 0;
    public int startupFS = 0;
	public int showShutdown;

	void init() {
		Net.init(this.getApplicationContext());
		Net.registerWorldCallback(this);
		progressDialog = new MyProgressDialog(mainActivity);
	}


    public void loadScreen(Screen nextScreen) {
		nextScreen.load();
		curScreen = nextScreen;
	}

	public void changeScreen(FragmentTransaction transaction, Screen s) {
		s.loadScreen(transaction);
	    curScreen = s;
	}

    public void updateLanguageDict(String langDataString) {
		SharedPreferences preferences = mainActivity.getSharedPreferences(
                getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		languageDict.update(langDataString, preferences);
	}

	MyFontTextView fadetext;
	Animation fadeinerg;
	View actteaser;
	SocVideoView actvideo;
	Animation videofadeout;

	public int getIshgd() {
		return ishgd;
	}

	/**
	 * ishgd is static, so the value is shared by every World instance.
	 */
	public void setIshgd(int ishgd) {
		World.ishgd = ishgd;
	}

	public void deleteAllVideos() {
		SharedPreferences preferences = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		File dir = new File(mainActivity.getFilesDir().getPath());
		// video (.soc) and sound (.wav) files
		File[] files = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File directory, String name) {
				// Matches .soc and .wav case-insensitively.
				boolean isVideo = name.toLowerCase().endsWith(".soc");
				return name.toLowerCase().endsWith(".wav") ? true : isVideo;
			}
		});
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			// Each file also has a preference entry keyed by its name, which is removed with it.
			edit.remove(file.getName());
			file.delete();
		}
		// Set after deleting so later startups know videos were removed on purpose.
		edit.putInt("dontloadVideos", 1);
		edit.apply();
		Tools.logger("Alle Videos gel\u00f6scht");
	}

	public int liveDetail;

	public int afteralert_state;

	private Timer newsTimer;
	private Timer liveTimer;
	public int mtimer;
	private Timer maintanceTimer = null;
	public int startBereich;
	public boolean screenloading = false;
    public int boosterForMoney;
	public boolean afterlivegame = false;

	public NewVereinData newVerein;
	Aufstellung merkeaufstellung;
	public int aufstellungstate;
	boolean merkeneuladen;
	public Tutorial tutorial;
	public ClubData clubData;
	LoadGfx loadingscreen;
	public JSONObject aktThread;

    public ArrayList<String> videos;
    public ArrayList<String> videos0;
    public ArrayList<MyLogo.BitmapWorkerTask> threadlist;

    public ArrayList<SpieltagData> spieltage;
    public ArrayList<SpieltagEreignis> ereignisse;
    
    public ArrayList<Auktion> marktList;
    public int rabatt;
	public int video_gesehen;
    int apple;
    public ArrayList<Freundschaftspiel> aktFSSuche;


    public ArrayList<FBData> facebookposts;
    public ArrayList<StadionTyp> stadien;
	public ArrayList<VideoData> serverfiles;
	public ArrayList<VideoData> videofiles;
	public int premiumvideos;
	ArrayList<Vereinwahl> vereinsliste;
	public ArrayList<LandStruct> laender;    
    public ArrayList<BoosterData> boosterpacks;
	public ArrayList<CardData> userbooster;
	public ArrayList<Integer> userboosterused;
    public ArrayList<Integer> userboosterusedlive;
    public ArrayList<InAppArtikel> inAppProducts;
    public boolean inappActive;
    public ArrayList<UserSettings> aktSuche;
    public boolean fromBackground;
    public ZipResourceFile expansionFile;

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

	public void saveLogin() {
		try {
            SharedPreferences preferences = mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor edit;
			edit = preferences.edit();
			edit.putString("loginname", user.username);
			// The password is stored only when longer than one char; otherwise any earlier stored
			// password stays. apply() writes asynchronously.
			if (user.passwordsize > 1) {
				edit.putString("password", user.password);
			}
            edit.apply();
		} catch (Exception e) {
            Tools.logEx(e);
		}
	}

    public Bitmap getWappenImg(int wappenHG, Verein aktVerein) {
        Bitmap bitmap;
        SocCrestFactory factory;
        int oben;
        // -1 means no top value and is drawn as 0.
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

	public void makeBackAlert() {
		boolean yes = false;
		if (curScreen != null) {
			// With no current screen, leaving is treated as allowed.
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

	public void makeAlertOKAbb(String title, String message, int tag, int zusatztag) {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 1);
		// Empty title or message is left out of the bundle. A null one throws
		// NullPointerException.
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
		// Tag 19101910 produces an alert without a positive button.
		if (tag != 19101910) {
			bundle.putString("pos", mainActivity.getResources().getString(R.string.OK));
		}
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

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

	public void makeTimeout() {
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("alert", 45);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Returns true when the result holds an "Error" object and also when parsing fails, so a
	 * non-JSON reply counts as an error. screenloading is only cleared if the JSON parses.
	 */
	public boolean errorDetected(String result, boolean doUI, boolean doerror) {
		try {
			JSONObject jsonroot = new JSONObject(result);
            screenloading = false;

			if (! jsonroot.has("Error")) {
				return false;
			} else {
				JSONObject jerror = jsonroot.getJSONObject("Error");
				String errorcode = jerror.getString("Errorcode");
                int k = 0;
                if (jerror.has("iskey")) {
                    k = jerror.getInt("iskey");
                }
				boolean isgame = true;
				int isinternet = 0;
                int reason = 0;
                if (! jsonroot.has("isInternet")) {
                    isgame = false;
                } else {
                    isinternet = jsonroot.getInt("isInternet");
                }
				String msg;
                // iskey == 1 means Errorcode is a dictionary key. Otherwise, or if the lookup
                // gives null, the raw code is shown.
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
					// reason 1 offers buying credits, whatever the other flags say.
					if (reason == 1) {
						this.makeAlertOKAbb("", languageDict.getText("mfc.buycredits"), 10016, 0);
					} else if ((! isgame) || (isinternet != 1)) {
						if ((gamevars.fromlogin == 1) && (errorcode.equals("USERNAME_UNBEKANNT")
										|| (errorcode.equals("PASSWORT_FALSCH")))) {
							String ls = String.format("%s\n%s", msg, languageDict.getText("mfc.login.frage"));
							this.makeAlertOKAbb("", ls, 10022, 0);
						} else if (errorcode.equals("SESSION_ERROR")) {
							this.makeAlertOK("", msg, 10017);
                        } else if (doerror) {
                            this.makeAlertOK("", msg, 19);
                        } else {
                            this.makeAlertOK("", msg, 0);
                        }
					} else {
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
		return true;
	}

	public void receivecheckserveringame(String result) {
		if (errorDetected(result, false, false)) {
			makeAlertOK("", mainActivity.getResources().getString(R.string.NO_INTERNET), 0);
		} else {
			try {
				JSONObject jsonroot = new JSONObject(result);
				String status = jsonroot.getString("result");
				if (status.equals("OK")) {
                    // On OK the state saved before the alert is resumed, except 21, which goes to
                    // state 99.
                    if (afteralert_state != 21) {
                        mainloop.mainState = afteralert_state;
                    } else {
                        mainloop.mainState = 99;
                    }
				} else {
					String msg = jsonroot.getString("headline");
					makeAlertOK(msg, status, 10020);
				}
			} catch (Exception x) {
                Tools.logEx(x);
            }

		}
	}

	public void checkMaintance() {
		netcheckstatustimer();
	}

	public void checkMaintanceHgd(String result) {
		checkMaintanceReturn(result);
		// Live states 2 to 4 with a live address of 2 or more chars fetch live values; liveType 2
		// uses the cup request. All other cases go through checkLiveHgd(null).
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
	
	public void checkNews() {
		netchecknewstimer();
	}

	public void startMaintanceTimer() {
        // Only one maintenance timer is ever created; later calls do nothing while it exists.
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
            // mtimer is in seconds and must be > 0, or scheduleAtFixedRate throws
            // IllegalArgumentException.
            maintanceTimer.scheduleAtFixedRate(task, mtimer * 1000, mtimer * 1000);
		}
	}

    public boolean awakefrompush;
}
