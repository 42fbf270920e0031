/*
 * Holds a club's client-side state: values and crest read from server JSON, the squad, the
 * start-lineup players and five buildings. The init and update methods fill it, finding players by
 * spielerid with linear scans and logging instead of throwing on bad input. The query methods read
 * that same squad list, and getMannschaftsWert also reads the global World for the current lineup
 * and tutorial step.
 */
package de.prirafen.database;

import android.graphics.Bitmap;

import com.lansanor.fussballmanager.World;

import de.prirafen.common.SocCrestFactory;
import de.prirafen.common.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class CVerein extends Verein {
	
	public ArrayList<CSpieler> spieler = new ArrayList<CSpieler>();
	
	// spieler aus der startaufstellung
	private ArrayList<StartSpieler> startspieler = new ArrayList<StartSpieler>();
	
	// wappen des vereins
	public Bitmap wappen = null;
	
	
	// gebäude im verein
	private Gebaeude gsstelle = new Gebaeude();
	private Gebaeude fanshop = new Gebaeude();
	private Gebaeude medizin = new Gebaeude();
	private Gebaeude jugend = new Gebaeude();
	private Gebaeude trainingsanlagen = new Gebaeude();
	
	
	/**
	 * Sets only the crest fields and the start players; wappen is not rebuilt here, only
	 * initWithDictionary does that.
	 */
	public void initWithStartaufstellung(Startaufstellung st)
	{
		// alles ähnlich wie beim Verein...
		this.logoForm = st.l1;
		this.logoFormFarbe = st.l2;
		this.logoMuster = st.l3;
		this.logoMusterFarbe = st.l4;
		this.logoSymbol = st.l5;
		this.logoSymbolFarbe = st.l6;
		this.logoOben = st.l7;
		this.logoUnten = st.l8;
		
		startspieler.clear();
		for (int i = 0; i < st.spieler.size(); i++)
		{
			StartSpieler s = st.spieler.get(i);
			startspieler.add(s);
		}
	}
	
	
	public void initWithDictionary(JSONObject dict)
	{
		// Only staerke_p and staerke_t are optional: the first missing key throws, later fields
		// keep their old values and makeWappen is skipped.
		try {
			
		this.vereinid = dict.getInt("vereinid");
		this.ligaid = dict.getInt("ligaid");
		this.userid = dict.getInt("userid");
		this.name = dict.getString("name"); 
		this.namekurz = dict.getString("namekurz"); 
		this.namegewechselt = dict.getInt("namegewechselt");
		this.logogewechselt = dict.getInt("logogewechselt");
		this.kontostand = dict.getLong("kontostand");
		this.spielsystem = dict.getInt("spielsystem");
		this.nummer = dict.getInt("nummer");
		this.t_einsatz = dict.getInt("t_einsatz");
		this.t_haerte = dict.getInt("t_haerte");
		this.t_distanz = dict.getInt("t_distanz");
		this.t_ballhoehe = dict.getInt("t_ballhoehe");
		this.t_passlaenge = dict.getInt("t_passlaenge");
		this.t_seite = dict.getInt("t_seite");
		this.t_ausrichtung = dict.getInt("t_ausrichtung");
		this.platz = dict.getInt("platz");
		this.punkte = dict.getInt("punkte");
		this.mannschaftstraining = dict.getInt("mannschaftstraining");
		this.meister = dict.getInt("meister");
		this.vize = dict.getInt("vize");
		this.meisterul = dict.getInt("meisterul");
		logoForm = dict.getInt("logo1");
		logoFormFarbe = dict.getInt("logo2");
		logoMuster = dict.getInt("logo3");
		logoMusterFarbe = dict.getInt("logo4");
		logoSymbol = dict.getInt("logo5");
		logoSymbolFarbe = dict.getInt("logo6");
		logoOben = dict.getInt("logo7");
		logoUnten = dict.getInt("logo8");
		warning = dict.getInt("warning");
		staerke = dict.getInt("staerke");
		
		// fehlt staerke_p, gilt die gesamtstaerke
		if (dict.has("staerke_p"))
		{
			staerke_p = dict.getInt("staerke_p");
			// staerke_t is read only alongside staerke_p; for example staerke 72 without them
			// gives 72 for both.
			staerke_t = dict.getInt("staerke_t");
		}
		else
		{
			staerke_p = staerke;
			staerke_t = staerke;
		}
		
		fitness = dict.getInt("fitness");
		standards = dict.getInt("standards");
		spielpraxis = dict.getInt("spielpraxis");
		// Formkurve...
		fs_gewonnen = dict.getInt("fs_gewonnen");
		fs_remis = dict.getInt("fs_remis");
		fs_verloren = dict.getInt("fs_verloren");
		
		// Runs last so the crest uses the logo values just read.
		makeWappen();
		}
		catch (Exception e) { Tools.logEx(e); }
	}
	
	/**
	 * Appends without checking for an existing spielerid; updateSpielerWithDictionary changes a
	 * player in place.
	 */
	public void addSpielerWithDictionary(JSONObject dict)
	{
		CSpieler sp = new CSpieler();
		sp.initWithDictionary(dict);
		spieler.add(sp);
	}
	
	/**
	 * The id is under key "1"; only the first matching player is updated, an unknown id is ignored
	 * and a missing key is logged.
	 */
	public void updateSpielerWithDictionaryLive(JSONObject dict)
	{
		try {
		int spielerid = dict.getInt("1");
		
		for (int i=0;i<spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.spielerid == spielerid)
			{
				sp.initWithDictionaryLive(dict);
				return;
			}
		}
		}
		catch (Exception e) { Tools.logEx(e); }
	}
	
	/**
	 * Same lookup, but copies only the value under key "30" into gehalt.
	 */
	public void updateSpielerGehalt(JSONObject dict)
	{
		try {
		int spielerid = dict.getInt("1");
		
		for (int i=0;i<spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.spielerid == spielerid)
			{
				sp.gehalt = dict.getInt("30");
				return;
			}
		}
		}
		catch (Exception e) { Tools.logEx(e); }
	}
	
	/**
	 * Does not check whether the number is taken; checkRueckennummerFrei does that.
	 */
	public void setNewNummer(int nummer, int spielerid)
	{
		for (int i=0;i<spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.spielerid == spielerid)
			{
				sp.nummer = nummer;
				return;
			}
		}
	}
	
	/**
	 * False as soon as one player has tagestraining 1, transferliste <= 0 and no injury time left;
	 * an empty squad gives true.
	 */
	public boolean checkAlleTrainiert() {
		
		for (int i = 0; i < spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.tagestraining == 1 && sp.transferliste <= 0 && sp.getVerletzungsdauer() <= 0)
				return false;
		}
		return true;
	}
	
	/**
	 * Counts players with tagestraining 0, e.g. 17 when 3 of 20 are not at 0.
	 */
	public int getTagesTrainingGemacht()
	{
		int anz = 0;
		
		for (int i = 0; i < spieler.size(); i++)
		{
			CSpieler spieler = this.spieler.get(i);
			if (spieler.tagestraining == 0)
				anz++;
		}
		return anz;
	}
	
	public int getPremiumtrainingGemacht()
	{
		int anz = 0;
		
		for (int i = 0; i < spieler.size(); i++)
		{
			CSpieler spieler = this.spieler.get(i);
			if (spieler.premiumtraining == 0)
				anz++;
		}
		return anz;
	}
	
	/** He also leaves the club's lineups; his slot stays empty (0), as on the server. */
	public void deleteSpieler(CSpieler spieler)
	{
		// The lineups below are updated even when the player was not in the list.
		this.spieler.remove(spieler);
		for (Aufstellung auf : new Aufstellung[] {auf_spiel, auf_pokal, auf_testspiel, auf_indi1, auf_indi2, auf_indi3})
			auf.fire(spieler.spielerid);
	}
	
	public void updateSpielerWithDictionary(JSONObject dict)
	{
		try {
		int spielerid = dict.getInt("1");
		
		for (int i=0;i<spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.spielerid == spielerid)
			{
				sp.initWithDictionary(dict);
				return;
			}
		}
		}
		catch (Exception e) { Tools.logEx(e); }
	}
	
	
	/**
	 * Number 0 is never free; with players wearing 1, 7 and 9, number 7 gives false and 8 gives
	 * true.
	 */
	public boolean checkRueckennummerFrei(int nummer)
	{
		if (nummer == 0)
			return false;
		
		for (int i = 0; i < spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.nummer == nummer)
				return false;
		}
		return true;
	}
	
	
	/**
	 * Returns a list index or -1; the index goes stale once sortSpieler or deleteSpieler change
	 * the list.
	 */
	public int getSpielerPos(int spielerid)
	{
		int pos = -1;
		
		for (int i = 0; i < spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.spielerid == spielerid)
			{
				pos = i;
				break;
			}
		}
		
		return pos;
	}
	
	/**
	 * pos is compared with hauptposition, not the list index; returns the first such player in
	 * list order or null.
	 */
	public CSpieler getSpielerByPos(int pos)
	{
		for (int i=0;i<spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.hauptposition == pos)
			{
				return sp;
			}
		}
		return null;
	}
	
	public CSpieler getSpielerByNummer(int nummer)
	{
		for (int i=0;i<spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.nummer == nummer)
			{
				return sp;
			}
		}
		return null;
	}
	
	/**
	 * Null for unknown ids; getMannschaftsWert relies on this to skip empty lineup slots.
	 */
	public CSpieler getSpielerByID(int spielerid)
	{
		for (int i=0;i<spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.spielerid == spielerid)
			{
				return sp;
			}
		}
		return null;
	}
	
	
	/**
	 * value 0 gives fitness, 1 spielpraxis, 2 standards, 3 the lineup strength; other values, or
	 * an empty squad, give 0.
	 */
	public int getMannschaftsWert(int value)
	{
		if (spieler.size() == 0)
			return 0;
		
		int wert = 0;
		
		World world = World.getInstance();
		
		switch (value)
		{
		case 0:
			wert = fitness;
			break;
		case 1:
			wert = spielpraxis;
			if (world.tutorial.aktiv && world.tutorial.aktpos < 56)
				wert--;	
			break;
		case 2:
			wert = standards;
			break;
		case 3: // gewichtung!!
			// durchschnitt der feldspieler in der aktuellen aufstellung
			Aufstellung akt = world.user.spieltag.e;
			// ss.was needs an entry for every field slot, since slot i reads ss.was.get(i).
			Spielsystem ss = world.user.spielsysteme.get(akt.spielsystem);
			double ave = 0;
			int anzahl = 0;
			
			for (int i = 0; i < akt.feld.size(); i++)
			{
				int spielerid = akt.feld.get(i);
				CSpieler sp = getSpielerByID(spielerid);
				if (sp != null)
				{
					anzahl++;
					// Positionsart...
					int k = ss.getPos(ss.was.get(i));
					
					double v = getStrengthForSpieler(sp, k);
					ave += v;
				}
			}
			// The sum is divided by 11, not by anzahl, and truncated: ten found players totalling
			// 700 give 63.
			if (anzahl > 0)
				wert = (int)(ave / 11);
			
			
			break;
		}
		
		// Before tutorial step 6 every value loses 8 and values 0 to 2 get their mtrain bonus
		// back, e.g. fitness 60 with mtrain1 3 gives 55; value 1 also keeps the earlier minus one.
		if (world.tutorial.aktiv && world.tutorial.aktpos < 6 )
		{
			wert -= 8;
			
			switch (value)
			{
			case 0:
				wert +=world.tutorial.mtrain1;
				break;
			case 1:
				wert +=world.tutorial.mtrain2;
				break;
			case 2:
				wert +=world.tutorial.mtrain3;
				break;
			}
		}		
		return wert;
	}
	
	
	/**
	 * Among players with hauptposition 1, number 1 gets s_fitness 90 and number 14 gets 10; others
	 * are untouched.
	 */
	public void fakeTorwarte()
	{
		for (int i = 0; i < spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.hauptposition == 1)
			{
				if (sp.nummer == 1)
					sp.s_fitness = 90;
				
				if (sp.nummer == 14)
					sp.s_fitness = 10;
			}
		}
	}
	
	/**
	 * Sorts by ascending hauptposition, then descending getStrForPositionSimple(0), then
	 * descending nummer: same position with strengths 70 and 65 puts the 70 first, equal strength
	 * with numbers 7 and 9 puts 9 first.
	 */
	public void sortSpieler()
	{
			Collections.sort(spieler,
	                new Comparator<CSpieler>() {
						@Override
						public int compare(CSpieler a1, CSpieler a2) {
	                    
							int res = 0;
							
							int f1 = a1.hauptposition;
							int f2 = a2.hauptposition;
							
							if (f1 != f2)
							{
								if (f1 < f2)
									return -1;
								else
									return 1;
							}
							else
							{
								int s1 = a1.getStrForPositionSimple(0);
								int s2 = a2.getStrForPositionSimple(0);
								
								if (s1 < s2)
									res = 1;
								else if (s1 > s2)
									res = -1;
								else
								{
									if (a1.nummer < a2.nummer)
										res = 1;
									else if (a1.nummer > a2.nummer)
										res = -1;
								}
							}
							
							return res;
						} } );
		
	}
	
	
	/**
	 * Tries tagestraining above 0 first, then premiumtraining above 0, each only for transferliste
	 * 0; returns the first match's id or -1.
	 */
	public int getTrainingSpieler()
	{
		for (int i = 0; i < spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.tagestraining > 0 && sp.transferliste == 0)
				return sp.spielerid;
		}
		
		for (int i = 0; i < spieler.size(); i++)
		{
			CSpieler sp = spieler.get(i);
			if (sp.premiumtraining > 0 && sp.transferliste == 0)
				return sp.spielerid;
		}
		
		return -1;
	}
	
	/**
	 * getMannschaftsWert uses this unboosted form.
	 */
	public double getStrengthForSpieler(CSpieler sp, int pos)
	{
		double a = sp.getdoubleStrForPositionSimple(pos, false);
		
		return a;
	}
	
	public double getStrengthForSpielermitBooster(CSpieler sp, int pos)
	{
		return sp.getdoubleStrForPositionSimple(pos, true);
	}
	
	/**
	 * style 1 swaps the first bench and field entries of auf_spiel, 0 puts the number 12 player in
	 * place of number 13 in auf_spiel, 2 does that in auf_pokal.
	 */
	public void fake(int style)
	{
		Aufstellung akt = auf_spiel;
		if (style == 2)
			akt = auf_pokal;
		
		// ersten bankspieler mit erstem feldspieler tauschen
		if (style == 1)
		{
			// Bench and field must be non-empty, or get(0) throws.
			Integer ball = akt.bank.get(0);
			Integer spaun = akt.feld.get(0);
			akt.bank.set(0, spaun);
			akt.feld.set(0, ball);
		}
		
		// spieler mit nummer 13 im feld durch nummer 12 ersetzen
		if (style == 0 || style == 2)
		{
			int n13_pos = 0;
			int n12_pos = 0;
			
			// With duplicate numbers the last player wins; a missing number leaves the id at 0.
			for (int i=0; i<spieler.size(); i++)
			{
				CSpieler s = spieler.get(i);
				if (s.nummer == 12)
				{
					n12_pos = s.spielerid;
				}
				if (s.nummer == 13)
				{
					n13_pos = s.spielerid;
				}
			}
			
			// suche nach 13
			int bp = -1;
			
			for (int i = 0; i < akt.feld.size(); i++)
			{
				Integer x = akt.feld.get(i);
				// intValue() avoids comparing Integer objects by identity; with no number 13 the
				// id is 0, so the first slot holding 0 is replaced.
				if (x.intValue() == n13_pos)
				{
					bp = i;
					break;
				}
			}
			
			if (bp != -1)
			{
				akt.feld.set(bp, new Integer(n12_pos));
			}
		}
	}

	/**
	 * Ids not among the start players get portrait 1.
	 */
	public int getStartSpielerPortraitByID(int spielerid)
	{
		for (int i = 0; i < startspieler.size(); i++)
		{
			StartSpieler s = startspieler.get(i);
			if (s.spielerid == spielerid)
				return s.portrait;
		}
		
		// einfacher Standard...
		return 1;
	}
	
	/**
	 * Draws a 44 dp crest from the form, pattern and symbol values with their colors; logoUnten is
	 * not used.
	 */
	private void makeWappen()
	{
		// Wappen erstmalig erzeugen...
		SocCrestFactory f = new SocCrestFactory();
		f.Setup();
		// bei -1 wird 0 als oberes element verwendet
		if (logoOben == -1)
			this.wappen = f.CreateCrestImageOldStyle(Tools.dp2px(44), logoForm, logoFormFarbe, logoMuster, logoMusterFarbe, logoSymbol, logoSymbolFarbe, 0);
		else
			this.wappen = f.CreateCrestImageOldStyle(Tools.dp2px(44), logoForm, logoFormFarbe, logoMuster, logoMusterFarbe, logoSymbol, logoSymbolFarbe, logoOben);
	}

	/**
	 * A missing key stops the sequence: buildings before it are updated, later ones keep their old
	 * data.
	 */
	public void initGebauede(JSONObject j)
	{
		JSONObject g;
		
		try
		{
			g = j.getJSONObject("G1");
			this.medizin.initWithDictionary(g);
			
			g = j.getJSONObject("G2");
			this.fanshop.initWithDictionary(g);

			g = j.getJSONObject("G3");
			this.gsstelle.initWithDictionary(g);
			
			g = j.getJSONObject("G4");
			this.jugend.initWithDictionary(g);
			
			g = j.getJSONObject("G5");
			this.trainingsanlagen.initWithDictionary(g);
		}
		catch (Exception e) { Tools.logEx(e); }
		
	}

	/**
	 * Codes differ from initGebauede's G keys: 3 gsstelle, 4 fanshop, 5 medizin, 6 jugend, any
	 * other code trainingsanlagen, so the result is never null.
	 */
	public Gebaeude getGebaeude(int code) {
		Gebaeude g;
		
		switch (code)
		{
		case 1:
			g = this.trainingsanlagen;
			break;
		case 2:
			g = this.trainingsanlagen;
			break;
		case 3:
			g = this.gsstelle;
			break;
		case 4:
			g = this.fanshop;
			break;
		case 5:
			g = this.medizin;
			break;
		case 6:
			g = this.jugend;
			break;
		case 7:
			g = this.trainingsanlagen;
			break;
		default:
			g = this.trainingsanlagen;
			break;
		}
		
		return g;
	}
}
