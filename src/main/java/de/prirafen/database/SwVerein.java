/*
 * Holds one season summary of a club parsed from JSON: results, income, expenses and outcome
 * values. datum and the two money values are read as long.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class SwVerein {

    public long datum;
    public int saison;
    public int siege;
    public int remis;
    public int niederlagen;
    public long einnahmen;
    public long ausgaben;
    public int ergebnis;
    public int ergebnisstufe;

    /**
     * A missing key stops parsing at that point. The exception is logged, and the fields after it
     * keep their old values.
     */
    public void initWithDictionary(JSONObject dic) {

        try {

            datum = dic.getLong("datum");
            saison = dic.getInt("saison");
            siege = dic.getInt("siege");
            remis = dic.getInt("remis");
            niederlagen = dic.getInt("niederlagen");
            einnahmen = dic.getLong("einnahmen");
            ausgaben = dic.getLong("ausgaben");
            ergebnis = dic.getInt("ergebnis");
            ergebnisstufe = dic.getInt("ergebnisstufe");

        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

}
