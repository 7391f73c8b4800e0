// Stand-in for the billing service, which can't be had here. Its handler takes the goods index as
// the message's what and answers that goods' payResult: unpaid, unless a test's own call to
// answerPaidInTests has set it to answer paid. It starts no purchase screen, so onActivityResult
// handles no request of its own. Between onDestroy and the next onCreate it is not connected and
// answers unpaid.
package com.googleplay.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Store {
	private static boolean answerPaid = false;
	private final Goods[] goods;
	private Activity activity;

	public Store(String base64EncodedPublicKey, Goods[] goods) {
		this.goods = goods;
	}

	/** For tests only: nothing else may call it. */
	public static void answerPaidInTests(boolean paid) {
		answerPaid = paid;
	}

	public Handler getBillingHandler() {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				goods[msg.what].payResult(answerPaid && activity != null);
			}
		};
	}

	public void onCreate(Activity activity) {
		this.activity = activity;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onDestroy() {
		activity = null;
	}
}
