/*
 * Gathers integer codes and a debug flag as compile-time constants. The status codes run from 0 to
 * 7, and the screen or tab codes are grouped by tens.
 */
package com.garlavo.smartphone.nhl.android.staticdata;

/**
 * Constant holder.
 * 
 */
public final class Params {
	// Status
	public static final int STATUS_NOT_START = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_DONE = 2;
	public static final int STATUS_CANCELLED = 3;
	public static final int STATUS_DATA_READY = 4;
	public static final int STATUS_DATA_NOT_FOUND = 5;
	public static final int STATUS_DATA_PARSE_ERROR = 6;
	public static final int STATUS_CONNECTION_ERROR = 7;
	
	// Debug
	public static final boolean DEBUG = true;
	
	// Tab
	public static final int TAB_SCHEDULE = 10;
	/**
	 * Top-level tabs are multiples of ten, and a detail screen takes its parent's value plus one
	 * or two, for example TAB_PLAYERS 40 and TAB_PLAYER 41.
	 */
	public static final int TAB_STANDINGS = 20;
	public static final int TAB_VIDEO = 30;
	public static final int TAB_PLAYERS = 40;
	public static final int TAB_PLAYER = 41;
	public static final int TAB_SEARCH_RESULT_PLAYER = 42;
	public static final int TAB_NEWS = 50;
	public static final int TAB_NEWS_DETAILS = 51;
	public static final int TAB_WIDGET_NEWS_DETAILS = 52;
	public static final int TAB_TWITTER = 60;
	public static final int TAB_SETTINGS = 70;
	
	/**
	 * Codes from 100 up are also grouped in tens (100 to 102, 110 to 111, 120 to 122, and 130),
	 * and they are declared out of numeric order.
	 */
	public static final int TAB_GAME_STATS = 100;
	public static final int TAB_PREVIEW = 101;
	public static final int TAB_RECAP = 102;
	
	public static final int TAB_ICE_TRACKER = 120;
	public static final int TAB_PLAY_BY_PLAY = 121;
	public static final int TAB_HIGHLIGHTS = 122;
	
	public static final int TAB_TEAM_STATS = 110;
	public static final int TAB_TEAM_PLAYER = 111;
	
	public static final int TAB_GALLERY = 130;
}
