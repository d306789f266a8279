/*
 * Builds the URL strings the app requests from fixed base strings plus the season, game type, game
 * number, date, player or team values callers pass in, with some pieces taken from a Config when
 * one is given. Most game getters share one key: the first four characters of the season string,
 * the game type padded to two digits and the game number padded to four, so season "20102011",
 * type 2, game 15 gives "2010020015". Host swapping reads the static locServer, so one
 * setLocServer call changes every URL built after it, for all callers. Nothing is fetched here.
 */
package com.garlavo.smartphone.nhl.android.service;

import com.garlavo.smartphone.nhl.android.bean.Config;

import java.text.DecimalFormat;

/**
 * Builds the URLs the app fetches. Most getters pass their result through replace(locServerInit,
 * locServer), which swaps only the default data-host prefix. URLs on any other host come back
 * unchanged.
 */
public class GameUrls {
	private static final String locServerInit = "http://data.sportsapp.example/";
	/**
	 * Shared static state for every caller and thread. It starts equal to locServerInit, so until
	 * setLocServer is called each replace call gives back text equal to its input.
	 */
	private static String locServer = "http://data.sportsapp.example/";

	private static final boolean debug = false;
	private static final String debugUrlBase = "http://172.16.3.143/temp";
	private static final String debugAdUrl = "http://10.10.80.53:8080/bb-ad/bbad";

	public static final String nhlComUrl = "http://m.league.example";
	public static final String garlavoUrl = "http://www.vendor.example/";
	public static final String faqUrl ="http://www.league.example/ice/m_page.htm?id=63932";
	public static final String tosUrl = "http://www.league.example/league/ext/mobile/android_tos.html";
	public static final String feedbackUrl = "mobilehelp@league.example";
	
	private static final String urlBase1 = "http://data.sportsapp.example/data";
	private static final String urlBase2 = "http://live.league.example/GameData";

	private static final String watchUrlBase = "http://cdn.sportsapp.example/config/vodfeed.xml";
	
	private static final String recentPlayHttpVideoUrlBase = "http://video.vendor.example/u/league/svod/flv/2009-mobile";
	private static final String recentPlayRtspVideoUrlBase = "rtsp://stream.vendor.example/u/league/svod/flv/2009-mobile";
	
	private static final String gamePreview2UrlBase = "http://www.league.example/ice/app?service=page&page=CFGamePreview2JS&id=";

	private static final String gamePreviewUrlBase = "http://www.league.example/ice/app?service=page&page=CFGamePreviewJS&id=";
	private static final String gameSummaryUrlBase = "http://live.league.example/GameData";
	private static final String gameHomeRosterUrlBase = "http://live.league.example/GameData";
	private static final String gameAwayRosterUrlBase = "http://live.league.example/GameData";
	private static final String gameDayInfoUrlBase = "http://data.sportsapp.example/data";
	private static final String gameInfoUrlBase = "http://data.sportsapp.example/data";
	private static final String gameFavoriteInfoUrlBase = "http://data.sportsapp.example/data/team";
	private static final String gamePlayByPlayUrlBase = "http://data.sportsapp.example/data";
	private static final String gameRecapUrlBase = "http://www.league.example/ice/app?service=page&page=CFGameRecapJS&id=";

	private static final String gameGalleryUrlBase = "http://www.league.example/ice/app?service=page&page=CFPhotoGalleryJS&game=";
	private static final String standingsUrlBase = "http://www.league.example/ice/app?service=page&page=CFStandingsJS";

	private static final String playersUrlBase = "http://www.league.example/ice/app?service=page&page=CFPlayerSearchJS";
	private static final String playerProfileUrlBase = "http://www.league.example/ice/app?service=page&page=CFPlayerStatsTabJS&id=";

	private static final String playerRecentPlayUrlBase = "http://www.league.example/video/app?service=page&page=NLPlayerXML&pg=1&ps=10&pid=";

	
	private static final String newsUrlBase = "http://www.league.example/prototype/rss/newsfeed.xml";

	private static final String twitterUrlBase = "http://twitter.com/statuses/user_timeline/50004938.rss";

	private static final String configUrl = "http://cdn.sportsapp.example/config/android_gamecenter_2010.xml";

	public static String getLocServer(){
		return locServer;
	}
	public static void setLocServer(String locServer){
		GameUrls.locServer=locServer;
	}
	
