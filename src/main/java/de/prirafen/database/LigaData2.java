/*
 * Player ranking row read from JSON; platz is not part of the dictionary and is left for the
 * caller to set.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class LigaData2 {
	public String name = " ";
	public String vorname = " ";
	public String vereinsname = " ";
	public int hauptposition;
	public int tore;
	public int vorlagen;
	public int spiele;
	public int spielerbild;
	public int platz;

	public LigaData2() {
		super();
	}

	public void initWithDictionary(JSONObject source) {
		try {
			name = source.getString("name");
			vorname = source.getString("vorname");
			vereinsname = source.getString("vereinsname");
			hauptposition = source.getInt("hauptposition");
			vorlagen = source.getInt("vorlagen");
			tore = source.getInt("tore");
			spiele = source.getInt("spiele");
			// The picture number comes from the "portrait" key.
			spielerbild = source.getInt("portrait");
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}

}
