/*
 * Plain JUnit checks of PrayTime against reference times for four places, and against the invalid
 * marker where twilight never ends.
 */
package com.obrinix.makkahcompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

public class PrayTimeTest {
	/**
	 * Month is 1-based here, while GregorianCalendar wants it 0-based.
	 */
	private static List<String> times(int year, int month, int day, double latitude, double longitude, double timezone) {
		return new PrayTime().getPrayTimes().getPrayerTimes(new GregorianCalendar(year, month - 1, day), latitude,
				longitude, timezone);
	}

	private static int minutes(String time) {
		final String[] parts = time.split(":");
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	/** Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha; Sunset is Maghrib. */
	private static void assertNear(List<String> expected, List<String> actual) {
		final List<String> shown = new ArrayList<String>(actual);
		// Maghrib must equal Sunset; its slot is then dropped so the list lines up with the six
		// expected times.
		assertEquals(shown.get(4), shown.remove(5));
		for (int i = 0; i < expected.size(); i++) {
			// Allows two minutes either way, and the message shows both lists.
			assertEquals(expected + " " + shown, minutes(expected.get(i)), minutes(shown.get(i)), 2);
		}
	}

	@Test
	public void matchesTheReferenceTimes() {
		assertNear(Arrays.asList("05:31", "06:51", "12:16", "15:20", "17:41", "18:56"),
				times(2026, 12, 15, 21.4225, 39.82611, 3));
		assertNear(Arrays.asList("04:40", "06:45", "14:17", "18:16", "21:49", "23:45"),
				times(2026, 6, 21, 40.4168, -3.7038, 2));
		assertNear(Arrays.asList("05:07", "06:25", "12:29", "15:56", "18:32", "19:46"),
				times(2026, 3, 20, 28.6139, 77.209, 5.5));
		assertNear(Arrays.asList("04:43", "05:53", "11:53", "15:11", "17:52", "18:58"),
				times(2026, 9, 1, -6.2088, 106.8456, 7));
	}

	@Test
	public void marksFajrAndIshaThatTheSunNeverReaches() {
		// At 59.91° north at midsummer the sun stays within 17° of the horizon, so Fajr and Isha
		// come out as the marker while Dhuhr is still a time.
		final List<String> oslo = times(2026, 6, 21, 59.91, 10.75, 2);
		assertFalse(oslo.get(0).matches("\\d\\d:\\d\\d"));
		assertFalse(oslo.get(6).matches("\\d\\d:\\d\\d"));
		assertTrue(oslo.get(2).matches("\\d\\d:\\d\\d"));
	}
}
