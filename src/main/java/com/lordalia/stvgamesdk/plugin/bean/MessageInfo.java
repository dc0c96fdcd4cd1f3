package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One user-centre message of the message list; no caller reads a field of it.
 */
public class MessageInfo {
}
