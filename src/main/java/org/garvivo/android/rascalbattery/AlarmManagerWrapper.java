/*
 * Wraps the system AlarmManager so callers can schedule or cancel a PendingIntent without
 * branching on API level themselves. setAlarm first asks canScheduleExactAlarms and, when that
 * allows it, picks the call by version: plain set on API 34 and up, setExactAndAllowWhileIdle from
 * API 23, and setExact below that.
 */
package org.garvivo.android.rascalbattery;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * AlarmManager のラッパー
 */
public class AlarmManagerWrapper {
    private AlarmManager alarmManager;

    /**
     * コンストラクタ。
     * AlarmManager のインスタンスを取得する。
     */
    public AlarmManagerWrapper(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * AlarmManagerがexactなアラームを設定できるかを返す。
     * Android 14（API 34）以降は常に true を返す。
     */
    public static boolean canScheduleExactAlarms(AlarmManager alarmManager) {
        // Returns true on API 34 and up and below API 31; only API 31 to 33 consult the system
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // exact でアラームを設定するには SCHEDULE_EXACT_ALARM 権限が必要
            return alarmManager.canScheduleExactAlarms();
        }
        return true;
    }

	/**
	 * アラーム停止
	 */
	public void cancel(PendingIntent pendingIntent) {
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * アラーム登録
	 */
    @SuppressLint("MissingScheduleExactAlarm")
	public void setAlarm(int type, long triggerAtMillis, PendingIntent pendingIntent) {
        // When exact alarms are not permitted, nothing is scheduled and no error is raised.
        if (canScheduleExactAlarms(alarmManager)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 14 以降は exact でない set を使う
                alarmManager.set(type, triggerAtMillis, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The while-idle variant can still fire while the device is in Doze.
                alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, pendingIntent);
            } else {
                alarmManager.setExact(type, triggerAtMillis, pendingIntent);
            }
        }
	}
}
