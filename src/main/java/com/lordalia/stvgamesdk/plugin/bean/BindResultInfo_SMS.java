package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the older SMS/password login calls, parsed and handed on as is; no caller reads a
 * field of it.
 */
public class BindResultInfo_SMS {
}
