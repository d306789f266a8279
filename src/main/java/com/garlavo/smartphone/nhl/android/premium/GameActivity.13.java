package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.garlavo.smartphone.nhl.android.bean.Summary;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.player.RecentPlay;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.TeamPlayers;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.JSONParser;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.PlayerParser;
import com.garlavo.smartphone.nhl.android.service.parser.RosterParser;
import com.garlavo.smartphone.nhl.android.service.parser.SummaryParser;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Hosts one game's screens. Each section (preview, game stats, recap, player, team stats) is
 * loaded by its own AsyncTask, which reports back through a single-entry result map.
 */
public class GameActivity extends Activity implements LocationListener {

    /**
     * Every task except RecentPlayTask reads season, game type and game number from this on the
     * worker thread, so it must be set before any of those tasks executes.
     */
    private Game game;

    /**
     * These result fields are cleared to null when their task starts and stay null if the load
     * fails.
     */
    private JSONObject preview;
    private JSONObject preview2;
    private JSONObject recap;
    private RecentPlay recentPlay;

    private TextView mGameStats_UpcomingGameEmptyLabel;
    private TextView mGameStats_FinalGameText;
    private LinearLayout mGameStats_FinalGameList;
    private LinearLayout mGameStats_UpcomingGameList;
    private TextView mGameStats_FinalGameEmptyLabel;

    private TextView mGameStats_LabelCell1;
    private TextView mGameStats_LabelCell2;
    private TextView mGameStats_LabelCell3;
    private TextView mGameStats_LabelCell4;
    private TextView mGameStats_LabelCell5;
    private TextView mGameStats_LabelCell6;
    private TextView mGameStats_AwayCell1;
    private TextView mGameStats_AwayCell2;
    private TextView mGameStats_AwayCell3;
    private TextView mGameStats_AwayCell4;
    private TextView mGameStats_AwayCell5;
    private TextView mGameStats_AwayCell6;
    private TextView mGameStats_HomeCell1;
    private TextView mGameStats_HomeCell2;
    private TextView mGameStats_HomeCell3;
    private TextView mGameStats_HomeCell4;
    private TextView mGameStats_HomeCell5;
    private TextView mGameStats_HomeCell6;
    private TextView mGameStats_ShotSummaryText;
    private TextView mGameStats_StartingGoaliesText;

    private FrameLayout mPlayer_InfoPanel;
    private TextView mPlayer_InfoText;
    private ProgressBar mPlayer_Loading;
    private LinearLayout mPlayer_MainContent;
    private FrameLayout mPreview_InfoPanel;
    private TextView mPreview_InfoText;
    private ProgressBar mPreview_Loading;
    private LinearLayout mPreview_MainContent;
    private FrameLayout mRecap_InfoPanel;
    private TextView mRecap_InfoText;
    private ProgressBar mRecap_Loading;
    private LinearLayout mRecap_MainContent;
    private FrameLayout mTeamStats_InfoPanel;
    private TextView mTeamStats_InfoText;
    private ProgressBar mTeamStats_Loading;
    private LinearLayout mTeamStats_MainContent;

    private String selectedPlayerId;
    /**
     * Chooses which roster TeamStatsTask fetches. It defaults to the away team and is read when
     * the background work runs, not when the task is created.
     */
    private boolean isAwayTeam = true;

    // Result map keys: 4 = loaded, 5 = not found, 6 = parse error, 7 = connection error
    private class Preview2Task extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

