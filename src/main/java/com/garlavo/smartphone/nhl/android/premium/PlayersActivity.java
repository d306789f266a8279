/*
 * Shows a browsable list of players and a detail screen for one player, loading data on background
 * tasks and rendering it into views inflated at run time. The parsed list is cached in the
 * application object, so PlayersTask fetches it once and later visits only filter the cached array
 * by initial letter or by team. Picking a row, or arriving from a search, sets selectedPlayerId
 * and pos, and getData then starts RecentPlayTask and PlayerProfileTask. Those fill the bio with
 * recent goals or saves and build the statistics tables, and the bio step in turn starts
 * PhotoTask. currentTab records which screen is showing and steers getData, the photo callback and
 * the back key, while analytics events are sent only after onCreate has started a session, which
 * onDestroy closes.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.Option;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.player.Draft;
import com.garlavo.smartphone.nhl.android.bean.player.Goal;
import com.garlavo.smartphone.nhl.android.bean.player.RecentPlay;
import com.garlavo.smartphone.nhl.android.bean.player.Save;
import com.garlavo.smartphone.nhl.android.bean.players.Player;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.ImageFetch;
import com.garlavo.smartphone.nhl.android.service.JSONParser;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.PlayerParser;
import com.garlavo.smartphone.nhl.android.service.parser.PlayersParser;
import com.garlavo.smartphone.nhl.android.staticdata.Params;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Swaps between the list screen and the player screen inside one FrameLayout rather than starting
 * new activities. Both screens live in the players layout, and the player layout is inflated again
 * into mPlayer_Screen each time a player is opened.
 */
public class PlayersActivity extends Activity {
	
	/**
	 * Log tag used by log(), which writes debug-level entries under this name.
	 */
	private static final String TAG = "PlayersActivity";
	
	/**
	 * Item ids passed to Menu.add and matched again in onOptionsItemSelected; MENU_FAVOURITE is
	 * also looked up in onPrepareOptionsMenu to retitle it, so each value must stay distinct.
	 */
	public static final int MENU_VERIZON = 0;
	public static final int MENU_NHL = 1;
	public static final int MENU_SETTINGS = 2;
	public static final int MENU_FAVOURITE = 3;
	
	/**
	 * Set only after onCreate has started an analytics session with a configured id. Every
	 * FlurryAgent event call and the session end in onDestroy are gated on it, so no event is sent
	 * without a session.
	 */
	private boolean flurryStarted;
	
	private LayoutInflater mInflater;
	
	/**
	 * At most one instance of each task type is kept. getData and updatePlayerView cancel a
	 * running one before replacing it, and a cancelled AsyncTask skips onPostExecute, so a late
	 * result from an earlier request does not overwrite the current screen.
	 */
	private PlayersTask playersTask;
	private RecentPlayTask recentPlayTask;
	private PhotoTask photoTask;
	private PlayerProfileTask playerProfileTask;
	
	/**
	 * The screen currently showing: Params.TAB_PLAYERS, TAB_PLAYER or TAB_SEARCH_RESULT_PLAYER.
	 * getData picks its tasks from it, PhotoTask drops its image unless a player screen is
	 * current, and onKeyUp uses it to choose between returning to the list and finishing.
	 */
	private int currentTab;
	/**
	 * True filters the list by the first letter of the name using the name spinner; false filters
	 * by team using the team spinner. The sort button flips it and swaps which spinner is visible.
	 */
	private boolean byName;
	/**
	 * Id of the player whose details are loaded, built as a string from Player.getId().
	 * RecentPlayTask and PlayerProfileTask read it on their background threads, so it must be set
	 * before getData runs.
	 */
	private String selectedPlayerId;
	/**
	 * Position code of the selected player. updatePlayerView maps L, R, C, D and G to a label, and
	 * updatePlayerProfileView uses G to choose goalie columns instead of skater columns.
	 */
	private String pos;
	
	/**
	 * Views of the outer tab frame from game_center_tabs; mTabMainContent is the host into which
	 * the list or search-result screen is inflated.
	 */
	private ImageView mTabs_Ad;
	private Button mTabs_HomeButton;
	private FrameLayout mTabMainContent;
	
	/**
	 * List screen controls, filled by initPlayersView. In search-result mode only mPlayers_Screen
	 * is looked up, so the rest stay unset there and no code on that path touches them.
	 */
	private LinearLayout mPlayers_Screen;
	private Button mPlayers_SortButton;
	private Spinner mPlayers_NameSpinner;
	private Spinner mPlayers_TeamSpinner;
	private FrameLayout mPlayers_InfoPanel;
	private TextView mPlayers_InfoText;
	private ProgressBar mPlayers_Loading;
	private LinearLayout mPlayers_MainContent;
	
	private LinearLayout mPlayer_Screen;
	/**
	 * Result of the last RecentPlayTask. It is cleared in that task's onPreExecute so
	 * updatePlayerView can never show a previous player's data, and it is null after a fetch that
	 * produced no object.
	 */
	private RecentPlay recentPlay;
	/**
	 * Parsed profile JSON from the last PlayerProfileTask, cleared when a new one starts and read
	 * only by updatePlayerProfileView.
	 */
	private JSONObject playerProfile;
	/**
	 * Player screen controls. They are looked up again each time the player layout is inflated,
	 * because the old views are removed with removeAllViews and the fields would otherwise point
	 * at detached views.
	 */
	private Button mPlayer_BackButton;
	private FrameLayout mPlayer_InfoPanel;
	private TextView mPlayer_InfoText;
	private ProgressBar mPlayer_Loading;
	private LinearLayout mPlayer_MainContent;
	private TextView mPlayer_PlayerNameText;
	private ImageView mPlayer_PlayerIcon;
	private TextView mPlayer_PlayerInfo;
	private ImageView mPlayer_TeamIcon;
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

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is set in every onCreate, and all row and screen inflation goes through it.
        mInflater = LayoutInflater.from(this);
        
        // create views
        setContentView(R.layout.game_center_tabs);
        
        // start flurry session if a flurry id is configured
        GlobalData globalData = (GlobalData) getApplicationContext();
        // Both the application object and its config are checked because the config may not be
        // loaded yet. Without an id no session starts and flurryStarted stays false, which
        // silences every later event.
        if (globalData != null && globalData._config != null) {
        	String flurryID = globalData._config.getFlurryID();
        	if (flurryID != null) {
        		FlurryAgent.onStartSession(this, flurryID);
        		flurryStarted = true;
        		if (flurryStarted) {
        			FlurryAgent.onEvent("PlayersActivity created.");
        		}
        	}
        }
        
