/*
 * Holds app configuration received as strings and flags, plus two live-game lookups: an int array
 * of game numbers and a Hashtable from team name to URL. Callers fill it through the setters and
 * read it back through the getters, and the plain fields are neither checked nor linked to each
 * other. The live-game list can be set either as an array or as a comma-separated string that is
 * parsed into the same array. isLiveGames answers membership against that array, while the URL
 * methods read and write the map.
 */
package com.garlavo.smartphone.nhl.android.bean;

import java.util.Hashtable;

public class Config
{
	private String locServer;
	private String locGeoServer;
	private String locPlayerHighlights;
	private boolean testing;
	private boolean isValid;
	private String invalidTitle;
	private String invalidMessage;
	private String gaa;
	
	private String upgradeLinkFree;
	private String upgradeLink;
	private String upgradeLinkPremium;
	private String upgradeLinkLive;
	private boolean upgradeAvailable;
	private String upgradeUnavailable;
	private String sysAlertMsg;
	
	//Quattrowireless info
	private String quattroServer;
	private String quattrowirelessID;
	private String quattrowirelessSiteID;
	
	//speed test
	private boolean showSpeedTest;
	private String speedTestFileUrl;
	
	/**
	 * Game numbers set by one of the setLiveGames overloads; stays null until then, which
	 * isLiveGames treats as an empty list.
	 */
	private int[] liveGames;
	/**
	 * Maps team name to URL; getLiveGameUrl and addLiveGameUrl use it without a null check.
	 */
	private Hashtable liveGamesMap;
	
	private String tosURL;
	private String faqURL;
	
	private String verizonMenuLink;
	
	private String flurryID;
	
	private String blackoutMessage;
	
	private String schedSuffix;
	private String pbpSuffix;
	
	public Config()
	{
		// Created here so the URL methods work before setLiveGamesMap is ever called.
		liveGamesMap = new Hashtable();
		flurryID = "YOUR_FLURRY_API_KEY";
	}
	
	public String getLocServer() {
		return locServer;
	}
	public void setLocServer(String locServer) {
		this.locServer = locServer;
	}
	
	public String getLocGeoServer() {
		return locGeoServer;
	}

	public void setLocGeoServer(String locGeoServer) {
		this.locGeoServer = locGeoServer;
	}
	
	public String getLocPlayerHighlights() {
		return locPlayerHighlights;
	}

	public void setLocPlayerHighlights(String locPlayerHighlights) {
		this.locPlayerHighlights = locPlayerHighlights;
	}
	
	public boolean isTesting() {
		return testing;
	}
	public void setTesting(boolean testing) {
		this.testing = testing;
	}
	public boolean isValid() {
		return isValid;
	}
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	
	public String getInvalidTitle() {
		return invalidTitle;
	}

	public void setInvalidTitle(String invalidTitle) {
		this.invalidTitle = invalidTitle;
	}

