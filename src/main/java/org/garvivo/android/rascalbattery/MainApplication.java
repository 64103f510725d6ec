package org.garvivo.android.rascalbattery;

import android.app.Application;

/**
 * The app start: preferences first, because the item states and the install referrer are read
 * from them.
 */
public class MainApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppPreferences.getInstance().init(this);
		WidgetItemManager.getInstance().loadItemStates();
		AnalyticsTracker.getInstance().init(this);
	}
}
