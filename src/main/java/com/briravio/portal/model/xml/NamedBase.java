/*
 * Adds to ValueNode the name field, which the enum classes fill from enumName.
 */
package com.briravio.portal.model.xml;

abstract class NamedBase extends ValueNode {
	protected String name;

}
