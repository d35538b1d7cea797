/*
 * Entry activity: on creation it stores the application context in Shared and then starts
 * ProjService.
 */
package org.cocos2dx.Tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity, also opened by the reminder. The game's view is drawn by the native
 * engine, so it sets no layout.
 */
public class DailyActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The application context is stored, not the activity, so the stored reference does not
        // keep this activity alive.
        Shared.setContext(getApplicationContext());
        startService(new Intent(this, ProjService.class));
    }
}
