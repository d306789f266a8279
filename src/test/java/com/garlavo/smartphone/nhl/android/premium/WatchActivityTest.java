/*
 * Tests the video list screen, which is started directly by its own intent. With FeedServer
 * running, a row shows its title and text, and a tap opens VideoPlayerActivity on the row's clip
 * URL. Without a server, only the network error text shows and the list stays hidden.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Device;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class WatchActivityTest {
	/**
	 * Names WatchActivity directly, so Device.start opens it without the launcher or splash
	 * screen.
	 */
	private final Intent watch = new Intent(RuntimeEnvironment.getApplication(), WatchActivity.class);

	@Test
	public void watchListsVideosAndTapPlaysTheClip() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			Activity activity = Device.start(watch);
			LinearLayout list = activity.findViewById(R.id.Watch_MainContent);
			// Waits for four children and for the third child's icon to get a drawable, so the
			// thumbnail load is done before that row is read and clicked.
			NewsActivityTest.until(() -> list.getChildCount() == 4 && ((ImageView) list.getChildAt(2).findViewById(R.id.Watch_WatchIcon)).getDrawable() != null);
			View row = list.getChildAt(2);
			assertEquals("Highlights: PIT @ BOS", Device.text(row, R.id.Watch_WatchTitle));
			assertEquals("Archer scores twice as Boston beats Pittsburgh 4-2.", Device.text(row, R.id.Watch_WatchContent));

			row.performClick();
			// A 0 ms follow starts the Activity that the row click asked for.
			Activity player = Device.follow(activity, 0);
			assertTrue(player instanceof VideoPlayerActivity);
			VideoView video = player.findViewById(R.id.surface_view);
			// Robolectric's VideoView shadow records the URI it was given instead of playing it.
			assertEquals("http://cdn.sportsapp.example/video/vod/2010020002_highlights.mp4", shadowOf(video).getVideoURIString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableFeedShowsTheNetworkMessage() throws Exception {
		// No FeedServer is started in this test, so the request to port 80 fails.
		Activity activity = Device.start(watch);
		NewsActivityTest.until(() -> activity.findViewById(R.id.Watch_InfoText).getVisibility() == View.VISIBLE);
		assertEquals("Network Error: Please make sure you have a valid network connection.",
				Device.text(activity, R.id.Watch_InfoText));
		assertEquals(View.GONE, activity.findViewById(R.id.Watch_MainContent).getVisibility());
	}
}
