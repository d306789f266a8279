/*
 * Polls about every half second and keeps one MediaPlayer in step with the stream address most
 * recently requested. play and pause only record the wanted address in a volatile field. run, on
 * this thread, compares it with the address now playing. A new or different address releases the
 * old player, then builds, prepares and starts a fresh one; a cleared address releases the player.
 * Requests take effect only while run is executing on the started thread.
 */
package com.garlavo.smartphone.nhl.android.liveaudio;

import android.media.MediaPlayer;

import java.io.IOException;

public class LiveAudioThread extends Thread {

    public LiveAudioThread() {
        player = new MediaPlayer();
    }

    /**
     * Only records the request; the run loop acts on it on its next pass, within about TIMEOUT
     * milliseconds.
     */
    public void play(String url) {
        _url = url;
    }

    /**
     * Clearing the request makes the next loop pass release the player and reset _currentVolume to
     * -1.
     */
    public void pause() {
        _url = null;
    }
    
	public String getCurrentUrl() {
    	return _currentUrl;
    }
    
    public String getUrl() {
    	return _url;
    }
    
    public int getCurrentVolume() {
		return _currentVolume;
	}
    
    public int getVolume() {
		return _volume;
	}

	/**
	 * Clamps into 0..100 and only stores the result, e.g. -5 becomes 0 and 150 becomes 100.
	 */
	public void setVolume(int volume) {
		if (volume < 0) {
			volume = 0;
		}
		
		if (volume > 100) {
			volume = 100;
		}
		
		_volume = volume;
	}

	@Override
	public void run() {
        while (true) {
            // Reads the volatile request once, so every check in this pass sees the same value
            // even if play or pause runs meanwhile.
            String url = _url;
            if ((_currentUrl == null && url == null)
                || (_currentUrl != null && url != null && _currentUrl.equalsIgnoreCase(url))) {
                // do nothing
            } else if ((_currentUrl == null && url != null)
                    || (_currentUrl != null && url != null && !_currentUrl.equalsIgnoreCase(url))) {

            	try {
                    // On the first start this releases the player built in the constructor.
                    player.release();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                }
            	
                // _currentUrl is set only after start succeeds, so a failed prepare leaves it as
                // it was and the next pass tries the same address again.
                try {
                	player = new MediaPlayer();
                    player.setDataSource(url);
                    player.prepare();
                    player.start();
                    _currentUrl = url;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (_currentUrl != null && url == null) {
            	_currentVolume = -1;

                try {
                	player.release();
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                }
                
                _currentUrl = url;
            }

            // Sets the polling interval; an interrupt is only printed and the loop keeps running.
            try {
                sleep(TIMEOUT);
            } catch (InterruptedException e) {
                System.err.println(e.toString());
            }
        }
	}

    private static final int TIMEOUT = 500;
    /**
     * Volatile because callers write these from other threads while the loop reads them.
     */
    private volatile String _url;
    private volatile String _currentUrl;
    private int _currentVolume = -1;
    private int _volume = 50;
    private MediaPlayer player;
}
