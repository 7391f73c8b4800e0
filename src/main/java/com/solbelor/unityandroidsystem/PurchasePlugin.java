/*
 * Bridges Unity purchase requests to a billing Store built from a fixed list of 21 Goods. The game
 * calls getInstance().init with the activity, then purchaseProduct with a game product id.
 * configSkuId turns that id into an index shared by SKU_ID and goodsArray, and the index is sent
 * as the message code to the store's billing handler. Each DoodleGood forwards its outcome to the
 * static payResult, which clears the isPaying lock and, on success, notifies Unity. Only one
 * purchase is in flight at a time, and onActivityResult and onDestroy pass activity callbacks on
 * to the store.
 */
package com.solbelor.unityandroidsystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.googleplay.billing.Goods;
import com.googleplay.billing.Store;
import com.unity3d.player.UnityPlayer;

public class PurchasePlugin {
	private static String TAG = "crazyPurchasePlugin";
	/**
	 * Static and set by init; payResult casts it to Activity, so init has to receive an Activity
	 * before any purchase result arrives.
	 */
	private static Context mContext = null;
	
	// About pay
	private static int m_sku_id;
    /**
     * The game id of the purchase in flight; payResult reports this value to Unity, not the store
     * sku it receives.
     */
    private static String m_productId;
	/**
	 * Single-purchase lock: set by purchaseProduct and cleared only in payResult.
	 */
	private static Boolean isPaying = false;
	/**
	 * The order here has to match both configSkuId's numbers and goodsArray, since the same index
	 * selects the entry in each.
	 */
	private static final String[] SKU_ID = new String[] {
			"com.dorrovik.zombiedefensive3d.gp.package0",
			"com.dorrovik.zombiedefensive3d.gp.package1",
			"com.dorrovik.zombiedefensive3d.gp.package2",
			"com.dorrovik.zombiedefensive3d.gp.package6", 
			"com.dorrovik.zombiedefensive3d.gp.package7", 
			"com.dorrovik.zombiedefensive3d.gp.package8", 
			"com.dorrovik.zombiedefensive3d.gp.package9", 
			"com.dorrovik.zombiedefensive3d.gp.package10", 
			"com.dorrovik.zombiedefensive3d.gp.package11", 
			"com.dorrovik.zombiedefensive3d.gp.gems0",
			"com.dorrovik.zombiedefensive3d.gp.gems1",
			"com.dorrovik.zombiedefensive3d.gp.gems2",
			"com.dorrovik.zombiedefensive3d.gp.gems3",
			"com.dorrovik.zombiedefensive3d.gp.gems4",
			"com.dorrovik.zombiedefensive3d.gp.gems5", 
			"com.dorrovik.zombiedefensive3d.gp.golds0",
			"com.dorrovik.zombiedefensive3d.gp.golds1",
			"com.dorrovik.zombiedefensive3d.gp.golds2",
			"com.dorrovik.zombiedefensive3d.gp.golds3",
			"com.dorrovik.zombiedefensive3d.gp.golds4",
			"com.dorrovik.zombiedefensive3d.gp.golds5", 
	};
	
	private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Built in the same order as SKU_ID, so goodsArray[i] carries SKU_ID[i]; adding a product
     * means extending SKU_ID, this array and configSkuId together.
     */
    private final Goods[] goodsArray 
    = new Goods[] {
    		new  DoodleGood(SKU_ID[ 0 ]),
    		new  DoodleGood(SKU_ID[ 1 ]),
    		new  DoodleGood(SKU_ID[ 2 ]),
    		new  DoodleGood(SKU_ID[ 3 ]),
    		new  DoodleGood(SKU_ID[ 4 ]),
    		new  DoodleGood(SKU_ID[ 5 ]),
    		new  DoodleGood(SKU_ID[ 6 ]),
    		new  DoodleGood(SKU_ID[ 7 ]),
    		new  DoodleGood(SKU_ID[ 8 ]),
    		new  DoodleGood(SKU_ID[ 9 ]),
    		new  DoodleGood(SKU_ID[ 10 ]),
    		new  DoodleGood(SKU_ID[ 11 ]),
    		new  DoodleGood(SKU_ID[ 12 ]),
    		new  DoodleGood(SKU_ID[ 13 ]),
    		new  DoodleGood(SKU_ID[ 14 ]),
    		new  DoodleGood(SKU_ID[ 15 ]),
    		new  DoodleGood(SKU_ID[ 16 ]),
    		new  DoodleGood(SKU_ID[ 17 ]),
    		new  DoodleGood(SKU_ID[ 18 ]),
    		new  DoodleGood(SKU_ID[ 19 ]),
    		new  DoodleGood(SKU_ID[ 20 ])
    		};
    
    private final Store store 
    = new Store(base64EncodedPublicKey, goodsArray);
    /**
     * Field initializers run top to bottom, so store exists before getBillingHandler is called.
     */
    public final Handler billHandler = store.getBillingHandler();
	
