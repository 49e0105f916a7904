/*
 * Observable record of verified condition keys, with a way to add a key and read all of them.
 */
package com.briravio.cache.state;

public interface ConditionsState extends Stateful {
  public void verify(String key);

  public String[] getVerified();
}
