/*
 * Describes one scheduled game: season, number, type, date, state, progress time, the two teams, a
 * favourite flag, media links and per-team Streams. reset returns all seventeen fields to their
 * defaults, and copy builds a new Game with the same values. A caller can therefore fill one
 * instance, take a copy, then clear it and refill it. toString prints a short identity line.
 */
package com.garlavo.smartphone.nhl.android.bean.schedule;

import com.garlavo.smartphone.nhl.android.bean.Streams;
import com.garlavo.smartphone.nhl.android.bean.Team;

public class Game {
	private String season;
	private int gameNumber;
	private int gameType;
	private String gameDate;
	private String gameState;
	private String progressTime;
	private Team awayTeam;
	private Team homeTeam;
	private boolean favGame;
	private String liveFeed;
	private String mp4Continuous;
	private String mp4Condensed;
	private String awayAudio;
	private String homeAudio;
	private String frenchAudio;
	private Streams awayStreams;
	private Streams homeStreams;

	/**
	 * Primitives go back to the Java defaults (0 and false) and references go back to null, which
	 * matches a newly constructed Game. The assignments run in a different order from the field
	 * declarations, but each field is covered once.
	 */
	public void reset() {
		season = null;
		gameNumber = 0;
		gameType = 0;
		gameDate = null;
		gameState = null;
		progressTime = null;
		awayTeam = null;
		homeTeam = null;
		favGame = false;
		awayAudio = null;
		homeAudio = null;
		frenchAudio = null;
		liveFeed = null;
		mp4Continuous = null;
		mp4Condensed = null;
		awayStreams = null;
		homeStreams = null;
	}

	/**
	 * Each field is passed through its setter. The copy is shallow, so both Games share the same
	 * Team and Streams objects, while the ints and the boolean are independent copies. A field
	 * added to the class must be added here and in reset.
	 */
	public Game copy() {
		Game g = new Game();
		g.setSeason(season);
		g.setGameNumber(gameNumber);
		g.setGameType(gameType);
		g.setGameDate(gameDate);
		g.setGameState(gameState);
		g.setProgressTime(progressTime);
		g.setAwayTeam(awayTeam);
		g.setHomeTeam(homeTeam);
		g.setFavGame(favGame);
		g.setAwayAudio(awayAudio);
		g.setHomeAudio(homeAudio);
		g.setFrenchAudio(frenchAudio);
		g.setLiveFeed(liveFeed);
		g.setMp4Continuous(mp4Continuous);
		g.setMp4Condensed(mp4Condensed);
		g.setAwayStreams(awayStreams);
		g.setHomeStreams(homeStreams);
		return g;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public int getGameNumber() {
		return gameNumber;
	}

	public void setGameNumber(int gameNumber) {
		this.gameNumber = gameNumber;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public String getGameDate() {
		return gameDate;
	}

	public void setGameDate(String gameDate) {
		this.gameDate = gameDate;
	}

	public String getGameState() {
		return gameState;
	}

	public void setGameState(String gameState) {
		this.gameState = gameState;
	}

	public String getProgressTime() {
		return progressTime;
	}

	public void setProgressTime(String progressTime) {
		this.progressTime = progressTime;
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

	public boolean isFavGame() {
		return favGame;
	}

	public void setFavGame(boolean favGame) {
		this.favGame = favGame;
	}

	/**
	 * Marks the game as a favourite without taking an argument. There is no matching no-argument
	 * way to clear the flag, so use setFavGame(false) or reset for that.
	 */
	public void setFavGame() {
		this.favGame = true;
	}

	public String getLiveFeed() {
		return liveFeed;
	}

	public void setLiveFeed(String liveFeed) {
		this.liveFeed = liveFeed;
	}

	public String getMp4Continuous() {
		return mp4Continuous;
	}

	public void setMp4Continuous(String mp4Continuous) {
		this.mp4Continuous = mp4Continuous;
	}

	public String getMp4Condensed() {
		return mp4Condensed;
	}

	public void setMp4Condensed(String mp4Condensed) {
		this.mp4Condensed = mp4Condensed;
	}

	public String getAwayAudio() {
		return awayAudio;
	}

	public void setAwayAudio(String awayAudio) {
		this.awayAudio = awayAudio;
	}

	public String getHomeAudio() {
		return homeAudio;
	}

	public void setHomeAudio(String homeAudio) {
		this.homeAudio = homeAudio;
	}

	public String getFrenchAudio() {
		return frenchAudio;
	}

	public void setFrenchAudio(String frenchAudio) {
		this.frenchAudio = frenchAudio;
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
	 * Joins season, gameNumber, gameType, gameDate, gameState, awayTeam and homeTeam with ", ".
	 * The teams print through Team.toString and null values print as "null". The progress time,
	 * the favourite flag and all media fields are left out.
	 */
	@Override
	public String toString() {
		return "" +
		season +
		", " +
		gameNumber +
		", " +
		gameType +
		", " +
		gameDate +
		", " +
		gameState +
		", " +
		awayTeam +
		", " +
		homeTeam;
	}
}
