// Stand-in for Google Play in-app billing: no store. It lists every product it is asked about
// (without a price) and answers every purchase as cancelled, i.e. unpaid. Only tests may switch
// it to paid with setBezahlt; a paid purchase stays owned until it is consumed.
package de.prirafen.stubs;

import android.os.Handler;
import android.os.Looper;

import com.lansanor.fussballmanager.util.IabResult;
import com.lansanor.fussballmanager.util.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Billing {

	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;

	public interface KaufListener {
		void kaufFertig(IabResult result, Purchase kauf);
	}

	public static class Produkt {
		public String sku;
		public String preis = "-";
		public String waehrung = "";
		public long preisMikros = 0;
	}

	private static boolean bezahlt = false;
	private static int kaufNr = 0;
	private static final ArrayList<Purchase> offen = new ArrayList<Purchase>();

	/** Only tests call this. */
	public static void setBezahlt(boolean b) {
		bezahlt = b;
	}

	public static Produkt details(String sku) {
		Produkt p = new Produkt();
		p.sku = sku;
		return p;
	}

	/**
	 * The answer comes later on the main thread, as from the store's purchase screen.
	 */
	public static void kaufen(final String sku, final KaufListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!bezahlt) {
					listener.kaufFertig(new IabResult(RESULT_USER_CANCELED, "Purchase cancelled (billing stand-in)"), null);
					return;
				}
				Purchase kauf;
				try {
					kaufNr++;
					JSONObject json = new JSONObject();
					json.put("orderId", "standin." + kaufNr);
					json.put("productId", sku);
					json.put("purchaseTime", System.currentTimeMillis());
					json.put("purchaseState", 0);
					json.put("purchaseToken", "standin-token." + kaufNr);
					kauf = new Purchase("inapp", json.toString(), "");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				offen.add(kauf);
				listener.kaufFertig(new IabResult(RESULT_OK, "OK"), kauf);
			}
		});
	}

	/** Purchases paid but not yet consumed. */
	public static List<Purchase> offeneKaeufe() {
		return new ArrayList<Purchase>(offen);
	}

	public static void verbrauchen(Purchase kauf) {
		offen.remove(kauf);
	}
}
