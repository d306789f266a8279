/*
 * Tests the settings screen reached through the Settings tab. The five spinners write to the
 * settings preferences and are read back into GlobalData._settings and the spinners on the next
 * open. The link buttons start view and mail chooser intents even when the app's _config is gone.
 * The blackout panel shows the latest location fix, its address from a shadow geocoder, the device
 * UID and the version. The feed server runs for each test, started in @Before and stopped in
 * @After.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import com.garlavo.smartphone.nhl.android.bean.Settings;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.Device;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/**
	 * Same order as the picks in the first test and the values in the stored map.
	 */
	private static final int[] SPINNERS = {R.id.Settings_FavSpinner, R.id.Settings_UpdateSpinner,
			R.id.Settings_DisplaySpinner, R.id.Settings_TimeZoneSpinner, R.id.Settings_VideoQualitySpinner};

	private FeedServer server;

	@Before
	public void start() throws Exception {
		server = FeedServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void eachSpinnerIsSavedAndReadBackAtTheNextLaunch() throws Exception {
		Activity settings = open();
		String[] picks = {"Boston Bruins", "15 seconds", "Ask on Startup", "Eastern Time", "High"};
		// Each spinner is moved to the position whose item equals the wanted label.
		for (int i = 0; i < SPINNERS.length; i++) {
			Spinner spinner = (Spinner) settings.findViewById(SPINNERS[i]);
			int position = 0;
			while (!picks[i].equals(spinner.getItemAtPosition(position))) {
				position++;
			}
			spinner.setSelection(position);
			Device.settle(0);
		}
		// Labels are stored as values: Boston Bruins as bos, 15 seconds as 15, Ask on Startup as
		// -1, Eastern Time as 0, High as 1.
		assertEquals("{timeZone=0, favoriteTeam=bos, updateFrequency=15, displayScores=-1, videoQuality=1}",
				settings.getSharedPreferences("settings", 0).getAll().toString());

		GlobalData data = (GlobalData) settings.getApplication();
		// A blank Settings forces the next open to fill it from the preferences.
		data._settings = new Settings();
		settings = open();
		Settings read = data._settings;
		assertEquals("bos 15 -1 0 1", read.getFavoriteTeam() + " " + read.getUpdateFrequency() + " "
				+ read.getDisplayScores() + " " + read.getTimeZone() + " " + read.getVideoQuality());
		for (int i = 0; i < SPINNERS.length; i++) {
			assertEquals(picks[i], ((Spinner) settings.findViewById(SPINNERS[i])).getSelectedItem());
		}
	}

	@Test
	public void linksStartTheirIntents() throws Exception {
		Activity settings = open();
		settings.findViewById(R.id.Settings_TOSButton).performClick();
		assertEquals("http://www.league.example/mobile/android_tos.html", shadowOf(settings).getNextStartedActivity().getDataString());
		settings.findViewById(R.id.Settings_FAQButton).performClick();
		assertEquals("http://www.league.example/mobile/faq.html", shadowOf(settings).getNextStartedActivity().getDataString());
		settings.findViewById(R.id.Settings_GarlavoButton).performClick();
		assertEquals("http://www.vendor.example/", shadowOf(settings).getNextStartedActivity().getDataString());
		settings.findViewById(R.id.Settings_FeedbackButton).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@league.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(settings.getString(R.string.app_common_name) + " Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		((GlobalData) settings.getApplication())._config = null;
		Activity restored = Device.start(new Intent(settings, SettingsActivity.class));
		restored.findViewById(R.id.Settings_TOSButton).performClick();
		assertEquals("http://www.league.example/mobile/android_tos.html", shadowOf(restored).getNextStartedActivity().getDataString());
		restored.findViewById(R.id.Settings_FAQButton).performClick();
		assertEquals("http://www.league.example/mobile/faq.html", shadowOf(restored).getNextStartedActivity().getDataString());
	}

	@Test
	@Config(shadows = SettingsActivityTest.AddressGeocoder.class)
	public void blackoutPanelShowsTheFixAndAddressOrNaAndTheDeviceAndVersion() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The UID line shows this id with an an- prefix.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Activity settings = open();
		settings.findViewById(R.id.Settings_BlackoutButton).performClick();
		settings.findViewById(R.id.Settings_GetGeoButton).performClick();
		// Before any fix, latitude and longitude read N/A and the address is empty, hence the
		// trailing space.
		assertEquals("N/A N/A ", geo(settings));
		assertEquals("UID: an-356938035643809", Device.text(settings, R.id.Settings_UidText));
		assertEquals("Version: 1.0", Device.text(settings, R.id.Settings_VersionText));

		// A new Location sits at 0, 0, where the shadow geocoder answers null, so the coordinates
		// show and the address stays empty.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Device.settle(0);
		settings.findViewById(R.id.Settings_GetGeoButton).performClick();
		assertEquals("0.0 0.0 ", geo(settings));
		fix = new Location(LocationManager.GPS_PROVIDER);
		// The second fix has a later elapsed-realtime stamp than the first, 20 s, and a real
		// position.
		fix.setElapsedRealtimeNanos(20000000000L);
		fix.setLatitude(45.5);
		fix.setLongitude(-73.5);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Device.settle(0);
		settings.findViewById(R.id.Settings_GetGeoButton).performClick();
		// The address is its lines and then the country, joined with commas.
		assertEquals("45.5 -73.5 1 Rink Road, Montreal, Canada", geo(settings));
	}

	/**
	 * Stands in for the device's geocoder service: it knows one address for every fix but 0, 0,
	 * for which it has none and answers null, as the platform may.
	 */
	@Implements(Geocoder.class)
	public static class AddressGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The check is exact equality, so a point near 0, 0 still gets the address.
			if (latitude == 0 && longitude == 0) {
				return null;
			}
			Address address = new Address(Locale.CANADA);
			address.setAddressLine(0, "1 Rink Road");
			address.setAddressLine(1, "Montreal");
			address.setCountryName("Canada");
			return Arrays.asList(address);
		}
	}

	/**
	 * Latitude, longitude and address joined by single spaces.
	 */
	private static String geo(Activity settings) {
		return Device.text(settings, R.id.Settings_LatitudeValue) + " " + Device.text(settings, R.id.Settings_LongitudeValue) + " "
				+ Device.text(settings, R.id.Settings_AddressText);
	}

	/**
	 * Launches home, taps the Settings tab and returns the started activity without settling; the
	 * spinners and buttons are read straight after.
	 */
	private Activity open() throws Exception {
		Activity home = Device.launch();
		home.findViewById(R.id.Tabs_Settings).performClick();
		return Device.follow(home, 0);
	}
}
