/*
 * Static client for the game's server API. Each public request method builds a JSON object from
 * its arguments and the current World state, wraps it as a UTF-8 StringEntity and posts it. The
 * target is either one of the fixed bases in Globals (admin, news, transfer, login service) or the
 * per-user base in W.user.http. Before posting, a method stores the receiver and reply code on one
 * of nine shared Async handlers in merkewo and merkecb. On success the handler is finished and the
 * raw reply text goes to INetInterface.receiveData under that code; on failure the handler runs
 * connectionFail and showError sends a JSON error object under the same code. init must run before
 * any request, because it sets the World, the Context and every handler; requests sharing a
 * handler overwrite each other's stored receiver and code, and an exception while building a
 * request is only logged.
 */
package de.prirafen.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;
import com.lansanor.fussballmanager.util.Purchase;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.protocol.HTTP;

import de.prirafen.database.Aufstellung;
import de.prirafen.database.CSpieler;
import de.prirafen.database.InAppArtikel;
import de.prirafen.database.LandStruct;
import de.prirafen.database.Spieler;
import de.prirafen.database.Verein;

import java.util.ArrayList;

import org.json.JSONObject;

public class Net {
	/**
	 * World singleton taken in init. Every request reads user ids, session data, league data and
	 * the user's server base from it, so all request methods depend on init having run first.
	 */
	private static World W;

	/**
	 * Handler used by most screen-driven requests. It is public, and its waiting flag is what
	 * isWaiting reports. It is built with true as first argument, as are shopAsync and worldAsync,
	 * and those three are exactly the handlers timeOut can reach.
	 */
	public static Async screenAsync;
	/**Connection handler
	 */
	private static Async liveAsync, tickerAsync, maintanceAsync, newsAsync, shopAsync, serverAsync, worldAsync,
	googleAsync;
	/**
	 * Receiver for screen-driven replies. The response handlers read this static field when the
	 * reply arrives, not when the request is sent, so registering a new screen in between sends a
	 * late reply to the new screen.
	 */
	public static INetInterface screenCallback;
	/**
	 * Receiver for the login, status, news, live-value, session, shop, push and server-check
	 * replies; it is private and is set only through registerWorldCallback.
	 */
	private static INetInterface worldCallback;
	/**
	 * Context stored by init, passed to every post and used by showError to reach the
	 * ConnectivityManager.
	 */
	private static Context context;

	/**
	 * Must run before any request: it stores the World singleton and the Context and creates the
	 * nine handlers, numbered 0 to 8. The response handlers name these static fields when a reply
	 * arrives, so calling init again while a request is open makes that late reply finish or fail
	 * the new handler object instead of the one that sent it.
	 */
	public static void init(Context mycon) {
		W = World.getInstance();
		context = mycon;

		screenAsync = new Async(true, 0);
		liveAsync = new Async(false, 1);
		tickerAsync = new Async(false, 2);
		maintanceAsync = new Async(false, 3);
		newsAsync = new Async(false, 4);
		shopAsync = new Async(true, 5);
		serverAsync = new Async(false, 6);
		worldAsync = new Async(true, 7);
		googleAsync = new Async(false, 8);		

	}

	/**
	 * Takes effect for every screen reply that arrives after this call, including replies to
	 * requests sent before it.
	 */
	public static void registerScreenCallback(INetInterface wo) {
		screenCallback = wo;
	}

	/**
	 * Counterpart of registerScreenCallback for the world receiver; it has to be set before any
	 * request whose reply goes to worldCallback, since those handlers call it directly.
	 */
	public static void registerWorldCallback(INetInterface wo) {
		worldCallback = wo;
	}

	/**
	 * Reflects only screenAsync's waiting flag; open requests on the other eight handlers do not
	 * show up here.
	 */
	public static boolean isWaiting(){
		return screenAsync.waiting;
	}

	/**
	 * Cancels timers on every handler except googleAsync, whose timers are not touched by this
	 * call.
	 */
	public static void invalidateTimers() {
		screenAsync.cancelTimers();
		liveAsync.cancelTimers();
		tickerAsync.cancelTimers();
		maintanceAsync.cancelTimers();
		newsAsync.cancelTimers();
		shopAsync.cancelTimers();
		serverAsync.cancelTimers();
		worldAsync.cancelTimers();
	}

	/**
	 * Cancels open connections on seven handlers; serverAsync and googleAsync are not in the list.
	 * Unlike cancelTicker it cancels without looking at the waiting flag first.
	 */
	public static void cancelAsyncs() {
		screenAsync.cancelConnection();
		liveAsync.cancelConnection();
		tickerAsync.cancelConnection();
		maintanceAsync.cancelConnection();
		newsAsync.cancelConnection();
		shopAsync.cancelConnection();
		worldAsync.cancelConnection();
	}

	/**
	 * Cancels the ticker connection only while that handler is waiting, so calling it with no
	 * GetLog request open does nothing. Only getLog and getPokalLog post on tickerAsync.
	 */
	public static void cancelTicker() {
		if (tickerAsync.waiting) {
			tickerAsync.cancelConnection();
		}
	}

	/**
	 * Compares World.progressDialog.actasync by identity with screenAsync, worldAsync and
	 * shopAsync and times out the one it matches. Any other handler, or none, leaves every
	 * connection untouched.
	 */
	public static void timeOut(){
		if (World.progressDialog.actasync == screenAsync) {
			screenAsync.timeoutConnection();
		} else if (World.progressDialog.actasync == worldAsync) {
			worldAsync.timeoutConnection();
		} else if (World.progressDialog.actasync == shopAsync) {
			shopAsync.timeoutConnection();
		}
	}

	/**
	 * Reply codes handed back as the first argument of receiveData, both for a success reply and
	 * for the error object from showError, so a receiver tells replies apart by number. Callers
	 * pass one of these as cb; loadStuffForUser and getTextForLanguage use theirs directly.
	 */
	public static final int cbCheckUser = 2;
	public static final int cbCheckUserhgd = 3;
	public static final int cbGetTextForLanguage = 1;
	public static final int cbLogin = 4;
	public static final int cbLoginHgd = 11;
	public static final int cbNewUser = 25;
	public static final int cbNewsHgd = 12;
	public static final int cbReceiveStuff = 5;
	public static final int cbRefreshReturn = 121;
	public static final int cbabbrechenReturn = 97;
	public static final int cbabbruchReturn = 37;
	public static final int cbablehnenReturn = 105;
	public static final int cbacceptreturn = 154;
	public static final int cbaddenReturn = 74;
	public static final int cbaktuelleReturn = 26;
	public static final int cbanweisungReturn = 113;
	public static final int cbanweisungReturn2 = 110;
	public static final int cbanweisungReturn3 = 111;
	public static final int cbausbauenGebaeudeReturn = 96;
	public static final int cbausbauenReturn = 36;
	public static final int cbbeobachtenReturn = 40;
	public static final int cbbeobachteteReturn = 28;
	public static final int cbbestaetigenReturn = 107;
	public static final int cbbietenReturn = 43;
	public static final int cbbucheInvestorReturn = 76;
	public static final int cbbuyAndroid = 15;
	public static final int cbbuyReturn = 24;
	public static final int cbchangeLanguageReturn = 143;
	public static final int cbchangeSpielername = 66;
	public static final int cbcheckAchievementsReturn = 122;
	public static final int cbcheckEndeReturn = 108;
	public static final int cbcheckLive = 20;
	public static final int cbcheckLiveHgd = 14;
	public static final int cbcheckLiveModeReturn = 62;
	public static final int cbcheckLiveStartupReturn = 7;
	public static final int cbcheckMaintanceHgd = 13;
	public static final int cbcheckMaintanceReturn = 10;
	public static final int cbcheckMaintanceStartupReturn = 6;
	public static final int cbcheckName = 142;
	public static final int cbcheckNewsReturn = 9;
	public static final int cbcheckNewsStartupReturn = 8;
	public static final int cbcheckServer = 139;
	public static final int cbcheckServerHGD = 140;
	public static final int cbcheckserveringame = 141;
	public static final int cbconfirmAchievementsReturn = 123;
	public static final int cbcopyReturn = 144;
	public static final int cbcreateThreadReturn = 94;
	public static final int cbdeleteReturn = 42;
	public static final int cbdeleteVereinReturn = 86;
	public static final int cbdeletenReturn = 92;
	public static final int cbdoScoutingReturn = 34;
	public static final int cbeinstellenPersonalReturn = 99;
	public static final int cbeinstellungReturn = 67;
	public static final int cbeinstellungReturn2 = 68;
	public static final int cbeinzeltrainingReturn = 75;
	public static final int cbentlassenReturn = 100;
	public static final int cberweiternReturn = 38;
	public static final int cbfailAndroidItem = 16;
	public static final int cbfinanzenReturn = 59;
	public static final int cbfinanzenReturnInit = 60;
	public static final int cbfireReturn = 63;
	public static final int cbfordernReturn = 52;
	public static final int cbfriendReturn = 71;
	public static final int cbfsreloadReturn = 149;
	public static final int cbgeboteReturn = 27;
	public static final int cbgelesenReturn = 124;
	public static final int cbgetClubAktuelles = 22;
	public static final int cbgetClubAktuellesInit = 23;
	public static final int cbgetFSReturn = 102;
	public static final int cbgetFSReturn2 = 104;
	public static final int cbgetFSReturnInit = 103;
	public static final int cbgetLigaScreen = 17;
	public static final int cbgetLigaScreenInit = 18;
	public static final int cbgetLogReturn = 109;
	public static final int cbgetPokalRundeReturnLM = 131;
	public static final int cbgetPokalRundeReturnLP = 132;
	public static final int cbgetPokalRundeReturnM = 134;
	public static final int cbgetPokalRundeReturnN2 = 129;
	public static final int cbgetPokalRundeReturnP = 135;
	public static final int cbgetPokalRundeReturnP2 = 130;
	public static final int cbgetPokalRundeWahl = 133;
	public static final int cbgetPokalRundeWahlInit = 137;
	public static final int cbgetPokalStatusReturnInit = 127;
	public static final int cbgetThreadsReturn = 70;
	public static final int cbgetThreadsReturnInit = 69;
	public static final int cbgetUserInfoReturn = 88;
	public static final int cbgetUserInfoReturn2 = 81;
	public static final int cbgetboxcontentreturn = 153;
	public static final int cbgetmarktwertreturn = 155;
	public static final int cbgetrandomnamesreturn = 152;
	public static final int cbhistorieReturn = 30;
	public static final int cbhistorieReturnInit = 115;
	public static final int cbidentpreiseReturn = 80;
	public static final int cbignoreEreignisReturn = 21;
	public static final int cbignoreEreignisReturn1 = 119;
	public static final int cbignoreReturn = 72;
	public static final int cbjoinreturn = 148;
	public static final int cbleerReturn = 157;
	public static final int cbloadErgebnisReturn = 106;
	public static final int cbloginManagenReturn = 85;
	public static final int cbmanagerReturn = 82;
	public static final int cbmeldenReturn = 95;
	public static final int cbmergeBooster = 138;
	public static final int cbnummerReturn = 65;
	public static final int cbplayWSreturn = 151;
	public static final int cbpokalAnmeldenReturn = 128;
	public static final int cbprofiltransferReturn = 41;
	public static final int cbquitreturn = 150;
	public static final int cbratedReturn = 125;
	public static final int cbreceiveClubInfo = 44;
	public static final int cbreceiveFriend = 51;
	public static final int cbreceiveIgnore = 46;
	public static final int cbreceiveMelden = 93;
	public static final int cbreceivePokalErgebnis = 136;
	public static final int cbreceiveSpieltag = 19;
	public static final int cbreceiveUnFriend = 49;
	public static final int cbreceiveUnFriend2 = 47;
	public static final int cbreceiveUnIgnore = 45;
	public static final int cbreceiveUnIgnore2 = 50;
	public static final int cbregisterReturn = 116;
	public static final int cbreloadReturn = 31;
	public static final int cbsaisonwechselReturn = 53;
	public static final int cbsaveOK = 145;
	public static final int cbscoutingReturn = 32;
	public static final int cbscoutingReturnInit = 33;
	public static final int cbsellReturn = 64;
	public static final int cbsendenReturn = 91;
	public static final int cbsessionReturn = 57;
	public static final int cbsignReturn = 56;
	public static final int cbsponsorReturnInit = 54;
	public static final int cbsponsorTrainingReturn = 77;
	public static final int cbsuchePersonalReturn = 98;
	public static final int cbsuchePersonalReturn2 = 101;
	public static final int cbsuchenReturn = 73;
	public static final int cbtaktikReturn = 112;
	public static final int cbtermineReturn = 58;
	public static final int cbthreadReturn = 90;
	public static final int cbthreadReturnInit = 89;
	public static final int cbtrainingReturn = 61;
	public static final int cbtransferReturn = 39;
	public static final int cbtransferReturn2 = 156;
	public static final int cbupdateGoogleReturn = 120;
	public static final int cbuseBoosterReturn = 78;
	public static final int cbuseBoosterSpielerprofilReturn = 117;
	public static final int cbuserBoosterReturn = 79;
	public static final int cbuserBoosterReturn1 = 114;
	public static final int cbuserBoosterSpielerprofilReturn = 118;
	public static final int cbvereinReturn = 83;
	public static final int cbvergessenReturn = 87;
	public static final int cbverkaufReturn = 29;
	public static final int cbverpflichtenReturn = 35;
	public static final int cbwappenReturn = 84;
	public static final int cbwertungsSpieleReturn = 147;
	public static final int cbwertungsSpieleReturnInit = 146;


