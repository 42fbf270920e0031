/*
 * Holds one auction together with the offered player's data, filled from a JSON object by
 * initWithDictionary. Most keys are required, while xp and the seven skill keys from s_zweikampf
 * to s_torwart are optional and fall back to 0. Fields are public or package-private and read
 * directly by other code.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Auktion {
    public int auktionid;
    public int spielerid;
    public int userid;
    public int parentid;
    public long ende;
    public int gebot;
    public int bieterid;
    public String bietername = " ";
    public int maxgebot;
    public String name = " ";
    public String land = " ";
    public String vorname = " ";
    String uservereinsname = " ";
    int hp;
    int alter;
    int geburtsspieltag;
    public int gehalt;
    public int portrait;
    public int talent;
    public int str;
    public int xp = 0;
    public int s_fitness;
    public int s_spielpraxis;
    public int s_standards;
    public int s_zweikampf = 0;
    public int s_schnelligkeit = 0;
    public int s_uebersicht = 0;
    public int s_ballsicherheit = 0;
    public int s_schusskraft = 0;
    public int s_kopfball = 0;
    public int s_torwart = 0;
    int kartensperrebis;
    int kartenlastmatch;
    int verletzungspunkte;
    int gelbesaison;
    public int zuende = 0;

    /**
     * Reads keys in a fixed order; the first missing or mistyped required key throws, the
     * exception is logged, and every field after it keeps its previous value, so a failed parse
     * can leave a mix of old and new data.
     */
    public void initWithDictionary(JSONObject obj) {
        try {
            auktionid = obj.getInt("auktionid");
            spielerid = obj.getInt("spielerid");

            userid = obj.getInt("userid");
            parentid = obj.getInt("parentid");
            // ende is read as a long, unlike the other numeric fields, which are ints.
            ende = obj.getLong("ende");
            gebot = obj.getInt("gebot");
            bieterid = obj.getInt("bieterid");
            bietername = obj.getString("bietername");

            name = obj.getString("name");
            // Several fields come from keys with other names: land from landid, maxgebot from
            // bietergebot and geburtsspieltag from gs.
            land = obj.getString("landid");
            vorname = obj.getString("vorname");

            uservereinsname = obj.getString("uservereinsname");

            hp = obj.getInt("hp");
            maxgebot = obj.getInt("bietergebot");
            alter = obj.getInt("alter");
            gehalt = obj.getInt("gehalt");
            talent = obj.getInt("talent");
            str = obj.getInt("str");
            portrait = obj.getInt("portrait");
            // The else branch resets xp to 0 so that reusing an instance for an auction without xp
            // does not keep the last auction's value; the skill fields below follow the same
            // pattern.
            if (obj.has("xp")) {
                xp = obj.getInt("xp");
            } else {
                xp = 0;
            }
            s_fitness = obj.getInt("s_fitness");
            s_spielpraxis = obj.getInt("s_spielpraxis");
            s_standards = obj.getInt("s_standards");
            if (obj.has("s_zweikampf")) {
                s_zweikampf = obj.getInt("s_zweikampf");
            } else {
                s_zweikampf = 0;
            }
            if (obj.has("s_schnelligkeit")) {
                s_schnelligkeit = obj.getInt("s_schnelligkeit");
            } else {
                s_schnelligkeit = 0;
            }
            if (obj.has("s_uebersicht")) {
                s_uebersicht = obj.getInt("s_uebersicht");
            } else {
                s_uebersicht = 0;
            }
            if (obj.has("s_ballsicherheit")) {
                s_ballsicherheit = obj.getInt("s_ballsicherheit");
            } else {
                s_ballsicherheit = 0;
            }
            if (obj.has("s_schusskraft")) {
                s_schusskraft = obj.getInt("s_schusskraft");
            } else {
                s_schusskraft = 0;
            }
            if (obj.has("s_kopfball")) {
                s_kopfball = obj.getInt("s_kopfball");
            } else {
                s_kopfball = 0;
            }
            if (obj.has("s_torwart")) {
                s_torwart = obj.getInt("s_torwart");
            } else {
                s_torwart = 0;
            }
            // These four keys and gs are required again, so a missing one stops the parse before
            // geburtsspieltag is set.
            kartensperrebis = obj.getInt("kartensperrebis");
            kartenlastmatch = obj.getInt("kartenlastmatch");
            verletzungspunkte = obj.getInt("verletzungspunkte");
            gelbesaison = obj.getInt("gelbesaison");
            geburtsspieltag = obj.getInt("gs");

        } catch (Exception ex) {
            Tools.logEx(ex);
        }
    }
}
