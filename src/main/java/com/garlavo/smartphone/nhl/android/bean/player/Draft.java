package com.garlavo.smartphone.nhl.android.bean.player;

/**
 * Where a player was drafted. team is the full team name, such as "Boston Bruins".
 */
public class Draft {
	private String team;
	private String year;
	private String round;
	private String overall;

	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getRound() {
		return round;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public String getOverall() {
		return overall;
	}

	public void setOverall(String overall) {
		this.overall = overall;
	}
}