	private static PurchasePlugin s_instance = null;
	/**
	 * Creates one shared instance on first call; there is no synchronization around the null
	 * check.
	 */
	public static PurchasePlugin getInstance()
	{
		if(null == s_instance)
			s_instance = new PurchasePlugin();
		
		return s_instance;
	}	
	
	public void init(Context context)
	{
		mContext = context;
		// The cast throws ClassCastException if the Context is not an Activity.
		store.onCreate((Activity)mContext);
	}
	
    public class DoodleGood extends Goods {
		public DoodleGood(String sku) {
			super(sku);
		}

		/**
		 * sku is the inherited field set through the constructor.
		 */
		public void payResult(boolean isSuccessed) {
			PurchasePlugin.payResult(isSuccessed, sku);
		}
	}
	
	private static void payResult(final boolean result,
			String skuId) {
		Log.d(TAG,"payResult," + result+", " +skuId);
		isPaying = false;
		
		((Activity)mContext).runOnUiThread(new Runnable() {
		public void run()
		{
			// A failed purchase sends nothing to Unity, so the game hears only about successes.
			if (result == true) {
				// Calls method ConsumeEnd on the Unity GameObject IabController, passing the game
				// product id.
				UnityPlayer.UnitySendMessage("IabController", "ConsumeEnd", m_productId);
			}			
		}
		});
			
	}
	
	// Maps the game's product id to an index into SKU_ID, or -1 if unknown
	private void configSkuId(String product_id) {
		// Example: "zf3d_buy_gold_2" sets 17, which selects SKU_ID[17], the golds2 sku. A null
		// product_id throws NullPointerException here.
		if (product_id.equals("zf3d_buy_package_0")) {
			m_sku_id = 0;
		} else if (product_id.equals("zf3d_buy_package_1")) {
			m_sku_id = 1;
		} else if (product_id.equals("zf3d_buy_package_2")) {
			m_sku_id = 2;
		}  else if (product_id.equals("zf3d_buy_package_6")) {
			m_sku_id = 3;
		} else if (product_id.equals("zf3d_buy_package_7")) {
			m_sku_id = 4;
		} else if (product_id.equals("zf3d_buy_package_8")) {
			m_sku_id = 5;
		} else if (product_id.equals("zf3d_buy_package_9")) {
			m_sku_id = 6;
		} else if (product_id.equals("zf3d_buy_package_10")) {
			m_sku_id = 7;
		} else if (product_id.equals("zf3d_buy_package_11")) {
			m_sku_id = 8;
		}  else if (product_id.equals("zf3d_buy_gems_0")) {
			m_sku_id = 9;
		} else if (product_id.equals("zf3d_buy_gems_1")) {
			m_sku_id = 10;
		} else if (product_id.equals("zf3d_buy_gems_2")) {
			m_sku_id = 11;
		}  else if (product_id.equals("zf3d_buy_gems_3")) {
			m_sku_id = 12;
		} else if (product_id.equals("zf3d_buy_gems_4")) {
			m_sku_id = 13;
		} else if (product_id.equals("zf3d_buy_gems_5")) {
			m_sku_id = 14;
		}  else if (product_id.equals("zf3d_buy_gold_0")) {
			m_sku_id = 15;
		} else if (product_id.equals("zf3d_buy_gold_1")) {
			m_sku_id = 16;
		} else if (product_id.equals("zf3d_buy_gold_2")) {
			m_sku_id = 17;
		}  else if (product_id.equals("zf3d_buy_gold_3")) {
			m_sku_id = 18;
		} else if (product_id.equals("zf3d_buy_gold_4")) {
			m_sku_id = 19;
		} else if (product_id.equals("zf3d_buy_gold_5")) {
			m_sku_id = 20;
		} else {
			// -1 marks an unknown id; purchaseProduct then shows an error and reports failure.
			m_sku_id = -1;
		}
	}

	public void purchaseProduct(final String product_id) 
	{
		if (false == isPaying)
		{
			isPaying = true;
			m_productId = product_id;
			
			configSkuId(m_productId);
			Log.d(TAG,"m_sku_id = " + m_sku_id);

			// Indexes 0 through 20 reach the store's handler as msg.what.
			if (m_sku_id >= 0)
				billHandler.sendEmptyMessage(m_sku_id);
			else
			{
				showToast("Error payCode!");
				// Reporting failure here releases the isPaying lock set above.
				payResult(false, m_productId);
			}
		}
		else 
		{
			// The lock stays held, and the new product id is dropped rather than queued.
			showToast("Waiting for previous order!");
		}
	}

	private void showToast(final String msg) 
	{
		// Uses UnityPlayer.currentActivity rather than mContext, and posts to the UI thread to
		// create and show the Toast.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				Toast.makeText(UnityPlayer.currentActivity, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
    public boolean onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Negates the store's return value, so true here means the store did not handle the
		// result.
		return !store.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		store.onDestroy();
	}

}
