// Stand-in for Google Play's APK expansion downloader library: the service that an app extends with
// its licence key, salt and alarm receiver. It downloads nothing; the expansion file is put in place
// beforehand.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloaderService extends Service {

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
