package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of sending an SMS code: the common flag and resultMessage of BaseResult; flag "success"
 * (or "200") means the code was sent.
 */
public class SendMessage extends BaseResult {
}