	public static String getConfigUrl() {
		return configUrl;
	}

	/**
	 * Returns null unless config and all three of server, pid and sid are non-null. With server
	 * "s", pid "1" and sid "2" the result is "s?pid=1&sid=2&", which ends in "&".
	 */
	public static String getAdUrl(Config config) {
		String adUrl = null;
		if (config != null) {
			String quattroServer = config.getQuattroServer();
			String pid = config.getQuattrowirelessID();
			String sid = config.getQuattrowirelessSiteID();
			if (quattroServer != null && pid != null && sid != null) {
				adUrl = quattroServer + "?";
				adUrl += "pid=" + pid + "&";
				adUrl += "sid=" + sid + "&";
			}
		}
		return adUrl;
	}
	
	/**
	 * Returns its argument unchanged, with no host swap.
	 */
	public static String getVideoUrl(String videoUrl) {
		return videoUrl;
	}

	/**
	 * The month is inserted as given, with no padding. "2010" and "3" give "/gameday_2010_3.json"
	 * under the data base, and the host swap applies after that.
	 */
	public static String getGameDayInfoUrl(String yyyyStr, String MStr) {
		String gamedayUrl = gameDayInfoUrlBase + "/gameday_" + yyyyStr + "_"
				+ MStr + ".json";
		gamedayUrl = gamedayUrl.replace(locServerInit, locServer);

		return gamedayUrl;
	}
	
	public static String getGameInfoUrl(Config config, String yyyyMMddStr) {
		String gameInfoUrl = gameInfoUrlBase + "/" + yyyyMMddStr;
		if (config != null) {
			boolean testing = config.isTesting();
			// Only in testing mode, and only for these four dates, the URL ends in "_test.xml" and
			// the schedule suffix is skipped. With testing on, a null date throws
			// NullPointerException here.
			if (testing) {
				if (yyyyMMddStr.equalsIgnoreCase("20100701")
						|| yyyyMMddStr.equalsIgnoreCase("20100702")
						|| yyyyMMddStr.equalsIgnoreCase("20100703")
						|| yyyyMMddStr.equalsIgnoreCase("20100704")) {
					gameInfoUrl += "_test";
					gameInfoUrl += ".xml";
					gameInfoUrl = gameInfoUrl.replace(locServerInit, locServer);
					return gameInfoUrl;
				}
			}
			// A null or empty suffix adds nothing. Otherwise the suffix goes between the date and
			// ".xml", so date "20101015" with suffix "_v2" ends in "/20101015_v2.xml".
			String schedSuffix = config.getSchedSuffix();
			if (schedSuffix != null && !schedSuffix.equalsIgnoreCase("")) {
				gameInfoUrl += schedSuffix;
			}
		}
		gameInfoUrl += ".xml";
		gameInfoUrl = gameInfoUrl.replace(locServerInit, locServer);
		return gameInfoUrl;
	}
	
	/**
	 * Uses the same suffix rule as getGameInfoUrl, one folder per team. Team "abc" and month
	 * "2010_10" with no suffix give ".../team/abc/2010_10.xml".
	 */
	public static String getFavoriteGameInfoUrl(Config config, String favoriteTeam, String yyyy_MMStr) {
		String gameInfoUrl = gameFavoriteInfoUrlBase + "/"
				+ favoriteTeam + "/" + yyyy_MMStr;
		if (config != null) {
			String schedSuffix = config.getSchedSuffix();
			if (schedSuffix != null && !schedSuffix.equalsIgnoreCase("")) {
				gameInfoUrl += schedSuffix;
			}
		}
		gameInfoUrl += ".xml";
		gameInfoUrl = gameInfoUrl.replace(locServerInit, locServer);
		return gameInfoUrl;
	}

