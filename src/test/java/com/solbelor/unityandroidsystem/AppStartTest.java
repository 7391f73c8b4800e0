/*
 * Checks that Robolectric builds the manifest's application, which starts analytics before any
 * test code runs.
 */
package com.solbelor.unityandroidsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appFromManifestStartsAnalyticsWithItsIdAndChannel() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ZFApplication);
		// get(0) needs that init line to be the tag's first, with exactly these id and channel
		// strings.
		assertEquals("init appId=YOUR_TD_ID channel=YOUR_TD_CHANNEL",
				ShadowLog.getLogsForTag("TalkingDataGA").get(0).msg);
	}
}
