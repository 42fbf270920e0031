// Stand-in for Google Play Games sign-in and achievements: no Google service. Sign-in signs in one
// local player (an id made once and kept in the preferences); achievements are recorded there too.
package de.prirafen.stubs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class PlayGames {

	public interface AnmeldeListener {
		void angemeldet(String spielerID);
	}

	private static SharedPreferences prefs;
	private static String spielerID = null;

	/**
	 * Signs the local player in. Like the real service the answer comes later, on the main thread.
	 */
	public static void anmelden(Context context, final AnmeldeListener listener) {
		prefs = context.getSharedPreferences("playgames_standin", Context.MODE_PRIVATE);
		String id = prefs.getString("spieler", null);
		if (id == null) {
			id = "local-" + UUID.randomUUID();
			prefs.edit().putString("spieler", id).apply();
		}
		final String angemeldet = id;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				spielerID = angemeldet;
				listener.angemeldet(angemeldet);
			}
		});
	}

	public static void abmelden() {
		spielerID = null;
	}

	public static boolean istAngemeldet() {
		return spielerID != null;
	}

	/** Records the achievement as unlocked; false when nobody is signed in. */
	public static boolean freischalten(String erfolg) {
		if (!istAngemeldet()) return false;
		prefs.edit().putInt("erfolg." + erfolg, -1).apply();
		return true;
	}

	/** Records the steps of an incremental achievement; false when nobody is signed in. */
	public static boolean setzeSchritte(String erfolg, int schritte) {
		if (!istAngemeldet()) return false;
		prefs.edit().putInt("erfolg." + erfolg, schritte).apply();
		return true;
	}

	/** Recorded achievements: id to steps, -1 for unlocked. */
	public static Map<String, Integer> erfolge() {
		Map<String, Integer> liste = new TreeMap<String, Integer>();
		if (prefs == null) return liste;
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			if (e.getKey().startsWith("erfolg."))
				liste.put(e.getKey().substring(7), (Integer) e.getValue());
		}
		return liste;
	}
}