        @Override
        protected void onPreExecute() {
            // Dropping the old result first means a failed reload never leaves data from an
            // earlier fetch in place.
            preview2 = null;

            mGameStats_FinalGameText.setText("");
            mGameStats_FinalGameList.setVisibility(View.INVISIBLE);
            mGameStats_UpcomingGameList.setVisibility(View.INVISIBLE);
            mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
            mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            // Exactly one put happens per run, so the map always ends up with a single key.
            Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
            // Only these three exceptions are turned into result keys. Any other exception leaves
            // doInBackground uncaught.
            try {
                String season = game.getSeason();
                int type = game.getGameType();
                int id = game.getGameNumber();
                String url = GameUrls.getGamePreview2Url(season, type, id);

                JSONObject result = JSONParser.parse(url);
                map.put(4, result);
            } catch (NotFoundException e) {
                map.put(5, null);
            } catch (ParserException e) {
                map.put(6, null);
            } catch (ConnectionException e) {
                map.put(7, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            // This tests containsKey rather than get() because the failure keys store null. Key 4
            // holds whatever the parser returned.
            if (result.containsKey(4)) {
                preview2 = result.get(4);
                updatePreview2View();
            } else {
                // Every failure, including not-found, gets the network message here. Unlike the
                // preview and recap tasks, there is no separate not-available text.
                mGameStats_FinalGameText
                        .setText("Network Error: Please make sure you have a valid network connection.");
                mGameStats_FinalGameList.setVisibility(View.INVISIBLE);
                mGameStats_UpcomingGameList.setVisibility(View.INVISIBLE);
                mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
                mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
            }
        }

    }

    private class PreviewTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

        @Override
        protected void onPreExecute() {
            // Showing the spinner inside the info panel while content is GONE means only one of
            // the two is ever visible.
            preview = null;

            mPreview_InfoText.setText("");
            mPreview_Loading.setVisibility(View.VISIBLE);
            mPreview_InfoPanel.setVisibility(View.VISIBLE);
            mPreview_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
            try {
                String season = game.getSeason();
                int type = game.getGameType();
                int id = game.getGameNumber();
                String url = GameUrls.getGamePreviewUrl(season, type, id);

                JSONObject result = JSONParser.parse(url);
                map.put(4, result);
            } catch (NotFoundException e) {
                map.put(5, null);
            } catch (ParserException e) {
                map.put(6, null);
            } catch (ConnectionException e) {
                map.put(7, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(4)) {
                preview = result.get(4);
                updatePreviewView();
            } else if (result.containsKey(5)) {
                mPreview_InfoText
                        .setText("The game preview is not available. Please try again later.");
                // INVISIBLE rather than GONE hides the spinner but keeps its space, so the message
                // does not shift when loading ends.
                mPreview_Loading.setVisibility(View.INVISIBLE);
                mPreview_InfoPanel.setVisibility(View.VISIBLE);
                mPreview_MainContent.setVisibility(View.GONE);
            } else {
                mPreview_InfoText
                        .setText("Network Error: Please make sure you have a valid network connection.");
                mPreview_Loading.setVisibility(View.INVISIBLE);
                mPreview_InfoPanel.setVisibility(View.VISIBLE);
                mPreview_MainContent.setVisibility(View.GONE);
            }
        }

    }

    private class RecapTask extends AsyncTask<Void, Void, Map<Integer, JSONObject>> {

        @Override
        protected void onPreExecute() {
            recap = null;

            mRecap_InfoText.setText("");
            mRecap_Loading.setVisibility(View.VISIBLE);
            mRecap_InfoPanel.setVisibility(View.VISIBLE);
            mRecap_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, JSONObject> doInBackground(Void... params) {
            Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();
            try {
                String season = game.getSeason();
                int type = game.getGameType();
                int id = game.getGameNumber();
                String url = GameUrls.getGameRecapUrl(season, type, id);

                JSONObject result = JSONParser.parse(url);
                map.put(4, result);
            } catch (NotFoundException e) {
                map.put(5, null);
            } catch (ParserException e) {
                map.put(6, null);
            } catch (ConnectionException e) {
                map.put(7, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, JSONObject> result) {
            if (result.containsKey(4)) {
                recap = result.get(4);
                updateRecapView();
            } else if (result.containsKey(5)) {
                mRecap_InfoText
                        .setText("The game recap is not available. Please try again later.");
                mRecap_Loading.setVisibility(View.INVISIBLE);
                mRecap_InfoPanel.setVisibility(View.VISIBLE);
                mRecap_MainContent.setVisibility(View.GONE);
            } else {
                mRecap_InfoText
                        .setText("Network Error: Please make sure you have a valid network connection.");
                mRecap_Loading.setVisibility(View.INVISIBLE);
                mRecap_InfoPanel.setVisibility(View.VISIBLE);
                mRecap_MainContent.setVisibility(View.GONE);
            }
        }

    }

    private class SummaryTask extends AsyncTask<Void, Void, Map<Integer, Summary>> {

        @Override
        protected void onPreExecute() {
            // Blanks every cell first so a reload never shows the previous game's numbers next to
            // new ones.
            mGameStats_LabelCell1.setText("");
            mGameStats_LabelCell2.setText("");
            mGameStats_LabelCell3.setText("");
            mGameStats_LabelCell4.setText("");
            mGameStats_LabelCell5.setText("");
            mGameStats_LabelCell6.setText("");
            mGameStats_AwayCell1.setText("");
            mGameStats_AwayCell2.setText("");
            mGameStats_AwayCell3.setText("");
            mGameStats_AwayCell4.setText("");
            mGameStats_AwayCell5.setText("");
            mGameStats_AwayCell6.setText("");
            mGameStats_HomeCell1.setText("");
            mGameStats_HomeCell2.setText("");
            mGameStats_HomeCell3.setText("");
            mGameStats_HomeCell4.setText("");
            mGameStats_HomeCell5.setText("");
            mGameStats_HomeCell6.setText("");
            mGameStats_ShotSummaryText.setText("");
            mGameStats_StartingGoaliesText.setText("");

            showSummaryLoading(true);
        }

        @Override
        protected Map<Integer, Summary> doInBackground(Void... params) {
            Map<Integer, Summary> map = new HashMap<Integer, Summary>();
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
                int type = game.getGameType();
                int id = game.getGameNumber();

                // The summary parser builds its own request from season, type and number; no URL
                // is built here.
                Summary summary = SummaryParser.parse(season, type, id);

                map.put(4, summary);
            } catch (NotFoundException e) {
                map.put(5, null);
            } catch (ParserException e) {
                map.put(6, null);
            } catch (ConnectionException e) {
                map.put(7, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, Summary> result) {
            if (result.containsKey(4)) {
                Summary summary = result.get(4);
                showGameSummary(summary);
            } else {
                // On failure the cells stay blank from onPreExecute, and the only feedback is this
                // short toast.
                Toast.makeText(GameActivity.this,
                        "Network Error: Please make sure you have a valid network connection.",
                        Toast.LENGTH_SHORT).show();
            }
            // Runs on both branches, so the loading indicator is always cleared once the task
            // finishes.
            showSummaryLoading(false);
        }

    }

    private class RecentPlayTask extends AsyncTask<Void, Void, Map<Integer, RecentPlay>> {

        @Override
        protected void onPreExecute() {
            recentPlay = null;

            mPlayer_InfoText.setText("");
            mPlayer_Loading.setVisibility(View.VISIBLE);
            mPlayer_InfoPanel.setVisibility(View.VISIBLE);
            mPlayer_MainContent.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, RecentPlay> doInBackground(Void... params) {
            Map<Integer, RecentPlay> map = new HashMap<Integer, RecentPlay>();
            try {
                // selectedPlayerId is read on the worker thread at run time. Changing it after
                // execute() but before this line changes which player is fetched.
                RecentPlay result = PlayerParser.parse(selectedPlayerId);

                map.put(4, result);
            } catch (NotFoundException e) {
                map.put(5, null);
            } catch (ParserException e) {
                map.put(6, null);
            } catch (ConnectionException e) {
                map.put(7, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, RecentPlay> result) {
            if (result.containsKey(4)) {
                recentPlay = result.get(4);
                updatePlayerView();
            } else {
                mPlayer_InfoText
                        .setText("Network Error: Please make sure you have a valid network connection.");
                mPlayer_Loading.setVisibility(View.INVISIBLE);
                mPlayer_InfoPanel.setVisibility(View.VISIBLE);
                mPlayer_MainContent.setVisibility(View.GONE);
            }
        }

    }

    private class TeamStatsTask extends AsyncTask<Void, Void, Map<Integer, TeamPlayers>> {

        /**
         * Nothing is reset here, so whatever the team stats panel showed before, including an
         * earlier error message, stays visible until the result arrives.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Map<Integer, TeamPlayers> doInBackground(Void... params) {
            Map<Integer, TeamPlayers> map = new HashMap<Integer, TeamPlayers>();
            try {
                String season = game.getSeason();
                int type = game.getGameType();
                int id = game.getGameNumber();
                // isAwayTeam is read at this point. Flipping it while a fetch is in flight can
                // load the other team's roster.
                TeamPlayers result = RosterParser.parse(isAwayTeam, season, type, id);
                map.put(4, result);
            } catch (NotFoundException e) {
                map.put(5, null);
            } catch (ParserException e) {
                map.put(6, null);
            } catch (ConnectionException e) {
                map.put(7, null);
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<Integer, TeamPlayers> result) {
            if (result.containsKey(4)) {
                TeamPlayers teamPlayers = result.get(4);
                showTeamPlayers(teamPlayers);
            } else {

                // Every failure kind shares this path. It leaves the main content GONE and the
                // info panel visible with the network message.
                mTeamStats_Loading.setVisibility(View.INVISIBLE);
                mTeamStats_InfoText
                        .setText("Network Error: Please make sure you have a valid network connection.");
                mTeamStats_InfoPanel.setVisibility(View.VISIBLE);
                mTeamStats_MainContent.setVisibility(View.GONE);
            }
        }

    }

}
