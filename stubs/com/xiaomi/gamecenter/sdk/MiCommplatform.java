/*
 * Stand-in for the Mi game SDK's entry point, which no package registry serves. It takes the app
 * info and writes it to the Android log; the SDK's sign-in and payment are not here.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public final class MiCommplatform {
    private static final String TAG = "MiCommplatform";

    private MiCommplatform() {
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        Log.i(TAG, "Init appId=" + appInfo.getAppId() + " appKey=" + appInfo.getAppKey());
    }
}
