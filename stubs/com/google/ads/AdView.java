// Stand-in for the old AdMob SDK, an ad service that can't run here: a plain, empty view. loadAd
// fetches nothing and serves no ad; it tells the listener that no ad came. destroy drops the listener.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			// The listener hears this inside loadAd itself; the real SDK answers later.
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	public void destroy() {
		listener = null;
	}
}
