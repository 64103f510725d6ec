/*
 * Handles the small widget and, through the isBig override, the big widget that subclasses it. A
 * system update starts the service and resets the alarm instead of drawing. A broadcast with
 * ACTION_PREF_CHANGED redraws only the one widget named in its extras.
 */
package org.garvivo.android.rascalbattery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/** The small battery widget. */
public class PesoWidgetProvider extends AppWidgetProvider {
	public static final String ACTION_PREF_CHANGED = "org.garvivo.android.rascalbattery.action.PREF_CHANGED";

	protected boolean isBig() {
		return false;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		ServiceHelper.startService(context);
		AlarmScheduler.resetAlarm(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PREF_CHANGED.equals(intent.getAction())) {
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			// isBig is overridden per provider, so the same code passes the correct size into the
			// tap intent for the design screen.
			WidgetRefresher.refresh(context, AppWidgetManager.getInstance(context), appWidgetId, isBig());
		} else {
			// Every other action goes to AppWidgetProvider, including the system's update
			// broadcast, which it dispatches to onUpdate.
			super.onReceive(context, intent);
		}
	}
}
