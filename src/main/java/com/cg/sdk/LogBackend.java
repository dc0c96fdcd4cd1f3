/*
 * Marker interface with no methods, implemented by HandlerLogger.
 */
package com.cg.sdk;

public interface LogBackend {
}
