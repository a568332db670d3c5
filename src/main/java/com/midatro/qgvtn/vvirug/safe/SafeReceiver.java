/*
 * Broadcast receiver whose final onReceive runs the subclass's handleReceive inside a catch for
 * Throwable, reporting any failure through CrashReporter.report instead of letting it propagate.
 */
package com.midatro.qgvtn.vvirug.safe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class SafeReceiver extends BroadcastReceiver {

    /**
     * Subclasses implement their receive logic here instead of in onReceive.
     */
    protected abstract void handleReceive(Context context, Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            handleReceive(context, intent);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }

}
