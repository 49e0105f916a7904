/*
 * Keeps a set of verified keys. Adding a new key fires "verifiedConditions" with the arrays from
 * before and after the change; a duplicate key fires nothing.
 */
package com.briravio.cache.state;

import java.util.HashSet;
import java.util.Set;

public class VerifiedConditions extends ObservableState implements
    ConditionsState {
  private Set verified = new HashSet();

  @Override
  public void verify(String key) {
    if (!verified.contains(key)) {
      String[] old = getVerified();
      verified.add(key);
      this.dispatcher.fire("verifiedConditions", old, getVerified());
    }
  }

  @Override
  public String[] getVerified() {
    // Returns a fresh array in the HashSet's iteration order, which is unspecified.
    return (String[]) verified.toArray(new String[0]);
  }
}
