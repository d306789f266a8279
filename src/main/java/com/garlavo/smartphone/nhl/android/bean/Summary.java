/*
 * Holds a game's score summary: each side's total score, shots on goal and three per-period
 * values, plus a list of Sog entries and the two starting Goalie objects. The list is created
 * empty in the constructor, and addSog and clearSogs work on whichever list the instance currently
 * holds. The int fields default to 0 and the goalies to null until set.
 */
package com.garlavo.smartphone.nhl.android.bean;

import java.util.ArrayList;

public class Summary
{
	private int awayScore;
	private int awaySOG;
	private int awayP1;
	private int awayP2;
	private int awayP3;
	
	private int homeScore;
	private int homeSOG;
	private int homeP1;
	private int homeP2;
	private int homeP3;
	
	/**
	 * Non-null after construction; if setSogs is given null, addSog and clearSogs then throw
	 * NullPointerException.
	 */
	private ArrayList<Sog> sogs;
	/**
	 * Null until set; nothing in this class fills the two goalie fields.
	 */
	private Goalie homeStartingGoalie;
	private Goalie awayStartingGoalie;
	
	
	public Summary()
	{
		sogs = new ArrayList<Sog>();
	}
	
	public int getAwayScore()
	{
		return awayScore;
	}
	
	public void setAwayScore(int awayScore)
	{
		this.awayScore = awayScore;
	}
	
	public int getAwaySOG()
	{
		return awaySOG;
	}
	
	public void setAwaySOG(int awaySOG)
	{
		this.awaySOG = awaySOG;
	}
	
	public int getAwayP1()
	{
		return awayP1;
	}
	
	public void setAwayP1(int awayP1)
	{
		this.awayP1 = awayP1;
	}
	
	public int getAwayP2()
	{
		return awayP2;
	}
	
	public void setAwayP2(int awayP2)
	{
		this.awayP2 = awayP2;
	}
	
	public int getAwayP3()
	{
		return awayP3;
	}
	
	public void setAwayP3(int awayP3)
	{
		this.awayP3 = awayP3;
	}
	
	public int getHomeScore()
	{
		return homeScore;
	}
	
	public void setHomeScore(int homeScore)
	{
		this.homeScore = homeScore;
	}
	
	public int getHomeSOG()
	{
		return homeSOG;
	}
	
	public void setHomeSOG(int homeSOG)
	{
		this.homeSOG = homeSOG;
	}
	
	public int getHomeP1()
	{
		return homeP1;
	}
	
	public void setHomeP1(int homeP1)
	{
		this.homeP1 = homeP1;
	}
	
	public int getHomeP2()
	{
		return homeP2;
	}
	
	public void setHomeP2(int homeP2)
	{
		this.homeP2 = homeP2;
	}
	
	public int getHomeP3()
	{
		return homeP3;
	}
	
	public void setHomeP3(int homeP3)
	{
		this.homeP3 = homeP3;
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later addSog or clearSogs calls change
	 * that same list and the caller sees them.
	 */
	public void setSogs(ArrayList<Sog> sogs)
	{
		this.sogs = sogs;
	}
	
	/**
	 * Returns the held list itself, so edits made through it change this summary.
	 */
	public ArrayList<Sog> getSogs()
	{
		return sogs;
	}
	
	public void addSog(Sog sog)
	{
		sogs.add(sog);
	}
	
	public void clearSogs()
	{
		sogs.clear();
	}

	public Goalie getHomeStartingGoalie() {
		return homeStartingGoalie;
	}

	public void setHomeStartingGoalie(Goalie homeStartingGoalie) {
		this.homeStartingGoalie = homeStartingGoalie;
	}

	public Goalie getAwayStartingGoalie() {
		return awayStartingGoalie;
	}

	public void setAwayStartingGoalie(Goalie awayStartingGoalie) {
		this.awayStartingGoalie = awayStartingGoalie;
	}
}
