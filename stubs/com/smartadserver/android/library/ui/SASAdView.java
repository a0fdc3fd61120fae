/*
 * Stand-in for the ad SDK's ad view, which is not served here: it only names the load handler.
 */
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASAdElement;

public class SASAdView extends FrameLayout {

	public interface AdResponseHandler {
		void adLoadingCompleted(SASAdElement adElement);

		void adLoadingFailed(Exception exception);
	}

	public SASAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
