package com.solbelor.unityandroidsystem;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (not a test): plays the engine's part under Robolectric. It launches the game as
 * Android does, then makes the calls the game's scripts make, and prints what the plug-in logs,
 * toasts and sends to Unity. Run it as the README says; -Dproducts lists the product ids to buy.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	/**
	 * How many ShadowLog entries print has already gone through, so each step prints only the
	 * lines that are new since the last one.
	 */
	private int printed = 0;
	private int toasts = 0;

	@Test
	public void play() {
		ActivityController<MyUnityPlayerActivity> game = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup();
		ViewGroup content = game.get().findViewById(android.R.id.content);
		// Child 0 of the content frame is the player, and child 1 holds the banner as its first
		// child, the layout GameStartTest checks.
		View banner = ((ViewGroup) content.getChildAt(1)).getChildAt(0);
		print("launched " + game.get().getClass().getSimpleName());
		// Shows the banner with 1, then hides it with 0.
		for (int flag = 1; flag >= 0; flag--) {
			Ads.setBannerAdsVisible(flag);
			// The print argument is built before print idles, so the queue must run here for the
			// visibility to be settled.
			idle();
			print("Ads.setBannerAdsVisible(" + flag + "): banner " + (banner.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		}
		Ads.displayInterstitial();
		print("Ads.displayInterstitial()");
		// Without -Dproducts the split gives one empty id, so one purchase call is still made.
		for (String productId : System.getProperty("products", "").split(",")) {
			PurchasePlugin.getInstance().purchaseProduct(productId);
			print("purchaseProduct(" + productId + ")");
		}
		// Ends the activity as Android would, so onDestroy releases the ads and the store.
		game.pause().stop().destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what the main thread has queued, then prints the step and the plug-in's new lines and toasts. */
	private void print(String step) {
		idle();
		System.out.println("> " + step);
		for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(printed, ShadowLog.getLogs().size()))
			if (item.tag.matches("crazy.*|Unity|TalkingDataGA"))
				System.out.println("  log " + item.tag + ": " + item.msg);
		printed = ShadowLog.getLogs().size();
		for (; toasts < ShadowToast.shownToastCount(); toasts++)
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
	}
}
