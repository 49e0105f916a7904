/*
 * Contract for getting and setting a primary and a secondary PathResolver.
 */
package com.briravio.portal.resource.file;

import com.briravio.portal.resource.PathResolver;

public interface DualResolverHolder {
    PathResolver getSecondary();

    void setSecondary(PathResolver secondary);

    PathResolver getPrimary();

    void setPrimary(PathResolver primary);
}
