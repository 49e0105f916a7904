/*
 * Five ContextKey constants, each a separate instance created once, usable as distinct keys for
 * the stores they name.
 */
package com.briravio.cache;

import com.briravio.portal.ContextKey;

public interface Stores {
  static final ContextKey sessionStore = new ContextKey();
  static final ContextKey localStore = new ContextKey();
  static final ContextKey memoryStore = new ContextKey();
  static final ContextKey diskStore = new ContextKey();
  static final ContextKey tempStore = new ContextKey();
}
