/*
 * Mutable holder for a primary and a secondary PathResolver, with no logic choosing between them.
 * Both are null until set, so callers must check before use.
 */
package com.briravio.portal.resource.file;

import com.briravio.portal.resource.PathResolver;

public class DualResolver implements DualResolverHolder {
    protected PathResolver primary;
    protected PathResolver secondary;

    public PathResolver getSecondary() {
        return secondary;
    }

    public void setSecondary(PathResolver secondary) {
        this.secondary = secondary;
    }

    public PathResolver getPrimary() {
        return primary;
    }

    public void setPrimary(PathResolver primary) {
        this.primary = primary;
    }
}
