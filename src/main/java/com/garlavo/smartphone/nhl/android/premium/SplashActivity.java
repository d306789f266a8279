/*
 * Shows a splash screen while the app fills shared state in the application-wide GlobalData and
 * loads its config, then opens the home screen. onCreate runs setup in a fixed order: splash
 * image, widget launch flag, stored settings, audio thread, activity flags, then calendars. It
 * then either jumps straight home, when a widget launch finds a config already loaded, or starts a
 * ConfigTask. The task parses the config off the main thread and hands a status-keyed map to
 * onPostExecute, which routes to updateConfig or showErrorMessage. onDestroy removes any pending
 * home post and cancels the task, so a closed splash opens nothing later.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.liveaudio.LiveAudioThread;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.ConfigParser;
import com.garlavo.smartphone.nhl.android.staticdata.Params;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * This is the class for splash screen.
 */
public class SplashActivity extends Activity {

	/**
	 * ***********************************************************************
	 * Custom Area
	 * ***********************************************************************
	 */

	private static final String TAG = "SplashActivity";
	/**
	 * Minimum time in milliseconds the splash stays visible, measured from startTime; see
	 * gotoHomeScreenActivity.
	 */
	private static final long DELAY = 2000;
	/**
	 * Set only when a Flurry session was started, so onDestroy ends a session only if one was
	 * begun.
	 */
	private boolean flurryStarted;
	/**
	 * Wall-clock time in milliseconds when the config load began; set just before each getConfig
	 * call in onCreate.
	 */
	private long startTime;
	private ConfigTask configTask;
	/**
	 * Built when the activity is constructed, so posted runnables run on the main thread; the
	 * single homeScreenRunnable instance lets onDestroy remove the exact post it made.
	 */
	private Handler mHandler = new Handler();
	private Runnable homeScreenRunnable = new HomeScreenRunnable();
	private ImageView mSplash_Image;


	/**
	 * When the activity is first created, we start to initiate application.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initSplashView();

        // For News widget, if the params are not empty, we need to save the
        // index of 1st tab news from news widget.
        saveNewsWidgetParams();

        // Read various settings user chooses the last time, like favorite team
        // group, update frequency, favorite team, video quality
        readSettings();

        // Start the live audio thread if it isn't running yet
        startLiveAudioThread();

        // initialize some flags, they might be set to true if there is an
        // ongoing audio or video activity.
        initActivityStatus();

        // initCalendarParams
        initCalendarParams();

        // if we have cached Config, do not retrieve it again
        GlobalData globalData = (GlobalData) getApplicationContext();
        // The config load is skipped only for a widget launch that finds a cached config already
        // marked loaded; every other path records startTime and fetches the config anew.
        if (globalData != null) {
        	if(globalData._config != null ) {
        		if(globalData._fromNewsWidget == true && globalData._configLoaded == true) {
        			// Opens the home screen at once, with no minimum delay and no Flurry session.
        			doGotoHomeScreenActivity();
        		} else {
                    startTime = System.currentTimeMillis();
        			getConfig();
        		}
        	} else {
                startTime = System.currentTimeMillis();
        		getConfig();
        	}
        } else {
            startTime = System.currentTimeMillis();
            getConfig();
        }
	}
	
	/**
	 * The carrier flag is reset to false first because GlobadData outlives this activity, so a
	 * value from an earlier launch would otherwise persist.
	 */
	private void initSplashView() {
        this.setContentView(R.layout.splash);
 
        mSplash_Image = (ImageView)this.findViewById(R.id.Splash_Image);
        
        GlobalData globalData = (GlobalData) getApplicationContext();
        globalData._isVerizon = false;
        String carrierName = getCarrierName();
        // getCarrierName returns null when no telephony service is available, hence the null
        // check; the substring match ignores case.
        if (carrierName != null && carrierName.toLowerCase().indexOf("verizon") != -1) {
        	globalData._isVerizon = true;
        }
        
        if(globalData._isVerizon == true) {
    		mSplash_Image.setImageResource(R.drawable.splash_verizon);
        }
	}

