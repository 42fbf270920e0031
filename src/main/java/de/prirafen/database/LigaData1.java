/*
 * League table row filled from JSON in one pass. The first missing or mistyped key ends the fill
 * and is only logged, so the later fields keep their previous values.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class LigaData1 {
	public String name = " ";
	public String spezial = " ";
	public int vereinid;
	public int punkte;
	public int tore;
	public int gegentore;
	private int tordifferenz;
	public int l1;
	public int l2;
	public int l3;
	public int l4;
	public int l5;
	public int l6;
	public int l7;
	public int l8;
	public int on;
	public int c;
	public int platz;
	public int state;
	public int spieltag;
	public int str;
	public int siege;
	public int remis;
	public int niederlagen;
	public LigaData1() {
		super();
	}

	/**
	 * platz is not among the keys read, so it keeps whatever value a caller set; tordifferenz is
	 * stored in a private field.
	 */
	public void initWithDictionary(JSONObject source) {
		try {
			name = source.getString("name");
			spezial = source.getString("spezial");
			vereinid = source.getInt("vereinid");
			punkte = source.getInt("punkte");
			tore = source.getInt("tore");
			gegentore = source.getInt("gegentore");
			tordifferenz = source.getInt("tordifferenz");
			l1 = source.getInt("l1");
			l2 = source.getInt("l2");
			l3 = source.getInt("l3");
			l4 = source.getInt("l4");
			l5 = source.getInt("l5");
			l6 = source.getInt("l6");
			l7 = source.getInt("l7");
			l8 = source.getInt("l8");
			on = source.getInt("on");
			c = source.getInt("c");
			state = source.getInt("state");
			// The short keys "st", "s", "u" and "n" fill spieltag, siege, remis and niederlagen
			// respectively.
			spieltag = source.getInt("st");
			str = source.getInt("str");
			siege = source.getInt("s");
			remis = source.getInt("u");
			niederlagen = source.getInt("n");
		}

		catch (Exception e) {
			Tools.logEx(e);
		}
	}

}
