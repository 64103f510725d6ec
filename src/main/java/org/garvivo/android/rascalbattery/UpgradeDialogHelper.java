/*
 * Shows the dialog_upgrade layout inside a GarvivoDialog that only its ButtonClose button
 * dismisses.
 */
package org.garvivo.android.rascalbattery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public class UpgradeDialogHelper {
    public static void showUpgradeDialog(Activity activity) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_upgrade, null);
        GarvivoDialog dialog = new GarvivoDialog(activity);
        dialog.setContent(dialogView);
        // This turns off back-key and outside-touch cancelling, overriding the outside-touch
        // setting made in the GarvivoDialog constructor.
        dialog.setCancelable(false);

    	View button = dialogView.findViewById(R.id.ButtonClose);
    	button.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			dialog.cancel();
    		}
    	});

    	dialog.show();
    }
}
