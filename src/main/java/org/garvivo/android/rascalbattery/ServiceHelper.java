/*
 * Starts the battery service and removes the service's notification when the service ends.
 */
package org.garvivo.android.rascalbattery;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class ServiceHelper {
	public static void startService(Context context) {
		context.startService(new Intent(context, MainService.class));
	}

	/** Removes the battery notification once the service is gone. */
	public static void onServiceDestroyed(Context context, Service service) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels under the same NOTIFICATION_ID that BatteryState posts with, so the ongoing
		// notification does not stay behind after the service.
		manager.cancel(BatteryState.NOTIFICATION_ID);
	}
}
