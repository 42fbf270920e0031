/*
 * Holds one club event parsed from JSON: club and object ids, an event type code, a person's name
 * and first name, eight generic parameters, a date and an id. The static constants give the type
 * codes that ereignis can be compared against. The constructor sets the names to a single space
 * and the parameters to 0. Unlike the other parsers here, initWithDirectory does not catch errors:
 * a JSONException goes to the caller.
 */
package de.prirafen.database;

import org.json.JSONException;
import org.json.JSONObject;

public class SpieltagEreignis  {
    public int param1;
    public int param2;
    public int param3;
    public int param4;
    public int param5;
    public int param6;
    public int param7;
    private int param8;
    public int vereinid;
    public int objectid;
    public int ereignis;
    public long datum;
    public String name;
    public String vorname;
    public long ID;

    /**
     * The codes run from 1 to 42 with no constant for 26, and several codes are declared out of
     * numeric order, for example gesperrt is 5 and verkauft is 4.
     */
    public static final int blessur = 1;
    public static final int verletzt = 2;
    public static final int gesperrt = 5;
    public static final int verkauft = 4;
    public static final int gekauft = 3;
    public static final int entlassen = 7;
    public static final int gescoutet = 6;
    public static final int welcome = 8;
    public static final int herausgefordert = 9;
    public static final int post = 10;
    public static final int geschenkt = 11;
    public static final int werbeinfo = 12;
    public static final int boostergeschenk = 13;
    public static final int geplanteskarriereende = 14;
    public static final int karriereende = 15;
    public static final int freundschaftspielhinweis = 16;
    public static final int spielpraxisbooster = 17;
    public static final int neuetalente = 18;
    public static final int saisonende = 19;
    public static final int sponsor = 20;
    public static final int adminaenderung = 21;
    public static final int attributsbooster = 22;
    public static final int tagestrainingstehtan = 23;
    public static final int finanzproblem = 24;
    public static final int werbeaktion = 25;
    public static final int keinsponsor = 27;
    public static final int saisonendeerfolg = 28;
    public static final int saisonendevertrag = 29;
    public static final int ausstattungfertig = 30;
    public static final int stadionfertig = 31;
    public static final int wmtipp = 32;
    public static final int investor = 33;
    public static final int gebaeudefertig = 34;
    public static final int auffordern = 35;
    public static final int googlefordern = 36;
    public static final int pokalbig_won = 37;
    public static final int pokalsmall_won = 38;
    public static final int anmelden = 39;
    public static final int angemeldet = 40;
    public static final int aufstellung = 41;
    /**
     * last has the highest value, one above aufstellung.
     */
    public static final int last = 42;
 
    public SpieltagEreignis() {
        name = " ";
        vorname = " ";
        param1 = 0;
        param2 = 0;
        param3 = 0;
        param4 = 0;
        param5 = 0;
        param6 = 0;
        param7 = 0;
        param8 = 0;
    }
    
    
    /**
     * A missing key throws partway through, so fields assigned before it keep their new values and
     * the rest keep their old ones.
     */
    public void initWithDirectory(JSONObject d) throws JSONException {
        vereinid = d.getInt("vereinid");
        objectid = d.getInt("objectid");
        ereignis = d.getInt("ereignis");
        // name is optional and becomes an empty string, not the constructor's single space.
        // vorname is required and throws if absent.
        if (d.has("name"))
            name = d.getString("name");
        else
            name = "";
        vorname = d.getString("vorname");
        param1 = d.getInt("p1");
        param2 = d.getInt("p2");
        param3 = d.getInt("p3");
        param4 = d.getInt("p4");
        param5 = d.getInt("p5");
        param6 = d.getInt("p6");
        param7 = d.getInt("p7");
	param8 = d.getInt("p8");
        datum = d.getLong("datum");
        // The key "id" is stored in ID, and datum and ID are read as longs.
        ID = d.getLong("id");
    }
}
