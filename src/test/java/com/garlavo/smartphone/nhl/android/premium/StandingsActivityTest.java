/*
 * Tests the standings screen under Robolectric with data served by FeedServer. The first test
 * reaches the screen from the home tab and renders the conference, division and league tables,
 * each flattened into a string by table(). It then checks the options menu, Back, the Settings
 * item and the home button. The second test opens the screen directly through info() with no
 * server, with an empty server root (404), and with a truncated JSON file, and expects the same
 * network error each time with the tables hidden.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import stubs.Device;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class StandingsActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void homeOpensConferenceDivisionAndLeagueTablesMenuHomeAndBack() throws Exception {
		// The menu's favourite item title checked below is expected to follow this stored team.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
				.putString("favoriteTeam", "tor").commit();
		FeedServer server = FeedServer.start();
		try {
			Activity home = Device.launch();
			home.findViewById(R.id.Tabs_Standings).performClick();
			// A 0 ms follow starts the Activity that the tab click asked for.
			Activity standings = Device.follow(home, 0);
			// The extra settle lets the standings fetch finish so the tables are built before they
			// are read.
			Device.settle(0);
			assertTrue(standings instanceof StandingsActivity);
			// conference (default): sorted by conference rank, the playoff line after the 8th
			String conference = table(standings);
			assertTrue(conference, conference.startsWith("|[Team]1 Bruins,2 Devils,3 Thrashers,4 Maple Leafs,5 Canadiens,"
					+ "6 Sabres,7 Hurricanes,8 Panthers,--9 Islanders,"));
			// The second banner begins the other conference's table, again ranked from 1.
			assertTrue(conference, conference.contains("15 Penguins,|[Team]1 Blackhawks,2 Flames,3 Ducks,"));
			// Each conference holds 15 rows, with the playoff line between rank 8 and rank 9.
			assertTrue(conference, conference.endsWith("8 Oilers,--9 Kings,10 Wild,11 Predators,12 Coyotes,13 Sharks,14 Blues,15 Canucks,"));

			standings.findViewById(R.id.Standings_DivisionButton).performClick();
			String division = table(standings);
			// In the division view each bracketed division header is followed by its own rows
			// ranked from 1.
			assertTrue(division, division.startsWith("|[Atlantic]1 Devils,2 Islanders,3 Rangers,4 Flyers,5 Penguins,"
					+ "[Northeast]1 Bruins,2 Maple Leafs,3 Canadiens,4 Sabres,5 Senators,[Southeast]1 Thrashers,"));
			assertTrue(division, division.contains(",|[Central]1 Blackhawks,"));
			assertTrue(division, division.contains(",[Northwest]1 Flames,") && division.contains(",[Pacific]1 Ducks,"));

			standings.findViewById(R.id.Standings_LeagueButton).performClick();
			String league = table(standings);
			// The league view is a single table ranked 1 to 30 with no playoff line.
			assertTrue(league, league.startsWith("|[Team]1 Bruins,2 Maple Leafs,3 Canadiens,4 Ducks,"));
			assertTrue(league, league.endsWith("29 Capitals,30 Penguins,"));

			// The menu is built by hand and passed through both create and prepare as the
			// framework would, so items set in either step are counted.
			RoboMenu menu = new RoboMenu(standings);
			standings.onCreateOptionsMenu(menu);
			standings.onPrepareOptionsMenu(menu);
			assertEquals(3, menu.size());
			assertEquals("Maple Leafs", menu.findItem(StandingsActivity.MENU_FAVOURITE).getTitle());
			assertEquals("Settings", menu.findItem(StandingsActivity.MENU_SETTINGS).getTitle());

			// Both the down and the up events are sent so the Activity sees a complete Back press.
			standings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			standings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(standings.isFinishing());
			// The finishing Activity still handles the menu item, and ShadowActivity records the
			// Settings intent instead of launching it.
			shadowOf(standings).clickMenuItem(StandingsActivity.MENU_SETTINGS);
			assertEquals(SettingsActivity.class.getName(),
					shadowOf(standings).getNextStartedActivity().getComponent().getClassName());

			// The screen is opened a second time because the first instance is already finishing,
			// and the home button is then checked on a live one.
			home.findViewById(R.id.Tabs_Standings).performClick();
			Activity again = Device.follow(home, 0);
			Device.settle(0);
			again.findViewById(R.id.Tabs_HomeButton).performClick();
			assertTrue(again.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableMissingOrBrokenStandingsShowTheNetworkError() throws Exception {
		String error = "Network Error: Please make sure you have a valid network connection.";
		// No server is running yet, so this case fails at the connection.
		assertEquals(error, info());
		File root = tmp.newFolder();
		// The root folder is still empty and stubs/feeds is not added, so the standings request
		// gets a 404.
		FeedServer server = new FeedServer(root);
		try {
			assertEquals(error, info());
			// The document is cut off partway, so parsing fails and the same message shows.
			FeedServer.write(root, "www.league.example/ice/app?service=page&page=CFStandingsJS", "{\"league\":[{\"data\":\"Boston,Bruins");
			assertEquals(error, info());
		} finally {
			server.stop();
		}
	}

	/** Opens the standings and returns the info text, checking that no table shows. */
	private String info() throws InterruptedException {
		// The Activity is started directly instead of through the home tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandingsActivity.class);
		Activity a = Device.start(intent);
		Device.settle(0);
		// A hidden main content means that no table was shown.
		assertEquals(View.GONE, a.findViewById(R.id.Standings_MainContent).getVisibility());
		return ((TextView) a.findViewById(R.id.Standings_InfoText)).getText().toString();
	}

	/** "|" a banner, "[label]" a table header, "n Name," a row, "--" a line. */
	private static String table(Activity a) {
		StringBuilder sb = new StringBuilder();
		ViewGroup content = a.findViewById(R.id.Standings_MainContent);
		// Children are read in layout order, so the string keeps the on-screen order.
		for (int i = 0; i < content.getChildCount(); i++) {
			View v = content.getChildAt(i);
			TextView label = v.findViewById(R.id.StandingsTableLabel);
			TextView rank = v.findViewById(R.id.Standings_Table_Column_1);
			// A banner is an ImageView and is checked first, since a banner has neither a label
			// nor a rank column.
			if (v instanceof ImageView) {
				sb.append('|');
			} else if (label != null) {
				sb.append('[').append(label.getText()).append(']');
			} else if (rank != null) {
				TextView name = v.findViewById(R.id.Standings_Table_Column_2);
				sb.append(rank.getText()).append(' ').append(name.getText()).append(',');
			} else {
				// Any other child is counted as the playoff line.
				sb.append("--");
			}
		}
		return sb.toString();
	}
}
