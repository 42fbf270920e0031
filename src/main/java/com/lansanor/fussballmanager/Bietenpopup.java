/*
 * A popup for entering a bid amount. popuptxt is set before the view exists and is written into
 * the field both on creation and after state restore. While the user types, a TextWatcher
 * upper-cases the text, cuts it to maxinput characters and passes it through
 * Tools.makeNumberString. OK hands the Editable to parent.popupEnd and then closes the popup
 * through parent.parent.showBieten(false); cancel only closes it. Clicks are ignored while
 * W.screenloading is set, and OK is also ignored while Net.isWaiting() is true. parent must be set
 * before any click and is cleared again in onDestroyView.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.prirafen.common.MyEditText;
import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyTag;
import de.prirafen.common.MyTextButton;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;

public class Bietenpopup extends Fragment implements View.OnClickListener {
    World W = World.getInstance();
    static final int CLICK_NEGATIV = 1;
    static final int CLICK_OK = 2;
    public boolean hidden;
    View rootView;
    /**
     * Input longer than this is cut to its first 11 characters.
     */
    int maxinput = 11;
    int tag = 0;
    public MyEditText edit = null;
    /**
     * Re-entry guard: edit.setText inside afterTextChanged fires the watcher again, and without
     * this flag the rewrite would recurse.
     */
    boolean mIsEditing = false;
    public MarktProfil parent;

    /**
     * Der Starttext des Eingabefelds.
     */
    public String popuptxt;

    /**
     * Takes focus away and disables the field so it cannot receive input while the popup is in the
     * background.
     */
    public void enterBackground() {
        if(edit != null) {
            edit.clearFocus();
            edit.setClickable(false);
            edit.setEnabled(false);
        }
    }

    TextView.OnEditorActionListener alistener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Done closes the soft keyboard and consumes the action. Any other action returns
            // false, so the default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Tools.hideSoftKeyboard(edit);
                handled = true;
            }
            return handled;
        }
    };

    TextWatcher apptw = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
            if (!mIsEditing) {
                mIsEditing = true;
                // Example: a 14-character entry "12345678901234" becomes "12345678901" before
                // makeNumberString runs. Empty text skips makeNumberString and is written back as
                // it is.
                SpannableStringBuilder sp = new SpannableStringBuilder(editable.toString().toUpperCase());
                String rp = sp.toString();
                int l_orig = rp.length();
                if (l_orig > maxinput) rp = rp.substring(0, maxinput);
                if (l_orig > 0) rp = Tools.makeNumberString(rp);
                edit.setText(rp);
                // Puts the cursor at the end, because setText replaced the content.
                edit.setSelection(rp.length());
                mIsEditing = false;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // layout holen
        rootView = inflater.inflate(R.layout.fragment_popup_bieten, container, false);
        // fokus abfangen
        RelativeLayout rl = (RelativeLayout)rootView.findViewById(R.id.bieten_rl);
        // The surrounding layout takes focus at creation; the input field only gets focus
        // explicitly in onStart.
        rl.setFocusableInTouchMode(true);
        rl.requestFocus();
        // text
        MyFontTextView mft = (MyFontTextView)rootView.findViewById(R.id.bietenpopup_text_bieten);
        mft.setText(W.languageDict.getText("mfc.markt.gebotabgeben"));
        mft = (MyFontTextView)rootView.findViewById(R.id.bietenpopup_text_bitte);
        mft.setText(W.languageDict.getText("mfc.markt.bieten"));
        // buts
        MyTextButton abbrechen = (MyTextButton) rootView.findViewById(R.id.bietenpopup_but_abbrechen);
        abbrechen.setText(W.languageDict.getText("mfc.aufstellung.abbrechen"));
        abbrechen.setOnClickListener(this);
        // onClick switches on these MyTag values to choose between cancel and OK.
        MyTag tag = new MyTag();
        tag.tag1 = CLICK_NEGATIV;
        abbrechen.setTag(tag);
        // ok
        MyTextButton ok = (MyTextButton) rootView.findViewById(R.id.bietenpopup_but_ok);
        ok.setText(W.languageDict.getText("mfc.ok"));
        ok.setOnClickListener(this);
        MyTag tag1 = new MyTag();
        tag1.tag1 = CLICK_OK;
        ok.setTag(tag1);
        // Eingabefeld
        edit = (MyEditText) rootView.findViewById(R.id.bietenpopup_inp_gebot);
        edit.setText(popuptxt);
        edit.setInputType(524434);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit.setOnEditorActionListener(alistener);
        edit.addTextChangedListener(apptw);
        edit.setGravity(Gravity.END);
        // softkeyboard
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // return
        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reapplies the start text after restore so the saved view state does not replace it. This
        // needs edit, so it only works while the view exists.
        edit.setText(popuptxt);
    }

    void ok() {
        // While a network request is pending, OK does nothing and the popup stays open.
        if (Net.isWaiting()) return;
        Editable result = edit.getText();
        // The result goes to the parent before the popup is hidden and the keyboard is closed.
        parent.popupEnd(result);
        parent.parent.showBieten(false);
        Tools.hideSoftKeyboard(edit);
    }

    void abbruch() {
        // Cancel closes the popup without calling popupEnd, so the typed amount is discarded.
        parent.parent.showBieten(false);
        Tools.hideSoftKeyboard(edit);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focus and keyboard are requested every time the fragment starts, and onStop hides the
        // keyboard again, so it follows the popup's visibility.
        edit.requestFocus();
        Tools.showSoftKeyboard(edit);
    }

    @Override
    public void onStop() {
        super.onStop();
        Tools.hideSoftKeyboard(edit);
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving while a screen is loading are dropped.
        if (W.screenloading) return;
        MyTag tag = (MyTag)v.getTag();
        switch (tag.tag1) {
            case CLICK_OK:
                ok();
                break;
            case CLICK_NEGATIV:
                abbruch();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        edit = null;
        // parent is cleared together with the views, so it has to be set again before the next
        // view is created and clicked.
        parent = null;
    }
}
