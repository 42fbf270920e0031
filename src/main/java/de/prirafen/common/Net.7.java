package de.prirafen.common;

import android.content.Context;
import com.lansanor.fussballmanager.World;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import de.prirafen.database.CSpieler;

import org.json.JSONObject;

/**
 * Every request here is asynchronous, and the method returns at once. A successful answer arrives
 * later through receiveData(cb, body) on the chosen callback, and a failed HTTP call arrives
 * through showError(callback, cb). The int cb is never read here; it is only handed back so the
 * receiver can tell which request answered. If building or sending a request throws, the exception
 * is only logged and no callback is called, so a caller waiting for an answer gets none.
 */
public class Net {
    /**
     * All fields start as null. Until they are set, the first dereference in a request method
     * throws a NullPointerException. That method's catch block logs it, and nothing is sent.
     */
    private static INetInterface worldCallback = null;
    public static INetInterface screenCallback = null;
    private static World W;
    private static Context context;
    /**
     * Three separate Async objects keep their merkewo and merkecb apart. googleAsync serves
     * updateGoogleID, and serverAsync serves checkServer and setTutorialStatus. screenAsync serves
     * every other request.
     */
    private static Async googleAsync = null;
    private static Async serverAsync = null;
    public static Async screenAsync = null;

    /**
     * Sends only the auction id, with no addUserInfos, to the transfer server.
     */
    public static void refreshAuktion(int aid, final int cb) {
        try {
            JSONObject data = new JSONObject();
            data.put("auktionid", aid);
            // The body is encoded as UTF-8, so non-ASCII text in the JSON reaches the server
            // unchanged.
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            // merkewo and merkecb live on the single static screenAsync. Every method that posts
            // through it overwrites the values the previous request left there.
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            screenAsync.post(context, Globals.TRANSFER_SERVER_URL + "/RefreshAuktion", se, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // new String(byte[]) uses the platform default charset, which on Android is
                    // UTF-8. This matches the encoding used for the request body.
                    String res = new String(response);
                    // This runs before the callback, so whatever screenAsync does on completion is
                    // already done when receiveData runs, even if receiveData starts the next
                    // request on the same object.
                    screenAsync.connectionDidFinishLoading();
                    // screenCallback is read when the response arrives, not when the request is
                    // sent. If another screen assigns screenCallback in between, that screen
                    // receives this answer together with this cb.
                    screenCallback.receiveData(cb, res);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });
        } catch (Exception e) {
            // Any exception ends the call here, including a NullPointerException from an unset
            // static field. No callback is made, so the caller is not told that the request never
            // went out.
            Tools.logEx(e);
        }
    }

    public static void gelesen(final int cb) {
        try {
            JSONObject data = new JSONObject();
            // addUserInfos runs first, so any key put afterwards with the same name would replace
            // the value it wrote.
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
     * runde goes out under the key pnr and pokalnr under pokal, next to landid and spieltag. The
     * server field names differ from the parameter names.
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
     * Posted through googleAsync, so this request's merkewo and merkecb do not overwrite those of
     * a screen request still in flight. The answer is still delivered to screenCallback.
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
     * One request checks both names. The parameter available is sent under Username, and name is
     * sent under Vereinsname.
     */
    public static void checkName(String available, String name, final int cb) {
        JSONObject data = new JSONObject();
        try {
            // Names shorter than two characters are sent as an empty string, so "A" goes out as
            // "". A null argument throws here, the exception is logged, and no request is made.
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

    public static void checkServer(final int cb) {
        JSONObject data = new JSONObject();
        try {
            data.put("lan", W.user.language);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            // This request answers through worldCallback rather than screenCallback. It goes
            // through serverAsync, so it leaves the merkewo and merkecb of screenAsync untouched.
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
     * anz is sent as aufwerten, and the three booster ids as bid1 to bid3. The base address comes
     * from W.user.http rather than a fixed Globals URL.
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
     * seite is passed through unchecked, so paging limits are left to the server.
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
     * Sends only landid, with no addUserInfos. The answer does not depend on the signed-in user's
     * data being present.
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

    public static void acceptBoxSetContent(int id, final int cb) {
        try {
            JSONObject data = new JSONObject();
            addUserInfos(data);
            data.put("id", id);
            StringEntity se = new StringEntity(data.toString(), "UTF-8");
            screenAsync.merkewo = screenCallback;
            screenAsync.merkecb = cb;
            // As in mergeBooster and copySpielsystem, the base address is W.user.http rather than
            // a Globals URL. This request therefore goes to whatever server that field names when
            // the method is called.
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
     * Unlike most requests, this one skips addUserInfos. The body holds only talent, age and str,
     * taken from the player at call time.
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
     * The user is identified by userid alone rather than by addUserInfos.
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

    public static void copySpielsystem(int src, int dest, final int cb) {
        JSONObject data = new JSONObject();
        try {
            addUserInfos(data);
            // Sources 2 to 6 are only copied from when their slot has belegt set. If belegt is 0,
            // the copy falls back to source 1. For example, src = 4 with auf_indi1.belegt == 0
            // sends Src 1. Any other src, including 1, is sent unchanged, and dest is never
            // adjusted.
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
            // vereinid is added explicitly on top of addUserInfos. It is put after the fallback
            // above, so Src always holds the adjusted value.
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
