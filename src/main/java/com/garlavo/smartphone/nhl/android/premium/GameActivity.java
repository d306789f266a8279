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

/**
 * Shows one game with tabs for game stats, team stats, the ice tracker and
 * the photo gallery, refreshing live data while the game is active.
 */
public class GameActivity extends Activity implements LocationListener {
	/**
	 * Menu ids run from 0 to 3 in this order; each is one more than the one before.
	 */
	public static final int MENU_VERIZON = 0;
	public static final int MENU_NHL = MENU_VERIZON + 1;
	public static final int MENU_SETTINGS = MENU_NHL + 1;
	public static final int MENU_FAVOURITE = MENU_SETTINGS + 1;
	private static final String TAG = "GameActivity";

	private boolean flurryStarted;

	private int mToken;
	private int currentTab;
	private String pos;
	private String pointType;
	private int liveChannel;
	private boolean displayScores;
	private PlayByPlay[] playByPlays;
	private boolean videoOn;
	private PlayByPlay[] videoPlayByPlays;
	private RecentPlay recentPlay;
	private int selectedPeriod;
	private Photo[] photos;
	private int audioChannel;
	private boolean audioOn;
	private JSONObject preview;
	private JSONObject preview2;
	private JSONObject recap;
	private JSONObject playerProfile;
	private int index;
	private boolean audioChanged;
	private Game game;
	private String selectedPlayerId;

	private boolean isAwayTeam = true;

	private String mUid;
	private Location mLocation;
	private LocationManager mLocationManager;
	private String mBestProvider;

	private Handler mHandler;
	private AudioManager mAudioManager;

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

	private static LayoutInflater mInflater;

	private RelativeLayout mTitlePanel;
	private TextView mTitleText;
	private Button mScheduleButton;
	private ImageView mTabs_Ad;
	private RadioGroup mTabs;
	private Button mHomeButton;
	private RadioButton mTab_GameStats;
	private RadioButton mTab_TeamStats;
	private RadioButton mTab_IceTracker;
	private RadioButton mTab_Gallery;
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
	private FrameLayout mPreview_InfoPanel;
	private TextView mPreview_InfoText;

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
	private FrameLayout mRecap_InfoPanel;
	private TextView mRecap_InfoText;

	private Button mGameStats_PreviewButton;
	private Button mGameStats_WatchButton;
	private Button mGameStats_WatchLiveButton;
	private Button mGameStats_WatchLiveAwayButton;
	private Button mGameStats_WatchLiveHomeButton;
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
	private TextView mGameStats_FinalGameLabel;
	private TextView mGameStats_FinalGameText;
	private TextView mGameStats_UpcomingGameEmptyLabel;
	private LinearLayout mGameStats_UpcomingGameList;
	private TextView mGameStats_FinalGameEmptyLabel;
	private LinearLayout mGameStats_FinalGameList;
	private LinearLayout mGameStats_ListenBgPanel;

	private LinearLayout mTeamStats_Screen;
	private LinearLayout mTeamStats_MainContent;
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
	private FrameLayout mTeamStats_InfoPanel;
	private TextView mTeamStats_InfoText;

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

	private String globalPhotoUrl;

	private Runnable loopLiveGameStatsTask = new Runnable() {
		@Override
		public void run() {
			GlobalData globalData = ((GlobalData) GameActivity.this
					.getApplicationContext());
			int token = globalData._token;
			boolean isGameActive = globalData._isGameActive;
			// Stop rescheduling once another game screen has changed the global token or the game
			// is no longer active; skipping postDelayed is what ends this loop.
			if (mToken == token && isGameActive) {
				// A fetch only starts while tab 100 is showing, but the loop keeps rescheduling on
				// other tabs so it can resume when the user comes back.
				if (isGameActive && currentTab == 100) {
					// Cancel a fetch still in flight so at most one live game stats request runs
					// at a time.
					if (liveGameStatsPlayByPlayTask != null
							&& liveGameStatsPlayByPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
						liveGameStatsPlayByPlayTask.cancel(true);
					}
					liveGameStatsPlayByPlayTask = new LiveGameStatsPlayByPlayTask();
					liveGameStatsPlayByPlayTask.execute(new Void[] { null });
					Log.i("LoopTask", "Game Stats");
				}
				Settings settings = globalData._settings;
				// The update frequency is in seconds, e.g. 30 gives a delay of 1000 * 30 = 30000
				// ms.
				int updateFrequency = settings.getUpdateFrequency();
				mHandler.postDelayed(this, 1000 * updateFrequency);
			}
		}
	};

