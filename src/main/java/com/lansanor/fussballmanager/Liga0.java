/*
 * Builds the static frame of a league table screen: it inflates the layout, styles the title and
 * fills the title and four column headers with localized text from the shared World instance. No
 * table rows are filled here.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyFontTextView;

public class Liga0 extends Fragment {
    /**
     * Fetched once, when the fragment object is created; the dictionary itself is read later, each
     * time the view is built.
     */
    World W=World.getInstance();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_liga0, container, false);

        MyFontTextView tempText=(MyFontTextView) rootView.findViewById(R.id.liga0_text_meisterschaft);
        // The title gets a black outline and a gradient before its text is set.
        tempText.setOutline(getResources().getColor(R.color.black));
        tempText.setGradient();
        tempText.setText(W.languageDict.getText("mfc.liga.meister"));

        ((MyFontTextView) rootView.findViewById(R.id.liga0_text_head_sp)).setText(W.languageDict.getText("mfc.liga.spiele"));
        ((MyFontTextView) rootView.findViewById(R.id.liga0_text_head_tore)).setText(W.languageDict.getText("mfc.liga.tore"));
        ((MyFontTextView) rootView.findViewById(R.id.liga0_text_head_plusminus)).setText(W.languageDict.getText("mfc.liga.tordifferenz"));
        ((MyFontTextView) rootView.findViewById(R.id.liga0_text_head_pt)).setText(W.languageDict.getText("mfc.liga.punkte"));

        return rootView;
    }



    /**
     * Nothing to release here, because the inflated view is only held in a local variable of
     * onCreateView.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

}
