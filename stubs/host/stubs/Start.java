package stubs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q test -Dtest=Start` runs the app as a device would. It starts the feed server,
 * launches the manifest's launcher Activity, follows the Activities that the app starts, and prints
 * what the screen it reaches shows. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			Activity activity = Device.follow(Device.start(Device.launcherIntent()), 3000);
			System.out.println(Device.screen(activity));
		} finally {
			server.stop();
		}
	}
}
