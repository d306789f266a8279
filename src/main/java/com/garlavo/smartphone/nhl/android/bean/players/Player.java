package com.garlavo.smartphone.nhl.android.bean.players;

/**
 * One entry of the players list. name is "Last, First", teamName the full team name and
 * teamLogoName the logo key, such as "penguins", or null for a player with no team.
 */
public class Player {
	private int id;
	private String name;
	private String pos;
	private String teamName;
	private String teamLogoName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamLogoName() {
		return teamLogoName;
	}

	public void setTeamLogoName(String teamLogoName) {
		this.teamLogoName = teamLogoName;
	}
}
