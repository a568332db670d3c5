/*
 * Checks that Robolectric starts the app as CmgameApplication and that startup initialises the
 * Umeng SDK with its key and channel, the Mi game platform with the info in
 * CmgameApplication.appInfo, and the ad SDK with the same app id.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CmgameApplicationTest {

    @Test
    public void startInitialisesUmengMiGameAndMimo() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);

        assertTrue(UMConfigure.getInitStatus());
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.sAppkey);
        assertEquals("xiaomi", UMConfigure.sChannel);
        // Umeng writes no log of its own: show its state beside the stand-ins' lines
        Log.i("UMConfigure", "initialised appkey=" + UMConfigure.sAppkey + " channel=" + UMConfigure.sChannel);

        String id = CmgameApplication.appInfo.getAppId();
        String key = CmgameApplication.appInfo.getAppKey();
        assertEquals("YOUR_MI_APP_ID", id);
        // The exact log line shows Init received this object's id and key.
        assertEquals("Init appId=" + id + " appKey=" + key,
                ShadowLog.getLogsForTag("MiCommplatform").get(0).msg);
        // Only the prefix is compared, so the key and token passed to init are not checked.
        assertTrue(ShadowLog.getLogsForTag("MimoSdk").get(0).msg.startsWith("init appId=" + id + " "));
    }
}
