/*
 * Shows the final report of a finished match: both club crests and strengths, the score,
 * formations, counts of instructions and substitutions used, a timeline, per-side event lists and
 * a live ticker. A caller first picks the mode with loadErgebnis or loadGFErgebnis, which set the
 * isFS, wertungsspiel and warPokalspiel flags and request the result. loadErgebnisReturn parses a
 * result string into aktwahl, heimlist and gastlist, then requests the match log, and those flags
 * pick the endpoint. getLogReturn stores the log and asks gameState to open this fragment, whose
 * onCreateView renders the stored state through drawEnde. fakeBericht fills the same state locally
 * without any request, and screenChanged leads back to the calling screen.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.prirafen.common.DropDownAnim;
import de.prirafen.common.MyEndscreenEreignis;
import de.prirafen.common.MyEndscreenIcon;
import de.prirafen.common.MyEndscreenTimeline;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLiveTicker;
import de.prirafen.common.MyLogoHeader;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.SocVideoView;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;
import de.prirafen.database.Freundschaftspiel;
import de.prirafen.database.LiveEreignis;
import de.prirafen.database.Spielsystem;
import de.prirafen.database.Verein;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Every clickable child (ticker header, both crests, video events) uses this fragment as listener
 * and is told apart by the MyTag.tag1 value it carries.
 */
public class EndScreen extends Fragment implements View.OnClickListener {
    /**
     * onClick also treats tag1 value 101 like this one and uses value 100 to start a video.
     */
    public static final int TICKER_CLICKED = 1;
    public static final int CLICK_VEREIN = 2;

    View rootView;
    MyImageView bg;

    public MyLiveTicker liveticker;

    /**
     * Stays null until vereinpressed opens a club popup; screenChanged and onDestroyView set it
     * back to null, and while it is open onClick ignores every click.
     */
    Vereinspopup vpopup = null;
    /**
     * Sorts events by ascending minute; equal minutes compare as 0, so the stable Collections.sort
     * keeps their received order. Example: minutes 23, 59, 79, 38 become 23, 38, 59, 79.
     */
    Comparator<LiveEreignis> comp = new Comparator<LiveEreignis>() {
        @Override
        public int compare(LiveEreignis o1, LiveEreignis o2) {
            if (o1.minute > o2.minute)
                return 1;
            else if (o1.minute < o2.minute)
                return -1;
            return 0;
        }
    };
    /**
     * Set to true only by loadGFErgebnis; together with isFS it makes loadErgebnisReturn request
     * the friendly-match log.
     */
    boolean wertungsspiel;
    /**
     * Selects the transfer result and log endpoints and makes vereinpressed pass popup tag 2
     * instead of 1.
     */
    boolean warPokalspiel;
    /**
     * Kept only to be handed to gameState.openEndscreen once the log has arrived.
     */
    int container;


    boolean hidden = true;

    /**
     * Events of the v0 side, read from the "links" object, sorted by minute and drawn on side 0;
     * the list object is created once and only cleared afterwards, so it is never null.
     */
    ArrayList<LiveEreignis> heimlist;
    /**
     * Events of the v1 side, read from "rechts" and drawn on side 1.
     */
    ArrayList<LiveEreignis> gastlist;
    /**
     * True for friendly matches and for games loaded through loadGFErgebnis; it selects the
     * friendly endpoints, the "anz" counter and the "erhalten" alert.
     */
    boolean isFS = false;
    /**
     * parent and parent2 are never both set: each load method clears the other one.
     */
    Freundschaftsspiel parent = null;
    WertungsSpiel parent2 = null;

    MyLogoHeader header;

    World gameState;


    boolean liveOpen = false;

    // Ergebnis-Informationen
    Freundschaftspiel aktwahl;

    /**
     * Kept invisible after creation and again when a video ends; gameState.startVideo receives it
     * together with the video views.
     */
    RelativeLayout global;
    RelativeLayout videoView;

