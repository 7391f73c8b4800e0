/*
 * Starts TalkingData game analytics when the process starts, using the app id and channel read
 * from the TD_ID and TD_Channel manifest meta-data entries.
 */
package com.solbelor.unityandroidsystem;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tendcloud.tenddata.TalkingDataGA;

public class ZFApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		ApplicationInfo _appInfo = null;
		try {
			_appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing key yields null from Bundle.getString.
		String _tdId = _appInfo.metaData.getString("TD_ID");
		String _tdChannelId = _appInfo.metaData.getString("TD_Channel");
		TalkingDataGA.init(this,_tdId,_tdChannelId);
	}
}
