/*
 * Plays a video whose address arrives as the intent's "url" extra, using a VideoView with media
 * controls, then closes itself when playback ends. onCreate may start an analytics session and
 * logs the address, finishes at once when it is null or empty, and otherwise pauses a running live
 * audio thread, shows a loading animation and starts the VideoView. The two MediaPlayer callbacks
 * drive the rest: onPrepared hides the loading image and onCompletion finishes the activity.
 */
package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.liveaudio.LiveAudioThread;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayerActivity extends Activity implements
				MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private static final String TAG = "VideoPlayerActivity";
    

    private VideoView mVideoView;

    private Handler handler = new Handler();
    
    private MediaController mc;
    
	private ImageView imageView;
	
	private AnimationDrawable logoAnimation;
	
	private boolean flurryStarted;
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.videoplayer);
        
        GlobalData app = (GlobalData) getApplicationContext();
        
        if(null != app && null != app._config)
        {
        	String flurryID = app._config.getFlurryID();
        	
        	if(null != flurryID)
        	{
        		FlurryAgent.onStartSession(this, flurryID);
        		flurryStarted = true;
        		if (flurryStarted)
        			FlurryAgent.onEvent("VideoPlayerActivity created.");
        	}
        }
        
        String url = getIntent().getStringExtra("url");
        
		Map<String, String> parameters = new HashMap<String, String>();
		// Appending "" turns a null extra into the string "null", so the event parameter is never
		// null.
		parameters.put("URL", url + "");

	    if (flurryStarted)
			FlurryAgent.onEvent("VideoPlayerActivity: play video.", parameters);
    	
        // finish() does not return from onCreate; the method just falls through, leaving the video
        // views and listeners unset.
        if(url == null || url.equalsIgnoreCase("")){
        	finish();
        }
        else{
        	LiveAudioThread audioThread = app._liveAudioThread;
        	
        	// Only a live thread is paused, so its audio does not overlap the video.
        	if(audioThread != null && audioThread.isAlive()){
        		audioThread.pause();
        	}
        	
        	mVideoView = (VideoView) findViewById(R.id.surface_view);
            imageView = (ImageView) findViewById(R.id.VideoPlayer_Loading);
            imageView.setVisibility(View.VISIBLE);
            
            imageView.setBackgroundResource(R.anim.video_loading);
            logoAnimation = (AnimationDrawable) imageView.getBackground(); 
        	// Starting is deferred by 100 ms through the handler so it runs after onCreate returns
        	// and the view is attached to the window.
        	handler.postDelayed(new AnimationRunnable(), 100);
        	
        	mVideoView.setVideoURI(Uri.parse(url));
        	
        	// The false flag builds the controller without fast-forward and rewind buttons.
        	mc = new MediaController(this, false);
            
        	mVideoView.setMediaController(mc);

        	mVideoView.setOnCompletionListener(this);
        	mVideoView.setOnPreparedListener(this);
        	
            mVideoView.start();
        }
    }
    
    private class AnimationRunnable implements Runnable
    {
		public void run() {
			
			logoAnimation.start();
		}
    } 


	public void onCompletion(MediaPlayer arg0) {
		finish();
	}


	public void onPrepared(MediaPlayer arg0) {
		imageView.setVisibility(View.GONE);
	}
	
	/**
	 * Back is consumed on press and handled in onKeyUp, which finishes the activity on release.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}else{
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Ends the analytics session only if onCreate started one.
		if (flurryStarted)
			FlurryAgent.onEndSession(this);
	}
    
    private void log(String info) {
    	Log.d(TAG, info);
    }
}
