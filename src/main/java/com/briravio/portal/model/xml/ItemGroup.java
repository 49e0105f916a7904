/*
 * Adds to NamedBase the items vector, which the enum group subclasses fill in readBody.
 */
package com.briravio.portal.model.xml;

import java.util.Vector;

abstract class ItemGroup extends NamedBase {
    Vector items;
  
}