	// Hands a JSON error object to the callback, noting whether a network is available
	static void showError(INetInterface screen, int cb) {
		// A null NetworkInfo, which getActiveNetworkInfo returns when no network is active, is
		// treated the same as a network that reports itself unavailable.
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// Errorcode stays a single space when a network exists and becomes the localized
		// NO_INTERNET text when none does.
		String ntitle = " ";

		int isInternet = 1;

		if (netInfo == null || !netInfo.isAvailable()) {
			ntitle = World.mainActivity.getResources().getString(R.string.NO_INTERNET);
			isInternet = 0;
		}


		// Resulting shape: {"Error":{"Errorcode":text},"isInternet":0 or 1}. Offline, the receiver
		// gets isInternet 0 and the NO_INTERNET text; online, it gets isInternet 1 and a single
		// space. This lets a receiver tell an offline device apart from a failed call.
		JSONObject erg = new JSONObject();
		JSONObject erg2 = new JSONObject();
		try {
			erg2.put("Errorcode", ntitle);
			erg.put("Error", erg2);
			erg.put("isInternet", isInternet);
		} catch (Exception e) {Tools.logEx(e);}

		// Delivered through the same receiveData call and code as a success reply, so a receiver
		// has to look for the Error key before treating the text as data.
		screen.receiveData(cb, erg.toString());



	}



