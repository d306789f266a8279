/*
 * Fetches one game's summary JSON from the URL GameUrls builds from season, game type and game id,
 * and copies it into a Summary. Score, shots on goal and per-period goals for both sides are
 * always read, while the per-period shot list and the starting goalies are optional. Goalies come
 * first from structured objects and only then from plain description strings. A null response
 * yields null; not-found and connection errors pass through and anything else becomes a
 * ParserException.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import com.garlavo.smartphone.nhl.android.bean.Goalie;
import com.garlavo.smartphone.nhl.android.bean.Sog;
import com.garlavo.smartphone.nhl.android.bean.Summary;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.JSONParser;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for game summary.
 * 
 */
public class SummaryParser {
	
	public static Summary parse(String season, int gameType, int gameId) throws NotFoundException, ConnectionException, ParserException {
		
		Summary summary = null;
		
		try {
			
			// parse
			String url = GameUrls.getGameSummaryUrl(season, gameType, gameId);
			JSONObject gameSummary = JSONParser.parse(url);
			
			if (gameSummary != null) {
				
				// getInt throws on a missing or non-numeric key, so all ten score keys below are
				// required. One absent key drops this Summary and surfaces as a ParserException,
				// not as a partial result.
				summary = new Summary();
				
				// Score
				int awayTotal = gameSummary.getInt("sbAwayScore");
				int awaySOG = gameSummary.getInt("sbAwaySOG");
				int awayP1 = gameSummary.getInt("sbAwayP1");
				int awayP2 = gameSummary.getInt("sbAwayP2");
				int awayP3 = gameSummary.getInt("sbAwayP3");
				
				summary.setAwayScore(awayTotal);
				summary.setAwaySOG(awaySOG);
				summary.setAwayP1(awayP1);
				summary.setAwayP2(awayP2);
				summary.setAwayP3(awayP3);
				
				int homeTotal = gameSummary.getInt("sbHomeScore");
				int homeSOG = gameSummary.getInt("sbHomeSOG");
				int homeP1 = gameSummary.getInt("sbHomeP1");
				int homeP2 = gameSummary.getInt("sbHomeP2");
				int homeP3 = gameSummary.getInt("sbHomeP3");
				
				summary.setHomeScore(homeTotal);
				summary.setHomeSOG(homeSOG);
				summary.setHomeP1(homeP1);
				summary.setHomeP2(homeP2);
				summary.setHomeP3(homeP3);
				
				// Shot on goal
				if (gameSummary.has("sog")) {
					
					JSONArray sogarray = gameSummary.getJSONArray("sog");
					int arraysize = sogarray.length();
					// Entries are appended in array order, so the Summary keeps periods in
					// whatever order the feed lists them, with no sorting or merging by period.
					for (int i = 0; i < arraysize; i++) {
						
						JSONObject sogjson = sogarray.getJSONObject(i);
						Sog sog = new Sog();
						sog.setPeriod(sogjson.getInt("period"));
						sog.setAway(sogjson.getInt("away"));
						sog.setHome(sogjson.getInt("home"));
						summary.addSog(sog);
					}
				}
				
				// Away starting goalie
				if (gameSummary.has("awayStartingGoalie")) {
					
					JSONObject awayStartingGoalie = gameSummary.getJSONObject("awayStartingGoalie");
					int id = awayStartingGoalie.getInt("id");
					String name = awayStartingGoalie.getString("name");
					String record = awayStartingGoalie.getString("record");
					
					Goalie goalie = new Goalie();
					goalie.setId(id);
					goalie.setName(name);
					goalie.setRecord(record);
					// The display text puts the record in parentheses right after the name with no
					// space: name X and record 20-10-5 give X(20-10-5).
					goalie.setDesc(name + "(" + record + ")");
					
					summary.setAwayStartingGoalie(goalie);
				}
				
				// Home starting goalie
				if (gameSummary.has("homeStartingGoalie")) {
					
					JSONObject homeStartingGoalie = gameSummary.getJSONObject("homeStartingGoalie");
					int id = homeStartingGoalie.getInt("id");
					String name = homeStartingGoalie.getString("name");
					String record = homeStartingGoalie.getString("record");
                    
                    Goalie goalie = new Goalie();
                    goalie.setId(id);
                    goalie.setName(name);
                    goalie.setRecord(record);
                    goalie.setDesc(name + "(" + record + ")");
					
					summary.setHomeStartingGoalie(goalie);
				}
				
				// Away starting goalie desc
				if (summary.getAwayStartingGoalie() == null && gameSummary.has("awayStartingGoalieDesc")) {
					String desc = gameSummary.getString("awayStartingGoalieDesc");
					Goalie goalie = new Goalie();
					goalie.setDesc(desc);
					summary.setAwayStartingGoalie(goalie);
				}
				
				// Home starting goalie desc
				if (summary.getHomeStartingGoalie() == null && gameSummary.has("homeStartingGoalieDesc")) {
					String desc = gameSummary.getString("homeStartingGoalieDesc");
					Goalie goalie = new Goalie();
					goalie.setDesc(desc);
					summary.setHomeStartingGoalie(goalie);
				}
			}
			
		} catch (NotFoundException e) {
			throw e;
		} catch (ConnectionException e) {
			throw e;
		} catch (Exception e) {
			throw new ParserException(e);
		}
		
		return summary;
	}
}
