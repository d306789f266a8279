/*
 * Carries the details of one save event, including the shooter's id and name as strings, in the
 * same shape as Goal. reset nulls all ten fields, and copy returns a new Save holding the same
 * values. This lets a single instance be filled, copied and cleared for the next event.
 */
package com.garlavo.smartphone.nhl.android.bean.player;

import com.garlavo.smartphone.nhl.android.bean.Team;

public class Save {
	private String eventId;
	private String webTrackingId;
	private String gameDate;
	private Team awayTeam;
	private Team homeTeam;
	private String shooterId;
	private String shooterName;
	private String period;
	private String time;
	private String videoClip;

	/**
	 * Every field is a reference, so null is the empty state here. A new field needs a line here
	 * and in copy to keep both methods complete.
	 */
	public void reset() {
		eventId = null;
		webTrackingId = null;
		gameDate = null;
		awayTeam = null;
		homeTeam = null;
		shooterId = null;
		shooterName = null;
		period = null;
		time = null;
		videoClip = null;
	}

	/**
	 * Only references are duplicated: the new Save points to the same awayTeam and homeTeam
	 * objects, so edits to those Teams are seen through both instances.
	 */
	public Save copy() {
		Save e = new Save();
		e.setEventId(eventId);
		e.setWebTrackingId(webTrackingId);
		e.setGameDate(gameDate);
		e.setAwayTeam(awayTeam);
		e.setHomeTeam(homeTeam);
		e.setShooterId(shooterId);
		e.setShooterName(shooterName);
		e.setPeriod(period);
		e.setTime(time);
		e.setVideoClip(videoClip);
		return e;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getWebTrackingId() {
		return webTrackingId;
	}

	public void setWebTrackingId(String webTrackingId) {
		this.webTrackingId = webTrackingId;
	}

	public String getGameDate() {
		return gameDate;
	}

	public void setGameDate(String gameDate) {
		this.gameDate = gameDate;
	}

	public Team getAwayTeam() {
		return awayTeam;
	}

	public void setAwayTeam(Team awayTeam) {
		this.awayTeam = awayTeam;
	}

	public Team getHomeTeam() {
		return homeTeam;
	}

	public void setHomeTeam(Team homeTeam) {
		this.homeTeam = homeTeam;
	}

	public String getShooterId() {
		return shooterId;
	}

	public void setShooterId(String shooterId) {
		this.shooterId = shooterId;
	}

	public String getShooterName() {
		return shooterName;
	}

	public void setShooterName(String shooterName) {
		this.shooterName = shooterName;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVideoClip() {
		return videoClip;
	}

	public void setVideoClip(String videoClip) {
		this.videoClip = videoClip;
	}
}
