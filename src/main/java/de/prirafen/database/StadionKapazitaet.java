/*
 * Stadium state from JSON together with derived figures: the capacity, the current standing,
 * seated and box counts, the amounts under construction (a_ fields), price and other per-type
 * values, and a name chosen by level. The build helpers take a change amount and a seat type,
 * where 0 means standing, 1 means seated and any other value means boxes. A negative amount takes
 * the removal path: the duration is 1 and the cost is a quarter.
 */
package de.prirafen.database;

import com.lansanor.fussballmanager.World;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class StadionKapazitaet {

    public int stehplaetze;
    public int a_sitzplaetze;
    public int d_logen;
    public int z_logen;
    public int p_loge;
    private int moeglich;
    public int z_sitzplaetze;
    public int logen;
    public int z_stehplaetze;
    public int sofort;
    public int ausbau;
    public int kapazitaet;
    public int level;
    public int d_sitzplaetze;
    public int a_stehplaetze;
    public int a_logen;
    public long ende;
    public int d_stehplaetze;
    public int sitzplaetze;
    public int p_sitz;
    public int p_steh;
    public long start;
	
	
    /**
     * Package-private, so only de.prirafen.database creates instances.
     */
    StadionKapazitaet() { }

    public void initWithDictionary(JSONObject d) {
	try {
        kapazitaet = d.getInt("kapazitaet");
        moeglich = d.getInt("moeglich");
        stehplaetze = d.getInt("stehplaetze");
        sitzplaetze = d.getInt("sitzplaetze");
        logen = d.getInt("logen");
        a_stehplaetze = d.getInt("a_stehplaetze");
        a_logen = d.getInt("a_logen");
        a_sitzplaetze = d.getInt("a_sitzplaetze");
        ausbau = d.getInt("ausbau");
	// start and ende are optional and keep their previous values when absent, which on a new
	// object is 0.
	if(d.has("start")) start = d.getLong("start");
	if(d.has("ende")) ende = d.getLong("ende");
        z_logen = d.getInt("z_logen");
        z_sitzplaetze = d.getInt("z_sitzplaetze");
        z_stehplaetze = d.getInt("z_stehplaetze");
        d_logen = d.getInt("d_logen");
        d_sitzplaetze = d.getInt("d_sitzplaetze");
        d_stehplaetze = d.getInt("d_stehplaetze");
        level = d.getInt("level");
        p_steh = d.getInt("p_steh");
        p_sitz = d.getInt("p_sitz");
        p_loge = d.getInt("p_loge");               
        sofort = d.getInt("sofort");                        
	} catch(Exception e) { Tools.logEx(e); }
    }

	public String getName()
	{
		World w = World.getInstance();
		switch (level)
		{
		case 1: return w.languageDict.getText("stadion.bolzplatz");
		case 2: return w.languageDict.getText("stadion.stadion");
		case 3: return w.languageDict.getText("stadion.grosses.stadion");
		case 4: return w.languageDict.getText("stadion.arena");
		// Any level other than 1 to 4, including 0 and negative values, gets this top-tier name.
		default: return w.languageDict.getText("stadion.fussballtempel");
		}
	}

	public int getGesamtSitze() {
		return sitzplaetze+stehplaetze+logen;
	}
	public int getFreieSitze() {
		// Free places are the capacity minus the sum of the three seat counts, and the result is
		// negative if that sum exceeds kapazitaet.
		return kapazitaet-getGesamtSitze();
	}
	public int getSitze(int typ) {
		switch (typ) {
		case 0:
			return stehplaetze;
		case 1:
			return sitzplaetze;
		default:
			return logen;
		}
	}
	/**
	 * Hours = round(ausbau^exponent / 10 × ceil(ausbau / 2500)), clamped to 1–10, where the
	 * exponent is 0.3, 0.4 or 0.5 by type. Example: 5000 seated gives 5000^0.4 ≈ 30.17, then 3.017
	 * × 2 ≈ 6.03, which rounds to 6.
	 */
	public int getBauDauer(int ausbau, int typ) {
		if (ausbau < 0)
			return 1;
		double d;
		switch (typ)
		{
		case 0: d = Math.pow(ausbau,0.3)/10; break;
		case 1: d = Math.pow(ausbau,0.4)/10; break;
		default: d = Math.pow(ausbau,0.5)/10; break;
		}
		int stunden = (int)(Math.round(d*Math.ceil(ausbau/2500.0)));
		if (stunden < 1)
			stunden = 1;
		if (stunden > 10)
			stunden = 10;
		return stunden;
	}

	public int getBauKostenPremium(int ausbau, int typ)
	{
		int dauer = getBauDauer(ausbau,typ);
		// 0.05 × dauer^1.3 is rounded to two decimals and scaled by 10000. Dauer 1 gives 0.05, so
		// 500; dauer 10 gives about 0.9976, which becomes 1.00, so 10000.
		double preis = (int)(0.05 * Math.pow(dauer,1.3)*100 + 0.5);
		preis /= 100;
		preis *= 10000;
		return (int)preis;
	}

	/**
	 * Only one a_ field counts: boxes override seats, which override standing. For example,
	 * a_stehplaetze 100 and a_logen 2 give 2 × 2500 = 5000.
	 */
	public int getBaukosten()
	{
		int kosten = 0;
		if (a_stehplaetze > 0)
			kosten = a_stehplaetze*250;
		if (a_sitzplaetze > 0)
			kosten =  a_sitzplaetze*750;
		if (a_logen > 0)
			kosten =  a_logen*2500;
		if (kosten < 0)
			kosten = -kosten/4;
		return kosten;
	}

	/**
	 * Removal is costed at the same unit price and then divided by 4 with integer division. For
	 * example, ausbau -400 of type 1 gives 400 × 750 = 300000, then 75000.
	 */
	public int getBauKosten(int ausbau, int typ)
	{
		int gegenteil = 0;
		if (ausbau < 0) {
			gegenteil = 1;
			ausbau = -ausbau;
		}
		int kosten = 0;
		switch (typ)
		{
		case 0: kosten = ausbau*250;break;
		case 1: kosten = ausbau*750;break;
		default: kosten = ausbau*2500;break;
		}
		if(gegenteil == 1)
			kosten = kosten / 4;
		return kosten;
	}

	/**
	 * Uses the same priority as getBaukosten: boxes, then seats, then standing. Zero or negative
	 * a_ values are skipped, and 0 means nothing is under construction.
	 */
	public int getImBau() {
		if (a_logen > 0)
			return a_logen;
		if (a_sitzplaetze > 0)
			return a_sitzplaetze;
		if (a_stehplaetze > 0)
			return a_stehplaetze;
		return 0;
	}
}
