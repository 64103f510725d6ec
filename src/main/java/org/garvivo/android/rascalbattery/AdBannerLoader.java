/*
 * Places one adaptive banner ad into the activity's LayoutAd container. computeAdSize turns the
 * screen width into density-independent pixels and asks the ads library for an anchored adaptive
 * size. loadBanner initializes the ads SDK, attaches a new AdView, sets the container height to
 * that size's pixel height, then requests an ad. The activity must already have a content view
 * that holds LayoutAd.
 */
package org.garvivo.android.rascalbattery;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdBannerLoader {
	
	private Activity activity;
	
	public AdBannerLoader(Activity activity) {
		this.activity = activity;
	}
	
	public static AdSize computeAdSize(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		// Pixels divided by density gives dp, the unit the adaptive size expects; for example 1080
		// px at density 2.75 gives 392.7, truncated to 392.
		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
	}
	
	public void loadBanner() {
		// The completion callback is empty, so the steps below run without waiting for
		// initialization to finish.
		MobileAds.initialize(activity, new OnInitializationCompleteListener() {
		    @Override
		    public void onInitializationComplete(InitializationStatus initializationStatus) {
		    }
		});

	    LinearLayout layout = activity.findViewById(R.id.LayoutAd);

		BaseAdView adView = new AdView(activity);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		layout.addView(adView);		

	    AdRequest adRequest =new AdRequest.Builder().build();
	    AdSize adSize = computeAdSize(activity);

	    layout.setVisibility(View.VISIBLE);
        // The cast needs the container's parent to supply margin layout params, or it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)layout.getLayoutParams();
        params.height = adSize.getHeightInPixels(activity.getApplicationContext());
        layout.setLayoutParams(params);

	    adView.setAdSize(adSize);
        adView.loadAd(adRequest);
	}
}
