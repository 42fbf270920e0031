package com.lansanor.fussballmanager;
import android.os.Bundle;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.view.View;
import android.view.animation.Animation;
import de.prirafen.common.GameVars;
import de.prirafen.common.Globals;
import de.prirafen.common.IAlertInterface;
import de.prirafen.common.INetInterface;
import de.prirafen.common.LanguageDict;
import de.prirafen.common.Net;
import de.prirafen.common.SocVideoView;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CUser;
import de.prirafen.database.CVerein;
import de.prirafen.database.LiveEreignis;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class World  extends MultiDexApplication implements  IAlertInterface,INetInterface,View.OnClickListener{
    public static MainActivity mainActivity;

    public static MainActivity mainMenu;
    public double liveInterval;
    public int spieldauer;
    public int aktSubBereich;
    private Timer liveTimer;
    private Timer newsTimer;
    private Timer maintanceTimer;
    private Timer timeTimer;
    TimerTask timeTimertask;
    public int afteralert_state;
    public  int startBereich;
    public int saisonwechsel;
    public boolean spieleinstiegEnde;
    public GameVars gamevars;
    public int showShutdown;
    public int startupNews;
    public int startupFS;
    public int ntimer;
    private void stopMaintanceTimer() {
        if (maintanceTimer!=null) {
            maintanceTimer.cancel();
            maintanceTimer=null;

        }
    }
    public double calcLiveInterval() {
        // Polling period in seconds, scaled so that spieldauer 90 gives 60 s and 45 gives 30 s. A
        // spieldauer of 1 gives 0.67 s, which is raised to the 2 s floor.
        double liveInterval = 60.0 * spieldauer / 90.0;
        if (liveInterval < 2)
            liveInterval = 2;
        return liveInterval;
    }

    /**
     * One-shot timer that re-arms itself on every run. It fires every liveInterval seconds while a
     * live match is running, otherwise once per second until one starts. liveInterval is set in
     * startLiveTimer; before that it is 0, and the next check follows at once.
     */
    public void checkLive() {
        double resetTime=1;
        if (user.liveStarted()) {
            // liveType 2 posts param 46; every other type posts param 29.
            if (user.liveType==2)
                netgetlivepokalvalues();
            else
                netgetlivevalues();
            // resetValues is cleared as soon as the request is posted, not when the reply arrives.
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
        // Each run replaces liveTimer with a new Timer, so stopLiveTimer cancels only the latest
        // one.
        liveTimer = new Timer();
        liveTimer.schedule(tmptimertask, (long)resetTime);
    }

    public void startLiveTimer() {
        // Does nothing while a live timer is set; stopLiveTimer nulls the field so the timer can
        // start again. The first check comes after 1 s if no live match has started, else after
        // one liveInterval.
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

    public void startNewsTimer() {
        if (newsTimer==null) {
            final TimerTask tmptimertask = new TimerTask() {
                @Override
                public void run() {
                    checkNews();
                }
            };
            newsTimer = new Timer();
            // The first check runs at once, then every ntimer seconds. ntimer must be positive,
            // because Timer rejects a period of zero or less with IllegalArgumentException.
            newsTimer.scheduleAtFixedRate(tmptimertask, 0, ntimer *1000);

        }
    }

    public void stopNewsTimer() {
        if (newsTimer!=null) {
            newsTimer.cancel();
            newsTimer=null;
        }
    }

    public void stopLiveTimer() {
        if (liveTimer!=null) {
            liveTimer.cancel();
            liveTimer=null;
        }
    }

    public void stopTimer() {
        // Assumes timeTimertask is set whenever timeTimer is. The three stops below are null-safe
        // and always run.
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
     * gamevars.aktMenu is always set. Ids not listed, such as 9–13, 23 and 37, leave aktBereich
     * and aktSubBereich unchanged. Most ids use themselves as sub-area, except 29→2, 30→3, 31→0
     * and 48→37.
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
     * These helpers post a message to handler instead of doing the work on the calling thread,
     * which may be a Timer thread. "alert" picks the action and "param" the request, and the codes
     * must match what handler expects.
     */
    public void endOnCreate() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 43);
        m.setData(b);
        handler.sendMessage(m);
    }

    public void loadscreen1() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",34);
        m.setData(b);
        handler.sendMessage(m);
    }

    public void sendPushid(String pid) {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 40);
        b.putString("pid",pid);
        m.setData(b);
        handler.sendMessage(m);
    }

    public void makefirstScreen() {
        afteralert_state =99;
        // This branch uses mainMenu as it stands, so it must already be set; the other branch
        // assigns it from mainActivity before loadAll. newuser 1 leads to mainState 15, and
        // newuser is cleared afterwards.
        if (spieleinstiegEnde && startBereich==5) {
            if (saisonwechsel == 1) {
                setAktMenu(34);
            } else {
                setAktMenu(49);
            }
            setFooter(0);
            mainMenu.loadScreen();
            if (gamevars.newuser==1) {
                mainloop.mainState=15;
            } else {
                mainloop.mainState=99;
            }
            activateButtons();
            gamevars.newuser=0;
        } else {
            setWappen();
            // startBereich 0 opens menu 21 without activateButtons and leaves saisonwechsel as is.
            // Any other value activates the buttons, opens 34 when saisonwechsel is 1 (else 49),
            // and then clears saisonwechsel.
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
            mainMenu = mainActivity;
            mainloop.mainState = 99;
            mainMenu.loadAll();
            showPromo();
        }

    }

    public void netchecknewstimer() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param", 33);
        m.setData(b);
        handler.sendMessage(m);
    }
    public void netcheckstatustimer() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",31);
        m.setData(b);
        handler.sendMessage(m);
    }

    public void netchecknews() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",30);
        m.setData(b);
        handler.sendMessage(m);
    }


    public void netgetlivevalues() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",29);
        m.setData(b);
        handler.sendMessage(m);
    }

    public void netgetlivepokalvalues() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",46);
        m.setData(b);
        handler.sendMessage(m);
    }


    public void netgetlivestartup() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",32);
        m.setData(b);
        handler.sendMessage(m);
    }

    public void netgetlivepokalstartup() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param", 47);
        m.setData(b);
        handler.sendMessage(m);
    }


    public void netcheckstatus() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",28);
        m.setData(b);
        handler.sendMessage(m);
    }

    public void netlogin() {
            Message m = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("alert", 25);
            b.putInt("param",27);
            m.setData(b);
            handler.sendMessage(m);
    }

    public void netloginohnePW() {
            Message m = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("alert", 25);
            b.putInt("param",39);
            m.setData(b);
            handler.sendMessage(m);
    }

    public void checkEnde() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",35);
        m.setData(b);
        handler.sendMessage(m);
    }

    public void netloadstuff() {
            Message m = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("alert", 25);
            b.putInt("param",26);
            m.setData(b);
            handler.sendMessage(m);
    }

    public void netcheckid() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",24);
        m.setData(b);
        handler.sendMessage(m);
    }

    public void netloginWithDeviceID() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 25);
        b.putInt("param",44);
        m.setData(b);
        handler.sendMessage(m);
    }


    public void netloadtext() {
            Message m = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("alert", 25);
            b.putInt("param",23);
            m.setData(b);
            handler.sendMessage(m);
    }


    public void activateButtons() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 3);
        m.setData(b);
        handler.sendMessage(m);
        // setWappen runs directly on the calling thread, not through handler.
        setWappen();
    }

    public void tickerWork() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 18);
        m.setData(b);
        handler.sendMessage(m);
    }
    public void logWork() {
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("alert", 54);
        m.setData(b);
        handler.sendMessage(m);
    }


    public CUser user =null;

    public  void checkTexte() {
        // Mode 0 is MODE_PRIVATE, and the preferences file is named after the package.
        LanguageDict.initTexte(mainActivity.getSharedPreferences(getApplicationContext().getPackageName(), 0));
    }

    public LanguageDict languageDict = new LanguageDict();

    public Tutorial tutorial;
    public GameThread mainloop = null;

    public void checkNewsHgd(String sdata) {
        checkNewsReturn(sdata);
        // Net.checkStatus(13) runs after the reply is handled, whether or not it parsed.
        Net.checkStatus(13);
    }

    public void checkNewsReturn(String sdata) {
        // getInt throws when a key is missing; the exception is logged, and values read before it
        // stay applied. mainMenu may still be null here, in which case its updates are skipped.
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
                    // The shutdown alert appears only while showShutdown is 1 and then clears it,
                    // so it shows once until showShutdown is set to 1 again.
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

    public void checkNewsStartupReturn(String sdata) {
        checkNewsReturn(sdata);
        // mainState moves to 6 even when the reply was an error or failed to parse.
        mainloop.mainState =6;
    }

    public void checkNewsStartup() {
        Tools.logger("Check news") ;
        netchecknews();
    }

    /**
     * Nine entries, indexes 0–8; index 0 yields 0.
     */
    int hautarr[]={0, -8015, -8528, -15990, -15990, -2720424, -6595266, -8890048, -11321039};

    /**
     * There is no bounds check, so farbe must be 0–8 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    int getHautfarbenWert(int farbe) {
        return hautarr[farbe];
    }


    /**
     * portrait indexes hairarr directly but is passed as portrait-1 to Tools.getHautfarbe. When
     * the hairarr entry equals Globals.Glatze, the skin value is returned instead.
     */
    int getHairColor(int portrait) {
        int c=Globals.hairarr[portrait];
        if  (c==Globals.Glatze) {
            c=getHautfarbenWert(Tools.getHautfarbe(portrait-1));
        }
        return c;
    }


    View actteaser;
    Animation videofadeout;
    public ArrayList<String> videos;
    public ArrayList<String> videos0;
    SocVideoView actvideo;

    public void startVideo(LiveEreignis ereignis, SocVideoView videoView, View videosofter, boolean istartup, View teaser, View videopanel) {
        // Nothing happens while the panel is already visible, when bit 1024 of user.einstellungen
        // is not set, or while the tutorial is active. A null videoView also does nothing.
        if (videopanel.getVisibility()==View.VISIBLE) {
            return;
        }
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
            if (istartup) {
                // Startup events build fresh clubs from the lineups. With angreifer 0, sa0 goes to
                // the attacking side; with any other value, sa1 does.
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
                // From here on heim is the attacking club and gast the defending one, not the
                // fixture's home and away sides. With angreifer 0, heim gets the club playing at
                // home (user.verein when heimspiel is 1); otherwise it gets the away club.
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

            int[] farben=new int[256];
            videoView.removeSocVideos();
            if (Tools.isDirty(user.einstellungen, 4096)) {
                // The inner format gives "<filesDir>/<name>.wav". The outer format only inserts
                // "_ausgang" where the videos entry itself contains a %s; otherwise it returns
                // that path unchanged.
                videoView.SetAudio(String.format(String.format("%s/%s.wav", mainActivity.getFilesDir(), videos.get(ereignis.videonr)), "_ausgang"));
            }

            int i;
            for (i=0; i < farben.length; i++)
                farben[i]=0;


            // Slots 1–3 always come from the defending club and 9–11 from the attacking one, each
            // computed against the other club. Every slot not set below stays 0.
            farben[1]=gast.getFarbwert(1,heim);
            farben[2]=gast.getFarbwert(2,heim);
            farben[3]=gast.getFarbwert(3,heim);
            farben[9]=heim.getFarbwert(9,gast);
            farben[10]=heim.getFarbwert(10,gast);
            farben[11]=heim.getFarbwert(11,gast);
            // When angreifer is 0, slots 4–6 come from the defender's slots 12–14, paired 4↔12,
            // 5↔13, 6↔14. Otherwise they come from the attacker's own slots 4–6.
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
            if (ereignis.angreifer==0) {
                // Slots 16 and 17 describe the first defender, ereignis.v.get(0), so v must hold
                // at least one id. Both angreifer branches resolve it the same way, from gast. A
                // non-startup id that isn't found in the club falls back to portrait 1.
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
                // Ten attackers fill team index 1 from ereignis.a via heim. Positions beyond the
                // list get Tools.random2(1, 230), so those faces can differ from one play to the
                // next.
                int hautf0;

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
                // Ten defenders fill team index 0 from ereignis.v via gast, with the same random
                // fallback for positions beyond the list.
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

            videoView.AppendVideo(String.format("%s/%s", mainActivity.getFilesDir(), videos0.get(ereignis.videonr)), farben, (ereignis.werid != user.vereinid));
            // This uses the same two-step format as the audio path. checkVideo builds these exact
            // file names, so both must change together. The last argument is true when the event's
            // werid is not the user's club.
            videoView.AppendVideo(String.format(String.format("%s/%s.soc", mainActivity.getFilesDir(), videos.get(ereignis.videonr)),".768x480.part"), farben, (ereignis.werid != user.vereinid));

            actvideo = videoView;
            actteaser = teaser;
            videopanel.setVisibility(View.VISIBLE);
            videopanel.bringToFront();
            videopanel.requestLayout();
            videosofter.setAlpha((float) 1.0);
            videoView.Play();
            videoView.Pause();
            videosofter.setVisibility(View.VISIBLE);
            teaser.setVisibility(View.VISIBLE);
            teaser.setAlpha((float)1);
            teaser.startAnimation(videofadeout);
        }
    }

    public boolean checkVideo(LiveEreignis ereignis) {
        String filename;
        // videonr indexes both videos0 and videos, so the two lists must stay parallel. An
        // out-of-range number throws rather than returning false.
        filename=String.format("%s", videos0.get(ereignis.videonr));
        File f = new File(mainActivity.getFilesDir(), filename);
        if (!f.exists())
            return false;
        // This mirrors the second AppendVideo path in startVideo, so ".768x480.part" only ends up
        // in the name when the videos entry contains a %s.
        filename=String.format("%s.soc", videos.get(ereignis.videonr));
        String filename2=String.format(filename, ".768x480.part");
        f = new File(mainActivity.getFilesDir(), filename2);
        if (!f.exists())
            return false;
        return true;
    }

}
