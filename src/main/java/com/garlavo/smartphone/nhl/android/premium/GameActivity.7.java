package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.gallery.Photo;
import com.garlavo.smartphone.nhl.android.bean.playbyplay.PlayByPlay;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;
import com.garlavo.smartphone.nhl.android.util.StreamsUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameActivity extends Activity implements LocationListener {

	/**
	 * ALL_PERIOD picks the video list instead of a period. OT_PERIOD and SO_PERIOD are compared
	 * directly against PlayByPlay.getPeriod(), so they must stay 4 and 5.
	 */
	private static final int ALL_PERIOD = -1;
	private static final int OT_PERIOD = 4;
	private static final int SO_PERIOD = 5;

	private static LayoutInflater mInflater;

	private PhotoTask photoTask;

	private RelativeLayout mTitlePanel;

	private FrameLayout mTabMainContent;

	private LinearLayout mIceTracker_Screen;

	private LinearLayout mPlayByPlay_Screen;

	/** ----------------------- Photo Gallery ----------------------- */

	private TextView mGallery_InfoText;
	private ProgressBar mGallery_Loading;
	private FrameLayout mGallery_InfoPanel;

	private LinearLayout mGallery_MainContent;
	private Button mGallery_NavPrev;
	private TextView mGallery_NavText;
	private Button mGallery_NavNext;

	private FrameLayout mGallery_PhotoInfoPanel;
	private TextView mGallery_PhotoInfoText;
	private ProgressBar mGallery_PhotoLoading;
	private ImageView mGallery_Photo;
	private TextView mGallery_PhotoDesc;

	/** ----------------------- Play By Play ----------------------- */

	private Button mPlayByPlay_BackButton;
	private TextView mPlayByPlay_InfoText;
	private ProgressBar mPlayByPlay_Loading;
	private FrameLayout mPlayByPlay_InfoPanel;

	private LinearLayout mPlayByPlay_MainContent;

	private LinearLayout mPlayByPlay_PeriodRow1;
	private Button mPlayByPlay_P1Button;
	private Button mPlayByPlay_P2Button;
	private Button mPlayByPlay_P3Button;
	private ImageButton mPlayByPlay_AllVideosButton;

	private LinearLayout mPlayByPlay_PeriodRow2;
	private Button mPlayByPlay_OTButton;
	private Button mPlayByPlay_SOButton;

	private LinearLayout mPlayByPlay_List;

	private Game game;

	private int currentTab;
	private int selectedPeriod;

	private PlayByPlay[] playByPlays;
	private PlayByPlay[] videoPlayByPlays;

	private Photo[] photos;

	private int index;

	private String globalPhotoUrl;

	private boolean flurryStarted;

	/*************************************************************
	 * Photo Methods
	 *************************************************************/

	private void initGalleryView() {
		// The old tab content is dropped before the gallery layout is added. The lookups below go
		// through the activity's findViewById, so the layout must be attached first.
		mTabMainContent.removeAllViews();
		mTabMainContent.addView(mInflater.inflate(R.layout.gallery, null));
		currentTab = 130;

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
				Intent it = new Intent();
				it.setClass(GameActivity.this, PhotoActivity.class);
				startActivity(it);
			}
		});

		Map<String, String> map = new HashMap<String, String>();
		// The event's "Game" value reads "season, game type, game number".
		map.put("Game", new StringBuilder().append(game.getSeason()).append(", ").append(game.getGameType()).append(", ").append(game.getGameNumber()).toString());
		map.put("State", new StringBuilder().append(game.getGameState()).toString());
		// Events are sent only once the Flurry session has been started.
		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: show gallery.", map);
		}

		// Called last, after every view field and listener above is bound.
		getData();
	}

	/**
	 * Wraps index around so Prev and Next cycle through the photos: with 5 photos, Prev from 0
	 * goes to 4 and Next from 4 goes to 0. With no photos, index is reset to 0 and only the info
	 * panel is shown.
	 */
	private void showPhotos() {
		if (photos == null || photos.length == 0) {
			index = 0;

			mGallery_InfoText.setText("There are currently no photos available for this game.");
			mGallery_Loading.setVisibility(View.INVISIBLE);
			mGallery_InfoPanel.setVisibility(View.VISIBLE);

			mGallery_MainContent.setVisibility(View.GONE);
		} else {
			if (index < 0)
				index = photos.length - 1;
			if (index > photos.length - 1)
				index = 0;

			mGallery_InfoText.setText("");
			mGallery_Loading.setVisibility(View.INVISIBLE);
			mGallery_InfoPanel.setVisibility(View.GONE);

			mGallery_MainContent.setVisibility(View.VISIBLE);

			// The counter is 1-based, so index 2 of 5 photos reads "3 / 5".
			mGallery_NavText.setText(new StringBuilder().append(index + 1).append(" / ").append(photos.length).toString());

			Photo photo = photos[index];
			String desc = photo.getPhotoDescription();
			mGallery_PhotoDesc.setText(desc);

			// Clears the previous photo so it is not left on screen while the next one loads.
			mGallery_Photo.setImageDrawable(null);
			String url = photo.getBasePhotoURL();
			// The full image URL is the base URL plus "_std.jpg", e.g. ".../abc" becomes
			// ".../abc_std.jpg".
			url = new StringBuilder().append(url).append("_std.jpg").toString();

			// Kept in a field so the URL of the photo now shown stays readable after this method
			// returns.
			globalPhotoUrl = url;

			photoTask = new PhotoTask(url);
			photoTask.execute(new Void[] { null });
		}
	}

	/*************************************************************
	 * Play By Play Methods
	 *************************************************************/

	private void initPlayByPlayView() {
		// Play by play replaces the title panel and ice tracker entirely. The back button below
		// restores both and hides this screen again.
		mTitlePanel.setVisibility(View.GONE);
		mIceTracker_Screen.setVisibility(View.GONE);
		// Each call inflates a fresh layout, so the view fields and listeners below are rebound
		// every time.
		mPlayByPlay_Screen.removeAllViews();
		mPlayByPlay_Screen.addView(mInflater.inflate(R.layout.play_by_play, null));
		mPlayByPlay_Screen.setVisibility(View.VISIBLE);
		currentTab = 121;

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

		mPlayByPlay_BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mTitlePanel.setVisibility(View.VISIBLE);
				mIceTracker_Screen.setVisibility(View.VISIBLE);
				currentTab = 120;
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
		// Every opening starts on period 1, whatever period was chosen before.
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
		mPlayByPlay_InfoText.setText("");
		mPlayByPlay_Loading.setVisibility(View.INVISIBLE);
		mPlayByPlay_InfoPanel.setVisibility(View.GONE);

		mPlayByPlay_MainContent.setVisibility(View.VISIBLE);

		String gameState = game.getGameState();
		// The period in progress is read from the first entry only, and is 0 when there are no
		// entries, which puts a LIVE game in the three-period branch.
		int periodProgress = (playByPlays == null || playByPlays.length <= 0) ? 0 : playByPlays[0].getPeriodProgress();
		// FINAL, or LIVE up to period 3, shows only periods 1-3. OT adds the OT button, and SO
		// adds both OT and SO. Any other state, including null, leaves the button visibility as it
		// already was.
		if (gameState != null && (gameState.equalsIgnoreCase("FINAL") || (gameState.equalsIgnoreCase("LIVE") && periodProgress <= 3))) {
			mPlayByPlay_P1Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P2Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P3Button.setVisibility(View.VISIBLE);

			mPlayByPlay_PeriodRow2.setVisibility(View.GONE);
			mPlayByPlay_OTButton.setVisibility(View.INVISIBLE);
			mPlayByPlay_SOButton.setVisibility(View.INVISIBLE);
		} else if (gameState != null && (gameState.equalsIgnoreCase("FINAL OT") || (gameState.equalsIgnoreCase("LIVE") && periodProgress == 4))) {
			mPlayByPlay_P1Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P2Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P3Button.setVisibility(View.VISIBLE);

			mPlayByPlay_PeriodRow2.setVisibility(View.VISIBLE);
			mPlayByPlay_OTButton.setVisibility(View.VISIBLE);
			mPlayByPlay_SOButton.setVisibility(View.INVISIBLE);
		} else if (gameState != null && (gameState.equalsIgnoreCase("FINAL SO") || (gameState.equalsIgnoreCase("LIVE") && periodProgress == 5))) {
			mPlayByPlay_P1Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P2Button.setVisibility(View.VISIBLE);
			mPlayByPlay_P3Button.setVisibility(View.VISIBLE);

			mPlayByPlay_PeriodRow2.setVisibility(View.VISIBLE);
			mPlayByPlay_OTButton.setVisibility(View.VISIBLE);
			mPlayByPlay_SOButton.setVisibility(View.VISIBLE);
		}

		// The all-videos choice lists every video entry unfiltered. Any other choice keeps only
		// the entries whose period equals the chosen number, so OT and SO rely on periods 4 and 5.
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
					if (period == selectedPeriod)
						playByPlayList.add(playByPlay);
				}
			}
			updatePlayByPlayView(playByPlayList);
		}
	}

	/**
	 * Rebuilds the whole list from scratch on every call. An empty list leaves the panel empty
	 * with no message.
	 */
	private void updatePlayByPlayView(List<PlayByPlay> playByPlayList) {
		mPlayByPlay_List.removeAllViews();

		Team awayTeam = game.getAwayTeam();
		String awayName = awayTeam.getName();
		String awayTeamLogoName = awayTeam.getLogoName();
		Team homeTeam = game.getHomeTeam();
		String homeName = homeTeam.getName();
		String homeTeamLogoName = homeTeam.getLogoName();
		int counter = 0;

		// Walks the list backwards, so the last entry in the list is shown at the top.
		for (int i = playByPlayList.size() - 1; i >= 0; i--) {
			final PlayByPlay playByPlay = playByPlayList.get(i);
			// Sets the logo name on the shared PlayByPlay object itself, not only on the row.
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

			int gameType = playByPlay.getGameType();
			String periodStr = "";
			String[] periodStrArr = new String[] { "1st", "2nd", "3rd", "OT", "SO" };
			String[] periodStrArr2 = new String[] { "1st", "2nd", "3rd", "OT", "2nd OT", "3rd OT" };
			int tempPeriod = playByPlay.getPeriod();
			// Game type 3 has no shootout label, and periods beyond 6 count up as further
			// overtimes: period 7 gives "4th OT" and period 8 gives "5th OT". For other game
			// types, a period outside 1-5 gets an empty label.
			if (gameType == 3) {
				if (tempPeriod >= 1 && tempPeriod <= 6)
					periodStr = periodStrArr2[tempPeriod - 1];
				else if (tempPeriod > 6)
					periodStr = new StringBuilder().append(tempPeriod - 3).append("th OT").toString();
			} else {
				if (tempPeriod >= 1 && tempPeriod <= 5)
					periodStr = periodStrArr[tempPeriod - 1];
			}

			// A row reads "time period description", e.g. "12:34 2nd Goal".
			String desc = new StringBuilder().append(playByPlay.getTime()).append(" ").append(periodStr).append(" ").append(playByPlay.getDesc()).toString();
			descText.setText(desc);

			// Only rows with a non-empty video get the camera icon and a click handler. INVISIBLE
			// keeps the icon's space so all rows line up.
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

			View separator = new View(this);
			// A one-pixel full-width rule after each row. 0x33FFFFFF is white at alpha 0x33, about
			// 20% opacity.
			separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
			separator.setBackgroundColor(0x33FFFFFF);
			mPlayByPlay_List.addView(separator);

			++counter;
		}
	}

}
