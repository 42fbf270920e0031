/*
 * Runs the friendly-match screen: a list of offers and played games, a search for opponents, a
 * side-by-side comparison used to challenge, accept or decline, and a waiting view while a match
 * is computed. Four panels, fs1 to fs4, are swapped by visibility. The fields status, reqhidden
 * and fordernhidden record which panel is up, so back, refresh and screenChanged know how to leave
 * it. Requests go through Net with an action code, and receiveData dispatches each reply by that
 * code to a handler that parses JSON, updates spiele or W.aktFSSuche and redraws. The selected
 * entry lives in aktwahl and is copied to W.gamevars.merkeFS when it is kept for later.
 */
package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.prirafen.common.MyEditText;
import de.prirafen.common.MyFSAdapter;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyLogoHeader;
import de.prirafen.common.MySpieltagAnzeige2;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.CardData;
import de.prirafen.database.Freundschaftspiel;
import de.prirafen.database.Verein;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as the click listener for every tagged button, logo and image it wires up; onClick
 * dispatches on the tag's tag1 value.
 */
public class Freundschaftsspiel extends Screen implements View.OnClickListener {

    /**
     * Tutorial overlay, given this screen as parent; it draws the current step in onCreateView, or
     * after layout for step 47.
     */
    public TutorialScreen tutscreen;

    /**
     * ListView in the list panel that shows spiele through adapter1.
     */
    public ListView tut_row;

    /**
     * Adapter over spiele with art 1; updateList changes that same list in place, and drawTable
     * then calls notifyDataSetChanged.
     */
    MyFSAdapter adapter1;

    /**
     * Adapter over W.aktFSSuche with art 2; suchenReturn refills that list and notifies this
     * adapter.
     */
    MyFSAdapter adapter2;

    /**
     * Result screen; while its hidden flag is false, back, positiv and screenChanged pass control
     * to it first.
     */
    EndScreen ende;

    /**
     * Reward popup, created in checkEndeReturn or drawTutBooster and closed on screenChanged(2),
     * on back or in onDestroyView.
     */
    PopupAccept popup2;

    /**
     * Entry currently viewed, challenged, confirmed or waited on; ablehnen, bestaetigen and
     * fordern read its fields without a null check, so it must be set before they run.
     */
    Freundschaftspiel aktwahl;

    /**
     * Values of status, the sub-view currently shown; 0 stands for the plain offers list, which
     * updateDirty refreshes with code 102.
     */
    static final int FS_WARTE = 1;
    static final int FS_SUCHE = 2;
    static final int FS_ANFRAGE = 3;
    static final int FS_ENDE = 4;
    static final int FS_FORDERN = 5;
    static final int FS_FORDERN2 = 6;

    /**
     * Values of MyTag.tag1 on clickable views, which onClick switches on; the edit fields carry
     * tags 100 to 104 instead, which appOeal, app1 and inputStatus use.
     */
    static final int CLICK_ZURSUCHE = 1;
    static final int CLICK_SUCHEN = 2;
    static final int CLICK_ONLINE = 3;
    static final int CLICK_ABLEHNEN = 4;
    static final int CLICK_SENDEN = 5;
    static final int CLICK_BESTAETIGEN = 6;
    static final int CLICK_VEREIN =7;




    /**
     * Background image view, kept so onDestroyView can drop it.
     */
    MyImageView bg;

    /**
     * Friendly win, draw and loss totals from the last offers reply; drawHeader shows them.
     */
    int gewonnen;
    int remis;
    int verloren;

    /**
     * Current sub-view as one of the FS_ values, or 0 for the list; updateDirty, pushda,
     * hideFordern and checkIsEnde branch on it.
     */
    int status;
    /**
     * False while a sub-view is open whose closing in screenChanged must reload the offers with
     * code 104.
     */
    boolean reqhidden;
    /**
     * False while the comparison panel is open for a challenge; screenChanged and checkIsEnde then
     * call hideFordern.
     */
    boolean fordernhidden;

    /**
     * Tutorial container; its id tells tutscreen where to draw.
     */
    RelativeLayout tut;

    /**
     * Offers and games shown in fs1, rebuilt by updateList and sorted by status weight, then by
     * spielid.
     */
    ArrayList<Freundschaftspiel> spiele;

    /**
     * Logo headers of the list (fs1), comparison (fs3) and computing (fs4) panels, in that order.
     */
    MyLogoHeader header1;
    MyLogoHeader header2;
    MyLogoHeader header3;

    /**
     * Panels: fs1 list, fs2 search form, fs3 comparison, fs4 waiting for the computed result; the
     * draw and hide methods switch between them by visibility.
     */
    RelativeLayout fs1;
    RelativeLayout fs2;
    RelativeLayout fs3;
    RelativeLayout fs4;

    /**
     * Search fields: club name (tag 100), league min and max (101, 102), strength min and max
     * (103, 104). dummy gets no listeners here, but enterBackground clears and disables it with
     * the others.
     */
    MyEditText nametf;
    MyEditText dummy;
    MyEditText tf1;
    MyEditText tf2;
    MyEditText tf3;
    MyEditText tf4;

    /**
     * Inflated layout; null before onCreateView and after onDestroyView, which drawHeader checks
     * before touching views.
     */
    View rootView=null;

    /**
     * Endless scaling animation started on the search logo in drawHeader.
     */
    private Animation animationScale;

    /**
     * True while a field is being edited; suchen and online return early then, and the Done key
     * resets it in appOeal.
     */
    boolean keyboardopen=false;

    /**
     * Toggled by online and passed to Net.sucheFS; drawOnline shows the matching on or off
     * control.
     */
    boolean onlineOnly=true;

    // Vereinspopup
    Vereinspopup vpopup=null;

    // Timer
    Timer fstimer=null;
    /**
     * Set around programmatic text and visibility changes, so apptw and app1 skip the callbacks
     * those changes trigger.
     */
    boolean ignore;

    /**
     * True when a list entry is challenged again via click; fordernReturn then passes 34 instead
     * of 33 with its alert, and positiv turns 34 into screenChanged(111), a forced reload.
     */
    boolean reloadFS;

    /**
     * True when aktwahl came from the search results; fordern then passes 1 instead of 0 to
     * Net.fordern. Cleared when screenChanged reloads the offers.
     */
    boolean von_suche=false;

    /**
     * Registers for network replies and footer events, then requests the offers with code 103
     * while loading is set; receiveData routes that code to getFSReturnInit.
     */
    public Freundschaftsspiel() {
        Net.registerScreenCallback(this);
        status=0;
        reqhidden=true;
        fordernhidden=true;
        tutscreen = new TutorialScreen();
        spiele = new ArrayList<>();
        ende= new EndScreen();
        loading=true;	// wartemodus
        Net.getFSAngebote(103);
        W.getFooter().registerScreen(this);
    }

