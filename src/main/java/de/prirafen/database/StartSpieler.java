/*
 * Copies one player's JSON record into fields, one key per field. Startaufstellung builds sixteen
 * of these per lineup, and the package-private constructor keeps creation inside this package.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

class StartSpieler {

    private int verletzungspunkte;
    public int spielerid;
    public String name = " ";
    public int nummer;
    public int position;
    public int talent;
    public int portrait;
    public int spezial;
    private int lfdnr;
    public double s_torwart;
    private double s_zweikampf;
    private double s_schusskraft;
    public double s_schnelligkeit;
    public double s_uebersicht;
    public double s_ballsicherheit;
    private double s_kopfball;
    private double s_spielpraxis;
    public double s_fitness;
    private double s_standards;
    private double xp;
    public int hauptposition;

    StartSpieler() {
    }

    /**
     * Keys are read in this order, so the first missing or mistyped key throws. The exception is
     * logged, and every field after that key keeps its previous value, while the fields before it
     * have already been overwritten. Only name is optional; it becomes a single space when absent.
     * For example, a record without s_kopfball sets everything up to s_ballsicherheit and leaves
     * s_kopfball through portrait unchanged.
     */
    public void initWithDictionary(JSONObject dic) {

        try {
            lfdnr = dic.getInt("lfdnr");
            spielerid = dic.getInt("spielerid");

            if (dic.has("name"))
                name = dic.getString("name");
            else
                name = " ";

            nummer = dic.getInt("nummer");
            talent = dic.getInt("talent");
            s_torwart = dic.getDouble("s_torwart");
            s_zweikampf = dic.getDouble("s_zweikampf");
            s_uebersicht = dic.getDouble("s_uebersicht");
            s_schusskraft = dic.getDouble("s_schusskraft");
            s_schnelligkeit = dic.getDouble("s_schnelligkeit");
            s_ballsicherheit = dic.getDouble("s_ballsicherheit");
            s_kopfball = dic.getDouble("s_kopfball");
            s_fitness = dic.getDouble("s_fitness");
            s_spielpraxis = dic.getDouble("s_spielpraxis");
            s_standards = dic.getDouble("s_standards");
            hauptposition = dic.getInt("hauptposition");
            verletzungspunkte = dic.getInt("verletzungspunkte");
            position = dic.getInt("position");
            spezial = dic.getInt("spezial");
            xp = dic.getDouble("xp");
            portrait = dic.getInt("portrait");

        } catch (Exception e) {
            Tools.logEx(e);
        }

    }

}
