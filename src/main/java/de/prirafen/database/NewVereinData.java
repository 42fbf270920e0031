/*
 * Selection state for a new club. The int fields use -1 as their initial value, and makeRandom
 * puts them back there.
 */
package de.prirafen.database;

public class NewVereinData {
	public String name = null;
	private String managername = null;
	public int aktForm = -1;
	public int aktFormFarbe = -1;
	public int aktSymbol = -1;
	public int aktSymbolFarbe = -1;
	public int aktMuster = -1;
	public int aktMusterFarbe = -1;

	/**
	 * Sets name to null and all six logo selectors to -1; managername is left unchanged.
	 */
	public void makeRandom() {
		name = null;
		aktForm = aktFormFarbe = aktSymbol = aktSymbolFarbe = aktMuster = aktMusterFarbe = -1;
	}
}
