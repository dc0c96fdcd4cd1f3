package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the order backup call: the common flag of BaseResult, "success" on success.
 */
public class GameBaseResult extends BaseResult {
}
