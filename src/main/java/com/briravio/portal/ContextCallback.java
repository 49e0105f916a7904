/*
 * A refresh listener type that flushPendingRefresh calls from its pending map.
 */
package com.briravio.portal;

public interface ContextCallback extends RefreshListener {

}
