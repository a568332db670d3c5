/*
 * Runs the crash-safe Android components under Robolectric and checks that an exception thrown
 * inside an activity lifecycle step, a handler message or a broadcast is logged under the
 * CrashReporter tag instead of escaping, while later work still runs. It also checks that a
 * LooperThread keeps running until the message sent through sendDelayed with -1 comes due.
 */
package com.midatro.qgvtn.vvirug.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SafeComponentsTest {

    /**
     * Throws only after the base createImpl has run.
     */
    public static class FailingCreate extends SafeActivity {
        @Override
        protected void createImpl(Bundle savedInstanceState) {
            super.createImpl(savedInstanceState);
            throw new IllegalStateException("create failed");
        }
    }

    public static class FailingResume extends SafeActivity {
        @Override
        protected void resumeImpl() {
            super.resumeImpl();
            throw new IllegalStateException("resume failed");
        }
    }

    static class Worker extends LooperThread {
        Worker() {
            super("worker");
        }
    }

    /**
     * Searches the log lines Robolectric captured under the tag CrashReporter writes with for the
     * given text.
     */
    private static boolean reported(String message) {
        return ShadowLog.getLogsForTag("CrashReporter").stream().anyMatch(item -> item.msg.contains(message));
    }

    @Test
    public void activityReportsLifecycleErrors() {
        // A failure during creation leaves the activity finishing.
        assertTrue(Robolectric.buildActivity(FailingCreate.class).create().get().isFinishing());
        assertTrue(reported("create failed"));

        // setup already resumes once; pausing and resuming again runs the throwing resumeImpl a
        // second time.
        FailingResume resumed = Robolectric.buildActivity(FailingResume.class).setup().pause().resume().get();
        assertTrue(reported("resume failed"));
        // Unlike a failed create, a failed resume does not finish the activity.
        assertFalse(resumed.isFinishing());
    }

    @Test
    public void handlerAndReceiverReportAndKeepHandling() {
        List<Integer> handled = new ArrayList<>();
        SafeHandler handler = new SafeHandler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    throw new IllegalStateException("message failed");
                }
                handled.add(msg.what);
            }
        };
        // Message 1 throws, and message 2 must still be handled afterwards, so the failure must
        // not stop the looper.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
        // Messages posted to the main looper run only when the test idles it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reported("message failed"));
        assertEquals(List.of(2), handled);

        List<String> received = new ArrayList<>();
        SafeReceiver receiver = new SafeReceiver() {
            @Override
            protected void handleReceive(Context context, Intent intent) {
                if (intent.getAction().equals("fail")) {
                    throw new IllegalStateException("receive failed");
                }
                received.add(intent.getAction());
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        // The receiver is called directly, so no registration or broadcast is needed to see its
        // catching.
        receiver.onReceive(context, new Intent("fail"));
        receiver.onReceive(context, new Intent("next"));
        assertTrue(reported("receive failed"));
        assertEquals(List.of("next"), received);
    }

    @Test
    public void looperThreadStopsOnDelayedMinusOne() throws InterruptedException {
        Worker worker = new Worker();
        worker.start();
        assertTrue(worker.isAlive());
        assertTrue(worker.handler != null);

        // The message is given a 1000 delay, so the thread is expected to outlive the short join
        // that follows.
        worker.sendDelayed(-1, 1000);
        worker.join(200);
        assertTrue(worker.isAlive());

        // Under Robolectric this sleep advances the clock by the delay, letting the -1 message
        // come due and the thread end.
        SystemClock.sleep(1000);
        worker.join(5000);
        assertFalse(worker.isAlive());
    }
}
