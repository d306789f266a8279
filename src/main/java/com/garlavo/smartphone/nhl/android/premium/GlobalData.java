/*
 * Application subclass that holds app-wide state shared by the activities, which reach it by
 * casting getApplicationContext or getApplication. It carries the current game, settings, config,
 * loaded news and players, and the one LiveAudioThread. Fields are public and unsynchronized, so
 * readers and writers share them directly. The constructor creates the Settings and the audio
 * thread, so those two are non-null from the start; the thread is not started here.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Application;
import android.graphics.Bitmap;

import com.garlavo.smartphone.nhl.android.bean.Ad;
import com.garlavo.smartphone.nhl.android.bean.Config;
import com.garlavo.smartphone.nhl.android.bean.Settings;
import com.garlavo.smartphone.nhl.android.bean.news.News;
import com.garlavo.smartphone.nhl.android.bean.players.Player;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.liveaudio.LiveAudioThread;

import java.util.Calendar;

public class GlobalData extends Application {

	/**
	 * Fixed at compile time to PREMIUM_VERSION.
	 */
	public static final int version = GlobalData.PREMIUM_VERSION;
	
	public static final int FREE_VERSION = 0;
	public static final int PREMIUM_VERSION = 1;
	public static final int LIVE_VERSION = 2;
	
	public static final boolean seasonOver = false;
	
	public LiveAudioThread _liveAudioThread;
	/**
	 * Set by HomeScreenActivity just before it opens GameActivity, which is how the chosen game is
	 * handed over.
	 */
	public Game _game;
	public Settings _settings;
	public Calendar _calendar;
	public Config _config;
	public boolean _configLoaded;
	public News[] _news;
	public int _newsIndex;
	public boolean _playersLoaded;
	public Player[] _players;
	public Player _player;
	public Bitmap _photo;
	public int _volume = 50;
	public Calendar _favCalendar;
	public boolean _fromSearchResults;
	public int _clickedNewsIndex;
	public Ad _ad;
	public boolean _isGameActive;
	public int _askOnStartup = -1;
	/**
	 * Holds the address of the last schedule the home screen's lookup requested, including the
	 * fallback ones.
	 */
	public String _gameInfoUrl;
	public boolean _isVerizon;
	public int _token;
	public boolean _isIceTimeActive;

	/**
	 * When true, HomeScreenActivity opens NewsActivity right after setting up its buttons.
	 */
	public boolean _fromNewsWidget;
	
	public GlobalData() {
		_settings = new Settings();
		_liveAudioThread = new LiveAudioThread();
	}
}
