/* Stand-in for the Google Mobile Ads SDK, which is not served here: no network, no real ads. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	private final int height;

	AdSize(int height) {
		this.height = height;
	}

	/** The banner height for the given width: 50 dp on phones, 90 dp from 728 dp wide. */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width >= 728 ? 90 : 50);
	}

	public int getHeightInPixels(Context context) {
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}
}
