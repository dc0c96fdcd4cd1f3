package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * Reply of the cloud-game init for the Baidu SDK; no caller reads a field of it.
 */
public class BaiDuConfig {
}
