/*
 * Plain data record for one player, with no methods: ids, names and country, talent and strength,
 * skill values as doubles, age and positions, card and injury state, season and career statistics,
 * salary and contract end, and transfer and auction fields. Other code fills and reads the fields.
 */
package de.prirafen.database;

public class Spieler 
{
 	public int    spielerid;  
 	public int    vereinid;  
 	public int    userid;  
 	public int talent;
 	/**
 	 * The string fields start as a single space rather than null, so code can read them before any
 	 * data is filled in without a null check.
 	 */
 	public String name = " ";
 	public String vorname = " ";
 	public String land = " ";
 	public int str;
 	public double s_uebersicht;
 	public double s_schusskraft;
 	public double s_torwart;
 	public double s_zweikampf;
 	public double s_fitness;
 	public double s_ballsicherheit;
 	public double s_schnelligkeit;
 	public double s_kopfball;
 	public double s_standards;
 	public double s_spielpraxis;
 	public int age;
 	public int hauptposition;
 	public int geburtsspieltag;
 	public int position;
 	public int portrait;
 	public int kartenlastmatch;
 	public int verletzungspunkte;
 	public int kartensperrebis;
 	public int kartensperrebisp;
 	public int toresaison;
 	public int vorlagensaison;
 	public int einsaetzesaison;
 	public int einsaetzesaisonp;
 	public int gelbrotesaison;
 	public int gelbrotesaisonp;
 	public int rotesaison;
 	public int rotesaisonp;
 	public int gelbesaison;
 	public int gelbesaisonp;
 	public int toresaisonp;
 	public int vorlagensaisonp;
 	public int kartenlastmatchp;
 	public int gehalt;
 	public long ende;
 	public int gealtert;
 	public int vereinstreue;
 	public int spezial;
 	public int transferliste;
 	public int namegewechselt;
 	public int auktionid;
 	public int gebot;
 	public int bietergebot;
 	public int bieterid;
 	public int parentid;
 	public int nummer;
 	public int hp;

 	public int verkauft = 0;
 	/**
 	 * These fields are package-private, so only classes in de.prirafen.database can reach them.
 	 */
 	int nationalitaet, toregesamt, einsaetzegesamt, vorlagengesamt;
 	public int premiumtraining;
 	public String  bietername = " ", uservereinsname = " ";
 	public  int headercount;

 	/**
 	 * These m_ fields are static, so a single value of each is shared by every Spieler rather than
 	 * held per player.
 	 */
 	static double m_schusskraft, m_kopfball, m_ballsicherheit, m_zweikampf;
 	static double m_schnelligkeit, m_uebersicht;
 	static double m_torwart;
 	public double xp;
 	public int tagestraining;
 	public int vereinstreuedauer;
}