    SocVideoView video;

    // teasertext
    RelativeLayout teaser;

    /**
     * Seeds the game and league ids from the current ticker values; the load methods overwrite
     * spielid later.
     */
    public EndScreen() {
        gameState = World.getInstance();
        aktwahl = new Freundschaftspiel();
        aktwahl.spielid = gameState.tickerSpielID;
        aktwahl.liga = gameState.tickerLigaID;
        heimlist = new ArrayList<LiveEreignis>();
        gastlist = new ArrayList<LiveEreignis>();
    }

    /**
     * Sets both isFS and wertungsspiel, so loadErgebnisReturn passes the score to parent2 and the
     * log request goes to the friendly-match endpoint.
     */
    public void loadGFErgebnis(int spiel, WertungsSpiel parent, int container) {
        this.parent = null;
        this.parent2 = parent;
        this.aktwahl.spielid = spiel;
        this.container = container;
        warPokalspiel = false;
        wertungsspiel = true;
        isFS = true;
        Net.getFSErgebnis(spiel, 106);
    }

    /**
     * Builds a report locally without a request: the given opponent becomes the v0 side, the
     * user's club the v1 side, both use the user's first Spielsystem, the score is 0:2 and four
     * events go to gastlist only. It expects the user to have a Spielsystem and players at
     * positions 3 to 6.
     */
    public void fakeBericht(Freundschaftspiel fspiel) {
        if (parent != null)
            parent.reqhidden = true;


        Spielsystem ss = gameState.user.spielsysteme.get(0);
        heimlist.clear();
        gastlist.clear();
        aktwahl.heimspiel = fspiel.heimspiel;
        aktwahl.vereinid = fspiel.vereinid;
        aktwahl.logoForm = fspiel.logoForm;
        aktwahl.logoFormFarbe = fspiel.logoFormFarbe;
        aktwahl.logoMuster = fspiel.logoMuster;
        aktwahl.logoMusterFarbe = fspiel.logoMusterFarbe;
        aktwahl.logoSymbol = fspiel.logoSymbol;
        aktwahl.logoSymbolFarbe = fspiel.logoSymbolFarbe;
        aktwahl.logoOben = fspiel.logoOben;
        aktwahl.logoUnten = fspiel.logoUnten;
        aktwahl.name = fspiel.name;
        aktwahl.system = ss.name;
        // drawEnde shows 9 minus this value, so 9 and 3 appear as "0/9" and "0/3".
        aktwahl.anweisungen0 = 9;
        aktwahl.wechsel0 = 3;
        aktwahl.m0 = fspiel.vereinid;
        aktwahl.s0 = fspiel.staerke;
        aktwahl.logo2Form = gameState.user.verein.logoForm;
        aktwahl.logo2FormFarbe = gameState.user.verein.logoFormFarbe;
        aktwahl.logo2Muster = gameState.user.verein.logoMuster;
        aktwahl.logo2MusterFarbe = gameState.user.verein.logoMusterFarbe;
        aktwahl.logo2Symbol = gameState.user.verein.logoSymbol;
        aktwahl.logo2SymbolFarbe = gameState.user.verein.logoSymbolFarbe;
        aktwahl.logo2Oben = gameState.user.verein.logoOben;
        aktwahl.logo2Unten = gameState.user.verein.logoUnten;
        aktwahl.name2 = gameState.user.verein.name;
        aktwahl.system2 = ss.name;
        aktwahl.anweisungen1 = 9;
        aktwahl.wechsel1 = 3;
        aktwahl.m1 = gameState.user.vereinid;
        aktwahl.s1 = gameState.user.verein.staerke;
        aktwahl.tore0 = 0;
        aktwahl.tore1 = 2;

        // Each event text is the first letter of the first name, a dot, a space and the surname.
        CSpieler spieler = gameState.user.verein.getSpielerByPos(4);
        LiveEreignis ue = new LiveEreignis();
        // In drawEreignisse code 6 selects the fs_timelineicon_tor icon, code 2
        // fs_timelineicon_blessur and code 5 fs_timelineicon_gelbekarte.
        ue.ereignis = 6;
        ue.minute = 23;
        ue.wer = spieler.nummer;
        ue.text = String.format("%s. %s", spieler.vorname.substring(0, 1), spieler.name);
        gastlist.add(ue);
        spieler = gameState.user.verein.getSpielerByPos(5);
        ue = new LiveEreignis();
        ue.ereignis = 6;
        ue.minute = 59;
        ue.wer = spieler.nummer;
        ue.text = String.format("%s. %s", spieler.vorname.substring(0, 1), spieler.name);
        gastlist.add(ue);
        spieler = gameState.user.verein.getSpielerByPos(3);
        ue = new LiveEreignis();
        ue.ereignis = 2;
        ue.minute = 79;
        ue.wer = spieler.nummer;
        ue.text = String.format("%s. %s", spieler.vorname.substring(0, 1), spieler.name);
        gastlist.add(ue);
        spieler = gameState.user.verein.getSpielerByPos(6);
        ue = new LiveEreignis();
        ue.ereignis = 5;
        ue.minute = 38;
        ue.wer = spieler.nummer;
        ue.text = String.format("%s. %s", spieler.vorname.substring(0, 1), spieler.name);
        gastlist.add(ue);
        // The events were added as minutes 23, 59, 79, 38; sorting turns them into 23, 38, 59, 79
        // for the list rows.
        Collections.sort(gastlist, comp);

    }


