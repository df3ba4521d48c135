// Stand-in for Google Maps, a renderer that can't run here: a marker that the map keeps.
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;

	public Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
