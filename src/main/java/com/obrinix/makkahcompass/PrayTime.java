/*
 * Computes a day's prayer times from the sun's declination and equation of time at one place.
 * getPrayerTimes stores the latitude and the day's Julian date in fields that every later helper
 * reads, so it must run first. It refines seven guessed hours twice through computeTimes, then
 * converts each from local mean solar time to clock time before formatting. A time the sun never
 * reaches stays NaN through the arithmetic and is shown as the invalid marker.
 */
package com.obrinix.makkahcompass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Prayer times from the sun's position: Fajr and Isha at the Muslim World League's twilight
 * angles, Asr when a shadow equals its object plus its noon shadow, Maghrib at sunset.
 */
public class PrayTime {
	private static final double FAJR_ANGLE = 18;
	private static final double ISHA_ANGLE = 17;
	// Sunrise and sunset: the sun's upper edge on the horizon, refraction included.
	private static final double SUNRISE_ANGLE = 0.833;
	private static final double ASR_SHADOW_FACTOR = 1;
	// Shown in place of a time when the sun never reaches the angle on that day.
	private static final String INVALID_TIME = "-----";

	private double latitude;
	// Julian date at local midnight, in mean solar time.
	private double julianDate;

	/**
	 * The calculator with the app's settings, which are fixed.
	 */
	public PrayTime getPrayTimes() {
		return this;
	}

	/**
	 * Times in 24-hour "HH:mm", in this order: Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
	 * The timezone is the zone's offset from UTC on that date, in hours.
	 */
	public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timezone) {
		this.latitude = latitude;
		// Subtracting longitude in days moves midnight to the place's own: 39.82611° east is 2.655
		// hours, about 0.111 days earlier.
		julianDate = julianDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
				date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24);
		// First guesses in hours; a second pass takes the sun's position at the first results.
		double[] times = { 5, 6, 12, 13, 18, 18, 18 };
		for (int pass = 0; pass < 2; pass++) {
			times = computeTimes(times);
		}
		final ArrayList<String> result = new ArrayList<String>();
		for (double time : times) {
			// Mean solar time minus longitude/15 is UTC, and adding the offset gives clock time.
			// At 39.82611° east with offset 3, a mean noon of 12:00 shows as 12:21 before the
			// equation of time.
			result.add(formatTime(time + timezone - longitude / 15));
		}
		return result;
	}

	private double[] computeTimes(double[] times) {
		final double sunset = sunAngleTime(SUNRISE_ANGLE, times[4], false);
		return new double[] { sunAngleTime(FAJR_ANGLE, times[0], true),
				sunAngleTime(SUNRISE_ANGLE, times[1], true), midDay(times[2]), asrTime(times[3]), sunset,
				sunset, sunAngleTime(ISHA_ANGLE, times[6], false) };
	}

	private static double julianDate(int year, int month, int day) {
		// January and February count as months 13 and 14 of the year before. For 1 January 2000:
		// year 1999, month 13, century 19, gregorian -13, and 2452653 + 428 + 1 - 13 - 1524.5 =
		// 2451544.5.
		if (month <= 2) {
			year -= 1;
			month += 12;
		}
		final double century = Math.floor(year / 100.0);
		final double gregorian = 2 - century + Math.floor(century / 4);
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + gregorian - 1524.5;
	}

	/**
	 * The sun's declination in degrees and the equation of time in hours, at a time of day in
	 * hours.
	 */
	private double[] sunPosition(double hours) {
		// Days since Julian date 2451545.0, half a day after the midnight that the julianDate
		// example gives.
		final double days = julianDate + hours / 24 - 2451545.0;
		final double meanAnomaly = fixAngle(357.529 + 0.98560028 * days);
		final double meanLongitude = fixAngle(280.459 + 0.98564736 * days);
		final double eclipticLongitude = fixAngle(meanLongitude + 1.915 * sin(meanAnomaly) + 0.020
				* sin(2 * meanAnomaly));
		final double obliquity = 23.439 - 0.00000036 * days;
		final double rightAscension = Math.toDegrees(Math.atan2(cos(obliquity) * sin(eclipticLongitude),
				cos(eclipticLongitude))) / 15;
		// Both terms lie in [0, 24), so when they straddle 0° the difference is near ±24 hours;
		// the fixHour in midDay folds that back.
		final double equationOfTime = meanLongitude / 15 - fixHour(rightAscension);
		final double declination = Math.toDegrees(Math.asin(sin(obliquity) * sin(eclipticLongitude)));
		return new double[] { declination, equationOfTime };
	}

	private double midDay(double hours) {
		return fixHour(12 - sunPosition(hours)[1]);
	}

	/**
	 * When the sun is the angle below the horizon, before noon when counterClockwise. NaN when it
	 * never gets there.
	 */
	private double sunAngleTime(double angle, double hours, boolean counterClockwise) {
		final double declination = sunPosition(hours)[0];
		final double noon = midDay(hours);
		// When the fraction falls outside [-1, 1], as for deep twilight angles near midsummer at
		// high latitudes, Math.acos returns NaN.
		final double hourAngle = Math.toDegrees(Math.acos((-sin(angle) - sin(declination) * sin(latitude))
				/ (cos(declination) * cos(latitude)))) / 15;
		return noon + (counterClockwise ? -hourAngle : hourAngle);
	}

	private double asrTime(double hours) {
		final double declination = sunPosition(hours)[0];
		// Example: latitude 21.42 and declination -23.3 give a noon angle of 44.7°; tan ≈ 0.99,
		// and atan(1/1.99) ≈ 26.7° of altitude, negated below because sunAngleTime takes depths
		// under the horizon.
		final double altitude = Math.toDegrees(Math.atan(1 / (ASR_SHADOW_FACTOR
				+ Math.tan(Math.toRadians(Math.abs(latitude - declination))))));
		return sunAngleTime(-altitude, hours, false);
	}

	private static String formatTime(double time) {
		if (Double.isNaN(time)) {
			return INVALID_TIME;
		}
		// Rounded to the nearest minute.
		final int minutes = (int) Math.floor(fixHour(time + 0.5 / 60) * 60);
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}

	private static double sin(double degrees) {
		return Math.sin(Math.toRadians(degrees));
	}

	private static double cos(double degrees) {
		return Math.cos(Math.toRadians(degrees));
	}

	private static double fixAngle(double angle) {
		return angle - 360 * Math.floor(angle / 360);
	}

	private static double fixHour(double hours) {
		return hours - 24 * Math.floor(hours / 24);
	}
}
