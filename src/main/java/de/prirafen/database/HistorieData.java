/*
 * History entry filled from JSON. The placeholder defaults remain for every key after the first
 * missing one, because the exception is only logged.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class HistorieData {
	public int nummer = 1;
	public int art = 1;
	public int hauptposition = 1;
	public String vorname = "Vorname";
	public String nachname = "Nachname";
	public String vereinsname = "Hannover";
	public int preis = 0;
	public int portrait = 1;
	public long date = 0;

	public void initWithDictionary(JSONObject source) {
		try {
			nummer = source.getInt("nummer");
			art = source.getInt("art");
			hauptposition = source.getInt("hauptposition");
			vorname = source.getString("vorname");
			nachname = source.getString("nachname");
			vereinsname = source.getString("vereinsname");
			preis = source.getInt("preis");
			portrait = source.getInt("portrait");
			// The JSON key for this field is "datum", not "date".
			date = source.getLong("datum");
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}
}
