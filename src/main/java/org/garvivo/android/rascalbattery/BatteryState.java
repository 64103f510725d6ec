/*
 * Holds the last battery level, as a percentage in static state, that the widgets and the
 * notification both show. update turns a battery broadcast into that percentage and reports
 * whether it moved, so callers can redraw only on a change. updateWidgets and updateNotification
 * then draw the stored level. The level stays 0 until the first update.
 */
package org.garvivo.android.rascalbattery;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

/**
 * The battery level from the last ACTION_BATTERY_CHANGED, shown by the widgets and the
 * notification.
 */
public class BatteryState {
	static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "battery";

	private static int level = 0;

	public static int getLevel() {
		return level;
	}

	/** Returns whether the level differs from the one before. */
	public static boolean update(Intent intent) {
		int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Scales the raw reading to a percentage with integer division: raw 150 of scale 200 gives
		// 75, and 1 of 3 gives 33. When the scale is 0 or below, the raw value is used as it is,
		// which avoids a division by zero. When both extras are missing, the result is 0 of 100,
		// which is 0%.
		int newLevel = scale > 0 ? raw * 100 / scale : raw;
		boolean changed = newLevel != level;
		level = newLevel;
		return changed;
	}

	public static void updateWidgets(Context context) {
		WidgetRefresher.refreshAll(context);
	}

	/** Posts the notification, or replaces the one already shown. */
	public static void updateNotification(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Android 8.0 and later need a channel before a notification can be posted. Creating a
		// channel again with the same id on later calls does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_lock_idle_charging)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.battery_level, level))
				.setOngoing(true);
		// Because the id is fixed, each call replaces the earlier notification, and ServiceHelper
		// can cancel it with the same id.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
