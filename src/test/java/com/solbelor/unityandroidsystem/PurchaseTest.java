/*
 * Buys product ids through the plug-in and compares the payResult lines it logs with what reaches
 * Unity. The store answers through a main-looper handler, so buy idles to deliver each answer.
 */
package com.solbelor.unityandroidsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.googleplay.billing.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private ActivityController<MyUnityPlayerActivity> game;

	private static void buy(String productId) {
		PurchasePlugin.getInstance().purchaseProduct(productId);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the plug-in sent to Unity, and the store's answers it logged. */
	private static String sent(String tag) {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (!item.msg.startsWith("m_sku_id"))
				all.append(item.msg).append('\n');
		return all.toString();
	}

	@Before
	public void launch() {
		game = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup();
	}

	@After
	public void unpaid() {
		// answerPaid is a static field and would otherwise carry into the next test.
		Store.answerPaidInTests(false);
	}

	@Test
	public void paidOrderSendsTheGameIdToUnityAndUnpaidSendsNothing() {
		Store.answerPaidInTests(true);
		buy("zf3d_buy_gems_0");
		buy("zf3d_buy_gold_3");
		Store.answerPaidInTests(false);
		buy("zf3d_buy_package_6");
		// Each id maps to its store SKU, for example zf3d_buy_gold_3 to golds3; only paid orders
		// send ConsumeEnd with the game's id.
		assertEquals("payResult,true, com.dorrovik.zombiedefensive3d.gp.gems0\n"
				+ "payResult,true, com.dorrovik.zombiedefensive3d.gp.golds3\n"
				+ "payResult,false, com.dorrovik.zombiedefensive3d.gp.package6\n", sent("crazyPurchasePlugin"));
		assertEquals("UnitySendMessage(IabController, ConsumeEnd, zf3d_buy_gems_0)\n"
				+ "UnitySendMessage(IabController, ConsumeEnd, zf3d_buy_gold_3)\n", sent("Unity"));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void unknownIdToastsAndEndsTheOrder() {
		buy("zf3d_buy_gold_6");
		assertEquals("Error payCode!", ShadowToast.getTextOfLatestToast());
		buy("zf3d_buy_gold_5");
		assertEquals(1, ShadowToast.shownToastCount());
		// gold_6 has no SKU, so its result names the raw id; gold_5 raises no second toast, so the
		// failed order was closed.
		assertEquals("payResult,false, zf3d_buy_gold_6\n"
				+ "payResult,false, com.dorrovik.zombiedefensive3d.gp.golds5\n", sent("crazyPurchasePlugin"));
	}

	@Test
	public void secondOrderWaitsForTheOpenOne() {
		// No idle here, so this order's answer is still queued when the next buy arrives.
		PurchasePlugin.getInstance().purchaseProduct("zf3d_buy_gems_1");
		buy("zf3d_buy_gems_2");
		assertEquals("Waiting for previous order!", ShadowToast.getTextOfLatestToast());
		// The refused second order logs no result.
		assertEquals("payResult,false, com.dorrovik.zombiedefensive3d.gp.gems1\n", sent("crazyPurchasePlugin"));
	}

	@Test
	public void resultsTheStoreDidNotStartPassOnAndDestroyDisconnectsTheStore() {
		// Store starts no purchase screen, so it claims no request code and the call returns true.
		assertTrue(PurchasePlugin.getInstance().onActivityResult(1, 0, null));
		Store.answerPaidInTests(true);
		game.pause().stop().destroy();
		buy("zf3d_buy_gems_0");
		// After destroy the store has no activity and answers unpaid, so nothing reaches Unity
		// despite the paid switch.
		assertEquals("", sent("Unity"));
	}
}
