/*
 * Holds one scratched roster player's jersey number, position, player id and name, all as text and
 * stored exactly as set, with no rule of its own.
 */
package com.garlavo.smartphone.nhl.android.bean.teamplayers;

/**
 * A player of the roster who does not dress for the game.
 */
public class Scratch {
	private String num;
	private String pos;
	private String playerId;
	private String name;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
