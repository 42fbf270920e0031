package com.lansanor.fussballmanager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.view.View;

import de.prirafen.common.Alert;
import de.prirafen.common.GameVars;
import de.prirafen.common.Globals;
import de.prirafen.common.IAlertInterface;
import de.prirafen.common.INetInterface;
import de.prirafen.common.LanguageDict;
import de.prirafen.common.Net;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.CUser;
import de.prirafen.database.Erweiterung;
import de.prirafen.database.InAppArtikel;
import de.prirafen.database.LandStruct;
import de.prirafen.database.Spieltag;
import de.prirafen.database.SpieltagData;
import de.prirafen.database.StadionTyp;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Application-wide state holder: it keeps the logged-in user, game variables, server-driven
 * feature flags and lookup lists, and parses the server replies that fill them.
 */
public class World extends MultiDexApplication implements IAlertInterface,
        INetInterface, View.OnClickListener {
    public static int ishgd;
    public static MainActivity mainActivity;
    public static MainActivity mainMenu;
    public GameThread mainloop = null;
    public GameVars gamevars;
    LoadGfx loadingscreen;
    public Tutorial tutorial;
    public CUser user = null;
    public int afteralert_state;
    public Alert aktAlert = null;
    public LanguageDict languageDict = new LanguageDict();
    public int showShutdown;
    public int mtimer;
    public int ntimer;
    int apple;
    public int ratethisgame;
    public int addapptrActive;
    public int sponsorpayActive;
    public int flurryActive;
    public int tapjoyActive;
    public SoundPlayer soundPlayer = null;
    public boolean facebookAktiv;
    public int aktFooter = 7;
    public int startBereich;
    public int boosterForMoney;
    public int premiumvideos;
    public boolean spieleinstiegEnde;
    public boolean fromBackground;
    public ArrayList<StadionTyp> stadien;
    public ArrayList<LandStruct> laender;
    public ArrayList<SpieltagData> spieltage;
    public ArrayList<InAppArtikel> inAppProducts;
    public boolean screenloading;
    public int saisonwechsel;

    /**
     * A null text skips parsing but still runs the menu and timer handling below, so callers can
     * use this just to restore the screen.
     */
    public void checkLiveHgd(String text) {
        if (text != null) {
            checkLiveReturn(text);
        }
        // Only set after a foreground return or a device-ID login, so the timers restart once play
        // has actually resumed.
        if (spieleinstiegEnde) {
            showShutdown = 1;
            ishgd = 0;
            afteralert_state = 99;
            startMaintanceTimer();
            startNewsTimer();
            startLiveTimer();
        }
        if (mainMenu != null) {
            // A pending season change is shown once on screen 34 and then cleared; every other
            // call lands on screen 49.
            if (saisonwechsel == 1) {
                setAktMenu(34);
                saisonwechsel = 0;
            } else {
                setAktMenu(49);
            }

            if (mainMenu.currentScreen != null && !screenloading) {
                mainMenu.currentScreen.fromHGD = true;
            }
            mainMenu.loadScreen();
        }
        // Cleared last because checkLiveReturn above reads it to decide whether the score and
        // minute may be taken over.
        fromBackground = false;
    }

    /**
     * Ignored while the tutorial runs. A JSON error is logged and swallowed, so fields set before
     * the failing key keep their new values.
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

                // Both dirty flags are reset before parsing, so dirtyUpdate below reflects only
                // the line-ups in this reply.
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
                    // Header keys 1 and 2 are the two sides. With heimspiel 0 the opponent is side
                    // 1 and the own club side 2; otherwise the other way round.
                    aktSpieltag.heimspiel = JSON.getInt("3");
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
                    // On menu 29, unless returning from background, minute and score are left
                    // alone and only the goal-minute marker is cleared.
                    if (gamevars.aktMenu == 29 && !fromBackground) {
                        user.live.lasttorminute = 0;
                    } else {
                        user.live.minute = JSON.getInt("6");
                        int t0 = JSON.getInt("4");
                        int t1 = JSON.getInt("5");
                        // The goal minute is recorded only when the score changed and the marker
                        // was not negative. Example: 1:0 becomes 2:0 in minute 67, so
                        // lasttorminute is 67; an unchanged 1:0 gives 0.
                        if ((t0 == user.live.tore0 && t1 == user.live.tore1)
                                || user.live.lasttorminute <= -1) {
                            user.live.lasttorminute = 0;
                        } else {
                            user.live.lasttorminute = user.live.minute;
                        }
                        user.live.tore0 = t0;
                        user.live.tore1 = t1;

                    }
                    // Counts are turned into what remains. Example: key 8 = 1 gives wechsel0 = 2,
                    // and key 10 = 4 gives anweisung0 = 5.
                    user.live.wechsel0 = 3 - JSON.getInt("8");
                    user.live.wechsel1 = 3 - JSON.getInt("9");
                    user.live.anweisung0 = 9 - JSON.getInt("10");
                    user.live.anweisung1 = 9 - JSON.getInt("11");
                    user.live.spielid = JSON.getInt("sid");
                    user.live.spielbeendet = JSON.getInt("spielbeendet");
                    setLogos(JSON, aktSpieltag.heimspiel);
                    // The size check keeps get() from running on an empty match-day list; getSpiel
                    // must return a valid index for the current match day.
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
                // The UI is only notified when a menu exists and no screen is loading. Flag 1
                // tells it that a line-up changed.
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
     * The startup state advances to 14 even when the reply was an error or failed to parse.
     */
    public void checkLiveStartupReturn(String text) {
        checkLiveReturn(text);
        mainloop.mainState = 14;
    }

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
     * Builds a player portrait by drawing the expansion head image, scaled to the size of the
     * spieler_1 template, onto the photo background. Returns null if any step throws.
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
            // Integer division happens before the float conversion. Example: background 200 wide
            // and face 120 wide give faceX 40 and faceY (int)(40 * 0.24) = 9.
            float faceX = bgWidth / 2 - faceWidth / 2;
            // abs keeps the top offset positive even when the face is wider than the background
            // and faceX goes negative.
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
     * Puts the app into its background state: live status and footer are marked -1, widgets are
     * asked to sync, timers and threads stop, and any open alert is dropped.
     */
    public void enterBackground() {
        if (mainMenu != null && mainMenu.currentScreen != null
                && !screenloading) {
            mainMenu.currentScreen.enterBackground();
        }
        if (user != null) {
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

        // Sends one sync broadcast per placed widget; with no widgets the loop does nothing.
        for (int i = 0; i < ids.length; i++) {

            int widgetId = ids[i];

            Intent intentSync = new Intent();
            intentSync
                    .setAction("com.lansanor.fussballmanager.MfcWidgetProvider.SYNC_CLICKED");
            intentSync.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            Tools.logger("Starte Widget: " + widgetId);
            sendBroadcast(intentSync);
        }

        this.stopTimer();
        Net.invalidateTimers();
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
     * Sets spieleinstiegEnde so that the next checkLiveHgd restarts the maintenance, news and live
     * timers. Pending network calls are cancelled first so old replies cannot arrive during the
     * reload.
     */
    public void willEnterForeground() {
        spieleinstiegEnde = true;
        Net.cancelAsyncs();
        screenloading = true;
        mainloop.mainState = 99;
        this.checkTexte();
        gamevars.lle = 0;

        this.afteralert_state = 19;
        // Only the live build asks the server. Other builds jump straight to state 7.
        if (Globals.LIVE_VERSION == 1) {
            this.checkServerHGD();
        } else {
            this.mainloop.mainState = 7;
            this.afteralert_state = 7;
        }

        this.facebookAktiv = false;

        // The connect alert is shown in every area except 5.
        if (gamevars.aktBereich != 5) {
            this.makeAlertOK("", mainActivity.getResources().getString(
                    R.string.CONNECT), 19101910);
        }
    }

    public void receiveTexte(String text) {
        this.receiveTexte(text, false);
    }

    /**
     * With orgsprache false this is the normal text load and advances the main state to 3. With
     * orgsprache true the user language is reset to gamevars.oldlanguage and the main state is
     * left unchanged.
     */
    public void receiveTexte(String text, boolean orgsprache) {
        if (this.errorDetected(text, true, true)) {
            // On error, only the normal load resets afteralert_state; the language-restore call
            // leaves it as it is.
            if (!orgsprache) {
                this.afteralert_state = 0;
            }
            return;
        }
        try {
            this.updateLanguageDict(text);

            // Preferences live in a private file named after the package. apply() writes
            // asynchronously.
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
     * Live data is fetched only for live states 2 to 4. Every other case continues directly with
     * state 14.
     */
    public void checkLiveStartup() {
        if (user.liveStatus == 2 || user.liveStatus == 3
                || user.liveStatus == 4) {
            // A live URL shorter than two characters counts as missing, so no request is made and
            // values are not reset.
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
     * Removes the saved tutorial position; the tutorial restarts at step 0 only while the server
     * flag showtutorial is 1.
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
     * Most keys are read with getInt/getString and are therefore required. A missing one throws,
     * leaving earlier fields and a cleared country list behind, and the result switch never runs.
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
            // A server value of 0 means "use default": 31 for mtimer and 43 for ntimer.
            if (mtimer == 0) {
                mtimer = 31;
            }
            if (ntimer == 0) {
                ntimer = 43;
            }
            if (jsonObject.has("pokalaktiv")) {
                this.gamevars.pokalaktiv = jsonObject.getInt("pokalaktiv");
            }
            // Without a tut key the tutorial is switched off completely, with position -1.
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
            // Builds below 21 never enable wsaktiv, whatever the server sends.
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
            // Countries are numbered from land1 upward and the list ends at the first missing
            // number, so a gap drops every later country. The continue jumps to the while test,
            // which sees null and ends the loop.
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
                // The five server entries are optional as a group: if adminN exists, liveN,
                // transferN, newsN and pokalN are required too.
                if (laenderJson.has(adminnewtext)) {
                    la.admin = laenderJson.getString(adminnewtext);
                    la.live = laenderJson.getString("live" + i);
                    la.transfer = laenderJson.getString("transfer" + i);
                    la.news = laenderJson.getString("news" + i);
                    la.pokal = laenderJson.getString("pokal" + i);
                }
                laender.add(la);
            } while (landidstr != null);

            // Any result other than 1 or 2, including 0, takes the registration path that resets
            // the tutorial and the start area.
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
     * Same parsing rules as checkidhgdOK; a reply that is an error sets afteralert_state 3.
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
                // In-app items count from item0, unlike countries, which start at land1. The list
                // ends at the first missing index, and an empty inapps object leaves it empty.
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
            // Server URLs are replaced only when t_admin is present. t_news is read only together
            // with t_transfer, and there it is required.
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
            // The key is required. Only the exact value 96 deletes the stored videos and turns
            // videos off.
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
                // A known device continues with state 4 and marks play as resumed, so the timers
                // are restarted later.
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
            // Runs only when parsing got this far without throwing, for whatever result was
            // handled.
            mainActivity.registerPush();

        } catch (Exception e) {
            Tools.logEx(e);
        }

    }

    /**
     * With arena 1 the stadium type list is rebuilt from levels 1 to 5. Any other value updates
     * extensions, found by ausstattungid, in the five existing entries, which must already be
     * present.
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
                // Only the first five names are used, one for each of levels 1 to 5.
                for (int i = 0; i < 5; i++) {
                    stadionTyp = new StadionTyp();
                    stadionTyp.initWithNameType(name[i], i);
                    String jsonName = "level" + (i + 1);
                    if (jsonObject.has(jsonName)) {
                        JSONObject level = jsonObject.getJSONObject(jsonName);
                        int index = 0;
                        // Extensions are read from a1 upward and stop at the first missing key, so
                        // the numbering must be contiguous.
                        do {
                            String jsonAName = "a" + (index + 1);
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
                    stadionTyp = stadien.get(i);
                    String jsonName = "level" + (i + 1);
                    if (jsonObject.has(jsonName)) {
                        JSONObject level = jsonObject.getJSONObject(jsonName);
                        int index = 0;
                        do {
                            String jsonAName = "a" + (index + 1);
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
                    stadien.add(stadionTyp);

                }
            }
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }
}
