/*
 * Dialog in the app's dialog style whose body is swapped in through setContent; the constructor
 * already inflates the frame and finds LayoutRoot, so setContent works right after construction.
 */
package org.garvivo.android.rascalbattery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class GarvivoDialog extends Dialog {

	private LinearLayout rootLayout;
	
	public GarvivoDialog(Context context) {
		super(context, R.style.Garvivo_Dialog);
		this.setContentView(R.layout.garvivo_dialog);
		this.rootLayout = this.findViewById(R.id.LayoutRoot);
		this.setCanceledOnTouchOutside(true);
	}
	
	public void setContent(View contentView) {
		// Removing the old children first leaves exactly one content view after each call.
		this.rootLayout.removeAllViews();
		this.rootLayout.addView(contentView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
