/*
 * Adapter that hands each log call straight to a FormatStrategy, by default a PrettyFormatStrategy
 * built with its builder defaults.
 */
package com.lordalia.stvgamesdk.plugin.log;

public class AndroidLogAdapter implements LogAdapter {
  /**
   * Android 的输出策略
   */
  private final FormatStrategy formatStrategy;

  public AndroidLogAdapter() {
    this.formatStrategy = PrettyFormatStrategy.newBuilder().build();
  }

  public AndroidLogAdapter(FormatStrategy formatStrategy) {
    this.formatStrategy = Utils.checkNotNull(formatStrategy);
  }



  @Override
  public void log(int priority, String tag, String message) {
    formatStrategy.log(priority, tag, message);
  }

  @Override
  public boolean isLoggable(int priority, String tag) {
      // Returns true for every priority and tag, so no message is filtered at this layer.
      return true;
  }
}