	public static String getGamePlayByPlayUrl(Config config, String gameSeasonStr, int gameType, int gameNumber) {
		// gameSeasonStr must have at least four characters or substring throws
		// StringIndexOutOfBoundsException. This holds for every getter that takes a season string.
		String yyyyStr = gameSeasonStr.substring(0, 4);
		String gameType2Str = formatGameType(gameType);
		String gameNumberStr = formatGameNumber(gameNumber);

		String yyyySubFolder = yyyyStr + "/";
		// Seasons starting with "2009" sit directly under playbyplay with no year folder. Season
		// "20102011", type 2, game 15 gives ".../playbyplay/2010/02_0015", then the optional
		// suffix, then ".json".
		if (yyyyStr != null && yyyyStr.equalsIgnoreCase("2009")) {
			yyyySubFolder = "";
		}
		String gamePlayByPlayUrl = gamePlayByPlayUrlBase + "/playbyplay/"
				+ yyyySubFolder + gameType2Str + "_" + gameNumberStr;

		if (config != null) {
			String pbpSuffix = config.getPbpSuffix();
			if (pbpSuffix != null && !pbpSuffix.equalsIgnoreCase("")) {
				gamePlayByPlayUrl += pbpSuffix;
			}
		}
		gamePlayByPlayUrl += ".json";

		gamePlayByPlayUrl = gamePlayByPlayUrl.replace(locServerInit, locServer);
		return gamePlayByPlayUrl;
	}
	
	public static String getGameSummaryUrl(String gameSeasonStr, int gameType, int gameNumber) {
		
		String yyyyStr = gameSeasonStr.substring(0, 4);	
		String gameType2Str = formatGameType(gameType);
		String gameNumberStr = formatGameNumber(gameNumber);
		String gameStr = yyyyStr + gameType2Str + gameNumberStr;
		// The full season string is one folder and the ten-character game key the next, for
		// example ".../20102011/2010020015/Summary.json". This base does not start with the
		// default data-host prefix, so the replace below leaves it as it is.
		String gameSummaryUrl = gameSummaryUrlBase + "/" + gameSeasonStr + "/" + gameStr + "/Summary.json";

		gameSummaryUrl = gameSummaryUrl.replace(locServerInit, locServer);
		return gameSummaryUrl;
	}

	public static String getGameHomeRosterUrl(String gameSeasonStr, int gameType, int gameNumber) {
		
		String yyyyStr = gameSeasonStr.substring(0, 4);
		String gameType2Str = formatGameType(gameType);
		String gameNumberStr = formatGameNumber(gameNumber);
		String gameStr = yyyyStr + gameType2Str + gameNumberStr;
		// Uses the same layout as the summary URL but ends in HomeRoster.json.
		String gameHomeRosterUrl = gameHomeRosterUrlBase + "/" + gameSeasonStr + "/" + gameStr + "/HomeRoster.json";
		
		gameHomeRosterUrl = gameHomeRosterUrl.replace(locServerInit, locServer);
		return gameHomeRosterUrl;
	}

	public static String getGameAwayRosterUrl(String gameSeasonStr, int gameType, int gameNumber) {
		String yyyyStr = gameSeasonStr.substring(0, 4);
		String gameType2Str = formatGameType(gameType);
		String gameNumberStr = formatGameNumber(gameNumber);
		String gameStr = yyyyStr + gameType2Str + gameNumberStr;		
		// Uses the same layout as the summary URL but ends in AwayRoster.json.
		String gameAwayRosterUrl = gameAwayRosterUrlBase + "/" + gameSeasonStr + "/" + gameStr + "/AwayRoster.json";
		
		gameAwayRosterUrl = gameAwayRosterUrl.replace(locServerInit, locServer);
		return gameAwayRosterUrl;
	}
	
	public static String getGameGalleryUrl(String gameSeasonStr, int gameType, int gameNumber) {
	  
		// Generate Game String
		String yyyyStr = gameSeasonStr.substring(0, 4);
		String gameType2Str = formatGameType(gameType);
		String gameNumberStr = formatGameNumber(gameNumber);
		String gameStr = yyyyStr + gameType2Str + gameNumberStr;
		// The game key is appended directly after the query's "game=" parameter, with no
		// separator.
		String gameGalleryUrl = gameGalleryUrlBase  + gameStr;
		
		gameGalleryUrl = gameGalleryUrl.replace(locServerInit, locServer);
		return gameGalleryUrl;
	}

  public static String getStandingsUrl() {
    
    String standingsUrl = standingsUrlBase;
    
    // The base holds no game or player value, so every call returns the same string for a given
    // locServer.
    standingsUrl = standingsUrl.replace(locServerInit, locServer);
    return standingsUrl;
    
  }

  public static String getPlayersUrl() {
    
    String playersUrl = playersUrlBase;
    
    playersUrl = playersUrl.replace(locServerInit, locServer);
    return playersUrl;
    
  }
  
