/*
 * Shows one country's league pyramid: a header with the country's name and flag, two edit fields
 * for league level and number within that level, a home logo, and a LigaView embedded in the
 * ligastruktur_fl container. Everything is driven by the shared W.user.viewLandid and
 * W.user.viewLiganummer. Each navigation path (swipe, arrow, logo tap, league-button tap, typed
 * entry) changes those fields, builds a fresh LigaView with setStartValues, hands it over through
 * W.changeLigaView with a direction code, then calls updateHeader to resync the header.
 * onCreateView must run first, since loadAll and every later step look up views in rootView. While
 * ls_inputActive is set, swipes, country changes and the home action are ignored.
 */
package com.lansanor.fussballmanager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.prirafen.common.MyEditText;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyLigaButton;
import de.prirafen.common.MyLogo;
import de.prirafen.common.MyTag;
import de.prirafen.common.Net;
import de.prirafen.common.OnSwipeTouchListener;
import de.prirafen.common.Screen;
import de.prirafen.common.Tools;
import de.prirafen.database.LandStruct;

/**
 * Implements View.OnClickListener itself, so the arrows and the logo share onClick and are told
 * apart by the tag1 value of their MyTag.
 */
public class LigaStruktur extends Screen implements View.OnClickListener {

    /**
     * Inflated layout. Set in onCreateView and nulled in onDestroyView, so every
     * findViewById-based method needs a live view.
     */
    public View rootView = null;

    BitmapDrawable d0, d0r, d0l;
    BitmapDrawable d1, d1r, d1l;

    MyImageView    bg;
    LigaView       ls_ligaView;
    /**
     * Country currently shown. Its landid picks the label text and flag, and its ligacount bounds
     * level navigation and typed input.
     */
    LandStruct     viewLand;
    /**
     * Position of viewLand as returned by W.getLandStructPos. landMinus and landPlus step it and
     * wrap it within 0 to W.laender.size() - 1.
     */
    int            viewLandNummer;
    boolean        ls_scrollActive; //ob gerade gescrollt wird
    boolean        ls_inputActive;  //ob die eingabezeile gerade aktiv ist
    /**
     * Outer instance kept for the anonymous listeners: inside them, this would be the listener,
     * not the screen.
     */
    LigaStruktur   self;
    /**
     * Re-entrancy guard for twliga, because rewriting tfliga's text inside afterTextChanged fires
     * the watcher again.
     */
    boolean          mIsEditing;
    /**
     * Same guard for twnr and tfnr.
     */
    boolean          mIsEditing1;
    MyEditText     tfliga;
    MyEditText     tfnr;
    /**
     * Level last written to the header. It is restored into tfliga when a typed entry made from
     * tfnr is rejected.
     */
    int            oldstufe;
    /**
     * Number last written to the header. It is restored into tfnr when a typed entry made from
     * tfliga is rejected.
     */
    int            oldnummer;
    MyLogo         imageWappen;
    MyFontTextView homeText;
    MyFontTextView labelLand;
    MyImageView    imageFlagge;

    /**
     * Registering here and again in loadAll means a reload through loadAll re-registers the same
     * instance.
     */
    public LigaStruktur() {
        Net.registerScreenCallback(this);
        self = this;
        mIsEditing = false;
        mIsEditing1 = false;
    }

    /**
     * Repeats the country lookup and league default from onCreateView, then builds the header and
     * home controls. createScroller must come before checkHome because checkHome uses imageWappen
     * and homeText, which are only assigned there.
     */
    void loadAll() {

        Net.registerScreenCallback(this);
        viewLand = W.getLandStruct(W.user.viewLandid);
        viewLandNummer = W.getLandStructPos(W.user.viewLandid);

        // A viewLiganummer of 0 means no league has been chosen yet, so the user's own league
        // becomes the starting view.
        if (W.user.viewLiganummer == 0) {
            W.user.viewLiganummer = W.user.liganummer;
        }

        createHeader();
        createScroller();
        checkHome();
    }

