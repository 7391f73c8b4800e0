// Stand-in for the Unity engine's player, which can't be had here: a view that the player activity
// shows and that records the current activity. UnitySendMessage can't reach a game, so it logs what
// it was given.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.d("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
	}
}
