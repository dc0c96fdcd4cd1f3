package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Data of the push-page message query, wrapped in BaseModel; no caller reads a field of it.
 */
public class MessageQueryResult {
}
