// Stand-in for the TalkingData analytics SDK, which no registry here serves: it logs the app id and
// channel it was started with.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
	public static void init(Context context, String appId, String channelId) {
		Log.i("TalkingDataGA", "init appId=" + appId + " channel=" + channelId);
	}
}
