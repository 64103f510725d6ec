/*
 * Base activity that colors the status bar on creation, offers a short vibration gated by the
 * user's preference, and swallows long presses of the menu key. The lifecycle overrides other than
 * onCreate only call through to the superclass.
 */
package org.garvivo.android.rascalbattery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;

public class BaseActivity extends Activity{

	protected boolean isVibrationEnabled()
	{
    	return AppPreferences.getInstance().isVibrationOn();
	}

	protected void vibrate()
	{
		if (this.isVibrationEnabled())
		{
			Vibrator vibrator = (Vibrator)this.getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(25);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    StatusBarHelper.setColor(this, R.color.statusbar_color);
	}
	
	@Override
	protected void onDestroy()
	{		 
		super.onDestroy();
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = super.onKeyDown(keyCode, event);
		// The superclass still sees every key; only a long press of the menu key has its result
		// replaced with true, marking it handled.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.isLongPress()) {
				return true;		
			}
		}
		return(ret);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
}
