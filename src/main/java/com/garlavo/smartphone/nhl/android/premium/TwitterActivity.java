/*
 * Shows a list of posts loaded in the background inside a shared tab layout, with an options menu
 * that leaves this screen for a browser or the settings screen. onCreate may start an analytics
 * session, then initTabsView wires the header controls and calls initTwitterView, which inflates
 * the list layout into the tab content area and calls getData. getData starts a TwitterTask whose
 * background step calls NewsParser.parse and stores the outcome under a status key. onPostExecute
 * saves the array in twitters and calls showTwitters, which builds one row per item or shows the
 * error panel. flurryStarted gates the event and end-session calls, so none are sent unless a
 * session was started.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.news.News;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.NewsParser;
import com.garlavo.smartphone.nhl.android.staticdata.Params;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public class TwitterActivity extends Activity {
	private static final String TAG = "TwitterActivity";
	
	/**
	 * Assigned in every onCreate, so it belongs to this instance.
	 */
	private LayoutInflater mInflater;
	
    private Button mTabs_HomeButton;
    private ImageView mTabs_Ad;
    private FrameLayout mTabMainContent;
     
    /**
     * Latest array from a finished TwitterTask; showTwitters reads it, and null or empty means the
     * error panel is shown instead of rows.
     */
    private News twitters[];
    
    /**
     * Most recent load; getData cancels it if it is still running before replacing it.
     */
    private TwitterTask twitterTask;
    
	/**
	 * These panel views are looked up only after the list layout is inflated, so they stay null
	 * until initTwitterView runs; TwitterTask and showTwitters both rely on them being set.
	 */
	private FrameLayout mTwitter_InfoPanel;
	private TextView mTwitter_InfoText;
	private ProgressBar mTwitter_Loading;
	private LinearLayout mTwitter_MainContent;
	
	/**
	 * Set only when onCreate starts a session with a non-null ID, and checked before every event
	 * and before onEndSession.
	 */
	private boolean flurryStarted;
	
	/**
	 * Menu item IDs used both when items are added and in the switch of onOptionsItemSelected, so
	 * they must stay distinct.
	 */
	public static final int MENU_VERIZON = 0;
	public static final int MENU_NHL = 1;		
	public static final int MENU_SETTINGS = 2;	
	public static final int MENU_FAVOURITE = 3;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mInflater = LayoutInflater.from(this);
        setContentView(R.layout.game_center_tabs);
        
        GlobalData app = (GlobalData) getApplicationContext();
        
        // The config may be absent; without a non-null analytics ID no session starts and
        // flurryStarted stays false.
        if(null != app && null != app._config)
        {
        	String flurryID = app._config.getFlurryID();
        	
        	if(null != flurryID)
        	{
        		FlurryAgent.onStartSession(this, flurryID);
        		flurryStarted = true;
        		if (flurryStarted)
        			FlurryAgent.onEvent("TwitterActivity created.");
        	}
        }
        
        // Must come after setContentView and after mInflater is assigned, because it looks up
        // views in the tab layout and then inflates the list into it.
        initTabsView();
    }
	
	private void initTabsView(){
	   	mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);

	   	mTabs_HomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
        
        mTabMainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);
        
        // Opens the configured premium upgrade link in a browser when one is set; the ad view is
        // hidden further down in this method.
        mTabs_Ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	GlobalData app = (GlobalData) getApplicationContext();
            	
            	if(null != app._config)
            	{
            		String link = app._config.getUpgradeLinkPremium();
            		
            		if(null != link)
            			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            	}
            	
            	if (flurryStarted)
        			FlurryAgent.onEvent("TwitterActivity: ad clicked.");
            }
        });

        // The home button only finishes this activity, returning to the one below it on the back
        // stack.
        mTabs_HomeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	finish();
            }
        });
        
        mTabs_Ad.setVisibility(View.GONE);
        
        initTwitterView();
	}

	private void getData(){
		// Cancelling with true interrupts a running task so its onPostExecute does not run; a task
		// that is pending or already finished is simply replaced.
		if ((twitterTask != null) && (twitterTask.getStatus() == AsyncTask.Status.RUNNING)){
			twitterTask.cancel(true);
		}
		
		twitterTask = new TwitterTask();
		
		// execute must be called on the UI thread; the single null argument is ignored by
		// doInBackground.
		twitterTask.execute(new Void[]{null});
	}
	
	private void initTwitterView(){

        // The content area is cleared before the list layout is added, so the findViewById lookups
        // below resolve to the freshly inflated views.
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.twitter, null));
		
		mTwitter_InfoPanel = (FrameLayout) findViewById(R.id.Twitter_InfoPanel);
		mTwitter_InfoText = (TextView) findViewById(R.id.Twitter_InfoText);
		mTwitter_Loading = (ProgressBar) findViewById(R.id.Twitter_Loading);
		mTwitter_MainContent = (LinearLayout) findViewById(R.id.Twitter_MainContent);
		
		// Loading starts only after the four panel fields are set, because onPreExecute uses them
		// at once.
		getData();
	}
	
	/**
	 * Rebuilds the list from twitters: a null or empty array shows the same network error as a
	 * failed load, otherwise the panel is hidden and one inflated row plus a separator is added
	 * per item, in array order.
	 */
	private void showTwitters(){
		
		mTwitter_MainContent.removeAllViews();
		
		if((twitters == null) || (twitters.length == 0)){
			
			mTwitter_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
			mTwitter_Loading.setVisibility(View.INVISIBLE);	
			mTwitter_InfoPanel.setVisibility(View.VISIBLE);
			mTwitter_MainContent.setVisibility(View.GONE);
		}
		else{
			GlobalData app = (GlobalData) getApplicationContext();
        	
			mTwitter_InfoText.setText("");
			mTwitter_Loading.setVisibility(View.INVISIBLE);	
			mTwitter_InfoPanel.setVisibility(View.GONE);
			mTwitter_MainContent.setVisibility(View.VISIBLE);

			for(int i = 0; i < twitters.length; i++){
				News news = twitters[i];
	        	
				View v = mInflater.inflate(R.layout.twitter_row, null);
	        	
				TextView text = (TextView)v.findViewById(R.id.News_TwitterDate);
	        	String date = news.getPubDate();
	        	
	        	// If parsing fails, the raw pubDate string is shown unchanged; it also stays raw
	        	// when settings are missing or the time zone value is neither 0 nor 1. With
	        	// setting 0, a parsed date becomes the text from CommonUtil.formatEDTTime followed
	        	// by " ET".
	        	try {
	        		Date d = DateUtils.parseDate(date);
	        		
					// time zone setting: 1 = local time, 0 = Eastern time
					if(null != app && null != app._settings && app._settings.getTimeZone() == 1){
						date = CommonUtil.formatLocalTime(d) + " Local";
					}
					else if(null != app && null != app._settings && app._settings.getTimeZone() == 0){
						date = CommonUtil.formatEDTTime(d) + " ET";
					}
				} catch (DateParseException e) {
					e.printStackTrace();
				}
				
				text.setText("Posted: " + date);
	        	
	        	text = (TextView)v.findViewById(R.id.News_TwitterContent);
	        	text.setText(news.getTitle());	
	        	
				mTwitter_MainContent.addView(v);
				
				View separator = new View(this);
				
				// FILL_PARENT width and a height of 1 pixel give a thin full-width line;
				// 0x33FFFFFF is white with alpha 0x33, about 20% opacity.
				separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
				separator.setBackgroundColor(0x33FFFFFF);
				
				mTwitter_MainContent.addView(separator);
			}
		}
	}

    /**
     * Fetches off the UI thread and returns a map holding one status key, so onPostExecute can
     * branch on which key is present.
     */
    private class TwitterTask extends AsyncTask<Void, Void, Map<Integer, News[]>>{
    
		@Override
		protected void onPreExecute() 
		{
			// Before loading, the panel shows only the spinner and the list is hidden, clearing
			// any earlier error text.
			mTwitter_InfoText.setText("");
			mTwitter_Loading.setVisibility(View.VISIBLE);	
			mTwitter_InfoPanel.setVisibility(View.VISIBLE);
			mTwitter_MainContent.setVisibility(View.GONE);
		}

		// result keys: 4 = loaded, 5 = not found, 6 = parse failure, 7 = connection failure
		@Override
		protected Map<Integer, News[]> doInBackground(Void... voids) {
			Map<Integer, News[]> map = new HashMap<Integer, News[]>();
			
			try {
				// Each of the three checked exceptions becomes its own status key with a null
				// value instead of propagating.
				News[] twitters = NewsParser.parse(false);
				
				map.put(Params.STATUS_DATA_READY, twitters);
			} catch (NotFoundException e) {
				map.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ParserException e) {
				map.put(Params.STATUS_DATA_PARSE_ERROR, null);
			} catch (ConnectionException e) {
				map.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			
			return map;
		}
		
		@Override
		protected void onPostExecute(Map<Integer, News[]> result) {

			// Only the ready key leads to showTwitters; the not-found, parse and connection cases
			// all show the same error text. The ready value can still be null or empty, which
			// showTwitters handles.
			if(result.containsKey(Params.STATUS_DATA_READY))
			{
				twitters = result.get(Params.STATUS_DATA_READY);
				
				showTwitters();
			}
			else{
				mTwitter_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
				mTwitter_Loading.setVisibility(View.INVISIBLE);	
				mTwitter_InfoPanel.setVisibility(View.VISIBLE);
				mTwitter_MainContent.setVisibility(View.GONE);
			}
		}
    }
    
	/**
	 * Back is consumed on press and acted on in onKeyUp, so the activity finishes when the key is
	 * released.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else{
			return super.onKeyDown(keyCode, event);
		}
	}
    
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}else{
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Ends the analytics session only if onCreate started one.
		if (flurryStarted)
			FlurryAgent.onEndSession(this);
	}
    
    private void log(String info) {
    	Log.d(TAG, info);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	  	GlobalData app = (GlobalData) getApplication();
	  	
	  	if (app._isVerizon)
	    	menu.add(0, MENU_VERIZON, 0, "")
	    	.setIcon(R.drawable.verizon);
	    menu.add(0, MENU_FAVOURITE, 0, "Choose Favorite");
	  	menu.add(0, MENU_NHL, 0, "NHL.com")
	  		.setIcon(R.drawable.topframe_logo);
	  	menu.add(0, MENU_SETTINGS, 0, "Settings")
	  		.setIcon(R.drawable.menu_settings);
	  	
	  	return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(MENU_FAVOURITE);
		
		GlobalData app = (GlobalData) getApplication();
		
		if(app._settings.getFavoriteTeam().equalsIgnoreCase("None")){
			menuItem.setTitle("Choose Favorite");
			menuItem.setIcon(R.drawable.nhllogo);
		}
		else{
			String name = app._settings.getFavoriteTeam();
			
			name = Teams.findTeamName(name);
			
			int resId = CommonUtil.getTeamIcon(name);
			
			Drawable drawable = getResources().getDrawable(resId);
		
			if (drawable instanceof BitmapDrawable) 
			{
				BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
				Bitmap bitmapOrg = bitmapDrawable.getBitmap();
				
				Matrix matrix = new Matrix();
				matrix.postScale(0.5f, 0.5f);
	
				Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
					bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
					
				BitmapDrawable newBitmapDrawable = new BitmapDrawable(resizedBitmap);
				
				menuItem.setTitle(name);
				menuItem.setIcon(newBitmapDrawable);
			}
		}
		
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  	Intent it = null;
	  	String url = null;
	    
	    switch (item.getItemId()) {
	      	case MENU_NHL:
	      	    finish();
	      		url = "http://m.nhl.com";
	      		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	      		
	  	    	if (flurryStarted)
	  			FlurryAgent.onEvent("TwitterActivity: NHL.com menu selected.");
	      		
	    		return true;
	  			
	      	case MENU_SETTINGS:
	      	    finish();
	  			it = new Intent(this, SettingsActivity.class);
	  			startActivity(it);
	  			
	  	    	if (flurryStarted)
	  			FlurryAgent.onEvent("TwitterActivity: settings menu selected.");
	  			
	  			return true;
	  			
	      	case MENU_VERIZON:
	      		finish();
	      		GlobalData app = (GlobalData) getApplication();
	
	      		// When the configured link is missing or empty nothing is opened, but the screen
	      		// still closes and the event is still logged.
	      		url = app._config != null ? app._config.getVerizonMenuLink() : null;
	
	      		if(url == null || url.equalsIgnoreCase("")){
	      			
	      		}
	      		else{
	      			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	      		}

	  	    	if (flurryStarted)
	  			FlurryAgent.onEvent("TwitterActivity: Verizon menu selected.");
	      		
	    		return true;
	    		
	      	// With no settings or no team nothing is opened; "None" opens settings so a team can
	      	// be picked, and any other value is mapped by Teams.findTeamLogo to a host label
	      	// opened as a subdomain in a browser.
	      	case MENU_FAVOURITE:
	      		finish();
	      		
	      		app = (GlobalData) getApplication();
	      		
	      		if(null == app._settings)
	      		{
	      			
	      		}
	      		else
	      		{
	      			String team = app._settings.getFavoriteTeam();
	      			
	      			if(null == team)
	      			{
	      				
	      			}
	      			else
	      			{
	      				if(team.equalsIgnoreCase("None"))
	      				{
	      					it = new Intent(this, SettingsActivity.class);
	      					startActivity(it);
	      				}
	      				else
	      				{
	      					String abbr = app._settings.getFavoriteTeam();
	      					
	      					String name = Teams.findTeamLogo(abbr);
	      					
	      					url = "http://" + name + ".nhl.com";
	      					
	      					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	      				}
	      			}
	      		}
	      		
	  	    	if (flurryStarted)
	  			FlurryAgent.onEvent("TwitterActivity: favorite menu selected.");
	      		
	    		return true;
	    }
	  	
	    return false;
	}    
}
