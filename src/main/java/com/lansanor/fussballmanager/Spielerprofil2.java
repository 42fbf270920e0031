/*
 * Shows one player's training profile: a header, a portrait with injury and card icons, seven
 * skill boxes with level bars, and a strength panel. From it the user can spend a free
 * (tagestraining) or premium training on a skill, or open a booster choice. Taps on tagged buttons
 * go through training() or openBooster(), which send network requests. The reply methods update
 * the player and World state, then animate the affected bar, the strength value and floating
 * texts. The static aktSpieler must be set before the view is created. Replies index into the
 * skalen, skillButtons and otherskalen lists, so drawing must fill them first.
 */
package com.lansanor.fussballmanager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyProgressBar;
import de.prirafen.common.MyRelativeLayout;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.OnSwipeTouchListener;
import de.prirafen.common.Screen;
import de.prirafen.common.SoundPlayer;
import de.prirafen.common.Tools;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CardData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Skill codes are used as button tag2, training art, getSkillValue argument and getErgText case: 6
 * kopfball, 3 uebersicht, 1 zweikampf, 7 torwart, 2 schnelligkeit, 4 ballsicherheit, 5
 * schusskraft. The boxes are drawn in the order kopfball, uebersicht, zweikampf, torwart,
 * schnelligkeit, ballsicherheit, schusskraft. A box index therefore differs from its skill code,
 * and skalenOff or setAktText must translate between them.
 */
public class Spielerprofil2 extends Fragment implements View.OnClickListener {
    /**
     * Values stored in MyTag.tag1 so that onClick can tell the seven skill buttons apart from the
     * booster button.
     */
    static final int CLICK_BOOSTER = 1;
    static final int CLICK_TRAINING = 0;
    /**
     * Player shown by every instance; onCreateView reads it without a null check, so it has to be
     * assigned before the fragment view is created.
     */
    static public CSpieler aktSpieler;
    /**
     * Hosting screen; swipes, player switching, booster replies and the premium popup all call
     * back into it, so it must be set before any of those paths runs.
     */
    public Screen parent = null;
    public View rootView = null;
    /**
     * merkepos holds the main position from before a training reply is applied. neuepos is reset
     * to 0 per reply and set to 1 by getErgText when that position changed, which switches the
     * skill bar to initSkala(1, 2).
     */
    int merkepos;
    int neuepos;

    MyFontTextView newText1;
    MyFontTextView newText2;
    MyFontTextView newText3;
    MyFontTextView newText4;
    MyFontTextView newText5;
    MyFontTextView newText6;
    MyFontTextView newText7;
    /**
     * Value text of the box last chosen by setAktText; partSkala writes its counting value into
     * it, and it stays null until a valid skill code has been selected.
     */
    MyFontTextView textAkt;
    MyFontTextView premiumtext;
    /**
     * Id taken from the sponsor-training reply and sent back by spezial().
     */
    String sponsor;
    PopupPremiumTraining popup;
    PopupAccept popup2;

    MyImageView bg;
    MyRelativeLayout mainLayout;
    /**
     * Strength baseline: merkestrd is the raw getSkill(0) value and merkestr the integer
     * getStrength(). Both are taken in onCreateView and advanced only by endSkala. endSkala
     * compares against them to decide whether the level-up animation plays.
     */
    double merkestrd;

    int merkestr;
    /**
     * startSkill and startStr are counters that partSkala and partSkala2 step by one for the
     * counting texts; every reply resets them from the pre-update values. newSkill keeps the value
     * read by setNewText.
     */
    double newSkill;
    double startSkill;
    int startStr;
    /**
     * Scale of the strength text captured in drawLeft and written back onto spielerstr before a
     * new training result is animated.
     */
    float oldtx;
    float oldty;


    static final int PARTSEL = 2;
    static final int PARTSEL2 = 3;
    static final int ENDSTR = 1;
    static final int ENDANI4 = 4;
    /**
     * Listener of the trainingeffekt fade-out: hides the result text when the fade ends; once the
     * view is destroyed (rootView null) it does nothing.
     */
    Animation.AnimationListener endani = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            if (rootView == null)
                return;

