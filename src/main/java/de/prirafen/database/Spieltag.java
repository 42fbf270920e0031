/*
 * Keeps the two lineups of one match day, the own lineup in e and the opponent's in f, and fills
 * them from JSON objects. The Aufstellung methods replace a lineup's bench and field lists and its
 * formation, and the Taktik methods set its tactic values. ownLineup is the same object as e, so a
 * change made through either name shows in both.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import java.util.ArrayList;

import org.json.JSONObject;


public class Spieltag {

	ArrayList<LiveErgebnis> liveErgebnisse;
	
	public Aufstellung e;
	public Aufstellung f;
	public Aufstellung ownLineup;		// the own lineup: the same object as e
	
	public int heimspiel;
	
	
	Spieltag()
	{	
		e = new Aufstellung();
		f = new Aufstellung();
		ownLineup = e;
		// The list is created empty here, and no method in this class adds to it.
		liveErgebnisse = new ArrayList<LiveErgebnis>(); 
	}
	
	public void eigeneAufstellung(JSONObject d)
	{
		try {
			// The lineup is marked dirty before anything is read, so it is flagged even when
			// parsing fails partway through.
			e.dirty = true;				
			// The lists are cleared before reading, so a failure leaves partial lists. For
			// example, a missing "feld3" key leaves five bench entries and three field entries.
			e.bank.clear();
			e.feld.clear();
			// Values are appended in key order, so each list index equals the key number: bench 0
			// to 4 and field 0 to 10.
			Integer val = d.getInt("bank0");
			e.bank.add(val);
			val = d.getInt("bank1");
			e.bank.add(val);
			val = d.getInt("bank2");
			e.bank.add(val);	
			val = d.getInt("bank3");
			e.bank.add(val);
			val = d.getInt("bank4");
			e.bank.add(val);
			val = d.getInt("feld0");
			e.feld.add(val);
			val = d.getInt("feld1");
			e.feld.add(val);
			val = d.getInt("feld2");
			e.feld.add(val);	
			val = d.getInt("feld3");
			e.feld.add(val);
			val = d.getInt("feld4");
			e.feld.add(val);	
			val = d.getInt("feld5");
			e.feld.add(val);
			val = d.getInt("feld6");
			e.feld.add(val);	
			val = d.getInt("feld7");
			e.feld.add(val);
			val = d.getInt("feld8");
			e.feld.add(val);	
			val = d.getInt("feld9");
			e.feld.add(val);
			val = d.getInt("feld10");
			e.feld.add(val);
			e.spielsystem = d.getInt("spielsystem");
			e.spielsystemStart = d.getInt("ssStart");
		} catch (Exception ex) {
			Tools.logEx(ex);
		}
	}
	
	/**
	 * Same steps as eigeneAufstellung, but it writes to f, so the own lineup and ownLineup are
	 * left alone.
	 */
	public void fremdeAufstellung(JSONObject d)
	{
		try {
			f.dirty = true;				
			f.bank.clear();
			f.feld.clear();
			Integer val = d.getInt("bank0");
			f.bank.add(val);
			val = d.getInt("bank1");
			f.bank.add(val);
			val = d.getInt("bank2");
			f.bank.add(val);	
			val = d.getInt("bank3");
			f.bank.add(val);
			val = d.getInt("bank4");
			f.bank.add(val);
			val = d.getInt("feld0");
			f.feld.add(val);
			val = d.getInt("feld1");
			f.feld.add(val);
			val = d.getInt("feld2");
			f.feld.add(val);	
			val = d.getInt("feld3");
			f.feld.add(val);
			val = d.getInt("feld4");
			f.feld.add(val);	
			val = d.getInt("feld5");
			f.feld.add(val);
			val = d.getInt("feld6");
			f.feld.add(val);	
			val = d.getInt("feld7");
			f.feld.add(val);
			val = d.getInt("feld8");
			f.feld.add(val);	
			val = d.getInt("feld9");
			f.feld.add(val);
			val = d.getInt("feld10");
			f.feld.add(val);
			f.spielsystem = d.getInt("spielsystem");
			f.spielsystemStart = d.getInt("ssStart");
		} catch (Exception ex) {
			Tools.logEx(ex);
		}
	}
	
	/**
	 * Unlike the lineup methods, this sets no dirty flag.
	 */
	public void eigeneTaktik(JSONObject d)
	{
		try {
			e.distanz = d.getInt("distanz");
			e.passlaenge = d.getInt("passlaenge");
			e.passhoehe = d.getInt("passhoehe");
			e.aufstellung = d.getInt("aufstellung");
			e.einsatz = d.getInt("einsatz");
			e.haerte = d.getInt("haerte");
			e.seite = d.getInt("seite");
		} catch (Exception ex) {
			Tools.logEx(ex);
		}
	}
	
	public void fremdeTaktik(JSONObject d)
	{
		try {
			f.distanz = d.getInt("distanz");
			f.passlaenge = d.getInt("passlaenge");
			f.passhoehe = d.getInt("passhoehe");
			f.aufstellung = d.getInt("aufstellung");
			f.einsatz = d.getInt("einsatz");
			f.haerte = d.getInt("haerte");
			f.seite = d.getInt("seite");
		} catch (Exception ex) {
			Tools.logEx(ex);
		}
	}
}
