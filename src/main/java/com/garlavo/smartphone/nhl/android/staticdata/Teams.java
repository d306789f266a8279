/*
 * Builds fixed team reference data once at class load. Thirty city entries and thirty nickname
 * entries, keyed by a three-letter lowercase abbreviation, are combined into "city nickname"
 * labels, and lookup tables map each abbreviation to its full name, array index and logo key. The
 * find methods either scan the arrays case-insensitively or lowercase the argument and read a
 * table. The arrays, tables and index order must therefore stay aligned.
 */
package com.garlavo.smartphone.nhl.android.staticdata;

import com.garlavo.smartphone.nhl.android.bean.Option;

import java.util.Hashtable;

/**
 * Teams static data holder.
 * 
 */
public class Teams {
	
	/**
	 * Sizes all three arrays, so it must equal the number of entries assigned below, because every
	 * loop visits each slot up to count.
	 */
	private static int count = 30;
	private static Option[] teamCity = new Option[count];
	/**
	 * Parallel to teamCity: slot i of both arrays must carry the same abbreviation, because
	 * teams[i] takes its id from teamCity and its nickname from teamName.
	 */
	private static Option[] teamName = new Option[count];
	private static Option[] teams = new Option[count];
	
	private static Hashtable teamsTable = new Hashtable();
	private static Hashtable teamsIndexTable = new Hashtable();
	private static Hashtable teamLogosTable = new Hashtable();
	
	// Initial data
	static {
		
		// Team city
		teamCity[0] = new Option("ana", "Anaheim");
		teamCity[1] = new Option("atl", "Atlanta");
		teamCity[2] = new Option("bos", "Boston");
		teamCity[3] = new Option("buf", "Buffalo");
		teamCity[4] = new Option("cgy", "Calgary");
		teamCity[5] = new Option("car", "Carolina");
		teamCity[6] = new Option("chi", "Chicago");
		teamCity[7] = new Option("col", "Colorado");
		teamCity[8] = new Option("cbj", "Columbus");
		teamCity[9] = new Option("dal", "Dallas");
		teamCity[10] = new Option("det", "Detroit");
		teamCity[11] = new Option("edm", "Edmonton");
		teamCity[12] = new Option("fla", "Florida");
		teamCity[13] = new Option("lak", "Los Angeles");
		teamCity[14] = new Option("min", "Minnesota");
		teamCity[15] = new Option("mtl", "Montreal");
		teamCity[16] = new Option("nsh", "Nashville");
		teamCity[17] = new Option("njd", "New Jersey");
		teamCity[18] = new Option("nyi", "New York");
		teamCity[19] = new Option("nyr", "New York");
		teamCity[20] = new Option("ott", "Ottawa");
		teamCity[21] = new Option("phi", "Philadelphia");
		teamCity[22] = new Option("phx", "Phoenix");
		teamCity[23] = new Option("pit", "Pittsburgh");
		teamCity[24] = new Option("sjs", "San Jose");
		teamCity[25] = new Option("stl", "St Louis");
		teamCity[26] = new Option("tbl", "Tampa Bay");
		teamCity[27] = new Option("tor", "Toronto");
		teamCity[28] = new Option("van", "Vancouver");
		teamCity[29] = new Option("wsh", "Washington");
		
		// Team name
		teamName[0] = new Option("ana", "Ducks");
		teamName[1] = new Option("atl", "Thrashers");
		teamName[2] = new Option("bos", "Bruins");
		teamName[3] = new Option("buf", "Sabres");
		teamName[4] = new Option("cgy", "Flames");
		teamName[5] = new Option("car", "Hurricanes");
		teamName[6] = new Option("chi", "Blackhawks");
		teamName[7] = new Option("col", "Avalanche");
		teamName[8] = new Option("cbj", "Blue Jackets");
		teamName[9] = new Option("dal", "Stars");
		teamName[10] = new Option("det", "Red Wings");
		teamName[11] = new Option("edm", "Oilers");
		teamName[12] = new Option("fla", "Panthers");
		teamName[13] = new Option("lak", "Kings");
		teamName[14] = new Option("min", "Wild");
		teamName[15] = new Option("mtl", "Canadiens");
		teamName[16] = new Option("nsh", "Predators");
		teamName[17] = new Option("njd", "Devils");
		teamName[18] = new Option("nyi", "Islanders");
		teamName[19] = new Option("nyr", "Rangers");
		teamName[20] = new Option("ott", "Senators");
		teamName[21] = new Option("phi", "Flyers");
		teamName[22] = new Option("phx", "Coyotes");
		teamName[23] = new Option("pit", "Penguins");
		teamName[24] = new Option("sjs", "Sharks");
		teamName[25] = new Option("stl", "Blues");
		teamName[26] = new Option("tbl", "Lightning");
		teamName[27] = new Option("tor", "Maple Leafs");
		teamName[28] = new Option("van", "Canucks");
		teamName[29] = new Option("wsh", "Capitals");
		
		// Team from city and name
		for (int i = 0; i < count; i++) {
			String id = teamCity[i].getValue();
			String city = teamCity[i].getLabel();
			String name = teamName[i].getLabel();
			// Each label is the city, one space, then the nickname. The two slots that share a
			// city differ in nickname, so every full label stays unique.
			String label = city + " " + name;
			
			teams[i] = new Option(id, label);
		}
		
		// Team table
		teamsTable.clear();
		for (int i = 0; i < teams.length; i++) {
			String team = teams[i].getValue();
			String teamFullName = teams[i].getLabel();
			teamsTable.put(team, teamFullName);
		}
		
		// Team index table
		teamsIndexTable.clear();
		for (int i = 0; i < teams.length; i++) {
			String team = teams[i].getValue();
			// Index values follow array order, so "ana" maps to 0 and "wsh" to 29, and reordering
			// the entries changes every stored index.
			teamsIndexTable.put(team, new Integer(i));
		}
		
		// Team logos table
		teamLogosTable.clear();
		for (int i = 0; i < teamName.length; i++) {
			String team = teamName[i].getValue();
			String logo = teamName[i].getLabel();
			// A logo key is the nickname with spaces removed and lower-cased, so a two-word
			// nickname such as "Ab Cd" gives "abcd".
			logo = logo.replace(" ", "");
			logo = logo.toLowerCase();
			teamLogosTable.put(team, logo);
		}
	}
	
