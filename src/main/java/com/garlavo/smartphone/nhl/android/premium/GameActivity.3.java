package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.location.LocationListener;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Settings;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;
import com.garlavo.smartphone.nhl.android.util.StreamsUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Game screen. This part builds the game stats tab: score, summary, audio and video panels, and
 * links to preview and recap.
 */
public class GameActivity extends Activity implements LocationListener  {

	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	private static LayoutInflater mInflater;
	
    private boolean flurryStarted = false;
    
	private AudioManager mAudioManager;
	
	private FrameLayout   mTabMainContent;
	private RadioButton   mTab_TeamStats;

	private LinearLayout  mGameStats_WatchPanel;
	private LinearLayout  mGameStats_WatchLivePanel;
	private Button        mGameStats_WatchLiveAwayButton;
	private Button        mGameStats_WatchLiveHomeButton;
	private Button        mGameStats_WatchLiveButton;
	private LinearLayout  mGameStats_WatchStaticPanel;
	private Button        mGameStats_FullHighlightsButton;
	private Button        mGameStats_CondensedButton;
	
	private int     currentTab = 0;
	private boolean isAwayTeam = true;
	
	private TextView      mGameStats_StartingGoaliesText;
	private TextView      mGameStats_ShotSummaryText;
	private TextView      mGameStats_PenaltiesText;
	private TextView      mGameStats_ScorersText;
	private TextView      mGameStats_FinalGameText;
	private TextView      mGameStats_FinalGameLabel;
	
	private Button        mGameStats_AwayTeamIconButton;
	private Button        mGameStats_HomeTeamIconButton;
	private TextView      mGameStats_GameScoreText;
	private TextView      mGameStats_AwaySOGText;
	private TextView      mGameStats_HomeSOGText;
	private LinearLayout  mGameStats_ListenPanel;
	private LinearLayout  mGameStats_ListenBgPanel;
	private Button        mGameStats_ListenAwayButton;
	private Button        mGameStats_ListenHomeButton;
	private Button        mGameStats_ListenFrenchButton;
	private Button        mGameStats_ListenOnButton;
	private Button        mGameStats_ListenOffButton;
	private Button        mGameStats_PlayAudioButton;
	private Button        mGameStats_PauseAudioButton;
	private SeekBar       mGameStats_VolumeSlider;
	
	private Button        mGameStats_AwayTeamStatsButton;
	private Button        mGameStats_HomeTeamStatsButton;
	
	private Button        mGameStats_WatchButton;
	
	private Button        mGameStats_RecapButton;
	private Button        mGameStats_PreviewButton;
	
	private TableLayout   mGameStats_SummaryTable;
	private TextView      mGameStats_GameState;
	private TextView      mGameStats_AwayName;
	private TextView      mGameStats_HomeName;
	private ProgressBar   mGameStats_SummaryLoading;
	
	private ProgressBar   mGameStats_PlayByPlayLoading;
	private LinearLayout  mGameStats_PlayByPlayList;

	private LinearLayout  mGameStats_FinalGameList;
	private LinearLayout  mGameStats_UpcomingGameList;
	private TextView      mGameStats_FinalGameEmptyLabel;
	private TextView      mGameStats_UpcomingGameEmptyLabel;	
	private TextView      mGameStats_LabelCell1;
	private TextView      mGameStats_LabelCell2;
	private TextView      mGameStats_LabelCell3;
	private TextView      mGameStats_LabelCell4;
	private TextView      mGameStats_LabelCell5;
	private TextView      mGameStats_LabelCell6;

	private TextView      mGameStats_AwayCell1;
	private TextView      mGameStats_AwayCell2;
	private TextView      mGameStats_AwayCell3;
	private TextView      mGameStats_AwayCell4;
	private TextView      mGameStats_AwayCell5;
	private TextView      mGameStats_AwayCell6;

	private TextView      mGameStats_HomeCell1;
	private TextView      mGameStats_HomeCell2;
	private TextView      mGameStats_HomeCell3;
	private TextView      mGameStats_HomeCell4;
	private TextView      mGameStats_HomeCell5;
	private TextView      mGameStats_HomeCell6;

	private Game game;
	
	/**
	 * Recomputed from settings each time the stats tab is built.
	 */
	private boolean displayScores;
	private boolean videoOn;
	private boolean audioOn;
	/**
	 * 0 = away, 1 = home, 2 = French. updateAudio brings values outside the offered range back to
	 * 0.
	 */
	private int audioChannel;
	/**
	 * 0 = away, 1 = home, 2 = single live feed. The value is set just before initPlayLiveVideo.
	 */
	private int liveChannel;

