/*
 * Base for debug actions: a subclass supplies a name, an expected-result text and execute, and
 * invokeMethod runs the matching no-argument method on a target by reflection and logs the outcome
 * either way.
 */
package com.lordalia.stvgamesdk.plugin.debug.ut;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.lang.reflect.Method;

/**
 * One debug action of the debug menu: its name is the name of the method (without arguments) in
 * the subclass that {@link #invokeMethod(Object)} runs; result describes what it should lead to.
 */
public abstract class BaseUnitTest {

    private static final String TAG = "BaseUnitTest";

    protected Context context;
    protected String actionName;
    protected String result;

    public BaseUnitTest(Context context, String actionName, String result) {
        this.context = context;
        this.actionName = actionName;
        this.result = result;
    }

    public abstract void execute();

    public String getActionName() {
        return actionName;
    }

    /**
     * Runs the target's method named after the action, whatever its access.
     */
    protected void invokeMethod(Object target) {
        try {
            // Looks only in the target's own class, not in its superclasses, and only for a method
            // with no parameters; for example, action "reset" runs target.reset().
            Method method = target.getClass().getDeclaredMethod(actionName);
            method.setAccessible(true);
            method.invoke(target);
            LOG.i(TAG, actionName + " -> " + result);
        } catch (Exception e) {
            // Every failure, including an exception thrown by the invoked method itself, is logged
            // and swallowed.
            LOG.e(TAG, "invoke " + actionName + " failed: " + e);
        }
    }
}
