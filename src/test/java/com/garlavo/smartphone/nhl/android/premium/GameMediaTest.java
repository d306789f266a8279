/*
 * Drives the game screen under Robolectric against a local feed server, which each test starts and
 * then stops in a finally block so that a failed assertion cannot leave it running. Each test
 * builds the screen through game() or schedule(), which fill in GlobalData as the app's own
 * screens would. It then taps views through click(), which lets queued work run before the
 * assertions read the views. Helpers turn what is on screen into strings that can be compared:
 * markers() renders the rink and lists the drawables it drew, rows() reads the play-by-play list,
 * items() lists the spinner entries, and playing() waits for the audio thread. State is shared
 * through the application's GlobalData and through Robolectric's static shadows, such as
 * registered media, the latest dialog and the log.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.parser.ScheduleParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import stubs.Device;
import stubs.FeedServer;

/** The game screen's media jobs: ice tracker, play-by-play, gallery and photo, live audio, video. */
@RunWith(RobolectricTestRunner.class)
public class GameMediaTest {
	/**
	 * Tests match these URLs only with startsWith, so the rest of each clip URL is left unchecked.
	 */
	private static final String CLIPS = "http://cdn.sportsapp.example/video/";
	/**
	 * Stream URLs built from this base must match exactly the sources registered with
	 * ShadowMediaPlayer in the audio test.
	 */
	private static final String RADIO = "http://live.league.example/radio/";
	/**
	 * Both messages must match the app's text character for character, because the tests compare
	 * them with assertEquals.
	 */
	private static final String NETWORK_ERROR = "Network Error: Please make sure you have a valid network connection.";
	private static final String NO_PHOTOS = "There are currently no photos available for this game.";

