/*
 * Turns a fired prayer alarm into the alert screen, carrying the prayer's name across.
 */
package com.obrinix.makkahcompass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SalaatNotificationReceiver extends BroadcastReceiver {

	/**
	 * Opens the alert screen for the prayer named in the alarm's "alarm_name" extra.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alertIntent = new Intent(context, SalaatNotificationActivity.class);
		alertIntent.putExtra("alarm_name", intent.getStringExtra("alarm_name"));
		// A receiver has no task of its own, so the screen must start in a new one.
		alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alertIntent);
	}
}
