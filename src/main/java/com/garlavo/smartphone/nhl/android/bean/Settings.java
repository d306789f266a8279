/*
 * Holds user preferences with built-in defaults, so a new instance can be used before any value is
 * loaded: team "None", update frequency 60, time zone 1, and 0 for the score display and video
 * quality options.
 */
package com.garlavo.smartphone.nhl.android.bean;

public class Settings
{
	private String favoriteTeam = "None";
	private int updateFrequency = 60;
	private int displayScores = 0;
	private int videoQuality = 0;
	private int timeZone = 1;
	
	public String getFavoriteTeam() {
		return favoriteTeam;
	}
	public void setFavoriteTeam(String favoriteTeam) {
		this.favoriteTeam = favoriteTeam;
	}
	public int getUpdateFrequency() {
		return updateFrequency;
	}
	public void setUpdateFrequency(int updateFrequency) {
		this.updateFrequency = updateFrequency;
	}
	
	public int getDisplayScores() {
		return displayScores;
	}
	public void setDisplayScores(int displayScores) {
		this.displayScores = displayScores;
	}
	
	public int getVideoQuality() {
		return videoQuality;
	}
	public void setVideoQuality(int videoQuality) {
		this.videoQuality = videoQuality;
	}
	
	public int getTimeZone() {
		return timeZone;
	}
	public void setTimeZone(int timeZone) {
		this.timeZone = timeZone;
	}
	
	/**
	 * Includes only team, update frequency and score display; video quality and time zone are left
	 * out.
	 */
	public String toString()
	{
		return favoriteTeam + ", " + updateFrequency + ", " + displayScores;
	}
}
