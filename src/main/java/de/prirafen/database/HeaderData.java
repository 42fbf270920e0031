/*
 * Scoreboard state derived from a stream of live events; each update overwrites score and minute
 * and toggles the half-time, end and ball-visibility flags.
 */
package de.prirafen.database;

public class HeaderData {
	public int t0 = 0;
	public int t1 = 0;
	public int minute = 0;
	public boolean halbzeit = false;
	public boolean ende = false;
	public boolean ballhidden = true;

	/**
	 * Event types not listed leave the three flags unchanged, so a flag stays set until a matching
	 * event changes it.
	 */
	public void update(LiveEreignis e) {
		t0 = e.tore0;
		t1 = e.tore1;
		minute = e.minute;
		switch (e.ereignis) {
			case LiveEreignis.ereignis_spielbeginn:
				ballhidden = false;
				break;
			case LiveEreignis.ereignis_spielende:
				ballhidden = true;
				ende = true;
				break;
			case LiveEreignis.ereignis_halbzeit_anfang:
				ballhidden = true;
				halbzeit = true;
				break;
			case LiveEreignis.ereignis_halbzeit_ende:
				ballhidden = false;
				halbzeit = false;
				break;
			default:break;
		}
	}
}
