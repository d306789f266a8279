package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.playbyplay.PlayByPlay;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.Goalie;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.Scratch;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.Skater;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.TeamPlayers;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;
import com.garlavo.smartphone.nhl.android.view.RinkView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class GameActivity extends Activity implements LocationListener {
	
	/********** Static Field **********/
	private static LayoutInflater mInflater;
	
	
	/********** Common Field **********/
	private int currentTab;
	private Game game;
	private PlayByPlay[] playByPlays;
	private boolean flurryStarted;
	private String pos;
	private String selectedPlayerId;
	private FrameLayout mTabMainContent;
	
	/********** Team Stats Field **********/
	private FrameLayout mTeamStats_InfoPanel;
	private LinearLayout mTeamStats_MainContent;
	
	/********** Ice Tracker Field **********/
	private String pointType;
	private LinearLayout mIceTracker_Screen;
	private FrameLayout mIceTracker_InfoPanel;
	private TextView mIceTracker_InfoText;
	private ProgressBar mIceTracker_Loading;
	private LinearLayout mIceTracker_MainContent;
	private Spinner mIceTracker_AwaySpinner;
	private Spinner mIceTracker_HomeSpinner;
	private RinkView mIceTracker_RinkView;
	private Button mIceTracker_ShotButton;
	private Button mIceTracker_GoalButton;
	private Button mIceTracker_HitButton;
	private Button mIceTracker_PenaltyButton;
	private Button mIceTracker_FightButton;
	private Button mIceTracker_ResetButton;
	private Button mIceTracker_PlayByPlayButton;
	
	/********** Play By Play Field **********/
	private LinearLayout mPlayByPlay_Screen;
	
	
	/**
	 * Init the team player screen
	 */
	private void showTeamPlayers(TeamPlayers teamPlayers) {
		// Clearing first keeps repeated calls from stacking rows. mInflater must already be set,
		// because it is static and assigned outside this method.
		this.mTeamStats_MainContent.removeAllViews();
		
		Skater[] skaters = teamPlayers.getSkaters();
		// Each section's title bar is added only when that section has rows, so empty sections
		// leave no header.
		if (skaters.length > 0) {
			View mTitleBar = mInflater.inflate(R.layout.skater_title, null);
			this.mTeamStats_MainContent.addView(mTitleBar);
		}
		
		for (int i = 0; i < skaters.length; i++) {
			Skater skater = skaters[i];
			
			View mSkaterRow = mInflater.inflate(R.layout.skater_row, null);
			mSkaterRow.setBackgroundResource(android.R.drawable.list_selector_background);
			// The id and position are copied into finals so each row's click selects its own
			// player.
			final String playerId = skater.getPlayerId();
			final String posStr = skater.getPos();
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
			// PIM is a string, so a zero is recognised by comparing the text with "0".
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
		
		// The info panel is hidden only after all rows are built, so partially filled content is
		// never shown.
		this.mTeamStats_InfoPanel.setVisibility(View.GONE);
		this.mTeamStats_MainContent.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Init the ice tracker screen
	 */
	private void initIceTrackerView() {
		// The inflated layout must be attached before the findViewById calls below. Otherwise the
		// activity cannot find these views and the fields stay null.
		this.mTabMainContent.removeAllViews();
		View iceTrackerScreen = mInflater.inflate(R.layout.ice_tracker, null);
		this.mTabMainContent.addView(iceTrackerScreen);
		
		// Listeners are wired before getData so that loaded data arrives at a fully set-up screen.
		// getData is called last, after the loading state is shown.
		this.currentTab = 120;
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
				// Position 0 is the "All <team>" entry. Selecting it, including the
				// setSelection(0) calls made by the other spinner and the buttons, does nothing
				// here, so those resets cannot re-plot or loop.
				if (arg2 > 0) {
					// Only one side's player filter is active at a time. Clearing the other
					// spinner keeps the display consistent with one selection.
					mIceTracker_HomeSpinner.setSelection(0);
					
					String player = (String) arg0.getAdapter().getItem(arg2);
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
				// Clearing both player filters before plotting by type keeps the spinners from
				// showing a player whose points are no longer drawn.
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
				// Reset returns to the same default type that initIceTrackerView sets.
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
		
		// This shows the loading spinner with empty text until updateIceTrackerView replaces it
		// with either the content or the error text.
		this.mIceTracker_Screen.setVisibility(View.VISIBLE);
		this.mIceTracker_InfoText.setText("");
		this.mIceTracker_Loading.setVisibility(View.VISIBLE);
		this.mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
		this.mIceTracker_MainContent.setVisibility(View.GONE);
		this.mPlayByPlay_Screen.setVisibility(View.GONE);
		
		this.pointType = "Goal";
		
		Map<String, String> mFlurryParams = new HashMap<String, String>();
		mFlurryParams.put("Game", this.game.getSeason() + ", " + this.game.getGameType() + ", " + this.game.getGameNumber());
		mFlurryParams.put("State", this.game.getGameState() + "");
		// The event is only logged once flurryStarted is set. The parameter map is built
		// regardless.
		if (this.flurryStarted) {
			FlurryAgent.onEvent("GameActivity: show ice tracker.", mFlurryParams);
		}
		
		this.getData();
	}
	
	
	/**
	 * Update the screen layout with new data
	 */
	private void updateIceTrackerView() {
		// A null or empty play list is reported as a network problem. The spinners and rink are
		// left as they were.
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
		int index = 0;
		for (int i = 0; i < this.playByPlays.length; i++) {
			PlayByPlay playByPlay = playByPlays[i];
			String playerName = playByPlay.getPlayerName();
			// Null or empty names are merged into a single "Unknown" entry per team.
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
		
		// This is case-sensitive natural order, so upper-case names sort before lower-case ones.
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
		
		// One extra slot holds the "All <team>" entry at position 0. For example, three distinct
		// away names give an array of 4 with the names at 1 to 3.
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
		
		this.getPointsByType();
	}
	
	
	/**
	 * Get specific type points of all players in the game
	 */
	private void getPointsByType() {
		HashMap<Drawable, List<Point>> pointsMap = new HashMap<Drawable, List<Point>>();
		
		List<Drawable> drawableList = CommonUtil.getDrawableByType(this.pointType, this.getResources());
		// getDrawableByType must return at least two entries here, away first and home second. A
		// shorter list throws IndexOutOfBoundsException.
		Drawable awayDrawable = drawableList.get(0);
		Drawable homeDrawable = drawableList.get(1);
		
		List<Point> awayPoints = new ArrayList<Point>();
		List<Point> homePoints = new ArrayList<Point>();
		if (this.playByPlays != null && this.playByPlays.length != 0) {
			for (int i = 0; i < this.playByPlays.length; i++) {
				PlayByPlay playByPlay = this.playByPlays[i];
				String type = playByPlay.getType();
				// The selected type is compared ignoring case with each play's type. Sides with no
				// matches still get an empty list, so markPoints always sees both keys.
				if (this.pointType.equalsIgnoreCase(type)) {
					int xcoord = playByPlay.getXcoord();
					int ycoord = playByPlay.getYcoord();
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
		
		// Drawable keys use identity. If both sides got the same instance, the home put would
		// replace the away points.
		pointsMap.put(awayDrawable, awayPoints);
		pointsMap.put(homeDrawable, homePoints);
		
		this.mIceTracker_RinkView.markPoints(pointsMap);
	}
	
	
	/**
	 * Get all points of a specific player
	 */
	private void getPointsByPlayer(boolean isHome, String playerName) {
		Resources res = this.getResources();
		HashMap<Drawable, List<Point>> pointsMap = new HashMap<Drawable, List<Point>>();
		
		if (this.playByPlays != null && this.playByPlays.length != 0) {
			for (int i = 0; i < this.playByPlays.length; i++) {
				PlayByPlay playByPlay = this.playByPlays[i];
				
				String player = playByPlay.getPlayerName();
				// Blank names become "Unknown" exactly as in updateIceTrackerView, so the
				// "Unknown" spinner entry finds these plays again. Both substitutions must change
				// together.
				if (player == null || player.equals("")) {
					player = "Unknown";
				}
				if (playByPlay.isTeamHome() == isHome) {
					// Plays are matched to the selected name ignoring case, while the spinner
					// lists were de-duplicated with exact, case-sensitive matching. Two names
					// differing only in case therefore appear as two entries, and selecting either
					// one plots the plays of both.
					if (playerName != null && player != null && playerName.equalsIgnoreCase(player)) {
						String type = playByPlay.getType();
						int previousXcoord = playByPlay.getXcoord();
						int previousYcoord = playByPlay.getYcoord();
						
						Point point = CommonUtil.convertToRinkPoint(previousXcoord, previousYcoord);
						
						// Each play is looked up by its own type, so one player's shots, goals,
						// hits and so on are drawn with their own markers. The list holds the away
						// marker at index 0 and the home marker at index 1.
						List<Drawable> drawableList = CommonUtil.getDrawableByType(type, res);
						if (playByPlay.isTeamHome()) {
							Drawable homeDrawable = null;
							// A type with fewer than two markers is filed under a null key, which
							// HashMap allows. All such home plays share that one null entry, and
							// markPoints receives it.
							if (drawableList.size() < 2) {
								homeDrawable = null;
							}
							else {
								homeDrawable = drawableList.get(1);
							}
							List<Point> homePoints = pointsMap.get(homeDrawable);
							if (homePoints == null) {
								homePoints = new ArrayList<Point>();
								pointsMap.put(homeDrawable, homePoints);
							}
							homePoints.add(point);
						}
						else {
							Drawable awayDrawable = null;
							// Only an empty list gives away plays a null key, because the away
							// marker is at index 0.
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

}
