/*
 * Contract for formatting and emitting one log message by priority and tag.
 */
package com.lordalia.stvgamesdk.plugin.log;

public abstract interface FormatStrategy
{
  public abstract void log(int priority, String tag, String message);
}
