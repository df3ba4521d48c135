/*
 * Checks the path from the main screen's map button to MapActivity, and that location fixes reach
 * both the map's my-location layer and the line to Makkah.
 */
package com.obrinix.makkahcompass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Package-private so the notification and configuration tests can reuse it for their fixes.
	 */
	static Location fix(double latitude, double longitude) {
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	@Test
	public void mapButtonOpensTheMapWhichJoinsTheLatestFixToMakkah() {
		final LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		// With GPS on, the map button is enabled and getBestProvider has a provider to return.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		final EntryPointActivity main = Robolectric.buildActivity(EntryPointActivity.class).setup().get();
		main.findViewById(R.id.ep_map_button).performClick();
		final Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());

		final MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		final GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(app.getString(R.string.calculando_posicion), ShadowToast.getTextOfLatestToast());
		assertEquals(Constants.laMecaLatitude, map.getMarkers().get(0).getPosition().latitude, 0);

		// Two fixes in a row: the map must end on the second one, with one line and not two.
		shadowOf(locationManager).simulateLocation(fix(40.4168, -3.7038));
		shadowOf(locationManager).simulateLocation(fix(48.8566, 2.3522));
		// Simulated fixes are delivered through the main looper, so nothing reaches the listeners
		// until it runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(48.8566, map.getMyLocation().getLatitude(), 0);
		assertEquals(1, map.getPolylines().size());
		// Index 0 is the device's end of the line and index 1 is Makkah.
		final List<LatLng> line = map.getPolylines().get(0).getPoints();
		assertEquals(2.3522, line.get(0).longitude, 0);
		assertEquals(Constants.laMecaLongitude, line.get(1).longitude, 0);
	}
}
