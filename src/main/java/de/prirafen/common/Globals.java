/*
 * Holds app-wide constants and the server configuration chosen at startup. The DIRTY_* values are
 * distinct powers of two that can be OR-ed into one mask, the LIVE_* values run 0 to 6 with -1 as
 * unknown, and hairarr maps an index to a color value. setVars picks login and admin URLs plus
 * environment, version and tutorial values, then setServerSetting lets a system property override
 * the two URLs; until setVars runs those fields hold null or 0.
 */
package de.prirafen.common;

import android.content.res.AssetManager;

import com.lansanor.fussballmanager.World;

import java.io.InputStream;

public class Globals {
	/**
	 * Each flag is a distinct bit, though not declared in order: DIRTY_NEWS | DIRTY_FS is 6, and
	 * mask & DIRTY_TRANSFER tests the bit with value 8.
	 */
	public static final int DIRTY_SPIELTAG = 1;
	public static final int DIRTY_NEWS = 2;
	public static final int DIRTY_FS = 4;
	public static final int DIRTY_CREDITS = 16;

	public static final int DIRTY_TRANSFER = 8;

	public static final int DIRTY_KONTOSTAND = 64;
	public static final int DIRTY_SAISON = 128;
	public static final int DIRTY_SPIELER = 32;
	public static final int DIRTY_SPIELTAG_WECHSEL = 256;
	public static final int DIRTY_BOOSTER = 512;
	public static final int DIRTY_STADION = 1024;

	public static final long EXPSIZE = 18670864L;

	/**
	 * @brief: Enthält die Farben der einzelnen Haarstyles
	 */
	public static int Glatze;
	private static final int Schwarz = -15002093;
	private static final int Braun = -9750229;
	private static final int Gruen = 4099628;
	private static final int Rot = 12271114;
	private static final int Blond = -338006;
	private static final int Blond_gefaerbt = -3308456;
	private static final int Blau = -14520654;

	public static final int LIVE_WAITING = 0;
	public static final int LIVE_PREPARING = 1;
	public static final int LIVE_RUNNING = 2;
	public static final int LIVE_UPDATING = 3;
	public static final int LIVE_COMMITTING = 4;
	public static final int LIVE_ENDED = 5;
	public static final int LIVE_END_OF_SEASON = 6;
	public static final int LIVE_UNKNOWN = -1;
	
	/**
	 * Values are copied when the class initializes; Glatze has no initializer, so its entries hold
	 * 0 like index 0, and assigning Glatze later does not change the table.
	 */
	public static final int[] hairarr = new int[] {
			0, Braun, Braun, Blond, Schwarz, Schwarz, Blond, Schwarz, Braun, Schwarz,
			Schwarz, Schwarz, Schwarz, Blond_gefaerbt, Glatze, Schwarz, Schwarz, Schwarz, Blond_gefaerbt, Schwarz,
			Schwarz, Glatze, Schwarz, Schwarz, Braun, Blond_gefaerbt, Blond, Braun, Braun, Schwarz,
			Gruen, Schwarz, Schwarz, Blond_gefaerbt, Braun, Blond_gefaerbt, Rot, Blond, Blond, Braun,
			Glatze, Braun, Braun, Braun, Braun, Blond, Schwarz, Blond_gefaerbt, Blond_gefaerbt, Schwarz,
			Schwarz, Schwarz, Braun, Braun, Blond_gefaerbt, Schwarz, Schwarz, Rot, Glatze, Schwarz,
			Blond_gefaerbt, Braun, Schwarz, Schwarz, Blond, Schwarz, Glatze, Schwarz, Blond_gefaerbt, Blond_gefaerbt,
			Schwarz, Blond, Braun, Schwarz, Schwarz, Braun, Schwarz, Braun, Gruen, Glatze,
			Braun, Blond, Braun, Schwarz, Braun, Braun, Schwarz, Schwarz, Glatze, Braun,
			Schwarz, Braun, Schwarz, Schwarz, Braun, Blond_gefaerbt, Glatze, Braun, Blond_gefaerbt, Braun,
			Gruen, Schwarz, Schwarz, Schwarz, Braun, Blond_gefaerbt, Braun, Schwarz, Schwarz, Schwarz,
			Gruen, Blond, Schwarz, Braun, Braun, Blond, Rot, Braun, Glatze, Braun,
			Braun, Schwarz, Schwarz, Blond_gefaerbt, Schwarz, Schwarz, Schwarz, Schwarz, Blond_gefaerbt, Glatze,
			Blond_gefaerbt, Schwarz, Schwarz, Schwarz, Schwarz, Blond_gefaerbt, Schwarz, Blond_gefaerbt, Blond_gefaerbt, Gruen,
			Rot, Schwarz, Blond, Gruen, Rot, Schwarz, Blond_gefaerbt, Schwarz, Schwarz, Schwarz,
			Schwarz, Schwarz, Gruen, Schwarz, Schwarz, Schwarz, Glatze, Braun, Schwarz, Braun,
			Blond_gefaerbt, Schwarz, Schwarz, Braun, Schwarz, Rot, Schwarz, Glatze, Blond_gefaerbt, Blond_gefaerbt,
			Braun, Rot, Schwarz, Braun, Rot, Schwarz, Braun, Blond, Braun, Schwarz,
			Blond_gefaerbt, Rot, Blond_gefaerbt, Braun, Braun, Blond_gefaerbt, Glatze, Schwarz, Schwarz, Blond,
			Blond_gefaerbt, Blond, Braun, Blond_gefaerbt, Braun, Braun, Schwarz, Schwarz, Blond_gefaerbt, Schwarz,
			Schwarz, Blond_gefaerbt, Schwarz, Schwarz, Schwarz, Schwarz, Blau, Schwarz, Schwarz, Blond_gefaerbt,
			Braun, Glatze, Rot, Braun, Schwarz, Schwarz, Schwarz, Schwarz, Schwarz, Schwarz,
			Glatze, Schwarz, Schwarz, Schwarz, Schwarz, Braun, Schwarz, Schwarz, Blond, Schwarz,
			Glatze, Braun, Schwarz, Schwarz, Blond_gefaerbt, Blond, Schwarz, Schwarz, Schwarz, Schwarz, Schwarz };

