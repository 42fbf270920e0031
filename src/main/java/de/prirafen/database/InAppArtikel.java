/*
 * Purchasable article read from JSON. Only name, grafik, prozent and credits come from the
 * dictionary; the other fields are set elsewhere or keep their defaults.
 */
package de.prirafen.database;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class InAppArtikel {
	public String name = " ";
	public String price = " ";
	public String currency = " ";
	
	private int grafik = 0;
	public int prozent = 0;
	public int credits = 0;
	public int aktiv = 0;
	public double flat_price = 0;

	public InAppArtikel() {
		super();
	}

	public void initWithDictionary(JSONObject source) {
		try {
			// The name field holds the "product_id" value.
			name = source.getString("product_id");
			grafik = source.getInt("grafik");
			prozent = source.getInt("prozent");
			credits = source.getInt("credits");
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}

}
