// Stand-in for the ad service's interstitial (not AdMob): loadAd answers later on the main thread
// with the listener's onAdLoaded, and show opens the ad with onAdOpened.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> adListener.onAdLoaded());
	}

	public void show() {
		adListener.onAdOpened();
	}
}
