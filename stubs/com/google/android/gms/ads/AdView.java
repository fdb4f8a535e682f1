// Stand-in for the ad SDK's banner view, which no registry serves: a plain View that shows no ad and
// makes no network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void destroy() {}

	/**
	 * In the real SDK, loadAd requests and shows an ad; here it does nothing.
	 */
	public void loadAd(AdRequest request) {}

	public void pause() {}

	public void resume() {}
}
