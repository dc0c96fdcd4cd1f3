/*
 * Contract for a log sink that can decline messages by priority and tag.
 */
package com.lordalia.stvgamesdk.plugin.log;

public abstract interface LogAdapter
{
  public abstract boolean isLoggable(int priority, String tag);
  
  public abstract void log(int priority, String tag, String message);
}
