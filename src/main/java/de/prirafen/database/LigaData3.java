/*
 * Club table row (cards, points, form values) filled from JSON. A missing key stops the fill and
 * is only logged, leaving the later fields at their old values.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class LigaData3 {
	public String vereinsname = " ";
	public int vereinid;
	public int punkte;
	public int rote;
	public int gelbrote;
	public int gelbe;
	public int l1;
	public int l2;
	public int l3;
	public int l4;
	public int l5;
	public int l6;
	public int l7;
	public int l8;
	public int platz;
	public int online;
	public int c;
	public int str;
	public int siege;
	public int remis;
	public int niederlagen;
	public LigaData3() {
		super();
	}

	/**
	 * platz is not read here; it keeps the value a caller assigns.
	 */
	public void initWithDictionary(JSONObject source) {
		try {
			vereinsname = source.getString("vereinsname");
			online = source.getInt("online");
			gelbe = source.getInt("gelbe");
			gelbrote = source.getInt("gelbrote");
			rote = source.getInt("rote");
			punkte = source.getInt("punkte");
			vereinid = source.getInt("vereinid");
			c = source.getInt("c");
			l1 = source.getInt("l1");
			l2 = source.getInt("l2");
			l3 = source.getInt("l3");
			l4 = source.getInt("l4");
			l5 = source.getInt("l5");
			l6 = source.getInt("l6");
			l7 = source.getInt("l7");
			l8 = source.getInt("l8");
			str = source.getInt("str");
			// As in LigaData1, the keys "s", "u" and "n" map to wins, draws and losses.
			siege = source.getInt("s");
			remis = source.getInt("u");
			niederlagen = source.getInt("n");
		}

		catch (Exception e) {
			Tools.logEx(e);
		}

	}

}
