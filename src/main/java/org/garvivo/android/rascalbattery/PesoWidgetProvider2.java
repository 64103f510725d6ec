package org.garvivo.android.rascalbattery;

/** The big battery widget. */
public class PesoWidgetProvider2 extends PesoWidgetProvider {
	@Override
	protected boolean isBig() {
		return true;
	}
}
