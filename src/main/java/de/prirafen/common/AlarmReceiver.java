package de.prirafen.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that the expansion-file download service (Downloader) sets for itself
 * and starts that service again with the alarm's extras, so an interrupted download resumes.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent service = new Intent(context, Downloader.class);
			service.putExtras(intent);
			context.startService(service);
		} catch (Exception e) {
			Tools.logEx(e);
		}
	}
}
