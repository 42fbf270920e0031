/*
 * Shows and drives the stadium expansion screen: a row of five stadium tabs, a grid of up to
 * twelve expansion slots with connecting arrows, and a detail panel for the selected expansion
 * with its bonus, cost, build time and build, cancel or instant-build buttons. The current tab,
 * the selected expansion and the expansion being acted on live in static fields of ClubStadion,
 * and all game data comes from the World singleton W. Clicks are routed by the MyTag stored on
 * each view: tab and slot clicks change the selection and redraw, while build, instant and cancel
 * open confirmation alerts whose ids 5, 6 and 3 match the cases in positiv. positiv starts the
 * network request, and erweiternReturn or abbruchReturn parse the JSON reply, rebuild the stadium
 * data, fix the selection and redraw. updateTime refreshes the running construction timers between
 * redraws; onCreateView must have run before draw, because every drawing step looks views up in
 * rootView.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import de.prirafen.common.MyAusbauStufe;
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
 * The fragment is its own click listener for every tab, slot and action button, and tells them
 * apart only by MyTag.tag1.
 */
public class ClubStadion1 extends Fragment implements View.OnClickListener{

    /**
     * Set in onCreateView and cleared in onDestroyView; the animation listener checks it to know
     * whether the view still exists.
     */
    View rootView;
    World W;
    /**
     * Supplies getZeitProzent, makeDauer and tutscreen, so it must be assigned before draw,
     * updateTime or sofortErw run.
     */
    public ClubStadion parent;
    /**
     * Main progress bar. It is non-null only while the selected expansion has status 2, so
     * updateTime can skip it otherwise.
     */
    ProgressBar skala;
    /**
     * Reset to null by drawStadion; updateTime advances this bar only while it and anzeigeErw are
     * both non-null.
     */
    ProgressBar smallSkala;
    /**
     * Remaining-time label. Like anzeigeErw, it is set only while the selected expansion has
     * status 2.
     */
    MyFontTextView restzeit;
    /**
     * The expansion whose start and ende times feed the timers in updateTime; null means no
     * countdown is shown.
     */
    Erweiterung anzeigeErw;
    Animation.AnimationListener endani;
    MyFontTextView textani;
    /**
     * Instant-build price computed by drawStadion for the current selection. It is forced to 500
     * while the tutorial is active.
     */
    int premiumCosts;
    RelativeLayout tut;

    /**
     * Stored in MyTag.tag1 and switched on in onClick; tag2 carries the tab index or the expansion
     * index where needed.
     */
    static final int BUT_STADIEN = 1;
    static final int BUT_ABBRUCH = 2;
    static final int BUT_ERWEITERN = 3;
    static final int BUT_SOFORTERWEITERN = 4;
    static final int BUT_ERWEITERUNG = 5;

    //Tutorial
    MyTextButton tut_bau;
    MyAusbauStufe tut_park;
    /**
     * Copy of premiumCosts taken in erweiternReturn before draw recomputes premiumCosts for the
     * new selection, so makeAni shows the price actually paid.
     */
    int showpremiumCosts;
    /**
     * Set by positiv before the build request and read in erweiternReturn to choose the message,
     * sound and animation.
     */
    boolean war_sofort;

    /**
     * The World instance is fetched here and again set to null in onDestroyView, so a fragment
     * instance is not meant to draw after its view is destroyed.
     */
    public ClubStadion1()
    {
        W = World.getInstance();

        endani = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The two-second animation can finish after onDestroyView has cleared rootView;
                // this guard keeps the callback from touching the label then.
                if(rootView == null)return;
                textani.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_stadion1, container, false);

        tut_park = (MyAusbauStufe) rootView.findViewById(R.id.stadion1_but_1);

        tut = (RelativeLayout) rootView.findViewById(R.id.tut_stadion1);
        // The tutorial overlay is made visible on every creation; nothing in this class hides it
        // again.
        tut.setVisibility(View.VISIBLE);

        MyTextButton btemp = (MyTextButton) rootView.findViewById(R.id.stadion1_but_sofort);
        MyTag tag = new MyTag();
        tag.tag1 = BUT_SOFORTERWEITERN;
        btemp.setOnClickListener(this);
        // The tag tells onClick to call sofortErw; no tag2 is needed for this button.
        btemp.setTag(tag);

        tut_bau = btemp;

