package de.prirafen.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.lansanor.fussballmanager.R;
import com.lansanor.fussballmanager.World;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Static gateway for all server calls. Each request kind runs on its own Async channel, so its
 * stored receiver and code (merkewo, merkecb) are not overwritten by another kind of request. A
 * second call on the same channel does overwrite them. init must run first, because every other
 * method reads W, context and these channels.
 */
public class Net {
	private static World W;

	public static Async screenAsync;
	private static Async liveAsync, tickerAsync, maintanceAsync, newsAsync, shopAsync, serverAsync, worldAsync,
	googleAsync;
	public static INetInterface screenCallback;
	private static INetInterface worldCallback;
	private static Context context;

	public static void init(Context mycon) {
		W = World.getInstance();
		context = mycon;

		// The second argument numbers the channels 0 to 8, one per field.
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
	 * Handlers read the static field when a reply arrives. Replies therefore go to whichever
	 * interface is registered at that moment, not the one registered when the request was sent.
	 */
	public static void registerScreenCallback(INetInterface wo) {
		screenCallback = wo;
	}

	public static void registerWorldCallback(INetInterface wo) {
		worldCallback = wo;
	}

	public static boolean isWaiting(){
		return screenAsync.waiting;
	}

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
	 * Cancels only a ticker request still in flight. An idle ticker channel is left alone.
	 */
	public static void cancelTicker() {
		if (tickerAsync.waiting) {
			tickerAsync.cancelConnection();
		}
	}

	/**
	 * Only the screen, world and shop channels can be timed out here. The channel is picked by
	 * identity against the one the progress dialog holds; for any other channel, or none, nothing
	 * happens.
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
	 * Callback codes are handed back through receiveData. They are the only thing that tells one
	 * reply from another, so every value must stay unique. The list is ordered by name, not by
	 * value.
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
		// The error object looks like {"Error":{"Errorcode":...},"isInternet":n}. With no active
		// or available network, Errorcode holds the localized no-internet text and isInternet is
		// 0. Otherwise Errorcode is a single space and isInternet is 1. A failure arrives under
		// the same code as a success, so receivers must check for the Error key.
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		String ntitle = " ";

		int isInternet = 1;

		if (netInfo == null || !netInfo.isAvailable()) {
			ntitle = World.mainActivity.getResources().getString(R.string.NO_INTERNET);
			isInternet = 0;
		}


		JSONObject erg = new JSONObject();
		JSONObject erg2 = new JSONObject();
		try {
			erg2.put("Errorcode", ntitle);
			erg.put("Error", erg2);
			erg.put("isInternet", isInternet);
		} catch (Exception e) {Tools.logEx(e);}

		screen.receiveData(cb, erg.toString());



	}



	/**
	 * Asks the admin server for the user's language texts, sending textversion and oldlanguage
	 * along. Runs on the screen channel.
	 */
	public static void getTextForLanguage() {


		// If building the request throws, the exception is only logged. No callback fires, and the
		// caller gets no reply under its code. The same holds in every request method below.
		try {
			JSONObject jdata = new JSONObject();
			jdata.put("language", W.user.language);
			jdata.put("textversion", W.gamevars.textversion);
			jdata.put("oldlanguage", W.gamevars.oldlanguage);


			// The body is JSON encoded as UTF-8. Replies are decoded with new String, which uses
			// the platform default charset (UTF-8 on Android).
			StringEntity se = new StringEntity(jdata.toString(), "UTF-8");

			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cbGetTextForLanguage;
			screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/GetText",se, "application/json", new AsyncHttpResponseHandler() {


				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					String response = new String(responseBody);

					// The channel's own state is updated before the receiver sees the reply or the
					// error. Every handler in this class keeps that order.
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
	 * Goes to the per-user server address W.user.http rather than the admin server, identified by
	 * userid and sessionid.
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




	public static void loginWithDeviceID(boolean normalLogin, final int cb) {


		JSONObject jdata = new JSONObject();
		try {
			jdata.put("deviceid", W.user.advertiserid);
			jdata.put("language", W.user.language);

			// A missing country falls back to "gb".
			if (W.user.country != null) {
				jdata.put("country", W.user.country);
			}else{
				jdata.put("country", "gb");
			}

			// Platform flags: this client always reports android 1 and ipad 0.
			jdata.put("ipad", 0);
			jdata.put("android", 1);



			worldAsync.merkewo = worldCallback;
			worldAsync.merkecb = cb;

			SharedPreferences settings = World.mainActivity.getSharedPreferences("com.lansanor.fussballmanager", Context.MODE_PRIVATE);
			String loginname = settings.getString("loginname", null);
			String password = settings.getString("password", null);

			// When normalLogin is false, the stored name and password are dropped, so the login
			// rests on the device id alone. Absent values are left out of the body, not sent as
			// null.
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
	 * checkStatus and checkStatusTimer send the same request on the maintenance channel. A call
	 * made before the previous reply overwrites the channel's stored code, though each handler
	 * still reports with its own cb.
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

			// needhttp is 1 when liveHttp holds fewer than 2 characters (e.g. empty), else 0.
			// liveHttp must not be null here.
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

	public static void checkStatusTimer(int cb) {


		JSONObject jdata = new JSONObject();



		try {
			if (W.gamevars.oldjson != null) {
				jdata.put("oldjson", W.gamevars.oldjson);
			}

			jdata.put("userid", W.user.userid);
			jdata.put("vereinid", W.user.vereinid);
			jdata.put("ligaid", W.user.ligaid);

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
	 * checkNews and checkNewsTimer send the same request to the news server with only the userid.
	 */
	public static void checkNews(final int cb) {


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




	public static void checkID(final int cb) {

		try {


			SharedPreferences settings = World.mainActivity.getSharedPreferences("com.lansanor.fussballmanager", Context.MODE_PRIVATE); 
			String loginname = settings.getString("loginname", null);
			String password = settings.getString("password", null);
			// savedid falls back to "0" when nothing is stored.
			String savedid = settings.getString("savedid", "0");


			String did;

			if (Globals.LIVE_VERSION == 0) {
				// non-live build: log in by a fixed or the device's id, without name and password
				loginname = null;
				// With Globals.app set, a fixed id is used; otherwise the device's own. Either way
				// saveLogin stores an empty username and the id as advertiserid before the request
				// is sent.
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

				// A deviceAID shorter than 3 characters (e.g. empty) is replaced with
				// Settings.Secure.ANDROID_ID. Nothing here saves the new value.
				if (W.user.deviceAID.length() < 3) {
					W.user.deviceAID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				}

				did = W.user.deviceAID;
			}




			JSONObject jdata = new JSONObject();
			// The same id is sent under three keys.
			jdata.put("deviceid", did);
			jdata.put("deviceid7", did);
			jdata.put("deviceid7a", did);
			jdata.put("savedid", savedid);
			jdata.put("clientversion", Globals.VERSION);
			jdata.put("hgd", W.getIshgd());
			jdata.put("android", 1);
			// Name and password are sent only when stored, and never in a non-live build.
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






}
