/*
 * Static helpers for a hockey app's screens. They shift Date instants between UTC, the device's
 * zone and New York time by adding or subtracting a zone offset, and they format dates and times
 * as display text. They also turn HTML-laden strings into plain text and map team names, period
 * numbers and play notes to labels or resource ids. EDTOffset and LocalOffset feed the four
 * conversion methods, and formatTime falls back to splitToMultiline when parsing fails. Formatters
 * and patterns are built per call, so calls share no state apart from the public MILLIS_IN_DAY
 * field.
 */
package com.garlavo.smartphone.nhl.android.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.garlavo.smartphone.nhl.android.premium.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtil
{
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, computed in int arithmetic and then widened to long; the
     * product fits in an int, so nothing overflows. The field is not final, so any code can
     * reassign it.
     */
    public static long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

    /**
     * Adds the default zone's offset at src. In a zone at -5 hours the instant moves 18,000,000 ms
     * earlier, so what was its UTC wall time now reads as the local wall time.
     */
    public static Date UTC2Local(Date src)
    {
        int localOffset = LocalOffset(src);
        return new Date(src.getTime() + localOffset);
    }

    /**
     * Subtracts the offset looked up at src rather than at the result. Local2UTC(UTC2Local(d))
     * therefore returns d only when both instants get the same offset, which need not hold within
     * hours of a daylight-time change.
     */
    public static Date Local2UTC(Date src)
    {
        int localOffset = LocalOffset(src);
        return new Date(src.getTime() - localOffset);
    }

    /**
     * Adds the New York offset from EDTOffset, for example -14,400,000 ms under daylight time,
     * which moves the instant four hours earlier.
     */
    public static Date UTC2EDT(Date src)
    {
        int edtOffset = EDTOffset(src);
        return new Date(src.getTime() + edtOffset);
    }

    /**
     * Inverse of UTC2EDT, subtracting the offset looked up at src itself.
     */
    public static Date EDT2UTC(Date src)
    {
        int edtOffset = EDTOffset(src);
        return new Date(src.getTime() - edtOffset);
    }

    /**
     * The lookup uses the date and time of day of src as read in the default zone, giving
     * -14,400,000 ms under daylight time and -18,000,000 ms otherwise.
     */
    public static int EDTOffset(Date src)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(src);
        TimeZone edt = TimeZone.getTimeZone("America/New_York");

        // The last argument is milliseconds into the day; for 13:45:30.250 it is ((13 * 60 + 45) *
        // 60 + 30) * 1000 + 250 = 49,530,250. Because the fields come from the default zone, New
        // York is asked about the device's wall-clock date and time, not src's New York wall
        // clock.
        int ret = edt.getOffset(
            GregorianCalendar.AD,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.DAY_OF_WEEK),
            ((cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) * 60 + cal.get(Calendar.SECOND)) * 1000 + cal.get(Calendar.MILLISECOND));

        return ret;
    }

    /**
     * Reads src's fields in the default zone and asks that same zone for its offset at those
     * fields. The result is the device zone's raw offset plus any daylight saving in force at src.
     */
    public static int LocalOffset(Date src)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(src);
        TimeZone tz = TimeZone.getDefault();

        int ret = tz.getOffset(
            GregorianCalendar.AD,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.DAY_OF_WEEK),
            ((cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) * 60 + cal.get(Calendar.SECOND)) * 1000 + cal.get(Calendar.MILLISECOND));

        return ret;
    }

    /**
     * Renders in New York time whatever the device zone. The output has an abbreviated weekday,
     * full month name, day, four-digit year and 12-hour time with an AM/PM marker, using the
     * default locale's names. A new formatter per call keeps SimpleDateFormat's mutable state away
     * from other threads.
     */
    public static String formatEDTTime(Date edtTime)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMMM d, yyyy, h:mm aa");
        TimeZone tz = TimeZone.getTimeZone("America/New_York");
        sdf.setTimeZone(tz);
        return sdf.format(edtTime);
    }

    /**
     * Same pattern as formatEDTTime, but in the device's default zone.
     */
    public static String formatLocalTime(Date time)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMMMM d, yyyy, h:mm aa");
        TimeZone tz = TimeZone.getDefault();
        sdf.setTimeZone(tz);
        return sdf.format(time);
    }

    /**
     * Returns null for null input. Only the listed tags and entities are handled, and any other
     * markup passes through as text. Example: "<p>Hi&nbsp;&nbsp;there</p>" becomes " Hi  there"
     * and then collapses to " Hi there". The leading space stays because trimming happens before
     * the replacements.
     */
    public static final String htmlFormat(String desc)
    {
        if (desc != null)
        {
            // Line breaks are dropped with no space, so "a\nb" becomes "ab". Because &quot; is
            // replaced before &amp;, "&amp;quot;" ends as "&quot;", not a quote mark.
            desc = desc.trim()
                .replace("\r\n", "")
                .replace("\n", "")
                .replace("<br />", " ")
                .replace("<p>", " ")
                .replace("</p>", "")
                .replace("&quot;", "\"")
                .replace("&amp;", "&")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&nbsp;", " ");
            // Collapses every whitespace run, including the spaces just inserted for tags and
            // &nbsp;, into a single space.
            String regEx = "\\s+";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(desc);
            desc = m.replaceAll(" ");
        }

        return desc;
    }

    /**
     * Unlike htmlFormat, this does not trim, and it maps <br /> to a newline and <p> to a blank
     * line, which the collapsing of other whitespace keeps.
     */
    public static final String htmlFormat2(String desc)
    {
        // Null in, null out. Example: "a<br />b<p>c</p>" becomes "a\nb\n\nc".
        if (desc != null)
        {
            // Source line breaks are removed before tags are mapped, so the only newlines in the
            // result come from <br /> and <p>.
            desc = desc
                .replace("\r\n", "")
                .replace("\n", "")
                .replace("<br />", "\n")
                .replace("<p>", "\n\n")
                .replace("</p>", "")
                .replace("&quot;", "\"")
                .replace("&amp;", "&")
                .replace("&lt;", "<")
                .replace("&gt;", ">");
            // The class matches any whitespace except the newline. Tabs, spaces and stray carriage
            // returns collapse to one space, while runs of newlines stay.
            String regEx = "[^\\S\n]+";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(desc);
            // &nbsp; and &ndash; are replaced after collapsing, so "&nbsp;&nbsp;" stays as two
            // spaces.
            desc = m.replaceAll(" ")
                .replace("&nbsp;", " ")
                .replace("&ndash;", "-");
        }

        return desc;
    }

    /**
     * Formats with a DecimalFormat built from pattern in the default locale. pad(7, "00") gives
     * "07", while pad(123, "00") gives "123", since the pattern sets only a minimum width.
     */
    public static final String pad(int value, String pattern)
    {
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * Every space becomes a newline, so "7:00 PM" renders on two lines as "7:00" and "PM".
     */
    public static final String splitToMultiline(String time)
    {
        return time.replace(" ", "\n");
    }

    /**
     * Expands a two-digit year after the last slash to four digits by inserting "20". Tracing
     * "MM/DD/YY HH:MM": the last slash is at 5, so start is 6; the space is at 8, so end is 7; end
     * - start is 1, giving "MM/DD/20YY HH:MM". A four-digit year gives end - start of 3 and is
     * returned unchanged. With no slash, start is 0, so a two-character string with no space also
     * gets "20" prepended.
     */
    public static final String formatDate(String strDate)
    {
        int start = strDate.lastIndexOf('/') + 1;
        int end = strDate.indexOf(' ') - 1;
        int len = strDate.length();

        // indexOf returns -1 when there is no space, leaving end at -2, so end is reset to mark
        // the last character. An empty string ends with end at -1 and is returned as is.
        if (end < 0)
        {
            end = len - 1;
        }

        // Two-digit year: expand to four digits
        if (end - start == 1)
        {
            return strDate.substring(0, start) + "20" + strDate.substring(start, len);
        }

        return strDate;
    }

    /**
     * Parses in the default zone and reformats only the time of day, so an input whose hour field
     * is 19 and minute field is 05 yields "7:05 PM", with the marker text following the default
     * locale. parse reads only a leading match and is lenient by default, so text after the
     * seconds is ignored.
     */
    public static final String formatTime(String ss)
    {
        SimpleDateFormat sdfSource;
        SimpleDateFormat sdfTarget;
        Date date;
        String strTime;
        sdfSource = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        sdfTarget = new SimpleDateFormat("h:mm a");

        try
        {
            date = sdfSource.parse(ss);
            strTime = sdfTarget.format(date);
        }
        catch (ParseException pe)
        {
            // On a ParseException the raw input comes back with each space turned into a newline
            // instead of a formatted time.
            strTime = splitToMultiline(ss);
        }

        return strTime;
    }

    /**
     * Lowercases with the default locale and compares exactly, so a name with leading or trailing
     * spaces misses every entry. Blue Jackets, Maple Leafs and Red Wings match with or without the
     * inner space. Any unmatched name returns the framework's transparent color id rather than a
     * team drawable, and a null name throws NullPointerException at toLowerCase.
     */
    public static final int getTeamIcon(String teamName)
    {
        String logo = teamName.toLowerCase();

        if (logo.equals("avalanche"))
        {
            return R.drawable.avalanche;
        }
        else if (logo.equals("blackhawks"))
        {
            return R.drawable.blackhawks;
        }
        else if (logo.equals("blue jackets"))
        {
            return R.drawable.bluejackets;
        }
        else if (logo.equals("bluejackets"))
        {
            return R.drawable.bluejackets;
        }
        else if (logo.equals("blues"))
        {
            return R.drawable.blues;
        }
        else if (logo.equals("bruins"))
        {
            return R.drawable.bruins;
        }
        else if (logo.equals("canadiens"))
        {
            return R.drawable.canadiens;
        }
        else if (logo.equals("canucks"))
        {
            return R.drawable.canucks;
        }
        else if (logo.equals("capitals"))
        {
            return R.drawable.capitals;
        }
        else if (logo.equals("coyotes"))
        {
            return R.drawable.coyotes;
        }
        else if (logo.equals("devils"))
        {
            return R.drawable.devils;
        }
        else if (logo.equals("ducks"))
        {
            return R.drawable.ducks;
        }
        else if (logo.equals("flames"))
        {
            return R.drawable.flames;
        }
        else if (logo.equals("flyers"))
        {
            return R.drawable.flyers;
        }
        else if (logo.equals("hurricanes"))
        {
            return R.drawable.hurricanes;
        }
        else if (logo.equals("islanders"))
        {
            return R.drawable.islanders;
        }
        else if (logo.equals("kings"))
        {
            return R.drawable.kings;
        }
        else if (logo.equals("lightning"))
        {
            return R.drawable.lightning;
        }
        else if (logo.equals("maple leafs"))
        {
            return R.drawable.mapleleafs;
        }
        else if (logo.equals("mapleleafs"))
        {
            return R.drawable.mapleleafs;
        }
        else if (logo.equals("oilers"))
        {
            return R.drawable.oilers;
        }
        else if (logo.equals("panthers"))
        {
            return R.drawable.panthers;
        }
        else if (logo.equals("penguins"))
        {
            return R.drawable.penguins;
        }
        else if (logo.equals("predators"))
        {
            return R.drawable.predators;
        }
        else if (logo.equals("rangers"))
        {
            return R.drawable.rangers;
        }
        else if (logo.equals("red wings"))
        {
            return R.drawable.redwings;
        }
        else if (logo.equals("redwings"))
        {
            return R.drawable.redwings;
        }
        else if (logo.equals("sabres"))
        {
            return R.drawable.sabres;
        }
        else if (logo.equals("senators"))
        {
            return R.drawable.senators;
        }
        else if (logo.equals("sharks"))
        {
            return R.drawable.sharks;
        }
        else if (logo.equals("stars"))
        {
            return R.drawable.stars;
        }
        else if (logo.equals("thrashers"))
        {
            return R.drawable.thrashers;
        }
        else if (logo.equals("wild"))
        {
            return R.drawable.wild;
        }
        else
        {
            return android.R.color.transparent;
        }
    }

    /**
     * Periods 1 to 3 become ordinals, 4 is "OT" and 5 is "SO"; 0, negatives and anything above 5
     * give the empty string.
     */
    public static final String convertPeriod(int period)
    {
        String p;

        switch (period)
        {
            case 1:
                p = "1st";
                break;

            case 2:
                p = "2nd";
                break;

            case 3:
                p = "3rd";
                break;

            case 4:
                p = "OT";
                break;

            case 5:
                p = "SO";
                break;

            default:
                p = "";
                break;
        }

        return p;
    }

    /**
     * Maps the pair linearly: x becomes (x + 105) / 200 * 380 - 6 and y becomes (y + 32) / 145 *
     * 250 + 26, each then truncated toward zero by the int cast. For (0, 0), x is 199.5 - 6 =
     * 193.5, giving 193, and y is about 55.17 + 26, giving 81. (-105, -32) maps to (-6, 26).
     */
    public static final Point convertToRinkPoint(int xcoord, int ycoord)
    {
        float beginX = 105, beginY = 32, xRange = 200, yRange = 145;
        float targetXRange = 380, targetYRange = 250;

        float xNominalValue = (xcoord + beginX) / xRange;
        float yNominalValue = (ycoord + beginY) / yRange;

        int x = (int) (xNominalValue * targetXRange - 6);
        int y = (int) (yNominalValue * targetYRange + 26);

        return new Point(x, y);
    }

    /**
     * Returns a fresh list. Shot, Hit, Goal, Penalty and Fight each give two drawables, the
     * resource ending in 1 first and the one ending in 0 second. Camera gives a single drawable,
     * and any other note gives an empty list. Matching is case-sensitive, and null yields the
     * empty list because equals is called on the literal.
     */
    public static final List<Drawable> getDrawableByType(String playNote, Resources res)
    {
        List<Drawable> ret = new ArrayList<Drawable>();

        if ("Shot".equals(playNote))
        {
            ret.add(res.getDrawable(R.drawable.shot1));
            ret.add(res.getDrawable(R.drawable.shot0));
        }
        else if ("Hit".equals(playNote))
        {
            ret.add(res.getDrawable(R.drawable.hit1));
            ret.add(res.getDrawable(R.drawable.hit0));
        }
        else if ("Goal".equals(playNote))
        {
            ret.add(res.getDrawable(R.drawable.goal1));
            ret.add(res.getDrawable(R.drawable.goal0));
        }
        else if ("Penalty".equals(playNote))
        {
            ret.add(res.getDrawable(R.drawable.penalty1));
            ret.add(res.getDrawable(R.drawable.penalty0));
        }
        else if ("Fight".equals(playNote))
        {
            ret.add(res.getDrawable(R.drawable.fight1));
            ret.add(res.getDrawable(R.drawable.fight0));
        }
        else if ("Camera".equals(playNote))
        {
            ret.add(res.getDrawable(R.drawable.camera_white));
        }

        return ret;
    }
}
