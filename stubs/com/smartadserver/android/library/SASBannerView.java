/*
 * Stand-in for the ad SDK's banner, which is not served here: no ad server is reached. A load
 * answers at once with an empty ad, or with the failure a test has set.
 */
package com.smartadserver.android.library;

import android.content.Context;
import android.util.AttributeSet;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

public class SASBannerView extends SASAdView {

	/** Set by a test only: the next loads fail with it. */
	public static Exception sLoadFailure;

	public SASBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(int siteId, String pageId, int formatId, boolean master, String target, AdResponseHandler handler) {
		if (sLoadFailure == null)
			handler.adLoadingCompleted(new SASAdElement());
		else
			handler.adLoadingFailed(sLoadFailure);
	}

	public void onDestroy() {
	}
}
