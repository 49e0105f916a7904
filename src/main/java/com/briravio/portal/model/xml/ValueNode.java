/*
 * Adds to KeyedItem a package-visible value string, returned by getValue.
 */
package com.briravio.portal.model.xml;

public abstract class ValueNode extends KeyedItem {

  ValueNode() {
  }

   String value;

  @Override
  public String getValue() {
    return this.value;
  }
}
