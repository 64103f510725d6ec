/*
 * Robolectric tests that follow battery data from a broadcast to the widget views and the
 * notification, and follow the alarm to the timer. The helpers build battery broadcasts with scale
 * 100, so the level maps one-to-one to a percentage. They also read back the text and image that
 * Robolectric inflated from each widget's RemoteViews.
 */
package org.garvivo.android.rascalbattery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
	private final NotificationManager notificationManager =
			(NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager notifications = shadowOf(notificationManager);

	private static Intent battery(int level) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100);
	}

	private String levelOn(int appWidgetId) {
		return ((TextView) widgets.getViewFor(appWidgetId).findViewById(R.id.TextLevel)).getText().toString();
	}

	private int designOn(int appWidgetId) {
		ImageView image = widgets.getViewFor(appWidgetId).findViewById(R.id.ImageWidget);
		// getCreatedFromResId gives the drawable resource that the image was loaded from, so
		// designs are compared as resource ids.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private void sendBattery(int level) {
		app.sendBroadcast(battery(level));
		// Idling the main looper delivers the broadcast to its receivers before any assertion
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void placedWidgetsDrawTheLevelAndDesignAndOpenTheirDesignScreen() {
		// The level is set before the widgets are created, so whatever draws them on creation
		// already shows 80%.
		BatteryState.update(battery(80));
		// Stores design 4 for widget id 2 before any widget exists. The big widget is created
		// second and gets id 2, as asserted below, so only the big widget picks up this design.
		AppPreferences.getInstance().setWidgetItem(2, 4);
		int small = widgets.createWidget(PesoWidgetProvider.class, R.layout.widget);
		int big = widgets.createWidget(PesoWidgetProvider2.class, R.layout.widget);

		// createWidget runs onUpdate, which starts MainService and schedules exactly one alarm.
		assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(2, big);
		for (int id : new int[] {small, big}) {
			assertEquals("80%", levelOn(id));
			// The small widget has no stored design, so it falls back to item 0.
			assertEquals(WidgetItemManager.getInstance().getNormalImage(id == big ? 4 : 0), designOn(id));

			// Clicking the root layout fires its PendingIntent, and Robolectric records the
			// activity that would have started.
			widgets.getViewFor(id).findViewById(R.id.LayoutWidget).performClick();
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(WidgetDesginActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
			// Each tap carries its own widget id and size, because the request code keeps the
			// intents apart.
			assertEquals(id == big, started.getBooleanExtra("is_big", false));
		}
	}

	@Test
	public void serviceRedrawsOnBatteryChangesAndItsEndRemovesTheNotification() {
		int small = widgets.createWidget(PesoWidgetProvider.class, R.layout.widget);
		// The service must exist before the broadcasts are sent, because the redraw and the
		// notification asserted below come through it.
		ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();

		sendBattery(55);
		assertEquals("55%", levelOn(small));
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals(app.getString(R.string.battery_level, 55), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		notificationManager.cancelAll();
		// Sending 55 again after the cancel posts nothing, so the service acts only when update
		// reports a change.
		sendBattery(55);
		assertTrue(notifications.getAllNotifications().isEmpty());

		sendBattery(60);
		assertEquals("60%", levelOn(small));
		// The new level posts exactly one notification, because the notification reuses one id.
		assertEquals(1, notifications.size());

		service.destroy();
		// Destroying the service must leave no notification behind.
		assertTrue(notifications.getAllNotifications().isEmpty());
	}

	@Test
	public void alarmReachesTheTimerWhichRefreshesAndRearmsIt() {
		int small = widgets.createWidget(PesoWidgetProvider.class, R.layout.widget);
		// Clears the service start recorded by createWidget, so the check below only sees the
		// start caused by the timer.
		shadowOf(app).clearStartedServices();
		AppPreferences.getInstance().setWidgetItem(small, 3);

		// Fires the alarm that createWidget scheduled. Idling then delivers it to the timer, which
		// starts the service and schedules the next alarm.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		// Stored item 3 is the fourth design, d, so this check shows that the widget was redrawn
		// after the alarm.
		assertEquals(R.drawable.img_wgt_d_4, designOn(small));
		// Still one alarm: rescheduling replaces the fired alarm instead of adding another.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		AlarmScheduler.cancelAlarm(app);
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
