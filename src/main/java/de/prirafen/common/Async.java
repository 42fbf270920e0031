/*
 * Extends the HTTP client so each instance runs at most one POST at a time and can drive the
 * shared progress spinner. post() refuses while waiting is set, otherwise starts the spinner, sets
 * waiting and tags the request with the instance id. connectionDidFinishLoading, connectionFail
 * and cancelConnection each stop the spinner and clear waiting, so one of them must follow every
 * post before the next can run.
 */
package de.prirafen.common;

import android.content.Context;

import com.lansanor.fussballmanager.World;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.HttpEntity;

public class Async extends AsyncHttpClient {
    private World W = World.getInstance();
    public boolean waiting = false;
    boolean shouldspin;
    int _timeout;
    int merkecb;
    INetInterface merkewo;
    private final Integer asyncID;
    public boolean ohnecancel;

    Async(boolean shouldspin, int id) {
        super();
        this.shouldspin = shouldspin;
        asyncID = id;
        ohnecancel = false;
        // Timeout in milliseconds: 55000 while Globals.STORE_VERSION is 1, otherwise 15000.
        if (Globals.STORE_VERSION == 1)
            _timeout = 55000;
        else
            _timeout = 15000;
        this.setTimeout(_timeout);
    }

    public RequestHandle post(Context context, String URL, HttpEntity entity, String string,
            AsyncHttpResponseHandler res) {
        RequestHandle rh = null;
        try {
            // A second post while one is pending returns null instead of a handle, so callers must
            // allow for null.
            if (this.waiting == true) {
                Tools.logger("War loading");
                return null;
            }
            if (shouldspin) {
                World.progressDialog.startAnimating(this);
            }
            this.waiting = true;
            rh = super.post(context, URL, entity, null, res);
            rh.setTag(asyncID);

            return rh;
        } catch (Exception e) {
            Tools.logEx(e);
        }
        return rh;

    }

    void connectionDidFinishLoading() {
        if (shouldspin)
            W.stopAnimating();
        this.waiting = false;
    }

    void connectionFail() {
        if (shouldspin)
            W.stopAnimating();
        this.waiting = false;
    }

    /**
     * @brief Zeigt bei Timeout den Fehler an und bricht die Verbindung ab, sofern das nicht unterbunden wurde
     */
    void timeoutConnection() {
        // Set before showing the error so code run by Net.showError can clear it and keep the
        // request alive; it is reset afterwards either way.
        this.ohnecancel = true;
        Net.showError(merkewo, merkecb);
        if (this.ohnecancel)
            this.cancelConnection();

        this.ohnecancel = false;
    }

    public void cancelConnection() {

        // The id used as tag in post() limits cancelling to this instance's requests, interrupting
        // them if already running.
        this.cancelRequestsByTAG((Integer) this.asyncID, true);

        if (shouldspin)
            W.stopAnimating();
        this.waiting = false;
    }

    void cancelTimers() {
        World.progressDialog.stopTimeoutTimer();
        World.progressDialog.stopActivityTimer();
    }

}
