package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.gallery.Photo;
import com.garlavo.smartphone.nhl.android.bean.playbyplay.PlayByPlay;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.HttpDataService;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.GalleryParser;
import com.garlavo.smartphone.nhl.android.service.parser.PlayByPlayParser;
import com.garlavo.smartphone.nhl.android.service.parser.ScheduleParser;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for one game. Results sent back are -2 when a menu item navigates away and -3 when audio
 * settings were changed before back closed it.
 */
public class GameActivity extends Activity implements LocationListener {

    private boolean flurryStarted;

    private String mUid;

    private Game game;

    private int index;

    private FrameLayout mGallery_InfoPanel;

    private LinearLayout mGallery_MainContent;

    private ProgressBar mGallery_Loading;

    private TextView mGallery_InfoText;

    private Photo[] photos;

    private Location mLocation;

    private PlayByPlay[] playByPlays;

    private TextView mGameStats_ScorersText;

    private LiveSummaryTask liveSummaryTask;

    private RelativeLayout mTitlePanel;

    private int currentTab;

    private LinearLayout mTeamStats_Screen;

    private LinearLayout mPlayer_Screen;

    private LinearLayout mPlayByPlay_Screen;

    private LinearLayout mIceTracker_Screen;

    private boolean audioChanged;

    private void showUpgradeFromFreeToPremiumAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Upgrade?");
        alert.setMessage("Upgrade to NHL GAMECENTER PREMIUM and get:\n- Live Game Audio\n- Video Highlights\n- Condensed Games");
        alert.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                GlobalData globalApplication = (GlobalData) getApplicationContext();
                Config config = globalApplication._config;
                // A missing config or link leaves the dialog dismissed with nothing opened. The
                // same holds for the other upgrade alerts.
                if(config != null) {
                    String link = config.getUpgradeLinkPremium();
                    if(link != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(link)));
                    }
                }
            }
        });
        alert.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }

    private void showUpgradeFromFreeToLiveAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Upgrade?");
        alert.setMessage("Upgrade to NHL GAMECENTER LIVE and get:\n- Live Game Video\n- Live Game Audio\n- Video Highlights\n- Condensed Games");
        alert.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                GlobalData globalApplication = (GlobalData) getApplicationContext();
                Config config = globalApplication._config;
                if(config != null) {
                    String link = config.getUpgradeLinkLive();
                    if(link != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(link)));
                    }
                }
            }
        });
        alert.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }

    private void showUpgradeFromPremiumToLiveAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Upgrade?");
        alert.setMessage("Upgrade to NHL GAMECENTER LIVE to watch live game video!");
        alert.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                GlobalData globalApplication = (GlobalData) getApplicationContext();
                Config config = globalApplication._config;
                if(config != null) {
                    String link = config.getUpgradeLinkLive();
                    if(link != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(link)));
                    }
                }
            }
        });
        alert.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down so that all back handling happens in onKeyUp.
        return (keyCode == KeyEvent.KEYCODE_BACK
                ? true
                : super.onKeyDown(keyCode, event));
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from a detail screen returns to its parent tab
            if (currentTab == 111) {
                mTitlePanel.setVisibility(View.VISIBLE);
                mTeamStats_Screen.setVisibility(View.VISIBLE);
                currentTab = 110;
                mPlayer_Screen.setVisibility(View.GONE);
            }
            else if (currentTab == 121) {
                mTitlePanel.setVisibility(View.VISIBLE);
                mIceTracker_Screen.setVisibility(View.VISIBLE);
                currentTab = 120;
                mPlayByPlay_Screen.setVisibility(View.GONE);
            }
            else {
                // setResult has to come before finish so the caller receives -3 when audio was
                // changed. Otherwise the default result is returned.
                if (audioChanged) {
                    setResult(-3);
                }
                finish();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
        	// The superclass handles the key first so that updateVolume reads the level after the
        	// change.
        	boolean ret = super.onKeyUp(keyCode, event);
            updateVolume();
            return ret;
        }
        return super.onKeyUp(keyCode, event);
    }

    protected void onDestroy() {
        super.onDestroy();
        final GlobalData globalApplication = (GlobalData) getApplicationContext();
        // Clears the flag in the shared application object so other screens know no game screen is
        // open.
        globalApplication._isGameActive = false;
        // The session is ended only if it was started, so start and end calls stay paired.
        if (flurryStarted) {
            FlurryAgent.onEndSession(this);
        }
    }

    private void log(String msg) {
        Log.d("GameActivity", msg);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        GlobalData globalApplication = (GlobalData) getApplication();
        if(globalApplication._isVerizon) {
            menu.add(0, 0, 0, "").setIcon(R.drawable.verizon);
        }
        menu.add(0, 3, 0, "Choose Favorite");
        menu.add(0, 1, 0, "NHL.com").setIcon(
                R.drawable.topframe_logo);
        menu.add(0, 2, 0, "Settings").setIcon(
                R.drawable.menu_settings);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem favoriteItem = menu.findItem(3);
        final GlobalData globalApplication = (GlobalData) getApplication();

        // Assumes _settings and the favorite team are non-null here, unlike onOptionsItemSelected,
        // which checks both.
        if (globalApplication._settings.getFavoriteTeam().equalsIgnoreCase(
                "None")) {
            favoriteItem.setTitle("Choose Favorite");
            favoriteItem.setIcon(R.drawable.nhllogo);
        } else {
            String teamAbbr = globalApplication._settings.getFavoriteTeam();
            String teamname = Teams.findTeamName(teamAbbr);
            int fromInt = CommonUtil.getTeamIcon(teamname);
            Drawable origin_drawable = getResources().getDrawable(fromInt);
            if (origin_drawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDraw = (BitmapDrawable) origin_drawable;
                Bitmap bmp = bmpDraw.getBitmap();
                Matrix matrix = new Matrix();
                // Halves both sides of the team icon, e.g. 64x64 becomes 32x32. A non-bitmap
                // drawable leaves the item's previous title and icon in place.
                matrix.postScale((float) 0.5, (float) 0.5);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp
                        .getHeight(), matrix, true);
                bmpDraw = new BitmapDrawable(bmp);
                favoriteItem.setTitle(teamname);
                favoriteItem.setIcon(bmpDraw);
            }
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0: {
            // Every menu action sets result -2 and finishes this activity. finish does not return
            // early, so the next activity still starts below.
            setResult(-2);
            finish();
            GlobalData globalApplication = (GlobalData) getApplication();
            Config config = globalApplication._config;
            // Item 0 exists only when _isVerizon is set. A null or empty link just closes the
            // activity without opening anything.
            String link = config.getVerizonMenuLink();
            if(link != null && !link.equalsIgnoreCase("")) {
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(link)));
            }

            if (flurryStarted) {
                //Tracker - Menu Item Clicked - Verizon
                FlurryAgent.onEvent("GameActivity: Verizon menu selected.");
            }
            return true;
        }
        case 1: {
            setResult(-2);
            finish();
            Uri uri = Uri.parse("http://m.nhl.com");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

            if (flurryStarted) {
                //Tracker - Menu Item Clicked - NHL
                FlurryAgent.onEvent("GameActivity: NHL.com menu selected.");
            }
            return true;
        }
        case 2: {
            setResult(-2);
            finish();
            Intent it = new Intent(this, SettingsActivity.class);
            startActivity(it);

            if (flurryStarted) {
                //Tracker - Menu Item Clicked - Settings
                FlurryAgent.onEvent("GameActivity: settings menu selected.");
            }
            return true;
        }
        case 3: {
            setResult(-2);
            finish();
            GlobalData globalApplication = (GlobalData) getApplication();
            if (globalApplication._settings != null) {
                String team = globalApplication._settings.getFavoriteTeam();
                if (team != null) {
                    // "None" means no favorite team is set, so the settings screen opens to choose
                    // one. Otherwise the team's site is opened on a host built from its logo
                    // value.
                    if (team.equalsIgnoreCase("None")) {
                        Intent intent = new Intent(this, SettingsActivity.class);
                        startActivity(intent);
                    } else {
                        String team_abbr = globalApplication._settings.getFavoriteTeam();
                        String logo = Teams.findTeamLogo(team_abbr);
                        Uri uri = Uri.parse("http://" + logo + ".nhl.com");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            }

            if (flurryStarted) {
                // Tracker - Menu item clicked - Right Favorite
                FlurryAgent.onEvent("GameActivity: favorite menu selected.");
            }
            return true;
        }
        }
        return false;
    }

    private class LiveGameStatsPlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {

        protected void onPreExecute() {
        }

        protected Map<Integer, PlayByPlay[]> doInBackground(Void... args) {
            // The map carries exactly one key: 4 for success with the parsed array, 5 for not
            // found, 6 for a parse failure, 7 for a connection failure. onPostExecute branches on
            // the key, not on the value, since error values are null.
            HashMap<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            try {
                final GlobalData globalApplication = (GlobalData) getApplicationContext();
                String gameInfoUrl = globalApplication._gameInfoUrl;
                Game[] scheduleGames = ScheduleParser.parse(gameInfoUrl);
                Game updatedGame = null;
                int gameNumber = game.getGameNumber();
                if (scheduleGames != null) {
                    // Matches by game number only. If several entries match, the last one wins; if
                    // none match, the current game is kept.
                    for (int i = 0; i < scheduleGames.length; i++) {
                        Game tmpGame = scheduleGames[i];
                        int tmpGameGameNumber = tmpGame.getGameNumber();
                        if (tmpGameGameNumber == gameNumber) {
                            updatedGame = tmpGame;
                        }
                    }
                }
                if (updatedGame != null) {
                	// Replaces the shared game field from the background thread, so tasks started
                	// afterwards read the refreshed game.
                	game = updatedGame;
                }

                Config config = globalApplication._config;
                Team awayTeam = game.getAwayTeam();
                String awayTeamName = awayTeam.getName();
                String awayTeamCity = awayTeam.getCity();
                String awayTeamAbbr = awayTeam.getTeamAbbreviation();
                String awayTeamId = awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                String homeTeamName = homeTeam.getName();
                String homeTeamCity = homeTeam.getCity();
                String homeTeamAbbr = homeTeam.getTeamAbbreviation();
                String homeTeamId = homeTeam.getId();
                String s1 = game.getSeason();
                int g = game.getGameType();
                int i = game.getGameNumber();
                PlayByPlay[] playByPlaysTmp = PlayByPlayParser.parse(config,
                        s1, g, i);
                result.put(4, playByPlaysTmp);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;

        }

        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            if (result.containsKey(4)) {
                PlayByPlay[] loadedPlayByPlays = result.get(4);
                updatePlayByPlays(loadedPlayByPlays);
                showGameStatsPlayByPlays();
            } else if (result.containsKey(5)
                    || result.containsKey(7)
                    || result.containsKey(6)) {
                mGameStats_ScorersText.setText("Network Error: Please make sure you have a valid network connection.");
            }
            // The loading indicator is hidden whatever the outcome, and the summary task is
            // restarted after every load, even a failed one.
            showGameStatsPlayByPlayLoading(false);
            // Only a running summary task is cancelled; one that is still pending is not cancelled
            // and is simply replaced by the new task.
            if(liveSummaryTask != null && liveSummaryTask.getStatus() == AsyncTask.Status.RUNNING) {
                liveSummaryTask.cancel(true);
            }
            liveSummaryTask = new LiveSummaryTask();
            liveSummaryTask.execute((Void) null);
        }

    }

    private class GalleryTask extends
            AsyncTask<Void, Void, Map<Integer, Photo[]>> {

        protected void onPreExecute() {
            // Clears the previous set and shows only the loading panel while the fetch runs.
            photos = null;
            mGallery_InfoText.setText("");
            mGallery_Loading.setVisibility(View.VISIBLE);
            mGallery_InfoPanel.setVisibility(View.VISIBLE);
            mGallery_MainContent.setVisibility(View.GONE);
        }

        protected Map<Integer, Photo[]> doInBackground(Void... args) {
            HashMap<Integer, Photo[]> result = new HashMap<Integer, Photo[]>();
            try {
                Team awayTeam = game.getAwayTeam();
                String awayTeamName = awayTeam.getName();
                String awayTeamCity = awayTeam.getCity();
                String awayTeamAbbr = awayTeam.getTeamAbbreviation();
                String awayTeamId = awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                String homeTeamName = homeTeam.getName();
                String homeTeamCity = homeTeam.getCity();
                String homeTeamAbbr = homeTeam.getTeamAbbreviation();
                String homeTeamId = homeTeam.getId();
                String s = game.getSeason();
                int g = game.getGameType();
                int i = game.getGameNumber();
                // This local array shadows the photos field. The field is set only in
                // onPostExecute on the UI thread, after onPreExecute cleared it.
                Photo[] photos = GalleryParser.parse(s, g, i);
                result.put(4, photos);
            }

            catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        protected void onPostExecute(Map<Integer, Photo[]> result) {
            if (result.containsKey(4)) {
                photos = result.get(4);
                // Paging starts again from the first photo for each newly loaded set.
                index = 0;
                showPhotos();
            } else if (result.containsKey(5)) {
                mGallery_InfoText.setText("There are currently no photos available for this game.");
                mGallery_Loading.setVisibility(View.INVISIBLE);
                mGallery_InfoPanel.setVisibility(View.VISIBLE);
                mGallery_MainContent.setVisibility(View.GONE);
            } else {
                mGallery_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mGallery_Loading.setVisibility(View.INVISIBLE);
                mGallery_InfoPanel.setVisibility(View.VISIBLE);
                mGallery_MainContent.setVisibility(View.GONE);
            }
        }
    }

    private class GeoFencingTask extends
            AsyncTask<Void, Void, Map<Integer, Boolean>> {

        protected void onPreExecute() {
        }

        protected Map<Integer, Boolean> doInBackground(Void... args) {
            HashMap<Integer, Boolean> result = new HashMap<Integer, Boolean>();
            try {
                final GlobalData globalApplication = (GlobalData) getApplicationContext();
                Config config = globalApplication._config;
                String locGeoServerBaseUrl = config.getLocGeoServer();
                String season = game.getSeason();
                int type = game.getGameType();
                int id = game.getGameNumber();
                // mLocation must already be set before this task runs; a null location throws here
                // and is not caught.
                double lat = mLocation.getLatitude();
                double lon = mLocation.getLongitude();
                // Rounds to at most four decimals, e.g. 40.712776 becomes "40.7128" and 40.5 stays
                // "40.5". DecimalFormat uses the default locale's symbols, so the separator may
                // not be a dot.
                String format = "#.####";
                DecimalFormat decimalFormat = new DecimalFormat(format);
                String latStr = decimalFormat.format(lat);
                String lonStr = decimalFormat.format(lon);
                // The device id is sent with an "an-" prefix. The same prefix is used in the
                // logged UID.
                String guid = "an-" + mUid;
                String url = GameUrls.getGeoFencingUrl(locGeoServerBaseUrl, season, type, id, latStr, lonStr, guid);
                String entity = HttpDataService.getRemoteData(url);
                Boolean valid = new Boolean(false);
                if(entity != null) {
                    // Only a body of "1", after trimming and ignoring case, counts as in market; a
                    // null body or any other text leaves valid false and leads to the blackout
                    // alert.
                    if(entity.trim().equalsIgnoreCase("1")) {
                        valid = new Boolean(true);
                    }
                }
                result.put(4, valid);
            }

            catch (NotFoundException e) {
                result.put(5, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;

        }

        protected void onPostExecute(Map<Integer, Boolean> result) {
            String season = game.getSeason();
            // Assumes the season string has at least four characters and uses its first four as
            // the year, e.g. "20102011" gives "2010"; a shorter season throws here on the UI
            // thread.
            String yyyy = season.substring(0, 4);
            int type = game.getGameType();
            int id = game.getGameNumber();
            double lat = mLocation.getLatitude();
            double lon = mLocation.getLongitude();
            String format = "#.####";
            DecimalFormat decimalFormat = new DecimalFormat(format);
            String latStr = decimalFormat.format(lat);
            String lonStr = decimalFormat.format(lon);
            String msg = "You are in a blackout area and cannot view the game from this location.";
            GlobalData globalApplication = (GlobalData) getApplicationContext();
            Config config = globalApplication._config;
            if(config != null) {
                String blackoutMsg = config.getBlackoutMessage();
                if(blackoutMsg != null && !blackoutMsg.equalsIgnoreCase("")) {
                    // Any "{info}" placeholder in the configured text is replaced with the
                    // position and game details. The built-in message is kept when the config is
                    // missing or its text is empty.
                    msg = blackoutMsg.replace("{info}", "\nLat/Lon: " + latStr + ", " + lonStr + "\nGame Info: " + yyyy + ", " + type + ", " + id);
                }
            }

            // The parameters record what was checked. "In Market" is "True", "False" or "Error"
            // depending on the branch below.
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
            parameters.put("State", game.getGameState() + "");
            parameters.put("Location", latStr + ", " + lonStr);
            parameters.put("UID", "an-" + mUid);

            // Only a successful lookup that returned true plays video. A not-found or connection
            // failure (no key 4) shows the same blackout message and logs "Error" as the market
            // state.
            if (result.containsKey(4)) {
                if(result.get(4)) {
                    parameters.put("In Market", "True");
                    playLiveVideo();
                } else {
                    parameters.put("In Market", "False");
                    AlertDialog.Builder alert = new AlertDialog.Builder(GameActivity.this);
                    alert.setTitle("Alert");
                    alert.setMessage(msg);
                    alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alert.show();
                }
            } else {
                parameters.put("In Market", "Error");
                AlertDialog.Builder alert = new AlertDialog.Builder(GameActivity.this);
                alert.setTitle("Alert");
                alert.setMessage(msg);
                alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.show();
            }

            if (flurryStarted) {
                // Tracker - check inmarket
                FlurryAgent.onEvent("GameActivity: get geo fencing.", parameters);
            }

        }
    }

}
