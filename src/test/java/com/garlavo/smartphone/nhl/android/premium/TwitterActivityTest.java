/*
 * Opens the Twitter tab from the home screen with the JVM's default time zone set to Los Angeles.
 * It waits for the list to fill, then checks that a tweet's posting time is shown in that local
 * zone along with its text.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Device;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterActivityTest {

	@Test
	public void twitterButtonListsTweetsWithLocalPostedDate() throws Exception {
		// The default zone is shared by the whole JVM, so it is saved here and restored in
		// finally, where it would otherwise leak into later tests.
		TimeZone zone = TimeZone.getDefault();
		FeedServer server = FeedServer.start();
		try {
			// The zone is set before launch, so dates formatted for display use it.
			TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
			Activity home = Device.launch();
			home.findViewById(R.id.Tabs_Twitter).performClick();
			Activity twitter = Device.follow(home, 0);
			assertTrue(twitter instanceof TwitterActivity);
			LinearLayout list = twitter.findViewById(R.id.Twitter_MainContent);
			// Waits for six children because the list fills from background work after the
			// Activity starts.
			NewsActivityTest.until(() -> list.getChildCount() == 6);
			assertEquals("Posted: Fri, October 8, 2010, 7:31 PM Local", Device.text(list.getChildAt(4), R.id.News_TwitterDate));
			assertEquals("league: Final: Bruins 4, Penguins 2. Archer scores twice.",
					Device.text(list.getChildAt(4), R.id.News_TwitterContent));
		} finally {
			TimeZone.setDefault(zone);
			server.stop();
		}
	}
}
