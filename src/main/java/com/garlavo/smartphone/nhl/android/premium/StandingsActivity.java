/*
 * Loads team standings on a background task and lays them out as tables in one of three views,
 * chosen by three tab buttons: six division tables, two conference tables, or one league table.
 * onCreate sets the tab frame, initTabsView wires its ad and home buttons, and initStandingsView
 * swaps in the standings panel, wires the tabs and starts the first load through getData.
 * StandingsTask fills the shared leagues array, and showStandingsTable rebuilds the rows from that
 * array and standingsIndex when a load ends or a tab is picked. While loading, or after a failed
 * load, an info panel with a message and a progress bar takes the place of the table. FlurryAgent
 * events and an options menu that leaves this screen for a browser or settings complete it.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.standings.League;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.StandingsParser;
import com.garlavo.smartphone.nhl.android.staticdata.Params;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Its back key, home button and each options-menu choice close the activity with finish(); most
 * menu choices then open another screen or a browser.
 */
public class StandingsActivity extends Activity
{
    /**
     * Log tag, used only by log().
     */
    private static final String TAG = "StandingsActivity";
    
    /**
     * Each onCreate sets it to an inflater for this instance.
     */
    private LayoutInflater mInflater;
    
    // flurry
    private boolean flurryStarted;
    
    /**
     * Parts of the game_center_tabs frame, found in initTabsView; mTabMainContent is the container
     * whose children initStandingsView replaces with the standings layout.
     */
    private ImageView mTabs_Ad;
    private Button mTabs_HomeButton;
    private FrameLayout mTabMainContent;
    
    /**
     * Views from the standings layout, looked up after initStandingsView adds it; StandingsTask
     * and showStandingsTable switch between the info panel (message plus progress bar) and the
     * table container, and every path that sets them shows one and hides the other.
     */
    private Button mStandings_DivisionButton;
    private Button mStandings_ConferenceButton;
    private Button mStandings_LeagueButton;
    private FrameLayout mStandings_InfoPanel;
    private TextView mStandings_InfoText;
    private ProgressBar mStandings_Loading;
    private LinearLayout mStandings_MainContent;
    
    /**
     * Selected tab: 0 draws division tables, 1 conference tables, 2 the league table;
     * initStandingsView starts it at 1. showStandingsTable has no branch for other values, so with
     * data it would only clear the table.
     */
    private int standingsIndex;
    
    /**
     * Item IDs given to menu.add and matched in onOptionsItemSelected; onPrepareOptionsMenu also
     * looks up MENU_FAVOURITE by this ID.
     */
    public static final int MENU_VERIZON = 0;
    public static final int MENU_NHL = 1;
    public static final int MENU_SETTINGS = 2;
    public static final int MENU_FAVOURITE = 3;
    
    /**
     * The latest load started by getData; the tab handlers check its status to decide whether to
     * redraw at once or leave the drawing to onPostExecute.
     */
    private StandingsTask standingsTask;
    /**
     * Standings rows from the last successful load, in the order the parser returned them; null
     * before the first load and while a load runs, and read by each view in showStandingsTable.
     */
    private League[] leagues;
    
    /**
     * Loads standings off the UI thread: onPreExecute shows the loading panel, doInBackground
     * calls StandingsParser.parse and files the outcome under a status key, and onPostExecute
     * either stores the rows and draws them or shows the error message.
     */
    private class StandingsTask extends AsyncTask<Void, Void, Map<Integer, League[]>>
    {
        
        @Override
        protected void onPreExecute()
        {
            // Clearing leagues here means that no data is shown until onPostExecute runs; a tab
            // click in the meantime only changes the tab that onPostExecute draws.
            leagues = null;
            
            // Clears any earlier message so that the panel shows only the spinner while loading.
            mStandings_InfoText.setText("");
            mStandings_Loading.setVisibility(View.VISIBLE);
            mStandings_InfoPanel.setVisibility(View.VISIBLE);
            mStandings_MainContent.setVisibility(View.GONE);
        }
        
        @Override
        protected Map<Integer, League[]> doInBackground(Void... params)
        {
            // The map holds a single entry whose key tells how the load ended; on a failure the
            // value is null, so the reader must test the key, not the value.
            Map<Integer, League[]> map = new HashMap<Integer, League[]>();
            try
            {
                // Runs on the background thread, so the fetch and parse do not block the UI;
                // exceptions other than the three caught below are not handled here.
                League[] items = StandingsParser.parse();
                
                map.put(Params.STATUS_DATA_READY, items);
            }
            catch (NotFoundException e)
            {
                map.put(Params.STATUS_DATA_NOT_FOUND, null);
            }
            catch (ParserException e)
            {
                map.put(Params.STATUS_DATA_PARSE_ERROR, null);
            }
            catch (ConnectionException e)
            {
                map.put(Params.STATUS_CONNECTION_ERROR, null);
            }
            return map;
        }
        
