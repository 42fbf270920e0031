/*
 * Runs a step-by-step tutorial whose current step is the shared counter W.tutorial.aktpos. Each
 * host screen or fragment registers itself through setParent, setParent2-style setters or
 * setParent3, then calls drawAktTutorial(int) with the id of its overlay container. That method
 * hides the previously shown overlay, finds the new container and switches on the counter to fill
 * a speech bubble or place a highlighted button. Clicks arrive in onClick and host events arrive
 * in screenChanged; both advance the counter through incAktpos or nextTutorial, and often load
 * another menu whose host then calls drawAktTutorial again. incAktpos saves the counter under
 * "tut_pos" in SharedPreferences and reports it to the server, and endTut resets the saved value
 * to -1 and restores the header and footer.
 */
package com.lansanor.fussballmanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.RelativeLayout;

import de.prirafen.common.Globals;
import de.prirafen.common.IFooterInterface;
import de.prirafen.common.MyAusbauStufe;
import de.prirafen.common.MyFSAdapter;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageTextButton;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyProgressBar;
import de.prirafen.common.MyScoutingZeile;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.MyTextButtonWC;
import de.prirafen.common.Net;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CardData;

/**
 * One instance is bound to at most one host of each kind at a time. Most step methods cast a host
 * reference to one concrete class, so the host set by the caller must match the step being drawn,
 * or the cast throws ClassCastException.
 */
public class TutorialScreen implements View.OnClickListener, IFooterInterface {
    /**
     * Read and written throughout: the tutorial counter, user data, header, footer and the main
     * activity are all reached through it.
     */
    public World W;
    /**
     * Host that is a Screen. Depending on the step it is cast to ScreenSpieltag,
     * ScreenAufstellung, ScreenScouting, ScreenTraining, ClubStadion or Freundschaftsspiel.
     */
    public Screen parent;
    /**
     * Host fragment that is cast to Spielerprofil2 by the training and booster steps and by
     * trainiere, partskala and afterBooster.
     */
    private Fragment parent2;
    /**
     * Overlay fragment that lies on top of the main host: BoosterWahl, Wechselliste, ClubStadion1
     * or ClubStadion0. Steps 11 and 54 set it back to null once the booster selection is closed.
     */
    private Fragment parent3;
    /**
     * View that receives anitext when a scale-up animation reaches its peak (see scalestop).
     */
    private MyFontTextView textAkt;
    private String anitext;
    /**
     * Id of the overlay made visible by the last draw. The next draw hides it. It starts as -1,
     * which is View.NO_ID, so the first lookup finds nothing.
     */
    private int oldScreenID;
    /**
     * Id of the container that getContentScreen looks up inside the host's root view. It is set by
     * drawAktTutorial(int) and by onClick step 54.
     */
    public int newScreenID;
    /**
     * Value text views and progress bars for the skill rows. drawTut4 fills neueText1 to neueText3
     * with the tut04 views, and drawTut8 replaces all four texts and all four bars with the tut08
     * views used by trainiere and partskala.
     */
    private MyFontTextView neueText1;
    private MyProgressBar pbar1;
    private MyFontTextView neueText2;
    private MyProgressBar pbar2;
    private MyFontTextView neueText3;
    private MyProgressBar pbar3;
    private MyFontTextView neueText4;
    private MyProgressBar pbar4;

    /**
     * Passed as the first argument to initSkala in trainiere once the counter is past 10.
     */
    private static final int ENDSTR=1;
    private static final int PARTSEL=2;

    /**
     * Package-private, so hosts get an instance from code in this package. Both screen ids start
     * at -1, so no stale overlay is hidden on the first draw.
     */
    TutorialScreen() {
        W=World.getInstance();
        parent=null;
        parent2=null;
        parent3=null;
        oldScreenID=-1;
        newScreenID=-1;
    }

    /**
     * Clears parent2 and parent3 as well. getContentScreen checks parent3 before parent, so a
     * leftover overlay fragment would otherwise win the lookup.
     */
    public void setParent(Screen parent) {
        this.parent=parent;
        this.parent2=null;
        this.parent3=null;
    }

    /**
     * Binds a fragment host (Spielerprofil2 in the shown steps) and clears the other two
     * references for the same reason as the Screen overload.
     */
    public void setParent(Fragment parent) {
        this.parent=null;
        this.parent2=parent;
        this.parent3=null;
    }

    /**
     * Unlike the setParent overloads, this keeps parent and parent2. An overlay fragment is added
     * on top of an existing host, and both stay reachable.
     */
    void setParent3(Fragment parent) {
        this.parent3=parent;
    }

    /**
     * Fills the speech bubble inside ll. A headline is only set when ueber is not null, and only
     * step 0 passes one.
     */
    private void makeSprechblase(String ueber,String text,RelativeLayout ll) {
        if (ueber!=null) {
            MyFontTextView txt = (MyFontTextView) ll.findViewById(R.id.tut_text_headline1);
            txt.setText(ueber);
        }

        // The body text view is found by name, not by a fixed id. For counter 2 the name is
        // "tut_text3", which belongs to the tut03 layout picked in case 2. Every bubble layout
        // must therefore contain a view whose id name is "tut_text" followed by the counter plus
        // one.
        String tag="tut_text"+(W.tutorial.aktpos+1);
        int id=W.getMainActivity().getResources().getIdentifier(tag, "id", W.getMainActivity().getPackageName());
        MyFontTextView txt2=(MyFontTextView)ll.findViewById(id);
        txt2.setText(text);
    }

