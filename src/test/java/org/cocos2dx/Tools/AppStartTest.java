/*
 * Robolectric tests of app start. The launcher intent must name DailyActivity, and creating that
 * activity must store the application context and start ProjService. The service must return
 * START_STICKY, expose the saved exit preferences through its static mSettings, and refuse
 * binding.
 */
package org.cocos2dx.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchIntentOpensDailyActivityWhichSharesTheContextAndStartsTheService()
    {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(DailyActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs the lifecycle through onCreate, which is where the context is stored and
        // the service is started.
        Robolectric.buildActivity(DailyActivity.class, launch).setup();

        assertSame(app, Shared.getContext());
        assertEquals(ProjService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceReadsTheExitPreferencesAndRefusesBinding()
    {
        // commit() writes synchronously, so both values are saved before the service is created.
        app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit().putLong("ExitTime", 1234).putString("ExitData", "level 7").commit();
        ProjService service = Robolectric.buildService(ProjService.class).create().get();

        // Called with a null intent, flags 0 and start id 1.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
        assertEquals(1234, ProjService.mSettings.getLong("ExitTime", 0));
        assertEquals("level 7", ProjService.mSettings.getString("ExitData", ""));
        assertThrows(UnsupportedOperationException.class, () -> service.onBind(null));
    }
}
