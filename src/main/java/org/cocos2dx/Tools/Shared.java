/*
 * Holds one static application context, set by DailyActivity and read by VGRes. Also computes
 * tomorrow's reminder time in the default time zone.
 */
package org.cocos2dx.Tools;

import android.content.Context;

import java.util.Calendar;

/**
 * Holds the application context that DailyActivity stores at the app's start.
 */
public class Shared
{
    /**
     * Null until setContext runs.
     */
    static Context mContext;
    
    public static Context getContext()
    {
        return mContext;
    }
    
    public static void setContext(Context context)
    {
        mContext = context;
    }
    
    /**
     * Wall-clock millis of tomorrow's local date at hour:minute:00.000.
     */
    public static long getMillisAtTimeTomorrow(int hour, int minute)
    {
        Calendar c = Calendar.getInstance();
        // The day is added before the time is set, so the result lands on tomorrow's date even
        // across a month or year end.
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
