package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the audit-info query; no caller reads a field of it.
 */
public class AuditInfo {
}
