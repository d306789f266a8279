/*
 * Exercises the players screen reached through the home screen's Players tab, against the stub
 * feed server. It covers the alphabetical list chosen with the name spinner, the list by team
 * after the sort button, a player card with profile, season and career stats, recent plays and
 * video clips, and the behaviour when feeds are broken or missing. open, pick, rows and logo turn
 * the screen into strings that each test compares with the served fixture data. The second test
 * swaps AsyncTask's default executor so it controls the order in which background loads finish.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Device;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class PlayersActivityTest {
	/**
	 * The text each failed fetch on this screen shows.
	 */
	private static final String ERROR = "Network Error: Please make sure you have a valid network connection.";

	/**
	 * Gives the broken-feed test its own folder, from which overriding feed files are served.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listByLetterAndByTeamIsCachedForTheSession() throws Exception {
		Activity home;
		FeedServer server = FeedServer.start();
		try {
			home = Device.launch();
			Activity players = open(home);
			// The initial letter lists two players; each row is written as logo, name with
			// position, and team.
			assertEquals("bruins Archer, Adam (C) Boston Bruins|rangers Avery, Nate (L) New York Rangers|", rows(players));
			// Position 8 of the name spinner lists the players whose surnames start with I, as the
			// expected rows show.
			pick(players, R.id.Players_NameSpinner, 8);
			assertEquals("mapleleafs Irving, Ian (C) Toronto Maple Leafs|canucks Irwin, Paul (R) Vancouver Canucks|", rows(players));
			// The sort button switches to the team list, and its label then reads By Name,
			// offering the way back.
			players.findViewById(R.id.Players_SortButton).performClick();
			Device.settle(0);
			assertEquals("By Name", ((TextView) players.findViewById(R.id.Players_SortButton)).getText().toString());
			Spinner teams = players.findViewById(R.id.Players_TeamSpinner);
			// 31 entries: position 27 is the Toronto list and the last, 30, is Unsigned. Team rows
			// leave out the position.
			assertEquals(31, teams.getCount());
			pick(players, R.id.Players_TeamSpinner, 27);
			assertEquals("mapleleafs Irving, Ian Toronto Maple Leafs|mapleleafs Jones, Jack Toronto Maple Leafs|", rows(players));
			pick(players, R.id.Players_TeamSpinner, 30);
			assertEquals("Unsigned", teams.getSelectedItem());
			// An unsigned player gets the generic logo resource and an empty team text.
			assertEquals("nhllogo Quill, Sam |", rows(players));
			players.findViewById(R.id.Tabs_HomeButton).performClick();
			assertTrue(players.isFinishing());
		} finally {
			server.stop();
		}
		// The server is already stopped, so this second list can only come from data kept from the
		// first visit in this session.
		assertEquals("bruins Archer, Adam (C) Boston Bruins|rangers Avery, Nate (L) New York Rangers|", rows(open(home)));
	}

	@Test
	public void cardShowsPlayerProfileAndPlaysWhoseClipOpensTheVideoPlayer() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			Activity players = open(Device.launch());
			pick(players, R.id.Players_NameSpinner, 8);
			((ViewGroup) players.findViewById(R.id.Players_MainContent)).getChildAt(0).performClick();
			Device.settle(0);
			String card = Device.screen(players);
			assertTrue(card, card.contains("Player List\nIan Irving\nCENTER - TOR\n\nNUMBER: 16\nHEIGHT: 6' 0\"\nWEIGHT: 190\n"
					+ "SHOOTS: L\nBIRTHDATE: 03/03/1986\nBIRTHPLACE: Kingston, ON, CAN\nDRAFTED: TOR / 2004 Draft\nROUND: 1 (12 overall)\n"));
			assertTrue(card, card.contains("Season\nGP\nG\nA\nP\n+/-\nPIM\n2010-2011 Regular Season\n1\n3\n0\n3\n2\n2\n"
					+ "Last 5 Games\nG\nA\nP\n+/-\nPIM\nTOI\nFri 10/08 @ MTL (OTW)\n3\n0\n3\n2\n2\n21:40\nCAREER STATISTICS\n"));
			assertTrue(card, card.contains("\n10-11 TOR\n1\n3\n0\n3\n2\n2\nPlayoff    Team\n"));
			ImageView photo = players.findViewById(R.id.Player_PlayerIcon);
			// The photo was decoded from the served image into a bitmap 40 pixels wide.
			assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
			assertEquals("mapleleafs", logo(players.findViewById(R.id.Player_TeamIcon)));

			players.findViewById(R.id.Player_RecentPlaysButton).performClick();
			card = Device.screen(players);
			assertTrue(card, card.contains("\nRecent Goal\n10/08/2010 (TOR@MTL) Wrist (02:45 in OT)\n"
					+ "10/08/2010 (TOR@MTL) Snap (18:20 in 3rd)\n10/08/2010 (TOR@MTL) Wrist (08:12 in 1st)\n"));
			((ViewGroup) players.findViewById(R.id.Player_RecentPlayListContent)).getChildAt(1).performClick();
			Intent clip = shadowOf(players).getNextStartedActivity();
			assertEquals("http://cdn.sportsapp.example/video/2010-mobile/20101008/2_1/2_1_tor_mtl_1011_goal6_16_irving/"
					+ "2_1_tor_mtl_1011_goal6_16_irving_350k.mp4", clip.getStringExtra("url"));
			// Starting VideoPlayerActivity with that intent must leave it running, so the url is
			// accepted.
			Activity video = Device.start(clip);
			assertTrue(video instanceof VideoPlayerActivity && !video.isFinishing());

			// Back hides the card and returns to the list, still filtered on I.
			players.findViewById(R.id.Player_BackButton).performClick();
			assertEquals(View.GONE, players.findViewById(R.id.Player_Screen).getVisibility());
			assertTrue(rows(players).startsWith("mapleleafs Irving, Ian (C)"));

			// Irving's photo, still on its way when Irwin's card opens, stays off Irwin's card.
			List<Runnable> held = new ArrayList<>();
			// From here each AsyncTask is added to held instead of running, so the test decides
			// when each background load runs; results reach the UI only when the main looper is
			// idled.
			AsyncTask.setDefaultExecutor(held::add);
			((ViewGroup) players.findViewById(R.id.Players_MainContent)).getChildAt(0).performClick();
			// Runs the first two loads this card queued and delivers their results; the oldest
			// task left in held was queued by this first card.
			held.remove(0).run();
			held.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
			players.findViewById(R.id.Player_BackButton).performClick();
			((ViewGroup) players.findViewById(R.id.Players_MainContent)).getChildAt(2).performClick();
			// The second card's photo before the late task runs.
			Drawable none = ((ImageView) players.findViewById(R.id.Player_PlayerIcon)).getDrawable();
			// Runs the first card's remaining task while the other card is open; assertSame then
			// proves the photo view kept its drawable.
			held.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
			assertSame(none, ((ImageView) players.findViewById(R.id.Player_PlayerIcon)).getDrawable());
			players.findViewById(R.id.Player_BackButton).performClick();

			// Position 9 lists the J players. The first is a goalie, whose card shows wins,
			// losses, save percentage, goals-against average and minutes instead of the skater
			// columns.
			pick(players, R.id.Players_NameSpinner, 9);
			((ViewGroup) players.findViewById(R.id.Players_MainContent)).getChildAt(0).performClick();
			Device.settle(0);
			players.findViewById(R.id.Player_PlayerProfileButton).performClick();
			card = Device.screen(players);
			assertTrue(card, card.contains("Jack Jones\nGOALIE - TOR\n") && card.contains("\nCATCHES: L\n"));
			assertTrue(card, card.contains("Season\nGP\nW\nL\nSV%\nGAA\nMIN\n2010-2011 Regular Season\n1\n1\n0\n.933\n1.91\n62:45\n"
					+ "Last 5 Games\nDEC\nGA\nSV\nSV%\nTOI\nFri 10/08 @ MTL (OTW)\nW\n2\n28\n.933\n62:45\n"));
			assertTrue(card, card.contains("\n10-11 TOR\n1\n1\n0\n.933\n1.91\n62:45\nPlayoff    Team\n"));
			players.findViewById(R.id.Player_RecentPlaysButton).performClick();
			// A goalie's plays list is headed Recent Save.
			assertTrue(Device.screen(players).contains("\nRecent Save\n10/08/2010 (TOR@MTL) on H. Hart (11:05 in 3rd)\n"));
			// The Back key on an open card goes back to the list instead of finishing the
			// activity.
			players.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			players.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(View.VISIBLE, players.findViewById(R.id.Players_Screen).getVisibility());
			assertTrue(!players.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void brokenListIsRetriedAndCardShowsClipsByDateAndAMissingProfile() throws Exception {
		File root = tmp.newFolder();
		// The list file holds a players entry the screen cannot use, so the first launch shows
		// ERROR. write returns the file so that it can be deleted later.
		File list = FeedServer.write(root, "www.league.example/ice/app?service=page&page=CFPlayerSearchJS", "{\"players\":[\"x,Archer,Adam,C,BOS\"]}");
		// Recent plays for the player the third row opens: three goals, the last of them without a
		// period element.
		FeedServer.write(root, "www.league.example/video/app?service=page&page=NLPlayerXML&pg=1&ps=10&pid=8470401",
				"<player><aka-name>Nate Avery</aka-name><type>skater</type><goals>" + goal("11/20/09") + goal("12/05/09")
						+ goal("12/06/09").replace("<period>1</period>", "") + "</goals></player>");
		FeedServer server = FeedServer.start(root);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayersActivity.class);
			Activity players = Device.start(intent);
			Device.settle(0);
			assertEquals(ERROR, ((TextView) players.findViewById(R.id.Players_InfoText)).getText().toString());
			list.delete();
			// A new PlayersActivity fetches the list again. With the override deleted, the server
			// answers with a list whose third child is that player.
			players = Device.start(intent);
			Device.settle(0);
			((ViewGroup) players.findViewById(R.id.Players_MainContent)).getChildAt(2).performClick();
			Device.settle(0);
			assertEquals("Nate Avery", ((TextView) players.findViewById(R.id.Player_PlayerNameText)).getText().toString());
			// No profile is served, so the profile text shows ERROR while the name is still shown.
			assertEquals(ERROR, ((TextView) players.findViewById(R.id.Player_PlayerProfileInfoText)).getText().toString());
			ViewGroup plays = players.findViewById(R.id.Player_RecentPlayListContent);
			// Play rows are the odd children, in feed order. Only the second goal's row shows the
			// camera, so whether a clip is offered depends on the game date, since all three goals
			// carry the same video-clip element.
			assertEquals(View.INVISIBLE, plays.getChildAt(1).findViewById(R.id.Player_RecentPlayCamera).getVisibility());
			assertEquals(View.VISIBLE, plays.getChildAt(3).findViewById(R.id.Player_RecentPlayCamera).getVisibility());
			// With no period, the description ends in an empty period slot: (01:00 in ).
			assertTrue(Device.text(plays.getChildAt(5), R.id.Player_RecentPlayDesc).endsWith("(01:00 in )"));
			plays.getChildAt(3).performClick();
			// The started url is built on another host from the game date, with 20091205 in the
			// path, instead of being taken from the feed's clip element.
			assertTrue(shadowOf(players).getNextStartedActivity().getStringExtra("url")
					.startsWith("http://video.vendor.example/u/league/svod/flv/2009-mobile/20091205/2_1/"));
		} finally {
			server.stop();
		}
	}

	/**
	 * Builds one goal element on the given date, with the same teams, period 1, time 01:00 and
	 * clip address each time.
	 */
	private static String goal(String date) {
		return "<goal><game-date>" + date + "</game-date><away-team><team-abbreviation>NYR</team-abbreviation></away-team>"
				+ "<home-team><team-abbreviation>WSH</team-abbreviation></home-team><period>1</period><time>01:00</time>"
				+ "<video-clip>http://cdn.sportsapp.example/video/svod/20092010/x/y/2_1_nyr_wsh_0910_goal_13_avery_800k.mp4</video-clip></goal>";
	}

	/**
	 * Taps the Players tab, follows the home screen to the activity it started, then settles so
	 * the list has loaded.
	 */
	private static Activity open(Activity home) throws InterruptedException {
		home.findViewById(R.id.Tabs_Players).performClick();
		Activity players = Device.follow(home, 0);
		Device.settle(0);
		return players;
	}

	/**
	 * Selecting a position fires the spinner's listener; settling lets the load it triggers
	 * finish.
	 */
	private static void pick(Activity players, int spinner, int position) throws InterruptedException {
		((Spinner) players.findViewById(spinner)).setSelection(position);
		Device.settle(0);
	}

	/**
	 * Names the drawable by the resource it was created from, e.g. bruins, which the shadow
	 * records.
	 */
	private static String logo(ImageView icon) {
		return RuntimeEnvironment.getApplication().getResources()
				.getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** Each row as "logo name team|". */
	private static String rows(Activity players) {
		StringBuilder sb = new StringBuilder();
		ViewGroup content = players.findViewById(R.id.Players_MainContent);
		for (int i = 0; i < content.getChildCount(); i++) {
			View row = content.getChildAt(i);
			TextView name = row.findViewById(R.id.Players_PlayerName);
			// Children without a player name view are skipped, so only player rows appear in the
			// string.
			if (name != null) {
				sb.append(logo(row.findViewById(R.id.Players_PlayerTeamIcon))).append(' ').append(name.getText()).append(' ')
						.append(((TextView) row.findViewById(R.id.Players_PlayerTeam)).getText()).append('|');
			}
		}
		return sb.toString();
	}
}
