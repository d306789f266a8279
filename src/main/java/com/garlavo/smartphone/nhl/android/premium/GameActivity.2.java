package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.garlavo.smartphone.nhl.android.bean.playbyplay.PlayByPlay;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;

/**
 * currentTab picks the section loaded by getData: 100, 101, 102, 110, 111, 120, 121 or 130; any
 * other value loads nothing.
 */
public class GameActivity extends Activity implements LocationListener {
	private int currentTab;
	private GalleryTask galleryTask;
	private Game game;
	private TextView mGameStats_AwayCell1;
	private TextView mGameStats_AwayCell2;
	private TextView mGameStats_AwayCell3;
	private TextView mGameStats_AwayCell4;
	private TextView mGameStats_AwayCell5;
	private TextView mGameStats_AwayCell6;
	private TextView mGameStats_HomeCell1;
	private TextView mGameStats_HomeCell2;
	private TextView mGameStats_HomeCell3;
	private TextView mGameStats_HomeCell4;
	private TextView mGameStats_HomeCell5;
	private TextView mGameStats_HomeCell6;
	private TextView mGameStats_LabelCell1;
	private TextView mGameStats_LabelCell2;
	private TextView mGameStats_LabelCell3;
	private TextView mGameStats_LabelCell4;
	private TextView mGameStats_LabelCell5;
	private TextView mGameStats_LabelCell6;
	private TextView mGameStats_PenaltiesText;
	private TextView mGameStats_ScorersText;
	private Handler mHandler;
	private FrameLayout mIceTracker_InfoPanel;
	private TextView mIceTracker_InfoText;
	private ProgressBar mIceTracker_Loading;
	private LinearLayout mIceTracker_MainContent;
	private FrameLayout mPlayByPlay_InfoPanel;
	private TextView mPlayByPlay_InfoText;
	private ProgressBar mPlayByPlay_Loading;
	private LinearLayout mPlayByPlay_MainContent;
	private FrameLayout mTeamStats_InfoPanel;
	private TextView mTeamStats_InfoText;
	private ProgressBar mTeamStats_Loading;
	private LinearLayout mTeamStats_MainContent;
	private PlayByPlayTask playByPlayTask;
	private PlayByPlay[] playByPlays;
	private PlayerProfileTask playerProfileTask;
	private Preview2Task preview2Task;
	private PreviewTask previewTask;
	private RecapTask recapTask;
	private RecentPlayTask recentPlayTask;
	private SummaryTask summaryTask;
	private TeamStatsTask teamStatsTask;
	private PlayByPlay[] videoPlayByPlays;

	/*
	 * Loads the data of the selected tab. For live games the views are cleared and a
	 * polling runnable is started; otherwise the matching background task is restarted.
	 */
	private void getData() {
		// A null state counts as not live; the check ignores case, so "live" also matches.
		String gameState = game.getGameState();
		switch (currentTab) {
			case 100: {
				// Removing the pending runnable before posting keeps a single game stats poll
				// queued, so repeated calls do not stack loops.
				mHandler.removeCallbacks(loopLiveGameStatsTask);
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
					// Dropping the cached plays here means tab 120 cannot reuse plays from before
					// this live reload.
					playByPlays = null;
					videoPlayByPlays = null;
					mGameStats_ScorersText.setText("");
					mGameStats_PenaltiesText.setText("");
					showGameStatsPlayByPlayLoading(true);
					mHandler.postDelayed(loopLiveGameStatsTask, 100L);
				} else {
					// Only a RUNNING task is cancelled; a still PENDING one is left alone. An
					// AsyncTask instance can execute once, so every reload needs a new instance.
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
				// The preview runs for tab 100 whether or not the game is live.
				if (preview2Task != null && preview2Task.getStatus() == AsyncTask.Status.RUNNING) {
					preview2Task.cancel(true);
				}
				preview2Task = new Preview2Task();
				preview2Task.execute(new Void[] { null });
				break;
			}
			case 101: {
				if (previewTask != null && previewTask.getStatus() == AsyncTask.Status.RUNNING) {
					previewTask.cancel(true);
				}
				previewTask = new PreviewTask();
				previewTask.execute(new Void[] { null });
				break;
			}
			case 102: {
				if (recapTask != null && recapTask.getStatus() == AsyncTask.Status.RUNNING) {
					recapTask.cancel(true);
				}
				recapTask = new RecapTask();
				recapTask.execute(new Void[] { null });
				break;
			}
			case 110: {
				mTeamStats_InfoText.setText("");
				mTeamStats_Loading.setVisibility(View.VISIBLE);
				mTeamStats_InfoPanel.setVisibility(View.VISIBLE);
				mTeamStats_MainContent.setVisibility(View.GONE);
				// Both stats loops are stopped here, but the ice tracker and play-by-play loops
				// are left posted.
				mHandler.removeCallbacks(loopLiveGameStatsTask);
				mHandler.removeCallbacks(loopLiveTeamStatsTask);
				if (gameState != null && gameState.equalsIgnoreCase("LIVE")) {
					mHandler.postDelayed(loopLiveTeamStatsTask, 100L);
					// For a live game the team stats task is never started; the posted runnable
					// takes over.
					break;
				}
				if (teamStatsTask != null && teamStatsTask.getStatus() == AsyncTask.Status.RUNNING) {
					teamStatsTask.cancel(true);
				}
				teamStatsTask = new TeamStatsTask();
				teamStatsTask.execute(new Void[] { null });
				break;
			}
			case 111: {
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
			case 120: {
				mHandler.removeCallbacks(loopLiveIceTrackerTask);
				if (gameState != null && gameState.equalsIgnoreCase("LIVE")) {
					playByPlays = null;
					videoPlayByPlays = null;
					mIceTracker_Loading.setVisibility(View.VISIBLE);
					mIceTracker_InfoText.setText("");
					mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
					mIceTracker_MainContent.setVisibility(View.GONE);
					// Leaving the loaded plays null forces the ice tracker to wait for fresh live
					// data.
					mHandler.postDelayed(loopLiveIceTrackerTask, 100L);
					break;
				}
				// Reuse already loaded plays when there are any
				if (playByPlays != null && playByPlays.length != 0) {
					updateIceTrackerView();
					break;
				}
				// playByPlayTask is shared with tab 100, so opening this tab cancels a
				// play-by-play load that tab 100 may still be running.
				if (playByPlayTask != null && playByPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
					playByPlayTask.cancel(true);
				}
				playByPlayTask = new PlayByPlayTask();
				playByPlayTask.execute(new Void[] { null });
				break;
			}
			case 121:
				mHandler.removeCallbacks(loopLivePlayByPlayTask);
				if (gameState != null && gameState.equalsIgnoreCase("LIVE")) {
					mPlayByPlay_Loading.setVisibility(View.VISIBLE);
					mPlayByPlay_InfoText.setText("");
					mPlayByPlay_InfoPanel.setVisibility(View.VISIBLE);
					mPlayByPlay_MainContent.setVisibility(View.GONE);
					mHandler.postDelayed(loopLivePlayByPlayTask, 100L);
					break;
				}
				// No task is started here; outside a live game this tab uses only what is already
				// loaded.
				showPlayByPlays();
				break;
			case 130: {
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

}
