package com.lansanor.fussballmanager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.view.View;

import de.prirafen.common.Alert;
import de.prirafen.common.GameVars;
import de.prirafen.common.Globals;
import de.prirafen.common.IAlertInterface;
import de.prirafen.common.INetInterface;
import de.prirafen.common.LanguageDict;
import de.prirafen.common.MyProgressDialog;
import de.prirafen.common.Net;
import de.prirafen.common.Tools;
import de.prirafen.database.BoosterData;
import de.prirafen.database.CUser;
import de.prirafen.database.FBData;
import de.prirafen.database.LandStruct;
import de.prirafen.database.VideoData;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Application-wide game state. It receives network responses through INetInterface and alert
 * button presses through IAlertInterface.
 */
public class World extends MultiDexApplication implements IAlertInterface, INetInterface,
		View.OnClickListener {
	public GameThread mainloop = null;
	public CUser user = null;
	public LanguageDict languageDict = new LanguageDict();
	private Timer timeTimer;
	public ArrayList<VideoData> serverfiles;
	public ArrayList<VideoData> videofiles;
	public ArrayList<FBData> facebookposts;
	public ArrayList<LandStruct> laender;
	public ArrayList<BoosterData> boosterpacks;
	public GameVars gamevars;
	public int video_gesehen;
	public int spieldauer;
	public int rename_price;
	public Alert aktAlert = null;
	public boolean fromBackground;
	public long servertime;
	public int werbermoeglich;
	public int werbungda;
	public int rabatt;
	public Header header;
	public Tutorial tutorial;
	public int tickerLigaID;
	public int afteralert_state;
	public boolean screenloading;
	int apple;
	public static MainActivity mainMenu;
	public static MainActivity mainActivity;

	public static MyProgressDialog progressDialog;
	TimerTask timeTimertask;

	private void connectGoogle() {
		SharedPreferences prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		// When "googleok" is 1, the Google link follows user.googleconnected both ways. Otherwise
		// an unconnected user sends an empty Google id with request code 120, and a connected one
		// starts Google Play.
		if (prefs.getInt("googleok", 0) == 1) {
			if (user.googleconnected == 1) {
				startGooglePlay();
			} else {
				stopGooglePlay();
			}
		} else if (user.googleconnected == 0) {
			Net.updateGoogleID("", 120);
		} else {
			startGooglePlay();
		}
	}

	public void loginHgd(String returnstring) {
		boolean error = errorDetected(returnstring, true, true);

		// On an error the state after the alert becomes 4 and nothing is parsed.
		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				werbermoeglich = json.getInt("werbermoeglich");
				werbungda = json.getInt("werbung");
				rabatt = json.getInt("rabatt");

				// A result of 5 leaves the user data as it is. Only the ad and discount values
				// above are updated.
				if (json.getInt("result") != 5) {

					user.initWithDictionary(json, false);
					user.live.resetAll();
					fromBackground = true;

					mainloop.mainState = 9;

					if (header != null) {
						setCredits(user.credits);
						setKontostand(user.verein.kontostand);
					}
				}
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		} else
			afteralert_state = 4;

	}

	public void loginReturn(String returnstring) {
		boolean error = errorDetected(returnstring, true, true);

		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				werbermoeglich = json.getInt("werbermoeglich");
				werbungda = json.getInt("werbung");
				rabatt = json.getInt("rabatt");
				user.initWithDictionary(json, false);
				setServer();
				// Order: setServer, then the URL override for apple == 0, then saveServer.
				if (apple == 0) {
					Globals.TRANSFER_SERVER_URL = user.http;
					Globals.NEWS_SERVER_URL = user.http;
				}
				saveServer();
				user.live.resetAll();

				mainloop.mainState = 9;
				saveLogin();
				if (header != null)
					setCredits(user.credits);
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		} else
			afteralert_state = 4;
	}

	public int getTickerLigaID() {
		return tickerLigaID;
	}

	/**
	 * These methods post only a Bundle with an "alert" code to the handler, plus "param" and "art"
	 * for the skala calls. The handler does the actual work.
	 */
	public void getInApps() {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("alert", 5);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public void startAnimating() {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("alert", 2);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public void partSkala(int skala) {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("alert", 15);
		b.putInt("param", skala);
		b.putInt("art", 1);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public void endSkala(int skala) {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("alert", 14);
		b.putInt("param", skala);
		b.putInt("art", 2);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public void stopAnimating() {
		progressDialog.stopAnimating();
		progressDialog.dismiss();
	}

	public void failAndroid(String returnstring) {
		boolean error = errorDetected(returnstring, false, false);

		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				if (json.getInt("result") == 1) {
					setCredits(json.getInt("credits"));
				}
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}

	}

	public void buyAndroid(String returnstring) {
		boolean error = errorDetected(returnstring, false, false);

		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				if (json.getInt("result") == 1) {
					setCredits(json.getInt("credits"));
					Message msg = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("alert", 6);
					msg.setData(b);
					handler.sendMessage(msg);
				}

			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}
	}

	public Bitmap makeBoosterPack(BoosterData pack, int w, int h) {
		Bitmap back = null;
		// Colour codes do not map to file numbers in order: 6 loads paket3 and 10 loads paket4.
		switch (pack.farbe) {
		case 2:
			back = Tools.getExpansionFile("boosterpacks_paket0");
			break;
		case 3:
			back = Tools.getExpansionFile("boosterpacks_paket1");
			break;
		case 4:
			back = Tools.getExpansionFile("boosterpacks_paket2");
			break;
		case 10:
			back = Tools.getExpansionFile("boosterpacks_paket4");
			break;
		case 6:
			back = Tools.getExpansionFile("boosterpacks_paket3");
			break;

		case 7:
			back = Tools.getExpansionFile("boosterpacks_paket5");
			break;
		case 8:
			back = Tools.getExpansionFile("boosterpacks_paket6");
			break;
		case 9:
			back = Tools.getExpansionFile("boosterpacks_paket7");
			break;
		default:
			break;
		}
		back = Bitmap.createScaledBitmap(back, w, h, true);
		return back;

	}

	void checkLiveModeReturn(String returnstring) {
		boolean error = errorDetected(returnstring, true, false);

		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				JSONObject status = json.getJSONObject("status");
				// This is checked before liveStatus is overwritten, so the alert shows only on the
				// change away from status 0.
				if (user.liveStatus == 0)
					makeAlertOK("", languageDict.getText("mfc.livestarted"), 0);
				user.liveStatus = status.getInt("livestatus");
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}

	}

	@Override
	public void positivButton(int art, int ID) {
		// Cleared first, so the alert counts as closed even if a branch below throws or exits the
		// process.
		aktAlert = null;
		switch (art) {
		case 19:
			mainloop.mainState = afteralert_state;
			break;
		case 33:
		case 2222:
			String appname = getPackageName();
			Intent myIntent = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appname));
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// If no activity handles the market: scheme, retry with the web store URL. Here any
			// Exception triggers the retry, and a second failure is not caught.
			try {
				startActivity(myIntent);
			} catch (Exception ex) {
				Intent myIntent2 = new Intent(
						android.content.Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ appname));
				myIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(myIntent2);
			}
			mainloop.mainState = afteralert_state;
			System.exit(0);
			break;
		case 3333:
			String appname2 = getPackageName();
			Intent myIntent3 = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appname2));
			myIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				// Sent before startActivity, so the rating goes out even when neither store link
				// can be opened. A failing web fallback is only logged.
				Net.setUserRated(125);
				startActivity(myIntent3);
			} catch (ActivityNotFoundException anfe) {
				try {
					Intent myIntent4 = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appname2));
					myIntent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(myIntent4);
				} catch (ActivityNotFoundException ex) {
					Tools.logEx(ex);
				}
			}
			break;
		case 10000:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10001:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10002:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10003:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10005:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10006:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10007:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10008:
			// This case passes art instead of ID to the screen.
			mainMenu.currentScreen.positiv(art);
			break;
		case 10009:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10010:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10011:
			mainMenu.currentScreen.positiv(ID);
			break;
		// These two cases also pass art instead of ID.
		case 10012:
		case 10013:
			mainMenu.currentScreen.positiv(art);
			break;
		case 10014:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10015:
			mainMenu.currentScreen.positiv(ID);
			break;
		case 10016:
			setAktMenu(43);
			mainMenu.loadScreen();
			break;
		case 10017:
			Net.getNewSessionID(57);
			break;
		case 10018:
			System.exit(0);
			break;
		case 10019:
			mainloop.mainState = 19;
			break;
		case 10020:
			mainloop.mainState = 21;
			break;
		case 10021:
			// Only forwarded when a main menu exists and no screen is loading.
			if (mainMenu != null && !(screenloading))
				mainMenu.currentScreen.pushda();
			break;
		case 10022:
			mainMenu.currentScreen.spezial(53, 0);
			break;
		case 10023:
			mainMenu.currentScreen.spezial(ID, 0);
			break;
		case 10024:
			mainMenu.currentScreen.positiv(ID);
			break;
		default:
			break;
		}
	}

	public void sessionReturn(String returnstring) {
		boolean error = errorDetected(returnstring, true, false);
		if (!error) {
			try {
				JSONObject json = new JSONObject(returnstring);
				String sessionid = json.getString("sessionid");
				// A returned session id of zero or one character is ignored and the previous
				// user.sessionid is kept.
				if (sessionid.length() > 1)
					user.sessionid = sessionid;
			} catch (Exception ex) {
				Tools.logEx(ex);
			}
		}
	}

	public LandStruct getLandStructByID(int id) {
		// id is a list position, not a landid. Out of range throws.
		return laender.get(id);
	}

	public LandStruct getLandStruct(String landid) {
		for (int a = 0; a < laender.size(); a++) {
			LandStruct land = laender.get(a);
			if (land.landid.equals(landid)) {
				return land;
			}
		}
		// With no exact match, fall back to "GB" and then to the first entry. An empty list makes
		// laender.get(0) throw IndexOutOfBoundsException.
		for (int a = 0; a < laender.size(); a++) {
			LandStruct land = laender.get(a);
			if (land.landid.equals("GB")) {
				return land;
			}
		}
		return laender.get(0);
	}

	public int getLandStructPos(String landid) {
		for (int a = 0; a < laender.size(); a++) {
			LandStruct land = laender.get(a);
			if (land.landid.equals(landid)) {
				return a;
			}
		}
		// An unknown id returns 0, which looks the same as a match at the first position.
		return 0;
	}

	public void receiveStuff(String returnstring) {
		boolean error = errorDetected(returnstring, true, true);
		if (!error) {

			try {
				JSONObject stadion;
				JSONObject json = new JSONObject(returnstring);

				JSONObject ids = json.getJSONObject("ids");
				user.vereinid = ids.getInt("vereinid");
				// The club id is stored in the package-named preferences, the same file
				// connectGoogle reads "googleok" from.
				SharedPreferences prefs = mainActivity.getSharedPreferences(
						getApplicationContext().getPackageName(),
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("uservid", user.vereinid);
				editor.apply();

				user.ligaid = ids.getInt("ligaid");
				user.liganummer = ids.getInt("liganummer");
				// The viewed league starts out as the user's own league.
				user.viewLiganummer = user.liganummer;

				if (json.has("stadiondata")) {
					stadion = json.getJSONObject("stadiondata");

					initStadion(stadion, 1);
					servertime = stadion.getLong("time");
				} else {
					servertime = 0;
				}

				JSONObject aufstellungen = json.getJSONObject("aufstellungen");
				// Formation types 2 to 6 are read. A type is applied only when its "typeN" flag is
				// 1, and then both "aufstellungN" and "taktikN" must be present or parsing aborts.
				for (int a = 2; a < 7; a++) {
					String type = "type" + a;
					if (aufstellungen.has(type)) {
						int learn = aufstellungen.getInt(type);
						if (learn == 1) {
							JSONObject daufstellung = aufstellungen
									.getJSONObject("aufstellung" + a);
							JSONObject dtaktik = aufstellungen
									.getJSONObject("taktik" + a);
							user.verein.setAufstellung(a, daufstellung, dtaktik);
						}
					}
				}

				int idx = 1;
				JSONObject video2 = null;
				serverfiles.clear();
				if (json.has("videos")) {
					stadion = json.getJSONObject("videos");
					// Keys run v1, v2, ... and reading stops at the first missing number, so a gap
					// in the numbering drops every later video.
					do {
						String key = "v" + idx;
						if (stadion.has(key)) {
							video2 = stadion.getJSONObject(key);
							idx++;

							VideoData video = new VideoData();
							video.initWithDictionary(video2);
							serverfiles.add(video);
						} else {
							video2 = null;
						}
					} while (video2 != null);
				}
				videofiles.clear();
				// videofiles keeps only the server entries for which checkData returns false for
				// their filename.
				for (int a = 0; a < serverfiles.size(); a++) {
					VideoData vid = serverfiles.get(a);
					if (!checkData(vid, vid.filename)) {
						videofiles.add(vid);
					}
				}

				laender.clear();
				JSONObject laender2 = json.getJSONObject("laender");
				idx = 1;
				String landid = null;
				do {
					String key = "land" + idx;
					if (laender2.has(key)) {
						landid = laender2.getString(key);
						int ligacount = laender2.getInt("ligacount" + idx);
						idx++;
						LandStruct land = new LandStruct();
						land.landid = landid;
						land.ligacount = ligacount;
						laender.add(land);
					} else {
						landid = null;
					}
				} while (landid != null);

				JSONObject verein = json.getJSONObject("Verein");
				user.verein.initWithDictionary(verein);

				if (header != null)
					setKontostand(user.verein.kontostand);

				user.verein.spieler.clear();
				idx = 0;
				JSONObject spi = null;
				// Players are numbered from Spieler0, unlike videos and countries, which start at
				// 1. The loop ends at the first missing index.
				do {
					String key = "Spieler" + idx;
					if (json.has(key)) {
						spi = json.getJSONObject(key);
						idx++;
						user.verein.addSpielerWithDictionary(spi);
					} else {
						spi = null;
					}
				} while (spi != null);

				JSONObject umfeld = json.getJSONObject("umfeld");
				user.verein.initGebauede(umfeld);

				user.spielsysteme.clear();
				idx = 0;
				JSONObject sys = null;
				// Here idx is advanced after the check instead of inside the found branch. The
				// result is the same: spielsystem0 upward until the first gap.
				do {
					String key = "spielsystem" + idx;
					if (json.has(key)) {
						sys = json.getJSONObject(key);
						user.addSpielsystemWithDictionary(sys);
					} else {
						sys = null;
					}
					idx++;
				} while (sys != null);

				boosterpacks.clear();
				JSONObject bpac = json.getJSONObject("boosterpacks");
				idx = 0;
				JSONObject pac = null;
				do {
					String key = "pack" + idx;
					if (bpac.has(key)) {
						pac = bpac.getJSONObject(key);
						idx++;
						BoosterData booster = new BoosterData();
						booster.initWithDictionary(pac);
						boosterpacks.add(booster);
					} else {
						pac = null;
					}
				} while (pac != null);

				JSONObject booster2 = json.getJSONObject("userbooster");
				setBooster(booster2);

				JSONObject servervars = json.getJSONObject("servervars");
				user.aktspieltag = servervars.getInt("aktspieltag");
				user.aktsaison = servervars.getInt("aktsaison");
				spieldauer = servervars.getInt("spieldauer");
				connectGoogle();

				// stop the clock of an earlier login so it does not tick twice
				if (timeTimer != null)
					timeTimer.cancel();
				timeTimer = new Timer();
				// advances the server time by one second and notifies the handler
				timeTimertask = new TimerTask() {
					@Override
					public void run() {
						// This runs on the Timer's own thread, not the thread that parsed the
						// response.
						servertime++;
						Message msg = handler.obtainMessage();
						Bundle b = new Bundle();
						b.putInt("alert", 12);
						msg.setData(b);
						handler.sendMessage(msg);
					}
				};

				// The first tick fires at once and then every 1000 ms at a fixed rate, so
				// servertime gains one per second from the value set above. Without "stadiondata"
				// it counts up from 0.
				timeTimer.scheduleAtFixedRate(timeTimertask, 0, 1000);

				gamevars.scoutingreloadkosten = servervars
						.getInt("scoutingreload");
				rename_price = servervars.getInt("change_spielername");
				// The merge price stays unchanged when the key is missing.
				if (servervars.has("mergebooster"))
					gamevars.aufwertenpreis = servervars.getInt("mergebooster");

				facebookposts.clear();
				JSONObject anfeinde = json.getJSONObject("facebook");

				idx = 0;
				JSONObject anf = null;
				do {
					String key = "fb" + idx;
					if (anfeinde.has(key)) {
						anf = anfeinde.getJSONObject(key);
						idx++;

						FBData fb = new FBData();
						fb.initWithDictionary(anf);
						facebookposts.add(fb);
					} else {
						anf = null;
					}
				} while (anf != null);

				JSONObject spieltag = json.getJSONObject("spieltag");
				user.setSpieltagWithDictionary(spieltag);

				if (json.has("loginreward")) {
					JSONObject json2 = json.getJSONObject("loginreward");
					gamevars.rewardstatus = json2.getInt("status");
					gamevars.rewarddays = json2.getInt("daysleft");
				} else {
					gamevars.rewardstatus = 0;
					gamevars.rewarddays = 0;
				}

				// When resuming from background with a menu present, only a news check runs (code
				// 12). Otherwise the main loop moves to state 11 and video_gesehen restarts at 0.
				if (fromBackground && mainMenu != null) {
					if (fromBackground)
						Net.checkNews(12);
				} else {
					mainloop.mainState = 11;
					try {
						String fbid = user.userid + "";
					} catch (RuntimeException ex) {
						Tools.logger(ex.getLocalizedMessage());
					}

					video_gesehen = 0;
				}
			} catch (Exception e) {
				Tools.logEx(e);
			}
		} else {
			afteralert_state = 9;
		}
		// Runs on every path, even after a failed error check or an exception partway through
		// parsing, so the tutorial is set up even when the user data is only partly filled.
		tutorial.initTutorial();
	}

	@Override
	public void receiveData(int code, String returnstring) {
		// Every response lands here, and its code matches the number sent with the request, for
		// example 57 from getNewSessionID and 12 from checkNews. Any exception a handler throws is
		// logged here rather than passed on.
		try {
			switch (code) {
			case 4:
				loginReturn(returnstring);
				break;
			case 139:
				receiveCheckserver(returnstring);
				break;
			case 141:
				receivecheckserveringame(returnstring);
				break;
			case 140:
				receiveCheckserverHGD(returnstring);
				break;
			case 9:
				checkNewsReturn(returnstring);
				break;
			case 12:
				checkNewsHgd(returnstring);
				break;
			case 8:
				checkNewsStartupReturn(returnstring);
				break;
			case 5:
				receiveStuff(returnstring);
				break;
			case 20:
				checkLiveReturn(returnstring);
				break;
			case 7:
				checkLiveStartupReturn(returnstring);
				break;
			case 14:
				checkLiveHgd(returnstring);
				break;
			case 10:
				checkMaintanceReturn(returnstring);
				break;
			case 13:
				checkMaintanceHgd(returnstring);
				break;
			case 6:
				checkMaintanceStartupReturn(returnstring);
				break;
			case 2:
				checkidOK(returnstring);
				break;
			case 3:
				checkidhgdOK(returnstring);
				break;
			case 11:
				loginHgd(returnstring);
				break;
			case 62:
				checkLiveModeReturn(returnstring);
				break;
			case 57:
				sessionReturn(returnstring);
				break;
			case 15:
				buyAndroid(returnstring);
				break;
			case 16:
				failAndroid(returnstring);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}

}
