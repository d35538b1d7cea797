/*
 * On each start, the service loads the private AppPreferences store into a shared static and reads
 * the stored exit time and exit data. It then returns the superclass's default start result.
 */
package org.cocos2dx.Tools;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class ProjService extends Service
{
	static SharedPreferences mSettings;

	@Override
	public void onCreate()
	{

	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		mSettings = getSharedPreferences("AppPreferences", MODE_PRIVATE);
		// Missing keys default to 0 and to an empty string.
		long last_exit_time = mSettings.getLong("ExitTime", 0);
		String last_exit_level = mSettings.getString("ExitData", "");

		if(last_exit_time > 0)
		{
			long current_time_s = System.currentTimeMillis() / 1000;
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
