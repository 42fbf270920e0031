package de.prirafen.common;

import android.content.Context;
import com.lansanor.fussballmanager.World;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import de.prirafen.database.Verein;

import org.json.JSONObject;

/**
 * Builds and posts the JSON requests for account, club and building actions. Every method follows
 * one pattern: collect the fields, encode them as a UTF-8 JSON body, record the callback on
 * screenAsync, post, and pass the raw response text to screenCallback under the caller's
 * callbackID. All state is static, so a second request started before the first one answers
 * overwrites merkewo and merkecb on the shared screenAsync.
 */
public class Net {
	public static Async screenAsync;
	public static INetInterface screenCallback;
	private static World W;
	private static Context context;
	/**
	 * Asks for a new password for the given username and email. Like the other account calls, it
	 * posts to Globals.ADMIN_SERVER_URL rather than to the base in W.user.http.
	 */
	public static void getNewPasswort(final String username, final String email, final int callbackID)
	{
		// Any exception while building or posting is only logged, such as a JSONException from put
		// or a NullPointerException from a null field. In that case neither receiveData nor
		// showError runs, so the screen never gets an answer for this callbackID.
		try {
			JSONObject parameter = new JSONObject();
			// addUserInfos runs first, so keys put after it win. JSONObject.put replaces an
			// existing key of the same name.
			addUserInfos(parameter);
			parameter.put("email", email);
			parameter.put("username", username);

			// The body is encoded as UTF-8 whatever the device default, so non-ASCII letters in
			// names are sent as UTF-8 bytes.
			StringEntity entity = new StringEntity(parameter.toString(),"UTF-8");


			// These two assignments must stay before post so that screenAsync already holds this
			// request's callback and id when the request starts.
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = callbackID;

			screenAsync.post(context,Globals.ADMIN_SERVER_URL + "/GetNewPassword", entity, "application/json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// new String uses the platform default charset, which is UTF-8 on Android.
					String aus = new String(responseBody);
					// In every handler, screenAsync is told the request has ended before the
					// screen handles the data.
					screenAsync.connectionDidFinishLoading();
					// screenCallback is read when the response arrives, not when the request was
					// made, while callbackID is fixed at call time. If screenCallback was replaced
					// in the meantime, the answer goes to the new callback with the old id.
					screenCallback.receiveData(callbackID,aus);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// On failure the screen gets showError for the same callbackID instead of
					// receiveData.
					screenAsync.connectionFail();
					showError(screenCallback, callbackID);

				}

			});
		} catch (Exception e) { Tools.logEx(e);}
	}
	/**
	 * Fetches the season change data for the user's club. landid is taken from W.user.country.
	 * With org.json, put with a null value removes the key, so a null country sends no landid
	 * here.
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
	 * Requests a new username, sent together with the addUserInfos fields to the account server.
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
	 * Renames the club. userid is put explicitly after addUserInfos and so replaces any userid
	 * that addUserInfos set.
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
	 * logo1 to logo6 carry, in order: form, form colour, pattern, pattern colour, symbol and
	 * symbol colour. createSubVerein uses the same mapping, so both must change together.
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
	 * Expands the stadium by anzahl of part was. sofort only switches to the AusbauenStadionSofort
	 * endpoint; the payload stays the same. The caller passes was counted from 0, so was 0 goes
	 * out as 1.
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
	 * Building upgrades send was unchanged, unlike ausbauenStadion, so was 0 goes out as 0. sofort
	 * only switches to the ...Sofort endpoint.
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
	 * Equipment upgrades send was under the key ausstattungid. sofort only switches to the
	 * ...Sofort endpoint.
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
	 * Sends vereinid and was to AusbauenAbbrechen.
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
	 * Sends the same payload as ausbauenAbbrechen, but to AusbauenGebaeudeAbbrechen, so the two
	 * must not be swapped.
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
	 * The request carries only the addUserInfos fields.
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
	 * Sends only the addUserInfos fields to GetUserInfo2 on the account server, unlike
	 * getUserInfo, which sends a name and password.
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
	 * Login by name and password. Unlike the other calls it skips addUserInfos and sends only
	 * username and pw.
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
	 * Uses the same GetUserInfo endpoint as getUserInfo, with empty username and pw and the
	 * googleid from World.mainActivity.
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
	 * Registers the login for the given userid. ipad 0 and android 1 mark the platform, and cv
	 * carries Globals.VERSION.
	 */
	public static void loginManagen(final int userid, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			// deviceid is filled from W.user.advertiserid.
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
	 * Creates a club on the account server with the crest, name, language and platform fields.
	 */
	public static void createSubVerein(final Verein verein, final int callbackID)
	{
		try {
			JSONObject parameter = new JSONObject();
			addUserInfos(parameter);
			parameter.put("deviceid", W.user.advertiserid);
			parameter.put("language", W.user.language);
			// A null country is replaced by "gb", so the key is always sent.
			if (W.user.country != null) parameter.put("country",W.user.country); else parameter.put("country","gb");
			// Same logo1 to logo6 mapping as changeVereinsWappen.
			parameter.put("logo1", verein.logoForm);
			parameter.put("logo2", verein.logoFormFarbe);
			parameter.put("logo3", verein.logoMuster);
			parameter.put("logo4", verein.logoMusterFarbe);
			parameter.put("logo5", verein.logoSymbol);
			parameter.put("logo6", verein.logoSymbolFarbe);
			// logo7 and logo8 are always sent as -1.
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
	 * Renames the player spielerid; vorname and nachname are sent as given.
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
	 * trainingid is sent under the key trainingskill.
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
	 * The request carries only the addUserInfos fields.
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
	 * Posts to DeleteSubVerein on the account server. The userid comes from the caller, not from
	 * W.user.userid.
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

}
