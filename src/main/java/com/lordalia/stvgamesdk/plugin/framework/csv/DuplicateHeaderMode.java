package com.lordalia.stvgamesdk.plugin.framework.csv;

/**
 * Governs how repeated column names in a CSV header are treated.
 */
public enum DuplicateHeaderMode {
    /**
     * Duplicate column headers are allowed.
     */
    ALLOW_ALL,

    /**
     * Duplicate column headers are allowed, except empty ones.
     */
    ALLOW_EMPTY,

    /**
     * Duplicate column headers are disallowed.
     */
    DISALLOW
}
