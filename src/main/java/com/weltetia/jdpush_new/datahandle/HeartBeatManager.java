/*
 * Schedules or cancels a repeating wake-up broadcast that drives the heartbeat, and keeps the
 * on/off state in a public static flag.
 */
package com.weltetia.jdpush_new.datahandle;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.weltetia.jdpush_new.log.Log;
import com.weltetia.jdpush_new.util.AppConfig;

import java.util.Calendar;

@SuppressLint("NewApi")
public class HeartBeatManager {
	/**
	 * Reflects the last call to openOrCloseHeartBeat, not whether an alarm is actually registered.
	 */
	public static boolean heartBeatOpen = false;
	private static PendingIntent heartBeatIntent;
	private static AlarmManager alarmManager;
	private final static String TAG = "HeartBeatManager";
	private static int requestCode = 0;
	
	private static void startHeartBeat(Context context) {
		Intent i = new Intent("com.weltetia.jdpush.MSG_CENTER");
		i.putExtra("bc_center_action_type", 0);
		i.putExtra("bc_center_action_packagename", AppConfig.getPackageName(context));
		// The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent. Starting again
		// therefore replaces the earlier repeating alarm instead of adding a second one.
		heartBeatIntent = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// First fires at once, then about every three minutes (180030 ms), waking the device if it
		// is asleep.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime, 180030L, heartBeatIntent);
	}
	
	public static void openOrCloseHeartBeat(Context context,
			boolean isOpenHeartBeat) {
		if (isOpenHeartBeat) {
			startHeartBeat(context);
			heartBeatOpen = true;
		} else {
			heartBeatOpen = false;
			// Cancelling needs an alarm manager stored by an earlier start in this process.
			// Without one, only the flag changes.
			if (alarmManager != null) {
				alarmManager.cancel(heartBeatIntent);
			}
		}
		Log.i(TAG, "openOrCloseHeartBeat(): isOpenHeartBeat = " + heartBeatOpen);
	}
}
