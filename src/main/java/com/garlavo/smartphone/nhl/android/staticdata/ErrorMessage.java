/*
 * Holds the user-facing message texts as string constants, grouped into connection and location
 * failures and notices about missing content.
 */
package com.garlavo.smartphone.nhl.android.staticdata;

/**
 * Error message.
 * 
 */
public class ErrorMessage {
	public static final String PARSE_ERROR = "";
	public static final String CONNECTION_ERROR = "Network Error: Please make sure you have a valid network connection.";
	public static final String BLACKOUT_ERROR = "You are in a blackout area and cannot view the game from this location.";
	public static final String GEO_ERROR = "You are currently blacked out because your GPS location cannot be obtained. Please verify your GPS service is active on your device.";
	public static final String OFF_LINE_ERROR = "You're Off-Line Right Now.\n<APP_NAME> requires a connection to the Internet. Please turn off Airplane Mode or connect via WiFi or 3G/EDGE network.";
	
	/**
	 * Both HTTP messages reuse the generic network text of CONNECTION_ERROR, so a 404 reads the
	 * same to the user as any other connection failure.
	 */
	public static final String HTTP_ERROR = "Network Error: Please make sure you have a valid network connection.";
	public static final String HTTP404_ERROR = "Network Error: Please make sure you have a valid network connection.";
	
	public static final String NO_GAME_ERROR = "No Games Scheduled.";
	public static final String NO_PHOTO_ERROR = "There are currently no photos available for this game.";
	public static final String NO_GAME_RECAP_ERROR = "The game recap is not available. Please try again later.";
	public static final String NO_GAME_PREVIEW_ERROR = "The game preview is not available. Please try again later.";
	/**
	 * Same text as NO_GAME_ERROR, but each is its own literal, so editing one leaves the other
	 * unchanged.
	 */
	public static final String NO_GAME_SCHEDULED_ERROR = "No Games Scheduled.";
}
