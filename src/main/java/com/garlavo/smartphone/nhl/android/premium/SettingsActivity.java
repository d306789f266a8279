/*
 * Shows a settings screen inside a tab frame, with spinners for favorite team, update interval,
 * score display, time zone and video quality. Each spinner writes its choice both to the shared
 * settings object held by the application context and to the "settings" preferences file, and the
 * screen reads that object back when it is built to pick each spinner's starting row. The activity
 * also listens for location updates between onResume and onPause, so that a button can show the
 * latest fix, its geocoded address and the device ID, and can log them. The options menu and the
 * back key leave the screen, and analytics events are sent only after a session was started in
 * onCreate.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.Option;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registered itself as the LocationListener, so onLocationChanged keeps mLocation current while
 * the activity is resumed.
 */
public class SettingsActivity extends Activity implements LocationListener
{
  // Tabs (ad, home)
  
  private ImageView mTabs_Ad;
  private Button mTabs_HomeButton;
  /**
   * Holder into which initSettingsView inflates the settings layout; its contents are replaced
   * each time that method runs.
   */
  private FrameLayout mTabMainContent;

  // Settings
  
  private Spinner mSettings_FavSpinner;
  private Spinner mSettings_UpdateSpinner;
  private Spinner mSettings_DisplaySpinner;
  private Spinner mSettings_TimeZoneSpinner;
  private Spinner mSettings_VideoQualitySpinner;
  private Button mSettings_TOSButton;
  private Button mSettings_FAQButton;
  private Button mSettings_FeedbackButton;
  private Button mSettings_BlackoutButton;
  private LinearLayout mSettings_GeoPanel;
  private Button mSettings_GetGeoButton;
  private TextView mSettings_LatitudeValue;
  private TextView mSettings_LongitudeValue;
  private TextView mSettings_AddressText;
  private TextView mSettings_UidText;
  private TextView mSettings_VersionText;
  private Button mSettings_GarlavoButton;
  
  /**
   * Set up by initGeoService in onCreate and used by the onResume and onPause pair, so it must
   * exist before the first resume.
   */
  private LocationManager mLocationManager;
  private String mBestProvider;
  /**
   * Latest known fix: seeded from the last known location, then replaced by each update; null
   * until a fix exists, which the geo button shows as "N/A".
   */
  private Location mLocation;
  /**
   * Device ID from the telephony service, shown and logged with an "an-" prefix.
   */
  private String mUid;
  
  // misc
  
  private static final String TAG = "SettingsActivity";
  
  private LayoutInflater mInflater = null;
  
  /**
   * True only when onCreate found a flurry ID in the config and opened a session; each event call
   * and the session end in onDestroy check it.
   */
  private boolean flurryStarted;
  
  /**
   * Tracks whether the geo panel is shown; the blackout button flips it and initSettingsView
   * resets it to false with the panel hidden.
   */
  private boolean geoPanelOpen;
    
  /**
   * Menu item IDs, used both when the menu is built and in the switch of onOptionsItemSelected.
   */
  public static final int MENU_VERIZON = 0;
  public static final int MENU_NHL = 1;
  public static final int MENU_FAVOURITE = 2;
  
  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    
    // initSettingsView inflates the settings layout with it.
    mInflater = LayoutInflater.from(this);
    
    // The tabs layout must be in place before initTabsView looks up its views and fills the
    // content frame.
    setContentView(R.layout.game_center_tabs);
    
    GlobalData globalData = (GlobalData)getApplicationContext();
    
    // Without a loaded config, no session is opened and flurryStarted stays false, so every later
    // event is skipped.
    if (globalData != null && globalData._config != null)
    {
      String flurryID = globalData._config.getFlurryID();
      if (flurryID != null)
      {
        FlurryAgent.onStartSession(this, flurryID);
        flurryStarted = true;
      }
    }
    
    if (flurryStarted)
    {
      FlurryAgent.onEvent("SettingsActivity created.");
    }

    // Must run before initTabsView, because initSettingsView writes mUid into the UID text.
    initGeoService();
    
