/*
 * Keeps a clip list's total clip count, page count and current page as text, stored as set; the
 * class has setters only, so nothing in it reads them back.
 */
package com.garlavo.smartphone.nhl.android.bean.player;

/**
 * Paging of a player's clip list.
 */
public class Paging {
	private String totalClipCount;
	private String totalPages;
	private String currentPage;

	public void setTotalClipCount(String totalClipCount) {
		this.totalClipCount = totalClipCount;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
}
