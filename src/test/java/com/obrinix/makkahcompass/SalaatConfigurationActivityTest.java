/*
 * Robolectric tests of the prayer settings screen. They check the shown times against PrayTime,
 * the saved location, the day buttons, and how the alert check boxes save choices and set or clear
 * the alarm through the bound SalaatNotificationService. Tests change the JVM-wide default time
 * zone, and restoreZone puts it back after each one so later tests see the original.
 */
package com.obrinix.makkahcompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SalaatConfigurationActivityTest {
	/**
	 * The screen's views in PrayTime's order, without Sunset.
	 */
	private static final int[] TIMES = { R.id.fajr, R.id.sunrise, R.id.dhuhr, R.id.asr, R.id.maghrib, R.id.isha };
	/**
	 * The five per-prayer check boxes that the master box drives.
	 */
	private static final int[] PRAYERS = { R.id.shouldNotifyFajrCheckBox, R.id.shouldNotifyDhuhrCheckBox,
			R.id.shouldNotifyAsrCheckBox, R.id.shouldNotifyMaghribCheckBox, R.id.shouldNotifyIshaCheckBox };
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(
			SalaatConfigurationActivity.SHARED_PREFERENCES_NAME, 0);
	private final LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
	private final TimeZone zone = TimeZone.getDefault();
	private SalaatConfigurationActivity activity;

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private void open() {
		// Started first so the screen binds to that instance; idling the looper then delivers the
		// connection.
		SalaatNotificationTest.startService();
		activity = Robolectric.buildActivity(SalaatConfigurationActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The screen's six times against PrayTime's for that day and offset. */
	private void assertTimes(int days, double latitude, double longitude, double offset) {
		final Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, days);
		final List<String> times = new PrayTime().getPrayerTimes(day, latitude, longitude, offset);
		// PrayTime's indices for the six views: 4, Sunset, is skipped, and Maghrib comes from 5.
		final int[] shown = { 0, 1, 2, 3, 5, 6 };
		for (int i = 0; i < TIMES.length; i++) {
			assertEquals(times.get(shown[i]), text(TIMES[i]));
		}
	}

	@Test
	public void aFixShowsCoordinatesAndTimesIsSavedAndTheDayButtonsMoveTheDay() {
		// GMT+3 matches the offset 3 the times are checked against.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+3"));
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		open();
		final String gregorian = text(R.id.dateGregorian);
		final String hijri = text(R.id.dateHijri);
		shadowOf(locationManager).simulateLocation(MapActivityTest.fix(21.4225, 39.82611));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(CoordinatesUtils.coordinatesString(21.4225, 39.82611), text(R.id.coordinates));
		assertTimes(0, 21.4225, 39.82611, 3);
		for (int i = 1; i < TIMES.length; i++) {
			// Zero-padded "HH:mm" strings sort the same way times do, so this checks the six are
			// in strictly increasing order.
			assertTrue(text(TIMES[i - 1]).compareTo(text(TIMES[i])) < 0);
		}
		// Coordinates are kept as the bits of a double stored in a long.
		assertEquals(21.4225, Double.longBitsToDouble(prefs.getLong(SalaatConfigurationActivity.LATITUDE, 0)), 0);
		assertEquals(39.82611, Double.longBitsToDouble(prefs.getLong(SalaatConfigurationActivity.LONGITUDE, 0)), 0);

		// One day forward changes both dates and the times; one day back restores all of them.
		activity.findViewById(R.id.upDateButton).performClick();
		assertNotEquals(gregorian, text(R.id.dateGregorian));
		assertNotEquals(hijri, text(R.id.dateHijri));
		assertTimes(1, 21.4225, 39.82611, 3);
		activity.findViewById(R.id.downDateButton).performClick();
		assertEquals(gregorian, text(R.id.dateGregorian));
		assertEquals(hijri, text(R.id.dateHijri));
		assertTimes(0, 21.4225, 39.82611, 3);
	}

	@Test
	public void timesFollowTheZonesRealOffset() {
		// Madrid's offset depends on daylight saving on the day the test runs, and Kolkata's 5.5
		// has a half hour.
		final boolean madridSummer = TimeZone.getTimeZone("Europe/Madrid").inDaylightTime(new Date());
		final String[] zones = { "Asia/Kolkata", "Europe/Madrid" };
		final double[] offsets = { 5.5, madridSummer ? 2 : 1 };
		for (int i = 0; i < zones.length; i++) {
			TimeZone.setDefault(TimeZone.getTimeZone(zones[i]));
			// A fresh screen is built for each zone, so it reads the new default.
			open();
			activity.CalculatePrayerTimes(28.6139, 77.209);
			assertTimes(0, 28.6139, 77.209, offsets[i]);
		}
	}

	@Test
	public void alertChoicesAreSavedAndScheduleOrCancelTheAlarm() {
		// A saved location lets the service set an alarm without waiting for a fix.
		prefs.edit().putLong(SalaatConfigurationActivity.LATITUDE, Double.doubleToLongBits(21.4225))
				.putLong(SalaatConfigurationActivity.LONGITUDE, Double.doubleToLongBits(39.82611)).commit();
		open();
		final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
		final CheckBox master = (CheckBox) activity.findViewById(R.id.shouldNotifyCheckBox);

		master.performClick();
		for (int id : PRAYERS) {
			assertTrue(((CheckBox) activity.findViewById(id)).isChecked());
		}
		// Each getBoolean default is the opposite of the expected value, so a key that was never
		// written fails.
		assertTrue(prefs.getBoolean(SalaatConfigurationActivity.SHOULD_NOTIFY_ISHA, false));
		// Only one alarm is set, however many prayers are chosen.
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());

		activity.findViewById(R.id.shouldNotifyFajrCheckBox).performClick();
		// Unchecking one prayer leaves the master box and its saved flag on.
		assertTrue(master.isChecked());
		assertFalse(prefs.getBoolean(SalaatConfigurationActivity.SHOULD_NOTIFY_FAJR, true));
		assertTrue(prefs.getBoolean(SalaatConfigurationActivity.SHOULD_NOTIFY, false));

		master.performClick();
		for (int id : PRAYERS) {
			assertFalse(((CheckBox) activity.findViewById(id)).isChecked());
		}
		assertFalse(prefs.getBoolean(SalaatConfigurationActivity.SHOULD_NOTIFY_DHUHR, true));
		assertFalse(prefs.getBoolean(SalaatConfigurationActivity.SHOULD_NOTIFY, true));
		// Turning the master box off clears every prayer and removes the alarm.
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
	}

	@Test
	public void aChoiceMadeBeforeTheServiceIsBoundIsSaved() {
		// Binding to the service fails, yet a choice is still written to preferences.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, SalaatNotificationService.class));
		activity = Robolectric.buildActivity(SalaatConfigurationActivity.class).setup().get();
		activity.findViewById(R.id.shouldNotifyAsrCheckBox).performClick();
		assertTrue(prefs.getBoolean(SalaatConfigurationActivity.SHOULD_NOTIFY_ASR, false));
	}
}
