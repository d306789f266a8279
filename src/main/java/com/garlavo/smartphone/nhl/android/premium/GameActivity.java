/*
 * Presents one game on a single screen, swapping a preview or game stats view, a roster with
 * player cards, a rink plot with a period-filtered play list, or a photo gallery into one content
 * frame as tabs are picked. Each tab builder inflates its layout, rebinds the view fields, sets
 * currentTab and calls getData. getData either starts the matching AsyncTask or, for a live game,
 * posts a Handler runnable that relaunches a live task at the settings interval until the shared
 * token changes or the activity is destroyed. Results are stored in fields such as playByPlays,
 * preview or recentPlay, and an update method redraws from those fields. Audio uses a player
 * thread shared through the application object, while video opens a separate player activity or an
 * upgrade dialog.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.Settings;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.gallery.Photo;
import com.garlavo.smartphone.nhl.android.bean.playbyplay.PlayByPlay;
import com.garlavo.smartphone.nhl.android.bean.player.RecentPlay;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.view.RinkView;
import org.json.JSONObject;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;
import com.garlavo.smartphone.nhl.android.util.StreamsUtil;
import java.util.HashMap;
import java.util.Map;
import android.view.ViewGroup;
import com.garlavo.smartphone.nhl.android.liveaudio.LiveAudioThread;
import com.garlavo.smartphone.nhl.android.bean.Sog;
import com.garlavo.smartphone.nhl.android.bean.Summary;
import java.util.ArrayList;
import java.util.Vector;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.Goalie;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.Scratch;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.Skater;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.TeamPlayers;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.ListIterator;
import com.garlavo.smartphone.nhl.android.bean.player.Draft;
import com.garlavo.smartphone.nhl.android.bean.player.Goal;
import com.garlavo.smartphone.nhl.android.bean.player.Save;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.staticdata.Params;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;
import android.graphics.Color;
import org.json.JSONArray;
import org.json.JSONException;
import com.garlavo.smartphone.nhl.android.service.parser.PreviewParser;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import com.garlavo.smartphone.nhl.android.service.HttpDataService;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.GalleryParser;
import com.garlavo.smartphone.nhl.android.service.parser.PlayByPlayParser;
import com.garlavo.smartphone.nhl.android.service.parser.ScheduleParser;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import android.widget.Toast;
import com.garlavo.smartphone.nhl.android.service.ImageFetch;
import com.garlavo.smartphone.nhl.android.service.JSONParser;
import com.garlavo.smartphone.nhl.android.service.parser.RosterParser;
import com.garlavo.smartphone.nhl.android.service.parser.SummaryParser;
import com.garlavo.smartphone.nhl.android.service.parser.PlayerParser;

/**
 * Shows one game with tabs for game stats, team stats, the ice tracker and
 * the photo gallery, refreshing live data while the game is active.
 *
 * currentTab picks the section loaded by getData: 100, 101, 102, 110, 111, 120, 121 or 130; any
 * other value loads nothing.
 *
 * The game stats tab holds the score, summary, audio and video panels, and links to preview and
 * recap. The player card's view fields must all be bound before updatePlayerProfileView is called.
 *
 * Shows one game's preview, recap and game stats tabs by swapping a layout into mTabMainContent.
 * The preview, recap and preview2 objects are null when their data is unavailable, and each update
 * method then shows a message instead of content.
 *
 * Screen for one game. Results sent back are -2 when a menu item navigates away and -3 when audio
 * settings were changed before back closed it.
 *
 * Hosts one game's screens. Each section (preview, game stats, recap, player, team stats) is
 * loaded by its own AsyncTask, which reports back through a single-entry result map.
 */
@SuppressWarnings("unused")
public class GameActivity extends Activity implements LocationListener {
	/**
	 * Menu item ids, numbered 0 to 3 in declaration order. onCreateOptionsMenu adds items under
	 * these ids and onOptionsItemSelected switches on them, so the four values must stay distinct.
	 */
	public static final int MENU_VERIZON = 0;
	public static final int MENU_NHL = MENU_VERIZON + 1;
	public static final int MENU_SETTINGS = MENU_NHL + 1;
	public static final int MENU_FAVOURITE = MENU_SETTINGS + 1;
	/**
	 * Log tag used by log(). The polling runnables log under their own tag, LoopTask, so their
	 * ticks can be filtered apart from this one.
	 */
	private static final String TAG = "GameActivity";

	/**
	 * Becomes true only in onCreate, and only when the config supplies a Flurry ID. Every
	 * analytics event and the onEndSession call in onDestroy is gated on this flag, so nothing is
	 * sent for a session that was never started.
	 */
	private boolean flurryStarted;

	/**
	 * Copy of the application token taken in onCreate. On each run, every polling runnable
	 * compares it with the current shared token and stops rescheduling when the two differ, so a
	 * loop posted by this instance ends once the shared token moves on.
	 */
	private int mToken;
	/********** Common Field **********/
	/**
	 * Holds 101 while the preview tab is shown and 102 while the recap tab is shown.
	 *
	 * Tab id compared against the cases of getData and of the tasks.
	 */
	private int currentTab;
	/**
	 * Position code of the selected player, set together with selectedPlayerId when a roster row
	 * is clicked. updatePlayerView turns L, R, C, D and G into words, and a G value makes every
	 * profile table use goalie columns.
	 */
	private String pos;
	/********** Ice Tracker Field **********/
	private String pointType;
	/**
	 * 0 = away, 1 = home, 2 = single live feed. The value is set just before initPlayLiveVideo.
	 *
	 * Selected live video feed: 0 away, 1 home, 2 logged as "Either".
	 */
	private int liveChannel;
	/**
	 * Whether scores are shown. initGameStatsView recomputes it from settings on every visit, and
	 * showGameSummary reads it to blank the score text when it is false.
	 */
	private boolean displayScores;
	/**
	 * Full event list from the last play-by-play load, shared by the game stats, ice tracker and
	 * play-by-play views. The first element's period progress picks the period layouts. Every new
	 * load sets it to null first, so a view drawn in the meantime sees no plays.
	 */
	private PlayByPlay[] playByPlays;
	/**
	 * True while the watch panel is open. Opening video closes audio and opening audio closes
	 * video, and updateVideo forces this back to false when no video source exists.
	 */
	private boolean videoOn;
	/**
	 * The part of playByPlays whose events resolve to a non-empty clip URL, built by
	 * updatePlayByPlays. It feeds the watch panel list and the all-videos view of the play list.
	 */
	private PlayByPlay[] videoPlayByPlays;
	/**
	 * Player data from RecentPlayTask. Null means the last load failed or is still running, and
	 * updatePlayerView then shows the error panel instead of the card.
	 */
	private RecentPlay recentPlay;
	/**
	 * Period filter for the play list: 1 to 3, OT_PERIOD, SO_PERIOD, or ALL_PERIOD for every play
	 * that has video. initPlayByPlayView resets it to 1 on each entry.
	 */
	private int selectedPeriod;
	/**
	 * Gallery photos from GalleryTask. When it is null or empty, showPhotos shows the no-photos
	 * message and resets index to 0.
	 */
	private Photo[] photos;
	/**
	 * 0 = away, 1 = home, 2 = French. updateAudio brings values outside the offered range back to
	 * 0.
	 *
	 * Selected radio feed: 0 away, 1 home, 2 French, matching the channels passed to liveRadio.
	 */
	private int audioChannel;
	/**
	 * True while the listen panel is open. It controls only the panel; whether audio is playing is
	 * read from the shared audio thread's current URL.
	 */
	private boolean audioOn;
	/**
	 * Source for updatePreviewView; null makes it show the "not available" panel.
	 *
	 * These result fields are cleared to null when their task starts and stay null if the load
	 * fails.
	 */
	private JSONObject preview;
	/**
	 * Preview JSON shown in the series section of the game stats tab. Preview2Task loads it every
	 * time getData runs for that tab, whether the game is live or not.
	 */
	private JSONObject preview2;
	/**
	 * Recap JSON for the recap view. RecapTask clears it when it starts, and a null value makes
	 * updateRecapView show the not-available panel.
	 */
	private JSONObject recap;
	/**
	 * Profile JSON with optional season, recentGames, career and careerPlayoff sections. Each
	 * section holds a data array of comma-separated rows, which updatePlayerProfileView splits
	 * into table cells.
	 */
	private JSONObject playerProfile;
	/**
	 * Zero-based position of the gallery photo on screen. The nav buttons move it by one in either
	 * direction, showPhotos wraps it at both ends, and a fresh gallery load resets it to 0.
	 */
	private int index;
	/**
	 * Set by playAudio and stopAudio. When it is true, leaving through Back or the schedule button
	 * sets result -3, so the calling screen can tell that audio state changed here.
	 */
	private boolean audioChanged;
	/*
	 * Private properties
	 *
	 * Live tasks replace this with the matching entry from the schedule feed, and later tasks read
	 * the replaced value.
	 *
	 * Every task except RecentPlayTask reads season, game type and game number from this on the
	 * worker thread, so it must be set before any of those tasks executes.
	 */
	private Game game;
	/**
	 * Player id chosen from a roster row. RecentPlayTask and PlayerProfileTask build their
	 * requests from it on the worker thread, so it must be set before initPlayerView calls
	 * getData.
	 */
	private String selectedPlayerId;

	/**
	 * Starts on the away team. The value survives re-entering the tab, and initTeamStatsView
	 * restores the matching tab.
	 *
	 * Chooses the roster loaded by LiveTeamStatsTask: true for away, false for home.
	 *
	 * Chooses which roster TeamStatsTask fetches. It defaults to the away team and is read when
	 * the background work runs, not when the task is created.
	 */
	private boolean isAwayTeam = true;

	/**
	 * Device id from TelephonyManager. It is sent with an an- prefix to the geo-fencing server and
	 * to analytics.
	 */
	private String mUid;
	/**
	 * Last known location, replaced by onLocationChanged while the activity is resumed.
	 * GeoFencingTask reads its latitude and longitude in both callbacks, so it must be non-null by
	 * the time that task runs.
	 */
	private Location mLocation;
	private LocationManager mLocationManager;
	/**
	 * Provider picked by LocationManager for an empty Criteria. enabledOnly is false, so a
	 * disabled provider can be chosen. The same name serves both the last-known fix and the update
	 * requests.
	 */
	private String mBestProvider;

	/**
	 * Main-thread handler that carries the polling runnables. getData removes a runnable before
	 * posting it again, so at most one copy of each loop is pending.
	 */
	private Handler mHandler;
	/**
	 * Audio service used to map the volume slider onto the music stream and back again.
	 */
	private AudioManager mAudioManager;

	/**
	 * Last started instance of each task. Before a new one is created, a running one is cancelled,
	 * and AsyncTask then calls onCancelled instead of onPostExecute, so an older result cannot
	 * draw over the newer load.
	 */
	private PreviewTask previewTask;
	private Preview2Task preview2Task;
	private SummaryTask summaryTask;
	private PlayByPlayTask playByPlayTask;
	private RecapTask recapTask;
	private TeamStatsTask teamStatsTask;
	private PlayerProfileTask playerProfileTask;
	private RecentPlayTask recentPlayTask;
	private LiveSummaryTask liveSummaryTask;
	private LiveGameStatsPlayByPlayTask liveGameStatsPlayByPlayTask;
	private LiveTeamStatsTask liveTeamStatsTask;
	private LiveIceTrackerPlayByPlayTask liveIceTrackerPlayByPlayTask;
	private LivePlayByPlayTask livePlayByPlayTask;
	private GalleryTask galleryTask;
	private PhotoTask photoTask;
	private GeoFencingTask geoFencingTask;

	/**
	 * Set in onCreate to an inflater for this instance. It must be assigned before updateVideo,
	 * initPlayerView, updatePlayerView or updatePlayerProfileView inflates anything.
	 */
	private LayoutInflater mInflater;

	/**
	 * Title bar. The player and play-by-play screens hide it; their back actions and every tab
	 * change show it again.
	 */
	private RelativeLayout mTitlePanel;
	private TextView mTitleText;
	private Button mScheduleButton;
	private ImageView mTabs_Ad;
	/**
	 * Tab bar. It is hidden for a game with no state, which can only show its preview.
	 */
	private RadioGroup mTabs;
	private Button mHomeButton;
	private RadioButton mTab_GameStats;
	private RadioButton mTab_TeamStats;
	private RadioButton mTab_IceTracker;
	private RadioButton mTab_Gallery;
	/*
	 * main content
	 */
	private FrameLayout mTabMainContent;

	private LinearLayout mPreview_MainContent;
	private TextView mPreview_HeadLine;
	private TextView mPreview_UpcomingGameEmptyLabel;
	private LinearLayout mPreview_UpcomingGameList;
	private ImageView mPreview_AwayTeamIcon;
	private ImageView mPreview_HomeTeamIcon;
	private TextView mPreview_AwayText;
	private TextView mPreview_HomeText;
	private TextView mPreview_PreviewLabel;
	private TextView mPreview_PreviewText;
	private TextView mPreview_FinalGameEmptyLabel;
	private LinearLayout mPreview_FinalGameList;
	private ProgressBar mPreview_Loading;
	/*
	 * preview view
	 */
	private FrameLayout mPreview_InfoPanel;
	private TextView mPreview_InfoText;

	/**
	 * Recap fields bind to the preview layout's ids, because initRecapView inflates that same
	 * layout; they are separate fields so the preview and recap tasks each update their own set.
	 */
	private LinearLayout mRecap_MainContent;
	private TextView mRecap_HeadLine;
	private TextView mRecap_UpcomingGameEmptyLabel;
	private LinearLayout mRecap_UpcomingGameList;
	private ImageView mRecap_AwayTeamIcon;
	private ImageView mRecap_HomeTeamIcon;
	private TextView mRecap_AwayText;
	private TextView mRecap_HomeText;
	private TextView mRecap_PreviewLabel;
	private TextView mRecap_PreviewText;
	private TextView mRecap_FinalGameEmptyLabel;
	private LinearLayout mRecap_FinalGameList;
	private ProgressBar mRecap_Loading;
	/*
	 * recap view
	 */
	private FrameLayout mRecap_InfoPanel;
	private TextView mRecap_InfoText;

	private Button mGameStats_PreviewButton;
	private Button mGameStats_WatchButton;
	private Button mGameStats_WatchLiveButton;
	private Button mGameStats_WatchLiveAwayButton;
	private Button mGameStats_WatchLiveHomeButton;
	// Media
	private LinearLayout mGameStats_WatchPanel;
	private LinearLayout mGameStats_WatchStaticPanel;
	private LinearLayout mGameStats_WatchLivePanel;
	private LinearLayout mGameStats_ListenPanel;
	private Button mGameStats_ListenOnButton;
	private Button mGameStats_PlayAudioButton;
	private Button mGameStats_PauseAudioButton;
	private SeekBar mGameStats_VolumeSlider;
	private Button mGameStats_ListenFrenchButton;
	private Button mGameStats_ListenAwayButton;
	private Button mGameStats_ListenHomeButton;
	private Button mGameStats_ListenOffButton;
	private LinearLayout mGameStats_PlayByPlayList;
	private ProgressBar mGameStats_PlayByPlayLoading;
	private TableLayout mGameStats_SummaryTable;
	/** Game Stats Tab **/
	private TextView mGameStats_AwayCell1;
	private TextView mGameStats_LabelCell1;
	private TextView mGameStats_HomeCell1;
	private TextView mGameStats_AwayCell2;
	private TextView mGameStats_LabelCell2;
	private TextView mGameStats_HomeCell2;
	private TextView mGameStats_AwayCell3;
	private TextView mGameStats_LabelCell3;
	private TextView mGameStats_HomeCell3;
	private TextView mGameStats_AwayCell4;
	private TextView mGameStats_LabelCell4;
	private TextView mGameStats_HomeCell4;
	private TextView mGameStats_AwayCell5;
	private TextView mGameStats_LabelCell5;
	private TextView mGameStats_HomeCell5;
	private TextView mGameStats_AwayCell6;
	private TextView mGameStats_LabelCell6;
	private TextView mGameStats_HomeCell6;
	private ProgressBar mGameStats_SummaryLoading;
	private TextView mGameStats_AwayName;
	private Button mGameStats_AwayTeamIconButton;
	private Button mGameStats_AwayTeamStatsButton;
	private TextView mGameStats_AwaySOGText;
	private TextView mGameStats_HomeName;
	private Button mGameStats_HomeTeamIconButton;
	private Button mGameStats_HomeTeamStatsButton;
	private TextView mGameStats_HomeSOGText;
	private TextView mGameStats_GameScoreText;
	private TextView mGameStats_GameState;
	private TextView mGameStats_ScorersText;
	private Button mGameStats_FullHighlightsButton;
	private Button mGameStats_CondensedButton;
	private TextView mGameStats_PenaltiesText;
	private Button mGameStats_RecapButton;
	private TextView mGameStats_ShotSummaryText;
	private TextView mGameStats_StartingGoaliesText;
	/*
	 * game stats view
	 */
	private TextView mGameStats_FinalGameLabel;
	private TextView mGameStats_FinalGameText;
	private TextView mGameStats_UpcomingGameEmptyLabel;
	private LinearLayout mGameStats_UpcomingGameList;
	private TextView mGameStats_FinalGameEmptyLabel;
	private LinearLayout mGameStats_FinalGameList;
	private LinearLayout mGameStats_ListenBgPanel;

	/** Team Stats Tab **/
	private LinearLayout mTeamStats_Screen;
	private LinearLayout mTeamStats_MainContent;
	/**
	 * The left panel shows the away team as selected and holds a button for home; the right panel
	 * is the reverse. Exactly one of them is visible, matching isAwayTeam.
	 */
	private LinearLayout mTeamStats_TabLeft;
	private LinearLayout mTeamStats_TabRight;
	private ImageView mTeamStats_AwayTeamIcon1;
	private ImageView mTeamStats_AwayTeamIcon2;
	private TextView mTeamStats_AwayTeamName;
	private LinearLayout mTeamStats_AwayTeamButton;
	private ImageView mTeamStats_HomeTeamIcon1;
	private ImageView mTeamStats_HomeTeamIcon2;
	private TextView mTeamStats_HomeTeamName;
	private LinearLayout mTeamStats_HomeTeamButton;
	private ProgressBar mTeamStats_Loading;
	/********** Team Stats Field **********/
	private FrameLayout mTeamStats_InfoPanel;
	private TextView mTeamStats_InfoText;

	/********** Play By Play Field **********/
	private LinearLayout mPlayByPlay_Screen;
	private LinearLayout mPlayByPlay_PeriodRow1;
	private Button mPlayByPlay_BackButton;
	private Button mPlayByPlay_P1Button;
	private Button mPlayByPlay_P2Button;
	private Button mPlayByPlay_P3Button;
	private LinearLayout mPlayByPlay_PeriodRow2;
	private Button mPlayByPlay_OTButton;
	private Button mPlayByPlay_SOButton;
	private ImageButton mPlayByPlay_AllVideosButton;
	private LinearLayout mPlayByPlay_List;
	private LinearLayout mPlayByPlay_MainContent;
	private ProgressBar mPlayByPlay_Loading;
	private FrameLayout mPlayByPlay_InfoPanel;
	private TextView mPlayByPlay_InfoText;

	/**
	 * Container from the team stats layout into which initPlayerView inflates the player card.
	 */
	private LinearLayout mPlayer_Screen;
	private LinearLayout mPlayer_MainContent;
	private ImageView mPlayer_TeamIcon;
	private TextView mPlayer_PlayerNameText;
	private TextView mPlayer_PlayerInfo;
	private ImageView mPlayer_PlayerIcon;
	private Button mPlayer_BackButton;
	private Button mPlayer_PlayerProfileButton;
	private Button mPlayer_RecentPlaysButton;
	private TextView mPlayer_RecentPlayListHeader;
	private LinearLayout mPlayer_RecentPlayList;
	private LinearLayout mPlayer_PlayerProfilePanel;
	private ProgressBar mPlayer_Loading;
	private FrameLayout mPlayer_InfoPanel;
	private TextView mPlayer_InfoText;
	private LinearLayout mPlayer_RecentPlayListContent;
	private LinearLayout mPlayer_PlayerProfileMainContent;
	private ProgressBar mPlayer_PlayerProfileLoading;
	private FrameLayout mPlayer_PlayerProfileInfoPanel;
	private TextView mPlayer_PlayerProfileInfoText;

	/**
	 * Rink drawing that plots points grouped by marker drawable, through markPoints.
	 */
	private RinkView mIceTracker_RinkView;
	private LinearLayout mIceTracker_Screen;
	private LinearLayout mIceTracker_MainContent;
	private Button mIceTracker_ShotButton;
	private Button mIceTracker_GoalButton;
	private Button mIceTracker_HitButton;
	private Button mIceTracker_FightButton;
	private Button mIceTracker_PenaltyButton;
	private Button mIceTracker_PlayByPlayButton;
	private Button mIceTracker_ResetButton;
	/**
	 * Player filters. Entry 0 stands for the whole team, and the later entries are sorted player
	 * names taken from the loaded plays.
	 */
	private Spinner mIceTracker_AwaySpinner;
	private Spinner mIceTracker_HomeSpinner;
	private FrameLayout mIceTracker_InfoPanel;
	private TextView mIceTracker_InfoText;
	private ProgressBar mIceTracker_Loading;

	private LinearLayout mGallery_MainContent;
	private Button mGallery_NavPrev;
	private TextView mGallery_NavText;
	private Button mGallery_NavNext;
	private TextView mGallery_PhotoDesc;
	private ImageView mGallery_Photo;
	private FrameLayout mGallery_InfoPanel;
	private TextView mGallery_InfoText;
	private ProgressBar mGallery_Loading;
	private FrameLayout mGallery_PhotoInfoPanel;
	private TextView mGallery_PhotoInfoText;
	private ProgressBar mGallery_PhotoLoading;

	/**
	 * URL of the newest gallery photo request. A PhotoTask whose URL no longer matches when it
	 * finishes drops its bitmap, so quick paging ends on the last requested photo.
	 */
	private String globalPhotoUrl;

	/**
	 * Polling step for live game stats. Each run checks this activity's token and the shared
	 * active flag; if either check fails, it returns without reposting and the loop ends.
	 */
	private Runnable loopLiveGameStatsTask = new Runnable() {
		@Override
		public void run() {
			GlobalData globalData = ((GlobalData) GameActivity.this
					.getApplicationContext());
			int token = globalData._token;
			boolean isGameActive = globalData._isGameActive;
			// Both values are read again on every run, so onDestroy clearing the active flag stops
			// the loop at its next tick.
			if (mToken == token && isGameActive) {
				// Away from the game stats tab the loop keeps rescheduling without fetching, so
				// refreshes resume as soon as the tab is shown again.
				if (isGameActive && currentTab == Params.TAB_GAME_STATS) {
					// A fetch still running from the previous tick is cancelled, so only one live
					// play-by-play request is in flight and a slow older result cannot overwrite a
					// newer one.
					if (liveGameStatsPlayByPlayTask != null
							&& liveGameStatsPlayByPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
						liveGameStatsPlayByPlayTask.cancel(true);
					}
					liveGameStatsPlayByPlayTask = new LiveGameStatsPlayByPlayTask();
					liveGameStatsPlayByPlayTask.execute(new Void[] { null });
					Log.i("LoopTask", "Game Stats");
				}
				Settings settings = globalData._settings;
				// The delay is the settings value in seconds. For example, 30 reposts after 30000
				// ms, and 0 reposts with no delay at all. The loop never checks the game state, so
				// it keeps polling after the feed reports the game over.
				int updateFrequency = settings.getUpdateFrequency();
				mHandler.postDelayed(this, 1000 * updateFrequency);
			}
		}
	};

	/**
	 * Same pattern as the game stats loop, fetching the roster of the side chosen by isAwayTeam.
	 */
	private Runnable loopLiveTeamStatsTask = new Runnable() {
		@Override
		public void run() {
			GlobalData globalData = ((GlobalData) GameActivity.this
					.getApplicationContext());
			int token = globalData._token;
			boolean isGameActive = globalData._isGameActive;
			if (mToken == token && isGameActive) {
				// The player card counts as well, so the roster behind it keeps refreshing while a
				// card is open.
				if (isGameActive && (currentTab == Params.TAB_TEAM_STATS || currentTab == Params.TAB_TEAM_PLAYER)) {
					if (liveTeamStatsTask != null
							&& liveTeamStatsTask.getStatus() == AsyncTask.Status.RUNNING) {
						liveTeamStatsTask.cancel(true);
					}
					liveTeamStatsTask = new LiveTeamStatsTask();
					liveTeamStatsTask.execute(new Void[] { null });
					Log.i("LoopTask", "Team Stats");
				}
				Settings settings = globalData._settings;
				int updateFrequency = settings.getUpdateFrequency();
				mHandler.postDelayed(this, 1000 * updateFrequency);
			}
		}
	};

	/**
	 * Same pattern for the rink, which redraws the plotted points and player filters on each tick.
	 */
	private Runnable loopLiveIceTrackerTask = new Runnable() {
		@Override
		public void run() {
			GlobalData globalData = ((GlobalData) GameActivity.this
					.getApplicationContext());
			int token = globalData._token;
			boolean isGameActive = globalData._isGameActive;
			if (mToken == token && isGameActive) {
				if (isGameActive && currentTab == Params.TAB_ICE_TRACKER) {
					if (liveIceTrackerPlayByPlayTask != null
							&& liveIceTrackerPlayByPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
						liveIceTrackerPlayByPlayTask.cancel(true);
					}
					liveIceTrackerPlayByPlayTask = new LiveIceTrackerPlayByPlayTask();
					liveIceTrackerPlayByPlayTask.execute(new Void[] { null });
					Log.i("LoopTask", "Ice Tracker");
				}
				Settings settings = globalData._settings;
				int updateFrequency = settings.getUpdateFrequency();
				mHandler.postDelayed(this, 1000 * updateFrequency);
			}
		}
	};

