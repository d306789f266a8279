package com.garlavo.smartphone.nhl.android.bean;

/**
 * An immutable value and label pair, such as a team's abbreviation and its name.
 */
public class Option {
	private String value;
	private String label;

	public Option(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
