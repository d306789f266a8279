/*
 * Carries the details of one goal event, where every field is a string or a Team reference. reset
 * sets all ten fields back to null, and copy builds a new Goal holding the same values. Together
 * they let one instance be filled, copied, then cleared with reset and reused.
 */
package com.garlavo.smartphone.nhl.android.bean.player;

import com.garlavo.smartphone.nhl.android.bean.Team;

public class Goal {
	private String eventId;
	private String webTrackingId;
	private String gameDate;
	private Team awayTeam;
	private Team homeTeam;
	private String shotType;
	private String strength;
	private String period;
	private String time;
	private String videoClip;

	/**
	 * A field added to this class must also be cleared here and copied in copy, or a reused
	 * instance would keep a stale value.
	 */
	public void reset() {
		eventId = null;
		webTrackingId = null;
		gameDate = null;
		awayTeam = null;
		homeTeam = null;
		shotType = null;
		strength = null;
		period = null;
		time = null;
		videoClip = null;
	}

	/**
	 * The copy is shallow: awayTeam and homeTeam are the same Team objects as in this instance, so
	 * a change made to a Team through either Goal shows up in both. Strings are immutable, so
	 * sharing them between the two instances has no such effect.
	 */
	public Goal copy() {
		Goal e = new Goal();
		e.setEventId(eventId);
		e.setWebTrackingId(webTrackingId);
		e.setGameDate(gameDate);
		e.setAwayTeam(awayTeam);
		e.setHomeTeam(homeTeam);
		e.setShotType(shotType);
		e.setStrength(strength);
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

	public String getShotType() {
		return shotType;
	}

	public void setShotType(String shotType) {
		this.shotType = shotType;
	}

	public String getStrength() {
		return strength;
	}

	public void setStrength(String strength) {
		this.strength = strength;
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