	/**
	 * Each test gets a fresh folder, which is removed afterwards, so the documents written by one
	 * test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void iceTrackerMarksThePlaysOfATypeOrOfAPlayer() throws Exception {
		// game() parses the day's schedule through this server, so the server must be running
		// before the screen is built.
		FeedServer server = FeedServer.start();
		try {
			Activity game = game("20101009", 15);
			click(game, R.id.Tabs_IceTracker);
			View rink = game.findViewById(R.id.IceTracker_RinkView);
			// The default filter shows only goals, and sorting makes the list independent of
			// drawing order; duplicates stay, so two "goal1" entries mean two away goals.
			assertEquals("[goal0, goal1, goal1]", markers(rink));
			click(game, R.id.IceTracker_ShotButton);
			assertEquals("[shot0, shot1]", markers(rink));
			click(game, R.id.IceTracker_HitButton);
			assertEquals("[hit0]", markers(rink));
			click(game, R.id.IceTracker_PenaltyButton);
			assertEquals("[penalty0]", markers(rink));
			click(game, R.id.IceTracker_FightButton);
			assertEquals("[fight1]", markers(rink));
			Spinner away = (Spinner) game.findViewById(R.id.IceTracker_AwaySpinner);
			Spinner home = (Spinner) game.findViewById(R.id.IceTracker_HomeSpinner);
			assertEquals("[All Bruins, A. Archer, B. Brook]", items(away));
			assertEquals("[All Canadiens, E. Evans, F. Ford]", items(home));
			// Position 2 picks the second home player, because position 0 is the "All" entry;
			// settle(0) lets the selection listener run before the rink is drawn.
			home.setSelection(2);
			Device.settle(0);
			// A player filter shows every play type for that player, here a hit and a penalty, no
			// matter which type button was pressed last.
			assertEquals("[hit0, penalty0]", markers(rink));
			away.setSelection(2);
			Device.settle(0);
			// Choosing an away player sends the home spinner back to "All", so only one team's
			// player filter is active at a time.
			assertEquals(0, home.getSelectedItemPosition());
			assertEquals("[fight1, goal1]", markers(rink));
			// Reset clears the player filters and returns the rink to the default goals view.
			click(game, R.id.IceTracker_ResetButton);
			assertEquals(0, away.getSelectedItemPosition());
			assertEquals("[goal0, goal1, goal1]", markers(rink));
		} finally {
			server.stop();
		}
	}

	@Test
	public void playByPlayListsPeriodsAndVideosAndGoesBack() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			Activity game = game("20101008", 1);
			click(game, R.id.Tabs_IceTracker);
			click(game, R.id.IceTracker_PlayByPlayButton);
			// Play-by-play replaces the ice tracker screen rather than opening a new activity.
			assertFalse(game.findViewById(R.id.IceTracker_Screen).isShown());
			assertEquals("Maple Leafs vs. Canadiens", Device.text(game, R.id.PlayByPlay_BackButton));
			// Period buttons follow the game's data: this game has an overtime button but no
			// shootout button.
			assertTrue(game.findViewById(R.id.PlayByPlay_P3Button).isShown());
			assertTrue(game.findViewById(R.id.PlayByPlay_OTButton).isShown());
			assertFalse(game.findViewById(R.id.PlayByPlay_SOButton).isShown());
			// The list opens on the first period; a trailing "+" marks a row whose camera icon is
			// visible.
			assertEquals("[08:12 1st Irving (1) wrist shot +]", rows(game).toString());
			click(game, R.id.PlayByPlay_P2Button);
			assertEquals("[09:44 2nd Irving hooking (2 min), 04:01 2nd Evans (1) backhand +]", rows(game).toString());
			click(game, R.id.PlayByPlay_OTButton);
			assertEquals("[02:45 OT Irving (3) wrist shot +]", rows(game).toString());
			click(game, R.id.PlayByPlay_AllVideosButton);
			// "All videos" lists the video plays from every period: five rows here, against one,
			// two and one in the periods shown above.
			assertEquals(5, rows(game).size());
			// Tapping a row only records an intent for the video player, so the test checks the
			// intent and does not follow it.
			list(game).getChildAt(0).performClick();
			Intent video = shadowOf(game).getNextStartedActivity();
			assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
			assertTrue(video.getStringExtra("url").startsWith(CLIPS + "2010020001_6_"));
			click(game, R.id.PlayByPlay_BackButton);
			assertTrue(game.findViewById(R.id.IceTracker_Screen).isShown());
			assertFalse(game.findViewById(R.id.PlayByPlay_Screen).isShown());
			// The hardware back key, like the back button, returns to the ice tracker instead of
			// finishing the game screen.
			click(game, R.id.IceTracker_PlayByPlayButton);
			game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(game.findViewById(R.id.IceTracker_Screen).isShown());
			assertFalse(game.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void galleryPagesThePhotosAndOpensOneFullScreen() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			Activity game = game("20101009", 15);
			click(game, R.id.Tabs_Gallery);
			assertEquals("1 / 3", Device.text(game, R.id.Gallery_NavText));
			assertTrue(Device.text(game, R.id.Gallery_PhotoDesc).startsWith("Adam Archer opens the scoring"));
			// The two stub photos differ in width (80 and 60), which tells the test which image
			// was loaded.
			assertEquals(80, photo(game, R.id.Gallery_Photo).getWidth());
			// Going back from the first photo wraps round to the last, "3 / 3".
			click(game, R.id.Gallery_NavPrev);
			assertEquals("3 / 3", Device.text(game, R.id.Gallery_NavText));
			assertEquals("Ben Brook drops the gloves at centre ice.", Device.text(game, R.id.Gallery_PhotoDesc));
			assertEquals(60, photo(game, R.id.Gallery_Photo).getWidth());
			// Two steps forward from 3 go 3 → 1 → 2, so "next" also wraps round.
			click(game, R.id.Gallery_NavNext);
			click(game, R.id.Gallery_NavNext);
			assertEquals("2 / 3", Device.text(game, R.id.Gallery_NavText));
			game.findViewById(R.id.Gallery_Photo).performClick();
			Activity full = Device.follow(game, 0);
			assertTrue(full instanceof PhotoActivity);
			Bitmap shown = photo(full, R.id.Photo_ImageView);
			// The full-screen activity shows a 60 × 80 bitmap for the photo that was tapped.
			assertEquals(60, shown.getWidth());
			assertEquals(80, shown.getHeight());
		} finally {
			server.stop();
		}
	}

	@Test
	public void liveAudioPlaysAChannelPausesAndSetsTheVolume() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			// This test enters from the schedule screen so that the game screen's result can later
			// be handed back to it.
			Activity schedule = schedule(2010, 10, 9);
			((ViewGroup) schedule.findViewById(R.id.Schedule_MainContent)).getChildAt(0)
					.findViewById(R.id.Schedule_Table).performClick();
			Activity game = Device.follow(schedule, 0);
			Device.settle(500);
			GlobalData data = (GlobalData) game.getApplication();
			// Tapping the "off" button opens the listen panel, which offers a French channel for
			// this game.
			click(game, R.id.GameStats_ListenOffButton);
			assertTrue(game.findViewById(R.id.GameStats_ListenPanel).isShown());
			assertTrue(game.findViewById(R.id.GameStats_ListenFrenchButton).isShown());
			String french = RADIO + "mtl_fr.mp3", home = RADIO + "mtl.mp3";
			for (String url : new String[] {french, home}) {
				// Each stream is registered as 600000 ms long with no preparation delay; the
				// shadow player rejects a data source it has no info for.
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
			}
			click(game, R.id.GameStats_ListenFrenchButton);
			click(game, R.id.GameStats_PlayAudioButton);
			// Audio runs on its own thread, so the URL is polled instead of being read straight
			// after the tap.
			assertEquals(french, playing(data, french));
			assertTrue(game.findViewById(R.id.GameStats_PauseAudioButton).isShown());
			click(game, R.id.GameStats_ListenHomeButton);
			click(game, R.id.GameStats_PlayAudioButton);
			assertEquals(home, playing(data, home));
			click(game, R.id.GameStats_PauseAudioButton);
			// Pausing clears the thread's URL; passing null makes playing() wait until
			// getCurrentUrl() is null.
			assertNull(playing(data, null));
			assertTrue(game.findViewById(R.id.GameStats_PlayAudioButton).isShown());
			click(game, R.id.GameStats_PlayAudioButton);
			assertEquals(home, playing(data, home));
			SeekBar slider = (SeekBar) game.findViewById(R.id.GameStats_VolumeSlider);
			// Each DPAD_RIGHT press moves the slider by its key increment; the loop stops at the
			// first value of 50 or more.
			while (slider.getProgress() < 50) {
				slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
			}
			AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
			// The expected volume uses integer division: with a maximum of 15, 50 * 15 / 100 = 7.
			assertEquals(50 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			// The schedule tab finishes the game screen instead of starting a new schedule screen.
			click(game, R.id.Tabs_ScheduleButton);
			assertTrue(game.isFinishing());
			// The lifecycle calls are made by hand so that the game screen's pause, stop and
			// destroy code runs as it would once finish completes.
			Instrumentation device = new Instrumentation();
			device.callActivityOnPause(game);
			device.callActivityOnStop(game);
			device.callActivityOnDestroy(game);
			// The schedule receives the result code the game screen set, as if the game screen had
			// returned to it.
			shadowOf(schedule).receiveResult(new Intent(schedule, GameActivity.class), shadowOf(game).getResultCode(), null);
			Device.settle(500);
			// The row's music icon shows that live audio is still playing after the game screen
			// has closed.
			assertTrue(((ViewGroup) schedule.findViewById(R.id.Schedule_MainContent)).getChildAt(0)
					.findViewById(R.id.Schedule_Row_MusicIcon).isShown());
		} finally {
			server.stop();
		}
	}

	@Test
	public void watchOpensHighlightsAndCondensedGameInThePlayer() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			Activity game = game("20101008", 1);
			// The listen control is hidden for this game, unlike for game 15 on the next day.
			assertFalse(game.findViewById(R.id.GameStats_ListenOffButton).isShown());
			click(game, R.id.GameStats_WatchButton);
			// For this game Watch opens the panel for recorded video, not the live panel.
			assertFalse(game.findViewById(R.id.GameStats_WatchLivePanel).isShown());
			click(game, R.id.GameStats_FullHighlightsButton);
			Activity player = Device.follow(game, 0);
			String url = player.getIntent().getStringExtra("url");
			assertTrue(url.startsWith(CLIPS + "2010020001_full_"));
			VideoView view = (VideoView) player.findViewById(R.id.surface_view);
			ShadowVideoView video = shadowOf(view);
			assertEquals(url, video.getVideoURIString());
			// START shows that the player called start() on the VideoView straight after setting
			// the URI.
			assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
			assertTrue(player.findViewById(R.id.VideoPlayer_Loading).isShown());
			// The test fires the prepared listener itself, and the loading indicator hides in
			// response.
			video.getOnPreparedListener().onPrepared(null);
			assertFalse(player.findViewById(R.id.VideoPlayer_Loading).isShown());
			// Reaching the end of the clip finishes the player activity.
			video.getOnCompletionListener().onCompletion(null);
			assertTrue(player.isFinishing());
			click(game, R.id.GameStats_CondensedButton);
			player = Device.follow(game, 0);
			assertTrue(player.getIntent().getStringExtra("url").startsWith(CLIPS + "2010020001_condensed_"));
			// The back key also finishes the player.
			player.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertTrue(player.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void liveVideoButtonsLogAndShowTheUpgradeAlert() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			Activity game = game("20101009", 15);
			click(game, R.id.GameStats_WatchButton);
			// For game 15, Watch opens the live panel instead of the panel for recorded video.
			assertFalse(game.findViewById(R.id.GameStats_WatchStaticPanel).isShown());
			assertFalse(game.findViewById(R.id.GameStats_WatchLiveButton).isShown());
			// Tapping a live channel shows an alert and starts no activity; it also logs an event
			// under the agent's tag that names the channel.
			click(game, R.id.GameStats_WatchLiveHomeButton);
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			assertEquals("Upgrade to NHL GAMECENTER LIVE to watch live game video!", shadowOf(alert).getMessage().toString());
			assertNull(shadowOf(game).getNextStartedActivity());
			assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
					.anyMatch(l -> l.msg.startsWith("event GameActivity: play live video.") && l.msg.contains("Channel=Home")));
		} finally {
			server.stop();
		}
	}

	@Test
	public void galleryAndIceTrackerShowTheirErrors() throws Exception {
		File root = tmp.newFolder();
		// Game 2's play-by-play document has an empty data object, and the ice tracker reports
		// this with the network message.
		FeedServer.write(root, "data.sportsapp.example/data/playbyplay/2010/02_0002.json", "{\"data\":{}}");
		String gallery = "www.league.example/ice/app?service=page&page=CFPhotoGalleryJS&game=2010020002";
		FeedServer server = FeedServer.start(root);
		try {
			Activity game = game("20101008", 2);
			click(game, R.id.Tabs_IceTracker);
			assertEquals(NETWORK_ERROR, Device.text(game, R.id.IceTracker_InfoText));
			click(game, R.id.Tabs_Gallery);
			// Before any gallery document is written, the gallery shows the no-photos message.
			assertEquals(NO_PHOTOS, Device.text(game, R.id.Gallery_InfoText));
			// Each pair is a gallery document and the info text expected for it: cut-off JSON
			// gives the network message, an empty list gives no photos, and one photo gives an
			// empty text.
			String[][] documents = {{"{\"list\":[", NETWORK_ERROR}, {"{\"count\":0,\"list\":[]}", NO_PHOTOS},
					{"{\"list\":[{\"id\":1,\"basePhotoURL\":\"http://cdn.sportsapp.example/images/none\"}]}", ""}};
			for (String[] document : documents) {
				FeedServer.write(root, gallery, document[0]);
				// Leaving the gallery tab and returning makes the gallery fetch its document
				// again, so each newly written document is read.
				click(game, R.id.Tabs_IceTracker);
				click(game, R.id.Tabs_Gallery);
				assertEquals(document[1], Device.text(game, R.id.Gallery_InfoText));
			}
			// With one photo whose image cannot be fetched, the photo's own info text shows the
			// network message and the navigation reads "1 / 1".
			assertEquals(NETWORK_ERROR, Device.text(game, R.id.Gallery_PhotoInfoText));
			assertEquals("1 / 1", Device.text(game, R.id.Gallery_NavText));
		} finally {
			server.stop();
		}
	}

	@Test
	public void listenWithoutAFrenchFeedOffersAwayAndHome() throws Exception {
		File root = tmp.newFolder();
		String day = "data.sportsapp.example/data/20101009.xml";
		// The stub day document is copied without its French radio element, so game 15 has no
		// French channel.
		FeedServer.write(root, day, new String(Files.readAllBytes(new File("stubs/feeds", day).toPath()), "UTF-8")
				.replace("<radio language=\"fr\">" + RADIO + "mtl_fr.mp3</radio>", ""));
		FeedServer server = FeedServer.start(root);
		try {
			Activity game = game("20101009", 15);
			click(game, R.id.GameStats_ListenOffButton);
			assertFalse(game.findViewById(R.id.GameStats_ListenFrenchButton).isShown());
			View channel = game.findViewById(R.id.GameStats_ListenBgPanel);
			// Without a French channel the panel starts on the away channel, which the test
			// identifies by the resource the background was created from.
			assertEquals(R.drawable.away01, shadowOf(channel.getBackground()).getCreatedFromResId());
			click(game, R.id.GameStats_ListenHomeButton);
			assertEquals(R.drawable.home01, shadowOf(channel.getBackground()).getCreatedFromResId());
		} finally {
			server.stop();
		}
	}

	@Test
	public void videoPlayerWithoutAUrlFinishesAtOnce() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
		// The same intent is used twice: first with no "url" extra, then with an empty one, and
		// both finish the player at once.
		assertTrue(Device.start(intent).isFinishing());
		assertTrue(Device.start(intent.putExtra("url", "")).isFinishing());
	}

	/** The game screen as a schedule row opens it: the day's schedule document read, the row's game kept, its intent. */
	static Activity game(String day, int number) throws Exception {
		Activity home = Device.launch();
		GlobalData data = (GlobalData) home.getApplication();
		// The schedule URL is built from the app's config and the "yyyyMMdd" day string.
		data._gameInfoUrl = GameUrls.getGameInfoUrl(data._config, day);
		// If several games have the same number the last one wins; if none matches, _game keeps
		// its earlier value.
		for (Game game : ScheduleParser.parseSchedule(data._gameInfoUrl).getGames()) {
			if (game.getGameNumber() == number) {
				data._game = game;
			}
		}
		// The intent carries no extras, because the game screen reads its game from GlobalData.
		Activity game = Device.start(new Intent(home, GameActivity.class));
		Device.settle(500);
		return game;
	}

