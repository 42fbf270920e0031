/*
 * One staff member filled from JSON. Gebaeude creates one instance for each "Pn" entry and keeps
 * them in its personal list.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class Personal {
	public int lfdnr;
	public int beruf;
	public int bonus;
	public int stufe;
	public int gehalt;
	public int portrait;
	public String name = " ";
	public String vorname = " ";

	public Personal() {
		super();
	}

	/**
	 * Keys are read in order, and a missing one is only logged, so fields after it keep their
	 * defaults.
	 */
	public void initWithDictionary(JSONObject source) {
		try {
			lfdnr = source.getInt("lfdnr");
			beruf = source.getInt("beruf");
			bonus = source.getInt("bonus");
			stufe = source.getInt("stufe");
			gehalt = source.getInt("gehalt");
			portrait = source.getInt("portrait");
			name = source.getString("name");
			vorname = source.getString("vorname");
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}
}
