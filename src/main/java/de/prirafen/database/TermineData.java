/*
 * Parses one schedule entry from JSON: spieltag, heimspiel, opponent name and id, two goal counts,
 * eight logo values, datum and zuende.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class TermineData {

    public int spieltag;
    public int heimspiel;
    public String gegner;
    public int gegnerid;
    public int tore0;
    public int tore1;
    public int datum;
    public int zuende;

    public int logo1;
    public int logo2;
    public int logo3;
    public int logo4;
    public int logo5;
    public int logo6;
    public int logo7;
    public int logo8;

    /**
     * Any missing key aborts the rest of the parse and is logged. Because datum and zuende are
     * read last, they keep their previous values whenever any logo key is absent.
     */
    public void initWithDictionary(JSONObject dic) {

        try {

            spieltag = dic.getInt("spieltag");
            heimspiel = dic.getInt("heimspiel");
            gegner = dic.getString("gegner");
            // The opponent id arrives under the key id, not gegnerid.
            gegnerid = dic.getInt("id");
            tore0 = dic.getInt("tore0");
            tore1 = dic.getInt("tore1");

            logo1 = dic.getInt("logo1");
            logo2 = dic.getInt("logo2");
            logo3 = dic.getInt("logo3");
            logo4 = dic.getInt("logo4");
            logo5 = dic.getInt("logo5");
            logo6 = dic.getInt("logo6");
            logo7 = dic.getInt("logo7");
            logo8 = dic.getInt("logo8");

            // datum is read as an int here, unlike the long datum in SwVerein.
            datum = dic.getInt("datum");
            zuende = dic.getInt("zuende");

        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

}
