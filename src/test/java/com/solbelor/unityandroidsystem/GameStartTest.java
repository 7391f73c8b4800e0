/*
 * Launches the activity once and checks the layout and ad state it leaves, with no idling, so
 * launch itself must complete the first banner load and interstitial opening.
 */
package com.solbelor.unityandroidsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void launchShowsPlayerWithBannerAtBottomLeftAndTheInterstitial() {
		MyUnityPlayerActivity activity = Robolectric.setupActivity(MyUnityPlayerActivity.class);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		View banner = ((ViewGroup) content.getChildAt(1)).getChildAt(0);
		assertTrue(banner instanceof AdView);
		int[] at = new int[2];
		banner.getLocationInWindow(at);
		// A left edge at 0 and a bottom edge on the content's height put the banner in the
		// bottom-left corner.
		assertEquals(0, at[0]);
		assertEquals(content.getHeight(), at[1] + banner.getHeight());
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Reuses AdsTest's counter of crazyAds lines.
		assertEquals(1, AdsTest.logged("BannerAds::onAdLoaded"));
		assertEquals(1, AdsTest.logged("Interstitial::onAdOpened"));
	}
}
