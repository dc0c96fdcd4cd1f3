package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * Posted when the user centre closes, so open pay and VIP hint dialogs cancel themselves.
 */
public class EventCanclePay {
}
