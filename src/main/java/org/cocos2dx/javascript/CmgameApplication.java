/*
 * Initializes the Umeng, Mi game center and MIMO ad SDKs, in that order, when Android creates the
 * Application, and keeps the Mi app info in a static field.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class CmgameApplication extends Application {
    private static final String TAG = CmgameApplication.class.getName();
    /**
     * Null until onCreate runs.
     */
    public static MiAppInfo appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // init Umeng SDK
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "xiaomi",
                UMConfigure.DEVICE_TYPE_PHONE, "");
        //init Mi Game SDK
        appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");// 应用id
        appInfo.setAppKey("YOUR_MI_APP_KEY");//应用key
        // Called only after the id and key are set on appInfo.
        MiCommplatform.Init(this, appInfo);

        // init MIMO ad SDK
        MimoSdk.init(this, "YOUR_MI_APP_ID", "fake_app_key",
                "fake_app_token", null);
    }
}
