/*
 * Picks the audio or video URI to play for a game or a play-by-play entry from the Streams objects
 * that a Game or PlayByPlay carries for its away and home sides. Video pickers read the video
 * quality from GlobalData's settings. A missing GlobalData or settings, or quality 0, favors the 0
 * variant, and quality 1 favors the 1 variant. Recorded-video pickers read only the home Streams
 * and then fall back to an mp4 field on the Game or PlayByPlay. All methods are static and keep no
 * state between calls.
 */
package com.garlavo.smartphone.nhl.android.util;

import com.garlavo.smartphone.nhl.android.bean.Streams;
import com.garlavo.smartphone.nhl.android.bean.playbyplay.PlayByPlay;
import com.garlavo.smartphone.nhl.android.bean.schedule.Game;
import com.garlavo.smartphone.nhl.android.premium.GlobalData;

public class StreamsUtil
{
    public static final int streamsTags = 0;

    /**
     * radioType 0 returns the away side's radio, 1 the home side's radio and 2 the home side's
     * French radio. Any other value, or a missing Streams for the chosen side, gives null. Type 2
     * does not fall back to the home radio when the French feed is null.
     */
    public static String liveRadio(Game game, int radioType)
    {
        String uri = null;
        Streams streams = game.getAwayStreams();

        if (streams != null && radioType == 0)
        {
            uri = streams.getRadio();
        }

        // The home branch assigns only for types 1 and 2, so a type-0 result taken from the away
        // side is never overwritten.
        streams = game.getHomeStreams();

        if (streams != null)
        {
            if (radioType == 1)
            {
                uri = streams.getRadio();
            }
            else if (radioType == 2)
            {
                String frenchRadio = streams.getFrenchRadio();

                if (frenchRadio != null)
                {
                    uri = frenchRadio;
                }
            }
        }

        return uri;
    }

    /**
     * True when either side's Streams has live0 or live1 non-null; an empty string counts as
     * present here, unlike the mp4 check in playByPlayHasVideo. Both sides are always examined,
     * though the second can only confirm a true.
     */
    public static boolean hasLiveVideo(Game game)
    {
        boolean blnRet = false;
        Streams streams = game.getAwayStreams();

        if (streams != null)
        {
            String live0 = streams.getLive0();
            String live1 = streams.getLive1();

            if (!(live0 == null && live1 == null))
            {
                blnRet = true;
            }
        }

        streams = game.getHomeStreams();

        if (streams != null)
        {
            String live0 = streams.getLive0();
            String live1 = streams.getLive1();

            if (!(live0 == null && live1 == null))
            {
                blnRet = true;
            }
        }

        return blnRet;
    }

    /**
     * @return video url
     */
    public static String liveVideo(GlobalData gd, Game game, boolean isAway)
    {
        String uri = null;

        Streams streams = null;

        if (isAway)
        {
            streams = game.getAwayStreams();
        }
        else
        {
            streams = game.getHomeStreams();
        }

        if (streams != null)
        {
            String live0 = streams.getLive0();
            String live1 = streams.getLive1();

            if (live0 != null && live1 != null)
            {
                if (gd != null && gd._settings != null && gd._settings.getVideoQuality() != 0)
                {
                    if (gd._settings.getVideoQuality() == 1)
                    {
                        uri = live1;
                    }
                }
                else
                {
                    uri = live0;
                }
            }
            else if (live0 != null)
            {
                uri = live0;
            }
            else if (live1 != null)
            {
                uri = live1;
            }
        }

        return uri;
    }

