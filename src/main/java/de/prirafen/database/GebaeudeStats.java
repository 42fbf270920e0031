/*
 * Per-level figures for a building, read from one "valN" JSON object; Gebaeude sets stufe from N
 * after calling initWithDictionary.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class GebaeudeStats {
    public int		kosten;
    public int		bauzeit;
    /**
     * Package-private; Gebaeude.stelleFrei compares the staff count against this value.
     */
    int		personal;
    public int		bonus;
    public int 		premium;
    public int		stufe;
    GebaeudeStats(){
        super();
    }
    public void initWithDictionary(JSONObject source) {
        try {
            kosten	 = source.getInt("kosten");
            bauzeit  = source.getInt("bauzeit");
            personal = source.getInt("personal");
            bonus    = source.getInt("bonus");
            premium  = source.getInt("premium");
        }
        catch (Exception e) {
            Tools.logEx(e);
        }
    }
}
