/*
 * Parses a club summary from JSON: the name from vereinsname, eight l values, stufe and userid.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class Vereinwahl {

    public String name = "";
    public int stufe;
    public int l1;
    public int l2;
    public int l3;
    public int l4;
    public int l5;
    public int l6;
    public int l7;
    public int l8;
    public int userid;

    /**
     * Parsing stops at the first missing key, which is logged. If that happens earlier in the
     * sequence, stufe and userid, read last, keep their previous values.
     */
    public void initWithDictionary(JSONObject dic) {

        try {
            name = dic.getString("vereinsname");
            l1 = dic.getInt("l1");
            l2 = dic.getInt("l2");
            l3 = dic.getInt("l3");
            l4 = dic.getInt("l4");
            l5 = dic.getInt("l5");
            l6 = dic.getInt("l6");
            l7 = dic.getInt("l7");
            l8 = dic.getInt("l8");
            stufe = dic.getInt("stufe");
            userid = dic.getInt("userid");

        } catch (Exception e) {
            Tools.logEx(e);
        }

    }
}
