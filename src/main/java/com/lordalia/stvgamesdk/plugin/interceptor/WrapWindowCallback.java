/*
 * Decorates a Window.Callback by delegation: the three dispatch methods for keys, touches and
 * generic motion ask a handler first, and the rest forward straight to the wrapped callback. The
 * handlers are created with the wrapper and live as long as it does. A null wrapped callback is
 * tolerated everywhere: dispatch and other boolean calls then return false, view and action-mode
 * calls return null, and void calls do nothing.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * Wraps a window's callback: key, touch and generic motion events go to the plug-in's handlers
 * first and reach the wrapped callback unless a handler consumed them; every other call is passed
 * on unchanged.
 */
public class WrapWindowCallback implements Window.Callback {

    /**
     * May be null; every method checks it before forwarding.
     */
    private final Window.Callback mCallback;
    /**
     * Each wrapper owns its own handler instances, so wrapping two windows gives two independent
     * sets.
     */
    private final KeyEventInvocationHandler keyEventHandler = new KeyEventInvocationHandler();
    private final TouchEventInvocationHandler touchEventHandler = new TouchEventInvocationHandler();
    private final GenericMotionEventHandler genericMotionEventHandler = new GenericMotionEventHandler();

    public WrapWindowCallback(Window.Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A true from the key handler ends dispatch here, and the wrapped callback never sees the
        // key.
        if (keyEventHandler.dispatchKeyEvent(event)) {
            return true;
        }
        // False tells the window the event was not handled, which is also the answer when nothing
        // is wrapped.
        return mCallback != null && mCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Shortcut keys skip the key handler and go straight to the wrapped callback.
        return mCallback != null && mCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch handler always returns false, so every touch still reaches the wrapped
        // callback after it.
        if (touchEventHandler.dispatchTouchEvent(event)) {
            return true;
        }
        return mCallback != null && mCallback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        // Trackball events get no handler here.
        return mCallback != null && mCallback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // The generic handler also always returns false; it only observes, and the wrapped
        // callback still decides.
        if (genericMotionEventHandler.dispatchGenericMotionEvent(event)) {
            return true;
        }
        return mCallback != null && mCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return mCallback != null && mCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        // Null lets the window build its default panel view.
        return mCallback != null ? mCallback.onCreatePanelView(featureId) : null;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // False means the panel is not shown, so with nothing wrapped no options menu appears.
        return mCallback != null && mCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        // Same rule: a false from prepare keeps the panel hidden.
        return mCallback != null && mCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return mCallback != null && mCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // False leaves the menu item selection unhandled.
        return mCallback != null && mCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        // Void calls such as this one are simply dropped when nothing is wrapped.
        if (mCallback != null) {
            mCallback.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        if (mCallback != null) {
            mCallback.onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mCallback != null) {
            mCallback.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (mCallback != null) {
            mCallback.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mCallback != null) {
            mCallback.onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (mCallback != null) {
            mCallback.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // False reports the search request as not handled.
        return mCallback != null && mCallback.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return mCallback != null && mCallback.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // Null lets the system start its own action mode instead.
        return mCallback != null ? mCallback.onWindowStartingActionMode(callback) : null;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return mCallback != null ? mCallback.onWindowStartingActionMode(callback, type) : null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (mCallback != null) {
            mCallback.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (mCallback != null) {
            mCallback.onActionModeFinished(mode);
        }
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        if (mCallback != null) {
            mCallback.onProvideKeyboardShortcuts(data, menu, deviceId);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        if (mCallback != null) {
            // Pointer capture changes are passed on as is, like every lifecycle call here.
            mCallback.onPointerCaptureChanged(hasCapture);
        }
    }
}
