/*
 * Calls NewsParser and VideoParser directly against FeedServer, which serves only documents
 * written into the temporary folder. Because the server reads each file at request time, files
 * written, rewritten or deleted mid-test change what the next parse sees. This lets one test step
 * the news feed through a normal result, a parse error, a 404 and no server at all. The other test
 * checks nested videos, empty defaults and a missing feed.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garlavo.smartphone.nhl.android.bean.Video;
import com.garlavo.smartphone.nhl.android.bean.news.News;
import com.garlavo.smartphone.nhl.android.service.GameUrls;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class MediaParsersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The path starts with the host name, as FeedServer looks files up under root/host/path.
	 */
	private void write(String path, String body) throws Exception {
		FeedServer.write(tmp.getRoot(), path, body);
	}

	/**
	 * Returns null when the parse succeeds, and otherwise the exception's simple class name, so
	 * each failure kind can be compared as a string.
	 */
	private String newsFailure() {
		try {
			NewsParser.parse(true);
			return null;
		} catch (Exception e) {
			return e.getClass().getSimpleName();
		}
	}

	@Test
	public void newsAndTwitterFeedRulesAndFailures() throws Exception {
		// Two items are expected: the item nested under extra is not counted, and item B has no
		// link or date, so those values read as null.
		write("www.league.example/prototype/rss/newsfeed.xml", "<rss><channel>"
				+ "<item><title>A</title><link>http://x/a.png</link><pubDate>Fri, 08 Oct 2010 22:30:00 EDT</pubDate></item>"
				+ "<item><title>B</title></item><extra><item><title>C</title></item></extra></channel></rss>");
		// The timeline has a channel but no items, and parse(false) is expected to return null
		// while this is what is served.
		write("twitter.com/statuses/user_timeline/50004938.rss", "<rss><channel><title>none</title></channel></rss>");
		FeedServer server = new FeedServer(tmp.getRoot());
		try {
			News[] news = NewsParser.parse(true);
			assertEquals(2, news.length);
			assertEquals("http://x/a.png", news[0].getLink());
			assertEquals("B", news[1].getTitle());
			assertNull(news[1].getLink());
			assertNull(news[1].getPubDate());
			assertNull(NewsParser.parse(false));

			// The rewritten feed is cut off, which parse(true) reports as ParserException.
			write("www.league.example/prototype/rss/newsfeed.xml", "<rss><channel><item><title>A</title>");
			assertEquals("ParserException", newsFailure());
			// With the file gone the server answers 404, which surfaces as NotFoundException.
			new File(tmp.getRoot(), "www.league.example/prototype/rss/newsfeed.xml").delete();
			assertEquals("NotFoundException", newsFailure());
		} finally {
			server.stop();
		}
		// The server is stopped, so nothing answers on port 80 and the parse fails with
		// ConnectionException.
		assertEquals("ConnectionException", newsFailure());
	}

	@Test
	public void videoFeedReadsEveryVideoBelowTheRootAndNullWhenMissing() throws Exception {
		// Both videos are expected, including the one nested under more. Elements a video lacks
		// read as empty strings rather than null.
		write("cdn.sportsapp.example/config/vodfeed.xml", "<videos><video><title>T</title><thumbnail>http://x/t.png</thumbnail>"
				+ "<video-clip-blackberry>http://x/c.mp4</video-clip-blackberry></video><more><video><title>U</title></video></more></videos>");
		FeedServer server = new FeedServer(tmp.getRoot());
		try {
			ArrayList<Video> videos = VideoParser.parse(GameUrls.getWatchUrl());
			assertEquals(2, videos.size());
			assertEquals("http://x/c.mp4", videos.get(0).getVideoClip());
			assertEquals("", videos.get(0).getDescription());
			assertEquals("U", videos.get(1).getTitle());
			assertEquals("", videos.get(1).getThumbnail());
			// A feed that is not on the server yields null here instead of an exception.
			assertNull(VideoParser.parse("http://cdn.sportsapp.example/config/none.xml"));
		} finally {
			server.stop();
		}
	}
}
