/*
 * Holds one on-demand video's title, description, thumbnail and clip as plain text fields; the
 * class has no rule of its own and keeps whatever a caller sets.
 */
package com.garlavo.smartphone.nhl.android.bean;

/**
 * One on-demand video of the video feed.
 */
public class Video {
	private String title;
	private String description;
	private String thumbnail;
	private String videoClip;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getVideoClip() {
		return videoClip;
	}

	public void setVideoClip(String videoClip) {
		this.videoClip = videoClip;
	}
}