	private Runnable loopLiveTeamStatsTask = new Runnable() {
		@Override
		public void run() {
			GlobalData globalData = ((GlobalData) GameActivity.this
					.getApplicationContext());
			int token = globalData._token;
			boolean isGameActive = globalData._isGameActive;
			// Same stop rule as the game stats loop: a stale token or an inactive game ends this
			// loop.
			if (mToken == token && isGameActive) {
				// Team stats refresh while currentTab is either 110 or 111.
				if (isGameActive && (currentTab == 110 || currentTab == 111)) {
					// Cancel the previous request so responses from two fetches cannot both land.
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

	private Runnable loopLiveIceTrackerTask = new Runnable() {
		@Override
		public void run() {
			GlobalData globalData = ((GlobalData) GameActivity.this
					.getApplicationContext());
			int token = globalData._token;
			boolean isGameActive = globalData._isGameActive;
			// Same stop rule as the other loops; the loop survives only while the token matches
			// and the game is active.
			if (mToken == token && isGameActive) {
				if (isGameActive && currentTab == 120) {
					// Only one ice tracker fetch runs at a time; a slow one is cancelled in favour
					// of the new request.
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

	private Runnable loopLivePlayByPlayTask = new Runnable() {
		@Override
		public void run() {
			GlobalData globalData = ((GlobalData) GameActivity.this
					.getApplicationContext());
			int token = globalData._token;
			boolean isGameActive = globalData._isGameActive;
			// Same stop rule as the other loops; refreshing happens only on tab 121.
			if (mToken == token && isGameActive) {
				if (isGameActive && currentTab == 121) {
					// Cancel a running play-by-play fetch before starting the next so they don't
					// overlap.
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
		// Keep the token current at creation; the loops compare against it and stop once the
		// global value moves on.
		mToken = globalData._token;
		// Mark the game active before any loop runs, since every loop checks this flag before
		// rescheduling.
		globalData._isGameActive = true;
		// Set to true elsewhere; decides whether the schedule button returns -3.
		audioChanged = false;

		// Static, so the inflater lives on the class and is replaced by each new instance.
		mInflater = LayoutInflater.from(this);
		mHandler = new Handler();
		initAudioService();
		initGeoService();
		// Flurry is started only when a config with a Flurry ID is present; flurryStarted guards
		// every later event call.
		if (globalData != null && globalData._config != null) {
			String flurryID = globalData._config.getFlurryID();
			if (flurryID != null) {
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
		mUid = tManager.getDeviceId();

		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		// With enabledOnly false, the best provider is chosen even if it is currently disabled.
		mBestProvider = mLocationManager.getBestProvider(criteria, false);
		// May be null when the provider has no cached fix; mLocation then stays null until
		// onLocationChanged fires.
		mLocation = mLocationManager.getLastKnownLocation(mBestProvider);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Ask for updates at most every 20000 ms and only after moving at least 1 m; paired with
		// removeUpdates in onPause.
		mLocationManager.requestLocationUpdates(mBestProvider, 20000, 1, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stop location updates while the screen is not in the foreground; they are requested
		// again in onResume.
		mLocationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only the latest fix is kept; provider status callbacks below do not change it.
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
		// Every view lookup below needs this layout set first, or findViewById finds nothing.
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

		// Opens the premium upgrade link only when the config supplies one; the click is recorded
		// whenever Flurry is running.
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
				if (audioChanged) {
					// -3 is returned only when audioChanged is set; otherwise the caller gets the
					// default result.
					setResult(-3);
				}
				finish();
			}
		});

		mHomeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Home always returns -2, whatever the audio state.
				setResult(-2);
				finish();
			}
		});

		mTabs.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Bring the title panel back on every tab switch, whatever the previous tab
				// changed.
				mTitlePanel.setVisibility(View.VISIBLE);
				switch (checkedId) {
				case R.id.Tabs_GameStats:
					// Pre game
					if (currentTab == 101) {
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
		// The game must already be stored in GlobalData; its state and both team names are read
		// here.
		game = globalData._game;
		String gameState = game.getGameState();
		Team awayTeam = game.getAwayTeam();
		String awayName = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeName = homeTeam.getName();

		mTitleText.setText(awayName + " vs. " + homeName);

		// Display/Hide ad and tabs
		mTabs_Ad.setVisibility(View.GONE);
		// A non-empty game state means the game has started: show the tabs and open on game stats
		// (100). Otherwise hide the tabs and use the pre-game preview (101).
		if (gameState != null && !gameState.equalsIgnoreCase("")) {
			mTabs.setVisibility(View.VISIBLE);
			currentTab = 100;
		} else {
			mTabs.setVisibility(View.GONE);
			currentTab = 101;
		}
		
		// Checking the tab runs the change listener, which builds the first screen; currentTab
		// must already be set, because the listener picks preview or game stats from it.
		mTab_GameStats.setChecked(true);
	}

}
