/*
 * Checks the app's splash screen under Robolectric against FeedServer, which answers each request
 * with a host-named file from stubs/feeds or from a temporary folder. The first test launches the
 * app as the launcher would and reads what the GlobalData application holds once
 * HomeScreenActivity is reached. The second test queues AsyncTask work itself so that Back can be
 * pressed before or after the config load finishes. The third test runs four broken setups through
 * failure() and compares the messages of the resulting exit-only dialogs.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.garlavo.smartphone.nhl.android.service.GameUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Device;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void launchReadsSettingsFetchesConfigAndOpensHome() throws Exception {
		// The splash is expected to read these preferences. Mode 0 is Context.MODE_PRIVATE.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putString("favoriteTeam", "bos").putInt("updateFrequency", 15).commit();
		FeedServer server = FeedServer.start();
		try {
			// Device.launch settles for 3000 ms after each Activity it starts, so the result is
			// the last screen the splash opened.
			Activity home = Device.launch();
			assertTrue(home instanceof HomeScreenActivity);
			GlobalData data = (GlobalData) home.getApplication();
			assertTrue(data._config.isValid());
			assertEquals("bos", data._settings.getFavoriteTeam());
			assertEquals(15, data._settings.getUpdateFrequency());
			assertTrue(data._liveAudioThread.isAlive());
			assertEquals("http://data.sportsapp.example/", GameUrls.getLocServer());
		} finally {
			server.stop();
		}
	}

	@Test
	public void backOnTheSplashWhileTheConfigLoadsOrItWaitsOpensNothingLater() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			// With false, Back is pressed while the load is still queued. With true, the load has
			// run and the main looper has delivered its result before Back.
			for (boolean loaded : new boolean[] {false, true}) {
				List<Runnable> loads = new ArrayList<>();
				// With the list's add as the default executor, no AsyncTask body runs until the
				// test calls it. Device.settle installs its counting executor again, so this must
				// be repeated on each pass.
				AsyncTask.setDefaultExecutor(loads::add);
				ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, Device.launcherIntent()).setup();
				if (loaded) {
					// Runs only the first queued task, which is the config load. The list must
					// hold at least one task here.
					loads.remove(0).run();
					shadowOf(Looper.getMainLooper()).idle();
				}
				splash.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				splash.pause().stop().destroy();
				// Any work still queued runs only after destroy, so any result it produces reaches
				// a dead Activity.
				for (Runnable load : loads) {
					load.run();
				}
				// The 3000 ms lets delayed posts fall due. After that, neither an Activity start
				// nor a dialog may appear.
				Device.settle(3000);
				assertNull(shadowOf(splash.get()).getNextStartedActivity());
				assertNull(ShadowAlertDialog.getLatestAlertDialog());
			}
		} finally {
			server.stop();
		}
	}

	@Test
	public void eachConfigFailureEndsInAnExitOnlyDialog() throws Exception {
		// The four cases are: a server with no config file (404), a truncated document, no server
		// at all, and a config marked invalid that carries its own title and message, which are
		// joined with a newline.
		assertEquals("Network Error: Please make sure you have a valid network connection.", failure(null, true));
		assertEquals("", failure("<result><isValid>true", true));
		assertTrue(failure(null, false).startsWith("You're Off-Line Right Now.\nGame Center requires"));
		assertEquals("Closed\nTry later", failure("<?xml version=\"1.0\"?><result><isValid>no</isValid>"
				+ "<invalidTitle>Closed</invalidTitle><invalidMessage>Try later</invalidMessage></result>", true));
	}

	/** Launches with the given config document (none: 404), or with no server, and taps Exit. */
	private String failure(String config, boolean serve) throws Exception {
		// Each call gets a fresh folder, so a document written by an earlier call is never served.
		File root = tmp.newFolder();
		if (config != null) {
			FeedServer.write(root, "cdn.sportsapp.example/config/android_gamecenter_2010.xml", config);
		}
		// new FeedServer(root) leaves out stubs/feeds, so only the written file can be found. With
		// serve false nothing listens on port 80, so the connection fails.
		FeedServer server = serve ? new FeedServer(root) : null;
		try {
			Activity splash = Device.launch();
			assertTrue(splash instanceof SplashActivity);
			// This is the latest AlertDialog shown, which here is the one from this launch.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Error", shadowOf(dialog).getTitle().toString());
			assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			// The positive button is hidden, so Exit is the only choice.
			assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Runs the main-looper work that the Exit click posts before finishing is checked.
			Device.settle(0);
			assertTrue(splash.isFinishing());
			return shadowOf(dialog).getMessage().toString();
		} finally {
			// The server is null when serve was false.
			if (server != null) {
				server.stop();
			}
		}
	}
}