        @Override
        protected void onPostExecute(Map<Integer, League[]> result)
        {
            // Only the ready key counts as success; not-found, parse and connection failures all
            // lead to the same network message below.
            if (result.containsKey(Params.STATUS_DATA_READY))
            {
                // The parsed array may still be null or empty; showStandingsTable then shows the
                // same network message instead of a table.
                leagues = (result.get(Params.STATUS_DATA_READY));
                showStandingsTable();
            }
            else
            {
                mStandings_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                
                // INVISIBLE hides the spinner but keeps its space in the panel, unlike GONE.
                mStandings_Loading.setVisibility(View.INVISIBLE);
                mStandings_InfoPanel.setVisibility(View.VISIBLE);
                mStandings_MainContent.setVisibility(View.GONE);
            }
            
        }
    }
    
    /**
     * Order matters: mInflater must be set before initStandingsView inflates with it, and
     * setContentView must run before initTabsView, whose findViewById lookups need the frame.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        mInflater = LayoutInflater.from(this);
        
        // set layout elements.
        setContentView(R.layout.game_center_tabs);
        
        // flurry
        GlobalData data = ((GlobalData) getApplicationContext());
        // The analytics session starts only if the application object has a config with a non-null
        // ID; otherwise flurryStarted stays false, and each later FlurryAgent call in this class
        // is skipped.
        if (data != null && data._config != null)
        {
            String flurryId = data._config.getFlurryID();
            if (flurryId != null)
            {
                // A session started here is ended in onDestroy, which checks the same flag.
                FlurryAgent.onStartSession(this, flurryId);
                flurryStarted = true;
                
                if (flurryStarted)
                {
                    FlurryAgent.onEvent("StandingsActivity created.");
                }
            }
        }
        
        // Builds the tab frame and, through it, the standings panel, which starts the first load.
        initTabsView();
    }
    
    /**
     * Looks up the tab frame's views and wires the ad and home buttons, then hands off to
     * initStandingsView, which needs the mTabMainContent set here.
     */
    private void initTabsView()
    {
        mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
        mTabs_HomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
        mTabMainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);
        
        // Opens the configured upgrade link with ACTION_VIEW; nothing happens if there is no
        // config or no link.
        mTabs_Ad.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GlobalData data = ((GlobalData) getApplicationContext());
                Config config = data._config;
                
