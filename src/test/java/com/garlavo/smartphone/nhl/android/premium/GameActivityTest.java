/*
 * Drives the game screen through Robolectric against FeedServer, which serves the documents under
 * stubs/feeds and, ahead of them, any written into the per-test folder. Each test launches home,
 * then open or show puts a picked schedule game into GlobalData and builds GameActivity; pick
 * needs the server up because it parses the day's schedule over it. Assertions read screen text
 * through texts, which walks a view tree depth first and keeps only visible views, and until polls
 * by settling time until a view shows the expected text. The static screen controller lets the
 * live-loop test tear the activity down.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.parser.ScheduleParser;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import stubs.Device;
import stubs.FeedServer;

/** The game screen, opened as a schedule row opens it (launch, home, the day's schedule document). */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * A fresh folder per test; launch makes it the root FeedServer serves written documents from,
	 * so one test's changes never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FeedServer server;
	private File root;
	private Activity home;
	/**
	 * Static so the static show can keep the controller it built; each show replaces it, so
	 * teardown reaches only the last screen opened.
	 */
	static ActivityController<GameActivity> screen;

	@Before
	public void launch() throws Exception {
		// The settings go in before Device.launch so the home screen reads them when it starts;
		// commit writes them synchronously.
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putInt("displayScores", 1)
				.putString("favoriteTeam", "bos").putInt("updateFrequency", 15).commit();
		// The folder exists before the server starts on it, and the server runs before launch,
		// since home and every later pick fetch from it.
		root = tmp.newFolder();
		server = FeedServer.start(root);
		home = Device.launch();
	}

	@After
	public void stop() {
		// Each test starts its own server on its own folder, so each stops it here.
		server.stop();
	}

	/** What a schedule row does: the game and its schedule URL in GlobalData, then GameActivity. */
	static Activity open(Activity from, String date, int number) throws Exception {
		// A number the day lacks makes pick return null, and show then stores a null game.
		return show(from, pick(from, date, number));
	}

	/** The game of that number in the day's schedule document, whose URL becomes the game screen's. */
	static Game pick(Activity from, String date, int number) throws Exception {
		// _gameInfoUrl stays set to the last date picked, so a test that picks two days before
		// showing either leaves the second day's URL in place for both.
		GlobalData data = (GlobalData) from.getApplication();
		data._gameInfoUrl = GameUrls.getGameInfoUrl(data._config, date);
		Game picked = null;
		// The loop keeps the last game with that number and leaves null when none matches.
		for (Game game : ScheduleParser.parse(data._gameInfoUrl)) {
			if (game.getGameNumber() == number) {
				picked = game;
			}
		}
		return picked;
	}

	static Activity show(Activity from, Game game) {
		((GlobalData) from.getApplication())._game = game;
		// setup takes the activity through create, start and resume; the settle then gives its
		// first fetches time before the caller reads views.
		screen = Robolectric.buildActivity(GameActivity.class, new Intent(from, GameActivity.class)).setup();
		Device.settle(1000);
		return screen.get();
	}

	/** The texts a list row shows, one a line. */
	static String row(Activity a, int listId, int index) {
		// Example: a roster row of TextViews "11", "C" and "A. Archer" gives "11\nC\nA. Archer";
		// trim drops the final newline.
		return texts(((ViewGroup) a.findViewById(listId)).getChildAt(index)).trim();
	}

	static String texts(View v) {
		// A TextView adds its text and a newline; a ViewGroup then adds its children's texts depth
		// first, so a row's cells come out in child order.
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		// A view that is not VISIBLE drops its whole subtree's text, which is how hidden panels
		// and GONE cells vanish from the assertions.
		return v.getVisibility() == View.VISIBLE ? s : "";
	}

	@Test
	public void titleTabsAndTheScheduleAndHomeButtons() throws Exception {
		// Home's Watch opens today's live game: today's schedule document lists game 15 live
		LocalDate today = LocalDate.now(ZoneId.of("America/New_York"));
		// The document is copied under yesterday, today and tomorrow in New York time, so a lookup
		// on any of those three dates finds it.
		for (int d = -1; d <= 1; d++) {
			copy("data.sportsapp.example/data/20101009.xml",
					"data.sportsapp.example/data/" + today.plusDays(d).format(DateTimeFormatter.BASIC_ISO_DATE) + ".xml");
		}
		home.findViewById(R.id.Tabs_Watch).performClick();
		Activity live = Device.follow(home, 1000);
		assertTrue(live instanceof GameActivity);
		assertEquals("Bruins vs. Canadiens", Device.text(live, R.id.Tabs_TitleText));
		// The tabs panel shows for a game under way and is GONE for a game not yet played, as
		// asserted below.
		assertEquals(View.VISIBLE, live.findViewById(R.id.Tabs_Panel).getVisibility());
		assertTrue(((RadioButton) live.findViewById(R.id.Tabs_GameStats)).isChecked());
		until(live, R.id.GameStats_State, "12:34 2nd");
		live.findViewById(R.id.Tabs_HomeButton).performClick();
		assertTrue(live.isFinishing());
		// Home finishes with result -2, while the schedule button below finishes with
		// RESULT_CANCELED.
		assertEquals(-2, shadowOf(live).getResultCode());

		Activity pre = open(home, "20101009", 16);
		// The title is the away nickname, "vs.", then the home one: game 16, PIT at TOR, reads
		// "Penguins vs. Maple Leafs".
		assertEquals("Penguins vs. Maple Leafs", Device.text(pre, R.id.Tabs_TitleText));
		assertEquals(View.GONE, pre.findViewById(R.id.Tabs_Panel).getVisibility());
		until(pre, R.id.Preview_PreviewLabel, "Preview");
		pre.findViewById(R.id.Tabs_ScheduleButton).performClick();
		assertTrue(pre.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pre).getResultCode());
	}

	@Test
	public void previewShowsRecordsTextAndSeriesAndATappedGameReopensTheScreen() throws Exception {
		Activity a = open(home, "20101009", 16);
		// Waits for the series' last date before reading the rest of the preview.
		until(a, R.id.Preview_MainContent, "10/23/2010");
		assertEquals("(0-1-0)", Device.text(a, R.id.Preview_AwayText));
		assertEquals("(1-0-0)", Device.text(a, R.id.Preview_HomeText));
		assertTrue(Device.text(a, R.id.Preview_PreviewText).contains("The Penguins visit the Maple Leafs"));
		assertEquals("This is the first meeting for these teams.", Device.text(a, R.id.Preview_FinalGameEmptyLabel));
		// Series rows read the date, four spaces, then away @ home; row 2 is the return game on
		// 10/23.
		assertEquals("10/09/2010    PIT @ TOR", row(a, R.id.Preview_UpcomingGameList, 0));
		assertEquals("10/23/2010    TOR @ PIT", row(a, R.id.Preview_UpcomingGameList, 2));

		((ViewGroup) a.findViewById(R.id.Preview_UpcomingGameList)).getChildAt(2).performClick();
		// Tapping that row reopens the screen on it: TOR at PIT reads "Maple Leafs vs. Penguins".
		assertEquals("Maple Leafs vs. Penguins", Device.text(a, R.id.Tabs_TitleText));
		// game 44 has no preview yet (404)
		until(a, R.id.Preview_InfoText, "The game preview is not available. Please try again later.");
	}

	@Test
	public void gameStatsShowTheFinalGridScorersGoaliesSeriesAndOpenTeamStats() throws Exception {
		// Game 1 of 20101008 is TOR at MTL, won 3-2 in overtime.
		Activity a = open(home, "20101008", 1);
		// Each panel is waited on by its own until before the plain asserts that follow.
		until(a, R.id.GameStats_ShotSummaryText, "OT: 2-1");
		until(a, R.id.GameStats_ScorersText, "in OT");
		until(a, R.id.GameStats_FinalGameList, "TOR 3 @ MTL 2");
		// The score matches the grid's T column: Maple Leafs 1+0+1+1 = 3, Canadiens 0+1+1+0 = 2.
		assertEquals("3 - 2", Device.text(a, R.id.GameStats_GameScoreText));
		// The away SOG is the sum of the per-period shots below: 10 + 9 + 10 + 2 = 31.
		assertEquals("SOG 31", Device.text(a, R.id.GameStats_AwaySOGText));
		// the period grid: 1 2 3 OT T, one row a team
		assertEquals("1\n2\n3\nOT\nT\n\nMaple Leafs\n1\n0\n1\n1\n3\n\nCanadiens\n0\n1\n1\n0\n2\n\n",
				texts(a.findViewById(R.id.GameStats_SummaryTable)));
		// Scorer lines read the clock and period in parentheses, then initial, name and a count in
		// parentheses, grouped under each team's abbreviation.
		assertTrue(Device.text(a, R.id.GameStats_ScorersText).contains("(02:45 in OT)  I. Irving(16)\nMTL:\n(04:01 in 2nd)  E. Evans(14)"));
		// A team with no penalties keeps its header line, MTL here, with nothing under it.
		assertEquals("TOR:\n(09:44 in 2nd)  I. Irving(16)\nMTL:\n", Device.text(a, R.id.GameStats_PenaltiesText));
		assertEquals("1st: 10-8\n2nd: 9-11\n3rd: 10-8\nOT: 2-1\n", Device.text(a, R.id.GameStats_ShotSummaryText));
		assertEquals("TOR: J. Jones(1-0-0)\nMTL: G. Grant (0-0-1)\n", Device.text(a, R.id.GameStats_StartingGoaliesText));
		assertEquals("SEASON SERIES:", Device.text(a, R.id.GameStats_FinalGameLabel));
		assertEquals("TOR leads 1-0", Device.text(a, R.id.GameStats_FinalGameText));
		assertEquals("10/08/2010    TOR 3 @ MTL 2", row(a, R.id.GameStats_FinalGameList, 0));

		// The home team stats button switches tabs itself, checking the team stats radio button,
		// and shows the home roster.
		a.findViewById(R.id.GameStats_HomeTeamStatsButton).performClick();
		until(a, R.id.TeamStats_MainContent, "E. Evans");
		assertTrue(((RadioButton) a.findViewById(R.id.Tabs_TeamStats)).isChecked());
		assertEquals(View.VISIBLE, a.findViewById(R.id.TeamStats_TabRight).getVisibility());
	}

	@Test
	public void recapShowsHeadlineTextRecordsAndSeries() throws Exception {
		// Game 2 of 20101008 is PIT at BOS, final 2-4.
		Activity a = open(home, "20101008", 2);
		a.findViewById(R.id.GameStats_RecapButton).performClick();
		until(a, R.id.Preview_MainContent, "Recap");
		assertEquals("Recap", Device.text(a, R.id.Preview_PreviewLabel));
		assertEquals("Archer scores twice as Boston beats Pittsburgh", Device.text(a, R.id.Preview_HeadLine));
		assertTrue(Device.text(a, R.id.Preview_PreviewText).contains("Adam Archer scored twice"));
		assertEquals("(0-1-0)", Device.text(a, R.id.Preview_AwayText));
		assertEquals("10/08/2010    PIT 2 @ BOS 4", row(a, R.id.Preview_FinalGameList, 0));
		// With no later meeting, the upcoming list gives way to its empty label.
		assertEquals("These teams do not play again this season.", Device.text(a, R.id.Preview_UpcomingGameEmptyLabel));
	}

	@Test
	public void teamStatsShowBothRostersWithTheSwitch() throws Exception {
		Activity a = open(home, "20101009", 15);
		((RadioButton) a.findViewById(R.id.Tabs_TeamStats)).performClick();
		until(a, R.id.TeamStats_MainContent, "A. Archer");
		// Row 0 is the header; skater rows carry number, position, name and six stat cells.
		assertTrue(row(a, R.id.TeamStats_MainContent, 0).startsWith("#\nPos\nSkaters\n"));
		assertEquals("11\nC\nA. Archer\n1\n1\n1\n0\n4\n14:20", row(a, R.id.TeamStats_MainContent, 1));
		// Goalie rows carry four stat cells instead, such as 1.84 and .909; row 6 is a shorter row
		// of number, position and name only.
		assertEquals("30\nG\nC. Cole\n1\n0\n1.84\n.909", row(a, R.id.TeamStats_MainContent, 4));
		assertEquals("17\nL\nD. Dale", row(a, R.id.TeamStats_MainContent, 6));

		a.findViewById(R.id.TeamStats_HomeTeamButton1).performClick();
		until(a, R.id.TeamStats_MainContent, "E. Evans");
		// TabRight is visible once the home roster shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.TeamStats_TabRight).getVisibility());
		assertEquals("14\nC\nE. Evans\n1\n0\n0\n0\n3\n13:40", row(a, R.id.TeamStats_MainContent, 1));
		assertEquals("21\nR\nH. Hart", row(a, R.id.TeamStats_MainContent, 6));
	}

	@Test
	public void playerCardShowsBioPhotoPlaysAndProfileOpensAClipAndGoesBack() throws Exception {
		Activity a = open(home, "20101008", 2);
		// The home team's icon also opens its roster, BOS here.
		a.findViewById(R.id.GameStats_HomeTeamIconButton).performClick();
		until(a, R.id.TeamStats_MainContent, "A. Archer");
		((ViewGroup) a.findViewById(R.id.TeamStats_MainContent)).getChildAt(1).performClick();
		// Row 1 is the first skater, Adam Archer, whose card lists recent goals.
		until(a, R.id.Player_MainContent, "Recent Goal");
		assertEquals("Adam Archer", Device.text(a, R.id.Player_PlayerNameText));
		// The icon holds the decoded player thumbnail, 24 pixels wide.
		assertEquals(24, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.Player_PlayerIcon)).getDrawable()).getBitmap().getWidth());
		assertTrue(Device.text(a, R.id.Player_PlayerInfo).startsWith("CENTER - BOS\n\nNUMBER: 11\nHEIGHT: 6' 1\"\nWEIGHT: 195\nSHOOTS: L\n"));
		assertTrue(Device.text(a, R.id.Player_PlayerInfo).endsWith("DRAFTED: BOS / 2004 Draft\nROUND: 1 (12 overall)\n"));
		// Goal rows read the date, (away@home), the shot type and the clock and period in
		// parentheses.
		assertEquals("10/09/2010 (BOS@MTL) Wrist (07:02 in 1st)", row(a, R.id.Player_RecentPlayListContent, 5));

		a.findViewById(R.id.Player_PlayerProfileButton).performClick();
		String profile = texts(a.findViewById(R.id.Player_PlayerProfilePanel));
		assertTrue(profile, profile.startsWith("SEASON STATISTICS\n"));
		// A season row lists the season's label, then its stat cells, one a line.
		assertTrue(profile, profile.contains("League Regular Season\n2\n3\n1\n4\n2\n0\n"));
		assertTrue(profile, profile.contains("CAREER STATISTICS\n"));
		assertTrue(profile, profile.contains("09-10 BOS\n80\n24\n30\n54\n8\n22\n"));

		((ViewGroup) a.findViewById(R.id.Player_RecentPlayListContent)).getChildAt(1).performClick();
		// Tapping recent play row 1 starts the video player with the clip's address in the "url"
		// extra.
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://cdn.sportsapp.example/video/2010-mobile/20101008/2_0002/2_0002_pit_bos_1011_g_archer_11/"
				+ "2_0002_pit_bos_1011_g_archer_11_350k.mp4", video.getStringExtra("url"));

		// Back hides the player screen and shows team stats again, within the same activity.
		a.findViewById(R.id.Player_BackButton).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.TeamStats_Screen).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.Player_Screen).getVisibility());
		((ViewGroup) a.findViewById(R.id.TeamStats_MainContent)).getChildAt(5).performClick();
		// Row 5 opens a card that lists recent saves, each naming the player after "on".
		until(a, R.id.Player_MainContent, "Recent Save");
		assertEquals("10/08/2010 (PIT@BOS) on K. King (11:12 in 1st)", row(a, R.id.Player_RecentPlayListContent, 1));
	}

	@Test
	public void liveLoopsRereadScheduleAndFeedEachIntervalWhileTheirTabShowsAndStopWhenLeft() throws Exception {
		// Game 15 of 20101009 is live. Each step below changes one served document, settles 10000
		// and asserts the old text still shows, then waits with until for the new text, so a
		// reread happens only after more than that settled time.
		Activity a = open(home, "20101009", 15);
		until(a, R.id.GameStats_State, "12:34 2nd");
		// State and score change together; the state follows the schedule document, the score
		// Summary.json.
		change("data.sportsapp.example/data/20101009.xml", "12:34 2nd", "15:02 2nd");
		change("live.league.example/GameData/20102011/2010020015/Summary.json", "\"sbAwayScore\": 2", "\"sbAwayScore\": 3");
		Device.settle(10000);
		assertEquals("2 - 1", Device.text(a, R.id.GameStats_GameScoreText));
		until(a, R.id.GameStats_State, "15:02 2nd");
		until(a, R.id.GameStats_GameScoreText, "3 - 1");

		((RadioButton) a.findViewById(R.id.Tabs_TeamStats)).performClick();
		until(a, R.id.TeamStats_MainContent, "14:20");
		change("live.league.example/GameData/20102011/2010020015/AwayRoster.json", "14:20", "16:05");
		Device.settle(10000);
		// With only the team stats tab showing, its roster reread is checked the same way.
		assertTrue(texts(a.findViewById(R.id.TeamStats_MainContent)).contains("14:20"));
		until(a, R.id.TeamStats_MainContent, "16:05");

		((RadioButton) a.findViewById(R.id.Tabs_IceTracker)).performClick();
		Spinner players = (Spinner) a.findViewById(R.id.IceTracker_AwaySpinner);
		until(() -> players.getAdapter() != null);
		// Item 1 is the first away name from the play-by-play document.
		assertEquals("A. Archer", players.getAdapter().getItem(1));
		String pbp = "data.sportsapp.example/data/playbyplay/2010/02_0015.json";
		change(pbp, "A. Archer", "A. Archer Jr.");
		Device.settle(10000);
		assertEquals("A. Archer", players.getAdapter().getItem(1));
		until(() -> "A. Archer Jr.".equals(players.getAdapter().getItem(1)));
		assertEquals("A. Archer Jr.", players.getAdapter().getItem(1));

		a.findViewById(R.id.IceTracker_PlayByPlayButton).performClick();
		until(a, R.id.PlayByPlay_List, "Ford hit on Brook");
		// change starts again from the stubs file, so this write also brings back "A. Archer".
		change(pbp, "Ford hit on Brook", "Ford hit on Archer");
		Device.settle(10000);
		assertTrue(texts(a.findViewById(R.id.PlayByPlay_List)).contains("Ford hit on Brook"));
		until(a, R.id.PlayByPlay_List, "Ford hit on Archer");

		a.findViewById(R.id.Tabs_HomeButton).performClick();
		// After Home, the controller takes the activity through pause, stop and destroy.
		screen.pause().stop().destroy();
		change(pbp, "Ford hit on Brook", "Ford hit on Cole");
		// 31000 of settled time passes over a changed document, yet the list keeps the last text
		// and _isGameActive is false: the loops ended with the screen.
		Device.settle(31000);
		assertTrue(texts(a.findViewById(R.id.PlayByPlay_List)).contains("Ford hit on Archer"));
		assertEquals(false, ((GlobalData) a.getApplication())._isGameActive);
	}

	/** Serves the document from stubs/feeds with one text replaced, ahead of the original. */
	private void change(String path, String from, String to) throws Exception {
		// Always reads the original under stubs/feeds, relative to the working directory, so a
		// second change to one path replaces the first rather than stacking on it.
		String doc = new String(Files.readAllBytes(new File("stubs/feeds/" + path).toPath()), "UTF-8");
		FeedServer.write(root, path, doc.replace(from, to));
	}

	/** Serves a copy of the document from stubs/feeds under another path. */
	private void copy(String path, String to) throws Exception {
		File file = new File(root, to);
		// Parent folders are made first; Files.copy without options fails when the target exists,
		// so each target must be new within a test.
		file.getParentFile().mkdirs();
		Files.copy(new File("stubs/feeds/" + path).toPath(), file.toPath());
	}

	@Test
	public void optionsMenuBackAndVolumeKeys() throws Exception {
		Activity a = open(home, "20101008", 2);
		RoboMenu menu = new RoboMenu(a);
		// The menu is built and prepared by hand on a RoboMenu, as the framework would before
		// showing it.
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		assertEquals("Bruins", menu.findItem(3).getTitle());
		assertEquals("Settings", menu.findItem(2).getTitle());
		// Settings starts SettingsActivity and finishes this screen with result -2, the same code
		// Home gives.
		shadowOf(a).clickMenuItem(2);
		assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(-2, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());

		a = open(home, "20101008", 2);
		AudioManager audio = (AudioManager) a.getSystemService(Activity.AUDIO_SERVICE);
		// Setting the volume to 3 first leaves volume up room to rise.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		key(a, KeyEvent.KEYCODE_VOLUME_UP);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int level = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The slider shows the level as a percent of the max with integer division: level 4 of 15
		// would give 26.
		assertEquals(level * 100 / max, ((SeekBar) a.findViewById(R.id.GameStats_VolumeSlider)).getProgress());

		a.findViewById(R.id.GameStats_HomeTeamStatsButton).performClick();
		until(a, R.id.TeamStats_MainContent, "A. Archer");
		((ViewGroup) a.findViewById(R.id.TeamStats_MainContent)).getChildAt(1).performClick();
		until(a, R.id.Player_MainContent, "Recent Goal");
		// The first back closes the player card onto team stats without finishing; only the second
		// back finishes the activity.
		key(a, KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, a.findViewById(R.id.TeamStats_Screen).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.Player_Screen).getVisibility());
		assertTrue(!a.isFinishing());
		key(a, KeyEvent.KEYCODE_BACK);
		assertTrue(a.isFinishing());
	}

	private static void key(Activity a, int code) {
		// Both halves of the key press are sent, as a real key would send them.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** Settles in steps until the view holds the text (the app's fetches run meanwhile). */
	static void until(Activity a, int id, String text) {
		until(() -> texts(a.findViewById(id)).contains(text));
		// until never fails by itself, so the check repeats here with Device.screen(a) as the
		// failure message.
		assertTrue(Device.screen(a), texts(a.findViewById(id)).contains(text));
	}

	static void until(BooleanSupplier done) {
		// At most 100 steps of 100, 10000 of settled time in all; it returns as soon as done holds
		// and leaves any failure to the caller.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Device.settle(100);
		}
	}
}
