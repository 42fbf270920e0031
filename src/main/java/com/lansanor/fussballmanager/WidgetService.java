/*
 * Fetches the user club's league table for the widget and keeps it in static fields that
 * WidgetRemoteFactory copies. Each start command records the widget ID, then posts the stored club
 * ID as JSON to the stored server's GetWidgetLiga endpoint. A successful response is parsed into
 * widgetList and spieltag, and DATA_FETCHED is broadcast to MfcWidgetProvider. A failed request
 * broadcasts MAKE_TOAST instead. A configuration change broadcasts SYNC_CLICKED. Every broadcast
 * carries the last known widget ID.
 */
package com.lansanor.fussballmanager;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.StringEntity;

import de.prirafen.common.Tools;

import java.util.ArrayList;

import org.json.JSONObject;

    public class WidgetService extends RemoteViewsService { // Let service act as factory
        /**
         * This is the shared original: fillList clears and refills it, and each factory works on a
         * clone taken at construction or on a data refresh.
         */
        static public ArrayList<WidgetInterface> widgetList=new ArrayList<WidgetInterface>(); // Das Original
        WidgetRemoteFactory remoteFactory;
        /**
         * Stays -1 until a start intent with extras supplies an ID; later starts without extras
         * keep the previous value.
         */
        private int appWidgetID=-1;
        static public int spieltag=-1; // Zum Abfüllen im Widget

        void fillList(String s)
        {
            try {
                // The list is cleared before parsing, so a malformed or unsuccessful response
                // leaves it empty or partly filled, while spieltag keeps its old value.
                widgetList.clear();

                JSONObject json=new JSONObject(s);
                if (json.has("result"))
                {
                    int res=json.getInt("result");
                    if (res==1)
                    {
                        // Only a response with result 1 updates the matchday.
                        spieltag=json.getInt("spieltag");
                        int tz=0;
                        int i=0;
                        JSONObject obj;
                        // Keys tz0, tz1, … are read in order until the first missing key or until
                        // 12 entries exist. For example, keys tz0, tz1 and tz3 give two entries
                        // with ranks 1 and 2, because the missing tz2 ends the loop.
                        do {
                            String s1="tz"+i;
                            if (json.has(s1))
                            {
                                obj=json.getJSONObject(s1);
                                tz++;
                                WidgetInterface wi=new WidgetInterface();
                                wi.platz=tz;
                                wi.vereinsname=obj.getString("name");
                                wi.punkte=obj.getInt("punkte");
                                wi.state=obj.getInt("state");
                                widgetList.add(wi);
                            }
                            else obj=null;
                            i++;
                        }
                        while (obj!=null && tz<12);
                    }
                }
            }
            catch (Exception ex)
            {
                Tools.logEx(ex);
            }
            // Runs after the try/catch as well, so DATA_FETCHED is broadcast even when parsing
            // threw.
            populateWidget();
        }
        public void loadWidgetListView() {
            AsyncHttpClient myClient = new AsyncHttpClient();
            // 15000 ms timeout.
            myClient.setTimeout(15000);
            try {
                final JSONObject jsonParams = new JSONObject();
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("com.lansanor.fussballmanager", 0);
                // The club ID falls back to 0 when uservid has never been stored.
                jsonParams.put("vereinid", sharedPreferences.getInt("uservid", 0));
                StringEntity entity = new StringEntity(jsonParams.toString(), "UTF-8");

                String ADMIN_SERVER = sharedPreferences.getString("ADMIN_SERVER", " ");
                // The default " " has length 1, so an unset server stops here without any request
                // or broadcast.
                if (ADMIN_SERVER.length() < 4) {
                    Tools.logger("No Admin Server");
                    return;
                }
                String url = ADMIN_SERVER + "/GetWidgetLiga";
                Tools.logger("Lade von: " + url);

                myClient.post(this, url, entity, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                        // Decoded with the platform default charset.
                        String s = new String(responseBody);
                        fillList(s);
                    }

                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                        // On failure the list and matchday are left untouched, and only a
                        // MAKE_TOAST broadcast is sent.
                        Intent iBroadcast = new Intent();
                        iBroadcast.setAction("com.lansanor.fussballmanager.MfcWidgetProvider.MAKE_TOAST");
                        iBroadcast.setClass(WidgetService.this, MfcWidgetProvider.class);
                        iBroadcast.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetID);
                        sendBroadcast(iBroadcast);
                    }
                });
            } catch (Exception ex) {
                Tools.logEx(ex);
            }
        }

        private void populateWidget() {// Daten wurden geladen
            Tools.logger("Data fetched");
            Intent iBroadcast = new Intent();
            iBroadcast.setAction("com.lansanor.fussballmanager.MfcWidgetProvider.DATA_FETCHED");
            iBroadcast.setClass(this, MfcWidgetProvider.class);
            iBroadcast.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetID);
            sendBroadcast(iBroadcast);
        }


        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (null!=intent) {
                    if (null!=intent.getExtras())
                    {
                        appWidgetID = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                        Tools.logger("onStartCommand mit startid: " + startId + " und Appid= " + appWidgetID);
                    }
                    else
                    Tools.logger("onStartCommand mit startid ohne Extras: " + startId);
            }
            else
                Tools.logger("onStartCommand intent=null mit startid: " + startId + " und Appid= " + appWidgetID);

            // The request is asynchronous, so the code below runs before any response arrives.
            loadWidgetListView();

            Context context=getApplicationContext();
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget1);
            // Widget-Manager holen
            AppWidgetManager man = AppWidgetManager.getInstance(context);
            man.partiallyUpdateAppWidget(appWidgetID, rv);

            // The return value comes from the base class, so restart behaviour is whatever
            // RemoteViewsService uses by default.
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfiguration) {
            super.onConfigurationChanged(newConfiguration);
            Tools.logger("++++++++++++onConfiguraionChanged ");
            Intent iBroadcast = new Intent();
            // A configuration change, such as rotation, asks the provider to sync by sending
            // SYNC_CLICKED.
            iBroadcast.setAction("com.lansanor.fussballmanager.MfcWidgetProvider.SYNC_CLICKED");
            iBroadcast.setClass(this, MfcWidgetProvider.class);
            iBroadcast.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetID);
            sendBroadcast(iBroadcast);
        }

        @Override
        public RemoteViewsFactory onGetViewFactory(Intent intent) {
            // Each call creates a new factory, which copies widgetList as it is at that moment.
            remoteFactory=new WidgetRemoteFactory(getApplicationContext(), intent);
            return (remoteFactory); // Create data factory
        }

}