	public static final int WAPPEN_ZOOM1=40;
	public static final int WAPPEN_ZOOM2=20;
	public static final int WAPPEN_ZOOM3=80;
	
	/**
	 * Package-private and non-final; at its initial 1 setVars takes the store branch and Async
	 * uses the long timeout.
	 */
	static int STORE_VERSION=1;
	
	
	/**
	 * Null until setVars runs, which assigns this and ADMIN_SERVER_URL on every path.
	 */
	static String LOGIN_SERVICE_URL;

	public static String TRANSFER_SERVER_URL;

	public static String NEWS_SERVER_URL;
            
	public static String ADMIN_SERVER_URL;

	public static int ADJUST_ON;

	public static boolean app;
	private static boolean alf;
	public static int enviroment;

	public static int VERSION;
	public static int MAX_TUT;
	public static int LIVE_VERSION;
	
	public static final int LIVE_DETAIL_OFF = 0;
	public static final int LIVE_DETAIL_CA2 = 1;
	public static final int LIVE_DETAIL_TICKER = 2;

	public static final int TICKER_LEER = 0;
	public static final int TICKER_RELOAD = 1;
	public static int OBB_NUMMER=116;
	
	public static final int BLESSUR_POINTS=20;
	
	
	
	public static void setVars() {

		// Default login URL; only the app.xml and fallback branches replace it, so the store and
		// alf.xml paths keep it unless the system property overrides it.
		LOGIN_SERVICE_URL = "https://login-a.example:8080/LoginServer";
		
		boolean appxml=false;
		boolean alfxml=false;
		 
		// Das Vorhandensein von app.xml bzw. alf.xml in den Assets bestimmt die Umgebung
		try {
	        // Opening the asset only probes for it: a missing file throws, the empty catch leaves
	        // the flag false, and a found stream is closed at once.
	        InputStream obraSplash = World.getInstance().getAssets().open("app.xml", AssetManager.ACCESS_STREAMING );
	        if (obraSplash!=null){
	       	 appxml=true;
	       	 obraSplash.close();
	 }
		} catch(Exception exc){
		} try {
	        InputStream obraSplash = World.getInstance().getAssets().open("alf.xml", AssetManager.ACCESS_STREAMING );
	        if (obraSplash!=null){
	       	 alfxml=true;
	       	 obraSplash.close();
		 }
		} catch(Exception exc){
		}
		
		// With STORE_VERSION at 1 this branch returns early, so the asset probes above have no
		// effect on the result.
		if(STORE_VERSION==1){
			
			
			ADMIN_SERVER_URL = "https://admin.example:8080/AdminServer";

			enviroment=112;
			VERSION = 49;
			app=false;
			alf=false;
			MAX_TUT = 65;
			LIVE_VERSION = 1;
			setServerSetting();
			return;
		}else{
			// Outside the store branch LIVE_VERSION is 0 unless the fallback branch below sets it
			// back to 1.
			LIVE_VERSION = 0;
		}
		
		// alf.xml wins over app.xml when both assets exist; with neither, the last branch applies.
		if (alfxml) {
			
			enviroment = 6;
			app = false;
			alf = true;
			
			ADMIN_SERVER_URL = "https://192.168.100.20:8080/AdminServer";

		} else if (appxml) {
		
			LOGIN_SERVICE_URL = "https://login-b.example:8080/LoginServer";

			ADMIN_SERVER_URL = "https://admin.example:8080/AdminServer";

			enviroment = 1;
			app = true;
			alf = false;

		} else {
			
			LOGIN_SERVICE_URL = "https://login-c.example:8080/LoginServer";
		
			ADMIN_SERVER_URL = "https://admin.example:8080/AdminServer";

			enviroment = 7;
			app = false;
			alf = false;
			LIVE_VERSION = 1;
		}

		// VERSION and MAX_TUT are set again here because the store branch returns before reaching
		// these lines.
		VERSION = 49;
		MAX_TUT = 65; // Anzahl der Tutorial - Phasen
		// Called last, as in the store branch, so a set system property overrides whichever URLs
		// the branch chose.
		setServerSetting();
	}

	/**
	 * The system property "fussballmanager.server" (e.g. http://127.0.0.1:PORT, the stand-in game
	 * server) replaces the servers' address; without it the addresses above stay.
	 */
	private static void setServerSetting() {
		String server = System.getProperty("fussballmanager.server");
		if (server != null) {
			// Only the admin and login URLs follow the property; environment, version and the
			// other fields stay as setVars set them.
			ADMIN_SERVER_URL = server + "/AdminServer";
			LOGIN_SERVICE_URL = server + "/LoginServer";
		}
	}
	
}
