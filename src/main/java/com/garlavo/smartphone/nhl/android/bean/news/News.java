package com.garlavo.smartphone.nhl.android.bean.news;

import android.graphics.Bitmap;

/**
 * One item of an RSS feed (news or tweets). image is filled only by the news widget.
 */
public class News {
	private String title;
	private String link;
	private String description;
	private String author;
	private String category;
	private String source;
	private String pubDate;
	private String team;
	private String guid;
	private String place;
	private Bitmap image;

	/**
	 * Sets every field back to its empty value so the same instance can be filled again.
	 */
	public void reset() {
		title = null;
		link = null;
		description = null;
		author = null;
		category = null;
		source = null;
		pubDate = null;
		team = null;
		guid = null;
		place = null;
		image = null;
	}

	/**
	 * Copy by value; the parser fills one instance and stores a copy of it per element.
	 */
	public News copy() {
		News copy = new News();
		copy.title = title;
		copy.link = link;
		copy.description = description;
		copy.author = author;
		copy.category = category;
		copy.source = source;
		copy.pubDate = pubDate;
		copy.team = team;
		copy.guid = guid;
		copy.place = place;
		copy.image = image;
		return copy;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}
}
