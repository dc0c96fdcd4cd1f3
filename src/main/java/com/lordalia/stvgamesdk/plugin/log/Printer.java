/*
 * Contract for a logging facade: output goes through registered LogAdapters, messages arrive per
 * level with format arguments or as JSON or XML text, and t(tag) returns a Printer for tagged
 * logging.
 */
package com.lordalia.stvgamesdk.plugin.log;

public abstract interface Printer
{
  public abstract void addAdapter(LogAdapter adapter);
  
  public abstract void clearLogAdapters();
  
  public abstract void d(Object object);
  
  public abstract void d(String message, Object... args);
  
  public abstract void e(String message, Object... args);
  
  public abstract void e(Throwable throwable, String message, Object... args);
  
  public abstract void i(String message, Object... args);
  
  public abstract void json(String json);
  
  /**
   * Takes an explicit priority, tag and optional throwable.
   */
  public abstract void log(int priority, String tag, String message, Throwable throwable);
  
  public abstract Printer t(String tag);
  
  public abstract void v(String message, Object... args);
  
  public abstract void w(String message, Object... args);
  
  public abstract void wtf(String message, Object... args);
  
  public abstract void xml(String xml);
}
