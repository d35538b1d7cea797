/*
 * Handles the reminder alarm by reading the extras DailyCalendar packed and counting the days
 * since the intent's stamp. Depending on that count, it posts a notification that opens
 * DailyActivity, re-arms the alarm silently, or cancels the chain. Every path except the cancel
 * ends in setNextAlarm. setNextAlarm re-arms the alarm with the received intent, so the original
 * stamp travels on and the day count keeps rising.
 */
package org.cocos2dx.Tools;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

public class DailyNotificationReceiver extends BroadcastReceiver {

    
    /**
     * FLAG_CANCEL_CURRENT drops any matching PendingIntent before a new one is made, and the alarm
     * tied to it is then cancelled.
     */
    public static void canalAlarm(Context context, Intent i, String status)
    {
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alrm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alrm.cancel(pi);
    }
    
  
    /**
     * Uses RTC rather than RTC_WAKEUP, so a sleeping device receives it when it next wakes.
     * day_millis is the window length, not a repeat interval.
     */
    public static void setAlarmTime(Context context, long min_time_millis, Intent intent, int day_millis)
    {
        AlarmManager alrm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        
        // FLAG_CANCEL_CURRENT makes the alarm carry exactly the extras of the intent passed in.
        alrm.setWindow(AlarmManager.RTC, min_time_millis, day_millis, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }
    
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            String timestamp_s = intent.getStringExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_TIMESTAMP);
            String message_s = intent.getStringExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_MESSAGE);
            String app_name_s = intent.getStringExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_APP_NAME);
            // Missing icon ids come back as 0.
            int icon_i = intent.getIntExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_ICON_ID, 0);
            int icon_large_i = intent.getIntExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_ICON_LARGE_ID, 0);
            String package_s = intent.getStringExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_PACKAGE);
            
            DailyChallengeArchive.DailyDate timestamp_date = DailyChallengeArchive.DailyDate.parseFromString(timestamp_s);
            // A missing or unparsable stamp skips the day check and shows the reminder.
            if(timestamp_date != null)
            {
                DailyChallengeArchive.DailyDate today = new DailyChallengeArchive.DailyDate();
                int days = today.getDaysSince(timestamp_date);
                // A count of 0 to 3, or exactly 10, shows the reminder and re-arms; 4 to 9 only
                // re-arms; above 10 stops the chain. For example, days 5 gives 5 > 3 and 5 != 10,
                // so it re-arms silently. Days 10 fails both tests and falls through to notify.
                if(days > 10)
                {
                    AlarmManager alrm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // The rebuilt intent matches the one set by setNextAlarm by class and request
                    // code 0, so cancelling it ends the chain.
                    alrm.cancel(DailyCalendar.getNotificationPendingIntent(context));
                    return;
                }
                else if(days > 3 && days != 10)
                {
                    setNextAlarm(context, intent);
                    return;
                }
            }
            
            
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent launchIntent = new Intent(context, DailyActivity.class);
            // A receiver context has no task, so starting an activity from it needs NEW_TASK.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Marks the launch as coming from this reminder.
            launchIntent.putExtra(DailyCalendar.DAILY_NOTIFICATION_LAUNCH_KEY, true);

            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
            
            Notification.Builder nb = new Notification.Builder(context);

            nb.setContentTitle(app_name_s);
            nb.setContentText(message_s);

            nb.setSmallIcon(icon_i);
            nb.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon_large_i));

            nb.setTicker(message_s);
            nb.setWhen(System.currentTimeMillis());
            nb.setContentIntent(pendingIntent);
            nb.setAutoCancel(true);

            Notification realNotification = nb.build();
            // Set after build, this turns on the default sound, vibration and lights.
            realNotification.defaults = Notification.DEFAULT_ALL;

            // This is the same id that DailyCalendar cancels.
            int programId = 1;
            nm.notify(programId, realNotification);

            
            setNextAlarm(context, intent);
        }
        catch(Throwable w)
        {
            
        }
    }
    
    
    
    static void setNextAlarm(Context context, Intent intent)
    {
        if(DailyCalendar.b_Test)
        {
            // Test timings are a 10,000 ms start and a 30,000 ms window.
            setAlarmTime(context, 10 * 1000, intent, 10 * 3 * 1000);
        }
        else
        {
            // A day after now, with a one-day window.
            setAlarmTime(context, System.currentTimeMillis() + 24 * 60 * 60 * 1000, intent, 24 * 60 * 60 * 1000);
        }
    }
}