	/**
	 * Asks the admin server's GetText for texts in W.user.language, sending gamevars.textversion
	 * and gamevars.oldlanguage alongside. The reply code is the fixed cbGetTextForLanguage rather
	 * than a parameter, and the reply goes to screenCallback via screenAsync.
	 */
	public static void getTextForLanguage() {


		try {
			JSONObject jdata = new JSONObject();
			jdata.put("language", W.user.language);
			jdata.put("textversion", W.gamevars.textversion);
			jdata.put("oldlanguage", W.gamevars.oldlanguage);


			StringEntity se = new StringEntity(jdata.toString(), "UTF-8");

			// Receiver and code are stored on the handler before the post, the same order every
			// request method here follows.
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cbGetTextForLanguage;
			screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/GetText",se, "application/json", new AsyncHttpResponseHandler() {


				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					String response = new String(responseBody);

					// Finishing the handler before calling receiveData means anything the receiver
					// starts in response runs after the handler's finish step.
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cbGetTextForLanguage, response);
				}




				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, cbGetTextForLanguage);

				}



			});

		}catch (Exception e) {Tools.logEx(e);}

	}

	/**
	 * Posts url, userid and sessionid to LoadStuff on the user's own server, using worldAsync and
	 * the fixed code cbReceiveStuff; the reply goes to worldCallback. W.user.http must already
	 * hold the user's server base when this runs.
	 */
	public static void loadStuffForUser() {
		JSONObject jdata = new JSONObject();
		try {
			jdata.put("url", W.user.url);
			jdata.put("userid", W.user.userid);
			jdata.put("sessionid", W.user.sessionid);

			StringEntity se = new StringEntity(jdata.toString(), "UTF-8");

			worldAsync.merkewo = worldCallback;
			worldAsync.merkecb = cbReceiveStuff;
			worldAsync.post(context, W.user.http + "/LoadStuff",se, "application/json", new AsyncHttpResponseHandler() {


				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					String response = new String(responseBody);

					worldAsync.connectionDidFinishLoading();
					worldCallback.receiveData(cbReceiveStuff, response);
				}




				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					worldAsync.connectionFail();
					showError(worldCallback, cbReceiveStuff);

				}



			});

		}catch (Exception e) {Tools.logEx(e);}
	}




	/**
	 * Logs in at the admin server's Login path with the advertiser id as deviceid, the language,
	 * and a country that falls back to gb when W.user.country is null. ipad 0 and android 1 mark
	 * the platform, and cv carries Globals.VERSION. The reply goes to worldCallback under the
	 * caller's cb on worldAsync.
	 */
	public static void loginWithDeviceID(boolean normalLogin, final int cb) {


		JSONObject jdata = new JSONObject();
		try {
			jdata.put("deviceid", W.user.advertiserid);
			jdata.put("language", W.user.language);

			if (W.user.country != null) {
				jdata.put("country", W.user.country);
			}else{
				jdata.put("country", "gb");
			}

			jdata.put("ipad", 0);
			jdata.put("android", 1);



			worldAsync.merkewo = worldCallback;
			worldAsync.merkecb = cb;

			// Same preferences file and keys that checkID reads, so both send the same stored
			// loginname and password.
			SharedPreferences settings = World.mainActivity.getSharedPreferences("com.lansanor.fussballmanager", Context.MODE_PRIVATE);
			String loginname = settings.getString("loginname", null);
			String password = settings.getString("password", null);

			// With normalLogin false both values are cleared after reading, so the null checks
			// below leave the keys out and the login goes by device id alone.
			if (!normalLogin) {
				loginname = null;
				password = null;
			}

			if (loginname != null) {
				jdata.put("loginname", loginname);
			}
			if (password != null) {
				jdata.put("password", password);
			}

			jdata.put("cv", Globals.VERSION);

			StringEntity se = new StringEntity(jdata.toString(), "UTF-8");

			worldAsync.post(context, Globals.ADMIN_SERVER_URL + "/Login",se, "application/json", new AsyncHttpResponseHandler() {


				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					String response = new String(responseBody);

					worldAsync.connectionDidFinishLoading();
					worldCallback.receiveData(cb, response);

				}




				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					worldAsync.connectionFail();
					showError(worldCallback, cb);

				}



			});

		}catch (Exception e) {Tools.logEx(e);}
	}									




	/**
	 * Posts the status query to CheckStatus on the user's server via maintanceAsync and replies to
	 * worldCallback with the caller's code. oldjson is sent only when gamevars holds one. userid,
	 * vereinid and ligaid are always sent.
	 */
	public static void checkStatus(int cb) {


		JSONObject jdata = new JSONObject();



		try {
			if (W.gamevars.oldjson != null) {
				jdata.put("oldjson", W.gamevars.oldjson);
			}

			jdata.put("userid", W.user.userid);
			jdata.put("vereinid", W.user.vereinid);
			jdata.put("ligaid", W.user.ligaid);

			// Example: a liveHttp of one character or none gives needhttp 1; any value of two or
			// more characters gives 0. A null liveHttp makes length() throw; the catch logs it and
			// nothing is posted.
			if (W.user.liveHttp.length() < 2) {
				jdata.put("needhttp", 1);
			}else{
				jdata.put("needhttp", 0);
			}

			StringEntity se = new StringEntity(jdata.toString(), "UTF-8");

			maintanceAsync.merkewo = worldCallback;
			maintanceAsync.merkecb = cb;
			// Shares maintanceAsync with checkStatusTimer, so a second status call before the
			// reply overwrites the stored code.
			maintanceAsync.post(context, W.user.http + "/CheckStatus",se, "application/json", new AsyncHttpResponseHandler() {



				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					String response = new String(responseBody);

					maintanceAsync.connectionDidFinishLoading();
					worldCallback.receiveData(cb, response);
				}




				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					maintanceAsync.connectionFail();
					showError(worldCallback, cb);

				}



			});

		}catch (Exception e) {Tools.logEx(e);}
	}

	/**
	 * Body, path, handler and reply routing are the same as in checkStatus. Both share
	 * maintanceAsync, so a later call of either one replaces the code stored by the earlier call.
	 */
	public static void checkStatusTimer(int cb) {


		JSONObject jdata = new JSONObject();



		try {
			if (W.gamevars.oldjson != null) {
				jdata.put("oldjson", W.gamevars.oldjson);
			}

			jdata.put("userid", W.user.userid);
			jdata.put("vereinid", W.user.vereinid);
			jdata.put("ligaid", W.user.ligaid);

			// Same needhttp rule as checkStatus: shorter than two characters sends 1, otherwise 0.
			if (W.user.liveHttp.length() < 2) {
				jdata.put("needhttp", 1);
			}else{
				jdata.put("needhttp", 0);
			}

			StringEntity se = new StringEntity(jdata.toString(), "UTF-8");

			maintanceAsync.merkewo = worldCallback;
			maintanceAsync.merkecb = cb;
			maintanceAsync.post(context, W.user.http + "/CheckStatus",se, "application/json", new AsyncHttpResponseHandler() {


				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					String response = new String(responseBody);

					maintanceAsync.connectionDidFinishLoading();
					worldCallback.receiveData(cb, response);
				}




				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					maintanceAsync.connectionFail();
					showError(worldCallback, cb);

				}



			});

		}catch (Exception e) {Tools.logEx(e);}
	}


	/**
	 * Sends only the userid to the news server's CheckFSStatus on newsAsync; the reply goes to
	 * worldCallback under the caller's code.
	 */
	public static void checkNews(final int cb) {


		JSONObject jdata = new JSONObject();



		try {

			jdata.put("userid", W.user.userid);

			StringEntity se = new StringEntity(jdata.toString(), "UTF-8");

			newsAsync.merkewo = worldCallback;
			newsAsync.merkecb = cb;
			// Path is CheckFSStatus on the news server even though the method is named for news.
			newsAsync.post(context, Globals.NEWS_SERVER_URL + "/CheckFSStatus",se, "application/json", new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					String response = new String(responseBody);

					newsAsync.connectionDidFinishLoading();
					worldCallback.receiveData(cb, response);


				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					newsAsync.connectionFail();
					showError(worldCallback, cb);

				}



			});

		}catch (Exception e) {Tools.logEx(e);}
	}

	/**
	 * Same request as checkNews on the same newsAsync handler; calling both before a reply leaves
	 * merkecb holding whichever code was set last.
	 */
	public static void checkNewsTimer(final int cb) {


		JSONObject jdata = new JSONObject();



		try {

			jdata.put("userid", W.user.userid);

			StringEntity se = new StringEntity(jdata.toString(), "UTF-8");

			newsAsync.merkewo = worldCallback;
			newsAsync.merkecb = cb;
			newsAsync.post(context, Globals.NEWS_SERVER_URL + "/CheckFSStatus",se, "application/json", new AsyncHttpResponseHandler() {


				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					String response = new String(responseBody);

					newsAsync.connectionDidFinishLoading();
					worldCallback.receiveData(cb, response);

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					newsAsync.connectionFail();
					showError(worldCallback, cb);

				}



			});

		}catch (Exception e) {Tools.logEx(e);}
	}




	/**
	 * Builds the admin server's CheckUser request from stored preferences and a device id,
	 * replying to worldCallback on worldAsync. In a non-live build (Globals.LIVE_VERSION 0) it
	 * sets W.user.username to an empty name and W.user.advertiserid to the chosen id, and persists
	 * them through W.saveLogin before sending. In a live build it only makes sure W.user.deviceAID
	 * is filled. hgd comes from W.getIshgd.
	 */
	public static void checkID(final int cb) {

		try {


			SharedPreferences settings = World.mainActivity.getSharedPreferences("com.lansanor.fussballmanager", Context.MODE_PRIVATE); 
			String loginname = settings.getString("loginname", null);
			String password = settings.getString("password", null);
			// savedid falls back to "0" when the preference is missing; the live branch sends
			// whatever is stored without change.
			String savedid = settings.getString("savedid", "0");


			String did;

			if (Globals.LIVE_VERSION == 0) {
				// non-live build: log in by a fixed or the device's id, without name and password
				loginname = null;
				// Globals.app chooses an id written in the code over the device's own id. Both
				// paths then use that id as savedid and advertiserid and save the login.
				if (Globals.app) {
					savedid = "YOUR_TEST_DEVICE_ID";
					did = savedid;
					password = null;
					W.user.username = "";
					W.user.advertiserid = did;
					W.saveLogin();

				}else{
					did = W.user.deviceAID;
					savedid = did;
					password = null;
					W.user.username = "";
					W.user.advertiserid = did;
					W.saveLogin();


				}
			}else {

				// An id shorter than three characters counts as missing and is replaced by the
				// Android secure ANDROID_ID. The new value stays in W.user.deviceAID for later
				// calls, so the lookup happens only once per session.
				if (W.user.deviceAID.length() < 3) {
					W.user.deviceAID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				}

				did = W.user.deviceAID;
			}




			JSONObject jdata = new JSONObject();
			// The same id goes out under three keys: deviceid, deviceid7 and deviceid7a.
			jdata.put("deviceid", did);
			jdata.put("deviceid7", did);
			jdata.put("deviceid7a", did);
			jdata.put("savedid", savedid);
			jdata.put("clientversion", Globals.VERSION);
			jdata.put("hgd", W.getIshgd());
			jdata.put("android", 1);
			// In a live build loginname and password come from preferences when they are set. In a
			// non-live build both were nulled above, so these keys are left out.
			if (loginname != null) {
				jdata.put("loginname", loginname);
			}
			if (password != null) {
				jdata.put("password", password);
			}


			StringEntity se = new StringEntity(jdata.toString(), "UTF-8");



			worldAsync.merkewo = worldCallback;
			worldAsync.merkecb = cb;
			worldAsync.post(context, Globals.ADMIN_SERVER_URL + "/CheckUser",se, "application/json", new AsyncHttpResponseHandler()  {


				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					String response = new String(responseBody);

					worldAsync.connectionDidFinishLoading();
					worldCallback.receiveData(cb, response);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					worldAsync.connectionFail();
					showError(worldCallback, cb);

				}
			});



		}catch (Exception e) {Tools.logEx(e);}
	}


            
    /**
     * Creates a user by posting to the admin server's Login path, the same path loginWithDeviceID
     * uses. Instead of stored credentials it sends the new club's name and logo parts, and it
     * replies through screenAsync and screenCallback rather than the world pair. A null landname
     * falls back to gb.
     */
    public static void newUser(Verein verein, String landname, final int cb) {
        try {
            JSONObject json = new JSONObject();
            json.put("deviceid", W.user.advertiserid);
            json.put("language", W.user.language);
            if (landname != null)
                json.put("country", landname);
            else
                json.put("country", "gb");
            // logo1 to logo6 come from the Verein's form, pattern and symbol fields with their
            // colours; logo7 and logo8 are always -1.
            json.put("logo1", verein.logoForm);
            json.put("logo2", verein.logoFormFarbe);
            json.put("logo3", verein.logoMuster);
            json.put("logo4", verein.logoMusterFarbe);
            json.put("logo5", verein.logoSymbol);
            json.put("logo6", verein.logoSymbolFarbe);
            json.put("logo7", -1);
            json.put("logo8", -1);
            json.put("vereinsname", verein.name);
            // username is whatever W.user.username holds, which checkID may have set to an empty
            // name in a non-live build.
            json.put("username", W.user.username);
            json.put("ipad", 0);
            json.put("android", 1);
            json.put("cv", Globals.VERSION);

            // HTTP.UTF_8 names the same UTF-8 charset the other methods pass as a string literal.
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/Login", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        }
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Requests one league view from GetLiga on the user's server with only set to 1; unlike
     * getLigaScreen, spieltag is always included, even when it is -1.
     */
    public static void getLigaScreen2(String landid, int liganummer, int spieltag, final int cb) {
        try {
            JSONObject json = new JSONObject();
            json.put("landid", landid);
            json.put("liganummer", liganummer);
            json.put("only", 1);
            json.put("spieltag", spieltag);
            
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            // shouldspin is false only around this post call and is set back to true as soon as
            // post returns. The catch also resets it, so an exception never leaves the flag false
            // for later screen requests.
            screenAsync.shouldspin = false;
            screenAsync.post(context, W.user.http + "/GetLiga", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
            screenAsync.shouldspin = true;
        } 
        catch (Exception ex) {
            screenAsync.shouldspin = true;
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Same GetLiga request without the only flag. Example: spieltag 5 sends spieltag 5, while
     * spieltag -1 leaves the key out and sends landid and liganummer alone.
     */
    public static void getLigaScreen(String landid, int liganummer, int spieltag, final int cb) {
        try {
            JSONObject json = new JSONObject();
            json.put("landid", landid);
            json.put("liganummer", liganummer);
            if (spieltag != -1)
                json.put("spieltag", spieltag);
            
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/GetLiga", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Posts landid, mode under pokal, spieltag, userid and pnr to GetLivePokal on the user's
     * server; no session keys are added.
     */
    public static void getPokalScreen(String landId, int mode, int pnr, int spieltag, final int cb) {
        try {
            JSONObject json = new JSONObject();
            json.put("landid", landId);
            json.put("pokal", mode);
            json.put("spieltag", spieltag);
            json.put("userid", W.user.userid);
            json.put("pnr", pnr);
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/GetLivePokal", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Adds sessionid and sessionuserid from W.user. It returns false and adds nothing when there
     * is no user or the userid is 0; a failing put is logged and still returns true. Most callers
     * ignore the result and post without session keys; only failAndroidItem and buyAndroidItem
     * stop when it is false.
     */
    private static boolean addUserInfos(JSONObject json) {
        if (W.user == null)
            return false;
        if (W.user.userid == 0)
            return false;
        try {
            json.put("sessionid", W.user.sessionid);
            json.put("sessionuserid", W.user.userid);
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
        return true;
    }
    
    /**
     * Sends spielerid with session keys to UpdateSpieler. A positive nummer goes out as newnummer;
     * zero or a negative value goes under updatespieler. Example: nummer 7 sends newnummer 7,
     * nummer 0 sends updatespieler 0.
     */
    public static void updateSpieler(int spielerid, int nummer, final int cb) {
        try {
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielerid", spielerid);
            if (nummer > 0)
                json.put("newnummer", nummer);
            else
                json.put("updatespieler", nummer);
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/UpdateSpieler", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * One of three methods posting to TrainSpieler on the user's server. This one sends spielerid,
     * übungsbereich as trainingskill and the sponsor id as sid.
     */
    public static void trainSpielerSponsor(int spielerid, int übungsbereich, String sponsor, final int cb) {
        try {
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielerid", spielerid);
            json.put("trainingskill", übungsbereich);
            json.put("sid", sponsor);
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/TrainSpieler", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * TrainSpieler for a single player: spielerid is taken from the Spieler and prozentsatz goes
     * out as trainingskill, without sid.
     */
    public static void trainSpieler(Spieler spieler, int prozentsatz, final int cb) {
        try {
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielerid", spieler.spielerid);
            json.put("trainingskill", prozentsatz);
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/TrainSpieler", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * TrainSpieler for the whole team. It sends vereinid instead of spielerid and reads it from
     * W.user.verein rather than W.user.vereinid as other methods do, so W.user.verein has to be
     * set.
     */
    public static void trainMannschaft(int prozentsatz, final int cb) {
        try {
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("vereinid", W.user.verein.vereinid);
            json.put("trainingskill", prozentsatz);
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/TrainSpieler", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Session keys plus vereinid to GetFinanzen on the user's server; the reply goes to
     * screenCallback under the caller's code.
     */
    public static void getFinanzen(final int cb) {
        try {
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("vereinid", W.user.vereinid);
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/GetFinanzen", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Sends vereinid and spielerid with session keys to FireSpieler on the user's server via
     * screenAsync.
     */
    public static void fireSpieler(int spielerid, final int cb) {
        try {
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("vereinid", W.user.vereinid);
            json.put("spielerid", spielerid);
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/FireSpieler", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Sends a full line-up to UpdateAufstellung. The body holds type, vereinid, ligaid under the
     * key liagid, cup under anweisung, W.user.liveStatus, five bench and eleven field entries, and
     * the spielsystem.
     */
    public static void updateAufstellung(int cup, Aufstellung aufstellung, final int cb) {
        try {
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("type", aufstellung.typ);
            json.put("vereinid", W.user.vereinid);
            json.put("liagid", W.user.ligaid);
            json.put("anweisung", cup);
            json.put("livestatus", W.user.liveStatus);
            // Indexes 0 to 4 and 0 to 10 are read directly, so bank needs at least five and feld
            // at least eleven entries. A shorter list throws; the catch logs it and nothing is
            // posted.
            json.put("bank0", aufstellung.bank.get(0));
            json.put("bank1", aufstellung.bank.get(1));
            json.put("bank2", aufstellung.bank.get(2));
            json.put("bank3", aufstellung.bank.get(3));
            json.put("bank4", aufstellung.bank.get(4));
            json.put("feld0", aufstellung.feld.get(0));
            json.put("feld1", aufstellung.feld.get(1));
            json.put("feld2", aufstellung.feld.get(2));
            json.put("feld3", aufstellung.feld.get(3));
            json.put("feld4", aufstellung.feld.get(4));
            json.put("feld5", aufstellung.feld.get(5));
            json.put("feld6", aufstellung.feld.get(6));
            json.put("feld7", aufstellung.feld.get(7));
            json.put("feld8", aufstellung.feld.get(8));
            json.put("feld9", aufstellung.feld.get(9));
            json.put("feld10", aufstellung.feld.get(10));
            json.put("spielsystem", aufstellung.spielsystem);
             
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/UpdateAufstellung", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    // cb -1 makes the call fire-and-forget: neither the reply nor an error reaches
                    // screenCallback, though the handler still runs its finish or fail step.
                    if (cb != -1)
                    	screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    if (cb != -1)
                    	showError(screenCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Sends the tactic values of an Aufstellung to UpdateTaktik on the user's server, keyed by
     * type and vereinid with session keys. The values are distanz, passlaenge, passhoehe,
     * aufstellung, einsatz, haerte and seite.
     */
    public static void updateTaktik(Aufstellung aufstellung, final int cb) {
        try {
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("type", aufstellung.typ);
            json.put("vereinid", W.user.vereinid);
            json.put("distanz", aufstellung.distanz);
            json.put("passlaenge", aufstellung.passlaenge);
            json.put("passhoehe", aufstellung.passhoehe);
            json.put("aufstellung", aufstellung.aufstellung);
            json.put("einsatz", aufstellung.einsatz);
            json.put("haerte", aufstellung.haerte);
            json.put("seite", aufstellung.seite);
            
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/UpdateTaktik", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Posts a body holding only the magic field to the admin server's StartLiveMode, with no user
     * or session data; the reply goes to screenCallback.
     */
    public static void startLiveMode(final int cb) {
        try {
            JSONObject json = new JSONObject();
            json.put("magic", "YOUR_MAGIC_KEY");
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/StartLiveMode", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        }
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Fetches the live ticker log on tickerAsync. It returns false without sending when
     * W.user.liveHttp is empty or W.user.liveStarted() is false. Otherwise it returns true, even
     * when building the request threw and was only logged. The guard checks liveHttp, but the post
     * goes to W.user.http.
     */
    public static boolean getLog(boolean reset, boolean loadingdialog, final int cb) {
        try {
            if (W.user.liveHttp.length() == 0 || !W.user.liveStarted())
                return false;
            JSONObject json = new JSONObject();
            json.put("userid", W.user.userid);
            json.put("vereinid", W.user.vereinid);
            json.put("vereinsname", W.user.verein.name);
            json.put("ligaid", W.user.ligaid);
            // reset and loadingdialog (sent as verbose) go out as JSON booleans, next to
            // gamevars.lle and the club name from W.user.verein.
            json.put("reset", reset);
            json.put("verbose", loadingdialog);
            json.put("lle", W.gamevars.lle);
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            tickerAsync.merkewo = screenCallback;
            tickerAsync.merkecb = cb;
            // Content type is null here, unlike the other requests that name application/json.
            // Open requests on this handler are the ones cancelTicker can stop.
            tickerAsync.post(context, W.user.http + "/GetLog", se, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    tickerAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    tickerAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);        
        }
        return true;
    }
    
    /**
     * Same guard, body, GetLog path and tickerAsync handler as getLog, with the same return rule;
     * only the cb the caller passes tells the two replies apart.
     */
    public static boolean getPokalLog(boolean reset, boolean loadingdialog, final int cb) {
        try {
            if (W.user.liveHttp.length() == 0 || !W.user.liveStarted())
                return false;
            JSONObject json = new JSONObject();
            json.put("userid", W.user.userid);
            json.put("vereinid", W.user.vereinid);
            json.put("vereinsname", W.user.verein.name);
            json.put("ligaid", W.user.ligaid);
            json.put("reset", reset);
            json.put("verbose", loadingdialog);
            json.put("lle", W.gamevars.lle);
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            tickerAsync.merkewo = screenCallback;
            tickerAsync.merkecb = cb;
            tickerAsync.post(context, W.user.http + "/GetLog", se, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    tickerAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    tickerAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        }
        catch (Exception ex) {
        	Tools.logEx(ex);       
        }
        return true;
    }

    /**
     * Posts a live-values query to GetLiveValues on liveAsync and replies to worldCallback. When
     * liveHttp is empty or live has not started it returns silently, so the caller gets neither a
     * reply nor an error in that case. detail comes from W.liveDetail.
     */
    public static void getLiveValues(boolean reset, final int cb) {
        try {
            JSONObject json = new JSONObject();
            if (W.user.liveHttp.length() == 0 || !W.user.liveStarted())
                return;
            json.put("userid", W.user.userid);
            json.put("vereinid", W.user.vereinid);
            json.put("vereinsname", W.user.verein.name);
            json.put("ligaid", W.user.ligaid);
            json.put("reset", reset);
            json.put("detail", W.liveDetail);
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            liveAsync.merkewo = worldCallback;
            liveAsync.merkecb = cb;
            liveAsync.post(context, W.user.http + "/GetLiveValues", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    liveAsync.connectionDidFinishLoading();
                    worldCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    liveAsync.connectionFail();
                    showError(worldCallback, cb);
                }
            });
        } 
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Same body, GetLiveValues path and liveAsync handler as getLiveValues, but with no liveHttp
     * or liveStarted guard, so it posts in every state.
     */
    public static void getLivePokalValues(boolean reset, final int cb) {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", W.user.userid);
            json.put("vereinid", W.user.vereinid);
            json.put("vereinsname", W.user.verein.name);
            json.put("ligaid", W.user.ligaid);
            json.put("reset", reset);
            json.put("detail", W.liveDetail);
            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            liveAsync.merkewo = worldCallback;
            liveAsync.merkecb = cb;
            liveAsync.post(context, W.user.http + "/GetLiveValues", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String ret = new String(responseBody);
                    liveAsync.connectionDidFinishLoading();
                    worldCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    liveAsync.connectionFail();
                    showError(worldCallback, cb);
                }
            });
        }
        catch (Exception ex) {
        	Tools.logEx(ex);
        }
    }






    /**
     * Reads one page of the scouting list: reload 0 and seite set to page, sent to GetScouting.
     * doScouting posts to the same path with reload 1 plus country and league data.
     */
    public static void getScouting(int page, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("vereinid",W.user.vereinid);
            post.put("reload", 0);
            post.put("seite", page);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/GetScouting",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }
    }


    /**
     * Staff search for one building: building_id goes under gebaeudeid, and load true maps to
     * reload 1, otherwise 0, sent to GetPersonalScouting.
     */
    public static void suchePersonal(int building_id, boolean load, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("vereinid",W.user.vereinid);
            post.put("gebaeudeid", building_id);
            if (load)
                post.put("reload", 1);
            else
                post.put("reload", 0);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/GetPersonalScouting",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }
    }

    /**
     * Sends mitarbeiterid under lfdnr and these_id under gebaeudeid, with vereinid and session
     * keys, to EinstellenPersonal.
     */
    public static void einstellenPersonal(int mitarbeiterid, int these_id, final int cb){

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("vereinid",W.user.vereinid);
            post.put("gebaeudeid", these_id);
            post.put("lfdnr", mitarbeiterid);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/EinstellenPersonal",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }

    /**
     * Same keys as einstellenPersonal plus premium passed through unchanged, posted to
     * EntlassenPersonal.
     */
    public static void entlassePersonal(int mitarbeiterid, int these_id, int premium, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("vereinid",W.user.vereinid);
            post.put("gebaeudeid", these_id);
            post.put("lfdnr", mitarbeiterid);
            post.put("premium", premium);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/EntlassenPersonal",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }


    /**
     * GetSponsor with reload 0; reloadSponsor sends the same body with reload 1.
     */
    public static void getSponsor(final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("vereinid",W.user.vereinid);
            post.put("reload", 0);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/GetSponsor",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }

    /**
     * Differs from getSponsor only in reload 1; both share screenAsync and the same path.
     */
    public static void reloadSponsor(final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("vereinid",W.user.vereinid);
            post.put("reload", 1);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/GetSponsor",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }

    /**
     * Sends sponsor_id as sponsorid with vereinid and session keys to SignSponsor.
     */
    public static void signSponsor(int sponsor_id, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("vereinid",W.user.vereinid);
            post.put("sponsorid", sponsor_id);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/SignSponsor",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }

    /**
     * Starts scouting. It adds landid from W.getLandStruct for the user's country and ligastufe
     * from Tools.getLigastufe of W.user.liganummer, plus reload 1 and the page, then posts to
     * GetScouting.
     */
    public static void doScouting(int page, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            LandStruct l = W.getLandStruct(W.user.country);
            int ls = Tools.getLigastufe(W.user.liganummer);
            post.put("vereinid",W.user.vereinid);
            post.put("landid", l.landid);
            post.put("ligastufe",ls);
            post.put("reload", 1);
            post.put("seite", page);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/GetScouting",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }


    /**
     * Sends spieler_id as spielerid with vereinid and session keys to BuyScoutingSpieler.
     */
    public static void buyScouting(int spieler_id, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("vereinid",W.user.vereinid);
            post.put("spielerid",spieler_id);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/BuyScoutingSpieler",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }


    /**
     * Sends getvideo, vereinid, userid and gamevars.oldca2 to GetClubAktuelles2. With a session
     * the user id goes out twice, as sessionuserid and as userid.
     */
    public static void getClubAktuelles2(int getvideo, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("getvideo", getvideo);
            post.put("vereinid",W.user.vereinid);
            post.put("userid",W.user.userid);
            post.put("oldca2",W.gamevars.oldca2);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/GetClubAktuelles2",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }


    /**
     * Looks up another club. vereinid holds other_id, while the user's own ids go under
     * vereinidself and useridself; no session keys are added.
     */
    public static void getClubInfo(int other_id, int type, final int cb) {

        try {

            JSONObject post = new JSONObject();


            post.put("type", type);
            post.put("vereinid",other_id);
            post.put("vereinidself",W.user.vereinid);
            post.put("useridself",W.user.userid);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/GetClubInfo",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }


    /**
     * Posts meldeid, type and threadid with session keys to the admin server's Melden.
     */
    public static void melden(int meldeid, int type, int threadid, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("meldeid",meldeid);
            post.put("type", type);
            post.put("threadid", threadid);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/Melden",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }


    /**
     * News server UpdateFriend with friendid and the add value passed through unchanged.
     */
    public static void updateFriend (int friend_id, int add, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("friendid", friend_id);
            post.put("add", add);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/UpdateFriend",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }


    /**
     * Starts a message thread on the news server: toid goes under to and the text under txt.
     * JSONObject escapes quotes and line breaks in the text when the body is written.
     */
    public static void createThread(String text, int toid, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("to", toid);
            post.put("txt", text);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/CreateThread",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }



    /**
     * Club search on the admin server by userid and suchtext, without session keys.
     */
    public static void clubSuchen(String suchtext, final int cb) {

        try {

            JSONObject post = new JSONObject();


            post.put("userid",W.user.userid);
            post.put("suchtext", suchtext);


            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/SucheClub",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }

    /**
     * Sends gegnerid and gesucht with session keys to the news server's Fordern.
     */
    public static void fordern(int gegner_id, int gesucht, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("gegnerid", gegner_id);
            post.put("gesucht", gesucht);


            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/Fordern",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }


    /**
     * News server UpdateIgnore with ignoreid and the add value passed through.
     */
    public static void updateIgnore(int ignore_id, int add, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            post.put("ignoreid", ignore_id);
            post.put("add", add);

            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/UpdateIgnore",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }


    /**
     * Numbers the ids as thread0, thread1 and so on, in list order. Example: [15, 22] gives
     * thread0 15 and thread1 22, and an empty list sends only the session keys. A null element
     * adds no key, since org.json's put with a null value removes the key.
     */
    public static void deleteThreads(ArrayList<Integer> list, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            for (int i=0; i<list.size(); i++) {
                Integer id = list.get(i);
                post.put("thread"+i, id);
            }


            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/DeleteThreads",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }


    /**
     * Session keys only, posted to the news server's GetThreads.
     */
    public static void getThreads(final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);


            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/GetThreads",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }


    /**
     * Session keys only, posted to the news server's GetIgnoreList.
     */
    public static void getIgnoreList(final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);


            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/GetIgnoreList",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            Tools.logEx(e);

        }

    }



	/**GetFriendList
	 * Friendslist abrufen
	 */
	public static void getFriendList(final int cb)
	{
		// Sends userid next to the session keys to the news server's GetFriendList.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("userid",W.user.userid);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.NEWS_SERVER_URL + "/GetFriendList",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**GetMessages
	 * Nachrichten abrufen
	 */
	public static void getThread(final int threadid ,final int cb)
	{
		// Sends one threadid with session keys to the news server's GetThreadMessages.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("threadid",threadid);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.NEWS_SERVER_URL + "/GetThreadMessages",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**UpdateThread
	 * Thread aktualisieren
	 */
	public static void updateThread(final int threadid,final String txt,final int cb)
	{
		// Sends threadid and txt with session keys to the news server's UpdateThread.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("threadid",threadid);
			json.put("txt",txt);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.NEWS_SERVER_URL + "/UpdateThread",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**GetOldLog
	 * Ein_AusgehendesLog vom Spiel abrufen
	 */
	public static void getOldLog(final int spielid,final int cb)
	{
		// Game log from the user's server for spielid, in the league given by W.getTickerLigaID;
		// no session keys are sent.
		try
		{
			final JSONObject json = new JSONObject();
			json.put("spielid",spielid);
			json.put("ligaid",W.getTickerLigaID());

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,W.user.http + "/GetOldLog",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**GetOldTransferLog
	 * Ein_AusgehendesLog vom Spiel abrufen
	 */
	public static void getOldTransferLog(final int spielid,final int cb)
	{
		// Same body minus ligaid, sent to GetOldLog on the transfer server rather than the user's
		// server.
		try
		{
			final JSONObject json = new JSONObject();
			json.put("spielid",spielid);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/GetOldLog",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**GetFSLog
	 * FußbalstudioHighlights abrufen
	 */
	public static void getFSLog(final int spielid,final int cb)
	{
		// Sends spielid alone to the news server's GetFSLog.
		try
		{
			final JSONObject json = new JSONObject();
			json.put("spielid",spielid);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.NEWS_SERVER_URL + "/GetFSLog",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**CreateAuktion
	 * Erstellt eine neue Auktion anhand der erhaltenen Info
	 */
	public static void createAuktion(final int spielerid,final int mindestgebot,final int cb)
	{
		// Transfer server CreateAuktion with spielerid, mindestgebot and session keys.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("spielerid",spielerid);
			json.put("mindestgebot",mindestgebot);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/CreateAuktion",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**sucheAuktionen
	 * Sucht Auktionen anhand der gewählten Kriterien
	 */
	public static void sucheAuktionen(final int cb)
	{
		// Builds the auction search entirely from the suche_ fields on W.user: min and max pairs
		// for talent, str, alter, gehalt and gebot, plus sort and pos. Those fields must be set
		// before calling; no session keys are sent.
		try
		{
			final JSONObject json = new JSONObject();
			json.put("talentmin",W.user.suche_talentmin);
			json.put("talentmax",W.user.suche_talentmax);
			json.put("strmin",W.user.suche_strmin);
			json.put("strmax",W.user.suche_strmax);
			json.put("altermin",W.user.suche_altermin);
			json.put("altermax",W.user.suche_altermax);
			json.put("gehaltmin",W.user.suche_gehaltmin);
			json.put("gehaltmax",W.user.suche_gehaltmax);
			json.put("gebotmin",W.user.suche_gebotmin);
			json.put("gebotmax",W.user.suche_gebotmax);
			json.put("sort",W.user.suche_sort);
			json.put("pos",W.user.suche_pos);
			json.put("userid",W.user.userid);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/SucheAuktion",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**DeleteAuktion
	 */
	public static void deleteAuktion(final int auktionid,final int cb)
	{
		// Posts auktionid with session keys to the transfer server's CancelAuktion.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("auktionid",auktionid);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/CancelAuktion",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**meldeAuktionen
	 */
	public static void meldeAuktion(final int auktionid,final int cb)
	{
		// Posts auktionid with session keys to the transfer server's MeldenAuktion.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("auktionid",auktionid);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/MeldenAuktion",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**getGebote
	 */
	public static void getGeboteAuktionen(final int cb)
	{
		// Transfer server GetGebote by userid only.
		try
		{
			final JSONObject json = new JSONObject();
			json.put("userid",W.user.userid);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/GetGebote",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**beobachten ändern
	 */
	public static void updateBeobachten(final int auktionid,final int add,final int cb)
	{
		// Transfer server UpdateBeobachten with auktionid, the add value and session keys.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("auktionid",auktionid);
			json.put("add",add);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/UpdateBeobachten",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**makeOffer
	 */
	public static void makeOffer(final int auktionid,final int gebot,final int cb)
	{
		// Transfer server MakeOffer with auktionid, gebot and the user's liganummer, plus session
		// keys.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("auktionid",auktionid);
			json.put("gebot",gebot);
			json.put("liganummer",W.user.liganummer);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/MakeOffer",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**setUserRated
	 */
	public static void setUserRated(final int cb)
	{
		// Sends userid and android 1 to the admin server's SetUserRated, without session keys.
		try
		{
			final JSONObject json = new JSONObject();
			json.put("userid",W.user.userid);
			json.put("android",1);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/SetUserRated",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**getTransferSpieler
	 */
	public static void getTransferSpieler(final int aid ,final int cb)
	{
		// Transfer server GetTransferSpieler with userid, aid as auktionid and the user's
		// liganummer.
		try
		{
			final JSONObject json = new JSONObject();
			json.put("userid",W.user.userid);
			json.put("auktionid",aid);
			json.put("liganummer",W.user.liganummer);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/GetTransferSpieler",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**getVerkauf
	 */
	public static void getVerkaufAuktionen(final int cb)
	{
		// Transfer server GetVerkauf by userid only.
		try
		{
			final JSONObject json = new JSONObject();
			json.put("userid",W.user.userid);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/GetVerkauf",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**getBeobachten
	 */
	public static void getBeobachteteAuktionen(final int cb)
	{
		// Transfer server GetBeobachten by userid only.
		try
		{
			final JSONObject json = new JSONObject();
			json.put("userid",W.user.userid);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/GetBeobachten",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**getAktuelleAkutionen
	 */
	public static void getAktuelleAuktionen(final int cb)
	{
		// Session keys only, posted to the transfer server's GetAktuelleAuktionen.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.TRANSFER_SERVER_URL + "/GetAktuelleAuktionen",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**getSession
	 */
	public static void getNewSessionID(final int cb)
	{
		// Requests a session id by advertiser id alone, on serverAsync with the reply going to
		// worldCallback rather than the screen receiver.
		try
		{
			final JSONObject json = new JSONObject();
			json.put("deviceid",W.user.advertiserid);
			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			serverAsync.merkewo = worldCallback;
			serverAsync.merkecb = cb;
			serverAsync.post(context,Globals.ADMIN_SERVER_URL + "/GetSessionID",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					serverAsync.connectionDidFinishLoading();
					worldCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					serverAsync.connectionFail();
					showError(worldCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/**getUserBooster
	 */
	public static void getUserBooster(final int type,final int cb)
	{
		// Admin server GetUserBooster with userid, type and session keys.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("userid",W.user.userid);
			json.put("type",type);

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/GetUserBooster",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(screenCallback,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}

	/** buyBooster, Antwort geht an den übergebenen Callback wo
	 */
	public static void buyBooster(final int stufe,final int itemid,final int cb,final INetInterface wo)
	{
		// The only method here whose receiver is a parameter. wo is stored in merkewo and gets
		// both the reply and the error, so screenCallback is not involved. stufe is sent as
		// premiumkauf to BuyBoosterPack on the user's server.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("userid",W.user.userid);
			json.put("vereinid",W.user.vereinid);
			json.put("itemid",itemid);
			json.put("premiumkauf",stufe);


			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = wo;
			screenAsync.merkecb = cb;
			screenAsync.post(context,W.user.http + "/BuyBoosterPack",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					screenAsync.connectionDidFinishLoading();
					wo.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					screenAsync.connectionFail();
					showError(wo,cb);
				}
			});
		}catch(final Exception x)
		{
			Tools.logEx(x);
		}

	}


	// Methods that build a JSON request, post it to a server and pass the response
	// or an error on to a callback.

    public static void useSpielerBoosterNonLive(int spielerid, long boosterid, final int cb) {
        // Sends spielerid and a long boosterid with session keys to UseSpielerBooster on the
        // user's server; useKaderBoosterNonLive takes an int id instead.
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielerid", spielerid);
            json.put("boosterid", boosterid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/UseSpielerBooster", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Reports a failed store item on shopAsync, replying to worldCallback. Without a logged-in
     * user addUserInfos returns false and the method returns at once: nothing is posted and
     * worldCallback hears nothing.
     */
    public static void failAndroidItem(int cb) {
        try{
            JSONObject json = new JSONObject();
            if (!addUserInfos(json)) return;
            json.put("userid", W.user.userid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            shopAsync.merkewo = worldCallback;
            shopAsync.merkecb = cb;
            shopAsync.post(context, Globals.ADMIN_SERVER_URL + "/FailAndroidItem", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    shopAsync.connectionDidFinishLoading();
                    worldCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    shopAsync.connectionFail();
                    Net.showError(worldCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Sends the purchase's JSON and signature with userid to the admin server's BuyAndroidItem on
     * shopAsync. Like failAndroidItem, it posts nothing, and gives no callback, when no user is
     * logged in.
     */
    public static void buyAndroidItem(Purchase purchase, final int cb) {
        try{
            JSONObject json = new JSONObject();
            if (!addUserInfos(json)) return;
            String originaljson = purchase.getOriginalJson();
            String signatur = purchase.getSignature();
            json.put("userid", W.user.userid);
            json.put("originaljson", originaljson);
            json.put("signature", signatur);

            // The inner try reads productId from the purchase JSON and adds that item's flat_price
            // and currency when W.getArtikel finds it. A parse error or unknown item only leaves
            // these keys out; the request is still sent.
            try {
                JSONObject origjson = new JSONObject(originaljson);
                String sku = origjson.getString("productId");
                InAppArtikel artikel = W.getArtikel(sku);
                if (artikel != null) {
                    json.put("preis", artikel.flat_price);
                    json.put("currency", artikel.currency);
                }
            }
            catch(Exception ex) { Tools.logEx(ex); }


            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            shopAsync.merkewo = worldCallback;
            shopAsync.merkecb = cb;
            shopAsync.post(context, Globals.ADMIN_SERVER_URL + "/BuyAndroidItem", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    // Here the handler is finished before the body is turned into a string; the
                    // receiver gets the same text either way.
                    shopAsync.connectionDidFinishLoading();
                    String jsonval = new String(response);
                    worldCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    shopAsync.connectionFail();
                    Net.showError(worldCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Stores a push token at the admin server's SavePushToken with the advertiser id and android
     * 1, on googleAsync with the reply going to worldCallback.
     */
    public static void registerPush(String token, final int cb) {
        try{
            JSONObject json = new JSONObject();
            json.put("deviceid", W.user.advertiserid);
            json.put("token", token);
            json.put("android", 1);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            googleAsync.merkewo = worldCallback;
            googleAsync.merkecb = cb;
            googleAsync.post(context, Globals.ADMIN_SERVER_URL + "/SavePushToken", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    googleAsync.connectionDidFinishLoading();
                    worldCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    googleAsync.connectionFail();
                    Net.showError(worldCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Runs on googleAsync but replies to screenCallback. It posts to the user's server, while
     * confirmAchievements posts to the admin server.
     */
    public static void checkAchievements(final int cb) {
        try{
            JSONObject json = new JSONObject();
            json.put("userid", W.user.userid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            googleAsync.merkecb = cb;
            googleAsync.merkewo = screenCallback;
            googleAsync.post(context, W.user.http + "/CheckAchievements", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    googleAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    googleAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * ok is nested as a JSON object under the ok key, not turned into a string, next to the
     * userid.
     */
    public static void confirmAchievements(JSONObject ok, final int cb) {
        try{
            JSONObject json = new JSONObject();
            json.put("userid", W.user.userid);
            json.put("ok", ok);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            googleAsync.merkecb = cb;
            googleAsync.merkewo = screenCallback;
            googleAsync.post(context, Globals.ADMIN_SERVER_URL + "/ConfirmAchievements", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    googleAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    googleAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Sends an int boosterid with session keys to UseKaderBooster on the user's server.
     */
    public static void useKaderBoosterNonLive(int boosterid, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("boosterid", boosterid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/UseKaderBooster", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Posts spielid with session keys to the news server's Ablehnen; bestaetigeFS sends the same
     * body to Annehmen.
     */
    public static void ablehnen(int spielid, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielid", spielid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/Ablehnen", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Same body as ablehnen, posted to the news server's Annehmen.
     */
    public static void bestaetigeFS(int spielid, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielid", spielid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/Annehmen", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Sends spielid with session keys to the news server's GetFSErgebnis.
     */
    public static void getFSErgebnis(int spielid, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielid", spielid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/GetFSErgebnis", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Sends spielid, userid and the ticker league id to GetErgebnis on the user's server.
     * getOldTransferErgebnis posts to the transfer server's GetErgebnis without userid and ligaid.
     */
    public static void getOldErgebnis(int spielid, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielid", spielid);
            json.put("userid", W.user.userid);
            json.put("ligaid", W.getTickerLigaID());
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/GetErgebnis", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * spielid and session keys only, to GetErgebnis on the transfer server.
     */
    public static void getOldTransferErgebnis(int spielid, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielid", spielid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.TRANSFER_SERVER_URL + "/GetErgebnis", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Session keys only, posted to the news server's GetFSAngebote.
     */
    public static void getFSAngebote(final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/GetFSAngebote", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Sends spielid with session keys to the news server's GetFSStatus.
     */
    public static void getFSStatus(int spielid, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielid", spielid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/GetFSStatus", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Opponent search on the news server's SucheGegner. hift is sent as name and onlines as online
     * 1 or 0, landid comes from the user's country, and the ranges are W.user.ligamin to ligamax
     * and strmin to strmax.
     */
    public static void sucheFS(String hift, boolean onlines, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            LandStruct land = W.getLandStruct(W.user.country);
            if (onlines) json.put("online", 1); else json.put("online", 0);
            json.put("landid", land.landid);
            json.put("name", hift);
            json.put("ligavon", W.user.ligamin);
            json.put("ligabis", W.user.ligamax);
            json.put("strvon", W.user.strmin);
            json.put("strbis", W.user.strmax);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/SucheGegner", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Sends boosterid and W.user.ligaid with session keys to UseLiveBooster on the user's server.
     */
    public static void useBoosterLive(int boosterid, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("boosterid", boosterid);
            json.put("ligaid", W.user.ligaid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/UseLiveBooster", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }




    /**
     * vereinid only, no session keys, posted to GetTermine on the user's server.
     */
    public static void getTermine(final int cb) {
        try{
            JSONObject json = new JSONObject();
            json.put("vereinid", W.user.vereinid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/GetTermine", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * vereinid only, posted to the transfer server's GetTransferHistorie.
     */
    public static void getTransferHistorie(final int cb) {
        try{
            JSONObject json = new JSONObject();
            json.put("vereinid", W.user.vereinid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.TRANSFER_SERVER_URL + "/GetTransferHistorie", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Sends email, vorname, nachname, geworben and einstellungen from W.user, with session keys,
     * to the admin server's UpdateEinstellungen.
     */
    public static void setEinstellungen(String passwort, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("email", W.user.email);
            json.put("vorname", W.user.vorname);
            json.put("nachname", W.user.nachname);
            json.put("geworben", W.user.geworben);
            // An empty passwort sends no password key at all. A null passwort makes length()
            // throw; the catch logs it and nothing is posted.
            if (passwort.length() > 0) json.put("password", passwort);
            json.put("einstellungen", W.user.einstellungen);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/UpdateEinstellungen", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * The event id goes out under the plain key id, posted to IgnoreEreignis on the user's server.
     */
    public static void ignoreEreignis(int ereignisid, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("id", ereignisid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/IgnoreEreignis", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    String jsonval = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }


	/**
	 * Sends email and username to the admin server's GetNewPassword; session keys go along only
	 * when a user with a non-zero userid exists.
	 */
	public static void getNewPasswort(final String username, final String email, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("email", email);
			parameter.put("username", username);

			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/GetNewPassword", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * landid here is W.user.country as stored, while doScouting and sucheFS first pass the country
	 * through W.getLandStruct.
	 */
	public static void getSaisonWechsel(final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("vereinid", W.user.vereinid);
			parameter.put("landid", W.user.country);
			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/GetSaisonWechsel", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();

					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Sends username with session keys to the admin server's ChangeUsername.
	 */
	public static void changeUsername(final String username, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("username", username);


			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/ChangeUsername", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();

					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}

	/**
	 * Goes to ChangeVereinsname on the user's server, while changeUsername goes to the admin
	 * server; userid is sent next to sessionuserid.
	 */
	public static void changeVereinsname(final String vereinsname, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("userid", W.user.userid);
			parameter.put("vereinsname", vereinsname);


			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,W.user.http + "/ChangeVereinsname", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();

					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Sends only logo1 to logo6 to ChangeLogo; unlike newUser and createSubVerein there is no
	 * logo7 or logo8.
	 */
	public static void changeVereinsWappen(final Verein verein, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("logo1", verein.logoForm);
			parameter.put("logo2", verein.logoFormFarbe);
			parameter.put("logo3", verein.logoMuster);
			parameter.put("logo4", verein.logoMusterFarbe);
			parameter.put("logo5", verein.logoSymbol);
			parameter.put("logo6", verein.logoSymbolFarbe);


			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,W.user.http + "/ChangeLogo", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}

	/**
	 * sofort picks AusbauenStadionSofort over AusbauenStadion; both get vereinid, anzahl and the
	 * shifted was. Example: was 0 goes out as 1, was 2 as 3.
	 */
	public static void ausbauenStadion(int anzahl, int was, boolean sofort, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("vereinid",W.user.vereinid);
			parameter.put("anzahl",anzahl);
			// the server counts the stadium parts from 1
			parameter.put("was",was + 1);
			String http;
			if (sofort) http = W.user.http + "/AusbauenStadionSofort"; else http = W.user.http + "/AusbauenStadion";
			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,http, entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Same pattern with the Gebaeude paths, but was is sent unshifted.
	 */
	public static void ausbauenGebaeude(int was, boolean sofort, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("vereinid",W.user.vereinid);
			parameter.put("was",was);
			String http;
			if (sofort) http = W.user.http + "/AusbauenGebaeudeSofort"; else http = W.user.http + "/AusbauenGebaeude";
			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,http, entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Same pattern with the Ausstattung paths; was is sent under ausstattungid.
	 */
	public static void ausbauenAusstattung(int was, boolean sofort, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("vereinid",W.user.vereinid);
			parameter.put("ausstattungid",was);
			String http;
			if (sofort) http = W.user.http + "/AusbauenAusstattungSofort"; else http = W.user.http + "/AusbauenAusstattung";
			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,http, entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Posts vereinid and was to AusbauenAbbrechen; abbruchAusbau sends the same body to
	 * AusbauenGebaeudeAbbrechen.
	 */
	public static void ausbauenAbbrechen(int was, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("vereinid",W.user.vereinid);
			parameter.put("was",was);



			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,W.user.http + "/AusbauenAbbrechen", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Same body as ausbauenAbbrechen, sent to AusbauenGebaeudeAbbrechen on the user's server.
	 */
	public static void abbruchAusbau(int was, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("vereinid",W.user.vereinid);
			parameter.put("was",was);



			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,W.user.http + "/AusbauenGebaeudeAbbrechen", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Session keys only, posted to GetIdentPreise on the user's server.
	 */
	public static void getIdentPreise(final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);



			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,W.user.http + "/GetIdentPreise", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Session keys only, posted to the admin server's GetUserInfo2.
	 */
	public static void getUserInfo2(final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/GetUserInfo2", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Looks up a user by username and pw at the admin server's GetUserInfo, without session keys.
	 */
	public static void getUserInfo(final String username, final String pw, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			parameter.put("username", username);
			parameter.put("pw", pw);
			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/GetUserInfo", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Posts to the same GetUserInfo path as getUserInfo, with blank username and pw next to
	 * googleid taken from the main activity.
	 */
	public static void getUserInfoGoogle(final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			parameter.put("username", "");
			parameter.put("pw", "");
			parameter.put("googleid",World.mainActivity.googleID);

			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/GetUserInfo", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Sends session keys, advertiser id, language, platform flags, cv and the chosen userid to the
	 * admin server's LoginManagen. This userid can differ from the sessionuserid sent alongside
	 * it.
	 */
	public static void loginManagen(final int userid, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("deviceid", W.user.advertiserid);
			parameter.put("language", W.user.language);
			parameter.put("ipad", 0);
			parameter.put("android", 1);
			parameter.put("userid", userid);
			parameter.put("cv", Globals.VERSION);
			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/LoginManagen", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Builds the same club body as newUser plus session keys and posts it to CreateSubVerein. The
	 * country comes from W.user.country with gb as fallback, and username is not included.
	 */
	public static void createSubVerein(final Verein verein, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("deviceid", W.user.advertiserid);
			parameter.put("language", W.user.language);
			if (W.user.country != null) parameter.put("country",W.user.country); else parameter.put("country","gb");
			parameter.put("logo1", verein.logoForm);
			parameter.put("logo2", verein.logoFormFarbe);
			parameter.put("logo3", verein.logoMuster);
			parameter.put("logo4", verein.logoMusterFarbe);
			parameter.put("logo5", verein.logoSymbol);
			parameter.put("logo6", verein.logoSymbolFarbe);
			parameter.put("logo7", -1);
			parameter.put("logo8", -1);
			parameter.put("vereinsname", verein.name);
			parameter.put("ipad", 0);
			parameter.put("android", 1);
			parameter.put("cv", Globals.VERSION);

			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/CreateSubVerein", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					screenAsync.connectionFail();

					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Sends spielerid, vorname and nachname with session keys to ChangeSpielername on the user's
	 * server.
	 */
	public static void changeSpielername(final String vorname, final String nachname, final int spielerid, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("spielerid", spielerid);
			parameter.put("vorname", vorname);
			parameter.put("nachname", nachname);


			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,W.user.http + "/ChangeSpielername", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * trainingid goes under trainingskill, the key the TrainSpieler methods use, posted to
	 * GetSponsorTrainingID.
	 */
	public static void getSponsorTrainingID(final int spielerid, final int trainingid, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("spielerid", spielerid);
			parameter.put("trainingskill", trainingid);
			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,W.user.http + "/GetSponsorTrainingID", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Session keys only, posted to BucheInvestor on the user's server.
	 */
	public static void bucheInvestor(final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);


			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,W.user.http + "/BucheInvestor", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Sends the given userid with session keys to the admin server's DeleteSubVerein.
	 */
	public static void deleteVerein(final int userid, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("userid", userid);
			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/DeleteSubVerein", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String aus = new String(responseBody);
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);
				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}



    /**
     * Only auktionid is sent to the transfer server's RefreshAuktion, with no session or user
     * keys.
     */
    public static void refreshAuktion(int aid, final int cb) {
        try {
            JSONObject data = new JSONObject();
            data.put("auktionid", aid);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.TRANSFER_SERVER_URL + "/RefreshAuktion", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Session keys only, posted to the admin server's Gelesen.
     */
    public static void gelesen(final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/Gelesen", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Sends landid with session keys to the transfer server's GetPokalStatus.
     */
    public static void getPokalStatusforLand(String land, final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            data.put("landid", land);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.TRANSFER_SERVER_URL + "/GetPokalStatus", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Session keys only, posted to the admin server's PokalAnmelden.
     */
    public static void pokalAnmelden(final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/PokalAnmelden", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Uses the same GetPokalStatus path as getPokalStatusforLand, adding pokal, runde as pnr, and
     * spieltag.
     */
    public static void getPokalRunde(String land, int pokalnr, int runde, int spieltag, final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            data.put("landid", land);
            data.put("pokal", pokalnr);
            data.put("pnr", runde);
            data.put("spieltag", spieltag);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.TRANSFER_SERVER_URL + "/GetPokalStatus", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Sends googleid with session keys to UpdateGoogleID, on googleAsync with the reply going to
     * screenCallback.
     */
    public static void updateGoogleID(final String id, final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            data.put("googleid", id);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            googleAsync.merkewo = screenCallback;
            googleAsync.merkecb = cb;
            googleAsync.post(context, Globals.ADMIN_SERVER_URL + "/UpdateGoogleID", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    googleAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    googleAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Checks a club name and a user name in one call; the available parameter carries the user
     * name. A value shorter than two characters is sent as an empty string. Example: name "A"
     * gives Vereinsname "", while "FC" is sent as is.
     */
    public static void checkName(String available, String name, final int cb) {
        JSONObject data = new JSONObject();
        try {
            if (name.length() < 2)
                data.put("Vereinsname", "");
            else
                data.put("Vereinsname", name);
            if (available.length() < 2)
                data.put("Username", "");
            else
                data.put("Username", available);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/CheckName", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Sends the new language with session keys to the admin server's ChangeLanguage.
     */
    public static void changeLanguage(String lan, final int cb) {
        JSONObject data = new JSONObject();
        try {
            addUserInfos(data);
            data.put("language", lan);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/ChangeLanguage", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * The only request here that goes to Globals.LOGIN_SERVICE_URL. It sends the language as lan
     * on serverAsync and replies to worldCallback.
     */
    public static void checkServer(final int cb) {
        JSONObject data = new JSONObject();
        try {
            data.put("lan", W.user.language);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            serverAsync.merkewo = worldCallback;
            serverAsync.merkecb = cb;
            serverAsync.post(context, Globals.LOGIN_SERVICE_URL + "/CheckServer", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    serverAsync.connectionDidFinishLoading();
                    worldCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    serverAsync.connectionFail();
                    showError(worldCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * anz goes under aufwerten next to three booster ids, posted to MergeBooster on the user's
     * server.
     */
    public static void mergeBooster(int anz, int bid1, int bid2, int bid3, final int cb) {
        JSONObject data = new JSONObject();
        try {
            addUserInfos(data);
            data.put("aufwerten", anz);
            data.put("bid1", bid1);
            data.put("bid2", bid2);
            data.put("bid3", bid3);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/MergeBooster", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Session keys only, posted to the news server's GetFSArena; join and quit use JoinArena and
     * QuitArena with the same body.
     */
    public static void getWertungsSpiele(final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/GetFSArena", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Session keys only, posted to the news server's JoinArena.
     */
    public static void joinWertungsSpiele(final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/JoinArena", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Session keys only, posted to the news server's QuitArena.
     */
    public static void quitWertungsSpiele(final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/QuitArena", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Sends seite with session keys to the news server's GetFSRanking.
     */
    public static void getFSRanking(int seite, final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            data.put("seite", seite);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/GetFSRanking", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Sends landid alone, with no user data, to the admin server's GetRandomNames.
     */
    public static void getRandomNames(String land, final int cb) {
        try {
            JSONObject data = new JSONObject();
            data.put("landid", land);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/GetRandomNames", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * wsid goes out as spielid to the news server's PlayArena.
     */
    public static void playWS(int wsid, final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            data.put("spielid", wsid);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/PlayArena", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Sends id with session keys to the news server's GetBoxSetContent; acceptBoxSetContent sends
     * the same body to AcceptBoxSet on the user's server.
     */
    public static void getBoxSetContent(int id, final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            data.put("id", id);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.NEWS_SERVER_URL + "/GetBoxSetContent", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Same body as getBoxSetContent, posted to AcceptBoxSet on the user's server.
     */
    public static void acceptBoxSetContent(int id, final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            data.put("id", id);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/AcceptBoxSet", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Market value query built from talent, age and getStrength() of a CSpieler, sent with no user
     * data to the transfer server's GetMarktwert.
     */
    public static void getMarktwert(final CSpieler sp, final int cb) {
        try {
            JSONObject data = new JSONObject();
            data.put("talent", sp.talent);
            data.put("age", sp.age);
            data.put("str", sp.getStrength());
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.TRANSFER_SERVER_URL + "/GetMarktwert", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Runs on serverAsync but replies to screenCallback, so its stored code sits on a different
     * handler than other screen requests.
     */
    public static void setTutorialStatus(int status, final int cb) {
        try {
            JSONObject data = new JSONObject();
            data.put("status", status);
            data.put("userid", W.user.userid);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            serverAsync.merkewo = screenCallback;
            serverAsync.merkecb = cb;
            serverAsync.post(context, Globals.ADMIN_SERVER_URL + "/SetTutorialStatus", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    serverAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    serverAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

    /**
     * Copies playing system Src onto Dest. For Src 2 to 6 it first checks whether that slot of
     * W.user.verein (auf_pokal, auf_testspiel, auf_indi1 to auf_indi3) has belegt 0 and then uses
     * 1 instead. Example: src 4 with auf_indi1.belegt 0 sends Src 1, and with belegt 1 sends Src
     * 4. Any other src value is sent unchanged.
     */
    public static void copySpielsystem(int src, int dest, final int cb) {
        JSONObject data = new JSONObject();
        try {
            addUserInfos(data);
            if (src == 2) {
                // Pokalsystem
                if (W.user.verein.auf_pokal.belegt == 0) src = 1;
            } else if (src == 3) {
                // Testspielsystem
                if (W.user.verein.auf_testspiel.belegt == 0) src = 1;
            } else if (src == 4) {
                // Individuelles System 1
                if (W.user.verein.auf_indi1.belegt == 0) src = 1;
            } else if (src == 5) {
                // Individuelles System 2
                if (W.user.verein.auf_indi2.belegt == 0) src = 1;
            } else if (src == 6) {
                // Individuelles System 3
                if (W.user.verein.auf_indi3.belegt == 0) src = 1;
            }
            // src may have been replaced above, so the body carries the system actually copied,
            // not necessarily the one the caller asked for.
            data.put("vereinid", W.user.vereinid);
            data.put("Src", src);
            data.put("Dest", dest);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/CopySpielsystem", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    String res = new String(response);
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            Tools.logEx(e);
        }
    }

}
