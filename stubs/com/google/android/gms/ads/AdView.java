// Stand-in for the ad service's banner (not AdMob): a plain grey view of the ad's size. loadAd
// answers later on the main thread with the listener's onAdLoaded; while paused, the answer waits
// for resume. destroy drops the listener and any answer still due.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private AdListener adListener;
	private boolean paused = false;
	private int answersDue = 0;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * The id is ignored here, while the real AdView needs one set before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		answersDue++;
		answerLater();
	}

	private void answerLater() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!paused && answersDue > 0) {
				answersDue--;
				adListener.onAdLoaded();
			}
		});
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		for (int i = 0; i < answersDue; i++)
			answerLater();
	}

	public void destroy() {
		answersDue = 0;
		adListener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
				resolveSize((int) (adSize.height * density), heightMeasureSpec));
	}
}
