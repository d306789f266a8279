/*
 * Shows a list of news items fetched in the background, and a detail view for one item, inside the
 * shared tabs layout. onCreate may start an analytics session, then initTabsView picks the first
 * screen. One is the list: NewsTask fetches and parses the news into the news array, and showNews
 * builds one row per item. The other is the widget detail view, which reads an item straight from
 * the application's GlobalData. Tapping a row stores its position in newsIndex and opens the
 * detail view, while PhotoTask downloads an image per link and uses currentTab and view tags to
 * pick the ImageView that receives it.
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
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.news.News;
import com.garlavo.smartphone.nhl.android.service.ImageFetch;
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

/**
 * This activity will display latest news from NHL.
 */
public class NewsActivity extends Activity {
	/**
	 * Log tag used by the log helper.
	 */
	private static final String TAG = "NewsActivity";

	/** The inflater used to inflate layout for this activity. */
	private LayoutInflater mInflater;

	/** flurry */
	private boolean flurryStarted;

	/** current tab */
	private int currentTab;

	/** This will contain main tab. */
	private FrameLayout mTabMainContent;

	/** ad banner */
	private ImageView mTabs_Ad;

	/** home button */
	private Button mTabs_HomeButton;

	/** This will contain main news screen. */
	private LinearLayout mNews_Screen;

	/** the InfoBar Panel */
	private FrameLayout mNews_InfoPanel;

	/** the InfoBar text */
	private TextView mNews_InfoText;

	/** loading bar */
	private ProgressBar mNews_Loading;

	/** the news scroller */
	private LinearLayout mNews_MainContent;

	/** This will contain main news detail screen. */
	private LinearLayout mNewsDetails_Screen;

	/** the news details back button */
	private Button mNewsDetails_BackButton;

	/** the news details title */
	private TextView mNewsDetails_TitleText;

	/** the news details date */
	private TextView mNewsDetails_DateText;

	/** the news details icon */
	private ImageView mNewsDetails_IconImage;

	/** the news details body */
	private TextView mNewsDetails_BodyText;

	/** array of news */
	private News[] news;

	/**
	 * Position in news of the row last tapped; set by the row listeners in showNews and unboxed by
	 * initNewsDetailsView, so it must be set before that method runs.
	 */
	private Integer newsIndex;

	/**
	 * The most recent list fetch; getData cancels it while it is still running before starting
	 * another, so an old fetch does not deliver its result after a newer one starts.
	 */
	private NewsTask newsTask;

	/**
	 * Holds only the latest image download; each new download overwrites it, and earlier ones keep
	 * running and still deliver their images by matching tags.
	 */
	private PhotoTask photoTask;

	/**
	 * Item IDs for the options menu, matched in onOptionsItemSelected; MENU_FAVOURITE is also
	 * looked up in onPrepareOptionsMenu to retitle its item.
	 */
	public static final int MENU_VERIZON = 0;

	public static final int MENU_NHL = 1;

	public static final int MENU_SETTINGS = 2;

	public static final int MENU_FAVOURITE = 3;

