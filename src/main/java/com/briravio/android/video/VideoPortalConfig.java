/*
 * Shares a portal key string, drawn once from IdCounter when the interface is initialized, and a
 * ContextKey.
 */
package com.briravio.android.video;

import com.briravio.portal.ContextKey;
import com.briravio.portal.ids.IdCounter;

public interface VideoPortalConfig {

    String portalKey = IdCounter.nextIdString ();

    ContextKey portalHelper = new ContextKey ();
}
