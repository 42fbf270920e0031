/*
 * Inflates a second league screen layout, gives its title a black outline and a gradient, and sets
 * the title and three column headers from the World instance's language dictionary. No rows are
 * filled here.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyFontTextView;

public class Liga2 extends Fragment {
    /**
     * Taken at construction time, while the texts are looked up only when onCreateView runs.
     */
    World W=World.getInstance();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // The view is not attached to the container, because the fragment framework adds the
        // returned view itself.
        final View rootView = inflater.inflate(R.layout.fragment_liga2, container, false);

        MyFontTextView ttext1=(MyFontTextView) rootView.findViewById(R.id.liga2_text_kanone);
        // The outline and gradient are applied before the text is set, in the same order as the
        // other league screens.
        ttext1.setOutline(getResources().getColor(R.color.black));
        ttext1.setGradient();
        ttext1.setText(W.languageDict.getText("mfc.liga.preis1"));

        ((MyFontTextView) rootView.findViewById(R.id.liga2_text_head_sp)).setText(W.languageDict.getText("mfc.liga.spiele"));
        ((MyFontTextView) rootView.findViewById(R.id.liga2_text_head_vorlagen)).setText(W.languageDict.getText("mfc.liga.vorlagen"));
        ((MyFontTextView) rootView.findViewById(R.id.liga2_text_head_tore)).setText(W.languageDict.getText("mfc.liga.tore"));

        return rootView;
    }


    /**
     * Only the base behaviour runs, since no view reference outlives onCreateView.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }


}
