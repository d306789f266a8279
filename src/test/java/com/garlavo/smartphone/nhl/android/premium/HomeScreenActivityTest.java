/*
 * Checks the home screen's navigation: every tab button and options-menu item must start its
 * intended screen or browser link, and target() reduces each started intent to a short name for
 * comparison. The Watch test uses watch(), which serves one schedule document for today from a
 * temporary folder, taps Watch and reports which game GlobalData received, or -1 after the error
 * alert. It also checks that destroying the home screen while Watch is loading closes the loading
 * dialog.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.Menu;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.Device;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachButtonAndMenuItemOpensItsTarget() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			Activity home = Device.launch();
			// The two arrays pair up by index; "m" is the first host label of the browser link.
			int[] buttons = {R.id.Tabs_Schedule, R.id.Tabs_Standings, R.id.Tabs_Players, R.id.Tabs_News,
					R.id.Tabs_Twitter, R.id.Tabs_Settings, R.id.Tabs_NHLCom};
			String[] targets = {"Schedule", "Standings", "Players", "News", "Twitter", "Settings", "m"};
			for (int i = 0; i < buttons.length; i++) {
				home.findViewById(buttons[i]).performClick();
				assertEquals(targets[i], target(home));
			}
			// The menu key: the framework creates and prepares the menu, then hands over the item.
			Menu menu = new RoboMenu(home);
			// Both calls are needed: onPrepareOptionsMenu sets the favourite item's title, which
			// depends on the current settings.
			home.onCreateOptionsMenu(menu);
			home.onPrepareOptionsMenu(menu);
			// With no favourite team set, the item offers to choose one and opens Settings.
			assertEquals("Choose Favorite", menu.findItem(HomeScreenActivity.MENU_FAVOURITE).getTitle());
			home.onOptionsItemSelected(menu.findItem(HomeScreenActivity.MENU_FAVOURITE));
			assertEquals("Settings", target(home));
			home.onOptionsItemSelected(menu.findItem(HomeScreenActivity.MENU_NHL));
			assertEquals("m", target(home));
			home.onOptionsItemSelected(menu.findItem(HomeScreenActivity.MENU_SETTINGS));
			assertEquals("Settings", target(home));
			((GlobalData) home.getApplication())._settings.setFavoriteTeam("bos");
			// The menu is prepared again after the setting changes, so the item is renamed to the
			// team and opens that team's screen.
			home.onPrepareOptionsMenu(menu);
			assertEquals("Bruins", menu.findItem(HomeScreenActivity.MENU_FAVOURITE).getTitle());
			home.onOptionsItemSelected(menu.findItem(HomeScreenActivity.MENU_FAVOURITE));
			assertEquals("bruins", target(home));
		} finally {
			server.stop();
		}
	}

	@Test
	public void watchOpensTodaysLiveGameElseTheLastGameOfThePrevGameDay() throws Exception {
		assertEquals(15, watch(new String(Files.readAllBytes(new File(
				"stubs/feeds/data.sportsapp.example/data/20101009.xml").toPath()), "UTF-8")));
		// A day with no games makes Watch fall back to the prevgame day and open its last game.
		assertEquals(2, watch("<?xml version=\"1.0\"?><games prevgame=\"20101008\" nextgame=\"20101009\"/>"));
		// With no document the request gets a 404 and Watch shows the error alert.
		assertEquals(-1, watch(null));

		FeedServer server = FeedServer.start();
		try {
			Activity home = Device.launch();
			home.findViewById(R.id.Tabs_Watch).performClick();
			Dialog loading = ShadowDialog.getLatestDialog();
			// The home screen is destroyed while its load is still queued, so the settle runs the
			// load against a destroyed screen.
			new Instrumentation().callActivityOnDestroy(home);
			Device.settle(0);
			// The same dialog is still the latest, so no new dialog was shown, and it has been
			// dismissed.
			assertSame(loading, ShadowDialog.getLatestDialog());
			assertFalse(loading.isShowing());
		} finally {
			server.stop();
		}
	}

	/**
	 * Serves the document as today's schedule (US Eastern date; none: 404), taps Watch, and gives
	 * the number of the game the game screen was opened with, or -1 after the error message.
	 */
	private int watch(String today) throws Exception {
		File root = tmp.newFolder();
		if (today != null) {
			SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
			// The file name must match the app's request for today's date in US Eastern time,
			// which can differ from the local date near midnight.
			day.setTimeZone(TimeZone.getTimeZone("America/New_York"));
			FeedServer.write(root, "data.sportsapp.example/data/" + day.format(new Date()) + ".xml", today);
		}
		FeedServer server = FeedServer.start(root);
		try {
			Activity home = Device.launch();
			home.findViewById(R.id.Tabs_Watch).performClick();
			Device.settle(0);
			Intent intent = shadowOf(home).getNextStartedActivity();
			// No started activity means Watch took the error path.
			if (intent == null) {
				assertEquals("Network Error: Please make sure you have a valid network connection.",
						shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
				return -1;
			}
			assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
			return ((GlobalData) home.getApplication())._game.getGameNumber();
		} finally {
			server.stop();
		}
	}

	/** The simple name of the Activity it started, less "Activity", or a browser link's first host label. */
	private static String target(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// A browser link is an implicit ACTION_VIEW intent with no component.
		if (intent.getComponent() == null) {
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			return intent.getData().getHost().split("\\.")[0];
		}
		// For example ".ScheduleActivity" becomes "Schedule" once the dot and "Activity" are
		// removed.
		return intent.getComponent().getShortClassName().replace(".", "").replace("Activity", "");
	}
}
