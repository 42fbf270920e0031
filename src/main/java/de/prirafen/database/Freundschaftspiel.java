/*
 * Plain mutable record for one match entry, filled either from a JSON object by initWithDictionary
 * or from another instance by initWithCopy. All fields except three are public and are read or
 * written directly by callers. The two fill methods copy different sets of fields, so which one is
 * used decides which values survive.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class Freundschaftspiel {
    public  String      name		= " ";
    public  int         staerke		= 0;
    public  int         liga		= 0;
    public  int         status		= 0;
    public  int 		logoForm = 0;
    public  int 		logoFormFarbe = 0;
    public  int 		logoMuster = 0;
    public  int 		logoMusterFarbe = 0;
    public  int 		logoSymbol = 0;
    public  int 		logoSymbolFarbe = 0;
    public  int 		logoUnten = 0;
    public  int 		logoOben = 0;
    public  int         fitness		= 0;
    public  int 		gegnerid;
    public  String      system		= " ";
    public  int			anweisungen0,anweisungen1,tore0,tore1;
    public  String      name2		= " ";
    public  int 		logo2Form = 0;
    public  int 		logo2FormFarbe = 0;
    public  int 		logo2Muster = 0;
    public  int 		logo2MusterFarbe = 0;
    public  int 		logo2Symbol = 0;
    public  int 		logo2SymbolFarbe = 0;
    public  int 		logo2Unten = 0;
    public  int 		logo2Oben = 0;
    public  String      system2		= " ";
    public  int         m0,m1,s0,s1;
    public  int         gewonnen;
    public  int         verloren;
    public  int         remis;
    public  int         heimspiel;
    public  int         spielid;
    public  int         spielpraxis;
    public  int        	wechsel0,wechsel1;
    public  long         datum;
    public  int         standards;
    public  int         vereinid;
    private int         gewertet=0;
    private int			elogast;
    private int			eloheim;
    /**
     * Replaces the single-space defaults the field initializers already set and zeroes staerke,
     * liga and status; every other int stays at Java's default of 0.
     */
    public Freundschaftspiel() {
        super();
        name    = " ";
        name2   = " ";
        staerke = liga = status = 0;
        system  = " ";
        system2 = " ";
    }

    /**
     * Reads the keys in source order and stops at the first missing or mistyped key. The exception
     * is only logged, so fields assigned before that key hold new values and the rest keep their
     * old ones.
     */
    public void initWithDictionary(JSONObject source) {
        try {
            // The result keys are read only when "status" is present; without it tore0, tore1,
            // datum and spielid keep their previous values. Once "status" exists, all four of
            // those keys must exist too, or the remaining fill is skipped.
            if (source.has("status")) {
                status	= source.getInt("status");
                tore0	= source.getInt("tore0");
                tore1	= source.getInt("tore1");
                datum	= source.getLong("datum");
                spielid	= source.getInt("spielid");
            }
            liga			= source.getInt("liga");
            staerke			= source.getInt("staerke");
            // The JSON keys logo1 to logo8 map in this order to form, form colour, pattern,
            // pattern colour, symbol, symbol colour, top and bottom.
            logoForm		= source.getInt("logo1");
            logoFormFarbe	= source.getInt("logo2");
            logoMuster		= source.getInt("logo3");
            logoMusterFarbe	= source.getInt("logo4");
            logoSymbol		= source.getInt("logo5");
            logoSymbolFarbe	= source.getInt("logo6");
            logoOben		= source.getInt("logo7");
            logoUnten		= source.getInt("logo8");
            fitness			= source.getInt("fitness");
            spielpraxis		= source.getInt("spielpraxis");
            standards		= source.getInt("standards");
            name			= source.getString("name");
            // The opponent id is taken from the "userid" key, not from a key of its own name.
            gegnerid		= source.getInt("userid");
            gewonnen		= source.getInt("fs_gewonnen");
            verloren		= source.getInt("fs_verloren");
            remis			= source.getInt("fs_remis");
            vereinid		= source.getInt("vereinid");
            gewertet		= source.getInt("gewertet");

            // "elo1" goes to the home value and "elo2" to the guest value.
            eloheim			= source.getInt("elo1");
            elogast			= source.getInt("elo2");

        } catch (Exception e) {
            Tools.logEx(e);
        }
    }
    /**
     * Copies field by field, including the private ones, which are reachable because input is the
     * same class. The logo2 fields, anweisungen0/1, wechsel0/1 and heimspiel are not copied and
     * keep this object's values.
     */
    public void initWithCopy(Freundschaftspiel input) {
        liga			= input.liga;
        staerke			= input.staerke;
        status			= input.status;
        logoForm		= input.logoForm;
        logoFormFarbe	= input.logoFormFarbe;
        logoMuster		= input.logoMuster;
        logoMusterFarbe	= input.logoMusterFarbe;
        logoSymbol		= input.logoSymbol;
        logoSymbolFarbe	= input.logoSymbolFarbe;
        logoOben		= input.logoOben;
        logoUnten		= input.logoUnten;
        fitness			= input.fitness;
        spielpraxis		= input.spielpraxis;
        standards		= input.standards;
        spielid 		= input.spielid;
        gegnerid		= input.gegnerid;
        gewonnen		= input.gewonnen;
        verloren		= input.verloren;
        remis			= input.remis;
        datum			= input.datum;
        vereinid		= input.vereinid;
        tore0			= input.tore0;
        tore1			= input.tore1;
        m0			= input.m0;
        m1			= input.m1;
        s0			= input.s0;
        s1			= input.s1;
        name			= input.name;
        name2			= input.name2;
        system			= input.system;
        system2			= input.system2;
        gewertet		= input.gewertet;

        eloheim			= input.eloheim;
        elogast			= input.elogast;
    }
}
