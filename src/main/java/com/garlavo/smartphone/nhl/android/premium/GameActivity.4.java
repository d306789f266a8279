package com.garlavo.smartphone.nhl.android.premium;

import android.app.Activity;
import android.location.LocationListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.garlavo.smartphone.nhl.android.bean.Team;
import com.garlavo.smartphone.nhl.android.bean.playbyplay.PlayByPlay;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.liveaudio.LiveAudioThread;
import com.garlavo.smartphone.nhl.android.util.CommonUtil;
import com.garlavo.smartphone.nhl.android.util.StreamsUtil;
import java.util.HashMap;
import java.util.Map;

public class GameActivity extends Activity implements LocationListener
{
    /*
     * Private properties
     */
    private Game            game;

    /**
     * Selected radio feed: 0 away, 1 home, 2 French, matching the channels passed to liveRadio.
     */
    private int             audioChannel       = 0;
    private boolean         audioChanged       = false;

    /**
     * Selected live video feed: 0 away, 1 home, 2 logged as "Either".
     */
    private int             liveChannel        = 0;

    /**
     * Whether the watch panel is expanded. updateVideo resets it to false when no video exists.
     */
    private boolean         videoOn             = false;

    /**
     * Plays that have video. Null and empty are both treated as "no plays".
     */
    private PlayByPlay[]    videoPlayByPlays    = null;

    private boolean         flurryStarted      = false;

    /*
     * UI components
     */

    // Media
    private LinearLayout    mGameStats_WatchPanel           = null;
    private LinearLayout    mGameStats_WatchLivePanel       = null;
    private LinearLayout    mGameStats_WatchStaticPanel     = null;
    private LinearLayout    mGameStats_PlayByPlayList       = null;
    
    /**
     * Static and shared across instances. It must be assigned before updateVideo builds
     * play-by-play rows.
     */
    private static LayoutInflater mInflater                 = null;

    private Button          mGameStats_WatchLiveButton      = null;
    private Button          mGameStats_WatchLiveAwayButton  = null;
    private Button          mGameStats_WatchLiveHomeButton  = null;
    private Button          mGameStats_FullHighlightsButton = null;
    private Button          mGameStats_CondensedButton  = null;
    private Button          mGameStats_WatchButton      = null;
    private Button          mGameStats_ListenOffButton  = null;
    private Button          mGameStats_ListenOnButton   = null;
    private Button          mGameStats_PlayAudioButton  = null;
    private Button          mGameStats_PauseAudioButton = null;
    

