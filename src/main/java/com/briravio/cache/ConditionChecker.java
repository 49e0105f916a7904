package com.briravio.cache;

/**
 * <code>ConditionChecker</code> tells if a condition matches.
 * 
 */
public interface ConditionChecker {
  /**
   * Determines if the given key matches the condition
   * 
   * @param key
   *          The key to check.
   * @return <b>true</b> if the key matches, otherwise <b>false</b>.
   */
  public boolean matches(String key);
}