    /**
     * A null parent means a league or cup game, not a friendly. The endpoint is chosen in that
     * order: friendly result, then transfer result when warpokal is true, otherwise the old
     * result.
     */
    public void loadErgebnis(int spiel, Freundschaftsspiel parent, boolean warpokal, int container) {
        this.parent = parent;
        parent2 = null;

        if (parent == null)
            isFS = false;
        else
            isFS = true;

        aktwahl.spielid = spiel;
        this.container = container;
        warPokalspiel = warpokal;
        wertungsspiel = false;

        if (isFS)
            Net.getFSErgebnis(spiel, 106);
        else if (warPokalspiel)
            Net.getOldTransferErgebnis(spiel, 106);
        else
            Net.getOldErgebnis(spiel, 106);
    }

    /**
     * Runs only when errorDetected reports no error; otherwise it switches the menu and reloads
     * the main screen. A missing JSON key throws inside the try block, which only logs. Fields
     * parsed before the failure keep their new values, later ones keep the old ones, and the log
     * request is still sent.
     */
    public void loadErgebnisReturn(String res) {
        if (gameState.errorDetected(res, true, false) == false) {
            // The friendly parent is flagged as hidden before any parsing.
            if (isFS)
                if (parent != null)
                    parent.reqhidden = true;

            heimlist.clear();
            gastlist.clear();

            try {
                JSONObject obj = new JSONObject(res);

                if (isFS) {
                    // The "anz" value goes to the main menu only for friendlies.
                    int fs = obj.getInt("anz");
                    World.mainMenu.changeFS(fs);
                }

                int heim = obj.getInt("heim");
                aktwahl.heimspiel = heim;

                int gid = obj.getInt("gid");
                aktwahl.vereinid = gid;

                // The keys logo1 to logo8 fill form, form colour, pattern, pattern colour, symbol,
                // symbol colour, top and bottom in that fixed order; the v1 block below uses the
                // same order.
                JSONObject val = obj.getJSONObject("v0");
                int u0 = val.getInt("logo1");
                aktwahl.logoForm = u0;
                int u1 = val.getInt("logo2");
                aktwahl.logoFormFarbe = u1;
                int u2 = val.getInt("logo3");
                aktwahl.logoMuster = u2;
                int u3 = val.getInt("logo4");
                aktwahl.logoMusterFarbe = u3;
                int u4 = val.getInt("logo5");
                aktwahl.logoSymbol = u4;
                int u5 = val.getInt("logo6");
                aktwahl.logoSymbolFarbe = u5;
                int u6 = val.getInt("logo7");
                aktwahl.logoOben = u6;
                int u7 = val.getInt("logo8");
                aktwahl.logoUnten = u7;
                String n = val.getString("name");
                aktwahl.name = n;

                String sy = val.getString("spielsystem");
                aktwahl.system = sy;

                int anw = val.getInt("anweisungen");
                aktwahl.anweisungen0 = anw;

                int wch = val.getInt("auswechslungen");
                aktwahl.wechsel0 = wch;

                int mor = val.getInt("vereinid");
                aktwahl.m0 = mor;

                int sp = val.getInt("staerke");
                aktwahl.s0 = sp;

                val = obj.getJSONObject("v1");
                u0 = val.getInt("logo1");
                aktwahl.logo2Form = u0;
                u1 = val.getInt("logo2");
                aktwahl.logo2FormFarbe = u1;
                u2 = val.getInt("logo3");
                aktwahl.logo2Muster = u2;
                u3 = val.getInt("logo4");
                aktwahl.logo2MusterFarbe = u3;
                u4 = val.getInt("logo5");
                aktwahl.logo2Symbol = u4;
                u5 = val.getInt("logo6");
                aktwahl.logo2SymbolFarbe = u5;
                u6 = val.getInt("logo7");
                aktwahl.logo2Oben = u6;
                u7 = val.getInt("logo8");
                aktwahl.logo2Unten = u7;
                n = val.getString("name");
                aktwahl.name2 = n;

                sy = val.getString("spielsystem");
                aktwahl.system2 = sy;

                anw = val.getInt("anweisungen");
                aktwahl.anweisungen1 = anw;

                wch = val.getInt("auswechslungen");
                aktwahl.wechsel1 = wch;

                mor = val.getInt("vereinid");
                aktwahl.m1 = mor;

                sp = val.getInt("staerke");
                aktwahl.s1 = sp;

                int tes = obj.getInt("tore0");
                aktwahl.tore0 = tes;

                tes = obj.getInt("tore1");
                aktwahl.tore1 = tes;

                // The score reaches parent2 right away, before the log is requested.
                if (parent2 != null)
                    parent2.setErgebnis(aktwahl.tore0, aktwahl.tore1);

                // Events sit under keys e0, e1, e2 and so on and are read until the first missing
                // index. Example: keys e0, e1, e3 yield only two events; an empty object yields
                // none. Resetting e to null each round is what ends the loop at that gap.
                JSONObject lobj = obj.getJSONObject("links");
                int count = 0;

                LiveEreignis e = null;
                do {
                    String ref = "e" + count;
                    JSONObject li = null;
                    e = null;
                    if (lobj.has(ref)) {
                        li = lobj.getJSONObject(ref);
                        e = new LiveEreignis();
                        e.initWithDictionary(li);
                        heimlist.add(e);
                    }
                    count++;
                } while (e != null);


                Collections.sort(heimlist, comp);
                JSONObject robj = obj.getJSONObject("rechts");
                count = 0;

                e = null;

                do {
                    String ref = "e" + count;
                    JSONObject li = null;
                    e = null;
                    if (robj.has(ref)) {
                        li = robj.getJSONObject(ref);
                        e = new LiveEreignis();
                        e.initWithDictionary(li);
                        gastlist.add(e);
                    }
                    count++;
                } while (e != null);

                Collections.sort(gastlist, comp);

            } catch (Exception e) {
                Tools.logEx(e);
            }

            // Only league and cup games use the old or transfer log; friendlies and games from
            // loadGFErgebnis use the friendly log.
            if (!isFS && !wertungsspiel) {
                if (warPokalspiel)
                    Net.getOldTransferLog(aktwahl.spielid, 109);
                else
                    Net.getOldLog(aktwahl.spielid, 109);
            } else
                Net.getFSLog(aktwahl.spielid, 109);
        } else {
            gameState.setAktMenu(49);
            World.mainMenu.loadScreen();
        }
    }

