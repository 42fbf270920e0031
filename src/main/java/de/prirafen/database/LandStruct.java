/*
 * Plain holder of per-country strings plus a league count, with no logic of its own.
 */
package de.prirafen.database;

public class LandStruct {
	public String landid;
	public String transfer;
	public String pokal;
	public String news;
	public String admin;
	public String live = null;
	public int ligacount;
	public LandStruct() {
		super();
	}
}
