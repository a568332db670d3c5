package com.midatro.qgvtn.vvirug.safe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public abstract class LooperThread extends Thread {
    /**
     * Handler bound to this thread's looper; set once the thread runs.
     */
    protected Handler handler;

    private boolean started = false;

    /**
     * Whether errors raised on the looper thread are reported.
     */
    private boolean logErrors = true;

    //----------------------------------------------------------------------------------------------

    public LooperThread(String name) {
        super(name);
    }

    //----------------------------------------------------------------------------------------------

    /**
     * Send message {@code what} that will be delivered on the handler thread
     * after delayMs; -1 stops the looper.
     *
     * @param what       The message code
     * @param delayMs    Number of ms to wait before processing.
     */
    protected final void sendDelayed(int what, long delayMs) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.obj = null;
            handler.sendMessageDelayed(msg, delayMs);
        }
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public void run() {
        try {
            Looper.prepare();
            handler = new Handler(Looper.myLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    // -1 stops the looper; other messages are ignored
                    if (msg.what == -1) {
                        Looper.myLooper().quit();
                    }
                }
            };

            synchronized (this) {
                started = true;
                this.notifyAll();
            }
            Looper.loop();

        } catch (Throwable t) {
            try {
                if (logErrors) {
                    CrashReporter.reportWithLevel(t, Log.VERBOSE);
                }
            } catch (Throwable ignored) {
            }
        } finally {
            started = false;
        }
    }

    @Override
    public void start() {
        super.start();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
        }

        if (this.isAlive()) {
            synchronized (this) {
                while (this.isAlive() && !started) {
                    try {
                        wait(2 * 60 * 1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

}
