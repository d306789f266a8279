package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.player.Draft;
import com.garlavo.smartphone.nhl.android.bean.player.Goal;
import com.garlavo.smartphone.nhl.android.bean.player.RecentPlay;
import com.garlavo.smartphone.nhl.android.bean.player.Save;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;
import java.util.HashMap;
import java.util.Map;

public class GameActivity  extends Activity implements LocationListener
{
	/**
	 * This is shared across instances and must be assigned before initPlayerView or
	 * updatePlayerView inflates anything.
	 */
	private static LayoutInflater mInflater;

	private Game game;	
	
	private RelativeLayout mTitlePanel;
	private LinearLayout mTeamStats_Screen;
	
	private LinearLayout mPlayer_Screen;
	private Button mPlayer_BackButton;
	private FrameLayout mPlayer_InfoPanel;
	private TextView mPlayer_InfoText;
	private ProgressBar mPlayer_Loading;
	private LinearLayout mPlayer_MainContent;
	private TextView mPlayer_PlayerNameText;
	private ImageView mPlayer_PlayerIcon;
	private ImageView mPlayer_TeamIcon;
	private TextView mPlayer_PlayerInfo;
	private Button mPlayer_RecentPlaysButton;
	private Button mPlayer_PlayerProfileButton;
	private LinearLayout mPlayer_RecentPlayList;
	private TextView mPlayer_RecentPlayListHeader;
	private LinearLayout mPlayer_RecentPlayListContent;
	private LinearLayout mPlayer_PlayerProfilePanel;
	private FrameLayout mPlayer_PlayerProfileInfoPanel;
	private TextView mPlayer_PlayerProfileInfoText;
	private ProgressBar mPlayer_PlayerProfileLoading;	
	private LinearLayout mPlayer_PlayerProfileMainContent;
	
	private String pos;
	private RecentPlay recentPlay;
	private String selectedPlayerId;
	private int currentTab;
	
	private boolean flurryStarted;
	
	private PhotoTask photoTask;
	
