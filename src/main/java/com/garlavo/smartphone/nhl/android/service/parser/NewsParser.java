/*
 * Downloads an RSS document and collects every rss/channel/item into a News bean, returning them
 * as an array in document order. The boolean flag chooses between the news URL and the URL from
 * getTwitterUrl. A single mutable News is shared by all listeners. The item listener resets it
 * when an item opens, the child listeners fill its fields as each tag closes, and the item end
 * stores a copy. Failures are split into NotFoundException, ConnectionException and
 * ParserException as in the other parsers.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.garlavo.smartphone.nhl.android.bean.news.News;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.HttpDataService;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class NewsParser {

    public static News[] parse(boolean isNews) throws ConnectionException, ParserException, NotFoundException {
        final List<News> newsList = new ArrayList<News>();
        // One scratch object serves the whole parse; it is final so the anonymous listeners can
        // capture it.
        final News currentNews = new News();

        RootElement root = new RootElement("rss");
        Element news = root.getChild("channel").getChild("item");
        news.setElementListener(new ElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Clearing at each item start keeps fields from a previous item out of one that
                // lacks those tags.
                currentNews.reset();
            }

            @Override
            public void end() {
                // Storing currentNews itself would put the same object in the list repeatedly, and
                // reset would then alter every entry, so the list receives what copy() returns
                // instead.
                newsList.add(currentNews.copy());
            }
        });

        // Only direct children of item are matched; for example, a title placed directly under
        // channel fires nothing.
        news.getChild("title").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setTitle(body);
            }
        });
        news.getChild("link").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setLink(body);
            }
        });
        news.getChild("description").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setDescription(body);
            }
        });
        news.getChild("author").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setAuthor(body);
            }
        });
        news.getChild("category").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setCategory(body);
            }
        });
        news.getChild("source").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setSource(body);
            }
        });
        news.getChild("pubDate").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setPubDate(body);
            }
        });
        news.getChild("team").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setTeam(body);
            }
        });
        news.getChild("guid").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setGuid(body);
            }
        });
        news.getChild("place").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setPlace(body);
            }
        });

        try {
            // Defaults to the getTwitterUrl address and is replaced only when isNews is true.
            String url = GameUrls.getTwitterUrl();
            if(isNews)
            {
                url = GameUrls.getNewsUrl();
            }

            Xml.parse(HttpDataService.getRemoteData(url), root.getContentHandler());
        } catch (NotFoundException nfe) {
            throw nfe;
        } catch (ConnectionException ce) {
            throw ce;
        } catch (Exception e) {
            throw new ParserException(e);
        }

        // An empty feed gives null rather than a zero-length array, so callers must check for
        // null.
        return newsList.size() == 0 ? null : newsList.toArray(new News[newsList.size()]);
    }

}