        // check has passed values from the search results
        initTabsView();
    }

    // // // // // // // // //
    // tabs
    // // // // // // // // //
    private void initTabsView() {
    	// Wires the tab frame and decides the first screen: a pending search result opens that
    	// player directly, otherwise the full list is shown. It must run after setContentView,
    	// since the views are found by id in that layout.
    	mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
    	mTabs_HomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
    	mTabMainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);
    	
    	// The ad opens the premium upgrade link in a browser when the config provides one. The
    	// view is hidden a few lines below, so the listener only matters if the view is made
    	// visible again.
    	mTabs_Ad.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view)
    		{
    			GlobalData globalData = (GlobalData) getApplicationContext();
        		Config config = globalData._config;
        		if (config != null) {
        			String link = config.getUpgradeLinkPremium();
        			if (link != null) {
	        			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        			}
        		}
        		if (flurryStarted) {
        			FlurryAgent.onEvent("PlayersActivity: ad clicked.");
        		}
    		}
    	});
    	// Home leaves the activity entirely, whichever screen is showing.
    	mTabs_HomeButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view)
    		{
    			finish();
    		}
    	});
    	
    	// hide ad
        mTabs_Ad.setVisibility(View.GONE);
        
        // _fromSearchResults and _player are handed over through the application object by
        // whatever opened this activity. The flag is reset after use so a later launch without a
        // search shows the list instead of this player again.
        GlobalData globalData = (GlobalData) getApplicationContext();
        boolean fromSearchResults = globalData._fromSearchResults;
        if (fromSearchResults) {
        	// set current tab
        	currentTab = Params.TAB_SEARCH_RESULT_PLAYER;
        	
        	Player player = globalData._player;
        	// The numeric id is turned into a string with + "" because the parser and URL calls
        	// take a string; pos is stored too, since on this path there is no list row to supply
        	// it.
        	String playerId = (player.getId()) + "";
        	String pos = player.getPos();
        	// set player id for player tab
			this.selectedPlayerId = playerId;
			this.pos = pos;
        	
        	// init and show search result player view directly
        	initSearchResultPlayerView();
        	
        	// clear from search results flag
            globalData._fromSearchResults = false;
        } else {
        	// set current tab
        	currentTab = Params.TAB_PLAYERS;
        	
        	// init and show player all players view 
        	initPlayersView();
        }
    }
    
    // // // // // // 
    // get data 
    // // // // // // 
    private void getData() {
		// Starts the fetches for the current tab. The list tab runs PlayersTask; both player tabs
		// run RecentPlayTask and PlayerProfileTask side by side, each replacing a running one of
		// the same type. No task is started for any other tab value.
		switch (currentTab) {
			case Params.TAB_PLAYERS:
				// Only a RUNNING task is cancelled; a finished one is simply dropped by
				// reassigning the field.
				if (playersTask != null && playersTask.getStatus() == AsyncTask.Status.RUNNING) {
					playersTask.cancel(true);
				}
				playersTask = new PlayersTask();
				playersTask.execute(new Void[] { null });
				break;
			// The two player tabs share this path; they differ only in the back button behaviour
			// and analytics event set up by their init methods.
			case Params.TAB_PLAYER:
			case Params.TAB_SEARCH_RESULT_PLAYER:
				// The photo of a player shown before must not land on this one.
				if (photoTask != null) {
					photoTask.cancel(true);
				}
				if (recentPlayTask != null && recentPlayTask.getStatus() == AsyncTask.Status.RUNNING) {
					recentPlayTask.cancel(true);
				}
				// The two tasks fill separate panels, each with its own progress bar and message
				// area, so either can fail without hiding the other's content.
				recentPlayTask = new RecentPlayTask();
				recentPlayTask.execute(new Void[] { null });
				
				if (playerProfileTask != null && playerProfileTask.getStatus() == AsyncTask.Status.RUNNING) {
					playerProfileTask.cancel(true);
				}
				playerProfileTask = new PlayerProfileTask();
				playerProfileTask.execute(new Void[] { null });
				break;
		}
	}
    
    
    // // // // // // // // //
    // init all players view
    // // // // // // // // //
	private void initPlayersView() {
		// Builds the list screen: removes whatever the frame held, inflates the players layout,
		// finds its views, installs the filter listeners and spinners, then shows cached players
		// or starts PlayersTask. Because the layout is new each time, every mPlayers_ field and
		// mPlayer_Screen is refreshed here.
		mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.players, null));
        currentTab = Params.TAB_PLAYERS;
        
        mPlayers_Screen = (LinearLayout) findViewById(R.id.Players_Screen);
        mPlayers_SortButton = (Button) findViewById(R.id.Players_SortButton);
        mPlayers_NameSpinner = (Spinner) findViewById(R.id.Players_NameSpinner);
        mPlayers_TeamSpinner = (Spinner) findViewById(R.id.Players_TeamSpinner);
        mPlayers_InfoPanel = (FrameLayout) findViewById(R.id.Players_InfoPanel);
        mPlayers_InfoText = (TextView) findViewById(R.id.Players_InfoText);
        mPlayers_Loading = (ProgressBar) findViewById(R.id.Players_Loading);
        mPlayers_MainContent = (LinearLayout) findViewById(R.id.Players_MainContent);
        mPlayer_Screen = (LinearLayout) findViewById(R.id.Player_Screen);
        
        // Flipping the filter mode resets the newly shown spinner to its first entry. If it was
        // elsewhere, setSelection(0) fires its listener, which calls showPlayers; if it already
        // sits at 0 no selection event follows, so showPlayers is called directly and the list is
        // still redrawn.
        mPlayers_SortButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view)
    		{
    			byName = !byName;
    			if (byName) {
	    			mPlayers_SortButton.setText("By Team");
	    			mPlayers_NameSpinner.setVisibility(View.VISIBLE);
	    			mPlayers_TeamSpinner.setVisibility(View.GONE);
	    			int index = mPlayers_NameSpinner.getSelectedItemPosition();
	    			if (index != 0) {
	    				mPlayers_NameSpinner.setSelection(0);
	    			} else {
	    				showPlayers();
	    			}
    			} else {
    				mPlayers_SortButton.setText("By Name");
	    			mPlayers_NameSpinner.setVisibility(View.GONE);
	    			mPlayers_TeamSpinner.setVisibility(View.VISIBLE);
	    			int index = mPlayers_TeamSpinner.getSelectedItemPosition();
	    			if (index != 0) {
	    				mPlayers_TeamSpinner.setSelection(0);
	    			} else {
	    				showPlayers();
	    			}
    			}
    		}
    	});
        // Both spinner listeners only redraw. The filter value is read back from the spinners
        // inside showPlayers, and byName decides which of the two selections counts.
        mPlayers_NameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showPlayers();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
        mPlayers_TeamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showPlayers();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
        // The initial mode is by name, so the sort button offers the other mode and only the
        // letter spinner is visible.
        mPlayers_Screen.setVisibility(View.VISIBLE);
        byName = true;
        mPlayers_SortButton.setText("By Team");
        // create spinners
        // player name
        String[] playerIndexes = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        // The letters are matched in showPlayers with startsWith, which is case-sensitive, so only
        // names beginning with that capital letter are listed under it.
        ArrayAdapter<String> playersAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, playerIndexes);
        playersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPlayers_NameSpinner.setAdapter(playersAdapter);
        mPlayers_NameSpinner.setVisibility(View.VISIBLE);
        // team name
        Option[] teamOptions = Teams.getTeams();
        // Team labels fill positions 0 to n-1 and "Unsigned" is appended at position n; with 30
        // team options the adapter holds 31 entries and "Unsigned" sits at index 30. showPlayers
        // treats that label as matching players whose team name is null or empty.
        int teamOptionsLength = teamOptions.length;
        String[] teamIndexes = new String[teamOptionsLength + 1];
        teamIndexes[teamOptionsLength] = "Unsigned";
        for (int i = 0; i < teamOptionsLength; i++) {
        	teamIndexes[i] = teamOptions[i].getLabel();
        }
        ArrayAdapter<String> teamsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, teamIndexes);
        teamsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mPlayers_TeamSpinner.setAdapter(teamsAdapter);
        mPlayers_TeamSpinner.setVisibility(View.GONE);
        // player view is hidden by default
        mPlayer_Screen.setVisibility(View.GONE);
        
        // get data
        GlobalData globalData = (GlobalData) getApplication();
        // The parsed list is cached in the application object, so returning to this screen or
        // reopening the activity reuses it without a network request; only the first visit starts
        // PlayersTask.
        if (globalData._playersLoaded) {
        	showPlayers();
        } else {
        	getData();
        }
	}
	
	/**
	 * Rebuilds the visible rows from the cached players and the active filter. It does nothing
	 * until a load has succeeded, which keeps spinner events that arrive before the data from
	 * touching the views. A loaded but null or empty array shows the network error message instead
	 * of an empty list.
	 */
	private void showPlayers() {
		GlobalData globalData = (GlobalData) getApplication();
		if (globalData._playersLoaded) {
			mPlayers_MainContent.removeAllViews();
			
			if (globalData._players == null || globalData._players.length == 0) {
				String errorMsg = "Network Error: Please make sure you have a valid network connection.";
	        	mPlayers_InfoText.setText(errorMsg);
				mPlayers_Loading.setVisibility(View.INVISIBLE);
				mPlayers_InfoPanel.setVisibility(View.VISIBLE);
				mPlayers_MainContent.setVisibility(View.GONE);
			} else {
				mPlayers_InfoText.setText("");
				mPlayers_Loading.setVisibility(View.INVISIBLE);
				mPlayers_InfoPanel.setVisibility(View.GONE);
				mPlayers_MainContent.setVisibility(View.VISIBLE);
				
				// Both selections are read even though only one applies: in team mode nameIndex is
				// ignored, and in name mode teamNameIndex is.
				String nameIndex = (String) mPlayers_NameSpinner.getSelectedItem();
				String teamNameIndex = (String) mPlayers_TeamSpinner.getSelectedItem();
				for (int i = 0; i < globalData._players.length; i++) {
					Player player = globalData._players[i];
					String playerName = player.getName();
					String teamName = player.getTeamName();
					
					// Name mode adds the position to the label, so a centre shows as "Name (C)";
					// team mode shows the name alone.
					if (byName) {
						if (playerName.startsWith(nameIndex)) {
							View v = mInflater.inflate(R.layout.players_row, null);
				    		v.setBackgroundResource(android.R.drawable.list_selector_background);
				    		ImageView teamIcon = (ImageView) v.findViewById(R.id.Players_PlayerTeamIcon);
				    		String teamLogoName = player.getTeamLogoName();
				    		// A missing logo name falls back to the nhllogo drawable instead of
				    		// asking CommonUtil for a team icon.
				    		if (teamLogoName == null) {
				    			teamIcon.setImageResource(R.drawable.nhllogo);
				    		} else {
					    		int teamIconId = CommonUtil.getTeamIcon(teamLogoName);
					    		teamIcon.setImageResource(teamIconId);
				    		}
				    		TextView playerNameText = (TextView) v.findViewById(R.id.Players_PlayerName);
				    		playerNameText.setText(player.getName() + " (" + player.getPos() + ")");
				    		TextView teamNameText = (TextView) v.findViewById(R.id.Players_PlayerTeam);
				    		teamNameText.setText(player.getTeamName());
				    		
				    		// Copied into final locals so each row's click listener captures its
				    		// own player's id and position rather than values from a later
				    		// iteration.
				    		final String playerId = player.getId() + "";
				    		final String posStr = player.getPos();
				    		v.setOnClickListener(new View.OnClickListener() {
				    			public void onClick(View view) {
			    					selectedPlayerId = playerId;
	    							pos = posStr;
	    							
				    				initPlayerView();
				    			}
				    		});
				    		
				    		mPlayers_MainContent.addView(v);
				    		
				    		// Each row is followed by a one-pixel, full-width line; 0x33FFFFFF is
				    		// white with alpha 0x33, that is 51 of 255 or about 20 percent
				    		// opacity.
				    		View sep = new View(this);
				    		sep.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
				    		sep.setBackgroundColor(0x33FFFFFF);
				    		mPlayers_MainContent.addView(sep);
						}
					} else {
						// The team match is case-insensitive against the spinner label. The
						// "Unsigned" entry matches players with a null or empty team name, and a
						// player with a null team never matches a real team label because the
						// second test requires a non-null name.
						if (((teamName == null || teamName.equalsIgnoreCase("")) && teamNameIndex.equalsIgnoreCase("Unsigned")) || 
								(teamName != null && teamName.equalsIgnoreCase(teamNameIndex))) {
							View v = mInflater.inflate(R.layout.players_row, null);
				    		v.setBackgroundResource(android.R.drawable.list_selector_background);
				    		ImageView teamIcon = (ImageView) v.findViewById(R.id.Players_PlayerTeamIcon);
				    		String teamLogoName = player.getTeamLogoName();
				    		if (teamLogoName == null) {
				    			teamIcon.setImageResource(R.drawable.nhllogo);
				    		} else {
					    		int teamIconId = CommonUtil.getTeamIcon(teamLogoName);
					    		teamIcon.setImageResource(teamIconId);
				    		}
				    		TextView playerNameText = (TextView) v.findViewById(R.id.Players_PlayerName);
				    		playerNameText.setText(player.getName());
				    		TextView teamNameText = (TextView) v.findViewById(R.id.Players_PlayerTeam);
				    		teamNameText.setText(player.getTeamName());
				    		
				    		final String playerId = player.getId() + "";
				    		final String posStr = player.getPos();
				    		v.setOnClickListener(new View.OnClickListener() {
				    			public void onClick(View view) {
			    					selectedPlayerId = playerId;
	    							pos = posStr;
	    							
				    				initPlayerView();
				    			}
				    		});
				    		
				    		mPlayers_MainContent.addView(v);
				    		
				    		View sep = new View(this);
				    		sep.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
				    		sep.setBackgroundColor(0x33FFFFFF);
				    		mPlayers_MainContent.addView(sep);
						}
					}
				}
			}
		}
	}
	
	
	// // // // // // // // //
    // init player for view
    // // // // // // // // //
	private void initPlayerView() {
        // hide player presentation view
    	mPlayers_Screen.setVisibility(View.GONE);
    	// show player view
        mPlayer_Screen.removeAllViews();
    	// Opening a player hides the list, which stays inflated so back can show it again without
    	// rebuilding, and inflates a fresh player layout into the player container, replacing any
    	// earlier player's views.
    	mPlayer_Screen.addView(mInflater.inflate(R.layout.player, null));
    	mPlayer_Screen.setVisibility(View.VISIBLE);
        
    	// set current tab
        currentTab = Params.TAB_PLAYER;
        
        // init player views
        mPlayer_BackButton = (Button) findViewById(R.id.Player_BackButton);
        // Every player-screen field is found again after inflation; the task callbacks write
        // through these fields, so a task finishing after this point writes into the new layout.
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
        
        // set listener for buttons
        mPlayer_BackButton.setOnClickListener(new View.OnClickListener() {
    		// Back returns to the list already built, without reloading. currentTab must switch to
    		// TAB_PLAYERS so a late PhotoTask result is dropped and the hardware back key closes
    		// the activity next time.
    		public void onClick(View view) {
    			// show player presentation view
    			mPlayers_Screen.setVisibility(View.VISIBLE);
    			currentTab = Params.TAB_PLAYERS;
    			// hide player view
    			mPlayer_Screen.setVisibility(View.GONE);
			}
		});
        // The two buttons act as a toggle: the selected one gets the blue background with black
        // text, the other the black background with white text, and only the selected button's
        // panel is visible.
        mPlayer_RecentPlaysButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
    			mPlayer_RecentPlaysButton.setTextColor(Color.BLACK);
    			mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
    			mPlayer_PlayerProfileButton.setTextColor(Color.WHITE);
    			
    			mPlayer_RecentPlayList.setVisibility(View.VISIBLE);
	    		mPlayer_PlayerProfilePanel.setVisibility(View.GONE);
			}
		});
        mPlayer_PlayerProfileButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
	    		mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
	    		mPlayer_RecentPlaysButton.setTextColor(Color.WHITE);
	    		mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
	    		mPlayer_PlayerProfileButton.setTextColor(Color.BLACK);
				
	    		mPlayer_RecentPlayList.setVisibility(View.GONE);
	    		mPlayer_PlayerProfilePanel.setVisibility(View.VISIBLE);
			}
		});
        
        // operate tabs
        mPlayer_BackButton.setText("Player List");
        // The profile panel is the default view when a player opens; the recent-play list stays
        // hidden until its button is pressed.
        mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
		mPlayer_RecentPlaysButton.setTextColor(Color.WHITE);
		mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
		mPlayer_PlayerProfileButton.setTextColor(Color.BLACK);
		mPlayer_RecentPlayList.setVisibility(View.GONE);
		mPlayer_PlayerProfilePanel.setVisibility(View.VISIBLE);
		
        // tracking
        Map<String, String> flurryData = new HashMap<String, String>();
        // Appending "" turns a null id into the text "null" rather than putting a null value into
        // the event map.
        flurryData.put("Player Id", selectedPlayerId + "");
        if (flurryStarted) {
        	FlurryAgent.onEvent("PlayersActivity: show player.", flurryData);
        }
        
        // get data
        getData();
	}
	
	// // // // // // // // // //
    // init searched player view
    // // // // // // // // //
	private void initSearchResultPlayerView() {
		// init player presentation view included player view
		mTabMainContent.removeAllViews();
        // Shows one player straight from a search result. The players layout is inflated only to
        // obtain its two screen containers; the list is hidden and none of its controls are wired,
        // so this mode offers no way back to the list.
        mTabMainContent.addView(mInflater.inflate(R.layout.players, null));
        
		mPlayers_Screen = (LinearLayout) findViewById(R.id.Players_Screen);
        mPlayer_Screen = (LinearLayout) findViewById(R.id.Player_Screen);
        
        // hide player presentation view
    	mPlayers_Screen.setVisibility(View.GONE);
    	// show player view
    	mPlayer_Screen.removeAllViews();
    	mPlayer_Screen.addView(mInflater.inflate(R.layout.player, null));
    	mPlayer_Screen.setVisibility(View.VISIBLE);
        
    	// set current tab
        currentTab = Params.TAB_SEARCH_RESULT_PLAYER;
        
        // init player views
        mPlayer_BackButton = (Button) findViewById(R.id.Player_BackButton);
        // The same lookups as in initPlayerView, needed because this path inflates its own player
        // layout.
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
        
        // set listener for buttons
        mPlayer_BackButton.setOnClickListener(new View.OnClickListener() {
    		// Here back closes the activity, which matches onKeyUp, where any tab other than
    		// TAB_PLAYER finishes.
    		public void onClick(View view) {
    			finish();
			}
		});
        mPlayer_RecentPlaysButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_blue_155x35);
    			mPlayer_RecentPlaysButton.setTextColor(Color.BLACK);
    			mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_black_150x40);
    			mPlayer_PlayerProfileButton.setTextColor(Color.WHITE);
    			
    			mPlayer_RecentPlayList.setVisibility(View.VISIBLE);
	    		mPlayer_PlayerProfilePanel.setVisibility(View.GONE);
			}
		});
        mPlayer_PlayerProfileButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
	    		mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
	    		mPlayer_RecentPlaysButton.setTextColor(Color.WHITE);
	    		mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
	    		mPlayer_PlayerProfileButton.setTextColor(Color.BLACK);
				
	    		mPlayer_RecentPlayList.setVisibility(View.GONE);
	    		mPlayer_PlayerProfilePanel.setVisibility(View.VISIBLE);
			}
		});
        
        // operate tabs
        mPlayer_BackButton.setText("Back");
        // The same default as the list path: profile panel shown, recent plays hidden.
        mPlayer_RecentPlaysButton.setBackgroundResource(R.drawable.button_black_150x40);
		mPlayer_RecentPlaysButton.setTextColor(Color.WHITE);
		mPlayer_PlayerProfileButton.setBackgroundResource(R.drawable.button_blue_155x35);
		mPlayer_PlayerProfileButton.setTextColor(Color.BLACK);
		mPlayer_RecentPlayList.setVisibility(View.GONE);
		mPlayer_PlayerProfilePanel.setVisibility(View.VISIBLE);
		
        // tracking
        Map<String, String> flurryData = new HashMap<String, String>();
        // Unlike initPlayerView, the id is stored as it is, so the map holds a null value if no id
        // was set.
        flurryData.put("Player Id", this.selectedPlayerId);
        if (flurryStarted) {
        	FlurryAgent.onEvent("PlayersActivity: show search result player.", flurryData);
        }
        
        // get data
        getData();
	}
	
	// // // // // 
    // async task
    // // // // // 
	private class PlayersTask extends AsyncTask<Void, Void, Map<Integer, Player[]>> {

    	/**
    	 * Runs on the UI thread before the fetch: clears any earlier message and shows the spinner
    	 * inside the info panel while the list area is hidden.
    	 */
    	protected void onPreExecute() {
    		mPlayers_InfoText.setText("");
    		mPlayers_Loading.setVisibility(View.VISIBLE);
    		mPlayers_InfoPanel.setVisibility(View.VISIBLE);
    		mPlayers_MainContent.setVisibility(View.GONE);
    	}

    	/**
    	 * Each outcome is stored under a Params status key, so a map returned from here holds one
    	 * entry and only STATUS_DATA_READY carries a value. Exceptions other than the three caught
    	 * types are not handled here.
    	 */
    	protected Map<Integer, Player[]> doInBackground(Void... none) {
    		final Map<Integer, Player[]> result = new HashMap<Integer, Player[]>();
    		try {
    			Player[] players = PlayersParser.parse();
                result.put(Params.STATUS_DATA_READY, players);
    		} catch (NotFoundException e) {
                result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ParserException e) {
                result.put(Params.STATUS_DATA_PARSE_ERROR, null);
            } catch (ConnectionException e) {
                result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
    		return result;
    	}

    	protected void onPostExecute(Map<Integer, Player[]> result) {
    		// Success caches the array and sets _playersLoaded before calling showPlayers, which
    		// returns early unless that flag is set. Every other status shows the same network
    		// message, whatever the cause was.
    		if (result.containsKey(Params.STATUS_DATA_READY)) {
    			GlobalData globalData = (GlobalData) getApplication();
    			globalData._players = result.get(Params.STATUS_DATA_READY);
    			globalData._playersLoaded = true;
    			
    			showPlayers();

    		} else {
    			String errorMsg = "Network Error: Please make sure you have a valid network connection.";
	        	mPlayers_InfoText.setText(errorMsg);
				mPlayers_Loading.setVisibility(View.INVISIBLE);
				mPlayers_InfoPanel.setVisibility(View.VISIBLE);
				mPlayers_MainContent.setVisibility(View.GONE);
    		}
    	}
    }
    
	private class RecentPlayTask extends AsyncTask<Void, Void, Map<Integer, RecentPlay>> {

		/**
		 * Clearing recentPlay first means the player panel can never render the previous player's
		 * data while the new request is pending.
		 */
		protected void onPreExecute() {
			recentPlay = null;
			mPlayer_InfoText.setText("");
    		mPlayer_Loading.setVisibility(View.VISIBLE);
    		mPlayer_InfoPanel.setVisibility(View.VISIBLE);
    		mPlayer_MainContent.setVisibility(View.GONE);
		}
		
    	@Override
        protected Map<Integer, RecentPlay> doInBackground(Void... params) {
    		final Map<Integer, RecentPlay> result = new HashMap<Integer, RecentPlay>();
    		try {
    			// selectedPlayerId is read on the background thread when the task runs, not when
    			// the task was created.
    			RecentPlay recentPlay = PlayerParser.parse(selectedPlayerId);
                result.put(Params.STATUS_DATA_READY, recentPlay);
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
        protected void onPostExecute(final Map<Integer, RecentPlay> result) {
            // A success status whose value is null still reaches updatePlayerView, whose null
            // check then shows the error text.
            if (result.containsKey(Params.STATUS_DATA_READY)) {
            	recentPlay = result.get(Params.STATUS_DATA_READY);
            	updatePlayerView();
            } else {
            	String errorMsg = "Network Error: Please make sure you have a valid network connection.";
            	mPlayer_InfoText.setText(errorMsg);
				mPlayer_Loading.setVisibility(View.INVISIBLE);
				mPlayer_InfoPanel.setVisibility(View.VISIBLE);
				mPlayer_MainContent.setVisibility(View.GONE);
            }
        }
    }
	
	private class PhotoTask extends AsyncTask<Void, Void, Map<Integer, Bitmap>> {

		/**
		 * The URL is captured at construction, so a later change to recentPlay does not change
		 * which image this task loads.
		 */
		private String photoUrl;
		
		public PhotoTask(String photoUrl) {
			this.photoUrl = photoUrl;
		}
		
		protected void onPreExecute() {}
		
    	@Override
        protected Map<Integer, Bitmap> doInBackground(Void... params) {
    		final Map<Integer, Bitmap> result = new HashMap<Integer, Bitmap>();
    		try {
    			// Only not-found and connection failures are caught here; image fetching has no
    			// parser status.
    			Bitmap image = ImageFetch.getImageFromUrl(this.photoUrl);
    			result.put(Params.STATUS_DATA_READY, image);
            } catch (NotFoundException e) {
            	result.put(Params.STATUS_DATA_NOT_FOUND, null);
            } catch (ConnectionException e) {
            	result.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Map<Integer, Bitmap> result) {
        	// The image is applied only while a player screen is current; after a return to the
        	// list the result is dropped. A failed load shows a short toast instead of the panel
        	// error text, leaving the rest of the player screen as it is.
        	switch (currentTab) {
        		case Params.TAB_PLAYER:
				case Params.TAB_SEARCH_RESULT_PLAYER:
					if (result.containsKey(Params.STATUS_DATA_READY)) {
						Bitmap image = result.get(Params.STATUS_DATA_READY);
						mPlayer_PlayerIcon.setImageBitmap(image);
					} else {
						Toast.makeText(PlayersActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
					}
        			break;
				default:
					break;
        	}
        }
    }
	
	private class PlayerProfileTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

		/**
		 * Resets the profile panel to its loading state, independently of the recent-play panel.
		 */
		protected void onPreExecute() {
			playerProfile = null;
			mPlayer_PlayerProfileInfoText.setText("");
    		mPlayer_PlayerProfileLoading.setVisibility(View.VISIBLE);
    		mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
    		mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
		}
		
    	@Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
    		final Map<Integer, JSONObject> result = new HashMap<Integer, JSONObject>();
    		try {
    			// The URL is built from selectedPlayerId at run time; JSONParser returns the whole
    			// profile object, which updatePlayerProfileView reads by key.
    			String url = GameUrls.getPlayerProfileUrl(selectedPlayerId);
    			JSONObject playerProfile = JSONParser.parse(url);
                result.put(Params.STATUS_DATA_READY, playerProfile);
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
        protected void onPostExecute(final Map<Integer, JSONObject> result) {
            // As in RecentPlayTask, a null value under the ready key reaches
            // updatePlayerProfileView, whose null check shows the error text.
            if (result.containsKey(Params.STATUS_DATA_READY)) {
            	playerProfile = result.get(Params.STATUS_DATA_READY);
            	updatePlayerProfileView();
            } else {
        		String errorMsg = "Network Error: Please make sure you have a valid network connection.";
            	mPlayer_PlayerProfileInfoText.setText(errorMsg);
            	mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
            	mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
            	mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
            }
        }
    }
	
	// // // // // // // // //
    // update player view
    // // // // // // // // //
	private void updatePlayerView() {
		// Fills the bio area from recentPlay: name, photo task, a multi-line info string, team
		// icon and the list of recent goals or saves. The config is read up front because the
		// video URLs of the list rows are built from it.
		GlobalData globalData = (GlobalData) getApplicationContext();
		Config config = globalData._config;
		// Null here means no usable result; the panel then shows the error message with its
		// content hidden.
		if (this.recentPlay == null) {
			String errorMsg = "Network Error: Please make sure you have a valid network connection.";
        	mPlayer_InfoText.setText(errorMsg);
			mPlayer_Loading.setVisibility(View.INVISIBLE);
			mPlayer_InfoPanel.setVisibility(View.VISIBLE);
			mPlayer_MainContent.setVisibility(View.GONE);
		} else {
			mPlayer_InfoText.setText("");
			mPlayer_Loading.setVisibility(View.INVISIBLE);
			mPlayer_InfoPanel.setVisibility(View.GONE);
			mPlayer_MainContent.setVisibility(View.VISIBLE);
			
			String playerName = this.recentPlay.getAkaName();
			mPlayer_PlayerNameText.setText(playerName);
			
			// The photo loads on its own task after the text is shown; a null or empty thumbnail
			// URL leaves the icon as the freshly inflated layout defines it.
			String thumbnailUrl = this.recentPlay.getThumbnailUrl();
			if (thumbnailUrl != null && !thumbnailUrl.equalsIgnoreCase("")) {
				// A running photo task is cancelled before a new one is started, so only one image
				// request is live for the screen.
				if (photoTask != null && photoTask.getStatus() == AsyncTask.Status.RUNNING) {
					photoTask.cancel(true);
				}
				photoTask = new PhotoTask(thumbnailUrl);
				photoTask.execute(new Void[] { null });
			}
			
			// Builds text such as "CENTER - ABC", a blank line, then "NUMBER: 19", "HEIGHT: ..."
			// and so on, one field per line. Each label is written even when its value is null,
			// and the position part stays empty for a null or unknown code.
			String playerInfoStr = "";
			if (this.pos != null && this.pos.equalsIgnoreCase("L")) {
				playerInfoStr += "LEFT WING";
			} else if (this.pos != null && this.pos.equalsIgnoreCase("R")) {
				playerInfoStr += "RIGHT WING";
			} else if (this.pos != null && this.pos.equalsIgnoreCase("C")) {
				playerInfoStr += "CENTER";
			} else if (this.pos != null && this.pos.equalsIgnoreCase("D")) {
				playerInfoStr += "DEFENSEMAN";
			} else if (this.pos != null && this.pos.equalsIgnoreCase("G")) {
				playerInfoStr += "GOALIE";
			}
			
			Team team = this.recentPlay.getCurrentTeam();
			if (team != null) {
				String teamAbbreviation = team.getTeamAbbreviation();
				if (teamAbbreviation != null) {
					playerInfoStr += " - " + teamAbbreviation;
				}
			}
			
			playerInfoStr += "\n\n";
			playerInfoStr += "NUMBER: ";
			String number = this.recentPlay.getJerseyNumber();
			if (number != null) {
				playerInfoStr += number;
			}
			playerInfoStr += "\n";
			playerInfoStr += "HEIGHT: ";
			String height = this.recentPlay.getHeight();
			if (height != null) {
				playerInfoStr += height;
			}
			playerInfoStr += "\n";
			playerInfoStr += "WEIGHT: ";
			String weight = this.recentPlay.getWeight();
			if (weight != null) {
				playerInfoStr += weight;
			}
			
			playerInfoStr += "\n";
			// SHOOTS and CATCHES share one line, and unlike the other fields each label appears
			// only when its value is present.
			String shoots = this.recentPlay.getShoots();
			String catches = this.recentPlay.getCatches();
			if (shoots != null) {
				playerInfoStr += "SHOOTS: ";
				playerInfoStr += shoots;
			}
			if (catches != null) {
				playerInfoStr += "CATCHES: ";
				playerInfoStr += catches;
			}
			
			playerInfoStr += "\n";
			playerInfoStr += "BIRTHDATE: ";
			String birthdate = this.recentPlay.getBirthdate();
			if (birthdate != null) {
				playerInfoStr += birthdate;
			}
			playerInfoStr += "\n";
			playerInfoStr += "BIRTHPLACE: ";
			String birthplace = this.recentPlay.getBirthplace();
			if (birthplace != null) {
				playerInfoStr += birthplace;
			}
			
			playerInfoStr += "\n";
			playerInfoStr += "DRAFTED: ";
			// The draft team name is turned into an abbreviation through Teams and upper-cased;
			// when that lookup returns null only the year part is written.
			Draft draft = this.recentPlay.getDraft();
			if (draft != null) {
				String teamName = draft.getTeam();
				String teamAbbr = Teams.findTeamAbbr(teamName);
				if (teamAbbr != null) {
					playerInfoStr += teamAbbr.toUpperCase();
				}
				
				String year = draft.getYear();
				if (year != null) {
					playerInfoStr += " / " + year + " Draft";
				}
			}
			
			// Both draft lines are written even without draft data, so the round line checks draft
			// again; round "2" with overall "45" gives "ROUND: 2 (45 overall)".
			playerInfoStr += "\n";
			playerInfoStr += "ROUND: ";
			if (draft != null) {
				String round = draft.getRound();
				if (round != null) {
					playerInfoStr += round;
				}
				String overall = draft.getOverall();
				if (overall != null) {
					playerInfoStr += " (" + overall + " overall)";
				}
			}
			playerInfoStr += "\n";
			
			mPlayer_PlayerInfo.setText(playerInfoStr);
			// The team icon is set only when a current team exists; otherwise the layout's default
			// image stays.
			if (team != null) {
	    		String teamLogoName = team.getLogoName();
	    		int teamIconId = CommonUtil.getTeamIcon(teamLogoName);
	    		mPlayer_TeamIcon.setImageResource(teamIconId);
			}
			
			// clear recent play list
    		mPlayer_RecentPlayListContent.removeAllViews();
			// A type of "goalie" in any case lists saves; any other value, including null, lists
			// goals. This choice uses the fetched type, while the statistics tables go by pos.
			String type = this.recentPlay.getType();
			if (type != null && type.equalsIgnoreCase("goalie")) {
				// show saves
				mPlayer_RecentPlayListHeader.setText("Recent Save");
				Save[] saves = this.recentPlay.getSaves();
	    		// A null or empty array leaves only the header, since the content was cleared just
	    		// above.
	    		if (saves != null && saves.length > 0) {
	    			for (final Save save : saves) {
	    				View v = mInflater.inflate(R.layout.recent_play_row, null);
	    	    		v.setBackgroundResource(android.R.drawable.list_selector_background);
	    	    		TextView descText = (TextView) v.findViewById(R.id.Player_RecentPlayDesc);
	    	    		ImageView cameraIcon = (ImageView) v.findViewById(R.id.Player_RecentPlayCamera);

	    	    		String gameDate = save.getGameDate();
	    	    		Team team1 = save.getAwayTeam();
	    	    		// Each save must carry an away and a home team, as both are dereferenced
	    	    		// without a null check.
	    	    		String teamAbbr1 = team1.getTeamAbbreviation();
	    	    		Team team2 = save.getHomeTeam();
	    	    		String teamAbbr2 = team2.getTeamAbbreviation();
	    	    		String shooterName = save.getShooterName();
	    	    		String time = save.getTime();
	    	    		String period = save.getPeriod();
	    	    		String periodStr = "";
	    	    		String[] periodStrArr = {"1st", "2nd", "3rd", "OT", "SO"};
	    	    		// Period 1 to 5 maps to 1st, 2nd, 3rd, OT, SO, so 4 shows "OT". Any other
	    	    		// number, and a null or non-numeric period, leaves the period text empty.
	    	    		int tempPeriod = (period != null && period.matches("\\d+")) ? Integer.parseInt(period) : 0;
	    	    		if (tempPeriod >= 1 && tempPeriod <= 5) {
	    	    			periodStr = periodStrArr[tempPeriod - 1];
	    	    		}
	    	    		
	    	    		// The row reads as date, (AWAY@HOME), "on" and the shooter, then (time in
	    	    		// period); period "3" prints as "3rd".
	    	    		String text = gameDate + " (" + teamAbbr1 + "@" + teamAbbr2 + ") on " + shooterName + " (" + time + " in " + periodStr +  ")";
	    	    		descText.setText(text);
	    	    		
	    	    		// A row gets a video link only when the clip name is non-empty and the
	    	    		// game date yields a yyyyMMdd string later than the fixed cutoff.
	    	    		final String video = save.getVideoClip();
	    	    		boolean hasVideo = false;
	    	    		String yyyyMMddStr = null;
	    	    		if (gameDate != null) {
	    	    			// gameDate is read as month/day/year; the three parts are reordered to
	    	    			// year, month, day so that plain string comparison follows date order.
	    	    			// A date with fewer than three parts leaves yyyyMMddStr null and the
	    	    			// row gets no video.
	    	    			String[] dateStrArray = gameDate.split("/");
	    	    			if (dateStrArray != null && dateStrArray.length >= 3) {
		    	    			String MMStr = dateStrArray[0];
		    	    			String ddStr = dateStrArray[1];
		    	    			String yyyyStr = dateStrArray[2];
		    	    			yyyyMMddStr = yyyyStr + MMStr + ddStr;
	    	    			}
	    	    		}
	    	    		// compareTo is lexical, which matches date order because the parts are
	    	    		// concatenated in year, month, day order, so months and days are expected
	    	    		// zero-padded; a date equal to the cutoff does not qualify.
	    	    		if (video != null && !video.equalsIgnoreCase("") && yyyyMMddStr != null && yyyyMMddStr.compareTo("20091201") > 0) {
	    	    			hasVideo = true;
	    	    		}
	    	    		
	    	    		if (hasVideo) {
	    	    			// The URL is built once per row from the config, clip name and date,
	    	    			// and captured by the click listener; only rows with video show the
	    	    			// camera icon and respond to taps.
	    	    			final String videoUrl = GameUrls.getRecentPlayVideoUrl(config, video, yyyyMMddStr);
	    	    			cameraIcon.setVisibility(View.VISIBLE);
	    		    		v.setOnClickListener(new View.OnClickListener() {
	    		    			public void onClick(View view) {
	    		    				// open video player
			    					openVideoPlayer(videoUrl);
	    		    			}
	    		    		});
	    	    		} else {
	    	    			// INVISIBLE rather than GONE keeps the icon's space, so the text lines
	    	    			// up across rows with and without video.
	    	    			cameraIcon.setVisibility(View.INVISIBLE);
	    	    		}
	    	    		
	    	    		// Here the separator goes before each row, so the list starts with a line
	    	    		// and has none after its last row.
	    	    		View sep = new View(this);
	    	    		sep.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
	    	    		sep.setBackgroundColor(0x33FFFFFF);
	    	    		mPlayer_RecentPlayListContent.addView(sep);
	    	    		
	    	    		mPlayer_RecentPlayListContent.addView(v);
	    			}
	    		}
			} else {
				// show goals
				mPlayer_RecentPlayListHeader.setText("Recent Goal");
				Goal[] goals = this.recentPlay.getGoals();
	    		if (goals != null && goals.length > 0) {
	    			for (final Goal goal : goals) {
	    				View v = mInflater.inflate(R.layout.recent_play_row, null);
	    	    		v.setBackgroundResource(android.R.drawable.list_selector_background);
	    	    		TextView descText = (TextView) v.findViewById(R.id.Player_RecentPlayDesc);
	    	    		ImageView cameraIcon = (ImageView) v.findViewById(R.id.Player_RecentPlayCamera);
	    	    		
	    	    		// Goal rows follow the same pattern as save rows but show the shot type in
	    	    		// place of the shooter, using "Shot" when none is given.
	    	    		String gameDate = goal.getGameDate();
	    	    		String teamAbbr1 = goal.getAwayTeam().getTeamAbbreviation();
	    	    		String teamAbbr2 = goal.getHomeTeam().getTeamAbbreviation();
	    	    		String shotType = goal.getShotType();
	    	    		if (shotType == null) {
	    	    			shotType = "Shot";
	    	    		}
	    	    		String time = goal.getTime();
	    	    		String period = goal.getPeriod();
	    	    		String periodStr = "";
	    	    		String[] periodStrArr = {"1st", "2nd", "3rd", "OT", "SO"};
	    	    		// The same period mapping as for saves: only 1 to 5 produce text.
	    	    		int tempPeriod = (period != null && period.matches("\\d+")) ? Integer.parseInt(period) : 0;
	    	    		if (tempPeriod >= 1 && tempPeriod <= 5) {
	    	    			periodStr = periodStrArr[tempPeriod - 1];
	    	    		}
	    	    		
	    	    		// The row reads as date and (AWAY@HOME), then the shot type and (time in
	    	    		// period); period "2" prints as "2nd".
	    	    		String text = gameDate + " (" + teamAbbr1 + "@" + teamAbbr2 + ") " + shotType + " (" + time + " in " + periodStr +  ")";
	    	    		descText.setText(text);
	    	    		
	    	    		final String video = goal.getVideoClip();
	    	    		boolean hasVideo = false;
	    	    		String yyyyMMddStr = null;
	    	    		if (gameDate != null) {
	    	    			String[] dateStrArray = gameDate.split("/");
	    	    			if (dateStrArray != null && dateStrArray.length >= 3) {
		    	    			String MMStr = dateStrArray[0];
		    	    			String ddStr = dateStrArray[1];
		    	    			String yyyyStr = dateStrArray[2];
		    	    			yyyyMMddStr = yyyyStr + MMStr + ddStr;
	    	    			}
	    	    		}
	    	    		// The same video rule as for save rows: a non-empty clip and a date after
	    	    		// the cutoff.
	    	    		if (video != null && !video.equalsIgnoreCase("") && yyyyMMddStr != null && yyyyMMddStr.compareTo("20091201") > 0) {
	    	    			hasVideo = true;
	    	    		}
	    	    		
	    	    		if (hasVideo) {
	    	    			final String videoUrl = GameUrls.getRecentPlayVideoUrl(config, video, yyyyMMddStr);
	    	    			cameraIcon.setVisibility(View.VISIBLE);
	    		    		v.setOnClickListener(new View.OnClickListener() {
	    		    			public void onClick(View view) {
	    		    				// open video player
			    					openVideoPlayer(videoUrl);
	    		    			}
	    		    		});
	    	    		} else {
	    	    			cameraIcon.setVisibility(View.INVISIBLE);
	    	    		}
	    	    		
	    	    		View sep = new View(this);
	    	    		sep.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
	    	    		sep.setBackgroundColor(0x33FFFFFF);
	    	    		mPlayer_RecentPlayListContent.addView(sep);
	    	    		
	    	    		mPlayer_RecentPlayListContent.addView(v);
	    			}
	    		}
			}
		}
	}
	
	// // // // // // // // //
    // update player profile view
    // // // // // // // // //
	private void updatePlayerProfileView() {
		// Renders the profile JSON as up to four seven-column tables under two headings: season
		// and recent games under SEASON STATISTICS, regular-season and playoff career under CAREER
		// STATISTICS. Old rows are removed first so a reload does not append to them.
		mPlayer_PlayerProfileMainContent.removeAllViews();
		if (this.playerProfile == null) {
			String errorMsg = "Network Error: Please make sure you have a valid network connection.";
    		mPlayer_PlayerProfileInfoText.setText(errorMsg);
    		mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
    		mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
    		mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
		} else {
			mPlayer_PlayerProfileInfoText.setText("");
    		mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
    		mPlayer_PlayerProfileInfoPanel.setVisibility(View.GONE);
    		mPlayer_PlayerProfileMainContent.setVisibility(View.VISIBLE);
    		
			// Each data array holds rows as comma-separated strings; a row is split, its fields
			// are trimmed and copied into the row's seven columns. Which fields are used, and how
			// many a row needs, depends on the section and on whether pos is G.
			if (this.playerProfile != null) {
				try {
					TextView header1 = new TextView(this);
		    		header1.setTextSize(16);
		    		header1.setTextColor(Color.CYAN);
		    		header1.setText("SEASON STATISTICS");
		    		mPlayer_PlayerProfileMainContent.addView(header1);
		    		
		    		JSONArray tempArray;
		    		// totalLength is set again from each section's array before use, so a value
		    		// from one section never carries into the next.
		    		int totalLength = 0;
		    		// A missing key skips its section silently. A key holding the wrong JSON type
		    		// throws JSONException, which ends the whole rendering and leaves the sections
		    		// already added on screen.
		    		if (this.playerProfile.has("season")) {
	    				JSONObject temp = this.playerProfile.getJSONObject("season");
	    				
	    				if (temp.has("data")) {
	    					tempArray = temp.getJSONArray("data");
	    					// add separator
			    			View sep0 = new View(this);
			    		    // The separator is added as soon as the data key exists, even when the
			    		    // array turns out to be empty.
			    		    sep0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
			    		    sep0.setBackgroundColor(0x33FFFFFF);
			    		    mPlayer_PlayerProfileMainContent.addView(sep0);
			    		    // show data
			    		    if (tempArray != null && tempArray.length() > 0) {
			    		    	totalLength = tempArray.length();
			    		    	
			    		    	// Goalie season rows need at least 13 fields and show fields 0, 1,
			    		    	// 2, 3, 8, 9 and 12. Only headers 2 to 7 are set, so the first
			    		    	// header cell keeps the layout's text.
			    		    	if (this.pos != null && this.pos.equalsIgnoreCase("G")) {
			    		    		View sv = mInflater.inflate(R.layout.stat_table_header, null);
			    		    		TextView header01 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_1);
			    		    		TextView header02 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_2);
			    		    		TextView header03 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_3);
			    		    		TextView header04 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_4);
			    		    		TextView header05 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_5);
			    		    		TextView header06 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_6);
			    		    		TextView header07 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_7);
				    				header02.setText("GP");
				    				header03.setText("W");
				    				header04.setText("L");
				    				header05.setText("SV%");
				    				header06.setText("GAA");
				    				header07.setText("MIN");
				    				mPlayer_PlayerProfileMainContent.addView(sv);
									
				    				for (int i = 0; i < totalLength; i++) {
				    					String tempRow = tempArray.getString(i);
				    					if (tempRow != null) {
				    						// The leading space keeps an empty first field as a
				    						// real column so later indexes stay aligned.
				    						// String.split drops trailing empty fields, so a row
				    						// ending in blank values has fewer parts and fails the
				    						// length check below, which skips the row instead of
				    						// throwing.
				    						if (tempRow.startsWith(",")) {
				    							tempRow = " " + tempRow;
				    						}
				    						String[] temp1 = tempRow.split(",");
				    						if (temp1.length >= 13) {
				    							// Any "Leauge" in the first field is rewritten to
				    							// "League" before display.
				    							String season = temp1[0].trim().replace("Leauge", "League");
				    							String gamesplayed = temp1[1].trim();
				    							String wins = temp1[2].trim();
				    							String losses = temp1[3].trim();
				    							String savePct = temp1[8].trim();
				    							String goalsAgainstAvg = temp1[9].trim();
				    							String minutes = temp1[12].trim();
				    							
				    							View v = mInflater.inflate(R.layout.stat_table_row, null);
				    							TextView data01 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
								    			TextView data02 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
								    			TextView data03 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
								    			TextView data04 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
								    			TextView data05 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
								    			TextView data06 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
								    			TextView data07 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
								    			data01.setText(season);
								    			data02.setText(gamesplayed);
								    			data03.setText(wins);
								    			data04.setText(losses);
								    			data05.setText(savePct);
								    			data06.setText(goalsAgainstAvg);
								    			data07.setText(minutes);
								    			mPlayer_PlayerProfileMainContent.addView(v);
				    						}
				    					}
				    				}
			    		    		} else {
			    		    		View sv = mInflater.inflate(R.layout.stat_table_header, null);
			    		    		TextView header01 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_1);
			    		    		TextView header02 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_2);
			    		    		TextView header03 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_3);
			    		    		TextView header04 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_4);
			    		    		TextView header05 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_5);
			    		    		TextView header06 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_6);
			    		    		TextView header07 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_7);
			    		    		// Skater season rows need seven fields and show fields 0 to 6
			    		    		// in order: season, GP, G, A, P, +/- and PIM.
			    		    		header02.setText("GP");
			    					header03.setText("G");
			    					header04.setText("A");
			    					header05.setText("P");
			    					header06.setText("+/-");
			    					header07.setText("PIM");
				    				mPlayer_PlayerProfileMainContent.addView(sv);
							
				    				for (int i = 0; i < totalLength; i++) {
				    					String tempRow = tempArray.getString(i);
				    					if (tempRow != null) {
				    						if (tempRow.startsWith(",")) {
				    							tempRow = " " + tempRow;
				    						}
				    						String[] temp1 = tempRow.split(",");
				    						if (temp1.length >= 7) {
				    							String season = temp1[0].trim().replace("Leauge", "League");
				    							String gamesplayed = temp1[1].trim();
				    							String goals = temp1[2].trim();
				    							String assists = temp1[3].trim();
				    							String points = temp1[4].trim();
				    							String plusminus = temp1[5].trim();
				    							String pims = temp1[6].trim();
				    							
				    							View v = mInflater.inflate(R.layout.stat_table_row, null);
				    							TextView data01 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
								    			TextView data02 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
								    			TextView data03 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
								    			TextView data04 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
								    			TextView data05 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
								    			TextView data06 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
								    			TextView data07 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
								    			data01.setText(season);
								    			data02.setText(gamesplayed);
								    			data03.setText(goals);
								    			data04.setText(assists);
								    			data05.setText(points);
								    			data06.setText(plusminus);
								    			data07.setText(pims);
								    			mPlayer_PlayerProfileMainContent.addView(v);
				    						}
				    					}
				    				}
			    		    	}
			    		    }
	    				}
	    			}
		    		
		    		// Recent games reuse the same table layout, with "Last 5 Games" as the first
		    		// header.
		    		if (this.playerProfile.has("recentGames")) {
	    				JSONObject temp = this.playerProfile.getJSONObject("recentGames");
	    				
	    				if (temp.has("data")) {
	    					tempArray = temp.getJSONArray("data");
	    					// add separator
			    			View sep0 = new View(this);
			    		    sep0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
			    		    sep0.setBackgroundColor(0x33FFFFFF);
			    		    mPlayer_PlayerProfileMainContent.addView(sep0);
			    		    // show data
			    		    if (tempArray != null && tempArray.length() > 0) {
			    		    	totalLength = tempArray.length();
			    		    	
			    		    	if (this.pos != null && this.pos.equalsIgnoreCase("G")) {
			    		    		View sv = mInflater.inflate(R.layout.stat_table_header, null);
			    		    		TextView header01 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_1);
			    		    		TextView header02 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_2);
			    		    		TextView header03 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_3);
			    		    		TextView header04 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_4);
			    		    		TextView header05 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_5);
			    		    		TextView header06 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_6);
			    		    		TextView header07 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_7);
				    				// The goalie recent-games table fills only six columns; header
				    				// 7 and column 7 keep the layout's defaults.
				    				header01.setText("Last 5 Games");
				    				header02.setText("DEC");
				    				header03.setText("GA");
				    				header04.setText("SV");
				    				header05.setText("SV%");
				    				header06.setText("TOI");
				    				mPlayer_PlayerProfileMainContent.addView(sv);
									
				    				for (int i = 0; i < totalLength; i++) {
				    					String tempRow = tempArray.getString(i);
				    					if (tempRow != null) {
				    						if (tempRow.startsWith(",")) {
				    							tempRow = " " + tempRow;
				    						}
				    						String[] temp1 = tempRow.split(",");
				    						// Rows need nine fields; fields 0, 1, 2, 4, 5 and 8
				    						// are shown, and 3, 6 and 7 are skipped.
				    						if (temp1.length >= 9) {
				    							String opposingTeam = temp1[0].trim();
				    							// A first field of exactly 20 characters is cut to
				    							// 14 by keeping characters 0-6, 11-13, 15 and 17-19;
				    							// "ABCDEFGHIJKLMNOPQRST" becomes "ABCDEFGLMNPRST".
				    							// Any other length is shown unchanged.
				    							if (opposingTeam != null && opposingTeam.length() == 20) {
				    								opposingTeam = opposingTeam.substring(0, 7) + opposingTeam.substring(11, 14) + opposingTeam.substring(15, 16) + opposingTeam.substring(17);
				    							}
				    							String decision = temp1[1].trim();
				    							String goalsAgainst = temp1[2].trim();
				    							String shotsAgainst = temp1[4].trim();
				    							String savePerc = temp1[5].trim();
				    							String timeOnIce = temp1[8].trim();
				    							
				    							View v = mInflater.inflate(R.layout.stat_table_row, null);
				    							TextView data01 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
								    			TextView data02 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
								    			TextView data03 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
								    			TextView data04 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
								    			TextView data05 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
								    			TextView data06 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
								    			TextView data07 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
								    			data01.setText(opposingTeam);
								    			data02.setText(decision);
								    			data03.setText(goalsAgainst);
								    			data04.setText(shotsAgainst);
								    			data05.setText(savePerc);
								    			data06.setText(timeOnIce);
								    			mPlayer_PlayerProfileMainContent.addView(v);
				    						}
				    					}
				    				}
			    		    		} else {
			    		    			View sv = mInflater.inflate(R.layout.stat_table_header, null);
	    					    		TextView header01 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_1);
	    					    		TextView header02 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_2);
	    					    		TextView header03 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_3);
	    					    		TextView header04 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_4);
	    					    		TextView header05 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_5);
	    					    		TextView header06 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_6);
	    					    		TextView header07 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_7);
	    					    		header01.setText("Last 5 Games");
	    					    		header02.setText("G");
	    					    		header03.setText("A");
	    					    		header04.setText("P");
	    					    		header05.setText("+/-");
	    					    		header06.setText("PIM");
	    					    		header07.setText("TOI");
	    					    		mPlayer_PlayerProfileMainContent.addView(sv);
	    					    		
	    					    		for (int i = 0; i < totalLength; i++) {
	    			    					String tempRow = tempArray.getString(i);
	    			    					if (tempRow != null) {
	    			    						if (tempRow.startsWith(",")) {
	    			    							tempRow = " " + tempRow;
	    			    						}
	    			    						String[] temp1 = tempRow.split(",");
	    			    						// Skater recent rows need twelve fields; fields 0 to
	    			    						// 5 fill the first six columns and field 11 the
	    			    						// last, while fields 6 to 10 are not shown.
	    			    						if (temp1.length >= 12) {
	    			    							String opposingTeam = temp1[0].trim();
	    			    							if (opposingTeam != null && opposingTeam.length() == 20) {
	    			    								opposingTeam = opposingTeam.substring(0, 7) + opposingTeam.substring(11, 14) + opposingTeam.substring(15, 16) + opposingTeam.substring(17);
	    			    							}
	    			    							String goals = temp1[1].trim();
	    			    							String assists = temp1[2].trim();
	    			    							String pts = temp1[3].trim();
	    			    							String plusMinus = temp1[4].trim();
	    			    							String pims = temp1[5].trim();
	    			    							String timeOnIce = temp1[11].trim();
	    			    							
	    			    							View v = mInflater.inflate(R.layout.stat_table_row, null);
					    							TextView data01 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
									    			TextView data02 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
									    			TextView data03 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
									    			TextView data04 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
									    			TextView data05 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
									    			TextView data06 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
									    			TextView data07 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
									    			data01.setText(opposingTeam);
									    			data02.setText(goals);
									    			data03.setText(assists);
									    			data04.setText(pts);
									    			data05.setText(plusMinus);
									    			data06.setText(pims);
									    			data07.setText(timeOnIce);
									    			mPlayer_PlayerProfileMainContent.addView(v);
	    			    						}
	    			    					}
	    			    				}
			    		    		}
			    		    	}
	    				}
	    			}
		    		
		    		// The career heading is added whether or not career data exist.
		    		TextView header2 = new TextView(this);
		    		header2.setTextSize(16);
		    		header2.setTextColor(Color.CYAN);
		    		header2.setText("CAREER STATISTICS");
		    		mPlayer_PlayerProfileMainContent.addView(header2);
		    		
		    		if (this.playerProfile.has("career")) {
	    				JSONObject temp = this.playerProfile.getJSONObject("career");
	    				
	    				if (temp.has("data")) {
	    					tempArray = temp.getJSONArray("data");
	    					// add separator
			    			View sep0 = new View(this);
			    		    sep0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
			    		    sep0.setBackgroundColor(0x33FFFFFF);
			    		    mPlayer_PlayerProfileMainContent.addView(sep0);
			    		    // show data
			    		    if (tempArray != null && tempArray.length() > 0) {
			    		    	totalLength = tempArray.length();
			    		    	
			    		    	if (this.pos != null && this.pos.equalsIgnoreCase("G")) {
			    		    		View sv = mInflater.inflate(R.layout.stat_table_header, null);
			    		    		TextView header01 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_1);
			    		    		TextView header02 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_2);
			    		    		TextView header03 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_3);
			    		    		TextView header04 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_4);
			    		    		TextView header05 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_5);
			    		    		TextView header06 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_6);
			    		    		TextView header07 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_7);
				    				// Goalie career rows need 13 fields; the first column joins
				    				// season and team name, followed by fields 2, 3, 4, 10, 11 and
				    				// 12.
				    				header01.setText("Regular    Team");
				    				header02.setText("GP");
				    				header03.setText("W");
				    				header04.setText("L");
				    				header05.setText("SV%");
				    				header06.setText("GAA");
				    				header07.setText("MIN");
				    				mPlayer_PlayerProfileMainContent.addView(sv);
									
				    				for (int i = 0; i < totalLength; i++) {
				    					String tempRow = tempArray.getString(i);
				    					if (tempRow != null) {
				    						if (tempRow.startsWith(",")) {
				    							tempRow = " " + tempRow;
				    						}
				    						String[] temp1 = tempRow.split(",");
				    						if (temp1.length >= 13) {
				    							String season = temp1[0].trim();
				    							// A season of exactly nine characters keeps
				    							// characters 2-4 and 7-8, so "abcdefghi" becomes
				    							// "cdehi"; any other length is shown unchanged.
				    							if (season != null && season.length() == 9) {
				    								season = season.substring(2, 5) + season.substring(7);
				    							}
				    							String teamname = temp1[1].trim();
				    							String gamesplayed = temp1[2].trim();
				    							String wins = temp1[3].trim();
				    							String losses = temp1[4].trim();
				    							String savePct = temp1[10].trim();
				    							String goalsAgainstAvg = temp1[11].trim();
				    							String minutes = temp1[12].trim();
				    							
				    							View v = mInflater.inflate(R.layout.stat_table_row, null);
				    							TextView data01 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
								    			TextView data02 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
								    			TextView data03 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
								    			TextView data04 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
								    			TextView data05 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
								    			TextView data06 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
								    			TextView data07 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
								    			data01.setText(season + " " + teamname);
								    			data02.setText(gamesplayed);
								    			data03.setText(wins);
								    			data04.setText(losses);
								    			data05.setText(savePct);
								    			data06.setText(goalsAgainstAvg);
								    			data07.setText(minutes);
								    			mPlayer_PlayerProfileMainContent.addView(v);
				    						}
				    					}
				    				}
			    		    	} else {
			    		    		View sv = mInflater.inflate(R.layout.stat_table_header, null);
			    		    		TextView header01 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_1);
			    		    		TextView header02 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_2);
			    		    		TextView header03 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_3);
			    		    		TextView header04 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_4);
			    		    		TextView header05 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_5);
			    		    		TextView header06 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_6);
			    		    		TextView header07 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_7);
			    		    		header01.setText("Regular    Team");
			    					header02.setText("GP");
			    					header03.setText("G");
			    					header04.setText("A");
			    					header05.setText("P");
			    					header06.setText("+/-");
			    					header07.setText("PIM");
				    				mPlayer_PlayerProfileMainContent.addView(sv);
							
				    				for (int i = 0; i < totalLength; i++) {
				    					String tempRow = tempArray.getString(i);
				    					if (tempRow != null) {
				    						if (tempRow.startsWith(",")) {
				    							tempRow = " " + tempRow;
				    						}
				    						String[] temp1 = tempRow.split(",");
				    						// Skater career rows need eight fields: season and
				    						// team joined in the first column, then GP, G, A, P,
				    						// +/- and PIM from fields 2 to 7.
				    						if (temp1.length >= 8) {
				    							String season = temp1[0].trim();
				    							if (season != null && season.length() == 9) {
				    								season = season.substring(2, 5) + season.substring(7);
				    							}
				    							String team = temp1[1].trim();
				    							String gamesplayed = temp1[2].trim();
				    							String goals = temp1[3].trim();
				    							String assists = temp1[4].trim();
				    							String points = temp1[5].trim();
				    							String plusminus = temp1[6].trim();
				    							String pims = temp1[7].trim();
				    							
				    							View v = mInflater.inflate(R.layout.stat_table_row, null);
				    							TextView data01 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
								    			TextView data02 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
								    			TextView data03 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
								    			TextView data04 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
								    			TextView data05 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
								    			TextView data06 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
								    			TextView data07 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
								    			data01.setText(season + " " + team);
								    			data02.setText(gamesplayed);
								    			data03.setText(goals);
								    			data04.setText(assists);
								    			data05.setText(points);
								    			data06.setText(plusminus);
								    			data07.setText(pims);
								    			mPlayer_PlayerProfileMainContent.addView(v);
				    						}
				    					}
				    				}
			    		    	}
			    		    }
	    				}
	    			}
		    		
		    		// Playoff career follows the same column rules as the regular-season career
		    		// table; only the first header text differs.
		    		if (this.playerProfile.has("careerPlayoff")) {
	    				JSONObject temp = this.playerProfile.getJSONObject("careerPlayoff");
	    				
	    				if (temp.has("data")) {
	    					tempArray = temp.getJSONArray("data");
	    					// add separator
			    			View sep0 = new View(this);
			    		    sep0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
			    		    sep0.setBackgroundColor(0x33FFFFFF);
			    		    mPlayer_PlayerProfileMainContent.addView(sep0);
			    		    // show data
			    		    if (tempArray != null && tempArray.length() > 0) {
			    		    	totalLength = tempArray.length();
			    		    	
			    		    	if (this.pos != null && this.pos.equalsIgnoreCase("G")) {
			    		    		View sv = mInflater.inflate(R.layout.stat_table_header, null);
			    		    		TextView header01 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_1);
			    		    		TextView header02 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_2);
			    		    		TextView header03 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_3);
			    		    		TextView header04 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_4);
			    		    		TextView header05 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_5);
			    		    		TextView header06 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_6);
			    		    		TextView header07 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_7);
				    				header01.setText("Playoff    Team");
				    				header02.setText("GP");
				    				header03.setText("W");
				    				header04.setText("L");
				    				header05.setText("SV%");
				    				header06.setText("GAA");
				    				header07.setText("MIN");
				    				mPlayer_PlayerProfileMainContent.addView(sv);
									
				    				for (int i = 0; i < totalLength; i++) {
				    					String tempRow = tempArray.getString(i);
				    					if (tempRow != null) {
				    						if (tempRow.startsWith(",")) {
				    							tempRow = " " + tempRow;
				    						}
				    						String[] temp1 = tempRow.split(",");
				    						if (temp1.length >= 13) {
				    							String season = temp1[0].trim();
				    							if (season != null && season.length() == 9) {
				    								season = season.substring(2, 5) + season.substring(7);
				    							}
				    							String teamname = temp1[1].trim();
				    							String gamesplayed = temp1[2].trim();
				    							String wins = temp1[3].trim();
				    							String losses = temp1[4].trim();
				    							String savePct = temp1[10].trim();
				    							String goalsAgainstAvg = temp1[11].trim();
				    							String minutes = temp1[12].trim();
				    							
				    							View v = mInflater.inflate(R.layout.stat_table_row, null);
				    							TextView data01 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
								    			TextView data02 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
								    			TextView data03 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
								    			TextView data04 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
								    			TextView data05 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
								    			TextView data06 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
								    			TextView data07 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
								    			data01.setText(season + " " + teamname);
								    			data02.setText(gamesplayed);
								    			data03.setText(wins);
								    			data04.setText(losses);
								    			data05.setText(savePct);
								    			data06.setText(goalsAgainstAvg);
								    			data07.setText(minutes);
								    			mPlayer_PlayerProfileMainContent.addView(v);
				    						}
				    					}
				    				}
			    		    	} else {
			    		    		View sv = mInflater.inflate(R.layout.stat_table_header, null);
			    		    		TextView header01 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_1);
			    		    		TextView header02 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_2);
			    		    		TextView header03 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_3);
			    		    		TextView header04 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_4);
			    		    		TextView header05 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_5);
			    		    		TextView header06 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_6);
			    		    		TextView header07 = (TextView) sv.findViewById(R.id.Player_Stat_Table_Header_7);
			    		    		header01.setText("Playoff    Team");
			    					header02.setText("GP");
			    					header03.setText("G");
			    					header04.setText("A");
			    					header05.setText("P");
			    					header06.setText("+/-");
			    					header07.setText("PIM");
				    				mPlayer_PlayerProfileMainContent.addView(sv);
							
				    				for (int i = 0; i < totalLength; i++) {
				    					String tempRow = tempArray.getString(i);
				    					if (tempRow != null) {
				    						if (tempRow.startsWith(",")) {
				    							tempRow = " " + tempRow;
				    						}
				    						String[] temp1 = tempRow.split(",");
				    						if (temp1.length >= 8) {
				    							String season = temp1[0].trim();
				    							if (season != null && season.length() == 9) {
				    								season = season.substring(2, 5) + season.substring(7);
				    							}
				    							String team = temp1[1].trim();
				    							String gamesplayed = temp1[2].trim();
				    							String goals = temp1[3].trim();
				    							String assists = temp1[4].trim();
				    							String points = temp1[5].trim();
				    							String plusminus = temp1[6].trim();
				    							String pims = temp1[7].trim();
				    							
				    							View v = mInflater.inflate(R.layout.stat_table_row, null);
				    							TextView data01 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
								    			TextView data02 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
								    			TextView data03 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
								    			TextView data04 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
								    			TextView data05 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
								    			TextView data06 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
								    			TextView data07 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
								    			data01.setText(season + " " + team);
								    			data02.setText(gamesplayed);
								    			data03.setText(goals);
								    			data04.setText(assists);
								    			data05.setText(points);
								    			data06.setText(plusminus);
								    			data07.setText(pims);
								    			mPlayer_PlayerProfileMainContent.addView(v);
				    						}
				    					}
				    				}
			    		    	}
			    		    }
	    				}
	    			}
				} catch (JSONException e) {
					// The exception is only printed; the user sees whatever tables were built
					// before it.
					e.printStackTrace();
				}
	    	}
		}
	}
	
	/**
	 * Logs the URL, where null becomes the text "null", and hands it to VideoPlayerActivity under
	 * the extra key "url", the key the receiving activity has to read.
	 */
	private void openVideoPlayer(String videoUrl) {
		// tracking
        Map<String, String> flurryData = new HashMap<String, String>();
        flurryData.put("URL", videoUrl + "");
        if (flurryStarted) {
        	FlurryAgent.onEvent("PlayersActivity: play video.", flurryData);
        }
        
        // open video player
		Intent it = new Intent();
		it.setClass(this, VideoPlayerActivity.class);
		it.putExtra("url", videoUrl);
        startActivity(it);
	}
	
	// // // // // // // // //
	// alert dialogs        //
	// // // // // // // // //
    private void showUpgradeFromFreeToPremiumAlert() {
    	// Builds and shows a two-button dialog: Upgrade opens the premium link from the config
    	// when one is set, and No Thanks only dismisses it.
    	new AlertDialog.Builder(this)
    		.setTitle("Upgrade?")
    		.setMessage("Upgrade to NHL GAMECENTER PREMIUM and get:\n- Live Game Audio\n- Video Highlights\n- Condensed Games")
    		.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    				GlobalData globalData = (GlobalData) getApplicationContext();
    				Config config = globalData._config;
    				if (config != null) {
		    			String upgradeLink = config.getUpgradeLinkPremium();
		    			if (upgradeLink != null) {
		    				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeLink)));
		    			}
    				}
        		}
    		})
    		.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {}
    		})
    		.show();
    }
    
    /**
     * Consuming BACK on key down keeps the framework's own back handling from running; the key is
     * handled on release in onKeyUp instead.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// intercept for later process
		if (keyCode == KeyEvent.KEYCODE_BACK) { return true; }
    	return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	boolean isProcessed;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On a player opened from the list, back returns to the list already built; on the
			// list itself or on a search-result player it closes the activity.
			switch (currentTab) {
				case Params.TAB_PLAYER:
					// show player presentation view
	    			mPlayers_Screen.setVisibility(View.VISIBLE);
	    			currentTab = Params.TAB_PLAYERS;
	    			// hide player view
	    			mPlayer_Screen.setVisibility(View.GONE);
					break;
				default:
					finish();
					break;
			}
			isProcessed = true;
		} else {
			// Keys other than BACK get the default handling.
			isProcessed = super.onKeyUp(keyCode, event);
		}
    		
    	return isProcessed;
    }
    
    /**
     * Closes the analytics session opened in onCreate, only when one was started.
     */
    protected void onDestroy() {
    	super.onDestroy();
    	if (flurryStarted) {
    		FlurryAgent.onEndSession(this);
    	}
    }
	
    /**
     * Writes a debug entry under TAG.
     */
    private void log(String message) {
    	Log.d(TAG, message);
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// The MENU_VERIZON item is added only when _isVerizon is set. The favourite item's title
    	// and icon here are placeholders that onPrepareOptionsMenu replaces each time the menu
    	// opens.
    	GlobalData globalData = (GlobalData) getApplication();
    	if (globalData._isVerizon) {
        	menu.add(0, MENU_VERIZON, 0, "").setIcon(R.drawable.verizon);
    	}
    	menu.add(0, MENU_FAVOURITE, 0, "Choose Favorite");
		menu.add(0, MENU_NHL, 0, "NHL.com").setIcon(R.drawable.topframe_logo);
		menu.add(0, MENU_SETTINGS, 0, "Settings").setIcon(R.drawable.menu_settings);
		return true;
	}
    
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    	// Runs before each display of the menu, so a favourite changed in settings shows without
    	// recreating the menu. A value of "None" means no favourite and shows the nhllogo
    	// drawable.
    	MenuItem currentItem = menu.findItem(MENU_FAVOURITE);
    	GlobalData globalData = (GlobalData) getApplication();
    	// _settings and its favourite value must be non-null here, as they are read without
    	// checks.
    	if (globalData._settings.getFavoriteTeam().equalsIgnoreCase("None")) {
			currentItem.setTitle("Choose Favorite");
			currentItem.setIcon(R.drawable.nhllogo);
    	} else {
    		String favoriteTeamAbbr = globalData._settings.getFavoriteTeam();
			// The stored value is an abbreviation; it is turned into a team name, which serves
			// both as the menu title and as the key for the icon lookup.
			String favoriteTeamName = Teams.findTeamName(favoriteTeamAbbr);
			int resourceId = CommonUtil.getTeamIcon(favoriteTeamName);
			
			Drawable originalDrawable = getResources().getDrawable(resourceId);
			if (originalDrawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) originalDrawable;
				Bitmap originalBitmap = bitmapDrawable.getBitmap();
				
				// Scaling by 0.5 on both axes halves the icon, so 64 by 64 pixels becomes 32 by
				// 32, with filtering turned on by the last argument. A drawable that is not a
				// bitmap is left alone, and the item keeps its previous title and icon.
				Matrix matrix = new Matrix();
				matrix.postScale(0.5f, 0.5f);
				
				Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
				BitmapDrawable scaledDrawable = new BitmapDrawable(scaledBitmap);
				
				currentItem.setTitle(favoriteTeamName);
				currentItem.setIcon(scaledDrawable);
			}
    	}
		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the four known ids and false for any other, without calling the
		// superclass.
		boolean isProcessed = false;
		
		switch (item.getItemId()) {
			// Each branch finishes this activity first and then starts the next screen; finish
			// only marks the activity for closing, so the following startActivity still runs from
			// this context.
			case MENU_VERIZON:
				// finish current activity
				finish();
				
				// redirect to verizon page
				GlobalData globalData = (GlobalData) getApplication();
				// The link is optional; with no config or an empty link the activity just closes.
				String link = globalData._config != null ? globalData._config.getVerizonMenuLink() : null;
				if (link != null && !link.equalsIgnoreCase("")) {
	        		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}

				if (flurryStarted) {
        			FlurryAgent.onEvent("PlayersActivity: Verizon menu selected.");
        		}
				
				isProcessed = true;
				break;
			case MENU_NHL:
				// finish current activity
				finish();
				
				// redirect to nhl.com mobile
				String nhlComUrl = "http://m.nhl.com";
				// Opens the fixed mobile site in the browser.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nhlComUrl)));

				if (flurryStarted) {
        			FlurryAgent.onEvent("PlayersActivity: NHL.com menu selected.");
        		}
				
				isProcessed = true;
				break;
			case MENU_SETTINGS:
				// finish current activity
				finish();
				
				// navigate to settings page
				Intent it = new Intent(this, SettingsActivity.class);
				// Settings opens as a new activity, and this one is already finishing, so leaving
				// settings does not come back here.
				startActivity(it);

				if (flurryStarted) {
        			FlurryAgent.onEvent("PlayersActivity: settings menu selected.");
        		}
				
				isProcessed = true;
				break;
			case MENU_FAVOURITE:
				// finish current activity
				finish();
				
	        	// redirect to nhl team page
	        	globalData = (GlobalData) getApplication();
				// A favourite of "None" sends the user to settings to pick one; any other value is
				// turned by Teams.findTeamLogo into the host part of a team site URL opened in the
				// browser. A null settings object or value only closes the activity.
				if (globalData._settings != null) {
					String favoriteTeamName = globalData._settings.getFavoriteTeam();
					if (favoriteTeamName != null) {
						if (favoriteTeamName.equalsIgnoreCase("None")) {
							Intent intentFavorite = new Intent(this, SettingsActivity.class);
		    				startActivity(intentFavorite);
						} else {
							// The same setting is read again here, and favoriteTeamName is then
							// reused to hold the result of the logo lookup.
							String favoriteTeamAbbr = globalData._settings.getFavoriteTeam();
			    			favoriteTeamName = Teams.findTeamLogo(favoriteTeamAbbr);
			    			String teamUrl = "http://" + favoriteTeamName + ".nhl.com";
			    			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(teamUrl)));
						}
					}
				}
				
				if (flurryStarted) {
        			FlurryAgent.onEvent("PlayersActivity: favorite menu selected.");
        		}

				isProcessed = true;
				break;
		}
		
		return isProcessed;
	}
}
