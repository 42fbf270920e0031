/*
 * Shows the team's tactic settings on the lineup screen and sends the user's choices on to the
 * parent screen. There are seven setting groups, and each has a fixed caption, a value caption and
 * three image buttons. onCreateView inflates the layout and captions the groups through the
 * world's language dictionary. It tags each of the 21 tactic buttons with a group code (5 to 11)
 * and an option number (1 to 3), then asks the parent screen to build the tactic screen. The
 * parent passes an Aufstellung into update, which rewrites captions, button images, alpha and
 * enabled state for a given mode, and onDestroyView drops the view references.
 */
package com.lansanor.fussballmanager;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;
import de.prirafen.common.Tools;
import de.prirafen.database.Aufstellung;

/**
 * Registers itself as the click listener of every tactic button and of the tutorial close button,
 * so onClick tells them apart by the MyTag each view carries rather than by view id.
 */
public class AufstellungTaktik extends Fragment implements View.OnClickListener {

    public boolean hidden;
    //View
    View rootView;
    /**
     * Owning screen; it has to be set before onCreateView runs, because that method calls
     * makeTaktikScreen on it without a null check, and onClick dereferences it as well. Only the
     * animation end listener tolerates a null parent.
     */
    public ScreenAufstellung parent;

    // UI
    MyFontTextView offesensivtxt;
    /**
     * Like offesensivtxt, these value captions get their text only from update, one per setting
     * group.
     */
    MyFontTextView schussdistanztxt;
    MyFontTextView passlaengetxt;
    MyFontTextView passhoehetxt;
    MyFontTextView aufstellungtxt;
    MyFontTextView einsatztxt;
    MyFontTextView haertetxt;

    /**
     * Group captions: their text is set once in onCreateView from the language dictionary, after
     * which update only changes their alpha together with the matching value caption.
     */
    MyFontTextView offesensivfix;
    MyFontTextView schussdistanzfix;
    MyFontTextView passlaengefix;
    MyFontTextView passhoehefix;
    MyFontTextView aufstellungfix;
    MyFontTextView einsatzfix;
    MyFontTextView haertefix;

    /**
     * Three buttons per group; options 1 to 3 correspond to the values 0 to 2 of the matching
     * Aufstellung field, or for the offensive group to the bits 4, 2 and 1 of seite, and update
     * swaps each button's drawable between its _on and _off variant.
     */
    MyImageView offensiv1;
    MyImageView offensiv2;
    MyImageView offensiv3;

    MyImageView schussdistanz1;
    MyImageView schussdistanz2;
    MyImageView schussdistanz3;

    MyImageView passlaenge1;
    MyImageView passlaenge2;
    MyImageView passlaenge3;

    MyImageView passhoehe1;
    MyImageView passhoehe2;
    MyImageView passhoehe3;

    MyImageView aufstellung1;
    MyImageView aufstellung2;
    MyImageView aufstellung3;

    MyImageView einsatz1;
    MyImageView einsatz2;
    MyImageView einsatz3;

    MyImageView haerte1;
    MyImageView haerte2;
    MyImageView haerte3;

    /**
     * Alpha for captions and buttons of groups the current mode does not allow editing; 1 is fully
     * opaque, so 0.6 dims them while keeping them readable.
     */
    static final float AUFSTELLUNG_ALPHA = 0.6f;

    /**
     * tag1 value of the tutorial close button; onClick's case 1 routes it to the parent's tutorial
     * screen, and it cannot collide with the group codes 5 to 11.
     */
    static final int CLICK_TUT = 1;

    /**
     * Set from outside; when it equals 2 at the end of an enter or exit animation, the animation
     * listener calls parent.stop2(). Any other value lets the animation end without a call.
     */
    public int stop = 0;

    /**
     * Singleton fetched when the fragment is constructed; supplies the language dictionary,
     * tutorial state, application context and the screenloading flag that gates clicks.
     */
    World world = World.getInstance();


