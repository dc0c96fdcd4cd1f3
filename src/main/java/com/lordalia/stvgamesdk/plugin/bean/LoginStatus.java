/*
 * A single callback taking one boolean; with only one abstract method, it can be supplied as a
 * lambda.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Told when a login attempt ends; success is false when it failed.
 */
public interface LoginStatus {
    void onComplete(boolean success);
}
