package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.service.parser.PreviewParser;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one game's preview, recap and game stats tabs by swapping a layout into mTabMainContent.
 * The preview, recap and preview2 objects are null when their data is unavailable, and each update
 * method then shows a message instead of content.
 */
@SuppressWarnings("unused")
public class GameActivity extends Activity implements LocationListener {
	/**
	 * Static, so it is shared by every instance of this activity.
	 */
	private static LayoutInflater mInflater;

	/**
	 * Holds 101 while the preview tab is shown and 102 while the recap tab is shown.
	 */
	private int currentTab = 0;

	/*
	 * game stats view
	 */
	private TextView mGameStats_FinalGameLabel;
	private TextView mGameStats_FinalGameText;
	private TextView mGameStats_FinalGameEmptyLabel;
	private TextView mGameStats_UpcomingGameEmptyLabel;
	private LinearLayout mGameStats_FinalGameList;
	private LinearLayout mGameStats_UpcomingGameList;

	/*
	 * preview view
	 */
	private FrameLayout mPreview_InfoPanel;
	private TextView mPreview_InfoText;
	private ProgressBar mPreview_Loading;
	private LinearLayout mPreview_MainContent;
	private ImageView mPreview_AwayTeamIcon;
	private ImageView mPreview_HomeTeamIcon;
	private TextView mPreview_AwayText;
	private TextView mPreview_HomeText;
	private TextView mPreview_PreviewLabel;
	private TextView mPreview_HeadLine;
	private TextView mPreview_PreviewText;
	private TextView mPreview_FinalGameEmptyLabel;
	private TextView mPreview_UpcomingGameEmptyLabel;
	private LinearLayout mPreview_FinalGameList;
	private LinearLayout mPreview_UpcomingGameList;

	/*
	 * recap view
	 */
	private FrameLayout mRecap_InfoPanel;
	private TextView mRecap_InfoText;
	private ProgressBar mRecap_Loading;
	private LinearLayout mRecap_MainContent;
	private ImageView mRecap_AwayTeamIcon;
	private ImageView mRecap_HomeTeamIcon;
	private TextView mRecap_AwayText;
	private TextView mRecap_HomeText;
	private TextView mRecap_PreviewLabel;
	private TextView mRecap_HeadLine;
	private TextView mRecap_PreviewText;
	private TextView mRecap_FinalGameEmptyLabel;
	private TextView mRecap_UpcomingGameEmptyLabel;
	private LinearLayout mRecap_FinalGameList;
	private LinearLayout mRecap_UpcomingGameList;
	/**
	 * Source for updatePreviewView; null makes it show the "not available" panel.
	 */
	private JSONObject preview;
	/**
	 * Source for updateRecapView; null makes it show the "not available" panel.
	 */
	private JSONObject recap;
	/**
	 * Source for updatePreview2View; null makes it show a network error.
	 */
	private JSONObject preview2;

	/*
	 * main content
	 */
	private FrameLayout mTabMainContent;

	/*
	 * local data
	 */

	private boolean flurryStarted = false;
	private Game game;

