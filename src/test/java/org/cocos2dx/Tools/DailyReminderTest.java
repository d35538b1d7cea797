/*
 * Robolectric tests of the daily reminder. DailyCalendar.setNotificationsEnabled must schedule or
 * cancel one RTC_WAKEUP alarm whose PendingIntent carries the date, message, app name, icons and
 * package to DailyNotificationReceiver. The receiver must show notification 1, then reschedule or
 * cancel depending on the intent date's age. Each test first creates DailyActivity so that Shared
 * holds the context. The helpers rebuild the reminder intent and deliver it with a backdated date.
 */
package org.cocos2dx.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest
{
    /**
     * One day in millis, used as both the expected alarm window and the reschedule offset.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    static final String APP_NAME = "Puzzle Game";
    static final String MESSAGE = "Your daily challenge is ready!";

    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Before
    public void startApp()
    {
        // Stores the context in Shared before each test, since the DailyCalendar calls below pass
        // none.
        Robolectric.buildActivity(DailyActivity.class).setup();
    }

    Intent reminderIntent()
    {
        // getSavedIntent returns the Intent wrapped by the PendingIntent, so a test can edit its
        // extras before delivering it.
        return shadowOf(DailyCalendar.getNotificationPendingIntent(app)).getSavedIntent();
    }

    Intent receiveDaysOld(Intent intent, int days)
    {
        // LocalDate.toString writes yyyy-MM-dd, the same form as DailyDate.toParsableString.
        intent.putExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_TIMESTAMP, LocalDate.now().minusDays(days).toString());
        new DailyNotificationReceiver().onReceive(app, intent);
        return intent;
    }

    @Test
    public void enablingSetsOneAlarmForTomorrowAtTheGivenTimeAndClearsTheShowingReminder()
    {
        // A notification with id 1 stands for a reminder already showing, which enabling must
        // cancel.
        nm.notify(1, new Notification());

        DailyCalendar.setNotificationsEnabled(true, 9, 30);

        assertNull(shadowOf(nm).getNotification(1));
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Tomorrow at 9:30 in the default zone, the same value Shared.getMillisAtTimeTomorrow(9,
        // 30) computes.
        assertEquals(LocalDate.now().plusDays(1).atTime(9, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.getTriggerAtMs());
        // A one-day window lets the system deliver the alarm at any time within the following 24
        // hours.
        assertEquals(DAY, alarm.getWindowLengthMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DailyNotificationReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(LocalDate.now().toString(), intent.getStringExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_TIMESTAMP));
        assertEquals(MESSAGE, intent.getStringExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_MESSAGE));
        assertEquals(APP_NAME, intent.getStringExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_APP_NAME));
        // A missing resource name would give 0, the value getIdentifier returns when nothing
        // matches.
        assertNotEquals(0, intent.getIntExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_ICON_ID, 0));
        assertNotEquals(0, intent.getIntExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_ICON_LARGE_ID, 0));
        assertEquals("org.cocos2dx.cpp", intent.getStringExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_PACKAGE));
    }

    @Test
    public void disablingRemovesTheAlarm()
    {
        DailyCalendar.setNotificationsEnabled(true, 9, 30);
        DailyCalendar.setNotificationsEnabled(false, 9, 30);

        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void reminderShowsTheAppNameTheMessageAndBothIcons()
    {
        receiveDaysOld(reminderIntent(), 0);

        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(APP_NAME, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MESSAGE, n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(VGRes.getDrawableId("ic_stat_notify"), n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        // Masking isolates the auto-cancel bit, so the reminder must close when tapped whatever
        // other flags are set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
    }

    @Test
    public void receiverCountsDaysFromTheIntentsDate()
    {
        Intent intent = reminderIntent();
        // Ages 0 and 10 must notify and 5 must not. Every age except 11 leaves one alarm due a day
        // after delivery, while 11 must cancel the alarm.
        for(int days : new int[] {0, 5, 10, 11})
        {
            // Clears the reminder and leaves an alarm due tomorrow at 9:30, which the receiver replaces or cancels.
            DailyCalendar.setNotificationsEnabled(true, 9, 30);
            long before = System.currentTimeMillis();
            receiveDaysOld(intent, days);

            assertEquals("day " + days, days == 0 || days == 10, shadowOf(nm).getNotification(1) != null);
            List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
            if(days == 11)
            {
                assertTrue(scheduled.isEmpty());
            }
            else
            {
                assertEquals("day " + days, 1, scheduled.size());
                long due = scheduled.get(0).getTriggerAtMs();
                // The two bounds bracket whatever clock reading the receiver takes during
                // delivery.
                assertTrue("day " + days, due >= before + DAY && due <= System.currentTimeMillis() + DAY);
            }
        }
    }

    @Test
    public void receiverWithoutADateNotifies()
    {
        Intent intent = reminderIntent();
        // With no date there is no age to compute, and the receiver must still notify.
        intent.removeExtra(DailyCalendar.DAILY_NOTIFICATION_EXTRAS_TIMESTAMP);
        new DailyNotificationReceiver().onReceive(app, intent);

        assertNotNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void overTenDaysCancelsTheAlarmInAFreshProcess()
    {
        DailyCalendar.setNotificationsEnabled(true, 9, 30);
        Intent intent = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        // A null context in Shared stands for a process started only to deliver the alarm, so
        // cancelling must rely on the context onReceive receives.
        Shared.setContext(null);

        receiveDaysOld(intent, 11);

        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void tappingTheReminderOpensDailyActivityAsLaunchedByIt() throws Exception
    {
        receiveDaysOld(reminderIntent(), 0);

        // Drops the activity started by startApp, so the next started activity is the one the tap
        // opens.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(nm).getNotification(1).contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(DailyCalendar.DAILY_NOTIFICATION_LAUNCH_KEY, false));
    }

    @Test
    public void canalAlarmRemovesTheAlarmSetWithThatIntent()
    {
        DailyCalendar.setNotificationsEnabled(true, 9, 30);

        // An intent rebuilt from DailyCalendar's PendingIntent is enough to remove the alarm
        // scheduled with it.
        DailyNotificationReceiver.canalAlarm(app, reminderIntent(), "cancel");

        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
