package com.solbelor.unityandroidsystem;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher activity: the Unity player, joined to the ad and purchase plug-ins.
 */
public class MyUnityPlayerActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, so the player view is already the content when the
		// plug-ins are set up.
		Ads.init(this);
		PurchasePlugin.getInstance().init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Ads.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Ads.onResume();
	}

	@Override
	protected void onDestroy() {
		// The plug-ins are torn down before super.onDestroy, while the activity is still alive.
		Ads.onDestroy();
		PurchasePlugin.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PurchasePlugin answers true when the store did not handle the result.
		if (PurchasePlugin.getInstance().onActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}
}
