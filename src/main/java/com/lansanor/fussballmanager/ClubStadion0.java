/*
 * Drives the stadium capacity screen: three seat categories (standing places, seats, boxes) are
 * shown in columns, one category is picked for change, plus and minus step a pending change by
 * 100, and buttons start a build, start it instantly for premium currency, or cancel a running
 * build. onCreateView inflates the layout and tags every clickable view with a MyTag whose tag1
 * selects the action in onClick. The actions change kapwahl and sitzcount and call draw, which
 * rebuilds all texts, colours and visibilities from gameState.user.stadion. Build and cancel first
 * open alert 10001; positiv then sends the request, and ausbauenReturn or abbruchReturn apply the
 * reply and redraw.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.Erweiterung;
import de.prirafen.database.StadionTyp;

import org.json.JSONObject;

/**
 * Fragment for the capacity tab of the stadium screen; it is its own click handler for every
 * tagged view.
 */
public class ClubStadion0 extends Fragment implements View.OnClickListener
{
    /**
     * Owner screen used for progress percentage and remaining-time text; it must be set before
     * draw runs during an active build, and onDestroyView clears it.
     */
    public ClubStadion parent;
	// Konstanten
    final static int TAB = 1;
    /**
     * Values for MyTag.tag1 that onClick switches on; for TAB the column index travels in tag2.
     */
    final static int BUT_PLUS = 2;
    final static int BUT_MINUS = 3;
    final static int BUT_ABBRUCH = 4;
    final static int BUT_AUSBAUEN = 5;
    final static int BUT_AUSBAUENSOFORT = 6;

    /**
     * Lower bound for the total of all seats: draw hides minus when the pending total hits it
     * exactly, and minus() refuses to step past it.
     */
    final static int MIN_SEATS = 2500; //weniger Plätze sind nicht möglich

	// Member
    View rootView;
    /**
     * Selected category as column index: 0 standing places, 1 seats, 2 boxes, matching the titles
     * drawTab writes.
     */
    int kapwahl;                 // Typ von Plätzen
    /**
     * Pending signed change for the selected category; positive means expansion, negative means
     * demolition. It only moves by OFF and is reset to 0, so it stays a multiple of 100.
     */
    int sitzcount;               // Anzahl der Sitzplätze die hinzukommen
    final static int OFF = 100; // Schrittweite beim Ändern der Plätze

    /**
     * Set in positiv before the request goes out so ausbauenReturn can pick the right message and
     * decide whether to play the cost animation.
     */
    boolean war_sofort;
    /**
     * Recomputed by every draw for the current pending change or taken from stadion.sofort.
     */
    int premiumCosts;
    /**
     * Snapshot of premiumCosts taken in ausbauenReturn before draw recomputes it for a zero
     * change; makeAni shows this value.
     */
    int showpremiumCosts;
    MyImageView plus,minus;
    MyFontTextView textani;
    RelativeLayout tut;
    MyTextButton tut_sofort;

    /**
     * Hides the floating cost text once its fade-out ends.
     */
    Animation.AnimationListener endani = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // The animation can end after the view was destroyed; rootView is null then, and
            // textani must not be touched.
            if (rootView==null) return;
            textani.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Set by draw only while a build is running and null otherwise, so updateTime has nothing to
     * refresh when no build is active.
     */
    MyFontTextView restzeit = null; //speicher für updateTime
    ProgressBar skala = null; //speicher für updateTime

