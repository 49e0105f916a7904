package com.briravio.server.model;

import java.util.Vector;

/**
 * A module is an interactive item.
 */
public final class ModuleGroup {
	/**
	 * Identifier for file.
	 */
	public String title;
   /**
    * Class name.
    */
    public String className;
	/**
	 * All items in a group. 
	 */
	public Vector items;
}
