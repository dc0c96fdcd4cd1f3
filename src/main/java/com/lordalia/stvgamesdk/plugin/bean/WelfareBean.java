package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Data of the welfare report, wrapped in BaseModel; no caller reads a field of it.
 */
public class WelfareBean {
}
