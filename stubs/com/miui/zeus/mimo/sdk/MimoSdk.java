/*
 * Stand-in for the MiMo ad SDK, which no package registry serves. init writes what it is given to
 * the Android log; it shows no ads.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public final class MimoSdk {
    private static final String TAG = "MimoSdk";

    /** Told when init is done; the app passes none. */
    public interface InitListener {
    }

    private MimoSdk() {
    }

    public static void init(Context context, String appId, String appKey, String appToken,
                            InitListener listener) {
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey + " appToken=" + appToken);
    }
}
