/*
 * Fetches one team's roster for a game as JSON and turns it into a TeamPlayers bean holding three
 * arrays: skaters, goalies and scratched players. The single static method picks the home or away
 * roster URL, reads data.roster, and for each of the three groups copies every JSON entry into a
 * bean, then sorts the array by the text after the last period in each name. NotFoundException and
 * ConnectionException leave the method unchanged. Any other failure, such as a missing key, a
 * wrong value type or a null name during sorting, is wrapped in ParserException.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import com.garlavo.smartphone.nhl.android.bean.teamplayers.Goalie;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.Scratch;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.Skater;
import com.garlavo.smartphone.nhl.android.bean.teamplayers.TeamPlayers;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.JSONParser;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;

import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder for the static roster parse; every call builds its own TeamPlayers.
 */
public class RosterParser {

    /**
     * Blocks on the network fetch, so callers should keep it off the UI thread. Each returned
     * array has one element per JSON entry, in surname order.
     */
    public static TeamPlayers parse(boolean isAwayTeam, String season, int gameType, int gameNumber) throws NotFoundException, ConnectionException, ParserException {
        try {
            // The home URL is the default and is replaced only when isAwayTeam is true, so false
            // always means home.
            String url = GameUrls.getGameHomeRosterUrl(season, gameType, gameNumber);
            if (isAwayTeam) {
                url = GameUrls.getGameAwayRosterUrl(season, gameType, gameNumber);
            }
            JSONObject rosterJSONObject = JSONParser.parse(url);
            TeamPlayers teamPlayers = new TeamPlayers();
            // The roster sits at data.roster. If either key is missing, getJSONObject throws, and
            // the catch-all below reports it as ParserException.
            JSONObject roster = rosterJSONObject.getJSONObject("data")
                                                         .getJSONObject("roster");
            JSONObject skaters = roster.getJSONObject("skaters");
            JSONArray playerArray = skaters.getJSONArray("player");

            if (playerArray != null) {
                int playerNum = playerArray.length();
                // The array is sized to the JSON length and filled by index, so it holds exactly
                // one Skater per entry with no gaps.
                Skater[] skaterArray = new Skater[playerNum];
                for (int i = 0; i < playerNum; i++) {
                    JSONObject playerObject = playerArray.getJSONObject(i);
                    // Every key is read with a required getter, so one entry that lacks a field
                    // fails the whole roster rather than being skipped. Penalty minutes and time
                    // on ice stay strings, while shots, goals, assists and plus/minus are ints.
                    String num = playerObject.getString("num");
                    int sog = playerObject.getInt("sog");
                    int a = playerObject.getInt("a");
                    String pos = playerObject.getString("pos");
                    String pim = playerObject.getString("pim");
                    String playerId = playerObject.getString("playerId");
                    String toi = playerObject.getString("toi");
                    int g = playerObject.getInt("g");
                    boolean onice = playerObject.getBoolean("onice");
                    String name = playerObject.getString("name");
                    int pm = playerObject.getInt("pm");

                    Skater skater = new Skater();
                    skater.setNum(num);
                    skater.setSog(sog);
                    skater.setA(a);
                    skater.setPos(pos);
                    skater.setPim(pim);
                    skater.setPlayerId(playerId);
                    skater.setToi(toi);
                    skater.setG(g);
                    skater.setOnice(onice);
                    skater.setName(name);
                    skater.setPm(pm);

                    // Slot i keeps feed order until the sort below reorders the array.
                    skaterArray[i] = skater;

                }

                // Raw Comparator that casts to Skater, so it must only sort skaterArray.
                Comparator myComparator = new Comparator() {
                    public int compare(Object obj1, Object obj2) {
                        Skater p1 = (Skater) obj1;
                        String name1 = p1.getName();
                        Skater p2 = (Skater) obj2;
                        String name2 = p2.getName();

                        String param1 = name1;
                        // The sort key is the text starting two characters after the last period.
                        // For "J. Smith" the period is at index 1 and the length 8 exceeds 3, so
                        // the key is "Smith".
                        int index = name1.lastIndexOf('.');
                        // The length check keeps names that end at or just after the period
                        // intact. For "Jr." the index is 2 and the length 3 is not above 4, so the
                        // whole name is the key. A name with no period is also compared whole.
                        if (index != -1 && name1.length() > index + 2) {
                            param1 = name1.substring(index + 2);
                        }

                        String param2 = name2;
                        index = name2.lastIndexOf('.');
                        if (index != -1 && name2.length() > index + 2) {
                            param2 = name2.substring(index + 2);
                        }

                        // compareTo is case-sensitive by char value. Its result is only reduced to
                        // -1, 0 or 1, which does not change the order.
                        int value = param1.compareTo(param2);
                        if (value < 0) {
                            value = -1;
                        } else if (value > 0) {
                            value = 1;
                        } else {
                            value = 0;
                        }
                        return value;
                    }
                };

                // Arrays.sort on objects is stable, so players with equal keys keep their feed
                // order.
                Arrays.sort(skaterArray, myComparator);
                teamPlayers.setSkaters(skaterArray);

            }

            // The goalie block follows the skater pattern. Wins and losses are ints, while
            // goals-against average and save percentage stay strings.
            JSONObject goalies = roster.getJSONObject("goalies");
            playerArray = goalies.getJSONArray("player");
            if (playerArray != null) {
                int playerNum = playerArray.length();
                Goalie[] goalieArray = new Goalie[playerNum];
                for (int i = 0; i < playerNum; i++) {
                    JSONObject playerObject = playerArray.getJSONObject(i);
                    String num = playerObject.getString("num");
                    int losses = playerObject.getInt("losses");
                    int wins = playerObject.getInt("wins");
                    String gaa = playerObject.getString("gaa");
                    String pos = playerObject.getString("pos");
                    String playerId = playerObject.getString("playerId");
                    boolean onice = playerObject.getBoolean("onice");
                    String name = playerObject.getString("name");
                    String svp = playerObject.getString("svp");

                    Goalie goalie = new Goalie();
                    goalie.setNum(num);
                    goalie.setLosses(losses);
                    goalie.setWins(wins);
                    goalie.setGaa(gaa);
                    goalie.setPos(pos);
                    goalie.setPlayerId(playerId);
                    goalie.setOnice(onice);
                    goalie.setName(name);
                    goalie.setSvp(svp);

                    goalieArray[i] = goalie;
                }
                // Same surname rule as for skaters, but the casts are to Goalie.
                Comparator myComparator = new Comparator() {
                    public int compare(Object obj1, Object obj2) {
                        Goalie p1 = (Goalie) obj1;
                        String name1 = p1.getName();
                        Goalie p2 = (Goalie) obj2;
                        String name2 = p2.getName();

                        String param1 = name1;
                        int index = name1.lastIndexOf('.');
                        if (index != -1 && name1.length() > index + 2) {
                            param1 = name1.substring(index + 2);
                        }

                        String param2 = name2;
                        index = name2.lastIndexOf('.');
                        if (index != -1 && name2.length() > index + 2) {
                            param2 = name2.substring(index + 2);
                        }

                        int value = param1.compareTo(param2);
                        if (value < 0) {
                            value = -1;
                        } else if (value > 0) {
                            value = 1;
                        } else {
                            value = 0;
                        }
                        return value;
                    }
                };

                Arrays.sort(goalieArray, myComparator);
                teamPlayers.setGoalies(goalieArray);
            }

            // Scratched players carry only number, position, id and name. They are built and
            // sorted the same way.
            JSONObject scratchObject = roster.getJSONObject("scratch");
            playerArray = scratchObject.getJSONArray("player");
            if (playerArray != null) {
                int playerNum = playerArray.length();
                Scratch[] scratchArray = new Scratch[playerNum];
                for (int i = 0; i < playerNum; i++) {
                    JSONObject playerObject = playerArray.getJSONObject(i);
                    String num = playerObject.getString("num");
                    String pos = playerObject.getString("pos");
                    String playerId = playerObject.getString("playerId");
                    String name = playerObject.getString("name");

                    Scratch scratch = new Scratch();
                    scratch.setNum(num);
                    scratch.setPos(pos);
                    scratch.setPlayerId(playerId);
                    scratch.setName(name);

                    scratchArray[i] = scratch;
                }

                // Same surname rule again, this time casting to Scratch.
                Comparator myComparator = new Comparator() {
                    public int compare(Object obj1, Object obj2) {
                        Scratch p1 = (Scratch) obj1;
                        String name1 = p1.getName();
                        Scratch p2 = (Scratch) obj2;
                        String name2 = p2.getName();

                        String param1 = name1;
                        int index = name1.lastIndexOf('.');
                        if (index != -1 && name1.length() > index + 2) {
                            param1 = name1.substring(index + 2);
                        }

                        String param2 = name2;
                        index = name2.lastIndexOf('.');
                        if (index != -1 && name2.length() > index + 2) {
                            param2 = name2.substring(index + 2);
                        }

                        int value = param1.compareTo(param2);
                        if (value < 0) {
                            value = -1;
                        } else if (value > 0) {
                            value = 1;
                        } else {
                            value = 0;
                        }
                        return value;
                    }
                };

                Arrays.sort(scratchArray, myComparator);
                teamPlayers.setScratch(scratchArray);
            }

            return teamPlayers;
        } catch (NotFoundException nfe) {
            throw nfe;
        } catch (ConnectionException ce) {
            throw ce;
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }

}
