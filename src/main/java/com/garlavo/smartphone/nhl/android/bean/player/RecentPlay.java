/*
 * Holds the player card built from the recent plays feed: profile text, draft, paging, the current
 * team and the player's goals or saves. Every profile field is kept as text, even the jersey
 * number, height, weight and birthdate. The arrays are stored and returned as the same references,
 * so a caller that changes a returned array changes this card.
 */
package com.garlavo.smartphone.nhl.android.bean.player;

import com.garlavo.smartphone.nhl.android.bean.Team;

/**
 * A player's card from the recent plays feed: the profile, the current team and the player's
 * recent goals, or saves for a goalie (type "goalie").
 */
public class RecentPlay {
	/**
	 * playerId, firstName and lastName have setters only; nothing in this class reads them back.
	 */
	private String playerId;
	private String firstName;
	private String lastName;
	private String akaName;
	private String thumbnailUrl;
	private String jerseyNumber;
	private String height;
	private String weight;
	private String birthdate;
	private String birthplace;
	private String type;
	/**
	 * shoots and catches are separate fields, each stored as given; the class does not choose
	 * between them by type.
	 */
	private String shoots;
	private String catches;
	/**
	 * draft, paging and currentTeam stay null until set, so getDraft and getCurrentTeam return
	 * null on a card that never got them; paging has no getter.
	 */
	private Draft draft;
	private Paging paging;
	private Team currentTeam;
	/**
	 * goals and saves are both null until set and are kept apart from type, so a card may hold
	 * either, both or neither.
	 */
	private Goal[] goals;
	private Save[] saves;

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getAkaName() {
		return akaName;
	}

	public void setAkaName(String akaName) {
		this.akaName = akaName;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getJerseyNumber() {
		return jerseyNumber;
	}

	public void setJerseyNumber(String jerseyNumber) {
		this.jerseyNumber = jerseyNumber;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShoots() {
		return shoots;
	}

	public void setShoots(String shoots) {
		this.shoots = shoots;
	}

	public String getCatches() {
		return catches;
	}

	public void setCatches(String catches) {
		this.catches = catches;
	}

	public Draft getDraft() {
		return draft;
	}

	public void setDraft(Draft draft) {
		this.draft = draft;
	}

	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	public Team getCurrentTeam() {
		return currentTeam;
	}

	public void setCurrentTeam(Team currentTeam) {
		this.currentTeam = currentTeam;
	}

	public Goal[] getGoals() {
		return goals;
	}

	public void setGoals(Goal[] goals) {
		this.goals = goals;
	}

	public Save[] getSaves() {
		return saves;
	}

	public void setSaves(Save[] saves) {
		this.saves = saves;
	}
}
