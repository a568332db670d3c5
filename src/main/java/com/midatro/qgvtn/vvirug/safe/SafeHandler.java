/*
 * Handler whose dispatchMessage catches any Throwable from a message's callback or handleMessage
 * and reports it through CrashReporter.report instead of letting it propagate.
 */
package com.midatro.qgvtn.vvirug.safe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {

    public SafeHandler() {
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }

}
