/*
 * Home screen: a row of buttons that each open another activity or a browser page, an options
 * menu, and a Watch button that looks up a game in the background. The lookup fetches the schedule
 * for today's date on the EDT clock and takes the first live game. Failing that, it takes the last
 * game with a state on the previous game date, and in testing config it repeats this for a fixed
 * test date. The result comes back as a one-entry map keyed by status, and onPostExecute either
 * stores the game in GlobalData and opens GameActivity or shows a network-error dialog. Flurry
 * events are sent only when onCreate started a session. onDestroy ends that session, stops the
 * lookup and pauses the shared audio thread.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.bean.schedule.Schedule;
import com.garlavo.smartphone.nhl.android.liveaudio.LiveAudioThread;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.ScheduleParser;
import com.garlavo.smartphone.nhl.android.staticdata.Params;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HomeScreenActivity extends Activity {

    public HomeScreenActivity() {
    }

	private static final String TAG = "HomeScreenActivity";

    private LayoutInflater mInflater;
	private ImageView mTabs_Ad;
	private Button mTab_Schedule;
	private Button mTab_Standings;
	private Button mTabs_Watch;
	private Button mTab_Players;
	private Button mTab_News;
	private Button mTab_Twitter;
	private Button mTab_Settings;
	private Button mTabs_NHLCom;
	
	private ProgressDialog mProgressDialog;
	private GetGameListTask getGameListTask;
	/**
	 * True only when config with a Flurry ID was present at creation; it guards every analytics
	 * event and the end-session call.
	 */
	private boolean flurryStarted;
	
	private void log(String msg) {
		Log.d(TAG, msg);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInflater = LayoutInflater.from(this);

        setContentView(R.layout.home_screen);
  
        // If _config is not loaded yet when this screen is created, no session starts and no
        // events are sent for the whole life of this activity.
        GlobalData globalData = (GlobalData)getApplicationContext();
        if (globalData != null) {
            if (globalData._config != null) { 
            	String flurryID = globalData._config.getFlurryID();
                if (flurryID != null) {
            		FlurryAgent.onStartSession(this, flurryID);
            		flurryStarted = true;
            		
                    if (flurryStarted) {
                    	FlurryAgent.onEvent("HomeScreenActivity created."); 
                    }
            	}
            }
        }
        
        // Must follow setContentView, since it looks up views in the home_screen layout.
        initTabsView();
    }

    private void initTabsView() {
        mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
        mTab_Schedule= (Button) findViewById(R.id.Tabs_Schedule);
        mTab_Standings = (Button) findViewById(R.id.Tabs_Standings);
        mTabs_Watch = (Button) findViewById(R.id.Tabs_Watch);
        mTab_Players = (Button) findViewById(R.id.Tabs_Players);
        mTab_News = (Button) findViewById(R.id.Tabs_News);
        mTab_Twitter = (Button) findViewById(R.id.Tabs_Twitter);
        mTab_Settings = (Button) findViewById(R.id.Tabs_Settings);
        mTabs_NHLCom = (Button) findViewById(R.id.Tabs_NHLCom);
       
        // Opens the premium upgrade link when config supplies one; the view is set to GONE further
        // down, so this listener cannot fire while it stays hidden.
        mTabs_Ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlobalData globalData = (GlobalData)getApplicationContext();
                Config config = globalData._config;
                if (config != null) {
                    String upgradeLink = config.getUpgradeLinkPremium();
                    if (upgradeLink != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeLink)));
                    }
                }
                if (flurryStarted) {
                	FlurryAgent.onEvent("HomeScreenActivity: ad clicked.");
                }
            }
        });

        mTab_Schedule.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(HomeScreenActivity.this, ScheduleActivity.class);
                startActivity(it);
                if (flurryStarted) {
                	FlurryAgent.onEvent("HomeScreenActivity: schedule button clicked.");
                }
            }
        });

        mTab_Standings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(HomeScreenActivity.this, StandingsActivity.class);
                startActivity(it);
                if (flurryStarted) {
                	FlurryAgent.onEvent("HomeScreenActivity: standings button clicked.");
                }
            }
        });

        mTabs_Watch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	handleWatchClicked();
            	if (flurryStarted) {
                	FlurryAgent.onEvent("HomeScreenActivity: watch button clicked.");
                }
            }
        });

        mTab_Players.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(HomeScreenActivity.this, PlayersActivity.class);
                startActivity(it);
                if (flurryStarted) {
                	FlurryAgent.onEvent("HomeScreenActivity: players button clicked.");
                }
            }
        });

        mTab_News.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(HomeScreenActivity.this, NewsActivity.class);
                startActivity(it);
                if (flurryStarted) {
                	FlurryAgent.onEvent("HomeScreenActivity: news button clicked.");
                }
            }
        });

        mTab_Twitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {                
                Intent it = new Intent(HomeScreenActivity.this, TwitterActivity.class);
                startActivity(it);
                if (flurryStarted) {
                	FlurryAgent.onEvent("HomeScreenActivity: twitter button clicked.");
                }
            }
        });

        mTab_Settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(HomeScreenActivity.this, SettingsActivity.class);
                startActivity(it);
                if (flurryStarted) {
                	FlurryAgent.onEvent("HomeScreenActivity: settings button clicked.");
                }
            }
        });

        mTabs_NHLCom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String nhlComUrl = "http://m.nhl.com";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nhlComUrl)));
                if (flurryStarted) {
                	FlurryAgent.onEvent("HomeScreenActivity: NHL.com button clicked.");
                }
            }
        });
        
        // The ad image is hidden even though its listener is attached above.
        mTabs_Ad.setVisibility(View.GONE);
        
        GlobalData globalData = (GlobalData)getApplicationContext();
        // Launched from the news widget, the home screen immediately opens the news screen on top
        // of itself.
        if (globalData._fromNewsWidget) {
        	 Intent it = new Intent(this, NewsActivity.class);
             startActivity(it);
        }
    }

    /**
     * Swallowing Back on key down stops the default handling; the screen is finished on key up
     * instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }
    
    /**
     * Each click starts a new task and replaces the reference, so onDestroy can cancel only the
     * most recent one.
     */
    private void handleWatchClicked() {        	        
    	getGameListTask = new GetGameListTask();
    	getGameListTask.execute();        
    }
    
    /**
     * The result map holds exactly one entry: a status code from Params as key and the found game,
     * or null, as value.
     */
    private class GetGameListTask extends AsyncTask<Void, Void, Map<Integer, Game>> {
        @Override
        protected void onPreExecute() {
        	// Indeterminate progress dialog shown on the UI thread before the work starts;
        	// onPostExecute or onDestroy dismisses it.
        	mProgressDialog = ProgressDialog.show(HomeScreenActivity.this, 
					                "", "Loading videos. Please wait...", true);
        }
        
		@Override
        protected Map<Integer, Game> doInBackground(Void... params) {
        	Map<Integer, Game> resultMap = new HashMap<Integer, Game>();
    		// Used only when config is in testing mode and the real lookup found no game.
    		String testdate = "20100704_test";
    		
        	try {
    	        // if today's live game found, return it
    	        // otherwise return the last game of the previous game date
    	        // if none is found, return null
        	    
        	    GlobalData globalData = (GlobalData) getApplicationContext();
			    Config config = globalData._config;

    	    	Calendar mCalendar = Calendar.getInstance();

 	            Date localTime = mCalendar.getTime();
 	            // The date requested is the one on the EDT clock, not the device's, so near
 	            // midnight it can fall on a different day.
 	            Date utcTime = CommonUtil.Local2UTC(localTime);
 	            Date edtTime = CommonUtil.UTC2EDT(utcTime);
 	            
 	            mCalendar.setTime(edtTime);
 	            
    	        int year = mCalendar.get(Calendar.YEAR);
    	        // Calendar months start at 0, so July comes back as 6 and becomes 7.
    	        int month = mCalendar.get(Calendar.MONTH) + 1;
    	        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
    	        
    	        // For 4 July 2010 this forms 20100704, provided pad zero-fills each number to its
    	        // pattern's width.
    	        String yyyyMMddStr = CommonUtil.pad(year, "0000") + CommonUtil.pad(month, "00") + CommonUtil.pad(day, "00");
    	        String url = GameUrls.getGameInfoUrl(config, yyyyMMddStr);
    	        // Overwritten at each fetch, so it ends as the address of the last schedule
    	        // requested.
    	        globalData._gameInfoUrl = url;

    	        // A not-found, parse or connection failure jumps straight to the matching catch,
    	        // and no fallback runs.
    	        Schedule schedule = ScheduleParser.parseSchedule(url);
    	        Game game = null;

    	        if (schedule != null) {
    		        game = getFirstLiveGame(schedule);
    		        // No live game today, so fall back to the last game on the previous game date
    		        // the schedule reports.
    		        if (game == null) {
    	                String prevGameDate = schedule.getPrevGameDate();
    	                if (prevGameDate != null) {
    	                    url = GameUrls.getGameInfoUrl(config, prevGameDate);
    	                    globalData._gameInfoUrl = url;

    	                    schedule = ScheduleParser.parseSchedule(url);
    	                    if (schedule != null) {
    	                        game = findLastGame(schedule);
    	                    }
    	                }
    		        }
    	        }
    			
    			if (config != null) {
    				boolean testing = config.isTesting();
        			// The test date is tried only when the real lookup produced no game; its
        			// outcome, possibly null, replaces game.
        			if (game == null && testing) {
        		    	String localDate = testdate;
        		    	String localUrl = GameUrls.getGameInfoUrl(config, localDate);
        		    	globalData._gameInfoUrl = localUrl;

        		        Schedule localSchedule = ScheduleParser.parseSchedule(localUrl);
        		        Game localGame = null;

        		        if (localSchedule != null) {
        			        localGame = getFirstLiveGame(localSchedule);
        			        if (localGame == null) {
        		                String prevGameDate = localSchedule.getPrevGameDate();
        		                if (prevGameDate != null) {
        		                	localDate = prevGameDate;

        		                	localUrl = GameUrls.getGameInfoUrl(config, localDate);
        		                	globalData._gameInfoUrl = localUrl;

        		                	localSchedule = ScheduleParser.parseSchedule(localUrl);
        		                    if (localSchedule != null) {
        		                    	localGame = findLastGame(localSchedule);
        		                    }
        		                }
        			        }
        		        }
        		        
        		    	game = localGame;
        		    }
        		}
    	        
    			// Reported as DATA_READY even when game is null; onPostExecute then shows the
    			// network-error dialog.
    			resultMap.put(Params.STATUS_DATA_READY, game);
    		} catch (NotFoundException e) {
    			// Each failure maps to its own status key with a null game; onPostExecute treats
    			// them all alike.
    			resultMap.put(Params.STATUS_DATA_NOT_FOUND, null);
    		} catch (ParserException e) {
    			resultMap.put(Params.STATUS_DATA_PARSE_ERROR, null);
    		} catch (ConnectionException e) {
    			resultMap.put(Params.STATUS_CONNECTION_ERROR, null);
    		}
            
            return resultMap;
        }
                   
        @Override
        protected void onPostExecute(Map<Integer, Game> result) {
        	// Dismissed first, so the dialog closes whatever the outcome.
        	mProgressDialog.dismiss();	        	
        	// A missing game and any error status both end in the same network-error message.
        	if (result.containsKey(Params.STATUS_DATA_READY)) {
				Game game = result.get(Params.STATUS_DATA_READY);
				if (game == null) {
					AlertDialog infoDialog = new AlertDialog.Builder(HomeScreenActivity.this)
			    	.setMessage("Network Error: Please make sure you have a valid network connection.")
			        .setNegativeButton("OK", new DialogInterface.OnClickListener() {	            			
						public void onClick(DialogInterface dialog, int whichButton) {}
					})
					.show();	            		
				} else {
					// The game goes to GameActivity through the shared GlobalData, not through
					// intent extras.
					GlobalData global = (GlobalData)getApplicationContext();
					global._game = game;
					Intent intent = new Intent(HomeScreenActivity.this, GameActivity.class);
					startActivity(intent);	
				}	            	
        	} else {
        		AlertDialog infoDialog = new AlertDialog.Builder(HomeScreenActivity.this)
		    	.setMessage("Network Error: Please make sure you have a valid network connection.")
		        .setNegativeButton("OK", new DialogInterface.OnClickListener() {	            			
					public void onClick(DialogInterface dialog, int whichButton) {}
				})
				.show();	            		
            }
        }
    }
    
    /**
     * Returns the first game in array order whose state is "LIVE" in any case; returns null for a
     * null schedule, a null game array or no live game.
     */
    private Game getFirstLiveGame(final Schedule schedule) {
        Game game = null;
        
        if (schedule != null) {
            Game[] games = schedule.getGames();
            if (games != null) {
                for (Game tempGame : games) {
                    String gameState = tempGame.getGameState();
                    if (gameState != null && gameState.equalsIgnoreCase("LIVE")) {
                        game = tempGame;
                        break;
                    }
                }
            }
        }
        
        return game;
    }

    /**
     * Scans from the end and returns the last game whose state is non-null and non-empty, e.g.
     * states FINAL, FINAL, "" give the second game; returns null if none qualifies.
     */
    private Game findLastGame(final Schedule schedule) {
        Game game = null;
        
        if (schedule != null) {
            Game[] games = schedule.getGames();
            if (games != null) {
                for (int i = games.length - 1; i >= 0; i--) {
                    Game tmpGame = games[i];
                    String gameState = tmpGame.getGameState();
                    if (gameState != null && !gameState.equals("")) {
                        game = tmpGame;
                        break;
                    }
                }
            }
        }

        return game;
    }
    
    /**
     * Two-button dialog; Upgrade opens the premium upgrade link only when config is loaded and
     * supplies one, and No Thanks just closes.
     */
    private void showUpgradeFromFreeToPremiumAlert() {
    	AlertDialog upgradeDialog = new AlertDialog.Builder(this)
        .setTitle("Upgrade?")
        .setMessage("Upgrade to NHL GAMECENTER PREMIUM and get:\n- Live Game Audio\n- Video Highlights\n- Condensed Games")
        .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        		GlobalData globalData = (GlobalData)getApplicationContext();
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
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A lookup still running opens no game for a closed screen, and its dialog goes with it.
        if (getGameListTask != null) {
            getGameListTask.cancel(true);
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // Clearing the requested stream makes the audio thread release its player on its next
        // pass, so live audio stops when this screen is destroyed.
        GlobalData globalData = (GlobalData) getApplicationContext();
        LiveAudioThread liveAudioThread = globalData._liveAudioThread;
        liveAudioThread.pause();
        
        // Ends the session only if onCreate started one, keeping start and end paired.
        if (flurryStarted) {
            FlurryAgent.onEndSession(this);
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    /////////////////////// option menu of the activity///////////////////////
    //////////////////////////////////////////////////////////////////////////
    
    public static final int MENU_VERIZON = 0;
    /**
     * These ids are shared by onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected
     * and must stay distinct for the switch to route correctly.
     */
    public static final int MENU_NHL = 1;
    public static final int MENU_SETTINGS = 2;
    public static final int MENU_FAVOURITE = 3;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        GlobalData globalData = (GlobalData) this.getApplication();      
        // The Verizon item is added only when _isVerizon is already set when the menu is built.
        if (globalData._isVerizon) {
        	menu.add(0, MENU_VERIZON, 0, "").setIcon(R.drawable.verizon);
        }
        
        // This title is a placeholder; onPrepareOptionsMenu resets the title and icon each time
        // the menu is shown.
        menu.add(0, MENU_FAVOURITE, 0, "Choose Favorite");
        menu.add(0, MENU_NHL, 0, "NHL.com").setIcon(R.drawable.topframe_logo);
        menu.add(0, MENU_SETTINGS, 0, "Settings").setIcon(R.drawable.menu_settings);
        
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem mi = menu.findItem(MENU_FAVOURITE);
        GlobalData globalData = (GlobalData) this.getApplication();
        // A favorite of "None", in any case, means no team is chosen; getFavoriteTeam must be
        // non-null here, since equalsIgnoreCase is called on it directly.
        if (globalData._settings.getFavoriteTeam().equalsIgnoreCase("None")) {
            mi.setTitle("Choose Favorite");
            mi.setIcon(R.drawable.nhllogo);
        } else {
        	String teamAbbr = globalData._settings.getFavoriteTeam();
        	String teamName = Teams.findTeamName(teamAbbr);        	
        	// The team abbreviation is turned into a name, and the name into an icon resource.
        	int resId = CommonUtil.getTeamIcon(teamName); 

        	Drawable originDrawable = getResources().getDrawable(resId);
        	// Only bitmap drawables are scaled and applied; any other kind leaves the title and
        	// icon as they were.
        	if (originDrawable instanceof BitmapDrawable) {
        		BitmapDrawable bitmapDrawable = (BitmapDrawable)originDrawable;
        		Bitmap originBitmap =  bitmapDrawable.getBitmap();
                Matrix matrix = new Matrix();
                // Halves both sides, e.g. a 64×64 team icon becomes 32×32, to fit the menu.
                matrix.postScale(0.5f, 0.5f);
                Bitmap scaledBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
                BitmapDrawable scaleDrawable = new BitmapDrawable(scaledBitmap);
                
                mi.setTitle(teamName);
                mi.setIcon(scaleDrawable);	        		
            }
        }
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
        case MENU_VERIZON:
            GlobalData globalData = (GlobalData) this.getApplication();
            Config config = globalData._config;
            
            // A missing config counts as no link, and an empty link is ignored, so nothing opens
            // but the event is still logged.
            String verizonMenuLink = config != null ? config.getVerizonMenuLink() : null;
            if (verizonMenuLink != null && !verizonMenuLink.equalsIgnoreCase("")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(verizonMenuLink)));
            }
            
            if (flurryStarted) {
            	FlurryAgent.onEvent("HomeScreenActivity: Verizon menu selected.");
            }
            
            handled = true;
            break;
        case MENU_NHL:
            String nhlComUrl = "http://m.nhl.com";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nhlComUrl)));
            if (flurryStarted) {
            	FlurryAgent.onEvent("HomeScreenActivity: NHL.com menu selected.");
            }
            handled = true;
            break;
        case MENU_SETTINGS:
            Intent it = new Intent(this, SettingsActivity.class);
            startActivity(it);
            
            if (flurryStarted) {
            	FlurryAgent.onEvent("HomeScreenActivity: settings menu selected.");
            }
            
            handled = true;
            break;
        case MENU_FAVOURITE:
            GlobalData data = (GlobalData) this.getApplication();
            // With settings or the favorite team missing, nothing opens; the event is still
            // logged.
            if (data._settings != null) {
                String favTeam = data._settings.getFavoriteTeam();
                if (favTeam != null) {
                    if (favTeam.equalsIgnoreCase("None")) {
                        Intent intent = new Intent(this, SettingsActivity.class);
                        startActivity(intent);
                    } else {
                    	String teamAbbr = data._settings.getFavoriteTeam();                    	
                    	String teamLogoName = Teams.findTeamLogo(teamAbbr);                    	
                        String teamUrl = "http://" + teamLogoName + ".nhl.com";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(teamUrl)));
                    }
                }
            }
            if (flurryStarted) {
            	FlurryAgent.onEvent("HomeScreenActivity: favorite menu selected."); 
            }
            
            handled = true;
            break;
        }
        
        // Stays false for any id not listed above, leaving that item unhandled by this method.
        return handled;
    }
}