	/** The schedule screen on a day chosen earlier (the app keeps that choice in GlobalData). */
	static Activity schedule(int year, int month, int day) throws InterruptedException {
		Activity home = Device.launch();
		GlobalData data = (GlobalData) home.getApplication();
		data._calendar = Calendar.getInstance();
		// Calendar months start at 0, so month 10 becomes 9, October.
		data._calendar.set(year, month - 1, day);
		// The clone gives the favourite date its own Calendar, so later changes to one date do not
		// move the other.
		data._favCalendar = (Calendar) data._calendar.clone();
		home.findViewById(R.id.Tabs_Schedule).performClick();
		Activity schedule = Device.follow(home, 0);
		Device.settle(500);
		return schedule;
	}

	static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		// The 500 ms settle lets loads and handlers started by the tap finish before any assertion
		// runs.
		Device.settle(500);
	}

	static Bitmap photo(Activity activity, int id) {
		// The casts require an ImageView that holds a BitmapDrawable; any other view or drawable
		// throws ClassCastException.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	/** The marker drawables the rink draws, by name (the "1" markers are the away team's). */
	static String markers(View rink) {
		// ShadowCanvas records draw calls instead of pixels, so the bitmap size only needs to be
		// valid.
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 134, Bitmap.Config.ARGB_8888));
		rink.draw(canvas);
		List<String> names = new ArrayList<String>();
		for (String line : ShadowCanvas.visualize(canvas).split("\n")) {
			// The +9 skips "drawable/" itself; for lines without it the value is unused, because
			// the check below drops those lines.
			String name = line.substring(line.indexOf("drawable/") + 9);
			// The rink background is excluded, so only play markers are counted.
			if (line.contains("drawable/") && !name.equals("rink")) {
				names.add(name);
			}
		}
		Collections.sort(names);
		return names.toString();
	}

	static String items(Spinner spinner) {
		List<Object> items = new ArrayList<Object>();
		// The count includes the "All" entry at position 0.
		for (int i = 0; i < spinner.getCount(); i++) {
			items.add(spinner.getItemAtPosition(i));
		}
		return items.toString();
	}

	static ViewGroup list(Activity game) {
		return (ViewGroup) game.findViewById(R.id.PlayByPlay_List);
	}

	/** The play-by-play rows, "+" marking those that show the camera. */
	static List<String> rows(Activity game) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list(game).getChildCount(); i++) {
			View row = list(game).getChildAt(i);
			// Children without a description view are skipped, so only play rows are returned.
			if (row.findViewById(R.id.PlayByPlay_Desc) != null) {
				rows.add(((TextView) row.findViewById(R.id.PlayByPlay_Desc)).getText()
						+ (row.findViewById(R.id.PlayByPlay_Camera).getVisibility() == View.VISIBLE ? " +" : ""));
			}
		}
		return rows;
	}

	/** The stream the audio thread plays once it has caught up with the request (it polls every 500 ms). */
	static String playing(GlobalData data, String expected) throws InterruptedException {
		// At most 40 tries of 100 ms, about 4 s; String.valueOf lets a null expected value match a
		// null current URL as "null".
		for (int i = 0; i < 40 && !String.valueOf(expected).equals(String.valueOf(data._liveAudioThread.getCurrentUrl())); i++) {
			Thread.sleep(100);
		}
		// The current URL is returned even after a timeout, so the caller's assertion shows what
		// was actually playing.
		return data._liveAudioThread.getCurrentUrl();
	}
}