	/**
	 * Decides whether this launch came from the news widget. The widget view action, a true
	 * fromNewsWidget extra, or an intent with no flags each count as a widget launch; any other
	 * intent does not.
	 */
	private void saveNewsWidgetParams() {
		// for News Widget
		GlobalData globalData = (GlobalData) getApplicationContext();
		// Copies the current news index into the clicked index on every launch, before the launch
		// source is checked.
		globalData._clickedNewsIndex = globalData._newsIndex;

		globalData._fromNewsWidget = false;

		Intent mIntent = getIntent();
		String action = mIntent.getAction();
		
		if( action != null && action.equalsIgnoreCase("com.garlavo.smartphone.nhl.android.intent.action.VIEW_NEWS"))
		{
			globalData._fromNewsWidget = true;
		}
		else {
			boolean fromNewsWidget = mIntent.getBooleanExtra("fromNewsWidget", false);
			if (fromNewsWidget) {
				globalData._fromNewsWidget = true;
			} else {
				int intentFlags = mIntent.getFlags();
				// Example: an intent whose flags value is 0 sets the flag true, while any nonzero
				// flags value sets it false.
				if (intentFlags == 0) {
					globalData._fromNewsWidget = true;
				} else {
					globalData._fromNewsWidget = false;
				}
			}
		}
	}