    /**
     * Shows the training button on a ScreenSpieltag host. Steps 1 and 52 use it, and a click there
     * reaches onClick, which loads menu 33.
     */
    private void drawTut2() {
        MyImageTextButton mb=(MyImageTextButton)((ScreenSpieltag)parent).rootView.findViewById(R.id.tut02_but_trainieren);
        mb.imageButton.setImageDrawable(W.getMainActivity().getResources().getDrawable(R.drawable.button_new_training));
        mb.myFontTextView.setText(W.languageDict.getText("mfc.spieltag.trainieren"));
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the three team-training choices at step 3. Tags 0, 1 and 2 tell onClick which choice
     * was tapped, and the value views are kept so that the chosen one can be animated.
     */
    private void drawTut4(RelativeLayout ll) {
        MyImageView mb;

        // neueText1 to neueText3 are overwritten here. drawTut8 later reassigns them, so they
        // always point to the views of the most recent step that set them.
        neueText1=(MyFontTextView)ll.findViewById(R.id.tut04_text_fitness_val);
        neueText2=(MyFontTextView)ll.findViewById(R.id.tut04_text_praxis_val);
        neueText3=(MyFontTextView)ll.findViewById(R.id.tut04_text_standards_val);

        mb=(MyImageView)ll.findViewById(R.id.tut04_but_fitness);
        MyTag tag=new MyTag();
        tag.tag1=0;
        mb.setTag(tag);
        mb.setOnClickListener(this);

        mb=(MyImageView)ll.findViewById(R.id.tut04_but_praxis);
        tag=new MyTag();
        tag.tag1=1;
        mb.setTag(tag);
        mb.setOnClickListener(this);

        mb=(MyImageView)ll.findViewById(R.id.tut04_but_standards);
        tag=new MyTag();
        tag.tag1=2;
        mb.setTag(tag);
        mb.setOnClickListener(this);
    }

    /**
     * Single player-training button for step 5. The click in onClick jumps to the player's
     * training.
     */
    private void drawTut6(RelativeLayout ll) {
        MyTextButtonWC mb=(MyTextButtonWC)ll.findViewById(R.id.tut06_but_trainieren);
        mb.setText(W.languageDict.getText("mfc.training.spielertrainieren"));
        mb.setOnClickListener(this);
    }

    /**
     * Sets up the four skill rows on the Spielerprofil2 host at step 7. Each row has a button
     * tagged 0 to 3, a label, a progress bar and a value text. The bars and value texts are stored
     * for trainiere and partskala.
     */
    private void drawTut8(boolean unsichtbar) {
        Spielerprofil2 parentLocal=(Spielerprofil2)parent2;

        MyImageView mb;
        MyTag tag;
        MyFontTextView mft;

        // true makes the rows visible and false hides them. Step 7 passes true and endSkala passes
        // false once training is done.
        int unsichtbarFlag=(unsichtbar ? View.VISIBLE : View.INVISIBLE);
        mb=(MyImageView)parentLocal.rootView.findViewById(R.id.tut08_but_uebersicht);
        mb.setVisibility(unsichtbarFlag);
        tag=new MyTag();
        tag.tag1=0;
        mb.setTag(tag);
        mb.setOnClickListener(this);

        mft=(MyFontTextView)parentLocal.rootView.findViewById(R.id.tut08_text_uebersicht_fix);
        mft.setOutline(W.getResources().getColor(R.color.black));
        mft.setText(W.languageDict.getText("mfc.kader.uebersicht"));
        mft.setTextColor(W.getResources().getColor(R.color.skill2color));
        mft.setVisibility(unsichtbarFlag);

        pbar1=(MyProgressBar)parentLocal.rootView.findViewById(R.id.tut08_pbar_uebersicht);
        pbar1.setVisibility(unsichtbarFlag);
        neueText1=(MyFontTextView)parentLocal.rootView.findViewById(R.id.tut08_text_uebersicht_val);
        neueText1.setVisibility(unsichtbarFlag);

        mb=(MyImageView)parentLocal.rootView.findViewById(R.id.tut08_but_schnelligkeit);
        mb.setVisibility(unsichtbarFlag);
        tag=new MyTag();
        tag.tag1=1;
        mb.setTag(tag);
        mb.setOnClickListener(this);

        mft=(MyFontTextView)parentLocal.rootView.findViewById(R.id.tut08_text_schnelligkeit_fix);
        mft.setOutline(W.getResources().getColor(R.color.black));
        mft.setText(W.languageDict.getText("mfc.kader.schnelligkeit"));
        mft.setTextColor(W.getResources().getColor(R.color.skill2color));
        mft.setVisibility(unsichtbarFlag);

        pbar2=(MyProgressBar)parentLocal.rootView.findViewById(R.id.tut08_pbar_schnelligkeit);
        pbar2.setVisibility(unsichtbarFlag);
        neueText2=(MyFontTextView)parentLocal.rootView.findViewById(R.id.tut08_text_schnelligkeit_val);
        neueText2.setVisibility(unsichtbarFlag);

        mb=(MyImageView)parentLocal.rootView.findViewById(R.id.tut08_but_torwart);
        mb.setVisibility(unsichtbarFlag);
        tag=new MyTag();
        tag.tag1=2;
        mb.setTag(tag);
        mb.setOnClickListener(this);

        mft=(MyFontTextView)parentLocal.rootView.findViewById(R.id.tut08_text_torwart_fix);
        mft.setOutline(W.getResources().getColor(R.color.black));
        mft.setText(W.languageDict.getText("mfc.kader.torwart"));
        // The goalkeeper label uses orange, while the other three labels use skill2color.
        mft.setTextColor(W.getResources().getColor(R.color.orange));
        mft.setVisibility(unsichtbarFlag);

        pbar3=(MyProgressBar)parentLocal.rootView.findViewById(R.id.tut08_pbar_torwart);
        pbar3.setVisibility(unsichtbarFlag);
        neueText3=(MyFontTextView)parentLocal.rootView.findViewById(R.id.tut08_text_torwart_val);
        neueText3.setVisibility(unsichtbarFlag);

        mb=(MyImageView)parentLocal.rootView.findViewById(R.id.tut08_but_ballsicherheit);
        mb.setVisibility(unsichtbarFlag);
        tag=new MyTag();
        tag.tag1=3;
        mb.setTag(tag);
        mb.setOnClickListener(this);

        mft=(MyFontTextView)parentLocal.rootView.findViewById(R.id.tut08_text_ballsicherheit_fix);
        mft.setOutline(W.getResources().getColor(R.color.black));
        mft.setText(W.languageDict.getText("mfc.kader.ballsicherheit"));
        mft.setTextColor(W.getResources().getColor(R.color.skill2color));
        mft.setVisibility(unsichtbarFlag);

        pbar4=(MyProgressBar)parentLocal.rootView.findViewById(R.id.tut08_pbar_ballsicherheit);
        pbar4.setVisibility(unsichtbarFlag);
        neueText4=(MyFontTextView)parentLocal.rootView.findViewById(R.id.tut08_text_ballsicherheit_val);
        neueText4.setVisibility(unsichtbarFlag);
    }

    /**
     * Shows (true) or hides (false) the booster button on the Spielerprofil2 host. Step 9 shows
     * it, and the click on it at step 9 hides it again before the booster picker opens.
     */
    private void drawTut10(boolean unsichtbar) {
        int unsichtbarFlag=(unsichtbar ? View.VISIBLE : View.INVISIBLE);

        MyImageView mb;

        Spielerprofil2 parentLocal=(Spielerprofil2)parent2;

        mb=(MyImageView)parentLocal.rootView.findViewById(R.id.tut10_but_booster);
        mb.setOnClickListener(this);
        mb.setVisibility(unsichtbarFlag);
    }

    /**
     * Highlights the play button inside the BoosterWahl overlay, so parent3 must be a BoosterWahl
     * at steps 11 and 54.
     */
    private void drawTut12() {
        MyImageView mb;
        MyFontTextView mft;

        BoosterWahl boosterwahlLocal=(BoosterWahl)parent3;
        mb=(MyImageView)boosterwahlLocal.rootView.findViewById(R.id.tut12_but_spielen);
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);

        mft=(MyFontTextView)boosterwahlLocal.rootView.findViewById(R.id.tut12_text_spielen);
        mft.setText(W.languageDict.getText("mfc.booster.spielen"));
        mft.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the manage button on a ScreenSpieltag host. It is reused at steps 13 and 34, and both
     * clicks load menu 29.
     */
    private void drawTut14() {
        MyImageTextButton mb=(MyImageTextButton)((ScreenSpieltag)parent).rootView.findViewById(R.id.tut14_but_managen);
        mb.imageButton.setImageDrawable(W.getMainActivity().getResources().getDrawable(R.drawable.button_new_managen));
        mb.myFontTextView.setText(W.languageDict.getText("mfc.spieltag.managen"));
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);
    }

