package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * One banner of the game guide list, posted to the VIP view as is.
 */
public class CloudGameBannerItem {
}
