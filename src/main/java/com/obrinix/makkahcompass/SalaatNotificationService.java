/*
 * Schedules a single wake-up alarm for the next prayer the user enabled. Each scheduling pass
 * reloads the saved coordinates and per-prayer flags from shared preferences, fills DateMap with
 * the day's five prayer times from PrayTime, picks the earliest enabled time still ahead and sets
 * it as a broadcast to SalaatNotificationReceiver carrying the prayer name; if none remain today
 * it repeats the pick on tomorrow's times. When no coordinates are saved it asks once for a
 * location reading, stores it and schedules from onLocationChanged. Scheduling starts from
 * onStartCommand or from a bound screen calling ScheduleNextAlarm through the binder.
 */
package com.obrinix.makkahcompass;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class SalaatNotificationService extends Service implements LocationListener, ISalaatNotificationService {

    public static final String TAG = "SalaatNotificationService";
    public static final String SHARED_PREFERENCES_NAME = "com.obrinix.makkahcompass.settings";
    /**
     * Coordinates are stored as the long bits of a double, since SharedPreferences has no double
     * getter or putter.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String SHOULD_NOTIFY = "should_notify";
    public static final String SHOULD_NOTIFY_FAJR = "should_notify_fajr";
    public static final String SHOULD_NOTIFY_DHUHR = "should_notify_dhuhr";
    public static final String SHOULD_NOTIFY_ASR = "should_notify_asr";
    public static final String SHOULD_NOTIFY_MAGHRIB = "should_notify_maghrib";
    public static final String SHOULD_NOTIFY_ISHA = "should_notify_isha";

    // Binder
    public class SalaatNotificationServiceBinder extends Binder {
        SalaatNotificationService getService() {
            // Returns the running instance itself, so a bound screen in the same process calls its
            // methods directly.
            return SalaatNotificationService.this;
        }
    }

    // Alarm Updater
    private PendingIntent SalaatNotificationReceiverPendingIntent;
    /**
     * Request code 0 and the same receiver for every alarm make each new PendingIntent match the
     * previous one, so at most one alarm from this service is pending.
     */
    private Intent SalaatNotificationReceiverIntent;
    private AlarmManager alarmManager;

    // Prayer times
    private PrayTime prayers;
    /**
     * Keys are FAJR, DHUHR, ASR, MAGHRIB and ISHA; values are overwritten on each calculation, so
     * they hold the last day computed, today or tomorrow.
     */
    private HashMap<String, Date> DateMap;
    private double latitude;
    private double longitude;

    // Settings
    private boolean shouldNotify;
    private boolean shouldNotifyFajr;
    private boolean shouldNotifyDhuhr;
    private boolean shouldNotifyAsr;
    private boolean shouldNotifyMaghrib;
    private boolean shouldNotifyIsha;

    private final IBinder mBinder = new SalaatNotificationServiceBinder();
    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // A screen may bind before any start command, so these are ready from creation on.
        DateMap = new HashMap<String, Date>();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A fresh map per start, so no date from an earlier start takes part in this one's choice.
        DateMap = new HashMap<String, Date>();

        getPreferences();

        // AlarmManager
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // With notifications off nothing is scheduled here, and an alarm already set is left as it
        // is.
        if (shouldNotify) {
            // Either coordinate being exactly zero sends the service to ask for a location
            // instead.
            if (latitude != 0 && longitude != 0) {
                ScheduleNextAlarm();
            }
            else {
                requestForLocation();
            }
        }

        // The system does not restart the service after killing it; scheduling resumes on the next
        // start or bind.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void requestForLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();

        // Setup Criteria for finding a Location
        criteria.setAccuracy(Criteria.ACCURACY_FINE);

        // Ask for One Update from the Loc Provider
        if (isLocationEnabled()) {
            // getBestProvider with true returns an enabled provider best matching fine accuracy; a
            // null looper delivers the single reading on the calling thread's looper. With neither
            // the network nor the GPS provider on, no request is made and nothing is scheduled
            // until a later call.
            locationManager.requestSingleUpdate(locationManager.getBestProvider(criteria, true), this, null);
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // The fix is saved first, since ScheduleNextAlarm reloads the coordinates from the settings.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // commit writes synchronously and returns once the values are stored, so the reload in
        // ScheduleNextAlarm sees them.
        MakkahCompassApplication.getContext().getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE).edit()
                .putLong(LATITUDE, Double.doubleToLongBits(latitude))
                .putLong(LONGITUDE, Double.doubleToLongBits(longitude)).commit();

        ScheduleNextAlarm();
    }

    @Override
    public void ScheduleNextAlarm() {
        try {
            getPreferences();
            // Only both coordinates at 0.0, the read default, count as unknown; scheduling then
            // resumes from onLocationChanged once a reading arrives.
            if (latitude == 0 && longitude == 0) {
                requestForLocation();
                return;
            }

            // Calculate todays Prayer times
            calculateTodayPrayerTimes();

            // The earliest chosen prayer found so far
            Date earliestDate = null;
            String earliestName = "";

            // HashMap order is unspecified, so the earliest is found by comparing every entry
            // rather than by iteration order.
            Set<Map.Entry<String, Date>> set = DateMap.entrySet();
            Iterator<Map.Entry<String, Date>> it = set.iterator();

            while (it.hasNext()) {
                Map.Entry<String, Date> entry = it.next();

                String name = entry.getKey();
                Date alarmDate = DateMap.get(name);

                // A prayer qualifies when its flag is on and its time is strictly after now.
                // Example at 14:00 with all flags on and times 05:10, 12:30, 15:45, 18:20, 19:50:
                // only the last three qualify, and 15:45, ASR, is kept as the earliest.
                if ((name.equals("FAJR") && shouldNotifyFajr ||
                        name.equals("DHUHR") && shouldNotifyDhuhr ||
                        name.equals("ASR") && shouldNotifyAsr ||
                        name.equals("MAGHRIB") && shouldNotifyMaghrib ||
                        name.equals("ISHA") && shouldNotifyIsha) &&
                        alarmDate.getTime() > Calendar.getInstance().getTimeInMillis()) {

                    if (earliestDate == null) {
                        earliestDate = alarmDate;
                        earliestName = name;
                    }
                    else if (alarmDate.getTime() < earliestDate.getTime()) {
                        earliestDate = alarmDate;
                        earliestName = name;
                    }
                }
            }

            // No qualifying time today, such as only Fajr enabled in the afternoon, switches to
            // tomorrow's times.
            if (earliestDate != null) {
                setAlarm(earliestName, earliestDate);
            }
            else {
                setNextAlarmForTomorrow();
            }
        }
        catch (Exception e) {
            // Any failure, such as a missing map entry, is logged and leaves the alarm set earlier
            // in place.
            Log.e(TAG, "AlarmManager update was not canceled. " + e.toString());
        }
    }

    @Override
    public void UnscheduleAlarms() {
        try {
            SalaatNotificationReceiverIntent = new Intent(getApplicationContext(), SalaatNotificationReceiver.class);
            // PendingIntent matching ignores extras, so this intent with "None" still matches the
            // one built in setAlarm, and cancel removes that alarm.
            SalaatNotificationReceiverIntent.putExtra("alarm_name", "None");
            SalaatNotificationReceiverPendingIntent = PendingIntent.getBroadcast(
                    getApplicationContext(), 0, SalaatNotificationReceiverIntent, 0);

            alarmManager.cancel(SalaatNotificationReceiverPendingIntent);
        }
        catch (Exception e) {
            Log.e(TAG, "AlarmManager update was not canceled. " + e.toString());
        }
    }

    private void calculateTodayPrayerTimes() {
        prayers = new PrayTime();
        prayers = prayers.getPrayTimes();

        Calendar cal = Calendar.getInstance();
        Date d = cal.getTime();
        // The zone's offset on that day, summer time included, in hours.
        double timezone = TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / 3600000.0;
        // The returned list is read by position: only entries 0, 2, 3, 5 and 6 are mapped to the
        // five prayers, and the other positions go unused.
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude,
                longitude, timezone);

        // If one getDate call throws, keys put before it hold the new dates and the rest keep what
        // the map held before.
        try {
            DateMap.put("FAJR", getDate(d, prayerTimes.get(0)));
            DateMap.put("DHUHR", getDate(d, prayerTimes.get(2)));
            DateMap.put("ASR", getDate(d, prayerTimes.get(3)));
            DateMap.put("MAGHRIB", getDate(d, prayerTimes.get(5)));
            DateMap.put("ISHA", getDate(d, prayerTimes.get(6)));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNextAlarmForTomorrow() {
        // When past all the dates, Calculate tomorrow's Prayer times
        calculateTomorrowPrayerTimes();

        // The earliest chosen prayer found so far
        Date earliestDate = null;
        String earliestName = "";

        Set<Map.Entry<String, Date>> set = DateMap.entrySet();
        Iterator<Map.Entry<String, Date>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, Date> entry = it.next();

            String name = entry.getKey();
            Date alarmDate = DateMap.get(name);

            // No future check here, since every time computed for tomorrow is ahead of now.
            if ((name.equals("FAJR") && shouldNotifyFajr ||
                    name.equals("DHUHR") && shouldNotifyDhuhr ||
                    name.equals("ASR") && shouldNotifyAsr ||
                    name.equals("MAGHRIB") && shouldNotifyMaghrib ||
                    name.equals("ISHA") && shouldNotifyIsha)) {

                if (earliestDate == null) {
                    earliestDate = alarmDate;
                    earliestName = name;
                }
                else if(alarmDate.getTime() < earliestDate.getTime()) {
                    earliestDate = alarmDate;
                    earliestName = name;
                }
            }
        }

        // With every prayer flag off, nothing is scheduled.
        if (earliestDate != null) {
            setAlarm(earliestName, earliestDate);
        }
    }

    private void calculateTomorrowPrayerTimes() {
        prayers = new PrayTime();
        prayers = prayers.getPrayTimes();

        Calendar cal = Calendar.getInstance();
        // One calendar day ahead; the offset below is taken at that instant, so a summer time
        // change overnight is reflected. A +5:30 zone gives 19800000 ms / 3600000.0 = 5.5.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        Date d = cal.getTime();
        double timezone = TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / 3600000.0;
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude,
                longitude, timezone);

        try {
            DateMap.put("FAJR", getDate(d, prayerTimes.get(0)));
            DateMap.put("DHUHR", getDate(d, prayerTimes.get(2)));
            DateMap.put("ASR", getDate(d, prayerTimes.get(3)));
            DateMap.put("MAGHRIB", getDate(d, prayerTimes.get(5)));
            DateMap.put("ISHA", getDate(d, prayerTimes.get(6)));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAlarm(String name, Date date) {
        SalaatNotificationReceiverIntent = new Intent(getApplicationContext(), SalaatNotificationReceiver.class);
        SalaatNotificationReceiverIntent.putExtra("alarm_name", name);
        // FLAG_UPDATE_CURRENT keeps the matching PendingIntent but replaces its extras, so the
        // receiver gets the newest prayer name.
        SalaatNotificationReceiverPendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, SalaatNotificationReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // An alarm set with a matching PendingIntent replaces the earlier one; RTC_WAKEUP takes
        // wall-clock milliseconds and wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), SalaatNotificationReceiverPendingIntent);
    }

    private Date getDate(Date aDate, String aHrAndMin) {
        // Expects "hours:minutes" as plain integers, so "05:10" gives 5 and 10; any other shape
        // throws, which the calculate methods catch.
        String[] separated = aHrAndMin.split(":");

        // Starts from now, so after the setters below the current time's milliseconds remain.
        Date aNewDate = new Date();
        // The day is set before the month and year, which works for today or tomorrow: when
        // tomorrow is the 1st of next month, day 1 first lands in the current month and setMonth
        // then moves it forward, and setYear does the same at year's end. All fields use the
        // default time zone.
        aNewDate.setDate(aDate.getDate());
        aNewDate.setMonth(aDate.getMonth());
        aNewDate.setYear(aDate.getYear());
        aNewDate.setHours(Integer.parseInt(separated[0]));
        aNewDate.setMinutes(Integer.parseInt(separated[1]));
        aNewDate.setSeconds(0);

        return aNewDate;
    }

    // Get saved preferences
    private void getPreferences() {
        Context context = MakkahCompassApplication.getContext();
        SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        // Missing keys read as the bits of 0.0, which the callers treat as no saved location.
        latitude = Double.longBitsToDouble(settings.getLong(LATITUDE, Double.doubleToLongBits(0)));
        longitude = Double.longBitsToDouble(settings.getLong(LONGITUDE, Double.doubleToLongBits(0)));

        // Get Notification values
        shouldNotify = settings.getBoolean(SHOULD_NOTIFY, false);
        shouldNotifyFajr = settings.getBoolean(SHOULD_NOTIFY_FAJR, false);
        shouldNotifyDhuhr = settings.getBoolean(SHOULD_NOTIFY_DHUHR, false);
        shouldNotifyAsr = settings.getBoolean(SHOULD_NOTIFY_ASR, false);
        shouldNotifyMaghrib = settings.getBoolean(SHOULD_NOTIFY_MAGHRIB, false);
        shouldNotifyIsha = settings.getBoolean(SHOULD_NOTIFY_ISHA, false);
    }

    /**
     * Provider changes are ignored; a disabled provider matters only through isLocationEnabled on
     * the next request.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    // Location Utility Method
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // True when at least one of the network and GPS providers is on.
        return network_enabled || gps_enabled;
    }
}
