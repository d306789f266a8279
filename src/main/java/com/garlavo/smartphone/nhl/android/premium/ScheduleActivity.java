/*
 * Shows one day's hockey schedule, or a favorite team's games for one month, inside a tabbed
 * layout, and keeps the list current by polling. onCreate copies the session token and sets the
 * tab layout. initTabsView restores the two calendars from GlobalData, and initScheduleView wires
 * the buttons and then calls getData. getData shows the loading panel and posts loopScheduleTask,
 * which starts a ScheduleTask AsyncTask; that task downloads and parses the schedule off the UI
 * thread and hands it to showGameList, which builds one row per game. The loop reposts itself at
 * the configured frequency until the token changes, the screen goes inactive, or no game is left
 * that can still change.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.Settings;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.bean.schedule.Schedule;
import com.garlavo.smartphone.nhl.android.component.NCalendar;
import com.garlavo.smartphone.nhl.android.liveaudio.LiveAudioThread;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.ScheduleParser;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;
import com.garlavo.smartphone.nhl.android.util.StreamsUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScheduleActivity extends Activity {
	private static final String TAG = "ScheduleActivity";
	
	/**
	 * Copy of GlobalData._token taken in onCreate. loopScheduleTask keeps going only while the
	 * global token still equals this value, so a loop left behind by a replaced instance dies out
	 * on its next run.
	 */
	private int mToken = 0;
	/**
	 * Set only when a Flurry session was opened in onCreate. Every analytics event and
	 * onEndSession are gated on it, so nothing is sent without an open session.
	 */
	private boolean flurryStarted = false;
	
	private ImageView mTabs_Ad;
	private Button mTabs_HomeButton;
	private FrameLayout mTabMainContent;
	private Button mSchedule_FavoriteButton;
	private Button mSchedule_RefreshButton;
	private Button mSchedule_PrevButton;
	private Button mSchedule_NextButton;
	private Button mSchedule_CalendarButton;
	private NCalendar mSchedule_Calendar;
	private LinearLayout mSchedule_MainPanel;
	private FrameLayout mSchedule_InfoPanel;
	private Button mSchedule_InfoButton;
	private TextView mSchedule_InfoText;
	private ProgressBar mSchedule_Loading;
	private LinearLayout mSchedule_MainContent;
	/**
	 * Set on every onCreate to an inflater for this instance.
	 */
	private LayoutInflater mInflater;
	
	/**
	 * Day shown in date mode. ScheduleTask always builds its date URL from this calendar, even in
	 * favorite mode where that URL is then replaced.
	 */
	private Calendar mCalendar = Calendar.getInstance();;
	/**
	 * Month shown in favorite mode. Only its YEAR and MONTH fields are read, to form the yyyy_MM
	 * request value and the button label.
	 */
	private Calendar mFavCalendar = Calendar.getInstance();;
	private boolean favOn = false;	// false: default (date mode), true: fav (favorite team's games by month) 
	/**
	 * True while the NCalendar picker replaces the main panel. Refresh, Prev, Next and a selection
	 * in the picker all reset it and call hideCalendar.
	 */
	private boolean calendarOn = false;
	/**
	 * Games from the latest parsed schedule. getData sets this to null, and showGameList replaces
	 * it only when the schedule it receives is non-null.
	 */
	private Game[] games;
	private Handler mHandler;
	/**
	 * Most recent download. The loop cancels it if it is still running before starting the next
	 * one.
	 */
	private ScheduleTask scheduleTask;
	/**
	 * Keeps the polling loop alive. getData sets it to true; showGameList clears it when no game
	 * is live or without a state, and a not-found response clears it too. Nothing else sets it
	 * back to true except the next getData.
	 */
	private boolean hasUpcomingOrLiveGames;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // The Application object serves as a shared store for the token, settings, config and
	    // calendars across activities.
	    GlobalData data = (GlobalData)getApplicationContext();
	    mToken = data._token;
	    
	    // Marks this screen active. loopScheduleTask polls only while this is true, and onDestroy
	    // clears it.
	    data._isIceTimeActive = true;
		
	    mInflater = LayoutInflater.from(this);
	    
	    mHandler = new Handler();
	    
	    // The tab layout must be in place before initTabsView looks up its views.
	    setContentView(R.layout.game_center_tabs);
	    
	    if (data != null) {
	    	Config config = data._config;
	    	if (config != null) {
	    		String flurryID = config.getFlurryID();
	    		if (flurryID != null) {
	    			// A session is opened only when config supplies an ID; onDestroy closes it
	    			// under the same flag.
	    			FlurryAgent.onStartSession(this, flurryID);
	    			flurryStarted = true;
	    			
	    			if (flurryStarted == true)
	    				FlurryAgent.onEvent("ScheduleActivity created.");
	    		}
	    	}
	    }
	    
	    initTabsView();
	}
	
	private void initTabsView() {
		mTabs_Ad = (ImageView)findViewById(R.id.Tabs_Ad);
		mTabs_HomeButton = (Button)findViewById(R.id.Tabs_HomeButton);
		mTabMainContent = (FrameLayout)findViewById(R.id.Tabs_MainContent);
		
		// Opens the configured upgrade link in a browser when one is present. The analytics event
		// fires even when there is no link.
		mTabs_Ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GlobalData data = (GlobalData)getApplicationContext();
		    	Config config = data._config;
				if (config != null) {
					String url = config.getUpgradeLinkPremium();
					if (url != null) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}
				
				if (flurryStarted == true)
					FlurryAgent.onEvent("ScheduleActivity: ad clicked.");
			}
		});
		
		// Home only finishes this screen, returning to whatever activity lies below it.
		mTabs_HomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		mTabs_Ad.setVisibility(View.GONE);
		
		GlobalData data = (GlobalData)getApplicationContext();
		// Resumes at the dates an earlier instance left in GlobalData. Cloning means later add()
		// calls on this screen do not change the shared copies directly. Both saved calendars must
		// be present, or the defaults below are used.
		if (data != null && data._calendar != null && data._favCalendar != null) {
			mCalendar = (Calendar)data._calendar.clone();
			mFavCalendar = (Calendar)data._favCalendar.clone();
		} else {
			// With no saved dates, any time before noon counts as the previous day, so morning
			// hours still show the previous evening's schedule. For example, 01:30 on March 5
			// shows March 4, while 13:00 shows March 5.
			int ampm = mCalendar.get(Calendar.AM_PM);
			if (ampm == Calendar.AM) {
				// Subtracts one day in milliseconds and gives both calendars the same shifted
				// instant, each through its own Date object.
				long prevDate = mCalendar.getTime().getTime() - CommonUtil.MILLIS_IN_DAY;
				Date tempDate = new Date();
				tempDate.setTime(prevDate);
				mCalendar.setTime(tempDate);
				tempDate = new Date();
				tempDate.setTime(prevDate);
				mFavCalendar.setTime(tempDate);
			}
		}
		
		initScheduleView();
	}
	
	/**
	 * Resets the screen to its loading state, restarts the polling loop and logs which schedule
	 * was asked for. The download itself happens in the loop's ScheduleTask, not here.
	 */
	private void getData() {
		games = null;
		mSchedule_InfoText.setText("");
		mSchedule_InfoText.setVisibility(View.VISIBLE);
		mSchedule_InfoButton.setText("");
		mSchedule_InfoButton.setVisibility(View.GONE);
		mSchedule_Loading.setVisibility(View.VISIBLE);
		mSchedule_InfoPanel.setVisibility(View.VISIBLE);
		mSchedule_MainContent.setVisibility(View.GONE);
		
		// Removing the pending loop first keeps a single loop alive; without this, repeated taps
		// would start parallel polling chains.
		mHandler.removeCallbacks(loopScheduleTask);
		// This must be true before the post, or the loop body would skip its first download.
		hasUpcomingOrLiveGames = true;
		// The first download runs after 100 ms, and later ones at the settings frequency.
		mHandler.postDelayed(loopScheduleTask, 100);
		
		GlobalData data = (GlobalData)getApplicationContext();
		
		// These params go only to the analytics event. The request URL is built separately in
		// doInBackground from the same calendars.
		Map<String, String> params = new HashMap<String, String>();
		
		if (favOn) {
			Settings settings = data._settings;
			String favTeam = settings.getFavoriteTeam();
			int year = mFavCalendar.get(Calendar.YEAR);
			String yearStr = CommonUtil.pad(year, "0000");
			int month = mFavCalendar.get(Calendar.MONTH) + 1;
			String monthStr = CommonUtil.pad(month, "00");
			// Calendar months are zero-based, so month index 2 (March) is sent as 3, padded
			// against the "00" pattern and joined to the year with an underscore.
			String yyyy_MMStr = yearStr + "_" + monthStr;
			params.put("Favorite", "True");
			params.put("Team", favTeam);
			params.put("Month", yyyy_MMStr);
		} else {
			int year = mCalendar.get(Calendar.YEAR);
			String yearStr = CommonUtil.pad(year, "0000");
			int month = mCalendar.get(Calendar.MONTH) + 1;
			String monthStr = CommonUtil.pad(month, "00");
			int day = mCalendar.get(Calendar.DAY_OF_MONTH);
			String dayStr = CommonUtil.pad(day, "00");
			// Date mode sends a single yyyyMMdd day instead of a month and team.
			String yyyyMMddStr = yearStr + monthStr + dayStr;
			params.put("Favorite", "False");
			params.put("Date", yyyyMMddStr);
		}
		
		if (flurryStarted == true)
			FlurryAgent.onEvent("ScheduleActivity: show schedule.", params);
	}
	
	/**
	 * Inflates the schedule layout into the tab container, finds its views and attaches every
	 * listener. It then either asks whether scores should be shown or loads the data right away.
	 */
	private void initScheduleView() {
		// Clearing first keeps a single schedule view. findViewById below searches the whole
		// window, so a second copy would return views from the first match.
		mTabMainContent.removeAllViews();
		View child = mInflater.inflate(R.layout.schedule, null);
		mTabMainContent.addView(child);
		
		mSchedule_FavoriteButton = (Button)findViewById(R.id.Schedule_FavoriteButton);
		mSchedule_RefreshButton = (Button)findViewById(R.id.Schedule_RefreshButton);
		mSchedule_PrevButton = (Button)findViewById(R.id.Schedule_PrevButton);
		mSchedule_NextButton = (Button)findViewById(R.id.Schedule_NextButton);
		mSchedule_CalendarButton = (Button)findViewById(R.id.Schedule_CalendarButton);
		mSchedule_Calendar = (NCalendar)findViewById(R.id.Schedule_Calendar);
		mSchedule_MainPanel = (LinearLayout)findViewById(R.id.Schedule_MainPanel);
		mSchedule_InfoPanel = (FrameLayout)findViewById(R.id.Schedule_InfoPanel);
		mSchedule_InfoButton = (Button)findViewById(R.id.Schedule_InfoButton);
		mSchedule_InfoText = (TextView)findViewById(R.id.Schedule_InfoText);
		mSchedule_Loading = (ProgressBar)findViewById(R.id.Schedule_Loading);
		mSchedule_MainContent = (LinearLayout)findViewById(R.id.Schedule_MainContent);
		
		mSchedule_FavoriteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GlobalData data = (GlobalData)getApplicationContext();
				String favTeam = data._settings.getFavoriteTeam();
				// A null, empty or "None" favorite cannot form a favorite request, so the user is
				// offered the settings screen instead and the mode does not change.
				if ((favTeam == null) || favTeam.equalsIgnoreCase("") || favTeam.equalsIgnoreCase("None")) {
					new AlertDialog.Builder(ScheduleActivity.this)
						.setTitle("Alert")
						.setMessage("Please choose your favorite team in Settings.")
						.setPositiveButton("YES", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								// Finishing before starting settings means this screen is not left
								// underneath it.
								finish();
								Intent it = new Intent(ScheduleActivity.this, SettingsActivity.class);
								startActivity(it);
					        }})
					    .setNegativeButton("NO", new DialogInterface.OnClickListener(){ 
					    	public void onClick(DialogInterface dialog, int which) {
					    		
					        }})
					   .show();
				} else {
					// Toggles between date mode and favorite-month mode.
					favOn = !favOn;
					if (favOn) {
						// The picker is closed because its mode (day or month) depends on favOn.
						if (calendarOn) {
							calendarOn = false;
							hideCalendar();
						}
						// Favorite mode starts at the month of the day currently shown; for
						// example, March 5 shows all of March.
						mFavCalendar = (Calendar)mCalendar.clone();
						if (data != null) {
							data._favCalendar = (Calendar)mFavCalendar.clone();
						}
						updateCalendarText();
						mSchedule_FavoriteButton.setBackgroundResource(R.drawable.favorite_s);
					} else {
						updateCalendarText();
						mSchedule_FavoriteButton.setBackgroundResource(R.drawable.favorite);
					}
					// Reloads in both directions, since the kind of request changed.
					getData();
				}
			}
		});
		
		mSchedule_RefreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Closes the picker if it is open and reloads the same date or month.
				if (calendarOn) {
					calendarOn = false;
				}
				hideCalendar();
				
				getData();
			}
		});
		
		mSchedule_PrevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GlobalData data = (GlobalData)getApplicationContext();
				
				if (calendarOn) {
					calendarOn = false;
				}
				hideCalendar();

				// In favorite mode the arrows step by month, otherwise by day. Calendar.add rolls
				// across boundaries; for example, one day back from March 1 gives the last day of
				// February.
				if (favOn) {
					mFavCalendar.add(Calendar.MONTH, -1);
					if (data != null) {
						// GlobalData receives a clone so it does not share this mutable calendar.
						data._favCalendar = (Calendar)mFavCalendar.clone();
					}
				} else {
					mCalendar.add(Calendar.DAY_OF_MONTH, -1);
					if (data != null) {
						data._calendar = (Calendar)mCalendar.clone();
					}
				}
				
				updateCalendarText();
				
				getData();
			}
		});
		
		mSchedule_NextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GlobalData data = (GlobalData)getApplicationContext();
				
				if (calendarOn) {
					calendarOn = false;
				}
				hideCalendar();
				
				if (favOn) {
					mFavCalendar.add(Calendar.MONTH, 1);
					if (data != null) {
						data._favCalendar = (Calendar)mFavCalendar.clone();
					}
				} else {
					mCalendar.add(Calendar.DAY_OF_MONTH, 1);
					if (data != null) {
						data._calendar = (Calendar)mCalendar.clone();
					}
				}
				
				updateCalendarText();
				
				getData();
			}
		});
		
		mSchedule_CalendarButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// A second tap closes the picker without changing the date.
				calendarOn = !calendarOn;
				if (calendarOn) {
					if (favOn) {
						// month picker
						mSchedule_Calendar.setMode(NCalendar.MODE_MONTH);
						// The picker works on a clone; the chosen value reaches this screen only
						// through onSelected.
						mSchedule_Calendar.setCalendar((Calendar)mFavCalendar.clone());
					} else {
						// date picker
						mSchedule_Calendar.setMode(NCalendar.MODE_ALL);
						mSchedule_Calendar.setCalendar((Calendar)mCalendar.clone());
					}
					
					showCalendar();
				} else {
					hideCalendar();
				}
			}
		});
		
		mSchedule_Calendar.setOnSelectedListener(new NCalendar.OnSelectedListener() {
			public void onSelected(Calendar c) {
				GlobalData data = (GlobalData)getApplicationContext();
				
				if (favOn) {
					// Stores whatever getCalendar returns as the active calendar, while GlobalData
					// receives its own clone.
					mFavCalendar = mSchedule_Calendar.getCalendar();
					if (data != null) {
						data._favCalendar = (Calendar)mFavCalendar.clone();
					}
				} else {
					mCalendar = mSchedule_Calendar.getCalendar();
					if (data != null) {
						data._calendar = (Calendar)mCalendar.clone();
					}
				}

				updateCalendarText();
				
				calendarOn = false;
				hideCalendar();
				
				getData();
			}
		});
		
		// A freshly built schedule view always opens in date mode with the picker closed, even
		// when a saved month exists in mFavCalendar.
		favOn = false;
		updateCalendarText();
		
		calendarOn = false;
		hideCalendar();
		
		GlobalData data = (GlobalData)getApplicationContext();
		// A value of -1 in both the setting and the session answer means no choice has been made
		// yet, so the user is asked. The answer goes into _askOnStartup, which showGameList reads
		// together with the setting. Either answer triggers the first load, so nothing is fetched
		// until the dialog closes.
		int displayScores = data._settings.getDisplayScores();
		int askOnStartup = data._askOnStartup;
		if ((displayScores == -1) && (askOnStartup == -1)) {
			new AlertDialog.Builder(ScheduleActivity.this)
				.setTitle("Confirm")
				.setMessage("Do you want to see the scores?\n(You can change this in \"Settings\".)")
				.setPositiveButton("YES", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						GlobalData data = (GlobalData)getApplicationContext();
						data._askOnStartup = 1;
						getData();
			        }})
			    .setNegativeButton("NO", new DialogInterface.OnClickListener(){ 
			    	public void onClick(DialogInterface dialog, int which) {
			    		GlobalData data = (GlobalData)getApplicationContext();
						data._askOnStartup = 0;
						getData();
			        }})
			   .show();
		} else {
			getData();
		}
	}
	
	/**
	 * The picker and the main panel share the same space; showCalendar and hideCalendar make
	 * exactly one of them visible.
	 */
	private void showCalendar() {
		mSchedule_MainPanel.setVisibility(View.GONE);
		mSchedule_Calendar.setVisibility(View.VISIBLE);
	}
	
	private void hideCalendar() {
		mSchedule_MainPanel.setVisibility(View.VISIBLE);
		mSchedule_Calendar.setVisibility(View.GONE);
	}
	
	/**
	 * Sets the calendar button label: "Month Year" in favorite mode and "Month Day" otherwise, for
	 * example "March 2011" or "March 5". The zero-based MONTH field indexes the array directly.
	 */
	private void updateCalendarText() {
		String[] monthArray = {"January", "February", "March", "April", "May", "June",
								 "July", "August", "September", "October", "November", "December"};
		if (favOn) {
			String monthStr = String.valueOf(monthArray[mFavCalendar.get(Calendar.MONTH)]) + " " + mFavCalendar.get(Calendar.YEAR);
			mSchedule_CalendarButton.setText(monthStr);
		} else {
			String dateStr = String.valueOf(monthArray[mCalendar.get(Calendar.MONTH)]) + " " + mCalendar.get(Calendar.DAY_OF_MONTH);
			mSchedule_CalendarButton.setText(dateStr);
		}
	}
	
	/**
	 * Rebuilds the list from a parsed schedule. An empty result shows either a button that jumps
	 * to the next game date or a plain message. Otherwise each game gets a row layout chosen by
	 * whether it has a state, and polling is stopped when no game can still change.
	 */
	private void showGameList(Schedule schedule) {
		mSchedule_MainContent.removeAllViews();
		
		GlobalData data = (GlobalData)getApplicationContext();
		
		String nextGameDate = null;
		if (schedule != null) {
			nextGameDate = schedule.getNextGameDate();
			games = schedule.getGames();
		}
		if ((games == null) || (games.length == 0)) {
			// With no games there is nothing to refresh, so the loop stops after this round.
			hasUpcomingOrLiveGames = false;
			
			// The next date arrives as yyyyMMdd; for example, 20110305 gives year 2011, month 3,
			// day 5. Any other length falls through to the plain message.
			if ((nextGameDate != null) && (nextGameDate.length() == 8)) {
				String yyyyStr = nextGameDate.substring(0, 4);
				String MMStr = nextGameDate.substring(4, 6);
				String ddStr = nextGameDate.substring(6, 8);
				int year = Integer.parseInt(yyyyStr);
				int month = Integer.parseInt(MMStr);
				int day = Integer.parseInt(ddStr);
				// The month is set zero-based. The time of day stays at now, since only the date
				// fields are used later.
				final Calendar tempCalendar = Calendar.getInstance();
				tempCalendar.set(Calendar.MONTH, month - 1);
				tempCalendar.set(Calendar.DAY_OF_MONTH, day);
				tempCalendar.set(Calendar.YEAR, year);
				
				mSchedule_InfoText.setText("");
				mSchedule_InfoText.setVisibility(View.GONE);
				// The date is shown as M/d/yyyy without padding, for example 3/5/2011.
				mSchedule_InfoButton.setText("No games today. Next game : " + month + "/" + day + "/" + year);
				mSchedule_InfoButton.setVisibility(View.VISIBLE);
				mSchedule_Loading.setVisibility(View.INVISIBLE);
				mSchedule_InfoPanel.setVisibility(View.VISIBLE);
				mSchedule_MainContent.setVisibility(View.GONE);
		        
				// A tap sets mCalendar, the date-mode day, to that date, saves it and reloads.
				mSchedule_InfoButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						mCalendar = tempCalendar;
						if (data != null) {
							data._calendar = (Calendar)mCalendar.clone();
						}
						updateCalendarText();
						getData();
					}
				});
			} else {
				mSchedule_InfoText.setText("No Games Scheduled.");
				mSchedule_InfoText.setVisibility(View.VISIBLE);
				mSchedule_InfoButton.setText("");
				mSchedule_InfoButton.setVisibility(View.GONE);
				mSchedule_Loading.setVisibility(View.INVISIBLE);
				mSchedule_InfoPanel.setVisibility(View.VISIBLE);
				mSchedule_MainContent.setVisibility(View.GONE);
			}
		} else {
			// Records whether any row still needs polling. The field is written only when this
			// stays false, so this method can never switch polling back on.
			boolean tempHasUpcomingOrLiveGames = false;
			mSchedule_InfoText.setText("");
			mSchedule_InfoText.setVisibility(View.VISIBLE);
			mSchedule_InfoButton.setText("");
			mSchedule_InfoButton.setVisibility(View.GONE);
			mSchedule_Loading.setVisibility(View.INVISIBLE);
			mSchedule_InfoPanel.setVisibility(View.GONE);
			mSchedule_MainContent.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < games.length; i++) {
				final Game game = games[i];
				
				String gameState = game.getGameState();
				// A missing or empty state, or LIVE, counts as still changing; any other state
				// does not.
				if ((gameState == null) || gameState.equalsIgnoreCase("") ||
						(gameState != null) && gameState.equalsIgnoreCase("LIVE")) {
					tempHasUpcomingOrLiveGames = true;	
				}
				
				// Games with a state get the score row (schedule_row); games without one get the
				// start-time row (schedule_row2).
				if ((gameState != null) && !gameState.equalsIgnoreCase("")) {
					View v = mInflater.inflate(R.layout.schedule_row, null);
					v.setBackgroundResource(android.R.drawable.list_selector_background);
					
					LinearLayout scheduleRow = (LinearLayout)v.findViewById(R.id.Schedule_Table);
					ImageView awayIcon = (ImageView)v.findViewById(R.id.Schedule_Row_AwayIcon);
					ImageView homeIcon = (ImageView)v.findViewById(R.id.Schedule_Row_HomeIcon);
					TextView awayNameText = (TextView)v.findViewById(R.id.Schedule_Row_AwayName);
					TextView homeNameText = (TextView)v.findViewById(R.id.Schedule_Row_HomeName);
					TextView awayGoalsText = (TextView)v.findViewById(R.id.Schedule_Row_AwayGoals);
					TextView homeGoalsText = (TextView)v.findViewById(R.id.Schedule_Row_HomeGoals);
					TextView gameStateText = (TextView)v.findViewById(R.id.Schedule_Row_GameState);
					ImageView musicIcon = (ImageView)v.findViewById(R.id.Schedule_Row_MusicIcon);
					
					Team awayTeam = game.getAwayTeam();
					String awayName = awayTeam.getName();
					String awayCity = awayTeam.getCity();
					String awayAbbreviation = awayTeam.getTeamAbbreviation();
					int awayGoals = awayTeam.getGoals();
					Team homeTeam = game.getHomeTeam();
					String homeName = homeTeam.getName();
					String homeCity = homeTeam.getCity();
					String homeAbbreviation = homeTeam.getTeamAbbreviation();
					int homeGoals = homeTeam.getGoals();
					
					awayIcon.setImageResource(CommonUtil.getTeamIcon(awayName));
					homeIcon.setImageResource(CommonUtil.getTeamIcon(homeName));
					awayNameText.setText(awayCity + " " + awayName);
					homeNameText.setText(homeCity + " " + homeName);
					
					boolean displayScores = false;
					Settings settings = data._settings;
					int displayScoresSetting = settings.getDisplayScores();
					// Scores are shown when the setting is 1, or when it is unset (-1) and the
					// startup dialog was answered YES. A setting of 0 or a NO answer hides them.
					if ((displayScoresSetting == 1) || ((displayScoresSetting == -1) && (data._askOnStartup == 1))) {
						displayScores = true;
					}
					if (displayScores) {
						awayGoalsText.setText(String.valueOf(awayGoals));
						homeGoalsText.setText(String.valueOf(homeGoals));
					} else {
						awayGoalsText.setText("-");
						homeGoalsText.setText("-");
					}
					
					String gameDate = game.getGameDate();
					String favGameDate = "";
					{
						// gameDate here is expected as MM/dd/yy or MM/dd/yyyy. If it does not split
						// into three parts, favGameDate stays empty.
						String dateStr = gameDate.trim();
						String[] dateStrArr = dateStr.split("/");
						if (dateStrArr.length == 3) {
							String MMStr = dateStrArr[0];
							String ddStr = dateStrArr[1];
							String yyStr = dateStrArr[2];
							int month = Integer.parseInt(MMStr);
							int day = Integer.parseInt(ddStr);
							int year = Integer.parseInt(yyStr);
							// Two-digit years pivot at 70, e.g. "11" becomes 2011 and "99" becomes
							// 1999. A four-digit year stays as it is.
							if (year < 70) {
								year = 2000 + year;
							} else if (year < 100) {
								year = 1900 + year;
							}
							
							Calendar tempCalendar = Calendar.getInstance();
							tempCalendar.set(Calendar.MONTH, month - 1);
							tempCalendar.set(Calendar.DAY_OF_MONTH, day);
							tempCalendar.set(Calendar.YEAR, year);
							// Formats a short month and day in the default locale, for example
							// "Mar 5" for 03/05/11 in English. It is shown only in favorite mode,
							// where the list spans a month.
							SimpleDateFormat sdf3 = new SimpleDateFormat("MMM d");
							favGameDate = sdf3.format(tempCalendar.getTime());
						}
					}
					// A live game shows its progress text when that text is non-empty. Every
					// non-live state reads FINAL whenever scores are hidden.
					if (gameState.equalsIgnoreCase("LIVE")) {
						String progressTime = game.getProgressTime();
						if ((progressTime == null) || progressTime.equalsIgnoreCase("")) {
							// do nothing
						} else {
							gameState = progressTime;
						}
					} else {
						if (!displayScores){
							gameState = "FINAL";
						}
					}
					
					if (favOn) {
						gameStateText.setText(favGameDate + "\n" + gameState);
					} else {
						gameStateText.setText(gameState);
					}
					
					// The music icon marks the row where one of the three URLs from liveRadio
					// indices 0, 1 and 2 matches, ignoring case, the URL the shared audio thread
					// is currently playing.
					LiveAudioThread liveAudioThread = data._liveAudioThread;
					String awayAudioUrl = StreamsUtil.liveRadio(game, 0);
					String homeAudioUrl = StreamsUtil.liveRadio(game, 1);
					String frenchAudioUrl = StreamsUtil.liveRadio(game, 2);
					String currentUrl = liveAudioThread.getCurrentUrl();
					boolean audioOn = false;
					if ((currentUrl != null) && (awayAudioUrl != null) && currentUrl.equalsIgnoreCase(awayAudioUrl)) {
						audioOn = true;
					} else if ((currentUrl != null) && (homeAudioUrl != null) && currentUrl.equalsIgnoreCase(homeAudioUrl)) {
						audioOn = true;
					} else if ((currentUrl != null) && (frenchAudioUrl != null) && currentUrl.equalsIgnoreCase(frenchAudioUrl)) {
						audioOn = true;
					} else {
						audioOn = false;
					}
					if (audioOn) {
						musicIcon.setVisibility(View.VISIBLE);
					}
					
					// The tapped game is handed to GameActivity through GlobalData._game rather
					// than the intent. Its result code comes back in onActivityResult.
					scheduleRow.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							GlobalData data = (GlobalData)getApplicationContext();
							data._game = game;
							
							Intent it = new Intent(ScheduleActivity.this, GameActivity.class);
							startActivityForResult(it, VIEW_GAME_REQUEST);
						}
					});
					
					mSchedule_MainContent.addView(v);
				} else {
					View v = mInflater.inflate(R.layout.schedule_row2, null);
					v.setBackgroundResource(android.R.drawable.list_selector_background);
					
					LinearLayout scheduleRow = (LinearLayout)v.findViewById(R.id.Schedule_Table);
					ImageView awayIcon = (ImageView)v.findViewById(R.id.Schedule_Row_AwayIcon);
					ImageView homeIcon = (ImageView)v.findViewById(R.id.Schedule_Row_HomeIcon);
					TextView awayNameText = (TextView)v.findViewById(R.id.Schedule_Row_AwayName);
					TextView homeNameText = (TextView)v.findViewById(R.id.Schedule_Row_HomeName);
					TextView gameDateText = (TextView)v.findViewById(R.id.Schedule_Row_GameDate);
					
					Team awayTeam = game.getAwayTeam();
					String awayName = awayTeam.getName();
					String awayCity = awayTeam.getCity();
					String awayAbbreviation = awayTeam.getTeamAbbreviation();
					int awayGoals = awayTeam.getGoals();
					Team homeTeam = game.getHomeTeam();
					String homeName = homeTeam.getName();
					String homeCity = homeTeam.getCity();
					String homeAbbreviation = homeTeam.getTeamAbbreviation();
					int homeGoals = homeTeam.getGoals();
					
					awayIcon.setImageResource(CommonUtil.getTeamIcon(awayName));
					homeIcon.setImageResource(CommonUtil.getTeamIcon(homeName));
					awayNameText.setText(awayCity + " " + awayName);
					homeNameText.setText(homeCity + " " + homeName);
					
					// The date is expected as a date and a time separated by a space, for example
					// "03/05/11 19:00:00". Without both parts, no date text is set on the row.
					String gameDate = game.getGameDate();
					String[] gameDateArr = gameDate.split(" ");
					if (gameDateArr.length > 1) {
						String dateStr = gameDateArr[0];
						String[] dateStrArr = dateStr.split("/");
						if (dateStrArr.length == 3) {
							String MMStr = dateStrArr[0];
							String ddStr = dateStrArr[1];
							String yyStr = dateStrArr[2];
							int month = Integer.parseInt(MMStr);
							int day = Integer.parseInt(ddStr);
							int year = Integer.parseInt(yyStr);
							if (year < 70) {
								year = 2000 + year;
							} else if (year < 100) {
								year = 1900 + year;
							}
							
							Calendar tempCalendar = Calendar.getInstance();
							tempCalendar.set(Calendar.MONTH, month - 1);
							tempCalendar.set(Calendar.DAY_OF_MONTH, day);
							tempCalendar.set(Calendar.YEAR, year);
							SimpleDateFormat sdf = new SimpleDateFormat("MMM d");
							String favGameDate = sdf.format(tempCalendar.getTime());
							
							String timeStr = gameDateArr[1];
							String[] timeStrArr = timeStr.split(":");
							// Reads hours and minutes; seconds, if present, are ignored.
							if (timeStrArr.length >= 2) {
								String HHStr = timeStrArr[0];
								String mmStr = timeStrArr[1];
								int hour = Integer.parseInt(HHStr);
								int minute = Integer.parseInt(mmStr);
								
								String gameTime = "";
								// Only the exact text "0:00:00" is shown as TBD, with the date
								// added in favorite mode.
								if (timeStr.equalsIgnoreCase("0:00:00")) {
									gameTime = "TBD";
									if (favOn) {
										gameDateText.setText(favGameDate + "\n" + gameTime);
									} else {
										gameDateText.setText(gameTime);
									}
								} else if ((data != null) && (data._settings != null) && (data._settings.getTimeZone() == 0)) {
									Calendar tempCalendar2 = Calendar.getInstance();
									tempCalendar2.set(Calendar.HOUR_OF_DAY, hour);
									tempCalendar2.set(Calendar.MINUTE, minute);
									SimpleDateFormat sdf2 = new SimpleDateFormat("h:mm aa");
									gameTime = sdf2.format(tempCalendar2.getTime());
									gameTime = gameTime + " ET";
									
									if (favOn) {
										gameDateText.setText(favGameDate + "\n" + gameTime);
									} else {
										gameDateText.setText(gameTime);
									}
								} else if ((data != null) && (data._settings != null) && (data._settings.getTimeZone() == 1)) {
									Calendar tempCalendar2 = Calendar.getInstance();
									tempCalendar2.set(Calendar.MONTH, month - 1);
									tempCalendar2.set(Calendar.DAY_OF_MONTH, day);
									tempCalendar2.set(Calendar.YEAR, year);
									tempCalendar2.set(Calendar.HOUR_OF_DAY, hour);
									tempCalendar2.set(Calendar.MINUTE, minute);
									
									Date localDate = CommonUtil.UTC2Local(CommonUtil.EDT2UTC(tempCalendar2.getTime()));
									Calendar tempCalendar3 = Calendar.getInstance();
									tempCalendar3.setTime(localDate);
									SimpleDateFormat sdf2 = new SimpleDateFormat("MMM d");
									String localDateStr = sdf2.format(tempCalendar3.getTime());
									SimpleDateFormat sdf3 = new SimpleDateFormat("h:mm aa");
									gameTime = sdf3.format(tempCalendar3.getTime());
									gameTime = gameTime + " Local";
									
									gameDateText.setText(localDateStr + "\n" + gameTime);
								}
							}
						}
					}
					
					scheduleRow.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							GlobalData data = (GlobalData)getApplicationContext();
							data._game = game;
							
							Intent it = new Intent(ScheduleActivity.this, GameActivity.class);
							startActivityForResult(it, VIEW_GAME_REQUEST);
						}
					});
					
					mSchedule_MainContent.addView(v);
				}
				
				// A one-pixel separator, white at alpha 0x33 (about 20 percent opacity), follows
				// every row.
				View separator = new View(this);
				separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
				separator.setBackgroundColor(0x33FFFFFF);
				mSchedule_MainContent.addView(separator);
			}
			
			if (!tempHasUpcomingOrLiveGames) {
				hasUpcomingOrLiveGames = false;
			}
		}
	}
	
	/**
	 * Request code for GameActivity; onActivityResult ignores all other codes.
	 */
	public static final int VIEW_GAME_REQUEST = 0;
	/**
	 * A GameActivity result of -2 closes this screen as well, and -3 reloads it. Other codes,
	 * including RESULT_CANCELED (0) from a plain back press, leave the screen unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == VIEW_GAME_REQUEST) {
			if (resultCode == -2) {
				finish();
			} else if (resultCode == -3) {
				getData();
			}
		}
	}
	
	/**
	 * Back is consumed on key down so the default handling never runs; onKeyUp then finishes the
	 * activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			consumed = true;
		} else {
			consumed = super.onKeyUp(keyCode, event);
		}
		return consumed;
	}
	
	/**
	 * Polling body that runs on the main thread. A download starts only while this instance's
	 * token is current, the screen is active, games may still change and no game screen is open.
	 * While the first three conditions hold, the loop reposts itself; otherwise it stops.
	 */
	private Runnable loopScheduleTask = new Runnable() {
		public void run() {
			GlobalData data = (GlobalData)getApplicationContext();
			int localToken = data._token;
			boolean isActive = data._isIceTimeActive;
			boolean isGameActive = data._isGameActive;
			if ((mToken == localToken) && isActive && hasUpcomingOrLiveGames) {
				if (isActive && !isGameActive) {
					if (scheduleTask != null) {
						// A still-running request is cancelled, so only the newest fetch reaches
						// onPostExecute.
						if (scheduleTask.getStatus() == AsyncTask.Status.RUNNING) {
							scheduleTask.cancel(true);
						}
					}
					scheduleTask = new ScheduleTask();
					// An AsyncTask instance can execute only once, so a new one is created for
					// each round.
					scheduleTask.execute(new Void[]{null});
					Log.i("LoopTask", "Schedule");
				}
				
				Settings settings = data._settings;
				int freq = settings.getUpdateFrequency();
				// The frequency is in seconds; for example, 30 reposts after 30000 ms, and 0
				// reposts with no delay.
				mHandler.postDelayed(loopScheduleTask, freq * 1000);
			}
		}
	};
	
	/**
	 * Fetches and parses one schedule off the UI thread. When it returns normally, the map holds
	 * exactly one key: MSG_GAMES with the parsed schedule, or one error key with null.
	 * onPostExecute chooses the UI by which key is present.
	 */
	private class ScheduleTask extends AsyncTask<Void, Void, Map<Integer, Schedule>> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Map<Integer, Schedule> doInBackground(Void... params) {
			Map<Integer, Schedule> result = new HashMap<Integer, Schedule>();
			try {
				GlobalData data = (GlobalData)getApplicationContext();
				Config config = data._config;
				// Reads the activity's calendars from the worker thread. The date URL is always
				// built first and then replaced in favorite mode.
				int year = mCalendar.get(Calendar.YEAR);
				String yearStr = CommonUtil.pad(year, "0000");
				int month = mCalendar.get(Calendar.MONTH) + 1;
				String monthStr = CommonUtil.pad(month, "00");
				int day = mCalendar.get(Calendar.DAY_OF_MONTH);
				String dayStr = CommonUtil.pad(day, "00");
				String yyyyMMddStr = yearStr + monthStr + dayStr;
				String url = GameUrls.getGameInfoUrl(config, yyyyMMddStr);
				if (favOn) {
					Settings settings = data._settings;
					String favTeam = settings.getFavoriteTeam();
					int yearFav = mFavCalendar.get(Calendar.YEAR);
					String yearFavStr = CommonUtil.pad(yearFav, "0000");
					int monthFav = mFavCalendar.get(Calendar.MONTH) + 1;
					String monthFavStr = CommonUtil.pad(monthFav, "00");
					String yyyy_MMStr = yearFavStr + "_" + monthFavStr;
					url = GameUrls.getFavoriteGameInfoUrl(config, favTeam, yyyy_MMStr);
				}
				// The URL is stored before parsing, so it is kept even when parsing throws.
				data._gameInfoUrl = url;
				Schedule list = ScheduleParser.parseSchedule(url);
				result.put(MSG_GAMES, list);
			} catch (NotFoundException e) {
				// Not found leads to the no-games message, while parse and connection errors share
				// the network error message.
				result.put(MSG_404, null);
			} catch (ParserException e) {
				result.put(MSG_PARSE_ERROR, null);
			} catch (ConnectionException e) {
				result.put(MSG_NETWORK_ERROR, null);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Map<Integer, Schedule> result) {
			if (result.containsKey(MSG_GAMES)) {
				Schedule schedule = result.get(MSG_GAMES);
				showGameList(schedule);
			} else if (result.containsKey(MSG_404)) {
				// A missing schedule stops polling. Network and parse errors leave the flag as it
				// is, so the loop tries again at the next interval.
				hasUpcomingOrLiveGames = false;
				
				mSchedule_InfoText.setText("No Games Scheduled.");
				mSchedule_InfoText.setVisibility(View.VISIBLE);
				mSchedule_InfoButton.setText("");
				mSchedule_InfoButton.setVisibility(View.GONE);
				mSchedule_Loading.setVisibility(View.INVISIBLE);
				mSchedule_InfoPanel.setVisibility(View.VISIBLE);
				mSchedule_MainContent.setVisibility(View.GONE);
			} else {
				mSchedule_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
				mSchedule_InfoText.setVisibility(View.VISIBLE);
				mSchedule_InfoButton.setText("");
				mSchedule_InfoButton.setVisibility(View.GONE);
				mSchedule_Loading.setVisibility(View.INVISIBLE);
				mSchedule_InfoPanel.setVisibility(View.VISIBLE);
				mSchedule_MainContent.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Keys of the result map; only their being distinct matters.
	 */
	private static final int MSG_GAMES = 4;
	private static final int MSG_404 = 5;
	private static final int MSG_PARSE_ERROR = 6;
	private static final int MSG_NETWORK_ERROR = 7;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		GlobalData data = (GlobalData)getApplicationContext();
		// Clearing the shared active flag stops every loop that checks it.
		data._isIceTimeActive = false;
		// A newer instance sets the flag again, so this instance's own loop is removed too.
		mHandler.removeCallbacks(loopScheduleTask);
		
		// Closes the Flurry session only if onCreate opened one.
		if (flurryStarted)
			FlurryAgent.onEndSession(this); 
	}
	
private void log(String msg) {
    Log.d(TAG, msg);
}
/**
 * Builds the menu. An extra icon-only item comes first when the flag below is set, followed by the
 * favorite, league site and settings items. onPrepareOptionsMenu fills in the favorite item's
 * title and icon.
 */
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	
	GlobalData data = (GlobalData)getApplication();
	if(data._isVerizon){
		 menu.add(0,MENU_VERIZON, 0, "").setIcon(R.drawable.verizon);
	}
    menu.add(0, MENU_FAVOURITE, 0, "Choose Favorite");
    menu.add(0, MENU_NHL, 0, "NHL.com").setIcon(R.drawable.topframe_logo);   
    menu.add(0, MENU_SETTINGS, 0, "Settings").setIcon(R.drawable.menu_settings);
    return true ;
}


/**
 * Menu item IDs; each one is matched in onOptionsItemSelected.
 */
public static final int MENU_VERIZON = 0;
public static final int MENU_NHL = 1;
public static final int MENU_SETTINGS = 2;
public static final int MENU_FAVOURITE = 3;

/**
 * Runs before each display of the menu. A favorite of "None", in any case, shows the default title
 * and logo. Any other favorite shows the team's name and its icon scaled to half size, for example
 * 64x64 to 32x32. If the icon is not a BitmapDrawable, the item keeps its previous title and icon.
 */
@Override
public boolean onPrepareOptionsMenu(Menu menu) {

	MenuItem favoriteItem = menu.findItem(MENU_FAVOURITE);
	
	GlobalData appData = (GlobalData)getApplication();
	if(appData._settings.getFavoriteTeam().equalsIgnoreCase("None"))
	{
		favoriteItem.setTitle("Choose Favorite");
		favoriteItem.setIcon(R.drawable.nhllogo);
	}
	else {
		final String teamName = Teams.findTeamName(appData._settings.getFavoriteTeam());
		int resId = CommonUtil.getTeamIcon(teamName);
		Drawable originDrawable = getResources().getDrawable(resId);
		if(originDrawable instanceof  BitmapDrawable){
				BitmapDrawable originBitmapDrawable = (BitmapDrawable)originDrawable;
				Bitmap bitmap = originBitmapDrawable.getBitmap();
				Matrix matrix = new Matrix();
				matrix.postScale(0.5f, 0.5f);
				// Scales by applying the matrix inside createBitmap, with filtering on to smooth
				// the smaller image.
				Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				BitmapDrawable newBitmapDrawable= new BitmapDrawable(newBitmap);
				favoriteItem.setTitle(teamName);
				favoriteItem.setIcon(newBitmapDrawable);
			}
	}
	
	return true;
}
/**
 * Each handled item finishes this screen before opening its target, so leaving the target does not
 * return here. Unknown IDs return false so default handling applies.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case MENU_VERIZON:
		finish();
		GlobalData data = (GlobalData)getApplication();
		String url = data._config != null ? data._config.getVerizonMenuLink() : null;
		// A missing or empty link only closes the screen.
		if ((url != null) && !url.equalsIgnoreCase("")){
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} 
		if (flurryStarted == true)
		    FlurryAgent.onEvent("ScheduleActivity: Verizon menu selected.");
		return true;
    case MENU_NHL:
    	finish();
    	String nhlComUrl = "http://m.nhl.com";
    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nhlComUrl)));
    	if (flurryStarted == true)
		    FlurryAgent.onEvent("ScheduleActivity: NHL.com menu selected.");
    	return true;
    case MENU_SETTINGS:
    	finish();
		Intent it = new Intent(this, SettingsActivity.class);
        startActivity(it);
        if (flurryStarted == true)
		    FlurryAgent.onEvent("ScheduleActivity: settings menu selected.");
        return true;
    case MENU_FAVOURITE:
    	finish();
    	GlobalData appData = (GlobalData)getApplication();
    	Settings settings = null;
    	if (appData != null) {
    		settings = appData._settings;
    	}

		String favoriteTeam = null;
		if (settings != null) {
			favoriteTeam = settings.getFavoriteTeam();
		}
		// With no settings or no favorite, only the screen closes. A favorite of "None" opens
		// settings; otherwise the team's site address is built from Teams.findTeamLogo as a
		// subdomain.
		if (favoriteTeam != null) {
			if (favoriteTeam.equalsIgnoreCase("None")) {
				Intent intent = new Intent(this, SettingsActivity.class);
				startActivity(intent);
			} else {
				String teamAbbr = appData._settings.getFavoriteTeam();
				String teamLogoName = Teams.findTeamLogo(teamAbbr);
				String teamUrl = "http://" + teamLogoName + ".nhl.com";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(teamUrl)));
			}
		}
		if (flurryStarted == true)
		    FlurryAgent.onEvent("ScheduleActivity: favorite menu selected.");
		return true;
    }

    return false ;
}
}
