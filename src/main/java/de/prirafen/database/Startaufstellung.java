/*
 * Builds one team's starting lineup from a JSON object: match settings, eight l values, goals and
 * sixteen StartSpieler read from the keys ss0 to ss15.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import java.util.ArrayList;

import org.json.JSONObject;

public class Startaufstellung {

    private int anweisungen;
    private int auswechslungen;
    public int vereinid;
    public String vereinsname;
    public int spielsystem;
    public int wer;

    public int l1;
    public int l2;
    public int l3;
    public int l4;
    public int l5;
    public int l6;
    public int l7;
    public int l8;

    public int tore;
    public ArrayList<StartSpieler> spieler = new ArrayList<>();

    Startaufstellung() {
    }

    public void initWithDictionary(JSONObject dic) {

        // The list is cleared first so that a repeated call replaces the players instead of
        // appending to them.
        spieler.clear();

        try {
            spielsystem = dic.getInt("spielsystem");
            wer = dic.getInt("wer");
            vereinid = dic.getInt("vereinid");
            vereinsname = dic.getString("vereinsname");
            // remaining instructions / substitutions
            anweisungen = 9 - dic.getInt("anweisungen");
            auswechslungen = 3 - dic.getInt("auswechslungen");

            tore = dic.getInt("tore");
            l1 = dic.getInt("l1");
            l2 = dic.getInt("l2");
            l3 = dic.getInt("l3");
            l4 = dic.getInt("l4");
            l5 = dic.getInt("l5");
            l6 = dic.getInt("l6");
            l7 = dic.getInt("l7");
            l8 = dic.getInt("l8");

            // A missing ssN key throws here and ends the loop, so the list keeps only ss0 to
            // ssN-1. An error inside a single player's record is logged by StartSpieler, and that
            // player is still added.
            for (int i = 0; i < 16; i++) {
                StartSpieler s = new StartSpieler();
                s.initWithDictionary(dic.getJSONObject("ss" + i));
                spieler.add(s);
            }

        } catch (Exception e) {
            Tools.logEx(e);
        }

    }

}
