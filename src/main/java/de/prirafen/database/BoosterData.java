/*
 * Holds one item's name, text and price values, filled from a JSON object by initWithDictionary; a
 * missing required key is logged, while the two _kombi prices are optional.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class BoosterData {
    public String name = " ";
    public String text = " ";
    public int itemid;
    public int farbe;
    public int waehrung;
    public int preispremium;
    public int preisgeld;
    public int preispremium_kombi;
    public int preisgeld_kombi;

    public void initWithDictionary(JSONObject obj) {
        try {
            name = obj.getString("name");
            text = obj.getString("text");
            itemid = obj.getInt("itemid");
            farbe = obj.getInt("farbe");
            preispremium = obj.getInt("preispremium");
            preisgeld = obj.getInt("preisgeld");
            waehrung = obj.getInt("waehrung");
            // Only the presence of preisgeld_kombi is checked; if it is absent both _kombi fields
            // keep their previous values, 0 on a new instance, and if preispremium_kombi alone is
            // missing the exception is logged after preisgeld_kombi was set.
            if (obj.has("preisgeld_kombi")) {
                preisgeld_kombi = obj.getInt("preisgeld_kombi");
                preispremium_kombi = obj.getInt("preispremium_kombi");
            }
        } catch (Exception ex) {
            Tools.logEx(ex);
        }
    }
}
