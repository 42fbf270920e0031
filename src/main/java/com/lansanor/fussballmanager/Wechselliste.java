/*
 * Fragment for choosing a replacement player on the lineup screen held in parent. The top list
 * shows the selected slot or a placeholder, and the bottom list shows every eligible squad player
 * sorted by strength for that slot. onCreateView sets up the background, the tutorial overlay and
 * two MyKaderAdapter instances sharing parent.merke, then makeWechselScreen runs makeListe,
 * drawOben and drawUnten in that order, because drawUnten reads the sorted indices and auswahltype
 * set by makeListe. parent must be set before the view is created. onDestroyView destroys the
 * adapters and clears the lists.
 */
package com.lansanor.fussballmanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import de.prirafen.common.MyFontTextView;
import de.prirafen.common.MyImageView;
import de.prirafen.common.MyKaderAdapter;
import de.prirafen.database.CSpieler;
import de.prirafen.database.CUser;
import de.prirafen.database.CVerein;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Wechselliste extends Fragment {
    View rootView=null;
    World gameState = World.getInstance();		// Objekt mit dem Spielstand aus dem Hauptfenster
    CVerein cverein=gameState.user.verein;
    MyKaderAdapter adapterOben;
    MyKaderAdapter adapterUnten;
    /**
     * Indices into auswahlverein.spieler rather than players, ordered strongest first by
     * makeListe.
     */
    ArrayList<Integer> sorted=new ArrayList<>();
    ArrayList<CSpieler> obenliste=new ArrayList<>();
    ArrayList<CSpieler> untenliste=new ArrayList<>();
    public boolean hidden=true;

    ScreenAufstellung parent;	// Referenz auf den Aufstellungs-Screen
    MyImageView bg;
    private TutorialScreen tutscreen=new TutorialScreen();
    ListView listview2;
    /**
     * Position id of the chosen slot, used for strength lookups in the sort and passed to
     * adapterUnten.
     */
    int auswahltype;
    CVerein auswahlverein;
    CUser merkeuser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_wechsel, container, false);
        bg = gameState.makeBackground(rootView, R.id.RelativeLayout1, "background_wiese");

        ListView listview1=(ListView) rootView.findViewById( R.id.wechsel_listview_oben );
        listview2 =(ListView) rootView.findViewById( R.id.wechsel_listview_unten );

        gameState.hideFragment(R.id.content_screen);
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.tut_wechsel);
        rl.setVisibility(View.VISIBLE);
        // onDestroyView sets tutscreen to null, so a recreated view needs a new instance here.
        if (tutscreen == null)
            tutscreen = new TutorialScreen();
        // Tutorial step 37 advances to the next step on this screen; step 38 only redraws the
        // current step.
        if (gameState.tutorial.aktpos == 37) {
			tutscreen.setParent3(this);
            tutscreen.newScreenID=rl.getId();
            tutscreen.nextTutorial();
        }

		if (gameState.tutorial.aktpos == 38) {
			tutscreen.setParent3(this);
			tutscreen.drawAktTutorial(rl.getId());

        }

        adapterOben=new MyKaderAdapter(getActivity(), R.layout.my_auktionen_zeile, obenliste, true);
        // Both adapters share the parent's merke, so they see the same lineup marks.
        adapterOben.merke=parent.merke;
        listview1.setAdapter(adapterOben);

        adapterUnten=new MyKaderAdapter(getActivity(), R.layout.my_auktionen_zeile, untenliste, true);
        adapterUnten.merke=parent.merke;
        listview2.setAdapter(adapterUnten);

        makeWechselScreen();

        return rootView;
    }

    void makeListe() {
        auswahlverein=gameState.user.verein;
        merkeuser=gameState.user;
        sorted.clear();

        // aktart 0 offers only players not yet marked in merke; any other value offers everyone
        // except parent.userwahl.
        auswahltype=parent.choosenpos;
        // Alle im Kader außer den Leuten auf den Plätzen suchen
        if(parent.aktart == 0) {
            for(int c=0; c < auswahlverein.spieler.size(); c++) {
                CSpieler spieler = auswahlverein.spieler.get(c);
                if( !parent.merke.dabei(spieler.spielerid) ) {
                    Integer val = new Integer(c);
                    sorted.add(val);
                }
            }
        } else {
            for(int c=0; c < auswahlverein.spieler.size(); c++) {
                CSpieler spieler = auswahlverein.spieler.get(c);
                if( spieler != parent.userwahl ) {
                    // Im Tutorial nur den Spieler mit der Nummer 13 zulassen
                    if(gameState.tutorial.aktiv && spieler.nummer != 13)
                        continue;
                    Integer val = new Integer(c);
                    sorted.add(val);
                }
            }
        }

        // The sort compares by index into auswahlverein.spieler and recomputes both strengths on
        // every comparison.
        if(sorted.size() > 0) {
            Collections.sort(sorted, new Comparator<Integer>() {
                @Override
                public int compare(Integer idx1, Integer idx2) {
                    CSpieler spieler1 = auswahlverein.spieler.get(idx1);
                    CSpieler spieler2 = auswahlverein.spieler.get(idx2);
                    int str1,str2;
                    // During a live match the booster-adjusted strength is used, otherwise the
                    // plain one.
                    if(merkeuser.liveRunning()) {
                        str1=(int)auswahlverein.getStrengthForSpielermitBooster(spieler1,auswahltype);
                        str2=(int)auswahlverein.getStrengthForSpielermitBooster(spieler2,auswahltype);
                    } else {
                        str1=(int)auswahlverein.getStrengthForSpieler(spieler1,auswahltype);
                        str2=(int)auswahlverein.getStrengthForSpieler(spieler2,auswahltype);
                    }
                    // Descending order: strengths 70 and 65 give -1, so 70 comes first. Strengths
                    // are cast to int, so 70.9 and 70.2 tie at 70, and the stable Collections.sort
                    // keeps their squad order.
                    if(str1 != str2)
                        return str1<str2 ? +1 : -1;
                    else
                        return 0;
                }
            });
        }
    }

    void drawOben()
    {
        String pos;
        if(parent.aktart == 0)
            pos = gameState.languageDict.getText("mfc.ersatzbank");
        else
            pos = gameState.languageDict.getPostext(parent.choosenpos);

        MyFontTextView postext = (MyFontTextView) rootView.findViewById(R.id.wechsel_text_position);
        postext.setText(pos);

        obenliste.clear();

        CSpieler spieler;
        // The top list always holds exactly one row: a new placeholder when no player is selected,
        // otherwise the selected player.
        if(parent.userwahl == null) {
            spieler = new CSpieler();
            // count distinguishes the rows: -5 for the placeholder, -3 for the selected player, -4
            // for the candidates in drawUnten. Setting it changes the shared player object itself.
            spieler.count = -5;
        } else {
            spieler = parent.userwahl;
            spieler.count = -3;
        }
        obenliste.add(spieler);
        adapterOben.notifyDataSetChanged();
    }

    void drawUnten()
    {
        adapterUnten.auswahltype=auswahltype;
        int i,size=sorted.size();
        String speler;
        if(parent.aktart == 0)
            speler = gameState.languageDict.getText("mfc.aufstellung.alternativen");
        else
            speler = String.format("%s %s:", gameState.languageDict.getPostext(parent.choosenpos), gameState.languageDict.getText("mfc.aufstellung.alternativen"));

        MyFontTextView aufstellung_fix = (MyFontTextView) rootView.findViewById(R.id.wechsel_text_alternativen_fix);
        aufstellung_fix.setText(speler);

        // Shows how many candidates were found, e.g. 0 when every player is already placed.
        speler=String.format("%d", size);

        MyFontTextView aufstellung_val = (MyFontTextView) rootView.findViewById(R.id.wechsel_text_alternativen_val);
        aufstellung_val.setText(speler);

        untenliste.clear();

        for(i=0; i < size; i++) {
            // Indices from makeListe refer to auswahlverein, which makeListe set to
            // gameState.user.verein, so the squad must not change between makeListe and this loop.
            int ii = sorted.get(i);
            CSpieler spieler = gameState.user.verein.spieler.get(ii);
            spieler.count = -4;
            untenliste.add(spieler);
        }

        adapterUnten.notifyDataSetChanged();
    }

    public void makeWechselScreen() {
        makeListe();
        drawOben();
        drawUnten();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        bg=null;
        obenliste.clear();
        untenliste.clear();
        // The adapters are destroyed here, so onCreateView must create new ones before anything is
        // drawn again.
        adapterOben.destroy();
        adapterOben=null;
        adapterUnten.destroy();
        adapterUnten=null;
        cverein=null;
        tutscreen=null;
        auswahlverein=null;
        merkeuser=null;
        sorted.clear();
    }
}