    /**
     * Called at the end of drawEnde. The ticker is not animated; during the tutorial it is hidden
     * and its header gets no click listener.
     */
    public void makeLiveScreen() {
        liveticker = (MyLiveTicker) rootView.findViewById(R.id.endscreen_liveticker);
        liveticker.animationEnabled = false;

        if (!gameState.tutorial.aktiv) {
            liveticker.header.setOnClickListener(this);
            MyTag tag = new MyTag();
            tag.tag1 = TICKER_CLICKED;
            liveticker.header.setTag(tag);
        } else {
            liveticker.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Forwards only the tags 10004 and 10012 to the open club popup; other tags, or no popup, do
     * nothing.
     */
    public void positiv(int tag) {
        if (vpopup == null)
            return;

        switch (tag) {
            case 10004:
                vpopup.positiv(tag);
                break;
            case 10012:
                vpopup.positiv(tag);
                break;
        }
    }

    /**
     * drawEnde renders whatever aktwahl and the event lists hold at this point, so they must be
     * filled before the view is created. rootView and header have to be found first because
     * drawEnde reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_endscreen, container,
                false);
        bg = gameState
                .makeBackground(rootView, R.id.RelativeLayout1, "background_spieltag");

        global = (RelativeLayout) rootView.findViewById(R.id.endscreen_global_rl);
        global.setVisibility(View.INVISIBLE);
        videoView = (RelativeLayout) rootView.findViewById(R.id.endscreen_video_rl);

        video = (SocVideoView) rootView.findViewById(R.id.endscreen_socVideoView);

        teaser = (RelativeLayout) rootView.findViewById(R.id.endscreen_teaser_rl);
        Bitmap bm = Tools.getExpansionFile("popup_videoteaser");
        MyImageView img = (MyImageView) rootView.findViewById(R.id.endscreen_img_teaser);
        img.setImageBitmap(bm);

        MyFontTextView text = (MyFontTextView) rootView.findViewById(R.id.endscreen_text_teaser);
        text.setText(gameState.languageDict.getText("mfc.highlight"));

        header = (MyLogoHeader) rootView.findViewById(R.id.endscreen_lh);
        header.updatePositions();

        // Screen besetzen
        drawEnde();

        // liveticker is assigned by makeLiveScreen inside drawEnde, so the ticker is wired only
        // after drawing.
        if (liveticker != null) {
            liveticker.updateOld();
            liveticker.setOnClickListener(this);
        }

        return rootView;
    }

    /**
     * Each crest carries a tag with CLICK_VEREIN and its club id (m0 or m1), so clicking it leads
     * through onClick to vereinpressed with that id. The steps run in order: header, icons,
     * timeline, event lists, parent2 header, ticker.
     */
    void drawEnde() {
        liveOpen = false;

        Verein v = new Verein();
        v.setWappenWithFSpiel(aktwahl);
        header.wappen1.getWappenImg(20, v, aktwahl.m0);

        MyTag tag = new MyTag();
        tag.tag1 = CLICK_VEREIN;
        tag.tag2 = aktwahl.m0;

        header.wappen1.setTag(tag);
        header.wappen1.setOnClickListener(this);

        String l = String.format("%d", aktwahl.s0);
        header.staerke1.setOutline(getResources().getColor(R.color.black));
        header.staerke1.setText(l);
        header.staerke1.setGradient();

        v = new Verein();
        v.setWappenWithFSpiel2(aktwahl);

        tag = new MyTag();
        tag.tag1 = CLICK_VEREIN;
        tag.tag2 = aktwahl.m1;
        header.wappen2.getWappenImg(20, v, aktwahl.m1);
        header.wappen2.setTag(tag);
        header.wappen2.setOnClickListener(this);

        l = String.format("%d", aktwahl.s1);
        header.staerke2.setOutline(getResources().getColor(R.color.black));
        header.staerke2.setText(l);
        header.staerke2.setGradient();
        header.vereinsname1.setText(aktwahl.name);
        header.vereinsname2.setText(aktwahl.name2);

        header.anzeige.text.setText(gameState.languageDict.getText("mfc.clubfordern.vs"));

        l = String.format("%d", aktwahl.tore0);
        header.anzeige.tore1.setText(l);

        l = String.format("%d", aktwahl.tore1);
        header.anzeige.tore2.setText(l);

        MyEndscreenIcon i = (MyEndscreenIcon) rootView.findViewById(R.id.endscreen_icon1);
        i.text.setText(aktwahl.system);
        i.icon.setImageDrawable(getResources().getDrawable(R.drawable.fs_icon_formation));

        i = (MyEndscreenIcon) rootView.findViewById(R.id.endscreen_icon6);
        i.text.setText(aktwahl.system2);
        i.icon.setImageDrawable(getResources().getDrawable(R.drawable.fs_icon_formation));

        // Shows 9 minus the stored value over 9, e.g. anweisungen0 = 4 gives "5/9".
        String anw = String.format("%d/9", 9 - aktwahl.anweisungen0);
        i = (MyEndscreenIcon) rootView.findViewById(R.id.endscreen_icon2);
        i.text.setText(anw);
        i.icon.setImageDrawable(getResources().getDrawable(R.drawable.fs_icon_anweisungen));

        anw = String.format("%d/9", 9 - aktwahl.anweisungen1);
        i = (MyEndscreenIcon) rootView.findViewById(R.id.endscreen_icon5);
        i.text.setText(anw);
        i.icon.setImageDrawable(getResources().getDrawable(R.drawable.fs_icon_anweisungen));

        // Same scheme over 3, e.g. wechsel0 = 1 gives "2/3".
        anw = String.format("%d/3", 3 - aktwahl.wechsel0);
        i = (MyEndscreenIcon) rootView.findViewById(R.id.endscreen_icon3);
        i.text.setText(anw);
        i.icon.setImageDrawable(getResources().getDrawable(R.drawable.fs_icon_auswechslungen));

        anw = String.format("%d/3", 3 - aktwahl.wechsel1);
        i = (MyEndscreenIcon) rootView.findViewById(R.id.endscreen_icon4);
        i.text.setText(anw);
        i.icon.setImageDrawable(getResources().getDrawable(R.drawable.fs_icon_auswechslungen));

        drawBalken();
        drawEreignisse(heimlist, 0);
        drawEreignisse(gastlist, 1);

        if (parent2 != null)
            parent2.setEndeheader();

        makeLiveScreen();
    }

    /**
     * Labels both rows, then adds every heimlist event on timeline side 0 and every gastlist event
     * on side 1, each with its code and minute.
     */
    void drawBalken() {
        MyFontTextView tv = (MyFontTextView) rootView.findViewById(R.id.endscreen_text_h);
        tv.setText(gameState.languageDict.getText("mfc.aufstellung.heimabbrev"));

        tv = (MyFontTextView) rootView.findViewById(R.id.endscreen_text_g);
        tv.setText(gameState.languageDict.getText("mfc.aufstellung.gastabbrev"));

        MyEndscreenTimeline tl = (MyEndscreenTimeline) rootView.findViewById(R.id.endscreen_timeline);
        int count = 0;
        LiveEreignis pe;

        while (count < heimlist.size()) {
            pe = heimlist.get(count);
            tl.addEreignis(0, pe.ereignis, pe.minute);
            count++;
        }

        count = 0;

        while (count < gastlist.size()) {
            pe = gastlist.get(count);
            tl.addEreignis(1, pe.ereignis, pe.minute);
            count++;
        }
    }

    /**
     * Side 0 fills the first event column, any other value the second. Each event becomes a row
     * with its minute and "number - text", e.g. wer 7 and text "A. B" give "7 - A. B". The icon
     * comes from the code; a code outside 0 to 7 leaves the icon unset. Rows are appended to the
     * column's existing children.
     */
    void drawEreignisse(ArrayList<LiveEreignis> liste, int side) {
        LinearLayout l = null;

        if (side == 0)
            l = (LinearLayout) rootView.findViewById(R.id.endscreen_ll_ereignisse0);
        else
            l = (LinearLayout) rootView.findViewById(R.id.endscreen_ll_ereignisse1);

        LiveEreignis le;
        int c = 0;
        MyEndscreenEreignis ee;
        String min;
        String nam;

        while (c < liste.size()) {
            le = liste.get(c);
            ee = new MyEndscreenEreignis(getActivity());
            min = String.format("%d", le.minute);
            ee.minute.setText(min);
            nam = String.format("%d - %s", le.wer, le.text);
            ee.name.setText(nam);

            switch (le.ereignis) {
                case 2:
                    ee.ereignis.setImageDrawable(getResources().getDrawable(R.drawable.fs_timelineicon_blessur));
                    break;
                case 1:
                    ee.ereignis.setImageDrawable(getResources().getDrawable(R.drawable.fs_timelineicon_auswechslung));
                    break;
                case 0:
                    ee.ereignis.setImageDrawable(getResources().getDrawable(R.drawable.fs_timelineicon_einwechslung));
                    break;
                case 7:
                    ee.ereignis.setImageDrawable(getResources().getDrawable(R.drawable.fs_timelineicon_rotekarte));
                    break;
                case 5:
                    ee.ereignis.setImageDrawable(getResources().getDrawable(R.drawable.fs_timelineicon_gelbekarte));
                    break;
                case 4:
                    ee.ereignis.setImageDrawable(getResources().getDrawable(R.drawable.fs_timelineicon_gelberotekarte));
                    break;
                case 6:
                    ee.ereignis.setImageDrawable(getResources().getDrawable(R.drawable.fs_timelineicon_tor));
                    break;
                case 3:
                    ee.ereignis.setImageDrawable(getResources().getDrawable(R.drawable.fs_timelineicon_verletzung));
                    break;
            }

            l.addView(ee);
            c++;
        }
    }

    /**
     * On an error reply nothing happens, so the endscreen does not open. Otherwise the old live
     * events are replaced from the raw reply. Non-friendlies reload the main screen, friendlies
     * switch the footer, and both finally open this fragment in the stored container.
     */
    public void getLogReturn(String ret) {
        if (gameState.errorDetected(ret, true, false) == false) {
            gameState.user.liveOld.ereignisse.clear();

            gameState.user.updateEreignisseOld(ret);
            try {
                int ok = 0;
                JSONObject obj = new JSONObject(ret);

                // A missing "erhalten" leaves ok at 0, so no alert is shown.
                if (obj.has("erhalten"))
                    ok = obj.getInt("erhalten");

                if ((isFS && ok == 1)) {
                    gameState.makeAlertOK("", gameState.languageDict.getText("mfc.fs.alert"), 0);
                }
            } catch (Exception e) {
                Tools.logEx(e);
            }

            if (!isFS)
                World.mainMenu.performLoadScreen();

            if (isFS) {
                World.mainMenu.changeFooter(10);
            }

            gameState.openEndscreen(container, this);
        }
    }

    /**
     * Always closes an open club popup and stops ticker scrolling first; id -1 stops after that
     * cleanup, and a pending network request stops it too. After that the parent screens are told,
     * and a pending jumpBericht switches menus once and is reset to -1. Otherwise the endscreen is
     * closed here only when there is no parent2.
     */
    public void screenChanged(int id) {
        if (vpopup != null)
            if (vpopup.isOpen) {
                vpopup.screenChanged(0);
                vpopup = null;
            }

        if (liveticker != null)
            liveticker.stopscroll();

        if (id == -1)
            return;

        // solange gewartet wird, keine Bewegungen verarbeiten
        if (Net.isWaiting())
            return;

        if (parent != null)
            parent.backFromEnd();

        WertungsSpiel p2 = parent2;
        boolean undermenu = false;

        if (p2 != null)
            p2.backFromEnd();
        else
            undermenu = true;

        if (gameState.gamevars.jumpBericht != -1) {
            if (gameState.gamevars.warpokal)
                gameState.setAktMenu(27);
            else {
                gameState.gamevars.jumpbegegnung = gameState.gamevars.jumpBericht;
                gameState.setAktMenu(35);
            }

            World.mainMenu.loadScreen();
            gameState.gamevars.jumpBericht = -1;
        } else if (undermenu == true) {
            gameState.closeEndscreen(this);
        }
    }

    /**
     * Clearing rootView makes onClick ignore late clicks. Because the lists are cleared too, a
     * later onCreateView would draw no events unless a load runs again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Tools.logger("----------------ENDSCREEN RELEASED");

        rootView = null;
        bg = null;
        liveticker = null;
        header = null;
        video = null;
        teaser = null;

        if (vpopup != null)
            vpopup.destroy();
        vpopup = null;

        heimlist.clear();
        gastlist.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ids below 1 only show the CLUBINFO_COMPUTER alert and open no popup. Otherwise the popup
     * opens in content_popup1 with tag 2 for cup games and 1 for all others.
     */
    void vereinpressed(int id) {
        // interner Verein
        if (id < 1) {
            gameState.makeAlertOK("", gameState.languageDict.getText("CLUBINFO_COMPUTER"), 0);
            return;
        }

        int tag = 1;

        if (warPokalspiel)
            tag = 2;

        vpopup = gameState.initVereinsPopup(id, R.id.content_popup1, tag);

    }

    /**
     * Clicks are dropped while a screen or popup is loading, while the club popup is open, after
     * the view is destroyed, or when the view has no tag.
     */
    @Override
    public void onClick(View v) {
        MyTag tag = (MyTag) v.getTag();

        if (gameState.screenloading)
            return;
        if (gameState.popuploading)
            return;

        // popup offen
        if (vpopup != null && vpopup.isOpen)
            return;

        // screen zerstört
        if (rootView == null)
            return;

        if (tag == null)
            return;

        switch (tag.tag1) {
            case 101:
            case TICKER_CLICKED:
                // The target is the space below the header, e.g. 1200 - 200 = 1000 px. Each click
                // animates the ticker between lastHeight and that value over 500 ms and flips
                // isBig.
                int moveto = rootView.getHeight() - header.getHeight();

                if (liveticker.isBig == false) {
                    DropDownAnim dda = new DropDownAnim(liveticker, liveticker.lastHeight, moveto);
                    dda.setDuration(500);
                    liveticker.startAnimation(dda);
                    liveticker.isBig = true;
                } else {
                    DropDownAnim dda = new DropDownAnim(liveticker, moveto, liveticker.lastHeight);
                    dda.setDuration(500);
                    liveticker.startAnimation(dda);
                    liveticker.isBig = false;
                }

                break;
            case CLICK_VEREIN:
                vereinpressed(tag.tag2);
                break;
            case 100:
                // Views with tag1 100 carry the event to play in tag.obj.
                playVideo((LiveEreignis) tag.obj);
                break;
        }
    }

    /**
     * Hides the video layer and flags the video as paused before closing the endscreen.
     */
    public void enterBackground() {
        if (videoView != null)
            videoView.setVisibility(View.INVISIBLE);
        if (video != null)
            video.videopaused = true;

        gameState.closeEndscreen(this);

    }

    public void playVideo(LiveEreignis ue) {
        gameState.startVideo(ue, video, videoView, true, teaser, global);
    }

    public void videoEnded() {
        if (global != null)
            global.setVisibility(View.INVISIBLE);
    }
}
