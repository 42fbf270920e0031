/*
 * Inflates a further league screen layout, styles its title with a black outline and a gradient,
 * and sets the title and four column headers from localized text in the shared World instance. The
 * layout's own rows are left untouched here.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyFontTextView;

public class Liga3 extends Fragment {
    /**
     * The World reference is fetched when the fragment is constructed, and the dictionary entries
     * are read each time the view is built.
     */
    World W=World.getInstance();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // attachToRoot stays false because the fragment framework attaches the returned view.
        final View rootView = inflater.inflate(R.layout.fragment_liga3, container, false);

        MyFontTextView tempText=(MyFontTextView) rootView.findViewById(R.id.liga3_text_fairplaypokal);
        // The title styling matches the other league screens: a black outline first, then the
        // gradient, then the text.
        tempText.setOutline(getResources().getColor(R.color.black));
        tempText.setGradient();
        tempText.setText(W.languageDict.getText("mfc.liga.preis2"));

        ((MyFontTextView) rootView.findViewById(R.id.liga3_text_head_gelbe)).setText(W.languageDict.getText("mfc.liga.gelbe"));
        ((MyFontTextView) rootView.findViewById(R.id.liga3_text_head_gelbrote)).setText(W.languageDict.getText("mfc.liga.gelb_rote"));
        ((MyFontTextView) rootView.findViewById(R.id.liga3_text_head_rote)).setText(W.languageDict.getText("mfc.liga.rote"));
        ((MyFontTextView) rootView.findViewById(R.id.liga3_text_head_pt)).setText(W.languageDict.getText("mfc.liga.punkte"));
        return rootView;
    }

    /**
     * Nothing is released here, because the inflated view is only referenced locally.
     */
    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

}