    private TextView        mGameStats_AwayCell1            = null;
    private ProgressBar     mGameStats_SummaryLoading       = null;

    
    private void updateVideo()
    {
        GlobalData globalData = (GlobalData) getApplicationContext();
        
        String videoContinuous = StreamsUtil.mp4Continuous(globalData, game);
        String videoHighlights = StreamsUtil.mp4Condensed(globalData, game);
        
        String videoAwayLive = null;
        String videoHomeLive = null;
        
        String gameState = game.getGameState();
        if (gameState != null)
        {
            if (gameState.equalsIgnoreCase("LIVE"))
            {
                videoAwayLive = StreamsUtil.liveVideo(globalData, game, true);
                videoHomeLive = StreamsUtil.liveVideo(globalData, game, false);
                // When both feeds resolve to the same URL, ignoring case, the home feed is dropped
                // so a single live button is shown instead of an away/home pair.
                if (videoAwayLive != null && videoHomeLive != null && videoAwayLive.equalsIgnoreCase(videoHomeLive))
                {
                    videoHomeLive = null;
                }
            }
        }

        if (videoAwayLive != null && videoHomeLive != null && videoAwayLive.equalsIgnoreCase(videoHomeLive))
        {
            videoHomeLive = null;
        }
        
        // With no live, archived or play-by-play video, the Watch button is hidden and videoOn is
        // forced off, so the panel collapses in the else branch below.
        if (videoAwayLive == null && videoHomeLive == null && 
                videoContinuous == null && videoHighlights == null &&
                (videoPlayByPlays == null || videoPlayByPlays.length <= 0))
        {
            mGameStats_WatchButton.setVisibility(View.INVISIBLE);
            videoOn = false;
        } else
        {
            mGameStats_WatchButton.setVisibility(View.VISIBLE);
        }
        
        if (videoOn)
        {
            mGameStats_WatchButton.setText("Close");
            mGameStats_WatchPanel.setVisibility(View.VISIBLE);
            // Both sub-panels start hidden and are shown again only if they have a stream, so a
            // panel never lingers from an earlier state.
            mGameStats_WatchLivePanel.setVisibility(View.GONE);
            mGameStats_WatchStaticPanel.setVisibility(View.GONE);
            
            if (videoAwayLive != null || videoHomeLive != null)
            {
                mGameStats_WatchLivePanel.setVisibility(View.VISIBLE);
                if (videoAwayLive != null && videoHomeLive != null)
                {
                    mGameStats_WatchLiveAwayButton.setVisibility(View.VISIBLE);
                    mGameStats_WatchLiveHomeButton.setVisibility(View.VISIBLE);
                    mGameStats_WatchLiveButton.setVisibility(View.GONE);
                } else
                {
                    mGameStats_WatchLiveAwayButton.setVisibility(View.GONE);
                    mGameStats_WatchLiveHomeButton.setVisibility(View.GONE);
                    mGameStats_WatchLiveButton.setVisibility(View.VISIBLE);
                }
            }
            
            if (videoContinuous != null || videoHighlights != null)
            {
                mGameStats_WatchStaticPanel.setVisibility(View.VISIBLE);
                if (videoContinuous != null)
                {
                    mGameStats_FullHighlightsButton.setVisibility(View.VISIBLE);
                } else
                {
                    // INVISIBLE rather than GONE keeps the button's slot, so the other static
                    // button stays in its place.
                    mGameStats_FullHighlightsButton.setVisibility(View.INVISIBLE);
                }
                if (videoHighlights != null)
                {
                    mGameStats_CondensedButton.setVisibility(View.VISIBLE);
                } else
                {
                    mGameStats_CondensedButton.setVisibility(View.INVISIBLE);
                }
            }
            
            // Rows are rebuilt from scratch on every call, so repeated refreshes do not duplicate
            // them.
            mGameStats_PlayByPlayList.removeAllViews();
            if (videoPlayByPlays == null || videoPlayByPlays.length == 0)
            {
                mGameStats_PlayByPlayList.setVisibility(View.GONE);
            } else
            {
                mGameStats_PlayByPlayList.setVisibility(View.VISIBLE);
                Team awayTeam = game.getAwayTeam();
                String awayTeamName = awayTeam.getName();
                String awayLogoName = awayTeam.getLogoName();
                Team home = game.getHomeTeam();
                String homeTeamName = home.getName();
                String homeLogoName = home.getLogoName();
                
                int i = 0;
                int allPlays = videoPlayByPlays.length;
                
                // newest plays first
                for (i = allPlays - 1; i >= 0; i--) 
                {
                    // Final so the click listener below can capture this play.
                    final PlayByPlay videoPlayByPlay = videoPlayByPlays[i];
                    if (videoPlayByPlay.isTeamHome())
                    {
                        // This sets the logo on the shared array element itself, not on a copy.
                        videoPlayByPlay.setTeamLogoName(homeLogoName);
                    } else
                    {
                        videoPlayByPlay.setTeamLogoName(awayLogoName);
                    }
                    
                    View view = mInflater.inflate(R.layout.play_by_play_row, null);
                    view.setBackgroundResource(android.R.drawable.list_selector_background);
                    
                    ImageView teamIcon_iv    = (ImageView) view.findViewById(R.id.PlayByPlay_TeamIcon);
                    TextView desc_tv         = (TextView) view.findViewById(R.id.PlayByPlay_Desc);
                    ImageView camera_iv      = (ImageView) view.findViewById(R.id.PlayByPlay_Camera);
        
                    // Set values
                    if (videoPlayByPlay.isTeamHome())
                    {
                        teamIcon_iv.setImageResource(CommonUtil.getTeamIcon(homeTeamName));
                    } else
                    {
                        teamIcon_iv.setImageResource(CommonUtil.getTeamIcon(awayTeamName));
                    }
                    
                    int type = videoPlayByPlay.getGameType();
                    String periodStr = "";
                    
                    String[] period = new String[] {"1st", "2nd", "3rd", "OT", "SO"};
                    String[] preOTPeriod = new String[] {"1st", "2nd", "3rd", "OT", "2nd OT", "3rd OT"};
                    
                    int tempPeriod = videoPlayByPlay.getPeriod();
                    
                    // Game type 3 allows repeated overtimes with no shootout: period 4 is "OT", 5
                    // is "2nd OT", 6 is "3rd OT". A period below 1 leaves the label empty, so the
                    // row text has two spaces in a row.
                    if(type == 3)
                    {
                        if(tempPeriod >= 1 && tempPeriod <= 6)
                        {
                            periodStr = preOTPeriod[tempPeriod-1];
                        }
                        else if(tempPeriod > 6)
                        {
                            // Periods past the sixth are numbered as overtimes counting from the
                            // regulation third, so period 7 reads "4th OT" and period 8 reads "5th
                            // OT".
                            periodStr = (tempPeriod -3) + "th OT";
                        }
                    }
                    else
                    {
                        // Other game types map periods 1 to 5, with 5 shown as "SO". Any period
                        // outside 1..5 leaves the label empty.
                        if(tempPeriod >= 1 && tempPeriod <= 5)
                        {
                            periodStr = period[tempPeriod-1];
                        }
                    }
                    
                    String desc = videoPlayByPlay.getTime() + " " + periodStr + " " + videoPlayByPlay.getDesc();
                    
                    desc_tv.setText(desc);
                    
                    camera_iv.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            GlobalData globalData = (GlobalData) getApplicationContext();
                            // The video URL is resolved when the row is tapped, not when it is
                            // built.
                            String video = StreamsUtil.playByPlayVideo(globalData, videoPlayByPlay);
                            openVideoPlayer(video);
                        }
                    });
                    mGameStats_PlayByPlayList.addView(view);
        
                    // Add a horizontal separator line.
                    View horizontalLine = new View(this);
                    ViewGroup.LayoutParams horizontalLineLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    horizontalLine.setLayoutParams(horizontalLineLP);
                    horizontalLine.setBackgroundColor(0x33FFFFFF);
                    mGameStats_PlayByPlayList.addView(horizontalLine);
                }
            }
        } else
        {
            mGameStats_WatchButton.setText("Watch");
            mGameStats_WatchPanel.setVisibility(View.GONE);
            
        }
    }

    private void updateListenStatus()
    {
        // check the listen button
        GlobalData globalData = (GlobalData) getApplicationContext();
        
        LiveAudioThread liveAudioThread = globalData._liveAudioThread;
        String url = liveAudioThread.getCurrentUrl();
        
        // The on/off toggle only reflects whether any audio URL is loaded, whatever the channel.
        // Only LIVE games show it.
        if ("LIVE".equalsIgnoreCase(game.getGameState()))
        {
            // Live
            if (url != null)
            {
                mGameStats_ListenOffButton.setVisibility(View.GONE);
                mGameStats_ListenOnButton.setVisibility(View.VISIBLE);
            } else
            {
                mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
                mGameStats_ListenOnButton.setVisibility(View.GONE);
            }
        } else
        {
            // Recap
            mGameStats_ListenOffButton.setVisibility(View.INVISIBLE);
            mGameStats_ListenOnButton.setVisibility(View.GONE);
        }
                
        // check audio channel
        String awayUrl = StreamsUtil.liveRadio(game, 0);
        String homeUrl = StreamsUtil.liveRadio(game, 1);
        String frUrl = StreamsUtil.liveRadio(game, 2);
        
        // Play/Pause shows Pause only when the loaded URL matches the selected channel's feed,
        // ignoring case. A channel value outside 0..2 leaves both buttons as they are.
        if (audioChannel == 0)
        {
            if (url != null && awayUrl != null && url.equalsIgnoreCase(awayUrl))
            {
                // now is playing
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
            } else
            {
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
            }
        } else if (audioChannel == 1)
        {
            if (url != null && homeUrl != null && url.equalsIgnoreCase(homeUrl))
            {
                // now is playing
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
            } else
            {
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
            }
        } else if (audioChannel == 2)
        {
            if (url != null && frUrl != null && url.equalsIgnoreCase(frUrl))
            {
                // now is playing
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
            } else
            {
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
            }
        }
    }
    
    private void playAudio()
    {
        Map<String, String> params = new HashMap<String, String>();
        // Logged as "season, gameType, gameNumber".
        params.put("Game", new StringBuilder().append(game.getSeason()).append(", ").append(game.getGameType()).append(", ").append(game.getGameNumber()).toString());
        params.put("State", new StringBuilder().append(game.getGameState()).toString());
        
        if (audioChannel == 0)
        {
            params.put("Channel", "Away");
        } else if (audioChannel == 1)
        {
            params.put("Channel", "Home");
        } else if (audioChannel == 2)
        {
            params.put("Channel", "French");
        }
        
        // Events are sent only once the Flurry session has been started.
        if (flurryStarted)
        {
            FlurryAgent.onEvent("GameActivity: play live audio.", params);
        }
        
        // Set even when the selected channel has no URL and nothing is played.
        audioChanged = true;
        
        GlobalData globalData = (GlobalData) getApplicationContext();
        
        LiveAudioThread liveAudioThread = globalData._liveAudioThread;
        
        // check audio channel
        String awayUrl = StreamsUtil.liveRadio(game, 0);
        String homeUrl = StreamsUtil.liveRadio(game, 1);
        String frUrl = StreamsUtil.liveRadio(game, 2);
        
        // If the selected channel has no feed, nothing plays and the buttons are left unchanged.
        if (audioChannel == 0)
        {
            if (awayUrl != null)
            {
                liveAudioThread.play(awayUrl);
                
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
                
                mGameStats_ListenOffButton.setVisibility(View.GONE);
                mGameStats_ListenOnButton.setVisibility(View.VISIBLE);
            }
        } else if (audioChannel == 1)
        {
            if (homeUrl != null)
            {
                liveAudioThread.play(homeUrl);
                
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
                
                mGameStats_ListenOffButton.setVisibility(View.GONE);
                mGameStats_ListenOnButton.setVisibility(View.VISIBLE);
            }
        } else if (audioChannel == 2)
        {
            if (frUrl != null)
            {
                liveAudioThread.play(frUrl);
                
                mGameStats_PlayAudioButton.setVisibility(View.GONE);
                mGameStats_PauseAudioButton.setVisibility(View.VISIBLE);
                
                mGameStats_ListenOffButton.setVisibility(View.GONE);
                mGameStats_ListenOnButton.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void stopAudio()
    {
        audioChanged = true;
        
        GlobalData globalData = (GlobalData) getApplicationContext();
        
        LiveAudioThread liveAudioThread = globalData._liveAudioThread;

        // check audio channel
        String awayUrl = StreamsUtil.liveRadio(game, 0);
        String homeUrl = StreamsUtil.liveRadio(game, 1);
        String frUrl = StreamsUtil.liveRadio(game, 2);
        
        // Buttons change only when the selected channel has a feed, mirroring playAudio.
        if (audioChannel == 0)
        {
            if (awayUrl != null)
            {
                // Pauses the shared audio thread rather than clearing its URL. The thread is not
                // tied to this channel.
                liveAudioThread.pause();
                
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
                
                mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
                mGameStats_ListenOnButton.setVisibility(View.GONE);
            }
        } else if (audioChannel == 1)
        {
            if (homeUrl != null)
            {
                liveAudioThread.pause();
                
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
                
                mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
                mGameStats_ListenOnButton.setVisibility(View.GONE);
            }
        } else if (audioChannel == 2)
        {
            if (frUrl != null)
            {
                liveAudioThread.pause();
                
                mGameStats_PlayAudioButton.setVisibility(View.VISIBLE);
                mGameStats_PauseAudioButton.setVisibility(View.GONE);
                
                mGameStats_ListenOffButton.setVisibility(View.VISIBLE);
                mGameStats_ListenOnButton.setVisibility(View.GONE);
            }
        }
    }
    
    private void removeRadioLoading()
    {
    }

    /**
     * Logs the live-video request and then shows the upgrade alert instead of starting playback.
     */
    private void initPlayLiveVideo()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Game", new StringBuilder().append(game.getSeason()).append(", ").append(game.getGameType()).append(", ").append(game.getGameNumber()).toString());
        params.put("State", new StringBuilder().append(game.getGameState()).toString());
        
        if (liveChannel == 0)
        {
            params.put("Channel", "Away");
        } else if (liveChannel == 1)
        {
            params.put("Channel", "Home");
        } else if (liveChannel == 2)
        {
            params.put("Channel", "Either");
        }
        
        if (flurryStarted)
        {
            FlurryAgent.onEvent("GameActivity: play live video.", params);
        }
        
        showUpgradeFromPremiumToLiveAlert();

    }
    
    /**
     * Shows the upgrade alert without starting playback or logging an event.
     */
    private void playLiveVideo()
    {
        GlobalData globalData = (GlobalData) getApplicationContext();

        showUpgradeFromPremiumToLiveAlert();
    }
    
    /**
     * The away cell is made INVISIBLE rather than GONE so the layout keeps its size while the
     * spinner shows.
     */
    private void showSummaryLoading(boolean loading)
    {
        if (loading)
        {
            mGameStats_SummaryLoading.setVisibility(View.VISIBLE);
            mGameStats_AwayCell1.setVisibility(View.INVISIBLE);
        } else
        {
            mGameStats_SummaryLoading.setVisibility(View.INVISIBLE);
            mGameStats_AwayCell1.setVisibility(View.VISIBLE);
        }
    }

}
