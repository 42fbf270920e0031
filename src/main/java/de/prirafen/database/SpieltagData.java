/*
 * Holds one match-day schedule entry parsed from JSON: both team names, three labels, date and
 * flags, both strengths, numbered home and away values h1–h8 and g1–g8, and optional club ids and
 * cup and penalty flags. The constructor sets the name and label strings to a single space so they
 * are never null before parsing. Any parsing error is logged, and the fields read up to that point
 * keep their new values.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class SpieltagData  {

    public int spieltag;
    public int managen;
    private int trainieren;
    public int spielbericht;
    public String labelAnzeige;
    public String labelT0;
    public String labelT1;
    public long datum;
    public int isdatum;
    public int spielid;
    public int isbeendet;
    int h1,h2,h3,h4;
    public int h5;
    int h6,h7,h8;
    int g1,g2,g3;
    public int g4,g5,g6;
    int g7,g8;
    public int heimid;
    public int gastid;
    public String v0;
    public String v1;
    private int t0;
    private int t1;
    public int str0;
    public int str1;
    private int islive;
    public int ispokalspiel;
    private int elfmeter;
 
    public SpieltagData() {
        v0 = " ";
        v1 = " ";
        labelAnzeige = " ";
        labelT0 = " ";
        labelT1 = " ";
    }
    
    public void initWithDictionary(JSONObject d) {
	try {
        v0 = d.getString("v0");
        v1 = d.getString("v1");
        t0 = d.getInt("t0");
        t1 = d.getInt("t1");
        h1 = d.getInt("h1");
        h2 = d.getInt("h2");
        h3 = d.getInt("h3");
        h4 = d.getInt("h4");
        h5 = d.getInt("h5");
        h6 = d.getInt("h6");
        h7 = d.getInt("h7");
        h8 = d.getInt("h8");
        g1 = d.getInt("g1");
        g2 = d.getInt("g2");
        g3 = d.getInt("g3");
        g4 = d.getInt("g4");
        g5 = d.getInt("g5");
        g6 = d.getInt("g6");
        g7 = d.getInt("g7");
        g8 = d.getInt("g8");
        spieltag = d.getInt("spieltag");
        spielid = d.getInt("spielid");
		// h9 and g9 are optional and fall back to 0. pokal and elfmeter, by contrast, keep their
		// previous value when absent, which on a new object is 0.
		if(d.has("h9")) heimid = d.getInt("h9");else heimid = 0;
		if(d.has("g9")) gastid = d.getInt("g9");else gastid = 0;
        spielbericht = d.getInt("spielbericht");
        managen = d.getInt("managen");
        trainieren = d.getInt("trainieren");
        labelAnzeige = d.getString("labelAnzeige");
        labelT0 = d.getString("labelT0");
        labelT1 = d.getString("labelT1");
        // datum is read as a long, unlike the int datum in the cup match data.
        datum = d.getLong("datum");
        isdatum = d.getInt("isdatum");
        isbeendet = d.getInt("isbeendet");
        islive = d.getInt("islive");
        str0 = d.getInt("str0");
        str1 = d.getInt("str1");
        if (d.has("pokal"))
        	ispokalspiel = d.getInt("pokal");
        if (d.has("elfmeter"))
        	elfmeter = d.getInt("elfmeter");
	} catch(Exception e) { Tools.logEx(e); }
    }
}
