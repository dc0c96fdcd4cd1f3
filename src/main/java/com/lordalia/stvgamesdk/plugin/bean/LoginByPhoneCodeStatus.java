package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the check whether a phone login needs a new password; handed on to the view model's
 * live data as is.
 */
public class LoginByPhoneCodeStatus {
}
