package com.garlavo.smartphone.nhl.android.bean.gallery;

/**
 * One photo of a game's gallery. The image itself is at basePhotoURL plus a size suffix.
 */
public class Photo {
	private int id;
	private String basePhotoURL;
	private String photoDescription;

	public void setId(int id) {
		this.id = id;
	}

	public String getBasePhotoURL() {
		return basePhotoURL;
	}

	public void setBasePhotoURL(String basePhotoURL) {
		this.basePhotoURL = basePhotoURL;
	}

	public String getPhotoDescription() {
		return photoDescription;
	}

	public void setPhotoDescription(String photoDescription) {
		this.photoDescription = photoDescription;
	}
}
