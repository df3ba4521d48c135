/*
 * Shows a map with a fixed marker at Makkah and a line from the device's latest fix to it. The
 * activity acts as the map's location source. When the map activates it, it picks the best enabled
 * fine-accuracy provider and asks for every fix. Each fix goes first to the map's own listener and
 * then moves the near end of the single line. Deactivation drops the listener and the updates
 * together.
 */
package com.obrinix.makkahcompass;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Arrays;

/**
 * Map that joins the user's position to Makkah with a line: the way to face. The activity is the
 * map's location source, so fixes reach the map only while the map has it active.
 */
public class MapActivity extends BaseActivity implements LocationSource, LocationListener {
	private final LatLng laMeca = new LatLng(Constants.laMecaLatitude, Constants.laMecaLongitude);
	private GoogleMap map;
	private LocationManager locationManager;
	private OnLocationChangedListener mapListener;
	private Polyline wayToMakkah;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		map.addMarker(new MarkerOptions().position(laMeca));
		// Set before my-location is enabled, so the map draws its position from this activity's
		// fixes rather than its own source.
		map.setLocationSource(this);
		map.setMyLocationEnabled(true);
		toast(getString(R.string.calculando_posicion));
	}

	@Override
	public void activate(final OnLocationChangedListener listener) {
		mapListener = listener;
		final Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		final String provider = locationManager.getBestProvider(criteria, true);
		// With every provider off there is nothing to listen to.
		if (provider != null) {
			// Zero time and zero distance, so every fix from the provider is delivered.
			locationManager.requestLocationUpdates(provider, 0, 0, this);
		}
	}

	@Override
	public void deactivate() {
		mapListener = null;
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(final Location location) {
		mapListener.onLocationChanged(location);
		final LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
		// The line is made once and then moved, so the map never holds more than one.
		if (wayToMakkah == null) {
			wayToMakkah = map.addPolyline(new PolylineOptions().add(here, laMeca));
		} else {
			wayToMakkah.setPoints(Arrays.asList(here, laMeca));
		}
	}

	@Override
	public void onProviderDisabled(final String provider) {
	}

	@Override
	public void onProviderEnabled(final String provider) {
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}
}
