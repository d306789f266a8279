/*
 * Holds one team's standings line as a feed gives it: name, conference, division, the columns gp,
 * w, l, ot, pts, gf and ga, and three ranks. Only conferenceRank is a number, parsed by its
 * setter, so it is the one column a caller can compare numerically.
 */
package com.garlavo.smartphone.nhl.android.bean.standings;

/**
 * One team's line of the standings. The stat columns are kept as the feed's text.
 */
public class League {
	/**
	 * city, like divisionRank, has a setter only; nothing in this class reads it back.
	 */
	private String city;
	private String name;
	private String conference;
	private String division;
	private String gp;
	private String w;
	private String l;
	private String ot;
	private String pts;
	private String gf;
	private String ga;
	private String rank;
	/**
	 * Stays 0 until set, the same value a failed parse leaves.
	 */
	private int conferenceRank;
	private String divisionRank;

	public void setCity(String city) {
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConference() {
		return conference;
	}

	public void setConference(String conference) {
		this.conference = conference;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public String getGp() {
		return gp;
	}

	public void setGp(String gp) {
		this.gp = gp;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getL() {
		return l;
	}

	public void setL(String l) {
		this.l = l;
	}

	public String getOt() {
		return ot;
	}

	public void setOt(String ot) {
		this.ot = ot;
	}

	public String getPts() {
		return pts;
	}

	public void setPts(String pts) {
		this.pts = pts;
	}

	public String getGf() {
		return gf;
	}

	public void setGf(String gf) {
		this.gf = gf;
	}

	public String getGa() {
		return ga;
	}

	public void setGa(String ga) {
		this.ga = ga;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public int getConferenceRank() {
		return conferenceRank;
	}

	/**
	 * Text that is not a number leaves the rank at 0.
	 */
	public void setConferenceRank(String conferenceRank) {
		// Example: "3" stores 3, while "", "T-3" or null store 0, since Integer.parseInt throws
		// NumberFormatException on each.
		try {
			this.conferenceRank = Integer.parseInt(conferenceRank);
		} catch (NumberFormatException e) {
			// Assigning 0, not keeping the old value, means a reused instance never carries a rank
			// over from an earlier line.
			this.conferenceRank = 0;
		}
	}

	public void setDivisionRank(String divisionRank) {
		this.divisionRank = divisionRank;
	}
}
