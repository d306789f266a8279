/*
 * Checks the news screen with the feed server running: its list loads, a row opens the article
 * detail, and the back button and back key return to the list and then finish the screen. The
 * time-zone setting decides whether dates are shown in Eastern time or in local time, so the test
 * changes the JVM default zone and restores it afterwards. A second test starts the news and
 * Twitter screens with no server at all and expects the network message.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Device;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	@Test
	public void newsListOpensArticleInEtOrLocalTimeAndBackReturns() throws Exception {
		// Setting 0 is saved before launch, so the first article's date is shown in Eastern time.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("timeZone", 0).commit();
		TimeZone zone = TimeZone.getDefault();
		FeedServer server = FeedServer.start();
		try {
			// Los Angeles makes local time differ from Eastern time, so "Local" dates can be told
			// apart from "ET" dates.
			TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
			Activity home = Device.launch();
			home.findViewById(R.id.Tabs_News).performClick();
			Activity news = Device.follow(home, 0);
			assertTrue(news instanceof NewsActivity);
			LinearLayout list = news.findViewById(R.id.News_MainContent);
			// The list must hold all 6 children and row 2's icon must have loaded before its text
			// is checked.
			until(() -> list.getChildCount() == 6 && ((ImageView) list.getChildAt(2).findViewById(R.id.News_NewsIcon)).getDrawable() != null);
			View row = list.getChildAt(2);
			assertEquals("Irving's hat trick lifts Maple Leafs past Canadiens in OT", Device.text(row, R.id.News_NewsTitle));
			assertTrue(Device.text(row, R.id.News_NewsContent).endsWith("for the Canadiens & Gus Grant made the saves."));

			row.performClick();
			until(() -> news.findViewById(R.id.NewsDetails_IconImage).getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, news.findViewById(R.id.News_Screen).getVisibility());
			assertEquals("Irving's hat trick lifts Maple Leafs past Canadiens in OT", Device.text(news, R.id.NewsDetails_TitleText));
			assertEquals("Posted: Fri, October 8, 2010, 10:41 PM ET", Device.text(news, R.id.NewsDetails_DateText));
			assertTrue(Device.text(news, R.id.NewsDetails_BodyText).contains("3-2.\nEli Evans"));
			news.findViewById(R.id.NewsDetails_BackButton).performClick();
			assertEquals(View.VISIBLE, news.findViewById(R.id.News_Screen).getVisibility());
			assertEquals(View.GONE, news.findViewById(R.id.NewsDetails_Screen).getVisibility());

			((GlobalData) news.getApplication())._settings.setTimeZone(1);
			list.getChildAt(4).performClick();
			assertEquals("Posted: Fri, October 8, 2010, 7:30 PM Local", Device.text(news, R.id.NewsDetails_DateText));
			back(news);
			assertEquals(View.VISIBLE, news.findViewById(R.id.News_Screen).getVisibility());
			// Returning with the back key keeps the list built earlier, still 6 children.
			assertEquals(6, list.getChildCount());
			back(news);
			// Back pressed on the list itself finishes the activity.
			assertTrue(news.isFinishing());
		} finally {
			TimeZone.setDefault(zone);
			server.stop();
		}
	}

	@Test
	public void unreachableFeedsShowTheNetworkMessage() throws Exception {
		String message = "Network Error: Please make sure you have a valid network connection.";
		// No feed server is running in this test, so every fetch fails.
		Activity news = Device.start(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
		until(() -> Device.text(news, R.id.News_InfoText).length() > 0);
		assertEquals(message, Device.text(news, R.id.News_InfoText));
		assertEquals(View.GONE, news.findViewById(R.id.News_MainContent).getVisibility());
		Activity twitter = Device.start(new Intent(RuntimeEnvironment.getApplication(), TwitterActivity.class));
		until(() -> Device.text(twitter, R.id.Twitter_InfoText).length() > 0);
		assertEquals(message, Device.text(twitter, R.id.Twitter_InfoText));
	}

	/** Lets the app's tasks run, then asserts the condition. */
	static void until(BooleanSupplier condition) {
		// settle(0) runs the queued tasks, but the condition is checked only once, with no retry.
		Device.settle(0);
		assertTrue(condition.getAsBoolean());
	}

	static void back(Activity activity) {
		// The key-down and key-up events are sent in the same order the framework delivers them.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
