/*
 * Checks how the game screen reports feeds that fail. The first test picks two games while the
 * server is up, stops it, and expects the network message on each panel and in a toast. The second
 * serves broken copies of six documents from a temporary folder, then checks each panel's message
 * and that a season row with too few cells is left out. Both reuse the helpers of
 * GameActivityTest.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static com.garlavo.smartphone.nhl.android.premium.GameActivityTest.open;
import static com.garlavo.smartphone.nhl.android.premium.GameActivityTest.pick;
import static com.garlavo.smartphone.nhl.android.premium.GameActivityTest.show;
import static com.garlavo.smartphone.nhl.android.premium.GameActivityTest.texts;
import static com.garlavo.smartphone.nhl.android.premium.GameActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.garlavo.smartphone.nhl.android.bean.schedule.Game;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Device;
import stubs.FeedServer;

/** The game screen's feeds when they are unreachable or broken. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityErrorsTest {
	/**
	 * The exact text the app shows for a failed fetch; until matches it as a substring of a view's
	 * text.
	 */
	private static final String NETWORK = "Network Error: Please make sure you have a valid network connection.";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unreachableFeedsShowTheNetworkMessage() throws Exception {
		FeedServer server = FeedServer.start();
		Activity home = Device.launch();
		Game preGame = pick(home, "20101009", 16);
		Game played = pick(home, "20101008", 2);
		// Both picks come before the stop because pick parses the schedule over the server; after
		// it, every fetch fails.
		server.stop();

		// Game 16 of that day has not been played, so the screen opens on the preview panel.
		Activity a = show(home, preGame);
		until(a, R.id.Preview_InfoText, NETWORK);

		a = show(home, played);
		until(a, R.id.GameStats_ScorersText, NETWORK);
		until(a, R.id.GameStats_FinalGameText, NETWORK);
		// until never fails by itself, so the toast is polled first and then asserted.
		until(() -> NETWORK.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(NETWORK, ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.GameStats_RecapButton).performClick();
		// The recap uses the preview panel, so its failure shows in Preview_InfoText.
		until(a, R.id.Preview_InfoText, NETWORK);
		((RadioButton) a.findViewById(R.id.Tabs_TeamStats)).performClick();
		until(a, R.id.TeamStats_InfoText, NETWORK);
	}

	@Test
	public void brokenDocumentsShowTheirMessagesAndShortRowsAreSkipped() throws Exception {
		// Documents written here are served ahead of those under stubs/feeds; all belong to game
		// 2010020001, game 1 of 20101008.
		File root = tmp.newFolder();
		String game = "live.league.example/GameData/20102011/2010020001/";
		String ice = "www.league.example/ice/app?service=page&page=";
		// The summary carries only the two scores; the grid's first label then stays empty, while
		// the scorers still fill in.
		FeedServer.write(root, game + "Summary.json", "{\"sbAwayScore\":3,\"sbHomeScore\":2}");
		// An away roster with no skaters and no goalies; team stats shows the network message for
		// it, and the home roster still loads.
		FeedServer.write(root, game + "AwayRoster.json", "{\"data\":{\"roster\":{\"skaters\":{\"player\":[]},\"goalies\":{\"player\":[]}}}}");
		// Plain HTML where the screen expects JSON; the season series panel shows the network
		// message.
		FeedServer.write(root, ice + "CFGamePreview2JS&id=2010020001", "<html>TOR leads 1-0</html>");
		// An empty recap object gives the not available text rather than the network message.
		FeedServer.write(root, ice + "CFGameRecapJS&id=2010020001", "{}");
		// This season row has three cells, fewer than the seven a full row shows in the main test,
		// and is kept out of the profile.
		FeedServer.write(root, ice + "CFPlayerStatsTabJS&id=8470101", "{\"season\":{\"data\":[\"League Regular Season,2,2\"]}}");
		// The player document ends mid-element; the card shows the network message yet still
		// builds its statistics headings.
		FeedServer.write(root, "www.league.example/video/app?service=page&page=NLPlayerXML&pg=1&ps=10&pid=8470101", "<player><aka-name>Eli");
		FeedServer server = FeedServer.start(root);
		try {
			Activity home = Device.launch();
			Activity a = open(home, "20101008", 1);
			until(a, R.id.GameStats_FinalGameText, NETWORK);
			until(() -> NETWORK.equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("", Device.text(a, R.id.GameStats_LabelCell1));
			until(a, R.id.GameStats_ScorersText, "I. Irving");

			a.findViewById(R.id.GameStats_RecapButton).performClick();
			until(a, R.id.Preview_PreviewText, "Game Recap is not available, please try again shortly.");

			((RadioButton) a.findViewById(R.id.Tabs_TeamStats)).performClick();
			until(a, R.id.TeamStats_InfoText, NETWORK);
			a.findViewById(R.id.TeamStats_HomeTeamButton1).performClick();
			until(a, R.id.TeamStats_MainContent, "E. Evans");
			((ViewGroup) a.findViewById(R.id.TeamStats_MainContent)).getChildAt(1).performClick();
			until(a, R.id.Player_InfoText, NETWORK);
			until(a, R.id.Player_PlayerProfileMainContent, "CAREER STATISTICS");
			String profile = texts(a.findViewById(R.id.Player_PlayerProfileMainContent));
			assertTrue(profile, profile.startsWith("SEASON STATISTICS\n"));
			assertTrue(profile, !profile.contains("League Regular Season"));
		} finally {
			// Stopping in finally keeps a failed until from leaving the server running.
			server.stop();
		}
	}

}
