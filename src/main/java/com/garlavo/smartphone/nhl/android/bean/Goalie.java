package com.garlavo.smartphone.nhl.android.bean;

/**
 * A starting goalie of the game summary, or a text that describes him when no goalie is named.
 */
public class Goalie {
	private int id;
	private String name;
	private String record;
	private String desc;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
