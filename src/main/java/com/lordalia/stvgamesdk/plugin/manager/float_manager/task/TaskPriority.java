/*
 * Only the declaration order matters here: BaseTask compares the constants, so HIGH beats DEFAULT
 * and DEFAULT beats LOW.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

/**
 * The order of queued float menu tasks: higher first, equal ones in the order they were queued.
 */
public enum TaskPriority {
    LOW,
    DEFAULT,
    HIGH
}