    initTabsView();
  }
  
  private void initGeoService()
  {
     TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
     mUid = tManager.getDeviceId();
        
     mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

     Criteria criteria = new Criteria();
     // Passing false lets a disabled provider be chosen; the empty Criteria sets no requirements.
     mBestProvider = mLocationManager.getBestProvider(criteria, false);
     
     mLocation = mLocationManager.getLastKnownLocation(mBestProvider);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    
    // Asks for updates no more often than every 20000 ms and only after a move of at least 1
    // metre; onPause removes them, so updates run only while the screen is in front.
    mLocationManager.requestLocationUpdates(mBestProvider, 20000, 1, this);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    
    mLocationManager.removeUpdates(this);
  }

  /**
   * Only stores the fix; the geo button reads it when pressed, so the screen does not refresh on
   * its own.
   */
  public void onLocationChanged(Location location)
  {
    mLocation = location;
  }
  
  public void onProviderDisabled(String provider)
  {
  }
  
  public void onProviderEnabled(String provider)
  {
  }
  
  public void onStatusChanged(String provider, int status, Bundle extras)
  {
  }

  /**
   * Binds the tab bar's ad image and home button, then fills the main frame with the settings
   * view.
   */
  private void initTabsView()
  {
    mTabs_Ad = (ImageView)findViewById(R.id.Tabs_Ad);
    mTabs_HomeButton = (Button)findViewById(R.id.Tabs_HomeButton);
    mTabMainContent = (FrameLayout)findViewById(R.id.Tabs_MainContent);
    
    mTabs_Ad.setOnClickListener(new ImageView.OnClickListener()
    {
      public void onClick(View v)
      {
        // The upgrade link opens only when both the config and its link are present; the event is
        // sent in either case.
        GlobalData globalData = (GlobalData)getApplicationContext();
        Config config = globalData._config;
        
        if (config != null)
        {
          String upgradeLink = config.getUpgradeLinkPremium();
          if (upgradeLink != null)
          {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeLink)));
          }
        }
        
        if (flurryStarted)
        {
          FlurryAgent.onEvent("SettingsActivity: ad clicked.");
        }
      }
    });
    
    mTabs_HomeButton.setOnClickListener(new Button.OnClickListener()
    {
      public void onClick(View v)
      {
        // Home just closes this activity, returning to whatever started it.
        finish();
      }
    });
    
    // The ad stays hidden on this screen, so its click handler only runs if the view is made
    // visible again.
    mTabs_Ad.setVisibility(View.GONE);
    
    initSettingsView();
  }
  
  /**
   * Rebuilds the settings content: inflates it, binds every control, attaches the listeners, then
   * fills each spinner and picks its row from the stored settings.
   */
  private void initSettingsView()
  {
    mTabMainContent.removeAllViews();
    View settingsView = mInflater.inflate(R.layout.settings, null);
    // The inflated view has to be attached before the findViewById calls below, since they search
    // the activity's view tree.
    mTabMainContent.addView(settingsView);
    
    mSettings_FavSpinner = (Spinner)findViewById(R.id.Settings_FavSpinner);
    mSettings_UpdateSpinner = (Spinner)findViewById(R.id.Settings_UpdateSpinner);
    mSettings_DisplaySpinner = (Spinner)findViewById(R.id.Settings_DisplaySpinner);
    mSettings_TimeZoneSpinner = (Spinner)findViewById(R.id.Settings_TimeZoneSpinner);
    mSettings_VideoQualitySpinner = (Spinner)findViewById(R.id.Settings_VideoQualitySpinner);
    mSettings_TOSButton = (Button)findViewById(R.id.Settings_TOSButton);
    mSettings_FAQButton = (Button)findViewById(R.id.Settings_FAQButton);
    mSettings_FeedbackButton = (Button)findViewById(R.id.Settings_FeedbackButton);
    mSettings_BlackoutButton = (Button)findViewById(R.id.Settings_BlackoutButton);
    mSettings_GeoPanel = (LinearLayout)findViewById(R.id.Settings_GeoPanel);
    mSettings_GetGeoButton = (Button)findViewById(R.id.Settings_GetGeoButton);
    mSettings_LatitudeValue  = (TextView)findViewById(R.id.Settings_LatitudeValue);
    mSettings_LongitudeValue  = (TextView)findViewById(R.id.Settings_LongitudeValue);
    mSettings_AddressText = (TextView)findViewById(R.id.Settings_AddressText);
    mSettings_UidText = (TextView)findViewById(R.id.Settings_UidText);
    mSettings_VersionText = (TextView)findViewById(R.id.Settings_VersionText);
    mSettings_GarlavoButton = (Button)findViewById(R.id.Settings_GarlavoButton);

    // Row 0 is "None" and row i+1 is team i, as built further down; each row maps to a team
    // abbreviation.
    mSettings_FavSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        String favoriteTeam= "None";
        
        // Row 0, or a label with no known abbreviation, keeps the stored value as "None".
        if (position != 0)
        {
          String teamName = (String)parent.getAdapter().getItem(position);
          if (teamName != null)
          {
            String teamAbbr = Teams.findTeamAbbr(teamName);
            if (teamAbbr != null)
            {
              favoriteTeam = teamAbbr;
            }
          }
        }
        
        GlobalData globalData = (GlobalData)getApplicationContext();
        globalData._settings.setFavoriteTeam(favoriteTeam);
        
        // commit writes the preference synchronously, so the stored value and the in-memory
        // setting stay in step with each selection.
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings.edit().putString("favoriteTeam", favoriteTeam).commit();
      }

      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });

    mSettings_UpdateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        // Rows map to seconds: 0 gives 15, 1 gives 30, 2 gives 60 and 3 gives 300; any other
        // position keeps the default of 60.
        int updateFrequency = 60;
        if (position == 0)
        {
          updateFrequency = 15;
        }
        else if (position == 1)
        {
          updateFrequency = 30;
        }
        else if (position == 2)
        {
          updateFrequency = 60;
        }
        else if (position == 3)
        {
          updateFrequency = 300;
        }
        
        GlobalData globalData = (GlobalData)getApplicationContext();
        globalData._settings.setUpdateFrequency(updateFrequency);
        
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings.edit().putInt("updateFrequency", updateFrequency).commit();
      }

      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });

    mSettings_DisplaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        // Rows map to codes: "Yes" is 1, "No" is 0 and "Ask on Startup" is -1; other positions
        // keep 1.
        int displayScores = 1;
        if (position == 0)
        {
          displayScores = 1;
        }
        else if (position == 1)
        {
          displayScores = 0;
        }
        else if (position == 2)
        {
          displayScores = -1;
        }
        
        GlobalData globalData = (GlobalData)getApplicationContext();
        globalData._settings.setDisplayScores(displayScores);
        
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings.edit().putInt("displayScores", displayScores).commit();
      }

      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });

    mSettings_TimeZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        // Note the inverted mapping: row 0 ("Local Time") stores 1 and row 1 ("Eastern Time")
        // stores 0.
        int timeZone = 1;
        if (position == 0)
        {
          timeZone = 1;
        }
        else if (position == 1)
        {
          timeZone = 0;
        }
          
        GlobalData globalData = (GlobalData)getApplicationContext();
        globalData._settings.setTimeZone(timeZone);
        
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings.edit().putInt("timeZone", timeZone).commit();
      }

      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });
    
    mSettings_VideoQualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
    {
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
      {
        // Row 0 ("Normal") stores 0 and row 1 ("High") stores 1.
        int videoQuality = 0;
        if (position == 0)
        {
          videoQuality = 0;
        }
        else if (position == 1)
        {
          videoQuality = 1;
        }
          
        GlobalData globalData = (GlobalData)getApplicationContext();
        globalData._settings.setVideoQuality(videoQuality);
        
        SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings.edit().putInt("videoQuality", videoQuality).commit();
      }

      public void onNothingSelected(AdapterView<?> parent)
      {
      }
    });
    
    mSettings_TOSButton.setOnClickListener(new Button.OnClickListener()
    {
      public void onClick(View v)
      {
        // This default is used when there is no config or it gives a null or empty URL.
        String finalTosUrl = "http://www.league.example/mobile/android_tos.html";
        GlobalData globalData = (GlobalData)getApplication();
        Config config = globalData._config;
        String tosUrl = config != null ? config.getTosURL() : null;
        if (tosUrl != null && !tosUrl.equals(""))
        {
          finalTosUrl = tosUrl;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalTosUrl)));
      }
    });
    
    mSettings_FAQButton.setOnClickListener(new Button.OnClickListener()
    {
      public void onClick(View v)
      {
        // Same fallback rule as the terms link: no config or a null or empty URL keeps this default.
        String finalFaqUrl = "http://www.league.example/mobile/faq.html";
        GlobalData globalData = (GlobalData)getApplication();
        Config config = globalData._config;
        String faqUrl = config != null ? config.getFaqURL() : null;
        if (faqUrl != null && !faqUrl.equals(""))
        {
          finalFaqUrl = faqUrl;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalFaqUrl)));
      }
    });
    
    mSettings_FeedbackButton.setOnClickListener(new Button.OnClickListener()
    {
      public void onClick(View v)
      {
        // Opens a chooser for a send intent with the feedback address, a subject built from the
        // app name plus " Feedback", and an empty body.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        String[] aEmailList = { "feedback@league.example" };
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_common_name) + " Feedback");
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, ""); 
        SettingsActivity.this.startActivity(Intent.createChooser(emailIntent, "Send your email by:"));
      }
    });
    
    mSettings_BlackoutButton.setOnClickListener(new Button.OnClickListener()
    {
      public void onClick(View v)
      {
        // Each press flips the panel, so two presses return it to hidden.
        geoPanelOpen = !geoPanelOpen;
        
        if (geoPanelOpen)
        {
          mSettings_GeoPanel.setVisibility(View.VISIBLE);
        }
        else
        {
          mSettings_GeoPanel.setVisibility(View.GONE);
        }
      }
    });
    
    mSettings_GetGeoButton.setOnClickListener(new Button.OnClickListener()
    {
      public void onClick(View v)
      {
        // Collects the values sent with the analytics event; "UID" is always added, "Location" in
        // both cases and "Address" only when a fix exists.
        Map<String, String> map = new HashMap<String, String>();
        
        if (mLocation == null)
        {
          mSettings_LatitudeValue.setText("N/A");
          mSettings_LongitudeValue.setText("N/A");
          map.put("Location", "N/A");
        }
        else
        {
          double lat = mLocation.getLatitude();
          double lon = mLocation.getLongitude();
          // Coordinates are shown as plain double strings, with no rounding.
          mSettings_LatitudeValue.setText(lat + "");
          mSettings_LongitudeValue.setText(lon + "");
          
          String addressString = "";
          Geocoder gc = new Geocoder(SettingsActivity.this, Locale.getDefault());
          try
          {
            // Asks for at most one result. An IOException or no list leaves the address empty
            // while the coordinates are still shown and logged.
            List<Address> addressList = gc.getFromLocation(lat, lon, 1);
            StringBuilder sb = new StringBuilder();
            if (addressList != null && addressList.size() > 0)
            {
              Address address = addressList.get(0);
              // getMaxAddressLineIndex() is the last valid index, not a count
              for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
              {
                // Lines are joined with ", " and the country is added last, so lines "1 Main St"
                // and "Town" with country "Canada" give "1 Main St, Town, Canada".
                sb.append(address.getAddressLine(i)).append(", ");
              }
              sb.append(address.getCountryName());
            }
            addressString = sb.toString();
          } 
          catch (IOException e)
          {
          }
          
          mSettings_AddressText.setText(addressString);
          
          map.put("Location", lat + ", " + lon);
          map.put("Address", addressString + "");
        }
        
        map.put("UID", "an-" + mUid);
        
        if (flurryStarted)
        {
          FlurryAgent.onEvent("SettingsActivity: get geo location.", map);
        }
      }
    });
    
    mSettings_GarlavoButton.setOnClickListener(new Button.OnClickListener()
    {
      public void onClick(View v)
      {
        String garlavoUrl = "http://www.vendor.example/";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(garlavoUrl)));
      }
    });
    
    // Load team selection
    
    GlobalData globalData = (GlobalData)getApplicationContext();
    
    // The spinner has one more row than there are teams, with "None" at row 0, so a team's spinner
    // row is its index plus one.
    Option[] teams = Teams.getTeams();
    
    int teamCount = teams.length;
    String[] favOptions = new String[teamCount + 1];
    favOptions[0] = "None";
    
    for (int index = 0; index < teamCount; ++index)
    {
      favOptions[index + 1] = teams[index].getLabel();
    }
    
    ArrayAdapter<String> favOptionAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, favOptions);
    favOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSettings_FavSpinner.setAdapter(favOptionAdapter);
    
    String favoriteTeam = globalData._settings.getFavoriteTeam();
    // The stored value is compared without regard to case, so "none" also selects row 0.
    if (favoriteTeam.equalsIgnoreCase("None"))
    {
      mSettings_FavSpinner.setSelection(0);
    }
    else
    {
      // An abbreviation not found (index -1) leaves the spinner at its default row.
      int teamIndex = Teams.findTeamIndex(favoriteTeam);
      if (teamIndex != -1)
      {
        mSettings_FavSpinner.setSelection(teamIndex + 1);
      }
    }
    
    // The row order here must match the position mapping in the update listener above.
    String[] updateOptions = new String[4];
    updateOptions[0] = "15 seconds";
    updateOptions[1] = "30 seconds";
    updateOptions[2] = "1 minute";
    updateOptions[3] = "5 minutes";

    ArrayAdapter<String> updateOptionAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, updateOptions);
    updateOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSettings_UpdateSpinner.setAdapter(updateOptionAdapter);
    
    // Any stored value other than 15, 30 or 300 shows row 2, "1 minute"; a stored 45, for example,
    // is shown as "1 minute".
    int updateFrequency = globalData._settings.getUpdateFrequency();
    if (updateFrequency == 15)
    {
      mSettings_UpdateSpinner.setSelection(0);
    }
    else if (updateFrequency == 30)
    {
      mSettings_UpdateSpinner.setSelection(1);
    }
    else if (updateFrequency == 300)
    {
      mSettings_UpdateSpinner.setSelection(3);
    }
    else
    {
      mSettings_UpdateSpinner.setSelection(2);
    }
    
    String[] displayOptions = new String[3];
    displayOptions[0] = "Yes";
    displayOptions[1] = "No";
    displayOptions[2] = "Ask on Startup";
    
    ArrayAdapter<String> displayOptionAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, displayOptions);
    displayOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSettings_DisplaySpinner.setAdapter(displayOptionAdapter);
    
    // Only 0 and -1 pick rows 1 and 2; any other value, 1 included, shows "Yes".
    int displayScores = globalData._settings.getDisplayScores();
    if (displayScores == 0)
    {
      mSettings_DisplaySpinner.setSelection(1);
    }
    else if (displayScores == -1)
    {
      mSettings_DisplaySpinner.setSelection(2);
    }
    else
    {
      mSettings_DisplaySpinner.setSelection(0);
    }
    
    String[] timeZoneOptions = new String[2];
    timeZoneOptions[0] = "Local Time";
    timeZoneOptions[1] = "Eastern Time";
    
    ArrayAdapter<String> timeZoneOptionAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, timeZoneOptions);
    timeZoneOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSettings_TimeZoneSpinner.setAdapter(timeZoneOptionAdapter);
    
    // Only 1 selects "Local Time"; every other value shows "Eastern Time", matching the inverted
    // mapping in the listener.
    int timeZone = globalData._settings.getTimeZone();
    
    if (timeZone == 1)
    {
      mSettings_TimeZoneSpinner.setSelection(0);
    }
    else
    {
      mSettings_TimeZoneSpinner.setSelection(1);
    }
    
    String[] videoQualityOptions = new String[2];
    videoQualityOptions[0] = "Normal";
    videoQualityOptions[1] = "High";
    
    ArrayAdapter<String> videoQualityOptionAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, videoQualityOptions);
    videoQualityOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSettings_VideoQualitySpinner.setAdapter(videoQualityOptionAdapter);

    // Only 1 selects "High"; any other value shows "Normal".
    int videoQuality = globalData._settings.getVideoQuality();
    if (videoQuality == 1)
    {
      mSettings_VideoQualitySpinner.setSelection(1);
    }
    else
    {
      mSettings_VideoQualitySpinner.setSelection(0);
    }

    // The panel always starts closed when the view is built, whatever its state before.
    geoPanelOpen = false;
    mSettings_GeoPanel.setVisibility(View.GONE);

    // The UID comes from initGeoService, which onCreate runs before this method.
    mSettings_UidText.setText("UID: an-" + mUid);
    
    try
    {
      PackageManager pm = getPackageManager();
      String packageName = getPackageName();
      // Flags 0 asks for the basic package info, which is enough for versionName.
      PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
      mSettings_VersionText.setText("Version: " + packageInfo.versionName);
    } 
    catch (PackageManager.NameNotFoundException e)
    {
      // On failure the version text keeps whatever the layout gave it.
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Swallows the press of back so the default handling does not run; the release in onKeyUp
    // finishes the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      return true;
    }
    
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    boolean handled = false;
    
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Back is acted on at release, closing this screen.
      finish();
      handled = true;
    }
  
    if (!handled)
    {
      // Every other key goes to the default handling.
      handled = super.onKeyUp(keyCode, event);
    }
    
    return handled;
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    
    if (flurryStarted)
    {
      // Ends the session only when onCreate opened one.
      FlurryAgent.onEndSession(this);
    }
  }
  
  /**
   * Writes a debug-level message under TAG.
   */
  private void log(String logStr)
  {
    Log.d(TAG, logStr);
  }
  
  /**
   * Builds the menu: the MENU_VERIZON item with its icon only when the app flag _isVerizon is set,
   * then the favorite item and the MENU_NHL item, all at order 0.
   */
  public boolean onCreateOptionsMenu(Menu menu)
  {
    GlobalData data = (GlobalData)getApplication();
    if (data._isVerizon)
    {
      MenuItem item = menu.add(Menu.NONE, MENU_VERIZON, 0, "");
      item.setIcon(R.drawable.verizon);
    }

    menu.add(Menu.NONE, MENU_FAVOURITE, 0, "Choose Favorite");

    MenuItem item = menu.add(Menu.NONE, MENU_NHL, 0, "league.example");
    item.setIcon(R.drawable.topframe_logo);

    return true;
  }
  
  @Override 
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    // The favorite item is always added in onCreateOptionsMenu, so findItem returns it here.
    MenuItem favoriteItem = menu.findItem(MENU_FAVOURITE);
    GlobalData data = (GlobalData)getApplication();
    
    if (data._settings.getFavoriteTeam().equalsIgnoreCase("None"))
    {
      favoriteItem.setTitle("Choose Favorite");
      favoriteItem.setIcon(R.drawable.nhllogo);
    }
    else
    {
      // The stored abbreviation is turned into a team name, which gives both the item title and
      // the icon resource.
      String teamAbbr = data._settings.getFavoriteTeam();
      String teamName = Teams.findTeamName(teamAbbr);
      
      int resId = CommonUtil.getTeamIcon(teamName);
      Drawable originDrawable = this.getResources().getDrawable(resId);
      
      // When the icon is not a bitmap drawable, the item keeps its previous title and icon.
      if (originDrawable instanceof BitmapDrawable)
      {
        BitmapDrawable originBitmapDrawable = (BitmapDrawable)originDrawable;
        Bitmap originBitmap = originBitmapDrawable.getBitmap();
        
        Matrix matrix = new Matrix();
        // Halves both sides of the icon; a 64 by 64 bitmap becomes 32 by 32.
        matrix.postScale(0.5f, 0.5f);
        
        Bitmap destBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
        
        BitmapDrawable destBitmapDrawable = new BitmapDrawable(destBitmap);
        
        favoriteItem.setTitle(teamName);
        favoriteItem.setIcon(destBitmapDrawable);
      }
    }
    
    return true;
  }

