package de.prirafen.common;

import android.content.Context;
import com.lansanor.fussballmanager.World;
import com.lansanor.fussballmanager.util.Purchase;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import de.prirafen.database.InAppArtikel;
import de.prirafen.database.LandStruct;

import org.json.JSONObject;

// Methods that build a JSON request, post it to a server and pass the response
// or an error on to a callback.
public class Net {
    /**
     * All methods read these statics when they run. If W or the Async they use is still null, the
     * resulting exception is caught and logged, and no request is sent.
     */
    private static Context context;

    private static World W;
    private static INetInterface worldCallback;

    /**
     * Requests on the same Async share one merkewo/merkecb pair. Purchases use shopAsync, and push
     * and achievement calls use googleAsync.
     */
    private static Async shopAsync;
    private static Async googleAsync;

    /**
     * Response handlers read this field when the response arrives, not when the request is made.
     * If it is reassigned in between, the reply goes to the new receiver.
     */
    public static INetInterface screenCallback;
    public static Async screenAsync;

    /**
     * Posts even when addUserInfos returns false. Any exception while building the request is only
     * logged, and neither receiveData nor showError is called for cb.
     */
    public static void useSpielerBoosterNonLive(int spielerid, long boosterid, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielerid", spielerid);
            json.put("boosterid", boosterid);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            // These hold only the latest request's receiver and code. A later call on screenAsync
            // replaces them before an earlier reply arrives.
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, W.user.http + "/UseSpielerBooster", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
                    // Decoded with the platform default charset, which on Android is UTF-8 and
                    // matches the request encoding.
                    String jsonval = new String(response);
                    // The Async is marked finished before the receiver runs, on success and on
                    // failure alike.
                    screenAsync.connectionDidFinishLoading();
                    screenCallback.receiveData(cb, jsonval);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                    // The HTTP status, body and Throwable are dropped. The receiver only learns
                    // through showError that request cb failed.
                    screenAsync.connectionFail();
                    Net.showError(screenCallback, cb);

                }});

        }
        catch (Exception ex) { Tools.logEx(ex); }
    }

    /**
     * Unlike most methods here, this stops without sending and without any callback when
     * addUserInfos returns false. The caller then never hears back for cb.
     */
    public static void failAndroidItem(int cb) {
        try{
            JSONObject json = new JSONObject();
            if (!addUserInfos(json)) return;
            // userid is put again after addUserInfos, so this value wins if addUserInfos wrote the
            // same key.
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
     * Sends the purchase's original JSON and signature unchanged, so the server can check them as
     * a pair. Returns silently when addUserInfos returns false.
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

            // This inner try keeps a malformed original JSON, or one without "productId", from
            // cancelling the purchase report. The request still goes out, only without price and
            // currency.
            try {
                JSONObject origjson = new JSONObject(originaljson);
                String sku = origjson.getString("productId");
                InAppArtikel artikel = W.getArtikel(sku);
                // An sku that W does not know leaves out "preis" and "currency" entirely, rather
                // than sending empty values.
                if (artikel != null) {
                    json.put("preis", artikel.flat_price);
                    json.put("currency", artikel.currency);
                }
            }
            catch(Exception ex) { Tools.logEx(ex); }


            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            shopAsync.merkewo = worldCallback;
            shopAsync.merkecb = cb;
            // Answered to worldCallback rather than screenCallback, so the result does not depend
            // on which screen is open.
            shopAsync.post(context, Globals.ADMIN_SERVER_URL + "/BuyAndroidItem", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int status, Header[] headers, byte[] response) {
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
     * Sends no addUserInfos block. The device is identified only by advertiserid, and "android": 1
     * marks the platform.
     */
    public static void registerPush(String token, final int cb) {
        try{
            JSONObject json = new JSONObject();
            json.put("deviceid", W.user.advertiserid);
            json.put("token", token);
            json.put("android", 1);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            // Shares googleAsync with the achievement calls. If one of those starts before this
            // reply arrives, merkewo and merkecb point at that call instead.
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
     * Uses googleAsync but answers to screenCallback, and posts to the user's own host
     * W.user.http, not the admin server.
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

    public static void confirmAchievements(JSONObject ok, final int cb) {
        try{
            JSONObject json = new JSONObject();
            json.put("userid", W.user.userid);
            // ok is nested as a JSON object, not as a string. Its contents are passed through
            // unchanged.
            json.put("ok", ok);
            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            googleAsync.merkecb = cb;
            googleAsync.merkewo = screenCallback;
            // The answer to this call goes to the admin server, unlike checkAchievements, which
            // goes to W.user.http.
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
     * Declines the friendly-match offer spielid on the news server. bestaetigeFS is its
     * counterpart and posts to /Annehmen.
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
     * Posts to the user's host W.user.http. getOldTransferErgebnis uses the same path name on the
     * transfer server.
     */
    public static void getOldErgebnis(int spielid, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("spielid", spielid);
            // userid is sent explicitly on top of addUserInfos. ligaid is the ticker league, which
            // is not necessarily W.user.ligaid.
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
     * Same request shape as getFSErgebnis, but sent to TRANSFER_SERVER_URL.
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
     * Filters come from W.user's stored ranges: league from ligamin to ligamax and strength from
     * strmin to strmax. hift is sent as the name search text.
     */
    public static void sucheFS(String hift, boolean onlines, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            // If the user's country has no LandStruct, land is null. The next line then throws,
            // the exception is logged and no search is sent.
            LandStruct land = W.getLandStruct(W.user.country);
            // The flag goes out as 1 or 0, not as a JSON boolean.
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
     * Unlike the non-live boosters, this one also sends the user's current league W.user.ligaid.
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
     * Sends only vereinid, without addUserInfos.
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
     * Like getTermine, it sends only vereinid, but the request goes to the transfer server.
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
     * Sends the profile fields stored in W.user, so those must be updated before this call.
     */
    public static void setEinstellungen(String passwort, final int cb) {
        try{
            JSONObject json = new JSONObject();
            addUserInfos(json);
            json.put("email", W.user.email);
            json.put("vorname", W.user.vorname);
            json.put("nachname", W.user.nachname);
            json.put("geworben", W.user.geworben);
            // An empty passwort leaves the password out of the request entirely. A null passwort
            // throws here, so nothing is sent and no callback runs.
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
     * The event id goes out under the plain key "id".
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


}
