/*
 * Public configuration fields for a served application; ServerConfig adds the port.
 */
package com.briravio.server;

import java.util.Map;

import com.briravio.server.model.ProjectCatalog;

public class Options {

    public String basePath;
    public String name;
    public String description;
    public String version;
    public Map extras;
    public ProjectCatalog logConfig;
}
