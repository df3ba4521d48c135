/*
 * Starts SalaatNotificationService on any broadcast it receives, because the intent's action is
 * never checked.
 */
package com.obrinix.makkahcompass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startServiceIntent = new Intent(context, SalaatNotificationService.class);
        context.startService(startServiceIntent);
	}
}
