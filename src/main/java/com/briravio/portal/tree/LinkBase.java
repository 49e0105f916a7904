package com.briravio.portal.tree;

/**
 * Base link in a structure tree.
 * <p/>
 *
 */
public interface LinkBase extends Node {
}
