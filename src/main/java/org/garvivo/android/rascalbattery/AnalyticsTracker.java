/*
 * Holds one eagerly created instance that forwards events and user properties to Firebase
 * Analytics. init must run before any log or setUserProperty call, because tracker stays null
 * until then and those calls would throw NullPointerException. Each log method sends a one-entry
 * bundle keyed by the action with the label as its value, differing only in the event name:
 * background, click or view.
 */
package org.garvivo.android.rascalbattery;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker
{
	private static AnalyticsTracker instance_ = new AnalyticsTracker();
	private FirebaseAnalytics tracker;
	
	protected AnalyticsTracker()
	{
	}
	
	public static synchronized AnalyticsTracker getInstance()
	{
		return(instance_);
	}

	private void logEvent(String event, Bundle bundle)
	{
		this.tracker.logEvent(event, bundle);
	}
	
	public void init(Context context) {
		this.tracker = FirebaseAnalytics.getInstance(context);
		
		// install_referrer ユーザプロパティ
		String installReferrer = AppPreferences.getInstance().getInstallReferrer();
		setUserProperty("install_referrer", installReferrer);

	}
	
	public void logBackground(String action, String label)
	{
		Bundle bundle = new Bundle();
		bundle.putString(action, label);
		logEvent("background", bundle);
	}

	public void logClick(String action, String label)
	{
		Bundle bundle = new Bundle();
		bundle.putString(action, label);
		logEvent("click", bundle);
	}
	
	public void logView(String action, String label)
	{
		Bundle bundle = new Bundle();
		bundle.putString(action, label);
		logEvent("view", bundle);
	}
	
	/**
	 * Firebaseのユーザープロパティを設定する。
	 */
	public void setUserProperty(String property, String value)
	{
        this.tracker.setUserProperty(property, value);
	}
}
