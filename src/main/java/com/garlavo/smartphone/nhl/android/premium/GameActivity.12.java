package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.Summary;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.playbyplay.PlayByPlay;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.TeamPlayers;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.ImageFetch;
import com.garlavo.smartphone.nhl.android.service.JSONParser;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.PlayByPlayParser;
import com.garlavo.smartphone.nhl.android.service.parser.RosterParser;
import com.garlavo.smartphone.nhl.android.service.parser.ScheduleParser;
import com.garlavo.smartphone.nhl.android.service.parser.SummaryParser;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class GameActivity extends Activity implements LocationListener {

    /**
     * Refreshes the game from the schedule feed, then reloads play-by-play for the ice tracker
     * view. The result map always holds exactly one entry, keyed by outcome.
     */
    private class LiveIceTrackerPlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Map<Integer, PlayByPlay[]> doInBackground(Void... params) {
            // Result keys: 4 success, 5 not found, 6 parse error, 7 connection error
            HashMap<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            // Stays null until the parser returns. A null array stored under key 4 still counts as
            // success, because callers test for the key and not the value.
            PlayByPlay[] playByPlayResult = null;
            try {
                // Re-reads the schedule so that season and game type come from the latest feed,
                // not from the copy this activity started with.
                GlobalData appState = ((GlobalData) getApplicationContext());
                String url = appState._gameInfoUrl;
                Game[] games = ScheduleParser.parse(url);
                Game updatedGame = null;

                int currentGameNumber = game.getGameNumber();
                if (games != null) {
                    for (int i = 0; i < games.length; i++) {
                        Game tempGame = games[i];
                        int gameNumber = tempGame.getGameNumber();
                        // Matches on game number only. If the feed lists the same number twice,
                        // the last entry wins.
                        if (gameNumber == currentGameNumber) {
                            updatedGame = tempGame;
                        }
                    }
                }
                // When the feed has no entry with this number, or returns null, the current game
                // is kept and the fetch goes ahead with its data.
                if (updatedGame != null) {
                    game = updatedGame;
                }
                Config config = appState._config;
                Team awayTeam = game.getAwayTeam();
                awayTeam.getName();
                awayTeam.getCity();
                awayTeam.getTeamAbbreviation();
                awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                homeTeam.getName();
                homeTeam.getCity();
                homeTeam.getTeamAbbreviation();
                homeTeam.getId();

                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                // Only the checked feed exceptions below are turned into result codes. Anything
                // else propagates out of the task.
                playByPlayResult = PlayByPlayParser.parse(config, season, gameType, gameNumber);
                result.put(4, playByPlayResult);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            // Runs on the UI thread. Not found, parse error and connection error all show the same
            // network message.
            if (result.containsKey(4)) {
                PlayByPlay[] playByPlays = result.get(4);
                updatePlayByPlays(playByPlays);
                updateIceTrackerView();
            } else {
                mIceTracker_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mIceTracker_Loading.setVisibility(View.INVISIBLE);
                mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
                // The main content is removed from layout rather than hidden, so the info panel
                // takes its space.
                mIceTracker_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same refresh-then-fetch sequence as the ice tracker task, and the same result keys. The
     * outcome is shown in the play-by-play list instead.
     */
    private class LivePlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Map<Integer, PlayByPlay[]> doInBackground(Void... params) {
            HashMap<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            PlayByPlay[] playByPlayResult = null;
            try {
                GlobalData appState = ((GlobalData) getApplicationContext());
                String url = appState._gameInfoUrl;
                Game[] games = ScheduleParser.parse(url);
                Game updatedGame = null;

                int currentGameNumber = game.getGameNumber();
                if (games != null) {
                    for (int i = 0; i < games.length; i++) {
                        Game tempGame = games[i];
                        int gameNumber = tempGame.getGameNumber();
                        if (gameNumber == currentGameNumber) {
                            updatedGame = tempGame;
                        }
                    }
                }
                if (updatedGame != null) {
                    game = updatedGame;
                }
                Config config = appState._config;
                Team awayTeam = game.getAwayTeam();
                awayTeam.getName();
                awayTeam.getCity();
                awayTeam.getTeamAbbreviation();
                awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                homeTeam.getName();
                homeTeam.getCity();
                homeTeam.getTeamAbbreviation();
                homeTeam.getId();

                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                playByPlayResult = PlayByPlayParser.parse(config, season, gameType, gameNumber);
                result.put(4, playByPlayResult);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            // On failure the loading spinner is hidden and the message panel replaces the list.
            if (result.containsKey(4)) {
                PlayByPlay[] playByPlays = result.get(4);
                updatePlayByPlays(playByPlays);
                showPlayByPlays();
            } else {
                mPlayByPlay_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mPlayByPlay_Loading.setVisibility(View.INVISIBLE);
                mPlayByPlay_InfoPanel.setVisibility(View.VISIBLE);
                mPlayByPlay_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the other live tasks, this does not re-read the schedule. It uses the season, type
     * and number of the game as currently held.
     */
    private class LiveSummaryTask extends AsyncTask<Void, Void, Map<Integer, Summary>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Map<Integer, Summary> doInBackground(Void... params) {
            HashMap<Integer, Summary> result = new HashMap<Integer, Summary>();
            Summary summaryResult = null;
            try {
                Team awayTeam = game.getAwayTeam();
                awayTeam.getName();
                awayTeam.getCity();
                awayTeam.getTeamAbbreviation();
                awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                homeTeam.getName();
                homeTeam.getCity();
                homeTeam.getTeamAbbreviation();
                homeTeam.getId();

                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                // The same key scheme applies: 4 success, 5 not found, 6 parse error, 7 connection
                // error.
                summaryResult = SummaryParser.parse(season, gameType, gameNumber);
                result.put(4, summaryResult);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, Summary> result) {
            if (result.containsKey(4)) {
                Summary summary = result.get(4);
                showGameSummary(summary);
            } else {
                // A failure here only shows a toast. Any summary already on screen stays as it
                // was.
                Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
            }
            // Runs on both paths so the loading state never stays on after the task ends.
            showSummaryLoading(false);
        }
    }

    /**
     * Refreshes the game from the schedule, then loads one roster. isAwayTeam chooses which side,
     * and it defaults to the away team.
     */
    private class LiveTeamStatsTask extends AsyncTask<Void, Void, Map<Integer, TeamPlayers>> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Map<Integer, TeamPlayers> doInBackground(Void... params) {
            HashMap<Integer, TeamPlayers> result = new HashMap<Integer, TeamPlayers>();
            TeamPlayers teamPlayersResult = null;
            try {
                GlobalData appState = ((GlobalData) getApplicationContext());
                String url = appState._gameInfoUrl;
                Game[] games = ScheduleParser.parse(url);
                Game updatedGame = null;

                int currentGameNumber = game.getGameNumber();
                if (games != null) {
                    for (int i = 0; i < games.length; i++) {
                        Game tempGame = games[i];
                        int gameNumber = tempGame.getGameNumber();
                        if (gameNumber == currentGameNumber) {
                            updatedGame = tempGame;
                        }
                    }
                }
                if (updatedGame != null) {
                    game = updatedGame;
                }
                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                // isAwayTeam is read on the worker thread when this line runs, not when the task
                // was started.
                teamPlayersResult = RosterParser.parse(isAwayTeam, season, gameType, gameNumber);
                result.put(4, teamPlayersResult);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, TeamPlayers> result) {
            if (result.containsKey(4)) {
                TeamPlayers teamPlayers = result.get(4);
                showTeamPlayers(teamPlayers);
            } else {
                mTeamStats_Loading.setVisibility(View.INVISIBLE);
                mTeamStats_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mTeamStats_InfoPanel.setVisibility(View.VISIBLE);
                mTeamStats_MainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads one bitmap. Where it is shown depends on the tab that is current when the task
     * finishes.
     */
    private class PhotoTask extends AsyncTask<Void, Void, Map<Integer, Bitmap>> {
        private String photoUrl;

        public PhotoTask(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        /**
         * Only tab 130 gets a loading state. The cached photo and the image view are cleared so
         * the previous picture is not shown under the spinner.
         */
        @Override
        protected void onPreExecute() {
            switch (currentTab) {
            case 130: {
                GlobalData appState = ((GlobalData) getApplicationContext());
                appState._photo = null;
                mGallery_Photo.setImageDrawable(null);
                mGallery_PhotoInfoText.setText("");
                mGallery_PhotoLoading.setVisibility(View.VISIBLE);
                mGallery_PhotoInfoPanel.setVisibility(View.VISIBLE);
                mGallery_Photo.setVisibility(View.GONE);
                break;
            }
            }
        }

        @Override
        protected Map<Integer, Bitmap> doInBackground(Void... params) {
            HashMap<Integer, Bitmap> result = new HashMap<Integer, Bitmap>();
            Bitmap bitmapResult = null;
            // ImageFetch declares no parse failure here, so key 6 is never produced by this task.
            try {
                bitmapResult = ImageFetch.getImageFromUrl(photoUrl);
                result.put(4, bitmapResult);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, Bitmap> result) {
            // currentTab is read at completion. If the user switched tabs meanwhile, the result
            // goes to whichever of these tabs is showing, or is dropped.
            switch (currentTab) {
            case 130: {
                // Applies the result only if it is still the most recently requested gallery
                // photo, compared case-insensitively. This stops a slow earlier request from
                // overwriting a newer one.
                if (globalPhotoUrl.equalsIgnoreCase(photoUrl)) {
                    if (result.containsKey(4)) {
                        Bitmap bitmap = result.get(4);
                        GlobalData appState = ((GlobalData) getApplicationContext());
                        // The bitmap is cached on the application object as well as shown.
                        // onPreExecute resets the cache to null.
                        appState._photo = bitmap;
                        mGallery_Photo.setImageBitmap(bitmap);
                        mGallery_PhotoInfoText.setText("");
                        mGallery_PhotoLoading.setVisibility(View.INVISIBLE);
                        mGallery_PhotoInfoPanel.setVisibility(View.GONE);
                        mGallery_Photo.setVisibility(View.VISIBLE);
                    } else {
                        mGallery_PhotoInfoText.setText("Network Error: Please make sure you have a valid network connection.");
                        mGallery_PhotoLoading.setVisibility(View.INVISIBLE);
                        mGallery_PhotoInfoPanel.setVisibility(View.VISIBLE);
                        mGallery_Photo.setVisibility(View.GONE);
                    }
                }
                break;
            }
            // No loading state is set for tab 111. On failure the icon keeps its previous image
            // and only a toast appears.
            case 111: {
                if (result.containsKey(4)) {
                    Bitmap bitmap = result.get(4);
                    mPlayer_PlayerIcon.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            }
        }
    }

    /**
     * Plain play-by-play load for the current game, with no schedule refresh. Which views show
     * loading or results depends on currentTab.
     */
    private class PlayByPlayTask extends AsyncTask<Void, Void, Map<Integer, PlayByPlay[]>> {
        @Override
        protected void onPreExecute() {
            // Both arrays are dropped before the fetch. On failure they stay null, so no earlier
            // play-by-play outlives a failed reload.
            playByPlays = null;
            videoPlayByPlays = null;
            switch (currentTab) {
            case 100: {
                mGameStats_ScorersText.setText("");
                showGameStatsPlayByPlayLoading(true);
                break;
            }
            case 120: {
                mIceTracker_Loading.setVisibility(View.VISIBLE);
                mIceTracker_InfoText.setText("");
                mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
                mIceTracker_MainContent.setVisibility(View.GONE);
                break;
            }
            }
        }

        @Override
        protected Map<Integer, PlayByPlay[]> doInBackground(Void... params) {
            HashMap<Integer, PlayByPlay[]> result = new HashMap<Integer, PlayByPlay[]>();
            PlayByPlay[] playByPlayResult = null;
            try {
                GlobalData appState = ((GlobalData) getApplicationContext());
                Config config = appState._config;
                Team awayTeam = game.getAwayTeam();
                awayTeam.getName();
                awayTeam.getCity();
                awayTeam.getTeamAbbreviation();
                awayTeam.getId();
                Team homeTeam = game.getHomeTeam();
                homeTeam.getName();
                homeTeam.getCity();
                homeTeam.getTeamAbbreviation();
                homeTeam.getId();

                String season = game.getSeason();
                int gameType = game.getGameType();
                int gameNumber = game.getGameNumber();

                playByPlayResult = PlayByPlayParser.parse(config, season, gameType, gameNumber);
                result.put(4, playByPlayResult);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, PlayByPlay[]> result) {
            // Again keyed on the tab showing at completion. If that tab is not 100, 120 or 121,
            // the fetched data is discarded and playByPlays stays null.
            switch (currentTab) {
            case 100: {
                // On tab 100 errors are written into the scorers text rather than a toast or
                // panel.
                if (result.containsKey(4)) {
                    PlayByPlay[] playByPlays = result.get(4);
                    updatePlayByPlays(playByPlays);
                    showGameStatsPlayByPlays();
                } else if (result.containsKey(5) || result.containsKey(7)
                        || result.containsKey(6)) {
                    mGameStats_ScorersText.setText("Network Error: Please make sure you have a valid network connection.");
                }
                // Ends the loading state whether the fetch succeeded or not.
                showGameStatsPlayByPlayLoading(false);
                break;
            }
            case 120: {
                if (result.containsKey(4)) {
                    PlayByPlay[] playByPlays = result.get(4);
                    updatePlayByPlays(playByPlays);
                    updateIceTrackerView();
                } else {
                    mIceTracker_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
                    mIceTracker_Loading.setVisibility(View.INVISIBLE);
                    mIceTracker_InfoPanel.setVisibility(View.VISIBLE);
                    mIceTracker_MainContent.setVisibility(View.GONE);
                }
                break;
            }
            // Tab 121 only refreshes the stored arrays and shows no loading state. Failure is
            // reported with a toast.
            case 121: {
                if (result.containsKey(4)) {
                    PlayByPlay[] playByPlays = result.get(4);
                    updatePlayByPlays(playByPlays);
                } else {
                    Toast.makeText(GameActivity.this, "Network Error: Please make sure you have a valid network connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            }
        }
    }

    /**
     * Fetches the JSON profile for selectedPlayerId and shows it in the player profile panel.
     */
    private class PlayerProfileTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {
        @Override
        protected void onPreExecute() {
            // Cleared first, so a failed fetch leaves no profile from a previously selected
            // player.
            playerProfile = null;
            mPlayer_PlayerProfileInfoText.setText("");
            mPlayer_PlayerProfileLoading.setVisibility(View.VISIBLE);
            mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
            mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            HashMap<Integer, JSONObject> result = new HashMap<Integer, JSONObject>();
            JSONObject jsonResult = null;
            try {
                // Reads selectedPlayerId on the worker thread. A selection changed after the task
                // starts can still affect which profile is fetched.
                String url = GameUrls.getPlayerProfileUrl(selectedPlayerId);
                jsonResult = JSONParser.parse(url);
                result.put(4, jsonResult);
            } catch (NotFoundException e) {
                result.put(5, null);
            } catch (ParserException e) {
                result.put(6, null);
            } catch (ConnectionException e) {
                result.put(7, null);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(4)) {
                playerProfile = result.get(4);
                updatePlayerProfileView();
            } else {
                mPlayer_PlayerProfileInfoText.setText("Network Error: Please make sure you have a valid network connection.");
                mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
                mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
                mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tab id compared against the literal cases 100, 111, 120, 121 and 130 in the tasks above.
     */
    private int currentTab;

    /**
     * Live tasks replace this with the matching entry from the schedule feed, and later tasks read
     * the replaced value.
     */
    private Game game;

    /**
     * The latest gallery photo URL. PhotoTask compares its own URL against it before showing a
     * result.
     */
    private String globalPhotoUrl;

    private ImageView mGallery_Photo;

    private FrameLayout mGallery_PhotoInfoPanel;

    private TextView mGallery_PhotoInfoText;

    private ProgressBar mGallery_PhotoLoading;

    private TextView mGameStats_ScorersText;

    private FrameLayout mIceTracker_InfoPanel;

    private TextView mIceTracker_InfoText;

    private ProgressBar mIceTracker_Loading;

    private LinearLayout mIceTracker_MainContent;

    private FrameLayout mPlayByPlay_InfoPanel;

    private TextView mPlayByPlay_InfoText;

    private ProgressBar mPlayByPlay_Loading;

    private LinearLayout mPlayByPlay_MainContent;

    private ImageView mPlayer_PlayerIcon;

    private FrameLayout mPlayer_PlayerProfileInfoPanel;

    private TextView mPlayer_PlayerProfileInfoText;

    private ProgressBar mPlayer_PlayerProfileLoading;

    private LinearLayout mPlayer_PlayerProfileMainContent;

    private FrameLayout mTeamStats_InfoPanel;

    private TextView mTeamStats_InfoText;

    private ProgressBar mTeamStats_Loading;

    private LinearLayout mTeamStats_MainContent;

    /**
     * Chooses the roster loaded by LiveTeamStatsTask: true for away, false for home.
     */
    private boolean isAwayTeam = true;

    /**
     * Set through updatePlayByPlays after a successful fetch. PlayByPlayTask sets it to null at
     * the start of each load.
     */
    private PlayByPlay[] playByPlays;

    private JSONObject playerProfile;

    private String selectedPlayerId;

    private PlayByPlay[] videoPlayByPlays;
}
