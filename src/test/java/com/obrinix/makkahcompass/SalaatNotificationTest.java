/*
 * Robolectric tests of the prayer alarm chain. SalaatNotificationService picks the next chosen
 * prayer from saved settings and sets one RTC_WAKEUP alarm. Firing that alarm starts
 * SalaatNotificationActivity, which names the prayer, vibrates, plays the azan and, once bound,
 * has the next alarm set. Each test first pins the clock to a morning by choosing the default zone
 * and a matching longitude, so which prayers are past does not depend on when the test runs.
 */
package com.obrinix.makkahcompass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SalaatNotificationTest {
	/**
	 * Latitude used for every saved place and every expected time.
	 */
	private static final double LATITUDE = 21.4225;
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
	private final TimeZone zone = TimeZone.getDefault();
	private MediaPlayer player;

	/** What Android does: the started service is the one that screens bind to. */
	static SalaatNotificationService startService() {
		// Created and started with flags 0 and start id 1, then registered as the binder that
		// screens get.
		return bindTo(Robolectric.buildService(SalaatNotificationService.class).create().startCommand(0, 1).get());
	}

	/** Screens that bind to the service get this one. */
	private static SalaatNotificationService bindTo(SalaatNotificationService service) {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), SalaatNotificationService.class),
				service.onBind(null));
		return service;
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * Saves a place where the clock now shows between 9 and 10 in the morning, so Fajr has passed
	 * and the other prayers are still ahead, with the prayers to be told of. Returns its longitude.
	 */
	private double saveMorningPlace(String... prayers) {
		// Hours into the current UTC day: 86400000 ms is a day and 3600000 ms an hour.
		final double utcHours = (System.currentTimeMillis() % 86400000L) / 3600000.0;
		// A zone of its own half an hour off the hour, which the whole hours of an offset would miss.
		final int minutes = (int) (Math.floorMod((long) Math.floor(9.5 - utcHours) + 12, 24) - 12) * 60 + 30;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
				Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
		final double offset = minutes / 60.0;
		// Cleared first so choices from an earlier call in the same test do not linger; keys are
		// "should_notify_" plus the lower-case prayer name.
		final SharedPreferences.Editor editor = app.getSharedPreferences(
				SalaatNotificationService.SHARED_PREFERENCES_NAME, 0).edit().clear()
				.putLong(SalaatNotificationService.LATITUDE, Double.doubleToLongBits(LATITUDE))
				.putLong(SalaatNotificationService.LONGITUDE, Double.doubleToLongBits(offset * 15.0))
				.putBoolean(SalaatNotificationService.SHOULD_NOTIFY, true);
		for (String prayer : prayers) {
			editor.putBoolean("should_notify_" + prayer.toLowerCase(), true);
		}
		editor.commit();
		// A longitude of offset × 15 puts local mean solar time on the zone's clock, so Dhuhr
		// lands near noon and the morning hour holds for the sun too.
		return offset * 15.0;
	}

	/** The alarm as "yyyy-MM-dd HH:mm prayer". */
	private String popAlarm() {
		// getNextScheduledAlarm removes the alarm it returns, so a later check sees only what is
		// left.
		final ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// Formatted in the default zone the place set, to match the date and time that expected
		// builds.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(alarm.getTriggerAtMs())) + " "
				+ shadowOf(alarm.operation).getSavedIntent().getStringExtra("alarm_name");
	}

	private static String expected(int days, double longitude, int index, String prayer) {
		final Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, days);
		// A custom GMT zone has no daylight saving, so its raw offset is the full offset.
		final double offset = TimeZone.getDefault().getRawOffset() / 3600000.0;
		return new SimpleDateFormat("yyyy-MM-dd ").format(day.getTime())
				+ new PrayTime().getPrayerTimes(day, LATITUDE, longitude, offset).get(index) + " " + prayer;
	}

	@Test
	public void schedulesTheEarliestChosenPrayerAheadElseTomorrowsElseAsksForALocation() {
		final double longitude = saveMorningPlace("FAJR", "ASR", "ISHA");
		final SalaatNotificationService service = startService();
		// Fajr is behind at this hour, so Asr, index 3, is the earliest chosen prayer still ahead,
		// and it is the only alarm scheduled.
		assertEquals(expected(0, longitude, 3, "ASR"), popAlarm());
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

		saveMorningPlace("FAJR");
		service.ScheduleNextAlarm();
		// With only Fajr chosen and already past, the alarm moves to tomorrow's Fajr.
		assertEquals(expected(1, longitude, 0, "FAJR"), popAlarm());

		final SharedPreferences prefs = app.getSharedPreferences(SalaatNotificationService.SHARED_PREFERENCES_NAME, 0);
		prefs.edit().remove(SalaatNotificationService.LATITUDE).remove(SalaatNotificationService.LONGITUDE).commit();
		final LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Without a saved location no alarm is set, and the service registers itself for fixes
		// instead.
		service.ScheduleNextAlarm();
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
		assertTrue(shadowOf(locationManager).getLocationUpdateListeners().contains(service));
		// The fix is kept and the alarm set from it.
		shadowOf(locationManager).simulateLocation(MapActivityTest.fix(LATITUDE, longitude));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(longitude, Double.longBitsToDouble(prefs.getLong(SalaatNotificationService.LONGITUDE, 0)), 0);
		assertEquals(expected(1, longitude, 0, "FAJR"), popAlarm());
	}

	@Test
	public void firedAlarmShowsTheAlertWithTheAzanAndSetsTheNextAlarmOnceBound() {
		saveMorningPlace("DHUHR", "ISHA");
		startService();
		final Uri azan = Uri.parse("android.resource://com.obrinix.makkahcompass/raw/azan");
		// Registers the azan resource with a 60-second duration so the shadow player can load it,
		// and captures the player the alert creates.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, azan), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);

		shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		final Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(SalaatNotificationActivity.class.getName(), alert.getComponent().getClassName());
		// Firing removes the alarm, and the next one waits for the alert to bind.
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

		final SalaatNotificationActivity activity = Robolectric.buildActivity(SalaatNotificationActivity.class, alert)
				.setup().get();
		assertEquals(app.getString(R.string.dhuhr), ((TextView) activity.findViewById(R.id.textSalaatTime)).getText());
		assertArrayEquals(new long[] { 200, 200, 200, 200, 400 },
				shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getPattern());
		assertTrue(player.isPlaying());
		// Idling delivers the bind, after which the next alarm is set.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());

		final View stop = activity.findViewById(R.id.buttonStop);
		stop.performClick();
		assertFalse(player.isPlaying());
		// Stop halts the azan and hides the button itself.
		assertEquals(View.INVISIBLE, stop.getVisibility());
	}

	@Test
	public void alertBoundToAServiceThatWasNotStartedStillSetsTheNextAlarm() {
		final double longitude = saveMorningPlace("DHUHR");
		// Created but never started, so the alert's binding alone must set the next alarm, here
		// today's Dhuhr.
		bindTo(Robolectric.buildService(SalaatNotificationService.class).create().get());
		Robolectric.buildActivity(SalaatNotificationActivity.class, new Intent().putExtra("alarm_name", "FAJR")).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected(0, longitude, 2, "DHUHR"), popAlarm());
	}

	@Test
	public void bootStartsTheService() {
		// Drops earlier starts so the assertion sees only the one caused by the boot broadcast.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SalaatNotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
