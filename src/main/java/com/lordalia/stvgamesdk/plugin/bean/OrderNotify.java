package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the cloud order notify query; no caller reads a field of it.
 */
public class OrderNotify {
}
