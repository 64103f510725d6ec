/*
 * Wraps one private SharedPreferences file behind a single shared instance; the file is named from
 * the package name plus "_preferences". init opens the file, and every getter and setter reads
 * prefs, so any call made before init throws a NullPointerException. Writes use apply, which
 * updates the in-memory values at once and writes them to disk in the background.
 */
package org.garvivo.android.rascalbattery;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the app's SharedPreferences. init must run before any other call.
 */
public class AppPreferences
{
	static final String KEY_VIBRATION = "pref_vibration";
	static final String KEY_INSTALL_REFERRER = "pref_install_referrer";
	/**
	 * Prefix for the per-widget keys: widget 7 is stored under pref_widget_item_7, so each placed
	 * widget keeps its own design.
	 */
	private static final String KEY_WIDGET_ITEM = "pref_widget_item_";

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static AppPreferences instance_ = new AppPreferences();
	private SharedPreferences prefs;

	protected AppPreferences()
	{
	}

	public static synchronized AppPreferences getInstance()
	{
		return(instance_);
	}

	public void init(Context context)
	{
		this.prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue)
	{
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value)
	{
		prefs.edit().putBoolean(key, value).apply();
	}

	/** The design chosen for a widget; 0 until one is chosen. */
	public int getWidgetItem(int appWidgetId)
	{
		return prefs.getInt(KEY_WIDGET_ITEM + appWidgetId, 0);
	}

	public void setWidgetItem(int appWidgetId, int item)
	{
		prefs.edit().putInt(KEY_WIDGET_ITEM + appWidgetId, item).apply();
	}

	public boolean isVibrationOn()
	{
		// Vibration counts as on until the key is stored as false.
		return getBoolean(KEY_VIBRATION, true);
	}

	public String getInstallReferrer()
	{
		// Returns null when no referrer has been stored.
		return prefs.getString(KEY_INSTALL_REFERRER, null);
	}
}