                if (config != null)
                {
                    String href = config.getUpgradeLinkPremium();
                    if (href != null)
                    {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(href)));
                    }
                }
            }
        });
        
        // Home closes this screen, as the back key does in onKeyUp.
        mTabs_HomeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        // The ad is hidden right after its listener is set, and a GONE view receives no clicks, so
        // the handler stays idle while it is hidden.
        mTabs_Ad.setVisibility(View.GONE);
        
        initStandingsView();
    }
    
    /**
     * Starts a fresh load, first cancelling a task that is still running; a new StandingsTask is
     * made each time because an AsyncTask instance can be executed only once.
     */
    private void getData()
    {
        if (standingsTask != null && standingsTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            standingsTask.cancel(true);
        }
        
        standingsTask = new StandingsTask();
        // (Void) null passes one null argument, which doInBackground ignores.
        standingsTask.execute((Void) null);
    }
    
    /**
     * Swaps the standings layout into the tab container, looks up its views, wires the three tabs,
     * selects the conference tab, then either loads data or draws what leagues already holds.
     */
    private void initStandingsView()
    {
        // Clears earlier children so that repeated calls do not stack standings panels.
        mTabMainContent.removeAllViews();
        mTabMainContent.addView(mInflater.inflate(R.layout.standings, null));
        
        // These lookups search the activity's whole view tree and succeed only because the
        // inflated layout was added to mTabMainContent just above.
        mStandings_DivisionButton = (Button) findViewById(R.id.Standings_DivisionButton);
        mStandings_ConferenceButton = (Button) findViewById(R.id.Standings_ConferenceButton);
        mStandings_LeagueButton = (Button) findViewById(R.id.Standings_LeagueButton);
        
        mStandings_InfoPanel = (FrameLayout) findViewById(R.id.Standings_InfoPanel);
        mStandings_InfoText = (TextView) findViewById(R.id.Standings_InfoText);
        mStandings_Loading = (ProgressBar) findViewById(R.id.Standings_Loading);
        mStandings_MainContent = (LinearLayout) findViewById(R.id.Standings_MainContent);
        
        mStandings_DivisionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tab handler restyles all three buttons so exactly one appears selected. Once
                // no load is under way, it then redraws from the leagues already loaded, without
                // fetching again; a load under way draws the chosen tab when it ends.
                standingsIndex = 0;
                
                // The blue background with black text marks the selected tab; the black background
                // with white text marks the other two.
                mStandings_DivisionButton.setBackgroundResource(R.drawable.button_blue_95x35);
                mStandings_DivisionButton.setTextColor(Color.BLACK);
                mStandings_ConferenceButton.setBackgroundResource(R.drawable.button_black_110x40);
                mStandings_ConferenceButton.setTextColor(Color.WHITE);
                mStandings_LeagueButton.setBackgroundResource(R.drawable.button_black_110x40);
                mStandings_LeagueButton.setTextColor(Color.WHITE);
                
                if (standingsTask == null || standingsTask.getStatus() == AsyncTask.Status.FINISHED)
                {
                    showStandingsTable();
                }
            }
        });
        
        mStandings_ConferenceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same steps as the division handler, selecting the conference tab (index 1).
                standingsIndex = 1;
                
                mStandings_DivisionButton.setBackgroundResource(R.drawable.button_black_110x40);
                mStandings_DivisionButton.setTextColor(Color.WHITE);
                mStandings_ConferenceButton.setBackgroundResource(R.drawable.button_blue_95x35);
                mStandings_ConferenceButton.setTextColor(Color.BLACK);
                mStandings_LeagueButton.setBackgroundResource(R.drawable.button_black_110x40);
                mStandings_LeagueButton.setTextColor(Color.WHITE);
                
                if (standingsTask == null || standingsTask.getStatus() == AsyncTask.Status.FINISHED)
                {
                    showStandingsTable();
                }
            }
        });
        
        mStandings_LeagueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same steps again for the league tab (index 2).
                standingsIndex = 2;
                
                mStandings_DivisionButton.setBackgroundResource(R.drawable.button_black_110x40);
                mStandings_DivisionButton.setTextColor(Color.WHITE);
                mStandings_ConferenceButton.setBackgroundResource(R.drawable.button_black_110x40);
                mStandings_ConferenceButton.setTextColor(Color.WHITE);
                mStandings_LeagueButton.setBackgroundResource(R.drawable.button_blue_95x35);
                mStandings_LeagueButton.setTextColor(Color.BLACK);
                
                if (standingsTask == null || standingsTask.getStatus() == AsyncTask.Status.FINISHED)
                {
                    showStandingsTable();
                }
            }
        });
        
        // default view
        standingsIndex = 1;
        // Only the conference button is restyled here; the other two keep the look their layout
        // gives them until a tab is clicked.
        mStandings_ConferenceButton.setBackgroundResource(R.drawable.button_blue_95x35);
        mStandings_ConferenceButton.setTextColor(Color.BLACK);
        // On a new activity leagues is null, so this path starts a load; the else branch draws
        // data already held without fetching.
        if (leagues == null || leagues.length == 0)
        {
            getData();
        }
        else
        {
            showStandingsTable();
        }
        
    }
    
    /**
     * Rebuilds the table container from leagues and standingsIndex, or shows the network message
     * when there is no data. It is called on the UI thread from onPostExecute, the tab handlers
     * and initStandingsView.
     */
    private void showStandingsTable()
    {
        // Old rows are removed on the error path too, so a failed load leaves no stale table
        // behind the message.
        mStandings_MainContent.removeAllViews();
        
        // An empty array is treated like a failed load.
        if (this.leagues != null && this.leagues.length != 0)
        {
            mStandings_InfoText.setText("");
            mStandings_Loading.setVisibility(View.INVISIBLE);
            mStandings_InfoPanel.setVisibility(View.GONE);
            mStandings_MainContent.setVisibility(View.VISIBLE);
            
            // Division view: six blocks, each adding a labelled header and then scanning the whole
            // array for teams whose conference and division match, compared without regard to
            // case.
            if (standingsIndex == 0)
            {
                // divisions
                {
                    // The eastern picture heads the three eastern blocks; the western picture is
                    // added before the Central block further down.
                    ImageView image = new ImageView(this);
                    image.setImageResource(R.drawable.eastern);
                    mStandings_MainContent.addView(image);
                    
                    View view1 = mInflater.inflate(R.layout.standings_table_header, null);
                    TextView tableLabel = (TextView) view1.findViewById(R.id.StandingsTableLabel);
                    tableLabel.setText("Atlantic");
                    // Rows are appended after their header, so the order of addView calls is the
                    // order on screen.
                    mStandings_MainContent.addView(view1);
                    // Row numbers count only the matching teams, in array order: the first
                    // Atlantic team found shows 1, the next 2; the rows are not sorted here.
                    int index = 1;
                    for (int i = 0; i < this.leagues.length; i++)
                    {
                        League league = this.leagues[i];
                        // A team whose conference and division match none of the six pairs never
                        // appears in this view.
                        if (league.getConference().equalsIgnoreCase("eastern")
                                && league.getDivision().equalsIgnoreCase("Atlantic"))
                        {
                            // Inflated without a parent; addView below attaches it.
                            View view2 = mInflater.inflate(R.layout.standings_table_row, null);
                            
                            TextView t1 = (TextView) view2.findViewById(R.id.Standings_Table_Column_1);
                            // Concatenating with an empty string turns the int into text, since
                            // setText with a bare int would be read as a string resource ID.
                            t1.setText("" + index);
                            TextView t2 = (TextView) view2.findViewById(R.id.Standings_Table_Column_2);
                            t2.setText(league.getName());
                            TextView t3 = (TextView) view2.findViewById(R.id.Standings_Table_Column_3);
                            t3.setText(league.getGp());
                            TextView t4 = (TextView) view2.findViewById(R.id.Standings_Table_Column_4);
                            t4.setText(league.getW());
                            TextView t5 = (TextView) view2.findViewById(R.id.Standings_Table_Column_5);
                            t5.setText(league.getL());
                            TextView t6 = (TextView) view2.findViewById(R.id.Standings_Table_Column_6);
                            t6.setText(league.getOt());
                            TextView t7 = (TextView) view2.findViewById(R.id.Standings_Table_Column_7);
                            t7.setText(league.getPts());
                            TextView t8 = (TextView) view2.findViewById(R.id.Standings_Table_Column_8);
                            t8.setText(league.getGf());
                            TextView t9 = (TextView) view2.findViewById(R.id.Standings_Table_Column_9);
                            t9.setText(league.getGa());
                            
                            mStandings_MainContent.addView(view2);
                            
                            index++;
                        }
                    }
                }
                
                {
                    // Each block declares its own index, so numbering restarts at 1 for each
                    // division.
                    int index = 1;
                    
                    View view1 = mInflater.inflate(R.layout.standings_table_header, null);
                    TextView tableLabel = (TextView) view1.findViewById(R.id.StandingsTableLabel);
                    tableLabel.setText("Northeast");
                    mStandings_MainContent.addView(view1);
                    
                    for (int i = 0; i < this.leagues.length; i++)
                    {
                        League league = this.leagues[i];
                        if (league.getConference().equalsIgnoreCase("eastern")
                                && league.getDivision().equalsIgnoreCase("Northeast"))
                        {
                            View view2 = mInflater.inflate(R.layout.standings_table_row, null);
                            
                            TextView t1 = (TextView) view2.findViewById(R.id.Standings_Table_Column_1);
                            t1.setText("" + index);
                            TextView t2 = (TextView) view2.findViewById(R.id.Standings_Table_Column_2);
                            t2.setText(league.getName());
                            TextView t3 = (TextView) view2.findViewById(R.id.Standings_Table_Column_3);
                            t3.setText(league.getGp());
                            TextView t4 = (TextView) view2.findViewById(R.id.Standings_Table_Column_4);
                            t4.setText(league.getW());
                            TextView t5 = (TextView) view2.findViewById(R.id.Standings_Table_Column_5);
                            t5.setText(league.getL());
                            TextView t6 = (TextView) view2.findViewById(R.id.Standings_Table_Column_6);
                            t6.setText(league.getOt());
                            TextView t7 = (TextView) view2.findViewById(R.id.Standings_Table_Column_7);
                            t7.setText(league.getPts());
                            TextView t8 = (TextView) view2.findViewById(R.id.Standings_Table_Column_8);
                            t8.setText(league.getGf());
                            TextView t9 = (TextView) view2.findViewById(R.id.Standings_Table_Column_9);
                            t9.setText(league.getGa());
                            
                            mStandings_MainContent.addView(view2);
                            
                            index++;
                        }
                    }
                }
                
                {
                    int index = 1;
                    
                    View view1 = mInflater.inflate(R.layout.standings_table_header, null);
                    TextView tableLabel = (TextView) view1.findViewById(R.id.StandingsTableLabel);
                    tableLabel.setText("Southeast");
                    mStandings_MainContent.addView(view1);
                    
                    for (int i = 0; i < this.leagues.length; i++)
                    {
                        League league = this.leagues[i];
                        if (league.getConference().equalsIgnoreCase("eastern")
                                && league.getDivision().equalsIgnoreCase("Southeast"))
                        {
                            View view2 = mInflater.inflate(R.layout.standings_table_row, null);
                            
                            TextView t1 = (TextView) view2.findViewById(R.id.Standings_Table_Column_1);
                            t1.setText("" + index);
                            TextView t2 = (TextView) view2.findViewById(R.id.Standings_Table_Column_2);
                            t2.setText(league.getName());
                            TextView t3 = (TextView) view2.findViewById(R.id.Standings_Table_Column_3);
                            t3.setText(league.getGp());
                            TextView t4 = (TextView) view2.findViewById(R.id.Standings_Table_Column_4);
                            t4.setText(league.getW());
                            TextView t5 = (TextView) view2.findViewById(R.id.Standings_Table_Column_5);
                            t5.setText(league.getL());
                            TextView t6 = (TextView) view2.findViewById(R.id.Standings_Table_Column_6);
                            t6.setText(league.getOt());
                            TextView t7 = (TextView) view2.findViewById(R.id.Standings_Table_Column_7);
                            t7.setText(league.getPts());
                            TextView t8 = (TextView) view2.findViewById(R.id.Standings_Table_Column_8);
                            t8.setText(league.getGf());
                            TextView t9 = (TextView) view2.findViewById(R.id.Standings_Table_Column_9);
                            t9.setText(league.getGa());
                            
                            mStandings_MainContent.addView(view2);
                            
                            index++;
                        }
                    }
                }
                
                {
                    // The 10-pixel top padding sets the western picture apart from the eastern
                    // tables above it.
                    ImageView image = new ImageView(this);
                    image.setImageResource(R.drawable.western);
                    image.setPadding(0, 10, 0, 0);
                    mStandings_MainContent.addView(image);
                    
                    int index = 1;
                    
                    View view1 = mInflater.inflate(R.layout.standings_table_header, null);
                    TextView tableLabel = (TextView) view1.findViewById(R.id.StandingsTableLabel);
                    tableLabel.setText("Central");
                    mStandings_MainContent.addView(view1);
                    
                    for (int i = 0; i < this.leagues.length; i++)
                    {
                        League league = this.leagues[i];
                        if (league.getConference().equalsIgnoreCase("western")
                                && league.getDivision().equalsIgnoreCase("Central"))
                        {
                            View view2 = mInflater.inflate(R.layout.standings_table_row, null);
                            
                            TextView t1 = (TextView) view2.findViewById(R.id.Standings_Table_Column_1);
                            t1.setText("" + index);
                            TextView t2 = (TextView) view2.findViewById(R.id.Standings_Table_Column_2);
                            t2.setText(league.getName());
                            TextView t3 = (TextView) view2.findViewById(R.id.Standings_Table_Column_3);
                            t3.setText(league.getGp());
                            TextView t4 = (TextView) view2.findViewById(R.id.Standings_Table_Column_4);
                            t4.setText(league.getW());
                            TextView t5 = (TextView) view2.findViewById(R.id.Standings_Table_Column_5);
                            t5.setText(league.getL());
                            TextView t6 = (TextView) view2.findViewById(R.id.Standings_Table_Column_6);
                            t6.setText(league.getOt());
                            TextView t7 = (TextView) view2.findViewById(R.id.Standings_Table_Column_7);
                            t7.setText(league.getPts());
                            TextView t8 = (TextView) view2.findViewById(R.id.Standings_Table_Column_8);
                            t8.setText(league.getGf());
                            TextView t9 = (TextView) view2.findViewById(R.id.Standings_Table_Column_9);
                            t9.setText(league.getGa());
                            
                            mStandings_MainContent.addView(view2);
                            
                            index++;
                        }
                    }
                }
                
                {
                    int index = 1;
                    
                    View view1 = mInflater.inflate(R.layout.standings_table_header, null);
                    TextView tableLabel = (TextView) view1.findViewById(R.id.StandingsTableLabel);
                    tableLabel.setText("Northwest");
                    mStandings_MainContent.addView(view1);
                    
                    for (int i = 0; i < this.leagues.length; i++)
                    {
                        League league = this.leagues[i];
                        if (league.getConference().equalsIgnoreCase("western")
                                && league.getDivision().equalsIgnoreCase("Northwest"))
                        {
                            View view2 = mInflater.inflate(R.layout.standings_table_row, null);
                            
                            TextView t1 = (TextView) view2.findViewById(R.id.Standings_Table_Column_1);
                            t1.setText("" + index);
                            TextView t2 = (TextView) view2.findViewById(R.id.Standings_Table_Column_2);
                            t2.setText(league.getName());
                            TextView t3 = (TextView) view2.findViewById(R.id.Standings_Table_Column_3);
                            t3.setText(league.getGp());
                            TextView t4 = (TextView) view2.findViewById(R.id.Standings_Table_Column_4);
                            t4.setText(league.getW());
                            TextView t5 = (TextView) view2.findViewById(R.id.Standings_Table_Column_5);
                            t5.setText(league.getL());
                            TextView t6 = (TextView) view2.findViewById(R.id.Standings_Table_Column_6);
                            t6.setText(league.getOt());
                            TextView t7 = (TextView) view2.findViewById(R.id.Standings_Table_Column_7);
                            t7.setText(league.getPts());
                            TextView t8 = (TextView) view2.findViewById(R.id.Standings_Table_Column_8);
                            t8.setText(league.getGf());
                            TextView t9 = (TextView) view2.findViewById(R.id.Standings_Table_Column_9);
                            t9.setText(league.getGa());
                            
                            mStandings_MainContent.addView(view2);
                            
                            index++;
                        }
                    }
                }
                
                {
                    int index = 1;
                    
                    View view1 = mInflater.inflate(R.layout.standings_table_header, null);
                    TextView tableLabel = (TextView) view1.findViewById(R.id.StandingsTableLabel);
                    tableLabel.setText("Pacific");
                    mStandings_MainContent.addView(view1);
                    
                    for (int i = 0; i < this.leagues.length; i++)
                    {
                        League league = this.leagues[i];
                        if (league.getConference().equalsIgnoreCase("western")
                                && league.getDivision().equalsIgnoreCase("Pacific"))
                        {
                            View view2 = mInflater.inflate(R.layout.standings_table_row, null);
                            
                            TextView t1 = (TextView) view2.findViewById(R.id.Standings_Table_Column_1);
                            t1.setText("" + index);
                            TextView t2 = (TextView) view2.findViewById(R.id.Standings_Table_Column_2);
                            t2.setText(league.getName());
                            TextView t3 = (TextView) view2.findViewById(R.id.Standings_Table_Column_3);
                            t3.setText(league.getGp());
                            TextView t4 = (TextView) view2.findViewById(R.id.Standings_Table_Column_4);
                            t4.setText(league.getW());
                            TextView t5 = (TextView) view2.findViewById(R.id.Standings_Table_Column_5);
                            t5.setText(league.getL());
                            TextView t6 = (TextView) view2.findViewById(R.id.Standings_Table_Column_6);
                            t6.setText(league.getOt());
                            TextView t7 = (TextView) view2.findViewById(R.id.Standings_Table_Column_7);
                            t7.setText(league.getPts());
                            TextView t8 = (TextView) view2.findViewById(R.id.Standings_Table_Column_8);
                            t8.setText(league.getGf());
                            TextView t9 = (TextView) view2.findViewById(R.id.Standings_Table_Column_9);
                            t9.setText(league.getGa());
                            
                            mStandings_MainContent.addView(view2);
                            
                            index++;
                        }
                    }
                }
            }
            else if (standingsIndex == 1)
            {
                // conference
                Comparator asc = new Comparator()
                {
                    // Orders teams by getConferenceRank ascending, so rank 1 comes first; equal
                    // ranks compare as 0.
                    public int compare(Object group1, Object group2)
                    {
                        int rank1 = ((League) group1).getConferenceRank();
                        int rank2 = ((League) group2).getConferenceRank();
                        
                        // Comparing the two ranks, rather than subtracting them, cannot overflow.
                        if (rank1 < rank2)
                        {
                            return -1;
                        }
                        else if (rank1 > rank2)
                        {
                            return 1;
                        }
                        return 0;
                    }
                };
                
                // Sorts a copy so leagues keeps its parsed order, which the division numbering and
                // the league view depend on.
                League[] conference = new League[this.leagues.length];
                for (int i = 0; i < conference.length; i++)
                {
                    conference[i] = this.leagues[i];
                }
                // Arrays.sort on objects is stable, so teams with equal conference rank keep their
                // parsed order.
                Arrays.sort(conference, asc);
                
                {
                    ImageView image = new ImageView(this);
                    image.setImageResource(R.drawable.eastern);
                    mStandings_MainContent.addView(image);
                    
                    // The header is added without setting StandingsTableLabel, so it shows
                    // whatever text the layout gives it.
                    View view1 = mInflater.inflate(R.layout.standings_table_header, null);
                    mStandings_MainContent.addView(view1);
                    
                    int index = 1;
                    // One pass over the sorted copy picks the eastern teams; index numbers them 1,
                    // 2, 3 in sorted order rather than showing getConferenceRank.
                    for (int i = 0; i < conference.length; i++)
                    {
                        League league = conference[i];
                        if (league.getConference().equalsIgnoreCase("eastern"))
                        {
                            {
                                View view2 = mInflater.inflate(R.layout.standings_table_row, null);
                                
                                TextView t1 = (TextView) view2.findViewById(R.id.Standings_Table_Column_1);
                                t1.setText("" + index);
                                TextView t2 = (TextView) view2.findViewById(R.id.Standings_Table_Column_2);
                                t2.setText(league.getName());
                                TextView t3 = (TextView) view2.findViewById(R.id.Standings_Table_Column_3);
                                t3.setText(league.getGp());
                                TextView t4 = (TextView) view2.findViewById(R.id.Standings_Table_Column_4);
                                t4.setText(league.getW());
                                TextView t5 = (TextView) view2.findViewById(R.id.Standings_Table_Column_5);
                                t5.setText(league.getL());
                                TextView t6 = (TextView) view2.findViewById(R.id.Standings_Table_Column_6);
                                t6.setText(league.getOt());
                                TextView t7 = (TextView) view2.findViewById(R.id.Standings_Table_Column_7);
                                t7.setText(league.getPts());
                                TextView t8 = (TextView) view2.findViewById(R.id.Standings_Table_Column_8);
                                t8.setText(league.getGf());
                                TextView t9 = (TextView) view2.findViewById(R.id.Standings_Table_Column_9);
                                t9.setText(league.getGa());
                                
                                mStandings_MainContent.addView(view2);
                                
                                // After the eighth eastern row a white line is added: with ten
                                // eastern teams it sits between rows 8 and 9, with exactly eight
                                // it follows the last row, and with fewer it is not added.
                                if (index == 8)
                                {
                                    View view3 = new View(this);
                                    // FILL_PARENT width with a height of 1 makes a full-width line
                                    // one pixel high.
                                    view3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                            1));
                                    view3.setBackgroundColor(Color.WHITE);
                                    mStandings_MainContent.addView(view3);
                                }
                            }
                            
                            // index advances only for eastern teams, so western teams in between
                            // do not skip numbers.
                            index++;
                        }
                    }
                }
                
                {
                    ImageView image = new ImageView(this);
                    image.setImageResource(R.drawable.western);
                    image.setPadding(0, 10, 0, 0);
                    mStandings_MainContent.addView(image);
                    
                    View view1 = mInflater.inflate(R.layout.standings_table_header, null);
                    mStandings_MainContent.addView(view1);
                    
                    int index = 1;
                    for (int i = 0; i < conference.length; i++)
                    {
                        League league = conference[i];
                        // Same pass for the western teams over the same sorted copy, with its own
                        // count starting at 1.
                        if (league.getConference().equalsIgnoreCase("western"))
                        {
                            View view2 = mInflater.inflate(R.layout.standings_table_row, null);
                            
                            TextView t1 = (TextView) view2.findViewById(R.id.Standings_Table_Column_1);
                            t1.setText("" + index);
                            TextView t2 = (TextView) view2.findViewById(R.id.Standings_Table_Column_2);
                            t2.setText(league.getName());
                            TextView t3 = (TextView) view2.findViewById(R.id.Standings_Table_Column_3);
                            t3.setText(league.getGp());
                            TextView t4 = (TextView) view2.findViewById(R.id.Standings_Table_Column_4);
                            t4.setText(league.getW());
                            TextView t5 = (TextView) view2.findViewById(R.id.Standings_Table_Column_5);
                            t5.setText(league.getL());
                            TextView t6 = (TextView) view2.findViewById(R.id.Standings_Table_Column_6);
                            t6.setText(league.getOt());
                            TextView t7 = (TextView) view2.findViewById(R.id.Standings_Table_Column_7);
                            t7.setText(league.getPts());
                            TextView t8 = (TextView) view2.findViewById(R.id.Standings_Table_Column_8);
                            t8.setText(league.getGf());
                            TextView t9 = (TextView) view2.findViewById(R.id.Standings_Table_Column_9);
                            t9.setText(league.getGa());
                            
                            mStandings_MainContent.addView(view2);
                            
                            if (index == 8)
                            {
                                View view3 = new View(this);
                                view3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
                                view3.setBackgroundColor(Color.WHITE);
                                mStandings_MainContent.addView(view3);
                            }
                            
                            index++;
                        }
                    }
                }
            }
            else if (standingsIndex == 2)
            {
                // league
                
                {
                    // League view: one picture, one unlabelled header and one row per team, in
                    // parsed order.
                    ImageView image = new ImageView(this);
                    image.setImageResource(R.drawable.league);
                    mStandings_MainContent.addView(image);
                    
                    View view1 = mInflater.inflate(R.layout.standings_table_header, null);
                    mStandings_MainContent.addView(view1);
                    
                    for (int i = 0; i < this.leagues.length; i++)
                    {
                        League league = this.leagues[i];
                        
                        {
                            View view2 = mInflater.inflate(R.layout.standings_table_row, null);
                            
                            TextView t1 = (TextView) view2.findViewById(R.id.Standings_Table_Column_1);
                            // Unlike the other views, the first column shows getRank from the
                            // data, and the rows are not re-sorted, so the order on screen is the
                            // parser's.
                            t1.setText("" + league.getRank());
                            TextView t2 = (TextView) view2.findViewById(R.id.Standings_Table_Column_2);
                            t2.setText(league.getName());
                            TextView t3 = (TextView) view2.findViewById(R.id.Standings_Table_Column_3);
                            t3.setText(league.getGp());
                            TextView t4 = (TextView) view2.findViewById(R.id.Standings_Table_Column_4);
                            t4.setText(league.getW());
                            TextView t5 = (TextView) view2.findViewById(R.id.Standings_Table_Column_5);
                            t5.setText(league.getL());
                            TextView t6 = (TextView) view2.findViewById(R.id.Standings_Table_Column_6);
                            t6.setText(league.getOt());
                            TextView t7 = (TextView) view2.findViewById(R.id.Standings_Table_Column_7);
                            t7.setText(league.getPts());
                            TextView t8 = (TextView) view2.findViewById(R.id.Standings_Table_Column_8);
                            t8.setText(league.getGf());
                            TextView t9 = (TextView) view2.findViewById(R.id.Standings_Table_Column_9);
                            t9.setText(league.getGa());
                            
                            mStandings_MainContent.addView(view2);
                        }
                    }
                }
            }
        }
        else
        {
            // network error
            mStandings_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
            
            // Same message and panel state as the failure branch of onPostExecute, reached here
            // when there is no data, for example when a tab is clicked after a failed load.
            mStandings_Loading.setVisibility(View.INVISIBLE);
            mStandings_InfoPanel.setVisibility(View.VISIBLE);
            mStandings_MainContent.setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed on key down so the default handling does not act on it; the activity
        // closes in onKeyUp instead.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Closes on release of back and reports it handled; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // Ends the analytics session only if onCreate started one.
        if (flurryStarted)
        {
            FlurryAgent.onEndSession(this);
        }
    }
    
    /**
     * Debug logging helper under TAG.
     */
    private void log(String msg)
    {
        Log.d(TAG, msg);
    }
    
    /**
     * Builds the menu items; the favourite item's title and icon are set before each showing by
     * onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        GlobalData data = (GlobalData) getApplication();
        // The MENU_VERIZON item, an icon with an empty title, is added only when the application
        // object's _isVerizon flag is set.
        if (data._isVerizon)
        {
            menu.add(0, MENU_VERIZON, 0, "").setIcon(R.drawable.verizon);
        }
        
        // The favourite item is added unconditionally, which onPrepareOptionsMenu relies on when
        // it finds it by ID.
        menu.add(0, MENU_FAVOURITE, 0, "Choose Favorite");
        menu.add(0, MENU_NHL, 0, "NHL.com").setIcon(R.drawable.topframe_logo);
        menu.add(0, MENU_SETTINGS, 0, "Settings").setIcon(R.drawable.menu_settings);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Runs before the menu is shown, so the favourite item follows the current settings.
        MenuItem favoriteItem = menu.findItem(MENU_FAVOURITE);
        
        GlobalData data = (GlobalData) getApplication();
        // The string None means no favourite; the item then offers a choice with the default logo
        // icon.
        if (data._settings.getFavoriteTeam().equalsIgnoreCase("None"))
        {
            favoriteItem.setTitle("Choose Favorite");
            favoriteItem.setIcon(R.drawable.nhllogo);
        }
        else
        {
            String favorite = data._settings.getFavoriteTeam();
            // The stored value is mapped to a team name by Teams.findTeamName, and that name to an
            // icon resource by CommonUtil.getTeamIcon.
            String teamName = Teams.findTeamName(favorite);
            int teamIcon = CommonUtil.getTeamIcon(teamName);
            Drawable d = getResources().getDrawable(teamIcon);
            // Only bitmap drawables are scaled; for any other drawable the item keeps its previous
            // title and icon.
            if (d instanceof BitmapDrawable)
            {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
                
                // resize the bitmap.
                Bitmap originalBitmap = bitmapDrawable.getBitmap();
                int width = originalBitmap.getWidth();
                int height = originalBitmap.getHeight();
                Matrix matrix = new Matrix();
                // Half size on each axis: a 64x64 logo becomes 32x32.
                float scaleX = (float) 0.5;
                float scaleY = (float) 0.5;
                matrix.postScale(scaleX, scaleY);
                // The last argument, true, turns on filtering, so the downscaled pixels are
                // smoothed.
                Bitmap scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
                
                BitmapDrawable newIcon = new BitmapDrawable(scaledBitmap);
                favoriteItem.setTitle(teamName);
                favoriteItem.setIcon(newIcon);
            }
        }
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each case calls finish() first; finish does not return, so the rest of the case still
        // runs and starts the next screen as this one closes.
        switch (item.getItemId())
        {
            case MENU_VERIZON:
            {
                finish();
                
                Config config = ((GlobalData) getApplication())._config;
                // A missing config or an empty link skips the browser launch, but the activity has
                // already been told to close.
                String appURL = config != null ? config.getVerizonMenuLink() : null;
                
                if (appURL != null && !appURL.equalsIgnoreCase(""))
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appURL)));
                }
                
                if (flurryStarted)
                {
                    FlurryAgent.onEvent("StandingsActivity: Verizon menu selected.");
                }
                
                return true;
            }
            
            case MENU_NHL:
            {
                // go to nhl.com
                finish();
                
                // Opens a fixed mobile site in a browser after closing this screen.
                String url = "http://m.nhl.com";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                
                if (flurryStarted)
                {
                    FlurryAgent.onEvent("StandingsActivity: NHL.com menu selected.");
                }
                
                return true;
            }
            
            case MENU_SETTINGS:
            {
                finish();
                // Closes this screen and opens SettingsActivity.
                Intent it = new Intent(this, SettingsActivity.class);
                startActivity(it);
                
                if (flurryStarted)
                {
                    FlurryAgent.onEvent("StandingsActivity: settings menu selected.");
                }
                return true;
            }
            
            case MENU_FAVOURITE:
            {
                finish();
                
                GlobalData data = (GlobalData) getApplication();
                // With no settings or a null favourite, the activity only closes.
                if (data._settings != null)
                {
                    String favorite = data._settings.getFavoriteTeam();
                    if (favorite != null)
                    {
                        // None sends the user to SettingsActivity to pick a team.
                        if (favorite.equalsIgnoreCase("None"))
                        {
                            Intent i = new Intent(this, SettingsActivity.class);
                            startActivity(i);
                        }
                        else
                        {
                            String teamAbbr = data._settings.getFavoriteTeam();
                            String teamLogo = Teams.findTeamLogo(teamAbbr);
                            
                            // The value from Teams.findTeamLogo becomes the first part of the host
                            // name of the team site opened in a browser.
                            String url = "http://" + teamLogo + ".nhl.com";
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                }
                
                if (flurryStarted)
                {
                    FlurryAgent.onEvent("StandingsActivity: favorite menu selected.");
                }
                
                return true;
            }
        }
        
        // Unknown item IDs return false so the framework can handle them.
        return false;
    }
}
