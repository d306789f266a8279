/*
 * Holds one play-by-play event as a mutable bean: setters store each value as given and getters
 * hand it back, with no checks or conversion. Numeric fields start at 0, teamHome at false and
 * every reference at null until a setter runs. The fields have no access modifier, so other
 * classes in this package can read and write them directly without going through the accessors.
 */
package com.garlavo.smartphone.nhl.android.bean.playbyplay;

import com.garlavo.smartphone.nhl.android.bean.Streams;

public class PlayByPlay {
	int gameType;
	int eventId;
	int period;
	String type;
	String localTime;
	String time;
	boolean teamHome;
	String teamLogoName;
	int pid;
	int ycoord;
	int xcoord;
	String playerName;
	String assists;
	String sweater;
	String desc;
	String mp4Video;
	Streams awayStreams;
	Streams homeStreams;
	/**
	 * periodProgress is left out of toString, so two events that differ only here print the same.
	 */
	int periodProgress;

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public int getPeriodProgress() {
		return periodProgress;
	}

	public void setPeriodProgress(int periodProgress) {
		this.periodProgress = periodProgress;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLocalTime() {
		return localTime;
	}

	public void setLocalTime(String localTime) {
		this.localTime = localTime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isTeamHome() {
		return teamHome;
	}

	public void setTeamHome(boolean teamHome) {
		this.teamHome = teamHome;
	}

	public String getTeamLogoName() {
		return teamLogoName;
	}

	public void setTeamLogoName(String teamLogoName) {
		this.teamLogoName = teamLogoName;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getYcoord() {
		return ycoord;
	}

	public void setYcoord(int ycoord) {
		this.ycoord = ycoord;
	}

	public int getXcoord() {
		return xcoord;
	}

	public void setXcoord(int xcoord) {
		this.xcoord = xcoord;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getAssists() {
		return assists;
	}

	public void setAssists(String assists) {
		this.assists = assists;
	}

	public String getSweater() {
		return sweater;
	}

	public void setSweater(String sweater) {
		this.sweater = sweater;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getMp4Video() {
		return mp4Video;
	}

	public void setMp4Video(String mp4Video) {
		this.mp4Video = mp4Video;
	}

	public Streams getAwayStreams() {
		return awayStreams;
	}

	public void setAwayStreams(Streams awayStreams) {
		this.awayStreams = awayStreams;
	}

	public Streams getHomeStreams() {
		return homeStreams;
	}

	public void setHomeStreams(Streams homeStreams) {
		this.homeStreams = homeStreams;
	}

	/**
	 * Builds a comma-separated line from eventId, type, time, playerName and desc, and a null
	 * field appears as the text "null". For example, with eventId 7, type "GOAL", time "05:12" and
	 * no player or description set, the result is "7, GOAL, 05:12, null, null".
	 */
	@Override
	public String toString() {
		return "" +
		eventId +
		", " +
		type +
		", " +
		time +
		", " +
		playerName +
		", " +
		desc;
	}
}
