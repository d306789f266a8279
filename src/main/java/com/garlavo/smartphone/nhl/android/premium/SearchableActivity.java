/*
 * Handles a search intent by matching the query against player names, case-insensitively and as a
 * substring. The player list is loaded once into GlobalData by PlayersTask, and later searches
 * reuse it. Matches are shown as inflated rows; tapping a row stores that player in GlobalData and
 * opens PlayersActivity. A Flurry session starts only when the config supplies a key, and the
 * flurryStarted flag guards every Flurry event and the session end.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.players.Player;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.PlayersParser;
import com.garlavo.smartphone.nhl.android.staticdata.Params;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchableActivity extends Activity {

	private static final String TAG = "SearchableActivity";
	
	private LayoutInflater mLayoutInflater;
	private String query;
	private PlayersTask playersTask;

	private boolean flurryStarted;
	
	private ImageView mTab_Ad;
	private FrameLayout mTabMainContent;
	
	private TextView mSearch_InfoText;
	private LinearLayout mSearch_MainContent;
	private ProgressBar mSearch_Loading;
	private TextView mSearch_Title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The shared tab layout is reused, and initSearchableView swaps the search layout into its
		// content frame.
		setContentView(R.layout.game_center_tabs);
		
		GlobalData globalData = (GlobalData)getApplicationContext();
		if (globalData != null && globalData._config != null) {
			String flurryKey = globalData._config.getFlurryID();
			if (flurryKey != null) {
				FlurryAgent.onStartSession(this, flurryKey);
				flurryStarted = true;
			}
		}
		if (flurryStarted) {
			FlurryAgent.onEvent("SearchableActivity created.");
		}
		
		mLayoutInflater = LayoutInflater.from(this);
		initSearchableView();
		
	}
	
	private void initSearchableView() {
		
		mTab_Ad = (ImageView)findViewById(R.id.Tabs_Ad);
		mTabMainContent = (FrameLayout)findViewById(R.id.Tabs_MainContent);
		mTabMainContent.removeAllViews();
		mTabMainContent.addView(mLayoutInflater.inflate(R.layout.searchable, null));
		mTab_Ad.setVisibility(View.GONE);

		mSearch_InfoText = (TextView)findViewById(R.id.Search_InfoText);
		mSearch_Loading = (ProgressBar)findViewById(R.id.Search_Loading);
		mSearch_MainContent = (LinearLayout)findViewById(R.id.Search_MainContent);
		mSearch_Title = (TextView)findViewById(R.id.Search_Title);
		
		Intent intent = getIntent();
		// Only ACTION_SEARCH intents run a search; any other launch leaves the inflated layout
		// untouched.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			query = intent.getStringExtra(SearchManager.QUERY);
			doSearch();
			Map<String, String> flurryParams = new HashMap<String, String>();
			// Appending "" turns a null query into the text "null" instead of storing null in the
			// map.
			flurryParams.put("Query", query + "");
			if (flurryStarted) {
				FlurryAgent.onEvent("SearchableActivity: search.", flurryParams);
			}
		}
		
	}
	
	private void doSearch() {
		
		GlobalData globalData = (GlobalData)getApplication();
		// Once players have loaded, searches run straight away against the cached array without
		// loading again.
		if (globalData._playersLoaded) {
			doRealSearch();
		} else {
			// A running load is cancelled before a new one is started, so at most one PlayersTask
			// works at a time.
			if (playersTask != null && playersTask.getStatus() == AsyncTask.Status.RUNNING) {
				playersTask.cancel(true);
			}
			playersTask = new PlayersTask();
			playersTask.execute();
		}
		
	}
	
	private void doRealSearch() {
		
		GlobalData globalData = (GlobalData)getApplication();
		Player[] players = globalData._players;
		// A null array after loading is treated like a network failure.
		if (players == null) {
			mSearch_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
			mSearch_InfoText.setVisibility(View.VISIBLE);
			mSearch_MainContent.setVisibility(View.GONE);
		} else {
			mSearch_InfoText.setVisibility(View.VISIBLE);
			mSearch_MainContent.setVisibility(View.VISIBLE);
			ArrayList<Player> result = search(players, query);
			// Examples: 0 matches give "No result found.", 1 gives "1 result found.", and 4 give
			// "4 results found.".
			if (result.size() == 0) {
				mSearch_InfoText.setText("Search for: " + query + ". No result found.");
			} else if (result.size() == 1) {
				mSearch_InfoText.setText("Search for: " + query + ". 1 result found.");
			} else {
				mSearch_InfoText.setText("Search for: " + query + ". " + result.size() + " results found.");
			}
			mSearch_MainContent.removeAllViews();
			for (int i = 0; i < result.size(); i++) {
				final Player player = result.get(i);
				View v = mLayoutInflater.inflate(R.layout.players_row, null);
				v.setBackgroundResource(android.R.drawable.list_selector_background);
				ImageView teamIcon = (ImageView)v.findViewById(R.id.Players_PlayerTeamIcon);
				String teamLogoName = player.getTeamLogoName();
				if (teamLogoName == null) {
					teamIcon.setImageResource(R.drawable.nhllogo);
				} else {
					teamIcon.setImageResource(CommonUtil.getTeamIcon(teamLogoName));
				}
				TextView playerNameText = (TextView)v.findViewById(R.id.Players_PlayerName);
				playerNameText.setText(player.getName() + " " + "(" + player.getPos() + ")");
				TextView teamNameText = (TextView)v.findViewById(R.id.Players_PlayerTeam);
				teamNameText.setText(player.getTeamName());
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						GlobalData globalData = (GlobalData)getApplicationContext();
						globalData._player = player;
						globalData._fromSearchResults = true;
						Intent intent = new Intent(SearchableActivity.this, PlayersActivity.class);
						startActivity(intent);
						
					}
					
				});
				mSearch_MainContent.addView(v);
				// Separators go only between rows, so 3 results get 2 one-pixel lines.
				if (i != result.size() - 1) {
					View separator = new View(this);
					separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
					// An alpha of 0x33 (51 of 255) makes the line white at about 20% opacity.
					separator.setBackgroundColor(0x33FFFFFF);
					mSearch_MainContent.addView(separator);
				}
			}
		}
		
	}
	
	/**
	 * Lowercasing both the query and each name makes the match case-insensitive. For example,
	 * "ova" matches a name containing "Ova".
	 */
	private ArrayList<Player> search(Player[] players, String query) {
		
		String q = query.toLowerCase();
		ArrayList<Player> result = new ArrayList<Player>();
		for (Player player : players) {
			String name = player.getName();
			name = name.toLowerCase();
			if (name.contains(q)) {
				result.add(player);
			}
		}
		return result;
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			consumed = true;
			finish();
		} else {
			consumed = super.onKeyUp(keyCode, event);
		}
		return consumed;
		
	}
	
	@Override
	protected void onDestroy(){
		
		super.onDestroy();
		// Cancelling here stops a pending load from updating the views of a destroyed activity.
		if (playersTask != null && playersTask.getStatus() == AsyncTask.Status.RUNNING) {
			playersTask.cancel(true);
		}
		if (flurryStarted) {
			FlurryAgent.onEndSession(this);
		}
		
	}
	
	private class PlayersTask extends AsyncTask<Void, Void, Map<Integer, Player[]>> {
		
		protected void onPreExecute(){
			
			mSearch_Loading.setVisibility(View.VISIBLE);
			mSearch_MainContent.setVisibility(View.GONE);
			mSearch_InfoText.setVisibility(View.GONE);
			
		}
		
		protected Map<Integer, Player[]> doInBackground(Void... arg) {
			
			// The map holds exactly one entry, keyed by the outcome status; only the ready status
			// carries players.
			Map<Integer,Player[]> map = new HashMap<Integer,Player[]>();
			try {
				Player[] players = PlayersParser.parse();
				map.put(Params.STATUS_DATA_READY, players);
			} catch (NotFoundException e) {
				map.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ParserException e) {
				map.put(Params.STATUS_DATA_PARSE_ERROR, null);
			} catch (ConnectionException e) {
				map.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			return map;
			
		}
		
		protected void onPostExecute(Map<Integer,Player[]> result){
			
			// Only success marks the players as loaded. After any failure _playersLoaded keeps its
			// earlier value, so the next search after a failed first load tries again.
			if (result.containsKey(Params.STATUS_DATA_READY)) {
				mSearch_Loading.setVisibility(View.GONE);
				mSearch_MainContent.setVisibility(View.VISIBLE);
				GlobalData globalData = (GlobalData)getApplication();
				globalData._players = result.get(Params.STATUS_DATA_READY);
				globalData._playersLoaded = true;
				doRealSearch();
			} else {
				mSearch_Loading.setVisibility(View.GONE);
				mSearch_MainContent.setVisibility(View.GONE);
				mSearch_InfoText.setVisibility(View.VISIBLE);
				mSearch_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
			}
			
		}
		
	}
	
}
