/*
 * Checks the schedule screen reached through the Schedule tab, against the stub feed server. It
 * covers one day's games, picked with the calendar picker or stepped with Prev and Next, and
 * polling of live games at the saved update frequency. It also covers the score display preference
 * and its startup question, the favourite team's month view, opening a game and the result codes
 * it returns, local game times, and the schedule URL builder. Settings are written beforehand
 * through prefs into the app's settings preferences. open starts the server once into the server
 * field, which @After stops, and keeps the launched home screen so tests can tap Schedule again.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.service.GameUrls;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Device;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set by open or by a test that serves its own folder; stopped after each test.
	 */
	private FeedServer server;
	/**
	 * The home screen from the last open, kept so a test can tap Schedule on it again.
	 */
	private Activity home;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void firstScreenShowsTodaysGamesWithLogosAndPollsWhileLive() throws Exception {
		// Scores on and a 15-second update frequency, written before launch so the app reads them.
		prefs().putInt("displayScores", 1).putInt("updateFrequency", 15).commit();
		File root = tmp.newFolder();
		server = FeedServer.start(root);
		Activity home = Device.launch();
		String live = new String(Files.readAllBytes(new File("stubs/feeds/data.sportsapp.example/data/20101009.xml").toPath()), "UTF-8");
		// The feed file is named after the day the app holds as today, formatted yyyyMMdd, so the
		// live fixture is served whatever date the test runs on.
		String today = "data.sportsapp.example/data/" + new SimpleDateFormat("yyyyMMdd")
				.format(((GlobalData) home.getApplication())._calendar.getTime()) + ".xml";
		FeedServer.write(root, today, live);
		home.findViewById(R.id.Tabs_Schedule).performClick();
		Activity schedule = follow(home);
		assertScreen(schedule, "Boston Bruins\n2\nMontreal Canadiens\n1\n12:34 2nd\n");
		View row = ((ViewGroup) schedule.findViewById(R.id.Schedule_MainContent)).getChildAt(0);
		assertEquals(R.drawable.bruins, shadowOf(((ImageView) row.findViewById(R.id.Schedule_Row_AwayIcon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.canadiens, shadowOf(((ImageView) row.findViewById(R.id.Schedule_Row_HomeIcon)).getDrawable()).getCreatedFromResId());

		FeedServer.write(root, today, live.replace("12:34 2nd", "05:00 3rd"));
		// 13000 and then 2000 more: the text must stay the same until the 15000 of the update
		// frequency has passed, and only then show the new clock.
		Device.settle(13000);
		assertScreen(schedule, "12:34 2nd");
		Device.settle(2000);
		assertScreen(schedule, "05:00 3rd");
		// A truncated feed makes the next poll show the network error; restoring the feed brings
		// the games back on the poll after that.
		FeedServer.write(root, today, "<games><game>");
		Device.settle(15000);
		assertScreen(schedule, "Network Error: Please make sure you have a valid network connection.");
		FeedServer.write(root, today, live);
		Device.settle(15000);
		assertScreen(schedule, "12:34 2nd");

		// Finishes and destroys the first screen. After the new screen polls, only the new one
		// shows 05:00 3rd, so the destroyed screen stopped polling.
		schedule.finish();
		new Instrumentation().callActivityOnDestroy(schedule);
		home.findViewById(R.id.Tabs_Schedule).performClick();
		Activity again = follow(home);
		FeedServer.write(root, today, live.replace("12:34 2nd", "05:00 3rd"));
		Device.settle(15000);
		assertScreen(again, "05:00 3rd");
		assertScreen(schedule, "12:34 2nd");
	}

	@Test
	public void pickerOpensOnTodayAndPicksAFeedDayPrevAndNextMoveADay() throws Exception {
		// 0 is the time zone setting that shows game times in Eastern Time, as the 7:00 PM ET row
		// shows.
		prefs().putInt("timeZone", 0).commit();
		Activity schedule = open();
		// The default feeds have no games on the real current day.
		assertScreen(schedule, "No Games Scheduled.");
		schedule.findViewById(R.id.Schedule_CalendarButton).performClick();
		Device.settle(100);
		// The picker opens on the app's current year.
		assertEquals(String.valueOf(((GlobalData) schedule.getApplication())._calendar.get(Calendar.YEAR)),
				spinner(schedule, 1).getSelectedItem());
		// Month index 9 is October, as the heading shows. Without the score setting, scores appear
		// as dashes.
		pick(schedule, 2010, 9, 9);
		assertScreen(schedule, "October 9\n");
		assertScreen(schedule, "Boston Bruins\n-\nMontreal Canadiens\n-\n12:34 2nd\n");
		assertScreen(schedule, "Pittsburgh Penguins\nToronto Maple Leafs\n7:00 PM ET\n");
		assertScreen(schedule, "Montreal Canadiens\nPittsburgh Penguins\nTBD\n");
		// Prev and Next each move one day: from 9 to 8 and back.
		click(schedule, R.id.Schedule_PrevButton);
		assertScreen(schedule, "October 8\n");
		assertScreen(schedule, "Toronto Maple Leafs\n-\nMontreal Canadiens\n-\nFINAL\n");
		click(schedule, R.id.Schedule_NextButton);
		assertScreen(schedule, "October 9\n");
		// From the picked October 31, the month spinner moves to index 10, NOV.
		pick(schedule, 2010, 9, 31);
		click(schedule, R.id.Schedule_CalendarButton);
		spinner(schedule, 2).setSelection(10);
		Device.settle(100);
		assertEquals("NOV", spinner(schedule, 2).getSelectedItem());
		Spinner years = spinner(schedule, 1);
		// The last year and month 11, DEC. Tapping the header's fourth child there must leave both
		// spinners on those entries.
		years.setSelection(years.getCount() - 1);
		spinner(schedule, 2).setSelection(11);
		Device.settle(100);
		((ViewGroup) ((ViewGroup) schedule.findViewById(R.id.Schedule_Calendar)).getChildAt(0)).getChildAt(3).performClick();
		Device.settle(100);
		assertEquals(years.getCount() - 1, years.getSelectedItemPosition());
		assertEquals("DEC", spinner(schedule, 2).getSelectedItem());
	}

	@Test
	public void askedScoresShowAndTheNextGameButtonMovesToItsDay() throws Exception {
		// -1 means ask on startup; the positive button of the Confirm dialog turns scores on.
		prefs().putInt("displayScores", -1).commit();
		Activity schedule = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.settle(1000);
		pick(schedule, 2010, 9, 8);
		assertScreen(schedule, "Toronto Maple Leafs\n3\nMontreal Canadiens\n2\nFINAL OT\n");
		// Two days on from October 8 is the 10th, which has no games and names the next game day.
		click(schedule, R.id.Schedule_NextButton);
		click(schedule, R.id.Schedule_NextButton);
		assertScreen(schedule, "October 10\n");
		assertScreen(schedule, "No games today. Next game : 10/12/2010\n");
		// The info button jumps to that next game day.
		click(schedule, R.id.Schedule_InfoButton);
		// The game's 19:00 in New York time, formatted in the JVM's default zone with the Local
		// suffix, so the expected text holds whatever the host's zone is.
		SimpleDateFormat et = new SimpleDateFormat("yyyyMMdd HH:mm");
		et.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		String local = new SimpleDateFormat("MMM d\nh:mm aa").format(et.parse("20101012 19:00")) + " Local";
		assertScreen(schedule, "October 12\n");
		// A new schedule screen opened from home still shows the 12th, so the chosen day outlives
		// the activity.
		schedule.finish();
		home.findViewById(R.id.Tabs_Schedule).performClick();
		schedule = follow(home);
		assertScreen(schedule, "October 12\n");
		assertScreen(schedule, "Montreal Canadiens\nBoston Bruins\n" + local + "\n");
		// Refresh reloads the same day with the same row.
		click(schedule, R.id.Schedule_RefreshButton);
		assertScreen(schedule, "Montreal Canadiens\nBoston Bruins\n" + local + "\n");
		click(schedule, R.id.Schedule_NextButton);
		assertScreen(schedule, "October 13\n");
		assertScreen(schedule, "No Games Scheduled.");
	}

	@Test
	public void localTimeTakesTheClockChangeOfTheGamesOwnYear() throws Exception {
		// The JVM default zone is global state, so it is set to UTC here and restored in finally.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// 1 shows local times, as the Local suffix shows.
			prefs().putInt("timeZone", 1).commit();
			File root = tmp.newFolder();
			server = FeedServer.start(root);
			// 19:30 Eastern on the game's day falls after the spring clock change, so at UTC−4 it
			// is 23:30 UTC, shown as 11:30 PM; the winter offset of UTC−5 would give 12:30 AM on
			// the 11th instead.
			FeedServer.write(root, "data.sportsapp.example/data/20260310.xml", "<games><game><game-number>1</game-number>"
					+ "<game-date>03/10/26 19:30:00</game-date><game-state></game-state><away-team><name>Canadiens</name></away-team>"
					+ "<home-team><name>Bruins</name></home-team></game></games>");
			Activity schedule = open();
			// Month index 2 is March.
			pick(schedule, 2026, 2, 10);
			assertScreen(schedule, "Mar 10\n11:30 PM Local\n");
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void favouriteTeamsMonthAndTheMonthPicker() throws Exception {
		Activity schedule = open();
		// With no favourite team saved, the button asks for one. OK then finishes the schedule and
		// starts SettingsActivity.
		click(schedule, R.id.Schedule_FavoriteButton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please choose your favorite team in Settings.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.settle(0);
		assertTrue(schedule.isFinishing());
		assertEquals(SettingsActivity.class.getName(), shadowOf(schedule).getNextStartedActivity().getComponent().getClassName());

		prefs().putString("favoriteTeam", "bos").commit();
		schedule = open();
		pick(schedule, 2010, 9, 9);
		// With bos saved, the button lists that team's games for the picked month, each row
		// showing its own date.
		click(schedule, R.id.Schedule_FavoriteButton);
		assertScreen(schedule, "October 2010\n");
		assertScreen(schedule, "Pittsburgh Penguins\n-\nBoston Bruins\n-\nOct 8\nFINAL\n");
		assertScreen(schedule, "Boston Bruins\n-\nMontreal Canadiens\n-\nOct 9\n12:34 2nd\n");
		assertScreen(schedule, "Montreal Canadiens\nBoston Bruins\n");
		// In this view, Next moves by a month.
		click(schedule, R.id.Schedule_NextButton);
		assertScreen(schedule, "November 2010\n");
		assertScreen(schedule, "No Games Scheduled.");
		// Setting the month spinner to 9 and tapping the first child of the picker's fourth child
		// brings the view back to October 2010.
		click(schedule, R.id.Schedule_CalendarButton);
		spinner(schedule, 2).setSelection(9);
		Device.settle(100);
		((ViewGroup) ((ViewGroup) schedule.findViewById(R.id.Schedule_Calendar)).getChildAt(3)).getChildAt(0).performClick();
		Device.settle(1000);
		assertScreen(schedule, "October 2010\n");
		assertScreen(schedule, "Oct 9\n12:34 2nd\n");
	}

	@Test
	public void aRowOpensTheGameScreenWithItsGameWhoseResultsActAsWritten() throws Exception {
		Activity schedule = open();
		pick(schedule, 2010, 9, 9);
		ViewGroup rows = (ViewGroup) schedule.findViewById(R.id.Schedule_MainContent);
		// Tapping a row stores its game in the application's _game before GameActivity starts: the
		// third row is game 16, the first is game 15.
		rows.getChildAt(2).performClick();
		assertEquals(16, ((GlobalData) schedule.getApplication())._game.getGameNumber());
		rows.getChildAt(0).performClick();
		assertEquals(15, ((GlobalData) schedule.getApplication())._game.getGameNumber());
		ShadowActivity.IntentForResult started = shadowOf(schedule).getNextStartedActivityForResult();
		assertEquals(GameActivity.class.getName(), started.intent.getComponent().getClassName());
		// Result code -3 shows the loading view and reloads the day; -2 finishes the schedule.
		shadowOf(schedule).receiveResult(started.intent, -3, null);
		assertEquals(View.VISIBLE, schedule.findViewById(R.id.Schedule_Loading).getVisibility());
		Device.settle(1000);
		assertScreen(schedule, "12:34 2nd\n");
		shadowOf(schedule).receiveResult(started.intent, -2, null);
		assertTrue(schedule.isFinishing());
	}

	@Test
	public void scheduleUrlsTakeTheDataHostTheSuffixAndTheTestDates() {
		Config config = new Config();
		config.setSchedSuffix("_s");
		// The data host is static shared state, so it is put back in finally.
		GameUrls.setLocServer("http://127.0.0.1/");
		try {
			// The URL is host + data/ + date + suffix + .xml; a team's month file uses
			// data/team/<team>/<year_month> instead.
			assertEquals("http://127.0.0.1/data/20101009_s.xml", GameUrls.getGameInfoUrl(config, "20101009"));
			assertEquals("http://127.0.0.1/data/team/bos/2010_10_s.xml", GameUrls.getFavoriteGameInfoUrl(config, "bos", "2010_10"));
			// Testing mode swaps the configured suffix for _test.
			config.setTesting(true);
			assertEquals("http://127.0.0.1/data/20100704_test.xml", GameUrls.getGameInfoUrl(config, "20100704"));
		} finally {
			GameUrls.setLocServer("http://data.sportsapp.example/");
		}
	}

	/**
	 * Follows to the started activity and settles 1000 so its first load finishes.
	 */
	private static Activity follow(Activity activity) throws Exception {
		Activity next = Device.follow(activity, 0);
		Device.settle(1000);
		return next;
	}

	private static SharedPreferences.Editor prefs() {
		// Mode 0 is private; settings is the preferences name the settings screen also writes to.
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit();
	}

	/** Launches with the feed server on stubs/feeds, taps Schedule and returns the schedule screen. */
	private Activity open() throws Exception {
		if (server == null) {
			server = FeedServer.start();
		}
		home = Device.launch();
		home.findViewById(R.id.Tabs_Schedule).performClick();
		return follow(home);
	}

	private static void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		Device.settle(1000);
	}

	private static void assertScreen(Activity activity, String text) {
		String screen = Device.screen(activity);
		// The whole screen text is the failure message, so a mismatch shows what was on screen.
		assertTrue(screen, screen.contains(text));
	}

	/** The picker's year (1) or month (2) spinner. */
	private static Spinner spinner(Activity schedule, int index) {
		// The picker's first child is its header row; children 1 and 2 of that row are the year
		// and month spinners.
		return (Spinner) ((ViewGroup) ((ViewGroup) schedule.findViewById(R.id.Schedule_Calendar)).getChildAt(0)).getChildAt(index);
	}

	/** Opens the picker (date mode), chooses year and month in its spinners and taps the day. */
	private static void pick(Activity schedule, int year, int month, int day) throws Exception {
		ViewGroup calendar = (ViewGroup) schedule.findViewById(R.id.Schedule_Calendar);
		// The calendar button is tapped only when the picker is hidden, so an open picker is used
		// as it stands.
		if (calendar.getVisibility() != View.VISIBLE) {
			click(schedule, R.id.Schedule_CalendarButton);
		}
		// The year position is year − 1990, e.g. 2010 gives 20, so the year spinner is taken to
		// start at 1990. Months are zero-based.
		spinner(schedule, 1).setSelection(year - 1990);
		Device.settle(100);
		spinner(schedule, 2).setSelection(month);
		Device.settle(100);
		// The third child is the day grid, one row per week; each button whose label equals the
		// day is tapped.
		ViewGroup table = (ViewGroup) calendar.getChildAt(2);
		for (int r = 0; r < table.getChildCount(); r++) {
			ViewGroup week = (ViewGroup) table.getChildAt(r);
			for (int c = 0; c < week.getChildCount(); c++) {
				if (((Button) week.getChildAt(c)).getText().toString().equals(String.valueOf(day))) {
					week.getChildAt(c).performClick();
				}
			}
		}
		Device.settle(1000);
	}
}
