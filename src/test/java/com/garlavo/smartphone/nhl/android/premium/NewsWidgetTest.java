/*
 * Drives the news home-screen widget under Robolectric. addWidget creates a widget through the
 * shadow AppWidgetManager, takes the service intent its provider started, and runs
 * NewsWidget.UpdateService with that same intent; each test then reads the view the shadow host
 * holds for the widget id. The first test runs with the stub feed server up. It checks the first
 * headline and icon, the switch to the next headline after 15000 more, and that a tap goes through
 * SplashActivity to NewsActivity on the headline then shown. The second test makes the news
 * request hang and then fail, checks the loading and error texts, and checks that deleting the
 * widget stops the service.
 */
package com.garlavo.smartphone.nhl.android.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import stubs.Device;
import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class NewsWidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the app's widget manager, used as the widget host: it creates widgets and keeps
	 * the view each one shows.
	 */
	private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));

	/** Adds the widget (the host sends APPWIDGET_UPDATE) and starts the service it asks for. */
	private int addWidget() {
		int id = host.createWidget(NewsWidget.class, R.layout.news_widget_info);
		// The provider's update must have asked for UpdateService. Robolectric only records
		// started services, so the test builds the service itself with that intent and calls
		// create, then onStartCommand with flags 0 and start id 1.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(NewsWidget.UpdateService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(NewsWidget.UpdateService.class, service).create().startCommand(0, 1);
		return id;
	}

	@Test
	public void widgetRotatesHeadlinesAndOpensTheArticleShown() throws Exception {
		FeedServer server = FeedServer.start();
		try {
			int id = addWidget();
			// Settling lets the first headline and its icon arrive before the view is read.
			Device.settle(100);
			View widget = host.getViewFor(id);
			assertEquals("Bruins visit Canadiens, Penguins at Maple Leafs tonight", Device.text(widget, R.id.News_NewsTitle));
			ImageView icon = widget.findViewById(R.id.News_NewsIcon);
			assertEquals(View.VISIBLE, icon.getVisibility());
			assertNotNull(icon.getDrawable());
			// 15000 more lets the rotation move on to the second headline; the view is fetched
			// again from the host before it is checked.
			Device.settle(15000);
			widget = host.getViewFor(id);
			assertEquals("Irving's hat trick lifts Maple Leafs past Canadiens in OT", Device.text(widget, R.id.News_NewsTitle));

			// Tapping the widget fires its click intent, which must name SplashActivity.
			widget.performClick();
			Intent tap = shadowOf(app).getNextStartedActivity();
			assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
			Activity news = Device.follow(Device.start(tap), 3000);
			assertTrue(news instanceof NewsActivity);
			assertEquals("Irving's hat trick lifts Maple Leafs past Canadiens in OT", Device.text(news, R.id.NewsDetails_TitleText));
			assertEquals("Posted: Fri, October 8, 2010, 10:41 PM", Device.text(news, R.id.NewsDetails_DateText));
			assertEquals(View.VISIBLE, news.findViewById(R.id.NewsDetails_IconImage).getVisibility());
			news.findViewById(R.id.NewsDetails_BackButton).performClick();
			// Back on the article waits until the news list holds six children, then expects the
			// list screen to be visible.
			NewsActivityTest.until(() -> ((ViewGroup) news.findViewById(R.id.News_MainContent)).getChildCount() == 6);
			assertEquals(View.VISIBLE, news.findViewById(R.id.News_Screen).getVisibility());
		} finally {
			server.stop();
		}
	}

	@Test
	public void loadErrorShowsMessageAndRemovalStopsTheService() throws Exception {
		ServerSocket silent = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"));
		// A daemon timer closes the socket after 1000 ms, which fails the waiting request; as a
		// daemon it cannot keep the JVM running.
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				try {
					silent.close();
				} catch (IOException e) {
				}
			}
		}, 1000);
		int id = addWidget();
		// The service's start returns while the news server has not answered yet.
		assertEquals("Loading news...", Device.text(host.getViewFor(id), R.id.News_NewsInfo));
		// After settling, the failed request has replaced the loading text with the network error
		// text.
		Device.settle(100);
		assertEquals("Network Error: Please make sure you have a valid network connection.",
				Device.text(host.getViewFor(id), R.id.News_NewsInfo));
		// Even in the error state, a tap on the widget opens SplashActivity.
		host.getViewFor(id).performClick();
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		shadowOf(app).getNextStoppedService(); // the one onUpdate makes before starting it
		// The delete broadcast goes straight to the provider instance the host made for this
		// widget and carries its id.
		host.getAppWidgetProviderFor(id).onReceive(app,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		assertEquals(NewsWidget.UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