    /**
     * Inflates the layout, wires tags and listeners to the buttons and the five search fields,
     * binds both adapters and draws the header and list from the current fields. The 103 reply may
     * come before or after this; drawHeader and drawTable redraw from fields, and both skip their
     * work while the views are absent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater
                .inflate(R.layout.fragment_freundschaftsspiel, container, false);

        bg=W.makeBackground(rootView, R.id.fs_layout, "background_spieltag");

        // Tutorial laden
        tut = (RelativeLayout) rootView.findViewById(R.id.tut_freundschaftsspiel);
        tut.setVisibility(View.VISIBLE);

        // Extra Click Layout
        RelativeLayout r1= (RelativeLayout) rootView.findViewById(R.id.fs_layout);
        // The root layout takes focus, so no search field holds it when the screen appears.
        r1.setFocusableInTouchMode(true);
        r1.requestFocus();

        // Header
        header1=(MyLogoHeader) rootView.findViewById(R.id.fs1_lh);
        // The elo labels are hidden in all three headers.
        header1.updatePositions();
        header1.elo1.setVisibility(View.INVISIBLE);
        header1.elo2.setVisibility(View.INVISIBLE);
        header1.elo3.setVisibility(View.INVISIBLE);

        header2=(MyLogoHeader) rootView.findViewById(R.id.fs3_lh);
        header2.updatePositions();
        header2.elo1.setVisibility(View.INVISIBLE);
        header2.elo2.setVisibility(View.INVISIBLE);
        header2.elo3.setVisibility(View.INVISIBLE);

        header3=(MyLogoHeader) rootView.findViewById(R.id.fs4_lh);
        header3.updatePositions();
        header3.elo1.setVisibility(View.INVISIBLE);
        header3.elo2.setVisibility(View.INVISIBLE);
        header3.elo3.setVisibility(View.INVISIBLE);

        animationScale = AnimationUtils.loadAnimation(getActivity(), R.anim.scale80_infinite);


        fs1 = (RelativeLayout) rootView.findViewById(R.id.fs1_rl);
        fs2 = (RelativeLayout) rootView.findViewById(R.id.fs2_rl);
        fs3 = (RelativeLayout) rootView.findViewById(R.id.fs3_rl);
        fs4 = (RelativeLayout) rootView.findViewById(R.id.fs4_rl);
        // ignore stays set while the panels switch, so focus callbacks fired by hiding fs2 are
        // skipped.
        ignore=true;
        fs1.setVisibility(View.VISIBLE);
        fs2.setVisibility(View.INVISIBLE);
        fs3.setVisibility(View.INVISIBLE);
        fs4.setVisibility(View.INVISIBLE);
        ignore=false;


        ((MyFontTextView)rootView.findViewById(R.id.fs3_text_s1)).setText(W.languageDict.getText("mfc.short.gewonnen"));
        ((MyFontTextView)rootView.findViewById(R.id.fs3_text_u1)).setText(W.languageDict.getText("mfc.short.unentschieden"));
        ((MyFontTextView)rootView.findViewById(R.id.fs3_text_n1)).setText(W.languageDict.getText("mfc.short.verloren"));
        ((MyFontTextView)rootView.findViewById(R.id.fs3_text_s2)).setText(W.languageDict.getText("mfc.short.gewonnen"));
        ((MyFontTextView)rootView.findViewById(R.id.fs3_text_u2)).setText(W.languageDict.getText("mfc.short.unentschieden"));
        ((MyFontTextView)rootView.findViewById(R.id.fs3_text_n2)).setText(W.languageDict.getText("mfc.short.verloren"));
        ((MyFontTextView)rootView.findViewById(R.id.fs3_text_box1)).setText(W.languageDict.getText("mfc.fs.text"));
        ((MyFontTextView)rootView.findViewById(R.id.fs1_text_siege_fix)).setText(W.languageDict.getText("mfc.fs.siege"));
        ((MyFontTextView)rootView.findViewById(R.id.fs1_text_remis_fix)).setText(W.languageDict.getText("mfc.fs.unentschieden"));
        ((MyFontTextView)rootView.findViewById(R.id.fs1_text_niederlagen_fix)).setText(W.languageDict.getText("mfc.fs.niederlagen"));
        ((MyFontTextView)fs2.findViewById(R.id.fs2_text_name)).setText(W.languageDict.getText("mfc.fs.name"));
        ((MyFontTextView)fs2.findViewById(R.id.fs2_text_liga)).setText(W.languageDict.getText("mfc.fs.liga"));
        ((MyFontTextView)fs2.findViewById(R.id.fs2_text_str)).setText(W.languageDict.getText("mfc.fs.spielstärke"));
        ((MyFontTextView)fs2.findViewById(R.id.fs2_text_online)).setText(W.languageDict.getText("mfc.liga.online"));
        ((MyFontTextView)fs2.findViewById(R.id.fs2_text_online_an)).setText(W.languageDict.getText("mfc.einstellungen.an"));
        ((MyFontTextView)fs2.findViewById(R.id.fs2_text_online_aus)).setText(W.languageDict.getText("mfc.einstellungen.aus"));


        // Each button carries a MyTag whose tag1 onClick switches on; its text comes from the
        // language dictionary.
        MyTextButton tb=(MyTextButton) rootView.findViewById(R.id.fs3_but_ablehnen);
        MyTag mt=new MyTag();
        mt.tag1=CLICK_ABLEHNEN;
        tb.setTag(mt);
        tb.setText(W.languageDict.getText("mfc.fs.ablehnen"));
        tb.setOnClickListener(this);

        tb=(MyTextButton) rootView.findViewById(R.id.fs3_but_bestaetigen);
        mt=new MyTag();
        mt.tag1=CLICK_BESTAETIGEN;
        tb.setTag(mt);
        tb.setText(W.languageDict.getText("mfc.fs.bestaetigen"));
        tb.setOnClickListener(this);

        tb=(MyTextButton) rootView.findViewById(R.id.fs3_but_senden);
        mt=new MyTag();
        mt.tag1=CLICK_SENDEN;
        tb.setTag(mt);
        tb.setText(W.languageDict.getText("mfc.clubfordern.fordern"));
        tb.setOnClickListener(this);

        tb=(MyTextButton) fs2.findViewById(R.id.fs2_but_suchen);
        tb.setOnClickListener(this);
        mt=new MyTag();
        mt.tag1=CLICK_SUCHEN;
        tb.setTag(mt);
        tb.setText(W.languageDict.getText("mfc.fs.suchen"));


        // Dummy
        dummy=(MyEditText) fs2.findViewById(R.id.fs2_inp_name1);
        dummy.setInputType(InputType.TYPE_CLASS_DATETIME);



        MyEditText met=(MyEditText) fs2.findViewById(R.id.fs2_inp_name);
        met.setHint(W.languageDict.getText("mfc.tab.club"));
        met.setHintTextColor(getResources().getColor(R.color.gray));
        met.setText("");
        // Cursors stay hidden until a field gains focus in app1 or receives text in apptw.
        met.setCursorVisible(false);
        mt=new MyTag();
        // tag1 100 marks the name field for appOeal, app1 and inputStatus.
        mt.tag1=100;
        // Done on the keyboard triggers appOeal, which stores the value and ends editing.
        met.setImeOptions(EditorInfo.IME_ACTION_DONE);
        met.setTag(mt);
        // The visible-password variation and the no-suggestions flag ask the keyboard for plain
        // input without suggestions.
        met.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        met.addTextChangedListener(apptw);
        met.setOnEditorActionListener(appOeal);
        met.setOnFocusChangeListener(app1);
        nametf=met;


        // League range fields, tags 101 and 102; appOeal parses them as integers into
        // W.user.ligamin and ligamax.
        met=(MyEditText) fs2.findViewById(R.id.fs2_inp_liga_min);
        met.setHint(W.languageDict.getText("mfc.fs.min"));
        met.setHintTextColor(getResources().getColor(R.color.gray));
        met.setText("");
        met.setCursorVisible(false);
        mt=new MyTag();
        mt.tag1=101;
        met.setImeOptions(EditorInfo.IME_ACTION_DONE);
        met.setTag(mt);
        met.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        met.addTextChangedListener(apptw);
        met.setOnEditorActionListener(appOeal);
        met.setOnFocusChangeListener(app1);
        tf1=met;

        met=(MyEditText) fs2.findViewById(R.id.fs2_inp_liga_max);
        met.setHint(W.languageDict.getText("mfc.markt.max"));
        met.setHintTextColor(getResources().getColor(R.color.gray));
        met.setText("");
        met.setCursorVisible(false);
        met.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mt=new MyTag();
        mt.tag1=102;
        met.setImeOptions(EditorInfo.IME_ACTION_DONE);
        met.setTag(mt);
        met.addTextChangedListener(apptw);
        met.setOnEditorActionListener(appOeal);
        met.setOnFocusChangeListener(app1);
        tf2=met;

        // Strength range fields, tags 103 and 104, stored by appOeal into W.user.strmin and
        // strmax.
        met=(MyEditText) fs2.findViewById(R.id.fs2_inp_str_min);
        met.setHint(W.languageDict.getText("mfc.fs.min"));
        met.setHintTextColor(getResources().getColor(R.color.gray));
        met.setText("");
        met.setCursorVisible(false);
        met.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mt=new MyTag();
        mt.tag1=103;
        met.setImeOptions(EditorInfo.IME_ACTION_DONE);
        met.setTag(mt);
        met.addTextChangedListener(apptw);
        met.setOnEditorActionListener(appOeal);
        met.setOnFocusChangeListener(app1);
        tf3=met;

        met=(MyEditText) fs2.findViewById(R.id.fs2_inp_str_max);
        met.setHint(W.languageDict.getText("mfc.markt.max"));
        met.setHintTextColor(getResources().getColor(R.color.gray));
        met.setText("");
        met.setCursorVisible(false);
        met.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mt=new MyTag();
        mt.tag1=104;
        met.setImeOptions(EditorInfo.IME_ACTION_DONE);
        met.setTag(mt);
        met.addTextChangedListener(apptw);
        met.setOnEditorActionListener(appOeal);
        met.setOnFocusChangeListener(app1);
        tf4=met;

        MyImageView mi;
        // The on and off images both toggle onlineOnly; drawOnline shows one of them at a time.
        mi=(MyImageView) rootView.findViewById(R.id.fs2_but_online_an);
        mt=new MyTag();
        mt.tag1=CLICK_ONLINE;
        mi.setTag(mt);
        mi.setOnClickListener(this);

        mi=(MyImageView) rootView.findViewById(R.id.fs2_but_online_aus);
        mt=new MyTag();
        mt.tag1=CLICK_ONLINE;
        mi.setTag(mt);
        mi.setOnClickListener(this);




        tut_row=(ListView)rootView.findViewById(R.id.fs1_listview1);
        // adapter1 holds spiele itself, so updateList's in-place changes appear once drawTable
        // notifies it.
        adapter1=new MyFSAdapter(getActivity(),R.layout.my_fs_zeile, spiele);
        adapter1.art=1;
        adapter1.parent=this;
        tut_row.setAdapter(adapter1);

        ListView lsw=(ListView)rootView.findViewById(R.id.fs2_listview2);
        adapter2=new MyFSAdapter(getActivity(),R.layout.my_fs_zeile, W.aktFSSuche);
        adapter2.art=2;
        adapter2.parent=this;
        lsw.setAdapter(adapter2);

        // The ball image of the computing panel comes from the expansion file.
        Bitmap bmp=Tools.getExpansionFile("fs_popup_berechnung");
        mi=(MyImageView) rootView.findViewById(R.id.fs4_img_ball);
        mi.setImageBitmap(bmp);


        // Draws with the current values, which are zero counts and an empty list unless the offers
        // reply has already arrived.
        drawHeader();
        drawTable();


        // Step 47 is skipped here; onActivityCreated draws it after layout.
        if (W.tutorial.aktiv) {
            tutscreen.setParent(this);
            if (W.tutorial.aktpos!=47) {
                tutscreen.drawAktTutorial(tut.getId());
            }
        }


        return rootView;
    }

    private boolean firsttime=true;
    /**
     * Posts to the view's queue, so tutorial step 47 draws after the first layout; firsttime
     * limits this to one draw per instance.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().post(new Runnable() {
            @Override
            public void run() {
                // Tutorial-Schritt 47 erst nach dem Layout zeichnen
                if (firsttime && rootView!=null) {
                    firsttime=false;

                    if (W.tutorial.aktiv)
                        if (W.tutorial.aktpos==47) {
                            tutscreen.drawAktTutorial(tut.getId());
                        }
                }
            }
        });
    }


    /**
     * Parameter 1 opens the result of aktwahl's match in the fs_fl container.
     */
    @Override
    public void spezial2(int parameter) {
        super.spezial2(parameter);
        if (parameter==1) {
            ende.loadErgebnis(aktwahl.spielid, this,false,R.id.fs_fl);
        }
    }

