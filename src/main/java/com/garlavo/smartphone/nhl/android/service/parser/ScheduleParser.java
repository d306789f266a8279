/*
 * Downloads a schedule XML document and builds a Schedule bean using Android's path-based SAX
 * helpers. parseSchedule first registers a listener for each element path under games/game, then
 * hands the stream to Xml.parse, which calls those listeners in document order. The listeners
 * share one set of working objects: a Game, two Teams and two Streams. Each working object is
 * reset when its element opens, filled by its child listeners, and its copy() is stored when the
 * element closes. Each game copy goes into a list, which becomes the Schedule's games array once
 * the root closes. parse is a shortcut that returns only that array.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.TextElementListener;
import android.util.Xml;

import com.garlavo.smartphone.nhl.android.bean.Streams;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.bean.schedule.Schedule;
import com.garlavo.smartphone.nhl.android.service.HttpDataService;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Has only static methods. Each parseSchedule call creates its own element tree and working
 * objects, so calls share no state.
 */
public class ScheduleParser {
    /**
     * Returns null when the document had no game element, because the root end listener then
     * stores null instead of an empty array.
     */
    public static Game[] parse(String url) throws ConnectionException, ParserException, NotFoundException {
        Schedule schedule = parseSchedule(url);
        return schedule == null ? null : schedule.getGames();
    }
    
    /**
     * Orders games by ascending game number.
     */
    private static class GameNumberComparator implements Comparator<Game> {
		public int compare(Game o1, Game o2) {
			int number1 = o1.getGameNumber();
			int number2 = o2.getGameNumber();
			// Explicit comparisons instead of subtraction avoid int overflow when game numbers
			// have large opposite signs.
			return number1 == number2 ? 0 : (number1 < number2 ? -1 : 1);
		}
    }

