/*
 * One fixture row read from JSON. The fields come in two parallel sets with the same layout:
 * h-prefixed ones for the heim side and g-prefixed ones for the gast side. Each set has eight
 * numbered values plus online, place and strength.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class LigaData4 {
	public int log;
	public int spielid;
	public int status;
	public String heimname = " ";
	public String gastname = " ";
	public int toreheim;
	public int toregast;
	public int heimid;
	public int gastid;
	public int h1;
	public int h2;
	public int h3;
	public int h4;
	public int h5;
	public int h6;
	public int h7;
	public int h8;
	public int onh;
	public int platzh;
	public int strh;
	public int g1;
	public int g2;
	public int g3;
	public int g4;
	public int g5;
	public int g6;
	public int g7;
	public int g8;
	public int ong;
	public int platzg;
	public int strg;
	public LigaData4() {
		super();
	}
	
	/**
	 * Every key except "status" is required; the first missing one ends the fill, and the
	 * exception is only logged.
	 */
	public void initWithDictionary(JSONObject source) {
		try {
			heimname = source.getString("heimname");
			gastname = source.getString("gastname");
			spielid = source.getInt("spielid");
			toreheim = source.getInt("toreheim");
			toregast = source.getInt("toregast");
			heimid = source.getInt("heimid");
			gastid = source.getInt("gastid");
			// h1 to h8 and g1 to g8 are read from keys of the same names.
			h1 = source.getInt("h1");
			h2 = source.getInt("h2");
			h3 = source.getInt("h3");
			h4 = source.getInt("h4");
			h5 = source.getInt("h5");
			h6 = source.getInt("h6");
			h7 = source.getInt("h7");
			h8 = source.getInt("h8");
			onh = source.getInt("onh");
			platzh = source.getInt("platzh");
			strh = source.getInt("strh");
			g1 = source.getInt("g1");
			g2 = source.getInt("g2");
			g3 = source.getInt("g3");
			g4 = source.getInt("g4");
			g5 = source.getInt("g5");
			g6 = source.getInt("g6");
			g7 = source.getInt("g7");
			g8 = source.getInt("g8");
			ong = source.getInt("ong");
			platzg = source.getInt("platzg");
			strg = source.getInt("strg");
			log = source.getInt("log");
			// status is optional and read last. If it is absent, or an earlier key failed, status
			// keeps its previous value.
			if (source.has("status")) {
				status = source.getInt("status");
			}
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}

}
