/*
 * Groups an array of games with the previous and next game dates as strings. setGames keeps the
 * given array itself rather than a copy, so later changes to that array show through getGames.
 */
package com.garlavo.smartphone.nhl.android.bean.schedule;

public class Schedule {
	private String prevGameDate;
	private String nextGameDate;
	private Game[] games;

	public String getPrevGameDate() {
		return prevGameDate;
	}

	public void setPrevGameDate(String prevGameDate) {
		this.prevGameDate = prevGameDate;
	}

	public String getNextGameDate() {
		return nextGameDate;
	}

	public void setNextGameDate(String nextGameDate) {
		this.nextGameDate = nextGameDate;
	}

	public Game[] getGames() {
		return games;
	}

	public void setGames(Game[] games) {
		this.games = games;
	}
}
