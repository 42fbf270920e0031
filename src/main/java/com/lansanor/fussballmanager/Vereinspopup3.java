/*
 * Fragment that shows a club's trophy and match statistics from the shared World.clubData.
 * onCreateView inflates the layout and fills every fixed label from languageDict, along with the
 * arena rank, rating and games. It hides the arena block when clubData.arena is false. The field
 * pokalwahl (1 to 6) selects one trophy category, and the back and forward buttons route through
 * onClick to prev or next, which wrap it and call drawPokalwahl to redraw icon, label and count.
 * drawErfolge fills the six category counts and the friendly-match totals and also redraws the
 * selection. The draw methods need rootView, so they only work between onCreateView and
 * onDestroyView.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyTag;

public class Vereinspopup3 extends Fragment implements View.OnClickListener {
    World gameState = World.getInstance();		// Objekt mit dem Spielstand aus dem Hauptfenster

    /**
     * Currently shown trophy category, kept in 1..6 by prev and next; starting at 1 shows the
     * first category.
     */
    int pokalwahl = 1;
    /**
     * Set in onCreateView and cleared in onDestroyView; every draw method looks up its views
     * through it.
     */
    View rootView;

    /**
     * Values stored in MyTag.tag1 of the two arrow buttons, so the single onClick can tell them
     * apart.
     */
    static final int CLICK_PREV = 1;
    static final int CLICK_NEXT = 2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_popup_verein3, container, false);

        MyFontTextView title = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_titel);
        title.setText(gameState.languageDict.getText("mfc.profil.titel"));

        // The back button carries CLICK_PREV in its tag; onClick reads only tag1, and tag2 is not
        // read in this class.
        MyImageView but1 = (MyImageView) rootView.findViewById( R.id.vereinspopup3_but_back );
        but1.setOnClickListener(this);
        MyTag vtag = new MyTag();
        vtag.tag1=Vereinspopup3.CLICK_PREV;
        vtag.tag2=0;
        but1.setTag(vtag);

        MyImageView but2 = (MyImageView) rootView.findViewById( R.id.vereinspopup3_but_forward );
        but2.setOnClickListener(this);
        MyTag ntag = new MyTag();
        ntag.tag1=Vereinspopup3.CLICK_NEXT;
        ntag.tag2=0;
        but2.setTag(ntag);

        // Static labels for the six trophy rows use keys mfc.profil.titel1 to titel6, the same
        // keys drawPokalwahl builds from pokalwahl.
        MyFontTextView for1 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal1_fix);
        for1.setText(gameState.languageDict.getText("mfc.profil.titel1"));

        MyFontTextView for2 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal2_fix);
        for2.setText(gameState.languageDict.getText("mfc.profil.titel2"));

        MyFontTextView for3 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal3_fix);
        for3.setText(gameState.languageDict.getText("mfc.profil.titel3"));

        MyFontTextView for4 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal4_fix);
        for4.setText(gameState.languageDict.getText("mfc.profil.titel4"));

        MyFontTextView for5 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal5_fix);
        for5.setText(gameState.languageDict.getText("mfc.profil.titel5"));

        MyFontTextView for6 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal6_fix);
        for6.setText(gameState.languageDict.getText("mfc.profil.titel6"));

        // Friendly-match headings; the numbers beside them are written only by drawErfolge.
        MyFontTextView ffs = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_fspiele);
        ffs.setText(gameState.languageDict.getText("mfc.clubinfo.erfolge3"));

        MyFontTextView fs_fix1 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_spiele_fix);
        fs_fix1.setText(gameState.languageDict.getText("mfc.profil.spiele"));

        MyFontTextView fs_fix2 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_siege_fix);
        fs_fix2.setText(gameState.languageDict.getText("mfc.clubinfo.erfolge4"));

        MyFontTextView fs_fix3 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_remis_fix);
        fs_fix3.setText(gameState.languageDict.getText("mfc.clubinfo.erfolge5"));

        MyFontTextView fs_fix4 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_niederlagen_fix);
        fs_fix4.setText(gameState.languageDict.getText("mfc.clubinfo.erfolge6"));

        // Without an arena the whole block is removed from the layout (GONE, not just invisible);
        // the values below are still written into the hidden views.
        RelativeLayout arena = (RelativeLayout) rootView.findViewById(R.id.vereinspopup3_rl_arena);
        if(!gameState.clubData.arena)
            arena.setVisibility(View.GONE);

        MyFontTextView ggs = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_aspiele);
        ggs.setText(gameState.languageDict.getText("mfc.gf.gf"));

        MyFontTextView gg_fix1 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_arena1_fix);
        gg_fix1.setText(gameState.languageDict.getText("mfc.gf.rang"));

        MyFontTextView gg_fix2 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_arena2_fix);
        gg_fix2.setText(gameState.languageDict.getText("mfc.gf.wertung"));

        MyFontTextView gg_fix3 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_arena3_fix);
        gg_fix3.setText(gameState.languageDict.getText("mfc.gf.spiele"));

        MyFontTextView gg_val1 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_arena1_val);
        gg_val1.setText(String.valueOf(gameState.clubData.rang));

        MyFontTextView gg_val2 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_arena2_val);
        gg_val2.setText(String.valueOf(gameState.clubData.wertung));

        MyFontTextView gg_val3 = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_arena3_val);
        gg_val3.setText(String.valueOf(gameState.clubData.spiele));

        return rootView;
    }

    /**
     * Redraws the selected category in three steps: icon, label, value. Requires rootView from
     * onCreateView.
     */
    public void drawPokalwahl() {
        String res;
        // The icon number does not follow pokalwahl for 3 to 6: for example pokalwahl 3 loads
        // vereinspopup_icon_titel5, while its label key is mfc.profil.titel3 and its value is
        // kopf_pokalbig.
        switch(pokalwahl) {
            case 1: res = "vereinspopup_icon_titel1"; break;
            case 2: res = "vereinspopup_icon_titel2"; break;
            case 3: res = "vereinspopup_icon_titel5"; break;
            case 4: res = "vereinspopup_icon_titel6"; break;
            case 5: res = "vereinspopup_icon_titel3"; break;
            case 6: res = "vereinspopup_icon_titel4"; break;
            default: res = "vereinspopup_icon_titel1"; break;
        }

        MyImageView gpokal = (MyImageView) rootView.findViewById( R.id.vereinspopup3_img_pokal );
        // The drawable is resolved by name at runtime, so renaming an icon resource is not caught
        // at compile time; getIdentifier then yields 0.
        int pokal = getResources().getIdentifier(res, "drawable", World.mainActivity.getPackageName());
        gpokal.setImageDrawable(getResources().getDrawable(pokal));

        // The label key is built directly from the number, e.g. pokalwahl 4 gives
        // mfc.profil.titel4.
        String txt = "mfc.profil.titel" + pokalwahl;
        MyFontTextView title = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal_art);
        title.setText(gameState.languageDict.getText(txt));

        // Starts as the key string, so a pokalwahl outside 1..6 shows that key instead of a count;
        // cases 1 to 6 replace it with the matching clubData counter.
        String val = txt;
        switch(pokalwahl) {
            case 1: val = ""+gameState.clubData.kopf_meister; break;
            case 2: val = ""+gameState.clubData.kopf_vizemeister; break;
            case 3: val = ""+gameState.clubData.kopf_pokalbig; break;
            case 4: val = ""+gameState.clubData.kopf_pokalsmall; break;
            case 5: val = ""+gameState.clubData.fairplay; break;
            case 6: val = ""+gameState.clubData.torkanonen; break;
        }

        MyFontTextView gvpokal_val = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal_val);
        gvpokal_val.setText(val);
    }

    /**
     * Fills all six category counts and the friendly-match numbers, after redrawing the current
     * selection.
     */
    public void drawErfolge() {
        drawPokalwahl();

        MyFontTextView gpokal1_val = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal1_val);
        gpokal1_val.setText(String.format("%d", gameState.clubData.kopf_meister));

        MyFontTextView gpokal2_val = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal2_val);
        gpokal2_val.setText(String.format("%d", gameState.clubData.kopf_vizemeister));

        MyFontTextView gpokal3_val = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal3_val);
        gpokal3_val.setText(String.format("%d", gameState.clubData.kopf_pokalbig));

        MyFontTextView gpokal4_val = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal4_val);
        gpokal4_val.setText(String.format("%d", gameState.clubData.kopf_pokalsmall));

        MyFontTextView gpokal5_val = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal5_val);
        gpokal5_val.setText(String.format("%d", gameState.clubData.fairplay));

        MyFontTextView gpokal6_val = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_pokal6_val);
        gpokal6_val.setText(String.format("%d", gameState.clubData.torkanonen));

        // Total games is the sum of wins, draws and losses, e.g. 3 + 1 + 2 shows 6; no separate
        // total is read.
        MyFontTextView fs_spiele = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_spiele_val);
        fs_spiele.setText(String.format("%d", gameState.clubData.kopf_fswin+gameState.clubData.kopf_fsdrawn+gameState.clubData.kopf_fslost));

        MyFontTextView fs_siege = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_siege_val);
        fs_siege.setText(String.format("%d", gameState.clubData.kopf_fswin));

        MyFontTextView fs_remis = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_remis_val);
        fs_remis.setText(String.format("%d", gameState.clubData.kopf_fsdrawn));

        MyFontTextView fs_niederlagen = (MyFontTextView) rootView.findViewById(R.id.vereinspopup3_text_niederlagen_val);
        fs_niederlagen.setText(String.format("%d", gameState.clubData.kopf_fslost));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view reference lets the view tree be freed; a draw call after this would
        // dereference null.
        rootView = null;
    }

    /**
     * Steps back with wrap-around: from 1 it goes to 0, which is reset to 6.
     */
    public void prev() {
        pokalwahl--;
        if(pokalwahl < 1) pokalwahl=6;
        drawPokalwahl();
    }

    /**
     * Steps forward with wrap-around: from 6 it goes to 7, which is reset to 1.
     */
    public void next() {
        pokalwahl++;
        if(pokalwahl > 6) pokalwahl=1;
        drawPokalwahl();
    }

    @Override
    public void onClick(View v) {

        // Each view registered here carries a MyTag; a tag1 other than CLICK_PREV or CLICK_NEXT is
        // ignored.
        MyTag mytag = (MyTag) v.getTag();
        switch( mytag.tag1 ) {
            case CLICK_PREV: prev(); break;
            case CLICK_NEXT: next(); break;
        }
    }
}