	/**
	 * Retrieve stored settings from the 'settings' SharedPreferences
	 */
	private void readSettings() {
		// Defaults used when a key is absent: team None, update frequency 60, display scores 0,
		// time zone 1.
		GlobalData globalData = (GlobalData) getApplicationContext();
		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		String favoriteTeam = settings.getString("favoriteTeam", "None");
		globalData._settings.setFavoriteTeam(favoriteTeam);
		int updateFrequency = settings.getInt("updateFrequency", 60);
		globalData._settings.setUpdateFrequency(updateFrequency);
		int displayScores = settings.getInt("displayScores", 0);
		globalData._settings.setDisplayScores(displayScores);
		globalData._askOnStartup = -1;
		// The Wi-Fi check only picks the default; a videoQuality value the user stored earlier
		// overrides it. Example: Wi-Fi connected and no stored value gives 1; no Wi-Fi and no
		// stored value gives 0.
		int videoQuality = 0; // low
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null) {
			NetworkInfo info = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null && info.isConnected()) {
				videoQuality = 1; // high
			}
		}
		videoQuality = settings.getInt("videoQuality", videoQuality);
		globalData._settings.setVideoQuality(videoQuality);
		int timeZone = settings.getInt("timeZone", 1);
		globalData._settings.setTimeZone(timeZone);
	}
	private String getCarrierName() {
		String name = null;
		// Returns null when no telephony service is available, so callers must check for null.
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			name = tm.getSimOperatorName();
		}
		return name;
	}

	/**
	 * Start the shared live audio thread if it isn't alive yet
	 */
	private void startLiveAudioThread() {
		GlobalData globalData = (GlobalData) getApplicationContext();
		LiveAudioThread liveAudioThread = globalData._liveAudioThread;
		// The thread is shared through GlobalData across activities; isAlive keeps start from
		// being called on a thread that is already running, which Thread rejects with
		// IllegalThreadStateException.
		if (!liveAudioThread.isAlive()) {
			liveAudioThread.start();
		}
	}

	/**
	 * Initialize the active flags
	 */
	private void initActivityStatus() {
		GlobalData globalData = (GlobalData) getApplicationContext();
		Random generator = new Random();
		// Each launch gets a new random token, and the ice-time and game flags start cleared until
		// another activity sets them.
		globalData._token = generator.nextInt();
		globalData._isIceTimeActive = false;
		globalData._isGameActive = false;
	}
	
	/**
	 * initCalendarParams
	 */
	private void initCalendarParams() {
		GlobalData globalData = (GlobalData) getApplicationContext();
		
		// Both calendars start at the current time. Example: at 9:00 AM both are set to 9:00 AM
		// the previous day by subtracting CommonUtil.MILLIS_IN_DAY; at 2:00 PM both stay
		// unchanged.
		globalData._calendar = Calendar.getInstance();
		globalData._favCalendar = Calendar.getInstance();

		// before noon, both calendars are moved back to the previous day
		int ampm = globalData._calendar.get(Calendar.AM_PM);
		if (ampm == Calendar.AM) {
			long time2 = globalData._calendar.getTime().getTime() - CommonUtil.MILLIS_IN_DAY;
			Date newDate2 = new Date();
			newDate2.setTime(time2);
			globalData._calendar.setTime(newDate2);

			Date newDate3 = new Date();
			newDate3.setTime(time2);

			globalData._favCalendar.setTime(newDate3);
		}
	}
	
	/**
	 * Kick off a task to load the config, cancelling one that is still
	 * running.
	 */
	private void getConfig() {
		// Only a task still RUNNING is cancelled; a pending or finished one is simply replaced. A
		// cancelled AsyncTask does not get onPostExecute, so its stale result never reaches
		// updateConfig.
		if (configTask != null && configTask.getStatus() == AsyncTask.Status.RUNNING) {
			configTask.cancel(true);
		}

		configTask = new ConfigTask();
		configTask.execute((Void) null);
	}
	
	/**
	 * Maps the error key that ConfigTask put in the map to a dialog message, replacing the
	 * app-name placeholder with the app_common_name string. A map holding none of the three error
	 * keys leaves msg null, and no dialog is shown.
	 */
	private void showErrorMessage(Map<Integer, Config> data) {
		String msg = null;
		if (data.containsKey(Params.STATUS_DATA_NOT_FOUND)) {
			msg = "Network Error: Please make sure you have a valid network connection.";
		} else if (data.containsKey(Params.STATUS_DATA_PARSE_ERROR)) {
			msg = "";
		} else if (data.containsKey(Params.STATUS_CONNECTION_ERROR)) {
			msg = "You're Off-Line Right Now."
					+ "\n<APP_NAME> requires a connection to the Internet. Please turn off Airplane Mode or connect via WiFi or 3G/EDGE network.";
			msg = msg
					.replace("<APP_NAME>", getString(R.string.app_common_name));
		}

		// Pressing Exit finishes the splash, so a failed config load ends the launch.
		if (msg != null) {
			new AlertDialog.Builder(SplashActivity.this).setTitle("Error")
					.setMessage(msg)
					.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									finish();
								}
							}).show();
		}
	}

	/**
	 * A null config shows a dialog whose Exit button finishes the splash. Otherwise the config is
	 * stored in GlobalData and the location server URL is published, and then the validity flag
	 * and the system alert decide what happens next.
	 */
	private void updateConfig(Config data) {
		if (data == null) {
			new AlertDialog.Builder(SplashActivity.this).setTitle("Error")
					.setMessage("No config file.")
					.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									finish();
								}
							}).show();
			return;
		}

		GlobalData globalData = (GlobalData) getApplicationContext();
		globalData._config = data;
		
		String locServerUrl = data.getLocServer();
		if (locServerUrl != null) {
			// Example: a server value of abc becomes abc/, and one already ending in a slash is
			// kept as is.
			locServerUrl = locServerUrl.endsWith("/") ? locServerUrl : locServerUrl + "/";
			GameUrls.setLocServer(locServerUrl);
		}
		
		boolean isValid = data.isValid();
		String invalidTitle = data.getInvalidTitle();
		String invalidMsg = data.getInvalidMessage();
		data.isUpgradeAvailable();
		data.getUpgradeUnavailable();
		String sysAlertMsg = data.getSysAlertMsg();
		
		// An invalid config blocks the app with an Exit dialog built from the config's title and
		// message. A valid config with a non-empty system alert goes home only after OK is
		// pressed; otherwise it goes home directly.
		if( isValid == false ) {
			new AlertDialog.Builder(SplashActivity.this).setTitle("Error")
					.setMessage(invalidTitle +"\n" +invalidMsg )
					.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									finish();
								}
							}).show();
		} else if(sysAlertMsg != null && !sysAlertMsg.equalsIgnoreCase("")) {
					new AlertDialog.Builder(SplashActivity.this)
					.setTitle("Alert")
					.setMessage(sysAlertMsg)
					.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									gotoHomeScreenActivity();
								}
							}).show();
		} else {
			gotoHomeScreenActivity();
		}
	}

	/**
	 * Marks the config as loaded, which lets a later widget launch skip the load. It then starts a
	 * Flurry session when the config carries an ID and posts HomeScreenRunnable.
	 */
	private void gotoHomeScreenActivity()  {
		GlobalData globalData = (GlobalData) getApplicationContext();
		
		globalData._configLoaded = true;
		if (globalData != null) {
			if (globalData._config != null) {
				String flurryId = globalData._config.getFlurryID();
				if (flurryId != null) {
					FlurryAgent.onStartSession(this, flurryId);
					flurryStarted = true;
					FlurryAgent.onEvent("Start Premium App");
				}
			}
		}
		// Ensure minimum delay between splash and home screen
		long currentTime = System.currentTimeMillis();
		long diffTime = currentTime - startTime;
		// Example: a config loaded 500 ms after startTime gives a delay of 2000 - 500 = 1500 ms; a
		// 2500 ms load gives -500, which is raised to the 100 ms floor.
		long delay = DELAY - diffTime;
		if (delay < 100) {
		    delay = 100;
		}
		mHandler.postDelayed(homeScreenRunnable, delay);
	}

	/**
	 * Posted through mHandler after the minimum splash delay, so Back pressed in the meantime can
	 * still cancel the move to the home screen.
	 */
	private class HomeScreenRunnable implements Runnable {
		public void run() {
			doGotoHomeScreenActivity();
		}
	}

	/**
	 * Finishing right after starting the home screen keeps the splash out of the back stack.
	 */
	private void doGotoHomeScreenActivity() {
		Intent intent = new Intent(this, HomeScreenActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key-down is consumed so the default back handling does not run; the action
		// happens on key-up instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing Back closes the splash; onDestroy then removes the pending home post and
		// cancels the config task.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash closed with Back opens neither the home screen nor a dialog later.
		mHandler.removeCallbacks(homeScreenRunnable);
		if (configTask != null) {
			configTask.cancel(true);
		}
		// Ends the Flurry session only if gotoHomeScreenActivity started one.
		if (flurryStarted) {
			FlurryAgent.onEndSession(this);
		}
	}

	/**
	 * **************************************************************************
	 * **** Inner class area
	 * ***********************************************************************
	 * *****
	 */

	/**
	 * This is the inner class that is used to load the config in a
	 * separate thread.
	 * 
	 */
	private class ConfigTask extends AsyncTask<Void, Void, Map<Integer, Config>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Map<Integer, Config> doInBackground(Void... params) {
			// The map gets one status key: STATUS_DATA_READY holding the parsed config on success,
			// or one error key mapped to null. Exceptions other than the three caught types are
			// not handled here.
			Map<Integer, Config> retData = new HashMap<Integer, Config>();
			try {
				Config configuration = ConfigParser.parse();
				retData.put(Params.STATUS_DATA_READY, configuration);
			} catch (NotFoundException e) {
				retData.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ParserException e) {
				retData.put(Params.STATUS_DATA_PARSE_ERROR, null);
			} catch (ConnectionException e) {
				retData.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			return retData;
		}

		@Override
		protected void onPostExecute(Map<Integer, Config> result) {
			// Runs on the main thread, so dialogs can be shown directly. containsKey is used
			// because the error entries hold null values; a null config under STATUS_DATA_READY is
			// handled by updateConfig.
			if (result.containsKey(Params.STATUS_DATA_READY)) {
				Config newConfigData = result.get(Params.STATUS_DATA_READY);
				updateConfig(newConfigData);
			} else {
				showErrorMessage(result);
			}
		}
	}

	private void log(String message) {
		Log.d(TAG, message);
	}
}
