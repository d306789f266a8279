package com.garlavo.smartphone.nhl.android.bean;

/**
 * Shots on goal of both sides in one period.
 */
public class Sog {
	private int period;
	private int away;
	private int home;

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getAway() {
		return away;
	}

	public void setAway(int away) {
		this.away = away;
	}

	public int getHome() {
		return home;
	}

	public void setHome(int home) {
		this.home = home;
	}
}