            MyFontTextView newtext = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_trainiert);
            newtext.setVisibility(View.INVISIBLE);

        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {

        }
    };

    /**
     * Chains the two strength animations: when strDouble ends on spielerstr, strHalve starts on
     * the same view, so both loaded animations run back to back.
     */
    Animation.AnimationListener endDouble = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            if (rootView == null)
                return;

            spielerstr.startAnimation(strHalve);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {

        }
    };

    /**
     * Hides the premium cost text once the fade started by makeAni has ended.
     */
    Animation.AnimationListener endani2 = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            if (rootView == null)
                return;

            premiumtext.setVisibility(View.INVISIBLE);

        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {

        }
    };


    BoosterWahl boosterwahl;
    MyFontTextView spielerstr;

    /**
     * Runs when the booster card animation of makeBoosterEffekt finishes. Outside the tutorial it
     * hands the reply kept in merkeReturn to useBoosterAfterReturn, so booster results are applied
     * only after the card animation. In the tutorial it reports screen 11 to the tutorial screen
     * and clears boosterinuse instead.
     */
    Animation.AnimationListener stopusebooster = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
            if (cardani == null)
                return;

            cardani.setVisibility(View.INVISIBLE);
            if (world != null && world.tutorial.aktiv) {
                tutscreen.screenChanged(11);
                boosterinuse = false;
            } else {
                useBoosterAfterReturn(merkeReturn);
            }

        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {

        }
    };

    //region Fields
    World world = null;
    /**
     * Tutorial helper created in the constructor; onCreateView gives it this fragment as parent
     * and the overlay layout id.
     */
    public TutorialScreen tutscreen = null;    private Animation trainingeffekt;




    private Animation strDouble;
    private Animation strHalve;
    /**
     * While true, the end of the transition animator no longer hides the content_screen fragment
     * (see onCreateAnimator).
     */
    public boolean gehtweg = false;
    /**
     * Set when the promo video check should be repeated; updateTime refreshes the skill buttons
     * once checkPromoVideo turns true and then clears it.
     */
    boolean checknow = false;
    /**
     * Image view used for the shrinking booster card.
     */
    MyImageView cardani = null;
    //endregion

    public boolean hidden;

    /**
     * While true, taps on skill buttons and the booster button are refused (checkButtonActive,
     * training).
     */
    boolean isAnimating;
    /**
     * Skill code of the last requested training. It starts at 0, which setAktText ignores, so
     * textAkt stays null until the first training request.
     */
    int trainingArt;

    /**
     * Builds the non-view state. The lists and boosterwahl are created here, so the lists exist
     * before drawing starts. checknow starts true only when premium videos are enabled
     * (premiumvideos == 1) but checkPromoVideo currently reports none, so updateTime keeps
     * checking.
     */
    public Spielerprofil2() {
        world = World.getInstance();
        tutscreen = new TutorialScreen();
        if (!world.checkPromoVideo()) {
            if (world.premiumvideos == 1) {
                checknow = true;
            }
        }
        hidden = true;
        isAnimating = false;
        boosterwahl = new BoosterWahl();
        boosterwahl.art = 0;
        skillButtons = new ArrayList<MyImageView>();
        videoButtons = new ArrayList<MyImageView>();
        skalen = new ArrayList<MyProgressBar>();
        otherskalen = new ArrayList<MyProgressBar>();
        boosterinuse = false;

    }

    /**
     * Loads the transition animator itself when the superclass returns none and a resource id is
     * given; with nextAnim 0 the result stays null. When that animator ends while the fragment is
     * visible (hidden false) and not leaving (gehtweg false), World hides whatever occupies
     * content_screen.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator anim = super.onCreateAnimator(transit, enter, nextAnim);
        if (anim == null && nextAnim != 0) {
            anim = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!hidden && !gehtweg) {
                        World.getInstance().hideFragment(R.id.content_screen);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
        }
        return anim;
    }

    /**
     * Inflates the profile and wires the labels, the seven tagged skill buttons and the booster
     * button. It fills the hidden tutorial overlay values, installs swipe navigation, draws
     * everything through loadAll and finally starts the tutorial when it is active.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Tools.logger("---------------------Spielerprofil2 da");

        // The strength baseline is taken before any drawing, so a later endSkala can detect a
        // level change against the values from when the screen opened.
        merkestr = aktSpieler.getStrength();
        merkestrd = aktSpieler.getSkill(0);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_popup_spielerprofil2,
                container, false);

        bg = world.makeBackground(rootView, R.id.spielerprofil2_rl,
                "background_training");

        // The tutorial overlay layout is always made visible; what it shows is decided at the end
        // of this method.
        RelativeLayout tutlay = (RelativeLayout) rootView.findViewById(R.id.tut_spielerprofil2);
        tutlay.setVisibility(View.VISIBLE);

        cardani = (MyImageView) rootView.findViewById(R.id.spielerprofil2_img_boostereffekt);
        mainLayout = (MyRelativeLayout) rootView.findViewById(R.id.spielerprofil2_rl);
        trainingeffekt = AnimationUtils.loadAnimation(getActivity(),
                R.anim.training_fade_out);
        trainingeffekt.setAnimationListener(endani);

        strDouble = AnimationUtils.loadAnimation(getActivity(), R.anim.training_strdouble);
        strDouble.setAnimationListener(endDouble);
        strHalve = AnimationUtils.loadAnimation(getActivity(), R.anim.training_strhalve);

        // Fixed titles get a black outline and their text from the language dictionary; the value
        // fields below only get the outline here and are filled by drawLeft and fillBox.
        MyFontTextView titlestr = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_str_fix);
        titlestr.setOutline(getResources().getColor(R.color.black));
        titlestr.setText(world.languageDict.getText("mfc.profil.spielstaerke"));
        MyFontTextView titefit = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_fitness_fix);
        titefit.setOutline(getResources().getColor(R.color.black));
        titefit.setText(world.languageDict.getText("mfc.profil.fitness"));
        MyFontTextView titepraxis = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_praxis_fix);
        titepraxis.setOutline(getResources().getColor(R.color.black));
        titepraxis.setText(world.languageDict.getText("mfc.profil.spielpraxis"));

        MyFontTextView titestand = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_standards_fix);
        titestand.setOutline(getResources().getColor(R.color.black));
        titestand.setText(world.languageDict.getText("mfc.profil.standards"));
        MyFontTextView titexp = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_xp_fix);
        titexp.setOutline(getResources().getColor(R.color.black));
        titexp.setText(world.languageDict.getText("mfc.profil.erfahrung"));


        MyFontTextView textstr = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_str_val);
        textstr.setOutline(getResources().getColor(R.color.black));
        MyFontTextView textfit = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_fitness_val);
        textfit.setOutline(getResources().getColor(R.color.black));
        MyFontTextView textpraxis = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_praxis_val);
        textpraxis.setOutline(getResources().getColor(R.color.black));
        MyFontTextView textstand = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_standards_val);
        textstand.setOutline(getResources().getColor(R.color.black));
        MyFontTextView textxp = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_xp_val);
        textxp.setOutline(getResources().getColor(R.color.black));

        // Floating result text of a training or booster; it stays invisible until
        // einzeltrainingReturn shows it, and endani hides it again.
        MyFontTextView textakt = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_trainiert);
        textakt.setVisibility(View.INVISIBLE);
        textakt.setOutline(getResources().getColor(R.color.black));

        // Premium cost text, kept in premiumtext for makeAni and hidden until a premium training
        // succeeds.
        MyFontTextView premiumakt = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_premium_minus);
        premiumakt.setVisibility(View.INVISIBLE);
        premiumakt.setOutline(getResources().getColor(R.color.black));
        premiumakt.setGradient();
        premiumtext = premiumakt;


        MyFontTextView titekopfball = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_kopfball_fix);
        titekopfball.setOutline(getResources().getColor(R.color.black));
        titekopfball.setText(world.languageDict.getText("mfc.kader.kopfball"));
        MyFontTextView titeuebersicht = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_uebersicht_fix);
        titeuebersicht.setOutline(getResources().getColor(R.color.black));
        titeuebersicht.setText(world.languageDict.getText("mfc.kader.uebersicht"));
        MyFontTextView titezweikampf = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_zweikampf_fix);
        titezweikampf.setOutline(getResources().getColor(R.color.black));
        titezweikampf.setText(world.languageDict.getText("mfc.kader.zweikampf"));
        MyFontTextView titetorwart = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_torwart_fix);
        titetorwart.setOutline(getResources().getColor(R.color.black));
        titetorwart.setText(world.languageDict.getText("mfc.kader.torwart"));
        MyFontTextView titeschnelligkeit = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_schnelligkeit_fix);
        titeschnelligkeit.setOutline(getResources().getColor(R.color.black));
        titeschnelligkeit.setText(world.languageDict.getText("mfc.kader.schnelligkeit"));
        MyFontTextView titeballsicherheit = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_ballsicherheit_fix);
        titeballsicherheit.setOutline(getResources().getColor(R.color.black));
        titeballsicherheit.setText(world.languageDict.getText("mfc.kader.ballsicherheit"));
        MyFontTextView titeschusskraft = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_schusskraft_fix);
        titeschusskraft.setOutline(getResources().getColor(R.color.black));
        titeschusskraft.setText(world.languageDict.getText("mfc.kader.schusskraft"));

        MyFontTextView textkopfball = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_kopfball_val);
        textkopfball.setOutline(getResources().getColor(R.color.black));
        MyFontTextView textuebersicht = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_uebersicht_val);
        textuebersicht.setOutline(getResources().getColor(R.color.black));
        MyFontTextView textzweikampf = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_zweikampf_val);
        textzweikampf.setOutline(getResources().getColor(R.color.black));
        MyFontTextView texttorwart = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_torwart_val);
        texttorwart.setOutline(getResources().getColor(R.color.black));
        MyFontTextView textschnelligkeit = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_schnelligkeit_val);
        textschnelligkeit.setOutline(getResources().getColor(R.color.black));
        MyFontTextView textballsicherheit = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_ballsicherheit_val);
        textballsicherheit.setOutline(getResources().getColor(R.color.black));
        MyFontTextView textschusskraft = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_schusskraft_val);
        textschusskraft.setOutline(getResources().getColor(R.color.black));


        MyImageView but_kopfball = (MyImageView) rootView.findViewById(R.id.spielerprofil2_but_kopfball);
        but_kopfball.setSoundDefaultOff(true);
        but_kopfball.setOnClickListener(this);
        // tag2 carries the skill code passed to training(): 6 here for kopfball, whose box index
        // in fillBox is 0. The buttons below use codes 3, 1, 7, 2, 4 and 5 in box order.
        MyTag myTag = new MyTag();
        myTag.tag1 = CLICK_TRAINING;
        myTag.tag2 = 6;
        but_kopfball.setTag(myTag);

        MyImageView but_klar = (MyImageView) rootView.findViewById(R.id.spielerprofil2_but_uebersicht);
        but_klar.setSoundDefaultOff(true);
        but_klar.setOnClickListener(this);
        MyTag myTag2 = new MyTag();
        myTag2.tag1 = CLICK_TRAINING;
        myTag2.tag2 = 3;
        but_klar.setTag(myTag2);

        MyImageView but_werk = (MyImageView) rootView.findViewById(R.id.spielerprofil2_but_zweikampf);
        but_werk.setSoundDefaultOff(true);
        but_werk.setOnClickListener(this);
        MyTag myTag3 = new MyTag();
        myTag3.tag1 = CLICK_TRAINING;
        myTag3.tag2 = 1;
        but_werk.setTag(myTag3);

        MyImageView but_auf = (MyImageView) rootView.findViewById(R.id.spielerprofil2_but_torwart);
        but_auf.setSoundDefaultOff(true);
        but_auf.setOnClickListener(this);
        MyTag myTag4 = new MyTag();
        myTag4.tag1 = CLICK_TRAINING;
        myTag4.tag2 = 7;
        but_auf.setTag(myTag4);

        MyImageView but_ab = (MyImageView) rootView.findViewById(R.id.spielerprofil2_but_schnelligkeit);
        but_ab.setSoundDefaultOff(true);
        but_ab.setOnClickListener(this);
        MyTag myTag5 = new MyTag();
        myTag5.tag1 = CLICK_TRAINING;
        myTag5.tag2 = 2;
        but_ab.setTag(myTag5);

        MyImageView but_toben = (MyImageView) rootView.findViewById(R.id.spielerprofil2_but_ballsicherheit);
        but_toben.setSoundDefaultOff(true);
        but_toben.setOnClickListener(this);
        MyTag myTag6 = new MyTag();
        myTag6.tag1 = CLICK_TRAINING;
        myTag6.tag2 = 4;
        but_toben.setTag(myTag6);

        MyImageView but_tute = (MyImageView) rootView.findViewById(R.id.spielerprofil2_but_schusskraft);
        but_tute.setSoundDefaultOff(true);
        but_tute.setOnClickListener(this);
        MyTag myTag7 = new MyTag();
        myTag7.tag1 = CLICK_TRAINING;
        myTag7.tag2 = 5;
        but_tute.setTag(myTag7);


        MyImageView but_booster = (MyImageView) rootView.findViewById(R.id.spielerprofil2_but_booster);
        but_booster.setSoundDefaultOff(true);
        but_booster.setOnClickListener(this);
        MyTag myTag8 = new MyTag();
        // The booster button only sets tag1; onClick does not read tag2 for CLICK_BOOSTER.
        myTag8.tag1 = CLICK_BOOSTER;
        but_booster.setTag(myTag8);


        // Invisible tutorial copies of four skill values and bars. Their getRest indexes follow
        // the same box-plus-five rule as fillBox: uebersicht box 1 → 6, schnelligkeit box 4 → 9,
        // ballsicherheit box 5 → 10, torwart box 3 → 8.
        MyFontTextView tutorial_ball = (MyFontTextView) rootView.findViewById(R.id.tut08_text_ballsicherheit_val);
        tutorial_ball.setOutline(world.getResources().getColor(R.color.black));
        tutorial_ball
                .setTextColor(getResources().getColor(R.color.skill2color));
        tutorial_ball.setText(String.format("%d",
                (int) aktSpieler.s_ballsicherheit));
        tutorial_ball.setVisibility(View.INVISIBLE);

        MyFontTextView tutorial_schnell = (MyFontTextView) rootView
                .findViewById(R.id.tut08_text_schnelligkeit_val);
        tutorial_schnell.setOutline(world.getResources().getColor(R.color.black));
        tutorial_schnell.setTextColor(getResources().getColor(
                R.color.skill2color));
        tutorial_schnell.setText(String.format("%d",
                (int) aktSpieler.s_schnelligkeit));
        tutorial_schnell.setVisibility(View.INVISIBLE);

        MyFontTextView tutorial_torwart = (MyFontTextView) rootView
                .findViewById(R.id.tut08_text_torwart_val);
        tutorial_torwart.setOutline(world.getResources().getColor(R.color.black));
        tutorial_torwart.setTextColor(getResources()
                .getColor(R.color.orange));
        tutorial_torwart.setText(String.format("%d",
                (int) aktSpieler.s_torwart));
        tutorial_torwart.setVisibility(View.INVISIBLE);

        MyFontTextView tutorial_ueber = (MyFontTextView) rootView
                .findViewById(R.id.tut08_text_uebersicht_val);
        tutorial_ueber.setOutline(world.getResources().getColor(R.color.black));
        tutorial_ueber.setTextColor(getResources().getColor(
                R.color.skill2color));
        tutorial_ueber.setText(String.format("%d",
                (int) aktSpieler.s_uebersicht));
        tutorial_ueber.setVisibility(View.INVISIBLE);


        MyProgressBar tutorial_ueberbar = (MyProgressBar) rootView
                .findViewById(R.id.tut08_pbar_uebersicht);
        double uberprozent2 = aktSpieler.getRest(6);
        tutorial_ueberbar.startWert = aktSpieler.s_uebersicht;
        tutorial_ueberbar.setProgress((int) uberprozent2);
        tutorial_ueberbar.setVisibility(View.INVISIBLE);

        MyProgressBar tutorial_schnellbar = (MyProgressBar) rootView
                .findViewById(R.id.tut08_pbar_schnelligkeit);
        double schnellprozent2 = aktSpieler.getRest(9);
        tutorial_schnellbar.startWert = aktSpieler.s_schnelligkeit;
        tutorial_schnellbar.setProgress((int) schnellprozent2);
        tutorial_schnellbar.setVisibility(View.INVISIBLE);

        MyProgressBar tutorial_ballsicherbar = (MyProgressBar) rootView
                .findViewById(R.id.tut08_pbar_ballsicherheit);
        double ballsicherprozent2 = aktSpieler.getRest(10);
        tutorial_ballsicherbar.startWert = aktSpieler.s_ballsicherheit;
        tutorial_ballsicherbar.setProgress((int) ballsicherprozent2);
        tutorial_ballsicherbar.setVisibility(View.INVISIBLE);

        MyProgressBar tutorial_torwartbar = (MyProgressBar) rootView
                .findViewById(R.id.tut08_pbar_torwart);
        double torwartprozent2 = aktSpieler.getRest(8);
        tutorial_torwartbar.startWert = aktSpieler.s_torwart;
        tutorial_torwartbar.setProgress((int) torwartprozent2);
        tutorial_torwartbar.setVisibility(View.INVISIBLE);

        // Swipes switch to the previous or next player through the parent, but are ignored while
        // the booster choice is open.
        OnSwipeTouchListener otlist = new OnSwipeTouchListener(getActivity()) {

            public void onSwipeRight() {
                if (!boosterwahl.hidden)
                    return;
                parent.prevPressed();
            }

            public void onSwipeLeft() {
                if (!boosterwahl.hidden)
                    return;
                parent.nextPressed();
            }

        };
        rootView.setOnTouchListener(otlist);

        loadAll();

        // Tutorialmanager.
        if (world.tutorial.aktiv) {
            if (world.tutorial.aktpos == 10 || world.tutorial.aktpos == 11) {
                tutscreen.setParent(this);
                tutscreen.newScreenID = tutlay.getId();
            } else {
                tutscreen.setParent(this);
                tutscreen.drawAktTutorial(tutlay.getId());
            }
        }

        return rootView;
    }

    /**
     * Draws the screen. When World asked to jump to this player's training and aufstellungstate is
     * 1, it also opens the booster choice directly.
     */
    void loadAll() {
        drawAll();
        if (world.gamevars.jumpTrainSpieler == aktSpieler.spielerid)
            if (world.aufstellungstate == 1) {
                openBooster();
            }
    }

    /**
     * Full redraw that returns when the view is gone. drawTraining runs before setAktText because
     * it recreates the newTextN fields, and setAktText then points textAkt at the fresh view for
     * the last trainingArt.
     */
    void drawAll() {
        if (rootView == null)
            return;

        drawHeader();
        drawBild();
        drawTraining();
        drawLeft();
        setAktText(trainingArt);
    }

    /**
     * Header: loyalty, shirt number, full name in italics, talent image, flag, main position, age
     * with its progress bar, and the price label.
     */
    void drawHeader() {
        MyImageView vereinstreueimage = (MyImageView) rootView
                .findViewById(R.id.spielerprofil2_img_vereinstreue);
        MyFontTextView vereinstreuetext = (MyFontTextView) rootView
                .findViewById(R.id.spielerprofil2_text_vereinstreue);
        world.addVereinstreue(vereinstreueimage, vereinstreuetext,
                aktSpieler.vereinstreue, aktSpieler.vereinstreuedauer);

        MyFontTextView nummer = (MyFontTextView) rootView
                .findViewById(R.id.spielerprofil2_text_nummer);

        String code1 = String.format("%d", aktSpieler.nummer);
        nummer.setText(code1);

        MyFontTextView name = (MyFontTextView) rootView
                .findViewById(R.id.spielerprofil2_text_name);
        String code2 = String.format("%s %s", aktSpieler.vorname,
                aktSpieler.name);

        name.setTypeface(World.fontItalic);
        name.setText(code2);

        // talent einsetzen
        String aktbild = "spielerliste_talent" + aktSpieler.talent;
        int resID = getResources().getIdentifier(aktbild, "drawable",
                World.mainActivity.getPackageName());
        Drawable back = getResources().getDrawable(resID);
        MyImageView talent = (MyImageView) rootView
                .findViewById(R.id.spielerprofil2_img_talent);
        talent.setImageDrawable(back);

        // NationenPic
        aktbild = "flag_" + aktSpieler.land.toLowerCase();
        Bitmap background = null;
        // Flag names that contain a digit come from app resources and all others from the
        // expansion file. For example, land "ab1" gives "flag_ab1" → resource, while "ab" gives
        // "flag_ab" → expansion file.
        boolean contains = aktbild.matches(".*\\d.*");
        if (!contains) {
            background = Tools.getExpansionFile(aktbild);
        } else {
            resID = getResources().getIdentifier(aktbild, "drawable",
                    World.mainActivity.getPackageName());
            background = ((BitmapDrawable) getResources().getDrawable(resID))
                    .getBitmap();
        }

        MyImageView land = (MyImageView) rootView
                .findViewById(R.id.spielerprofil2_img_fahne);
        land.setImageBitmap(background);

        MyFontTextView spieler_pos = (MyFontTextView) rootView
                .findViewById(R.id.spielerprofil2_text_position);
        spieler_pos.setText(String.format("%s", aktSpieler.posString(aktSpieler.hauptposition)));

        MyFontTextView alter = (MyFontTextView) rootView
                .findViewById(R.id.spielerprofil2_text_alter);
        alter.setText(String.format("%d %s", aktSpieler.age, world.languageDict.getText("mfc.profil.jahre")));

        ProgressBar pbar = (ProgressBar) rootView
                .findViewById(R.id.spielerprofil2_pbar_alter);
        // Age bar progress is computed by World from the player's birth match day, cut to an int.
        pbar.setProgress((int) world
                .getAlterProzent(aktSpieler.geburtsspieltag));

        // Preisanzeige
        updatePrice();
    }

    /**
     * Switches the price label between free and premium state depending on whether tagestraining
     * is above 0. The premium price is the literal 10, the same amount makeAni shows as "-10" and
     * the credit threshold for video buttons. These three values must change together.
     */
    void updatePrice() {
        MyImageView imgagent = (MyImageView) rootView
                .findViewById(R.id.spielerprofil2_img_label);
        if (aktSpieler.tagestraining > 0)
            imgagent.setImageDrawable(getResources().getDrawable(
                    R.drawable.trainingslabel_free));
        else
            imgagent.setImageDrawable(getResources().getDrawable(
                    R.drawable.trainingslabel_premium));
        MyFontTextView label1 = (MyFontTextView) rootView
                .findViewById(R.id.spielerprofil2_text_label1);

        if (aktSpieler.tagestraining > 0)
            label1.setText(world.languageDict.getText("mfc.training.tages"));
        else {
            label1.setText(world.languageDict.getText("mfc.training.tages2"));
        }

        if (aktSpieler.tagestraining > 0) {
            MyFontTextView labelprem = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_label2_premium);
            labelprem.setVisibility(View.INVISIBLE);
            MyFontTextView textpreis = (MyFontTextView) rootView
                    .findViewById(R.id.spielerprofil2_text_label2_free);
            textpreis.setText(world.languageDict.getText("mfc.training.tages3"));
            textpreis.setVisibility(View.VISIBLE);
            MyImageView cred = (MyImageView) rootView
                    .findViewById(R.id.spielerprofil2_img_label2_premium);
            cred.setVisibility(View.INVISIBLE);
        } else {
            MyFontTextView textfree = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_label2_free);
            textfree.setVisibility(View.INVISIBLE);

            MyFontTextView textpreis = (MyFontTextView) rootView
                    .findViewById(R.id.spielerprofil2_text_label2_premium);
            textpreis.setText(String.format("%d", 10));
            textpreis.setVisibility(View.VISIBLE);
            MyImageView cred = (MyImageView) rootView
                    .findViewById(R.id.spielerprofil2_img_label2_premium);
            cred.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the portrait and its skin-colour layer, then the injury and card/transfer icons.
     */
    void drawBild() {
        MyImageView portrait = (MyImageView) rootView
                .findViewById(R.id.spielerprofil2_img_spieler2);
        portrait.setImageBitmap(Tools.getExpansionFile("spieler_" + aktSpieler.portrait));

        portrait = (MyImageView) rootView
                .findViewById(R.id.spielerprofil2_img_spieler3);
        String aktbild = "spieler_hautfarbe"
                + Tools.getHautfarbe(aktSpieler.portrait - 1);
        int resID = getResources().getIdentifier(aktbild, "drawable",
                World.mainActivity.getPackageName());
        portrait.setImageDrawable(getResources().getDrawable(resID));

        //Verletzungssymbol
        int verleztung = aktSpieler.getVerletzungsdauer();
        int wehwechen = aktSpieler.verletzungspunkte;
        String verletzungtag = String.format("%d", verleztung);
        MyFontTextView iconText = (MyFontTextView) rootView.findViewById(R.id.spielerprofil2_text_icontext);
        iconText.setText(verletzungtag);
        if (verleztung > 0) {
            iconText.setVisibility(View.VISIBLE);
        } else {
            iconText.setVisibility(View.INVISIBLE);
        }
        MyImageView verletzungsicon = (MyImageView) rootView.findViewById(R.id.spielerprofil2_img_spieler_icon1);
        if (verleztung > 0) {
            verletzungsicon.setImageDrawable(getResources().getDrawable(R.drawable.spielersymbol_verletzung1));
        } else {
            verletzungsicon.setImageDrawable(getResources().getDrawable(R.drawable.spielersymbol_verletzung0));
        }
        if (verleztung > 0 || wehwechen > 0) {
            verletzungsicon.setVisibility(View.VISIBLE);
        } else {
            verletzungsicon.setVisibility(View.INVISIBLE);
        }

        // Kartenicon
        int spielid = world.getSpiel(world.user.aktspieltag);

        int karteverfuegbar;
        int kartesperrebis;
        int karteanzahl;
        if (world.spieltage.get(spielid).ispokalspiel > 0) {
            karteverfuegbar = aktSpieler.kartenlastmatchp;
            kartesperrebis = aktSpieler.kartensperrebisp;
            karteanzahl = aktSpieler.gelbesaisonp;
        } else {
            karteverfuegbar = aktSpieler.kartenlastmatch;
            kartesperrebis = aktSpieler.kartensperrebis;
            karteanzahl = aktSpieler.gelbesaison;
        }

        MyImageView kartenicon = (MyImageView) rootView
                .findViewById(R.id.spielerprofil2_img_spieler_icon2);
        Drawable back = null;
        // Priority: transfer listing first, then karteverfuegbar -1, 2, 0 with kartesperrebis > 0,
        // and -2; otherwise the yellow-card count decides. For example, karteanzahl 5 gives 5 % 3
        // = 2 and shows karte0, while 6 gives 0 and hides the icon.
        if (aktSpieler.transferliste > 0) {
            back = getResources().getDrawable(
                    R.drawable.spielerliste_icon_transfer);
        } else {
            if (karteverfuegbar == -1) {
                back = getResources().getDrawable(
                        R.drawable.spielerprofil_icon_karte1);
            } else if (karteverfuegbar == 2) {
                back = getResources().getDrawable(
                        R.drawable.spielerprofil_icon_karte2);
            } else if (karteverfuegbar == 0 && kartesperrebis > 0) {
                back = getResources().getDrawable(
                        R.drawable.spielerprofil_icon_karte1);
            } else if (karteverfuegbar == -2) {
                back = getResources().getDrawable(
                        R.drawable.spielerprofil_icon_karte3);
            } else {
                if (karteanzahl % 3 == 2) {
                    back = getResources().getDrawable(R.drawable.spielerprofil_icon_karte0);
                }
            }
        }
        if (back != null) {
            kartenicon.setImageDrawable(back);
            kartenicon.setVisibility(View.VISIBLE);
        } else {
            kartenicon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks an image whose name embeds the remaining count, with free trainings taking precedence
     * over premium ones. For example, tagestraining 2 → savedtrainings_frei2, and tagestraining 0
     * with premiumtraining 3 → savedtrainings_premium3. When both counts are 0 it uses
     * savedtrainings_frei0. Each possible count needs a drawable, since an unknown name makes
     * getDrawable throw.
     */
    void drawSavedTrainings() {
        String aktbild = "";
        if (aktSpieler.tagestraining > 0) {
            aktbild = "savedtrainings_frei" + aktSpieler.tagestraining;
        } else if (aktSpieler.premiumtraining > 0) {
            aktbild = "savedtrainings_premium" + aktSpieler.premiumtraining;
        } else {
            aktbild = "savedtrainings_frei0";
        }


        int resID = getResources().getIdentifier(aktbild, "drawable",
                World.mainActivity.getPackageName());
        Drawable back = getResources().getDrawable(resID);
        MyImageView savedtrainings = (MyImageView) rootView.findViewById(R.id.spielerprofil2_img_saved);
        savedtrainings.setImageDrawable(back);
    }

    /**
     * Per-box views in fillBox order, index 0 kopfball to 6 schusskraft; skalenOff converts a
     * skill code into these indexes. They are cleared and refilled on every drawTraining, so
     * references taken earlier go stale after a redraw.
     */
    ArrayList<MyImageView> skillButtons;
    ArrayList<MyImageView> videoButtons;

    ArrayList<MyProgressBar> skalen;
    /**
     * Holds only the strength bar at index 0, filled by drawLeft and read by endSkala and
     * stopAllAnims.
     */
    ArrayList<MyProgressBar> otherskalen;

    /**
     * Fills one skill box (index 0–6) and returns its value text. The switch picks the box's views
     * and its four button drawable names. It also sets fuss, equal to the skill code, and spezial,
     * a colour tier chosen from the main position. Views are appended to the three lists, so
     * callers must clear them first and call the seven indexes in order.
     */
    MyFontTextView fillBox(int skill) {
        MyFontTextView wert = null;
        double val1 = 0;
        String val2 = null;
        MyFontTextView title = null;
        MyImageView button = null;
        MyProgressBar levelbar = null;
        MyImageView up = null;
        MyImageView videobutton = null;
        String btrainnormal = null;
        String btrainverletzt = null;
        String btrainpremium = null;
        String btrainaus = null;
        int fuss = 6;
        int spezial = 0;
        int bouptposition = aktSpieler.hauptposition;
        switch (skill) {
            case 0:
                title = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_kopfball_fix);
                wert = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_kopfball_val);
                up = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_img_kopfball_pfeil);
                button = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_but_kopfball);
                levelbar = (MyProgressBar) rootView
                        .findViewById(R.id.spielerprofil2_pbar_kopfball);
                videobutton = (MyImageView) rootView.findViewById(R.id.spielerprofil2_img_video1);
                val1 = aktSpieler.s_kopfball;
                btrainnormal = "training_kopfball_normal";
                btrainpremium = "training_kopfball_premium";
                btrainaus = "training_kopfball_aus";
                btrainverletzt = "training_kopfball_verletzt";
                val2 = String.format("%d", (int) aktSpieler.s_kopfball);
                fuss = 6;
                if (bouptposition == 2
                        || bouptposition == 6
                        || bouptposition == 3) {
                    spezial = 1;
                }

                break;
            case 1:
                title = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_uebersicht_fix);
                wert = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_uebersicht_val);
                up = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_img_uebersicht_pfeil);
                button = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_but_uebersicht);
                levelbar = (MyProgressBar) rootView
                        .findViewById(R.id.spielerprofil2_pbar_uebersicht);
                videobutton = (MyImageView) rootView.findViewById(R.id.spielerprofil2_img_video2);
                val1 = aktSpieler.s_uebersicht;
                btrainpremium = "training_uebersicht_premium";
                btrainnormal = "training_uebersicht_normal";
                btrainaus = "training_uebersicht_aus";
                btrainverletzt = "training_uebersicht_verletzt";
                val2 = String.format("%d", (int) aktSpieler.s_uebersicht);
                fuss = 3;
                if (bouptposition == 2
                        || bouptposition == 1
                        || bouptposition == 3
                        || bouptposition == 5
                        || bouptposition == 7) {
                    spezial = 1;
                }

                if (bouptposition == 4) {
                    spezial = 2;
                }
                break;
            case 2:
                title = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_zweikampf_fix);
                wert = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_zweikampf_val);
                up = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_img_zweikampf_pfeil);
                button = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_but_zweikampf);
                levelbar = (MyProgressBar) rootView
                        .findViewById(R.id.spielerprofil2_pbar_zweikampf);
                videobutton = (MyImageView) rootView.findViewById(R.id.spielerprofil2_img_video3);
                val1 = aktSpieler.s_zweikampf;
                btrainnormal = "training_zweikampf_normal";
                btrainpremium = "training_zweikampf_premium";
                btrainaus = "training_zweikampf_aus";
                btrainverletzt = "training_zweikampf_verletzt";
                val2 = String.format("%d", (int) aktSpieler.s_zweikampf);
                fuss = 1;
                if (bouptposition == 4) {
                    spezial = 1;
                }

                if (bouptposition == 2
                        || bouptposition == 3) {
                    spezial = 2;
                }
                break;
            case 3:
                title = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_torwart_fix);
                wert = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_torwart_val);
                up = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_img_torwart_pfeil);
                button = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_but_torwart);
                levelbar = (MyProgressBar) rootView
                        .findViewById(R.id.spielerprofil2_pbar_torwart);
                videobutton = (MyImageView) rootView.findViewById(R.id.spielerprofil2_img_video4);
                val1 = aktSpieler.s_torwart;
                btrainnormal = "training_torwart_normal";
                btrainpremium = "training_torwart_premium";
                btrainaus = "training_torwart_aus";
                btrainverletzt = "training_torwart_verletzt";
                val2 = String.format("%d", (int) aktSpieler.s_torwart);
                fuss = 7;
                if (bouptposition == 1) {
                    spezial = 2;
                }

                break;
            case 4:
                title = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_schnelligkeit_fix);
                wert = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_schnelligkeit_val);
                up = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_img_schnelligkeit_pfeil);
                button = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_but_schnelligkeit);
                levelbar = (MyProgressBar) rootView
                        .findViewById(R.id.spielerprofil2_pbar_schnelligkeit);
                videobutton = (MyImageView) rootView.findViewById(R.id.spielerprofil2_img_video5);
                val1 = aktSpieler.s_schnelligkeit;
                btrainnormal = "training_schnelligkeit_normal";
                btrainpremium = "training_schnelligkeit_premium";
                btrainaus = "training_schnelligkeit_aus";
                btrainverletzt = "training_schnelligkeit_verletzt";
                val2 = String.format("%d", (int) aktSpieler.s_schnelligkeit);
                fuss = 2;
                if (bouptposition == 1
                        || bouptposition == 3
                        || bouptposition == 6
                        || bouptposition == 7) {
                    spezial = 1;
                }

                if (bouptposition == 5) {
                    spezial = 2;
                }


                break;
            case 5:
                title = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_ballsicherheit_fix);
                wert = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_ballsicherheit_val);
                up = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_img_ballsicherheit_pfeil);
                button = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_but_ballsicherheit);
                levelbar = (MyProgressBar) rootView
                        .findViewById(R.id.spielerprofil2_pbar_ballsicherheit);
                videobutton = (MyImageView) rootView.findViewById(R.id.spielerprofil2_img_video6);
                val1 = aktSpieler.s_ballsicherheit;
                btrainpremium = "training_ballkontrolle_premium";
                btrainnormal = "training_ballkontrolle_normal";
                btrainaus = "training_ballkontrolle_aus";
                btrainverletzt = "training_ballkontrolle_verletzt";
                val2 = String.format("%d", (int) aktSpieler.s_ballsicherheit);
                fuss = 4;
                if (bouptposition == 2
                        || bouptposition == 1
                        || bouptposition == 4
                        || bouptposition == 5
                        || bouptposition == 7
                        || bouptposition == 6) {
                    spezial = 1;
                }

                break;
            case 6:
                title = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_schusskraft_fix);
                wert = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_schusskraft_val);
                up = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_img_schusskraft_pfeil);
                button = (MyImageView) rootView
                        .findViewById(R.id.spielerprofil2_but_schusskraft);
                levelbar = (MyProgressBar) rootView
                        .findViewById(R.id.spielerprofil2_pbar_schusskraft);
                videobutton = (MyImageView) rootView.findViewById(R.id.spielerprofil2_img_video7);
                val1 = aktSpieler.s_schusskraft;
                btrainnormal = "training_schusskraft_normal";
                btrainpremium = "training_schusskraft_premium";
                btrainaus = "training_schusskraft_aus";
                btrainverletzt = "training_schusskraft_verletzt";
                val2 = String.format("%d", (int) aktSpieler.s_schusskraft);
                fuss = 5;

                if (bouptposition == 4
                        || bouptposition == 5) {
                    spezial = 1;
                }

                if (bouptposition == 6
                        || bouptposition == 7) {
                    spezial = 2;
                }
                break;
        }
        // Video buttons start hidden. They show only for premium-only training while a promo video
        // is available and enabled and the user has fewer than 10 credits.
        if (videobutton != null) {
            videobutton.setVisibility(View.INVISIBLE);
        }
        Drawable back = null;
        boolean hasskill = false;
        // Button image priority: injured, then transfer-listed (both become non-clickable), then a
        // free training (normal image), then premium only (premium image). With neither left, the
        // button shows the aus image.
        if (aktSpieler.getVerletzungsdauer() > 0) {
            int resID = getResources().getIdentifier(btrainverletzt,
                    "drawable",
                    World.mainActivity.getPackageName());
            back = getResources().getDrawable(resID);
        } else if (aktSpieler.transferliste > 0) {
            int resID = getResources().getIdentifier(btrainaus, "drawable",
                    World.mainActivity.getPackageName());
            back = getResources().getDrawable(resID);
        } else if (aktSpieler.premiumtraining > 0
                || aktSpieler.tagestraining > 0) {
            hasskill = true;
            if (aktSpieler.tagestraining > 0) {
                int resID = getResources().getIdentifier(btrainnormal, "drawable",
                        World.mainActivity.getPackageName());
                back = getResources().getDrawable(resID);
            } else {
                if (world.checkPromoVideo() && world.premiumvideos == 1) {
                    if (world.user.credits < 10) {
                        if (videobutton != null) {
                            videobutton.setVisibility(View.VISIBLE);
                        }
                    }

                }
                int resID = getResources().getIdentifier(btrainpremium,
                        "drawable",
                        World.mainActivity.getPackageName());
                back = getResources().getDrawable(resID);
            }
        } else {
            // stays clickable so that training() can show the "already trained" alert
            hasskill = true;
            int resID = getResources().getIdentifier(btrainaus, "drawable",
                    World.mainActivity.getPackageName());
            back = getResources().getDrawable(resID);
        }

        if (button != null) {
            if (hasskill) {
                button.setOnClickListener(this);
            } else {
                button.setOnClickListener(null);
            }

            button.setImageDrawable(back);
        }

        // Added even when a lookup returned null, which keeps list indexes equal to box indexes.
        skillButtons.add(button);
        videoButtons.add(videobutton);


        // Level progress uses getRest with box index plus five, e.g. box 3 (torwart) → getRest(8);
        // the raw skill value goes into startWert.
        double levelprozent = aktSpieler.getRest(skill + 5);
        if (levelbar != null) {
            levelbar.startWert = val1;
            levelbar.setProgress((int) levelprozent);
        }
        skalen.add(levelbar);

        if (title != null && wert != null) {
            // spezial 2 colours title and value orange, 1 colours them with skill2color and 0
            // colours them white.
            switch (spezial) {
                case 2:
                    title.setTextColor(getResources().getColor(
                            R.color.orange));
                    wert.setTextColor(getResources().getColor(
                            R.color.orange));
                    break;
                case 1:
                    title.setTextColor(getResources().getColor(
                            R.color.skill2color));
                    wert.setTextColor(getResources().getColor(
                            R.color.skill2color));
                    break;
                case 0:
                    title.setTextColor(getResources().getColor(
                            R.color.white));
                    wert.setTextColor(getResources().getColor(
                            R.color.white));
                    break;
            }

            wert.setText(val2);
        }

        // Bit mask for this skill, e.g. fuss 6 (kopfball) → 2^5 = 32, fuss 1 (zweikampf) → 1. The
        // arrow shows while Tools.isDirty(gealtert, mask) is true.
        int und = (int) Math.pow(2, fuss - 1);
        if (up != null) {
            if (Tools.isDirty(aktSpieler.gealtert, und)) {
                up.setVisibility(View.VISIBLE);
            } else {
                up.setVisibility(View.INVISIBLE);
            }
        }
        return wert;
    }

    /**
     * Redraws the saved-training image and all seven boxes, and returns when no player is set. The
     * list clears keep the index alignment fillBox relies on; otherskalen is cleared separately in
     * drawLeft.
     */
    void drawTraining() {
        if (aktSpieler == null)
            return;

        drawSavedTrainings();

        skillButtons.clear();
        videoButtons.clear();
        skalen.clear();


        // newTextN is the value text of box N-1, the mapping setAktText depends on.
        newText1 = fillBox(0);
        newText2 = fillBox(1);
        newText3 = fillBox(2);
        newText4 = fillBox(3);
        newText5 = fillBox(4);
        newText6 = fillBox(5);
        newText7 = fillBox(6);
    }

    /**
     * Draws the strength bar and value plus the fitness, spielpraxis, standards and XP values. The
     * strength text view is kept in spielerstr, with its current scale in oldtx/oldty, for the
     * animations in endSkala and einzeltrainingReturn.
     */
    void drawLeft() {

        otherskalen.clear();
        // LEVELPROZENT Str
        MyProgressBar strbar = (MyProgressBar) rootView
                .findViewById(R.id.spielerprofil2_pbar_str);
        strbar.startWert = aktSpieler.getStrength();
        strbar.setProgress((int) aktSpieler.getRest(0));
        otherskalen.add(strbar);

        String code2 = String.format("%d", aktSpieler.getStrength());
        MyFontTextView wert = (MyFontTextView) rootView
                .findViewById(R.id.spielerprofil2_text_str_val);
        wert.setText(code2);

        spielerstr = wert;
        oldtx = wert.getScaleX();
        oldty = wert.getScaleY();

        MyFontTextView fittess = (MyFontTextView) rootView
                .findViewById(R.id.spielerprofil2_text_fitness_val);
        // %.0f rounds half up, so a fitness of 72.5 shows "73" and 72.4 shows "72".
        fittess.setText(String.format("%.0f", aktSpieler.s_fitness));

        MyFontTextView praxis = (MyFontTextView) rootView
                .findViewById(R.id.spielerprofil2_text_praxis_val);
        praxis.setText(String.format("%.0f", aktSpieler.s_spielpraxis));

        MyFontTextView standard = (MyFontTextView) rootView
                .findViewById(R.id.spielerprofil2_text_standards_val);
        standard.setText(String.format("%.0f", aktSpieler.s_standards));

        MyFontTextView xp = (MyFontTextView) rootView
                .findViewById(R.id.spielerprofil2_text_xp_val);
        // The XP level is written over a fixed 10, e.g. level 4 → "4/10".
        xp.setText(String.format("%d/10", aktSpieler.getXPLevel()));
    }

    /**
     * Refuses taps while a network request is pending or an animation runs.
     */
    boolean checkButtonActive() {
        if (Net.isWaiting())
            return false;
        if (isAnimating)
            return false;
        return true;
    }

    /**
     * Opens the booster choice into content_popup2 for this screen, with param1 carrying the
     * player's vereinstreue. It only opens when no request is pending, no animation runs, no
     * booster is in use and the choice is not already open. Outside the tutorial the footer
     * switches to state 10.
     */
    void openBooster() {
        if (!checkButtonActive())
            return;

        if (boosterinuse)
            return;

        if (!boosterwahl.hidden)
            return;

        boosterwahl.parent = this;
        boosterwahl.art = 0;
        boosterwahl.param1 = aktSpieler.vereinstreue;
        world.openBoosterWahl(R.id.content_popup2, boosterwahl);
        if (!world.tutorial.aktiv)
            World.mainMenu.changeFooter(10);
    }

    /**
     * Set by useBooster; blocks training and a second booster. It is cleared by a failed
     * useBoosterReturn, by userBoosterReturn and by the tutorial branch of stopusebooster.
     */
    boolean boosterinuse = false;
    /**
     * Sends the booster request and remembers the booster id, so that useBoosterReturn can look up
     * the card to animate. isAssignableFrom is true when KaderUebersicht is the parent's runtime
     * class or a subclass of it, and then the footer switches to state 23.
     */
    public void useBooster(final int id) {
        boosterinuse = true;
        Net.useSpielerBoosterNonLive(aktSpieler.spielerid, id,
                117);
        merkebooster = id;
        if (parent.getClass().isAssignableFrom(KaderUebersicht.class)) {
            World.mainMenu.changeFooter(23);
        }

    }

    /**
     * merkeReturn keeps the reply of useBoosterReturn until the card animation ends; merkebooster
     * is the id sent by useBooster.
     */
    String merkeReturn;
    int merkebooster;

    /**
     * Shows the booster card image and shrinks it from full size to 10% around its centre over
     * 2000 ms; stopusebooster continues the flow when it ends. bringToFront raises the card above
     * its sibling views.
     */
    public void makeBoosterEffekt(CardData card) {
        Bitmap bit = world.makeBoosterCard(card,
                0, 2, 0);

        ScaleAnimation ani2 = new ScaleAnimation(1, (float) 0.1, 1,
                (float) 0.1, ScaleAnimation.RELATIVE_TO_SELF, (float) 0.5,
                ScaleAnimation.RELATIVE_TO_SELF, (float) 0.5);
        ani2.setDuration(2000);
        ani2.setAnimationListener(stopusebooster);
        cardani.setImageBitmap(bit);
        cardani.setVisibility(View.VISIBLE);
        cardani.startAnimation(ani2);
        cardani.bringToFront();
        cardani.requestLayout();
    }

    /**
     * Ignored while animating, while a booster is in use, while a request is pending, or while the
     * booster choice is open. With no free and no premium training left it only shows the alert.
     * Otherwise it stops running bar animations, sends the request and swaps the tapped button to
     * a waiting image, which stays until a reply path calls updateSkillButtons.
     */
    void training(int art) {
        if (isAnimating)
            return;

        if (boosterinuse)
            return;

        if (Net.isWaiting())
            return;

        if (!boosterwahl.hidden)
            return;

        // Remembered for the reply handling, the sponsor request and setAktText.
        trainingArt = art;

        if (aktSpieler.premiumtraining == 0 && aktSpieler.tagestraining == 0) {
            world.makeAlertOK(world.languageDict.getText("mfc.achtung"),
                    world.languageDict.getText("mfc.training.trainiert"),
                    0);
        } else {
            stopAllAnims();
            Net.trainSpieler(aktSpieler, art, 75);

            // Skillbars ausgrauen
            int i = skalenOff(art);
            MyImageView gray = skillButtons.get(i);
            // The waiting image and click sound depend on whether a free training remains; the
            // skill-bar sound plays in both cases.
            if (aktSpieler.tagestraining == 0) {
                gray.setImageDrawable(getResources()
                        .getDrawable(R.drawable.training_warte_premium));
                world.playButtonSound(SoundPlayer.TrainingButtonPremium);
            } else {
                gray.setImageDrawable(getResources()
                        .getDrawable(R.drawable.training_warte_normal));
                world.playButtonSound(SoundPlayer.TrainingButtonStandard);
            }
            world.playButtonSound(SoundPlayer.TrainingSkillbarUp);
        }
    }

    /**
     * Closes the booster choice through World.
     */
    public void hideBooster() {
        world.closeBoosterWahl(boosterwahl);
    }

    // ****************************************************************************************
    //
    // Use Booster zu bekommen
    //
    // ****************************************************************************************

    public void userBoosterReturn(String ergebnis) {

        // Applies a booster-list reply to World through setBooster when errorDetected reports no
        // error; parse failures are only logged. boosterinuse is cleared in every case except when
        // the view was already destroyed (world null).
        if (world == null) {
            return;
        }

        boolean ret = world.errorDetected(ergebnis, true, false);
        if (!ret) {
            try {
                JSONObject json = new JSONObject(ergebnis);
                world.setBooster(json);

            } catch (Exception ex) {
                Tools.logEx(ex);
            }
        }
        boosterinuse = false;
    }

    // TAG USEBOOSTER

    public void useBoosterReturn(String ergebnis) {
        // On error it clears boosterinuse and stops. Otherwise it stores the reply in merkeReturn
        // and starts the card animation; stopusebooster later passes the reply to
        // useBoosterAfterReturn for parsing. Meanwhile an open booster choice is closed.
        if (world == null) {
            return;
        }

        boolean ret = world.errorDetected(ergebnis, true, false);
        if (ret) {
            boosterinuse = false;
            return;
        }

        world.sendAdjust("rb8kbb");
        merkeReturn = ergebnis;
        CardData card = world.getCardData(merkebooster);
        makeBoosterEffekt(card);

        if (parent.getClass().isAssignableFrom(KaderUebersicht.class)) {
            if (!boosterwahl.hidden) {
                hideBooster();
            }
        }

        // Wenn vom Training Farben aktualiseren eben auf Trainingsseite
        if (parent.getClass().isAssignableFrom(ScreenTraining.class)) {
            // On a ScreenTraining parent the training screen is refreshed with screenChanged(0)
            // for aufstellungstate 0 (before closing the choice) and 2 (after closing it); states
            // 1 and others only close the choice.
            switch (world.aufstellungstate) {
                case 0:
                    parent.screenChanged(0);
                    if (!boosterwahl.hidden) {
                        hideBooster();
                    }
                    break;
                case 1:
                    if (!boosterwahl.hidden) {
                        hideBooster();
                    }
                    break;
                case 2:
                    if (!boosterwahl.hidden) {
                        hideBooster();
                    }
                    parent.screenChanged(0);
                    break;
                default:
                    if (!boosterwahl.hidden) {
                        hideBooster();
                    }
                    break;
            }
        }
    }

    double merkeskill;

    /**
     * Applies a booster result. It records the old value of the affected skill, updates the player
     * and club values from the reply, and runs endSkala for the strength bar. Effects 1–4 and
     * 12–14 redraw everything (update true); effects 5–11 animate only the affected box.
     * makeBoosterErg then gets the effect, p1 and the result text view.
     */
    public void useBoosterAfterReturn(String ergebnis) {
        if (world == null) {
            return;
        }

        boolean ret = world.errorDetected(ergebnis, true, false);

        if (!ret) {
            try {
                JSONObject json = new JSONObject(ergebnis);
                int effect = json.getInt("effect");
                double p1 = json.getDouble("p1");
                // Effect-to-skill mapping: 5 → torwart (7), 6 → zweikampf (1), 7 → uebersicht (3),
                // 8 → schusskraft (5), 9 → schnelligkeit (2), 10 → ballsicherheit (4), 11 →
                // kopfball (6). Any other effect leaves merkeskill at its previous value.
                switch (effect) {
                    case 5:
                        merkeskill = aktSpieler.getSkillValue(7);
                        break;
                    case 6:
                        merkeskill = aktSpieler.getSkillValue(1);
                        break;
                    case 7:
                        merkeskill = aktSpieler.getSkillValue(3);
                        break;
                    case 8:
                        merkeskill = aktSpieler.getSkillValue(5);
                        break;
                    case 9:
                        merkeskill = aktSpieler.getSkillValue(2);
                        break;
                    case 10:
                        merkeskill = aktSpieler.getSkillValue(4);
                        break;
                    case 11:
                        merkeskill = aktSpieler.getSkillValue(6);
                        break;
                    default:
                        break;
                }
                // Taken before the Spieler update, so the counters start from the old values.
                startSkill = merkeskill;
                startStr = aktSpieler.getStrength();

                // The Spieler object is optional; without it the player keeps its current values,
                // while the club fields below are required and a missing key throws into the
                // catch.
                if (json.has("Spieler")) {
                    JSONObject spieler = json.getJSONObject("Spieler");
                    world.user.verein.updateSpielerWithDictionary(spieler);
                }

                world.user.verein.fitness = json.getInt("fitness");
                world.user.verein.standards = json.getInt("standards");
                world.user.verein.spielpraxis = json.getInt("spielpraxis");
                world.user.verein.staerke = json.getInt("staerke");

                if (json.has("staerke_p")) {
                    world.user.verein.staerke_p = json.getInt("staerke_p");
                    world.user.verein.staerke_t = json.getInt("staerke_t");
                }

                // The result text takes the name's text size in pixels, so its size follows the
                // layout's scaling.
                MyFontTextView textakt = (MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_trainiert);
                double vsize = ((MyFontTextView) rootView
                        .findViewById(R.id.spielerprofil2_text_name))
                        .getTextSize();
                // unit 0 = pixels
                textakt.setTextSize(0, (float) vsize);
                boolean update = false;

                // Runs before the per-effect switch, so the strength bar is animated against the
                // merkestrd baseline for every effect.
                endSkala();
                switch (effect) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 12:
                    case 13:
                    case 14:
                        // drawAll rebuilds the boxes and lists; update true tells makeBoosterErg
                        // that the screen was redrawn.
                        drawAll();
                        update = true;
                        break;
                    case 5:
                        // Bar index and getSkill argument match the box: effect 5 → box 3 and
                        // getSkill(3 + 5 = 8). The same box-plus-five rule holds for every case
                        // below.
                        MyProgressBar abwehr = skalen.get(3);
                        setNewText(7);
                        abwehr.initSkala(4, 2);
                        abwehr.changeValue(
                                aktSpieler.getSkill(8), merkeskill);
                        break;
                    case 6:
                        MyProgressBar zweikampf = skalen.get(2);
                        setNewText(1);
                        zweikampf.initSkala(4, 2);
                        zweikampf.changeValue(
                                aktSpieler.getSkill(7), merkeskill);
                        break;
                    case 7:
                        MyProgressBar uberbar = skalen.get(1);
                        setNewText(3);
                        uberbar.initSkala(4, 2);
                        uberbar.changeValue(
                                aktSpieler.getSkill(6), merkeskill);
                        break;
                    case 8:
                        MyProgressBar shot = skalen.get(6);
                        setNewText(5);
                        shot.initSkala(4, 2);
                        shot.changeValue(
                                aktSpieler.getSkill(11), merkeskill);
                        break;
                    case 9:
                        MyProgressBar speed = skalen.get(4);
                        setNewText(2);
                        speed.initSkala(4, 2);
                        speed.changeValue(
                                aktSpieler.getSkill(9), merkeskill);
                        break;
                    case 10:
                        MyProgressBar ball = skalen.get(5);
                        setNewText(4);
                        ball.initSkala(4, 2);
                        ball.changeValue(
                                aktSpieler.getSkill(10), merkeskill);
                        break;
                    case 11:
                        MyProgressBar pass = skalen.get(0);
                        setNewText(6);
                        pass.initSkala(4, 2);
                        pass.changeValue(
                                aktSpieler.getSkill(5), merkeskill);
                        break;
                    default:
                        break;
                }
                world.makeBoosterErg(effect, 1, p1, textakt, aktSpieler, update);
            } catch (Exception ex) {
                Tools.logEx(ex);
            }
        }
    }

    /**
     * Stores the sponsor id from the reply and opens the premium-training popup in
     * spielerprofil2_fl; spezial() later sends the training with that id. The skill buttons are
     * refreshed even on error, which clears the waiting image set by training().
     */
    public void sponsorTrainingReturn(String ergebnis) {
        if (world == null) {
            return;
        }

        boolean ret = world.errorDetected(ergebnis, true, false);

        if (!ret) {
            try {
                JSONObject json = new JSONObject(ergebnis);
                sponsor = json.getString("sid");
                popup = new PopupPremiumTraining();
                popup.parent = parent;
                world.openPopup(popup, R.id.spielerprofil2_fl);
            } catch (Exception ex) {
                Tools.logEx(ex);
            }
        }
        updateSkillButtons();
    }

    /**
     * Animates the strength bar from merkestrd to the current getSkill(0). If the integer strength
     * changed since the baseline (e.g. merkestr 54, now 55), it uses initSkala(0, 3), plays
     * strDouble then strHalve on the text and the level-up sound. Otherwise it uses initSkala(0,
     * 0). Both baselines then advance, so the next call compares against the new values.
     */
    public void endSkala() {
        if (rootView == null)
            return;

        double strwert = aktSpieler.getSkill(0);
        MyProgressBar staerkeskala = otherskalen.get(0);
        if (merkestr != aktSpieler.getStrength()) {
            staerkeskala.initSkala(0,
                    3);
            staerkeskala.changeValue(
                    strwert, merkestrd);
            merkestr = aktSpieler.getStrength();
            spielerstr.startAnimation(strDouble);
            world.playButtonSound(SoundPlayer.TrainingLevelupStaerke);
        } else {
            staerkeskala.initSkala(0,
                    0);
            staerkeskala.changeValue(
                    strwert, merkestrd);

        }
        merkestrd = aktSpieler.getSkill(0);
    }

    /**
     * Adds one to startSkill and shows its integer part in textAkt, e.g. 41.6 → 42.6 shows "42";
     * it does nothing while textAkt is null.
     */
    public void partSkala() {
        if (textAkt == null)
            return;

        startSkill += 1;
        String code = String.format("%d", (int) startSkill);
        textAkt.setText(code);
    }

    /**
     * Adds one to startStr and shows it in the strength text, e.g. 54 → "55".
     */
    public void partSkala2() {
        if (textAkt == null)
            return;

        startStr += 1;
        String code = String.format("%d", startStr);
        spielerstr.setText(code);
    }

    /**
     * Requests the user's booster list, whose reply userBoosterReturn can apply.
     */
    public void endani4() {
        Net.getUserBooster(0, 118);
    }

    /**
     * Parses the trainspieler reply. On a network error only the buttons are restored. Otherwise
     * the result code trainingergskill picks the path: -4 leads to sponsor video or buy-credits
     * handling, values of 0 or more are a trained skill that is animated, and other negatives show
     * alerts.
     */
    public void einzeltrainingReturn(String ergebnis) {

        if (world == null) {
            return;
        }

        boolean ret = world.errorDetected(ergebnis, true, false);
        if (!ret) {
            try {
                JSONObject json = new JSONObject(ergebnis);
                JSONObject dict = json.getJSONObject("trainspieler");
                int trainingergskill = dict.getInt("trainingergskill");

                // Result -4 restores the buttons, then requests a sponsor training id for
                // trainingArt when a promo video can be used, or else shows the mfc.buycredits
                // alert. It returns before setCredits, so credits stay unchanged on this path.
                if (trainingergskill == -4) {
                    updateSkillButtons();
                    if (world.checkPromoVideo() && world.premiumvideos == 1) {
                        Net.getSponsorTrainingID(aktSpieler.spielerid, trainingArt, 77);
                    } else {
                        world.makeAlertOKAbb(world.languageDict.getText("mfc.achtung"), world.languageDict.getText("mfc.buycredits"), 10023, 51);
                    }
                    return;
                }

                // Re-arms the promo-video check in updateTime.
                checknow = true;

                CardData card = new CardData();

                world.user.verein.fitness = json.getInt("fitness");
                world.user.verein.standards = json.getInt("standards");
                world.user.verein.spielpraxis = json.getInt("spielpraxis");
                world.user.verein.staerke = json.getInt("staerke");
                if (json.has("staerke_p")) {
                    world.user.verein.staerke_p = json.getInt("staerke_p");
                    world.user.verein.staerke_t = json.getInt("staerke_t");
                }

                int credits = dict.getInt("trainingergcredits");
                int premium = dict.getInt("premium");
                int boost = dict.getInt("booster");
                JSONObject cardjson = null;
                JSONObject spielerjson;
                if (boost == 1) {
                    cardjson = dict.getJSONObject("booster1");
                    card.initWithDictonary(cardjson);

                    boolean einreingereicht = false;
                    // Merges the won booster into World.userbooster: an entry with the same
                    // boosterid gets anzahl + 1, otherwise the new card is added with its parsed
                    // anzahl incremented.
                    for (int i = 0; i < world.userbooster.size(); i++) {
                        CardData booster = world.userbooster.get(i);
                        if (booster.boosterid == card.boosterid) {
                            booster.anzahl++;
                            einreingereicht = true;
                            break;
                        }
                    }
                    if (!einreingereicht) {
                        card.anzahl++;
                        world.userbooster.add(card);
                    }
                }

                if (trainingergskill >= 0) {

                    if (json.has("Spieler1")) {
                        spielerjson = json.getJSONObject("Spieler1");
                    } else {
                        spielerjson = null;
                    }

                    // Undoes any scale left on the strength text before new animations start.
                    spielerstr.setScaleX(oldtx);
                    spielerstr.setScaleY(oldty);

                    // These values must be read before initWithDictionary overwrites the player;
                    // getErgText and the bar animation compare the new values against them.
                    merkepos = aktSpieler.hauptposition;
                    merkeskill = aktSpieler.getSkillValue(trainingergskill);
                    startSkill = merkeskill;
                    startStr = aktSpieler.getStrength();

                    if (spielerjson != null) {
                        aktSpieler.initWithDictionary(spielerjson);
                    }

                    // The colour comes from the updated player, and below it decides whether the
                    // strength bar is animated too.
                    int currentTextColor = aktSpieler
                            .getTextColor(trainingergskill);

                    neuepos = 0;

                    MyFontTextView textakt = (MyFontTextView) rootView
                            .findViewById(R.id.spielerprofil2_text_trainiert);
                    textakt.setVisibility(View.VISIBLE);
                    textakt.setTextColor(currentTextColor);
                    textakt.setOutline(getResources().getColor(R.color.black));
                    // getErgText runs before endSkala, so merkestr still holds the pre-training
                    // strength when it tests for a gain; it may also set neuepos to 1.
                    String text = getErgText(trainingergskill, textakt);
                    textakt.setText(text);
                    textakt.startAnimation(trainingeffekt);
                    setNewText(trainingArt);

                    int i = skalenOff(trainingergskill);
                    MyProgressBar bar = skalen.get(i);

                    // A changed main position gives the bar mode 1 instead of 0; both use 2 as
                    // second argument.
                    if (neuepos == 1)
                        bar.initSkala(1, 2);
                    else
                        bar.initSkala(0, 2);

                    // The strength bar is animated when the position changed or the trained
                    // skill's colour is not white.
                    if (neuepos == 1 || currentTextColor != world.getResources().getColor(R.color.white)) {
                        endSkala();
                    }
                    bar.changeValue(
                            aktSpieler.getSkillValue(trainingergskill),
                            merkeskill);

                    updateSkillButtons();
                    drawSavedTrainings();
                    updatePrice();

                    // A positive premium value starts the floating "-10" cost text.
                    if (premium > 0) {
                        makeAni();
                    }

                    // The won card is shown in a PopupAccept whose rew object is {rew: 5, booster:
                    // {booster0: card}}.
                    if (boost == 1) {
                        popup2 = new PopupAccept();
                        JSONObject popjson = new JSONObject();
                        JSONObject boo = new JSONObject();
                        boo.put("booster0", cardjson);
                        popjson.put("rew", 5);
                        popjson.put("booster", boo);
                        popup2.rew = popjson;
                        world.openPopup(popup2, R.id.spielerprofil2_fl);
                    }

                } else {
                    // -2 and -3 show the alerts for mfc.nichtgenugpremium and
                    // mfc.training.spielerverletzt; any other negative value only refreshes the
                    // buttons.
                    if (trainingergskill == -2) {
                        world.makeAlertOK(
                                world.languageDict.getText("mfc.achtung"),
                                world.languageDict
                                        .getText("mfc.nichtgenugpremium"),
                                0);
                    }
                    if (trainingergskill == -3) {
                        world.makeAlertOK(
                                world.languageDict.getText("mfc.achtung"),
                                world.languageDict
                                        .getText("mfc.training.spielerverletzt"),
                                0);
                    }
                    updateSkillButtons();
                }

                // Applied on every non-error path except -4, with the credits value from the
                // reply.
                world.setCredits(credits);
            } catch (Exception ex) {
                Tools.logEx(ex);
            }
        } else {
            // On an error reply the buttons are still restored from the waiting image.
            updateSkillButtons();
        }
    }

    // ****************************************************************************************
    //
    // Animation Premium -10
    //
    // ****************************************************************************************

    void makeAni() {
        // Floats the "-10" text, with the currency name, 50 dp upward while fading it out, both
        // over 2000 ms. AnimationSet(false) lets each part keep its own interpolator, so only the
        // move is linear; endani2 hides the text at the end.
        String txt = String.format("-10 %s", world.languageDict.getText("mfc.currname"));

        premiumtext.setText(txt);
        premiumtext.setVisibility(View.VISIBLE);
        TranslateAnimation ani1 = new TranslateAnimation(0, 0, 0,
                Tools.dp2px(-50));

        ani1.setDuration(2000);
        ani1.setInterpolator(new LinearInterpolator());
        ani1.setRepeatCount(0);

        AlphaAnimation ani2 = new AlphaAnimation(1, 0);
        ani2.setAnimationListener(endani2);
        ani2.setDuration(2000);

        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(ani1);
        animSet.addAnimation(ani2);

        premiumtext.startAnimation(animSet);
    }

    // ****************************************************************************************
    //
    // Merken des Textfelds für Animation
    //
    // ****************************************************************************************

    void setAktText(int skill) {
        // Points textAkt at the value text of the box for a skill code, e.g. code 3 (uebersicht) →
        // newText2, which fillBox(1) returned. Codes outside 1–7 leave textAkt unchanged.
        if (skill == 3)
            textAkt = newText2;
        else if (skill == 1)
            textAkt = newText3;
        else if (skill == 6)
            textAkt = newText1;
        else if (skill == 7)
            textAkt = newText4;
        else if (skill == 5)
            textAkt = newText7;
        else if (skill == 4)
            textAkt = newText6;
        else if (skill == 2)
            textAkt = newText5;
    }

    void setNewText(int skill) {
        setAktText(skill);

        // Callers invoke this after the player update, so newSkill holds the new value of that
        // skill.
        newSkill = aktSpieler.getSkillValue(skill);
    }

    // ****************************************************************************************
    //
    // Animations Text
    //
    // ****************************************************************************************

    String getErgText(int skill, MyFontTextView t) {
        // Builds the floating result text and styles t. The checks run in order: a changed main
        // position (white, size special1, sets neuepos), a changed integer strength (orange,
        // special1), then a changed skill value (special2 plus the level-up sound). If none
        // applies it gives the plain trained text (special3). A code outside 1–7 yields null.
        String text = null;

        double aktval1 = aktSpieler.getSkillValue(skill);

        if (this.merkepos != aktSpieler.hauptposition) {
            text = world.languageDict.getText("mfc.profil.poschanged");
            t.setTextSize(mainLayout.special1);
            t.setTextColor(getResources().getColor(R.color.white));
            neuepos = 1;
        } else if (merkestr != aktSpieler.getStrength()) {
            text = world.languageDict.getText("mfc.profil.strplus");
            t.setTextSize(mainLayout.special1);
            t.setTextColor(getResources().getColor(R.color.orange));
        } else if (merkeskill != aktval1) {
            t.setTextSize(mainLayout.special2);
            world.playButtonSound(SoundPlayer.TrainingLevelupAttribut);
            switch (skill) {
                case 1: // ZWEIKAMPF
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.zweikampf"), world.languageDict
                            .getText("mfc.profil.wertplus"));
                    break;
                case 2: // SCHNELL
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.schnelligkeit"), world.languageDict
                            .getText("mfc.profil.wertplus"));
                    break;
                case 3: // UEBER
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.uebersicht"), world.languageDict
                            .getText("mfc.profil.wertplus"));
                    break;
                case 4: // BALLKONTROLLE
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.ballsicherheit"), world.languageDict
                            .getText("mfc.profil.wertplus"));
                    break;
                case 5: // SCHUSSKRAFT
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.schusskraft"), world.languageDict
                            .getText("mfc.profil.wertplus"));
                    break;
                case 6: // KOPFBALL
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.kopfball"), world.languageDict
                            .getText("mfc.profil.wertplus"));
                    break;
                case 7: // Torwart
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.torwart"), world.languageDict
                            .getText("mfc.profil.wertplus"));
                    break;

            }

        } else {
            t.setTextSize(mainLayout.special3);
            switch (skill) {
                case 1: // ZWEIKAMPF
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.zweikampf"), world.languageDict
                            .getText("mfc.spieltag.trainiert"));
                    break;
                case 2: // SCHNELL
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.schnelligkeit"), world.languageDict
                            .getText("mfc.spieltag.trainiert"));
                    break;
                case 3: // UEBER
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.uebersicht"), world.languageDict
                            .getText("mfc.spieltag.trainiert"));
                    break;
                case 4: // BALLKONTROLLE
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.ballsicherheit"), world.languageDict
                            .getText("mfc.spieltag.trainiert"));
                    break;
                case 5: // SCHUSSKRAFT
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.schusskraft"), world.languageDict
                            .getText("mfc.spieltag.trainiert"));
                    break;
                case 6: // KOPFBALL
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.kopfball"), world.languageDict
                            .getText("mfc.spieltag.trainiert"));
                    break;
                case 7: // Torwart
                    text = String.format("%s %s", world.languageDict
                            .getText("mfc.kader.torwart"), world.languageDict
                            .getText("mfc.spieltag.trainiert"));
                    break;

            }
        }
        return text;
    }

    /**
     * Re-applies the button images with the same priority as fillBox, but leaves click listeners
     * as they are. It returns until all seven boxes are drawn. Each video button is hidden first
     * and shown again only for premium-only training with a promo video available and under 10
     * credits.
     */
    void updateSkillButtons() {
        if (skillButtons.size() < 7)
            return;
        String btrainnormal = null;
        String btrainpremium = null;
        String btrainverletzt = null;
        String btrainaus = null;

        for (int i = 0; i < 7; i++) {
            MyImageView button = skillButtons.get(i);
            MyImageView videobutton = videoButtons.get(i);
            videobutton.setVisibility(View.INVISIBLE);
            switch (i) {
                case 0:
                    btrainnormal = "training_kopfball_normal";
                    btrainverletzt = "training_kopfball_verletzt";
                    btrainpremium = "training_kopfball_premium";
                    btrainaus = "training_kopfball_aus";
                    break;
                case 1:
                    btrainnormal = "training_uebersicht_normal";
                    btrainverletzt = "training_uebersicht_verletzt";
                    btrainpremium = "training_uebersicht_premium";
                    btrainaus = "training_uebersicht_aus";
                    break;
                case 2:
                    btrainnormal = "training_zweikampf_normal";
                    btrainverletzt = "training_zweikampf_verletzt";
                    btrainpremium = "training_zweikampf_premium";
                    btrainaus = "training_zweikampf_aus";
                    break;
                case 3:
                    btrainnormal = "training_torwart_normal";
                    btrainverletzt = "training_torwart_verletzt";
                    btrainpremium = "training_torwart_premium";
                    btrainaus = "training_torwart_aus";
                    break;
                case 4:
                    btrainnormal = "training_schnelligkeit_normal";
                    btrainverletzt = "training_schnelligkeit_verletzt";
                    btrainpremium = "training_schnelligkeit_premium";
                    btrainaus = "training_schnelligkeit_aus";
                    break;
                case 5:
                    btrainnormal = "training_ballkontrolle_normal";
                    btrainverletzt = "training_ballkontrolle_verletzt";
                    btrainpremium = "training_ballkontrolle_premium";
                    btrainaus = "training_ballkontrolle_aus";
                    break;
                case 6:
                    btrainnormal = "training_schusskraft_normal";
                    btrainverletzt = "training_schusskraft_verletzt";
                    btrainpremium = "training_schusskraft_premium";
                    btrainaus = "training_schusskraft_aus";
                    break;
            }
            Drawable back = null;
            if (aktSpieler.getVerletzungsdauer() > 0) {
                int resID = getResources().getIdentifier(btrainverletzt,
                        "drawable",
                        World.mainActivity.getPackageName());
                back = getResources().getDrawable(resID);
            } else if (aktSpieler.transferliste > 0) {
                int resID = getResources().getIdentifier(btrainaus, "drawable",
                        World.mainActivity.getPackageName());
                back = getResources().getDrawable(resID);
            } else if (aktSpieler.premiumtraining > 0
                    || aktSpieler.tagestraining > 0) {

                if (aktSpieler.tagestraining > 0) {
                    int resID = getResources().getIdentifier(btrainnormal, "drawable",
                            World.mainActivity.getPackageName());
                    back = getResources().getDrawable(resID);
                } else {
                    if (world.checkPromoVideo() && world.premiumvideos == 1) {
                        if (world.user.credits < 10) {
                            videobutton.setVisibility(View.VISIBLE);
                        }
                    }
                    int resID = getResources().getIdentifier(btrainpremium,
                            "drawable",
                            World.mainActivity.getPackageName());
                    back = getResources().getDrawable(resID);
                }
            } else {
                int resID = getResources().getIdentifier(btrainaus, "drawable",
                        World.mainActivity.getPackageName());
                back = getResources().getDrawable(resID);
            }

            button.setImageDrawable(back);
        }
    }

    /**
     * Ends running animations on the strength bar and all seven skill bars. It needs drawLeft and
     * drawTraining to have filled otherskalen and skalen, since get throws on a shorter list.
     */
    void stopAllAnims() {
        MyProgressBar barwert = otherskalen.get(0);
        barwert.clearAnimation();
        barwert.endAnis();
        for (int i = 0; i < 7; i++) {
            barwert = skalen.get(i);
            barwert.clearAnimation();
            barwert.endAnis();
        }
    }

    /**
     * Acts only while the view exists, premium videos are enabled and checknow is set. The first
     * time checkPromoVideo reports a video, the buttons are refreshed and checknow cleared, so the
     * refresh happens once per arming.
     */
    public void updateTime() {
        if (rootView == null)
            return;
        if (world == null)
            return;

        if (world.premiumvideos != 1)
            return;

        if (checknow) {
            if (world.checkPromoVideo()) {

                updateSkillButtons();
                checknow = false;
                return;
            }
        }
    }

    /**
     * Closes an open booster choice unless the activity has already saved its state, then drops
     * the view and helper references. Callbacks test rootView or world for null, so after this
     * they return without touching views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!boosterwahl.hidden && !World.mainActivity.stateSaved) {
            hideBooster();
        }

        rootView = null;

        bg = null;

        newText1 = null;
        newText2 = null;
        newText3 = null;
        newText4 = null;
        newText5 = null;
        newText6 = null;
        newText7 = null;
        textAkt = null;
        premiumtext = null;
        popup = null;
        popup2 = null;
        mainLayout = null;
        boosterwahl = null;
        trainingeffekt = null;
        strDouble = null;
        strHalve = null;
        spielerstr = null;
        tutscreen = null;
        world = null;

        skillButtons = null;
        skalen = null;
        otherskalen = null;
    }

    /**
     * Sends the sponsored training for trainingArt with the id from sponsorTrainingReturn; the
     * last argument is the same 75 that training() passes.
     */
    public void spezial() {
        Net.trainSpielerSponsor(aktSpieler.spielerid, trainingArt, sponsor,
                75);
    }

    /**
     * Switches the parent to the player after the one with this id, wrapping to the first. With 3
     * players and the id at index 2, num becomes 3 and wraps to 0. When the id is not found, num
     * stays 0 and becomes 1, or 0 for a one-player list.
     */
    public void listenclick(int id) {
        if (world == null) {
            return;
        }

        int num = 0;
        for (int i = 0; i < world.user.verein.spieler.size(); i++) {
            CSpieler one = world.user.verein.spieler.get(i);
            if (one.spielerid == id) {
                num = i;
                break;
            }
        }
        num++;
        if (num >= world.user.verein.spieler.size())
            num = 0;
        parent.setSpielernr(num);
        double x = 0;
        parent.changePlayer(x);
    }

    //region Click-Methoden
    @Override
    public void onClick(View view) {
        // Taps are ignored after onDestroyView, during the tutorial and while a screen is loading;
        // otherwise tag1 routes to training with the skill code from tag2, or to the booster
        // choice.
        if (world == null) {
            return;
        }

        if (world.tutorial.aktiv)
            return;

        if (world.screenloading)
            return;

        MyTag mytag = (MyTag) view.getTag();
        switch (mytag.tag1) {
            case CLICK_TRAINING:
                int id = mytag.tag2;
                training(id);
                break;
            case CLICK_BOOSTER:
                openBooster();
                break;
        }
    }
    //endregion

    int skalenOff(int aktTraining) {
        // Converts a skill code into the box index used by skalen, skillButtons and videoButtons:
        // 6 → 0, 3 → 1, 1 → 2, 7 → 3, 2 → 4, 4 → 5, 5 → 6. Any other code returns 0, the kopfball
        // box.
        int i = 0;

        switch (aktTraining) {
            case 1:
                i = 2;
                break;
            case 3:
                i = 1;
                break;
            case 2:
                i = 4;
                break;
            case 4:
                i = 5;
                break;
            case 6:
                i = 0;
                break;
            case 5:
                i = 6;
                break;
            case 7:
                i = 3;
                break;
        }
        return i;
    }

}
