/*
 * Lets ReportFragment hand an owner the callbacks it must call at each lifecycle step.
 */
package com.lordalia.stvgamesdk.plugin.framework.lifecycle;

/**
 * A class that reports its lifecycle steps through the callbacks that
 * {@link ReportFragment#injectIfNeededIn(LifecycleCallbackOwner)} gives it.
 */
public interface LifecycleCallbackOwner {
    void setLifecycleCallbacks(ReportFragment.LifecycleCallbacks lifecycleCallbacks);
}
