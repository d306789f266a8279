/*
 * Provides a home-screen news widget whose updates are all handled by the nested UpdateService.
 * Each widget update stops and restarts that service, and deleting a widget stops it. On its own
 * HandlerThread the service loads the news into the shared GlobalData object and then takes one of
 * three paths. A load error shows an error view and starts a 30-second connectivity poll that
 * reloads once a network comes up. An empty result shows "No news.", and a successful load starts
 * a 15-second loop in which buildNewsViews shows the next item, caching each item's image on the
 * News object and recording the shown index in GlobalData.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.garlavo.smartphone.nhl.android.bean.news.News;
import com.garlavo.smartphone.nhl.android.service.ImageFetch;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.service.parser.NewsParser;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

public class NewsWidget extends AppWidgetProvider {
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		// Stopping first lets onDestroy remove the running loops and quit the thread before the
		// new start request loads the news again; a failing stop is only printed.
		try {context.stopService(new Intent(context, NewsWidget.UpdateService.class));} catch (Exception e) {e.printStackTrace();}
		context.startService(new Intent(context, NewsWidget.UpdateService.class));
		
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		
		try {context.stopService(new Intent(context, NewsWidget.UpdateService.class));} catch (Exception e) {e.printStackTrace();}
		
	}
	
	/**
	 * Loads news once per start. It then either rotates through the items every 15 seconds or,
	 * after a load error, polls connectivity every 30 seconds. All of it runs on the service's own
	 * thread, so the loads and image fetches never hold up the main thread.
	 */
	public static class UpdateService extends Service{
		
		HandlerThread mThread;
		Handler mNetworkHandler;
		Handler mNewsHandler;
		AppWidgetManager mManager;
		ComponentName mWidget;
		private int newsIndex;
		boolean mWifi = false;
		boolean mMobile = false;
		
		@Override
		public void onStart(Intent intent, int startId) {
			
			// Resetting both flags makes the first poll after a failed load compare against "no
			// network", so a connection that is already up triggers an immediate reload.
			mWifi = false;
			mMobile = false;
			// The thread is made once per service instance and reused by later starts; onDestroy
			// quits it.
			if (mThread == null) {
				mThread = new HandlerThread("NewsService");
				mThread.start();
			}
			// doStart's handlers are made on this thread, so both loops run on it too.
			new Handler(mThread.getLooper()).post(new Runnable() {
				public void run() {
					doStart();
				}
			});
			
		}
		
		public void doStart() {
			
			Log.i("NewsService", "News Service Start");
			
			// Removing any pending copy first means repeated calls, from onStart or from a network
			// poll, leave at most one pending copy of each loop from earlier runs.
			if (mNetworkHandler == null) {
				mNetworkHandler = new Handler();
			} else {
				mNetworkHandler.removeCallbacks(loopNetworkTask);
			}
			
			if (mNewsHandler == null) {
				mNewsHandler = new Handler();
			} else {
				mNewsHandler.removeCallbacks(loopNewsTask);
			}
			
			mWidget = new ComponentName(UpdateService.this, NewsWidget.class);
			mManager = AppWidgetManager.getInstance(UpdateService.this);
			GlobalData globalData = (GlobalData)getApplicationContext();
			// Clearing the shared array and the index before parsing keeps buildNewsViews from
			// showing stale items, and rotation restarts at the first item.
			globalData._news = null;
			newsIndex = 0;
			String error = null;			
			try {
				globalData._news = NewsParser.parse(true);
			} catch (NotFoundException e) {
				error = "Network Error: Please make sure you have a valid network connection.";
			} catch (ParserException e) {
				error = "Network Error: Please make sure you have a valid network connection.";
			} catch (ConnectionException e) {
				error = "Network Error: Please make sure you have a valid network connection.";
			}
			// All three failure types give the same message; tapping the widget opens
			// SplashActivity, and connectivity polling starts after 100 ms.
			if (error != null) {
				RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.news_widget_info);
				updateViews.setTextViewText(R.id.News_NewsInfo, error);
				Intent it = new Intent();
				it.setClass(UpdateService.this, SplashActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, it, 0);
				updateViews.setOnClickPendingIntent(R.id.News_Widget, pendingIntent);
				mManager.updateAppWidget(mWidget, updateViews);
				mNetworkHandler.postDelayed(loopNetworkTask, 100L);
			} else if (globalData._news == null || globalData._news.length == 0) {
				RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.news_widget_info);
				updateViews.setTextViewText(R.id.News_NewsInfo, "No news.");
				Intent it = new Intent();
				it.setClass(this, SplashActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, it, 0);
				updateViews.setOnClickPendingIntent(R.id.News_Widget, pendingIntent);
				mManager.updateAppWidget(mWidget, updateViews);
			} else {
				mNewsHandler.postDelayed(loopNewsTask, 100L);
			}
			
		}
		
		@Override
		public void onDestroy() {

			super.onDestroy();
			if (mNetworkHandler != null) {mNetworkHandler.removeCallbacks(loopNetworkTask);}
			if (mNewsHandler != null) {mNewsHandler.removeCallbacks(loopNewsTask);}
			if (mThread != null) {mThread.quit();}
			Log.i("NewsService", "News Service Stop");
			
		}
		
		@Override
		public IBinder onBind(Intent arg0) {
			
			return null;
			
		}
		
		// Polls connectivity and reloads the news once a network comes up.
		private Runnable loopNetworkTask = new Runnable(){
			
			public void run() {
				
				ConnectivityManager connectivityService = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityService != null) {
					NetworkInfo wifiInfo = connectivityService.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					NetworkInfo mobileInfo = connectivityService.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					// The locals start from the last seen flags and can only turn true here. For
					// example, with mWifi false and Wi-Fi now connected, wifi becomes true, the
					// values differ, and doStart reloads.
					boolean wifi = mWifi;
					boolean mobile = mMobile;
					if (wifiInfo != null && wifiInfo.isConnected()) {
						wifi = true;
					}
					if (mobileInfo != null && mobileInfo.isConnected()) {
						mobile = true;
					}
					if (wifi != mWifi || mobile != mMobile) {
						doStart();
					}
					mWifi = wifi;
					mMobile = mobile;
				}
				Log.i("LoopTask", "Network");
				// The task reposts itself, so polling continues until removeCallbacks runs in
				// doStart or onDestroy.
				mNetworkHandler.postDelayed(this, 30L * 1000);
				
			}
			
		};
		
		private Runnable loopNewsTask = new Runnable(){
			
			public void run() {
				
				RemoteViews updateViews = buildNewsViews();
				mManager.updateAppWidget(mWidget, updateViews);
				Log.i("LoopTask", "News");
				// Each run shows one item and schedules the next one 15 seconds later.
				mNewsHandler.postDelayed(this, 15L * 1000);
				
			}
			
		};
		
		/**
		 * Builds the widget view for the item at newsIndex and then advances the index; returns
		 * null when there are no news items.
		 */
		public RemoteViews buildNewsViews() {
			
			GlobalData globalData = (GlobalData)getApplicationContext();
			RemoteViews updateViews = null;
			if (globalData._news != null && globalData._news.length != 0) {
				// The index wraps around the array. With 3 items, an index of 3 becomes 0, and an
				// index of -1 would become 2.
				if (newsIndex < 0) {
					newsIndex = globalData._news.length - 1;
				}
				if (newsIndex > globalData._news.length - 1) {
					newsIndex = 0;
				}
				updateViews = new RemoteViews(getPackageName(), R.layout.news_widget);
				News news = globalData._news[newsIndex];
				String title = news.getTitle();
				if (title != null) {
					updateViews.setTextViewText(R.id.News_NewsTitle, title);
				}
				String description = news.getDescription();
				if (description != null) {
					// The description is cut to its first 500 characters before htmlFormat runs,
					// which bounds the text placed in the widget.
					if (description.length() > 500) {
						description = description.substring(0, 500);
					}
					description = CommonUtil.htmlFormat(description);
					updateViews.setTextViewText(R.id.News_NewsContent, description);
				}
				Bitmap newsIcon = news.getImage();
				// The image is fetched from the item's link only when it isn't already cached on
				// the News object; a failed fetch is printed and leaves the icon null.
				if (newsIcon == null) {
					String link = news.getLink();
					if (link != null && !link.equalsIgnoreCase("")) {
						try {
							newsIcon = ImageFetch.getImageFromUrl(link);
						} catch (ConnectionException e) {
							e.printStackTrace();
						} catch (NotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				// Storing the bitmap on the item lets later rotations skip the network fetch; a
				// null result is stored too, so the fetch is tried again next time.
				news.setImage(newsIcon);
				if (newsIcon == null) {
					updateViews.setViewVisibility(R.id.News_NewsIcon, View.GONE);
				} else {
					updateViews.setImageViewBitmap(R.id.News_NewsIcon, newsIcon);
					updateViews.setViewVisibility(R.id.News_NewsIcon, View.VISIBLE);
				}
				// Tapping the item opens SplashActivity with the VIEW_NEWS action and a
				// fromNewsWidget extra, so the app can tell the launch came from this widget.
				Intent it = new Intent(UpdateService.this, SplashActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				it.setAction("com.garlavo.smartphone.nhl.android.intent.action.VIEW_NEWS");
				it.putExtra("fromNewsWidget", true);
				PendingIntent pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, it, 0);
				updateViews.setOnClickPendingIntent(R.id.News_Widget, pendingIntent);
				// The index of the item now shown is published in GlobalData before advancing to
				// the next one.
				globalData._newsIndex = newsIndex;
				newsIndex ++;
			}
			return updateViews;
			
		}
		
	}
	
}