	/**************************************************************************************************
	 *
	 *  Game Statistics
	 *
	 **************************************************************************************************/
	private void initGameStatsView() {
		// Old tab content is removed before inflating, so the lookups below find only views from
		// the new game_stats layout.
		mTabMainContent.removeAllViews();
		mTabMainContent.addView(mInflater.inflate(R.layout.game_stats, null));
		// 100 marks the game stats tab.
		currentTab = 100;  // game stats tab
		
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
		
		mGameStats_AwayTeamIconButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	// The side is recorded before the tab is checked, so it is already in place when
		    	// the team stats tab switches. The other three team buttons follow the same order.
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
				// Both listen buttons toggle the same flag. Turning audio on always turns video
				// off, so only one panel is open at a time.
				audioOn = !audioOn;
				if (audioOn)
					videoOn = false;
				// Both panels are refreshed because one toggle can change both flags.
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
						if (fromTouch) {
							if (mAudioManager != null) {
								// Must stay the same stream type as in updateVolume, or the slider
								// shows one stream's level while setting another.
								int streamType = AudioManager.STREAM_RING;
								int maxVolume = mAudioManager.getStreamMaxVolume(streamType);
								// Maps slider progress (0 to 100) onto the stream's own scale,
								// truncating: with maxVolume 7, progress 50 gives 3. Only touch
								// changes are applied, so setProgress calls from updateVolume do
								// not write the volume back.
								int newVolume = (int)((progress+0f)*maxVolume/100f);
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
				// Mirror of the listen toggle: turning video on always turns audio off.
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
				   // The application context is cast to GlobalData, which StreamsUtil needs to
				   // build the highlights URL.
				   GlobalData globalData = (GlobalData) getApplicationContext();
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
		// A setting of 1 shows scores and -1 defers to _askOnStartup being 1. Any other value
		// hides them.
		displayScores = setting == 1 || (setting == -1 && globalData._askOnStartup == 1);
		
		
		// game must already be set, since it and both teams are used here without null checks.
		// Team names serve as the abbreviations for icon lookup and the labels.
		Team awayTeam = game.getAwayTeam();
		String awayTeamAbbreviation = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeTeamAbbreviation = homeTeam.getName();
	      	   		      	   		
		mGameStats_AwayTeamIconButton.setBackgroundResource(CommonUtil.getTeamIcon(awayTeamAbbreviation));
		mGameStats_HomeTeamIconButton.setBackgroundResource(CommonUtil.getTeamIcon(homeTeamAbbreviation));
		
		int awayGoals = awayTeam.getGoals();
		int homeGoals = homeTeam.getGoals();
		
		if (displayScores) {
			mGameStats_GameScoreText.setText(awayGoals + " - " + homeGoals);
			mGameStats_SummaryTable.setVisibility(View.VISIBLE);
		} else {
			// When scores are hidden, the summary table goes too, so no goal totals show.
			mGameStats_GameScoreText.setText("");
			mGameStats_SummaryTable.setVisibility(View.GONE);
		}
		
		// Shots on goal always start blank here.
		mGameStats_AwaySOGText.setText("");
		mGameStats_HomeSOGText.setText("");
		
		String gameState = game.getGameState();
		mGameStats_GameState.setText(gameState);
		mGameStats_AwayName.setText(awayTeamAbbreviation);
		mGameStats_HomeName.setText(homeTeamAbbreviation);
		
		// Each rebuild of the tab starts with both panels closed and the away audio channel. This
		// must happen before the updateAudio and updateVideo calls below.
		videoOn = false;
		audioOn = false;
		audioChannel = 0;
		
		// Recap is offered only for a known, non-live state. The LIVE comparison ignores case, and
		// a null or empty state hides the button.
		if (gameState != null && !gameState.equalsIgnoreCase("") && !gameState.equalsIgnoreCase("LIVE"))			
			mGameStats_RecapButton.setVisibility(View.VISIBLE);
		else
			mGameStats_RecapButton.setVisibility(View.GONE);
		
		updateAudio();
		updateVideo();
		
		
		Map<String,String> params = new HashMap<String,String>();
        params.put("Game", String.valueOf(game.getSeason()) + ", " + game.getGameType() + ", " + game.getGameNumber());  // Season, game type, game number
        params.put("State", String.valueOf(game.getGameState()));  // Current game state
		// The event is sent only once the Flurry session has been started.
		if (flurryStarted)
			FlurryAgent.onEvent("GameActivity: show game stats.", params);
		
		
		// Loaded last, after every view above is bound and the panels are set.
		getData();
	}
	
	/**
	 * Moves the volume slider to the current ring volume. Does nothing without an AudioManager,
	 * and skips the slider if the tab has not been built.
	 */
	private void updateVolume() {
		if (mAudioManager != null) {
			int streamType = AudioManager.STREAM_RING;
			int currentVolume = mAudioManager.getStreamVolume(streamType);
			int maxVolume = mAudioManager.getStreamMaxVolume(streamType);
			// Inverse of the slider mapping, also truncating: volume 3 of 7 gives progress 42. A
			// round trip from the slider can land on a different position (50 becomes 3, which
			// shows as 42).
			int newProgress = (int)((currentVolume+0f)*100f/maxVolume);
			if (mGameStats_VolumeSlider != null)
				mGameStats_VolumeSlider.setProgress(newProgress);
		}
	}

	/**
	 * Shows or hides the listen panel to match audioOn. Clamps audioChannel to the channels
	 * offered and picks the matching background. The listen status is updated in both cases.
	 */
	private void updateAudio() {
		if (audioOn) {
			StreamsUtil.liveRadio(game, 0);
			StreamsUtil.liveRadio(game, 1);
			String frenchStream = StreamsUtil.liveRadio(game, 2);
			
			// Without a French stream only the away and home channels are offered.
			if (frenchStream == null) {
				mGameStats_ListenFrenchButton.setVisibility(View.INVISIBLE);
				// Without the French button, a leftover channel 2 falls back to the away channel
				// so that some background is always chosen.
				if (audioChannel < 0 || audioChannel > 1)
					audioChannel = 0;
				// This branch uses the away01 and home01 drawables, not the away and home ones
				// used when a French stream exists.
				if (audioChannel == 0) {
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
			// The slider is synced each time the panel is shown, since the volume may have changed
			// while it was closed.
			updateVolume();
			mGameStats_ListenPanel.setVisibility(View.VISIBLE);
			// Both listen buttons carry the same label, so either one closes the open panel.
			mGameStats_ListenOffButton.setText("Close");
			mGameStats_ListenOnButton.setText("Close");
		} else {
			mGameStats_ListenPanel.setVisibility(View.GONE);
			mGameStats_ListenOffButton.setText("Listen");
			mGameStats_ListenOnButton.setText("Listen");
		}
		updateListenStatus();
	}
	

}