    void createHeader() {
        labelLand = (MyFontTextView) rootView.findViewById(R.id.ligastruktur_text_land);
        labelLand.setText(W.languageDict.getText(viewLand.landid));
        // With fewer than two countries there is nothing to switch between, so the country name is
        // hidden together with both arrows below.
        if (W.laender.size() < 2) {
            labelLand.setVisibility(View.INVISIBLE);
        } else {
            labelLand.setVisibility(View.VISIBLE);
        }
        imageFlagge = (MyImageView) rootView.findViewById(R.id.ligastruktur_img_flagge);
        // Flag names containing a digit are loaded as a drawable resource looked up by name. All
        // other names come from Tools.getExpansionFile. updateHeader repeats this same choice.
        String imageName = "flag_" + viewLand.landid.toLowerCase();
        boolean hasNumbers = imageName.matches(".*\\d.*");
        Bitmap b_flag;
        if (!hasNumbers) {
            b_flag = Tools.getExpansionFile(imageName);
        } else {
            String rname = imageName;
            int resID = getResources().getIdentifier(rname, "drawable", W.getMainActivity().getPackageName());
            b_flag = ((BitmapDrawable) getResources().getDrawable(resID)).getBitmap();
        }
        imageFlagge.setImageBitmap(b_flag);

        // Splits the single stored league number into the level shown in tfliga and the position
        // within that level shown in tfnr.
        int ligastufe = Tools.getLigastufe(W.user.viewLiganummer);
        int liganummer = Tools.getNummerInLigastufe(W.user.viewLiganummer);
        tfliga = rootView.findViewById(R.id.ligastruktur_text_ligastufe);
        String formatStufe = String.format("%d", ligastufe);
        oldstufe = ligastufe;
        tfliga.setText(formatStufe);

        // tag1 0 marks the level field and tag1 1 marks the number field. Only appOeal reads these
        // tags, to tell which field fired Done.
        MyTag templigatag = new MyTag();
        templigatag.tag1 = 0;
        tfliga.setTag(templigatag);
        tfliga.setInputType(524434);
        tfliga.addTextChangedListener(twliga);
        tfliga.setOnEditorActionListener(appOeal);
        // Focusing either field empties it and sets ls_inputActive, which blocks navigation until
        // appOeal handles Done and clears the flag.
        tfliga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tfliga.getText().clear();
                    ls_inputActive = true;
                    tfliga.setCursorVisible(true);
                }
            }
        });

        tfnr = rootView.findViewById(R.id.ligastruktur_text_liganummer);
        String formatNummer = String.format("%d", liganummer);
        oldnummer = liganummer;
        tfnr.setText(formatNummer);
        tfnr.setInputType(524434);
        MyTag tempnrtag = new MyTag();
        tempnrtag.tag1 = 1;
        tfnr.setTag(tempnrtag);
        tfnr.addTextChangedListener(twnr);
        tfnr.setOnEditorActionListener(appOeal);
        tfnr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tfnr.getText().clear();
                    ls_inputActive = true;
                    tfnr.setCursorVisible(true);
                }
            }
        });

        // Left arrow uses tag 1 (CLICK_LEFT) and right arrow uses tag 2 (CLICK_RIGHT); both are
        // routed to onClick.
        MyImageView mi = rootView.findViewById(R.id.ligastruktur_but_links);
        MyTag tag = new MyTag();
        tag.tag1 = 1;
        mi.setTag(tag);
        if (W.laender.size() < 2) {
            mi.setVisibility(View.INVISIBLE);
        } else {
            mi.setVisibility(View.VISIBLE);
        }
        mi.setOnClickListener(this);

        mi = rootView.findViewById(R.id.ligastruktur_but_rechts);
        tag = new MyTag();
        tag.tag1 = 2;
        mi.setTag(tag);
        if (W.laender.size() < 2) {
            mi.setVisibility(View.INVISIBLE);
        } else {
            mi.setVisibility(View.VISIBLE);
        }
        mi.setOnClickListener(this);

    }

    /**
     * Resets both activity flags, then wires the club logo as the home button with tag 4
     * (CLICK_HOME) and sets its caption.
     */
    void createScroller() {
        ls_scrollActive = false;
        ls_inputActive = false;
        MyTag tag;

        imageWappen = (MyLogo) rootView.findViewById(R.id.ligastruktur_but_mein_logo);
        imageWappen.getWappenImg(20, W.user.verein, R.id.ligastruktur_but_mein_logo);
        imageWappen.setOnClickListener(this);
        tag = new MyTag();
        tag.tag1 = 4;
        imageWappen.setTag(tag);

        homeText = (MyFontTextView) rootView.findViewById(R.id.ligastruktur_text_meine_liga);
        homeText.setText(W.languageDict.getText("mfc.ligastruktur.meineliga"));
    }

    /**
     * The logo and home caption are hidden only when both the viewed league and the viewed country
     * match the user's own. Otherwise they stay visible as a way back.
     */
    void checkHome() {
        boolean ishome = true;
        if (W.user.viewLiganummer != W.user.liganummer) {
            ishome = false;
        }
        if (!W.user.country.equals(viewLand.landid)) {
            ishome = false;
        }
        if (ishome == true) {
            imageWappen.setVisibility(View.INVISIBLE);
            homeText.setVisibility(View.INVISIBLE);
        } else {
            imageWappen.setVisibility(View.VISIBLE);
            homeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here: the root layout takes focus first, the drawables and the swipe listener
     * are set up next, then the country and league are resolved, the first LigaView is built,
     * loadAll fills the header, and finally the LigaView is attached to the container.
     */
    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_ligastruktur, container, false);

        // Layout holt sich den Fokus, damit die Eingabefelder ihn nicht beim Start bekommen
        RelativeLayout rl = rootView.findViewById(R.id.RelativeLayout1);
        rl.setFocusableInTouchMode(true);
        rl.requestFocus();

        bg = W.makeBackground(rootView, R.id.RelativeLayout1, "background_wiese");
        d0 = (BitmapDrawable) getResources().getDrawable(R.drawable.ligastruktur_stufe0);
        d0r = (BitmapDrawable) getResources().getDrawable(R.drawable.ligastruktur_stufe_rechts0);
        d0l = (BitmapDrawable) getResources().getDrawable(R.drawable.ligastruktur_stufe_links0);
        d1 = (BitmapDrawable) getResources().getDrawable(R.drawable.ligastruktur_stufe1);
        d1r = (BitmapDrawable) getResources().getDrawable(R.drawable.ligastruktur_stufe_rechts1);
        d1l = (BitmapDrawable) getResources().getDrawable(R.drawable.ligastruktur_stufe_links1);

        // Every swipe is ignored while a field is being edited. Each accepted swipe rebuilds the
        // LigaView and passes a distinct direction code to W.changeLigaView.
        rootView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            // Moves to the next league number, but only if Tools.getLigastufe puts it on the same
            // level as the current one. Otherwise the swipe does nothing.
            public void onSwipeLeft() { //Listener für Ligawechsel
                if (ls_inputActive == true) {
                    return;
                }
                int to = W.user.viewLiganummer + 1;
                int currentstufe = Tools.getLigastufe(W.user.viewLiganummer);
                int tostufe = Tools.getLigastufe(to);
                if (tostufe != currentstufe) {
                    return;
                }
                W.user.viewLiganummer = to;
                ls_ligaView = new LigaView();
                ls_ligaView.ligastrukur = self;
                ls_ligaView.setStartValues(W.user.viewLiganummer,
                        Tools.getLigastufe(viewLand.ligacount),
                        viewLand.ligacount);
                W.changeLigaView(R.id.ligastruktur_fl, ls_ligaView, 1);
                updateHeader();
            }

            // Mirror of onSwipeLeft: moves to number minus one, kept on the same level, and passes
            // direction code 2.
            public void onSwipeRight() {
                if (ls_inputActive == true) {
                    return;
                }
                int to = W.user.viewLiganummer - 1;
                int currentstufe = Tools.getLigastufe(W.user.viewLiganummer);
                int tostufe = Tools.getLigastufe(to);
                if (tostufe != currentstufe) {
                    return;
                }
                W.user.viewLiganummer = to;
                ls_ligaView = new LigaView();
                ls_ligaView.ligastrukur = self;
                ls_ligaView.setStartValues(W.user.viewLiganummer,
                        Tools.getLigastufe(viewLand.ligacount),
                        viewLand.ligacount);
                W.changeLigaView(R.id.ligastruktur_fl, ls_ligaView, 2);
                updateHeader();
            }

            // Goes one level down the numbering by doubling, for example 3 becomes 6. The move is
            // refused when the level of the result exceeds the level of viewLand.ligacount.
            public void onSwipeUp() {
                if (ls_inputActive == true) {
                    return;
                }
                int to = W.user.viewLiganummer * 2;
                int tostufe = Tools.getLigastufe(to);
                if (tostufe > Tools.getLigastufe(viewLand.ligacount)) {
                    return;
                }
                W.user.viewLiganummer = to;
                ls_ligaView = new LigaView();
                ls_ligaView.ligastrukur = self;
                ls_ligaView.setStartValues(W.user.viewLiganummer,
                        Tools.getLigastufe(viewLand.ligacount),
                        viewLand.ligacount);
                W.changeLigaView(R.id.ligastruktur_fl, ls_ligaView, 4);
                updateHeader();
            }

            // Inverse of onSwipeUp by integer halving, so 6 and 7 both become 3. The move is
            // refused at 1 or below, because there is no level above it.
            public void onSwipeDown() {
                if (ls_inputActive == true) {
                    return;
                }
                int to = W.user.viewLiganummer / 2;
                if (W.user.viewLiganummer <= 1) {
                    return;
                }
                W.user.viewLiganummer = to;
                ls_ligaView = new LigaView();
                ls_ligaView.ligastrukur = self;
                ls_ligaView.setStartValues(W.user.viewLiganummer,
                        Tools.getLigastufe(viewLand.ligacount),
                        viewLand.ligacount);
                W.changeLigaView(R.id.ligastruktur_fl, ls_ligaView, 3);
                updateHeader();
            }

        });

        // Same lookups as at the start of loadAll. They are needed here too because the LigaView
        // below is built before loadAll runs.
        viewLand = W.getLandStruct(W.user.viewLandid);
        viewLandNummer = W.getLandStructPos(W.user.viewLandid);

        if (W.user.viewLiganummer == 0) {
            W.user.viewLiganummer = W.user.liganummer;
        }

        // The top level passed in is derived from the country's ligacount, the same bound that
        // onSwipeUp and appOeal check against.
        ls_ligaView = new LigaView();
        ls_ligaView.ligastrukur = self;
        ls_ligaView.setStartValues(W.user.viewLiganummer,
                Tools.getLigastufe(viewLand.ligacount),
                viewLand.ligacount);
        loadAll();

        //Fragment einbinden
        W.openLigaView(R.id.ligastruktur_fl, ls_ligaView);
        return rootView;
    }

    /**
     * Limits tfliga to two characters, uppercasing the text on the way. For example, typing "123"
     * leaves "12" with the cursor at the end. Text is rewritten only when it was cut, so normal
     * typing does not loop.
     */
    TextWatcher   twliga = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (mIsEditing == true) return;
            mIsEditing = true;
            SpannableStringBuilder b = new SpannableStringBuilder(s.toString().toUpperCase());
            String filtered = b.toString();
            String oval = filtered;
            // Only text longer than two characters is cut; shorter input passes through unchanged.
            if (filtered.length() > 2) {
                filtered = filtered.substring(0, 2);
            }
            if (filtered.equals(oval) == false) {
                tfliga.getText().clear();
                tfliga.append(filtered);
                tfliga.setSelection(filtered.length());
            }
            mIsEditing = false;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * Same scheme as twliga, but tfnr allows up to four characters, so "12345" becomes "1234".
     */
    TextWatcher   twnr    = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (mIsEditing1 == true) return;
            mIsEditing1 = true;
            SpannableStringBuilder b = new SpannableStringBuilder(s.toString().toUpperCase());
            String filtered = b.toString();
            String oval = filtered;
            if (filtered.length() > 4) {
                filtered = filtered.substring(0, 4);
            }
            if (filtered.equals(oval) == false) {
                tfnr.getText().clear();
                tfnr.append(filtered);
                tfnr.setSelection(filtered.length());
            }
            mIsEditing1 = false;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
    /**
     * Shared Done handler for both fields. It always reads the level from tfliga and the number
     * from tfnr, but takes the field that fired directly from v. An empty or non-numeric text
     * leaves the value at 0, which then fails the lower bound check.
     */
    TextView.OnEditorActionListener appOeal = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                MyEditText editField = (MyEditText) v;
                MyTag tag = (MyTag) editField.getTag();
                int isbad = 0;
                String stLiga;
                int Liga = 0;
                // tag1 0 means v is tfliga, so v is the level source. Otherwise v is tfnr, and the
                // level comes from tfliga.
                if (tag.tag1 == 0) {
                    stLiga = v.getText().toString();
                } else {
                    stLiga = tfliga.getText().toString();
                }
                try {
                    Liga = Integer.parseInt(stLiga);
                } catch (Exception e) {
                }
                // A valid level lies between 1 and the level of viewLand.ligacount. The number
                // must lie between 1 and Tools.getMaxLigaCount for that level.
                int LigaStufe = Tools.getLigastufe(viewLand.ligacount);
                if (Liga < 1) { //Ligastufe
                    isbad = 1;
                } else if (Liga > LigaStufe) {
                    isbad = 1;
                }

                String stNr;
                int Nr = 0;
                if (tag.tag1 == 0) {
                    stNr = tfnr.getText().toString();
                } else {
                    stNr = v.getText().toString();
                }
                try {
                    Nr = Integer.parseInt(stNr);
                } catch (Exception e) {
                }
                // Tools.getMaxLigaCount receives the parsed level even when that level was already
                // rejected. isbad is only ever set, never cleared, so the entry stays rejected.
                int MaxNr = Tools.getMaxLigaCount(Liga);
                if (Nr < 1) {
                    isbad = 1;
                } else if (Nr > MaxNr) {
                    isbad = 1;
                }

                // On rejection, an alert is shown, the firing field gets the value derived from
                // the unchanged viewLiganummer, and the other field is reset to oldnummer or
                // oldstufe.
                if (isbad == 1) {
                    int gutwert;
                    if (tag.tag1 == 0) {
                        gutwert = Tools.getLigastufe(W.user.viewLiganummer);
                    } else {
                        gutwert = Tools.getNummerInLigastufe(W.user.viewLiganummer);
                    }
                    W.makeAlertOK("", W.languageDict.getText("LIGA_NOT_FOUND"), 0);
                    v.setText(String.format("%d", gutwert));
                    if (tag.tag1 == 0) {
                        tfnr.setText(String.format("%d", oldnummer));
                    } else {
                        tfliga.setText(String.format("%d", oldstufe));
                    }
                    tfliga.setCursorVisible(false);
                    tfnr.setCursorVisible(false);
                } else {
                    // A valid entry becomes the league number through Tools.getLigaNummer. The
                    // screen then calls W.setAktMenu(35) and reloads through
                    // World.mainMenu.loadScreen rather than swapping the LigaView in place.
                    int nummer = Tools.getLigaNummer(Liga, Nr);
                    W.user.viewLiganummer = nummer;
                    W.setAktMenu(35);
                    World.mainMenu.loadScreen();
                }
                // Runs for both outcomes, so navigation is unblocked and the keyboard hidden
                // whether or not the entry was accepted.
                ls_inputActive = false;
                Tools.hideSoftKeyboard(editField);
                return true;
            }
            return false;
        }
    };

    /**
     * Rewrites the country label, the flag, both fields and the old values from viewLand and
     * viewLiganummer. It must run after any change to them, and it reads tfliga and tfnr, which
     * enterBackground nulls.
     */
    void updateHeader() {
        int ligastufe = Tools.getLigastufe(W.user.viewLiganummer);
        int liganummer = Tools.getNummerInLigastufe(W.user.viewLiganummer);
        labelLand.setText(W.languageDict.getText(viewLand.landid));

        String imageName = "flag_" + viewLand.landid.toLowerCase();
        boolean hasNumbers = imageName.matches(".*\\d.*");
        Bitmap b_flag;
        if (hasNumbers == false) {
            b_flag = Tools.getExpansionFile(imageName);
        } else {
            String rname = imageName;
            int resID = getResources().getIdentifier(rname, "drawable", W.getMainActivity().getPackageName());
            b_flag = ((BitmapDrawable) getResources().getDrawable(resID)).getBitmap();
        }
        imageFlagge.setImageBitmap(b_flag);

        String formatStufe = String.format("%d", ligastufe);
        tfliga.setText(formatStufe);
        oldstufe = ligastufe;

        String formatNummer = String.format("%d", liganummer);
        tfnr.setText(formatNummer);
        oldnummer = liganummer;
        checkHome();
    }

    /**
     * Does nothing while a field is being edited. When the country changes, the user's own country
     * starts at the user's league and any other country starts at league 1.
     */
    void changeLand(int landnummer) {
        if (ls_inputActive == true) {
            return;
        }
        // The argument is resolved with W.getLandStructByID, and the position is then looked up
        // again from the resulting landid.
        viewLand = W.getLandStructByID(landnummer);
        viewLandNummer = W.getLandStructPos(viewLand.landid);
        W.user.viewLandid = viewLand.landid;
        if (W.user.country.equals(viewLand.landid)) {
            W.user.viewLiganummer = W.user.liganummer; //eigenes Land
        } else {
            W.user.viewLiganummer = 1;
        }
        labelLand.setText(W.languageDict.getText(viewLand.landid));
        ls_ligaView = new LigaView();
        ls_ligaView.ligastrukur = self;
        ls_ligaView.setStartValues(W.user.viewLiganummer,
                Tools.getLigastufe(viewLand.ligacount),
                viewLand.ligacount);
        W.changeLigaView(R.id.ligastruktur_fl, ls_ligaView, 0);
        updateHeader();
    }

    /**
     * Returns early when the user's own league in the user's own country is already shown. A
     * country switch goes through changeLand, which again picks the user's league because the
     * country now matches.
     */
    void setHome() {
        if (ls_inputActive == true) {
            return;
        }
        if (W.user.viewLandid.equals(W.user.country)) {
            if (W.user.viewLiganummer == W.user.liganummer) {
                return;
            }
        }

        W.user.viewLiganummer = W.user.liganummer;
        if (!W.user.viewLandid.equals(W.user.country)) {
            W.user.viewLandid = W.user.country;
            viewLand = W.getLandStruct(W.user.viewLandid);
            viewLandNummer = W.getLandStructPos(W.user.viewLandid);
            changeLand(viewLandNummer);
        } else {
            ls_ligaView = new LigaView();
            ls_ligaView.ligastrukur = self;
            ls_ligaView.setStartValues(W.user.viewLiganummer,
                    Tools.getLigastufe(viewLand.ligacount),
                    viewLand.ligacount);
            W.changeLigaView(R.id.ligastruktur_fl, ls_ligaView, 0);
            updateHeader();
        }
        return;
    }

    /**
     * Steps to the previous country, wrapping from the first to the last. For example, with three
     * countries, position 0 becomes 2. With a single country the position stays the same, so
     * changeLand is not called.
     */
    void landMinus() {
        int old = viewLandNummer;
        int max = W.laender.size() - 1;
        viewLandNummer--;
        if (viewLandNummer < 0) {
            viewLandNummer = max;
        }
        if (old != viewLandNummer) {
            changeLand(viewLandNummer);
        }
    }

    /**
     * Steps to the next country, wrapping from the last back to 0. For example, with three
     * countries, position 2 becomes 0.
     */
    void landPlus() {
        int old = viewLandNummer;
        int max = W.laender.size() - 1;
        viewLandNummer++;
        if (viewLandNummer > max) {
            viewLandNummer = 0;
        }
        if (old != viewLandNummer) {
            changeLand(viewLandNummer);
        }
    }

    /**
     * Disables and drops both edit fields, so neither can keep focus or take input while the
     * screen is in the background.
     */
    @Override
    public void enterBackground() {
        super.enterBackground();
        if (tfliga != null) {
            tfliga.clearFocus();
            tfliga.setClickable(false);
            tfliga.setEnabled(false);
            tfliga = null;
        }
        if (tfnr != null) {
            tfnr.clearFocus();
            tfnr.setClickable(false);
            tfnr.setEnabled(false);
            tfnr = null;
        }
    }

    /**
     * Tag values read by onClick. The arrows use 1 and 2 and the logo uses 4; value 3 expects the
     * clicked view to be a MyLigaButton.
     */
    static final int CLICK_LEFT      = 1;
    static final int CLICK_RIGHT     = 2;
    static final int CLICK_LIGABUTTON= 3;
    static final int CLICK_HOME      = 4;

    @Override
    public void onClick(View body) {
        // Clicks are ignored while W.screenloading is set.
        if (W.screenloading) return;
        MyTag tag = (MyTag) body.getTag();
        switch (tag.tag1) {
            case CLICK_LEFT:
                landMinus();
                break;
            case CLICK_RIGHT:
                landPlus();
                break;
            // Tapping the league that is already shown opens it through menu 35. Tapping a
            // different league only moves the pyramid view to it with direction code 4.
            case CLICK_LIGABUTTON:
                MyLigaButton but = (MyLigaButton) body;
                int Liganummer = but.liganummer;
                if(W.user.viewLiganummer==Liganummer) {
                    //Klick auf die bereits angezeigte Liga
                    W.setAktMenu(35);
                    World.mainMenu.loadScreen();
                    break;
                }
                W.user.viewLiganummer = Liganummer;
                ls_ligaView = new LigaView();
                ls_ligaView.ligastrukur = self;
                ls_ligaView.setStartValues(W.user.viewLiganummer,
                        Tools.getLigastufe(viewLand.ligacount),
                        viewLand.ligacount);
                W.changeLigaView(R.id.ligastruktur_fl, ls_ligaView, 4);
                updateHeader();
                break;
            case CLICK_HOME:
                setHome();
                break;
        }
    }

    /**
     * Calls the base method, then opens menu 35 and reloads. It returns false regardless of the
     * base result.
     */
    @Override
    public boolean checkIsEnde() {
        super.checkIsEnde();

        W.setAktMenu(35);
        World.mainMenu.loadScreen();

        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The LigaView is removed only while the activity has not saved its state and is not
        // destroyed. The references below are cleared in every case.
        if (World.mainActivity.stateSaved == false && !World.mainActivity.isDestroyed()) {
            W.removeLigaView(ls_ligaView);
        }
        d0 = null;
        d0r = null;
        d0l = null;
        d1 = null;
        d1r = null;
        d1l = null;
        rootView = null;
        bg = null;
        ls_ligaView = null;
        viewLand = null;
        self = null;
        tfliga = null;
        tfnr = null;
        imageWappen = null;
        homeText = null;
        labelLand = null;
        imageFlagge = null;
    }

}
