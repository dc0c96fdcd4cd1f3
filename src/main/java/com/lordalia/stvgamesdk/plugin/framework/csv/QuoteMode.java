/*
 * Names five quoting policies for CSV fields; no behavior is attached here.
 */
package com.lordalia.stvgamesdk.plugin.framework.csv;

public enum QuoteMode {
    ALL, ALL_NON_NULL, MINIMAL, NON_NUMERIC, NONE;
}
