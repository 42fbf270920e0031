/*
 * Broadcast receiver for notification actions. onReceive first cancels the notification whose id
 * is in the intent, then dispatches on the WEAR_ACTION extra. For ACCEPT_FS it copies the two int
 * parameters into fields, and acceptFS posts them as JSON to the server whose base URL is stored
 * in shared preferences; the reply is ignored.
 */
package com.lansanor.fussballmanager;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.prirafen.common.Tools;

import org.json.JSONObject;

public class WearableActionReceiver extends BroadcastReceiver {
    public static final String WEAR_ACTION = "WearAction";
    public static final int NOTHING = 0;
    public static final int ACCEPT_FS = 1;
    public static final String NOTIFICATION_ID_STRING = "NotificationId";
    public static final String WEAR_PARAM1 = "WearAction1";
    public static final String WEAR_PARAM2 = "WearAction2";
    /**
     * Written by onReceive just before acceptFS reads them, so they hold the values of the latest
     * ACCEPT_FS intent.
     */
    int param1 = 0;
    int param2 = 0;


    // Sends the acceptance of a friendly match (param1 = game id, param2 = user id) to the server
    private void acceptFS(Context context) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout of 15000 ms, i.e. 15 seconds.
        client.setTimeout(15000);
        try {
            JSONObject json = new JSONObject();
            json.put("spielid", param1);
            json.put("userid", param2);

            SharedPreferences prefs = context.getSharedPreferences("com.lansanor.fussballmanager", Context.MODE_PRIVATE);
            // If NEWS_SERVER was never stored, the URL becomes a single space followed by
            // /AnnehmenWidget.
            String servername    = prefs.getString("NEWS_SERVER", " ");
            String url = servername+"/AnnehmenWidget";

            StringEntity entity = new StringEntity(json.toString(), "UTF-8");
            // The request runs asynchronously, and both handlers are empty, so success and failure
            // have the same visible effect.
            client.post(context, url, entity, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                }
            });
        } catch (Exception e) {
            // Errors while building the JSON or the entity are logged, and no request is sent.
            Tools.logEx(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null)
            return;
        //Retrieve the notification id
        int notificationId =
                intent.getIntExtra(NOTIFICATION_ID_STRING, 0);
        //Dismiss the notification
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);

        // Missing or unknown action values do nothing beyond dismissing the notification.
        int action = intent.getIntExtra(WEAR_ACTION, NOTHING);
        switch(action) {
            case NOTHING:
                break;

            case ACCEPT_FS:
                param1 = intent.getIntExtra(WEAR_PARAM1, 0);
                param2 = intent.getIntExtra(WEAR_PARAM2, 0);
                acceptFS(context);
                break;
        }
    }
}
