/*
 * Shared base for the app's activities: builds keyword-tagged ad requests, routes feature-button
 * clicks to the map, location settings or alarm configuration screens, schedules alarms through
 * AlarmManager, and offers title, toast and trace helpers. The lifecycle overrides only forward to
 * the superclass.
 */
package com.obrinix.makkahcompass;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseActivity extends FragmentActivity {	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	
		
	/**
	 * Builds a new AdRequest on each call with a fixed keyword set; EntryPointActivity.loadAds
	 * passes it to the banner.
	 */
	protected AdRequest getKeywordsRequest() {
		final Set<String> keywords = new HashSet<String>();
		keywords.add("kaaba");
		keywords.add("Subhan");
		keywords.add("islam");
		keywords.add("makkah");
		keywords.add("assalam alikom");
		keywords.add("inshallah");
		keywords.add("Allah");
		keywords.add("salat");
		keywords.add("hajj");
		keywords.add("ummah");
		final AdRequest adRequest = new AdRequest();
		adRequest.setKeywords(keywords);
		return adRequest;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Both map ids open MapActivity, the GPS id opens the system location settings, and the alarm
	 * id opens SalaatConfigurationActivity; any other id is ignored.
	 */
	public void onClickFeature(final View v) {
		switch (v.getId()){
		case R.id.ep_map_button:
		case R.id.ep_map_button_from_alarm:
			lanzarMapa();	
			break;
		case R.id.ep_gps_button:
			lanzarLocationSettings();
			break;
		case R.id.ep_alarm_button:
			lanzarAlarmsConfiguration();
			break;
		}
	}

	private void lanzarMapa() {
		final Intent i = new Intent(this, MapActivity.class);
		// SINGLE_TOP reuses MapActivity when it is already on top rather than stacking a second
		// copy.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);		
		startActivity(i);
	}
	
	private void lanzarAlarmsConfiguration() {
		final Intent i = new Intent(this, SalaatConfigurationActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);		
		startActivity(i);
	}

	/**
	 * Sets a repeating wake-up alarm that fires first right now, then every 10*60*1000 = 600000 ms
	 * (10 minutes), and launches EntryPointActivity each time.
	 */
	public void SetAlarm(Context context)
    {
        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, EntryPointActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, i, 0);
        
        am.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), 10*60*1000, pi);
    }
	
	/**
	 * Sends a one-shot broadcast to SalaatNotificationReceiver one minute after the call.
	 */
	public void SetAlarmOnOneMinute() {
	    Calendar cal = Calendar.getInstance();
	    cal.add(Calendar.MINUTE, 1);

	    Intent intent = new Intent(getApplicationContext(),
	            SalaatNotificationReceiver.class);
	    intent.putExtra("alarm_message", "O'Doyle Rules!");
	    // FLAG_UPDATE_CURRENT and a fixed request code make repeated calls share one PendingIntent
	    // and refresh its extras, so each set replaces the earlier pending alarm.
	    PendingIntent sender = PendingIntent.getBroadcast(this, 192837, intent,
	            PendingIntent.FLAG_UPDATE_CURRENT);

	    // Get the AlarmManager service
	    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
	    am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}    

	private void lanzarLocationSettings() {
		Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(i);
	}
	
	public void lanzarEntryPoint(final Context context) {
		final Intent intent = new Intent(context, EntryPointActivity.class);
		// CLEAR_TOP finishes the activities above an existing EntryPointActivity in the task
		// instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	public void setTitleFromActivityLabel (final int textViewId) {
		final TextView tv = this.findViewById(textViewId);
		// Missing view ids are ignored.
		if (tv != null) {
			tv.setText(this.getTitle());
		}
	}
	
	public void toast(final String msg){
		Toast.makeText (getApplicationContext(), msg, Toast.LENGTH_SHORT ).show();
	}
		
	/**
	 * Logs at debug level and also shows the same text as a short toast.
	 */
	public void trace(final String msg) {
		Log.d("La Meca :: ", msg);
		toast(msg);
	}
}
