package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * A VIP discount activity, posted to the VIP view as is.
 */
public class VipActivityBean {
}
