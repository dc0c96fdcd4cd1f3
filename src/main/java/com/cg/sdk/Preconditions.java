/*
 * Returns its argument unchanged, or throws a message-less NullPointerException on null.
 */
package com.cg.sdk;

public final class Preconditions {
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }

        return obj;
    }
}