	/**
	 * Replaces the tab content with a fresh preview layout, binds the mPreview_ fields to it, sets
	 * team icons, logs an analytics event and then calls getData().
	 */
	private void initPreviewView() {
		// Clearing first means findViewById below can only resolve the Preview_ ids inside the
		// layout inflated here, not inside a detached earlier copy.
		mTabMainContent.removeAllViews();
		// With a null root, the layout's own layout_ attributes are not applied, and addView gives
		// it default parameters.
		View ll = mInflater.inflate(R.layout.preview, null);

		mTabMainContent.addView(ll);
		// preview tab
		currentTab = 101;
		// The update methods read these fields, so they must all be bound before getData() runs.
		mPreview_AwayTeamIcon = (ImageView) findViewById(R.id.Preview_AwayTeamIcon);
		mPreview_HomeTeamIcon = (ImageView) findViewById(R.id.Preview_HomeTeamIcon);
		mPreview_AwayText = (TextView) findViewById(R.id.Preview_AwayText);
		mPreview_HomeText = (TextView) findViewById(R.id.Preview_HomeText);
		mPreview_InfoPanel = (FrameLayout) findViewById(R.id.Preview_InfoPanel);
		mPreview_InfoText = (TextView) findViewById(R.id.Preview_InfoText);
		mPreview_Loading = (ProgressBar) findViewById(R.id.Preview_Loading);
		mPreview_MainContent = (LinearLayout) findViewById(R.id.Preview_MainContent);
		mPreview_PreviewText = (TextView) findViewById(R.id.Preview_PreviewText);
		mPreview_FinalGameList = (LinearLayout) findViewById(R.id.Preview_FinalGameList);
		mPreview_UpcomingGameList = (LinearLayout) findViewById(R.id.Preview_UpcomingGameList);
		mPreview_FinalGameEmptyLabel = (TextView) findViewById(R.id.Preview_FinalGameEmptyLabel);
		mPreview_UpcomingGameEmptyLabel = (TextView) findViewById(R.id.Preview_UpcomingGameEmptyLabel);
		mPreview_PreviewLabel = (TextView) findViewById(R.id.Preview_PreviewLabel);
		mPreview_HeadLine = (TextView) findViewById(R.id.Preview_HeadLine);

		Team awayTeam = game.getAwayTeam();
		String awayName = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeName = homeTeam.getName();
		mPreview_AwayTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(awayName));
		mPreview_HomeTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(homeName));

		Map<String, String> map = new HashMap<String, String>();
		// Concatenation turns a null value into the text "null" rather than failing, e.g. "2010,
		// 2, 15".
		map.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
		map.put("State", game.getGameState() + "");
		// Events are sent only after the analytics session has been marked as started.
		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: show preview.", map);
		}
		getData();
	}

	/**
	 * Same steps as initPreviewView, but it binds the mRecap_ fields and uses tab 102.
	 */
	private void initRecapView() {
		// the recap tab reuses the preview layout
		mTabMainContent.removeAllViews();
		View ll = mInflater.inflate(R.layout.preview, null);

		mTabMainContent.addView(ll);
		// recap tab
		currentTab = 102;
		// These are the Preview_ ids because both tabs inflate R.layout.preview. After
		// removeAllViews they resolve to this inflation only.
		mRecap_AwayTeamIcon = (ImageView) findViewById(R.id.Preview_AwayTeamIcon);
		mRecap_HomeTeamIcon = (ImageView) findViewById(R.id.Preview_HomeTeamIcon);
		mRecap_AwayText = (TextView) findViewById(R.id.Preview_AwayText);
		mRecap_HomeText = (TextView) findViewById(R.id.Preview_HomeText);
		mRecap_InfoPanel = (FrameLayout) findViewById(R.id.Preview_InfoPanel);
		mRecap_InfoText = (TextView) findViewById(R.id.Preview_InfoText);
		mRecap_Loading = (ProgressBar) findViewById(R.id.Preview_Loading);
		mRecap_MainContent = (LinearLayout) findViewById(R.id.Preview_MainContent);
		mRecap_PreviewText = (TextView) findViewById(R.id.Preview_PreviewText);
		mRecap_FinalGameList = (LinearLayout) findViewById(R.id.Preview_FinalGameList);
		mRecap_UpcomingGameList = (LinearLayout) findViewById(R.id.Preview_UpcomingGameList);
		mRecap_FinalGameEmptyLabel = (TextView) findViewById(R.id.Preview_FinalGameEmptyLabel);
		mRecap_UpcomingGameEmptyLabel = (TextView) findViewById(R.id.Preview_UpcomingGameEmptyLabel);
		mRecap_PreviewLabel = (TextView) findViewById(R.id.Preview_PreviewLabel);
		mRecap_HeadLine = (TextView) findViewById(R.id.Preview_HeadLine);

		Team awayTeam = game.getAwayTeam();
		String awayName = awayTeam.getName();
		Team homeTeam = game.getHomeTeam();
		String homeName = homeTeam.getName();
		mRecap_AwayTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(awayName));
		mRecap_HomeTeamIcon.setBackgroundResource(CommonUtil.getTeamIcon(homeName));

		Map<String, String> map = new HashMap<String, String>();
		map.put("Game", game.getSeason() + ", " + game.getGameType() + ", " + game.getGameNumber());
		map.put("State", game.getGameState() + "");
		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: show recap.", map);
		}
		getData();
	}

	/**
	 * Fills the game stats views from preview2. Those fields must already be bound, because this
	 * method does not look them up.
	 */
	private void updatePreview2View() {
		if (preview2 == null) {
			// The network error is shown in the series text. The lists become INVISIBLE, so they
			// keep their space, and the empty labels become GONE.
			mGameStats_FinalGameText
					.setText("Network Error: Please make sure you have a valid network connection.");
			mGameStats_FinalGameList.setVisibility(View.INVISIBLE);
			mGameStats_UpcomingGameList.setVisibility(View.INVISIBLE);
			mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
			mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
		} else {
			try {
				String seriesInfoText = "";
				String label = "";
				// Only game type 3 gets the playoffs label; every other type is labeled as a
				// season series.
				if (game.getGameType() == 3) {
					label = "PLAYOFFS SERIES:";
				} else {
					label = "SEASON SERIES:";
				}

				// A missing key leaves the series text empty, and the label is still set.
				if (preview2.has("seriesInfo")) {
					seriesInfoText = preview2.getString("seriesInfo");
					if (seriesInfoText == null || seriesInfoText.equalsIgnoreCase("")) {
						seriesInfoText = "";
					}
				}
				mGameStats_FinalGameLabel.setText(label);
				mGameStats_FinalGameText.setText(seriesInfoText);

				// handle final games
				ArrayList<Game> finalGames = PreviewParser.getFinalGames(preview2);
				ArrayList<Game> upcomingGames = PreviewParser.getUpcomingGames(preview2);
				// UI
				mGameStats_FinalGameList.removeAllViews();
				mGameStats_UpcomingGameList.removeAllViews();
				if (finalGames.size() == 0) {
					mGameStats_FinalGameList.setVisibility(View.GONE);
					mGameStats_FinalGameEmptyLabel.setVisibility(View.VISIBLE);
					mGameStats_FinalGameEmptyLabel.setText("This is the first meeting for these teams.");
				} else {
					mGameStats_FinalGameEmptyLabel.setVisibility(View.GONE);
					mGameStats_FinalGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < finalGames.size(); i++) {
						// This local shadows the field game, so a tap stores the tapped game in
						// GlobalData, not the game this screen shows. Tapping then rebuilds the
						// tabs.
						final Game game = finalGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								global._game = game;

								initTabsView();
							}
						});
						mGameStats_FinalGameList.addView(gameItemView);

						// Adds a 1-pixel divider between rows but not after the last one. For
						// example, 3 games give 5 children: row, line, row, line, row.
						if (i != finalGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							// ARGB color: white with alpha 0x33, which is about 20% opacity.
							v.setBackgroundColor(0x33ffffff);
							mGameStats_FinalGameList.addView(v);
						}
					}
				}

				// handle upcoming games
				if (upcomingGames.size() == 0) {
					mGameStats_UpcomingGameList.setVisibility(View.GONE);
					mGameStats_UpcomingGameEmptyLabel.setVisibility(View.VISIBLE);
					mGameStats_UpcomingGameEmptyLabel
							.setText("These teams do not play again this season.");
				} else {
					mGameStats_UpcomingGameEmptyLabel.setVisibility(View.GONE);
					mGameStats_UpcomingGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < upcomingGames.size(); i++) {
						final Game game = upcomingGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								global._game = game;

								initTabsView();
							}
						});
						mGameStats_UpcomingGameList.addView(gameItemView);

						if (i != upcomingGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							v.setBackgroundColor(0x33ffffff);
							mGameStats_UpcomingGameList.addView(v);
						}
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Builds a one-line summary. A game whose state is "Final" (any case) gets scores, e.g. "date
	 * BOS 2 @ NYR 3". Any other game shows only the teams, e.g. "date    BOS @ NYR". Both need
	 * non-null teams.
	 */
	private String getDisplayByGame(Game game) {
		StringBuffer sb = new StringBuffer();
		Team awayTeam = game.getAwayTeam();
		Team homeTeam = game.getHomeTeam();

		String awayTeamAbbr = awayTeam.getTeamAbbreviation();
		String homeTeamAbbr = homeTeam.getTeamAbbreviation();
		String date = game.getGameDate();
		// The date is appended as given. Four spaces separate it from the teams.
		sb.append(date);
		sb.append("    ");
		if ("Final".equalsIgnoreCase(game.getGameState())) {
			sb.append(awayTeamAbbr);
			sb.append(" ");
			sb.append(awayTeam.getGoals());
			sb.append(" ");
			sb.append("@");
			sb.append(" ");
			sb.append(homeTeamAbbr);
			sb.append(" ");
			sb.append(homeTeam.getGoals());
		} else {
			sb.append(awayTeamAbbr);
			sb.append(" ");
			sb.append("@");
			sb.append(" ");
			sb.append(homeTeamAbbr);
		}

		return sb.toString();
	}

	/**
	 * Fills the preview tab from preview. The headline is hidden here because only the recap uses
	 * it.
	 */
	private void updatePreviewView() {
		if (preview == null) {
			mPreview_InfoText.setText("The game preview is not available. Please try again later.");
			mPreview_Loading.setVisibility(View.INVISIBLE);
			mPreview_InfoPanel.setVisibility(View.VISIBLE);
			mPreview_MainContent.setVisibility(View.GONE);
		} else {
			mPreview_InfoText.setText("");
			mPreview_Loading.setVisibility(View.INVISIBLE);
			mPreview_InfoPanel.setVisibility(View.GONE);
			mPreview_MainContent.setVisibility(View.VISIBLE);
			mPreview_PreviewLabel.setText("Preview");
			mPreview_HeadLine.setVisibility(View.GONE);
			try {
				String awayLabelText = "";
				if (preview.has("awayRecord")) {
					// A record is wrapped in parentheses, e.g. "30-20-5" becomes "(30-20-5)". A
					// missing key leaves the label empty.
					awayLabelText = "(" + preview.getString("awayRecord") + ")";
				}
				mPreview_AwayText.setText(awayLabelText);

				String homeLabelText = "";
				if (preview.has("homeRecord")) {
					homeLabelText = "(" + preview.getString("homeRecord") + ")";
				}
				mPreview_HomeText.setText(homeLabelText);

				// This fallback stays when the key is missing or the text is empty after
				// formatting.
				String previewText = "The preview for this game is not yet available. Check back closer to game time.";
				if (preview.has("previewText")) {
					String tempPreviewText = preview.getString("previewText");
					if (tempPreviewText != null) {
						tempPreviewText = CommonUtil.htmlFormat2(tempPreviewText);
					}
					if (tempPreviewText != null && !tempPreviewText.equalsIgnoreCase("")) {
						previewText = tempPreviewText;
					}
				}
				mPreview_PreviewText.setText(previewText);

				// handle final games
				ArrayList<Game> finalGames = PreviewParser.getFinalGames(preview);
				ArrayList<Game> upcomingGames = PreviewParser.getUpcomingGames(preview);
				// UI
				mPreview_FinalGameList.removeAllViews();
				mPreview_UpcomingGameList.removeAllViews();
				if (finalGames.size() == 0) {
					mPreview_FinalGameList.setVisibility(View.GONE);
					mPreview_FinalGameEmptyLabel.setVisibility(View.VISIBLE);
					mPreview_FinalGameEmptyLabel.setText("This is the first meeting for these teams.");
				} else {
					mPreview_FinalGameEmptyLabel.setVisibility(View.GONE);
					mPreview_FinalGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < finalGames.size(); i++) {
						final Game game = finalGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								global._game = game;

								initTabsView();
							}
						});
						mPreview_FinalGameList.addView(gameItemView);

						if (i != finalGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							v.setBackgroundColor(0x33ffffff);
							mPreview_FinalGameList.addView(v);
						}
					}
				}

				// handle upcoming games
				if (upcomingGames.size() == 0) {
					mPreview_UpcomingGameList.setVisibility(View.GONE);
					mPreview_UpcomingGameEmptyLabel.setVisibility(View.VISIBLE);
					mPreview_UpcomingGameEmptyLabel.setText("These teams do not play again this season.");
				} else {
					mPreview_UpcomingGameEmptyLabel.setVisibility(View.GONE);
					mPreview_UpcomingGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < upcomingGames.size(); i++) {
						final Game game = upcomingGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								global._game = game;

								initTabsView();
							}
						});
						mPreview_UpcomingGameList.addView(gameItemView);

						if (i != upcomingGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							v.setBackgroundColor(0x33ffffff);
							mPreview_UpcomingGameList.addView(v);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as updatePreviewView but reads recap, uses the recapText key and its own fallback text,
	 * and shows the headline.
	 */
	private void updateRecapView() {
		if (recap == null) {
			mRecap_InfoText.setText("The game recap is not available. Please try again later.");
			mRecap_Loading.setVisibility(View.INVISIBLE);
			mRecap_InfoPanel.setVisibility(View.VISIBLE);
			mRecap_MainContent.setVisibility(View.GONE);
		} else {
			mRecap_InfoText.setText("");
			mRecap_Loading.setVisibility(View.INVISIBLE);
			mRecap_InfoPanel.setVisibility(View.GONE);
			mRecap_MainContent.setVisibility(View.VISIBLE);
			mRecap_PreviewLabel.setText("Recap");
			mRecap_HeadLine.setVisibility(View.VISIBLE);

			try {
				String awayLabelText = "";
				if (recap.has("awayRecord")) {
					awayLabelText = "(" + recap.getString("awayRecord") + ")";
				}
				mRecap_AwayText.setText(awayLabelText);

				String homeLabelText = "";
				if (recap.has("homeRecord")) {
					homeLabelText = "(" + recap.getString("homeRecord") + ")";
				}
				mRecap_HomeText.setText(homeLabelText);

				String previewText = "Game Recap is not available, please try again shortly.";
				if (recap.has("recapText")) {
					String tempPreviewText = recap.getString("recapText");
					if (tempPreviewText != null) {
						tempPreviewText = CommonUtil.htmlFormat2(tempPreviewText);
					}

					if (tempPreviewText != null && !tempPreviewText.equalsIgnoreCase("")) {
						previewText = tempPreviewText;
					}
				}
				mRecap_PreviewText.setText(previewText);
				// Without a recapHeadline key the headline keeps whatever text it already had.
				if (recap.has("recapHeadline")) {
					String headlineString = recap.getString("recapHeadline");
					mRecap_HeadLine.setText(headlineString);
				}

				// handle final games
				ArrayList<Game> finalGames = PreviewParser.getFinalGames(recap);
				ArrayList<Game> upcomingGames = PreviewParser.getUpcomingGames(recap);
				// UI
				mRecap_FinalGameList.removeAllViews();
				mRecap_UpcomingGameList.removeAllViews();
				if (finalGames.size() == 0) {
					mRecap_FinalGameList.setVisibility(View.GONE);
					mRecap_FinalGameEmptyLabel.setVisibility(View.VISIBLE);
					mRecap_FinalGameEmptyLabel.setText("This is the first meeting for these teams.");
				} else {
					mRecap_FinalGameEmptyLabel.setVisibility(View.GONE);
					mRecap_FinalGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < finalGames.size(); i++) {
						final Game game = finalGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								global._game = game;

								initTabsView();
							}
						});
						mRecap_FinalGameList.addView(gameItemView);

						if (i != finalGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							v.setBackgroundColor(0x33ffffff);
							mRecap_FinalGameList.addView(v);
						}
					}
				}

				// handle upcoming games
				if (upcomingGames.size() == 0) {
					mRecap_UpcomingGameList.setVisibility(View.GONE);
					mRecap_UpcomingGameEmptyLabel.setVisibility(View.VISIBLE);
					mRecap_UpcomingGameEmptyLabel.setText("These teams do not play again this season.");
				} else {
					mRecap_UpcomingGameEmptyLabel.setVisibility(View.GONE);
					mRecap_UpcomingGameList.setVisibility(View.VISIBLE);
					for (int i = 0; i < upcomingGames.size(); i++) {
						final Game game = upcomingGames.get(i);
						String display = getDisplayByGame(game);
						View gameItemView = mInflater.inflate(R.layout.game_item,
								null);
						TextView textview = (TextView) gameItemView
								.findViewById(R.id.GameDisplayName);
						textview.setText(display);
						gameItemView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								GlobalData global = (GlobalData) getApplication();
								global._game = game;

								initTabsView();
							}
						});
						mRecap_UpcomingGameList.addView(gameItemView);

						if (i != upcomingGames.size() - 1) {
							View v = new View(this);
							v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
							v.setBackgroundColor(0x33ffffff);
							mRecap_UpcomingGameList.addView(v);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Logs the URL and then opens VideoPlayerActivity with it in the "url" extra. A null URL is
	 * logged as the text "null" but passed on as null.
	 */
	private void openVideoPlayer(String video) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("URL", video + "");
		if (flurryStarted) {
			FlurryAgent.onEvent("GameActivity: play video.", map);
		}
		Intent it = new Intent();
		it.setClass(this, VideoPlayerActivity.class);
		it.putExtra("url", video);
		startActivity(it);
	}
}
