/*
 * Sets an activity's status bar to a colour resource.
 */
package org.garvivo.android.rascalbattery;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarHelper {
	public static void setColor(Activity activity, int colorRes) {
		// setStatusBarColor only takes effect while the window draws the system bar backgrounds,
		// which is why the flag is added first.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
	}
}