	/**
	 * Returns the internal array itself, so a change made by a caller is seen by later lookups
	 * that scan it, such as findTeamAbbr.
	 */
	public static Option[] getTeams() {
		return teams;
	}
	
	public static String findTeamCity(String teamAbbr) {
		
		String match = null;
		
		if (teamAbbr != null) {
			// The loop has no break, so the last match would win, but the abbreviations are
			// unique, so at most one entry matches. Null or unknown input gives null.
			for (int i = 0; i < teamCity.length; i++) {
				String id = teamCity[i].getValue();
				String label = teamCity[i].getLabel();
				if (teamAbbr.equalsIgnoreCase(id)) {
					match = label;
				}
			}
		}
		
		return match;
	}
	
	public static String findTeamName(String teamAbbr) {
		
		String match = null;
		
		if (teamAbbr != null) {
			for (int i = 0; i < teamName.length; i++) {
				String id = teamName[i].getValue();
				String label = teamName[i].getLabel();
				if (teamAbbr.equalsIgnoreCase(id)) {
					match = label;
				}
			}
		}
		
		return match;
	}
	
	public static String findTeamFullName(String teamAbbr) {
		
		// Keys are stored in lowercase, so lowering the argument makes the lookup
		// case-insensitive. The argument must not be null.
		teamAbbr = teamAbbr.toLowerCase();
		return (String) teamsTable.get(teamAbbr);
	}
	
	public static int findTeamIndex(String teamAbbr) {
		
		int teamIndex = -1;
		
		teamAbbr = teamAbbr.toLowerCase();
		Integer index = (Integer) teamsIndexTable.get(teamAbbr);
		
		// Returns -1 when the abbreviation is not one of the thirty, for example "xyz".
		if (index != null) {
			teamIndex = index.intValue();
		}
		
		return teamIndex;
	}
	
	public static String findTeamLogo(String teamAbbr) {
		
		teamAbbr = teamAbbr.toLowerCase();
		return (String) teamLogosTable.get(teamAbbr);
	}
	
	/**
	 * Find team abbreviation from team full name.
	 *  
	 * @param teamFullName
	 * @return
	 */
	public static String findTeamAbbr(String teamFullName) {
		
		String match = null;
		
		if (teamFullName != null) {
			// Apostrophes are removed before comparing, and no label contains one, so an input
			// that differs from a label only by an apostrophe still matches and yields that team's
			// abbreviation.
			teamFullName = teamFullName.replace("'", "");
			
			for (int i = 0; i < teams.length; i++) {
				
				String id = teams[i].getValue();
				String label = teams[i].getLabel();
				
				if (teamFullName.equalsIgnoreCase(label)) {
					match = id;
				}
			}
		}
		
		return match;
	}
}
