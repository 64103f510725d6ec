package org.garvivo.android.rascalbattery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.garvivo.android.rascalbattery.AlarmScheduler;
import org.garvivo.android.rascalbattery.ServiceHelper;

/** Five-minute timer: keeps the service running and the widgets fresh, then sets the next alarm. */
public class TimerReceiver extends BroadcastReceiver {
	public static final String ACTION_FIVE_MINUTES_TIMER = "org.garvivo.android.rascalbattery.alarm.FIVE_MINUTES_TIMER";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_FIVE_MINUTES_TIMER.equals(intent.getAction())) {
			ServiceHelper.startService(context);
			AlarmScheduler.rescheduleAlarm(context);
		}
	}
}
