/*
 * Downloads the player list as JSON and turns each comma-separated entry of its players array into
 * a Player, resolving the team abbreviation to a full name and logo through Teams.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import com.garlavo.smartphone.nhl.android.bean.players.Player;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.JSONParser;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayersParser {
	public static Player[] parse() throws NotFoundException, ConnectionException, ParserException{
		Player[] players = null;
		try {
			String url = GameUrls.getPlayersUrl();
			JSONObject playersObj = JSONParser.parse(url);
			if (playersObj != null) {
				if (playersObj.has("players")) {
					JSONArray playersArray = playersObj.getJSONArray("players");
					if (playersArray != null && playersArray.length() > 0) {
						final int playersCount = playersArray.length();
						players = new Player[playersCount];
						for (int i = 0; i < playersCount; i++) {
							Player player = new Player();
							String data  = playersArray.getString(i);
							if (data != null) {
								String[] dataArray = data.split(",");
								// Entries with fewer than five fields still fill their slot, but
								// with an unpopulated Player. For example, "12, Smith, Jo, C, ABC"
								// gives id 12, name "Smith, Jo" and position C.
								if (dataArray.length >= 5) {
									player.setId(Integer.parseInt(dataArray[0].trim()));
									String name = dataArray[1].trim() + ", " + dataArray[2].trim();
									player.setName(name);
									player.setPos(dataArray[3].trim());
									String teamAbbr = dataArray[4].trim();
									player.setTeamName(Teams.findTeamFullName(teamAbbr));
									player.setTeamLogoName(Teams.findTeamLogo(teamAbbr));
								}
							}
							players[i] = player;
						}
					}
				}
			}
		} catch (NotFoundException e) {
			throw e;
		} catch (ConnectionException e) {
			throw e;
		} catch (Exception e) {
			throw new ParserException(e);
		}
		// Null when the response, the players key or the array is missing or empty; a non-numeric
		// id becomes a ParserException.
		return players;
	}
}