  public static String getPlayerProfileUrl(int playerId) {
	  // Converts the id to decimal text, so 8471234 becomes "8471234", then delegates to the
	  // String overload.
	  String playerIdStr = new StringBuilder().append(playerId).toString();
	  return getPlayerProfileUrl(playerIdStr);
  }
  
  public static String getPlayerProfileUrl(String playerId) {
    
    String playerProfileUrl = playerProfileUrlBase + playerId;
    
    playerProfileUrl = playerProfileUrl.replace(locServerInit, locServer);
    return playerProfileUrl;
    
  }
  
  public static String getPlayerRecentPlayUrl(String playerId) {
    // The id is appended as given after "pid=", with no URL encoding.
    String playerRecentPlayUrl = playerRecentPlayUrlBase + playerId;
    playerRecentPlayUrl = playerRecentPlayUrl.replace(locServerInit, locServer);
    return playerRecentPlayUrl;
  }
  
  public static String getPlayerRecentPlayUrl(long playerId) {
	  // Converts the long id to decimal text and delegates to the String overload.
	  String playerIdStr = new StringBuilder().append(playerId).toString();
	  return getPlayerRecentPlayUrl(playerIdStr);
  }
  
  public static String getRecentPlayVideoUrl(Config config, String originalUrl, String yyyyMMddStr) {
    String yearDir = getVideoSeason(originalUrl);
    String videoBaseName = getVideoBaseName(originalUrl);
    String gameTypeNumber = getGameTypeNumber(videoBaseName);
    
    // Prefix from the config's player highlights location, if set; else the folder that holds
    // the default base's own year folder
  	String videoPrefix = recentPlayHttpVideoUrlBase.substring(0, recentPlayHttpVideoUrlBase.lastIndexOf('/') + 1);
  	// A config location without a trailing "/" gets one, so the year folder never runs into the
  	// previous segment.
  	if (config != null) {
  		String locPlayerHighlights = config.getLocPlayerHighlights();
		if (locPlayerHighlights != null) {
			videoPrefix = locPlayerHighlights;
			if (!videoPrefix.endsWith("/")) {
				videoPrefix += "/";
			}
		}
  	}
  	
    // The helper returns only the four-digit year, and "-mobile" is appended to it here.
    return videoPrefix + yearDir + "-mobile/" + yyyyMMddStr + "/" + gameTypeNumber + "/"
		+ videoBaseName + "/" + videoBaseName + "_350k.mp4";
  }
  
  /*
   * Takes the eight-character season folder four path segments from the end
   * of the URL and returns its first four characters.
   */
  private static String getVideoSeason(String mp4Url){
	  if(mp4Url == null){
		  return null;
	  }
	  
	  String[] pathSegments = mp4Url.split("/");
	  if(pathSegments == null || pathSegments.length < 4){
		  return null;
	  }
	  
	  // In that example the fourth segment from the end is "20092010", which gives "2009". A
	  // segment of any length other than eight returns null.
	  String season = pathSegments[pathSegments.length - 4];
	  if(season == null || season.length() != 8){
		  return null;
	  }
	  
	  season = season.substring(0, 4);
	  
	  return season;
  }
  /*
   * Joins the first eight underscore-separated parts of the file name.
   */
  
  private static String getVideoBaseName(String mp4Url) {
	  if (mp4Url == null) {
		  return null;
	  }

	  // A URL with no "/" returns null. Otherwise the file name is everything after the last "/".
	  int lastIndex = mp4Url.lastIndexOf('/');
	  if (lastIndex == -1) {
		  return null;
	  }

	  String videoName = mp4Url.substring(lastIndex + 1);
	  String[] videoNameBaseElements = videoName.split("_");
	  // Fewer than eight parts returns null. With exactly eight parts the last part keeps its
	  // extension, so "a_b_c_d_e_f_g_h.mp4" yields "a_b_c_d_e_f_g_h.mp4", and ".mp4" then also
	  // appears inside the rebuilt path.
	  if (videoNameBaseElements == null || videoNameBaseElements.length < 8) {
		  return null;
	  }

	  String videoBaseName = "";
	  for (int i = 0; i < 8; i++) {
		  String videoNameBaseElement = videoNameBaseElements[i];
		  videoBaseName += videoNameBaseElement;
		  if (i < 7) {
			  videoBaseName += "_";
		  }
	  }

	  return videoBaseName;
  }

