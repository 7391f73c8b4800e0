/*
 * Drives the banner and interstitial through the static Ads calls on a freshly launched activity.
 * Ad answers arrive as main-looper posts, so steps idle before asserting, and every count includes
 * the launch's own load.
 */
package com.solbelor.unityandroidsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private ActivityController<MyUnityPlayerActivity> game;
	private View banner;

	/** How often the plug-in's own ad listeners logged msg. */
	static long logged(String msg) {
		return ShadowLog.getLogsForTag("crazyAds").stream().filter(l -> l.msg.equals(msg)).count();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void launch() {
		game = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup();
		ViewGroup content = game.get().findViewById(android.R.id.content);
		banner = ((ViewGroup) content.getChildAt(1)).getChildAt(0);
	}

	@Test
	public void bannerShowsAndHidesAndLoadsWithoutStacking() {
		Ads.setBannerAdsVisible(0);
		Ads.setBannerAdsVisible(1);
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("one load for both calls: the second found one in flight", 2, logged("BannerAds::onAdLoaded"));

		// Hiding also starts a load: the count rises from 2 to 3 even though the banner goes GONE.
		Ads.setBannerAdsVisible(0);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(3, logged("BannerAds::onAdLoaded"));

		// A flag other than 0 or 1 must change neither the visibility nor the load count.
		Ads.setBannerAdsVisible(2);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(3, logged("BannerAds::onAdLoaded"));
	}

	@Test
	public void interstitialShowsOnceLoaded() {
		Ads.displayInterstitial();
		idle();
		// Launch already loaded and showed one; the call loads again and opens on that load, so
		// both counts reach 2.
		assertEquals(2, logged("Interstitial::onAdLoaded"));
		assertEquals(2, logged("Interstitial::onAdOpened"));
	}

	@Test
	public void pauseHoldsTheBannerUntilResumeAndDestroyDropsTheAds() throws Exception {
		game.pause();
		Ads.setBannerAdsVisible(1);
		idle();
		// While paused, the load's answer is held, so the count stays at the launch's 1 until
		// resume releases it.
		assertEquals(1, logged("BannerAds::onAdLoaded"));
		game.resume();
		idle();
		assertEquals(2, logged("BannerAds::onAdLoaded"));

		game.pause().stop().destroy();
		// Reads Ads' private static fields by name, so renaming either one fails here with
		// NoSuchFieldException.
		for (String ad : new String[] {"mBannerAdView", "mInterstitialAd"}) {
			java.lang.reflect.Field field = Ads.class.getDeclaredField(ad);
			field.setAccessible(true);
			assertNull(field.get(null));
		}
	}
}