    /**
     * Routes each reply by the action code passed with its request: 73 search, 52 challenge, 105
     * decline, 107 confirm, 108 status poll, 106 and 109 to the result screen. 102, 103 and 104
     * all parse offers but differ in what follows.
     */
    @Override
    public void receiveData(int aktion, String daten) {
        switch (aktion) {
            case 73:
                suchenReturn(daten);
                break;

            case 52:
                fordernReturn(daten);
                break;

            case 105:
                ablehnenReturn(daten);
                break;


            case 106:
                ende.loadErgebnisReturn(daten);
                break;


            case 102:
                getFSReturn(daten);
                break;

            case 103:
                getFSReturnInit(daten);
                break;

            case 104:
                getFSReturn2(daten);
                break;


            case 107:
                bestaetigenReturn(daten);
                break;

            case 108:
                checkEndeReturn(daten);
                break;

            case 109:
                ende.getLogReturn(daten);
                break;
        }
    }

    /**
     * Handles a status-poll reply, and only result 2 acts. The match is marked status 4 and
     * polling stops. With a booster1 object, the reward is wrapped as rew 5 plus booster.booster0
     * for PopupAccept and the computing text is hidden. Without one, the result screen loads
     * directly. Any other result leaves the timer running, so the next tick asks again.
     */
    void checkEndeReturn(String txt) {
        if (W.errorDetected(txt, true,false))
            return;
        try {
            JSONObject oo = new JSONObject(txt);
            int r=oo.getInt("result");
            if (r==2) {
                aktwahl.status=4;
                stoptimer();
                if (oo.has("booster1")) {
                    JSONObject jo=oo.getJSONObject("booster1");
                    CardData cd=new CardData();
                    cd.initWithDictonary(jo);
                    popup2=new PopupAccept();

                    JSONObject m1= new JSONObject();
                    JSONObject m2= new JSONObject();

                    try {
                        m2.put("booster0", jo);
                        m1.put("rew", 5);
                        m1.put("booster",m2);

                        popup2.rew=m1;
                        popup2.is_fs=true;

                        MyFontTextView mf=(MyFontTextView) rootView.findViewById(R.id.fs4_text_wird_berechnet);
                        mf.setText(W.languageDict.getText("mfc.fs.berechnet"));
                        mf.setVisibility(View.INVISIBLE);


                        // The popup opens in fs_fl; screenChanged(2) later closes it and loads the
                        // result.
                        W.openPopup(popup2, R.id.fs_fl);
                    } catch (Exception ee) {
                        Tools.logEx(ee);
                    }


                } else {
                    ende.loadErgebnis(aktwahl.spielid, this, false, R.id.fs_fl);
                }
            }
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }


    /**
     * After a confirmed request, the match is marked status 4 and a copy is kept in
     * W.gamevars.merkeFS, which click(-1) and suchclick(-1) read back. The computing panel then
     * appears and polling starts.
     */
    void bestaetigenReturn(String daten) {
        if (W.errorDetected(daten, true,false))
            return;
        aktwahl.status=4;
        Freundschaftspiel ff=new Freundschaftspiel();
        ff.initWithCopy(aktwahl);
        W.gamevars.merkeFS=ff;
        World.mainMenu.changeFooter(18);

        drawWirdBerechnet();
    }

    /**
     * Fills the challenged club's name into the localized text. The last alert argument, 33 or 34,
     * comes back through positiv: 33 reloads only when reqhidden is false, 34 reloads in any case.
     */
    void fordernReturn(String daten) {
        if (W.errorDetected(daten, true,false))
            return;
        String txt= W.languageDict.getText("mfc.fs.gefordert");
        txt=String.format(Tools.convertToAndroid(txt),aktwahl.name);
        if (!reloadFS)
            W.makeAlertOK("", txt, 10015,33);
        else
            W.makeAlertOK("", txt, 10015,34);

    }

    /**
     * After a decline, the offers reload with code 104, whose handler also returns to the list
     * panel.
     */
    void ablehnenReturn(String daten) {
        if (W.errorDetected(daten, true,false))
            return;
        W.makeAlertOK("", W.languageDict.getText("mfc.fs.abgelehnt"),0);
        Net.getFSAngebote(104);
    }

    /**
     * Handles reloads with code 104 and redraws even when the reply is an error. It then forces
     * the list panel, resets status to 0 and sets footer 0. Decline, screenChanged, hideEnde,
     * backFromEnd and back from a request all end here.
     */
    void getFSReturn2(String daten) {

        if (!W.errorDetected(daten, true,false)) {
            updateList(daten);
        }

        drawHeader();
        drawTable();
        ignore=true;
        fs2.setVisibility(View.INVISIBLE);
        fs1.setVisibility(View.VISIBLE);
        ignore=false;
        reqhidden=true;


        hideSuchen();
        status=0;
        World.mainMenu.changeFooter(0);
    }

    /**
     * Handles the first load (code 103); only on success does it fill the list and call
     * performLoadScreen. Its errorDetected call passes true as the third argument, unlike the
     * other handlers.
     */
    void getFSReturnInit(String daten) {
        if (!W.errorDetected(daten, true,true)) {
            getFSReturn(daten);
            World.mainMenu.performLoadScreen();
        }


    }

    /**
     * Handles refreshes with code 102: it updates the data on success and redraws without changing
     * the panel.
     */
    void getFSReturn(String daten) {

        if (!W.errorDetected(daten, true,false)) {
            updateList(daten);
        }

        drawHeader();
        drawTable();
    }

    // Fordern zu Ende Ansicht wechseln
    void drawWirdBerechnet() {
        fs1.setVisibility(View.INVISIBLE);
        fs2.setVisibility(View.INVISIBLE);
        fs3.setVisibility(View.INVISIBLE);
        fs4.setVisibility(View.VISIBLE);

        // Polling starts only when no timer runs and the tutorial is off. The task fires at once
        // and then every 4000 ms on the Timer's own thread through checkEndeHandler; stoptimer
        // ends it.
        if (fstimer==null) {
            if (!W.tutorial.aktiv) {
                TimerTask currentTimerTask = new TimerTask() {
                    public void run() {
                        checkEndeHandler();
                    }
                };
                fstimer = new Timer();
                fstimer.scheduleAtFixedRate(currentTimerTask, 0, 1000 * 4);
            }
        }



        // A Verein is built from aktwahl only to draw the opponent's crest; the opponent sits on
        // the left and the user on the right.
        Verein you=new Verein();
        you.setWappenWithFSpiel(aktwahl);

        MyLogo mylogo=(MyLogo)header3.findViewById(R.id.lh_wappen0);
        mylogo.getWappenImg(40, you, R.id.lh_wappen0);
        MyFontTextView mf=(MyFontTextView)header3.findViewById(R.id.lh_text_str_v0);
        mf.setOutline(getResources().getColor(R.color.black));
        mf.setGradient();
        mf.setText(String.format("%d",aktwahl.staerke));

        mf=(MyFontTextView)header3.findViewById(R.id.lh_text_verein1);
        mf.setText(aktwahl.name);

        mylogo=(MyLogo)header3.findViewById(R.id.lh_wappen1);
        mylogo.getWappenImg(40, W.user.verein,R.id.lh_wappen1);
        mf=(MyFontTextView)header3.findViewById(R.id.lh_text_str_v1);
        mf.setOutline(getResources().getColor(R.color.black));
        mf.setGradient();
        mf.setText(String.format("%d",W.user.verein.staerke));

        mf=(MyFontTextView)header3.findViewById(R.id.lh_text_verein2);
        mf.setText(W.user.verein.name);

        MySpieltagAnzeige2 my2=(MySpieltagAnzeige2) header3.findViewById(R.id.lh_anzeige);
        my2.clear();
        mf=(MyFontTextView) my2.findViewById(R.id.anzeige2Text);
        mf.setText(W.languageDict.getText("mfc.clubfordern.vs"));

        mf=(MyFontTextView) rootView.findViewById(R.id.fs4_text_wird_berechnet);
        mf.setText(W.languageDict.getText("mfc.fs.berechnet"));
        // The computing text is hidden in the tutorial, which also runs no timer.
        if (!W.tutorial.aktiv)
            mf.setVisibility(View.VISIBLE);
        else
            mf.setVisibility(View.INVISIBLE);
    }

    /**
     * Cancels and drops the timer, so drawWirdBerechnet can start a new one; does nothing when
     * none runs.
     */
    void stoptimer() {
        if (fstimer!=null) {
            fstimer.cancel();
            fstimer=null;
        }
    }

    /**
     * Asks for aktwahl's match status with code 108, unless a request is pending or nothing is
     * selected; receiveData hands the reply to checkEndeReturn.
     */
    void checkEnde() {
    	if (Net.isWaiting())
        	return;

        if (aktwahl!=null) {
            Net.getFSStatus(aktwahl.spielid, 108);
        }




    }

    /**
     * Action 35 triggers a status check.
     */
    @Override
    public void spezial(int action, int value) {
        super.spezial(action,value);
        if (action==35) {
            checkEnde();
        }
    }

    /**
     * Runs on the Timer thread, not the UI thread, and hands over to W.checkEnde.
     */
    void checkEndeHandler() {
        W.checkEnde();
    }

    /**
     * Fills the list header: the user's crest and strength on the left, and on the right a pulsing
     * search button tagged CLICK_ZURSUCHE in place of an opponent crest, with the second strength
     * label hidden. The totals below are formatted with Tools.makePrice. Returns early when the
     * view is gone, since replies can arrive after onDestroyView.
     */
    void  drawHeader() {
        if (rootView==null)
            return;
        MyLogo mylogo=(MyLogo)header1.findViewById(R.id.lh_wappen0);
        mylogo.getWappenImg(40,W.user.verein,R.id.lh_wappen0);


        mylogo=(MyLogo)header1.findViewById(R.id.lh_wappen1);
        mylogo.setImageDrawable(getResources().getDrawable(R.drawable.fs_button_gegnersuchen));
        MyTag mt=new MyTag();
        mt.tag1=CLICK_ZURSUCHE;
        mylogo.setTag(mt);
        mylogo.setOnClickListener(this);

        mylogo.startAnimation(animationScale);


        String s=String.format("%d", W.user.verein.staerke);
        MyFontTextView mtt=(MyFontTextView)  header1.findViewById(R.id.lh_text_str_v0);
        mtt.setOutline(getResources().getColor(R.color.black));
        mtt.setGradient();
        mtt.setText(s);

        mtt=(MyFontTextView)  header1.findViewById(R.id.lh_text_str_v1);
        mtt.setVisibility(View.INVISIBLE);


        mtt=(MyFontTextView)  header1.findViewById(R.id.lh_text_verein1);
        mtt.setText(W.user.verein.name);

        mtt=(MyFontTextView)  header1.findViewById(R.id.lh_text_verein2);
        mtt.setText(W.languageDict.getText("mfc.fs.gegnersuchen"));

        MySpieltagAnzeige2 my2=(MySpieltagAnzeige2) header1.findViewById(R.id.lh_anzeige);
        my2.clear();

        mtt=(MyFontTextView)  rootView.findViewById(R.id.fs1_text_siege_val);
        mtt.setText(Tools.makePrice(gewonnen));

        mtt=(MyFontTextView)  rootView.findViewById(R.id.fs1_text_remis_val);
        mtt.setText(Tools.makePrice(remis));

        mtt=(MyFontTextView)  rootView.findViewById(R.id.fs1_text_niederlagen_val);
        mtt.setText(Tools.makePrice(verloren));

    }

    /**
     * Opens the search panel with all fields enabled and emptied under ignore, so the watcher does
     * not treat the clearing as typing. It also resets the stored league and strength bounds to 0,
     * which appOeal treats as unset.
     */
    void drawSuchen() {
        ignore=true;
        fs1.setVisibility(View.INVISIBLE);
        fs2.setVisibility(View.VISIBLE);
        fs3.setVisibility(View.INVISIBLE);
        fs4.setVisibility(View.INVISIBLE);

        inputStatus(-1);

        nametf.setText("");
        tf1.setText("");
        tf2.setText("");
        tf3.setText("");
        tf4.setText("");
        ignore=false;
        drawOnline();
        // The name field becomes akttf, so apptw has a target before any focus change.
        akttf=nametf;

        W.user.ligamax=0;
        W.user.ligamin=0;
        W.user.strmin=0;
        W.user.strmax=0;


    }

    /**
     * Shows the on label and image when onlineOnly is set, and the off pair otherwise.
     */
    void drawOnline() {
        if (onlineOnly) {
            MyFontTextView mf=(MyFontTextView) rootView.findViewById(R.id.fs2_text_online_an);
            mf.setVisibility(View.VISIBLE);
            mf=(MyFontTextView) rootView.findViewById(R.id.fs2_text_online_aus);
            mf.setVisibility(View.INVISIBLE);

            MyImageView mi=(MyImageView) rootView.findViewById(R.id.fs2_but_online_an);
            mi.setVisibility(View.VISIBLE);
            mi=(MyImageView) rootView.findViewById(R.id.fs2_but_online_aus);
            mi.setVisibility(View.INVISIBLE);
        } else {
            MyFontTextView mf=(MyFontTextView) rootView.findViewById(R.id.fs2_text_online_an);
            mf.setVisibility(View.INVISIBLE);
            mf=(MyFontTextView) rootView.findViewById(R.id.fs2_text_online_aus);
            mf.setVisibility(View.VISIBLE);

            MyImageView mi=(MyImageView) rootView.findViewById(R.id.fs2_but_online_an);
            mi.setVisibility(View.INVISIBLE);
            mi=(MyImageView) rootView.findViewById(R.id.fs2_but_online_aus);
            mi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns to the list panel under ignore; callers reset status themselves.
     */
    void hideSuchen() {
        ignore=true;
        fs1.setVisibility(View.VISIBLE);
        fs2.setVisibility(View.INVISIBLE);
        fs3.setVisibility(View.INVISIBLE);
        fs4.setVisibility(View.INVISIBLE);
        ignore=false;
    }

    /**
     * adapter1 is null after onDestroyView, when replies may still arrive.
     */
    void drawTable() {
        if (adapter1==null)
            return;
        adapter1.notifyDataSetChanged();
    }

    /**
     * Comparison as challenger: the user on the left, the opponent on the right.
     */
    void drawFordern() {
        drawVergleich(false);
    }

    /**
     * Comparison for an incoming request: the opponent on the left, the user on the right, with
     * accept and decline buttons.
     */
    void drawAnfrage() { // von liste
        drawVergleich(true);
    }



    /**
     * Fills the comparison panel. isA puts aktwahl in the left column (wappen0, the row-1 values,
     * the s1v counts) and the user on the right; false swaps them. Crests are tagged CLICK_VEREIN
     * with the club id for the club popup. The user's fitness, practice and standards come from
     * getMannschaftsWert(0, 1, 2), the opponent's from aktwahl.
     */
    void drawVergleich(boolean isA) {
        fs1.setVisibility(View.INVISIBLE);
        fs2.setVisibility(View.INVISIBLE);
        fs3.setVisibility(View.VISIBLE);
        fs4.setVisibility(View.INVISIBLE);


        Verein you=new Verein();
        you.setWappenWithFSpiel(aktwahl);

        MyLogo mylogo;
        MyFontTextView mf;
        MyTag mt;
        if (isA) {
            mylogo = (MyLogo) header2.findViewById(R.id.lh_wappen0);
            mylogo.getWappenImg(40, you, R.id.lh_wappen0);
            mt=new MyTag();
            mt.tag1=CLICK_VEREIN;
            mt.tag2=aktwahl.vereinid;
            mylogo.setTag(mt);
            mylogo.setOnClickListener(this);

            mf = (MyFontTextView) header2.findViewById(R.id.lh_text_str_v0);
            mf.setOutline(getResources().getColor(R.color.black));
            mf.setGradient();
            mf.setText(String.format("%d", aktwahl.staerke));

            mf = (MyFontTextView) header2.findViewById(R.id.lh_text_verein1);
            mf.setText(aktwahl.name);

            mylogo = (MyLogo) header2.findViewById(R.id.lh_wappen1);
            mylogo.getWappenImg(40, W.user.verein,R.id.lh_wappen1);
            mt=new MyTag();
            mt.tag1=CLICK_VEREIN;
            mt.tag2=W.user.vereinid;
            mylogo.setTag(mt);
            mylogo.setOnClickListener(this);

            mf = (MyFontTextView) header2.findViewById(R.id.lh_text_str_v1);
            mf.setOutline(getResources().getColor(R.color.black));
            mf.setGradient();
            mf.setText(String.format("%d", W.user.verein.staerke));

            mf = (MyFontTextView) header2.findViewById(R.id.lh_text_verein2);
            mf.setText(W.user.verein.name);
        } else {

            mylogo = (MyLogo) header2.findViewById(R.id.lh_wappen0);
            mylogo.getWappenImg(40, W.user.verein,R.id.lh_wappen0);
            mt=new MyTag();
            mt.tag1=CLICK_VEREIN;
            mt.tag2=W.user.vereinid;
            mylogo.setTag(mt);
            mylogo.setOnClickListener(this);

            mf = (MyFontTextView) header2.findViewById(R.id.lh_text_str_v0);
            mf.setOutline(getResources().getColor(R.color.black));
            mf.setGradient();
            mf.setText(String.format("%d", W.user.verein.staerke));

            mf = (MyFontTextView) header2.findViewById(R.id.lh_text_verein1);
            mf.setText(W.user.verein.name);

            mylogo = (MyLogo) header2.findViewById(R.id.lh_wappen1);
            mylogo.getWappenImg(40, you,R.id.lh_wappen1);
            mt=new MyTag();
            mt.tag1=CLICK_VEREIN;
            mt.tag2=aktwahl.vereinid;
            mylogo.setTag(mt);
            mylogo.setOnClickListener(this);

            mf = (MyFontTextView) header2.findViewById(R.id.lh_text_str_v1);
            mf.setOutline(getResources().getColor(R.color.black));
            mf.setGradient();
            mf.setText(String.format("%d", aktwahl.staerke));

            mf = (MyFontTextView) header2.findViewById(R.id.lh_text_verein2);
            mf.setText(aktwahl.name);

        }

        MySpieltagAnzeige2 my2 = (MySpieltagAnzeige2) header2.findViewById(R.id.lh_anzeige);
        my2.clear();
        mf = (MyFontTextView) my2.findViewById(R.id.anzeige2Text);
        mf.setText(W.languageDict.getText("mfc.clubfordern.vs"));



        // zeile 1
        // spielstarke
        if (isA) {
            String s2 = String.format("%d", aktwahl.staerke);
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_str1);
            mf.setText(s2);
            // fitness
            s2 = String.format("%d", aktwahl.fitness);
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_fitness1);
            mf.setText(s2);
            // praxis
            s2 = String.format("%d", aktwahl.spielpraxis);
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_praxis1);
            mf.setText(s2);
            // standards
            s2 = String.format("%d", aktwahl.standards);
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_standards1);
            mf.setText(s2);

            // spielstarke
            String s1 = String.format("%d", W.user.verein.staerke);
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_str2);
            mf.setText(s1);
            // fitness
            s1 = String.format("%d", W.user.verein.getMannschaftsWert(0));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_fitness2);
            mf.setText(s1);
            // praxis
            s1 = String.format("%d", W.user.verein.getMannschaftsWert(1));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_praxis2);
            mf.setText(s1);
            // standards
            s1 = String.format("%d", W.user.verein.getMannschaftsWert(2));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_standards2);
            mf.setText(s1);

            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_s1v);
            mf.setText(String.format("%d", aktwahl.gewonnen));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_u1v);
            mf.setText(String.format("%d", aktwahl.remis));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_n1v);
            mf.setText(String.format("%d", aktwahl.verloren));

            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_s2v);
            mf.setText(String.format("%d", W.user.verein.fs_gewonnen));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_u2v);
            mf.setText(String.format("%d", W.user.verein.fs_remis));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_n2v);
            mf.setText(String.format("%d", W.user.verein.fs_verloren));

        } else {
            String s2 = String.format("%d", aktwahl.staerke);
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_str2);
            mf.setText(s2);
            // fitness
            s2 = String.format("%d", aktwahl.fitness);
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_fitness2);
            mf.setText(s2);
            // praxis
            s2 = String.format("%d", aktwahl.spielpraxis);
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_praxis2);
            mf.setText(s2);
            // standards
            s2 = String.format("%d", aktwahl.standards);
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_standards2);
            mf.setText(s2);

            // spielstarke
            String s1 = String.format("%d", W.user.verein.staerke);
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_str1);
            mf.setText(s1);
            // fitness
            s1 = String.format("%d", W.user.verein.getMannschaftsWert(0));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_fitness1);
            mf.setText(s1);
            // praxis
            s1 = String.format("%d", W.user.verein.getMannschaftsWert(1));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_praxis1);
            mf.setText(s1);
            // standards
            s1 = String.format("%d", W.user.verein.getMannschaftsWert(2));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_standards1);
            mf.setText(s1);

            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_s2v);
            mf.setText(String.format("%d", aktwahl.gewonnen));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_u2v);
            mf.setText(String.format("%d", aktwahl.remis));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_n2v);
            mf.setText(String.format("%d", aktwahl.verloren));

            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_s1v);
            mf.setText(String.format("%d", W.user.verein.fs_gewonnen));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_u1v);
            mf.setText(String.format("%d", W.user.verein.fs_remis));
            mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_n1v);
            mf.setText(String.format("%d", W.user.verein.fs_verloren));

        }


        // warte
        mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_warte);
        // The waiting note is hidden first and shown again only for a status 1 entry below.
        mf.setVisibility(View.INVISIBLE);


        mf=(MyFontTextView) rootView.findViewById(R.id.fs3_text_box2);
        if (isA)
            mf.setText(W.languageDict.getText("mfc.fs.text2"));
        else
            mf.setText(W.languageDict.getText("mfc.clubfordern.text"));


        // The request view offers decline and confirm. The challenge view offers send, unless the
        // entry has status 1, which shows the waiting note instead; that is what makes drawWarte
        // differ from drawFordern.
        if (isA) {
            // confirm und ablehnen buttons
            MyTextButton tb = (MyTextButton) rootView.findViewById(R.id.fs3_but_ablehnen);
            tb.setVisibility(View.VISIBLE);
            tb = (MyTextButton) rootView.findViewById(R.id.fs3_but_bestaetigen);
            tb.setVisibility(View.VISIBLE);
            tb = (MyTextButton) rootView.findViewById(R.id.fs3_but_senden);
            tb.setVisibility(View.INVISIBLE);
        } else {

            MyTextButton tb = (MyTextButton) rootView.findViewById(R.id.fs3_but_ablehnen);
            tb.setVisibility(View.INVISIBLE);
            tb = (MyTextButton) rootView.findViewById(R.id.fs3_but_bestaetigen);
            tb.setVisibility(View.INVISIBLE);
            if (aktwahl.status != 1) {
                tb = (MyTextButton) rootView.findViewById(R.id.fs3_but_senden);
                tb.setVisibility(View.VISIBLE);
            } else {
                mf = (MyFontTextView) rootView.findViewById(R.id.fs3_text_warte);
                mf.setText(W.languageDict.getText("mfc.fs.wartet"));
                mf.setVisibility(View.VISIBLE);
                tb = (MyTextButton) rootView.findViewById(R.id.fs3_but_senden);
                tb.setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * Opens the challenge view for search result which, or for the kept W.gamevars.merkeFS when
     * which is -1. drawFordern runs before the status becomes 3, so the send button follows the
     * entry's earlier status. FS_FORDERN and fordernhidden false let back and screenChanged close
     * it via hideFordern.
     */
    public void suchclick(int which) {
        if (which==-1)
            aktwahl=W.gamevars.merkeFS;
        else
            aktwahl = W.aktFSSuche.get(which);

        von_suche=true;

        drawFordern();
        reqhidden=true;
        status=FS_FORDERN;
        fordernhidden=false;

        aktwahl.status=3;
    }

    /**
     * Opens the search form from the header button; reqhidden false makes screenChanged reload the
     * offers when the form is left.
     */
    void zursuche() {
        World.mainMenu.changeFooter(10);
        drawSuchen();
        status=FS_SUCHE;
        reqhidden=false;
    }


    /**
     * Parameter 2 closes the reward popup and loads the result. Any other value first closes an
     * open club popup, then hides the result screen if it is shown. Otherwise it reloads the
     * offers (code 104) when a sub-view is open or the parameter is 111, and closes the challenge
     * view. Example: after a re-challenge from the list, positiv(34) calls screenChanged(111), so
     * the list reloads even with reqhidden true.
     */
    @Override
    public void screenChanged(int parameter) {
        if (parameter==2) {
            W.closePopup(popup2);
            ende.loadErgebnis(aktwahl.spielid,this,false,R.id.fs_fl);
        } else {

            if (vpopup!=null && vpopup.isOpen) {
                vpopup.screenChanged(0);
                vpopup=null;
            }


            if (!ende.hidden) {
                hideEnde(parameter);
            } else {
                if (!reqhidden || parameter==111) {
                    von_suche=false;
                    Net.getFSAngebote(104);
                }
                if (!fordernhidden) {
                    hideFordern();	// verlasse confirm
                }
            }

        }

    }


    /**
     * Passes the parameter to the result screen, returns to the list panel and reloads the offers;
     * the 104 handler resets status.
     */
    void hideEnde(int parameter) {
        ende.screenChanged(parameter);
        fs4.setVisibility(View.INVISIBLE);
        fs3.setVisibility(View.INVISIBLE);
        fs2.setVisibility(View.INVISIBLE);
        fs1.setVisibility(View.VISIBLE);
        Net.getFSAngebote(104);

    }

    /**
     * Closes the comparison panel back to the list. The footer resets only when status came from a
     * challenge (FS_FORDERN or FS_FORDERN2), and status always returns to 0.
     */
    void hideFordern() {
        fs3.setVisibility(View.INVISIBLE);
        fordernhidden=true;
        ignore=true;
        fs2.setVisibility(View.INVISIBLE);
        fs1.setVisibility(View.VISIBLE);
        ignore=false;
        reqhidden=true;

        if (status==FS_FORDERN2)
            World.mainMenu.changeFooter(0);
        if (status==FS_FORDERN)
            World.mainMenu.changeFooter(0);

        status=0;
    }


    /**
     * Sets status 0, so the entry sorts first as an open request, and sets its league to the
     * user's own league level.
     */
    private void fakeFS(Freundschaftspiel f) {
        f.status=0;
        f.liga=Tools.getLigastufe(W.user.liganummer);
    }



    /**
     * Rebuilds spiele from an offers reply: first the totals and the user's team values, then
     * Vorschlag0, Vorschlag1 and so on, then Spiel0, Spiel1 and so on. Each sequence is read until
     * its first missing index, so a gap ends it. spiele is cleared before parsing, so a parse
     * error leaves only the entries read so far.
     */
    void updateList(String txt) {
        spiele.clear();
        try {
            JSONObject oo = new JSONObject(txt);

            // Werte aktualisieren
            gewonnen = oo.getInt("fs_gewonnen");
            remis=oo.getInt("fs_remis");
            verloren=oo.getInt("fs_verloren");

            W.user.verein.staerke=oo.getInt("staerke");
            W.user.verein.fitness=oo.getInt("fitness");
            W.user.verein.spielpraxis=oo.getInt("spielpraxis");
            W.user.verein.standards=oo.getInt("standards");

            int i=0;
            JSONObject jo;
            do {
                String sid="Vorschlag"+i;
                jo=null;
                if (oo.has(sid)) {
                    jo=oo.getJSONObject(sid);
                    Freundschaftspiel ff = new Freundschaftspiel();
                    ff.initWithDictionary(jo);
                    // Before tutorial step 52, the first proposal goes through fakeFS and jo is
                    // set to null, so the loop stops after it and only one proposal is listed.
                    if (W.tutorial.aktpos<52 && W.tutorial.aktiv) {
                        fakeFS(ff);
                        jo=null;
                    }
                    spiele.add(ff);
                }
                i++;
            } while (jo!=null);

            i=0;
            do {
                String sid="Spiel"+i;
                jo=null;
                if (oo.has(sid)) {
                    jo=oo.getJSONObject(sid);
                    Freundschaftspiel ff = new Freundschaftspiel();
                    ff.initWithDictionary(jo);
                    spiele.add(ff);
                }
                i++;
            } while  (jo!=null);


            if (spiele.size()>0) {
                // Orders by a weight per status, higher first, then by spielid descending. The
                // weights for status 0 to 6 are 100, 2, 1, 1, 1, 1, 10, so status must lie in
                // 0..6. Example: (status 2, id 9), (0, 3), (6, 5), (4, 12) sort as 0/3, 6/5, 4/12,
                // 2/9; statuses 2 and 4 share weight 1, so the higher id comes first.
                Collections.sort(spiele, new Comparator<Freundschaftspiel>() {
                  public int compare(Freundschaftspiel first, Freundschaftspiel second) {
                        int i[] = {100, 2, 1, 1, 1, 1, 10};
                        int i1 = i[first.status];
                        int i2 = i[second.status];
                        if (i1 != i2) {
                            if (i1 < i2)
                                return 1;
                            else
                                return -1;
                        }
                        i1 = first.spielid;
                        i2 = second.spielid;
                        if (i1 < i2)
                            return 1;
                        else
                        if (i1 > i2)
                            return -1;
                        else
                            return 0;
                    }
                });
            }


        } catch (Exception e) {
            Tools.logEx(e);
        }

    }


    /**
     * Hides the cursor in all five fields; inputStatus(-1) calls it when editing ends.
     */
    void cursorAus() {
        nametf.setCursorVisible(false);
        tf1.setCursorVisible(false);
        tf2.setCursorVisible(false);
        tf3.setCursorVisible(false);
        tf4.setCursorVisible(false);
    }

    /**
     * Field last focused, or set by drawSuchen; the shared watcher apptw acts on this field.
     */
    MyEditText akttf;
    /**
     * With -1 it hides the cursors and enables all five fields; with a tag from 100 to 104 it
     * enables just that field and disables the rest, so one field is edited at a time. Any other
     * value disables all five. The null checks cover calls after enterBackground.
     */
    void inputStatus(int t) {
        if (nametf != null) {
            if (t==-1)
                cursorAus();
            if (t == 100 || t == -1) {
                nametf.setEnabled(true);
            } else {
                nametf.setEnabled(false);
            }
        }

        if (tf1!=null) {
            if (t == 101 || t == -1) {
                tf1.setEnabled(true);
            } else {
                tf1.setEnabled(false);
            }
        }

        if (tf2!=null) {
            if (t == 102 || t == -1) {
                tf2.setEnabled(true);
            } else {
                tf2.setEnabled(false);
            }
        }

        if (tf3!=null) {
            if (t == 103 || t == -1) {
                tf3.setEnabled(true);
            } else {
                tf3.setEnabled(false);
            }
        }
        if (tf4!=null) {
            if (t == 104 || t == -1) {
                tf4.setEnabled(true);
            } else {
                tf4.setEnabled(false);
            }
        }
    }


    /**
     * One watcher shared by all five fields. onTextChanged focuses akttf and moves the cursor to
     * the end; afterTextChanged rewrites the text in upper case, cut to 24 characters.
     */
    TextWatcher apptw = new TextWatcher() {
        boolean mIsEditing = false;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skipped under ignore, so the programmatic clears in drawSuchen do not set
            // keyboardopen.
            if (akttf == null) return;
            if (ignore)
                return;
            keyboardopen=true;
            akttf.setFocusable(true);
            akttf.setFocusableInTouchMode(true);
            akttf.requestFocus();
            akttf.setCursorVisible(true);
            akttf.setSelection(akttf.getText().length());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (akttf == null) return;

            // mIsEditing blocks re-entry, because clear and append fire this watcher again.
            // Example: "abc" becomes "ABC", and a 30-character paste keeps its first 24.
            if (!mIsEditing) {
                mIsEditing = true;
                SpannableStringBuilder spe = new SpannableStringBuilder(s.toString().toUpperCase());
                String str1 = spe.toString();

                if (str1.length()>24)
                    str1=str1.substring(0,24);
                akttf.getText().clear();
                akttf.append(str1);
                akttf.setSelection(str1.length());
                mIsEditing = false;
            }
        }

    };

    /**
     * On Done it hides the keyboard, parses the text (0 when empty or not a number), re-enables
     * all fields and stores the value. A min is capped at the stored max, and a max is raised to
     * the stored min, when that bound is above 0. Example: with ligamax 5, entering 8 as league
     * min writes 5 back and sets ligamin to 5. Returns true only for Done.
     */
    TextView.OnEditorActionListener appOeal=new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                MyEditText s= (MyEditText) v;
                s.clearFocus();
                Tools.hideSoftKeyboard(s);
                String zz=v.getText().toString();
                MyTag mi=(MyTag) s.getTag();
                int ii=0;
                try {
                    ii = Integer.parseInt(zz);
                } catch (Exception e) {

                }

                switch (mi.tag1) {
                    case 100:
                        inputStatus(-1);
                        keyboardopen = false;
                        break;
                    case 101:
                        inputStatus(-1);
                        keyboardopen = false;
                        if (W.user.ligamax > 0) {
                            if (ii > W.user.ligamax) {
                                ii=W.user.ligamax;
                                v.setText(""+ii);
                            }
                        }
                        W.user.ligamin = ii;
                        break;
                    case 102:
                        inputStatus(-1);
                        keyboardopen = false;
                        if (W.user.ligamin > 0) {
                            if (ii < W.user.ligamin) {
                                ii=W.user.ligamin;
                                v.setText(""+ii);
                            }
                        }

                        W.user.ligamax = ii;
                        break;
                    case 103:
                        inputStatus(-1);
                        keyboardopen = false;
                        if (W.user.strmax > 0) {
                            if (ii > W.user.strmax) {
                                ii=W.user.strmax;
                                v.setText(""+ii);
                            }
                        }
                        W.user.strmin = ii;
                        break;
                    case 104:
                        inputStatus(-1);
                        keyboardopen = false;
                        if (W.user.strmin > 0) {
                            if (ii < W.user.strmin) {
                                ii=W.user.strmin;
                                v.setText(""+ii);
                            }
                        }
                        W.user.strmax = ii;
                        break;

                    default:
                        break;

                }
                return true;
            } else
                return false;
        }
    };

    /**
     * Records the field in akttf before the ignore check, so akttf moves even during programmatic
     * changes. On focus gain it shows the cursor, sets keyboardopen and disables the other fields
     * through inputStatus with its tag.
     */
    View.OnFocusChangeListener app1=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            MyEditText ett=(MyEditText)v;
            akttf=ett;
            MyTag mt=(MyTag)ett.getTag();

            if (ignore)
                return;

            if (hasFocus) {
                MyEditText e = (MyEditText) v;
                e.setCursorVisible(true);
                keyboardopen = true;
                inputStatus(mt.tag1);
            }
        }
    };

    /**
     * Releases the view references and stops the timer, so late replies or ticks find null fields;
     * the null checks in drawHeader and drawTable depend on this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // popup2 is closed only while the activity state is not yet saved and it is not destroyed.
        if (!World.mainActivity.stateSaved && !World.mainActivity.isDestroyed()) {
            if (popup2!=null)
                W.closePopup(popup2);
        }
        // An open result screen is closed through W so it does not outlive the view.
        if (!ende.hidden) {
            W.closeEndscreen(ende);
        }
        rootView=null;
        bg=null;
        stoptimer();
        header1=null;
        header2=null;
        header3=null;
        adapter1.destroy();
        adapter1=null;
        adapter2.destroy();
        adapter2=null;
        fs1=null;
        fs2=null;
        fs3=null;
        fs4=null;
        akttf=null;
        nametf=null;
        tf1=null;tf2=null;tf3=null;tf4=null;
        ende=null;
        if (vpopup!=null)
            vpopup.destroy();
        vpopup=null;
        spiele=null;
        aktwahl=null;
        animationScale=null;
        tutscreen=null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the name filter and onlineOnly with code 73, which receiveData hands to suchenReturn;
     * nothing is sent while a request is pending or a field is being edited.
     */
    void suchen() {
    	if (Net.isWaiting())
        	return;
        if (keyboardopen)
            return;
		Net.sucheFS(nametf.getText().toString(), onlineOnly, 73);
    }

    /**
     * Refills W.aktFSSuche from Gegner0, Gegner1 and so on until the first missing index, updates
     * the user's team values and alerts when nothing was found. The list is cleared before
     * parsing, so an error leaves a partial list and skips the adapter refresh.
     */
    void suchenReturn(String txt) {
        if (W.errorDetected(txt, true,false))
            return;
        W.aktFSSuche.clear();
        try {
            JSONObject oo=new JSONObject(txt);
            int i=0;
            JSONObject jo=null;
            do {
                String sid="Gegner"+i;
                if (oo.has(sid)) {
                    jo=oo.getJSONObject(sid);
                    Freundschaftspiel ff=new Freundschaftspiel();
                    ff.initWithDictionary(jo);
                    W.aktFSSuche.add(ff);
                } else {
                    jo=null;
                }
            i++;
            } while (jo!=null);


            W.user.verein.staerke=oo.getInt("staerke");
            W.user.verein.fitness=oo.getInt("fitness");
            W.user.verein.spielpraxis=oo.getInt("spielpraxis");
            W.user.verein.standards=oo.getInt("standards");

            if (W.aktFSSuche.size()==0) {
                W.makeAlertOK("",W.languageDict.getText("mfc.fs.keineda"),0);
            }
            adapter2.notifyDataSetChanged();
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Flips onlineOnly and redraws the switch; ignored while a field is being edited.
     */
    void online() {
        if (keyboardopen)
            return;
        if (onlineOnly)
            onlineOnly=false;
        else
            onlineOnly=true;
        drawOnline();
    }

    /**
     * Declines aktwahl's request with code 105.
     */
    void ablehnen() {
    	if (Net.isWaiting())
        	return;
        Net.ablehnen(aktwahl.spielid, 105);

    }

    /**
     * Re-registers with the footer and reloads the offers via code 104, which also returns to the
     * list.
     */
    void backFromEnd() {
        W.getFooter().registerScreen(this);

        Net.getFSAngebote(104);
    }

    /**
     * Alert confirmations: 1337 ends the tutorial. With a result screen up, that screen gets all
     * other values. Otherwise 10012 and 10004 go to the club popup, and 33 and 34 come from
     * fordernReturn.
     */
    @Override
    public void positiv(int parameter) {
        super.positiv(parameter);
        if (parameter==1337) {
            tutscreen.endTut(true);
        }
        else if (!ende.hidden) {
            ende.positiv(parameter);
        } else {
            switch (parameter) {
                case 10012:
                    if (vpopup != null)
                        vpopup.positiv(parameter);
                    break;

                case 10004:
                    if (vpopup != null)
                        vpopup.positiv(parameter);
                    break;
                case 33:
                    screenChanged(0);
                    break;
                case 34:
                    screenChanged(111);
                    break;
            }
        }
    }

    /**
     * Challenges aktwahl's opponent with code 52; reloadFS false makes the confirming alert use
     * 33.
     */
    void fordern() {
    	if (Net.isWaiting())
        	return;
        reloadFS=false;
        if (von_suche)
            Net.fordern(aktwahl.gegnerid, 1, 52);
        else
            Net.fordern(aktwahl.gegnerid, 0, 52);
    }

    // TUTORIAL #######################################################################################################
    public void drawTutBooster() {
        // Picks the first booster of type 2 from W.userbooster, or the last one checked if none
        // has that type. It builds the same reward shape as checkEndeReturn, with anzahl 1, and
        // opens PopupAccept.
        CardData cd=null;

        for (int i=0; i<W.userbooster.size(); i++) {
            cd=W.userbooster.get(i);
            if (cd.type==2) {
                break;
            }
        }
        // booster bringt.. geschindelt
        JSONObject m1= new JSONObject();
        JSONObject m2= new JSONObject();

        JSONObject ms = new JSONObject();
        try {
            ms.put("id",cd.ID);
            ms.put("boosterid",cd.boosterid);
            ms.put("farbe",cd.farbe);
            ms.put("name",cd.name);
            ms.put("stufe",cd.stufe);
            ms.put("type",cd.type);
            ms.put("param1",cd.param1);
            ms.put("param2",cd.param2);
            ms.put("param3",cd.param3);
            ms.put("symbol",cd.symbol);
            ms.put("anzahl",1);
            m2.put("booster0",ms);
            m1.put("rew",5);
            m1.put("booster",m2);

            popup2=new PopupAccept();
            popup2.rew=m1;
            popup2.is_fs=true;

            W.openPopup(popup2, R.id.fs_fl);
        } catch (Exception e) {
            Tools.logEx(e);
        }

    }

    public void drawTutBericht() {
        // Shows ende.fakeBericht for the first list entry, so spiele must not be empty.
        aktwahl=spiele.get(0);
        ende.fakeBericht(aktwahl);
        W.openEndscreen(R.id.fs_fl, ende);
    }

    public void drawTutWarte() {
        // Shows the computing view for the first entry; in the tutorial drawWirdBerechnet starts
        // no timer. reqhidden false lets screenChanged reload on exit.
        aktwahl=spiele.get(0);
        drawWirdBerechnet();
        reqhidden=false;
    }



    public void drawTutAnfrage() {
        // Same as the status 0 branch of click, applied to the first entry.
        aktwahl = spiele.get(0);
        drawAnfrage();
        aktwahl.status=5;
        status=FS_ANFRAGE;
        reqhidden=false;
    }

    public void click(int i, int dialogid) {
        // Ergebnis ansehen (dialogid=0) oder erneut fordern (sonst)
        if (W.tutorial.aktiv) {
            tutscreen.screenChanged(46);
            return;
        }
        if (Net.isWaiting())
        	return;
        // -1 reopens the kept entry; status 5 goes back to 0, so it shows as a request again.
        if (i==-1) {
            aktwahl=W.gamevars.merkeFS;
            if (aktwahl.status==5) {
                aktwahl.status=0;
            }
        }
        else
            aktwahl = spiele.get(i);

        // Statuses 3 to 5 show the result when dialogid is 0 and re-challenge otherwise. 1 shows
        // the waiting view. 0 shows the request and marks it 5. 2 (turned down) and 6 open the
        // challenge view. Any other value does nothing.
        switch (aktwahl.status) {
            case 3:  // ende daten
            case 4:	// ende daten
            case 5:
                // Viewing stores a copy in merkeFS and sets FS_ENDE. Re-challenging sets reloadFS,
                // so the alert after the reply forces a reload.
                if (dialogid==0) { // anzeigen!
                    World.mainMenu.changeFooter(10);
                    ende.loadErgebnis(aktwahl.spielid, this, false, R.id.fs_fl);
                    status = FS_ENDE;
                    reqhidden=true;
                    Freundschaftspiel ff = new Freundschaftspiel();
                    ff.initWithCopy(aktwahl);
                    W.gamevars.merkeFS = ff;
                } else {
                if (Net.isWaiting())
                	return;
                reloadFS=true;
                Net.fordern(aktwahl.gegnerid,0,52);

                }
                break;

            case 1:  // warte dialog
                World.mainMenu.changeFooter(10);
                drawWarte();
                status=FS_WARTE;
                reqhidden=false;
                break;

            case 0:
                World.mainMenu.changeFooter(10);
                drawAnfrage();
                // Marking the entry 5 sends a later click into the result or re-challenge branch.
                aktwahl.status=5;
                status=FS_ANFRAGE;
                reqhidden=false;
                break;

            case 2:
            case 6:
                drawFordern();
                World.mainMenu.changeFooter(10);
                reqhidden=false;
                status=FS_FORDERN2;
                fordernhidden=false;
                break;
        }
    }

    /**
     * Same layout as drawFordern; an entry with status 1 swaps the send button for the waiting
     * note.
     */
    void drawWarte() {
        drawVergleich(false);
    }

    /**
     * Confirms aktwahl's request with code 107.
     */
    void bestaetigen() {
    	if (Net.isWaiting())
        	return;
        Net.bestaetigeFS(aktwahl.spielid, 107);
    }

    /**
     * Ids below 1 get an alert instead of the club popup; otherwise the popup opens in
     * content_popup1 and is kept in vpopup.
     */
    void vereinpressed(int id) {
        if (id<1) {
            W.makeAlertOK("", W.languageDict.getText("CLUBINFO_COMPUTER"), id);
            return;
        }
        vpopup=W.initVereinsPopup(id, R.id.content_popup1, 3);

    }

    /**
     * When flag 4 is set and no request is pending, the waiting view reloads via screenChanged(0)
     * and the list refreshes with code 102; other statuses ignore it.
     */
    @Override
    public void updateDirty(int d) {
        super.updateDirty(d);
    	if (Net.isWaiting())
        	return;
        if (Tools.isDirty(d,4)) {
            switch (status) {
                case FS_WARTE:
                    screenChanged(0);
                    break;

                case 0:
                    Net.getFSAngebote(102);
                    break;


            }



        }

    }

    /**
     * Forwards to the result screen, then detaches every listener from the six fields, disables
     * them and drops the references. The tf1 check skips this when it has already run or the
     * fields were never bound.
     */
    @Override
    public void enterBackground() {
        super.enterBackground();
        if (ende!=null)
            ende.enterBackground();
        if (tf1==null)
            return;
        dummy.clearFocus();
        tf1.clearFocus();
        tf2.clearFocus();
        tf3.clearFocus();
        tf4.clearFocus();
        nametf.clearFocus();

        tf1.removeTextChangedListener(apptw);
        tf1.setOnEditorActionListener(null);
        tf1.setOnFocusChangeListener(null);

        tf2.removeTextChangedListener(apptw);
        tf2.setOnEditorActionListener(null);
        tf2.setOnFocusChangeListener(null);

        tf3.removeTextChangedListener(apptw);
        tf3.setOnEditorActionListener(null);
        tf3.setOnFocusChangeListener(null);

        tf4.removeTextChangedListener(apptw);
        tf4.setOnEditorActionListener(null);
        tf4.setOnFocusChangeListener(null);

        nametf.removeTextChangedListener(apptw);
        nametf.setOnEditorActionListener(null);
        nametf.setOnFocusChangeListener(null);

        dummy.removeTextChangedListener(apptw);
        dummy.setOnEditorActionListener(null);
        dummy.setOnFocusChangeListener(null);

        dummy.setClickable(false);
        dummy.setEnabled(false);

        tf1.setClickable(false);
        tf1.setEnabled(false);
        tf2.setClickable(false);
        tf2.setEnabled(false);
        tf3.setClickable(false);
        tf3.setEnabled(false);
        tf4.setClickable(false);
        tf4.setEnabled(false);
        nametf.setClickable(false);
        nametf.setEnabled(false);



        dummy=null;
        tf1=null;
        tf2=null;
        tf3=null;
        tf4=null;
        nametf=null;

    }



    // Back-Button
    @Override
    public boolean checkIsEnde() {
        // Back button; always returns false. The tutorial and a pending request block it. An open
        // club popup or result screen is closed first, and only then does status decide. Leaving
        // search sets status 0 and shows the offers list; the chain below does not run then.
        super.checkIsEnde();
        if (W.tutorial.aktiv)
            return false;
    	if (Net.isWaiting())
        	return false;
        if (vpopup!=null && vpopup.isOpen) {
            vpopup.screenChanged(0);
            vpopup=null;
            return false;
        }
        else if (!ende.hidden) {
            hideEnde(0);
            return false;
        }
        else {
            // Any reward popup is closed before status decides.
            if (popup2!=null) {

                W.closePopup(popup2);
            }

        }

        if (status==FS_SUCHE) {
            reqhidden=true;
            hideSuchen();
            status=0;
            World.mainMenu.changeFooter(0);
        } else if (status==FS_ANFRAGE) {
            Net.getFSAngebote(104);
        } else if (!fordernhidden) {
            hideFordern();
        } else {
            // Only from the plain list does back leave, to menu 46.
            W.setAktMenu(46);
            World.mainMenu.loadScreen();
        }
        return false;
    }

    /**
     * Refresh like updateDirty, except that any status other than FS_WARTE refreshes with 102.
     */
    @Override
    public void pushda() {
        super.pushda();
    	if (Net.isWaiting())
        	return;
        if (status==FS_WARTE)
            screenChanged(0);
        else
            Net.getFSAngebote(102);
    }

    /**
     * Ignored while a screen or popup is loading or the club popup is open; otherwise dispatched
     * by tag1.
     */
    @Override
    public void onClick(View v) {
        if (W.screenloading)
            return;
        MyTag mi= (MyTag) v.getTag();
        if (W.popuploading)
            return;
        if (vpopup!=null && vpopup.isOpen)
            return;
        switch (mi.tag1) {
            case CLICK_ZURSUCHE:
                zursuche();
                break;

            case CLICK_SUCHEN:
                suchen();
                break;

            case CLICK_ONLINE:
                online();
                break;

            case CLICK_ABLEHNEN:
                ablehnen();
                break;

            case CLICK_SENDEN:
                fordern();
                break;

            case CLICK_BESTAETIGEN:
                bestaetigen();
                break;

            case CLICK_VEREIN:
                vereinpressed(mi.tag2);
                break;
        }
    }

}
