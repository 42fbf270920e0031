package de.prirafen.common;

import android.content.Context;
import com.lansanor.fussballmanager.World;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Static gateway for the game's JSON POST requests. Every method follows one pattern: build a JSON
 * body, record the target callback and cb on an Async, post it, then pass the raw response string
 * to receiveData(cb, ...) on success or call showError(..., cb) on failure. The cb number is
 * passed back unchanged, so one callback can tell its replies apart.
 */
public class Net
{
	/**Connection handler
	 */
	private static Async serverAsync;
	/**
	 * Shared by all screen requests. Each call overwrites merkewo and merkecb, so they hold only
	 * the latest request's target and id, while each response handler keeps its own captured cb.
	 */
	public static Async screenAsync;
	/**
	 * context and W must be set before any request. A null W or Async throws inside the try and is
	 * only logged, so nothing is posted and no callback fires.
	 */
	private static Context context;
	private static World W;
	/**
	 * Receives only the getNewSessionID reply. That request runs on serverAsync, so it never
	 * overwrites the merkewo/merkecb of screen requests.
	 */
	private static INetInterface worldCallback;
	/**
	 * Read when the response arrives, not when the request starts. If a screen replaces
	 * screenCallback in between, the old request's reply or error goes to the new screen with the
	 * old cb. buyBooster avoids this by taking its target as a parameter.
	 */
	public static INetInterface screenCallback;

	/**GetFriendList
	 * Friendslist abrufen
	 */
	public static void getFriendList(final int cb)
	{
		// Any exception while building or posting the request (a JSONException, an encoding error,
		// a null field) is logged and swallowed. The caller then gets neither receiveData nor
		// showError for this cb. The same holds in every method below.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			// Put after addUserInfos, so it replaces any userid key that addUserInfos may already
			// have set.
			json.put("userid",W.user.userid);

			// The body is encoded as UTF-8 JSON. The content type is passed separately to post.
			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			screenAsync.post(context,Globals.NEWS_SERVER_URL + "/GetFriendList",entity,"application/json",new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess( final int statusCode,final Header[] headers,final byte[] bytes )
				{
					final String response = new String(bytes);
					// Async bookkeeping runs before the callback. A new request started from
					// inside receiveData therefore sets merkewo/merkecb after this reply's
					// bookkeeping, not before it.
					screenAsync.connectionDidFinishLoading();
					screenCallback.receiveData(cb,response);
				}

				@Override
				public void onFailure( final int statusCode,final Header[] headers,final byte[] bytes,final Throwable throwable )
				{
					// AsyncHttpResponseHandler also calls onFailure for non-2xx status codes, not
					// only for network errors. The response body is ignored here.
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
		try
		{
			// Unlike most requests, this one sends no user infos, only spielid and the ticker
			// league id.
			final JSONObject json = new JSONObject();
			json.put("spielid",spielid);
			json.put("ligaid",W.getTickerLigaID());

			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = screenCallback;
			screenAsync.merkecb = cb;
			// Goes to the per-user host in W.user.http, not to a fixed Globals server.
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
		try
		{
			// Same path name as getOldLog but on the transfer server, and only spielid is sent.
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
		try
		{
			// Only spielid is sent; no user infos.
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
		try
		{
			// spielerid and mindestgebot are sent as given, with no range check here.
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
		try
		{
			// The search criteria come from the user's stored suche_* fields at call time. Update
			// those fields before calling, because the body is built here and not at send time.
			final JSONObject json = new JSONObject();
			json.put("talentmin",W.user.suche_talentmin);
			json.put("talentmax",W.user.suche_talentmax);
			json.put("strmin",W.user.suche_strmin);
			json.put("strmax",W.user.suche_strmax);
			json.put("altermin",W.user.suche_altermin);
			json.put("altermax",W.user.suche_altermax);
			json.put("gehaltmin",W.user.suche_gehaltmin);
			json.put("gehaltmax",W.user.suche_gebotmax);
			json.put("gebotmin",W.user.suche_gebotmin);
			json.put("gebotmax",W.user.suche_gebotmax);
			json.put("sort",W.user.suche_sort);
			json.put("pos",W.user.suche_pos);
			// userid is sent explicitly because this request does not call addUserInfos.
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
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("auktionid",auktionid);
			// add is sent as given; this method does not interpret it.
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
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("auktionid",auktionid);
			// The bid is sent with the user's league number. The league number is read at call
			// time, so a league change after this line does not affect the request.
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
		try
		{
			final JSONObject json = new JSONObject();
			json.put("userid",W.user.userid);
			// This client always sends android as 1.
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
		try
		{
			final JSONObject json = new JSONObject();
			json.put("userid",W.user.userid);
			// Sends the league number as well as the auction id, so the same auction can be
			// requested in the context of the user's current league.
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
		try
		{
			final JSONObject json = new JSONObject();
			// The body holds only what addUserInfos adds; there are no extra filter fields.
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
		// Session request. It runs on serverAsync and reports to worldCallback, not to the screen
		// pair.
		try
		{
			final JSONObject json = new JSONObject();
			// Sends only deviceid, taken from advertiserid. It does not call addUserInfos.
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
					// Same order as the screen handlers: serverAsync bookkeeping first, then
					// worldCallback.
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
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			// Put after addUserInfos, so this userid wins over any userid key that addUserInfos
			// set.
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
		// The reply goes to wo, captured when the call is made, so a later change to
		// screenCallback does not redirect it. The request still uses screenAsync, so it
		// overwrites the screen requests' merkewo/merkecb, which now point to wo.
		try
		{
			final JSONObject json = new JSONObject();
			addUserInfos(json);
			json.put("userid",W.user.userid);
			json.put("vereinid",W.user.vereinid);
			json.put("itemid",itemid);
			// stufe is sent under the key premiumkauf.
			json.put("premiumkauf",stufe);


			final StringEntity entity = new StringEntity(json.toString(),"UTF-8");
			screenAsync.merkewo = wo;
			screenAsync.merkecb = cb;
			// Posted to the per-user host in W.user.http, like getOldLog.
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

}
