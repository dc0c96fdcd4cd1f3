/*
 * Writes each message to Android logcat through Log.println, substituting NO_TAG when the tag is
 * null.
 */
package com.lordalia.stvgamesdk.plugin.log;

import android.util.Log;

public class LogcatLogStrategy  implements LogStrategy {
  static final String DEFAULT_TAG = "NO_TAG";

  @Override
  public void log(int priority, String tag, String message) {
    Utils.checkNotNull(message);

    if (tag == null) {
      tag = DEFAULT_TAG;
    }

    // The priority is passed through unchanged as the logcat level.
    Log.println(priority, tag, message);
  }
}
