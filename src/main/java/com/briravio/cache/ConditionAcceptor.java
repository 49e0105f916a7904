package com.briravio.cache;

/**
 * A <code>ConditionAcceptor</code> is told of accepted conditions.
 * 
 */
public interface ConditionAcceptor {
  /**
   * Called if a condition is accepted
   * 
   * @param key
   *          The condition's key.
   */
  public abstract void accept(String key);
}
