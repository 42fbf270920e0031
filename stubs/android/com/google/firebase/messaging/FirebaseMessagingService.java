// Stand-in for Firebase Cloud Messaging's service: no connection to Firebase. A push is delivered
// by calling onMessageReceived with a RemoteMessage the sender builds; a new token by onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	public void onNewToken(String token) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
