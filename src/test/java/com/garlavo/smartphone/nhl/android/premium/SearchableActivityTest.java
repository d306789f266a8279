/*
 * Tests the search screen as the system's search UI starts it: an ACTION_SEARCH intent with a
 * query extra. It checks the summary line and the matching player rows, that a result opens its
 * card in PlayersActivity, and what happens when the player list cannot be fetched. search starts
 * the activity and settles, and info reads the summary line.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Device;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class SearchableActivityTest {

	@Test
	public void queryListsMatchingPlayersAndOneOpensItsCardInPlayers() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			Device.launch();
			// ing matches two players, each listed as name with position, then team.
			Activity search = search("ing");
			assertEquals("Search for: ing. 2 results found.", info(search));
			String screen = Device.screen(search);
			assertTrue(screen, screen.endsWith("Irving, Ian (C)\nToronto Maple Leafs\nKing, Ken (C)\nPittsburgh Penguins\n"));
			((ViewGroup) search.findViewById(R.id.Search_MainContent)).getChildAt(2).performClick();
			Activity card = Device.follow(search, 0);
			Device.settle(0);
			assertTrue(card instanceof PlayersActivity);
			screen = Device.screen(card);
			assertTrue(screen, screen.contains("Back\nKen King\nCENTER - PIT\n") && screen.contains("\n10-11 PIT\n1\n2\n0\n2\n-1\n2\n"));
			card.findViewById(R.id.Player_BackButton).performClick();
			assertTrue(card.isFinishing());
			// The Back key then finishes the search screen.
			search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(search.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableListShowsTheNetworkErrorAndIsFetchedAgainByTheNextSearch() throws Exception {
		// No server is running, so the list fetch fails and the loading view is hidden again.
		Activity search = search("quill");
		assertEquals("Network Error: Please make sure you have a valid network connection.", info(search));
		assertEquals(View.GONE, search.findViewById(R.id.Search_Loading).getVisibility());
		FeedServer server = FeedServer.start();
		try {
			// Each new search fetches the list again. The summary reads 1 result for one match,
			// and No result for none.
			assertEquals("Search for: quill. 1 result found.", info(search("quill")));
			assertEquals("Search for: zz. No result found.", info(search("zz")));
		} finally {
			server.stop();
		}
	}

	/** What the system's search UI sends for a submitted query. */
	private static Activity search(String query) throws InterruptedException {
		Intent intent = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), SearchableActivity.class)
				.putExtra(SearchManager.QUERY, query);
		Activity search = Device.start(intent);
		Device.settle(0);
		return search;
	}

	private static String info(Activity search) {
		return ((TextView) search.findViewById(R.id.Search_InfoText)).getText().toString();
	}
}