/**
 * Every handled item first calls finish, then opens its target; finish only marks the activity to
 * close, so the following startActivity still runs.
 */
public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = false;
    
    switch (item.getItemId())
    {
      case MENU_VERIZON:
        finish();
        
        GlobalData globalData = (GlobalData)getApplication();
        String verizonMenuLink = globalData._config != null ? globalData._config.getVerizonMenuLink() : null;
        // The link opens only when the config exists and the link is neither null nor empty,
        // compared without regard to case.
        if (verizonMenuLink != null && !verizonMenuLink.equalsIgnoreCase(""))
        {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(verizonMenuLink)));
        }
        
        if (flurryStarted)
        {
          FlurryAgent.onEvent("SettingsActivity: Verizon menu selected.");
        }
        
        handled = true;
        break;
      case MENU_NHL:
        finish();
        
        String nhlComUrl = "http://m.league.example";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nhlComUrl)));
        
        if (flurryStarted)
        {
          FlurryAgent.onEvent("SettingsActivity: NHL.com menu selected.");
        }
        
        handled = true;
        break;
      case MENU_FAVOURITE:
        finish();
        
        GlobalData data = (GlobalData)getApplication();
        if (data._settings != null)
        {
          String favTeam = data._settings.getFavoriteTeam();
          if (favTeam != null)
          {
            // With no favorite set, a fresh settings screen is started so a team can be chosen,
            // replacing this one, which is finishing.
            if (favTeam.equalsIgnoreCase("None"))
            {
              Intent intent = new Intent(this, SettingsActivity.class);
              startActivity(intent);
            }
            else
            {
              String teamAbbr = data._settings.getFavoriteTeam();
              String teamLogoName = Teams.findTeamLogo(teamAbbr);
              String teamUrl = "http://" + teamLogoName + ".league.example";
              startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(teamUrl)));
            }
          }
        }
        
        if (flurryStarted)
        {
          FlurryAgent.onEvent("SettingsActivity: favorite menu selected.");
        }
        
        handled = true;
        break;
    }
    
    // An item ID outside the three menu constants returns false.
    return handled;
  }

}