  /**
   * Joins the first two underscore-separated parts of the video base name.
   */
  private static String getGameTypeNumber(String videoBaseName) {
	  
	  if (videoBaseName == null) {
		  return null;
	  }

	  // Input "a_b_c" gives "a_b". A name with no underscore returns null.
	  String[] videoNameBaseElements = videoBaseName.split("_");
	  if (videoNameBaseElements == null || videoNameBaseElements.length < 2) {
		  return null;
	  }

	  String gameTypeNumber = "";
	  for (int i = 0; i < 2; i++) {
		  String videoNameBaseElement = videoNameBaseElements[i];
		  gameTypeNumber += videoNameBaseElement;
		  if (i < 1) {
			  gameTypeNumber += "_";
		  }
	  }

	  return gameTypeNumber;
  }
  
  public static String getGamePreviewUrl(String gameSeasonStr, int gameType, int gameNumber) {
    
    String yyyyStr = gameSeasonStr.substring(0, 4);
    String gameType2Str = formatGameType(gameType);
    String gameNumberStr = formatGameNumber(gameNumber);
    String gameStr = yyyyStr + gameType2Str + gameNumberStr;
    // Appends the ten-character game key to the preview page's id parameter.
    String gamePreviewUrl = gamePreviewUrlBase + gameStr;
    
    gamePreviewUrl = gamePreviewUrl.replace(locServerInit, locServer);
    return gamePreviewUrl;
    
  }

  public static String getGamePreview2Url(String gameSeasonStr, int gameType, int gameNumber) {
    
    String yyyyStr = gameSeasonStr.substring(0, 4);
    String gameType2Str = formatGameType(gameType);
    String gameNumberStr = formatGameNumber(gameNumber);
    String gameStr = yyyyStr + gameType2Str + gameNumberStr;
    // Builds the same key as getGamePreviewUrl but targets the second preview page.
    String gamePreview2Url = gamePreview2UrlBase + gameStr;
    
    gamePreview2Url = gamePreview2Url.replace(locServerInit, locServer);
    return gamePreview2Url;
    
  }
  
  public static String getNewsUrl() {

    // This getter and the next two return their constants with no host swap, so setLocServer never
    // affects them.
    return newsUrlBase;

  }
  
  public static String getTwitterUrl() {
	    
	  return twitterUrlBase;
	  
  }
  
  public static String getWatchUrl() {

    return watchUrlBase;

  }

  public static String getGameRecapUrl(String gameSeasonStr, int gameType, int gameNumber) {
    
    String yyyyStr = gameSeasonStr.substring(0, 4);
    String gameType2Str = formatGameType(gameType);
    String gameNumberStr = formatGameNumber(gameNumber);
    String gameStr = yyyyStr + gameType2Str + gameNumberStr;
    // Appends the ten-character game key to the recap page's id parameter.
    String gameRecapUrl = gameRecapUrlBase + gameStr;
    
    gameRecapUrl = gameRecapUrl.replace(locServerInit, locServer);
    return gameRecapUrl;
    
  }
  
  public static String getGeoFencingUrl(String locGeoServer, String gameSeasonStr, int gameType, int gameNumber, String latitude, String longitude, String uid) {
	  String yyyyStr = gameSeasonStr.substring(0, 4);
	  String gameNumberStr = formatGameNumber(gameNumber);
	  // Unlike the other game getters, this one inserts the game type unpadded while padding the
	  // game number, so type 2 and game 15 give "gameType=2&gameId=0015". All values are joined as
	  // given, with no URL encoding and no host swap.
	  return locGeoServer + "?season=" + yyyyStr + "&gameType=" + gameType + "&gameId=" + gameNumberStr + "&lat=" + latitude + "&lon=" + longitude + "&did=" + uid;
  }
  
  private static String formatGameType(int gameType) {
  	// The pattern "00" pads to at least two digits but never truncates: 2 gives "02", 123 gives
  	// "123", and -2 gives "-02".
  	String formatStr = "00";
  	DecimalFormat decimalFormat = new DecimalFormat(formatStr);
  	return decimalFormat.format(gameType);
  }
  
  private static String formatGameNumber(int gameNumber) {
  	// Pads to at least four digits: 15 gives "0015", while 12345 stays "12345".
  	String formatStr = "0000";
  	DecimalFormat decimalFormat = new DecimalFormat(formatStr);
  	return decimalFormat.format(gameNumber);
  }
}
