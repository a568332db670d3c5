/*
 * Guards an Activity's lifecycle and input callbacks against uncaught errors. Most framework
 * callbacks are overridden as final and only call a matching protected hook inside a catch for
 * Throwable, which reports any failure through CrashReporter.report. Subclasses change behaviour
 * by overriding the hooks. Each hook's default calls the Activity method, so an override should
 * keep that super call or the framework's own handling is skipped. Boolean callbacks return false
 * when their code throws, and a failed create also finishes the activity.
 */
package com.midatro.qgvtn.vvirug.safe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class SafeActivity extends Activity {

    /**
     * Hook for onActivityResult; the default runs the Activity implementation.
     */
    protected void activityResultImpl(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Declared public final, although Activity declares it protected, so subclasses cannot
     * override it and must use activityResultImpl.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            activityResultImpl(requestCode, resultCode, data);
        } catch (Throwable e) {
            CrashReporter.report(e);
        }
    }

    /**
     * Hook for configuration changes, such as rotation, delivered to this activity.
     */
    protected void configChangedImpl(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        try {
            configChangedImpl(newConfig);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }

    //----------------------------------------------------------------------------------------------

    protected void createImpl(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses put their setup in createImpl, which should call super.createImpl so the base
     * onCreate still runs.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        try {
            createImpl(savedInstanceState);
        } catch (Throwable e) {
            CrashReporter.report(e);
            // After a failed create, the activity is finished rather than left on screen in an
            // unknown state.
            finish();
        }
    }

    //----------------------------------------------------------------------------------------------

    protected void destroyImpl() {
        super.onDestroy();
    }

    @Override
    protected final void onDestroy() {
        try {
            destroyImpl();
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }

    //----------------------------------------------------------------------------------------------

    protected boolean keyDownImpl(int keyCode, KeyEvent event) {
        // Hook for key presses; return true to consume the event.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts false, so a hook that throws reports the event as not consumed.
        boolean handled = false;
        try {
            handled = keyDownImpl(keyCode, event);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
        return handled;
    }

    //----------------------------------------------------------------------------------------------

    protected boolean keyLongPressImpl(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Same pattern as onKeyDown: false when the hook throws.
        boolean handled = false;
        try {
            handled = keyLongPressImpl(keyCode, event);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
        return handled;
    }

    //----------------------------------------------------------------------------------------------

    protected boolean keyMultipleImpl(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public final boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // repeatCount is passed to the hook unchanged; false is returned if the hook throws.
        boolean handled = false;
        try {
            handled = keyMultipleImpl(keyCode, repeatCount, event);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
        return handled;
    }

    //----------------------------------------------------------------------------------------------

    protected boolean keyUpImpl(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same pattern as onKeyDown: false when the hook throws.
        boolean handled = false;
        try {
            handled = keyUpImpl(keyCode, event);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
        return handled;
    }

    //----------------------------------------------------------------------------------------------

    protected void newIntentImpl(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        try {
            // Catching here keeps a bad intent from ending the running activity.
            newIntentImpl(intent);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }

    //----------------------------------------------------------------------------------------------

    protected void pauseImpl() {
        super.onPause();
    }

    @Override
    protected final void onPause() {
        try {
            // A failing pause is reported, and the lifecycle carries on to the next callback.
            pauseImpl();
        } catch (Throwable e) {
            CrashReporter.report(e);
        }
    }

    //----------------------------------------------------------------------------------------------

    protected void postCreateImpl(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected final void onPostCreate(Bundle savedInstanceState) {
        try {
            // Runs after onCreate and the restore of saved state; failures are reported but,
            // unlike onCreate, do not finish the activity.
            postCreateImpl(savedInstanceState);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }

    //----------------------------------------------------------------------------------------------

    protected void restartImpl() {
        super.onRestart();
    }

    @Override
    protected final void onRestart() {
        try {
            // Called before onStart when the activity returns from being stopped.
            restartImpl();
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }

    //----------------------------------------------------------------------------------------------

    protected void resumeImpl() {
        super.onResume();
    }

    @Override
    protected final void onResume() {
        try {
            resumeImpl();
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }

    //----------------------------------------------------------------------------------------------

    protected void startImpl() {
        super.onStart();
    }

    @Override
    protected final void onStart() {
        try {
            startImpl();
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }

    //----------------------------------------------------------------------------------------------

    protected void stopImpl() {
        super.onStop();
    }

    @Override
    protected final void onStop() {
        try {
            stopImpl();
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }

    //----------------------------------------------------------------------------------------------

    protected boolean trackballImpl(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        // False when the hook throws, so the event counts as not consumed.
        boolean handled = false;
        try {
            handled = trackballImpl(event);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
        return handled;
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // No hook exists here: the override is final and always calls the Activity version, so
        // subclasses cannot change touch handling.
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
        return result;
    }

}
