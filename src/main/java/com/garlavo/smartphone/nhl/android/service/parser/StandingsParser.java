/*
 * Downloads the standings JSON through JSONParser and turns each entry of its "league" array into
 * a League by splitting that entry's "data" string into fourteen positional fields. The method
 * returns null when the response is null, has no "league" key or holds an empty array. Not-found
 * and connection errors pass through, and any other failure is wrapped in a ParserException.
 */
package com.garlavo.smartphone.nhl.android.service.parser;

import com.garlavo.smartphone.nhl.android.bean.standings.League;
import com.garlavo.smartphone.nhl.android.service.GameUrls;
import com.garlavo.smartphone.nhl.android.service.JSONParser;
import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;
import com.garlavo.smartphone.nhl.android.service.exception.ParserException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for standings.
 * 
 */
public class StandingsParser {
	
	public static League[] parse() throws NotFoundException, ConnectionException, ParserException {
		
		League[] leagues = null;
		
		try {
			
			// parse
			String url = GameUrls.getStandingsUrl();
			JSONObject standings = JSONParser.parse(url);
			
			if (standings != null && standings.has("league")) {
				
				JSONArray leagueArray = standings.getJSONArray("league");
				
				// league
				if (leagueArray != null && leagueArray.length() > 0) {
					
					// create instance
					int leagueCount = leagueArray.length();
					// Sized from the JSON array so leagues[i] matches entry i, and every slot is
					// filled, even for entries whose data is unusable.
					leagues = new League[leagueCount];

					for (int i = 0; i < leagueCount; i++) {
						
						League league = new League();
						
						JSONObject dataObj = leagueArray.getJSONObject(i);
						
						if (dataObj.has("data")) {
							
							String data = dataObj.getString("data");
							
							if (data != null) {
								
								// split has no quoting, so a comma inside a field shifts every
								// later column. It also drops trailing empty strings, so "a,b,,,"
								// gives only two fields.
								String[] dataArray = data.split(",");
								
								// A row with fewer than fourteen fields keeps a League with
								// default values instead of being skipped, and fields past the
								// fourteenth are ignored.
								if (dataArray.length >= 14) {
									
									league.setCity(dataArray[0].trim());
									league.setName(dataArray[1].trim());
									league.setConference(dataArray[2].trim());
									league.setDivision(dataArray[3].trim());
									league.setGp(dataArray[4].trim());
									league.setW(dataArray[5].trim());
									league.setL(dataArray[6].trim());
									league.setOt(dataArray[7].trim());
									league.setPts(dataArray[8].trim());
									league.setGf(dataArray[9].trim());
									league.setGa(dataArray[10].trim());
									league.setRank(dataArray[11].trim());
									league.setConferenceRank(dataArray[12].trim());
									league.setDivisionRank(dataArray[13].trim());
								}
							}
						}
						
						leagues[i] = league;
					}
				}
				
			}
		} catch (NotFoundException e) {
			// The two service exceptions are rethrown before the generic catch so callers can
			// still tell them apart from parse failures.
			throw e;
		} catch (ConnectionException e) {
			throw e;
		} catch (Exception e) {
			throw new ParserException(e);
		}
		
		return leagues;
	}
}
