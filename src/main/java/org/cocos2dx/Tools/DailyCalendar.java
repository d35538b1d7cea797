/*
 * Schedules and cancels a once-a-day reminder broadcast to DailyNotificationReceiver through
 * AlarmManager. It also builds the PendingIntent that carries the reminder's text, icon ids,
 * package name and a stamp of the day it was built. setNotificationsEnabled dismisses any posted
 * reminder, then either sets a single wake-up window starting at the chosen time tomorrow or
 * cancels the pending alarm. The receiver re-arms itself after each delivery. The extras keys
 * declared here are the names both classes write and read.
 */
package org.cocos2dx.Tools;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class DailyCalendar
{
    /**
     * When true, both this class and DailyNotificationReceiver.setNextAlarm swap the one-day
     * timings for second-scale ones.
     */
    public static boolean b_Test = false;
    /**
     * The receiver reads these extras back by the same names; the launch key is set on the
     * activity intent that the notification opens.
     */
    public static final String DAILY_NOTIFICATION_EXTRAS_TIMESTAMP = "DailyNotificationTimestamp";
    public static final String DAILY_NOTIFICATION_EXTRAS_MESSAGE = "DailyNotificationMessage";
    public static final String DAILY_NOTIFICATION_EXTRAS_APP_NAME = "DailyNotificationAppName";
    public static final String DAILY_NOTIFICATION_EXTRAS_ICON_ID = "DailyNotificationIcon";
    public static final String DAILY_NOTIFICATION_EXTRAS_ICON_LARGE_ID = "DailyNotificationIconLarge";
    public static final String DAILY_NOTIFICATION_EXTRAS_MAIN_CLASS = "DailyNotificationMainClass";
    public static final String DAILY_NOTIFICATION_EXTRAS_PACKAGE = "DailyNotificationPackage";
    public static final String DAILY_NOTIFICATION_LAUNCH_KEY = "DailyNotificationLaunched";
    
    
    
    public static void setNotificationsEnabled(boolean enabled, int hour, int minute)
    {
        try
        {
            Context context = Shared.getContext();
            
            
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 is the id the receiver posts under, so a reminder already showing is dismissed
            // on both enable and disable.
            int programId = 1;
            nm.cancel(programId);
            
            
            AlarmManager alrm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Built fresh with today's stamp. PendingIntent matching ignores extras, so it still
            // matches an alarm set earlier: setWindow replaces that alarm and cancel removes it.
            PendingIntent pi = getNotificationPendingIntent(context);
            
            if(enabled)
            {
                long min_time_millis = Shared.getMillisAtTimeTomorrow(hour, minute);
                long day_millis;
                if(b_Test)
                {
                    min_time_millis = 10 * 1000;
                    day_millis = 10 * 2 * 1000;
                }
                else
                {
                    // 86,400,000 ms, which fits in an int before widening to long.
                    day_millis = 24 * 60 * 60 * 1000;
                }
                // setWindow delivers once, somewhere between the start and start plus one window
                // length, and wakes the device; it does not repeat.
                alrm.setWindow(AlarmManager.RTC_WAKEUP, min_time_millis, day_millis, pi);
            }
            else
            {
                alrm.cancel(pi);
            }
        }
        catch(Throwable w)
        {
            
        }
    }
    
    
    
    /**
     * Returns null only when both attempts throw.
     */
    public static PendingIntent getNotificationPendingIntent(Context context)
    {
        // First try the shared application context, then fall back to the given context
        try
        {
            Intent i = new Intent(context, DailyNotificationReceiver.class);

            DailyChallengeArchive.DailyDate today = new DailyChallengeArchive.DailyDate();
            // The receiver counts the days from this stamp to decide whether to show the reminder,
            // skip it or stop.
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_TIMESTAMP, today.toParsableString());
            
            // Resources are resolved by name through VGRes against the shared context.
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_MESSAGE, Shared.getContext().getString(VGRes.getStringId("daily_challenge_notification_message")));
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_APP_NAME, Shared.getContext().getString(VGRes.getStringId("app_name")));
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_ICON_ID, VGRes.getDrawableId("ic_stat_notify"));
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_ICON_LARGE_ID, VGRes.getDrawableId("ic_stat_notify_large"));
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_PACKAGE, Shared.getContext().getPackageName());

            // Request code 0 and the same receiver class are also used by the receiver's own
            // PendingIntents, so all of them address one alarm.
            return PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        catch(Exception e)
        {
            
        }
        
        try
        {
            Intent i = new Intent(context, DailyNotificationReceiver.class);

            DailyChallengeArchive.DailyDate today = new DailyChallengeArchive.DailyDate();
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_TIMESTAMP, today.toParsableString());
            
            // The fallback resolves the same names against the passed context.
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_MESSAGE, context.getString(VGRes.getMyResource(context, "daily_challenge_notification_message", "string")));
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_APP_NAME, context.getString(VGRes.getMyResource(context, "app_name", "string")));
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_ICON_ID, VGRes.getMyResource(context, "ic_stat_notify", "drawable"));
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_ICON_LARGE_ID, VGRes.getMyResource(context, "ic_stat_notify_large", "drawable"));
            i.putExtra(DAILY_NOTIFICATION_EXTRAS_PACKAGE, context.getPackageName());
            
            return PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        catch(Exception e)
        {
            // Only the second failure is logged.
            e.printStackTrace();
        }
        
        return null;
    }
}
