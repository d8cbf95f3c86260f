/*
 * Schedules and cancels repeating alarms that start a service with a given action. Both schedule
 * and cancel build the PendingIntent through one helper, so an equal intent lets cancel find the
 * alarm.
 */
package com.dortavel.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dortavel.service.AppContext;
import com.dortavel.service.PostService;

/**
 * Starts a service with an action again and again on an alarm.
 */
public class ServiceScheduler {
	/**
	 * Kept only for the no-argument schedule, which polls PostService.
	 */
	private final Context context;

	public ServiceScheduler(Context context) {
		this.context = context;
	}

	/**
	 * Schedules PostService's message polling again at the current interval.
	 */
	public void schedule() {
		// The interval is read on every call, so calling again picks up a changed
		// synchroMsgInterval. The equal PendingIntent makes the new alarm replace the old one.
		schedule(context, AppContext.synchroMsgInterval, PostService.class, "Action_ReadMessage_Polling");
	}

	public static void schedule(Context context, long interval, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent operation = pendingIntent(context, cls, action);
		// ELAPSED_REALTIME does not wake a sleeping device. With an interval of 60000 the service
		// is first started a minute from now and then about every minute after that.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval, operation);
	}

	public static void cancel(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pendingIntent(context, cls, action));
	}

	private static PendingIntent pendingIntent(Context context, Class<?> cls, String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// Request code 0 together with the class and action identify the alarm. FLAG_IMMUTABLE is
		// required for PendingIntents from Android 12 on.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
