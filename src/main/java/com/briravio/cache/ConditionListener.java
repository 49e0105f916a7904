package com.briravio.cache;

/**
 * A <code>ConditionListener</code> is told when a condition is loaded.
 * 
 */
public interface ConditionListener {
  /**
   * Called when a condition is loaded
   * 
   * @param key
   *          The condition's key.
   */
  public void onLoad(String key);
}
