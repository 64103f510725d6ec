/*
 * Runs an Android service that listens for battery-change broadcasts and pushes changes to widgets
 * and the notification through BatteryState. onCreate publishes the instance and registers the
 * receiver; onDestroy unregisters it and reports teardown to ServiceHelper.
 */
package org.garvivo.android.rascalbattery;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class MainService extends Service {
	private static MainService instance;
	
	public static MainService getInstance() {
		return instance;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; it cannot be bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The static flag outlives a destroyed instance, so it is reset here to make a recreated
		// service redraw on its first broadcast.
		initialized = false;
		instance = this;
		registerBatteryReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterBatteryReceiver();
		ServiceHelper.onServiceDestroyed(getApplicationContext(), this);
	}
	
	// Set once the first battery broadcast after onCreate has been handled
	private static boolean initialized;
	
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				boolean redraw;
				if(!initialized) {
					initialized = true;
					// Its result is ignored, so the first broadcast redraws even when the stored
					// state is unchanged.
					BatteryState.update(intent);
					redraw = true;
				} else {
					// Only redraw when the battery state actually changed
					redraw = BatteryState.update(intent);
				}
				
				if(redraw) {
					BatteryState.updateWidgets(context);
					BatteryState.updateNotification(context);
				}
			}
		}
	};
	
	private void registerBatteryReceiver() {
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// Battery-changed is sticky, so the current battery intent arrives right after registering
		// and triggers the first redraw.
		registerReceiver(batteryReceiver, ifilter);
	}
	
	private void unregisterBatteryReceiver() {
		unregisterReceiver(batteryReceiver);
	}
}
