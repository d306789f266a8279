/*
 * Shows a list of videos fetched in the background inside a tabbed frame; each row loads its own
 * thumbnail in the background and opens a player when tapped. onCreate starts an analytics session
 * when the config supplies an ID. It then calls initTabsView, which wires the home and ad controls
 * and calls initWatchView; that inflates the watch layout and calls getData to start WatchTask.
 * WatchTask fills the shared videos list, and showVideos turns it into rows. The flurryStarted
 * flag gates every analytics event and the session end in onDestroy.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.Video;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.ImageFetch;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.parser.VideoParser;
import com.garlavo.smartphone.nhl.android.staticdata.Params;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WatchActivity extends Activity {
	private static final String TAG = "WatchActivity";

	/**
	 * Item ids added in onCreateOptionsMenu and switched on in onOptionsItemSelected;
	 * MENU_FAVOURITE is also looked up in onPrepareOptionsMenu to restyle that item.
	 */
	public static final int MENU_VERIZON = 0;
	public static final int MENU_NHL = 1;
	public static final int MENU_SETTINGS = 2;
	public static final int MENU_FAVOURITE = 3;

	/**
	 * True only after onStartSession ran, so events and onEndSession are never sent without an
	 * open session.
	 */
	private boolean flurryStarted;

	private LayoutInflater mInflater;

	private Button mTabs_HomeButton;
	private FrameLayout mTabs_MainContent;
	private ImageView mTabs_Ad;

	private WatchTask watchTask;
	private View watchView;
	private FrameLayout watch_InfoPanel;
	private TextView watch_InfoText;
	private ProgressBar watch_Loading;
	private LinearLayout watch_MainContent;

	/**
	 * Cleared in WatchTask.onPreExecute and replaced by the parser's list in onPostExecute;
	 * showVideos reads whatever list this field holds at that moment.
	 */
	private ArrayList<Video> videos = new ArrayList<Video>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.game_center_tabs);

		// flurry
		GlobalData globalData = ((GlobalData) getApplicationContext());
		// A session starts only when both the config and its Flurry ID are present; otherwise the
		// flag stays false and all later analytics calls are skipped.
		if (globalData != null && globalData._config != null) {
			String flurryID = globalData._config.getFlurryID();
			if (flurryID != null) {
				FlurryAgent.onStartSession(this, flurryID);
				flurryStarted = true;
				if (flurryStarted) {
					FlurryAgent.onEvent("WatchActivity created.");
				}
			}
		}

		initTabsView();
	}

	private void initTabsView() {
		mTabs_HomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
		mTabs_MainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);
		mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
		// Opens the premium upgrade link when the config has one; the click event is logged even
		// when no link was opened.
		mTabs_Ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// open upgrade link
				GlobalData globalData = (GlobalData) getApplicationContext();
				Config config = globalData._config;
				if (config != null) {
					String upgradeLink = config.getUpgradeLinkPremium();
					if (upgradeLink != null) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeLink)));
					}
				}
				if (flurryStarted) {
					FlurryAgent.onEvent("WatchActivity: ad clicked.");
				}
			}
		});

		mTabs_HomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The ad starts hidden, so its click listener only fires if the view is made visible.
		mTabs_Ad.setVisibility(View.GONE);

		initWatchView();
	}

	private void initWatchView() {
		// Inflated with no parent, so the watch layout is attached by addView rather than at
		// inflation time; removeAllViews first keeps it the only child of the content frame.
		watchView = mInflater.inflate(R.layout.watch, null);
		mTabs_MainContent.removeAllViews();
		mTabs_MainContent.addView(watchView);
		mTabs_MainContent.bringChildToFront(watchView);
		watch_InfoPanel = (FrameLayout) watchView.findViewById(R.id.Watch_InfoPanel);
		watch_InfoText = (TextView) watchView.findViewById(R.id.Watch_InfoText);
		watch_Loading = (ProgressBar) watchView.findViewById(R.id.Watch_Loading);
		watch_MainContent = (LinearLayout) watchView.findViewById(R.id.Watch_MainContent);

		getData();
	}

	private void getData() {
		// check watch task
		if (watchTask != null && watchTask.getStatus() == AsyncTask.Status.RUNNING) {
			watchTask.cancel(true);
		}
		watchTask = new WatchTask();
		watchTask.execute((Void) null);
	}

	private void showVideos() {
		// hide info text
		watch_InfoText.setVisibility(View.GONE);
		watch_Loading.setVisibility(View.GONE);
		watch_MainContent.removeAllViews();
		for (int i = 0; i < videos.size(); i++) {
			// get data
			Video video = videos.get(i);
			String title = video.getTitle();
			String description = video.getDescription();
			String thumbnail = video.getThumbnail();
			// Final so the row's click listener can capture this row's clip URL.
			final String videoclip = video.getVideoClip();

			// build row components
			View watch_row = mInflater.inflate(R.layout.watch_row, null);
			ImageView imageView = (ImageView) watch_row.findViewById(R.id.Watch_WatchIcon);
			TextView titleText = (TextView) watch_row.findViewById(R.id.Watch_WatchTitle);
			TextView descText = (TextView) watch_row.findViewById(R.id.Watch_WatchContent);

			// set data
			titleText.setText(title);
			descText.setText(description);
			watch_row.setBackgroundResource(android.R.drawable.list_selector_background);

			// load image
			PhotoFetchTask pt = new PhotoFetchTask(thumbnail, imageView);
			pt.execute();

			// register events
			watch_row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					openVideoPlayer(videoclip);
				}
			});

			// add views
			watch_MainContent.addView(watch_row);
			// A separator follows every row, including the last: three videos give six children.
			watch_MainContent.addView(getSeparator());
		}
	}

	/**
	 * A full-width line one pixel high; 0x33ffffff is white at alpha 0x33, about 20% opacity.
	 */
	public View getSeparator() {
		View separator = new View(this);
		separator.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		separator.setBackgroundColor(0x33ffffff);
		return separator;
	}

	private void openVideoPlayer(String video) {
		// flurry
		Map<String, String> map = new HashMap<String, String>();
		// Appending "" turns a null URL into the text "null", so the event map never holds a null
		// value.
		map.put("URL", video + "");
		if (flurryStarted) {
			FlurryAgent.onEvent("WatchActivity: play video.", map);
		}

		// launch video player
		Intent it = new Intent();
		it.setClass(WatchActivity.this, VideoPlayerActivity.class);
		it.putExtra("url", video);
		startActivity(it);
	}

	/**
	 * The result map holds one key, the fetch status; only STATUS_DATA_READY carries a bitmap, the
	 * error keys map to null.
	 */
	private class PhotoFetchTask extends AsyncTask<Void, Void, Map<Integer, Bitmap>> {
		private String photoUrl;
		private ImageView imageView;

		public PhotoFetchTask(String photoUrl, ImageView imageView) {
			this.photoUrl = photoUrl;
			this.imageView = imageView;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Map<Integer,Bitmap> doInBackground(Void... params) {
			HashMap<Integer,Bitmap> map = new HashMap<Integer,Bitmap>();
			try {
				// Only NotFoundException and ConnectionException are caught here; any other
				// exception from the fetch is not turned into a status.
				Bitmap image = ImageFetch.getImageFromUrl(photoUrl);
				map.put(Params.STATUS_DATA_READY, image);
			} catch (NotFoundException e) {
				map.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ConnectionException e) {
				map.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			return map;
		}

		@Override
		protected void onPostExecute(Map<Integer, Bitmap> result) {
			// Both error statuses fall into the else branch, so a missing image and a connection
			// failure show the same network toast.
			if (result.containsKey(Params.STATUS_DATA_READY)) {
				Bitmap image = result.get(Params.STATUS_DATA_READY);
				imageView.setImageBitmap(image);
				imageView.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(WatchActivity.this, "Network Error: Please make sure you have a valid network connection.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class WatchTask extends AsyncTask<Void, Void, Map<Integer,ArrayList<Video>>> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the fetch: empties the list and rows and shows the
			// spinner with the info text hidden.
			videos.clear();
			watch_MainContent.removeAllViews();
			watch_InfoPanel.setVisibility(View.VISIBLE);
			watch_InfoText.setVisibility(View.GONE);
			watch_Loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Map<Integer, ArrayList<Video>> doInBackground(Void... params) {
			HashMap<Integer, ArrayList<Video>> map = new HashMap<Integer, ArrayList<Video>>();
			try {
				// Every exception, including parse failures, is reported as
				// STATUS_CONNECTION_ERROR, so the user always sees the network message on failure.
				map.put(Params.STATUS_DATA_READY, VideoParser.parse(GameUrls.getWatchUrl()));
			} catch (Exception e) {
				map.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			return map;
		}

		@Override
		protected void onPostExecute(Map<Integer, ArrayList<Video>> result) {
			// hide prompt
			if (result.containsKey(Params.STATUS_DATA_READY)) {
				// Replacing the field before showVideos is what lets showVideos build rows from
				// the new data.
				videos = result.get(Params.STATUS_DATA_READY);
				showVideos();
			} else {
				watch_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
				watch_InfoText.setVisibility(View.VISIBLE);
				watch_Loading.setVisibility(View.INVISIBLE);
				watch_InfoPanel.setVisibility(View.VISIBLE);
				// On failure the list area is hidden and the info panel shows the message with the
				// spinner made invisible.
				watch_MainContent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The positive button opens the same premium upgrade link as the ad click when the config
	 * supplies one; the negative button only dismisses the dialog.
	 */
	private void showUpgradeFromFreeToPremiumAlert() {
		new AlertDialog.Builder(this)
				.setTitle("Upgrade?")
				.setMessage("Upgrade to NHL GAMECENTER PREMIUM and get:\n- Live Game Audio\n- Video Highlights\n- Condensed Games")
				.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						GlobalData globalData = (GlobalData) getApplicationContext();
						Config config = globalData._config;
						if (config != null) {
							String upgradeLink = config.getUpgradeLinkPremium();
							if (upgradeLink != null) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeLink)));
							}
						}
					}
				}).setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back press is consumed on key down so the default handling does not act on it; the
		// activity finishes on key up instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the session only if onCreate started one, keeping start and end paired.
		if (flurryStarted) {
			FlurryAgent.onEndSession(this);
		}
	}

	private void log(String message) {
		Log.d(TAG, message);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		GlobalData data = (GlobalData) getApplication();
		// The Verizon item is added only for Verizon users and shows just an icon, with an empty
		// title.
		if (data._isVerizon) {
			menu.add(0, MENU_VERIZON, 0, "").setIcon(R.drawable.verizon);
		}
		menu.add(0, MENU_FAVOURITE, 0, "Choose Favorite");
		menu.add(0, MENU_NHL, 0, "NHL.com").setIcon(R.drawable.topframe_logo);
		menu.add(0, MENU_SETTINGS, 0, "Settings").setIcon(R.drawable.menu_settings);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Called each time the menu is shown, so a changed favourite team is picked up. "None"
		// shows the generic logo. Any other team gets its icon scaled by 0.5 with filtering, so a
		// 64x64 bitmap becomes 32x32.
		MenuItem favoriteItem = menu.findItem(MENU_FAVOURITE);
		GlobalData data = (GlobalData) getApplication();
		if (data._settings.getFavoriteTeam().equalsIgnoreCase("None")) {
			favoriteItem.setTitle("Choose Favorite");
			favoriteItem.setIcon(R.drawable.nhllogo);
		} else {
			String teamAbbr = data._settings.getFavoriteTeam();
			String teamName = Teams.findTeamName(teamAbbr);
			int resId = CommonUtil.getTeamIcon(teamName);
			Drawable originDrawable = getResources().getDrawable(resId);
			// A team icon that is not a BitmapDrawable leaves the item with whatever title and
			// icon it already had.
			if (originDrawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) originDrawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				Matrix matrix = new Matrix();
				matrix.postScale((float) 0.5, (float) 0.5);
				Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				BitmapDrawable newDrawable = new BitmapDrawable(newBitmap);

				favoriteItem.setTitle(teamName);
				favoriteItem.setIcon(newDrawable);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_VERIZON: {
				// Each of the four handled choices finishes this activity, then opens its target,
				// so the target replaces this screen rather than stacking on it.
				finish();
				// open verizon menu
				GlobalData globalData = (GlobalData) getApplication();
				String verizonMenuLink = globalData._config != null ? globalData._config.getVerizonMenuLink() : null;
				// A missing or empty link skips the launch, but the choice is still logged and
				// reported as handled.
				if (verizonMenuLink != null && !verizonMenuLink.equalsIgnoreCase("")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(verizonMenuLink)));
				}
				if (flurryStarted) {
					FlurryAgent.onEvent("WatchActivity: Verizon menu selected.");
				}
				return true;
			}
			case MENU_NHL: {
				finish();
				String nhlComUrl = "http://m.nhl.com";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nhlComUrl)));
				if (flurryStarted) {
					FlurryAgent.onEvent("WatchActivity: NHL.com menu selected.");
				}
				return true;
			}
			case MENU_SETTINGS: {
				finish();
				// open Settings activity
				Intent it = new Intent(WatchActivity.this, SettingsActivity.class);
				startActivity(it);
				if (flurryStarted) {
					FlurryAgent.onEvent("WatchActivity: settings menu selected.");
				}
				return true;
			}
			case MENU_FAVOURITE: {
				finish();
				// open favourite team
				GlobalData data = (GlobalData) getApplication();
				// With no settings or no favourite team, nothing opens, yet the activity has
				// already finished.
				if (data._settings != null) {
					String favTeam = data._settings.getFavoriteTeam();
					if (favTeam != null) {
						if (favTeam.equalsIgnoreCase("None")) {
							Intent intent = new Intent(WatchActivity.this, SettingsActivity.class);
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
					FlurryAgent.onEvent("WatchActivity: favorite menu selected.");
				}

				return true;
			}
			default: {
				// Returning false leaves unknown item ids to the default menu handling.
				return false;
			}
		}
	}
}
