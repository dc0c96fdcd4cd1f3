/*
 * Holds the flag and user-facing message of an older reply. Because flag is a string, success has
 * to be checked against both "success" and "200".
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * Common reply of the older user-centre calls: flag is "success" (or "200") on success,
 * otherwise an error code such as "402"/"403"/"407"/"408", with resultMessage for the user.
 */
public class BaseResult implements Serializable {
    private String flag;
    private String resultMessage;

    public String getFlag() {
        return flag;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