    /**
     * Also fetched again in onCreateView, because onDestroyView sets it to null and the fragment
     * instance can get a new view.
     */
    World gameState = World.getInstance();

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ClubStadion0(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b)
    {
        super.onCreateView(inflater, container, b);
        gameState = World.getInstance();

        // Each new view starts with standing places selected and no pending change.
        kapwahl = 0;
        sitzcount = 0;

        // attachToRoot is false because the fragment machinery adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_stadion0, container, false);

        //titels
        tut = (RelativeLayout)rootView.findViewById(R.id.tut_stadion0);
        tut.setVisibility(View.VISIBLE);

        ((MyFontTextView)rootView.findViewById(R.id.stadion0_text_kapazitaet_fix)).setText(gameState.languageDict.getText("mfc.stadion.kap"));
        ((MyFontTextView)rootView.findViewById(R.id.stadion0_text_spalte1_2)).setText(gameState.languageDict.getText("mfc.stadion.besucher"));
        ((MyFontTextView)rootView.findViewById(R.id.stadion0_text_spalte1_3)).setText(gameState.languageDict.getText("mfc.stadion.besucherlast"));
        ((MyFontTextView)rootView.findViewById(R.id.stadion0_text_spalte1_4)).setText(gameState.languageDict.getText("mfc.stadion.kartenpreis"));

        //tabs
        MyTag tag;

        // tag2 carries the column index, which onClick hands to platzwahl.
        MyImageView tab0 = (MyImageView)rootView.findViewById(R.id.stadion0_img_tab0);
        tag = new MyTag();
        tag.tag1 = TAB;
        tag.tag2 = 0;
        tab0.setTag(tag);
        tab0.setOnClickListener(this);

        MyImageView tab1 = (MyImageView)rootView.findViewById(R.id.stadion0_img_tab1);
        tag = new MyTag();
        tag.tag1 = TAB;
        tag.tag2 = 1;
        tab1.setTag(tag);
        tab1.setOnClickListener(this);

        MyImageView tab2 = (MyImageView)rootView.findViewById(R.id.stadion0_img_tab2);
        tag = new MyTag();
        tag.tag1 = TAB;
        tag.tag2 = 2;
        tab2.setTag(tag);
        tab2.setOnClickListener(this);

        //minus
        MyImageView min = (MyImageView)rootView.findViewById(R.id.stadion0_but_kapazitaet_minus);
        tag = new MyTag();
        tag.tag1 = BUT_MINUS;
        min.setTag(tag);
        min.setOnClickListener(this);
        // Kept in a field so draw, plus() and minus() can switch its visibility.
        minus = min;

        //plus
        MyImageView pl = (MyImageView)rootView.findViewById(R.id.stadion0_but_kapazitaet_plus);
        tag = new MyTag();
        tag.tag1 = BUT_PLUS;
        pl.setTag(tag);
        pl.setOnClickListener(this);
        // Kept in a field for the same visibility handling as minus.
        plus = pl;

        //Ausbau
        MyTextButton ausbau = (MyTextButton)rootView.findViewById(R.id.stadion0_but_ausbauen);
        tag = new MyTag();
        tag.tag1 = BUT_AUSBAUEN;
        ausbau.setTag(tag);
        ausbau.setOnClickListener(this);

        //sofort
        MyTextButton ausbausofort = (MyTextButton)rootView.findViewById(R.id.stadion0_but_sofort);
        tag = new MyTag();
        tag.tag1 = BUT_AUSBAUENSOFORT;
        ausbausofort.setTag(tag);
        ausbausofort.setOnClickListener(this);
        // Instant-build button, also kept for the tutorial overlay shown above.
        tut_sofort = ausbausofort;

        //text ani
        textani = (MyFontTextView)rootView.findViewById(R.id.stadion0_text_ani);
        // Outlined white text used only for the floating premium-cost animation; it stays hidden
        // until makeAni shows it.
        textani.setOutline(getResources().getColor(R.color.black));
        textani.setTextColor(getResources().getColor(R.color.white));
        textani.setVisibility(View.INVISIBLE);

        return rootView;
    }

