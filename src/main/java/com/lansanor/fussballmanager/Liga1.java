/*
 * Lets the user step through matchdays of a league overview, either by tapping the back and
 * forward buttons or by swiping. Both paths go through onClick, which shifts the counter
 * aktspieltag on the LigaUebersicht held in lu within the range 1 to 22 and asks it to load that
 * matchday. The caller must assign lu before any click, swipe or updateAll call. updateAll writes
 * the current matchday number into the header label.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.Net;
import de.prirafen.common.OnSwipeTouchListener;

public class Liga1 extends Fragment implements View.OnClickListener {
    /**
     * Set from outside after creation, and cleared again in onDestroyView, so it must be set
     * afresh each time the view is rebuilt.
     */
    public LigaUebersicht lu;
    /**
     * Kept as a field so that the swipe listener and updateAll can find views after onCreateView
     * returns.
     */
    View rootView;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        World world=World.getInstance();

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_liga1, container, false);

        // Redraws the shared footer's buttons each time this screen's view is created.
        world.getFooter().drawButtons();
        ((MyImageView) rootView.findViewById(R.id.liga1_but_zurueck)).setOnClickListener(this);
        ((MyImageView) rootView.findViewById(R.id.liga1_but_vor)).setOnClickListener(this);

        // Swipes are turned into clicks on the matching button, so they pass the same loading
        // guards and bounds as taps: a left swipe goes forward and a right swipe goes back.
        rootView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeLeft() {
                View v = rootView.findViewById(R.id.liga1_but_vor);
                onClick(v);
            }

            @Override
            public void onSwipeRight() {
                View v = rootView.findViewById(R.id.liga1_but_zurueck);
                onClick(v);
            }
        });

        return rootView;
    }

    /**
     * Must only run while the view exists and lu is set; for example, aktspieltag 5 shows "5. "
     * followed by the localized matchday word.
     */
    public void updateAll() {
        World world=World.getInstance();
        ((MyFontTextView) rootView.findViewById(R.id.liga1_text_spieltag)).setText(String.format("%d. %s", lu.aktspieltag, world.languageDict.getText("mfc.tab.spieltag")));
    }

    @Override
    public void onClick(final View v){
        World world=World.getInstance();
        // Input is dropped while a screen is loading, a network call is pending or the overview is
        // still loading a matchday, so a repeated tap cannot start a second load.
        if (world.screenloading) return;
        if (Net.isWaiting()) return;
        if (lu.isloading == 1) return;
        switch (v.getId()){
            case R.id.liga1_but_vor:

                // The upper bound is 22. A tap at 21 moves to 22 and loads it, while a tap at 22
                // does nothing.
                if (lu.aktspieltag<22) {
                    lu.aktspieltag++;
                    // Runs after the counter has changed, so the load uses the new matchday.
                    lu.loadSpieltag();
                }
            break;
            case R.id.liga1_but_zurueck:
                // The lower bound is 1, so going back from matchday 1 is ignored.
                if (lu.aktspieltag>1) {
                    lu.aktspieltag--;
                    lu.loadSpieltag();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references stops the destroyed view and the overview from being held.
        rootView = null;
        lu = null;
    }
}