    //Animation
    @Override
    public Animator onCreateAnimator(int transit, boolean enter,
                                     int nextAnim) {

        // A transaction without an animator resource passes 0; the default behaviour is used then.
        if (nextAnim == 0)
            return super.onCreateAnimator(transit, enter, nextAnim);
        // Loads the animator named by the transaction so a listener can be attached to it; the
        // same listener serves entering and leaving, since enter is never checked.
        Animator anim = AnimatorInflater.loadAnimator(getActivity(),
                nextAnim);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // stop is read when the animation finishes, not when it starts, so a value set
                // while the animation runs still takes effect.
                if (stop == 2)
                    if (parent != null)
                        parent.stop2();
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

        });

        return anim;
    }

    /**
     * Builds the view tree each time the view is created. Order matters: all button fields and
     * listeners are set before parent.makeTaktikScreen() is called, so code reached from there
     * finds them in place, and the tutorial overlay is configured last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //inflate layout
        rootView = inflater.inflate(R.layout.fragment_aufstellung_taktik, container, false);

        //fixed labels
        offesensivfix = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_offensive_fix);
        // Captions are looked up by key in the language dictionary, so they follow the current
        // language each time the view is rebuilt.
        offesensivfix.setText(world.languageDict.getText("mfc.taktik.offensive"));
        schussdistanzfix = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_schussdistanz_fix);
        schussdistanzfix.setText(world.languageDict.getText("mfc.taktik.schussdistanz"));
        passlaengefix = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_passlaenge_fix);
        passlaengefix.setText(world.languageDict.getText("mfc.taktik.passlaenge"));
        passhoehefix = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_passhoehe_fix);
        passhoehefix.setText(world.languageDict.getText("mfc.taktik.passhoehe"));
        aufstellungfix = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_aufstellung_fix);
        aufstellungfix.setText(world.languageDict.getText("mfc.taktik.aufstellung"));
        einsatzfix = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_einsatz_fix);
        einsatzfix.setText(world.languageDict.getText("mfc.taktik.einsatz"));
        haertefix = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_haerte_fix);
        haertefix.setText(world.languageDict.getText("mfc.taktik.haerte"));

        //value labels

        offesensivtxt = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_offensive_val);
        // The value captions are only looked up here; their text is set by update.
        schussdistanztxt = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_schussdistanz_val);
        passlaengetxt = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_passlaenge_val);
        passhoehetxt = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_passhoehe_val);
        aufstellungtxt = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_aufstellung_val);
        einsatztxt = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_einsatz_val);
        haertetxt = (MyFontTextView) rootView.findViewById(R.id.aufstellung_taktik_text_haerte_val);

        // Each button gets its own MyTag: tag1 names the group and tag2 the option. For example
        // offensiv1 carries 5 and 1 while haerte3 carries 11 and 3; onClick reads tag1 to pick the
        // target, and the whole view is passed on, so tag2 travels with it.
        offensiv1 = (MyImageView) rootView.findViewById(R.id.aufstellung_offensive_but1);
        MyTag tag = new MyTag();
        tag.tag1 = 5;
        tag.tag2 = 1;
        offensiv1.setTag(tag);
        offensiv1.setOnClickListener(this);

        offensiv2 = (MyImageView) rootView.findViewById(R.id.aufstellung_offensive_but2);
        // A fresh MyTag is created for every button; reusing and editing one object would leave
        // all buttons sharing the last values written.
        tag = new MyTag();
        tag.tag1 = 5;
        tag.tag2 = 2;
        offensiv2.setTag(tag);
        offensiv2.setOnClickListener(this);

        offensiv3 = (MyImageView) rootView.findViewById(R.id.aufstellung_offensive_but3);
        tag = new MyTag();
        tag.tag1 = 5;
        tag.tag2 = 3;
        offensiv3.setTag(tag);
        offensiv3.setOnClickListener(this);

        // Group codes run in screen order: 5 offensiv, 6 schussdistanz, 7 passlaenge, 8 passhoehe,
        // 9 aufstellung, 10 einsatz, 11 haerte. A new group also needs a case in onClick, or its
        // clicks are ignored.
        schussdistanz1 = (MyImageView) rootView.findViewById(R.id.aufstellung_schussdistanz_but1);
        tag = new MyTag();
        tag.tag1 = 6;
        tag.tag2 = 1;
        schussdistanz1.setTag(tag);
        schussdistanz1.setOnClickListener(this);

        schussdistanz2 = (MyImageView) rootView.findViewById(R.id.aufstellung_schussdistanz_but2);
        tag = new MyTag();
        tag.tag1 = 6;
        tag.tag2 = 2;
        schussdistanz2.setTag(tag);
        schussdistanz2.setOnClickListener(this);

        schussdistanz3 = (MyImageView) rootView.findViewById(R.id.aufstellung_schussdistanz_but3);
        tag = new MyTag();
        tag.tag1 = 6;
        tag.tag2 = 3;
        schussdistanz3.setTag(tag);
        schussdistanz3.setOnClickListener(this);

        passlaenge1 = (MyImageView) rootView.findViewById(R.id.aufstellung_passlaenge_but1);
        tag = new MyTag();
        tag.tag1 = 7;
        tag.tag2 = 1;
        passlaenge1.setTag(tag);
        passlaenge1.setOnClickListener(this);

        passlaenge2 = (MyImageView) rootView.findViewById(R.id.aufstellung_passlaenge_but2);
        tag = new MyTag();
        tag.tag1 = 7;
        tag.tag2 = 2;
        passlaenge2.setTag(tag);
        passlaenge2.setOnClickListener(this);

        passlaenge3 = (MyImageView) rootView.findViewById(R.id.aufstellung_passlaenge_but3);
        tag = new MyTag();
        tag.tag1 = 7;
        tag.tag2 = 3;
        passlaenge3.setTag(tag);
        passlaenge3.setOnClickListener(this);

        passhoehe1 = (MyImageView) rootView.findViewById(R.id.aufstellung_passhoehe_but1);
        tag = new MyTag();
        tag.tag1 = 8;
        tag.tag2 = 1;
        passhoehe1.setTag(tag);
        passhoehe1.setOnClickListener(this);

        passhoehe2 = (MyImageView) rootView.findViewById(R.id.aufstellung_passhoehe_but2);
        tag = new MyTag();
        tag.tag1 = 8;
        tag.tag2 = 2;
        passhoehe2.setTag(tag);
        passhoehe2.setOnClickListener(this);

        passhoehe3 = (MyImageView) rootView.findViewById(R.id.aufstellung_passhoehe_but3);
        tag = new MyTag();
        tag.tag1 = 8;
        tag.tag2 = 3;
        passhoehe3.setTag(tag);
        passhoehe3.setOnClickListener(this);

        aufstellung1 = (MyImageView) rootView.findViewById(R.id.aufstellung_aufstellung_but1);
        tag = new MyTag();
        tag.tag1 = 9;
        tag.tag2 = 1;
        aufstellung1.setTag(tag);
        aufstellung1.setOnClickListener(this);

        aufstellung2 = (MyImageView) rootView.findViewById(R.id.aufstellung_aufstellung_but2);
        tag = new MyTag();
        tag.tag1 = 9;
        tag.tag2 = 2;
        aufstellung2.setTag(tag);
        aufstellung2.setOnClickListener(this);

        aufstellung3 = (MyImageView) rootView.findViewById(R.id.aufstellung_aufstellung_but3);
        tag = new MyTag();
        tag.tag1 = 9;
        tag.tag2 = 3;
        aufstellung3.setTag(tag);
        aufstellung3.setOnClickListener(this);

        einsatz1 = (MyImageView) rootView.findViewById(R.id.aufstellung_einsatz_but1);
        tag = new MyTag();
        tag.tag1 = 10;
        tag.tag2 = 1;
        einsatz1.setTag(tag);
        einsatz1.setOnClickListener(this);

        einsatz2 = (MyImageView) rootView.findViewById(R.id.aufstellung_einsatz_but2);
        tag = new MyTag();
        tag.tag1 = 10;
        tag.tag2 = 2;
        einsatz2.setTag(tag);
        einsatz2.setOnClickListener(this);

        einsatz3 = (MyImageView) rootView.findViewById(R.id.aufstellung_einsatz_but3);
        tag = new MyTag();
        tag.tag1 = 10;
        tag.tag2 = 3;
        einsatz3.setTag(tag);
        einsatz3.setOnClickListener(this);

        haerte1 = (MyImageView) rootView.findViewById(R.id.aufstellung_haerte_but1);
        tag = new MyTag();
        tag.tag1 = 11;
        tag.tag2 = 1;
        haerte1.setTag(tag);
        haerte1.setOnClickListener(this);

        haerte2 = (MyImageView) rootView.findViewById(R.id.aufstellung_haerte_but2);
        tag = new MyTag();
        tag.tag1 = 11;
        tag.tag2 = 2;
        haerte2.setTag(tag);
        haerte2.setOnClickListener(this);

        haerte3 = (MyImageView) rootView.findViewById(R.id.aufstellung_haerte_but3);
        tag = new MyTag();
        tag.tag1 = 11;
        tag.tag2 = 3;
        haerte3.setTag(tag);
        haerte3.setOnClickListener(this);

        // Runs only after every button is wired; parent must be non-null here or view creation
        // fails with a NullPointerException.
        parent.makeTaktikScreen();

        //load tutorial
        RelativeLayout tutschicht = (RelativeLayout) rootView.findViewById(R.id.tut);
        MyImageView closetut = (MyImageView) rootView.findViewById(R.id.tut24_aufstellung_but2);
        // With the tutorial active the overlay is shown and made clickable and its close button is
        // wired to this fragment; otherwise the overlay is only hidden and the close button keeps
        // the state the layout gives it.
        if (world.tutorial.aktiv) {
            tutschicht.setVisibility(View.VISIBLE);
            tutschicht.setClickable(true);
            RelativeLayout tuttaktik = (RelativeLayout) rootView.findViewById(R.id.tut_taktik);
            // A clickable view consumes the touch events that reach it, so taps landing on these
            // layers do not pass through to views beneath them.
            tuttaktik.setClickable(true);
            closetut.setOnClickListener(this);
            closetut.setVisibility(View.VISIBLE);
            closetut.setClickable(true);
            closetut.setEnabled(true);
            // Tagging with CLICK_TUT makes onClick forward this button to parent.tutscreen; an
            // untagged view would fail in onClick when tag1 is read from a null tag.
            tag = new MyTag();
            tag.tag1 = CLICK_TUT;
            closetut.setTag(tag);
        } else {
            // INVISIBLE hides the overlay but keeps its layout space, unlike GONE.
            tutschicht.setVisibility(View.INVISIBLE);
        }
        //show
        return rootView;
    }

    /**
     * Redraws every group from team. mode selects what can be edited: 0 enables all seven groups,
     * 1 to 7 enable only the group with that number in screen order (1 offensive, 2 schussdistanz,
     * 3 passlaenge, 4 passhoehe, 5 aufstellung, 6 einsatz, 7 haerte), and any other value enables
     * none. Groups not enabled get AUFSTELLUNG_ALPHA on captions and buttons and their buttons are
     * disabled. For example, mode 3 leaves only the passlaenge group opaque and clickable.
     */
    public void update(Aufstellung team, int mode) {
        // All work sits in one try block, so a failure such as a null team or a call after
        // onDestroyView cleared the views is logged through Tools.logEx and the groups after the
        // failing point keep their old state.
        try {

            String txt;
            boolean needtrenner;
            //offensive
            txt = "";
            // seite is a bit set: 4 for links, 2 for mitte, 1 for rechts, and 0 selects the keine
            // text. For seite 5 the caption is the links text, a comma, then the rechts text, and
            // mitte is skipped; for seite 7 all three appear.
            if (team.seite == 0)
                txt = world.languageDict.getText("mfc.taktik.keine");
            // needtrenner records whether something was already appended, so ", " only goes
            // between two entries and never before the first.
            needtrenner = false;
            if ((team.seite & 4) > 0) {
                txt += world.languageDict.getText("mfc.taktik.links");
                needtrenner = true;
            }
            if ((team.seite & 2) > 0) {
                if (needtrenner == true)
                    txt += ", ";
                txt += world.languageDict.getText("mfc.taktik.mitte");
                needtrenner = true;
            }
            // The rechts branch does not set needtrenner because nothing is appended after it.
            if ((team.seite & 1) > 0) {
                if (needtrenner == true)
                    txt += ", ";
                txt += world.languageDict.getText("mfc.taktik.rechts");
            }
            offesensivtxt.setText(txt);
            // Mode 0 or 1 keeps the offensive captions fully opaque; every other mode dims them.
            if (mode == 0 || mode == 1) {
                offesensivtxt.setAlpha(1);
                offesensivfix.setAlpha(1);
            } else {
                offesensivtxt.setAlpha(AUFSTELLUNG_ALPHA);
                offesensivfix.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //offensive1

            if ((team.seite & 4) > 0) {
                // Unlike the single-choice groups, a lit offensive button is not disabled: seite
                // can hold several bits at once, so each of the three buttons stays clickable
                // whenever the mode allows the group.
                offensiv1.setImageDrawable(ContextCompat.getDrawable(world.getApplicationContext(), R.drawable.button_taktik1_on));
            } else {
                offensiv1.setImageDrawable(ContextCompat.getDrawable(world.getApplicationContext(), R.drawable.button_taktik1_off));
            }
            //enable check
            if (mode == 0 || mode == 1) {
                offensiv1.setEnabled(true);
                offensiv1.setAlpha(1f);
            } else {
                offensiv1.setEnabled(false);
                offensiv1.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //offensive2
            if ((team.seite & 2) > 0) {
                offensiv2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik2_on));
            } else {
                offensiv2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik2_off));
            }
            //enable check
            if (mode == 0 || mode == 1) {
                offensiv2.setEnabled(true);
                offensiv2.setAlpha(1f);
            } else {
                offensiv2.setEnabled(false);
                offensiv2.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //offensive3
            if ((team.seite & 1) > 0) {
                offensiv3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik3_on));
            } else {
                offensiv3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik3_off));
            }
            //enable check
            if (mode == 0 || mode == 1) {
                offensiv3.setEnabled(true);
                offensiv3.setAlpha(1f);
            } else {
                offensiv3.setEnabled(false);
                offensiv3.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //distanz
            switch (team.distanz) {
                case 0:
                    txt = world.languageDict.getText("mfc.taktik.kurz");
                    break;
                case 1:
                    txt = world.languageDict.getText("mfc.taktik.mittel");
                    break;
                case 2:
                    txt = world.languageDict.getText("mfc.taktik.lang");
                    break;
                default:
                    break;
            }
            ;
            schussdistanztxt.setText(txt);
            if (mode == 0 || mode == 2) {
                schussdistanztxt.setAlpha(1);
                schussdistanzfix.setAlpha(1);
            } else {
                schussdistanztxt.setAlpha(AUFSTELLUNG_ALPHA);
                schussdistanzfix.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //dist1
            boolean isselected = false;
            // isselected marks the button that shows the current distanz. It is checked after the
            // mode test, so the chosen button ends up disabled even in an editable mode; with
            // distanz 1 and mode 2, buttons 1 and 3 are clickable and button 2 is not.
            if (team.distanz == 0) {
                schussdistanz1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik4_on));
                isselected = true;
            } else {
                schussdistanz1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik4_off));
            }
            //enabled check
            schussdistanz1.setEnabled(true);
            // The setEnabled(true) just above resets the button first: the views keep their state
            // between update calls, so a button disabled by an earlier mode or an earlier
            // selection must be re-enabled before the checks decide again.
            if (mode == 0 || mode == 2) {
                schussdistanz1.setAlpha(1f);
            } else {
                schussdistanz1.setEnabled(false);
                schussdistanz1.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                schussdistanz1.setEnabled(false);

            //dist2

            isselected = false;
            if (team.distanz == 1) {
                schussdistanz2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik5_on));
                isselected = true;
            } else {
                schussdistanz2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik5_off));
            }
            //enabled check
            schussdistanz2.setEnabled(true);
            if (mode == 0 || mode == 2) {
                schussdistanz2.setAlpha(1f);
            } else {
                schussdistanz2.setEnabled(false);
                schussdistanz2.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                schussdistanz2.setEnabled(false);

            //dist3
            isselected = false;
            if (team.distanz == 2) {
                schussdistanz3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik6_on));
                isselected = true;
            } else {
                schussdistanz3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik6_off));
            }
            //enabled check
            schussdistanz3.setEnabled(true);
            if (mode == 0 || mode == 2) {
                schussdistanz3.setAlpha(1);
            } else {
                schussdistanz3.setEnabled(false);
                schussdistanz3.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                schussdistanz3.setEnabled(false);
            //passlaenge
            switch (team.passlaenge) {
                case 0:
                    txt = world.languageDict.getText("mfc.taktik.kurz");
                    break;
                case 1:
                    // passlaenge uses the same three-button pattern as distanz, but its value 1
                    // takes the normal text instead of mittel.
                    txt = world.languageDict.getText("mfc.taktik.normal");
                    break;
                case 2:
                    txt = world.languageDict.getText("mfc.taktik.lang");
                    break;
                default:
                    break;
            }
            ;
            passlaengetxt.setText(txt);
            // Mode 0 or 3 opens the passlaenge group; the selected-button rule from the distanz
            // group applies to its three buttons as well.
            if (mode == 0 || mode == 3) {
                passlaengetxt.setAlpha(1);
                passlaengefix.setAlpha(1);
            } else {
                passlaengetxt.setAlpha(AUFSTELLUNG_ALPHA);
                passlaengefix.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //pass1
            isselected = false;
            if (team.passlaenge == 0) {
                passlaenge1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik7_on));
                isselected = true;
            } else {
                passlaenge1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik7_off));
            }
            //enable check
            passlaenge1.setEnabled(true);
            if (mode == 0 || mode == 3) {
                passlaenge1.setAlpha(1);
            } else {
                passlaenge1.setEnabled(false);
                passlaenge1.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                passlaenge1.setEnabled(false);

            //pass2
            isselected = false;
            if (team.passlaenge == 1) {
                passlaenge2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik8_on));
                isselected = true;
            } else {
                passlaenge2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik8_off));
            }
            //enable check
            passlaenge2.setEnabled(true);
            if (mode == 0 || mode == 3) {
                passlaenge2.setAlpha(1f);
            } else {
                passlaenge2.setEnabled(false);
                passlaenge2.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                passlaenge2.setEnabled(false);

            //pass3
            isselected = false;
            if (team.passlaenge == 2) {
                passlaenge3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik9_on));
                isselected = true;
            } else {
                passlaenge3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik9_off));
            }
            //enabled check
            passlaenge3.setEnabled(true);
            if (mode == 0 || mode == 3) {
                passlaenge3.setAlpha(1f);
            } else {
                passlaenge3.setEnabled(false);
                passlaenge3.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                passlaenge3.setEnabled(false);

            //passhoehe
            switch (team.passhoehe) {
                case 0:
                    txt = world.languageDict.getText("mfc.taktik.flach");
                    break;
                case 1:
                    txt = world.languageDict.getText("mfc.taktik.mittel");
                    break;
                case 2:
                    txt = world.languageDict.getText("mfc.taktik.hoch");
                    break;
                default:
                    break;
            }
            ;
            passhoehetxt.setText(txt);
            // passhoehe follows the same pattern and is editable in mode 0 or 4; its values 0 to 2
            // map to buttons 1 to 3.
            if (mode == 0 || mode == 4) {
                passhoehetxt.setAlpha(1);
                passhoehefix.setAlpha(1);
            } else {
                passhoehetxt.setAlpha(AUFSTELLUNG_ALPHA);
                passhoehefix.setAlpha(AUFSTELLUNG_ALPHA);
            }

            //hoehe1
            isselected = false;;
            if (team.passhoehe == 0) {
                passhoehe1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik10_on));
                isselected = true;
            } else {
                passhoehe1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik10_off));
            }
            //enabled check
            passhoehe1.setEnabled(true);
            if (mode == 0 || mode == 4) {
                passhoehe1.setAlpha(1f);
            } else {
                passhoehe1.setEnabled(false);
                passhoehe1.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                passhoehe1.setEnabled(false);


            //hoihe2
            isselected = false;
            if (team.passhoehe == 1) {
                passhoehe2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik11_on));
                isselected = true;
            } else {
                passhoehe2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik11_off));
            }
            //enabled check
            passhoehe2.setEnabled(true);
            if (mode == 0 || mode == 4) {
                passhoehe2.setAlpha(1f);
            } else {
                passhoehe2.setEnabled(false);
                passhoehe2.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                passhoehe2.setEnabled(false);
            //hohe3
            isselected = false;
            if (team.passhoehe == 2) {
                passhoehe3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik12_on));
                isselected = true;
            } else {
                passhoehe3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik12_off));
            }
            //enabled check
            passhoehe3.setEnabled(true);
            if (mode == 0 || mode == 4) {
                passhoehe3.setAlpha(1f);
            } else {
                passhoehe3.setEnabled(false);
                passhoehe3.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                passhoehe3.setEnabled(false);

            //aufstellung
            switch (team.aufstellung) {
                case 0:
                    txt = world.languageDict.getText("mfc.taktik.defensiv");
                    break;
                case 1:
                    txt = world.languageDict.getText("mfc.taktik.normal");
                    break;
                case 2:
                    txt = world.languageDict.getText("mfc.taktik.offensiv");
                    break;
                default:
                    break;
            }
            ;
            aufstellungtxt.setText(txt);
            // aufstellung is editable in mode 0 or 5; the button for its current value is disabled
            // like in the other single-choice groups.
            if (mode == 0 || mode == 5) {
                aufstellungtxt.setAlpha(1);
                aufstellungfix.setAlpha(1);
            } else {
                aufstellungtxt.setAlpha(AUFSTELLUNG_ALPHA);
                aufstellungfix.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //aufst1
            isselected = false;
            if (team.aufstellung == 0) {
                aufstellung1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik13_on));
                isselected = true;
            } else {
                aufstellung1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik13_off));
            }
            //enable check
            aufstellung1.setEnabled(true);
            if (mode == 0 || mode == 5) {
                aufstellung1.setAlpha(1f);
            } else {
                aufstellung1.setEnabled(false);
                aufstellung1.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                aufstellung1.setEnabled(false);

            //aufst2
            isselected = false;
            if (team.aufstellung == 1) {
                aufstellung2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik14_on));
                isselected = true;

            } else {
                aufstellung2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik14_off));
            }
            //enable check
            aufstellung2.setEnabled(true);
            if (mode == 0 || mode == 5) {
                aufstellung2.setAlpha(1f);
            } else {
                aufstellung2.setEnabled(false);
                aufstellung2.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                aufstellung2.setEnabled(false);

            //aufst3
            isselected = false;
            if (team.aufstellung == 2) {
                aufstellung3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik15_on));
                isselected = true;
            } else {
                aufstellung3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik15_off));
            }
            //enable check
            aufstellung3.setEnabled(true);
            if (mode == 0 || mode == 5) {
                aufstellung3.setAlpha(1f);
            } else {
                aufstellung3.setEnabled(false);
                aufstellung3.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                aufstellung3.setEnabled(false);

            //einsatz
            switch (team.einsatz) {
                case 0:
                    txt = world.languageDict.getText("mfc.taktik.wenig");
                    break;
                case 1:
                    txt = world.languageDict.getText("mfc.taktik.normal");
                    break;
                case 2:
                    txt = world.languageDict.getText("mfc.taktik.viel");
                    break;
                default:
                    break;
            }
            ;
            einsatztxt.setText(txt);
            // einsatz is editable in mode 0 or 6; values 0 to 2 light buttons einsatz1 to
            // einsatz3.
            if (mode == 0 || mode == 6) {
                einsatztxt.setAlpha(1);
                einsatzfix.setAlpha(1);
            } else {
                einsatztxt.setAlpha(AUFSTELLUNG_ALPHA);
                einsatzfix.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //ez1
            isselected = false;
            if (team.einsatz == 0) {
                einsatz1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik16_on));
                isselected = true;
            } else {
                einsatz1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik16_off));
            }
            //enable check
            einsatz1.setEnabled(true);
            if (mode == 0 || mode == 6) {
                einsatz1.setAlpha(1f);
            } else {
                einsatz1.setEnabled(false);
                einsatz1.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                einsatz1.setEnabled(false);

            //ez2

            isselected = false;
            if (team.einsatz == 1) {
                einsatz2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik17_on));
                isselected = true;
            } else {
                einsatz2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik17_off));
            }
            //enable check
            einsatz2.setEnabled(true);
            if (mode == 0 || mode == 6) {
                einsatz2.setAlpha(1f);
            } else {
                einsatz2.setEnabled(false);
                einsatz2.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                einsatz2.setEnabled(false);

            //ez3

            isselected = false;
            if (team.einsatz == 2) {
                einsatz3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik18_on));
                isselected = true;
            } else {
                einsatz3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik18_off));
            }
            //enable check
            einsatz3.setEnabled(true);
            if (mode == 0 || mode == 6) {
                einsatz3.setAlpha(1f);
            } else {
                einsatz3.setEnabled(false);
                einsatz3.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                einsatz3.setEnabled(false);

            //haerte
            switch (team.haerte) {
                case 0:
                    txt = world.languageDict.getText("mfc.taktik.vorsichtig");
                    break;
                case 1:
                    txt = world.languageDict.getText("mfc.taktik.normal");
                    break;
                case 2:
                    txt = world.languageDict.getText("mfc.taktik.hart");
                    break;
                default:
                    break;
            }
            ;
            haertetxt.setText(txt);
            // haerte, the last group, is editable in mode 0 or 7.
            if (mode == 0 || mode == 7) {
                haertetxt.setAlpha(1);
                haertefix.setAlpha(1);
            } else {
                haertetxt.setAlpha(AUFSTELLUNG_ALPHA);
                haertefix.setAlpha(AUFSTELLUNG_ALPHA);

            }
            //haert1
            isselected = false;
            if (team.haerte == 0) {
                haerte1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik19_on));
                isselected = true;
            } else {
                haerte1.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik19_off));
            }
            //enable check
            haerte1.setEnabled(true);
            if (mode == 0 || mode == 7) {
                haerte1.setAlpha(1);
            } else {
                haerte1.setEnabled(false);
                haerte1.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                haerte1.setEnabled(false);

            //haert2
            isselected = false;
            if (team.haerte == 1) {
                haerte2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik20_on));
                isselected = true;
            } else {
                haerte2.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik20_off));
            }
            //enable check
            haerte2.setEnabled(true);
            if (mode == 0 || mode == 7) {
                haerte2.setAlpha(1f);
            } else {
                haerte2.setEnabled(false);
                haerte2.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                haerte2.setEnabled(false);

            //haert3
            isselected = false;
            if (team.haerte == 2) {
                haerte3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik21_on));
                isselected = true;
            } else {
                haerte3.setImageDrawable(getResources().getDrawable(R.drawable.button_taktik21_off));
            }
            //enable check
            haerte3.setEnabled(true);
            if (mode == 0 || mode == 7) {
                haerte3.setAlpha(1f);
            } else {
                haerte3.setEnabled(false);
                haerte3.setAlpha(AUFSTELLUNG_ALPHA);
            }
            //selection
            if (isselected == true)
                haerte3.setEnabled(false);
        } catch (Exception e) {
            // Exceptions end the update at the failing point and are only logged; nothing reaches
            // the caller.
            Tools.logEx(e);
        }
    }

    /**
     * Only chooses the target for a click from tag1; the actual handling happens in the parent or
     * its tutorial screen.
     */
    @Override
    public void onClick(View v) {

        // While world.screenloading is true every click is dropped, the tutorial close button
        // included.
        if (world.screenloading == true)
            return;

        // Every view this fragment listens to carries a MyTag, which the cast relies on. tag1
        // values other than 1 and 5 to 11 match no case and do nothing.
        switch (((MyTag)v.getTag()).tag1) {
            // CLICK_TUT, the close button of the tutorial overlay.
            case 1: //tutorial
                // The tutorial screen receives the view itself and can read its tag.
                parent.tutscreen.onClick(v);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // All seven groups go to the same parent handler, which receives the view with its
                // tag, so both group and option can be read there.
                parent.onClick(v);
                break;
        }

    }

    /**
     * The fragment can outlive its view, so every view field is cleared to let the old view tree
     * be collected. Afterwards update fails on its first view access and only logs it, until
     * onCreateView fills the fields again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // parent, world and stop are left untouched; only references into the destroyed view tree
        // are cleared.
        rootView = null;
        offensiv1 = null;
        offensiv2 = null;
        offensiv3 = null;
        offesensivtxt = null;
        offesensivfix = null;
        schussdistanz1 = null;
        schussdistanz2 = null;
        schussdistanz3 = null;
        schussdistanztxt = null;
        schussdistanzfix = null;
        passlaenge1 = null;
        passlaenge2 = null;
        passlaenge3 = null;
        passlaengetxt = null;
        passlaengefix = null;
        passhoehe1 = null;
        passhoehe2 = null;
        passhoehe3 = null;
        passhoehetxt = null;
        passhoehefix = null;
        aufstellung1 = null;
        aufstellung2 = null;
        aufstellung3 = null;
        aufstellungtxt = null;
        aufstellungfix = null;
        einsatz1 = null;
        einsatz2 = null;
        einsatz3 = null;
        einsatztxt = null;
        einsatzfix = null;
        haerte1 = null;
        haerte2 = null;
        haerte3 = null;
        haertetxt = null;
        haertefix = null;
    }
}