    /**
     * Fills the three category columns. For column i the view IDs are built at runtime: i = 0
     * gives stadion0_text_spalte2_headline and stadion0_text_spalte2_1 to _4, while column 1 holds
     * the row labels set in onCreateView. Rows are capacity, attendance, last attendance and
     * ticket price.
     */
    void drawTab()
    {
        //w,s,l,p : Plätze,Besucher,Besucherlast,Preis
        for (int i=0;i<3;i++)
        {
            String title="";
            String w="";
            String s="";
            String l="";
            String p="";
            int schriftfarbe_hdr=0;
            int schriftfarbe_w=0;
            int schriftfarbe_s=0;
            int schriftfarbe_l=0;
            int schriftfarbe_p=0;

            // The selected column is green whatever its lock state; unlocked columns are black;
            // locked ones are gray with the capacity cell red.
            if (i==kapwahl)
            {
                schriftfarbe_hdr = getResources().getColor(R.color.green);
                schriftfarbe_w = getResources().getColor(R.color.green);
                schriftfarbe_s = getResources().getColor(R.color.green);
                schriftfarbe_l = getResources().getColor(R.color.green);
                schriftfarbe_p = getResources().getColor(R.color.green);
            }
            else if (gameState.user.stadion.level>i)
            {
                schriftfarbe_hdr = getResources().getColor(R.color.black);
                schriftfarbe_w = getResources().getColor(R.color.black);
                schriftfarbe_s = getResources().getColor(R.color.black);
                schriftfarbe_l = getResources().getColor(R.color.black);
                schriftfarbe_p = getResources().getColor(R.color.black);
            }
            else
            {
                schriftfarbe_hdr = getResources().getColor(R.color.gray);
                schriftfarbe_w = getResources().getColor(R.color.red);
                schriftfarbe_s = getResources().getColor(R.color.gray);
                schriftfarbe_l = getResources().getColor(R.color.gray);
                schriftfarbe_p = getResources().getColor(R.color.gray);
            }

            //content
            switch (i)
            {
                case 0:
                {
                    title = gameState.languageDict.getText("mfc.stadion.stehplaetze");
                    // During the tutorial before step 63 the standing capacity is shown 100 lower
                    // (3,000 shows as 2,900); draw applies the same offset to the total so both
                    // stay consistent.
                    if (gameState.tutorial.aktiv && gameState.tutorial.aktpos<63)
                    {
                        int pl = gameState.user.stadion.stehplaetze-100;
                        w = String.format("%s", Tools.makePrice(pl));
                        s = String.format("%s", Tools.makePrice(gameState.user.stadion.d_stehplaetze));
                        l = String.format("%s", Tools.makePrice(gameState.user.stadion.z_stehplaetze));
                    }
                    else
                    {
                        w = String.format("%s", Tools.makePrice(gameState.user.stadion.stehplaetze));
                        s = String.format("%s", Tools.makePrice(gameState.user.stadion.d_stehplaetze));
                        l = String.format("%s", Tools.makePrice(gameState.user.stadion.z_stehplaetze));
                    }
                    p = String.format("%s", Tools.makeCurrency(gameState.user.stadion.p_steh));
                }
                break;
                case 1:
                {
                    title = gameState.languageDict.getText("mfc.stadion.sitzplaetze");
                    // A category unlocks when stadion.level is above its index: level 1 shows only
                    // standing places, level 2 adds seats, level 3 adds boxes. This matches the
                    // tab locking in draw.
                    if (gameState.user.stadion.level>i)
                    {
                        w = String.format("%s", Tools.makePrice(gameState.user.stadion.sitzplaetze));
                        s = String.format("%s", Tools.makePrice(gameState.user.stadion.d_sitzplaetze));
                        l = String.format("%s", Tools.makePrice(gameState.user.stadion.z_sitzplaetze));
                        p = String.format("%s", Tools.makeCurrency(gameState.user.stadion.p_sitz));
                    }
                    else
                    {
                        // Locked categories show the "not available" text and dashes instead of
                        // numbers.
                        w = String.format("%s",gameState.languageDict.getText("mfc.stadion.nv"));
                        s = "-";
                        l = "-";
                        p = "-";
                    }
                }
                break;
                case 2:
                {
                    title = gameState.languageDict.getText("mfc.stadion.logen");
                    if (gameState.user.stadion.level>i)
                    {
                        w = String.format("%s", Tools.makePrice(gameState.user.stadion.logen));
                        s = String.format("%s", Tools.makePrice(gameState.user.stadion.d_logen));
                        l = String.format("%s", Tools.makePrice(gameState.user.stadion.z_logen));
                        p = String.format("%s",Tools.makeCurrency(gameState.user.stadion.p_loge));
                    }
                    else
                    {
                        w = String.format("%s",gameState.languageDict.getText("mfc.stadion.nv"));
                        s = "-";
                        l = "-";
                        p = "-";
                    }
                }
                break;
            }

            // Resolved by name at runtime, so the layout must contain every spalte2 to spalte4 ID
            // with these suffixes.
            String text_id_1 = "stadion0_text_spalte"+(i+2)+"_headline";
            int resID_1 = getResources().getIdentifier(text_id_1, "id", World.mainActivity.getPackageName());
            MyFontTextView spalte_1 = (MyFontTextView)rootView.findViewById(resID_1);
            spalte_1.setText(title);
            spalte_1.setTextColor(schriftfarbe_hdr);

            String text_id_2 = "stadion0_text_spalte"+(i+2)+"_1";
            int resID_2 = getResources().getIdentifier(text_id_2, "id", World.mainActivity.getPackageName());
            MyFontTextView spalte_2 = (MyFontTextView)rootView.findViewById(resID_2);
            spalte_2.setText(w);
            spalte_2.setTextColor(schriftfarbe_w);

            String text_id_3 = "stadion0_text_spalte"+(i+2)+"_2";
            int resID_3 = getResources().getIdentifier(text_id_3, "id", World.mainActivity.getPackageName());
            MyFontTextView spalte_3 = (MyFontTextView)rootView.findViewById(resID_3);
            spalte_3.setText(s);
            spalte_3.setTextColor(schriftfarbe_s);

            String text_id_4 = "stadion0_text_spalte"+(i+2)+"_3";
            int resID_4 = getResources().getIdentifier(text_id_4, "id", World.mainActivity.getPackageName());
            MyFontTextView spalte_4 = (MyFontTextView)rootView.findViewById(resID_4);
            spalte_4.setText(l);
            spalte_4.setTextColor(schriftfarbe_l);

            String text_id_5 = "stadion0_text_spalte"+(i+2)+"_4";
            int resID_5 = getResources().getIdentifier(text_id_5, "id", World.mainActivity.getPackageName());
            MyFontTextView spalte_5 = (MyFontTextView)rootView.findViewById(resID_5);
            spalte_5.setText(p);
            spalte_5.setTextColor(schriftfarbe_p);
        }
    }

