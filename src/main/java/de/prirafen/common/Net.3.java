package de.prirafen.common;

import android.content.Context;
import com.lansanor.fussballmanager.World;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import de.prirafen.database.LandStruct;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Static request helpers for the game screens. Each one builds a JSON body, notes screenCallback
 * and cb on screenAsync, posts to one endpoint, and answers through screenCallback with the same
 * cb. W, screenAsync and screenCallback must be non-null before any call, otherwise the call is
 * only logged.
 */
public class Net {


    private static World W;
    private static Context context;


    /**
     * Shared by every request. Set screenCallback to the current screen before calling a helper,
     * since both handlers read it again when the answer comes.
     */
    public static Async screenAsync;
    public static INetInterface screenCallback;




    /**
     * Reads one page of the scouting list with reload 0. doScouting posts to the same endpoint
     * with reload 1.
     */
    public static void getScouting(int page, final int cb) {

        try {

            JSONObject post = new JSONObject();


            // JSONObject.put replaces an existing key, so fields put after addUserInfos win over
            // any field of the same name that it adds.
            addUserInfos(post);
            post.put("vereinid",W.user.vereinid);
            post.put("reload", 0);
            post.put("seite", page);

            // The body is encoded as UTF-8 explicitly, so umlauts and other non-ASCII characters
            // in free text, such as thread text or search terms, keep their bytes.
            StringEntity entity = new StringEntity(post.toString(), "UTF-8");


            // All helpers record the target and cb on the one shared screenAsync, so only the pair
            // of the latest request is kept. Overlapping requests overwrite each other here, while
            // each handler still keeps its own final cb.
            screenAsync.merkewo=screenCallback;
            screenAsync.merkecb=cb;


            screenAsync.post(context, W.user.http + "/GetScouting",entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    // called when response HTTP status is "200 "
                    String resp = new String(response);
                    // Keep this before receiveData, because the callback may start another request
                    // through these helpers, and that overwrites merkewo and merkecb on the shared
                    // screenAsync. The body is decoded with the platform default charset, which is
                    // UTF-8 on Android and matches the UTF-8 request body.
                    screenAsync.connectionDidFinishLoading();
                    // receiveData reads the static screenCallback when the response arrives, not
                    // the one stored in merkewo at request time. If a screen replaces
                    // screenCallback while this request is in flight, the new screen gets this
                    // answer under this cb.
                    screenCallback.receiveData(cb, resp);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // The library sends non-2xx statuses and network errors here alike.
                    // statusCode, errorResponse and e are not passed on, so the screen cannot tell
                    // them apart.
                    screenAsync.connectionFail();
                    showError(screenCallback, cb);
                }
            });


        } catch (Exception e) {
            // Any exception thrown before the post is only logged. That covers JSONException, a
            // null W, W.user or screenAsync, and a null LandStruct in doScouting. In that case
            // neither receiveData nor showError runs, so the screen gets no answer for this cb.
            Tools.logEx(e);

        }
    }


    /**
     * load is sent as reload 1 when true and 0 otherwise. building_id goes out as gebaeudeid.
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
     * mitarbeiterid goes out as lfdnr and these_id as gebaeudeid. entlassePersonal uses the same
     * mapping, so both calls must be given the same pair of ids.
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
     * Same keys as einstellenPersonal, plus premium, which is sent exactly as given.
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
     * reload 0 asks for the current sponsor offers. reloadSponsor posts to the same endpoint with
     * reload 1.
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
     * Identical to getSponsor except that reload is 1.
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
     * sponsor_id is sent as sponsorid together with the user's own club id.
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
     * Same endpoint as getScouting, but with reload 1. It also sends the user's country id and
     * league level so the server can pick the scouting pool.
     */
    public static void doScouting(int page, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            // If getLandStruct yields null for the user's country, l.landid throws and the request
            // ends in the catch without any callback.
            LandStruct l = W.getLandStruct(W.user.country);
            // ligastufe is derived from liganummer by Tools.getLigastufe; the raw league number is
            // not sent.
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
     * spieler_id is sent as spielerid. The answer arrives through the same callback path as the
     * scouting list, under the caller's cb.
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
     * oldca2 from gamevars goes with every request. getvideo, the club id and the user id are sent
     * unchanged.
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
     * This request has no addUserInfos. vereinid carries the other club's id, and the caller's own
     * club and user go in vereinidself and useridself. Keep the two sets of keys apart when
     * editing.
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
     * Goes to the admin server rather than W.user.http. meldeid, type and threadid are passed
     * through unchanged.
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
     * Goes to the news server. add is sent as given, so the caller decides its value.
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
     * Goes to the news server. toid is sent under the key to, and text under txt.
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
     * Goes to the admin server without addUserInfos. Only userid and the search text are sent.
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
     * Goes to the news server. gegner_id and gesucht are passed through unchanged after the user
     * info.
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
     * Same shape as updateFriend, with ignore_id sent as ignoreid and add passed through
     * unchanged.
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
     * Ids go out as numbered keys. For example, [12, 40] becomes thread0=12 and thread1=40. An
     * empty list sends only the user info.
     */
    public static void deleteThreads(ArrayList<Integer> list, final int cb) {

        try {

            JSONObject post = new JSONObject();


            addUserInfos(post);
            for (int i=0; i<list.size(); i++) {
                Integer id = list.get(i);
                // org.json removes the key when put gets a null value, so a null entry in the list
                // leaves a gap in the thread numbering.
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
     * Goes to the news server and sends only the fields added by addUserInfos.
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
     * Same body as getThreads, sent to the ignore-list endpoint.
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



}
