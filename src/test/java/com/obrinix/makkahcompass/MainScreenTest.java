/*
 * Robolectric tests of the main screen. Each builds EntryPointActivity and checks either what a
 * click starts, through the next intent the shadow activity records, or what the screen shows.
 * Application state such as shared preferences and the shadow package manager lasts for the whole
 * of one test, which the first-run and Facebook tests rely on.
 */
package com.obrinix.makkahcompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private EntryPointActivity start() {
		// Built from the launcher intent, the way the home screen would start it.
		return Robolectric.buildActivity(EntryPointActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
	}

	private Intent click(EntryPointActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Null when the click started nothing, which then fails where the caller dereferences it.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startRunsTheServiceAndShowsTheMainScreenWithItsBanner() {
		// Checked before any activity is built, so the service must already have been started when
		// the application started.
		assertEquals(SalaatNotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		final RelativeLayout layout = (RelativeLayout) start().findViewById(R.id.main_layout);
		// The banner is expected as the layout's last child, pinned to the bottom by the
		// ALIGN_PARENT_BOTTOM rule.
		final View banner = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		assertEquals(RelativeLayout.TRUE,
				((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	@Test
	public void firstRunDialogShowsOnceOpensTheDonationPageAndCloses() {
		final EntryPointActivity activity = start();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.imageView1).performClick();
		assertEquals(Uri.parse(Constants.paypalDonationUrl), shadowOf(activity).getNextStartedActivity().getData());
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
		// A second launch must not open another dialog, so the latest dialog is still the first
		// one.
		start();
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void infoButtonOpensTheInfoScreen() {
		final Intent intent = click(start(), R.id.main_info_button);
		assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
		final InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		// android.R.id.content wraps the inflated layout, so its first child is the info layout's
		// root, which is expected to be the intro text.
		final ViewGroup content = (ViewGroup) info.findViewById(android.R.id.content);
		assertEquals(app.getString(R.string.intro), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void quranLinkOpensTheStore() {
		assertEquals(Uri.parse("market://details?id=com.obrinix.alcoran"), click(start(), R.id.alcoran_link).getData());
	}

	@Test
	public void facebookLinkOpensTheAppWhenInstalledElseThePage() {
		final EntryPointActivity activity = start();
		// The same activity is used both times, so the scheme is chosen at click time from whether
		// the Facebook package is installed.
		assertEquals("https", click(activity, R.id.facebook_link).getData().getScheme());
		final PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(app.getPackageManager()).installPackage(facebook);
		assertEquals("fb", click(activity, R.id.facebook_link).getData().getScheme());
	}

	@Test
	public void gpsButtonOpensLocationSettings() {
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, click(start(), R.id.ep_gps_button).getAction());
	}

	@Test
	public void mapButtonIsEnabledOnlyWhileAProviderIsOn() {
		final LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		// Both providers are off before the screen is built, so it starts with the button
		// disabled.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		final ActivityController<EntryPointActivity> controller = Robolectric.buildActivity(EntryPointActivity.class).setup();
		final View mapButton = controller.get().findViewById(R.id.ep_map_button);
		assertFalse(mapButton.isEnabled());
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The new provider state is only looked at after a pause and a resume.
		controller.pause().resume();
		assertTrue(mapButton.isEnabled());
	}

	@Test
	public void repeatingAlarmOpensTheMainScreen() {
		final EntryPointActivity activity = start();
		// SetAlarm takes the context to schedule with, and firing the earliest scheduled alarm
		// must start the main screen.
		activity.SetAlarm(activity);
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		assertEquals(EntryPointActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
