/*
 * Holds the raw listener list that LogDispatcher iterates while locked on this registry.
 */
package com.cg.sdk;

import java.util.ArrayList;

public final class ListenerRegistry {
    public final ArrayList listeners;

    public ListenerRegistry() {
        new ThreadLocal();
        listeners = new ArrayList();
    }
}
