/*
 * Schedules, cancels and resets a one-shot wake-up broadcast to TimerReceiver five minutes ahead.
 * Every method rebuilds the same PendingIntent through createAlarmIntent, which is how a later
 * cancel finds the alarm an earlier schedule set. resetAlarm and rescheduleAlarm run the same
 * three steps in order: cancel, refresh all widgets, schedule.
 */
package org.garvivo.android.rascalbattery;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.garvivo.android.rascalbattery.receiver.TimerReceiver;

public class AlarmScheduler
{
    /** アラームを停止する */
    public static void cancelAlarm(Context context) {
        AlarmManagerWrapper wrapper = new AlarmManagerWrapper(context);
        wrapper.cancel(createAlarmIntent(context));
    }

    /** アラームのインテントを生成する */
    public static PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(context, TimerReceiver.class);
        intent.setAction(TimerReceiver.ACTION_FIVE_MINUTES_TIMER);
        intent.setPackage(context.getPackageName());

        // Request code 0 plus the same action, component and package make every call match the
        // same PendingIntent; UPDATE_CURRENT keeps a single entry, and API 31 and up require an
        // explicit mutability flag.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    /** アラームリセット（キャンセル＋再スケジュール） */
    public static void resetAlarm(Context context) {
        cancelAlarm(context);
        WidgetRefresher.refreshAll(context);
        scheduleAlarm(context);
    }

    /** アラームリセット（キャンセル＋再スケジュール） */
    public static void rescheduleAlarm(Context context) {
        cancelAlarm(context);
        WidgetRefresher.refreshAll(context);
        scheduleAlarm(context);
    }

    /** アラームを設定する */
    public static void scheduleAlarm(Context context) {
        // 5 * 60 * 1000 = 300000 ms ahead; RTC_WAKEUP measures against wall-clock time, matching
        // currentTimeMillis.
        long triggerAtMillis = System.currentTimeMillis() + 5 * 60 * 1000;
        AlarmManagerWrapper wrapper = new AlarmManagerWrapper(context);
        wrapper.setAlarm(
                AlarmManager.RTC_WAKEUP,
                triggerAtMillis,
                createAlarmIntent(context)
        );
    }
}