    /**
     * Performs the network read inside Xml.parse and blocks until the whole document is consumed.
     * It returns the filled Schedule or throws.
     */
    public static Schedule parseSchedule(String url) throws ConnectionException, ParserException, NotFoundException {
        // Declared final so the anonymous listeners can capture it. The root listener writes the
        // dates and the games array into it.
        final Schedule schedule = new Schedule();

        final List<Game> gameList = new ArrayList<Game>();

        // A single working Game, two Teams and two Streams are reused for every game. Each is
        // cleared with reset() when its element starts, and only copy() results are stored in
        // gameList or on the game, never these objects themselves.
        final Game currentGame = new Game();
        final Team currentAway = new Team();
        final Team currentHome = new Team();
        final Streams currentAwayStreams = new Streams();
        final Streams currentHomeStreams = new Streams();

        // Listeners fire only for these exact paths, for example games/game/streams/android/away.
        // Elements elsewhere, such as another child of streams, are ignored.
        RootElement root = new RootElement("games");
        Element gameElement = root.getChild("game");
        Element awayTeamElement = gameElement.getChild("away-team");
        Element homeTeamElement = gameElement.getChild("home-team");
        Element streamsElement = gameElement.getChild("streams");
        Element androidElement = streamsElement.getChild("android");
        Element awayStreamsElement = androidElement.getChild("away");
        Element homeStreamsElement = androidElement.getChild("home");

        // games level
        root.setElementListener(
            new ElementListener() {
                // The prevgame and nextgame attributes of the root are optional. Each one is
                // stored only if present, so an absent one leaves the Schedule field untouched.
                @Override
                public void start(Attributes attributes) {
                    if (attributes == null) {
                        return;
                    }
                    String attributeStr = attributes.getValue("prevgame");
                    if (attributeStr != null) {
                        schedule.setPrevGameDate(attributeStr);
                    }
                    attributeStr = attributes.getValue("nextgame");
                    if (attributeStr != null) {
                        schedule.setNextGameDate(attributeStr);
                    }
                }

                // Runs after the last game has closed, so gameList is complete here.
                @Override
                public void end() {
                	Comparator comp = new GameNumberComparator();
                    // An empty list becomes null, not a zero-length array. Games keep document
                    // order.
                    schedule.setGames(gameList.size() == 0 ? null : gameList.toArray(new Game[gameList.size()]));
                }
            });

        // game
        gameElement.setElementListener(
            new ElementListener() {
                // Clears whatever the previous game left in the shared Game before this game's
                // children fill it.
                @Override
                public void start(Attributes attributes) {
                    currentGame.reset();
                }

                // Stores copy() of the shared Game, because currentGame itself is reset and
                // refilled by the next game element.
                @Override
                public void end() {
                    gameList.add(currentGame.copy());
                }
            });

        // season
        gameElement.getChild("season").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentGame.setSeason(body);
                }
            });

        // game-number
        gameElement.getChild("game-number").setEndTextElementListener(
            new EndTextElementListener() {
                // An empty or missing body gives 0. Non-numeric text makes Integer.valueOf throw,
                // which stops the parse and surfaces as ParserException.
                @Override
                public void end(String body) {
                    if (body == null || body.equals("")) {
                        currentGame.setGameNumber(0);
                    } else {
                        currentGame.setGameNumber(Integer.valueOf(body));
                    }
                }
            });

        // game-type
        gameElement.getChild("game-type").setEndTextElementListener(
            new EndTextElementListener() {
                // Same rule as game-number: empty text gives 0, and any other text must be an
                // integer.
                @Override
                public void end(String body) {
                    if (body == null || body.equals("")) {
                        currentGame.setGameType(0);
                    } else {
                        currentGame.setGameType(Integer.valueOf(body));
                    }
                }
            });

        // game-date
        gameElement.getChild("game-date").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    // The raw text goes through CommonUtil.formatDate before it is stored, so the
                    // Game holds the formatted value.
                    currentGame.setGameDate(CommonUtil.formatDate(body));
                }
            });

        // game-state
        gameElement.getChild("game-state").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                	// Any state that starts with FINAL and ends with OT is normalized. For
                	// example, "FINAL/OT" becomes "FINAL OT", while "FINAL" and "FINAL SO" are
                	// kept as they are.
                	if (body!=null && body.startsWith("FINAL") && body.endsWith("OT")) {
                		body = "FINAL OT";
                	}
                    currentGame.setGameState(body);
                }
            });

        // progress-time
        gameElement.getChild("progress-time").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentGame.setProgressTime(body);
                }
            });

        // mp4-radio-away
        gameElement.getChild("mp4-radio-away").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentGame.setAwayAudio(body);
                }
            });

        // mp4-radio-home
        gameElement.getChild("mp4-radio-home").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentGame.setHomeAudio(body);
                }
            });

        // mp4-radio-french
        gameElement.getChild("mp4-radio-french").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentGame.setFrenchAudio(body);
                }
            });

        // live-feed
        gameElement.getChild("live-feed").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentGame.setLiveFeed(body);
                }
            });

        // mp4-condensed
        gameElement.getChild("mp4-condensed").setTextElementListener(
            new TextElementListener() {
                // Holds whether the element that just opened is the accepted variant. The listener
                // instance is shared by all games, so start clears the flag every time.
                private boolean isValid;

                @Override
                public void start(Attributes attributes) {
                    isValid = false;
                    if (attributes == null) {
                        return;
                    }
                    String bitrate = attributes.getValue("bitrate");
                    if (bitrate == null) {
                        return;
                    }
                    // Only bitrate 350 is accepted. Elements with another or no bitrate are
                    // ignored, and if several 350 elements appear, the last one wins.
                    if (bitrate.equalsIgnoreCase("350")) {
                        isValid = true;
                    }
                }

                @Override
                public void end(String body) {
                    if (isValid) {
                        currentGame.setMp4Condensed(body);
                    }
                }
            });

        // mp4-continuous
        gameElement.getChild("mp4-continuous").setTextElementListener(
            new TextElementListener() {
                // Same bitrate-350 filter as mp4-condensed, but it writes the continuous URL.
                private boolean isValid;

                @Override
                public void start(Attributes attributes) {
                    isValid = false;
                    if (attributes == null) {
                        return;
                    }
                    String bitrate = attributes.getValue("bitrate");
                    if (bitrate == null) {
                        return;
                    }
                    if (bitrate.equalsIgnoreCase("350")) {
                        isValid = true;
                    }
                }

                @Override
                public void end(String body) {
                    if (isValid) {
                        currentGame.setMp4Continuous(body);
                    }
                }
            });

        // away-team
        awayTeamElement.setElementListener(
            new ElementListener() {
                // Resets the shared away Team. When the element closes, a copy is attached to the
                // current game.
                @Override
                public void start(Attributes attributes) {
                    currentAway.reset();
                }

                @Override
                public void end() {
                    currentGame.setAwayTeam(currentAway.copy());
                }
            });

        // away team id
        awayTeamElement.getChild("id").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    // Empty text gives id 0, and other text must parse as an integer.
                    if (body == null || body.equals("")) {
                        currentAway.setId(0);
                    } else {
                        currentAway.setId(Integer.valueOf(body));
                    }
                }
            });

        // away team abbr
        awayTeamElement.getChild("team-abbreviation").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentAway.setTeamAbbreviation(body);
                }
            });

        // away team name
        awayTeamElement.getChild("name").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentAway.setName(body);
                }
            });

        // away team city
        awayTeamElement.getChild("city").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentAway.setCity(body);
                }
            });

        // away team goals
        awayTeamElement.getChild("goals").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    // Goals follow the same rule as id: empty text gives 0, and non-numeric text
                    // fails the parse.
                    if (body == null || body.equals("")) {
                        currentAway.setGoals(0);
                    } else {
                        currentAway.setGoals(Integer.valueOf(body));
                    }
                }
            });

        // away team logo 25px
        awayTeamElement.getChild("logo-25px").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentAway.setLogo25px(body);
                }
            });

        // away team logo 40px
        awayTeamElement.getChild("logo-40px").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentAway.setLogo40px(body);
                }
            });

        // home-team
        homeTeamElement.setElementListener(
            new ElementListener() {
                // Home-team handling mirrors away-team, but uses its own working Team so that the
                // two sides never overwrite each other.
                @Override
                public void start(Attributes attributes) {
                    currentHome.reset();
                }

                @Override
                public void end() {
                    currentGame.setHomeTeam(currentHome.copy());
                }
            });

        // home team id
        homeTeamElement.getChild("id").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    // Empty text gives id 0, as on the away side.
                    if (body == null || body.equals("")) {
                        currentHome.setId(0);
                    } else {
                        currentHome.setId(Integer.valueOf(body));
                    }
                }
            });

        // home team abbr
        homeTeamElement.getChild("team-abbreviation").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentHome.setTeamAbbreviation(body);
                }
            });

        // home team name
        homeTeamElement.getChild("name").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentHome.setName(body);
                }
            });

        // home team city
        homeTeamElement.getChild("city").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentHome.setCity(body);
                }
            });

        // home team goals
        homeTeamElement.getChild("goals").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    // Empty text gives 0 goals, as on the away side.
                    if (body == null || body.equals("")) {
                        currentHome.setGoals(0);
                    } else {
                        currentHome.setGoals(Integer.valueOf(body));
                    }
                }
            });

        // home team logo 25px
        homeTeamElement.getChild("logo-25px").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentHome.setLogo25px(body);
                }
            });

        // home team logo 40px
        homeTeamElement.getChild("logo-40px").setEndTextElementListener(
            new EndTextElementListener() {
                @Override
                public void end(String body) {
                    currentHome.setLogo40px(body);
                }
            });

        // away streams
        awayStreamsElement.setElementListener(
            new ElementListener() {
                // Streams are read only from streams/android/away. A copy is stored on the game
                // when the element closes.
                @Override
                public void start(Attributes attributes) {
                    currentAwayStreams.reset();
                }

                @Override
                public void end() {
                    currentGame.setAwayStreams(currentAwayStreams.copy());
                }
            });

        // away streams radio
        awayStreamsElement.getChild("radio").setTextElementListener(
            new TextElementListener() {
                // Set per radio element from its language attribute. It is reset in start because
                // the listener outlives each element.
                private boolean isFrench;

                @Override
                public void start(Attributes attributes) {
                    isFrench = false;
                    if (attributes == null) {
                        return;
                    }
                    String lang = attributes.getValue("language");
                    if (lang == null) {
                        return;
                    }
                    // Only "fr", in any case, counts as French. A missing or different language
                    // goes to the main radio field.
                    if (lang.equalsIgnoreCase("fr")) {
                        isFrench = true;
                    }
                }

                @Override
                public void end(String body) {
                    if(isFrench) {
                        currentAwayStreams.setFrenchRadio(body);
                    } else {
                        currentAwayStreams.setRadio(body);
                    }
                }
            });

        // away streams live
        awayStreamsElement.getChild("live").setTextElementListener(
            new TextElementListener() {
                // -1 means no recognized bitrate. start resets it so that a value from an earlier
                // element is never reused.
                private int bitrate = -1;

                @Override
                public void start(Attributes attributes) {
                    bitrate = -1;
                    if (attributes == null) {
                        return;
                    }
                    String value = attributes.getValue("bitrate");
                    if (value == null) {
                        return;
                    }
                    // Only "0" and "1" are recognized. For example, bitrate="2" leaves -1, so the
                    // body is dropped in end.
                    if (value.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    } else if (value.equalsIgnoreCase("1")) {
                        bitrate = 1;
                    }
                }

                @Override
                public void end(String body) {
                    // Bitrate 0 goes to live0 and 1 goes to live1. Any other element text is
                    // ignored.
                    if (bitrate == 0) {
                        currentAwayStreams.setLive0(body);
                    } else if (bitrate == 1) {
                        currentAwayStreams.setLive1(body);
                    }
                }
            });

        // away streams vodContinuous
        awayStreamsElement.getChild("vod-continuous").setTextElementListener(
            new TextElementListener() {
                // Same 0/1 bitrate switch as live, feeding the two vod-continuous slots.
                private int bitrate = -1;

                @Override
                public void start(Attributes attributes) {
                    bitrate = -1;
                    if (attributes == null) {
                        return;
                    }
                    String value = attributes.getValue("bitrate");
                    if (value == null) {
                        return;
                    }
                    if (value.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    } else if (value.equalsIgnoreCase("1")) {
                        bitrate = 1;
                    }
                }

                @Override
                public void end(String body) {
                    if (bitrate == 0) {
                        currentAwayStreams.setVodContinuous0(body);
                    } else if (bitrate == 1) {
                        currentAwayStreams.setVodContinuous1(body);
                    }
                }
            });


        // away streams vodCondensed
        awayStreamsElement.getChild("vod-condensed").setTextElementListener(
            new TextElementListener() {
                // Same 0/1 bitrate switch, feeding the two vod-condensed slots.
                private int bitrate = -1;

                @Override
                public void start(Attributes attributes) {
                    bitrate = -1;
                    if (attributes == null) {
                        return;
                    }
                    String value = attributes.getValue("bitrate");
                    if (value == null) {
                        return;
                    }
                    if (value.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    } else if (value.equalsIgnoreCase("1")) {
                        bitrate = 1;
                    }
                }

                @Override
                public void end(String body) {
                    if (bitrate == 0) {
                        currentAwayStreams.setVodCondensed0(body);
                    } else if (bitrate == 1) {
                        currentAwayStreams.setVodCondensed1(body);
                    }
                }
            });


        // home streams
        homeStreamsElement.setElementListener(
            new ElementListener() {
                // Home streams mirror away streams, but use currentHomeStreams.
                @Override
                public void start(Attributes attributes) {
                    currentHomeStreams.reset();
                }

                @Override
                public void end() {
                    currentGame.setHomeStreams(currentHomeStreams.copy());
                }
            });

        // home streams radio
        homeStreamsElement.getChild("radio").setTextElementListener(
            new TextElementListener() {
                // Same French-radio rule as the away side.
                private boolean isFrench;

                @Override
                public void start(Attributes attributes) {
                    isFrench = false;
                    if (attributes == null) {
                        return;
                    }
                    String lang = attributes.getValue("language");
                    if (lang == null) {
                        return;
                    }
                    if (lang.equalsIgnoreCase("fr")) {
                        isFrench = true;
                    }
                }

                @Override
                public void end(String body) {
                    if(isFrench) {
                        currentHomeStreams.setFrenchRadio(body);
                    } else {
                        currentHomeStreams.setRadio(body);
                    }
                }
            });

        // home streams live
        homeStreamsElement.getChild("live").setTextElementListener(
            new TextElementListener() {
                // Same -1 sentinel and 0/1 mapping as the away live listener.
                private int bitrate = -1;

                @Override
                public void start(Attributes attributes) {
                    bitrate = -1;
                    if (attributes == null) {
                        return;
                    }
                    String value = attributes.getValue("bitrate");
                    if (value == null) {
                        return;
                    }
                    if (value.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    } else if (value.equalsIgnoreCase("1")) {
                        bitrate = 1;
                    }
                }

                @Override
                public void end(String body) {
                    if (bitrate == 0) {
                        currentHomeStreams.setLive0(body);
                    } else if (bitrate == 1) {
                        currentHomeStreams.setLive1(body);
                    }
                }
            });

        // home streams vodContinuous
        homeStreamsElement.getChild("vod-continuous").setTextElementListener(
            new TextElementListener() {
                // Same 0/1 mapping for home continuous video on demand.
                private int bitrate = -1;

                @Override
                public void start(Attributes attributes) {
                    bitrate = -1;
                    if (attributes == null) {
                        return;
                    }
                    String value = attributes.getValue("bitrate");
                    if (value == null) {
                        return;
                    }
                    if (value.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    } else if (value.equalsIgnoreCase("1")) {
                        bitrate = 1;
                    }
                }

                @Override
                public void end(String body) {
                    if (bitrate == 0) {
                        currentHomeStreams.setVodContinuous0(body);
                    } else if (bitrate == 1) {
                        currentHomeStreams.setVodContinuous1(body);
                    }
                }
            });


        // home streams vodCondensed
        homeStreamsElement.getChild("vod-condensed").setTextElementListener(
            new TextElementListener() {
                // Same 0/1 mapping for home condensed video on demand.
                private int bitrate = -1;

                @Override
                public void start(Attributes attributes) {
                    bitrate = -1;
                    if (attributes == null) {
                        return;
                    }
                    String value = attributes.getValue("bitrate");
                    if (value == null) {
                        return;
                    }
                    if (value.equalsIgnoreCase("0")) {
                        bitrate = 0;
                    } else if (value.equalsIgnoreCase("1")) {
                        bitrate = 1;
                    }
                }

                @Override
                public void end(String body) {
                    if (bitrate == 0) {
                        currentHomeStreams.setVodCondensed0(body);
                    } else if (bitrate == 1) {
                        currentHomeStreams.setVodCondensed1(body);
                    }
                }
            });

        // All listeners above must be registered before this point, because Xml.parse fires them
        // synchronously while it reads the stream. Once it returns, schedule is fully populated.
        try {
            Xml.parse(HttpDataService.getRemoteData(url), root.getContentHandler());
            return schedule;
        } catch (NotFoundException nfe) {
            throw nfe;
        } catch (ConnectionException ce) {
            throw ce;
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }
}
