/*
 * Converts the upcomingGames and finalGames arrays of an already fetched preview JSON object into
 * lists of Game. Each side's Team is filled from its abbreviation through Teams lookups, and
 * season, game type and game number are decoded from the game id. Both methods create new objects
 * for every array entry and share no state.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.staticdata.Teams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewParser {
		
		
    /**
     * Returns an empty list, never null, when the key is absent. A missing field in any entry
     * throws JSONException, and the partly built list is discarded.
     */
    public static ArrayList<Game> getUpcomingGames(JSONObject preview) throws JSONException {
        ArrayList<Game> upcomingGames = new ArrayList<Game>();
        if(preview.has("upcomingGames")) {
	    	JSONArray jsonUpcomingGameArray = preview.getJSONArray("upcomingGames");
	    	int size = jsonUpcomingGameArray.length();
	    	for(int i = 0; i < size; i++) {
	    		JSONObject gamejson = jsonUpcomingGameArray.getJSONObject(i);
	    		Game game = new Game();
	    		Team awayTeam = new Team();
	    		Team homeTeam = new Team();
	    		String awayTeamAbbr = gamejson.getString("awayTeamAbbr");
	    		String awayTeamCity = Teams.findTeamCity(awayTeamAbbr);
	    		String awayTeamName = Teams.findTeamName(awayTeamAbbr);
	    		String homeTeamAbbr = gamejson.getString("homeTeamAbbr");
	    		String homeTeamCity = Teams.findTeamCity(homeTeamAbbr);
	    		String homeTeamName = Teams.findTeamName(homeTeamAbbr);
	    		String date = gamejson.getString("date");
	    		String id = gamejson.getString("id");
	    		// The id is read by position. For "2012020345", characters 0-4 give season 2012,
	    		// 4-6 give game type 2, and 6-10 give game number 345. An id shorter than ten
	    		// characters throws StringIndexOutOfBoundsException, which is not a JSONException
	    		// and reaches the caller unwrapped.
	    		String seasonStr = id.substring(0, 4);
				String gameTypeStr = id.substring(4, 6);
				String gameNumberStr = id.substring(6, 10);
				int season = Integer.parseInt(seasonStr);
				// This is string concatenation, not addition: season 2012 produces "20122013".
				String seasonText = season + "" + (season + 1);
				int gameType = Integer.parseInt(gameTypeStr);
				int gameNumber = Integer.parseInt(gameNumberStr);
				// The Team objects are attached before they are filled. The game holds the same
				// references, so the later setters still show up on it.
				game.setHomeTeam(homeTeam);
				game.setAwayTeam(awayTeam);
	    		awayTeam.setTeamAbbreviation(awayTeamAbbr);
	    		awayTeam.setCity(awayTeamCity);
	    		awayTeam.setName(awayTeamName);
	    		homeTeam.setTeamAbbreviation(homeTeamAbbr);
	    		homeTeam.setCity(homeTeamCity);
	    		homeTeam.setName(homeTeamName);
	    		game.setGameDate(date);
	    		game.setSeason(seasonText);
	    		game.setGameType(gameType);
	    		game.setGameNumber(gameNumber);
	    		upcomingGames.add(game);
	    	}
	    	return upcomingGames;
        }
    	return upcomingGames;
    }
    
    
    public static ArrayList<Game> getFinalGames(JSONObject preview) throws JSONException {
    	ArrayList<Game> finalGames = new ArrayList<Game>();
    	if(preview.has("finalGames")) {
	    	JSONArray jsonFinalGameArray = preview.getJSONArray("finalGames");
	    	int size = jsonFinalGameArray.length();
	    	for(int i = 0; i < size; i++) {
	    		JSONObject gamejson = jsonFinalGameArray.getJSONObject(i);
	    		Game game = new Game();
	    		Team awayTeam = new Team();
	    		Team homeTeam = new Team();
	    		// Scores are required here, unlike for upcoming games, and are stored as each
	    		// Team's goals; a missing score throws JSONException.
	    		int awayScore = gamejson.getInt("awayScore");
	    		String awayTeamAbbr = gamejson.getString("awayTeamAbbr");
	    		String awayTeamCity = Teams.findTeamCity(awayTeamAbbr);
	    		String awayTeamName = Teams.findTeamName(awayTeamAbbr);
	    		int homeScore = gamejson.getInt("homeScore");
	    		String homeTeamAbbr = gamejson.getString("homeTeamAbbr");
	    		String homeTeamCity = Teams.findTeamCity(homeTeamAbbr);
	    		String homeTeamName = Teams.findTeamName(homeTeamAbbr);
	    		String date = gamejson.getString("date");
	    		String id = gamejson.getString("id");
	    		String seasonStr = id.substring(0, 4);
				String gameTypeStr = id.substring(4, 6);
				String gameNumberStr = id.substring(6, 10);
				int season = Integer.parseInt(seasonStr);
				String seasonText = season + "" + (season + 1);
				int gameType = Integer.parseInt(gameTypeStr);
				int gameNumber = Integer.parseInt(gameNumberStr);
				
				game.setAwayTeam(awayTeam);
				game.setHomeTeam(homeTeam);
	    		awayTeam.setGoals(awayScore);
	    		awayTeam.setTeamAbbreviation(awayTeamAbbr);
	    		awayTeam.setCity(awayTeamCity);
	    		awayTeam.setName(awayTeamName);
	    		homeTeam.setGoals(homeScore);
	    		homeTeam.setTeamAbbreviation(homeTeamAbbr);
	    		homeTeam.setCity(homeTeamCity);
	    		homeTeam.setName(homeTeamName);
	    		// Final games get a fixed state label, while upcoming games leave the state unset.
	    		game.setGameState("Final");
	    		game.setGameDate(date);
	    		game.setSeason(seasonText);
	    		game.setGameType(gameType);
	    		game.setGameNumber(gameNumber);
	    		finalGames.add(game);
	    	}
	    	return finalGames;
	    }
    	return finalGames;
    }
	
}