    /**
     * Places the bench button on a ScreenAufstellung host for step 15 and raises it above its
     * siblings.
     */
    private void drawTut16() {
        MyTextButtonWC mb=(MyTextButtonWC)((ScreenAufstellung)parent).rootView.findViewById(R.id.tut16_but_bank);
        mb.setText(W.languageDict.getText("mfc.austellung.bank"));
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);
        mb.bringToFront();
        RelativeLayout.LayoutParams params=((RelativeLayout.LayoutParams)mb.getLayoutParams());
        // Pins the button to the parent's left edge. Adding ALIGN_PARENT_RIGHT with a subject of 0
        // removes that rule, so the two alignments cannot pull against each other. setLayoutParams
        // and requestLayout make the new rules take effect.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,1);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
        mb.setLayoutParams(params);
        mb.requestLayout();
    }

    /**
     * Step 17 draws the line-up with argument 0 and dims the bench button to 40% opacity. It also
     * hides its own overlay, which is why case 17 sets vis to false so that the overlay is not
     * shown again.
     */
    private void drawTut18(RelativeLayout ll) {
        ScreenAufstellung parentLocal=(ScreenAufstellung)parent;

        parentLocal.drawAufstellung(0);

        MyTextButtonWC mb=(MyTextButtonWC)parentLocal.rootView.findViewById(R.id.tut16_but_bank);
        mb.setAlpha(0.4f);

        ll.setVisibility(View.INVISIBLE);
    }

    /**
     * The formation button is labelled with the name of the user's fourth system (index 3). At
     * least four systems must be loaded, or get(3) throws.
     */
    private void drawTut20() {
        MyTextButtonWC mb=(MyTextButtonWC)((ScreenAufstellung)parent).rootView.findViewById(R.id.tut20_but_formation);
        mb.setText(W.user.spielsysteme.get(3).name);
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);
        mb.bringToFront();
        mb.requestLayout();
    }

    /**
     * Hides the formation button after it was tapped at step 19, just before the next step is
     * drawn.
     */
    private void hide19() {
        MyTextButtonWC mb=(MyTextButtonWC)((ScreenAufstellung)parent).rootView.findViewById(R.id.tut20_but_formation);
        mb.setVisibility(View.INVISIBLE);
    }

    private void drawTut23() {
        MyTextButtonWC mb=(MyTextButtonWC)((ScreenAufstellung)parent).rootView.findViewById(R.id.tut23_but_taktik);
        mb.setText(W.languageDict.getText("mfc.aufstellung.taktik"));
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);
        mb.bringToFront();
        mb.requestLayout();
    }

    /**
     * Shows the scouting button on a ScreenSpieltag host. The click at step 25 loads menu 17.
     */
    private void drawTut26() {
        MyImageTextButton mb=(MyImageTextButton)((ScreenSpieltag)parent).rootView.findViewById(R.id.tut26_but_begegnungen);
        mb.imageButton.setImageDrawable(W.getMainActivity().getResources().getDrawable(R.drawable.button_scout));
        mb.myFontTextView.setText(W.languageDict.getText("mfc.kader.screen2"));
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);
    }

    /**
     * Step 28 hides the host's own talent view and puts a copy image in its place, pulsing.
     * setVisibleTalent(true) in case 29 brings the real view back.
     */
    private void drawTut29() {
        ScreenScouting parentLocal=(ScreenScouting)parent;
        parentLocal.setVisibleTalent(false);

        MyImageView iv=(MyImageView)parentLocal.rootView.findViewById(R.id.tu29_img_talent);
        iv.setVisibility(View.VISIBLE);

        int[] location = new int[2] ;
        // getLocationOnScreen gives absolute screen coordinates, while setX and setY are relative
        // to the overlay. Subtracting the header height lines the copy up when the overlay starts
        // directly below the header.
        parentLocal.talent.getLocationOnScreen(location);

        iv.setX(location[0]);
        iv.setY(location[1]-W.header.getHeight());

        // Each axis scales from its current value to 1.5 in 1000 ms and then back again. REVERSE
        // with INFINITE repeats keeps it pulsing between 1.0 and 1.5 without end.
        ObjectAnimator animX = ObjectAnimator.ofFloat(iv, "scaleX", 1.5f);
        animX.setDuration(1000);
        animX.setRepeatMode(ValueAnimator.REVERSE);
        animX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator animY = ObjectAnimator.ofFloat(iv, "scaleY", 1.5f);
        animY.setDuration(1000);
        animY.setRepeatMode(ValueAnimator.REVERSE);
        animY.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet seq = new AnimatorSet();
        seq.playTogether(animX,animY);
        seq.start();
    }

    /**
     * Same technique as drawTut29, applied to the strength figure. The figure is shown as text
     * from spielerstr and pulses between 1.0 and 1.8 every 800 ms. setVisibleStr(true) in case 31
     * restores the host view.
     */
    private void drawTut31() {
        ScreenScouting parentLocal=(ScreenScouting)parent;
        parentLocal.setVisibleStr(false);

        MyFontTextView tv=(MyFontTextView)parentLocal.rootView.findViewById(R.id.tut31_text_str);
        tv.setVisibility(View.VISIBLE);
        tv.setText(String.format("%d",parentLocal.spielerstr));

        int[] location = new int[2] ;
        parentLocal.str.getLocationOnScreen(location);

        tv.setX(location[0]);
        tv.setY(location[1]-W.header.getHeight());

        ObjectAnimator animX = ObjectAnimator.ofFloat(tv, "scaleX", 1.8f);
        animX.setDuration(800);
        animX.setRepeatMode(ValueAnimator.REVERSE);
        animX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator animY = ObjectAnimator.ofFloat(tv, "scaleY", 1.8f);
        animY.setDuration(800);
        animY.setRepeatMode(ValueAnimator.REVERSE);
        animY.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet seq = new AnimatorSet();
        seq.playTogether(animX,animY);
        seq.start();
    }

    /**
     * Shows a sample scouting row filled by the host. Its buy button leads through onClick step 32
     * to screenChanged(32), which loads menu 49.
     */
    private void drawTut33() {
        ScreenScouting parentLocal=(ScreenScouting)parent;
        MyScoutingZeile zeile=(MyScoutingZeile)parentLocal.rootView.findViewById(R.id.tut33_scouting);
        zeile.setVisibility(View.VISIBLE);
        parentLocal.printTutSpieler(zeile);

        MyTextButton mb=(MyTextButton)zeile.findViewById(R.id.scoutingzeile_but_kaufen);
        mb.setOnClickListener(this);
    }

    /**
     * Redraws the line-up and hides the step's own overlay, matching vis being false in case 36.
     */
    private void drawTut37(RelativeLayout ll) {
        ScreenAufstellung parentLocal=(ScreenAufstellung)parent;

        parentLocal.drawAufstellung(0);

        ll.setVisibility(View.INVISIBLE);
    }

    /**
     * Brings the substitutes list of the Wechselliste overlay above the tutorial layer so that it
     * can be used at step 38.
     */
    private void drawTut39() {
        Wechselliste wlParent=(Wechselliste)parent3;
        wlParent.listview2.bringToFront();
        wlParent.listview2.requestLayout();
    }

    /**
     * Puts the copy button of step 40 over the host's system button, using the same conversion
     * from screen to overlay coordinates as drawTut29.
     */
    private void drawTut41(RelativeLayout ll) {
        ScreenAufstellung parentLocal=(ScreenAufstellung)parent;

        MyImageView mb=(MyImageView)ll.findViewById(R.id.tut41_switch_but_copy);
        mb.setVisibility(View.VISIBLE);
        mb.setOnClickListener(this);

        int[] location = new int[2] ;
        parentLocal.sys_but.getLocationOnScreen(location);

        mb.setX(location[0]);
        mb.setY(location[1]-W.header.getHeight());
    }

    /**
     * Step 41 puts left and right arrow buttons, tagged 0 and 1, over the host's previous and next
     * controls. onClick keeps their listeners at this step so that they can be tapped repeatedly.
     * The location array is reused for both buttons.
     */
    private void drawTut42(RelativeLayout ll) {
        int location[] = new int[2] ;
        ScreenAufstellung parentLocal=(ScreenAufstellung)parent;

        MyImageView mb=(MyImageView)ll.findViewById(R.id.tut42_switch_but_links);
        mb.setVisibility(View.VISIBLE);
        mb.setOnClickListener(this);
        MyTag tag=new MyTag();
        tag.tag1=0;
        mb.setTag(tag);
        parentLocal.sys_links.getLocationOnScreen(location);
        mb.setX(location[0]);
        mb.setY(location[1]-W.header.getHeight());

        mb=(MyImageView)ll.findViewById(R.id.tut42_switch_but_rechts);
        mb.setVisibility(View.VISIBLE);
        mb.setOnClickListener(this);
        tag=new MyTag();
        tag.tag1=1;
        mb.setTag(tag);
        parentLocal.sys_rechts.getLocationOnScreen(location);
        mb.setX(location[0]);
        mb.setY(location[1]-W.header.getHeight());
    }

    /**
     * Step 42 puts the paste button and an icon at the same spot over sys_but2. Both get this
     * listener, so tapping either one runs the copy in onClick case 42.
     */
    private void drawTut43(RelativeLayout ll) {
        ScreenAufstellung parentLocal=(ScreenAufstellung)parent;

        MyImageView mb=(MyImageView)ll.findViewById(R.id.tut43_switch_but_paste);
        mb.setVisibility(View.VISIBLE);
        mb.setOnClickListener(this);

        int[] location = new int[2] ;
        parentLocal.sys_but2.getLocationOnScreen(location);

        mb.setX(location[0]);
        mb.setY(location[1]-W.header.getHeight());

        mb=(MyImageView)ll.findViewById(R.id.tut43_switch_but_icon);
        mb.setX(location[0]);
        mb.setY(location[1]-W.header.getHeight());
        mb.setOnClickListener(this);
    }

    /**
     * Shows the friendly-matches button on a ScreenSpieltag host. The click at step 44 loads menu
     * 4.
     */
    private void drawTut45() {
        MyImageTextButton mb=(MyImageTextButton)((ScreenSpieltag)parent).rootView.findViewById(R.id.tut45_but_testspiele);
        mb.imageButton.setImageDrawable(W.getMainActivity().getResources().getDrawable(R.drawable.button_new_testspiele));
        mb.myFontTextView.setText(W.languageDict.getText("mfc.club.screen13a"));
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);
    }

    /**
     * Fills a separate tutorial list with the host's matches, using a new adapter in display mode
     * art 1. The host is set as the adapter's parent.
     */
    private void drawTut47() {
        Freundschaftsspiel freundschaftsspielParent=(Freundschaftsspiel)parent;
        ListView lv=(ListView)freundschaftsspielParent.rootView.findViewById(R.id.tut47_istview1);
        lv.setVisibility(View.VISIBLE);

        MyFSAdapter adapter=new MyFSAdapter(W.getMainActivity(),R.layout.my_fs_zeile,freundschaftsspielParent.spiele);
        adapter.art=1;
        adapter.parent=freundschaftsspielParent;
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Step 47 lets the host draw its request view, hides the tutorial list, and lays the tutorial
     * confirm button over the host's real confirm button at the same x, y and width. The width is
     * read from the real button, so it is 0 if that button has not been laid out yet.
     */
    private void drawTut48() {
        Freundschaftsspiel freundschaftsspielParent=(Freundschaftsspiel)parent;

        freundschaftsspielParent.drawTutAnfrage();

        ListView lv=(ListView)freundschaftsspielParent.rootView.findViewById(R.id.tut47_istview1);
        lv.setVisibility(View.INVISIBLE);

        MyTextButton mb=(MyTextButton)freundschaftsspielParent.rootView.findViewById(R.id.tut48_but_bestaetigen);
        mb.setText(W.languageDict.getText("mfc.fs.bestaetigen"));
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);

        int[] location = new int[2] ;
        MyTextButton mb2=(MyTextButton)freundschaftsspielParent.rootView.findViewById(R.id.fs3_but_bestaetigen);
        mb2.getLocationOnScreen(location);

        mb.setWidth(mb2.getWidth());
        mb.setX(location[0]);
        mb.setY(location[1]-W.header.getHeight());
    }

    private void drawTut49() {
        Freundschaftsspiel freundschaftsspielParent=(Freundschaftsspiel)parent;
        freundschaftsspielParent.drawTutWarte();
    }

    private void drawTut50() {
        Freundschaftsspiel freundschaftsspielParent=(Freundschaftsspiel)parent;
        freundschaftsspielParent.drawTutBericht();
    }

    /**
     * Saves the counter plus one in preferences while leaving the in-memory counter unchanged. At
     * step 50 the stored value becomes 51, so a restart resumes after this step, while
     * screenChanged still sees 50 here.
     */
    private void drawTut51() {
        Freundschaftsspiel freundschaftsspielParent=(Freundschaftsspiel)parent;
        freundschaftsspielParent.drawTutBooster();

        W.tutorial.aktpos++;
        SharedPreferences sp = W.getMainActivity().getSharedPreferences(W.getApplicationContext().getPackageName(), MainActivity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("tut_pos",W.tutorial.aktpos);
        ed.apply();
        W.tutorial.aktpos--;
    }

    /**
     * Only wires the booster button of step 53. The click opens the booster selection on the
     * ScreenTraining host.
     */
    private void drawTut54(RelativeLayout ll) {
        MyImageView mb=(MyImageView)ll.findViewById(R.id.tut54_but_booster);
        mb.setOnClickListener(this);
    }

    /**
     * Attached to the scale-up half of an animation, so it runs at the animation's peak.
     */
    private Animator.AnimatorListener scalestop=new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {
            // Swaps in the new value while the text is at its largest. incAktpos then saves and
            // reports the next step, ScreenTraining.updateAll runs while the counter is one ahead,
            // and the decrement puts the in-memory counter back. The actual advance is left to
            // scalestop2. The parent must be a ScreenTraining at the steps that use this listener
            // (3 and 55).
            textAkt.setText(anitext);
            incAktpos();
            ((ScreenTraining)parent).updateAll();
            W.tutorial.aktpos--;
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    };

    /**
     * Runs when the shrink-back half ends, which is when the whole sequence is finished.
     */
    private Animator.AnimatorListener scalestop2=new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // At step 55 the host plays its booster effect and the overlay is hidden, without
            // advancing; screenChanged case 55 moves on later. Every other user of this listener
            // (step 3) advances here.
            if (W.tutorial.aktpos==55) {
                ((ScreenTraining)parent).makeBoosterEffekt();
                getContentScreen().setVisibility(View.INVISIBLE);
            } else
                nextTutorial();
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    };

    /**
     * Used in screenChanged case 20. The AlphaAnimation there only goes from 1.0 to 0.99, so it
     * serves as a one-second delay before the line-up is redrawn and the already advanced step is
     * drawn.
     */
    private Animation.AnimationListener scalestop3=new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            ((ScreenAufstellung)parent).screenChanged(0);
            drawAktTutorial();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Step 55 animates the team value text. anitext is the current value of getMannschaftsWert(1)
     * plus one, so 42 is shown as "43" at the peak.
     */
    private void drawTut56(RelativeLayout ll) {
        anitext=String.format("%d",W.user.verein.getMannschaftsWert(1)+1);
        MyFontTextView tv=(MyFontTextView)ll.findViewById(R.id.tut56_text_praxis_val);
        textAkt=tv;

        // Both scale-ups run for 800 ms. The shrinks start after 800 ms and also last 800 ms, so
        // scalestop fires at 800 ms and scalestop2 at 1600 ms.
        ObjectAnimator animX = ObjectAnimator.ofFloat(tv, "scaleX", 1.8f);
        animX.setDuration(800);

        ObjectAnimator animY = ObjectAnimator.ofFloat(tv, "scaleY", 1.8f);
        animY.setDuration(800);

        animY.addListener(scalestop);

        ObjectAnimator animX2 = ObjectAnimator.ofFloat(tv, "scaleX", 1.0f);
        animX2.setStartDelay(800);
        animX2.setDuration(800);

        ObjectAnimator animY2 = ObjectAnimator.ofFloat(tv, "scaleY", 1.0f);
        animY2.setDuration(800);
        animY2.setStartDelay(800);
        animY2.addListener(scalestop2);

        AnimatorSet seq = new AnimatorSet();
        seq.playTogether(animX,animY,animX2,animY2);
        seq.start();
    }

    /**
     * Shows the capacity button on a ClubStadion host. The click at step 57 hides it and calls erw
     * on the host.
     */
    private void drawTut58() {
        ClubStadion parentLocal=(ClubStadion)parent;
        MyImageView mb=(MyImageView)parentLocal.rootView.findViewById(R.id.tut58_but_kapazitaet);
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);
    }

    /**
     * Step 58 shows the first expansion-level button of the ClubStadion1 overlay, calling hideTut
     * on it first.
     */
    private void drawTut59() {
        ClubStadion1 parent3local=(ClubStadion1)parent3;
        MyAusbauStufe mb=(MyAusbauStufe)parent3local.rootView.findViewById(R.id.tut59_but_1);
        mb.hideTut();
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);
    }

    /**
     * Hides that button again and raises the host's building view above the tutorial layer for
     * step 59.
     */
    private void drawTut60() {
        ClubStadion1 parent3local=(ClubStadion1)parent3;
        MyAusbauStufe mb=(MyAusbauStufe)parent3local.rootView.findViewById(R.id.tut59_but_1);
        mb.setVisibility(View.INVISIBLE);
        parent3local.tut_bau.bringToFront();
        parent3local.tut_bau.requestLayout();
    }

    /**
     * Wires the expansions button found in the ClubStadion1 overlay for step 61.
     */
    private void drawTut62() {
        ClubStadion1 parent3local=(ClubStadion1)parent3;
        MyImageView mb=(MyImageView)parent3local.rootView.findViewById(R.id.tut62_but_erweiterungen);
        mb.setOnClickListener(this);
    }

    /**
     * Shows the capacity-plus button of the ClubStadion0 overlay. Its click at step 62 calls plus
     * and moves to the next step.
     */
    private void drawTut63() {
        ClubStadion0 parent3local=(ClubStadion0)parent3;
        MyImageView mb=(MyImageView)parent3local.rootView.findViewById(R.id.tut63_but_kapazitaet_plus);
        mb.setOnClickListener(this);
        mb.setVisibility(View.VISIBLE);
    }
    /**
     * Step 63 swaps the plus button for an instant-build button, copying its label from the host's
     * own tut_sofort view.
     */
    private void drawTut64() {
        ClubStadion0 parent3local=(ClubStadion0)parent3;
        MyImageView mb=(MyImageView)parent3local.rootView.findViewById(R.id.tut63_but_kapazitaet_plus);
        mb.setVisibility(View.INVISIBLE);
        MyTextButton mb2=(MyTextButton)parent3local.rootView.findViewById(R.id.tut64_but_sofort);
        mb2.setOnClickListener(this);
        mb2.setText(parent3local.tut_sofort.getText());
        mb2.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point for hosts. The id names the overlay container inside the host's root view that
     * the steps draw into.
     */
    public void drawAktTutorial(int id) {
        newScreenID=id;
        drawAktTutorial();
    }

    /**
     * Resolves newScreenID inside the current host. BoosterWahl and Wechselliste overlays are
     * checked first, then the Screen host types, then Spielerprofil2. It returns null if nothing
     * matches or the id is not found.
     */
    private RelativeLayout getContentScreen() {
        RelativeLayout contentScreen;
        // X.class passes isAssignableFrom only when the runtime class is X or a supertype of it,
        // so a subclass of a listed host would not match. A ClubStadion1 or ClubStadion0 in
        // parent3 matches no branch, so the lookup falls through to parent.
        if (parent3!=null && parent3.getClass().isAssignableFrom(Wechselliste.class))
            contentScreen=(RelativeLayout)((Wechselliste)parent3).rootView.findViewById(newScreenID);
        else if (parent3!=null && parent3.getClass().isAssignableFrom(BoosterWahl.class))
            contentScreen=(RelativeLayout)((BoosterWahl)parent3).rootView.findViewById(newScreenID);
        else if (parent!=null && parent.getClass().isAssignableFrom(ScreenSpieltag.class))
            contentScreen=(RelativeLayout)((ScreenSpieltag)parent).rootView.findViewById(newScreenID);
        else if (parent!=null && parent.getClass().isAssignableFrom(ClubStadion.class))
            contentScreen=(RelativeLayout)((ClubStadion)parent).rootView.findViewById(newScreenID);
        else if (parent!=null && parent.getClass().isAssignableFrom(Freundschaftsspiel.class))
            contentScreen=(RelativeLayout)((Freundschaftsspiel)parent).rootView.findViewById(newScreenID);
        else if (parent!=null && parent.getClass().isAssignableFrom(ScreenAufstellung.class))
            contentScreen=(RelativeLayout)((ScreenAufstellung)parent).rootView.findViewById(newScreenID);
        else if (parent!=null && parent.getClass().isAssignableFrom(ScreenScouting.class))
            contentScreen=(RelativeLayout)((ScreenScouting)parent).rootView.findViewById(newScreenID);
        else if (parent!=null && parent.getClass().isAssignableFrom(ScreenTraining.class))
            contentScreen=(RelativeLayout)((ScreenTraining)parent).rootView.findViewById(newScreenID);
        else if (parent2!=null && parent2.getClass().isAssignableFrom(Spielerprofil2.class))
            contentScreen=(RelativeLayout)((Spielerprofil2)parent2).rootView.findViewById(newScreenID);
        else
            contentScreen=null;
        return contentScreen;
    }
    /**
     * Draws the step given by the counter. It first hides the previous overlay, then either ends
     * the tutorial or fills and shows the overlay for the current step.
     */
    private void drawAktTutorial() {
        RelativeLayout ll=null;
        boolean vis;

        Tools.logger("--.-.-.-.  POS: "+W.tutorial.aktpos);
        // Registration and hiding the header are repeated on every draw, so they follow whichever
        // host is current.
        W.getFooter().registerScreen(this);
        W.getHeader()._hideAll();

        // Each host type is checked on its own rather than in an else-if chain, so the previous
        // overlay is hidden in every current host that contains oldScreenID. setClickable(false)
        // undoes the setClickable(true) applied when it was shown.
        if (parent != null && parent.getClass().isAssignableFrom(ScreenSpieltag.class)) {
            RelativeLayout alterContentScreen = (RelativeLayout) ((ScreenSpieltag) parent).rootView.findViewById(oldScreenID);
            if (alterContentScreen != null) {
                alterContentScreen.setVisibility(View.INVISIBLE);
                alterContentScreen.setClickable(false);
            }
        }
        if (parent != null && parent.getClass().isAssignableFrom(ClubStadion.class)) {
            RelativeLayout alterContentScreen = (RelativeLayout) ((ClubStadion) parent).rootView.findViewById(oldScreenID);
            if (alterContentScreen != null) {
                alterContentScreen.setVisibility(View.INVISIBLE);
                alterContentScreen.setClickable(false);
            }
        }
        if (parent != null && parent.getClass().isAssignableFrom(Freundschaftsspiel.class)) {
            RelativeLayout alterContentScreen = (RelativeLayout) ((Freundschaftsspiel) parent).rootView.findViewById(oldScreenID);
            if (alterContentScreen != null) {
                alterContentScreen.setVisibility(View.INVISIBLE);
                alterContentScreen.setClickable(false);
            }
        }
        if (parent != null && parent.getClass().isAssignableFrom(ScreenAufstellung.class)) {
            RelativeLayout alterContentScreen = (RelativeLayout) ((ScreenAufstellung) parent).rootView.findViewById(oldScreenID);
            if (alterContentScreen != null) {
                alterContentScreen.setVisibility(View.INVISIBLE);
                alterContentScreen.setClickable(false);
            }
        }
        if (parent != null && parent.getClass().isAssignableFrom(ScreenScouting.class)) {
            RelativeLayout alterContentScreen = (RelativeLayout) ((ScreenScouting) parent).rootView.findViewById(oldScreenID);
            if (alterContentScreen != null) {
                alterContentScreen.setVisibility(View.INVISIBLE);
                alterContentScreen.setClickable(false);
            }
        }
        if (parent != null && parent.getClass().isAssignableFrom(ScreenTraining.class)) {
            RelativeLayout alterContentScreen = (RelativeLayout) ((ScreenTraining) parent).rootView.findViewById(oldScreenID);
            if (alterContentScreen != null) {
                alterContentScreen.setVisibility(View.INVISIBLE);
                alterContentScreen.setClickable(false);
            }
        }
        if (parent2 != null && parent2.getClass().isAssignableFrom(Spielerprofil2.class)) {
            RelativeLayout alterContentScreen = (RelativeLayout) ((Spielerprofil2) parent2).rootView.findViewById(oldScreenID);
            if (alterContentScreen != null) {
                alterContentScreen.setVisibility(View.INVISIBLE);
                alterContentScreen.setClickable(false);
            }
        }
        if (parent3 != null && parent3.getClass().isAssignableFrom(BoosterWahl.class)) {
            RelativeLayout alterContentScreen = (RelativeLayout) ((BoosterWahl) parent3).rootView.findViewById(oldScreenID);
            if (alterContentScreen != null) {
                alterContentScreen.setVisibility(View.INVISIBLE);
                alterContentScreen.setClickable(false);
            }
        }
        if (parent3 != null && parent3.getClass().isAssignableFrom(Wechselliste.class)) {
            RelativeLayout alterContentScreen = (RelativeLayout) ((Wechselliste) parent3).rootView.findViewById(oldScreenID);
            if (alterContentScreen != null) {
                alterContentScreen.setVisibility(View.INVISIBLE);
                alterContentScreen.setClickable(false);
            }
        }

        RelativeLayout contentScreen=getContentScreen();

        // With no container, nothing is drawn and oldScreenID keeps its value. This happens when
        // the host is not among the recognised types or does not contain newScreenID.
        if (contentScreen==null)
            return;

        // A counter past Globals.MAX_TUT, for example restored from preferences, ends the tutorial
        // without reporting to the web.
        if (W.tutorial.aktpos> Globals.MAX_TUT) {
            endTut(false);
            return;
        }

        // Each case picks the layout numbered counter plus one (counter 3 selects tut04) and sets
        // vis. Bubble steps end with the footer's continue control. Interactive steps show footer
        // text and wait for onClick or screenChanged.
        switch (W.tutorial.aktpos) {
            case 0:
                // Saves counter 0 so that a restart begins at the first step. The headline is a
                // format string, converted by Tools.convertToAndroid, that receives the user name.
                SharedPreferences sp = W.getMainActivity().getSharedPreferences(W.getApplicationContext().getPackageName(), MainActivity.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putInt("tut_pos",W.tutorial.aktpos);
                ed.apply();

                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut01);
                String h=String.format(Tools.convertToAndroid(W.languageDict.getText("mfc.tut.1a")),W.user.username);
                makeSprechblase(h,W.languageDict.getText("mfc.tut.1b"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 1:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut02);
                drawTut2();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.2"));
                break;
            case 2:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut03);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.3"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 3:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut04);
                drawTut4(ll);
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.4"));
                break;
            case 4:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut05);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.5"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 5:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut06);
                drawTut6(ll);
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.6"));
                break;
            case 6:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut07);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.7"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 7:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut08);
                drawTut8(true);
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.8"));
                break;
            case 8:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut09);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.9"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 9:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut10);
                drawTut10(true);
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.10"));
                break;
            case 10:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut11);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.11"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 11:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut12);
                drawTut12();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.12"));
                break;
            case 12:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut13);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.13"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 13:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut14);
                drawTut14();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.14"));
                break;
            case 14:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut15);
                // From here on, several line-up steps raise the whole container so that the
                // overlay is drawn above the host's other children.
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                makeSprechblase(null,W.languageDict.getText("mfc.tut.15"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 15:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut16);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                drawTut16();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.16"));
                break;
            case 16:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut17);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                makeSprechblase(null,W.languageDict.getText("mfc.tut.17"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 17:
                // drawTut18 hides its own overlay, so vis stays false to keep the block at the end
                // of the method from showing it again.
                vis=false;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut18);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                drawTut18(ll);
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.18"));
                break;
            case 18:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut19);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                makeSprechblase(null,W.languageDict.getText("mfc.tut.19"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 19:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut20);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                drawTut20();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.20"));
                break;
            case 20:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut21);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.21"));
                break;
            case 21:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut22);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                makeSprechblase(null,W.languageDict.getText("mfc.tut.22"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 22:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut23);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                drawTut23();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.23"));
                break;
            case 23:
                // Steps 20 and 23 show their layout with only footer text. The next step is
                // triggered through screenChanged rather than by a button of this class.
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut24);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.24"));
                break;
            case 24:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut25);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                makeSprechblase(null,W.languageDict.getText("mfc.tut.25"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 25:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut26);
                drawTut26();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.26"));
                break;
            case 26:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut27);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.27"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 27:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut28);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.28"),ll);
                W.getFooter().drawTutWeiter();
                break;
            // Step 28 is drawn as a plain continue step, even though drawTut29 runs a pulsing
            // highlight.
            case 28:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut29);
                drawTut29();
                W.getFooter().drawTutWeiter();
                break;
            // Step 29 restores the host's talent view hidden by drawTut29 before showing its
            // bubble.
            case 29:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut30);
                ((ScreenScouting)parent).setVisibleTalent(true);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.30"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 30:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut31);
                drawTut31();
                W.getFooter().drawTutWeiter();
                break;
            // Step 31 restores the strength view hidden by drawTut31.
            case 31:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut32);
                ((ScreenScouting)parent).setVisibleStr(true);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.32"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 32:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut33);
                drawTut33();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.33"));
                break;
            case 33:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut34);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.34"),ll);
                W.getFooter().drawTutWeiter();
                break;
            // Reuses the manage button of step 13, because step 34 is again on the match-day
            // screen.
            case 34:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut35);
                drawTut14();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.35"));
                break;
            case 35:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut36);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                makeSprechblase(null,W.languageDict.getText("mfc.tut.36"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 36:
                // Steps 36 and 37 leave their overlays hidden. Since oldScreenID is not updated
                // for them, the overlay from before them is hidden again on the next draw.
                vis=false;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut37);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                drawTut37(ll);
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.37"));
                break;
            case 37:
                vis=false;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut38);
                contentScreen.bringToFront();
                contentScreen.requestLayout();

                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.38"));
                break;
            case 38:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut39);
                contentScreen.bringToFront();
                contentScreen.requestLayout();

                drawTut39();

                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.39"));
                break;
            case 39:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut40);
                contentScreen.bringToFront();
                contentScreen.requestLayout();

                makeSprechblase(null,W.languageDict.getText("mfc.tut.40"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 40:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut41);
                contentScreen.bringToFront();
                contentScreen.requestLayout();

                drawTut41(ll);

                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.41"));
                break;
            case 41:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut42);
                contentScreen.bringToFront();
                contentScreen.requestLayout();

                drawTut42(ll);

                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.42"));
                break;
            case 42:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut43);
                contentScreen.bringToFront();
                contentScreen.requestLayout();

                drawTut43(ll);

                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.43"));
                break;
            case 43:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut44);

                makeSprechblase(null,W.languageDict.getText("mfc.tut.44"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 44:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut45);
                drawTut45();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.45"));
                break;
            case 45:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut46);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.46"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 46:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut47);
                drawTut47();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.47"));
                break;
            case 47:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut48);
                drawTut48();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.48"));
                break;
            case 48:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut49);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.49"),ll);
                drawTut49();
                W.getFooter().drawTutWeiter();
                break;
            // Steps 49 and 50 have no layout, so ll stays null. The Freundschaftsspiel host draws
            // the report and the booster view itself.
            case 49:
                vis=false;
                drawTut50();
                W.getFooter().drawTutWeiter();
                break;
            // With an empty footer the user cannot tap continue here. Step 50 moves on when the
            // host reports screenChanged(6).
            case 50:
                vis=false;
                drawTut51();
                W.getFooter().drawTutLeer();
                break;
            case 51:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut52);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.52"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 52:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut53);
                // Step 52 reuses the training button of step 1. Its click also loads menu 33.
                drawTut2();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.53"));
                break;
            case 53:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut54);
                drawTut54(ll);
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.54"));
                break;
            case 54:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut55);
                drawTut12();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.55"));
                break;
            case 55:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut56);
                // Another empty footer, because the animation listeners decide what happens after
                // drawTut56.
                drawTut56(ll);
                W.getFooter().drawTutLeer();
                break;
            case 56:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut57);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.57"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 57:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut58);
                drawTut58();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.58"));
                break;
            case 58:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut59);
                drawTut59();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.59"));
                break;
            case 59:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut60);
                drawTut60();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.60"));
                break;
            case 60:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut61);
                contentScreen.bringToFront();
                contentScreen.requestLayout();
                makeSprechblase(null,W.languageDict.getText("mfc.tut.61"),ll);
                W.getFooter().drawTutWeiter();
                break;
            case 61:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut62);
                drawTut62();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.62"));
                break;
            case 62:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut63);
                drawTut63();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.63"));
                break;
            case 63:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut64);
                drawTut64();
                W.getFooter().drawTutText(W.languageDict.getText("mfc.tut.64"));
                break;
            case 64:
                vis=true;
                ll=(RelativeLayout)contentScreen.findViewById(R.id.tut65);
                makeSprechblase(null,W.languageDict.getText("mfc.tut.65"),ll);
                W.getFooter().drawTutWeiter();
                break;
            // Step 65 and any counter without a case end the tutorial locally, the same way the
            // check against MAX_TUT does.
            case 65:
                endTut(false);
                vis=false;
                break;
            default:
                endTut(false);
                vis=false;
                break;
        }
        // The shown overlay becomes clickable and is remembered, so the next draw can hide it.
        if (vis && ll!=null) {
            ll.setVisibility(View.VISIBLE);
            ll.setClickable(true);
            oldScreenID=ll.getId();
        }
    }

    /**
     * The usual way to advance: saves and reports the next counter, then draws it in the current
     * host.
     */
    void nextTutorial() {
        incAktpos();
        drawAktTutorial();
    }

    /**
     * Finishes the tutorial. webStatus decides whether the server gets the exit position and
     * whether menu 49 is loaded. Header and footer are restored in both cases.
     */
    public void endTut(boolean webStatus) {
        RelativeLayout ll=getContentScreen();

        // The header is hidden, aktiv is cleared and the overlay is hidden, and only then is the
        // header shown again and set live.
        W.getHeader()._hideAll();
        W.tutorial.aktiv=false;
        if (ll!=null)
            ll.setVisibility(View.INVISIBLE);
        W.getHeader()._showAll();
        W.getHeader().setLive();

        // Clears the bank and jump-to-player flags that the tutorial set, so normal play starts
        // without them.
        W.gamevars.bankOpen=false;
        W.gamevars.jumpTrainSpieler=-1;

        W.sendAdjust("gsgxwa");

        // Saves -1 so that a restart does not resume the tutorial. A web-triggered end away from
        // step 0 reports the negated counter (step 12 reports -12). Otherwise -1 is reported.
        SharedPreferences sp = W.getMainActivity().getSharedPreferences(W.getApplicationContext().getPackageName(), MainActivity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("tut_pos",-1);
        ed.apply();

        if (webStatus && W.tutorial.aktpos!=0)
            Net.setTutorialStatus(-W.tutorial.aktpos,157);
        else
            Net.setTutorialStatus(-1,157);
        if (webStatus) {
            W.setAktMenu(49);
            World.mainMenu.loadScreen();
        }
        W.getFooter().drawButtons();
    }

    /**
     * Advances the counter by one and saves it at once with apply. The server is only told while
     * the counter is below Globals.MAX_TUT and no request is pending, so a step reached during a
     * pending request is saved locally but not reported.
     */
    void incAktpos() {
        W.tutorial.aktpos++;
        SharedPreferences sp = W.getMainActivity().getSharedPreferences(W.getApplicationContext().getPackageName(), MainActivity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("tut_pos",W.tutorial.aktpos);
        ed.apply();

        if (W.tutorial.aktpos<Globals.MAX_TUT) {
            if (!Net.isWaiting())
                Net.setTutorialStatus(W.tutorial.aktpos,157);
        }
    }

    /**
     * Starts training of one skill for the tapped row. Tag 0 maps to skill code 3, tag 1 to 2, tag
     * 2 to 7 and any other tag to 4. partskala uses the same codes to choose which player field to
     * raise.
     */
    private void trainiere(int tag1) {
        Spielerprofil2 parentLocal=(Spielerprofil2)parent2;
        MyProgressBar prgbar;

        int was;
        switch (tag1) {
            case 0:
                was=3;
                prgbar=pbar1;
                break;
            case 1:
                was=2;
                prgbar=pbar2;
                break;
            case 2:
                was=7;
                // After step 10 the call comes from afterBooster, and the goalkeeper bar taken is
                // the host's own fourth skill bar (index 3) instead of the tutorial copy.
                if (W.tutorial.aktpos>10) {
                    prgbar = parentLocal.skalen.get(3);
                } else {
                    prgbar=pbar3;
                }
                break;
            default:
                was=4;
                prgbar=pbar4;
                break;
        }

        W.tutorial.train_was=was;

        // The bar is set up differently before and after step 10. Because ENDSTR is 1, both
        // branches pass 1 as the first argument and differ in the second.
        if (W.tutorial.aktpos>10)
            prgbar.initSkala(ENDSTR,0);
        else
            prgbar.initSkala(1,2);
        // The int cast drops the fraction: a skill of 12.6 stores startSkill 12, and the bar gets
        // 13.6 as the new value and 12.6 as the old one.
        double oldVal = Spielerprofil2.aktSpieler.getSkillValue(was);
        W.tutorial.startSkill = (int)oldVal;
        prgbar.changeValue(oldVal+1,oldVal);
    }

    /**
     * Adds one point to the skill chosen in trainiere, both to the counted start value and to the
     * matching field of the profile's player, then redraws the profile. Starting from 12, the text
     * shows "13". Codes other than 2, 3, 4 and 7 only raise the counter.
     */
    void partskala() {
        Spielerprofil2 parentLocal=(Spielerprofil2)parent2;
        W.tutorial.startSkill++;
        String neuwert=String.format("%d",W.tutorial.startSkill);
        switch (W.tutorial.train_was) {
            case 2:
                Spielerprofil2.aktSpieler.s_schnelligkeit++;
                neueText2.setText(neuwert);
                break;
            case 3:
                Spielerprofil2.aktSpieler.s_uebersicht++;
                neueText1.setText(neuwert);
                break;
            // The goalkeeper value is written to neueText3, which is the tut08 view set by
            // drawTut8 in both the step 7 path and the booster path.
            case 7:
                Spielerprofil2.aktSpieler.s_torwart++;
                neueText3.setText(neuwert);
                break;
            case 4:
                Spielerprofil2.aktSpieler.s_ballsicherheit++;
                neueText4.setText(neuwert);
                break;
        }
        parentLocal.drawAll();
    }

    /**
     * Ends a skill animation. Before step 11 it advances and then hides the four skill rows; the
     * tutorial's own rows are only needed at step 7. From the booster step onward it saves the
     * next step and loads menu 49.
     */
    void endSkala() {
        if (W.tutorial.aktpos<11) {
            Spielerprofil2 parentLocal=(Spielerprofil2)parent2;

            parentLocal.drawAll();
            nextTutorial();
            drawTut8(false);
        } else {
            incAktpos();
            W.setAktMenu(49);
            World.mainMenu.loadScreen();
        }
    }

    /**
     * Dispatches a tap on any button wired by this class, based on the step when the tap happens.
     * Counters without a case do nothing beyond the listener removal.
     */
    @Override
    public void onClick(View v) {
        // Removing the listener stops a second tap from running the same step twice. Step 41 is
        // exempt because its arrow buttons are meant to be tapped repeatedly.
        if (W.tutorial.aktpos!=41)
            v.setOnClickListener(null);
        switch (W.tutorial.aktpos) {
            case 1:
                RelativeLayout contentScreen;
                // Saves and reports the next step before loading menu 33, so the next host draws
                // the new step. The overlay found through the current host references is then
                // hidden.
                incAktpos();
                W.setAktMenu(33);
                World.mainMenu.loadScreen();
                contentScreen=getContentScreen();
                contentScreen.setVisibility(View.INVISIBLE);
                break;
            case 3:
                // Unwires all three choices so that only the first tap counts. The chosen value is
                // set to 8 and the text is animated to the club's current value for that choice.
                RelativeLayout tut04=(RelativeLayout)getContentScreen().findViewById(R.id.tut04);
                tut04.findViewById(R.id.tut04_but_fitness).setOnClickListener(null);
                tut04.findViewById(R.id.tut04_but_praxis).setOnClickListener(null);
                tut04.findViewById(R.id.tut04_but_standards).setOnClickListener(null);
                MyTag tag= (MyTag)v.getTag();
                switch (tag.tag1) {
                    case 0:
                        W.tutorial.mtrain1=8;
                        anitext=String.format("%d",W.user.verein.fitness);
                        textAkt=neueText1;
                        break;
                    case 1:
                        W.tutorial.mtrain2=8;
                        anitext=String.format("%d",W.user.verein.spielpraxis);
                        textAkt=neueText2;
                        break;
                    case 2:
                        W.tutorial.mtrain3=8;
                        anitext=String.format("%d",W.user.verein.standards);
                        textAkt=neueText3;
                        break;
                }
                // Same two-phase scaling as drawTut56, at 500 ms per half. scalestop sets the text
                // at the peak and scalestop2 advances at the end.
                ObjectAnimator animX = ObjectAnimator.ofFloat(textAkt, "scaleX", 1.8f);
                animX.setDuration(500);

                ObjectAnimator animY = ObjectAnimator.ofFloat(textAkt, "scaleY", 1.8f);
                animY.setDuration(500);

                animY.addListener(scalestop);

                ObjectAnimator animX2 = ObjectAnimator.ofFloat(textAkt, "scaleX", 1.0f);
                animX2.setStartDelay(500);
                animX2.setDuration(500);

                ObjectAnimator animY2 = ObjectAnimator.ofFloat(textAkt, "scaleY", 1.0f);
                animY2.setDuration(500);
                animY2.setStartDelay(500);
                animY2.addListener(scalestop2);

                AnimatorSet seq = new AnimatorSet();
                seq.playTogether(animX, animY, animX2, animY2);
                seq.start();
                break;
            case 5:
                incAktpos();
                // Jumps to the player at position 1 (a null result would throw on spielerid). The
                // id is stored in jumpTrainSpieler, which endTut resets to -1, and the training
                // host is told to open that player.
                CSpieler p=W.user.verein.getSpielerByPos(1);
                W.gamevars.jumpTrainSpieler=p.spielerid;

                ((ScreenTraining)parent).trainSpieler();
                contentScreen=getContentScreen();
                contentScreen.setVisibility(View.INVISIBLE);
                break;
            case 7:
                // Starts animating the tapped skill row. The advance happens later, in endSkala.
                tag= (MyTag)v.getTag();
                trainiere(tag.tag1);
                break;
            case 9:
                // Hides the booster button, opens the booster selection on the profile host and
                // then advances. The order keeps the hidden button out of the next view.
                drawTut10(false);
                Spielerprofil2 parentLocalp2=(Spielerprofil2)parent2;
                parentLocalp2.openBooster();
                incAktpos();
                break;
            case 11:
                // The Spielerprofil2 behind the BoosterWahl overlay plays the effect with the
                // first owned booster of type 5. cd stays null if the user has none.
                Spielerprofil2 parentLocalp3=(Spielerprofil2)((BoosterWahl)parent3).parent;
                parentLocalp3.hideBooster();

                CardData cd=null;
                for (int i=0;i<W.userbooster.size();i++) {
                    CardData cd2=W.userbooster.get(i);
                    if (cd2.type==5) {
                        cd=cd2;
                        break;
                    }
                }
                // parent3 is cleared so that later lookups in this object stop resolving through
                // the closed BoosterWahl.
                parent3=null;
                parentLocalp3.makeBoosterEffekt(cd);
                contentScreen=parentLocalp3.tutscreen.getContentScreen();
                contentScreen.setVisibility(View.INVISIBLE);
                break;
            case 13:
                incAktpos();
                W.setAktMenu(29);
                World.mainMenu.loadScreen();
                break;
            // Steps 15, 19 and 22 perform the real action on the line-up host first and then draw
            // the next step.
            case 15:
                ((ScreenAufstellung)parent).bank();
                nextTutorial();
                break;
            case 19:
                ((ScreenAufstellung)parent).system();
                hide19();
                nextTutorial();
                break;
            case 22:
                ((ScreenAufstellung)parent).taktik();
                nextTutorial();
                break;
            // Sets the remembered line-up to 1 before closing the tactics view, then moves on.
            case 23:
                ScreenAufstellung parentLocal=(ScreenAufstellung)parent;
                parentLocal.merke.aufstellung=1;
                parentLocal.closeTaktik();
                nextTutorial();
                break;
            case 25:
                incAktpos();
                W.setAktMenu(17);
                World.mainMenu.loadScreen();
                break;
            // Handled the same way as the host event for menu 32: advance and load menu 49.
            case 32:
                screenChanged(32);
                break;
            case 34:
                incAktpos();
                W.setAktMenu(29);
                World.mainMenu.loadScreen();
                break;
            case 40:
                nextTutorial();
                break;
            // Steps through line-ups on the host without advancing. The arrows stay wired (see the
            // check at the top of this method).
            case 41:
                MyTag tag2= (MyTag)v.getTag();
                ScreenAufstellung parentLocal2=(ScreenAufstellung)parent;
                if (tag2.tag1==0) {
                    parentLocal2.aufprev();
                } else {
                    parentLocal2.aufnext();
                }
                break;
            // Copies the match line-up into the cup, friendly and three individual line-ups, then
            // advances and loads menu 49.
            case 42:
                incAktpos();
                W.user.verein.auf_pokal.copyFrom(W.user.verein.auf_spiel);
                W.user.verein.auf_testspiel.copyFrom(W.user.verein.auf_spiel);
                W.user.verein.auf_indi1.copyFrom(W.user.verein.auf_spiel);
                W.user.verein.auf_indi2.copyFrom(W.user.verein.auf_spiel);
                W.user.verein.auf_indi3.copyFrom(W.user.verein.auf_spiel);
                W.setAktMenu(49);
                World.mainMenu.loadScreen();
                break;
            case 44:
                incAktpos();
                W.setAktMenu(4);
                World.mainMenu.loadScreen();
                break;
            case 47:
                nextTutorial();
                break;
            case 52:
                incAktpos();
                W.setAktMenu(33);
                World.mainMenu.loadScreen();
                break;
            // Advances first and then opens the booster selection on the training host, so the
            // selection is shown with step 54 already current.
            case 53:
                incAktpos();
                ((ScreenTraining)parent).openBooster();
                break;
            case 54:
                // Closes the booster selection behind the training host and points newScreenID at
                // that host's tutorial view. Clearing parent3 sends later lookups to the
                // ScreenTraining host before the training host's tutorial object advances.
                ScreenTraining parentLocal3=(ScreenTraining)((BoosterWahl)parent3).parent;
                parentLocal3.boosterwahl.hidden=true;
                W.closeBoosterWahl(parentLocal3.boosterwahl);
                newScreenID=parentLocal3.tut.getId();
                parent3=null;
                parentLocal3.tutscreen.nextTutorial();
                break;
            case 57:
                incAktpos();
                ClubStadion parentLocal57=(ClubStadion)parent;
                MyImageView mb=(MyImageView)parentLocal57.rootView.findViewById(R.id.tut58_but_kapazitaet);
                mb.setVisibility(View.INVISIBLE);
                parentLocal57.erw();
                break;
            // Starts the expansion stored in the overlay's parking view, then redraws in place.
            // The overlay stays open, so no menu is loaded.
            case 58:
                incAktpos();
                ClubStadion1 clubStadion1=(ClubStadion1)parent3;
                clubStadion1.erweiterung(clubStadion1.tut_park.getTag2());
                drawAktTutorial();
                break;
            // Advances, hides the expansions button found on the ClubStadion host and opens the
            // capacity view on it.
            case 61:
                incAktpos();
                ClubStadion parentLocal60=(ClubStadion)parent;
                MyImageView mb60=(MyImageView)parentLocal60.rootView.findViewById(R.id.tut62_but_erweiterungen);
                mb60.setVisibility(View.INVISIBLE);
                parentLocal60.kap();
                break;
            case 62:
                ClubStadion0 clubStadion0=(ClubStadion0)parent3;
                clubStadion0.plus();
                nextTutorial();
                break;
            case 63:
                incAktpos();
                W.setAktMenu(49);
                World.mainMenu.loadScreen();
                break;
        }
    }

    /**
     * Shows the result of booster type 5 for the player at position 1 in the profile's trained
     * text. It then starts the goalkeeper skill animation through trainiere(2).
     */
    private void afterBooster() {
        Spielerprofil2 parent2Local=(Spielerprofil2)parent2;

        CSpieler sp=W.user.verein.getSpielerByPos(1);
        MyFontTextView mft=(MyFontTextView)parent2Local.rootView.findViewById(R.id.spielerprofil2_text_trainiert);
        W.makeBoosterErg(5,1,1.0,mft,sp,false);

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX and getTextSize returns pixels, so the result text
        // gets exactly the size of the name text.
        mft.setTextSize(0,((MyFontTextView)parent2Local.rootView.findViewById(R.id.spielerprofil2_text_name)).getTextSize());

        trainiere(2);
        W.getFooter().drawTutText(" ");
    }

    /**
     * Handles host events, each identified by a number. Several events act only at certain counter
     * values or advance without checking the counter, so the caller must send them only at the
     * steps they belong to.
     */
    @Override
    public void screenChanged(int menuPos) {
        switch (menuPos) {
            case 6:
                // Event 6 means different things by step. At step 50 and at step 24 it moves on to
                // menu 49; at step 24 it first calls fake(1) on the club. At any other step it
                // draws the next one in place.
                switch (W.tutorial.aktpos) {
                    case 50:
                        incAktpos();
                        W.setAktMenu(49);
                        World.mainMenu.loadScreen();
                        break;
                    case 24:
                        W.user.verein.fake(1);
                        incAktpos();
                        W.setAktMenu(49);
                        World.mainMenu.loadScreen();
                        break;
                    default:
                        nextTutorial();
                }
                break;
            // Event 11 continues the booster training at the profile (see afterBooster) without
            // changing the counter.
            case 11:
                afterBooster();
                break;
            case 17:
                // The container is made visible again before the next step is drawn, so the
                // overlay of the new step appears.
                getContentScreen().setVisibility(View.VISIBLE);
                nextTutorial();
                break;
            // The counter advances at once, but drawing waits about one second for scalestop3 to
            // end. That listener first calls screenChanged(0) on the ScreenAufstellung host.
            case 20:
                incAktpos();
                Animation a=new AlphaAnimation(1.0f, 0.99f);
                a.setDuration(1000);
                a.setAnimationListener(scalestop3);

                getContentScreen().startAnimation(a);
                break;
            case 32:
                incAktpos();
                W.setAktMenu(49);
                World.mainMenu.loadScreen();
                break;
            case 36:
                nextTutorial();
                break;
            // Redraws the current step without advancing, for example after the substitutes list
            // has been reopened.
            case 38:
                drawAktTutorial();
                break;
            case 41:
                nextTutorial();
                break;
            case 46:
                nextTutorial();
                break;
            // Switches the activity to footer 0 and then shows the continue control on it.
            case 50:
                W.getMainActivity().changeFooter(0);
                W.getFooter().drawTutWeiter();
                break;
            case 55:
                incAktpos();
                W.setAktMenu(2);
                World.mainMenu.loadScreen();
                break;
            case 59:
                nextTutorial();
                break;
        }
    }

    /**
     * Required by IFooterInterface. Footer next presses do nothing here.
     */
    @Override
    public void nextPressed() {

    }

    /**
     * Required by IFooterInterface. Footer back presses do nothing here.
     */
    @Override
    public void prevPressed() {

    }
}