        MyFontTextView txttemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_stadion_max);
        // Level 5 matches the fifth and last tab, so the final-stadium notice appears here
        // whatever tab is selected; draw later narrows this to the fifth tab only.
        if(W.user.stadion.level == 5)
        {
            txttemp.setText(W.languageDict.getText("mfc.stadion.last"));
            txttemp.setVisibility(View.VISIBLE);
        }
        else
        {
            txttemp.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    /**
     * Rebuilds the tab row from the user's stadium level and the selected tab, then redraws the
     * grid and detail panel through drawStadion.
     */
    public void draw()
    {
        MyFontTextView mtemp = (MyFontTextView)rootView.findViewById(R.id.stadion1_text_stadion_max);
        // The notice needs both the top level and the fifth tab (index 4) selected, so it
        // disappears when another tab is chosen.
        if(W.user.stadion.level == 5 && ClubStadion.stadionwahl==4)
        {
            mtemp.setText(W.languageDict.getText("mfc.stadion.last"));
            mtemp.setVisibility(View.VISIBLE);
        }
        else
        {
            mtemp.setVisibility(View.INVISIBLE);
        }

        //Stadionauswahl
        MyImageView ivtemp;
        MyTag tag;
        ivtemp = (MyImageView) rootView.findViewById(R.id.stadion1_but_stadion1);

        // Each tab with index i (0 to 4) follows the same pattern: locked and not clickable when
        // the level is below i+1, shown with the highlighted drawable when it is the selected tab,
        // and shown normally otherwise.
        if(W.user.stadion.level < 1)
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion1_1));
            ivtemp.setClickable(false);
        }
        else if(ClubStadion.stadionwahl == 0)
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion1_1));
            ivtemp.setClickable(true);
            ivtemp.setOnClickListener(this);
        }
        else
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion1));
            ivtemp.setClickable(true);
            ivtemp.setOnClickListener(this);
        }
        tag = new MyTag();
        tag.tag1 = BUT_STADIEN;
        // tag2 is the tab index that onClick passes to stadien, where it becomes
        // ClubStadion.stadionwahl.
        tag.tag2 = 0;
        ivtemp.setTag(tag);

        ivtemp = (MyImageView) rootView.findViewById(R.id.stadion1_but_stadion2);
        if(W.user.stadion.level < 2)
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion2_3));
            ivtemp.setClickable(false);
        }
        else if(ClubStadion.stadionwahl == 1)
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion2_1));
            ivtemp.setClickable(true);
            ivtemp.setOnClickListener(this);
        }
        else
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion2));
            ivtemp.setClickable(true);
            ivtemp.setOnClickListener(this);
        }
        tag = new MyTag();
        tag.tag1 = BUT_STADIEN;
        tag.tag2 = 1;
        ivtemp.setTag(tag);

        ivtemp = (MyImageView) rootView.findViewById(R.id.stadion1_but_stadion3);
        if(W.user.stadion.level < 3)
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion3_3));
            ivtemp.setClickable(false);
        }
        else if(ClubStadion.stadionwahl == 2)
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion3_1));
            ivtemp.setClickable(true);
            ivtemp.setOnClickListener(this);
        }
        else
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion3));
            ivtemp.setClickable(true);
            ivtemp.setOnClickListener(this);
        }
        tag = new MyTag();
        tag.tag1 = BUT_STADIEN;
        tag.tag2 = 2;
        ivtemp.setTag(tag);

        ivtemp = (MyImageView) rootView.findViewById(R.id.stadion1_but_stadion4);
        if(W.user.stadion.level < 4)
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion4_3));
            ivtemp.setClickable(false);
        }
        else if(ClubStadion.stadionwahl == 3)
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion4_1));
            ivtemp.setClickable(true);
            ivtemp.setOnClickListener(this);
        }
        else
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion4));
            ivtemp.setClickable(true);
            ivtemp.setOnClickListener(this);
        }
        tag = new MyTag();
        tag.tag1 = BUT_STADIEN;
        tag.tag2 = 3;
        ivtemp.setTag(tag);

        ivtemp = (MyImageView) rootView.findViewById(R.id.stadion1_but_stadion5);
        if(W.user.stadion.level < 5)
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion5_3));
            ivtemp.setClickable(false);
        }
        else if(ClubStadion.stadionwahl == 4)
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion5_1));
            ivtemp.setClickable(true);
            ivtemp.setOnClickListener(this);
        }
        else
        {
            ivtemp.setImageDrawable(getResources().getDrawable(R.drawable.tabbutton_stadion5));
            ivtemp.setClickable(true);
            ivtemp.setOnClickListener(this);
        }
        tag = new MyTag();
        tag.tag1 = BUT_STADIEN;
        tag.tag2 = 4;
        ivtemp.setTag(tag);

        drawStadion();
    }



    /**
     * Draws one expansion into its slot. pos is its index in the current stadium's expansion list,
     * and screenpos gives its 1-based place in a five-wide grid.
     */
    void drawErweiterung(Erweiterung erw, int pos)
    {
        StadionTyp typ = W.stadien.get(ClubStadion.stadionwahl);

        // a is the row and b the column of the five-wide grid.
        int a = (erw.screenpos - 1) / 5;
        int b = (erw.screenpos - 1) % 5;

        // The row and column are mapped onto the layout's slot numbering with four slots per row.
        // For example, screenpos 7 gives a=1 and b=1, so temp=6 and the view is stadion1_but_6;
        // screenpos 1 gives slot 1.
        int temp = a * 4 + b + 1;
        // During the tutorial, the expansion in the first grid cell gets its status overwritten: 0
        // before tutorial step 60 and 1 from then on. This changes the data object, not only the
        // display.
        if(W.tutorial.aktiv && a == 0 && b == 0)
        {
            if(W.tutorial.aktpos < 60)erw.status = 0;
            else erw.status = 1;
        }

        String name = "stadion1_but_" + temp;
        // The slot id is resolved by name at runtime, so the layout must contain stadion1_but_1
        // through stadion1_but_12.
        int id = getResources().getIdentifier(name,"id", World.mainActivity.getPackageName());

        MyAusbauStufe ausbau = (MyAusbauStufe) rootView.findViewById(id);

        // Hidden expansions simply return. The slot stays invisible because drawStadion hid every
        // slot before this runs.
        if(erw.hidden == 1)return;

        ausbau.setVisibility(View.VISIBLE);

        MyImageView ivtemp = (MyImageView) ausbau.rootView.findViewById(R.id.my_aubaustufe_but);
        MyTag tag = new MyTag();
        tag.tag1 = BUT_ERWEITERUNG;
        // The slot remembers the list index, which erweiterung stores as
        // ClubStadion.erweiterungwahl.
        tag.tag2 = pos;
        ivtemp.setTag(tag);
        ivtemp.setOnClickListener(this);
        ivtemp.setClickable(true);

        ivtemp = (MyImageView) ausbau.rootView.findViewById(R.id.my_aubaustufe_img_selected);
        if(ClubStadion.erweiterungwahl == pos)
        {
            ivtemp.setVisibility(View.VISIBLE);
        }
        else
        {
            ivtemp.setVisibility(View.INVISIBLE);
        }

        ivtemp = (MyImageView) ausbau.rootView.findViewById(R.id.my_aubaustufe_img_icon);
        // When checkPossible returns false, the icon bitmap is converted to gray before it is
        // shown.
        boolean grau = erw.checkPossible(typ);
        Bitmap bm = Tools.getExpansionFile(String.format("stadionausbau_icon_%d", erw.ausstattungid));
        if(grau == false)bm = Tools.convertImageToGrayStyle(bm);
        ivtemp.setImageBitmap(bm);

        ivtemp = (MyImageView) ausbau.rootView.findViewById(R.id.my_aubaustufe_img_fertig);
        // The finished marker shows only for status 1 with ausbauid 0, meaning a built stage that
        // has no further stage after it.
        if(erw.status == 1 && erw.ausbauid == 0)
        {
            ivtemp.setVisibility(View.VISIBLE);
        }
        else
        {
            ivtemp.setVisibility(View.INVISIBLE);
        }

        ivtemp = (MyImageView) ausbau.rootView.findViewById(R.id.my_aubaustufe_img_skala_fix);
        ProgressBar smallSkala = (ProgressBar) ausbau.rootView.findViewById(R.id.my_aubaustufe_img_skala_val);
        // Status 2 is the in-progress case: the small bar is filled from start and ende through
        // parent.getZeitProzent, scaled to the bar's max.
        if(erw.status == 2)
        {
            smallSkala.setVisibility(View.VISIBLE);
            int prozent = parent.getZeitProzent(smallSkala.getMax(), erw.start, erw.ende);
            smallSkala.setProgress(prozent);
            ivtemp.setVisibility(View.VISIBLE);
        }
        else
        {
            smallSkala.setVisibility(View.INVISIBLE);
            ivtemp.setVisibility(View.INVISIBLE);
        }

        MyFontTextView mtemp = (MyFontTextView) ausbau.rootView.findViewById(R.id.my_ausbaustufe_txt);
        // The level counter appears only for expansions with max 3. For status 0 it shows 0
        // whatever lev holds, e.g. "0/3".
        if(erw.max == 3)
        {
            String text;
            if(erw.status == 0)
            {
                text = String.format("%d/%d",0,erw.max);
            }
            else
            {
                text = String.format("%d/%d",erw.lev,erw.max);
            }
            mtemp.setText(text);
            mtemp.setVisibility(View.VISIBLE);
        }
        else
        {
            mtemp.setVisibility(View.INVISIBLE);
        }

        // Follows up to two successor links, v1 and v2. A value of 0 means there is no link, and
        // each existing link draws an arrow on the successor's slot.
        for(int i=1;i<3;i++)
        {
            int nid;
            if(i==1)nid = erw.v1;
            else nid = erw.v2;

            if(nid != 0)
            {
                Erweiterung next = typ.getErweiterung(nid);
                MyAusbauStufe ziel=null;
                if(next != null)
                {
                    a = (next.screenpos - 1) / 5;
                    b = (next.screenpos - 1) % 5;

                    temp = a * 4 + b + 1;
                    name = "stadion1_but_" + temp;
                    id = getResources().getIdentifier(name,"id", World.mainActivity.getPackageName());

                    ziel = (MyAusbauStufe) rootView.findViewById(id);
                }

                // When next is null, ziel is also null, but drawPfeil returns early on a null end
                // before ziel is ever used.
                drawPfeil(ziel, erw, next);
            }
        }
    }

    /**
     * Chooses the arrow from the grid rows of the two expansions and shows it on the target slot.
     * Same row gives a right arrow, a target in an earlier row gives a down arrow, and a target in
     * a later row gives no arrow.
     */
    void drawPfeil(MyAusbauStufe ziel, Erweiterung start, Erweiterung ende)
    {
        if(ende == null)return;

        int a1;
        int a2;

        a1 = (start.screenpos - 1) / 5;

        a2 = (ende.screenpos - 1) / 5;

        boolean down = false;
        boolean right = false;

        // For example, start screenpos 8 is row 1 and end screenpos 3 is row 0, so 1 > 0 and the
        // down arrow is shown.
        if(a1 > a2)
        {
            down = true;
        }

        if(a1 == a2)
        {
            right = true;
        }

        if(right)((MyImageView) ziel.rootView.findViewById(R.id.my_aubaustufe_img_pfeil_rechts)).setVisibility(View.VISIBLE);
        if(down)((MyImageView) ziel.rootView.findViewById(R.id.my_aubaustufe_img_pfeil_unten)).setVisibility(View.VISIBLE);

    }

    /**
     * Builds the localized effect line for an expansion's bonus type, using bonusgesamt. Bonus
     * types 2 to 12 have a format each, and any other type leaves "-".
     */
    String getBonusText(Erweiterung e)
    {
        String text = "-";
        switch(e.bonus)
        {
            case 2:
                text = String.format("+%d%% %s",e.bonusgesamt, W.languageDict.getText("mfc.stadion.heimvorteil"));
                break;

            case 3:
                text = String.format("+%d%% %s",e.bonusgesamt, W.languageDict.getText("mfc.stadion.zuschauer"));
                break;

            case 4:
                text = String.format("+%d %s",e.bonusgesamt, W.languageDict.getText("mfc.stadion.standards"));
                break;

            case 5:
                text = String.format("+%d %s",e.bonusgesamt, W.languageDict.getText("mfc.stadion.spielpraxis"));
                break;

            case 6:
                text = String.format("+%d%% %s",e.bonusgesamt, W.languageDict.getText("mfc.stadion.sponsoren"));
                break;

            case 7:
                text = String.format("+%d%s %s",e.bonusgesamt, W.languageDict.getText("mfc.euro"), W.languageDict.getText("mfc.stadion.europrozuschauer"));
                break;

            case 8:
                text = String.format("-%d %s",e.bonusgesamt, W.languageDict.getText("mfc.stadion.minusfitnessverlust"));
                break;

            case 9:
                text = String.format("+%d %s",e.bonusgesamt, W.languageDict.getText("mfc.stadion.spielpraxis"));
                break;

            case 10:
                text = String.format("+%d %s %s",e.bonusgesamt, W.languageDict.getText("mfc.euro"), W.languageDict.getText("mfc.stadion.geld"));
                break;

            case 11:
                // The bracketed second amount is three times bonusgesamt, e.g. 200 becomes 600.
                text = String.format("+%d%s %s (+%d%s %s)",e.bonusgesamt, W.languageDict.getText("mfc.euro"), W.languageDict.getText("mfc.stadion.euro"), e.bonusgesamt * 3, W.languageDict.getText("mfc.euro"), W.languageDict.getText("mfc.stadion.euro2"));
                break;

            case 12:
                int diff;

                // For a finished last stage, the capacity gain is measured against the previous
                // stadium: the bonuswert of its last expansion, or 10000 for the first tab.
                // Otherwise it is measured against the user's current capacity.
                if(e.status == 1 && e.ausbauid == 0)
                {
                    int kap1 = e.bonuswert;
                    int kap2;
                    if(ClubStadion.stadionwahl == 0)
                    {
                        // For example, a first-stadium stage with bonuswert 15000 reports +5000.
                        kap2 = 10000;
                    }
                    else
                    {
                        StadionTyp temp = W.stadien.get(ClubStadion.stadionwahl-1);
                        // The previous stadium's expansion list must not be empty here, or
                        // get(size-1) throws IndexOutOfBoundsException.
                        Erweiterung temp1 = temp.erweiterungen.get(temp.erweiterungen.size()-1);
                        kap2 = temp1.bonuswert;
                    }
                    diff = kap1 - kap2;
                }
                else
                {
                    // For example, bonuswert 20000 with a current kapazitaet of 15000 gives +5000.
                    diff = e.bonuswert - W.user.stadion.kapazitaet;
                }
                text = String.format("%s (+ %d %s)", W.languageDict.getText("mfc.stadion.stadionausbau"), diff, W.languageDict.getText("mfc.stadion.kap"));
                break;
        }

        return text;
    }

    /**
     * Builds the short suffix for the next stage, made of the localized label, the level and the
     * bonus amount. drawStadion shows it in gray after the main effect text; bonus type 12 shows
     * only the stadium-expansion label.
     */
    String getBonusText1(Erweiterung e)
    {
        String text=" -";
        switch(e.bonus)
        {
            case 2:
                text = String.format(" %s %d: +%d%%)", W.languageDict.getText("mfc.stadion.exp"),e.lev,e.bonusgesamt);
                break;

            case 3:
                text = String.format(" %s %d: +%d%%)", W.languageDict.getText("mfc.stadion.exp"),e.lev,e.bonusgesamt);
                break;

            case 4:
                text = String.format(" %s %d: +%d)", W.languageDict.getText("mfc.stadion.exp"),e.lev,e.bonusgesamt);
                break;

            case 5:
                text = String.format(" %s %d: +%d)", W.languageDict.getText("mfc.stadion.exp"),e.lev,e.bonusgesamt);
                break;

            case 6:
                text = String.format(" %s %d: +%d%%)", W.languageDict.getText("mfc.stadion.exp"),e.lev,e.bonusgesamt);
                break;

            case 7:
                text = String.format(" %s %d: +%d%s)", W.languageDict.getText("mfc.stadion.exp"),e.lev,e.bonusgesamt, W.languageDict.getText("mfc.euro"));
                break;

            case 8:
                text = String.format(" %s %d: -%d)", W.languageDict.getText("mfc.stadion.exp"),e.lev,e.bonusgesamt);
                break;

            case 9:
                text = String.format(" %s %d: +%d)", W.languageDict.getText("mfc.stadion.exp"),e.lev,e.bonusgesamt);
                break;

            case 10:
                text = String.format(" %s %d: +%d %s)", W.languageDict.getText("mfc.stadion.exp"),e.lev,e.bonusgesamt, W.languageDict.getText("mfc.euro"));
                break;

            case 11:
                text = String.format(" %s %d: +%d%s (+%d%s))",W.languageDict.getText("mfc.stadion.exp"), e.lev, e.bonusgesamt, W.languageDict.getText("mfc.euro"), e.bonuswert*3, W.languageDict.getText("mfc.euro"));
                break;

            case 12:
                text = String.format(" %s", W.languageDict.getText("mfc.stadion.stadionausbau"));
                break;

        }

        return text;
    }

    /**
     * Resets all twelve slots and arrows, draws each expansion of the selected stadium, and then
     * fills the detail panel for the expansion at ClubStadion.erweiterungwahl.
     */
    void drawStadion()
    {
        StadionTyp typ = W.stadien.get(ClubStadion.stadionwahl);

        // Cleared so updateTime does not advance a bar from an earlier draw.
        smallSkala = null;

        // Every slot starts hidden with no arrows. drawErweiterung then shows only the slots used
        // by this stadium, so slots left over from the previous tab disappear.
        for(int i=1;i<13;i++)
        {
            String name = "stadion1_but_" + i;
            int id = getResources().getIdentifier(name,"id", World.mainActivity.getPackageName());
            MyAusbauStufe mas = (MyAusbauStufe) rootView.findViewById(id);
            mas.setVisibility(View.INVISIBLE);

            MyImageView ivrechts = (MyImageView) mas.findViewById(R.id.my_aubaustufe_img_pfeil_rechts);
            ivrechts.setVisibility(View.INVISIBLE);

            MyImageView ivunten = (MyImageView) mas.findViewById(R.id.my_aubaustufe_img_pfeil_unten);
            ivunten.setVisibility(View.INVISIBLE);
        }

        for(int i=0;i<typ.erweiterungen.size();i++)
        {
            Erweiterung e = typ.erweiterungen.get(i);
            drawErweiterung(e, i);
        }

        // A stadium with no expansions hides the whole detail panel and returns before any
        // selected index is read.
        if(typ.erweiterungen.size() == 0)
        {
            MyFontTextView ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_ausbau_was);
            ftemp.setVisibility(View.INVISIBLE);

            ProgressBar pbtemp = (ProgressBar) rootView.findViewById(R.id.stadion1_progressbar);
            pbtemp.setVisibility(View.INVISIBLE);

            MyImageView ivtemp = (MyImageView) rootView.findViewById(R.id.stadion1_img_progressbar_bg);
            ivtemp.setVisibility(View.INVISIBLE);

            ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_auswirkung);
            ftemp.setVisibility(View.INVISIBLE);

            ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_baukosten);
            ftemp.setVisibility(View.INVISIBLE);

            ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_progressbar);
            ftemp.setVisibility(View.INVISIBLE);

            MyTextButton mtb = (MyTextButton) rootView.findViewById(R.id.stadion1_but_ausbauen);
            mtb.setVisibility(View.INVISIBLE);

            ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_bauzeit);
            ftemp.setVisibility(View.INVISIBLE);

            mtb = (MyTextButton) rootView.findViewById(R.id.stadion1_but_sofort);
            mtb.setVisibility(View.INVISIBLE);

            ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_sofort);
            ftemp.setVisibility(View.INVISIBLE);

            textani = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_ani);
            textani.setVisibility(View.INVISIBLE);

            return;
        }

        // erweiterungwahl must be a valid index into this list. stadien resets it to 0 when the
        // tab changes, and the return handlers move it when the selection becomes hidden.
        Erweiterung e = typ.erweiterungen.get(ClubStadion.erweiterungwahl);

        // This starts as the selected stage. It is replaced by the stage its ausbauid points to
        // when the selected stage is built and not yet at max, and it supplies cost, build time
        // and instant price.
        Erweiterung naechsteRohstufe = e;

        MyFontTextView ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_ausbau_was);
        ftemp.setText(W.languageDict.getText(e.name));
        ftemp.setVisibility(View.VISIBLE);

        ProgressBar pbtemp = (ProgressBar) rootView.findViewById(R.id.stadion1_progressbar);
        MyImageView ivtemp = (MyImageView) rootView.findViewById(R.id.stadion1_img_progressbar_bg);

        boolean smalldauer = false;
        String text = "";
        // While building, the big bar replaces the effect text; the countdown is filled in further
        // down.
        if(e.status == 2)
        {
            skala = pbtemp;
            skala.setVisibility(View.VISIBLE);
            ivtemp.setVisibility(View.VISIBLE);

            ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_auswirkung);
            ftemp.setVisibility(View.INVISIBLE);
        }
        else
        {
            skala = null;
            pbtemp.setVisibility(View.INVISIBLE);
            ivtemp.setVisibility(View.INVISIBLE);

            String textprev="";
            ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_auswirkung);
            // Unbuilt stages and stages at max show only their own effect. Other built stages also
            // get a gray preview of the next stage, if getErweiterung finds it.
            if(e.status == 0 || e.lev == e.max)
            {
                text = getBonusText(e);
            }
            else
            {
                //manueller Ausbau wird gezeigt
                naechsteRohstufe = typ.getErweiterung(e.ausbauid);

                if(naechsteRohstufe != null)
                {
                    textprev = getBonusText1(naechsteRohstufe);
                    smalldauer = true;
                }

                text = getBonusText(e);

            }
            if(smalldauer == false)
            {
                ftemp.setText(text);
            }
            else
            {
                SpannableString ss = new SpannableString(String.format("%s %s", text, textprev));
                // The gray span covers only the preview: a skips the main text and the joining
                // space, and b adds the preview length. For example, text of 3 characters and a
                // preview of 5 give a span from 4 to 9 in a 9-character string.
                int a = text.length()+1;
                int b = a + textprev.length();

                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), a, b, 0);

                ftemp.setSpanText(ss);
            }
            ftemp.setVisibility(View.VISIBLE);
        }

        ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_baukosten);

        MyFontTextView txtProgress = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_progressbar);

        // While building, the countdown label and the expansion are kept in fields so updateTime
        // can refresh them without a full redraw.
        if(e.status == 2)
        {
            restzeit = txtProgress;
            anzeigeErw = e;

            text = parent.makeDauer(anzeigeErw.ende, true);


            txtProgress.setVisibility(View.VISIBLE);
            ftemp.setVisibility(View.INVISIBLE);
            txtProgress.setText(text);
        }
        else
        {
            restzeit = null;
            anzeigeErw = null;

            text = "";
            // The cost comes from the next stage when there is one. If naechsteRohstufe is null,
            // the text stays empty.
            if(naechsteRohstufe != null)
                text = String.format("%s %s", Tools.makeCurrency(naechsteRohstufe.baukosten), W.languageDict.getText("mfc.stadion.kosten"));

            ftemp.setText(text);
            // The cost is shown when a gray preview exists or the stage is not status 1. A
            // status-1 stage with no preview shows neither cost nor countdown.
            if(smalldauer || e.status != 1)
            {
                ftemp.setVisibility(View.VISIBLE);
                txtProgress.setVisibility(View.INVISIBLE);
            }
            else
            {
                ftemp.setVisibility(View.INVISIBLE);
                txtProgress.setVisibility(View.INVISIBLE);
            }
        }

        // Both buttons and their labels start hidden and are shown only after the checks below
        // pass.
        MyTextButton mtb = (MyTextButton) rootView.findViewById(R.id.stadion1_but_ausbauen);
        mtb.setVisibility(View.INVISIBLE);

        ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_bauzeit);
        ftemp.setVisibility(View.INVISIBLE);

        mtb = (MyTextButton) rootView.findViewById(R.id.stadion1_but_sofort);
        mtb.setVisibility(View.INVISIBLE);

        ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_sofort);
        ftemp.setVisibility(View.INVISIBLE);

        textani = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_ani);
        textani.setOutline(getResources().getColor(R.color.black));
        textani.setTextColor(getResources().getColor(R.color.white));
        textani.setVisibility(View.INVISIBLE);

        // A finished last stage offers no action outside the tutorial. Any other stage needs
        // checkPossible to succeed, and W.bauImGang must also be false, or the buttons stay
        // hidden.
        if(e.status == 1 && e.ausbauid == 0)
        {
            if(W.tutorial.aktiv == false)return;
        }
        else if(e.checkPossible(typ) == false)return;

        if(W.bauImGang(e))
        {
            return;
        }

        mtb = (MyTextButton) rootView.findViewById(R.id.stadion1_but_ausbauen);
        mtb.setVisibility(View.VISIBLE);

        String text1;
        if(e.status == 2)
        {
            mtb.setBackgroundResource(R.drawable.button_gebaeudeabbrechen);
            // Cancelling shows a refund of 90% of baukosten, truncated to an int. For example,
            // 10000 shows as 9000.
            text = String.format("%s %s",Tools.makeCurrency((int) (0.9 * (double) e.baukosten)),W.languageDict.getText("mfc.stadion.erstattung"));
            text1 = W.languageDict.getText("mfc.stadion.abbrechen");
        }
        else
        {
            mtb.setBackgroundResource(R.drawable.button_ausbauen);
            text = String.format("%s %d %s", W.languageDict.getText("mfc.stadion.dauer"), naechsteRohstufe.bauzeit, W.languageDict.getText("mfc.stadion.spieltage"));
            text1 = W.languageDict.getText("mfc.stadion.ausbauen");
        }
        mtb.setText(text1);

        MyTag tag = new MyTag();
        // The tag decides whether onClick routes this button to abbruch or to erweitern.
        if(e.status == 2)
        {
            tag.tag1 = BUT_ABBRUCH;
        }
        else
        {
            tag.tag1 = BUT_ERWEITERN;
        }
        mtb.setTag(tag);
        mtb.setOnClickListener(this);



        ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_bauzeit);
        ftemp.setText(text);
        ftemp.setVisibility(View.VISIBLE);


        text = W.languageDict.getText("mfc.stadion.sofort");
        text = text + ":";

        mtb = (MyTextButton) rootView.findViewById(R.id.stadion1_but_sofort);
        mtb.setVisibility(View.VISIBLE);

        // The instant price is the selected stage's own sofort value, or the next stage's when the
        // selected one is already built. The tutorial replaces either with 500.
        if(e.status != 1)
        {
            premiumCosts = e.sofort;
            if(W.tutorial.aktiv)premiumCosts = 500;
        }
        else
        {
            premiumCosts = naechsteRohstufe.sofort;
            if(W.tutorial.aktiv)premiumCosts = 500;
        }

        mtb.setText(String.format("%d %s",premiumCosts, W.languageDict.getText("mfc.currname")));

        ftemp = (MyFontTextView) rootView.findViewById(R.id.stadion1_text_sofort);
        ftemp.setText(text);
        ftemp.setVisibility(View.VISIBLE);
    }

    /**
     * Handles a confirmed alert. Id 3 cancels the running build, 5 starts a normal build and 6 an
     * instant build, and each records the selected expansion in ClubStadion.aktErw for the return
     * handlers.
     */
    public void positiv(int id)
    {
        // W is null after onDestroyView, so a confirmation that arrives late is ignored.
        if(W == null)return;

        switch(id)
        {
            case 3:
                ClubStadion.aktErw = W.stadien.get(ClubStadion.stadionwahl).erweiterungen.get(ClubStadion.erweiterungwahl);
                Net.ausbauenAbbrechen(ClubStadion.state, 37);
                break;

            case 5:
            {
                war_sofort = false;
                StadionTyp typ = W.stadien.get(ClubStadion.stadionwahl);
                Erweiterung erw = typ.erweiterungen.get(ClubStadion.erweiterungwahl);
                Erweiterung next = typ.getErweiterung(erw.ausbauid);
                ClubStadion.aktErw = erw;
                // For an unbuilt or running stage its own ausstattungid is sent; for a built stage
                // it is the id of the stage its ausbauid points to.
                if(erw.status != 1)Net.ausbauenAusstattung(ClubStadion.aktErw.ausstattungid, false, 38);
                else Net.ausbauenAusstattung(next.ausstattungid, false, 38);
                break;
            }

            case 6:
            {
                StadionTyp typ = W.stadien.get(ClubStadion.stadionwahl);
                Erweiterung erw = typ.erweiterungen.get(ClubStadion.erweiterungwahl);
                Erweiterung next = typ.getErweiterung(erw.ausbauid);
                ClubStadion.aktErw = erw;
                war_sofort = true;
                if(erw.status != 1)Net.ausbauenAusstattung(ClubStadion.aktErw.ausstattungid, true, 38);
                else Net.ausbauenAusstattung(next.ausstattungid, true, 38);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks are dropped while a screen is loading. Every view using this listener must carry
        // a MyTag, or the cast fails.
        if(W.screenloading)return;

        MyTag tag = (MyTag) v.getTag();

        switch(tag.tag1)
        {
            case BUT_STADIEN:
                stadien(tag.tag2);
                break;

            case BUT_ERWEITERUNG:
                erweiterung(tag.tag2);
                break;

            case BUT_ERWEITERN:
                erweitern(tag.tag2);
                break;

            case BUT_ABBRUCH:
                abbruch();
                break;

            case BUT_SOFORTERWEITERN:
                sofortErw();
                break;
        }
    }

    /**
     * References are dropped so the view tree is not kept alive. The listener and positiv check
     * rootView and W for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        W = null;
        smallSkala = null;
        skala = null;
        restzeit = null;
        anzeigeErw = null;
        parent = null;
        tut = null;
    }

    /**
     * Refreshes the running timers without redrawing. It does nothing unless ClubStadion allows
     * updates and its state is non-zero, and it needs parent for the percentages and the
     * remaining-time text.
     */
    public void updateTime()
    {
        if(ClubStadion.update_erlaubt == false)return;

        if(ClubStadion.state == 0)return;

        // Both bars are filled through parent.getZeitProzent from the same start and ende, scaled
        // to each bar's own max.
        if(smallSkala != null && anzeigeErw != null)
        {
            int prozent = parent.getZeitProzent(smallSkala.getMax(), anzeigeErw.start, anzeigeErw.ende);
            smallSkala.setProgress(prozent);
        }

        if(anzeigeErw == null)
        {
            return;
        }

        if(restzeit == null)return;

        restzeit.setText(parent.makeDauer(anzeigeErw.ende, true));

        if(skala != null)
        {
            int prozent = parent.getZeitProzent(skala.getMax(), anzeigeErw.start, anzeigeErw.ende);
            skala.setProgress(prozent);
        }
    }

    /**
     * Reacts to change flags. Flag 256 first refreshes ClubStadion.aktErw from the current
     * selection and then redraws, and flag 1024 only redraws; with both set, draw runs twice.
     */
    public void updateDirty(int dirty)
    {
        if(Tools.isDirty(dirty, 256))
        {
            StadionTyp typ = W.stadien.get(ClubStadion.stadionwahl);
            ClubStadion.aktErw = typ.erweiterungen.get(ClubStadion.erweiterungwahl);
            draw();
        }
        if(Tools.isDirty(dirty, 1024))
        {
            draw();
        }
    }

    /**
     * Changing the tab resets the selection to the first expansion, so the old index cannot point
     * past the new stadium's list.
     */
    void stadien(int pos)
    {
        ClubStadion.stadionwahl = pos;
        ClubStadion.erweiterungwahl = 0;
        draw();
    }

    /**
     * Clicking the slot that is already selected does not redraw.
     */
    void erweiterung(int pos)
    {
        if(ClubStadion.erweiterungwahl != pos)
        {
            ClubStadion.erweiterungwahl = pos;
            draw();
        }
    }

    /**
     * While a network request is pending the click is ignored. Otherwise an alert opens whose id 5
     * reaches positiv as the normal build.
     */
    void erweitern(int pos)
    {
        if(Net.isWaiting())return;

        W.makeAlertOKAbb("", W.languageDict.getText("mfc.ausbau.ok"), 10002,5);
    }

    /**
     * In the tutorial the instant button sends no request: it moves the tutorial to screen 59 and
     * redraws. Outside it, alert id 6 leads to positiv's instant build.
     */
    void sofortErw()
    {
        if(W.tutorial.aktiv)
        {
            parent.tutscreen.screenChanged(59);
            drawStadion();
            return;
        }
        if(Net.isWaiting())return;

        W.makeAlertOKAbb("", W.languageDict.getText("mfc.ausbau.ok"), 10002,6);
    }

    /**
     * Shows the deducted price as a label that rises 50dp and fades out together over 2000 ms, and
     * endani hides it when the animation ends.
     */
    void makeAni()
    {
        textani.setVisibility(View.VISIBLE);

        String text = String.format("-%d %s",showpremiumCosts, W.languageDict.getText("mfc.currname"));
        textani.setText(text);

        TranslateAnimation moveAnim = new TranslateAnimation(0,0,0, Tools.dp2px(-50));
        moveAnim.setDuration(2000);
        moveAnim.setInterpolator(new LinearInterpolator());
        moveAnim.setRepeatCount(0);

        AlphaAnimation fadeAnim = new AlphaAnimation(1,0);
        fadeAnim.setDuration(2000);

        // false gives each child animation its own interpolator, so the move keeps its linear one.
        AnimationSet aniset = new AnimationSet(false);
        aniset.addAnimation(moveAnim);
        aniset.addAnimation(fadeAnim);

        aniset.setAnimationListener(endani);
        textani.startAnimation(aniset);

    }

    /**
     * Handles the build reply. After a success message it reloads the stadium from the JSON,
     * updates balance and credits when present, moves the selection off a stage that became
     * hidden, redraws, and animates the price for instant builds.
     */
    void erweiternReturn(String response)
    {
        // Errors are handled inside W.errorDetected, so nothing more happens here.
        if(W.errorDetected(response, true, false))
        {

        }
        else
        {
            if(war_sofort==false)
            {
                String text = W.languageDict.getText("mfc.stadion.baustartet");
                W.makeAlertOK("", text, 0);
            }
            else
            {
                String text = W.languageDict.getText("mfc.stadion.bausofort");
                W.makeAlertOK("", text, 0);

                W.playButtonSound(SoundPlayer.GeneralButtonPremium);
            }

            try {
                JSONObject jroot = new JSONObject(response);
                W.initStadion(jroot,0);

                if(jroot.has("kontostand"))
                {
                    long kontostand = jroot.getLong("kontostand");
                    W.user.verein.kontostand = kontostand;
                    W.setKontostand(kontostand);
                }

                if (jroot.has("credits")) {
                    int temp = jroot.getInt("credits");
                    W.setCredits(temp);
                }

                StadionTyp typ = W.stadien.get(ClubStadion.stadionwahl);
                Erweiterung erw = typ.erweiterungen.get(ClubStadion.erweiterungwahl);
                // When the selected stage is now hidden, the selection moves to the position of
                // the stage its ausbauid points to.
                if(erw.hidden != 0)
                    ClubStadion.erweiterungwahl = typ.getErweiterungPos(erw.ausbauid);

                // This must come before draw, which overwrites premiumCosts for the new selection.
                showpremiumCosts = premiumCosts;

                draw();

                if(war_sofort)makeAni();
            }
            catch(Exception ex)
            {
                Tools.logEx(ex);

            }
        }
    }

    /**
     * Handles the cancel reply. It shows a confirmation, updates the balance, reloads the stadium,
     * moves the selection off a stage that became hidden and redraws.
     */
    public void abbruchReturn(String response)
    {
        if(W.errorDetected(response, true, false))
        {

        }
        else
        {
            String text = W.languageDict.getText("mfc.stadion.baustopped");
            W.makeAlertOK("", text, 0);

            try {
                JSONObject jroot = new JSONObject(response);


                if(jroot.has("kontostand"))
                {
                    long kontostand = jroot.getLong("kontostand");
                    W.user.verein.kontostand = kontostand;
                    W.setKontostand(kontostand);
                }

                W.initStadion(jroot,0);

                //überprüfen ob erw hidden, dann rollen
                Erweiterung erw = W.stadien.get(ClubStadion.stadionwahl).erweiterungen.get(ClubStadion.erweiterungwahl);
                // The hidden selection is moved to the position getAbrissPos returns for its
                // ausstattungid.
                if(erw.hidden == 1)
                    ClubStadion.erweiterungwahl = W.stadien.get(ClubStadion.stadionwahl).getAbrissPos(erw.ausstattungid);

                draw();
            }
            catch(Exception ex)
            {
                Tools.logEx(ex);

            }
        }
    }

    /**
     * While a request is pending the click is ignored. Otherwise alert id 3 leads to the cancel
     * request in positiv.
     */
    void abbruch()
    {
        if(Net.isWaiting())return;

        W.makeAlertOKAbb("", W.languageDict.getText("mfc.abbrechen.ok"), 10002,3);
    }
}
