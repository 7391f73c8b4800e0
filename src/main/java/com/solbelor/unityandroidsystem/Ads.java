/*
 * Shows Google Mobile Ads for a Unity activity: a bottom-left banner whose visibility the game
 * toggles, and an interstitial that is shown as soon as a requested load finishes. init stores the
 * activity and has to run before any other call, since the other paths use mContext and the ad
 * objects directly. Visibility requests are posted as messages to adHandler, which runs them on
 * the looper of the thread where the class was first initialized. The banner listener and
 * loadBanner share the isLoadingBanner flag so that requests don't stack up. The lifecycle methods
 * forward pause, resume and destroy to the banner.
 */
package com.solbelor.unityandroidsystem;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Ads 
{

	// Local 
	private static String TAG = "crazyAds";
	/**
	 * Set only by init and kept for the app's lifetime; used to create the ad views and to post
	 * work to the UI thread.
	 */
	private static MyUnityPlayerActivity mContext;
	
	// Ads 
	private static final String InterstitialPUB = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String BannerPUB = "YOUR_BANNER_AD_UNIT_ID";
	private static AdView mBannerAdView;
	private static InterstitialAd mInterstitialAd;
	
	/**
	 * True from loadBanner until the banner listener reports loaded or failed; adHandler skips a
	 * new request while it is set.
	 */
	private static boolean isLoadingBanner = false;
	/**
	 * Shared banner listener; only onAdLoaded and onAdFailedToLoad change state, by clearing
	 * isLoadingBanner, and the rest only log.
	 */
	private static final AdListener mAdListener = new AdListener() {
		@Override
		public void onAdLoaded()
		{
			Log.d(TAG, "BannerAds::onAdLoaded");
			isLoadingBanner = false;
		}
		@Override
		public void onAdFailedToLoad(int errorCode) 
		{
			Log.d(TAG, "BannerAds::onAdFailedToLoad: " + errorCode);
			isLoadingBanner = false;
		}
		@Override
		public void onAdOpened() 
		{
			Log.d(TAG, "BannerAds::onAdOpened");
		}
		@Override
		public void onAdClosed() 
		{
			Log.d(TAG, "BannerAds::onAdClosed");
		}
		@Override
		public void onAdLeftApplication() 
		{
			Log.d(TAG, "BannerAds::onAdLeftApplication");
		}
	};
	
	public static void init(MyUnityPlayerActivity activity)
	{
		// 初始化activity
		mContext = activity;
			
		// 初始化Ads
		initBannerAd();
		// initInterstitial runs on the calling thread while the banner setup is only queued to the
		// UI thread, so the banner may not exist yet when init returns.
		initInterstitial();
	}
	
	//初始化广告展示工具
	private static void initBannerAd()
	{
		// Creating views and calling addContentView have to happen on the UI thread, hence the
		// posted Runnable.
		mContext.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.d(TAG, "initAdPopupWindow");
				// 创建AdView
				mBannerAdView = new AdView(mContext);
				mBannerAdView.setAdSize(AdSize.BANNER);
				mBannerAdView.setAdUnitId(BannerPUB);
				mBannerAdView.setAdListener(mAdListener);
				// 加载广告
				loadBanner();

				// Banner sits at the bottom left of the screen
				RelativeLayout bannerShowArea =
						new RelativeLayout(mContext.getApplicationContext());
				// A wrap-content RelativeLayout is added over the existing content, so the banner
				// can be positioned inside it without touching the Unity view.
				mContext.addContentView(bannerShowArea,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

				RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
				bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				bannerShowArea.addView(mBannerAdView, bannerLayoutParams);
			}		
		});	
	}

	private static void loadBanner()
	{
		// Set before loadAd so that a visibility toggle arriving meanwhile does not send a second
		// request.
		isLoadingBanner = true;
		AdRequest adRequest = new AdRequest.Builder().build();
		mBannerAdView.loadAd(adRequest);
	}
	
	/**
	 * flag becomes msg.what: 0 hides, 1 shows, and any other value falls through the handler's
	 * switch with no effect.
	 */
	public static void setBannerAdsVisible(int flag)
	{
		Log.d(TAG, "setBannerAdsVisible() "+flag);

		Message msg = new Message();
		msg.what = flag;
		adHandler.sendMessage(msg);
	}
	
	// what: 0 hides the banner, 1 shows it
	private static Handler adHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
                    // Each toggle also refreshes the banner with a new request unless one is
                    // pending, so hiding and then quickly showing sends at most one load.
                    if(!isLoadingBanner)
                        loadBanner();
					mBannerAdView.setVisibility(View.GONE);
					break;
				case 1:
                    if(!isLoadingBanner)
                        loadBanner();
					mBannerAdView.setVisibility(View.VISIBLE);
					break;				
			}
		}
	};
		
	/**
	 * The listener calls show() from onAdLoaded, so every successful load, including the one at
	 * the end of this method, pops the ad up at once.
	 */
	private static void initInterstitial()
	{
		// Create the interstitial.
	    mInterstitialAd = new InterstitialAd(mContext);
	    mInterstitialAd.setAdUnitId(InterstitialPUB);
	    mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() 
			{
				Log.d(TAG, "Interstitial::onAdLoaded");
				mInterstitialAd.show();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) 
			{
				Log.d(TAG, "Interstitial::onAdFailedToLoad, "+errorCode);
			}
			@Override
			public void onAdOpened() 
			{
				Log.d(TAG, "Interstitial::onAdOpened");
			}
			@Override
			public void onAdClosed() 
			{
				Log.d(TAG, "Interstitial::onAdClosed");
			}
			@Override
			public void onAdLeftApplication() 
			{
				Log.d(TAG, "Interstitial::onAdLeftApplication");
			}
	    });
	    loadInterstitial();
	}

	private static void loadInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	}
	
	/**
	 * Displaying means issuing a fresh request: the ad appears only after onAdLoaded, and nothing
	 * is shown if loading fails.
	 */
	public static void displayInterstitial() 
	{
		Log.d(TAG, "displayInterstitial()");
		
		mContext.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// The listener shows the interstitial once it has loaded.
				loadInterstitial();
			}
	    });
	}

	// Lifecycle
	public static void onPause() 
	{
		// Pause banner
		if (mBannerAdView != null )
		{
			// The null check lets lifecycle calls arrive before the UI-thread setup has created
			// the banner or after onDestroy.
			mBannerAdView.pause();
		}
	} 

	public static void onResume() 
	{
		// Resume banner
		if (mBannerAdView != null )
		{
			mBannerAdView.resume();
		}
	} 

	/**
	 * Destroys the banner and drops the references. After this, calls that
	 * dereference the ads would throw until init runs again.
	 */
	public static void onDestroy() 
	{
		if (mBannerAdView != null) 
		{
			mBannerAdView.destroy();
			mBannerAdView = null;
		}
		if (mInterstitialAd != null)
		{
			mInterstitialAd = null;
		}
	}
}
