/*
 * Shows the Gregorian and Hijri dates and the prayer times for a day counted from today, and lets
 * the user pick which prayers raise notifications. onPostCreate asks the location provider for one
 * fix. Each fix is saved to shared preferences, shown, and used to compute the times; the next and
 * back buttons move dayOffset and recompute from the last coordinates held. The checkbox state
 * lives in boolean fields, and every user change goes through RefreshCheckboxes, which redraws all
 * boxes, saves them and, once bound to SalaatNotificationService (bound in onStart, released in
 * onDestroy), schedules or removes alarms. An ad banner sits at the bottom of the layout and is
 * reloaded on each day change.
 */
package com.obrinix.makkahcompass;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DigitalClock;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.LocationSource.OnLocationChangedListener;
import com.obrinix.makkahcompass.SalaatNotificationService.SalaatNotificationServiceBinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Of the listener and source callbacks implemented here, only onLocationChanged does any work;
 * every other LocationListener, LocationSource and AdListener method is empty.
 */
public class SalaatConfigurationActivity extends BaseActivity implements LocationListener, LocationSource , AdListener{
	private DigitalClock digitalClock;
	private TextView gregorianDateText;
	private TextView hijriDateText;
	private Button nextButton;
	private Button backButton;
	private LocationManager locationManager;
	private PrayTime prayers;
	private TextView coordinatesText;
	/**
	 * Starts as the value loaded from preferences and is replaced by each location fix, so the day
	 * buttons reuse the last known position.
	 */
	private double latitude;
	private double longitude ;
	/**
	 * Days from today of the date shown: 0 is today, 1 is tomorrow, -1 is yesterday; it is
	 * unbounded in both directions.
	 */
	private int dayOffset = 0;
	private AdView adView;
	// Suppresses checkbox listeners while the checkboxes are updated programmatically
	private boolean refreshingAllCheckboxes  = false;
	/**
	 * Master switch; after loading and saving it is true whenever any single prayer flag is true.
	 */
	private boolean shouldNotify;
	private boolean shouldNotifyFajr;
	private boolean shouldNotifyDhuhr;
	private boolean shouldNotifyAsr;
	private boolean shouldNotifyMaghrib;
	private boolean shouldNotifyIsha;
	private CheckBox shouldNotifyCheckBox;
	private CheckBox shouldNotifyCheckBoxFajr;
	private CheckBox shouldNotifyCheckBoxDhuhr;
	private CheckBox shouldNotifyCheckBoxAsr;
	private CheckBox shouldNotifyCheckBoxMaghrib;
	private CheckBox shouldNotifyCheckBoxIsha;
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String SHARED_PREFERENCES_NAME = "com.obrinix.makkahcompass.settings";
	public static final String SHOULD_NOTIFY = "should_notify";
	public static final String SHOULD_NOTIFY_FAJR = "should_notify_fajr";
	public static final String SHOULD_NOTIFY_DHUHR = "should_notify_dhuhr";
	public static final String SHOULD_NOTIFY_ASR = "should_notify_asr";
	public static final String SHOULD_NOTIFY_MAGHRIB = "should_notify_maghrib";
	public static final String SHOULD_NOTIFY_ISHA = "should_notify_isha";
	private SharedPreferences prefs;
	public static final String TAG = "SalaatConfigurationActivity";
	private SalaatNotificationService mNotificationService;
    /**
     * True only between onServiceConnected and onServiceDisconnected or onDestroy; guards every
     * use of mNotificationService.
     */
    boolean mBound = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salaat_times);		
		getPreferences();
		loadView();
		loadAds();
	}

	private void getPreferences() {
		prefs = MakkahCompassApplication.getContext().getSharedPreferences(
				SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		// SharedPreferences has no double type, so coordinates are kept as the raw bits of the
		// double; a missing key reads as 0L, whose bits are the double 0.0.
		latitude = Double.longBitsToDouble(prefs.getLong(LATITUDE, 0));
		longitude = Double.longBitsToDouble(prefs.getLong(LONGITUDE, 0));
		shouldNotify = prefs.getBoolean(SHOULD_NOTIFY, false);
		shouldNotifyFajr = prefs.getBoolean(SHOULD_NOTIFY_FAJR, false);
		shouldNotifyDhuhr = prefs.getBoolean(SHOULD_NOTIFY_DHUHR, false);
		shouldNotifyAsr = prefs.getBoolean(SHOULD_NOTIFY_ASR, false);
		shouldNotifyMaghrib = prefs.getBoolean(SHOULD_NOTIFY_MAGHRIB, false);
		shouldNotifyIsha = prefs.getBoolean(SHOULD_NOTIFY_ISHA, false);	
		// A stored per-prayer flag turns the master on even if the stored master flag was false.
		shouldNotify =  shouldNotify || shouldNotifyFajr || shouldNotifyDhuhr || shouldNotifyAsr || shouldNotifyMaghrib || shouldNotifyIsha;
	}
	
	private void savePreferences() {
		Editor prefsEditor = prefs.edit();
		// The master flag is never cleared here; only uncheckAll sets it false, so clearing every
		// single prayer leaves it stored as true.
		shouldNotify =  shouldNotify || shouldNotifyFajr || shouldNotifyDhuhr || shouldNotifyAsr || shouldNotifyMaghrib || shouldNotifyIsha;
		prefsEditor.putBoolean(SHOULD_NOTIFY, shouldNotify);
		prefsEditor.putBoolean(SHOULD_NOTIFY_FAJR, shouldNotifyFajr);
		prefsEditor.putBoolean(SHOULD_NOTIFY_DHUHR, shouldNotifyDhuhr);
		prefsEditor.putBoolean(SHOULD_NOTIFY_ASR , shouldNotifyAsr);
		prefsEditor.putBoolean(SHOULD_NOTIFY_MAGHRIB, shouldNotifyMaghrib);
		prefsEditor.putBoolean(SHOULD_NOTIFY_ISHA, shouldNotifyIsha);
		// commit writes to storage before returning, so the service sees the new flags when
		// RefreshCheckboxes calls it right after.
		prefsEditor.commit();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, SalaatNotificationService.class);
		// Binding completes asynchronously, so mBound stays false and checkbox changes are only
		// saved until onServiceConnected runs.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}
	
   /** Defines callbacks for service binding, passed to bindService() */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // Bound to the notification service, cast the IBinder and get its instance
        	SalaatNotificationServiceBinder binder = (SalaatNotificationServiceBinder) service;
            mNotificationService = binder.getService();
            Log.d(TAG,"PictureUpload Service Connected!");
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // mNotificationService keeps its old reference, but RefreshCheckboxes no longer calls
            // it while mBound is false.
            mBound = false;
            Log.d(TAG,"Service Disconnected!");
        }
    };
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// unbindService is called only after a successful connection, and mBound is reset so no
    	// later refresh reaches the service.
    	if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    	// locationManager is assigned in onPostCreate; this cancels a pending single update that
    	// has not yet delivered.
    	locationManager.removeUpdates(this);
    	adView.destroy();
    }

	private void loadView() {
		nextButton = findViewById(R.id.upDateButton); 
		backButton = findViewById(R.id.downDateButton); 
		shouldNotifyCheckBox = findViewById(R.id.shouldNotifyCheckBox); 
		shouldNotifyCheckBoxFajr = findViewById(R.id.shouldNotifyFajrCheckBox); 
		shouldNotifyCheckBoxDhuhr = findViewById(R.id.shouldNotifyDhuhrCheckBox); 
		shouldNotifyCheckBoxAsr = findViewById(R.id.shouldNotifyAsrCheckBox); 
		shouldNotifyCheckBoxMaghrib = findViewById(R.id.shouldNotifyMaghribCheckBox); 
		shouldNotifyCheckBoxIsha = findViewById(R.id.shouldNotifyIshaCheckBox); 
		digitalClock = findViewById(R.id.digitalClock); 
		setButtonsActions();
		// The boxes get their saved state before any listener is attached, so this first
		// setChecked pass saves nothing and schedules nothing.
		setCheckBoxes();
		setShouldNotifyCheckBoxAction();
		setCheckboxesActions();
	}
	
	private void setCheckBoxes() {
		shouldNotifyCheckBox.setChecked(shouldNotify);
		shouldNotifyCheckBoxFajr.setChecked(shouldNotifyFajr);
		shouldNotifyCheckBoxDhuhr.setChecked(shouldNotifyDhuhr);
		shouldNotifyCheckBoxAsr.setChecked(shouldNotifyAsr);
		shouldNotifyCheckBoxMaghrib.setChecked(shouldNotifyMaghrib);
		shouldNotifyCheckBoxIsha.setChecked(shouldNotifyIsha);
	}
	
	private void setShouldNotifyCheckBoxAction() {
		// Toggling the master box sets or clears all five prayers at once through checkAll or
		// uncheckAll.
		shouldNotifyCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if (refreshingAllCheckboxes)
					return;
				shouldNotify = shouldNotifyCheckBox.isChecked();
				if (shouldNotify)
					checkAll();
				else
					uncheckAll();				
			}
		});
	}
	
	private void setCheckboxesActions() {
		// The five prayer listeners differ only in the field and box they touch: each copies its
		// box into its flag and then redraws, saves and reschedules.
		shouldNotifyCheckBoxFajr.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (refreshingAllCheckboxes)
					return;
				shouldNotifyFajr = shouldNotifyCheckBoxFajr.isChecked();
						// When the master box is off, changing any single prayer turns the master
						// on; for example checking Fajr with all boxes clear leaves master and
						// Fajr on and the other four off.
						if(!shouldNotifyCheckBox.isChecked())
							shouldNotify = true;
						RefreshCheckboxes();
					}
		});
		shouldNotifyCheckBoxDhuhr.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (refreshingAllCheckboxes)
					return;
				shouldNotifyDhuhr = shouldNotifyCheckBoxDhuhr.isChecked();
						if(!shouldNotifyCheckBox.isChecked())
							shouldNotify = true;
						RefreshCheckboxes();
					}
		});
		shouldNotifyCheckBoxAsr.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (refreshingAllCheckboxes)
						return;
				shouldNotifyAsr = shouldNotifyCheckBoxAsr.isChecked();
					if(!shouldNotifyCheckBox.isChecked())
						shouldNotify = true;
					RefreshCheckboxes();
				}
			});
		shouldNotifyCheckBoxMaghrib.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (refreshingAllCheckboxes)
						return;
				shouldNotifyMaghrib = shouldNotifyCheckBoxMaghrib.isChecked();
					if(!shouldNotifyCheckBox.isChecked())
						shouldNotify = true;
					RefreshCheckboxes();
				}
			});
		shouldNotifyCheckBoxIsha.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (refreshingAllCheckboxes)
						return;
				shouldNotifyIsha = shouldNotifyCheckBoxIsha.isChecked();
					if(!shouldNotifyCheckBox.isChecked())
						shouldNotify = true;
					RefreshCheckboxes();
				}
			});
	}
	
	/**
	 * Turns every flag on and then refreshes, which also saves and schedules alarms if bound.
	 */
	private void checkAll() {
		shouldNotify = true;
		shouldNotifyFajr = true;
		shouldNotifyDhuhr = true;
		shouldNotifyAsr = true;
		shouldNotifyMaghrib = true;
		shouldNotifyIsha = true;
		RefreshCheckboxes();
	}
	
	/**
	 * Turns every flag off and then refreshes, which also saves and removes alarms if bound.
	 */
	private void uncheckAll() {
		shouldNotify = false;
		shouldNotifyFajr = false;
		shouldNotifyDhuhr = false;
		shouldNotifyAsr = false;
		shouldNotifyMaghrib = false;
		shouldNotifyIsha = false;
		RefreshCheckboxes();
	}
	
	private void RefreshCheckboxes() {
		// setChecked fires the listeners synchronously; without this flag the master listener
		// would call checkAll or uncheckAll again from inside this refresh, and each prayer
		// listener would save and reschedule once more.
		refreshingAllCheckboxes = true;
		shouldNotifyCheckBox.setChecked(shouldNotify);
		shouldNotifyCheckBoxFajr.setChecked(shouldNotifyFajr);
		shouldNotifyCheckBoxDhuhr.setChecked(shouldNotifyDhuhr);
		shouldNotifyCheckBoxAsr.setChecked(shouldNotifyAsr);
		shouldNotifyCheckBoxMaghrib.setChecked(shouldNotifyMaghrib);
		shouldNotifyCheckBoxIsha.setChecked(shouldNotifyIsha);
		refreshingAllCheckboxes = false;
		savePreferences();
		// Only the master flag decides whether alarms are scheduled or removed. The per-prayer
		// flags reach the service only through the saved preferences. Until the binding completes
		// the choice is only saved.
		if (!mBound)
			return;
		if (shouldNotify)
			mNotificationService.ScheduleNextAlarm();
		else
			mNotificationService.UnscheduleAlarms();
		
	}
	
	/**
	 * The banner is added in code, aligned to the bottom of the parent layout, and its first
	 * request is sent right away.
	 */
	private void loadAds() {
		// Create the adView
		adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
		adView.setAdListener(this);	
		RelativeLayout layout = findViewById(R.id.alarmsparentlayout);
		RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(adView, adsParams);
		AdRequest adRequest = getKeywordsRequest();
		adView.loadAd(adRequest);
			
	}
	
	/**
	 * Sends a fresh request to the same banner view each time the shown day changes.
	 */
	private void requestAds() {
		AdRequest adRequest = getKeywordsRequest();
		adView.loadAd(adRequest);
	}
	
	private void setButtonsActions(){
		nextButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// From 0 one press gives 1, so tomorrow's date and times are shown.
				dayOffset = dayOffset + 1;
				// Before any fix arrives this uses the coordinates from preferences, which are 0.0
				// and 0.0 when nothing was ever saved.
				CalculatePrayerTimes(latitude , longitude );
				requestAds();				
			}
		});
		backButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dayOffset = dayOffset - 1;
				CalculatePrayerTimes(latitude , longitude );
				requestAds();				
			}
		});
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Kept in a field because onDestroy removes this activity's updates through it.
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Criteria locationCriteria = new Criteria();
		locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
		// Request a single update.
		if (isLocationEnabled()) {

			// Asks for one fix from the best enabled fine provider; the null looper delivers the
			// callback on this thread's looper, the main thread here.
			locationManager.requestSingleUpdate(locationManager.getBestProvider(
					locationCriteria, true), this, null);
		}
		// The date appears at once, but the prayer times stay empty until a fix arrives or a day
		// button is pressed.
		showDates(Calendar.getInstance().getTime());
	}
	
	/**
	 * True when either the network or the GPS provider is enabled.
	 */
	private boolean isLocationEnabled() {
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return network_enabled || gps_enabled;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// The fix becomes the new position for later day changes and is saved for the next launch.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		saveCoordinates();
		showCoordinates(latitude , longitude);
		CalculatePrayerTimes(location.getLatitude(),
				location.getLongitude());
	}
	
	private void saveCoordinates() {
		Editor prefsEditor = prefs.edit();
		prefsEditor.putLong(LATITUDE, Double.doubleToLongBits(latitude));
		prefsEditor.putLong(LONGITUDE, Double.doubleToLongBits(longitude));
		prefsEditor.commit();
	}

	public void CalculatePrayerTimes(double latitude, double longitude) {
		// A new calculator is built on every call and replaced by the object getPrayTimes returns.
		prayers = new PrayTime();
		prayers = prayers.getPrayTimes();
		Calendar calendar = Calendar.getInstance();
		// dayOffset counts days from the current date, so 0 is today and -1 is yesterday. The
		// date is rebuilt from now on every call.
		calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
		Date shownDate = calendar.getTime();
		// The zone's offset on the shown date, summer time included, in hours; for example,
		// 19800000 ms gives 5.5.
		double timezone = TimeZone.getDefault().getOffset(calendar.getTimeInMillis()) / 3600000.0;
		// The calendar carries the shifted date and the timezone is the offset on that date.
		ArrayList<String> prayerTimes = prayers.getPrayerTimes(calendar, latitude,
				longitude, timezone);
		showDates(shownDate);
		showPrayerTimes(prayerTimes);
	}
	
	private void showCoordinates(double latitude , double longitude) {
		// Nothing is shown if either coordinate is exactly 0.0, which covers the default read from
		// empty preferences.
		if ((latitude!=0)&&(longitude!=0)){
			coordinatesText = findViewById(R.id.coordinates);
			coordinatesText.setText(CoordinatesUtils.coordinatesString(latitude, longitude));
		}
	}

	private void showDates(Date shownDate) {
		// The date is formatted in the default locale's style.
		String currentDateTimeString = SimpleDateFormat.getDateInstance()
				.format(shownDate);
		gregorianDateText = findViewById(R.id.dateGregorian);
		gregorianDateText.setText(currentDateTimeString);
		hijriDateText = findViewById(R.id.dateHijri);
		hijriDateText.setText(DateUtils.dateToStringHijri(shownDate));
	}

	private void showPrayerTimes(ArrayList<String> prayerTimes) {

		// Results are read by position: 0, 1, 2 and 3 fill the first four views, 5 and 6 the last
		// two, and index 4 is not shown on this screen.
		TextView timeFajr = findViewById(R.id.fajr);
		timeFajr.setText(prayerTimes.get(0));		
		TextView timeSunrise = findViewById(R.id.sunrise);
		timeSunrise.setText(prayerTimes.get(1));
		TextView timeDhuhr = findViewById(R.id.dhuhr);
		timeDhuhr.setText(prayerTimes.get(2));		
		TextView timeAsr = findViewById(R.id.asr);
		timeAsr.setText(prayerTimes.get(3));
		
		TextView timeMaghrib = findViewById(R.id.maghrib);
		timeMaghrib.setText(prayerTimes.get(5));

		TextView timeIsha = findViewById(R.id.isha);
		timeIsha.setText(prayerTimes.get(6));

	}
	
	/**
	 * Provider changes are ignored; only the single requested fix is acted on.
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

	/**
	 * No location is pushed to a map listener; the listener passed in is not kept.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {

	}

	@Override
	public void deactivate() {
		
	}

	/**
	 * Ad events are ignored; the banner is only reloaded on day changes.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		
	}
}
