// Stand-in for Google Maps, a renderer that can't run here: it keeps what the app gives it (its
// location source and the fix that it last gave, markers, lines) and draws nothing.
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private LocationSource source;
	private boolean myLocationEnabled;
	private boolean active;
	private Location myLocation;

	private final LocationSource.OnLocationChangedListener listener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	public final void setLocationSource(LocationSource source) {
		this.source = source;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		update();
	}

	void setActive(boolean active) {
		this.active = active;
		update();
	}

	private void update() {
		if (source == null) {
			return;
		}
		if (myLocationEnabled && active) {
			source.activate(listener);
		} else {
			source.deactivate();
		}
	}

	/**
	 * With no source set this stays null, where the real map falls back on its own location
	 * provider.
	 */
	public final Location getMyLocation() {
		return myLocation;
	}

	public final Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options.getPosition());
		markers.add(marker);
		return marker;
	}

	public final Polyline addPolyline(PolylineOptions options) {
		final Polyline polyline = new Polyline(options.getPoints());
		polylines.add(polyline);
		return polyline;
	}

	/** What a renderer would draw. */
	public List<Marker> getMarkers() {
		return markers;
	}

	/**
	 * These are the live lists; the real GoogleMap has no method that lists its markers or lines.
	 */
	public List<Polyline> getPolylines() {
		return polylines;
	}
}
