package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the custom key configuration query; no caller reads a field of it.
 */
public class CustomListInfo {
}
