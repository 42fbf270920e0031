/*
 * Package-private triple of match id and the two scores, with no behaviour.
 */
package de.prirafen.database;

class LiveErgebnis {
	public int spielid;
	public int tore0;
	public int tore1;

}
