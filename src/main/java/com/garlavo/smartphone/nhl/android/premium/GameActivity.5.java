package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.location.LocationListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Sog;
import com.garlavo.smartphone.nhl.android.bean.Summary;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.playbyplay.PlayByPlay;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;
import com.garlavo.smartphone.nhl.android.util.StreamsUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

// This file is an excerpt of the GameActivity class. It covers the game summary,
// play-by-play listings and team stats screen setup. Members used here but
// declared elsewhere in the class:
//   private void getData()
//   private void updateAudio()
//   private void updateVideo()
public class GameActivity extends Activity implements LocationListener {
    
    private static LayoutInflater mInflater;
    
    private int currentTab;
    private boolean displayScores;
    private boolean flurryStarted;
    
    private Game game;
    
    private PlayByPlay[] playByPlays;
    private PlayByPlay[] videoPlayByPlays;

    private FrameLayout mTabMainContent;

    /** Game Stats Tab **/
    private TextView mGameStats_AwayCell1;
    private TextView mGameStats_AwayCell2;
    private TextView mGameStats_AwayCell3;
    private TextView mGameStats_AwayCell4;
    private TextView mGameStats_AwayCell5;
    private TextView mGameStats_AwayCell6;
    private TextView mGameStats_AwaySOGText;
    private TextView mGameStats_GameScoreText;
    private TextView mGameStats_GameState;
    private TextView mGameStats_HomeCell1;
    private TextView mGameStats_HomeCell2;
    private TextView mGameStats_HomeCell3;
    private TextView mGameStats_HomeCell4;
    private TextView mGameStats_HomeCell5;
    private TextView mGameStats_HomeCell6;
    private TextView mGameStats_HomeSOGText;
    private TextView mGameStats_LabelCell1;
    private TextView mGameStats_LabelCell2;
    private TextView mGameStats_LabelCell3;
    private TextView mGameStats_LabelCell4;
    private TextView mGameStats_LabelCell5;
    private TextView mGameStats_LabelCell6;
    private TextView mGameStats_PenaltiesText;
    private ProgressBar mGameStats_PlayByPlayLoading;
    private TextView mGameStats_ScorersText;
    private TextView mGameStats_ShotSummaryText;
    private TextView mGameStats_StartingGoaliesText;
    
    /** Team Stats Tab **/
    private LinearLayout mTeamStats_Screen;
    private LinearLayout mTeamStats_TabLeft;
    private ImageView mTeamStats_AwayTeamIcon1;
    private TextView mTeamStats_AwayTeamName;
    private LinearLayout mTeamStats_HomeTeamButton;
    private ImageView mTeamStats_HomeTeamIcon1;
    private LinearLayout mTeamStats_TabRight;
    private LinearLayout mTeamStats_AwayTeamButton;
    private ImageView mTeamStats_AwayTeamIcon2;
    private ImageView mTeamStats_HomeTeamIcon2;
    private TextView mTeamStats_HomeTeamName;
    private FrameLayout mTeamStats_InfoPanel;
    private TextView mTeamStats_InfoText;
    private ProgressBar mTeamStats_Loading;
    private LinearLayout mTeamStats_MainContent;
    private LinearLayout mPlayer_Screen;
    /**
     * Starts on the away team. The value survives re-entering the tab, and initTeamStatsView
     * restores the matching tab.
     */
    private boolean isAwayTeam = true;


