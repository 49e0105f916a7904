/*
 * Contract for rewriting serialized tag strings: passing them through, or adding plain or indexed
 * attributes.
 */
package com.briravio.portal.render2;

public interface TagWriter
{
	String decorate(String t);
	String addIndexedAttribute(String name, int index, String t);
	String addAttribute(String name, String t);
}