	/**
	 * Called when Activity is first created. Sets up the content views and
	 * starts the flurry session.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for every later swap of the tab content and for inflating each news row.
		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.game_center_tabs);
		// Analytics starts only when the application holds a config with an ID; flurryStarted then
		// gates every event call and the session end in onDestroy.
		GlobalData globalData = (GlobalData) getApplicationContext();
		if (globalData != null && globalData._config != null) {
			String flurryID = globalData._config.getFlurryID();
			if (flurryID != null) {
				FlurryAgent.onStartSession(this, flurryID);
				flurryStarted = true;
				if (flurryStarted) {
					FlurryAgent.onEvent("NewsActivity created.");
				}
			}
		}
		// Must follow setContentView, since it looks up the tab views inflated from
		// game_center_tabs.
		initTabsView();
	}

	/**
	 * initialize tabs view
	 */
	private void initTabsView() {
		mTabs_Ad = (ImageView) findViewById(R.id.Tabs_Ad);
		mTabs_HomeButton = (Button) findViewById(R.id.Tabs_HomeButton);
		mTabMainContent = (FrameLayout) findViewById(R.id.Tabs_MainContent);
		// The banner opens the premium upgrade link from config when there is one; the click is
		// logged even when no link opens.
		mTabs_Ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GlobalData globalData = (GlobalData) getApplicationContext();
				Config config = globalData._config;
				if (config != null) {
					String upgradeLink = config.getUpgradeLinkPremium();
					if (upgradeLink != null) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeLink)));
					}
				}
				if (flurryStarted) {
					FlurryAgent.onEvent("NewsActivity: ad clicked.");
				}
			}
		});
		mTabs_HomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The ad banner starts hidden in this activity.
		mTabs_Ad.setVisibility(View.GONE);

		// A launch from the news widget opens straight into that item's detail view; any other
		// launch loads the list.
		GlobalData globalData = (GlobalData) getApplicationContext();
		boolean fromNewsWidget = globalData._fromNewsWidget;
		if (fromNewsWidget) {
			currentTab = Params.TAB_WIDGET_NEWS_DETAILS;
			initWidgetNewsDetailsView();
		} else {
			currentTab = Params.TAB_NEWS;
			initNewsView();
		}
		// The flag is cleared after use, so a later launch that does not come from the widget
		// opens the list instead of repeating the widget detail.
		globalData._fromNewsWidget = false;

	}

	/**
	 * Fetch news from NHL server.
	 */
	private void getData() {
		// A running fetch is cancelled so its result cannot land after the new one's; a pending or
		// finished task is left alone.
		if (newsTask != null && newsTask.getStatus() == AsyncTask.Status.RUNNING) {
			newsTask.cancel(true);
		}
		newsTask = new NewsTask();
		// An AsyncTask instance can run only once, so each fetch needs a new NewsTask.
		newsTask.execute(new Void[] { null });
	}

	/**
	 * initialize news view
	 */
	private void initNewsView() {
		// Replaces whatever screen the tab holds with a fresh news layout, so every view field
		// below must be looked up again; older references point to detached views.
		mTabMainContent.removeAllViews();
		mTabMainContent.addView(mInflater.inflate(R.layout.news, null));
		currentTab = Params.TAB_NEWS;
		mNews_Screen = (LinearLayout) findViewById(R.id.News_Screen);
		mNews_InfoPanel = (FrameLayout) findViewById(R.id.News_InfoPanel);
		mNews_InfoText = (TextView) findViewById(R.id.News_InfoText);
		mNews_Loading = (ProgressBar) findViewById(R.id.News_Loading);
		mNews_MainContent = (LinearLayout) findViewById(R.id.News_MainContent);
		mNewsDetails_Screen = (LinearLayout) findViewById(R.id.NewsDetails_Screen);
		mNews_Screen.setVisibility(View.VISIBLE);
		mNewsDetails_Screen.setVisibility(View.GONE);
		// Starts a fresh fetch each time, including when coming back here from the widget detail
		// view.
		getData();
	}

	/**
	 * show news
	 */
	private void showNews() {
		// Rebuilds the list from scratch; NewsTask.onPostExecute calls this once news is set.
		mNews_MainContent.removeAllViews();
		// A null or empty result shows the same network error text as a failed fetch.
		if (news == null || news.length == 0) {
			mNews_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
			mNews_Loading.setVisibility(View.INVISIBLE);
			mNews_InfoPanel.setVisibility(View.VISIBLE);
			mNews_MainContent.setVisibility(View.GONE);
		} else {
			mNews_InfoText.setText("");
			mNews_Loading.setVisibility(View.INVISIBLE);
			mNews_InfoPanel.setVisibility(View.GONE);
			mNews_MainContent.setVisibility(View.VISIBLE);
			for (int i = 0; i < news.length; i++) {
				News newsItem = news[i];
				View v = mInflater.inflate(R.layout.news_row, null);
				v.setBackgroundResource(android.R.drawable.list_selector_background);
				// set icon.
				ImageView newsIconImage = (ImageView) v.findViewById(R.id.News_NewsIcon);
				// The link serves as both the image URL and the ImageView tag, so PhotoTask can
				// find this row's icon with findViewWithTag. A row with no link starts no
				// download.
				String link = newsItem.getLink();
				if (link != null && !link.equalsIgnoreCase("")) {
					newsIconImage.setTag(link);
					photoTask = new PhotoTask(link);
					photoTask.execute(new Void[] { null });
				}
				// set title
				TextView newsTitleText = (TextView) v.findViewById(R.id.News_NewsTitle);
				String title = newsItem.getTitle();
				if (title != null) {
					title = CommonUtil.htmlFormat(title);
					newsTitleText.setText(title);
				}
				// set body
				TextView newsContentText = (TextView) v.findViewById(R.id.News_NewsContent);
				String desc = newsItem.getDescription();
				if (desc != null) {
					// Descriptions over 500 characters are cut to the first 500 before formatting;
					// the detail view shows the full text.
					if (desc.length() > 500) {
						desc = desc.substring(0, 500);
					}
					desc = CommonUtil.htmlFormat(desc);
					newsContentText.setText(desc);
				}

				// Each row captures its own position, so tapping the third row sets newsIndex to
				// 2.
				Integer index = new Integer(i);
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						newsIndex = index;
						initNewsDetailsView();
					}
				});
				mNews_MainContent.addView(v);
				// A 1-pixel, full-width line in white with alpha 0x33 separates the rows.
				View separator = new View(this);
				separator.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, 1));
				separator.setBackgroundColor(0x33FFFFFF);
				mNews_MainContent.addView(separator);
			}
		}
	}

	/**
	 * Opens the detail view for news[newsIndex] and keeps the list views in place but hidden, so
	 * going back only toggles visibility and needs no new fetch.
	 */
	private void initNewsDetailsView() {
		mNews_Screen.setVisibility(View.GONE);

		// The detail container is cleared and inflated again on every opening, so the detail
		// fields are looked up again afterwards.
		mNewsDetails_Screen.removeAllViews();
		mNewsDetails_Screen.addView(mInflater.inflate(R.layout.news_details, null));
		mNewsDetails_Screen.setVisibility(View.VISIBLE);

		currentTab = Params.TAB_NEWS_DETAILS;
		mNewsDetails_BackButton = (Button) findViewById(R.id.NewsDetails_BackButton);
		mNewsDetails_TitleText = (TextView) findViewById(R.id.NewsDetails_TitleText);
		mNewsDetails_DateText = (TextView) findViewById(R.id.NewsDetails_DateText);
		mNewsDetails_IconImage = (ImageView) findViewById(R.id.NewsDetails_IconImage);
		mNewsDetails_BodyText = (TextView) findViewById(R.id.NewsDetails_BodyText);

		// Back shows the hidden list again as it was; onKeyUp does the same for the BACK key.
		mNewsDetails_BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mNews_Screen.setVisibility(View.VISIBLE);
				currentTab = Params.TAB_NEWS;
				mNewsDetails_Screen.setVisibility(View.GONE);
			}
		});

		GlobalData globalData = (GlobalData) getApplicationContext();
		// The icon stays hidden until PhotoTask delivers an image whose URL matches its tag.
		mNewsDetails_IconImage.setVisibility(View.GONE);
		int index = newsIndex.intValue();
		if (news != null) {
			int newsCount = news.length;
			// With an index outside the array, the fresh detail layout stays empty.
			if (index >= 0 && index < newsCount) {
				News newsItem = news[index];

				String title1 = newsItem.getTitle();
				String title2 = CommonUtil.htmlFormat(title1);
				mNewsDetails_TitleText.setText(title2);
				String pubDateStr = newsItem.getPubDate();
				try {
					// DateUtils parses the date in its standard HTTP formats; a failed parse keeps
					// the raw string. A settings time zone of 1 uses formatLocalTime with suffix
					// Local, 0 uses formatEDTTime with suffix ET, and any other value or missing
					// settings keeps the raw string.
					Date pubDate = DateUtils.parseDate(pubDateStr);
					if (globalData != null && globalData._settings != null
							&& globalData._settings.getTimeZone() == 1) {
						pubDateStr = CommonUtil.formatLocalTime(pubDate) + " Local";
					} else if (globalData != null && globalData._settings != null
							&& globalData._settings.getTimeZone() == 0) {
						pubDateStr = CommonUtil.formatEDTTime(pubDate) + " ET";
					}
				} catch (DateParseException e) {
					e.printStackTrace();
				}
				mNewsDetails_DateText.setText("Posted: " + pubDateStr);
				String desc1 = newsItem.getDescription();
				// The body uses htmlFormat2 on the full description, unlike the list rows.
				String desc2 = CommonUtil.htmlFormat2(desc1);
				mNewsDetails_BodyText.setText(desc2);
				String link = newsItem.getLink();
				// The link is downloaded again even if its row already loaded it; the tag lets
				// PhotoTask match this ImageView.
				if (link != null && !link.equalsIgnoreCase("")) {
					mNewsDetails_IconImage.setTag(link);
					photoTask = new PhotoTask(link);
					photoTask.execute(new Void[] { null });
				}

				// The "" + prefix turns a null title or date into the text null.
				Map<String, String> map = new HashMap<String, String>();
				map.put("Title", "" + newsItem.getTitle());
				map.put("PubDate", "" + newsItem.getPubDate());
				if (flurryStarted) {
					FlurryAgent.onEvent("NewsActivity: read news.", map);
				}
			}
		}
	}

	/**
	 * Builds the detail view for an item picked in the widget, read from GlobalData's _news at
	 * _clickedNewsIndex rather than from this activity's news array, which stays null on this
	 * path.
	 */
	private void initWidgetNewsDetailsView() {
		mTabMainContent.removeAllViews();
		mTabMainContent.addView(mInflater.inflate(R.layout.news, null));
		mNews_Screen = (LinearLayout) findViewById(R.id.News_Screen);
		mNews_InfoPanel = (FrameLayout) findViewById(R.id.News_InfoPanel);
		mNews_InfoText = (TextView) findViewById(R.id.News_InfoText);
		mNews_Loading = (ProgressBar) findViewById(R.id.News_Loading);
		mNews_MainContent = (LinearLayout) findViewById(R.id.News_MainContent);
		mNewsDetails_Screen = (LinearLayout) findViewById(R.id.NewsDetails_Screen);

		// The list screen is hidden and no fetch runs, so the list stays empty until back calls
		// initNewsView.
		mNews_Screen.setVisibility(View.GONE);

		mNewsDetails_Screen.removeAllViews();
		mNewsDetails_Screen.addView(mInflater.inflate(R.layout.news_details, null));
		mNewsDetails_Screen.setVisibility(View.VISIBLE);

		currentTab = Params.TAB_WIDGET_NEWS_DETAILS;
		mNewsDetails_BackButton = (Button) findViewById(R.id.NewsDetails_BackButton);
		mNewsDetails_TitleText = (TextView) findViewById(R.id.NewsDetails_TitleText);
		mNewsDetails_DateText = (TextView) findViewById(R.id.NewsDetails_DateText);
		mNewsDetails_IconImage = (ImageView) findViewById(R.id.NewsDetails_IconImage);
		mNewsDetails_BodyText = (TextView) findViewById(R.id.NewsDetails_BodyText);

		// Back cannot just reveal the list here, since nothing was loaded; it rebuilds the tab and
		// fetches the news.
		mNewsDetails_BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initNewsView();
			}
		});

		mNewsDetails_IconImage.setVisibility(View.GONE);

		GlobalData globalData = (GlobalData) getApplicationContext();
		int index = globalData._clickedNewsIndex;
		if (globalData._news != null) {
			int newsCount = globalData._news.length;
			if (index >= 0 && index < newsCount) {
				News newsItem = globalData._news[index];

				String title1 = newsItem.getTitle();
				String title2 = CommonUtil.htmlFormat(title1);
				mNewsDetails_TitleText.setText(title2);
				String pubDateStr = newsItem.getPubDate();
				try {
					Date pubDate = DateUtils.parseDate(pubDateStr);
					// Unlike the in-app detail view, this always uses formatEDTTime with no
					// suffix; a failed parse keeps the raw string.
					pubDateStr = CommonUtil.formatEDTTime(pubDate);
				} catch (DateParseException e) {
					e.printStackTrace();
				}
				mNewsDetails_DateText.setText("Posted: " + pubDateStr);
				String desc1 = newsItem.getDescription();
				String desc2 = CommonUtil.htmlFormat2(desc1);
				mNewsDetails_BodyText.setText(desc2);
				// An image the item already holds is shown at once; the link is downloaded only
				// when there is none.
				Bitmap image = newsItem.getImage();
				if (image == null) {
					String link = newsItem.getLink();
					if (link != null && !link.equalsIgnoreCase("")) {
						mNewsDetails_IconImage.setTag(link);
						photoTask = new PhotoTask(link);
						photoTask.execute(new Void[] { null });
					}
				} else {
					mNewsDetails_IconImage.setImageBitmap(image);
					mNewsDetails_IconImage.setVisibility(View.VISIBLE);
				}

				Map<String, String> map = new HashMap<String, String>();
				map.put("Title", "" + newsItem.getTitle());
				map.put("PubDate", "" + newsItem.getPubDate());
				if (flurryStarted) {
					FlurryAgent.onEvent("NewsActivity: read widget news.", map);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is consumed on key down so the default handling does not finish the activity; the
		// back navigation itself happens in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// BACK goes from the in-app detail to the list, from the widget detail to a freshly
			// loaded list, and from any other state it finishes the activity.
			if (currentTab == Params.TAB_NEWS_DETAILS) {
				mNews_Screen.setVisibility(View.VISIBLE);
				currentTab = Params.TAB_NEWS;
				mNewsDetails_Screen.setVisibility(View.GONE);
			} else if (currentTab == Params.TAB_WIDGET_NEWS_DETAILS) {
				initNewsView();
			} else {
				finish();
			}
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	/**
	 * The onDestory callback for the activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the session only if onCreate started one.
		if (flurryStarted) {
			FlurryAgent.onEndSession(this);
		}
	}

	private void log(String message) {
		Log.d(TAG, message);
	}

	/**
	 * Fetches and parses the news off the UI thread and returns a one-entry map whose key is a
	 * Params status code; the value is the array only when the status is ready.
	 */
	private class NewsTask extends AsyncTask<Void, Void, Map<Integer, News[]>> {

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPreExecute() {
			// Clears the previous result and shows only the loading bar on the info panel while
			// the fetch runs.
			news = null;
			mNews_InfoText.setText("");
			mNews_Loading.setVisibility(View.VISIBLE);
			mNews_InfoPanel.setVisibility(View.VISIBLE);
			mNews_MainContent.setVisibility(View.GONE);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected Map<Integer, News[]> doInBackground(Void... params) {
			HashMap<Integer, News[]> map = new HashMap<Integer, News[]>();
			// This local shadows the activity's news field; the field is set only in
			// onPostExecute, on the UI thread.
			News[] news;
			try {
				// Each failure has its own status key, but onPostExecute treats every key other
				// than STATUS_DATA_READY the same way.
				news = NewsParser.parse(true);
				map.put(Params.STATUS_DATA_READY, news);
			} catch (NotFoundException e) {
				map.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ParserException e) {
				map.put(Params.STATUS_DATA_PARSE_ERROR, null);
			} catch (ConnectionException e) {
				map.put(Params.STATUS_CONNECTION_ERROR, null);
			}
			return map;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPostExecute(Map<Integer, News[]> result) {
			// A ready status with a null or empty array still ends with the network error text, by
			// way of showNews.
			if (result.containsKey(Params.STATUS_DATA_READY)) {
				news = result.get(Params.STATUS_DATA_READY);
				showNews();
			} else {
				mNews_InfoText.setText("Network Error: Please make sure you have a valid network connection.");
				mNews_Loading.setVisibility(View.INVISIBLE);
				mNews_InfoPanel.setVisibility(View.VISIBLE);
				mNews_MainContent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Downloads one image by URL and hands it to the ImageView that carries that URL as its tag,
	 * depending on which screen is shown when the download ends.
	 */
	private class PhotoTask extends AsyncTask<Void, Void, Map<Integer, Bitmap>> {
		private String photoUrl;

		public PhotoTask(String photoUrl) {
			this.photoUrl = photoUrl;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPreExecute() {
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected Map<Integer, Bitmap> doInBackground(Void... param) {
			HashMap<Integer, Bitmap> map = new HashMap<Integer, Bitmap>();
			Bitmap image;

			try {
				image = ImageFetch.getImageFromUrl(photoUrl);
				map.put(Params.STATUS_DATA_READY, image);
			} catch (NotFoundException e) {
				map.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ConnectionException e) {
				map.put(Params.STATUS_CONNECTION_ERROR, null);
			}

			return map;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPostExecute(Map<Integer, Bitmap> result) {
			Bitmap image;

			// The target is chosen by currentTab when the download ends, not when it starts, so a
			// row image that finishes while the detail view is open goes through the detail case.
			switch (currentTab) {
			case Params.TAB_NEWS:
				if (result.containsKey(Params.STATUS_DATA_READY)) {
					image = result.get(Params.STATUS_DATA_READY);
					// findViewWithTag compares tags with equals; if two rows share a link, only
					// the first match gets the image.
					View v = mNews_MainContent.findViewWithTag(photoUrl);
					if (v != null) {
						ImageView view = (ImageView) v;
						view.setImageBitmap(image);
						view.setVisibility(View.VISIBLE);
					}
				} else {
					// Each failed download shows its own short toast, so several failed images
					// show several toasts.
					Toast.makeText(NewsActivity.this,
							"Network Error: Please make sure you have a valid network connection.",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case Params.TAB_NEWS_DETAILS:
			case Params.TAB_WIDGET_NEWS_DETAILS:
				if (result.containsKey(Params.STATUS_DATA_READY)) {
					image = result.get(Params.STATUS_DATA_READY);

					// Row icons in the hidden list are still filled for when the user goes back;
					// unlike the list case, their visibility is left unchanged.
					View v = mNews_MainContent.findViewWithTag(photoUrl);
					if (v != null) {
						ImageView view = (ImageView) v;
						view.setImageBitmap(image);
					}

					// The detail icon changes only when its tag matches the URL, ignoring case, so
					// a late download for another item does not replace it.
					String tag = (String) mNewsDetails_IconImage.getTag();
					if (tag != null && photoUrl.equalsIgnoreCase(tag)) {
						mNewsDetails_IconImage.setImageBitmap(image);
						mNewsDetails_IconImage.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(NewsActivity.this,
							"Network Error: Please make sure you have a valid network connection.",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// For any other tab value the result is dropped.
			default:
				break;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		GlobalData globalData = (GlobalData) getApplication();
		// The MENU_VERIZON item is added only when _isVerizon is set.
		if (globalData._isVerizon) {
			menu.add(0, MENU_VERIZON, 0, "").setIcon(R.drawable.verizon);
		}
		// The title here is a placeholder; onPrepareOptionsMenu sets the real title and icon
		// before each display.
		menu.add(0, MENU_FAVOURITE, 0, "Choose Favorite");
		menu.add(0, MENU_NHL, 0, "NHL.com").setIcon(R.drawable.topframe_logo);
		menu.add(0, MENU_SETTINGS, 0, "Settings").setIcon(R.drawable.menu_settings);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu opens: None gives the generic entry, and any other team shows
		// its name and its icon at half size.
		MenuItem pickFavorite = menu.findItem(MENU_FAVOURITE);

		GlobalData application = (GlobalData) getApplication();
		String teamName;
		int resId;

		// Expects settings with a favourite team value; the string None means no team is chosen.
		if (application._settings.getFavoriteTeam().equalsIgnoreCase("None")) {
			pickFavorite.setTitle("Choose Favorite");
			pickFavorite.setIcon(R.drawable.nhllogo);
		} else {
			String teamAbbr = application._settings.getFavoriteTeam();
			teamName = Teams.findTeamName(teamAbbr);
			resId = CommonUtil.getTeamIcon(teamName);
			Drawable originDrawable = getResources().getDrawable(resId);
			// Only a bitmap drawable is scaled and set; any other drawable type leaves the item's
			// title and icon as they were.
			if (originDrawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) originDrawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				// scale image
				Matrix matrix = new Matrix();
				// Scaling both axes by 0.5 halves each side, so a 64 by 64 icon becomes 32 by 32;
				// the filter flag smooths the result.
				matrix.postScale((float) 0.5, (float) 0.5);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
						matrix, true);
				bitmapDrawable = new BitmapDrawable(bitmap);

				pickFavorite.setTitle(teamName);
				pickFavorite.setIcon(bitmapDrawable);
			}
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		Intent it = null;
		// Each handled item finishes this activity before starting the next screen, so coming back
		// does not return here; unknown IDs return false for the system to handle.
		switch (item.getItemId()) {
		case MENU_VERIZON:
			finish();
			Config config = ((GlobalData) getApplication())._config;
			String verizonMenuLink = config != null ? config.getVerizonMenuLink() : null;
			// An absent or empty link skips the browser launch, but the activity has already
			// finished.
			if (verizonMenuLink != null && !verizonMenuLink.equalsIgnoreCase("")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(verizonMenuLink)));
			}
			if (flurryStarted) {
				FlurryAgent.onEvent("NewsActivity: Verizon menu selected.");
			}
			break;
		case MENU_NHL:
			finish();
			String nhlComUrl = "http://m.nhl.com";
			it = new Intent(Intent.ACTION_VIEW, Uri.parse(nhlComUrl));
			startActivity(it);
			if (flurryStarted) {
				FlurryAgent.onEvent("NewsActivity: NHL.com menu selected.");
			}
			break;
		case MENU_SETTINGS:
			finish();
			it = new Intent(this, SettingsActivity.class);
			startActivity(it);
			if (flurryStarted) {
				FlurryAgent.onEvent("NewsActivity: settings menu selected.");
			}
			break;
		case MENU_FAVOURITE:
			finish();
			GlobalData application = (GlobalData) getApplication();
			if (application._settings != null) {
				String favTeam = application._settings.getFavoriteTeam();
				if (favTeam != null) {
					// With no team chosen the user goes to settings; otherwise the browser opens a
					// site whose host is built from the team's logo name.
					if (favTeam.equalsIgnoreCase("None")) {
						it = new Intent(this, SettingsActivity.class);
						startActivity(it);
					} else {
						String teamAbbr = application._settings.getFavoriteTeam();
						String teamLogoName = Teams.findTeamLogo(teamAbbr);
						String teamUrl = "http://" + teamLogoName + ".nhl.com";
						it = new Intent(Intent.ACTION_VIEW, Uri.parse(teamUrl));
						startActivity(it);
					}
				}
			}
			if (flurryStarted) {
				FlurryAgent.onEvent("NewsActivity: favorite menu selected.");
			}
			break;
		default:
			ret = false;
		}
		return ret;
	}
}
