package com.lansanor.fussballmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import de.prirafen.common.GameVars;
import de.prirafen.common.Globals;
import de.prirafen.common.IAlertInterface;
import de.prirafen.common.INetInterface;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLinearLayout;
import de.prirafen.common.Sound;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CUser;
import de.prirafen.database.CardData;
import de.prirafen.database.InAppArtikel;
import de.prirafen.database.LandStruct;
import java.util.ArrayList;

/*
Oberste Instanz der Welt. Festgelegt in der Manifest.
 */

public class World extends MultiDexApplication implements IAlertInterface, INetInterface, View.OnClickListener {
    public ArrayList<String> videos;
    public ArrayList<String> videos0;
    public SoundPlayer soundPlayer=null;
    public ArrayList<InAppArtikel> inAppProducts;
    public CUser user = null;
    public ArrayList<LandStruct> laender;
    public GameVars gamevars;
    public static MainActivity mainActivity;
    public boolean spieleinstiegEnde;
    public ArrayList<CardData> userbooster;
    public MyLinearLayout mainLayout;
    public Tutorial tutorial;
    /**
     * Entries are matched by index with videos0, so both lists must keep the same length (37) and
     * order. Each %s is a format slot, and the first two entries are identical.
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
     * Index-aligned with videos: each group of three scene indices shares one file name (four for
     * eckball_li), so entry n here belongs to entry n of videos.
     */
    void initVideoNames0(){
        // Cleared first so a repeated call rebuilds the list instead of appending a second copy.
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
    public MyImageView makeBackground(View parent,int layoutid,String bgimagename){
        return makeBackground(parent,layoutid,bgimagename, ImageView.ScaleType.CENTER_CROP);
    }
    /**
     * Requires mainLayout and mainActivity to be set, and layoutid must name a RelativeLayout
     * inside parent.
     */
    private MyImageView makeBackground(View parent, int layoutid, String bgimagename, ImageView.ScaleType scaleType){
        MyImageView iv = new MyImageView(this.getApplicationContext());

        iv.setScaleType(scaleType);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        Bitmap bmp;
        // With screenSize 1 a density-specific file is tried first, e.g. "bg" at 320 dpi looks for
        // "bg320".
        if (mainLayout.screenSize==1) {
            int dpi = mainActivity.getResources().getDisplayMetrics().densityDpi;
            bmp = Tools.getExpansionFile(bgimagename + String.valueOf(dpi),dpi);
            // With no such file it falls back to the 480 variant; if that is null too, the view
            // shows no image.
            if (bmp==null)
                bmp = Tools.getExpansionFile(bgimagename,480);
        }else{
            bmp = Tools.getExpansionFile(bgimagename,480);
        }
        iv.setImageBitmap(bmp);
        RelativeLayout rl = (RelativeLayout) parent.findViewById(layoutid);
        iv.setLayoutParams(layoutParams);
        // Index 0 puts the image behind every existing child.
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
     * key has priority; keyBack plays only when key is null, and nothing plays when both are null.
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

        GameThread(Context ctx){
            setContext(ctx);
            world = World.getInstance();
            // state_start is idle, so the thread loops without work until a state is set from
            // outside.
            mainState=state_start;
            this.running=false;
            started=false;
            createNotificationChannel();
        }
        /**
         * Thread.start throws IllegalThreadStateException on a second call, so repeat calls are
         * ignored here.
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
        @Override
        public void run(){
            // The loop never exits; while paused it keeps sleeping and resumes at the same state.
            while(true) {
                // An interrupted sleep is only logged, and the step still runs.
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
                    // The state is set to waiting after endOnCreate returns, so any state
                    // endOnCreate sets is overwritten.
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
                    // Only when LIVE_VERSION is 1 is the server checked; otherwise the thread goes
                    // straight to loading texts.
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
                    // Unlike the hgd path, this path resets ishgd to 0 before checking the id.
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
                    // The state is set to waiting before loadscreen1 runs, so a state chosen
                    // inside loadscreen1 survives.
                    case state_loadscreen:
                        mainState=state_waiting;
                        Tools.logger("Lade Screen");
                        // The maintenance, live and news timers start only once spieleinstiegEnde
                        // is set, never on the first load.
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
                    // Here waiting is set after the call, so a state set inside
                    // checkMaintanceStartup does not survive.
                    case state_checkmaintancestartup:
                        checkMaintanceStartup();
                        mainState=state_waiting;
                        break;
                    case state_waiting:
                        break;
                    // Same ordering as loadscreen: waiting is set first, so checkLiveStartup may
                    // choose the next state.
                    case state_checklivestartup:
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
     * An i of 0 unlocks the achievement, and any other value sets its steps to i. Returns false
     * when not signed in or when the call throws.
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
     * Linear search returning the first card with a matching boosterid, or null. userbooster must
     * not be null.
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
     * Matches user.country against landid. A match overrides the URLs only when live is non-null,
     * and a later match overwrites an earlier one. With no match the globals stay unchanged.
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
     * Only the news and admin URLs are stored; the transfer URL is not written here.
     */
    public void saveServer(){
        SharedPreferences prefs = getSharedPreferences("com.lansanor.fussballmanager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("NEWS_SERVER",Globals.NEWS_SERVER_URL);
        editor.putString("ADMIN_SERVER",Globals.ADMIN_SERVER_URL);
        // apply writes to disk in the background, so the call returns before the values are
        // stored.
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
     * First product whose name matches, or null. inAppProducts must not be null.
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

    public void checkSound(int soundsettings) {
        boolean b = Tools.isDirty(soundsettings,8);
        this.soundPlayer.checkSound(b);
    }

    /**
     * Maps the current tutorial position to a screen id. An inactive tutorial or an unlisted
     * position gives 49.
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
            // These positions clear the jump target to -1 before returning screen 33.
            case 2:case 3:case 4:case 5:case 53:case 54:case 55:
                gamevars.jumpTrainSpieler=-1;
                return 33;
            case 14:case 15:case 16:case 17:case 18:case 19:case 20:case 21:
            case 22:case 23:case 24:case 35:case 36:case 37:case 38:case 39:
            case 40:case 41:case 42:
                return 29;
            // These positions point the jump at the player in position 1 of the user's club. That
            // player must exist, or the next line fails on null.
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
