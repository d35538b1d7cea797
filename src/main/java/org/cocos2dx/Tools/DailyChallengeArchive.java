/*
 * Keeps calendar days as UTC-midnight millis. The no-argument constructor copies today's local
 * year, month and day onto a cleared UTC calendar. The formatter writes and reads those days as
 * yyyy-MM-dd in UTC, and getDaysSince divides the millis difference by a fixed day length. Every
 * value made by the public constructor or the parser is a UTC midnight, so the difference is a
 * whole multiple of DAY_MILLIS and no daylight-saving hour can shift the count.
 */
package org.cocos2dx.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DailyChallengeArchive
{
    /**
     * A local calendar date, kept as its midnight in UTC so that day counts are whole days even
     * across a daylight-saving change.
     */
    public static class DailyDate
    {
        static final long DAY_MILLIS = 24 * 60 * 60 * 1000;
        static final TimeZone UTC = TimeZone.getTimeZone("UTC");
        
        final long mUtcMidnight;
        
        /**
         * Today's local date.
         */
        public DailyDate()
        {
            Calendar local = Calendar.getInstance();
            Calendar utc = Calendar.getInstance(UTC);
            // clear() drops the hour, minute, second and millisecond that getInstance filled from
            // the current time, so only the three date fields set next remain.
            utc.clear();
            utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
            mUtcMidnight = utc.getTimeInMillis();
        }
        
        DailyDate(long utc_midnight)
        {
            mUtcMidnight = utc_midnight;
        }
        
        static SimpleDateFormat format()
        {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setTimeZone(UTC);
            // Non-lenient parsing rejects out-of-range fields such as month 13, which would
            // otherwise roll into the next year.
            f.setLenient(false);
            return f;
        }
        
        public String toParsableString()
        {
            return format().format(new Date(mUtcMidnight));
        }
        
        /**
         * Returns null for null or a string that toParsableString did not write.
         */
        public static DailyDate parseFromString(String s)
        {
            if(s == null)
            {
                return null;
            }
            try
            {
                return new DailyDate(format().parse(s).getTime());
            }
            catch(ParseException e)
            {
                return null;
            }
        }
        
        /**
         * Calendar days from other to this, positive when other is earlier.
         */
        public int getDaysSince(DailyDate other)
        {
            // Example: 2026-03-02 minus 2026-02-27 is 3 * DAY_MILLIS, giving 3, and swapping them
            // gives -3.
            return (int) ((mUtcMidnight - other.mUtcMidnight) / DAY_MILLIS);
        }
    }
}
