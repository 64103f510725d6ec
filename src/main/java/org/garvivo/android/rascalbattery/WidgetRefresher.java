package org.garvivo.android.rascalbattery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Draws the widgets: the chosen design, the battery level and a tap that opens the design screen.
 */
public class WidgetRefresher {

	public static void refreshAll(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		for (int id : manager.getAppWidgetIds(new ComponentName(context, PesoWidgetProvider.class))) {
			refresh(context, manager, id, false);
		}
		for (int id : manager.getAppWidgetIds(new ComponentName(context, PesoWidgetProvider2.class))) {
			refresh(context, manager, id, true);
		}
	}

	public static void refresh(Context context, AppWidgetManager manager, int appWidgetId, boolean big) {
		int item = AppPreferences.getInstance().getWidgetItem(appWidgetId);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setImageViewResource(R.id.ImageWidget, WidgetItemManager.getInstance().getNormalImage(item));
		views.setTextViewText(R.id.TextLevel, BatteryState.getLevel() + "%");

		Intent intent = new Intent(context, WidgetDesginActivity.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.putExtra(WidgetDesginActivity.EXTRA_IS_BIG, big);
		// The widget id as request code keeps one PendingIntent, with its own extras, per widget.
		views.setOnClickPendingIntent(R.id.LayoutWidget, PendingIntent.getActivity(context, appWidgetId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		manager.updateAppWidget(appWidgetId, views);
	}
}