    /**
     * Fills the period score grid, whose columns depend on the state: regulation shows 1, 2, 3, T;
     * overtime shows 1, 2, 3, OT, T; shootout shows 1, 2, 3, OT, SO, T. A null state, or any state
     * none of the three branches match, leaves all grid cells with whatever text they held before.
     */
    private void showGameSummary(Summary summary) {
        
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
        
        // While LIVE, a non-empty progress clock replaces the word "LIVE". Otherwise the raw state
        // string is shown, which may be null.
        String gameStateDesc = gameStatus;
        if(gameStatus != null && gameStatus.equalsIgnoreCase("LIVE") && (gameProgress != null) && !gameProgress.equalsIgnoreCase(""))
            gameStateDesc = gameProgress;       
        
        mGameStats_GameState.setText(gameStateDesc);

        mGameStats_AwaySOGText.setText("SOG " + summary.getAwaySOG());
        mGameStats_HomeSOGText.setText("SOG " + summary.getHomeSOG());

        mGameStats_LabelCell1.setText("1");
        mGameStats_LabelCell2.setText("2");
        mGameStats_LabelCell3.setText("3");

        String[] awayScoreRows = {new StringBuilder().append(awayScoreP1).toString(), 
                new StringBuilder().append(awayScoreP2).toString(),
                new StringBuilder().append(awayScoreP3).toString(),
                new StringBuilder().append(awayScore).toString()};
        
        String[] homeScoreRows = {new StringBuilder().append(homeScoreP1).toString(), 
                new StringBuilder().append(homeScoreP2).toString(),
                new StringBuilder().append(homeScoreP3).toString(),
                new StringBuilder().append(homeScore).toString()};
        
        // The live period comes from the first play-by-play event, so updatePlayByPlays must run
        // before this for the masking below to be current. With no events it stays 0, and a LIVE
        // game then shows "-" in all three period cells.
        int videoPeriod = 0;
        if(playByPlays != null && playByPlays.length > 0)
            videoPeriod = playByPlays[0].getPeriodProgress();
        
        if(gameStatus != null && (gameStatus.equalsIgnoreCase("FINAL") || (gameStatus.equalsIgnoreCase("LIVE") && (videoPeriod <= 3)))) {
            
            if(gameStatus.equalsIgnoreCase("LIVE")) {
                // Periods not yet reached show "-" rather than 0. Example: videoPeriod 1 keeps the
                // 1st-period score and blanks the 2nd and 3rd. Period 3 masks nothing.
                if(videoPeriod == 0) {
                    awayScoreRows[0] = "-";
                    awayScoreRows[1] = "-";
                    awayScoreRows[2] = "-";
                    homeScoreRows[0] = "-";
                    homeScoreRows[1] = "-";
                    homeScoreRows[2] = "-";
                }
                else if(videoPeriod == 1) {
                    awayScoreRows[1] = "-";
                    awayScoreRows[2] = "-";
                    homeScoreRows[1] = "-";
                    homeScoreRows[2] = "-";
                }
                else if(videoPeriod == 2) {
                    awayScoreRows[2] = "-";
                    homeScoreRows[2] = "-";
                }
            }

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
        else if((gameStatus != null) && (gameStatus.equalsIgnoreCase("FINAL OT") || (gameStatus.equalsIgnoreCase("LIVE") && (videoPeriod == 4)))) {
            
            mGameStats_LabelCell4.setText("OT");
            mGameStats_LabelCell5.setText("T");
            mGameStats_LabelCell6.setText("");
            
            // The OT goals are whatever the total holds beyond the three periods. Example: away
            // periods 1,0,1 with total 3 give OT 1. Any goals beyond one overtime are also counted
            // in this single column.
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
        else if((gameStatus != null) && (gameStatus.equalsIgnoreCase("FINAL SO") || (gameStatus.equalsIgnoreCase("LIVE") && (videoPeriod == 5)))) {
            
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
            
            // In a shootout, the total score includes one extra goal for the winner. The OT column
            // is therefore derived from the lower total, which equals both teams' score after
            // overtime. Example: away periods 1,1,1 with total 4 and home periods 2,0,1 with total
            // 3 give OT 3-3=0 for each, SO 1 and 0, and T 4 and 3.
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

        // getSogs() must not return null. Each entry becomes one line as away-home, for example
        // "2nd: 12-9". Periods that getPeriodString cannot name still appear, with an empty label.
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
        
        // A missing starting goalie still leaves the abbreviation line, for example "ABC: "
        // followed by a newline, so both rows are always present.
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
    
    /**
     * Swaps the spinner with the scorers text. INVISIBLE rather than GONE keeps the layout from
     * shifting when loading ends.
     */
    private void showGameStatsPlayByPlayLoading(boolean loading) {
        if(loading) {
            mGameStats_PlayByPlayLoading.setVisibility(View.VISIBLE);
            mGameStats_ScorersText.setVisibility(View.INVISIBLE);
        } else {
            mGameStats_PlayByPlayLoading.setVisibility(View.INVISIBLE);
            mGameStats_ScorersText.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Stores every event in playByPlays but only those with a non-empty video string in
     * videoPlayByPlays. A null argument leaves playByPlays null and videoPlayByPlays an empty
     * array.
     */
    private void updatePlayByPlays(PlayByPlay[] playByPlays) {
        
        game.getSeason();
        int gameType = game.getGameType();
        game.getGameNumber();
        PlayByPlay[] videoPlayByPlays = null;
        
        Vector<PlayByPlay> playByPlayVector = new Vector<PlayByPlay>();       
        if(playByPlays != null) {
            for(int i = 0; i < playByPlays.length; i ++) {
                PlayByPlay tempPlayByPlay = playByPlays[i];
                // The game type is stamped on each event because showGameStatsPlayByPlays reads it
                // back per event to name periods.
                tempPlayByPlay.setGameType(gameType);
                // This assumes the application context is a GlobalData instance; otherwise the
                // cast throws ClassCastException.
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
        
        this.playByPlays = playByPlays;
        this.videoPlayByPlays = videoPlayByPlays;
    }
    
    /**
     * Builds the goal and penalty lists with the away block before the home block. Events of any
     * other type are skipped. playByPlays must be non-null here; an empty array yields just the
     * two abbreviation headers.
     */
    private void showGameStatsPlayByPlays() {
        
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
            
            // Type matching is case-sensitive, so "goal" or "GOAL" would be skipped.
            if(eventType.equals("Goal")) {
                String goalText = "(" + playByPlay.getTime() + " in " + periodStr + ")  " + playByPlay.getPlayerName();
                
                String sweater = playByPlay.getSweater();
                // A blank or whitespace-only sweater adds no parentheses, only the line break.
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
        
        awayGoalScorers = awayGoalScorers + homeGoalScorers;
        mGameStats_ScorersText.setText(awayGoalScorers);
        
        awayPenaltiesText = awayPenaltiesText + homePenaltiesText;
        mGameStats_PenaltiesText.setText(awayPenaltiesText);
        
        // Audio and video controls are refreshed only after the lists are rebuilt, so they see the
        // same playByPlays.
        updateAudio();
        updateVideo();
    }
    
    /**
     * Turns a period number into a label. Game type 3 uses playoff naming with unlimited
     * overtimes: 4 "OT", 5 "2nd OT", 6 "3rd OT", and from 7 on (period-3)+"th OT", so 7 gives "4th
     * OT" and 8 gives "5th OT". Other types allow 1 to 5, where 5 is "SO". Values out of range
     * return "".
     */
    private String getPeriodString(int gameType, int period) {
        String periodStr = "";
        final String[] PERIOD_STR = new String[] { "1st", "2nd", "3rd", "OT",
                "SO" };
        final String[] PlAYOFF_PERIOD_STR = new String[] { "1st", "2nd", "3rd",
                "OT", "2nd OT", "3rd OT" };
        
        if(gameType == 3) {
            if (period >= 1 && period <= 6) {
                periodStr = PlAYOFF_PERIOD_STR[period - 1];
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
    
    /**
     * Replaces the tab content with the team stats layout, sets up both team tabs and requests
     * data. The inflate must come before the findViewById calls, since these IDs only exist once
     * this layout is attached.
     */
    private void initTeamStatsView() {
        
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.team_stats, null));
        currentTab = 110;
        
        /** Team Stats **/
        mTeamStats_Screen = (LinearLayout)findViewById(R.id.TeamStats_Screen);
        mTeamStats_TabLeft = (LinearLayout)findViewById(R.id.TeamStats_TabLeft);
        mTeamStats_AwayTeamIcon1 = (ImageView)findViewById(R.id.TeamStats_AwayTeamIcon1);
        mTeamStats_AwayTeamName = (TextView)findViewById(R.id.TeamStats_AwayTeamName1);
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
        
        // Each tab button records the chosen side before getData(), so the fetch reads the new
        // isAwayTeam value.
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
        
        // The left tab is the away view and the right tab is the home view, matching the button
        // handlers above.
        if(isAwayTeam) {
            mTeamStats_TabLeft.setVisibility(View.VISIBLE);
            mTeamStats_TabRight.setVisibility(View.GONE);
        } else {
            mTeamStats_TabLeft.setVisibility(View.GONE);
            mTeamStats_TabRight.setVisibility(View.VISIBLE);
        }
        
        mPlayer_Screen.setVisibility(View.GONE);
        
        Map<String, String> params = new HashMap<String, String>();
        // Identifies the game as "season, type, number".
        params.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
        params.put("State", game.getGameState() + "");
        // The event is only sent once the Flurry session has been started.
        if(flurryStarted)
            FlurryAgent.onEvent("GameActivity: show team stats.", params);
        
        getData();
    }
}
