/*
 * Receives push messages: a new token is passed to World.mainActivity if it exists, and a message
 * with a data payload is turned into text by ShowNotification. The text comes from a string
 * resource named by the payload's loc-key and is filled with loc-args. When the game loop is
 * missing or paused, or no main menu exists, the text is posted as a system notification;
 * otherwise it is shown as an in-app alert, and an UEBERBOTEN message also updates the club
 * balance.
 */
package com.lansanor.fussballmanager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.prirafen.common.Tools;

import java.util.Map;

public class FcmIntentService extends FirebaseMessagingService {


    /**
     * Every notification uses this one id, so a new one replaces the previous one still shown.
     */
    private static int NOTIFICATION_ID = 1;

    @Override
    public void onNewToken(String token) {
        Tools.logger("Refreshed token");

        if (World.mainActivity != null) World.mainActivity.NewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Tools.logger("Push angekommen...from "+remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null) {
            Tools.logger("Push angekommen...body "+remoteMessage.getNotification().getBody());
        } else {
            Tools.logger("Push angekommen...no body ");
        }
        // Only data payloads are shown; a message that has only a notification part is logged and
        // dropped.
        if (remoteMessage.getData().size() > 0) {
            Tools.logger("Push angekommen...data "+remoteMessage.getData());
            ShowNotification(remoteMessage.getData());
        } else {
            Tools.logger("Push angekommen...nodata");
        }
    }

    private void ShowNotification(Map<String, String> data) {
        String message = " ";

        World w = World.getInstance();

        boolean istransfer = false;
        boolean ispaused = false;

        w.createNotificationChannel();

        // ispaused selects the system notification path below instead of the in-app alert.
        if (w.mainloop == null) ispaused = true; 
        else if (w.mainloop.isPaused()) ispaused = true;
        if (World.mainMenu == null) ispaused = true;

        int idd1 = 0;
        int idd2 = 0;

        int act = 0;

        boolean fertig = false;

        // a failure while reading the payload is logged and nothing is shown
        try {

            if (data.containsKey("id1")) idd1 = Integer.parseInt(data.get("id1"));
            if (data.containsKey("id2")) idd2 = Integer.parseInt(data.get("id2"));

            // A payload without an alert key shows nothing; id1 and id2 are parsed before this
            // check, so a non-numeric one also ends here through the catch.
            if (data.containsKey("alert") == false) return;

            String lockey = data.get("loc-key");

            if (lockey != null) if (lockey.equals("TRAINING")) istransfer = true;

            if (lockey != null) if (lockey.equals("FORDERN")) {
                act = 1;
                fertig = true;
            }

            // For BEENDET the BEENDET2 text is used; removing "1$" and "2$" turns positional
            // specifiers such as %1$s into plain ones, so loc-args, id1 and id2 fill the
            // placeholders in order.
            if (lockey != null) if (lockey.equals("BEENDET")) {
                int resID = getResources().getIdentifier("BEENDET2" , "string", getPackageName());
                message = getResources().getString(resID);

                message = message.replace("1$","");
                message = message.replace("2$","");

                message = String.format(message,data.get("loc-args"),idd1 ,idd2);

            } else {

                // Other keys name the string resource directly; loc-args, when present, is passed
                // as a single format argument.
                int resID = getResources().getIdentifier(lockey , "string", getPackageName());

                if (data.containsKey("loc-args")) {
                    message = String.format(getResources().getString(resID), data.get("loc-args"));
                } else {
                    message = getResources().getString(resID);
                }
            }

        } catch (Exception ex) {
            Tools.logEx(ex);
            return;
        }

        if (ispaused) {

            try {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                Intent i = new Intent(this, WearableActionReceiver.class);

                NotificationCompat.Action wact = null;

                // Only FORDERN sets fertig: its notification gets an accept action for wearables
                // that broadcasts to WearableActionReceiver with the action code and both ids.
                if (fertig) {
                    i.putExtra("NotificationId",NOTIFICATION_ID);
                    i.putExtra("WearAction",act);
                    i.putExtra("WearAction1",idd1);
                    i.putExtra("WearAction2",idd2);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    PendingIntent resultPendingIntent = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

                    wact = new NotificationCompat.Action.Builder(R.drawable.ic_wearable_fs,getResources().getString(R.string.FS_ACCEPT), resultPendingIntent).build();
                }

                NotificationCompat.Builder b = new NotificationCompat.Builder(this,w.channelid)

                        .setSmallIcon(R.drawable.ic_stat_notify_msg)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setAutoCancel(true)
                        .setContentText(message);

                Intent resultIntent = new Intent(this, com.lansanor.fussballmanager.MainActivity.class);
                // fromPush is 1 only for TRAINING messages; request code 0 with
                // FLAG_UPDATE_CURRENT makes a newer notification replace the extras of the earlier
                // pending intent.
                if (istransfer) resultIntent.putExtra("fromPush",1); else resultIntent.putExtra("fromPush",0);

                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                b.setContentIntent(resultPendingIntent);

                if (fertig) {
                    NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender().addAction(wact);
                    b.extend(extender);
                }

                notificationManager.notify(NOTIFICATION_ID, b.build());
            } catch (Exception ex) {
                Tools.logEx(ex);
            }

        } else {

            boolean showalert  = true;

            int iid2 = -1;
            if (data.containsKey("id2")) iid2 = Integer.parseInt(data.get("id2"));

            String lockey = data.get("loc-key");

            // No alert is shown for these four keys when id2 equals the current user's id; without
            // id2 the value stays -1.
            if (lockey != null) if (lockey.equals("TOR")) if (iid2 == w.user.userid) showalert = false;
            if (lockey != null) if (lockey.equals("ROTE")) if (iid2 == w.user.userid) showalert = false;
            if (lockey != null) if (lockey.equals("GELBROTE")) if (iid2 == w.user.userid) showalert = false;
            if (lockey != null) if (lockey.equals("VERLETZT")) if (iid2 == w.user.userid) showalert = false;

            if (showalert) w.makeAlertOK("", message,10021);


            if (data.containsKey("alert")) {
                lockey = data.get("loc-key");
                // For UEBERBOTEN, id1 carries the new balance; it is stored in verein.kontostand
                // and passed to setKontostand.
                if (lockey != null) if (lockey.equals("UEBERBOTEN")) {
                    if (data.containsKey("id1")) {
                        long itaid1 = Long.parseLong(data.get("id1"));
                        w.user.verein.kontostand = itaid1;
                        w.setKontostand(itaid1);
                    }
                }
            }
        }


    }

}