	public String getInvalidMessage() {
		return invalidMessage;
	}
	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}
	
	public String getUpgradeLinkFree() {
		return upgradeLinkFree;
	}

	public void setUpgradeLinkFree(String upgradeLinkFree) {
		this.upgradeLinkFree = upgradeLinkFree;
	}

	public String getUpgradeLink() {
		return upgradeLink;
	}
	public void setUpgradeLink(String upgradeLink) {
		this.upgradeLink = upgradeLink;
	}
	
	public String getUpgradeLinkPremium() {
		return upgradeLinkPremium;
	}

	public void setUpgradeLinkPremium(String upgradeLinkPremium) {
		this.upgradeLinkPremium = upgradeLinkPremium;
	}

	public String getUpgradeLinkLive() {
		return upgradeLinkLive;
	}

	public void setUpgradeLinkLive(String upgradeLinkLive) {
		this.upgradeLinkLive = upgradeLinkLive;
	}

	public boolean isUpgradeAvailable() {
		return upgradeAvailable;
	}
	public void setUpgradeAvailable(boolean upgradeAvailable) {
		this.upgradeAvailable = upgradeAvailable;
	}
	public String getUpgradeUnavailable() {
		return upgradeUnavailable;
	}
	public void setUpgradeUnavailable(String upgradeUnavailable) {
		this.upgradeUnavailable = upgradeUnavailable;
	}
	public String getSysAlertMsg() {
		return sysAlertMsg;
	}
	public void setSysAlertMsg(String sysAlertMsg) {
		this.sysAlertMsg = sysAlertMsg;
	}
	
	public String getGaa() {
		return gaa;
	}

	public void setGaa(String gaa) {
		this.gaa = gaa;
	}

	public String getQuattroServer() {
		return quattroServer;
	}

	public void setQuattroServer(String quattroServer) {
		this.quattroServer = quattroServer;
	}

	public String getQuattrowirelessID() {
		return quattrowirelessID;
	}

	public void setQuattrowirelessID(String quattrowirelessID) {
		this.quattrowirelessID = quattrowirelessID;
	}

	public String getQuattrowirelessSiteID() {
		return quattrowirelessSiteID;
	}

	public void setQuattrowirelessSiteID(String quattrowirelessSiteID) {
		this.quattrowirelessSiteID = quattrowirelessSiteID;
	}

	public boolean isShowSpeedTest() {
		return showSpeedTest;
	}

	public void setShowSpeedTest(boolean showSpeedTest) {
		this.showSpeedTest = showSpeedTest;
	}

	public String getSpeedTestFileUrl() {
		return speedTestFileUrl;
	}

	public void setSpeedTestFileUrl(String speedTestFileUrl) {
		this.speedTestFileUrl = speedTestFileUrl;
	}
	
	public int[] getLiveGames()
	{
		return liveGames;
	}
	
	/**
	 * Scans the whole array and returns true if any entry equals gameNumber; a null array gives
	 * false.
	 */
	public boolean isLiveGames(int gameNumber)
	{
		boolean isLiveGames = false;
		if(liveGames!=null)
		{
			int liveGameCount = liveGames.length;
			// Keeps scanning after a match, which does not change the answer, e.g. {3, 7, 7} with
			// gameNumber 7 returns true.
			for(int i=0; i<liveGameCount; i++)
			{
				if(liveGames[i]==gameNumber)
				{
					isLiveGames = true;
				}
			}
		}
		return isLiveGames;
	}
	
	public void setLiveGames(int[] liveGames)
	{
		this.liveGames = liveGames;
	}
	
	/**
	 * Parses a comma-separated list of game numbers into a new array that replaces the current
	 * one.
	 */
	public void setLiveGames(String liveGamesStr)
	{
		// Null or empty input returns without touching the field, so this overload cannot clear a
		// previously set list.
		if(liveGamesStr!=null && !liveGamesStr.equalsIgnoreCase(""))
		{
			// String.split drops trailing empty pieces, so "12,5," gives two entries while "12,,5"
			// gives three.
			String[] liveGameArray = liveGamesStr.split(",");
			int liveGameCount = liveGameArray.length;			
			liveGames = new int[liveGameCount];
			for(int i=0; i<liveGameCount; i++)
			{
				// An empty piece between commas stays 0, e.g. "12,,5" yields {12, 0, 5}.
				liveGames[i] = 0;
				String liveGameStr = liveGameArray[i];
				if(liveGameStr!=null && !liveGameStr.equalsIgnoreCase(""))
				{
					// parseInt throws NumberFormatException on any piece that is not a plain
					// integer, including one with spaces such as " 5"; the field already points at
					// the new array by then, so earlier slots are filled and later ones stay 0.
					int liveGameNumber = Integer.parseInt(liveGameStr);
					liveGames[i] = liveGameNumber;
				}
			}
		}
	}

	public Hashtable getLiveGamesMap() {
		return liveGamesMap;
	}

	/**
	 * Replaces the map by reference; after a null is passed, getLiveGameUrl and addLiveGameUrl
	 * throw NullPointerException.
	 */
	public void setLiveGamesMap(Hashtable liveGamesMap) {
		this.liveGamesMap = liveGamesMap;
	}
	
	public String getLiveGameUrl(String teamName)
	{
		// Returns null when the team has no entry; a null teamName throws NullPointerException
		// because Hashtable rejects null keys.
		return (String)liveGamesMap.get(teamName);
	}
	
	public void addLiveGameUrl(String teamName, String url)
	{
		// Hashtable rejects null keys and values, so a null team name or URL throws
		// NullPointerException; a repeated team name replaces the earlier URL.
		liveGamesMap.put(teamName, url);
	}
	
	public String getTosURL() {
		return tosURL;
	}

	public void setTosURL(String tosURL) {
		this.tosURL = tosURL;
	}

	public String getFaqURL() {
		return faqURL;
	}

	public void setFaqURL(String faqURL) {
		this.faqURL = faqURL;
	}
	
	public String getVerizonMenuLink() {
		return verizonMenuLink;
	}

	public void setVerizonMenuLink(String verizonMenuLink) {
		this.verizonMenuLink = verizonMenuLink;
	}

	public String getFlurryID() {
		return flurryID;
	}

	public void setFlurryID(String flurryID) {
		this.flurryID = flurryID;
	}
	
	public String getBlackoutMessage() {
		return blackoutMessage;
	}

	public void setBlackoutMessage(String blackoutMessage) {
		this.blackoutMessage = blackoutMessage;
	}
	
	public String getSchedSuffix() {
		return schedSuffix;
	}

	public void setSchedSuffix(String schedSuffix) {
		this.schedSuffix = schedSuffix;
	}

	public String getPbpSuffix() {
		return pbpSuffix;
	}

	public void setPbpSuffix(String pbpSuffix) {
		this.pbpSuffix = pbpSuffix;
	}
}
