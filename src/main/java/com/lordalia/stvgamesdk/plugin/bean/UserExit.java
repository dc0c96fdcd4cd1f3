package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of logging out: the common flag of BaseResult, "200" on success.
 */
public class UserExit extends BaseResult {
}
