/*
 * Single-callback receiver of string messages, implemented by ArMessageForwarder.
 */
package com.briravio.android.gles;

public interface MessageListener {
  public void onMessage(String m);
}
