/*
 * Contract for the final writer of a prioritized, tagged message.
 */
package com.lordalia.stvgamesdk.plugin.log;

public abstract interface LogStrategy
{
  public abstract void log(int priority, String tag, String message);
}
