package de.prirafen.common;

import android.content.Context;
import com.lansanor.fussballmanager.World;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.protocol.HTTP;

import de.prirafen.database.Aufstellung;
import de.prirafen.database.Spieler;
import de.prirafen.database.Verein;

import org.json.JSONObject;

/**
 * Static request helpers. Every method reads W, context and the Async fields, and none of them is
 * assigned here, so they must be set before any call. If one is still null, the
 * NullPointerException is raised inside the method's try block and only logged.
 */
public class Net {
	
	/**
	 * Shared game state. The user, server address and session values for each request are read
	 * from here at call time.
	 */
	private static World W;
    private static Context context;
    /**
     * Used by the live value requests only, and always paired with worldCallback.
     */
    private static Async liveAsync;
    /**
     * Carries the screen requests. Each call overwrites merkewo and merkecb, so it holds only the
     * most recent request's callback and cb.
     */
    public static Async screenAsync;
    /**
     * Used by the log requests. Its replies still go to screenCallback, not worldCallback.
     */
    private static Async tickerAsync;
    public static INetInterface screenCallback;
    private static INetInterface worldCallback;
            
    /**
     * Sends the new user's club setup to the admin server. The reply, or an error, goes to
     * screenCallback with cb.
     */
    public static void newUser(Verein verein, String landname, final int cb) {
        try {
            JSONObject json = new JSONObject();
            json.put("deviceid", W.user.advertiserid);
            json.put("language", W.user.language);
            // A null landname falls back to "gb", so the country field is always present.
            if (landname != null)
                json.put("country", landname);
            else
                json.put("country", "gb");
            json.put("logo1", verein.logoForm);
            json.put("logo2", verein.logoFormFarbe);
            json.put("logo3", verein.logoMuster);
            json.put("logo4", verein.logoMusterFarbe);
            json.put("logo5", verein.logoSymbol);
            json.put("logo6", verein.logoSymbolFarbe);
            // logo7 and logo8 are always sent as -1 here; only logo1 to logo6 come from the club.
            json.put("logo7", -1);
            json.put("logo8", -1);
            json.put("vereinsname", verein.name);
            json.put("username", W.user.username);
            // Platform flags: this client always reports ipad 0 and android 1.
            json.put("ipad", 0);
            json.put("android", 1);
            json.put("cv", Globals.VERSION);

            StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
            // The callback and cb are stored on the Async before posting. Any later request on
            // screenAsync replaces them.
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            // Posts to the fixed admin server address rather than W.user.http.
            screenAsync.post(context, Globals.ADMIN_SERVER_URL + "/Login", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Decodes the body with the platform default charset, while the request was
                    // encoded as UTF-8.
                    String ret = new String(responseBody);
                    // The Async is marked finished before the callback runs.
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
     * Same endpoint as getLiga, but it always sends spieltag and only=1, and it posts with
     * shouldspin off.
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
            // shouldspin is cleared for the post call only.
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
            // Restored right after post returns, and again in the catch, so later requests on
            // screenAsync see it true even if building this one threw.
            screenAsync.shouldspin = true;
        } 
        catch (Exception ex) {
            screenAsync.shouldspin = true;
        	Tools.logEx(ex);
        }
    }
    
    /**
     * Passing spieltag == -1 omits the field, so the request goes out without a match day.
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
     * The Async and callback are handled as in the other screen requests. Unlike those, this one
     * sends W.user.userid in the body rather than the session fields.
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
     * Adds the session id and user id to json. Returns false, adding nothing, when there is no
     * user or the user id is 0. It returns true even if a put failed and was logged.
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
    
    public static void updateSpieler(int spielerid, int nummer, final int cb) {
        try {
            JSONObject json = new JSONObject();
            // The result is not checked. With no logged-in user the request is still built and, if
            // W.user is set, sent without session fields.
            addUserInfos(json);
            json.put("spielerid", spielerid);
            // A positive nummer is sent as newnummer. Zero or a negative value is sent under
            // updatespieler instead.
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
     * Shares /TrainSpieler with trainSpieler and trainMannschaft. Only this variant adds sid, the
     * sponsor string, which may be null.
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
     * Trains one player. prozentsatz is sent under the trainingskill key.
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
     * Same endpoint as trainSpieler, but it sends the club id instead of a player id. The id comes
     * from W.user.verein, not W.user.vereinid.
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
     * Sends the line-up. bank must hold at least 5 entries and feld at least 11. A shorter list
     * makes get throw, which is logged, and then nothing is posted.
     */
    public static void updateAufstellung(int cup, Aufstellung aufstellung, final int cb) {
        try {
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("type", aufstellung.typ);
            json.put("vereinid", W.user.vereinid);
            json.put("liagid", W.user.ligaid);
            // cup is sent under the anweisung key.
            json.put("anweisung", cup);
            json.put("livestatus", W.user.liveStatus);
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
                    // cb == -1 marks a fire-and-forget call. The Async is still marked finished or
                    // failed, but no callback or error is raised.
                    if (cb != -1)
                    	screenCallback.receiveData(cb, ret);
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    screenAsync.connectionFail();
                    // Same -1 rule on failure: no error is shown for a fire-and-forget call.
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
     * Sends the tactic settings of aufstellung, with the same callback handling as the other
     * screen requests.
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
     * Posts only a fixed magic value to the admin server, without session or user fields.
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
     * Returns false without sending when there is no live server address or live mode has not
     * started. Otherwise it returns true, even when an exception was caught and nothing was sent.
     */
    public static boolean getLog(boolean reset, boolean loadingdialog, final int cb) {
        try {
            // Only liveHttp is checked here, yet the request is posted to W.user.http.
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
            // The content type is null here, unlike the JSON requests above.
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
     * Its body and endpoint match getLog exactly, including /GetLog. Only the method name differs.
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
     * Polls live match values on liveAsync, and the reply goes to worldCallback. It returns
     * quietly, with no callback, when live mode is not running.
     */
    public static void getLiveValues(boolean reset, final int cb) {
        try {
            JSONObject json = new JSONObject();
            // The check comes after the JSONObject is created but before anything is put, so an
            // early return sends nothing.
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
     * Same request as getLiveValues, but without the live-started check, so it is always sent.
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
    
}
