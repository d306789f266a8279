/*
 * Downloads the play-by-play JSON for one game and converts every entry of data.game.plays.play
 * into a PlayByPlay bean in array order. Game-level values read first, the home team id and the
 * current period, are applied to every play. Optional per-play fields fall back to 0, empty
 * strings or null, and per-side video streams are read from streams.android. A missing required
 * key or a wrong JSON type aborts the whole call with ParserException. Lookup and network failures
 * keep their own exception types.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.Streams;
import com.garlavo.smartphone.nhl.android.bean.playbyplay.PlayByPlay;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.JSONParser;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayByPlayParser {

    /**
     * The Config is used only to let GameUrls build the request URL.
     */
    public static PlayByPlay[] parse(Config config, String season, int gameType, int gameNum) throws NotFoundException, ConnectionException, ParserException {
        // Left unassigned here. The compiler accepts the return below because every catch branch
        // throws, so the return is reached only after the loop has filled the array.
        PlayByPlay[] playByPlays;

        try {
            String url = GameUrls.getGamePlayByPlayUrl(config, season, gameType, gameNum);

            // data, game, hometeamid and awayteamid are required. The org.json getters throw when
            // a key is absent or has the wrong type, and the resulting JSONException becomes a
            // ParserException.
            JSONObject data = JSONParser.parse(url).getJSONObject("data");
            JSONObject game = data.getJSONObject("game");
            int hometeamid = game.getInt("hometeamid");
            int awayteamid = game.getInt("awayteamid");
            // The game-wide period defaults to 0 when absent and is copied onto every play as its
            // periodProgress.
            int periodProgress = 0;
            if (game.has("period")) {
                periodProgress = game.getInt("period");
            }
            JSONObject plays = game.getJSONObject("plays");
            // play must be a JSON array; a single object in its place makes getJSONArray throw
            // instead of yielding one play.
            JSONArray play = plays.getJSONArray("play");
            int playCount = play.length();
            playByPlays = new PlayByPlay[playCount];
            for (int i = 0; i < playCount; i++) {
                JSONObject playByPlayObj = play.getJSONObject(i);
                // eventid, period, type, localtime, time and teamid are required, so one play
                // lacking any of them loses the whole result.
                int eventid = playByPlayObj.getInt("eventid");
                int period = playByPlayObj.getInt("period");
                String type = playByPlayObj.getString("type");
                String localtime = playByPlayObj.getString("localtime");
                String time = playByPlayObj.getString("time");
                int teamid = playByPlayObj.getInt("teamid");
                // pid, ycoord and xcoord default to 0 when absent, which cannot be told apart from
                // a real value of 0.
                int pid = 0;
                if (playByPlayObj.has("pid")) {
                    pid = playByPlayObj.getInt("pid");
                }
                int ycoord = 0;
                if (playByPlayObj.has("ycoord")) {
                    ycoord = playByPlayObj.getInt("ycoord");
                }
                int xcoord = 0;
                if (playByPlayObj.has("xcoord")) {
                    xcoord = playByPlayObj.getInt("xcoord");
                }
                String playername = "";
                if (playByPlayObj.has("playername")) {
                    playername = playByPlayObj.getString("playername");
                }
                String assists = "";
                if (playByPlayObj.has("assists")) {
                    assists = playByPlayObj.getString("assists");
                }
                String sweater = "";
                if (playByPlayObj.has("sweater")) {
                    sweater = playByPlayObj.getString("sweater");
                }
                String desc = "";
                if (playByPlayObj.has("desc")) {
                    desc = playByPlayObj.getString("desc");
                }
                // Unlike the string fields above, a missing mp4-rtsp leaves null rather than an
                // empty string.
                String mp4Video = null;
                if (playByPlayObj.has("mp4-rtsp")) {
                    mp4Video = playByPlayObj.getString("mp4-rtsp");
                }
                // Each side gets a Streams object only when streams.android has that side's key.
                // Both stay null when streams or android is absent, so callers must null-check
                // them.
                Streams awayStreams = null;
                Streams homeStreams = null;
                if (playByPlayObj.has("streams")) {
                    JSONObject streamsObj = playByPlayObj.getJSONObject("streams");
                    if (streamsObj.has("android")) {
                        JSONObject androidObj = streamsObj.getJSONObject("android");
                        if (androidObj != null) {
                            if (androidObj.has("away")) {
                                JSONObject awayObj = androidObj.getJSONObject("away");
                                if (awayObj != null) {
                                    awayStreams = new Streams();
                                    if (awayObj.has("bitrate0")) {
                                        String bitrate = awayObj.getString("bitrate0");
                                        // An empty bitrate string leaves that vod slot unset, so a
                                        // Streams object may exist with neither slot filled.
                                        if (bitrate != null && !bitrate.equalsIgnoreCase("")) {
                                            awayStreams.setVod0(bitrate);
                                        }
                                    }
                                    if (awayObj.has("bitrate1")) {
                                        String bitrate = awayObj.getString("bitrate1");
                                        if (bitrate != null && !bitrate.equalsIgnoreCase("")) {
                                            awayStreams.setVod1(bitrate);
                                        }
                                    }
                                }
                            }
                            if (androidObj.has("home")) {
                                JSONObject homeObj = androidObj.getJSONObject("home");
                                if (homeObj != null) {
                                    homeStreams = new Streams();
                                    if (homeObj.has("bitrate0")) {
                                        String bitrate = homeObj.getString("bitrate0");
                                        if (bitrate != null && !bitrate.equalsIgnoreCase("")) {
                                            homeStreams.setVod0(bitrate);
                                        }
                                    }
                                    if (homeObj.has("bitrate1")) {
                                        String bitrate = homeObj.getString("bitrate1");
                                        if (bitrate != null && !bitrate.equalsIgnoreCase("")) {
                                            homeStreams.setVod1(bitrate);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                PlayByPlay playByPlay = new PlayByPlay();
                playByPlay.setPeriodProgress(periodProgress);
                playByPlay.setEventId(eventid);
                playByPlay.setPeriod(period);
                playByPlay.setType(type);
                playByPlay.setLocalTime(localtime);
                playByPlay.setTime(time);
                // A play is marked home only by exact id match. For example, with hometeamid 10, a
                // play with teamid 10 is home, and one with 7 or any other value is not.
                playByPlay.setTeamHome(teamid == hometeamid);
                playByPlay.setPid(pid);
                playByPlay.setYcoord(ycoord);
                playByPlay.setXcoord(xcoord);
                playByPlay.setPlayerName(playername);
                playByPlay.setAssists(assists);
                playByPlay.setSweater(sweater);
                playByPlay.setDesc(desc);
                playByPlay.setMp4Video(mp4Video);
                playByPlay.setAwayStreams(awayStreams);
                playByPlay.setHomeStreams(homeStreams);

                // The array index mirrors the position in play, so output order matches the
                // server's order.
                playByPlays[i] = playByPlay;
            }
        } catch (NotFoundException nfe) {
            throw nfe;
        } catch (ConnectionException ce) {
            throw ce;
        } catch (Exception e) {
            throw new ParserException(e);
        }

        return playByPlays;
    }

}
