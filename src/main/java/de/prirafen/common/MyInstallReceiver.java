/*
 * A broadcast receiver that accepts any intent it is given and does nothing with it.
 */
package de.prirafen.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// nothing to do
	}
}
