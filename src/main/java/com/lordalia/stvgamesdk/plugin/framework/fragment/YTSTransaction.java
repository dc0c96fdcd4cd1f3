/*
 * A mutable record of one queued step: an int kind, its fragment and a focus flag.
 */
package com.lordalia.stvgamesdk.plugin.framework.fragment;

/**
 * One queued operation of a {@link YTSFragmentTransaction}.
 */
class YTSTransaction {
    int type;
    YTSFragment fragment;
    boolean requestFocus;
}