	/**
	 * Same pattern for the play list opened from the ice tracker. Going back to the rink changes
	 * currentTab, so fetching stops while the loop keeps rescheduling.
	 */
	private Runnable loopLivePlayByPlayTask = new Runnable() {
		@Override
		public void run() {
			GlobalData globalData = ((GlobalData) GameActivity.this
					.getApplicationContext());
			int token = globalData._token;
			boolean isGameActive = globalData._isGameActive;
			if (mToken == token && isGameActive) {
				if (isGameActive && currentTab == Params.TAB_PLAY_BY_PLAY) {
					if (livePlayByPlayTask != null
							&& livePlayByPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
						livePlayByPlayTask.cancel(true);
					}
					livePlayByPlayTask = new LivePlayByPlayTask();
					livePlayByPlayTask.execute(new Void[] { null });
					Log.i("LoopTask", "Play By Play");
				}
				Settings settings = globalData._settings;
				int updateFrequency = settings.getUpdateFrequency();
				mHandler.postDelayed(this, 1000 * updateFrequency);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final GlobalData globalData = ((GlobalData) GameActivity.this
				.getApplicationContext());
		// The token snapshot and the active flag must be in place before any loop is posted, since
		// every run compares against them.
		mToken = globalData._token;
		globalData._isGameActive = true;
		audioChanged = false;

		// The inflater and handler are created before initTabsView, because its tab selection
		// inflates layouts and may post a live loop at once.
		mInflater = LayoutInflater.from(this);
		mHandler = new Handler();
		initAudioService();
		initGeoService();
		if (globalData != null && globalData._config != null) {
			String flurryID = globalData._config.getFlurryID();
			if (flurryID != null) {
				// The session starts only when an ID exists, and flurryStarted records that so
				// later events and onEndSession run only for a started session.
				FlurryAgent.onStartSession(this, flurryID);
				flurryStarted = true;
				if (flurryStarted) {
					FlurryAgent.onEvent("GameActivity created.");
				}
			}
		}

		initTabsView();
	}

	private void initAudioService() {
		mAudioManager = (AudioManager) GameActivity.this
				.getSystemService(Context.AUDIO_SERVICE);
	}

	private void initGeoService() {

		final TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id is kept only for the geo-fencing request and its analytics parameters.
		mUid = tManager.getDeviceId();

		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		// Passing false allows disabled providers, so getLastKnownLocation below may return null
		// for a provider that has no fix.
		mBestProvider = mLocationManager.getBestProvider(criteria, false);
		mLocation = mLocationManager.getLastKnownLocation(mBestProvider);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Updates come at most every 20 s and after 1 m of movement, and only while the activity
		// is in the foreground; onPause removes them.
		mLocationManager.requestLocationUpdates(mBestProvider, 20000, 1, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only the latest fix is kept; nothing redraws when it changes.
		mLocation = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	private void initTabsView() {
		// Rebuilds the whole screen for the game stored in the application object. Besides
		// onCreate, the meeting lists in the preview, recap and series views call this after
		// storing another game, which switches this activity to that game with freshly inflated
		// views.
		setContentView(R.layout.game_tabs);

		mTitlePanel = (RelativeLayout) findViewById(R.id.Tabs_TitlePanel);
		mTitleText = (TextView) findViewById(R.id.Tabs_TitleText);
		mScheduleButton = (Button) findViewById(R.id.Tabs_ScheduleButton);
		mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
		mTabs = (RadioGroup) findViewById(R.id.Tabs_Panel);
		mHomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
		mTab_GameStats = (RadioButton) findViewById(R.id.Tabs_GameStats);
		mTab_TeamStats = (RadioButton) findViewById(R.id.Tabs_TeamStats);
		mTab_IceTracker = (RadioButton) findViewById(R.id.Tabs_IceTracker);
		mTab_Gallery = (RadioButton) findViewById(R.id.Tabs_Gallery);

		mTabMainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);

		// The ad image opens the premium upgrade link when the config has one. It is set to GONE
		// further down in this method.
		mTabs_Ad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalData globalData = ((GlobalData) GameActivity.this
						.getApplicationContext());
				Config config = globalData._config;
				if (config != null) {
					String upgradeLink = config.getUpgradeLinkPremium();
					if (upgradeLink != null) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(upgradeLink)));
					}
				}
				if (flurryStarted) {
					FlurryAgent.onEvent("GameActivity: ad clicked.");
				}
			}
		});

		mScheduleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// -3 tells the caller that audio state changed; otherwise no result is set before
				// finishing.
				if (audioChanged) {
					setResult(-3);
				}
				finish();
			}
		});

		mHomeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// -2 is also the result every menu item sets before finishing.
				setResult(-2);
				finish();
			}
		});

		// The radio group listener is the only route into the four tab builders. It fires when the
		// checked button changes, so tapping the tab already selected does nothing.
		mTabs.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The player and play-by-play screens hide the title bar, so every tab change
				// shows it again.
				mTitlePanel.setVisibility(View.VISIBLE);
				switch (checkedId) {
				case R.id.Tabs_GameStats:
					// Pre game
					if (currentTab == Params.TAB_PREVIEW) {
						// The preview opens here when currentTab still holds TAB_PREVIEW, as set
						// just below for a game that has no state.
						initPreviewView();
					}
					else {
						initGameStatsView();
					}
					break;
				case R.id.Tabs_TeamStats:
					initTeamStatsView();
					break;
				case R.id.Tabs_IceTracker:
					initIceTrackerView();
					break;
				case R.id.Tabs_Gallery:
					initGalleryView();
					break;
				}
			}
		});

		GlobalData globalData = ((GlobalData) GameActivity.this
				.getApplicationContext());
		// game is read here rather than in onCreate because this method runs again for games
		// picked from the meeting lists. Both teams must be present, since their names are read
		// without null checks.
		game = globalData._game;
		String gameState = game.getGameState();
		Team awayTeam = game.getAwayTeam();
		String awayName = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeName = homeTeam.getName();

		// The title takes the form AAA vs. BBB, built from the two team names.
		mTitleText.setText(awayName + " vs. " + homeName);

		// Display/Hide ad and tabs
		mTabs_Ad.setVisibility(View.GONE);
		// An empty or missing state means the game has not started: the tab bar is hidden and only
		// the preview can be shown.
		if (gameState != null && !gameState.equalsIgnoreCase("")) {
			mTabs.setVisibility(View.VISIBLE);
			currentTab = Params.TAB_GAME_STATS;
		} else {
			mTabs.setVisibility(View.GONE);
			currentTab = Params.TAB_PREVIEW;
		}
		
		// Checking the game stats button goes through the listener above, so the listener must be
		// attached first. Which view it builds depends on the currentTab value set just before.
		mTab_GameStats.setChecked(true);
	}

	/*
	 * Loads the data of the selected tab. For live games the views are cleared and a
	 * polling runnable is started; otherwise the matching background task is restarted.
	 */
	private void getData() {
		// The state is read once here. Live tasks may replace game afterwards, and the next
		// getData call sees the new state.
		String gameState = game.getGameState();
		switch (currentTab) {
			case Params.TAB_GAME_STATS: {
				// Any pending game stats poll is removed first so that calling getData again does
				// not leave two loops running.
				mHandler.removeCallbacks(loopLiveGameStatsTask);
				// For a live game the table and texts are cleared and a poll is posted 100 ms
				// later. Its task chain loads play-by-play and then the summary.
				if (gameState != null && gameState.equalsIgnoreCase("LIVE")) {
					mGameStats_LabelCell1.setText("");
					mGameStats_LabelCell2.setText("");
					mGameStats_LabelCell3.setText("");
					mGameStats_LabelCell4.setText("");
					mGameStats_LabelCell5.setText("");
					mGameStats_LabelCell6.setText("");
					mGameStats_AwayCell1.setText("");
					mGameStats_AwayCell2.setText("");
					mGameStats_AwayCell3.setText("");
					mGameStats_AwayCell4.setText("");
					mGameStats_AwayCell5.setText("");
					mGameStats_AwayCell6.setText("");
					mGameStats_HomeCell1.setText("");
					mGameStats_HomeCell2.setText("");
					mGameStats_HomeCell3.setText("");
					mGameStats_HomeCell4.setText("");
					mGameStats_HomeCell5.setText("");
					mGameStats_HomeCell6.setText("");
					showSummaryLoading(true);
					playByPlays = null;
					videoPlayByPlays = null;
					mGameStats_ScorersText.setText("");
					mGameStats_PenaltiesText.setText("");
					showGameStatsPlayByPlayLoading(true);
					mHandler.postDelayed(loopLiveGameStatsTask, 100L);
				} else {
					// Non-live games load the summary and play-by-play once, in parallel. The
					// summary's period masking applies only to live games, so it does not matter
					// which of the two finishes first.
					if (summaryTask != null && summaryTask.getStatus() == AsyncTask.Status.RUNNING) {
						summaryTask.cancel(true);
					}
					summaryTask = new SummaryTask();
					summaryTask.execute(new Void[] { null });
					if (playByPlayTask != null && playByPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
						playByPlayTask.cancel(true);
					}
					playByPlayTask = new PlayByPlayTask();
					playByPlayTask.execute(new Void[] { null });
				}
				// The series section is loaded for live and non-live games alike.
				if (preview2Task != null && preview2Task.getStatus() == AsyncTask.Status.RUNNING) {
					preview2Task.cancel(true);
				}
				preview2Task = new Preview2Task();
				preview2Task.execute(new Void[] { null });
				break;
			}
			case Params.TAB_PREVIEW: {
				if (previewTask != null && previewTask.getStatus() == AsyncTask.Status.RUNNING) {
					previewTask.cancel(true);
				}
				previewTask = new PreviewTask();
				previewTask.execute(new Void[] { null });
				break;
			}
			case Params.TAB_RECAP: {
				if (recapTask != null && recapTask.getStatus() == AsyncTask.Status.RUNNING) {
					recapTask.cancel(true);
				}
				recapTask = new RecapTask();
				recapTask.execute(new Void[] { null });
				break;
			}
			case Params.TAB_TEAM_STATS: {
				// This case sets the loading state itself, which is why TeamStatsTask has an empty
				// onPreExecute.
				mTeamStats_InfoText.setText("");
				mTeamStats_Loading.setVisibility(View.VISIBLE);
				mTeamStats_InfoPanel.setVisibility(View.VISIBLE);
				mTeamStats_MainContent.setVisibility(View.GONE);
				// Moving from game stats to team stats also removes the game stats poll.
				mHandler.removeCallbacks(loopLiveGameStatsTask);
				mHandler.removeCallbacks(loopLiveTeamStatsTask);
				if (gameState != null && gameState.equalsIgnoreCase("LIVE")) {
					mHandler.postDelayed(loopLiveTeamStatsTask, 100L);
					break;
				}
				if (teamStatsTask != null && teamStatsTask.getStatus() == AsyncTask.Status.RUNNING) {
					teamStatsTask.cancel(true);
				}
				teamStatsTask = new TeamStatsTask();
				teamStatsTask.execute(new Void[] { null });
				break;
			}
			case Params.TAB_TEAM_PLAYER: {
				// The player card loads recent plays and profile in two independent tasks, and
				// each one redraws only its own panel.
				if (recentPlayTask != null && recentPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
					recentPlayTask.cancel(true);
				}
				recentPlayTask = new RecentPlayTask();
				recentPlayTask.execute(new Void[] { null });
				if (playerProfileTask != null && playerProfileTask.getStatus() == AsyncTask.Status.RUNNING) {
					playerProfileTask.cancel(true);
				}
				playerProfileTask = new PlayerProfileTask();
				playerProfileTask.execute(new Void[] { null });
				break;
			}
			case Params.TAB_ICE_TRACKER: {
				mHandler.removeCallbacks(loopLiveIceTrackerTask);
				if (gameState != null && gameState.equalsIgnoreCase("LIVE")) {
					// For a live game the arrays are cleared so the rink waits for fresh data from
					// the poll instead of drawing old plays.
					playByPlays = null;
					videoPlayByPlays = null;
					mIceTracker_Loading.setVisibility(View.VISIBLE);
					mIceTracker_InfoText.setText("");
					mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
					mIceTracker_MainContent.setVisibility(View.GONE);
					mHandler.postDelayed(loopLiveIceTrackerTask, 100L);
					break;
				}
				// Reuse already loaded plays when there are any
				if (playByPlays != null && playByPlays.length != 0) {
					updateIceTrackerView();
					break;
				}
				if (playByPlayTask != null && playByPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
					playByPlayTask.cancel(true);
				}
				playByPlayTask = new PlayByPlayTask();
				playByPlayTask.execute(new Void[] { null });
				break;
			}
			case Params.TAB_PLAY_BY_PLAY:
				mHandler.removeCallbacks(loopLivePlayByPlayTask);
				// A live game polls the list; otherwise the list is drawn from plays already
				// loaded for the ice tracker, with no new request.
				if (gameState != null && gameState.equalsIgnoreCase("LIVE")) {
					mPlayByPlay_Loading.setVisibility(View.VISIBLE);
					mPlayByPlay_InfoText.setText("");
					mPlayByPlay_InfoPanel.setVisibility(View.VISIBLE);
					mPlayByPlay_MainContent.setVisibility(View.GONE);
					mHandler.postDelayed(loopLivePlayByPlayTask, 100L);
					break;
				}
				showPlayByPlays();
				break;
			case Params.TAB_GALLERY: {
				if (galleryTask != null && galleryTask.getStatus() == AsyncTask.Status.RUNNING) {
					galleryTask.cancel(true);
				}
				galleryTask = new GalleryTask();
				galleryTask.execute(new Void[] { null });
				break;
			}
			default:
				break;
		}
	}

	/**************************************************************************************************
	 *
	 *  Game Statistics
	 *
	 **************************************************************************************************/
	private void initGameStatsView() {
		// Every field below is bound against the newly inflated layout. Views from an earlier
		// visit are detached, so rebinding on each entry is required.
		mTabMainContent.removeAllViews();
		mTabMainContent.addView(mInflater.inflate(R.layout.game_stats, null));
		currentTab = Params.TAB_GAME_STATS;
		
		mGameStats_AwayTeamIconButton = (Button)findViewById(R.id.GameStats_AwayTeamIconButton);
		mGameStats_HomeTeamIconButton = (Button)findViewById(R.id.GameStats_HomeTeamIconButton);
		
		mGameStats_GameScoreText = (TextView)findViewById(R.id.GameStats_GameScoreText);
		mGameStats_AwaySOGText = (TextView)findViewById(R.id.GameStats_AwaySOGText);
		mGameStats_HomeSOGText = (TextView)findViewById(R.id.GameStats_HomeSOGText);
		mGameStats_ListenOffButton = (Button)findViewById(R.id.GameStats_ListenOffButton);
		mGameStats_ListenOnButton = (Button)findViewById(R.id.GameStats_ListenOnButton);
		mGameStats_AwayTeamStatsButton = (Button)findViewById(R.id.GameStats_AwayTeamStatsButton);
		mGameStats_HomeTeamStatsButton = (Button)findViewById(R.id.GameStats_HomeTeamStatsButton);
		mGameStats_WatchButton = (Button)findViewById(R.id.GameStats_WatchButton);
		
		mGameStats_ListenPanel = (LinearLayout)findViewById(R.id.GameStats_ListenPanel);
		mGameStats_ListenBgPanel = (LinearLayout)findViewById(R.id.GameStats_ListenBgPanel);
		mGameStats_ListenAwayButton = (Button)findViewById(R.id.GameStats_ListenAwayButton);
		mGameStats_ListenHomeButton = (Button)findViewById(R.id.GameStats_ListenHomeButton);
		mGameStats_ListenFrenchButton = (Button)findViewById(R.id.GameStats_ListenFrenchButton);
		mGameStats_PlayAudioButton = (Button)findViewById(R.id.GameStats_PlayAudioButton);
		mGameStats_PauseAudioButton = (Button)findViewById(R.id.GameStats_PauseAudioButton);
		mGameStats_VolumeSlider = (SeekBar)findViewById(R.id.GameStats_VolumeSlider);
		
		mGameStats_WatchPanel = (LinearLayout)findViewById(R.id.GameStats_WatchPanel);
		mGameStats_WatchLivePanel   = (LinearLayout)findViewById(R.id.GameStats_WatchLivePanel);
		mGameStats_WatchLiveAwayButton = (Button)findViewById(R.id.GameStats_WatchLiveAwayButton);
		mGameStats_WatchLiveHomeButton = (Button)findViewById(R.id.GameStats_WatchLiveHomeButton);
		mGameStats_WatchLiveButton     = (Button)findViewById(R.id.GameStats_WatchLiveButton);
		
		mGameStats_WatchStaticPanel  = (LinearLayout)findViewById(R.id.GameStats_WatchStaticPanel);
		mGameStats_FullHighlightsButton     = (Button)findViewById(R.id.GameStats_FullHighlightsButton);
		mGameStats_CondensedButton   = (Button)findViewById(R.id.GameStats_CondensedButton);
		
		mGameStats_PlayByPlayList    = (LinearLayout)findViewById(R.id.GameStats_PlayByPlayList);
		
		mGameStats_SummaryTable        = (TableLayout)findViewById(R.id.GameStats_SummaryTable);
		mGameStats_GameState           = (TextView)findViewById(R.id.GameStats_State);
		mGameStats_AwayName            = (TextView)findViewById(R.id.GameStats_AwayName);
		mGameStats_HomeName            = (TextView)findViewById(R.id.GameStats_HomeName);
		mGameStats_SummaryLoading      = (ProgressBar)findViewById(R.id.GameStats_SummaryLoading);

		mGameStats_LabelCell1             = (TextView)findViewById(R.id.GameStats_LabelCell1);
		mGameStats_LabelCell2             = (TextView)findViewById(R.id.GameStats_LabelCell2);
		mGameStats_LabelCell3             = (TextView)findViewById(R.id.GameStats_LabelCell3);
		mGameStats_LabelCell4             = (TextView)findViewById(R.id.GameStats_LabelCell4);
		mGameStats_LabelCell5             = (TextView)findViewById(R.id.GameStats_LabelCell5);
		mGameStats_LabelCell6             = (TextView)findViewById(R.id.GameStats_LabelCell6);
		
		mGameStats_AwayCell1             = (TextView)findViewById(R.id.GameStats_AwayCell1);
		mGameStats_AwayCell2             = (TextView)findViewById(R.id.GameStats_AwayCell2);
		mGameStats_AwayCell3             = (TextView)findViewById(R.id.GameStats_AwayCell3);
		mGameStats_AwayCell4             = (TextView)findViewById(R.id.GameStats_AwayCell4);
		mGameStats_AwayCell5             = (TextView)findViewById(R.id.GameStats_AwayCell5);
		mGameStats_AwayCell6             = (TextView)findViewById(R.id.GameStats_AwayCell6);
		
		mGameStats_HomeCell1             = (TextView)findViewById(R.id.GameStats_HomeCell1);
		mGameStats_HomeCell2             = (TextView)findViewById(R.id.GameStats_HomeCell2);
		mGameStats_HomeCell3             = (TextView)findViewById(R.id.GameStats_HomeCell3);
		mGameStats_HomeCell4             = (TextView)findViewById(R.id.GameStats_HomeCell4);
		mGameStats_HomeCell5             = (TextView)findViewById(R.id.GameStats_HomeCell5);                
		mGameStats_HomeCell6             = (TextView)findViewById(R.id.GameStats_HomeCell6);

		mGameStats_PlayByPlayLoading   = (ProgressBar)findViewById(R.id.GameStats_PlayByPlayLoading);
		
		mGameStats_ScorersText         = (TextView)findViewById(R.id.GameStats_ScorersText);
		mGameStats_PenaltiesText       = (TextView)findViewById(R.id.GameStats_PenaltiesText);
		mGameStats_ShotSummaryText     = (TextView)findViewById(R.id.GameStats_ShotSummaryText);
		mGameStats_StartingGoaliesText = (TextView)findViewById(R.id.GameStats_StartingGoaliesText);
		mGameStats_FinalGameText       = (TextView)findViewById(R.id.GameStats_FinalGameText);
		mGameStats_FinalGameLabel      = (TextView)findViewById(R.id.GameStats_FinalGameLabel);
		mGameStats_FinalGameList       = (LinearLayout)findViewById(R.id.GameStats_FinalGameList);
		mGameStats_UpcomingGameList    = (LinearLayout)findViewById(R.id.GameStats_UpcomingGameList);
		mGameStats_FinalGameEmptyLabel = (TextView)findViewById(R.id.GameStats_FinalGameEmptyLabel);
		mGameStats_UpcomingGameEmptyLabel = (TextView)findViewById(R.id.GameStats_UpcomingGameEmptyLabel);

		mGameStats_PreviewButton = (Button)findViewById(R.id.GameStats_PreviewButton);
		mGameStats_RecapButton = (Button)findViewById(R.id.GameStats_RecapButton);
		
		// The icon and stats buttons of a team both open the roster for that team.
		mGameStats_AwayTeamIconButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	// isAwayTeam must be set before the tab is checked, because the tab listener calls
		    	// initTeamStatsView, which reads it when choosing the panel and the roster.
		    	isAwayTeam = true;
	    		mTab_TeamStats.setChecked(true);
			}
		});		
		
		mGameStats_HomeTeamIconButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	isAwayTeam = false;
	    		mTab_TeamStats.setChecked(true);
			}
		});
		
		mGameStats_AwayTeamStatsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	isAwayTeam = true;
	    		mTab_TeamStats.setChecked(true);
			}
		});	
		
		mGameStats_HomeTeamStatsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	isAwayTeam = false;
	    		mTab_TeamStats.setChecked(true);
			}
		});	

		mGameStats_ListenOffButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both listen buttons toggle the same state, and updateListenStatus shows one or
				// the other depending on whether audio is playing. Opening audio closes video so
				// only one panel is open.
				audioOn = !audioOn;
				if (audioOn)
					videoOn = false;
				updateAudio();
				updateVideo();
			}
		});

		
		mGameStats_ListenOnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audioOn = !audioOn;
				if (audioOn)
					videoOn = false;
				updateAudio();
				updateVideo();
			}
		});

		// Audio channels: 0 = away, 1 = home, 2 = French
		mGameStats_ListenAwayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audioChannel = 0;
				// updateAudio also redraws the panel background for the chosen channel and
				// refreshes the play and pause buttons.
				updateAudio();
			}
		});

		mGameStats_ListenHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audioChannel = 1;
				updateAudio();
			}
		});

		mGameStats_ListenFrenchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audioChannel = 2;
				updateAudio();
			}
		});

		mGameStats_PlayAudioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playAudio();
			}
		});

		mGameStats_PauseAudioButton.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   stopAudio();
			   }
		});

		mGameStats_VolumeSlider.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
						// Only user drags change the volume. A setProgress call from updateVolume
						// reports fromTouch as false and is ignored, which keeps the slider and
						// the stream from driving each other.
						if (fromTouch) {
							if (mAudioManager != null) {
								int streamType = AudioManager.STREAM_MUSIC;
								int maxVolume = mAudioManager.getStreamMaxVolume(streamType);
								// Treats progress as a percentage of the stream range. With a
								// maximum of 15, progress 50 gives 7 after truncating 7.5.
								int newVolume = (int)((progress+0f)*maxVolume/100f);
								// These flags show the system volume UI and give sound or
								// vibration feedback as the volume changes.
								mAudioManager.setStreamVolume(streamType, newVolume, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_VIBRATE);
							}
						}
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				}
		);
		
		mGameStats_WatchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening video closes audio, and both panels are redrawn because either may have
				// changed.
				videoOn = !videoOn;
				if (videoOn)
					audioOn = false;
				updateAudio();
				updateVideo();
			}
		});

		// Live channels: 0 = away, 1 = home, 2 = single live feed
		mGameStats_WatchLiveAwayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				liveChannel = 0;
				initPlayLiveVideo();
			}
		});

		mGameStats_WatchLiveHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				liveChannel = 1;
				initPlayLiveVideo();
			}
		});

		mGameStats_WatchLiveButton.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   liveChannel = 2;
				   initPlayLiveVideo();
			   }
		});

		mGameStats_FullHighlightsButton.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   GlobalData globalData = (GlobalData) getApplicationContext();
				   // StreamsUtil builds the clip URL from the game. The button is visible only
				   // when updateVideo found this URL non-null.
				   String mp4URL = StreamsUtil.mp4Continuous(globalData, game);
				   openVideoPlayer(mp4URL);
			   }
		});

		mGameStats_CondensedButton.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   GlobalData globalData = (GlobalData) getApplicationContext();
				   String mp4URL = StreamsUtil.mp4Condensed(globalData, game);
				   openVideoPlayer(mp4URL);
			   }
		});

		mGameStats_PreviewButton.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   // Shows the preview in place of game stats, while the tab bar stays on game
				   // stats.
				   initPreviewView();
			   }
		});
		
		mGameStats_RecapButton.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View v) {
				   initRecapView();
			   }
		});
		
		displayScores = true;
		GlobalData globalData = (GlobalData)getApplicationContext();
		Settings settings = globalData._settings;
		int setting = settings.getDisplayScores();
		// A setting of 1 shows scores. A setting of -1 defers to the startup answer and shows them
		// only when that answer was 1. Any other value hides them, so 0 hides, and -1 with a
		// startup answer of 0 also hides.
		displayScores = setting == 1 || (setting == -1 && globalData._askOnStartup == 1);
		
		
		// game must already be set, since it and both teams are used here without null checks.
		// The team names serve for the icon lookup and the labels.
		Team awayTeam = game.getAwayTeam();
		String awayTeamName = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeTeamName = homeTeam.getName();
	      	   		      	   		
		mGameStats_AwayTeamIconButton.setBackgroundResource(CommonUtil.getTeamIcon(awayTeamName));
		mGameStats_HomeTeamIconButton.setBackgroundResource(CommonUtil.getTeamIcon(homeTeamName));
		
		int awayGoals = awayTeam.getGoals();
		int homeGoals = homeTeam.getGoals();
		
		// The first score comes from the game object, and showGameSummary replaces it once the
		// summary loads.
		if (displayScores) {
			mGameStats_GameScoreText.setText(awayGoals + " - " + homeGoals);
			mGameStats_SummaryTable.setVisibility(View.VISIBLE);
		} else {
			mGameStats_GameScoreText.setText("");
			mGameStats_SummaryTable.setVisibility(View.GONE);
		}
		
		mGameStats_AwaySOGText.setText("");
		mGameStats_HomeSOGText.setText("");
		
		String gameState = game.getGameState();
		mGameStats_GameState.setText(gameState);
		mGameStats_AwayName.setText(awayTeamName);
		mGameStats_HomeName.setText(homeTeamName);
		
		// Each visit starts with both panels closed and the away channel selected.
		videoOn = false;
		audioOn = false;
		audioChannel = 0;
		
		// Recap is offered for any non-empty state other than LIVE. An empty state hides it as
		// well.
		if (gameState != null && !gameState.equalsIgnoreCase("") && !gameState.equalsIgnoreCase("LIVE"))			
			mGameStats_RecapButton.setVisibility(View.VISIBLE);
		else
			mGameStats_RecapButton.setVisibility(View.GONE);
		
		updateAudio();
		updateVideo();
		
		
		Map<String,String> params = new HashMap<String,String>();
        params.put("Game", String.valueOf(game.getSeason()) + ", " + game.getGameType() + ", " + game.getGameNumber());  // Season, game type, game number
        params.put("State", String.valueOf(game.getGameState()));  // Current game state
		if (flurryStarted)
			FlurryAgent.onEvent("GameActivity: show game stats.", params);
		
		
		// Data loading comes last, after every field the tasks touch has been bound.
		getData();
	}
	
	private void updateVolume() {
		// Sets the slider from the current music volume: 7 of 15 gives 46 after truncating 46.7.
		// The slider check covers volume keys pressed before game stats was ever shown.
		if (mAudioManager != null) {
			int streamType = AudioManager.STREAM_MUSIC;
			int currentVolume = mAudioManager.getStreamVolume(streamType);
			int maxVolume = mAudioManager.getStreamMaxVolume(streamType);
			int newProgress = (int)((currentVolume+0f)*100f/maxVolume);
			if (mGameStats_VolumeSlider != null)
				mGameStats_VolumeSlider.setProgress(newProgress);
		}
	}

	private void updateAudio() {
		// Redraws the listen panel from audioOn and audioChannel, and keeps audioChannel within
		// the channels on offer.
		if (audioOn) {
			StreamsUtil.liveRadio(game, 0);
			StreamsUtil.liveRadio(game, 1);
			String frenchStream = StreamsUtil.liveRadio(game, 2);
			
			// Without a French stream only the away and home channels are offered.
			if (frenchStream == null) {
				mGameStats_ListenFrenchButton.setVisibility(View.INVISIBLE);
				// A French selection left over from an earlier state falls back to away, so
				// channel 2 becomes 0.
				if (audioChannel < 0 || audioChannel > 1)
					audioChannel = 0;
				if (audioChannel == 0) {
					// The two-button and three-button layouts use different background sets for
					// the same channel.
					mGameStats_ListenBgPanel.setBackgroundResource(R.drawable.away01);
				} else if (audioChannel == 1) {
					mGameStats_ListenBgPanel.setBackgroundResource(R.drawable.home01);
				}
			}else {
				mGameStats_ListenFrenchButton.setVisibility(View.VISIBLE);
				if (audioChannel < 0 || audioChannel > 2)
					audioChannel = 0;
				if (audioChannel == 0) {
					mGameStats_ListenBgPanel.setBackgroundResource(R.drawable.away);
				} else if (audioChannel == 1) {
					mGameStats_ListenBgPanel.setBackgroundResource(R.drawable.home);
				} else if (audioChannel == 2) {
					mGameStats_ListenBgPanel.setBackgroundResource(R.drawable.french);
				}
			}
			// The slider is synced each time the panel opens, since the volume may have changed
			// through hardware keys in the meantime.
			updateVolume();
			mGameStats_ListenPanel.setVisibility(View.VISIBLE);
			mGameStats_ListenOffButton.setText("Close");
			mGameStats_ListenOnButton.setText("Close");
		} else {
			mGameStats_ListenPanel.setVisibility(View.GONE);
			mGameStats_ListenOffButton.setText("Listen");
			mGameStats_ListenOnButton.setText("Listen");
		}
		// Runs in both branches, so the listen and play/pause buttons follow the audio thread even
		// when the panel closes.
		updateListenStatus();
	}

    /*
     * UI components
     */

    

    


    
    private void updateVideo()
    {
        // Works out which video sources exist, shows the watch button only if at least one does,
        // and fills the watch panel when videoOn is set.
        GlobalData globalData = (GlobalData) getApplicationContext();
        
        String videoContinuous = StreamsUtil.mp4Continuous(globalData, game);
        String videoHighlights = StreamsUtil.mp4Condensed(globalData, game);
        
        String videoAwayLive = null;
        String videoHomeLive = null;
        
        String gameState = game.getGameState();
        if (gameState != null)
        {
            // Live feeds are looked up only while the game is LIVE.
            if (gameState.equalsIgnoreCase("LIVE"))
            {
                videoAwayLive = StreamsUtil.liveVideo(globalData, game, true);
                videoHomeLive = StreamsUtil.liveVideo(globalData, game, false);
                // Away and home URLs that are equal, ignoring case, mean one shared feed. Dropping
                // home makes the panel show the single live button.
                if (videoAwayLive != null && videoHomeLive != null && videoAwayLive.equalsIgnoreCase(videoHomeLive))
                {
                    videoHomeLive = null;
                }
            }
        }

        if (videoAwayLive != null && videoHomeLive != null && videoAwayLive.equalsIgnoreCase(videoHomeLive))
        {
            videoHomeLive = null;
        }
        
        // With no live feed, no full or condensed game and no play with video there is nothing to
        // watch, so the button hides and the panel is closed.
        if (videoAwayLive == null && videoHomeLive == null && 
                videoContinuous == null && videoHighlights == null &&
                (videoPlayByPlays == null || videoPlayByPlays.length <= 0))
        {
            // INVISIBLE keeps the button's space so the row does not shift.
            mGameStats_WatchButton.setVisibility(View.INVISIBLE);
            videoOn = false;
        } else
        {
            mGameStats_WatchButton.setVisibility(View.VISIBLE);
        }
        
        if (videoOn)
        {
            mGameStats_WatchButton.setText("Close");
            mGameStats_WatchPanel.setVisibility(View.VISIBLE);
            mGameStats_WatchLivePanel.setVisibility(View.GONE);
            mGameStats_WatchStaticPanel.setVisibility(View.GONE);
            
            // Two feeds give separate away and home buttons; a single feed gives the one button,
            // which sets liveChannel to 2.
            if (videoAwayLive != null || videoHomeLive != null)
            {
                mGameStats_WatchLivePanel.setVisibility(View.VISIBLE);
                if (videoAwayLive != null && videoHomeLive != null)
                {
                    mGameStats_WatchLiveAwayButton.setVisibility(View.VISIBLE);
                    mGameStats_WatchLiveHomeButton.setVisibility(View.VISIBLE);
                    mGameStats_WatchLiveButton.setVisibility(View.GONE);
                } else
                {
                    mGameStats_WatchLiveAwayButton.setVisibility(View.GONE);
                    mGameStats_WatchLiveHomeButton.setVisibility(View.GONE);
                    mGameStats_WatchLiveButton.setVisibility(View.VISIBLE);
                }
            }
            
            if (videoContinuous != null || videoHighlights != null)
            {
                mGameStats_WatchStaticPanel.setVisibility(View.VISIBLE);
                if (videoContinuous != null)
                {
                    mGameStats_FullHighlightsButton.setVisibility(View.VISIBLE);
                } else
                {
                    // INVISIBLE rather than GONE keeps the remaining button in its place.
                    mGameStats_FullHighlightsButton.setVisibility(View.INVISIBLE);
                }
                if (videoHighlights != null)
                {
                    mGameStats_CondensedButton.setVisibility(View.VISIBLE);
                } else
                {
                    mGameStats_CondensedButton.setVisibility(View.INVISIBLE);
                }
            }
            
            // The clip list is rebuilt on every call, so repeated calls do not stack rows.
            mGameStats_PlayByPlayList.removeAllViews();
            if (videoPlayByPlays == null || videoPlayByPlays.length == 0)
            {
                mGameStats_PlayByPlayList.setVisibility(View.GONE);
            } else
            {
                mGameStats_PlayByPlayList.setVisibility(View.VISIBLE);
                Team awayTeam = game.getAwayTeam();
                String awayTeamName = awayTeam.getName();
                String awayLogoName = awayTeam.getLogoName();
                Team home = game.getHomeTeam();
                String homeTeamName = home.getName();
                String homeLogoName = home.getLogoName();
                
                int i = 0;
                int allPlays = videoPlayByPlays.length;
                
                // newest plays first
                for (i = allPlays - 1; i >= 0; i--) 
                {
                    final PlayByPlay videoPlayByPlay = videoPlayByPlays[i];
                    // The logo name is written onto the shared play object, so other views reading
                    // these plays see it as well.
                    if (videoPlayByPlay.isTeamHome())
                    {
                        videoPlayByPlay.setTeamLogoName(homeLogoName);
                    } else
                    {
                        videoPlayByPlay.setTeamLogoName(awayLogoName);
                    }
                    
                    View view = mInflater.inflate(R.layout.play_by_play_row, null);
                    view.setBackgroundResource(android.R.drawable.list_selector_background);
                    
                    ImageView teamIcon_iv    = (ImageView) view.findViewById(R.id.PlayByPlay_TeamIcon);
                    TextView desc_tv         = (TextView) view.findViewById(R.id.PlayByPlay_Desc);
                    ImageView camera_iv      = (ImageView) view.findViewById(R.id.PlayByPlay_Camera);
        
                    // Set values
                    if (videoPlayByPlay.isTeamHome())
                    {
                        teamIcon_iv.setImageResource(CommonUtil.getTeamIcon(homeTeamName));
                    } else
                    {
                        teamIcon_iv.setImageResource(CommonUtil.getTeamIcon(awayTeamName));
                    }
                    
                    int type = videoPlayByPlay.getGameType();
                    String periodStr = "";
                    
                    String[] period = new String[] {"1st", "2nd", "3rd", "OT", "SO"};
                    String[] playoffPeriod = new String[] {"1st", "2nd", "3rd", "OT", "2nd OT", "3rd OT"};
                    
                    int tempPeriod = videoPlayByPlay.getPeriod();
                    
                    // Game type 3 uses the playoff table, where each extra period is another
                    // overtime: period 5 is 2nd OT, and period 7 becomes 4th OT by subtracting 3.
                    // Other types stop at 5, which is SO. A period outside these ranges leaves the
                    // label empty.
                    if(type == 3)
                    {
                        if(tempPeriod >= 1 && tempPeriod <= 6)
                        {
                            periodStr = playoffPeriod[tempPeriod-1];
                        }
                        else if(tempPeriod > 6)
                        {
                            periodStr = (tempPeriod -3) + "th OT";
                        }
                    }
                    else
                    {
                        if(tempPeriod >= 1 && tempPeriod <= 5)
                        {
                            periodStr = period[tempPeriod-1];
                        }
                    }
                    
                    // Row text is the time, the period label and the description, for example
                    // 12:34 2nd followed by the play description.
                    String desc = videoPlayByPlay.getTime() + " " + periodStr + " " + videoPlayByPlay.getDesc();
                    
                    desc_tv.setText(desc);
                    
                    camera_iv.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            GlobalData globalData = (GlobalData) getApplicationContext();
                            // Each row resolves its own clip URL only when it is tapped.
                            String video = StreamsUtil.playByPlayVideo(globalData, videoPlayByPlay);
                            openVideoPlayer(video);
                        }
                    });
                    mGameStats_PlayByPlayList.addView(view);
        
                    // Add a horizontal separator line.
                    View horizontalLine = new View(this);
                    ViewGroup.LayoutParams horizontalLineLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    horizontalLine.setLayoutParams(horizontalLineLP);
                    horizontalLine.setBackgroundColor(0x33FFFFFF);
                    mGameStats_PlayByPlayList.addView(horizontalLine);
                }
            }
        } else
        {
            mGameStats_WatchButton.setText("Watch");
            mGameStats_WatchPanel.setVisibility(View.GONE);
            
        }
    }

    private void updateListenStatus()
    {
        // check the listen button
        GlobalData globalData = (GlobalData) getApplicationContext();
        
        // A non-null current URL on the shared audio thread is read as audio playing, and that
        // decides both sets of buttons.
        LiveAudioThread liveAudioThread = globalData._liveAudioThread;
        String url = liveAudioThread.getCurrentUrl();
        
        // For a live game the On button shows while audio plays and the Off button otherwise. For
        // any other state neither can be used, with Off kept INVISIBLE to hold its space.
        if ("LIVE".equalsIgnoreCase(game.getGameState()))
        {
            // Live
            if (url != null)
            {
                mGameStats_ListenOffButton.setVisibility(View.GONE);
                mGameStats_ListenOnButton.setVisibility(View.VISIBLE);
            } else
            {
                mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
                mGameStats_ListenOnButton.setVisibility(View.GONE);
            }
        } else
        {
            // Recap
            mGameStats_ListenOffButton.setVisibility(View.INVISIBLE);
            mGameStats_ListenOnButton.setVisibility(View.GONE);
        }
                
        // check audio channel
        String awayUrl = StreamsUtil.liveRadio(game, 0);
        String homeUrl = StreamsUtil.liveRadio(game, 1);
        String frUrl = StreamsUtil.liveRadio(game, 2);
        
        // Pause shows only while the thread plays the selected channel's URL, compared ignoring
        // case. For example, with away playing and home selected, Play shows so the user can
        // switch feeds.
        if (audioChannel == 0)
        {
            if (url != null && awayUrl != null && url.equalsIgnoreCase(awayUrl))
            {
                // now is playing
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
            } else
            {
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
            }
        } else if (audioChannel == 1)
        {
            if (url != null && homeUrl != null && url.equalsIgnoreCase(homeUrl))
            {
                // now is playing
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
            } else
            {
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
            }
        } else if (audioChannel == 2)
        {
            if (url != null && frUrl != null && url.equalsIgnoreCase(frUrl))
            {
                // now is playing
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
            } else
            {
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
            }
        }
    }
    
    private void playAudio()
    {
        // Logs the channel, marks audio as changed and starts the selected channel on the shared
        // thread. audioChanged is set even when the channel has no URL and nothing plays.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Game", new StringBuilder().append(game.getSeason()).append(", ").append(game.getGameType()).append(", ").append(game.getGameNumber()).toString());
        params.put("State", new StringBuilder().append(game.getGameState()).toString());
        
        if (audioChannel == 0)
        {
            params.put("Channel", "Away");
        } else if (audioChannel == 1)
        {
            params.put("Channel", "Home");
        } else if (audioChannel == 2)
        {
            params.put("Channel", "French");
        }
        
        if (flurryStarted)
        {
            FlurryAgent.onEvent("GameActivity: play live audio.", params);
        }
        
        audioChanged = true;
        
        GlobalData globalData = (GlobalData) getApplicationContext();
        
        LiveAudioThread liveAudioThread = globalData._liveAudioThread;
        
        // check audio channel
        String awayUrl = StreamsUtil.liveRadio(game, 0);
        String homeUrl = StreamsUtil.liveRadio(game, 1);
        String frUrl = StreamsUtil.liveRadio(game, 2);
        
        if (audioChannel == 0)
        {
            if (awayUrl != null)
            {
                // play is given the URL directly. A channel without a URL leaves every button
                // unchanged.
                liveAudioThread.play(awayUrl);
                
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
                
                mGameStats_ListenOffButton.setVisibility(View.GONE);
                mGameStats_ListenOnButton.setVisibility(View.VISIBLE);
            }
        } else if (audioChannel == 1)
        {
            if (homeUrl != null)
            {
                liveAudioThread.play(homeUrl);
                
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
                
                mGameStats_ListenOffButton.setVisibility(View.GONE);
                mGameStats_ListenOnButton.setVisibility(View.VISIBLE);
            }
        } else if (audioChannel == 2)
        {
            if (frUrl != null)
            {
                liveAudioThread.play(frUrl);
                
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
                
                mGameStats_ListenOffButton.setVisibility(View.GONE);
                mGameStats_ListenOnButton.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void stopAudio()
    {
        // Pauses the shared thread, but only when the selected channel has a URL. The pause is
        // sent whichever channel is actually playing.
        audioChanged = true;
        
        GlobalData globalData = (GlobalData) getApplicationContext();
        
        LiveAudioThread liveAudioThread = globalData._liveAudioThread;

        // check audio channel
        String awayUrl = StreamsUtil.liveRadio(game, 0);
        String homeUrl = StreamsUtil.liveRadio(game, 1);
        String frUrl = StreamsUtil.liveRadio(game, 2);
        
        if (audioChannel == 0)
        {
            if (awayUrl != null)
            {
                liveAudioThread.pause();
                
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
                
                mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
                mGameStats_ListenOnButton.setVisibility(View.GONE);
            }
        } else if (audioChannel == 1)
        {
            if (homeUrl != null)
            {
                liveAudioThread.pause();
                
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
                
                mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
                mGameStats_ListenOnButton.setVisibility(View.GONE);
            }
        } else if (audioChannel == 2)
        {
            if (frUrl != null)
            {
                liveAudioThread.pause();
                
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
                
                mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
                mGameStats_ListenOnButton.setVisibility(View.GONE);
            }
        }
    }
    
    private void removeRadioLoading()
    {
    }

    private void initPlayLiveVideo()
    {
        // Logs the chosen feed, then shows the upgrade prompt. No stream is opened from here, and
        // liveChannel is used only in the log.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Game", new StringBuilder().append(game.getSeason()).append(", ").append(game.getGameType()).append(", ").append(game.getGameNumber()).toString());
        params.put("State", new StringBuilder().append(game.getGameState()).toString());
        
        if (liveChannel == 0)
        {
            params.put("Channel", "Away");
        } else if (liveChannel == 1)
        {
            params.put("Channel", "Home");
        } else if (liveChannel == 2)
        {
            params.put("Channel", "Either");
        }
        
        if (flurryStarted)
        {
            FlurryAgent.onEvent("GameActivity: play live video.", params);
        }
        
        showUpgradeFromPremiumToLiveAlert();

    }
    
    private void playLiveVideo()
    {
        // Reached when GeoFencingTask reports the device in market, and shows the same upgrade
        // prompt.
        GlobalData globalData = (GlobalData) getApplicationContext();

        showUpgradeFromPremiumToLiveAlert();
    }
    
    private void showSummaryLoading(boolean loading)
    {
        // Only the first away cell swaps places with the spinner; the other cells keep whatever
        // text they hold.
        if (loading)
        {
            mGameStats_SummaryLoading.setVisibility(View.VISIBLE);
            mGameStats_AwayCell1.setVisibility(View.INVISIBLE);
        } else
        {
            mGameStats_SummaryLoading.setVisibility(View.INVISIBLE);
            mGameStats_AwayCell1.setVisibility(View.VISIBLE);
        }
    }

    private void showGameSummary(Summary summary) {
        
        // Fills the score, state, period table, shots and goalies from a summary. Team names and
        // abbreviations come from game, not from the summary.
        String gameStatus = game.getGameState();
        String gameProgress = game.getProgressTime();
        
        int awayScore = summary.getAwayScore();
        int awayScoreP1 = summary.getAwayP1();
        int awayScoreP2 = summary.getAwayP2();
        int awayScoreP3 = summary.getAwayP3();
        
        int homeScore = summary.getHomeScore();
        int homeScoreP1 = summary.getHomeP1();
        int homeScoreP2 = summary.getHomeP2();
        int homeScoreP3 = summary.getHomeP3();
        
        if(displayScores)
            mGameStats_GameScoreText.setText(String.valueOf(awayScore) + " - " + homeScore);
        else
            mGameStats_GameScoreText.setText("");
        
        String gameStateDesc = gameStatus;
        // While the game is live, a non-empty progress time is shown instead of the word LIVE.
        if(gameStatus != null && gameStatus.equalsIgnoreCase("LIVE") && (gameProgress != null) && !gameProgress.equalsIgnoreCase(""))
            gameStateDesc = gameProgress;       
        
        mGameStats_GameState.setText(gameStateDesc);

        mGameStats_AwaySOGText.setText("SOG " + summary.getAwaySOG());
        mGameStats_HomeSOGText.setText("SOG " + summary.getHomeSOG());

        // Labels 1 to 3 never change, and cells 4 to 6 are set by the branches below.
        mGameStats_LabelCell1.setText("1");
        mGameStats_LabelCell2.setText("2");
        mGameStats_LabelCell3.setText("3");

        // Each row holds periods 1 to 3 and then the total, already turned into text for the
        // cells.
        String[] awayScoreRows = {new StringBuilder().append(awayScoreP1).toString(), 
                new StringBuilder().append(awayScoreP2).toString(),
                new StringBuilder().append(awayScoreP3).toString(),
                new StringBuilder().append(awayScore).toString()};
        
        String[] homeScoreRows = {new StringBuilder().append(homeScoreP1).toString(), 
                new StringBuilder().append(homeScoreP2).toString(),
                new StringBuilder().append(homeScoreP3).toString(),
                new StringBuilder().append(homeScore).toString()};
        
        int periodProgress = 0;
        // Progress comes from the first play only. With no plays it stays 0, which in a live game
        // masks all three periods.
        if(playByPlays != null && playByPlays.length > 0)
            periodProgress = playByPlays[0].getPeriodProgress();
        
        // Regulation layout: a final game, or a live game at period 3 or earlier.
        if(gameStatus != null && (gameStatus.equalsIgnoreCase("FINAL") || (gameStatus.equalsIgnoreCase("LIVE") && (periodProgress <= 3)))) {
            
            if(gameStatus.equalsIgnoreCase("LIVE")) {
                // Periods not yet reached show "-" rather than 0. Example: periodProgress 1 keeps the
                // 1st-period score and blanks the 2nd and 3rd. Period 3 masks nothing.
                if(periodProgress == 0) {
                    awayScoreRows[0] = "-";
                    awayScoreRows[1] = "-";
                    awayScoreRows[2] = "-";
                    homeScoreRows[0] = "-";
                    homeScoreRows[1] = "-";
                    homeScoreRows[2] = "-";
                }
                else if(periodProgress == 1) {
                    awayScoreRows[1] = "-";
                    awayScoreRows[2] = "-";
                    homeScoreRows[1] = "-";
                    homeScoreRows[2] = "-";
                }
                else if(periodProgress == 2) {
                    awayScoreRows[2] = "-";
                    homeScoreRows[2] = "-";
                }
            }

            // Column 4 holds the total, and columns 5 and 6 are blanked.
            mGameStats_LabelCell4.setText("T");
            mGameStats_LabelCell5.setText("");
            mGameStats_LabelCell6.setText("");

            mGameStats_AwayCell1.setText(awayScoreRows[0]);
            mGameStats_AwayCell2.setText(awayScoreRows[1]);
            mGameStats_AwayCell3.setText(awayScoreRows[2]);
            mGameStats_AwayCell4.setText(awayScoreRows[3]);
            mGameStats_AwayCell5.setText("");
            mGameStats_AwayCell6.setText("");
            
            mGameStats_HomeCell1.setText(homeScoreRows[0]);
            mGameStats_HomeCell2.setText(homeScoreRows[1]);
            mGameStats_HomeCell3.setText(homeScoreRows[2]);
            mGameStats_HomeCell4.setText(homeScoreRows[3]);
            mGameStats_HomeCell5.setText("");
            mGameStats_HomeCell6.setText("");
        }
        else if((gameStatus != null) && (gameStatus.equalsIgnoreCase("FINAL OT") || (gameStatus.equalsIgnoreCase("LIVE") && (periodProgress == OT_PERIOD || (game.getGameType() == 3 && periodProgress > 4))))) {
            
            mGameStats_LabelCell4.setText("OT");
            mGameStats_LabelCell5.setText("T");
            mGameStats_LabelCell6.setText("");
            
            // The OT cell is what the period scores leave of the total: a total of 4 with periods
            // 1, 2 and 0 gives 1. In the playoffs every overtime period adds into that one cell.
            awayScoreRows = new String[] {"" + awayScoreP1, "" + awayScoreP2, "" + awayScoreP3, "" + (awayScore - awayScoreP1 - awayScoreP2 - awayScoreP3), "" + awayScore, ""};
            homeScoreRows = new String[] {"" + homeScoreP1, "" + homeScoreP2, "" + homeScoreP3, "" + (homeScore - homeScoreP1 - homeScoreP2 - homeScoreP3), "" + homeScore, ""};
            
            mGameStats_AwayCell1.setText(awayScoreRows[0]);
            mGameStats_AwayCell2.setText(awayScoreRows[1]);
            mGameStats_AwayCell3.setText(awayScoreRows[2]);
            mGameStats_AwayCell4.setText(awayScoreRows[3]);
            mGameStats_AwayCell5.setText(awayScoreRows[4]);
            mGameStats_AwayCell6.setText(awayScoreRows[5]);
            
            mGameStats_HomeCell1.setText(homeScoreRows[0]);
            mGameStats_HomeCell2.setText(homeScoreRows[1]);
            mGameStats_HomeCell3.setText(homeScoreRows[2]);
            mGameStats_HomeCell4.setText(homeScoreRows[3]);
            mGameStats_HomeCell5.setText(homeScoreRows[4]);
            mGameStats_HomeCell6.setText(homeScoreRows[5]);
        }
        else if((gameStatus != null) && (gameStatus.equalsIgnoreCase("FINAL SO") || (gameStatus.equalsIgnoreCase("LIVE") && (periodProgress == SO_PERIOD)))) {
            
            mGameStats_LabelCell4.setText("OT");
            mGameStats_LabelCell5.setText("SO");
            mGameStats_LabelCell6.setText("T");

            // The shootout winner gets one goal in the SO column
            int awaySOAdjust = 0;
            int homeSOAdjust = 0;
            if(awayScore > homeScore)
                awaySOAdjust = 1;
            if(homeScore > awayScore)
                homeSOAdjust = 1;
            
            // Both OT cells start from the lower total, since the shootout goal only adds to the
            // winner. For a 3-2 win with away periods 1, 1, 0 and home 0, 1, 1, both OT cells are
            // 0 and the SO cells are 1 and 0.
            awayScoreRows = new String[] { "" + awayScoreP1, "" + awayScoreP2,
                    "" + awayScoreP3,
                    "" + (Math.min(awayScore, homeScore) - awayScoreP1 - awayScoreP2 - awayScoreP3),
                    "" + awaySOAdjust, "" + awayScore };
            homeScoreRows = new String[] { "" + homeScoreP1, "" + homeScoreP2,
                    "" + homeScoreP3,
                    "" + (Math.min(awayScore, homeScore) - homeScoreP1 - homeScoreP2 - homeScoreP3),
                    "" + homeSOAdjust, "" + homeScore };
            
            mGameStats_AwayCell1.setText(awayScoreRows[0]);
            mGameStats_AwayCell2.setText(awayScoreRows[1]);
            mGameStats_AwayCell3.setText(awayScoreRows[2]);
            mGameStats_AwayCell4.setText(awayScoreRows[3]);
            mGameStats_AwayCell5.setText(awayScoreRows[4]);
            mGameStats_AwayCell6.setText(awayScoreRows[5]);
            
            mGameStats_HomeCell1.setText(homeScoreRows[0]);
            mGameStats_HomeCell2.setText(homeScoreRows[1]);
            mGameStats_HomeCell3.setText(homeScoreRows[2]);
            mGameStats_HomeCell4.setText(homeScoreRows[3]);
            mGameStats_HomeCell5.setText(homeScoreRows[4]);
            mGameStats_HomeCell6.setText(homeScoreRows[5]);
        }

        // When no branch above matches, the score cells stay as they were, normally cleared by the
        // task or by getData. Shots follow with one line per period, away first, so period 2 with
        // 10 away and 8 home reads 2nd: 10-8.
        ArrayList<Sog> sogs = summary.getSogs();
        StringBuffer sogsBuffer = new StringBuffer();
        int sogNumber = sogs.size();
        int gameType = game.getGameType();
        for(int i = 0; i < sogNumber; i ++) {
            Sog sog = sogs.get(i);
            int period = sog.getPeriod();
            int home = sog.getHome();
            int away = sog.getAway();
            
            String periodStr = getPeriodString(gameType, period);
            sogsBuffer.append(periodStr + ": " + away + "-" + home + "\n");
        }
        mGameStats_ShotSummaryText.setText(sogsBuffer.toString());
        
        // Display Goalies
        Team awayTeam = game.getAwayTeam();
        Team homeTeam = game.getHomeTeam();
        
        String awayTeamShortName = awayTeam.getTeamAbbreviation();
        String homeTeamShortName = homeTeam.getTeamAbbreviation();
        
        // Each goalie line shows the team abbreviation even when no starter is known, leaving the
        // name part empty.
        String goalieDetail = awayTeamShortName + ": ";
        
        if(summary.getAwayStartingGoalie() != null)
            goalieDetail += summary.getAwayStartingGoalie().getDesc();
        
        goalieDetail += "\n";
        goalieDetail += homeTeamShortName + ": ";
        
        if(summary.getHomeStartingGoalie() != null)
            goalieDetail += summary.getHomeStartingGoalie().getDesc();
        
        goalieDetail += "\n";
        
        mGameStats_StartingGoaliesText.setText(goalieDetail);
    }
    
    private void showGameStatsPlayByPlayLoading(boolean loading) {
        // The spinner hides only the scorers text; penalties stay visible while loading.
        if(loading) {
            mGameStats_PlayByPlayLoading.setVisibility(View.VISIBLE);
            mGameStats_ScorersText.setVisibility(View.INVISIBLE);
        } else {
            mGameStats_PlayByPlayLoading.setVisibility(View.INVISIBLE);
            mGameStats_ScorersText.setVisibility(View.VISIBLE);
        }
    }
    
    private void updatePlayByPlays(PlayByPlay[] playByPlays) {
        
        game.getSeason();
        // Stamps each play with the game type so later period labels know whether playoff
        // numbering applies, then keeps only the plays that resolve to a non-empty clip URL.
        int gameType = game.getGameType();
        game.getGameNumber();
        PlayByPlay[] videoPlayByPlays = null;
        
        Vector<PlayByPlay> playByPlayVector = new Vector<PlayByPlay>();       
        // A null input stores null in playByPlays but an empty, non-null video array.
        if(playByPlays != null) {
            for(int i = 0; i < playByPlays.length; i ++) {
                PlayByPlay tempPlayByPlay = playByPlays[i];
                tempPlayByPlay.setGameType(gameType);
                String tempVideoStr = StreamsUtil.playByPlayVideo((GlobalData) getApplicationContext(), tempPlayByPlay);
                if(tempVideoStr != null && !tempVideoStr.equalsIgnoreCase(""))
                    playByPlayVector.addElement(tempPlayByPlay);
            }
        }
        
        int playByPlaySize = playByPlayVector.size();
        videoPlayByPlays = new PlayByPlay[playByPlaySize];
        for(int i = 0; i < playByPlaySize; i++) {
            PlayByPlay tempPlayByPlay = playByPlayVector.elementAt(i);
            videoPlayByPlays[i] = tempPlayByPlay;
        }
        
        // Both fields are assigned together after the filtering pass, so readers never see a video
        // list built from another load.
        this.playByPlays = playByPlays;
        this.videoPlayByPlays = videoPlayByPlays;
    }
    
    private void showGameStatsPlayByPlays() {
        
        // Builds the scorers and penalties texts from playByPlays, which must be non-null here.
        // Each block starts with the team abbreviation and lists events in feed order.
        Team awayTeam = game.getAwayTeam();
        String awayTeamShortName = awayTeam.getTeamAbbreviation();
        Team homeTeam = game.getHomeTeam();
        String homeTeamShortName = homeTeam.getTeamAbbreviation();
        
        // Initialize Goal Text
        String awayGoalScorers = awayTeamShortName + ":\n";
        String homeGoalScorers = homeTeamShortName + ":\n";
        
        // Initialize Penalty Text
        String awayPenaltiesText = awayTeamShortName + ":\n";
        String homePenaltiesText = homeTeamShortName + ":\n";
        
        // Go through all events
        for(int i = 0; i < playByPlays.length; i ++) {
            PlayByPlay playByPlay = playByPlays[i];
            
            String eventType = playByPlay.getType();
            
            int gameType = playByPlay.getGameType();
            int period = playByPlay.getPeriod();
            String periodStr = getPeriodString(gameType, period);
            
            if(eventType.equals("Goal")) {
                // Line format is (time in period), two spaces, the name, then (sweater) when a
                // number is known, for example (12:34 in 2nd)  Name(17).
                String goalText = "(" + playByPlay.getTime() + " in " + periodStr + ")  " + playByPlay.getPlayerName();
                
                String sweater = playByPlay.getSweater();
                if(sweater != null && !sweater.trim().equals(""))
                    goalText += "(" + playByPlay.getSweater() + ")\n";
                else
                    goalText += "\n";
                
                if(playByPlay.isTeamHome())
                    homeGoalScorers += goalText;
                else
                    awayGoalScorers += goalText;
            }
            else if(eventType.equals("Penalty")) {
                String penaltyText = "(" + playByPlay.getTime() + " in " + periodStr + ")  " + playByPlay.getPlayerName();
                
                String sweater = playByPlay.getSweater();
                if(sweater != null && !sweater.trim().equals(""))
                    penaltyText += "(" + playByPlay.getSweater() + ")\n";
                else
                    penaltyText += "\n";
                
                if(playByPlay.isTeamHome())
                    homePenaltiesText += penaltyText;
                else
                    awayPenaltiesText += penaltyText;
            }
        }
        
        // The away block comes first and the home block follows in the same text view; penalties
        // are laid out the same way.
        awayGoalScorers = awayGoalScorers + homeGoalScorers;
        mGameStats_ScorersText.setText(awayGoalScorers);
        
        awayPenaltiesText = awayPenaltiesText + homePenaltiesText;
        mGameStats_PenaltiesText.setText(awayPenaltiesText);
        
        // The video list depends on the newly filtered plays, so both panels are redrawn.
        updateAudio();
        updateVideo();
    }
    
    /**
     * Regular games label periods 1 to 5 as 1st, 2nd, 3rd, OT and SO. Playoffs, game type 3, label
     * 1 to 6 as 1st to 3rd OT and then (period - 3)th OT, so 8 gives 5th OT. Zero, negatives and
     * regular periods above 5 give an empty string.
     */
    private String getPeriodString(int gameType, int period) {
        String periodStr = "";
        final String[] PERIOD_STR = new String[] { "1st", "2nd", "3rd", "OT",
                "SO" };
        final String[] PLAYOFF_PERIOD_STR = new String[] { "1st", "2nd", "3rd",
                "OT", "2nd OT", "3rd OT" };
        
        if(gameType == 3) {
            if (period >= 1 && period <= 6) {
                periodStr = PLAYOFF_PERIOD_STR[period - 1];
            } else if (period > 6) {
                periodStr = (period - 3) + "th OT";
            }
        } else {
            if (period >= 1 && period <= 5) {
                periodStr = PERIOD_STR[period - 1];
            }
        }
        
        return periodStr;
    }
    
    private void initTeamStatsView() {
        
        // Inflates the roster layout, which also holds the container for the player card.
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.team_stats, null));
        currentTab = Params.TAB_TEAM_STATS;
        
        /** Team Stats **/
        mTeamStats_Screen = (LinearLayout)findViewById(R.id.TeamStats_Screen);
        mTeamStats_TabLeft = (LinearLayout)findViewById(R.id.TeamStats_TabLeft);
        mTeamStats_AwayTeamIcon1 = (ImageView)findViewById(R.id.TeamStats_AwayTeamIcon1);
        mTeamStats_AwayTeamName = (TextView)findViewById(R.id.TeamStats_AwayTeamName1);
        // The left panel carries the home button and the right panel the away button, so each
        // button sits in the panel where its team is not selected.
        mTeamStats_HomeTeamButton = (LinearLayout)findViewById(R.id.TeamStats_HomeTeamButton1);
        mTeamStats_HomeTeamIcon1 = (ImageView)findViewById(R.id.TeamStats_HomeTeamIcon1);
        mTeamStats_TabRight = (LinearLayout)findViewById(R.id.TeamStats_TabRight);
        mTeamStats_AwayTeamButton = (LinearLayout)findViewById(R.id.TeamStats_AwayTeamButton2);
        mTeamStats_AwayTeamIcon2 = (ImageView)findViewById(R.id.TeamStats_AwayTeamIcon2);
        mTeamStats_HomeTeamIcon2 = (ImageView)findViewById(R.id.TeamStats_HomeTeamIcon2);
        mTeamStats_HomeTeamName = (TextView)findViewById(R.id.TeamStats_HomeTeamName2);
        mTeamStats_InfoPanel = (FrameLayout)findViewById(R.id.TeamStats_InfoPanel);
        mTeamStats_InfoText = (TextView)findViewById(R.id.TeamStats_InfoText);
        mTeamStats_Loading = (ProgressBar)findViewById(R.id.TeamStats_Loading);
        mTeamStats_MainContent = (LinearLayout)findViewById(R.id.TeamStats_MainContent);
        mPlayer_Screen = (LinearLayout)findViewById(R.id.Player_Screen);
        
        // Switching team sets isAwayTeam first, because the next roster request reads it; getData
        // then restarts the poll or the task for that side.
        mTeamStats_AwayTeamButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isAwayTeam = true;
                mTeamStats_TabLeft.setVisibility(View.VISIBLE);
                mTeamStats_TabRight.setVisibility(View.GONE);
                getData();
            }
        });
        
        mTeamStats_HomeTeamButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isAwayTeam = false;
                mTeamStats_TabLeft.setVisibility(View.GONE);
                mTeamStats_TabRight.setVisibility(View.VISIBLE);
                getData();
            }
        });
        
        mTeamStats_Screen.setVisibility(View.VISIBLE);
        
        Team awayTeam = game.getAwayTeam();
        String awayTeamName = awayTeam.getName();
        awayTeam.getCity();
        awayTeam.getTeamAbbreviation();
        
        Team homeTeam = game.getHomeTeam();
        String homeTeamName = homeTeam.getName();
        homeTeam.getCity();
        homeTeam.getTeamAbbreviation();
        
        mTeamStats_AwayTeamIcon1.setImageResource(CommonUtil.getTeamIcon(awayTeamName));
        mTeamStats_AwayTeamName.setText(awayTeamName);
        mTeamStats_HomeTeamIcon1.setImageResource(CommonUtil.getTeamIcon(homeTeamName));
        mTeamStats_AwayTeamIcon2.setImageResource(CommonUtil.getTeamIcon(awayTeamName));
        mTeamStats_HomeTeamIcon2.setImageResource(CommonUtil.getTeamIcon(homeTeamName));
        mTeamStats_HomeTeamName.setText(homeTeamName);
        
        // Restores the panel for the team chosen last time or through a game stats team button.
        if(isAwayTeam) {
            mTeamStats_TabLeft.setVisibility(View.VISIBLE);
            mTeamStats_TabRight.setVisibility(View.GONE);
        } else {
            mTeamStats_TabLeft.setVisibility(View.GONE);
            mTeamStats_TabRight.setVisibility(View.VISIBLE);
        }
        
        // The card is hidden on entry, so opening the tab always starts at the list.
        mPlayer_Screen.setVisibility(View.GONE);
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        params.put("State", game.getGameState() + "");
        if(flurryStarted)
            FlurryAgent.onEvent("GameActivity: show team stats.", params);
        
        getData();
    }

	/**
	 * Init the team player screen
	 */
	private void showTeamPlayers(TeamPlayers teamPlayers) {
		// Clearing first keeps repeated calls from stacking rows. mInflater must already be set,
		// because it is assigned outside this method.
		this.mTeamStats_MainContent.removeAllViews();
		
		// Skaters, goalies and scratches must all be non-null arrays. A section header is added
		// only when its list is non-empty.
		Skater[] skaters = teamPlayers.getSkaters();
		if (skaters.length > 0) {
			View mTitleBar = mInflater.inflate(R.layout.skater_title, null);
			this.mTeamStats_MainContent.addView(mTitleBar);
		}
		
		for (int i = 0; i < skaters.length; i++) {
			Skater skater = skaters[i];
			
			View mSkaterRow = mInflater.inflate(R.layout.skater_row, null);
			mSkaterRow.setBackgroundResource(android.R.drawable.list_selector_background);
			final String playerId = skater.getPlayerId();
			final String posStr = skater.getPos();
			// A row click records the player id and position before opening the card;
			// RecentPlayTask and the profile tables read both.
			mSkaterRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedPlayerId = playerId;
					pos = posStr;
					initPlayerView();
				}
				
			});
			
			TextView mNumber = (TextView) mSkaterRow.findViewById(R.id.TeamStats_Skater_Number);
			TextView mPosition = (TextView) mSkaterRow.findViewById(R.id.TeamStats_Skater_Position);
			TextView mName = (TextView) mSkaterRow.findViewById(R.id.TeamStats_Skater_Name);
			TextView mG = (TextView) mSkaterRow.findViewById(R.id.TeamStats_Skater_G);
			TextView mA = (TextView) mSkaterRow.findViewById(R.id.TeamStats_Skater_A);
			TextView mPM = (TextView) mSkaterRow.findViewById(R.id.TeamStats_Skater_PM);
			TextView mPIM = (TextView) mSkaterRow.findViewById(R.id.TeamStats_Skater_PIM);
			TextView mSOG = (TextView) mSkaterRow.findViewById(R.id.TeamStats_Skater_S);
			TextView mTOI = (TextView) mSkaterRow.findViewById(R.id.TeamStats_Skater_TOI);
			
			mNumber.setText(String.valueOf(skater.getNum()));
			mPosition.setText(skater.getPos());
			mName.setText(skater.getName());
			// Zero values are shown in grey
			if (skater.getG() == 0) {
				mG.setTextColor(0xFF808080);
			}
			if (skater.getA() == 0) {
				mA.setTextColor(0xFF808080);
			}
			if (skater.getPm() == 0) {
				mPM.setTextColor(0xFF808080);
			}
			// PIM is a string here, so zero is detected as the text 0. A null value skips the grey
			// and is later shown as the text null.
			if (skater.getPim() != null && skater.getPim().equalsIgnoreCase("0")) {
				mPIM.setTextColor(0xFF808080);
			}
			if (skater.getSog() == 0) {
				mSOG.setTextColor(0xFF808080);
			}
			mG.setText(String.valueOf(skater.getG()));
			mA.setText(String.valueOf(skater.getA()));
			mPM.setText(String.valueOf(skater.getPm()));
			mPIM.setText(String.valueOf(skater.getPim()));
			mSOG.setText(String.valueOf(skater.getSog()));
			mTOI.setText(skater.getToi());
			
			this.mTeamStats_MainContent.addView(mSkaterRow);
		}
		
		Goalie[] goalies = teamPlayers.getGoalies();
		if (goalies.length > 0) {
			View mTitleBar = mInflater.inflate(R.layout.goalie_title, null);
			this.mTeamStats_MainContent.addView(mTitleBar);
		}
		
		for (int i = 0; i < goalies.length; i++) {
			Goalie goalie = goalies[i];
			
			View mGoalieRow = mInflater.inflate(R.layout.goalie_row, null);
			mGoalieRow.setBackgroundResource(android.R.drawable.list_selector_background);
			final String playerId = goalie.getPlayerId();
			final String posStr = goalie.getPos();
			mGoalieRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedPlayerId = playerId;
					pos = posStr;
					initPlayerView();
				}
				
			});
			
			TextView mNumber = (TextView) mGoalieRow.findViewById(R.id.TeamStats_Goalie_Number);
			TextView mPosition = (TextView) mGoalieRow.findViewById(R.id.TeamStats_Goalie_Position);
			TextView mName = (TextView) mGoalieRow.findViewById(R.id.TeamStats_Goalie_Name);
			TextView mW = (TextView) mGoalieRow.findViewById(R.id.TeamStats_Goalie_W);
			TextView mL = (TextView) mGoalieRow.findViewById(R.id.TeamStats_Goalie_L);
			TextView mGAA = (TextView) mGoalieRow.findViewById(R.id.TeamStats_Goalie_GAA);
			TextView mSVP = (TextView) mGoalieRow.findViewById(R.id.TeamStats_Goalie_SVP);
			
			mNumber.setText(String.valueOf(goalie.getNum()));
			mPosition.setText(goalie.getPos());
			mName.setText(goalie.getName());
			mW.setText(String.valueOf(goalie.getWins()));
			mL.setText(String.valueOf(goalie.getLosses()));
			mGAA.setText(String.valueOf(goalie.getGaa()));
			mSVP.setText(String.valueOf(goalie.getSvp()));
			
			this.mTeamStats_MainContent.addView(mGoalieRow);
		}
		
		Scratch[] scratches = teamPlayers.getScratch();
		if (scratches.length > 0) {
			View mTitleBar = mInflater.inflate(R.layout.scratch_title, null);
			this.mTeamStats_MainContent.addView(mTitleBar);
		}
		
		for (int i = 0; i < scratches.length; i++) {
			Scratch scratch = scratches[i];
			
			View mScratchRow = mInflater.inflate(R.layout.scratch_row, null);
			mScratchRow.setBackgroundResource(android.R.drawable.list_selector_background);
			final String playerId = scratch.getPlayerId();
			final String posStr = scratch.getPos();
			mScratchRow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedPlayerId = playerId;
					pos = posStr;
					initPlayerView();
				}
				
			});
			
			TextView mNumber = (TextView) mScratchRow.findViewById(R.id.TeamStats_Scratch_Number);
			TextView mPosition = (TextView) mScratchRow.findViewById(R.id.TeamStats_Scratch_Position);
			TextView mName = (TextView) mScratchRow.findViewById(R.id.TeamStats_Scratch_Name);
			
			mNumber.setText(String.valueOf(scratch.getNum()));
			mPosition.setText(scratch.getPos());
			mName.setText(scratch.getName());
			
			this.mTeamStats_MainContent.addView(mScratchRow);
		}
		
		// The list replaces the loading panel only after every row has been added.
		this.mTeamStats_InfoPanel.setVisibility(View.GONE);
		this.mTeamStats_MainContent.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Init the ice tracker screen
	 */
	private void initIceTrackerView() {
		// Inflates the rink layout, which also holds the play-by-play container, and wires the
		// player filters and event buttons.
		this.mTabMainContent.removeAllViews();
		View iceTrackerScreen = mInflater.inflate(R.layout.ice_tracker, null);
		this.mTabMainContent.addView(iceTrackerScreen);
		
		this.currentTab = Params.TAB_ICE_TRACKER;
		this.mIceTracker_Screen = (LinearLayout) findViewById(R.id.IceTracker_Screen);
		this.mIceTracker_InfoPanel = (FrameLayout) findViewById(R.id.IceTracker_InfoPanel);
		this.mIceTracker_InfoText = (TextView) findViewById(R.id.IceTracker_InfoText);
		this.mIceTracker_Loading = (ProgressBar) findViewById(R.id.IceTracker_Loading);
		this.mIceTracker_MainContent = (LinearLayout) findViewById(R.id.IceTracker_MainContent);
		this.mIceTracker_AwaySpinner = (Spinner) findViewById(R.id.IceTracker_AwaySpinner);
		this.mIceTracker_HomeSpinner = (Spinner) findViewById(R.id.IceTracker_HomeSpinner);
		this.mIceTracker_RinkView = (RinkView) findViewById(R.id.IceTracker_RinkView);
		this.mIceTracker_ShotButton = (Button) findViewById(R.id.IceTracker_ShotButton);
		this.mIceTracker_GoalButton = (Button) findViewById(R.id.IceTracker_GoalButton);
		this.mIceTracker_HitButton = (Button) findViewById(R.id.IceTracker_HitButton);
		this.mIceTracker_PenaltyButton = (Button) findViewById(R.id.IceTracker_PenaltyButton);
		this.mIceTracker_FightButton = (Button) findViewById(R.id.IceTracker_FightButton);
		this.mIceTracker_ResetButton = (Button) findViewById(R.id.IceTracker_ResetButton);
		this.mIceTracker_PlayByPlayButton = (Button) findViewById(R.id.IceTracker_PlayByPlayButton);
		
		this.mPlayByPlay_Screen = (LinearLayout) findViewById(R.id.PlayByPlay_Screen);
		
		this.mIceTracker_AwaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 0 is the whole-team entry and plots nothing, so the selection callback
				// a spinner makes when its adapter is set, and the resets below, trigger no
				// drawing.
				if (arg2 > 0) {
					// Resetting the other spinner keeps a single player filter in effect.
					mIceTracker_HomeSpinner.setSelection(0);
					
					String player = (String) arg0.getAdapter().getItem(arg2);
					// false selects the away side, and names are matched ignoring case.
					getPointsByPlayer(false, player);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		this.mIceTracker_HomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (arg2 > 0) {
					mIceTracker_AwaySpinner.setSelection(0);
					
					String player = (String) arg0.getAdapter().getItem(arg2);
					getPointsByPlayer(true, player);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		this.mIceTracker_ShotButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type buttons clear both player filters and then plot every event of that type
				// for both teams.
				mIceTracker_AwaySpinner.setSelection(0);
				mIceTracker_HomeSpinner.setSelection(0);
				pointType = "Shot";
				getPointsByType();
			}
			
		});
		
		this.mIceTracker_GoalButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIceTracker_AwaySpinner.setSelection(0);
				mIceTracker_HomeSpinner.setSelection(0);
				pointType = "Goal";
				getPointsByType();
			}
			
		});
		
		this.mIceTracker_HitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIceTracker_AwaySpinner.setSelection(0);
				mIceTracker_HomeSpinner.setSelection(0);
				pointType = "Hit";
				getPointsByType();
			}
			
		});
		
		this.mIceTracker_PenaltyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIceTracker_AwaySpinner.setSelection(0);
				mIceTracker_HomeSpinner.setSelection(0);
				pointType = "Penalty";
				getPointsByType();
			}
			
		});
		
		this.mIceTracker_FightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIceTracker_AwaySpinner.setSelection(0);
				mIceTracker_HomeSpinner.setSelection(0);
				pointType = "Fight";
				getPointsByType();
			}
			
		});
		
		this.mIceTracker_ResetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIceTracker_AwaySpinner.setSelection(0);
				mIceTracker_HomeSpinner.setSelection(0);
				// Reset returns to the default Goal view.
				pointType = "Goal";
				getPointsByType();
			}
			
		});
		
		this.mIceTracker_PlayByPlayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPlayByPlayView();
			}
			
		});
		
		this.mIceTracker_Screen.setVisibility(View.VISIBLE);
		this.mIceTracker_InfoText.setText("");
		this.mIceTracker_Loading.setVisibility(View.VISIBLE);
		this.mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
		this.mIceTracker_MainContent.setVisibility(View.GONE);
		// The play list container stays hidden until its button is used.
		this.mPlayByPlay_Screen.setVisibility(View.GONE);
		
		// Goal is the type plotted when data arrives.
		this.pointType = "Goal";
		
		Map<String, String> mFlurryParams = new HashMap<String, String>();
		mFlurryParams.put("Game", this.game.getSeason() + ", " + this.game.getGameType() + ", " + this.game.getGameNumber());
		mFlurryParams.put("State", this.game.getGameState() + "");
		if (this.flurryStarted) {
			FlurryAgent.onEvent("GameActivity: show ice tracker.", mFlurryParams);
		}
		
		this.getData();
	}
	
	
	/**
	 * Update the screen layout with new data
	 */
	private void updateIceTrackerView() {
		// Empty or missing plays are reported as a network error.
		if (this.playByPlays == null || this.playByPlays.length == 0) {
			this.mIceTracker_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
			this.mIceTracker_Loading.setVisibility(View.INVISIBLE);
			this.mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
			this.mIceTracker_MainContent.setVisibility(View.GONE);
			
			return;
		}
		
		this.mIceTracker_InfoText.setText("");
		this.mIceTracker_Loading.setVisibility(View.INVISIBLE);
		this.mIceTracker_InfoPanel.setVisibility(View.GONE);
		this.mIceTracker_MainContent.setVisibility(View.VISIBLE);
		
		Team awayTeam = game.getAwayTeam();
		String awayTeamName = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeTeamName = homeTeam.getName();
		
		List<String> awayTeamPlayers = new ArrayList<String>();
		List<String> homeTeamPlayers = new ArrayList<String>();
		// Each team's filter lists every distinct player name in the plays, in first-seen order
		// before sorting. Missing names are grouped as Unknown.
		int index = 0;
		for (int i = 0; i < this.playByPlays.length; i++) {
			PlayByPlay playByPlay = playByPlays[i];
			String playerName = playByPlay.getPlayerName();
			if (playerName == null || playerName.equals("")) {
				playerName = "Unknown";
			}
			if (playByPlay.isTeamHome()) {
				if (!homeTeamPlayers.contains(playerName)) {
					homeTeamPlayers.add(playerName);
				}
			}
			else {
				if (!awayTeamPlayers.contains(playerName)) {
					awayTeamPlayers.add(playerName);
				}
			}
		}
		
		// The comparator gives the same order as String.compareTo, which is case-sensitive, so Zed
		// sorts before adam.
		Comparator<String> comparator = new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {
				int compareValue = lhs.compareTo(rhs);
				if (compareValue < 0) {
					return -1;
				}
				if (compareValue > 0) {
					return 1;
				}
				
				return 0;
			}
			
		};
		Collections.sort(awayTeamPlayers, comparator);
		Collections.sort(homeTeamPlayers, comparator);
		
		// One extra slot holds the whole-team entry at position 0, so 12 distinct names give 13
		// entries.
		String[] awayPlayers = new String[awayTeamPlayers.size() + 1];
		awayPlayers[0] = "All " + awayTeamName;
		index = 1;
		for (ListIterator<String> iterator = awayTeamPlayers.listIterator(); iterator.hasNext();) {
			String playerName = iterator.next();
			awayPlayers[index] = playerName;
			index++;
		}
		
		String[] homePlayers = new String[homeTeamPlayers.size() + 1];
		homePlayers[0] = "All " + homeTeamName;
		index = 1;
		for (ListIterator<String> iterator = homeTeamPlayers.listIterator(); iterator.hasNext();) {
			String playerName = iterator.next();
			homePlayers[index] = playerName;
			index++;
		}
		
		ArrayAdapter<String> mAwayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, awayPlayers);
		mAwayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.mIceTracker_AwaySpinner.setAdapter(mAwayAdapter);
		
		ArrayAdapter<String> mHomeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, homePlayers);
		mHomeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.mIceTracker_HomeSpinner.setAdapter(mHomeAdapter);
		
		// New adapters return both filters to position 0, so the rink is replotted by the current
		// type.
		this.getPointsByType();
	}
	
	
	/**
	 * Get specific type points of all players in the game
	 */
	private void getPointsByType() {
		// Plots every play whose type equals pointType, ignoring case, split by team.
		HashMap<Drawable, List<Point>> pointsMap = new HashMap<Drawable, List<Point>>();
		
		// The first drawable marks away plays and the second marks home plays, so the list must
		// hold at least two entries for this method.
		List<Drawable> drawableList = CommonUtil.getDrawableByType(this.pointType, this.getResources());
		Drawable awayDrawable = drawableList.get(0);
		Drawable homeDrawable = drawableList.get(1);
		
		List<Point> awayPoints = new ArrayList<Point>();
		List<Point> homePoints = new ArrayList<Point>();
		if (this.playByPlays != null && this.playByPlays.length != 0) {
			for (int i = 0; i < this.playByPlays.length; i++) {
				PlayByPlay playByPlay = this.playByPlays[i];
				String type = playByPlay.getType();
				if (this.pointType.equalsIgnoreCase(type)) {
					int xcoord = playByPlay.getXcoord();
					int ycoord = playByPlay.getYcoord();
					// Feed coordinates are converted to rink view coordinates by CommonUtil.
					Point point = CommonUtil.convertToRinkPoint(xcoord, ycoord);
					if (playByPlay.isTeamHome()) {
						homePoints.add(point);
					}
					else {
						awayPoints.add(point);
					}
				}
			}
		}
		
		// The rink receives two entries keyed by drawable, even when a list is empty.
		pointsMap.put(awayDrawable, awayPoints);
		pointsMap.put(homeDrawable, homePoints);
		
		this.mIceTracker_RinkView.markPoints(pointsMap);
	}
	
	
	/**
	 * Get all points of a specific player
	 */
	private void getPointsByPlayer(boolean isHome, String playerName) {
		// Plots every event of one player on one side, each with the marker for its own type, so
		// that player's shots, hits and goals appear together.
		Resources res = this.getResources();
		HashMap<Drawable, List<Point>> pointsMap = new HashMap<Drawable, List<Point>>();
		
		if (this.playByPlays != null && this.playByPlays.length != 0) {
			for (int i = 0; i < this.playByPlays.length; i++) {
				PlayByPlay playByPlay = this.playByPlays[i];
				
				String player = playByPlay.getPlayerName();
				// Missing names count as Unknown, matching the spinner entry, so choosing Unknown
				// plots all unnamed plays of that side.
				if (player == null || player.equals("")) {
					player = "Unknown";
				}
				if (playByPlay.isTeamHome() == isHome) {
					if (playerName != null && player != null && playerName.equalsIgnoreCase(player)) {
						String type = playByPlay.getType();
						int xcoord = playByPlay.getXcoord();
						int ycoord = playByPlay.getYcoord();
						
						Point point = CommonUtil.convertToRinkPoint(xcoord, ycoord);
						
						List<Drawable> drawableList = CommonUtil.getDrawableByType(type, res);
						if (playByPlay.isTeamHome()) {
							Drawable homeDrawable = null;
							// A type with fewer than two drawables is grouped under a null key,
							// which HashMap accepts. Away uses index 0 and needs only one entry.
							if (drawableList.size() < 2) {
								homeDrawable = null;
							}
							else {
								homeDrawable = drawableList.get(1);
							}
							// Points of the same type share one list under their drawable.
							List<Point> homePoints = pointsMap.get(homeDrawable);
							if (homePoints == null) {
								homePoints = new ArrayList<Point>();
								pointsMap.put(homeDrawable, homePoints);
							}
							homePoints.add(point);
						}
						else {
							Drawable awayDrawable = null;
							if (drawableList.size() == 0) {
								awayDrawable = null;
							}
							else {
								awayDrawable = drawableList.get(0);
							}
							List<Point> awayPoints = pointsMap.get(awayDrawable);
							if (awayPoints == null) {
								awayPoints = new ArrayList<Point>();
								pointsMap.put(awayDrawable, awayPoints);
							}
							awayPoints.add(point);
						}
					}
				}
			}
		}
		
		this.mIceTracker_RinkView.markPoints(pointsMap);
	}

	/**
	 * Values for selectedPeriod and for comparing period progress: -1 means every play with video,
	 * 4 is overtime and 5 the shootout, matching the label tables where index 3 is OT and index 4
	 * is SO.
	 */
	private static final int ALL_PERIOD = -1;
	private static final int OT_PERIOD = 4;
	private static final int SO_PERIOD = 5;







	/** ----------------------- Photo Gallery ----------------------- */




	/** ----------------------- Play By Play ----------------------- */













	/*************************************************************
	 * Photo Methods
	 *************************************************************/

	private void initGalleryView() {
		// Inflates the gallery, wires the navigation and loads the photo list through getData.
		mTabMainContent.removeAllViews();
		mTabMainContent.addView(mInflater.inflate(R.layout.gallery, null));
		currentTab = Params.TAB_GALLERY;

		mGallery_InfoPanel = (FrameLayout) findViewById(R.id.Gallery_InfoPanel);
		mGallery_InfoText = (TextView) findViewById(R.id.Gallery_InfoText);
		mGallery_Loading = (ProgressBar) findViewById(R.id.Gallery_Loading);

		mGallery_MainContent = (LinearLayout) findViewById(R.id.Gallery_MainContent);
		mGallery_NavPrev = (Button) findViewById(R.id.Gallery_NavPrev);
		mGallery_NavText = (TextView) findViewById(R.id.Gallery_NavText);
		mGallery_NavNext = (Button) findViewById(R.id.Gallery_NavNext);

		mGallery_PhotoInfoPanel = (FrameLayout) findViewById(R.id.Gallery_PhotoInfoPanel);
		mGallery_PhotoInfoText = (TextView) findViewById(R.id.Gallery_PhotoInfoText);
		mGallery_PhotoLoading = (ProgressBar) findViewById(R.id.Gallery_PhotoLoading);
		mGallery_Photo = (ImageView) findViewById(R.id.Gallery_Photo);
		mGallery_PhotoDesc = (TextView) findViewById(R.id.Gallery_PhotoDesc);

		mGallery_NavPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The index may go to -1 or past the end here; showPhotos wraps it.
				index = index - 1;
				showPhotos();
			}
		});

		mGallery_NavNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				index = index + 1;
				showPhotos();
			}
		});

		mGallery_Photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The viewer is started with no extras. PhotoTask stores the loaded bitmap on the
				// application object as _photo before this can be tapped.
				Intent it = new Intent();
				it.setClass(GameActivity.this, PhotoActivity.class);
				startActivity(it);
			}
		});

		Map<String, String> map = new HashMap<String, String>();
		map.put("Game", new StringBuilder().append(game.getSeason()).append(", ").append(game.getGameType()).append(", ").append(game.getGameNumber()).toString());
		map.put("State", new StringBuilder().append(game.getGameState()).toString());
		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: show gallery.", map);
		}

		getData();
	}

	private void showPhotos() {
		// Wraps index, shows the counter and description, and starts loading the image.
		if (photos == null || photos.length == 0) {
			index = 0;

			mGallery_InfoText.setText("There are currently no photos available for this game.");
			mGallery_Loading.setVisibility(View.INVISIBLE);
			mGallery_InfoPanel.setVisibility(View.VISIBLE);

			mGallery_MainContent.setVisibility(View.GONE);
		} else {
			// Both ends wrap: with 5 photos, -1 becomes 4 and 5 becomes 0.
			if (index < 0)
				index = photos.length - 1;
			if (index > photos.length - 1)
				index = 0;

			mGallery_InfoText.setText("");
			mGallery_Loading.setVisibility(View.INVISIBLE);
			mGallery_InfoPanel.setVisibility(View.GONE);

			mGallery_MainContent.setVisibility(View.VISIBLE);

			// The counter is 1-based, so index 4 of 5 shows 5 / 5.
			mGallery_NavText.setText(new StringBuilder().append(index + 1).append(" / ").append(photos.length).toString());

			Photo photo = photos[index];
			String desc = photo.getPhotoDescription();
			mGallery_PhotoDesc.setText(desc);

			mGallery_Photo.setImageDrawable(null);
			String url = photo.getBasePhotoURL();
			// The standard-size image URL is the base URL followed by _std.jpg.
			url = new StringBuilder().append(url).append("_std.jpg").toString();

			// Recorded before the task starts so the task can tell whether it is still the newest
			// request when it finishes.
			globalPhotoUrl = url;

			// Earlier photo tasks are not cancelled here; the URL check drops their results
			// instead.
			photoTask = new PhotoTask(url);
			photoTask.execute(new Void[] { null });
		}
	}

	/*************************************************************
	 * Play By Play Methods
	 *************************************************************/

	private void initPlayByPlayView() {
		// Shows the play list over the rink within the same tab, so currentTab changes while the
		// radio tab stays on ice tracker.
		mTitlePanel.setVisibility(View.GONE);
		mIceTracker_Screen.setVisibility(View.GONE);
		mPlayByPlay_Screen.removeAllViews();
		mPlayByPlay_Screen.addView(mInflater.inflate(R.layout.play_by_play, null));
		mPlayByPlay_Screen.setVisibility(View.VISIBLE);
		currentTab = Params.TAB_PLAY_BY_PLAY;

		mPlayByPlay_BackButton = (Button) findViewById(R.id.PlayByPlay_BackButton);
		mPlayByPlay_InfoPanel = (FrameLayout) findViewById(R.id.PlayByPlay_InfoPanel);
		mPlayByPlay_InfoText = (TextView) findViewById(R.id.PlayByPlay_InfoText);
		mPlayByPlay_Loading = (ProgressBar) findViewById(R.id.PlayByPlay_Loading);

		mPlayByPlay_MainContent = (LinearLayout) findViewById(R.id.PlayByPlay_MainContent);

		mPlayByPlay_PeriodRow1 = (LinearLayout) findViewById(R.id.PlayByPlay_PeriodRow1);
		mPlayByPlay_P1Button = (Button) findViewById(R.id.PlayByPlay_P1Button);
		mPlayByPlay_P2Button = (Button) findViewById(R.id.PlayByPlay_P2Button);
		mPlayByPlay_P3Button = (Button) findViewById(R.id.PlayByPlay_P3Button);
		mPlayByPlay_AllVideosButton = (ImageButton) findViewById(R.id.PlayByPlay_AllVideosButton);

		mPlayByPlay_PeriodRow2 = (LinearLayout) findViewById(R.id.PlayByPlay_PeriodRow2);
		mPlayByPlay_OTButton = (Button) findViewById(R.id.PlayByPlay_OTButton);
		mPlayByPlay_SOButton = (Button) findViewById(R.id.PlayByPlay_SOButton);

		mPlayByPlay_List = (LinearLayout) findViewById(R.id.PlayByPlay_List);

		// Back shows the rink again without reloading it. The play list poll keeps rescheduling
		// but stops fetching, since currentTab no longer matches.
		mPlayByPlay_BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mTitlePanel.setVisibility(View.VISIBLE);
				mIceTracker_Screen.setVisibility(View.VISIBLE);
				currentTab = Params.TAB_ICE_TRACKER;
				mPlayByPlay_Screen.setVisibility(View.GONE);
			}
		});

		mPlayByPlay_P1Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedPeriod = 1;
				showPlayByPlays();
			}
		});
		mPlayByPlay_P2Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedPeriod = 2;
				showPlayByPlays();
			}
		});
		mPlayByPlay_P3Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedPeriod = 3;
				showPlayByPlays();
			}
		});
		mPlayByPlay_OTButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedPeriod = OT_PERIOD;
				showPlayByPlays();
			}
		});
		mPlayByPlay_SOButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedPeriod = SO_PERIOD;
				showPlayByPlays();
			}
		});

		mPlayByPlay_AllVideosButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedPeriod = ALL_PERIOD;
				showPlayByPlays();
			}
		});

		Team awayTeam = game.getAwayTeam();
		String awayName = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeName = homeTeam.getName();

		mPlayByPlay_BackButton.setText(new StringBuilder().append(awayName).append(" vs. ").append(homeName).toString());
		// Period 1 is shown first on each entry.
		selectedPeriod = 1;

		Map<String, String> map = new HashMap<String, String>();
		map.put("Game", new StringBuilder().append(game.getSeason()).append(", ").append(game.getGameType()).append(", ").append(game.getGameNumber()).toString());
		map.put("State", new StringBuilder().append(game.getGameState()).toString());
		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: show playbyplay.", map);
		}

		getData();
	}

	private void showPlayByPlays() {
		// Shows the period buttons that fit how far the game went, then lists plays for
		// selectedPeriod.
		mPlayByPlay_InfoText.setText("");
		mPlayByPlay_Loading.setVisibility(View.INVISIBLE);
		mPlayByPlay_InfoPanel.setVisibility(View.GONE);

		mPlayByPlay_MainContent.setVisibility(View.VISIBLE);

		String gameState = game.getGameState();
		// Progress comes from the first play, or 0 when there are none.
		int periodProgress = (playByPlays == null || playByPlays.length <= 0) ? 0 : playByPlays[0].getPeriodProgress();
		// Regulation shows three period buttons and hides the second row, OT adds the OT button,
		// and SO adds both. A state matching none of these keeps the buttons as the layout left
		// them.
		if (gameState != null && (gameState.equalsIgnoreCase("FINAL") || (gameState.equalsIgnoreCase("LIVE") && periodProgress <= 3))) {
			mPlayByPlay_P1Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P2Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P3Button.setVisibility(View.VISIBLE);

			mPlayByPlay_PeriodRow2.setVisibility(View.GONE);
			mPlayByPlay_OTButton.setVisibility(View.INVISIBLE);
			mPlayByPlay_SOButton.setVisibility(View.INVISIBLE);
		} else if (gameState != null && (gameState.equalsIgnoreCase("FINAL OT") || (gameState.equalsIgnoreCase("LIVE") && periodProgress == OT_PERIOD))) {
			mPlayByPlay_P1Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P2Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P3Button.setVisibility(View.VISIBLE);

			mPlayByPlay_PeriodRow2.setVisibility(View.VISIBLE);
			mPlayByPlay_OTButton.setVisibility(View.VISIBLE);
			mPlayByPlay_SOButton.setVisibility(View.INVISIBLE);
		} else if (gameState != null && (gameState.equalsIgnoreCase("FINAL SO") || (gameState.equalsIgnoreCase("LIVE") && periodProgress == SO_PERIOD))) {
			mPlayByPlay_P1Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P2Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P3Button.setVisibility(View.VISIBLE);

			mPlayByPlay_PeriodRow2.setVisibility(View.VISIBLE);
			mPlayByPlay_OTButton.setVisibility(View.VISIBLE);
			mPlayByPlay_SOButton.setVisibility(View.VISIBLE);
		}

		// ALL_PERIOD lists only plays with video, taken from videoPlayByPlays across all periods.
		if (selectedPeriod == ALL_PERIOD) {
			List<PlayByPlay> playByPlayList = new ArrayList<PlayByPlay>();
			if (videoPlayByPlays != null && videoPlayByPlays.length != 0) {
				for (int i = 0; i < videoPlayByPlays.length; i++) {
					PlayByPlay playByPlay = videoPlayByPlays[i];
					playByPlayList.add(playByPlay);
				}
			}
			updatePlayByPlayView(playByPlayList);
		} else {
			List<PlayByPlay> playByPlayList = new ArrayList<PlayByPlay>();
			if (playByPlays != null && playByPlays.length != 0) {
				for (int i = 0; i < playByPlays.length; i++) {
					PlayByPlay playByPlay = playByPlays[i];
					int period = playByPlay.getPeriod();
					// Period numbers are compared directly, so OT_PERIOD 4 and SO_PERIOD 5 pick
					// out those periods.
					if (period == selectedPeriod)
						playByPlayList.add(playByPlay);
				}
			}
			updatePlayByPlayView(playByPlayList);
		}
	}

	private void updatePlayByPlayView(List<PlayByPlay> playByPlayList) {
		// Rebuilds the list newest first: the last element of the input becomes the top row.
		mPlayByPlay_List.removeAllViews();

		Team awayTeam = game.getAwayTeam();
		String awayName = awayTeam.getName();
		String awayTeamLogoName = awayTeam.getLogoName();
		Team homeTeam = game.getHomeTeam();
		String homeName = homeTeam.getName();
		String homeTeamLogoName = homeTeam.getLogoName();
		int counter = 0;

		for (int i = playByPlayList.size() - 1; i >= 0; i--) {
			final PlayByPlay playByPlay = playByPlayList.get(i);
			if (playByPlay.isTeamHome())
				playByPlay.setTeamLogoName(homeTeamLogoName);
			else
				playByPlay.setTeamLogoName(awayTeamLogoName);

			View view = mInflater.inflate(R.layout.play_by_play_row, null);
			view.setBackgroundResource(android.R.drawable.list_selector_background);

			ImageView teamIcon = (ImageView) view.findViewById(R.id.PlayByPlay_TeamIcon);
			TextView descText = (TextView) view.findViewById(R.id.PlayByPlay_Desc);
			ImageView cameraIcon = (ImageView) view.findViewById(R.id.PlayByPlay_Camera);

			if (playByPlay.isTeamHome())
				teamIcon.setImageResource(CommonUtil.getTeamIcon(homeName));
			else
				teamIcon.setImageResource(CommonUtil.getTeamIcon(awayName));

			// Uses the same label mapping as getPeriodString, with the game type stamped on each
			// play by updatePlayByPlays.
			int gameType = playByPlay.getGameType();
			String periodStr = "";
			String[] periodStrArr = new String[] { "1st", "2nd", "3rd", "OT", "SO" };
			String[] playoffPeriodStrArr = new String[] { "1st", "2nd", "3rd", "OT", "2nd OT", "3rd OT" };
			int tempPeriod = playByPlay.getPeriod();
			if (gameType == 3) {
				if (tempPeriod >= 1 && tempPeriod <= 6)
					periodStr = playoffPeriodStrArr[tempPeriod - 1];
				else if (tempPeriod > 6)
					periodStr = new StringBuilder().append(tempPeriod - 3).append("th OT").toString();
			} else {
				if (tempPeriod >= 1 && tempPeriod <= 5)
					periodStr = periodStrArr[tempPeriod - 1];
			}

			String desc = new StringBuilder().append(playByPlay.getTime()).append(" ").append(periodStr).append(" ").append(playByPlay.getDesc()).toString();
			descText.setText(desc);

			// Rows without a clip get no click handler, and their camera icon is INVISIBLE so the
			// icon column keeps its width.
			final String video = StreamsUtil.playByPlayVideo((GlobalData) getApplicationContext(), playByPlay);
			if (video != null && !video.equalsIgnoreCase("")) {
				cameraIcon.setVisibility(View.VISIBLE);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						openVideoPlayer(video);
					}
				});
			} else {
				cameraIcon.setVisibility(View.INVISIBLE);
			}

			mPlayByPlay_List.addView(view);

			// A 1-pixel separator follows every row, including the last.
			View separator = new View(this);
			separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
			separator.setBackgroundColor(0x33FFFFFF);
			mPlayByPlay_List.addView(separator);

			++counter;
		}
	}

	private void initPlayerView()
	{
		// Opens the player card over the roster inside the team stats tab. The tab bar stays on
		// team stats while currentTab becomes TAB_TEAM_PLAYER.
		mTitlePanel.setVisibility(View.GONE);
		mTeamStats_Screen.setVisibility(View.GONE);
		mPlayer_Screen.removeAllViews();
		mPlayer_Screen.addView(mInflater.inflate(R.layout.player, null));
		mPlayer_Screen.setVisibility(View.VISIBLE);
		currentTab = Params.TAB_TEAM_PLAYER;
		
		mPlayer_BackButton = (Button) findViewById(R.id.Player_BackButton);
		mPlayer_InfoPanel = (FrameLayout) findViewById(R.id.Player_InfoPanel);
		mPlayer_InfoText = (TextView) findViewById(R.id.Player_InfoText);
		mPlayer_Loading = (ProgressBar) findViewById(R.id.Player_Loading);
		mPlayer_MainContent = (LinearLayout) findViewById(R.id.Player_MainContent);
		mPlayer_PlayerNameText = (TextView) findViewById(R.id.Player_PlayerNameText);
		mPlayer_PlayerIcon = (ImageView) findViewById(R.id.Player_PlayerIcon);
		mPlayer_PlayerInfo = (TextView) findViewById(R.id.Player_PlayerInfo);
		mPlayer_TeamIcon = (ImageView) findViewById(R.id.Player_TeamIcon);
		mPlayer_RecentPlaysButton = (Button) findViewById(R.id.Player_RecentPlaysButton);
		mPlayer_PlayerProfileButton = (Button) findViewById(R.id.Player_PlayerProfileButton);
		mPlayer_RecentPlayList = (LinearLayout) findViewById(R.id.Player_RecentPlayList);
		mPlayer_RecentPlayListHeader = (TextView) findViewById(R.id.Player_RecentPlayListHeader);
		mPlayer_RecentPlayListContent = (LinearLayout) findViewById(R.id.Player_RecentPlayListContent);
		mPlayer_PlayerProfilePanel = (LinearLayout) findViewById(R.id.Player_PlayerProfilePanel);
		mPlayer_PlayerProfileInfoPanel = (FrameLayout) findViewById(R.id.Player_PlayerProfileInfoPanel);
		mPlayer_PlayerProfileInfoText = (TextView) findViewById(R.id.Player_PlayerProfileInfoText);
		mPlayer_PlayerProfileLoading = (ProgressBar) findViewById(R.id.Player_PlayerProfileLoading);
		mPlayer_PlayerProfileMainContent = (LinearLayout) findViewById(R.id.Player_PlayerProfileMainContent);
		
		// Back returns to the roster already built, without reloading it.
		mPlayer_BackButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				mTitlePanel.setVisibility(View.VISIBLE);
				mTeamStats_Screen.setVisibility(View.VISIBLE);				
				currentTab = Params.TAB_TEAM_STATS;
				mPlayer_Screen.setVisibility(View.GONE);
			}
		});
		
		mPlayer_RecentPlaysButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// The two buttons swap background and text colour to mark the active one, and only
				// the matching panel is visible.
				mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
				mPlayer_RecentPlaysButton.setTextColor(Color.BLACK);
				mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
				mPlayer_PlayerProfileButton.setTextColor(Color.WHITE);				
				mPlayer_RecentPlayList.setVisibility(View.VISIBLE);
				mPlayer_PlayerProfilePanel.setVisibility(View.GONE);				
			}
		});
		
		mPlayer_PlayerProfileButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
				mPlayer_RecentPlaysButton.setTextColor(Color.WHITE);
				mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
				mPlayer_PlayerProfileButton.setTextColor(Color.BLACK);
				mPlayer_RecentPlayList.setVisibility(View.GONE);
				mPlayer_PlayerProfilePanel.setVisibility(View.VISIBLE);				
			}
		});
		
		Team awayTeam = game.getAwayTeam();
		String awayName = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeName = homeTeam.getName();
		
		mPlayer_BackButton.setText(awayName+" vs. "+homeName);				
		// Every card opens on the recent plays panel.
		mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
		mPlayer_RecentPlaysButton.setTextColor(Color.BLACK);
		mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
		mPlayer_PlayerProfileButton.setTextColor(Color.WHITE);
		mPlayer_RecentPlayList.setVisibility(View.VISIBLE);
		mPlayer_PlayerProfilePanel.setVisibility(View.GONE);
		
		Map<String, String> map = new HashMap<String, String>();
		// A player id that was never set is logged as null.
		map.put("Player Id", ""+selectedPlayerId);		
		if (flurryStarted)
		{
			FlurryAgent.onEvent("GameActivity: show team player.", map);
		}
		
		// Starts both loads for selectedPlayerId.
		getData();
	}
	
	private void updatePlayerView()
	{
		// Draws the card from recentPlay: the name, the photo, a block of details and the recent
		// saves or goals list.
		GlobalData globalData = (GlobalData) getApplicationContext();
		Config config = globalData._config;
		
		if (recentPlay == null)
		{
			mPlayer_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
			mPlayer_Loading.setVisibility(View.INVISIBLE);
			mPlayer_InfoPanel.setVisibility(View.VISIBLE);
			mPlayer_MainContent.setVisibility(View.GONE);
		}
		else
		{
			mPlayer_InfoText.setText("");			
			mPlayer_Loading.setVisibility(View.INVISIBLE);
			mPlayer_InfoPanel.setVisibility(View.GONE);
			mPlayer_MainContent.setVisibility(View.VISIBLE);
			
			// player name
			String playerName = recentPlay.getAkaName();
			mPlayer_PlayerNameText.setText(playerName);
			
			// player icon
			String thumbnailUrl = recentPlay.getThumbnailUrl();
			// A running photo task is cancelled so an earlier card's photo cannot land here. The
			// result is drawn only while currentTab is still TAB_TEAM_PLAYER.
			if (thumbnailUrl != null && !thumbnailUrl.equalsIgnoreCase(""))
			{
				if (photoTask != null && photoTask.getStatus() == AsyncTask.Status.RUNNING)
				{
					photoTask.cancel(true);
				}
				
				photoTask = new PhotoTask(thumbnailUrl);
				photoTask.execute((Void) null);
			}
			
			String info = "";
			// An unknown or missing position code leaves the first line without a position, so it
			// starts with a dash and the team abbreviation.
			if (pos != null && pos.equalsIgnoreCase("L"))
			{
				info += "LEFT WING";
			}
			else if (pos != null && pos.equalsIgnoreCase("R"))
			{
				info += "RIGHT WING";
			}
			else if (pos != null && pos.equalsIgnoreCase("C"))
			{
				info += "CENTER";
			}
			else if (pos != null && pos.equalsIgnoreCase("D"))
			{
				info += "DEFENSEMAN";
			}
			else if (pos != null && pos.equalsIgnoreCase("G"))
			{
				info += "GOALIE";
			}
			
			Team currentTeam = recentPlay.getCurrentTeam();
			if (currentTeam != null)
			{
				String teamAbbr = currentTeam.getTeamAbbreviation();
				if (teamAbbr != null)
				{
					info += " - "+teamAbbr;
				}
			}
			
			// Each labelled line below is printed even when its value is missing, leaving only the
			// label.
			info += "\n\n";
			
			info += "NUMBER: ";
			String number = recentPlay.getJerseyNumber();
			if (number != null)
			{
				info += number;
			}			
			info += "\n";
			
			info += "HEIGHT: ";
			String height = recentPlay.getHeight();
			if (height != null)
			{
				info += height;
			}			
			info += "\n";
			
			info += "WEIGHT: ";
			String weight = recentPlay.getWeight();
			if (weight != null)
			{
				info += weight;
			}			
			info += "\n";
			
			String shoots = recentPlay.getShoots();
			String catches = recentPlay.getCatches();
			// Shoots and catches share one line, and whichever is present follows on it.
			if (shoots != null)
			{
				info += "SHOOTS: ";
				info += shoots;
			}
			if (catches != null)
			{
				info += "CATCHES: ";
				info += catches;
			}			
			info += "\n";			
			
			info += "BIRTHDATE: ";
			String birthdate = recentPlay.getBirthdate();
			if (birthdate != null)
			{
				info += birthdate;
			}			
			info += "\n";
			
			info += "BIRTHPLACE: ";
			String birthplace = recentPlay.getBirthplace();
			if (birthplace != null)
			{
				info += birthplace;
			}			
			info += "\n";
			
			info += "DRAFTED: ";
			Draft draft = recentPlay.getDraft();
			if (draft != null)
			{
				// The draft team is looked up as an abbreviation and upper-cased; when the lookup
				// gives null, only the year part is printed.
				String team = draft.getTeam();
				team = Teams.findTeamAbbr(team);
				if (team != null) info += team.toUpperCase();
				String year = draft.getYear();
				if (year != null)
				{
					info += " / "+year+" " + "Draft";
				}
			}
			
			info += "\n";
			info += "ROUND: ";
			if (draft != null)
			{
				String round = draft.getRound();
				if (round != null) info += round;
				String overall = draft.getOverall();
				if (overall != null)
				{
					// For example, round 2 with overall 45 prints 2 (45 overall).
					info += " ("+overall+" overall)";
				}
			}
			
			info += "\n";			
			mPlayer_PlayerInfo.setText(info);
			
			// team icon
			if (currentTeam != null)
			{
				String teamLogoName = currentTeam.getLogoName();
				// The team icon is looked up by logo name here, not by the team name used
				// elsewhere.
				mPlayer_TeamIcon.setImageResource(CommonUtil.getTeamIcon(teamLogoName));
			}			
			
			// Rows are cleared first so a refreshed card does not repeat them.
			mPlayer_RecentPlayListContent.removeAllViews();
			String type = recentPlay.getType();
			// A goalie type lists saves with the shooter named; any other type lists goals with
			// their shot type, which defaults to Shot.
			if (type != null && type.equalsIgnoreCase("goalie"))
			{
				mPlayer_RecentPlayListHeader.setText("Recent Save");
				
				Save[] saves = recentPlay.getSaves();
				if (saves != null && saves.length > 0)
				{
					for (Save save : saves)
					{
						View view = mInflater.inflate(R.layout.recent_play_row, null);
						view.setBackgroundResource(android.R.drawable.list_selector_background);
						final TextView descText = (TextView)view.findViewById(R.id.Player_RecentPlayDesc);
						final ImageView cameraIcon = (ImageView)view.findViewById(R.id.Player_RecentPlayCamera);
						
						String gameDate = save.getGameDate();
						String awayTeamAbbr;
						String homeTeamAbbr;
						Team awayTeam = save.getAwayTeam();
						// Both teams of a save must be present, since their abbreviations are read
						// without null checks.
						awayTeamAbbr = awayTeam.getTeamAbbreviation();
						Team homeTeam = save.getHomeTeam();
						homeTeamAbbr = homeTeam.getTeamAbbreviation();
						String shooterName = save.getShooterName();
						String time = save.getTime();
						String periodStr = "";
						String period = save.getPeriod();
						String[] periodStrArr = new String[]{"1st", "2nd", "3rd", "OT", "SO"};
						// Values 1 to 5 map to the labels, so 4 gives "OT" and 5 gives "SO"; anything
						// else, null or non-numeric text included, leaves the period blank.
						int tempPeriod = (period != null && period.matches("\\d+")) ? Integer.parseInt(period) : 0;
						if (tempPeriod >= 1 && tempPeriod <= 5)
						{
							periodStr = periodStrArr[tempPeriod-1];
						}
						// Row text reads, for example, DATE (AAA@BBB) on Shooter (12:34 in 2nd).
						final String text = gameDate + " (" + awayTeamAbbr + "@" + homeTeamAbbr + ") on "
								+ shooterName + " (" + time + " in " + periodStr + ")";
						descText.setText(text);
						
						String videoClip = save.getVideoClip();
						boolean hasVideo = false;
						
						// game date comes as MM/dd/yyyy, rebuilt as yyyyMMdd
						String yyyyMMddStr = null;
						if (gameDate != null)
						{
							String[] dateStrArray = gameDate.split("/");
							if (dateStrArray != null && dateStrArray.length >= 3)							
							{
								String MMStr = dateStrArray[0];
								String ddStr = dateStrArray[1];
								String yyyyStr = dateStrArray[2];
								// The parts are joined as given, so a month or day without a
								// leading zero yields a shorter key.
								yyyyMMddStr = yyyyStr+MMStr+ddStr;
							}
						}
						
						// The key is compared as text against a fixed cutoff, which orders
						// correctly only for eight-digit keys. Video needs a non-empty clip name
						// and a key above the cutoff.
						if (videoClip != null && !videoClip.equalsIgnoreCase("") && yyyyMMddStr != null && yyyyMMddStr.compareTo("20091201") > 0)
						{
							hasVideo = true;
						}
						
						if (hasVideo)
						{
							// The clip URL is built once from the config, the clip name and the
							// date key.
							final String video = GameUrls.getRecentPlayVideoUrl(config, videoClip, yyyyMMddStr);							
							
							cameraIcon.setVisibility(View.VISIBLE);
							view.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									openVideoPlayer(video);
								}
							});
						}
						else
						{
							cameraIcon.setVisibility(View.INVISIBLE);
						}
						
						// Here the separator goes before each row, so the list begins with a line.
						View separator = new View(this);
						separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
						separator.setBackgroundColor(0x33ffffff);
						mPlayer_RecentPlayListContent.addView(separator);
						mPlayer_RecentPlayListContent.addView(view);
					}
				}
			}
			else
			{
				mPlayer_RecentPlayListHeader.setText("Recent Goal");
				
				Goal[] goals = recentPlay.getGoals();
				if (goals != null && goals.length > 0)
				{
					for (Goal goal : goals)
					{
						View view = mInflater.inflate(R.layout.recent_play_row, null);
						view.setBackgroundResource(android.R.drawable.list_selector_background);
						final TextView descText = (TextView)view.findViewById(R.id.Player_RecentPlayDesc);
						final ImageView cameraIcon = (ImageView)view.findViewById(R.id.Player_RecentPlayCamera);
						
						String gameDate = goal.getGameDate();
						String awayTeamAbbr;
						String homeTeamAbbr;
						awayTeamAbbr = goal.getAwayTeam().getTeamAbbreviation();
						homeTeamAbbr = goal.getHomeTeam().getTeamAbbreviation();
						String shotType = goal.getShotType();
						if (shotType == null) shotType = "Shot";
						String time = goal.getTime();
						String periodStr = "";
						String period = goal.getPeriod();
						String[] periodStrArr = new String[]{"1st", "2nd", "3rd", "OT", "SO"};
						// Values 1 to 5 map to the labels, so 4 gives "OT" and 5 gives "SO"; anything
						// else, null or non-numeric text included, leaves the period blank.
						int tempPeriod = (period != null && period.matches("\\d+")) ? Integer.parseInt(period) : 0;
						if (tempPeriod >= 1 && tempPeriod <= 5)
						{
							periodStr = periodStrArr[tempPeriod-1];
						}
						final String text = gameDate + " (" + awayTeamAbbr + "@" + homeTeamAbbr + ") " + shotType + " (" + time + " in " + periodStr + ")";
						descText.setText(text);
						
						String videoClip = goal.getVideoClip();
						boolean hasVideo = false;
						
						// game date comes as MM/dd/yyyy, rebuilt as yyyyMMdd
						String yyyyMMddStr = null;
						if (gameDate != null)
						{
							String[] dateStrArray = gameDate.split("/");
							if (dateStrArray != null && dateStrArray.length >= 3)							
							{
								String MMStr = dateStrArray[0];
								String ddStr = dateStrArray[1];
								String yyyyStr = dateStrArray[2];
								yyyyMMddStr = yyyyStr+MMStr+ddStr;
							}
						}
						
						if (videoClip != null && !videoClip.equalsIgnoreCase("") && yyyyMMddStr != null && yyyyMMddStr.compareTo("20091201") > 0)
						{
							hasVideo = true;
						}
						
						if (hasVideo)
						{
							final String video = GameUrls.getRecentPlayVideoUrl(config, videoClip, yyyyMMddStr);
							
							cameraIcon.setVisibility(View.VISIBLE);
							view.setOnClickListener(new View.OnClickListener()
							{
								public void onClick(View v)
								{
									openVideoPlayer(video);
								}
							});
						}
						else
						{
							cameraIcon.setVisibility(View.INVISIBLE);
						}
						
						View separator = new View(this);
						separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
						separator.setBackgroundColor(0x33ffffff);
						mPlayer_RecentPlayListContent.addView(separator);
						mPlayer_RecentPlayListContent.addView(view);
					}
				}
			}
		}
	}

	private void updatePlayerProfileView()
	{
		// Builds the season, recent games, career and playoff tables from playerProfile, choosing
		// goalie or skater columns by pos.
		mPlayer_PlayerProfileMainContent.removeAllViews();
		if (playerProfile == null)
		{
			// no profile loaded: show the info panel with an error message and hide the content
			mPlayer_PlayerProfileInfoText.setText("Network Error: Please make sure you have a valid network connection.");
			mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
			mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
			mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
		}
		else
		{
			// profile loaded: hide the info panel and show the content
			mPlayer_PlayerProfileInfoText.setText("");
			mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
			mPlayer_PlayerProfileInfoPanel.setVisibility(View.GONE);
			mPlayer_PlayerProfileMainContent.setVisibility(View.VISIBLE);

			// after getting data, compose the content
			if (playerProfile != null)
			{
				// Any JSONException stops the build; tables already added stay on screen.
				try
				{
					JSONObject obj;
					JSONArray rows;
					String item;
					String[] splititem;
					View child;
					View separator;
					int index;
					int index2;


					TextView info2 = new TextView(this);
					info2.setTextSize(16.0f);
					info2.setTextColor(Color.CYAN);
					info2.setText("SEASON STATISTICS");
					mPlayer_PlayerProfileMainContent.addView(info2);

					if (playerProfile.has("season"))
					{
						obj = playerProfile.getJSONObject("season");

						if (obj != null)
						{
							if (obj.has("data"))
							{
								TextView cell1;
								TextView cell2;
								TextView cell3;
								TextView cell4;
								TextView cell5;
								TextView cell6;
								TextView cell7;

								// Each row is one comma-separated string. split drops trailing
								// empty fields, so a row whose last columns are empty can fall
								// under the minimum count and is skipped.
								rows = obj.getJSONArray("data");

								separator = new View(this);
								separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
								separator.setBackgroundColor(0x33FFFFFF);
								mPlayer_PlayerProfileMainContent.addView(separator);

								if (rows != null && rows.length() > 0)
								{

									int len = rows.length();

									// pos decides between goalie and skater columns. It comes from
									// the roster row that was clicked, not from the profile.
									if (pos != null && pos.equalsIgnoreCase("G"))
									{

										child = mInflater.inflate(R.layout.stat_table_header, null);
										cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										// The first header cell is left as the layout provides it.
										cell2.setText("GP");
										cell3.setText("W");
										cell4.setText("L");
										cell5.setText("SV%");
										cell6.setText("GAA");
										cell7.setText("MIN");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											item = rows.getString(index);
											if (item != null)
											{
												// A leading comma gets a space in front of it, and
												// after trim the first column is empty.
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Goalie season rows need at least 13 fields;
												// columns 0 to 3, 8, 9 and 12 are shown.
												if (splititem.length >= 13)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[8].trim();
													String col5 = splititem[9].trim();
													String col6 = splititem[12].trim();

													// Replaces the text Leauge with League in the first
													// column.
													col0 = col0.replace("Leauge", "League");

													child = mInflater.inflate(R.layout.stat_table_row, null);

													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);

													cell1.setText(col0);
													cell2.setText(col1);
													cell3.setText(col2);
													cell4.setText(col3);
													cell5.setText(col4);
													cell6.setText(col5);
													cell7.setText(col6);

													mPlayer_PlayerProfileMainContent.addView(child);


												}
											}
										}

									}
									else
									{
										child = mInflater.inflate(R.layout.stat_table_header, null);
										cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										cell2.setText("GP");
										cell3.setText("G");
										cell4.setText("A");
										cell5.setText("P");
										cell6.setText("+/-");
										cell7.setText("PIM");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											item = rows.getString(index);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Skater season rows need at least 7 fields and show
												// the first seven in order.
												if (splititem.length >= 7)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[5].trim();
													String col6 = splititem[6].trim();

													col0 = col0.replace("Leauge", "League");

													child = mInflater.inflate(R.layout.stat_table_row, null);


													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);

													cell1.setText(col0);
													cell2.setText(col1);
													cell3.setText(col2);
													cell4.setText(col3);
													cell5.setText(col4);
													cell6.setText(col5);
													cell7.setText(col6);

													mPlayer_PlayerProfileMainContent.addView(child);


												}
											}
										}
									}
								}
							}
						}
					}

					if (playerProfile.has("recentGames"))
					{
						obj = playerProfile.getJSONObject("recentGames");

						if (obj != null)
						{
							if (obj.has("data"))
							{
								rows = obj.getJSONArray("data");

								separator = new View(this);
								separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
								separator.setBackgroundColor(0x33FFFFFF);
								mPlayer_PlayerProfileMainContent.addView(separator);

								if (rows != null && rows.length() > 0)
								{

									int len = rows.length();

									if (pos != null && pos.equalsIgnoreCase("G"))
									{
										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										// Goalie recent-game rows need at least 9 fields and show
										// columns 0, 1, 2, 4, 5 and 8. The seventh header and cell
										// stay as the layout gives them.
										cell1.setText("Last 5 Games");
										cell2.setText("DEC");
										cell3.setText("GA");
										cell4.setText("SV");
										cell5.setText("SV%");
										cell6.setText("TOI");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											item = rows.getString(index);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												if (splititem.length >= 9)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[4].trim();
													String col4 = splititem[5].trim();
													String col5 = splititem[8].trim();

													// shorten a 20-character game label by dropping characters 7-10, 14 and 16
													if (col0 != null && col0.length() == 20)
													{
														// For example, ABCDEFGHIJKLMNOPQRST becomes
														// ABCDEFGLMNPRST; labels of any other length are
														// kept as they are.
														col0 = col0.substring(0, 7) + col0.substring(11, 14) + col0.substring(15, 16) + col0.substring(17);
													}

													child = mInflater.inflate(R.layout.stat_table_row, null);

													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);

													cell1.setText(col0);
													cell2.setText(col1);
													cell3.setText(col2);
													cell4.setText(col3);
													cell5.setText(col4);
													cell6.setText(col5);

													mPlayer_PlayerProfileMainContent.addView(child);
												}
											}
										}
									}
									else
									{
										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										cell1.setText("Last 5 Games");
										cell2.setText("G");
										cell3.setText("A");
										cell4.setText("P");
										cell5.setText("+/-");
										cell6.setText("PIM");
										cell7.setText("TOI");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index2 = 0; index2 < len; ++index2)
										{
											item = rows.getString(index2);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Skater recent-game rows need at least 12 fields
												// and show columns 0 to 5 and 11.
												if (splititem.length >= 12)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[5].trim();
													String col6 = splititem[11].trim();

													// shorten a 20-character game label by dropping characters 7-10, 14 and 16
													if (col0 != null && col0.length() == 20)
													{
														col0 = col0.substring(0, 7) + col0.substring(11, 14) + col0.substring(15, 16) + col0.substring(17);
													}

													child = mInflater.inflate(R.layout.stat_table_row, null);


													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);

													cell1.setText(col0);
													cell2.setText(col1);
													cell3.setText(col2);
													cell4.setText(col3);
													cell5.setText(col4);
													cell6.setText(col5);
													cell7.setText(col6);

													mPlayer_PlayerProfileMainContent.addView(child);


												}
											}
										}
									}
								}
							}
						}
					}
					// ===================================================================
					// Create the Career section
					// ===================================================================

					info2 = new TextView(this);
					info2.setTextSize(16.0f);
					info2.setTextColor(Color.CYAN);
					info2.setText("CAREER STATISTICS");

					mPlayer_PlayerProfileMainContent.addView(info2);

					// Career tables follow under their own heading, which is added even when the
					// section is missing.
					if (playerProfile.has("career"))
					{
						obj = playerProfile.getJSONObject("career");

						if (obj != null)
						{
							if (obj.has("data"))
							{
								rows = obj.getJSONArray("data");

								separator = new View(this);
								separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
								separator.setBackgroundColor(0x33FFFFFF);
								mPlayer_PlayerProfileMainContent.addView(separator);

								if (rows != null && rows.length() > 0)
								{

									int len = rows.length();


									if (pos != null && pos.equalsIgnoreCase("G"))
									{
										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										cell1.setText("Regular    Team");
										cell2.setText("GP");
										cell3.setText("W");
										cell4.setText("L");
										cell5.setText("SV%");
										cell6.setText("GAA");
										cell7.setText("MIN");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											item = rows.getString(index);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Goalie career rows need at least 13 fields.
												// Columns 0 and 1 share the first cell, followed by
												// columns 2, 3, 4, 10, 11 and 12.
												if (splititem.length >= 13)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[10].trim();
													String col6 = splititem[11].trim();
													String col7 = splititem[12].trim();

													// shorten a 9-character season such as 2011-2012 to 11-12
													if (col0 != null && col0.length() == 9)
													{
														col0 = col0.substring(2, 5) + col0.substring(7);
													}

													child = mInflater.inflate(R.layout.stat_table_row, null);

													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);


													// Season and team are joined in one cell with a
													// single space.
													cell1.setText(col0 + " " + col1);
													cell2.setText(col2);
													cell3.setText(col3);
													cell4.setText(col4);
													cell5.setText(col5);
													cell6.setText(col6);
													cell7.setText(col7);

													mPlayer_PlayerProfileMainContent.addView(child);


												}
											}
										}
									}
									else
									{
										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										cell1.setText("Regular    Team");
										cell2.setText("GP");
										cell3.setText("G");
										cell4.setText("A");
										cell5.setText("P");
										cell6.setText("+/-");
										cell7.setText("PIM");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											item = rows.getString(index);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												// Skater career rows need at least 8 fields, with
												// columns 0 and 1 joined in the first cell.
												if (splititem.length >= 8)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[5].trim();
													String col6 = splititem[6].trim();
													String col7 = splititem[7].trim();

													// shorten a 9-character season such as 2011-2012 to 11-12
													if (col0 != null && col0.length() == 9)
													{
														col0 = col0.substring(2, 5) + col0.substring(7);
													}


													child = mInflater.inflate(R.layout.stat_table_row, null);

													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);


													cell1.setText(col0 + " " + col1);
													cell2.setText(col2);
													cell3.setText(col3);
													cell4.setText(col4);
													cell5.setText(col5);
													cell6.setText(col6);
													cell7.setText(col7);

													mPlayer_PlayerProfileMainContent.addView(child);

												}
											}
										}
									}
								}
							}
						}
					}


					// ===================================================================
					// Create the CAREER PLAYOFF section
					// ===================================================================
					if (playerProfile.has("careerPlayoff"))
					{
						obj = playerProfile.getJSONObject("careerPlayoff");

						if (obj != null)
						{
							if (obj.has("data"))
							{
								rows = obj.getJSONArray("data");

								separator = new View(this);
								separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
								separator.setBackgroundColor(0x33FFFFFF);
								mPlayer_PlayerProfileMainContent.addView(separator);

								if (rows != null && rows.length() > 0)
								{

									int len = rows.length();
									if (pos != null && pos.equalsIgnoreCase("G"))
									{

										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										// Playoff tables use the same columns and minimum counts
										// as the career tables.
										cell1.setText("Playoff    Team");
										cell2.setText("GP");
										cell3.setText("W");
										cell4.setText("L");
										cell5.setText("SV%");
										cell6.setText("GAA");
										cell7.setText("MIN");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index = 0; index < len; ++index)
										{
											item = rows.getString(index);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												if (splititem.length >= 13)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[10].trim();
													String col6 = splititem[11].trim();
													String col7 = splititem[12].trim();

													// shorten a 9-character season such as 2011-2012 to 11-12
													if (col0 != null && col0.length() == 9)
													{
														col0 = col0.substring(2, 5) + col0.substring(7);
													}

													child = mInflater.inflate(R.layout.stat_table_row, null);

													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);


													cell1.setText(col0 + " " + col1);
													cell2.setText(col2);
													cell3.setText(col3);
													cell4.setText(col4);
													cell5.setText(col5);
													cell6.setText(col6);
													cell7.setText(col7);

													mPlayer_PlayerProfileMainContent.addView(child);

												}

											}
										}
									}
									else
									{

										child = mInflater.inflate(R.layout.stat_table_header, null);
										TextView cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_1);
										TextView cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_2);
										TextView cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_3);
										TextView cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_4);
										TextView cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_5);
										TextView cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_6);
										TextView cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Header_7);

										cell1.setText("Playoff    Team");
										cell2.setText("GP");
										cell3.setText("G");
										cell4.setText("A");
										cell5.setText("P");
										cell6.setText("+/-");
										cell7.setText("PIM");

										mPlayer_PlayerProfileMainContent.addView(child);

										for (index2 = 0; index2 < len; ++index2)
										{
											item = rows.getString(index2);
											if (item != null)
											{
												if (item.startsWith(","))
												{
													item = " " + item;
												}

												splititem = item.split(",");
												if (splititem.length >= 8)
												{
													String col0 = splititem[0].trim();
													String col1 = splititem[1].trim();
													String col2 = splititem[2].trim();
													String col3 = splititem[3].trim();
													String col4 = splititem[4].trim();
													String col5 = splititem[5].trim();
													String col6 = splititem[6].trim();
													String col7 = splititem[7].trim();

													// shorten a 9-character season such as 2011-2012 to 11-12
													if (col0 != null && col0.length() == 9)
													{
														col0 = col0.substring(2, 5) + col0.substring(7);
													}

													child = mInflater.inflate(R.layout.stat_table_row, null);


													cell1 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_1);
													cell2 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_2);
													cell3 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_3);
													cell4 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_4);
													cell5 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_5);
													cell6 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_6);
													cell7 = (TextView) child.findViewById(R.id.Player_Stat_Table_Column_7);


													cell1.setText(col0 + " " + col1);
													cell2.setText(col2);
													cell3.setText(col3);
													cell4.setText(col4);
													cell5.setText(col5);
													cell6.setText(col6);
													cell7.setText(col7);

													mPlayer_PlayerProfileMainContent.addView(child);

												}
											}
										}
									}
								}
							}
						}
					}


				}
				catch (JSONException e)
				{
					e.printStackTrace();

				}
			}


		}
	}

	/*
	 * local data
	 */


	private void initPreviewView() {
		// Shows the preview inside the game stats tab, both for a game that has not started and
		// from the preview button.
		mTabMainContent.removeAllViews();
		View ll = mInflater.inflate(R.layout.preview, null);

		mTabMainContent.addView(ll);
		// preview tab
		currentTab = Params.TAB_PREVIEW;
		mPreview_AwayTeamIcon = (ImageView) findViewById(R.id.Preview_AwayTeamIcon);
		mPreview_HomeTeamIcon = (ImageView) findViewById(R.id.Preview_HomeTeamIcon);
		mPreview_AwayText = (TextView) findViewById(R.id.Preview_AwayText);
		mPreview_HomeText = (TextView) findViewById(R.id.Preview_HomeText);
		mPreview_InfoPanel = (FrameLayout) findViewById(R.id.Preview_InfoPanel);
		mPreview_InfoText = (TextView) findViewById(R.id.Preview_InfoText);
		mPreview_Loading = (ProgressBar) findViewById(R.id.Preview_Loading);
		mPreview_MainContent = (LinearLayout) findViewById(R.id.Preview_MainContent);
		mPreview_PreviewText = (TextView) findViewById(R.id.Preview_PreviewText);
		mPreview_FinalGameList = (LinearLayout) findViewById(R.id.Preview_FinalGameList);
		mPreview_UpcomingGameList = (LinearLayout) findViewById(R.id.Preview_UpcomingGameList);
		mPreview_FinalGameEmptyLabel = (TextView) findViewById(R.id.Preview_FinalGameEmptyLabel);
		mPreview_UpcomingGameEmptyLabel = (TextView) findViewById(R.id.Preview_UpcomingGameEmptyLabel);
		mPreview_PreviewLabel = (TextView) findViewById(R.id.Preview_PreviewLabel);
		mPreview_HeadLine = (TextView) findViewById(R.id.Preview_HeadLine);

		Team awayTeam = game.getAwayTeam();
		String awayName = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeName = homeTeam.getName();
		// The team icons are set as backgrounds, looked up from the team names.
		mPreview_AwayTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(awayName));
		mPreview_HomeTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(homeName));

		Map<String, String> map = new HashMap<String, String>();
		map.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
		map.put("State", game.getGameState() + "");
		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: show preview.", map);
		}
		getData();
	}

	private void initRecapView() {
		// the recap tab reuses the preview layout
		mTabMainContent.removeAllViews();
		View ll = mInflater.inflate(R.layout.preview, null);

		mTabMainContent.addView(ll);
		// recap tab
		currentTab = Params.TAB_RECAP;
		// These fields point at views with the same ids as the preview fields. Only the fields
		// bound from the layout now in the frame are attached.
		mRecap_AwayTeamIcon = (ImageView) findViewById(R.id.Preview_AwayTeamIcon);
		mRecap_HomeTeamIcon = (ImageView) findViewById(R.id.Preview_HomeTeamIcon);
		mRecap_AwayText = (TextView) findViewById(R.id.Preview_AwayText);
		mRecap_HomeText = (TextView) findViewById(R.id.Preview_HomeText);
		mRecap_InfoPanel = (FrameLayout) findViewById(R.id.Preview_InfoPanel);
		mRecap_InfoText = (TextView) findViewById(R.id.Preview_InfoText);
		mRecap_Loading = (ProgressBar) findViewById(R.id.Preview_Loading);
		mRecap_MainContent = (LinearLayout) findViewById(R.id.Preview_MainContent);
		mRecap_PreviewText = (TextView) findViewById(R.id.Preview_PreviewText);
		mRecap_FinalGameList = (LinearLayout) findViewById(R.id.Preview_FinalGameList);
		mRecap_UpcomingGameList = (LinearLayout) findViewById(R.id.Preview_UpcomingGameList);
		mRecap_FinalGameEmptyLabel = (TextView) findViewById(R.id.Preview_FinalGameEmptyLabel);
		mRecap_UpcomingGameEmptyLabel = (TextView) findViewById(R.id.Preview_UpcomingGameEmptyLabel);
		mRecap_PreviewLabel = (TextView) findViewById(R.id.Preview_PreviewLabel);
		mRecap_HeadLine = (TextView) findViewById(R.id.Preview_HeadLine);

		Team awayTeam = game.getAwayTeam();
		String awayName = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeName = homeTeam.getName();
		mRecap_AwayTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(awayName));
		mRecap_HomeTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(homeName));

		Map<String, String> map = new HashMap<String, String>();
		map.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
		map.put("State", game.getGameState() + "");
		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: show recap.", map);
		}
		getData();
	}

	private void updatePreview2View() {
		// Fills the series section of game stats from preview2; a null value shows a network error
		// in the series text.
		if (preview2 == null) {
			mGameStats_FinalGameText
					.setText("Network Error: Please make sure you have a valid network connection.");
			mGameStats_FinalGameList.setVisibility(View.INVISIBLE);
			mGameStats_UpcomingGameList.setVisibility(View.INVISIBLE);
			mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
			mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
		} else {
			try {
				String seriesInfoText = "";
				String label = "";
				// Game type 3 is labelled as a playoff series.
				if (game.getGameType() == 3) {
					label = "PLAYOFFS SERIES:";
				} else {
					label = "SEASON SERIES:";
				}

				if (preview2.has("seriesInfo")) {
					seriesInfoText = preview2.getString("seriesInfo");
					if (seriesInfoText == null || seriesInfoText.equalsIgnoreCase("")) {
						seriesInfoText = "";
					}
				}
				mGameStats_FinalGameLabel.setText(label);
				mGameStats_FinalGameText.setText(seriesInfoText);

				// handle final games
				ArrayList<Game> finalGames = PreviewParser.getFinalGames(preview2);
				ArrayList<Game> upcomingGames = PreviewParser.getUpcomingGames(preview2);
				// UI
				mGameStats_FinalGameList.removeAllViews();
				mGameStats_UpcomingGameList.removeAllViews();
				if (finalGames.size() == 0) {
					mGameStats_FinalGameList.setVisibility(View.GONE);
					mGameStats_FinalGameEmptyLabel.setVisibility(View.VISIBLE);
					mGameStats_FinalGameEmptyLabel.setText("This is the first meeting for these teams.");
				} else {
					mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
					mGameStats_FinalGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < finalGames.size(); i++) {
						// This local shadows the game field, and the click handler captures the
						// list entry.
						final Game game = finalGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								// Tapping a meeting stores it as the shared game and rebuilds this
								// activity for it. The polling token stays the same, so loops keep
								// running for the new game.
								global._game = game;

								initTabsView();
							}
						});
						mGameStats_FinalGameList.addView(gameItemView);

						// Separators go between items only, never after the last one.
						if (i != finalGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							v.setBackgroundColor(0x33ffffff);
							mGameStats_FinalGameList.addView(v);
						}
					}
				}

				// handle upcoming games
				if (upcomingGames.size() == 0) {
					mGameStats_UpcomingGameList.setVisibility(View.GONE);
					mGameStats_UpcomingGameEmptyLabel.setVisibility(View.VISIBLE);
					mGameStats_UpcomingGameEmptyLabel
							.setText("These teams do not play again this season.");
				} else {
					mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
					mGameStats_UpcomingGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < upcomingGames.size(); i++) {
						final Game game = upcomingGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								global._game = game;

								initTabsView();
							}
						});
						mGameStats_UpcomingGameList.addView(gameItemView);

						if (i != upcomingGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							v.setBackgroundColor(0x33ffffff);
							mGameStats_UpcomingGameList.addView(v);
						}
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Builds one list line: the date, four spaces, then AAA 3 @ BBB 2 when the state equals Final
	 * ignoring case, otherwise AAA @ BBB. States such as FINAL OT do not match, so those games
	 * show no score.
	 */
	private String getDisplayByGame(Game game) {
		StringBuffer sb = new StringBuffer();
		Team awayTeam = game.getAwayTeam();
		Team homeTeam = game.getHomeTeam();

		String awayTeamAbbr = awayTeam.getTeamAbbreviation();
		String homeTeamAbbr = homeTeam.getTeamAbbreviation();
		String date = game.getGameDate();
		sb.append(date);
		sb.append("    ");
		if ("Final".equalsIgnoreCase(game.getGameState())) {
			sb.append(awayTeamAbbr);
			sb.append(" ");
			sb.append(awayTeam.getGoals());
			sb.append(" ");
			sb.append("@");
			sb.append(" ");
			sb.append(homeTeamAbbr);
			sb.append(" ");
			sb.append(homeTeam.getGoals());
		} else {
			sb.append(awayTeamAbbr);
			sb.append(" ");
			sb.append("@");
			sb.append(" ");
			sb.append(homeTeamAbbr);
		}

		return sb.toString();
	}

	private void updatePreviewView() {
		// Shows team records, formatted preview text and the meeting lists from preview.
		if (preview == null) {
			mPreview_InfoText.setText("The game preview is not available. Please try again later.");
			mPreview_Loading.setVisibility(View.INVISIBLE);
			mPreview_InfoPanel.setVisibility(View.VISIBLE);
			mPreview_MainContent.setVisibility(View.GONE);
		} else {
			mPreview_InfoText.setText("");
			mPreview_Loading.setVisibility(View.INVISIBLE);
			mPreview_InfoPanel.setVisibility(View.GONE);
			mPreview_MainContent.setVisibility(View.VISIBLE);
			mPreview_PreviewLabel.setText("Preview");
			// The headline is hidden in preview mode; the recap view shows it.
			mPreview_HeadLine.setVisibility(View.GONE);
			try {
				String awayLabelText = "";
				if (preview.has("awayRecord")) {
					// Records appear in parentheses, for example (10-5-2). A missing key leaves
					// the label empty.
					awayLabelText = "(" + preview.getString("awayRecord") + ")";
				}
				mPreview_AwayText.setText(awayLabelText);

				String homeLabelText = "";
				if (preview.has("homeRecord")) {
					homeLabelText = "(" + preview.getString("homeRecord") + ")";
				}
				mPreview_HomeText.setText(homeLabelText);

				String previewText = "The preview for this game is not yet available. Check back closer to game time.";
				if (preview.has("previewText")) {
					String tempPreviewText = preview.getString("previewText");
					if (tempPreviewText != null) {
						// HTML in the text is converted by CommonUtil.htmlFormat2, and an empty
						// result keeps the fallback text.
						tempPreviewText = CommonUtil.htmlFormat2(tempPreviewText);
					}
					if (tempPreviewText != null && !tempPreviewText.equalsIgnoreCase("")) {
						previewText = tempPreviewText;
					}
				}
				mPreview_PreviewText.setText(previewText);

				// handle final games
				ArrayList<Game> finalGames = PreviewParser.getFinalGames(preview);
				ArrayList<Game> upcomingGames = PreviewParser.getUpcomingGames(preview);
				// UI
				mPreview_FinalGameList.removeAllViews();
				mPreview_UpcomingGameList.removeAllViews();
				if (finalGames.size() == 0) {
					mPreview_FinalGameList.setVisibility(View.GONE);
					mPreview_FinalGameEmptyLabel.setVisibility(View.VISIBLE);
					mPreview_FinalGameEmptyLabel.setText("This is the first meeting for these teams.");
				} else {
					mPreview_FinalGameEmptyLabel.setVisibility(View.GONE);
					mPreview_FinalGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < finalGames.size(); i++) {
						final Game game = finalGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								global._game = game;

								initTabsView();
							}
						});
						mPreview_FinalGameList.addView(gameItemView);

						if (i != finalGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							v.setBackgroundColor(0x33ffffff);
							mPreview_FinalGameList.addView(v);
						}
					}
				}

				// handle upcoming games
				if (upcomingGames.size() == 0) {
					mPreview_UpcomingGameList.setVisibility(View.GONE);
					mPreview_UpcomingGameEmptyLabel.setVisibility(View.VISIBLE);
					mPreview_UpcomingGameEmptyLabel.setText("These teams do not play again this season.");
				} else {
					mPreview_UpcomingGameEmptyLabel.setVisibility(View.GONE);
					mPreview_UpcomingGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < upcomingGames.size(); i++) {
						final Game game = upcomingGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								global._game = game;

								initTabsView();
							}
						});
						mPreview_UpcomingGameList.addView(gameItemView);

						if (i != upcomingGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							v.setBackgroundColor(0x33ffffff);
							mPreview_UpcomingGameList.addView(v);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void updateRecapView() {
		// Follows the same layout and steps as updatePreviewView, reading recapText and
		// recapHeadline instead.
		if (recap == null) {
			mRecap_InfoText.setText("The game recap is not available. Please try again later.");
			mRecap_Loading.setVisibility(View.INVISIBLE);
			mRecap_InfoPanel.setVisibility(View.VISIBLE);
			mRecap_MainContent.setVisibility(View.GONE);
		} else {
			mRecap_InfoText.setText("");
			mRecap_Loading.setVisibility(View.INVISIBLE);
			mRecap_InfoPanel.setVisibility(View.GONE);
			mRecap_MainContent.setVisibility(View.VISIBLE);
			mRecap_PreviewLabel.setText("Recap");
			mRecap_HeadLine.setVisibility(View.VISIBLE);

			try {
				String awayLabelText = "";
				if (recap.has("awayRecord")) {
					awayLabelText = "(" + recap.getString("awayRecord") + ")";
				}
				mRecap_AwayText.setText(awayLabelText);

				String homeLabelText = "";
				if (recap.has("homeRecord")) {
					homeLabelText = "(" + recap.getString("homeRecord") + ")";
				}
				mRecap_HomeText.setText(homeLabelText);

				String previewText = "Game Recap is not available, please try again shortly.";
				if (recap.has("recapText")) {
					String tempPreviewText = recap.getString("recapText");
					if (tempPreviewText != null) {
						tempPreviewText = CommonUtil.htmlFormat2(tempPreviewText);
					}

					if (tempPreviewText != null && !tempPreviewText.equalsIgnoreCase("")) {
						previewText = tempPreviewText;
					}
				}
				mRecap_PreviewText.setText(previewText);
				// Without a headline key the headline stays visible with the layout's text.
				if (recap.has("recapHeadline")) {
					String headlineString = recap.getString("recapHeadline");
					mRecap_HeadLine.setText(headlineString);
				}

				// handle final games
				ArrayList<Game> finalGames = PreviewParser.getFinalGames(recap);
				ArrayList<Game> upcomingGames = PreviewParser.getUpcomingGames(recap);
				// UI
				mRecap_FinalGameList.removeAllViews();
				mRecap_UpcomingGameList.removeAllViews();
				if (finalGames.size() == 0) {
					mRecap_FinalGameList.setVisibility(View.GONE);
					mRecap_FinalGameEmptyLabel.setVisibility(View.VISIBLE);
					mRecap_FinalGameEmptyLabel.setText("This is the first meeting for these teams.");
				} else {
					mRecap_FinalGameEmptyLabel.setVisibility(View.GONE);
					mRecap_FinalGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < finalGames.size(); i++) {
						final Game game = finalGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								global._game = game;

								initTabsView();
							}
						});
						mRecap_FinalGameList.addView(gameItemView);

						if (i != finalGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							v.setBackgroundColor(0x33ffffff);
							mRecap_FinalGameList.addView(v);
						}
					}
				}

				// handle upcoming games
				if (upcomingGames.size() == 0) {
					mRecap_UpcomingGameList.setVisibility(View.GONE);
					mRecap_UpcomingGameEmptyLabel.setVisibility(View.VISIBLE);
					mRecap_UpcomingGameEmptyLabel.setText("These teams do not play again this season.");
				} else {
					mRecap_UpcomingGameEmptyLabel.setVisibility(View.GONE);
					mRecap_UpcomingGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < upcomingGames.size(); i++) {
						final Game game = upcomingGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								global._game = game;

								initTabsView();
							}
						});
						mRecap_UpcomingGameList.addView(gameItemView);

						if (i != upcomingGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							v.setBackgroundColor(0x33ffffff);
							mRecap_UpcomingGameList.addView(v);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void openVideoPlayer(String video) {
		// Logs the URL and opens the player activity with the URL in the url extra. A null URL is
		// logged as null and passed through.
		Map<String, String> map = new HashMap<String, String>();
		map.put("URL", video + "");
		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: play video.", map);
		}
		Intent it = new Intent();
		it.setClass(this, VideoPlayerActivity.class);
		it.putExtra("url", video);
		startActivity(it);
	}

    /**
     * Upgrade prompt for the premium tier. Upgrade opens the premium link from the config, and No
     * Thanks only closes the dialog.
     */
    private void showUpgradeFromFreeToPremiumAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Upgrade?");
        alert.setMessage("Upgrade to NHL GAMECENTER PREMIUM and get:\n- Live Game Audio\n- Video Highlights\n- Condensed Games");
        alert.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                GlobalData globalApplication = (GlobalData) getApplicationContext();
                Config config = globalApplication._config;
                if(config != null) {
                    String link = config.getUpgradeLinkPremium();
                    if(link != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(link)));
                    }
                }
            }
        });
        alert.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }

    /**
     * The same prompt for the live tier, opening the live link.
     */
    private void showUpgradeFromFreeToLiveAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Upgrade?");
        alert.setMessage("Upgrade to NHL GAMECENTER LIVE and get:\n- Live Game Video\n- Live Game Audio\n- Video Highlights\n- Condensed Games");
        alert.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                GlobalData globalApplication = (GlobalData) getApplicationContext();
                Config config = globalApplication._config;
                if(config != null) {
                    String link = config.getUpgradeLinkLive();
                    if(link != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(link)));
                    }
                }
            }
        });
        alert.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }

    /**
     * Shown in place of live video. Upgrade opens the live-tier link when the config has one.
     */
    private void showUpgradeFromPremiumToLiveAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Upgrade?");
        alert.setMessage("Upgrade to NHL GAMECENTER LIVE to watch live game video!");
        alert.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                GlobalData globalApplication = (GlobalData) getApplicationContext();
                Config config = globalApplication._config;
                if(config != null) {
                    String link = config.getUpgradeLinkLive();
                    if(link != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(link)));
                    }
                }
            }
        });
        alert.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down so the system does not finish the activity, leaving onKeyUp
        // to decide what Back does.
        return (keyCode == KeyEvent.KEYCODE_BACK
                ? true
                : super.onKeyDown(keyCode, event));
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from a detail screen returns to its parent tab
            if (currentTab == Params.TAB_TEAM_PLAYER) {
                mTitlePanel.setVisibility(View.VISIBLE);
                mTeamStats_Screen.setVisibility(View.VISIBLE);
                currentTab = Params.TAB_TEAM_STATS;
                mPlayer_Screen.setVisibility(View.GONE);
            }
            else if (currentTab == Params.TAB_PLAY_BY_PLAY) {
                mTitlePanel.setVisibility(View.VISIBLE);
                mIceTracker_Screen.setVisibility(View.VISIBLE);
                currentTab = Params.TAB_ICE_TRACKER;
                mPlayByPlay_Screen.setVisibility(View.GONE);
            }
            else {
                // On a top-level screen Back closes the activity, reporting -3 if audio changed.
                if (audioChanged) {
                    setResult(-3);
                }
                finish();
            }
            return true;
        }
        // The system handles the volume keys first, then the slider is moved to the new level.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
        	boolean ret = super.onKeyUp(keyCode, event);
            updateVolume();
            return ret;
        }
        return super.onKeyUp(keyCode, event);
    }

    protected void onDestroy() {
        super.onDestroy();
        final GlobalData globalApplication = (GlobalData) getApplicationContext();
        // Clearing the flag ends every polling loop on its next run. Loops already posted still
        // run once and then exit without reposting.
        globalApplication._isGameActive = false;
        if (flurryStarted) {
            FlurryAgent.onEndSession(this);
        }
    }

    private void log(String msg) {
        Log.d(TAG, msg);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        GlobalData globalApplication = (GlobalData) getApplication();
        // The MENU_VERIZON item is added only when the application flag _isVerizon is set.
        if(globalApplication._isVerizon) {
            menu.add(0, MENU_VERIZON, 0, "").setIcon(R.drawable.verizon);
        }
        menu.add(0, MENU_FAVOURITE, 0, "Choose Favorite");
        menu.add(0, MENU_NHL, 0, "NHL.com").setIcon(
                R.drawable.topframe_logo);
        menu.add(0, MENU_SETTINGS, 0, "Settings").setIcon(
                R.drawable.menu_settings);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem favoriteItem = menu.findItem(MENU_FAVOURITE);
        final GlobalData globalApplication = (GlobalData) getApplication();

        // The favorite setting must be non-null here. None keeps the generic title and icon.
        if (globalApplication._settings.getFavoriteTeam().equalsIgnoreCase(
                "None")) {
            favoriteItem.setTitle("Choose Favorite");
            favoriteItem.setIcon(R.drawable.nhllogo);
        } else {
            String teamAbbr = globalApplication._settings.getFavoriteTeam();
            String teamname = Teams.findTeamName(teamAbbr);
            int teamIconResId = CommonUtil.getTeamIcon(teamname);
            Drawable origin_drawable = getResources().getDrawable(teamIconResId);
            // Only bitmap icons are scaled and used; any other drawable type leaves the item as it
            // was.
            if (origin_drawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDraw = (BitmapDrawable) origin_drawable;
                Bitmap bmp = bmpDraw.getBitmap();
                Matrix matrix = new Matrix();
                // The team icon is drawn at half size, so 60 by 60 pixels becomes 30 by 30.
                matrix.postScale((float) 0.5, (float) 0.5);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp
                        .getHeight(), matrix, true);
                bmpDraw = new BitmapDrawable(bmp);
                favoriteItem.setTitle(teamname);
                favoriteItem.setIcon(bmpDraw);
            }
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_VERIZON: {
            // Each item sets -2 and finishes first. The rest of the case still runs, so the new
            // screen opens while this one closes.
            setResult(-2);
            finish();
            GlobalData globalApplication = (GlobalData) getApplication();
            Config config = globalApplication._config;
            String link = config != null ? config.getVerizonMenuLink() : null;
            // An empty or missing link opens nothing.
            if(link != null && !link.equalsIgnoreCase("")) {
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(link)));
            }

            if (flurryStarted) {
                //Tracker - Menu Item Clicked - Verizon
                FlurryAgent.onEvent("GameActivity: Verizon menu selected.");
            }
            return true;
        }
        case MENU_NHL: {
            setResult(-2);
            finish();
            Uri uri = Uri.parse("http://m.nhl.com");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

            if (flurryStarted) {
                //Tracker - Menu Item Clicked - NHL
                FlurryAgent.onEvent("GameActivity: NHL.com menu selected.");
            }
            return true;
        }
        case MENU_SETTINGS: {
            setResult(-2);
            finish();
            Intent it = new Intent(this, SettingsActivity.class);
            startActivity(it);

            if (flurryStarted) {
                //Tracker - Menu Item Clicked - Settings
                FlurryAgent.onEvent("GameActivity: settings menu selected.");
            }
            return true;
        }
        case MENU_FAVOURITE: {
            setResult(-2);
            finish();
            GlobalData globalApplication = (GlobalData) getApplication();
            if (globalApplication._settings != null) {
                // None opens settings so a team can be chosen; otherwise the team's site opens at
                // an address built from its logo name.
                String team = globalApplication._settings.getFavoriteTeam();
                if (team != null) {
                    if (team.equalsIgnoreCase("None")) {
                        Intent intent = new Intent(this, SettingsActivity.class);
                        startActivity(intent);
                    } else {
                        String team_abbr = globalApplication._settings.getFavoriteTeam();
                        String logo = Teams.findTeamLogo(team_abbr);
                        Uri uri = Uri.parse("http://" + logo + ".nhl.com");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            }

            if (flurryStarted) {
                // Tracker - Menu item clicked - Right Favorite
                FlurryAgent.onEvent("GameActivity: favorite menu selected.");
            }
            return true;
        }
        }
        // Ids not listed above are left unhandled.
        return false;
    }

    /**
     * One live tick for game stats: refresh the game from the schedule feed, load play-by-play,
     * and when done start LiveSummaryTask.
     */
    private class LiveGameStatsPlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {

        protected void onPreExecute() {
        }

        protected Map<Integer, PlayByPlay[]> doInBackground(Void... args) {
            HashMap<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            try {
                final GlobalData globalApplication = (GlobalData) getApplicationContext();
                // The schedule URL comes from the application object.
                String gameInfoUrl = globalApplication._gameInfoUrl;
                Game[] scheduleGames = ScheduleParser.parse(gameInfoUrl);
                Game updatedGame = null;
                int gameNumber = game.getGameNumber();
                if (scheduleGames != null) {
                    for (int i = 0; i < scheduleGames.length; i++) {
                        Game tmpGame = scheduleGames[i];
                        int tmpGameGameNumber = tmpGame.getGameNumber();
                        // Games are matched by number only. With several matches the last one
                        // wins, and with none the old game is kept.
                        if (tmpGameGameNumber == gameNumber) {
                            updatedGame = tmpGame;
                        }
                    }
                }
                if (updatedGame != null) {
                	// Assigned on the worker thread, so later reads of game in this activity see
                	// the refreshed state, scores and teams.
                	game = updatedGame;
                }

                Config config = globalApplication._config;
                Team awayTeam = game.getAwayTeam();
                String awayTeamName = awayTeam.getName();
                String awayTeamCity = awayTeam.getCity();
                String awayTeamAbbr = awayTeam.getTeamAbbreviation();
                String awayTeamId = awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                String homeTeamName = homeTeam.getName();
                String homeTeamCity = homeTeam.getCity();
                String homeTeamAbbr = homeTeam.getTeamAbbreviation();
                String homeTeamId = homeTeam.getId();
                String season = game.getSeason();
                int gameType = game.getGameType();
                int refreshedGameNumber = game.getGameNumber();
                PlayByPlay[] playByPlaysTmp = PlayByPlayParser.parse(config,
                        season, gameType, refreshedGameNumber);
                result.put(Params.STATUS_DATA_READY, playByPlaysTmp);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;

        }

        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            // Only a ready result redraws; a failure puts an error line in place of the scorers.
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                PlayByPlay[] loadedPlayByPlays = result.get(Params.STATUS_DATA_READY);
                updatePlayByPlays(loadedPlayByPlays);
                showGameStatsPlayByPlays();
            } else if (result.containsKey(Params.STATUS_DATA_NOT_FOUND)
                    || result.containsKey(Params.STATUS_CONNECTION_ERROR)
                    || result.containsKey(Params.STATUS_DATA_PARSE_ERROR)) {
                mGameStats_ScorersText.setText("Network Error: Please make sure you have a valid network connection.");
            }
            showGameStatsPlayByPlayLoading(false);
            // The summary is fetched after play-by-play, so showGameSummary reads period progress
            // from the fresh plays.
            if(liveSummaryTask != null && liveSummaryTask.getStatus() == AsyncTask.Status.RUNNING) {
                liveSummaryTask.cancel(true);
            }
            liveSummaryTask = new LiveSummaryTask();
            liveSummaryTask.execute((Void) null);
        }

    }

    private class GalleryTask extends
            AsyncTask<Void, Void, Map<Integer, Photo[]>> {

        /**
         * Clears the list and shows the loading panel. A not-found result is reported as no
         * photos, and other failures as a network error.
         */
        protected void onPreExecute() {
            photos = null;
            mGallery_InfoText.setText("");
            mGallery_Loading.setVisibility(View.VISIBLE);
            mGallery_InfoPanel.setVisibility(View.VISIBLE);
            mGallery_MainContent.setVisibility(View.GONE);
        }

        protected Map<Integer, Photo[]> doInBackground(Void... args) {
            HashMap<Integer, Photo[]> result = new HashMap<Integer, Photo[]>();
            try {
                Team awayTeam = game.getAwayTeam();
                String awayTeamName = awayTeam.getName();
                String awayTeamCity = awayTeam.getCity();
                String awayTeamAbbr = awayTeam.getTeamAbbreviation();
                String awayTeamId = awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                String homeTeamName = homeTeam.getName();
                String homeTeamCity = homeTeam.getCity();
                String homeTeamAbbr = homeTeam.getTeamAbbreviation();
                String homeTeamId = homeTeam.getId();
                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();
                Photo[] photos = GalleryParser.parse(season, gameType, gameNumber);
                result.put(Params.STATUS_DATA_READY, photos);
            }

            catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        protected void onPostExecute(Map<Integer, Photo[]> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                photos = result.get(Params.STATUS_DATA_READY);
                // Each load starts at the first photo.
                index = 0;
                showPhotos();
            } else if (result.containsKey(Params.STATUS_DATA_NOT_FOUND)) {
                mGallery_InfoText.setText("There are currently no photos available for this game.");
                mGallery_Loading.setVisibility(View.INVISIBLE);
                mGallery_InfoPanel.setVisibility(View.VISIBLE);
                mGallery_MainContent.setVisibility(View.GONE);
            } else {
                mGallery_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mGallery_Loading.setVisibility(View.INVISIBLE);
                mGallery_InfoPanel.setVisibility(View.VISIBLE);
                mGallery_MainContent.setVisibility(View.GONE);
            }
        }
    }

    private class GeoFencingTask extends
            AsyncTask<Void, Void, Map<Integer, Boolean>> {

        protected void onPreExecute() {
        }

        /**
         * Asks the location server whether this device may watch the game, sending rounded
         * coordinates and the prefixed device id.
         */
        protected Map<Integer, Boolean> doInBackground(Void... args) {
            HashMap<Integer, Boolean> result = new HashMap<Integer, Boolean>();
            try {
                final GlobalData globalApplication = (GlobalData) getApplicationContext();
                Config config = globalApplication._config;
                String locGeoServerBaseUrl = config.getLocGeoServer();
                String season = game.getSeason();
                int type = game.getGameType();
                int id = game.getGameNumber();
                double lat = mLocation.getLatitude();
                double lon = mLocation.getLongitude();
                // Rounds to at most four decimals, e.g. 40.712776 becomes "40.7128" and 40.5 stays
                // "40.5". US symbols keep the separator a dot whatever the device's locale.
                String format = "#.####";
                DecimalFormat decimalFormat = new DecimalFormat(format, new DecimalFormatSymbols(Locale.US));
                String latStr = decimalFormat.format(lat);
                String lonStr = decimalFormat.format(lon);
                String guid = "an-" + mUid;
                String url = GameUrls.getGeoFencingUrl(locGeoServerBaseUrl, season, type, id, latStr, lonStr, guid);
                String entity = HttpDataService.getRemoteData(url);
                Boolean valid = new Boolean(false);
                // Only a body of 1, ignoring case and surrounding space, counts as in market. Any
                // other body, or none, means out of market.
                if(entity != null) {
                    if(entity.trim().equalsIgnoreCase("1")) {
                        valid = new Boolean(true);
                    }
                }
                result.put(Params.STATUS_DATA_READY, valid);
            }

            catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;

        }

        protected void onPostExecute(Map<Integer, Boolean> result) {
            // Builds the blackout message, so mLocation and the season string must be present.
            String season = game.getSeason();
            // The message uses the first four characters of the season.
            String yyyy = season.substring(0, 4);
            int type = game.getGameType();
            int id = game.getGameNumber();
            double lat = mLocation.getLatitude();
            double lon = mLocation.getLongitude();
            String format = "#.####";
            DecimalFormat decimalFormat = new DecimalFormat(format);
            String latStr = decimalFormat.format(lat);
            String lonStr = decimalFormat.format(lon);
            String msg = "You are in a blackout area and cannot view the game from this location.";
            GlobalData globalApplication = (GlobalData) getApplicationContext();
            Config config = globalApplication._config;
            if(config != null) {
                String blackoutMsg = config.getBlackoutMessage();
                if(blackoutMsg != null && !blackoutMsg.equalsIgnoreCase("")) {
                    // A configured message has its {info} placeholder replaced with coordinates
                    // and game details; without one the fixed text is used.
                    msg = blackoutMsg.replace("{info}", "\nLat/Lon: " + latStr + ", " + lonStr + "\nGame Info: " + yyyy + ", " + type + ", " + id);
                }
            }

            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
            parameters.put("State", game.getGameState() + "");
            parameters.put("Location", latStr + ", " + lonStr);
            parameters.put("UID", "an-" + mUid);

            // In market leads to playLiveVideo, while out of market and errors both show the
            // blackout message.
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                if(result.get(Params.STATUS_DATA_READY)) {
                    parameters.put("In Market", "True");
                    playLiveVideo();
                } else {
                    parameters.put("In Market", "False");
                    AlertDialog.Builder alert = new AlertDialog.Builder(GameActivity.this);
                    alert.setTitle("Alert");
                    alert.setMessage(msg);
                    alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alert.show();
                }
            } else {
                parameters.put("In Market", "Error");
                AlertDialog.Builder alert = new AlertDialog.Builder(GameActivity.this);
                alert.setTitle("Alert");
                alert.setMessage(msg);
                alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.show();
            }

            if (flurryStarted) {
                // Tracker - check inmarket
                FlurryAgent.onEvent("GameActivity: get geo fencing.", parameters);
            }

        }
    }

    /**
     * Live tick for the rink: the same game refresh and play-by-play load as the game stats task,
     * then a redraw of the rink and filters.
     */
    private class LiveIceTrackerPlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Map<Integer, PlayByPlay[]> doInBackground(Void... params) {
            // Result keys: 4 success, 5 not found, 6 parse error, 7 connection error
            HashMap<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            PlayByPlay[] playByPlayResult = null;
            try {
                GlobalData appState = ((GlobalData) getApplicationContext());
                String url = appState._gameInfoUrl;
                Game[] games = ScheduleParser.parse(url);
                Game updatedGame = null;

                int currentGameNumber = game.getGameNumber();
                if (games != null) {
                    for (int i = 0; i < games.length; i++) {
                        Game tempGame = games[i];
                        int gameNumber = tempGame.getGameNumber();
                        if (gameNumber == currentGameNumber) {
                            updatedGame = tempGame;
                        }
                    }
                }
                if (updatedGame != null) {
                    game = updatedGame;
                }
                Config config = appState._config;
                Team awayTeam = game.getAwayTeam();
                awayTeam.getName();
                awayTeam.getCity();
                awayTeam.getTeamAbbreviation();
                awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                homeTeam.getName();
                homeTeam.getCity();
                homeTeam.getTeamAbbreviation();
                homeTeam.getId();

                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                playByPlayResult = PlayByPlayParser.parse(config, season, gameType, gameNumber);
                result.put(Params.STATUS_DATA_READY, playByPlayResult);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                PlayByPlay[] playByPlays = result.get(Params.STATUS_DATA_READY);
                // updatePlayByPlays replaces the shared arrays, so the game stats and play list
                // views later see these plays too.
                updatePlayByPlays(playByPlays);
                updateIceTrackerView();
            } else {
                mIceTracker_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mIceTracker_Loading.setVisibility(View.INVISIBLE);
                mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
                mIceTracker_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Live tick for the play list: refreshes the game and its plays, then redraws the list for the
     * current period filter.
     */
    private class LivePlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Map<Integer, PlayByPlay[]> doInBackground(Void... params) {
            HashMap<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            PlayByPlay[] playByPlayResult = null;
            try {
                GlobalData appState = ((GlobalData) getApplicationContext());
                String url = appState._gameInfoUrl;
                Game[] games = ScheduleParser.parse(url);
                Game updatedGame = null;

                int currentGameNumber = game.getGameNumber();
                if (games != null) {
                    for (int i = 0; i < games.length; i++) {
                        Game tempGame = games[i];
                        int gameNumber = tempGame.getGameNumber();
                        if (gameNumber == currentGameNumber) {
                            updatedGame = tempGame;
                        }
                    }
                }
                if (updatedGame != null) {
                    game = updatedGame;
                }
                Config config = appState._config;
                Team awayTeam = game.getAwayTeam();
                awayTeam.getName();
                awayTeam.getCity();
                awayTeam.getTeamAbbreviation();
                awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                homeTeam.getName();
                homeTeam.getCity();
                homeTeam.getTeamAbbreviation();
                homeTeam.getId();

                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                playByPlayResult = PlayByPlayParser.parse(config, season, gameType, gameNumber);
                result.put(Params.STATUS_DATA_READY, playByPlayResult);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                PlayByPlay[] playByPlays = result.get(Params.STATUS_DATA_READY);
                updatePlayByPlays(playByPlays);
                showPlayByPlays();
            } else {
                mPlayByPlay_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mPlayByPlay_Loading.setVisibility(View.INVISIBLE);
                mPlayByPlay_InfoPanel.setVisibility(View.VISIBLE);
                mPlayByPlay_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the summary for the game as refreshed by the play-by-play task that started this one;
     * it does not refresh the game itself.
     */
    private class LiveSummaryTask extends AsyncTask<Void, Void, Map<Integer, Summary>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Map<Integer, Summary> doInBackground(Void... params) {
            HashMap<Integer, Summary> result = new HashMap<Integer, Summary>();
            Summary summaryResult = null;
            try {
                Team awayTeam = game.getAwayTeam();
                awayTeam.getName();
                awayTeam.getCity();
                awayTeam.getTeamAbbreviation();
                awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                homeTeam.getName();
                homeTeam.getCity();
                homeTeam.getTeamAbbreviation();
                homeTeam.getId();

                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                summaryResult = SummaryParser.parse(season, gameType, gameNumber);
                result.put(Params.STATUS_DATA_READY, summaryResult);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, Summary> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                Summary summary = result.get(Params.STATUS_DATA_READY);
                showGameSummary(summary);
            } else {
                // A failure only shows a toast, and the table keeps its previous values.
                Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
            }
            showSummaryLoading(false);
        }
    }

    /**
     * Live tick for the roster: refreshes the game, then loads the roster for the side in
     * isAwayTeam as it stands on the worker thread.
     */
    private class LiveTeamStatsTask extends AsyncTask<Void, Void, Map<Integer, TeamPlayers>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Map<Integer, TeamPlayers> doInBackground(Void... params) {
            HashMap<Integer, TeamPlayers> result = new HashMap<Integer, TeamPlayers>();
            TeamPlayers teamPlayersResult = null;
            try {
                GlobalData appState = ((GlobalData) getApplicationContext());
                String url = appState._gameInfoUrl;
                Game[] games = ScheduleParser.parse(url);
                Game updatedGame = null;

                int currentGameNumber = game.getGameNumber();
                if (games != null) {
                    for (int i = 0; i < games.length; i++) {
                        Game tempGame = games[i];
                        int gameNumber = tempGame.getGameNumber();
                        if (gameNumber == currentGameNumber) {
                            updatedGame = tempGame;
                        }
                    }
                }
                if (updatedGame != null) {
                    game = updatedGame;
                }
                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                teamPlayersResult = RosterParser.parse(isAwayTeam, season, gameType, gameNumber);
                result.put(Params.STATUS_DATA_READY, teamPlayersResult);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, TeamPlayers> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                TeamPlayers teamPlayers = result.get(Params.STATUS_DATA_READY);
                // showTeamPlayers clears and rebuilds the list, so each tick replaces the rows.
                showTeamPlayers(teamPlayers);
            } else {
                mTeamStats_Loading.setVisibility(View.INVISIBLE);
                mTeamStats_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mTeamStats_InfoPanel.setVisibility(View.VISIBLE);
                mTeamStats_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads one bitmap, used for both gallery photos and player thumbnails. Where it is drawn
     * depends on currentTab at the time each callback runs.
     */
    private class PhotoTask extends AsyncTask<Void, Void, Map<Integer, Bitmap>> {
        private String photoUrl;

        public PhotoTask(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        @Override
        protected void onPreExecute() {
            // Only the gallery shows a loading state; player thumbnails load without one.
            switch (currentTab) {
            case Params.TAB_GALLERY: {
                GlobalData appState = ((GlobalData) getApplicationContext());
                appState._photo = null;
                mGallery_Photo.setImageDrawable(null);
                mGallery_PhotoInfoText.setText("");
                mGallery_PhotoLoading.setVisibility(View.VISIBLE);
                mGallery_PhotoInfoPanel.setVisibility(View.VISIBLE);
                mGallery_Photo.setVisibility(View.GONE);
                break;
            }
            }
        }

        @Override
        protected Map<Integer, Bitmap> doInBackground(Void... params) {
            HashMap<Integer, Bitmap> result = new HashMap<Integer, Bitmap>();
            Bitmap bitmapResult = null;
            try {
                bitmapResult = ImageFetch.getImageFromUrl(photoUrl);
                result.put(Params.STATUS_DATA_READY, bitmapResult);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, Bitmap> result) {
            // If another tab is showing when the load finishes, the bitmap is dropped.
            switch (currentTab) {
            case Params.TAB_GALLERY: {
                // A stale gallery request is ignored by comparing its URL with the newest one.
                if (globalPhotoUrl.equalsIgnoreCase(photoUrl)) {
                    if (result.containsKey(Params.STATUS_DATA_READY)) {
                        Bitmap bitmap = result.get(Params.STATUS_DATA_READY);
                        GlobalData appState = ((GlobalData) getApplicationContext());
                        // The bitmap is also stored on the application object as _photo.
                        appState._photo = bitmap;
                        mGallery_Photo.setImageBitmap(bitmap);
                        mGallery_PhotoInfoText.setText("");
                        mGallery_PhotoLoading.setVisibility(View.INVISIBLE);
                        mGallery_PhotoInfoPanel.setVisibility(View.GONE);
                        mGallery_Photo.setVisibility(View.VISIBLE);
                    } else {
                        mGallery_PhotoInfoText.setText("Network Error: Please make sure you have a valid network connection.");
                        mGallery_PhotoLoading.setVisibility(View.INVISIBLE);
                        mGallery_PhotoInfoPanel.setVisibility(View.VISIBLE);
                        mGallery_Photo.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case Params.TAB_TEAM_PLAYER: {
                if (result.containsKey(Params.STATUS_DATA_READY)) {
                    Bitmap bitmap = result.get(Params.STATUS_DATA_READY);
                    mPlayer_PlayerIcon.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            }
        }
    }

    /**
     * Non-live play-by-play load shared by game stats, the ice tracker and the play list. Both
     * arrays are cleared before the request.
     */
    private class PlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {
        @Override
        protected void onPreExecute() {
            playByPlays = null;
            videoPlayByPlays = null;
            switch (currentTab) {
            case Params.TAB_GAME_STATS: {
                mGameStats_ScorersText.setText("");
                showGameStatsPlayByPlayLoading(true);
                break;
            }
            case Params.TAB_ICE_TRACKER: {
                mIceTracker_Loading.setVisibility(View.VISIBLE);
                mIceTracker_InfoText.setText("");
                mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
                mIceTracker_MainContent.setVisibility(View.GONE);
                break;
            }
            }
        }

        @Override
        protected Map<Integer, PlayByPlay[]> doInBackground(Void... params) {
            HashMap<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            PlayByPlay[] playByPlayResult = null;
            try {
                GlobalData appState = ((GlobalData) getApplicationContext());
                Config config = appState._config;
                Team awayTeam = game.getAwayTeam();
                awayTeam.getName();
                awayTeam.getCity();
                awayTeam.getTeamAbbreviation();
                awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                homeTeam.getName();
                homeTeam.getCity();
                homeTeam.getTeamAbbreviation();
                homeTeam.getId();

                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                playByPlayResult = PlayByPlayParser.parse(config, season, gameType, gameNumber);
                result.put(Params.STATUS_DATA_READY, playByPlayResult);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            // The tab at completion decides what happens: the game stats text is redrawn, or the
            // rink is redrawn, or for the play list the plays are stored without a redraw.
            switch (currentTab) {
            case Params.TAB_GAME_STATS: {
                if (result.containsKey(Params.STATUS_DATA_READY)) {
                    PlayByPlay[] playByPlays = result.get(Params.STATUS_DATA_READY);
                    updatePlayByPlays(playByPlays);
                    showGameStatsPlayByPlays();
                } else if (result.containsKey(Params.STATUS_DATA_NOT_FOUND) || result.containsKey(Params.STATUS_CONNECTION_ERROR)
                        || result.containsKey(Params.STATUS_DATA_PARSE_ERROR)) {
                    mGameStats_ScorersText.setText("Network Error: Please make sure you have a valid network connection.");
                }
                showGameStatsPlayByPlayLoading(false);
                break;
            }
            case Params.TAB_ICE_TRACKER: {
                if (result.containsKey(Params.STATUS_DATA_READY)) {
                    PlayByPlay[] playByPlays = result.get(Params.STATUS_DATA_READY);
                    updatePlayByPlays(playByPlays);
                    updateIceTrackerView();
                } else {
                    mIceTracker_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                    mIceTracker_Loading.setVisibility(View.INVISIBLE);
                    mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
                    mIceTracker_MainContent.setVisibility(View.GONE);
                }
                break;
            }
            case Params.TAB_PLAY_BY_PLAY: {
                if (result.containsKey(Params.STATUS_DATA_READY)) {
                    PlayByPlay[] playByPlays = result.get(Params.STATUS_DATA_READY);
                    updatePlayByPlays(playByPlays);
                } else {
                    Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            }
        }
    }

    /**
     * Loads the profile JSON for selectedPlayerId and passes it to updatePlayerProfileView. Any
     * failure shows a network error in the profile panel.
     */
    private class PlayerProfileTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {
        @Override
        protected void onPreExecute() {
            playerProfile = null;
            mPlayer_PlayerProfileInfoText.setText("");
            mPlayer_PlayerProfileLoading.setVisibility(View.VISIBLE);
            mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
            mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            HashMap<Integer, JSONObject> result = new HashMap<Integer, JSONObject>();
            JSONObject jsonResult = null;
            try {
                String url = GameUrls.getPlayerProfileUrl(selectedPlayerId);
                jsonResult = JSONParser.parse(url);
                result.put(Params.STATUS_DATA_READY, jsonResult);
            } catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                playerProfile = result.get(Params.STATUS_DATA_READY);
                updatePlayerProfileView();
            } else {
                mPlayer_PlayerProfileInfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
                mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
                mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
            }
        }
    }

    // Result map keys: 4 = loaded, 5 = not found, 6 = parse error, 7 = connection error
    private class Preview2Task extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

        @Override
        protected void onPreExecute() {
            // Clearing preview2 and hiding the lists keeps old series data off screen while the
            // new request runs.
            preview2 = null;

            mGameStats_FinalGameText.setText("");
            mGameStats_FinalGameList.setVisibility(View.INVISIBLE);
            mGameStats_UpcomingGameList.setVisibility(View.INVISIBLE);
            mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
            mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
            try {
                String season = game.getSeason();
                int type = game.getGameType();
                int id = game.getGameNumber();
                String url = GameUrls.getGamePreview2Url(season, type, id);

                JSONObject result = JSONParser.parse(url);
                map.put(Params.STATUS_DATA_READY, result);
            } catch (NotFoundException e) {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                map.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                preview2 = result.get(Params.STATUS_DATA_READY);
                updatePreview2View();
            } else {
                mGameStats_FinalGameText
                        .setText("Network Error: Please make sure you have a valid network connection.");
                mGameStats_FinalGameList.setVisibility(View.INVISIBLE);
                mGameStats_UpcomingGameList.setVisibility(View.INVISIBLE);
                mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
                mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
            }
        }

    }

    private class PreviewTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

        @Override
        protected void onPreExecute() {
            // Not found shows the not-available message, while parse and connection errors show a
            // network error.
            preview = null;

            mPreview_InfoText.setText("");
            mPreview_Loading.setVisibility(View.VISIBLE);
            mPreview_InfoPanel.setVisibility(View.VISIBLE);
            mPreview_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
            try {
                String season = game.getSeason();
                int type = game.getGameType();
                int id = game.getGameNumber();
                String url = GameUrls.getGamePreviewUrl(season, type, id);

                JSONObject result = JSONParser.parse(url);
                map.put(Params.STATUS_DATA_READY, result);
            } catch (NotFoundException e) {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                map.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                preview = result.get(Params.STATUS_DATA_READY);
                updatePreviewView();
            } else if (result.containsKey(Params.STATUS_DATA_NOT_FOUND)) {
                mPreview_InfoText
                        .setText("The game preview is not available. Please try again later.");
                mPreview_Loading.setVisibility(View.INVISIBLE);
                mPreview_InfoPanel.setVisibility(View.VISIBLE);
                mPreview_MainContent.setVisibility(View.GONE);
            } else {
                mPreview_InfoText
                        .setText("Network Error: Please make sure you have a valid network connection.");
                mPreview_Loading.setVisibility(View.INVISIBLE);
                mPreview_InfoPanel.setVisibility(View.VISIBLE);
                mPreview_MainContent.setVisibility(View.GONE);
            }
        }

    }

    private class RecapTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

        @Override
        protected void onPreExecute() {
            // Mirrors PreviewTask, using the recap URL and the recap views.
            recap = null;

            mRecap_InfoText.setText("");
            mRecap_Loading.setVisibility(View.VISIBLE);
            mRecap_InfoPanel.setVisibility(View.VISIBLE);
            mRecap_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
            try {
                String season = game.getSeason();
                int type = game.getGameType();
                int id = game.getGameNumber();
                String url = GameUrls.getGameRecapUrl(season, type, id);

                JSONObject result = JSONParser.parse(url);
                map.put(Params.STATUS_DATA_READY, result);
            } catch (NotFoundException e) {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                map.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                recap = result.get(Params.STATUS_DATA_READY);
                updateRecapView();
            } else if (result.containsKey(Params.STATUS_DATA_NOT_FOUND)) {
                mRecap_InfoText
                        .setText("The game recap is not available. Please try again later.");
                mRecap_Loading.setVisibility(View.INVISIBLE);
                mRecap_InfoPanel.setVisibility(View.VISIBLE);
                mRecap_MainContent.setVisibility(View.GONE);
            } else {
                mRecap_InfoText
                        .setText("Network Error: Please make sure you have a valid network connection.");
                mRecap_Loading.setVisibility(View.INVISIBLE);
                mRecap_InfoPanel.setVisibility(View.VISIBLE);
                mRecap_MainContent.setVisibility(View.GONE);
            }
        }

    }

    private class SummaryTask extends AsyncTask<Void, Void, Map<Integer, Summary>> {

        @Override
        protected void onPreExecute() {
            // Clears the table, shots and goalies so that a failed load leaves them empty rather
            // than stale.
            mGameStats_LabelCell1.setText("");
            mGameStats_LabelCell2.setText("");
            mGameStats_LabelCell3.setText("");
            mGameStats_LabelCell4.setText("");
            mGameStats_LabelCell5.setText("");
            mGameStats_LabelCell6.setText("");
            mGameStats_AwayCell1.setText("");
            mGameStats_AwayCell2.setText("");
            mGameStats_AwayCell3.setText("");
            mGameStats_AwayCell4.setText("");
            mGameStats_AwayCell5.setText("");
            mGameStats_AwayCell6.setText("");
            mGameStats_HomeCell1.setText("");
            mGameStats_HomeCell2.setText("");
            mGameStats_HomeCell3.setText("");
            mGameStats_HomeCell4.setText("");
            mGameStats_HomeCell5.setText("");
            mGameStats_HomeCell6.setText("");
            mGameStats_ShotSummaryText.setText("");
            mGameStats_StartingGoaliesText.setText("");

            showSummaryLoading(true);
        }

        @Override
        protected Map<Integer, Summary> doInBackground(Void... params) {
            Map<Integer, Summary> map = new HashMap<Integer, Summary>();
            try {
                Team awayTeam = game.getAwayTeam();
                awayTeam.getName();
                awayTeam.getCity();
                awayTeam.getTeamAbbreviation();
                awayTeam.getId();

                Team homeTeam = game.getHomeTeam();
                homeTeam.getName();
                homeTeam.getCity();
                homeTeam.getTeamAbbreviation();
                homeTeam.getId();

                String season = game.getSeason();
                int type = game.getGameType();
                int id = game.getGameNumber();

                Summary summary = SummaryParser.parse(season, type, id);

                map.put(Params.STATUS_DATA_READY, summary);
            } catch (NotFoundException e) {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                map.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, Summary> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                Summary summary = result.get(Params.STATUS_DATA_READY);
                showGameSummary(summary);
            } else {
                Toast.makeText(GameActivity.this,
                        "Network Error: Please make sure you have a valid network connection.",
                        Toast.LENGTH_SHORT).show();
            }
            showSummaryLoading(false);
        }

    }

    private class RecentPlayTask extends AsyncTask<Void, Void, Map<Integer, RecentPlay>> {

        @Override
        protected void onPreExecute() {
            // The id is read on the worker thread, so changing selectedPlayerId before the request
            // starts changes which player loads.
            recentPlay = null;

            mPlayer_InfoText.setText("");
            mPlayer_Loading.setVisibility(View.VISIBLE);
            mPlayer_InfoPanel.setVisibility(View.VISIBLE);
            mPlayer_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, RecentPlay> doInBackground(Void... params) {
            Map<Integer, RecentPlay> map = new HashMap<Integer, RecentPlay>();
            try {
                RecentPlay result = PlayerParser.parse(selectedPlayerId);

                map.put(Params.STATUS_DATA_READY, result);
            } catch (NotFoundException e) {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                map.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, RecentPlay> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                recentPlay = result.get(Params.STATUS_DATA_READY);
                updatePlayerView();
            } else {
                mPlayer_InfoText
                        .setText("Network Error: Please make sure you have a valid network connection.");
                mPlayer_Loading.setVisibility(View.INVISIBLE);
                mPlayer_InfoPanel.setVisibility(View.VISIBLE);
                mPlayer_MainContent.setVisibility(View.GONE);
            }
        }

    }

    private class TeamStatsTask extends AsyncTask<Void, Void, Map<Integer, TeamPlayers>> {

        /**
         * The loading state is set by getData before this task starts.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Map<Integer, TeamPlayers> doInBackground(Void... params) {
            Map<Integer, TeamPlayers> map = new HashMap<Integer, TeamPlayers>();
            try {
                String season = game.getSeason();
                int type = game.getGameType();
                int id = game.getGameNumber();
                TeamPlayers result = RosterParser.parse(isAwayTeam, season, type, id);
                map.put(Params.STATUS_DATA_READY, result);
            } catch (NotFoundException e) {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                map.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, TeamPlayers> result) {
            if (result.containsKey(Params.STATUS_DATA_READY)) {
                TeamPlayers teamPlayers = result.get(Params.STATUS_DATA_READY);
                showTeamPlayers(teamPlayers);
            } else {

                mTeamStats_Loading.setVisibility(View.INVISIBLE);
                mTeamStats_InfoText
                        .setText("Network Error: Please make sure you have a valid network connection.");
                mTeamStats_InfoPanel.setVisibility(View.VISIBLE);
                mTeamStats_MainContent.setVisibility(View.GONE);
            }
        }

    }
}