    /**
     * Only the home Streams is read. Quality 1 tries vodContinuous1 then vodContinuous0; quality 0
     * or missing settings tries 0 then 1; any other quality picks neither. Whenever no variant was
     * picked, the Game's own mp4Continuous value is returned.
     */
    public static String mp4Continuous(GlobalData gd, Game game)
    {
        String uri = null;
        String vodContinuous0 = null, vodContinuous1 = null;
        Streams streams = game.getHomeStreams();

        if (streams != null)
        {
            vodContinuous0 = streams.getVodContinuous0();
            vodContinuous1 = streams.getVodContinuous1();
        }

        if (gd != null && gd._settings != null && gd._settings.getVideoQuality() != 0)
        {
            if (gd._settings.getVideoQuality() == 1)
            {
                if (vodContinuous1 != null)
                {
                    uri = vodContinuous1;
                }
                else if (vodContinuous0 != null)
                {
                    uri = vodContinuous0;
                }
            }
        }
        else
        {
            if (vodContinuous0 != null)
            {
                uri = vodContinuous0;
            }
            else if (vodContinuous1 != null)
            {
                uri = vodContinuous1;
            }
        }

        if (uri == null)
        {
            uri = game.getMp4Continuous();
        }

        return uri;
    }

    /**
     * Same selection as mp4Continuous, applied to the condensed variants and falling back to the
     * Game's mp4Condensed value.
     */
    public static String mp4Condensed(GlobalData gd, Game game)
    {
        String uri = null;
        String vodCondensed0 = null, vodCondensed1 = null;
        Streams streams = game.getHomeStreams();

        if (streams != null)
        {
            vodCondensed0 = streams.getVodCondensed0();
            vodCondensed1 = streams.getVodCondensed1();
        }

        if (gd != null && gd._settings != null && gd._settings.getVideoQuality() != 0)
        {
            if (gd._settings.getVideoQuality() == 1)
            {
                if (vodCondensed1 != null)
                {
                    uri = vodCondensed1;
                }
                else if (vodCondensed0 != null)
                {
                    uri = vodCondensed0;
                }
            }
        }
        else
        {
            if (vodCondensed0 != null)
            {
                uri = vodCondensed0;
            }
            else if (vodCondensed1 != null)
            {
                uri = vodCondensed1;
            }
        }

        if (uri == null)
        {
            uri = game.getMp4Condensed();
        }

        return uri;
    }

    /**
     * True when the home Streams has vod0 or vod1 non-null, or when mp4Video is non-null and
     * non-empty; equalsIgnoreCase against "" is just an emptiness test.
     */
    public static boolean playByPlayHasVideo(PlayByPlay playByPlay)
    {
        boolean blnRet = false;
        Streams streams = playByPlay.getHomeStreams();

        if (streams != null)
        {
            String vod0 = streams.getVod0();
            String vod1 = streams.getVod1();

            if (!(vod0 == null && vod1 == null))
            {
                blnRet = true;
            }
        }

        String mp4Video = playByPlay.getMp4Video();

        if (mp4Video != null && !mp4Video.equalsIgnoreCase(""))
        {
            blnRet = true;
        }

        return blnRet;
    }

    /**
     * Chooses between vod1 and vod0 by quality the same way mp4Continuous does. It then falls back
     * to mp4Video only when that is non-empty, so an empty mp4Video yields null rather than "".
     */
    public static String playByPlayVideo(GlobalData gd, PlayByPlay playByPlay)
    {
        String uri = null;
        String vod0 = null, vod1 = null;
        Streams streams = playByPlay.getHomeStreams();

        if (streams != null)
        {
            vod0 = streams.getVod0();
            vod1 = streams.getVod1();
        }

        if (gd != null && gd._settings != null && gd._settings.getVideoQuality() != 0)
        {
            if (gd._settings.getVideoQuality() == 1)
            {
                if (vod1 != null)
                {
                    uri = vod1;
                }
                else if (vod0 != null)
                {
                    uri = vod0;
                }
            }
        }
        else
        {
            if (vod0 != null)
            {
                uri = vod0;
            }
            else if (vod1 != null)
            {
                uri = vod1;
            }
        }

        if (uri == null)
        {
            String mp4Video = playByPlay.getMp4Video();

            if (mp4Video != null && !mp4Video.equalsIgnoreCase(""))
            {
                uri = mp4Video;
            }
        }

        return uri;
    }
}
