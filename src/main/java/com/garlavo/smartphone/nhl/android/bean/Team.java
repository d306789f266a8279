package com.garlavo.smartphone.nhl.android.bean;

import com.garlavo.smartphone.nhl.android.staticdata.Teams;

/**
 * One team as a feed names it: name is the nickname, such as "Bruins", and goals the team's score
 * in a game. The parsers fill one instance and store a copy of it per team element.
 */
public class Team {
	private int id;
	private String teamAbbreviation;
	private String name;
	private String city;
	private int goals;
	private String logo25px;
	private String logo40px;

	/**
	 * Sets every field back to its empty value so the same instance can be filled again.
	 */
	public void reset() {
		id = 0;
		teamAbbreviation = null;
		name = null;
		city = null;
		goals = 0;
		logo25px = null;
		logo40px = null;
	}

	public Team copy() {
		Team copy = new Team();
		copy.id = id;
		copy.teamAbbreviation = teamAbbreviation;
		copy.name = name;
		copy.city = city;
		copy.goals = goals;
		copy.logo25px = logo25px;
		copy.logo40px = logo40px;
		return copy;
	}

	/**
	 * The id as text.
	 */
	public String getId() {
		return String.valueOf(id);
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTeamAbbreviation() {
		return teamAbbreviation;
	}

	public void setTeamAbbreviation(String teamAbbreviation) {
		this.teamAbbreviation = teamAbbreviation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getGoals() {
		return goals;
	}

	public void setGoals(int goals) {
		this.goals = goals;
	}

	public void setLogo25px(String logo25px) {
		this.logo25px = logo25px;
	}

	public void setLogo40px(String logo40px) {
		this.logo40px = logo40px;
	}

	/**
	 * The logo key, in the form Teams keeps: the nickname in lower case without spaces, such as
	 * "redwings". Without a nickname it comes from the abbreviation; "" when neither is known.
	 */
	public String getLogoName() {
		String logo = null;
		if (name != null) {
			logo = name.replace(" ", "").toLowerCase();
		} else if (teamAbbreviation != null) {
			logo = Teams.findTeamLogo(teamAbbreviation);
		}
		return logo == null ? "" : logo;
	}

	@Override
	public String toString() {
		return "" + id + ", " + teamAbbreviation + ", " + city + ", " + name + ", " + goals;
	}
}