    /**
     * Rebuilds the whole screen from stadion data plus kapwahl and sitzcount. It is called after
     * every selection or step change, after server replies and on dirty flags. It also records
     * restzeit, skala and premiumCosts for later use.
     */
    public void draw()
    {
        //max plätze
        MyFontTextView text2_3 = (MyFontTextView)rootView.findViewById(R.id.stadion0_text_spalte1_headline);
        // Header of the first column shows the maximum capacity.
        text2_3.setText(String.format("%s %s", gameState.languageDict.getText("mfc.stadion.max"), Tools.makePrice(gameState.user.stadion.kapazitaet)));

        MyFontTextView text2_1 = (MyFontTextView)rootView.findViewById(R.id.stadion0_text_spalte1_1);
        String kapstr;
        if (gameState.tutorial.aktiv && gameState.tutorial.aktpos<63)
        {
            int ka = gameState.user.stadion.getGesamtSitze()-100;
            kapstr =  String.format("%s", Tools.makePrice(ka));
        }
        else
        {
            kapstr =  String.format("%s", Tools.makePrice(gameState.user.stadion.getGesamtSitze()));
        }
        text2_1.setText(kapstr);

        //tabs
        MyImageView tab0 = (MyImageView)rootView.findViewById(R.id.stadion0_img_tab0);
        // The _1 drawable marks the selected tab.
        if (kapwahl==0)
        {
            tab0.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_kapazitaet1_1));
        }
        else
        {
            tab0.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_kapazitaet1));
        }

        MyImageView tab1 = (MyImageView)rootView.findViewById(R.id.stadion0_img_tab1);
        if (kapwahl==1)
        {
            tab1.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_kapazitaet2_1));
        }
        else
        {
            tab1.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_kapazitaet2));
        }
        // A locked tab gets the _3 drawable even when selected and stops taking clicks, so
        // platzwahl cannot reach a locked category through it.
        if (gameState.user.stadion.level<=1)
        {
            tab1.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_kapazitaet2_3));
            tab1.setClickable(false);
        }
        else
        {
            tab1.setClickable(true);
        }

        MyImageView tab2 = (MyImageView)rootView.findViewById(R.id.stadion0_img_tab2);
        if (kapwahl==2)
        {
            tab2.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_kapazitaet3_1));
        }
        else
        {

            tab2.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_kapazitaet3));
        }
        if (gameState.user.stadion.level<=2)
        {
            tab2.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_kapazitaet3_3));
            tab2.setClickable(false);
        }
        else
        {
            tab2.setClickable(true);
        }

        drawTab();

        //+/-
        boolean ausbau = false;
        // ausbau == 1 marks a running build; any pending change is dropped because nothing can be
        // changed until it ends.
        if (gameState.user.stadion.ausbau == 1) //ausbau
        {
            ausbau=true;
            sitzcount=0;
        }

        //plus enabled?
        minus.setVisibility(View.VISIBLE);
        // Minus starts visible and plus follows checkPlatzPlus; the build branch below hides both
        // again.
        if (checkPlatzPlus())
        {
            plus.setVisibility(View.VISIBLE);
        }
        else
        {
            plus.setVisibility(View.INVISIBLE);
        }

        // Example: a total of 2,600 with sitzcount -100 gives exactly 2,500, so minus disappears.
        if (gameState.user.stadion.getGesamtSitze()+sitzcount==MIN_SEATS)
        {
            minus.setVisibility(View.INVISIBLE);
        }

        String strplaetze="";
        if (ausbau) //ausbau
        {
            plus.setVisibility(View.INVISIBLE);
            minus.setVisibility(View.INVISIBLE);

            // During a build only one category line is shown; if several a_ counts are positive,
            // the later checks overwrite the earlier, so standing places win over seats and seats
            // over boxes.
            if (gameState.user.stadion.a_logen>0)
            {
                strplaetze = String.format("%d %s",gameState.user.stadion.a_logen,gameState.languageDict.getText("mfc.stadion.logen"));
            }
            if (gameState.user.stadion.a_sitzplaetze>0)
            {
                strplaetze = String.format("%d %s",gameState.user.stadion.a_sitzplaetze,gameState.languageDict.getText("mfc.stadion.sitzplaetze"));
            }
            if (gameState.user.stadion.a_stehplaetze>0)
            {
                strplaetze = String.format("%d %s",gameState.user.stadion.a_stehplaetze,gameState.languageDict.getText("mfc.stadion.stehplaetze"));
            }
        }
        else
        {
            // Without a build the line shows the pending change for the selected category; any
            // index other than 0 or 1 is labelled as boxes.
            switch (kapwahl)
            {
                case 0:
                    strplaetze = String.format("%d %s", sitzcount, gameState.languageDict.getText("mfc.stadion.stehplaetze"));
                    break;
                case 1:
                    strplaetze = String.format("%d %s", sitzcount, gameState.languageDict.getText("mfc.stadion.sitzplaetze"));
                    break;
                default:
                    strplaetze = String.format("%d %s", sitzcount, gameState.languageDict.getText("mfc.stadion.logen"));
                    break;
            }
        }

        MyFontTextView text1 = (MyFontTextView)rootView.findViewById(R.id.stadion0_text_plaetze_val);
        text1.setText(strplaetze);

        // A demolition (negative change) is shown in red, zero or more in green.
        if (sitzcount>=0)
        {
            text1.setTextColor(getResources().getColor(R.color.green));
        }
        else
        {
            text1.setTextColor(getResources().getColor(R.color.red));
        }

        //progressbar //hinweistext //icon
        ProgressBar prog = (ProgressBar)rootView.findViewById(R.id.stadion0_progressbar);
        MyImageView img = (MyImageView)rootView.findViewById(R.id.stadion0_img_progressbar_bg);
        if (ausbau)
        {
            prog.setVisibility(View.VISIBLE);

            // Progress is scaled to the bar's maximum from the build's start and end times.
            int prozent=parent.getZeitProzent(prog.getMax(),gameState.user.stadion.start,gameState.user.stadion.ende);
            prog.setProgress(prozent);

            img.setVisibility(View.VISIBLE);

            skala = prog;
        }
        else
        {
            prog.setVisibility(View.INVISIBLE);
            img.setVisibility(View.INVISIBLE);
            skala = null;
        }

        MyFontTextView timetext = (MyFontTextView)rootView.findViewById(R.id.stadion0_text_progressbar);
        MyFontTextView info_text = (MyFontTextView)rootView.findViewById(R.id.stadion0_text_gebuehr_val);
        info_text.setVisibility(View.VISIBLE);

        String infotext;
        // Cost is computed in every case but only displayed when no build is running.
        int kosten = gameState.user.stadion.getBauKosten(sitzcount,kapwahl);
        if (ausbau)
        {
            String txt = parent.makeDauer(gameState.user.stadion.ende,true);

            // Stored so updateTime can refresh the countdown every tick without another draw.
            restzeit = timetext; //speicher für restzeit
            timetext.setText(txt);

            timetext.setVisibility(View.VISIBLE);
            info_text.setVisibility(View.INVISIBLE);
        }
        else
        {
            infotext = String.format("%s %s",Tools.makeCurrency(kosten),gameState.languageDict.getText("mfc.stadion.gebuehr"));

            //hinweis text setzen
            restzeit = null; //löschen
            info_text.setText(infotext);

            info_text.setVisibility(View.VISIBLE);
            timetext.setVisibility(View.INVISIBLE);

            // With no pending change there is no fee to show.
            if (sitzcount==0)
            {
                info_text.setVisibility(View.INVISIBLE);
            }
        }

        // Buttons
        //ausbau
        MyTextButton but = (MyTextButton)rootView.findViewById(R.id.stadion0_but_ausbauen);

        String butausbaustr;

        String bauzeitstrtext;
        if (!ausbau) //ausbau
        {
            but.setBackgroundResource(R.drawable.button_ausbauen);

            // A positive change is labelled expansion; the other case shown is negative, because
            // at zero the button is hidden further down.
            if (sitzcount>0)
            {
                butausbaustr = gameState.languageDict.getText("mfc.stadion.ausbauen");
            }
            else
            {
                butausbaustr = gameState.languageDict.getText("mfc.stadion.abriss");
            }

            int dauer = gameState.user.stadion.getBauDauer(sitzcount,kapwahl);

            bauzeitstrtext = String.format("%s %d %s", gameState.languageDict.getText("mfc.stadion.dauer"),dauer,gameState.languageDict.getText("mfc.stadion.spieltage"));
        }
        else
        {
            but.setBackgroundResource(R.drawable.button_gebaeudeabbrechen);
            butausbaustr = gameState.languageDict.getText("mfc.stadion.abbrechen");

            // The refund shown is 90 % of the build cost, cut to an int: 10,000 gives 9,000.
            int erstattung = (int) (0.9d * gameState.user.stadion.getBaukosten());
            bauzeitstrtext = String.format("%s %s",Tools.makeCurrency(erstattung),gameState.languageDict.getText("mfc.stadion.erstattung"));
        }
        but.setText(butausbaustr);

        // The same button switches its tag between cancel and build, so onClick dispatches by the
        // current state rather than by the view.
        if (ausbau)
        {
            MyTag tag = new MyTag();
            tag.tag1 = BUT_ABBRUCH;
            but.setTag(tag);
            but.setVisibility(View.VISIBLE);
        }
        else
        {
            MyTag tag = new MyTag();
            tag.tag1 = BUT_AUSBAUEN;
            but.setTag(tag);
            if (sitzcount!=0)
            {
                but.setVisibility(View.VISIBLE);
            }
            else
            {
                but.setVisibility(View.INVISIBLE);
            }
        }

        //text
        MyFontTextView bauzeit = (MyFontTextView)rootView.findViewById(R.id.stadion0_text_bauzeit);
        bauzeit.setText(bauzeitstrtext);

        if (ausbau)
        {
            bauzeit.setVisibility(View.VISIBLE);
        }
        else if (sitzcount!=0)
        {
            bauzeit.setVisibility(View.VISIBLE);
        }
        else
        {
            bauzeit.setVisibility(View.INVISIBLE);
        }

        // Bausofort
        //button
        MyTextButton butausbausofort = (MyTextButton)rootView.findViewById(R.id.stadion0_but_sofort);
        String butausbausofortstr = gameState.languageDict.getText("mfc.stadion.sofort")+":";

        String ausbausofortbutcost;
        // A negative stadion.sofort makes the premium price come from the pending change;
        // otherwise the stored value is shown as is.
        if (gameState.user.stadion.sofort<0)
        {
            premiumCosts = gameState.user.stadion.getBauKostenPremium(sitzcount,kapwahl);
            ausbausofortbutcost = String.format("%d %s",premiumCosts, gameState.languageDict.getText("mfc.currname"));
        }
        else
        {
            premiumCosts = gameState.user.stadion.sofort;
            ausbausofortbutcost = String.format("%d %s",premiumCosts,gameState.languageDict.getText("mfc.currname"));
        }

        butausbausofort.setText(ausbausofortbutcost);

        // The instant-build button and its label are visible during a build or when a change is
        // pending.
        if (ausbau)
        {
            butausbausofort.setVisibility(View.VISIBLE);
        }
        else if (sitzcount!=0)
        {
            butausbausofort.setVisibility(View.VISIBLE);
        }
        else
        {
            butausbausofort.setVisibility(View.INVISIBLE);
        }

        //text
        MyFontTextView ausbausofort = (MyFontTextView)rootView.findViewById(R.id.stadion0_text_sofort);
        ausbausofort.setText(butausbausofortstr);

        if (ausbau)
        {
            ausbausofort.setVisibility(View.VISIBLE);
        }
        else if (sitzcount!=0)
        {
            ausbausofort.setVisibility(View.VISIBLE);
        }
        else
        {
            ausbausofort.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switching category discards the pending change, because the count always refers to the
     * selected category.
     */
    void platzwahl(int p)
    {
        kapwahl=p;
        sitzcount=0;
        draw();
    }

    /**
     * Tells draw whether one more step of OFF still fits within getFreieSitze. Example: 250 free
     * with sitzcount 100 gives 200 <= 250, true; with sitzcount 200 gives 300, false. Both
     * branches apply the same bound.
     */
    boolean checkPlatzPlus()
    {
        boolean ret = false;

        if (sitzcount>=0)
        {
            if ((sitzcount + OFF) <= gameState.user.stadion.getFreieSitze() && (sitzcount + OFF) <= gameState.user.stadion.getFreieSitze())
            {
                ret = true;
            }
        }
        else
        {
            if ((sitzcount + OFF) <= gameState.user.stadion.getFreieSitze())
            {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Raises the pending change by OFF. When expanding it only steps if the result fits the free
     * seats; when the change is negative it steps toward zero without that check. After draw, plus
     * is hidden if the next step would not fit.
     */
    void plus()
    {
        plus.setVisibility(View.VISIBLE);
        minus.setVisibility(View.VISIBLE);

        if (sitzcount>=0)
        {
            // Example: 150 free and sitzcount 100: 200 > 150, so no step happens and plus is
            // hidden.
            if ((sitzcount + OFF) <= gameState.user.stadion.getFreieSitze())
            {
                sitzcount += OFF;
                draw();

                if ((sitzcount + OFF) > gameState.user.stadion.getFreieSitze())
                {
                    plus.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                plus.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            sitzcount+=OFF;
            draw();

            if ((sitzcount + OFF) > gameState.user.stadion.getFreieSitze())
            {
                plus.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Lowers the pending change by OFF. While sitzcount is at least OFF it just steps down. At
     * zero or below, a further step needs getSitze(kapwahl) to exceed the amount already marked
     * for removal and the total after the change to stay above MIN_SEATS; otherwise minus is
     * hidden.
     */
    void minus()
    {
        plus.setVisibility(View.VISIBLE);
        minus.setVisibility(View.VISIBLE);

        if (sitzcount<OFF || sitzcount==0)
        {
            if (gameState.user.stadion.getSitze(kapwahl)>-sitzcount)
            {
                // Example: 2,600 seats in total and sitzcount 0: 2,600 > 2,500, so it steps to
                // -100; on the next call 2,500 is not above 2,500, so minus is hidden.
                if (gameState.user.stadion.getGesamtSitze()+sitzcount > MIN_SEATS)
                {
                    sitzcount -= OFF;
                    draw();
                }
                else minus.setVisibility(View.INVISIBLE);
            }
            else minus.setVisibility(View.INVISIBLE);
        }
        else
        {
            sitzcount-=OFF;
            draw();
        }
    }

    /**
     * Opens the cancel confirmation unless a request is already pending; code 3 maps to the cancel
     * branch in positiv.
     */
    void abbruch()
    {
        if (Net.isWaiting()) return;
        gameState.makeAlertOKAbb("", gameState.languageDict.getText("mfc.abbrechen.ok"), 10001, 3);
    }

    /**
     * Code 1 leads to a normal build in positiv.
     */
    void ausbauen()
    {
        if (Net.isWaiting()) return;
        gameState.makeAlertOKAbb("", gameState.languageDict.getText("mfc.ausbau.ok"), 10001, 1);
    }

    /**
     * Code 2 leads to an instant build in positiv.
     */
    void ausbauensofort()
    {
        if (Net.isWaiting()) return;
        gameState.makeAlertOKAbb("", gameState.languageDict.getText("mfc.ausbau.ok"), 10001, 2);
    }

    /**
     * Handles the confirmed alert code passed to makeAlertOKAbb above. Codes 1 and 2 send the
     * current sitzcount and kapwahl to the server, code 3 cancels the running build; 36 and 37 are
     * passed to Net unchanged. Other codes do nothing.
     */
    public void positiv(int par)
    {
        if (gameState == null) return;
        switch (par)
        {
        //BUT_AUSBAUEN
        case 1:
        {
            war_sofort = false;
            Net.ausbauenStadion(sitzcount, kapwahl, false, 36);
        }
        break;

        //BUT_AUSBAUENSOFORT
        case 2:
        {
            war_sofort = true;
            Net.ausbauenStadion(sitzcount, kapwahl, true, 36);
        }
        break;

        //BUT_ABBRUCH
        case 3:
        {
            // The selected extension is stored in ClubStadion.aktErw before the cancel request is
            // sent.
            ClubStadion.aktErw = gameState.stadien.get(ClubStadion.stadionwahl).erweiterungen.get(ClubStadion.erweiterungwahl);
            Net.ausbauenAbbrechen(ClubStadion.state, 37);
        }
        break;
        }
    }

    /**
     * Applies a successful build reply: it shows the matching message, reloads stadium data,
     * updates balance and credits when present, clears the pending change and redraws. A parse
     * failure is only logged.
     */
    public void ausbauenReturn(String rsp)
    {
        // On an error reply nothing is changed and the pending change stays as it was.
        if (gameState.errorDetected(rsp, true, false)) return;

        try
        {
            JSONObject o = new JSONObject(rsp);

            if (!war_sofort)
            {
                gameState.makeAlertOK("", gameState.languageDict.getText("mfc.stadion.baustartet"), 0);
            }
            else
            {
                gameState.makeAlertOK("", gameState.languageDict.getText("mfc.stadion.bausofort"), 0);
                gameState.playButtonSound(SoundPlayer.GeneralButtonPremium);
            }
            // Stadium data is reloaded before draw so the redraw sees the running build or the
            // finished instant build.
            gameState.initStadion(o, 0);

            if (o.has("kontostand"))
            {
                long kontostand = o.getLong("kontostand");
                gameState.user.verein.kontostand = kontostand;
                gameState.setKontostand(kontostand);
            }
            if (o.has("credits"))
            {
                int credits = o.getInt("credits");
                gameState.setCredits(credits);
            }

            sitzcount=0;
            // The cost must be copied before draw, which recomputes premiumCosts for a zero
            // change.
            showpremiumCosts=premiumCosts;
            draw();

            // Only an instant build plays the premium-cost animation.
            if (war_sofort) makeAni();
        }
        catch (Exception e){Tools.logEx(e);}
    }

    /**
     * Applies a cancel reply: the message is shown before parsing, then balance and stadium data
     * are refreshed. If the selected extension is now hidden, the selection moves to the position
     * from getAbrissPos, and the screen is redrawn.
     */
    public void abbruchReturn(String rsp)
    {
        if (gameState.errorDetected(rsp, true, false)) return;
        gameState.makeAlertOK("", gameState.languageDict.getText("mfc.stadion.baustopped"), 0);

        try
        {
            JSONObject o = new JSONObject(rsp);
            if (o.has("kontostand"))
            {
                long kontostand = o.getLong("kontostand");
                gameState.user.verein.kontostand = kontostand;
                gameState.setKontostand(kontostand);
            }

            gameState.initStadion(o, 0);

            StadionTyp s = gameState.stadien.get(ClubStadion.stadionwahl);
            Erweiterung e = s.erweiterungen.get(ClubStadion.erweiterungwahl);

            if (e.hidden == 1)
            {
                int wahl = s.getAbrissPos(e.ausstattungid);
                ClubStadion.erweiterungwahl = wahl;
            }

            draw();
        }
        catch (Exception e){Tools.logEx(e);}
    }

    /**
     * Shows the spent premium amount as "-N" plus the currency name, moving it 50 dp up while
     * fading it out over 2,000 ms; endani hides it afterwards.
     */
    void makeAni()
    {
        textani.setVisibility(View.VISIBLE);

        String txt = String.format("-%d %s", showpremiumCosts, gameState.languageDict.getText("mfc.currname"));
        textani.setText(txt);

        TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, Tools.dp2px(-50f));

        translate.setDuration(2000);
        translate.setInterpolator(new LinearInterpolator());
        translate.setRepeatCount(0);

        AlphaAnimation falpha = new AlphaAnimation((float) 1.0, (float) 0.0);
        falpha.setDuration(2000);

        // false lets each animation keep its own interpolator, so the move stays linear and both
        // run at the same time.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(translate);
        set.addAnimation(falpha);
        set.setAnimationListener(endani);
        textani.startAnimation(set);
    }

    /**
     * Called periodically to refresh the countdown and progress bar while a build runs. It does
     * nothing unless updates are allowed, ClubStadion.state is nonzero and draw left a countdown
     * view; the bar is optional.
     */
    public void updateTime()
    {
        if (!ClubStadion.update_erlaubt) return;
        if (ClubStadion.state==0) return;

        if (restzeit==null) return;
        String newtime = parent.makeDauer(gameState.user.stadion.ende, true);
        restzeit.setText(newtime);

        //skala
        if (skala==null) return;
        int prozent=parent.getZeitProzent(skala.getMax(),gameState.user.stadion.start,gameState.user.stadion.ende);
        skala.setProgress(prozent);
    }

    /**
     * Reacts to changed-data bits: 256 refreshes ClubStadion.aktErw and redraws, 1024 only
     * redraws; when both are set, draw runs twice.
     */
    public void updateDirty(int dirty)
    {
        if (Tools.isDirty(dirty, 256))
        {
            ClubStadion.aktErw = gameState.stadien.get(ClubStadion.stadionwahl).erweiterungen.get(ClubStadion.erweiterungwahl);
            draw();
        }

        if (Tools.isDirty(dirty, 1024))
        {
            draw();
        }
    }

    /**
     * Drops view and state references so the destroyed view is not held. textani is left set,
     * which is why endani checks rootView instead.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        rootView=null;
        gameState=null;
        plus=null;
        minus=null;
        restzeit=null;
        skala=null;
        parent=null;
        tut=null;
    }

    /**
     * Ignores clicks while a screen is loading. Every clickable view carries a MyTag whose tag1
     * picks the action; an unknown value does nothing.
     */
    @Override
    public void onClick(View v)
    {
        if (gameState.screenloading) return;
        MyTag t = (MyTag)v.getTag();
        switch (t.tag1)
        {
            case TAB: { platzwahl(t.tag2); break; }
            case BUT_PLUS: { plus(); break; }
            case BUT_MINUS: { minus(); break; }
            case BUT_ABBRUCH: { abbruch(); break; }
            case BUT_AUSBAUEN: { ausbauen(); break; }
            case BUT_AUSBAUENSOFORT: { ausbauensofort(); break; }
        }
    }
}