	/**
	 * Swaps the title and team stats screens for a freshly inflated player screen, wires its
	 * buttons, then requests data.
	 */
	private void initPlayerView()
	{
		mTitlePanel.setVisibility(View.GONE);
		mTeamStats_Screen.setVisibility(View.GONE);
		mPlayer_Screen.removeAllViews();
		// The player layout is inflated fresh on each call, so the lookups below must come after
		// addView. findViewById searches the attached hierarchy.
		mPlayer_Screen.addView(mInflater.inflate(R.layout.player, null));
		mPlayer_Screen.setVisibility(View.VISIBLE);
		currentTab = 111;
		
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
		
		// Going back only hides the player screen. Its views stay until the next initPlayerView
		// clears them.
		mPlayer_BackButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				mTitlePanel.setVisibility(View.VISIBLE);
				mTeamStats_Screen.setVisibility(View.VISIBLE);				
				currentTab = 110;
				mPlayer_Screen.setVisibility(View.GONE);
			}
		});
		
		// The two buttons act as a toggle: the selected one turns blue with black text and shows
		// its panel.
		mPlayer_RecentPlaysButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
				mPlayer_RecentPlaysButton.setTextColor(0xff000000);
				mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
				mPlayer_PlayerProfileButton.setTextColor(0xffffffff);				
				mPlayer_RecentPlayList.setVisibility(View.VISIBLE);
				mPlayer_PlayerProfilePanel.setVisibility(View.GONE);				
			}
		});
		
		// This mirrors the Recent Plays handler with the roles swapped.
		mPlayer_PlayerProfileButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
				mPlayer_RecentPlaysButton.setTextColor(0xffffffff);
				mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
				mPlayer_PlayerProfileButton.setTextColor(0xff000000);
				mPlayer_RecentPlayList.setVisibility(View.GONE);
				mPlayer_PlayerProfilePanel.setVisibility(View.VISIBLE);				
			}
		});
		
		Team awayTeam = game.getAwayTeam();
		String awayName = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeName = homeTeam.getName();
		
		mPlayer_BackButton.setText(awayName+" vs. "+homeName);				
		// The screen opens on Recent Plays, matching that button's selected style.
		mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
		mPlayer_RecentPlaysButton.setTextColor(0xff000000);
		mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
		mPlayer_PlayerProfileButton.setTextColor(0xffffffff);
		mPlayer_RecentPlayList.setVisibility(View.VISIBLE);
		mPlayer_PlayerProfilePanel.setVisibility(View.GONE);
		
		Map<String, String> map = new HashMap<String, String>();
		// Concatenation turns a null id into the text "null" instead of failing.
		map.put("Player Id", ""+selectedPlayerId);		
		// Events are only logged once the analytics session has been started.
		if (flurryStarted)
		{
			FlurryAgent.onEvent("GameActivity: show team player.", map);
		}
		
		getData();
	}
	
	/**
	 * Fills the player screen from recentPlay: the header, photo, info text, team logo and a
	 * recent saves or goals list.
	 */
	private void updatePlayerView()
	{
		GlobalData globalData = (GlobalData) getApplicationContext();
		Config config = globalData._config;
		
		// A null recentPlay is treated as a network failure and hides the main content.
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
			// A null or empty URL starts no load and leaves any running task alone.
			if (thumbnailUrl != null && !thumbnailUrl.equalsIgnoreCase(""))
			{
				// A running photo load is cancelled first so an older player's photo cannot land
				// after this one. Only a RUNNING task is cancelled.
				if (photoTask != null && photoTask.getStatus() == AsyncTask.Status.RUNNING)
				{
					photoTask.cancel(true);
				}
				
				photoTask = new PhotoTask(thumbnailUrl);
				photoTask.execute((Void) null);
			}
			
			String info = "";
			// Position codes are matched in any case. A null or unknown code leaves the position
			// blank, so the line may start with " - ".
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
			// When both are present they run together on one line. The newline below is added
			// either way.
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
				String team = draft.getTeam();
				// The draft team is replaced by its abbreviation lookup, and a null result omits
				// it.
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
					info += " ("+overall+" overall)";
				}
			}
			
			info += "\n";			
			mPlayer_PlayerInfo.setText(info);
			
			// team icon
			if (currentTeam != null)
			{
				String teamLogoName = currentTeam.getLogoName();
				// The logo is only set when a current team exists.
				mPlayer_TeamIcon.setImageResource(CommonUtil.getTeamIcon(teamLogoName));
			}			
			
			// Rows are cleared before refilling so repeated updates do not stack duplicates.
			mPlayer_RecentPlayListContent.removeAllViews();
			String type = recentPlay.getType();
			// A type of "goalie", in any case, lists saves. Every other type, including null,
			// lists goals.
			if (type != null && type.equalsIgnoreCase("goalie"))
			{
				mPlayer_RecentPlayListHeader.setText("Recent Save");
				
				Save[] saves = recentPlay.getSaves();
				if (saves != null && saves.length > 0)
				{
					for (Save save : saves)
					{
						View view = mInflater.inflate(R.layout.recent_play_row, null);
						// The list selector background gives each row press feedback.
						view.setBackgroundResource(android.R.drawable.list_selector_background);
						final TextView descText = (TextView)view.findViewById(R.id.Player_RecentPlayDesc);
						final ImageView cameraIcon = (ImageView)view.findViewById(R.id.Player_RecentPlayCamera);
						
						String gameDate = save.getGameDate();
						String awayTeamAbbr;
						String homeTeamAbbr;
						Team awayTeam = save.getAwayTeam();
						// Each save must carry both teams, or getTeamAbbreviation is called on
						// null.
						awayTeamAbbr = awayTeam.getTeamAbbreviation();
						Team homeTeam = save.getHomeTeam();
						homeTeamAbbr = homeTeam.getTeamAbbreviation();
						String shooterName = save.getShooterName();
						String time = save.getTime();
						String periodStr = "";
						String period = save.getPeriod();
						String[] periodStrArr = new String[]{"1st", "2nd", "3rd", "OT", "SO"};
						// Period must be a numeric string, because parseInt throws on null or
						// non-numeric text. Values 1 to 5 map to the labels, so 4 gives "OT" and 5
						// gives "SO"; anything else leaves the period blank.
						int tempPeriod = Integer.parseInt(period);
						if (tempPeriod >= 1 && tempPeriod <= 5)
						{
							periodStr = periodStrArr[tempPeriod-1];
						}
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
								String yyyyyStr = dateStrArray[2];
								// For example, "03/15/2010" becomes "20100315". Only the first
								// three slash-separated parts are used.
								yyyyMMddStr = yyyyyStr+MMStr+ddStr;
							}
						}
						
						// This is a string comparison, so it follows date order only when month
						// and day are two digits. It is strict, so a game on 20091201 itself gets
						// no video.
						if (videoClip != null && !videoClip.equalsIgnoreCase("") && yyyyMMddStr != null && yyyyMMddStr.compareTo("20091201") > 0)
						{
							hasVideo = true;
						}
						
						if (hasVideo)
						{
							// The URL is built from the clip and the rebuilt yyyyMMdd date.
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
						
						// A 1-pixel translucent line goes above every row, including the first.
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
						// Each goal must carry both teams, or getTeamAbbreviation is called on
						// null.
						awayTeamAbbr = goal.getAwayTeam().getTeamAbbreviation();
						homeTeamAbbr = goal.getHomeTeam().getTeamAbbreviation();
						String shotType = goal.getShotType();
						// A missing shot type falls back to "Shot".
						if (shotType == null) shotType = "Shot";
						String time = goal.getTime();
						String periodStr = "";
						String period = goal.getPeriod();
						String[] periodStrArr = new String[]{"1st", "2nd", "3rd", "OT", "SO"};
						// Period must be a numeric string, because parseInt throws on null or
						// non-numeric text. Values 1 to 5 map to the labels, so 4 gives "OT" and 5
						// gives "SO"; anything else leaves the period blank.
						int tempPeriod = Integer.parseInt(period);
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
								String yyyyyStr = dateStrArray[2];
								yyyyMMddStr = yyyyyStr+MMStr+ddStr;
							}
						}
						
						// This is a string comparison, so it follows date order only when month
						// and day are two digits. It is strict, so a game on 20091201 itself gets
						// no video.
						if (videoClip != null && !videoClip.equalsIgnoreCase("") && yyyyMMddStr != null && yyyyMMddStr.compareTo("20091201") > 0)
						{
							hasVideo = true;
						}
						
						if (hasVideo)
						{
							// The URL is built from the clip and the rebuilt yyyyMMdd date.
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
						
						// A 1-pixel translucent line goes above every row, including the first.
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
	
}
