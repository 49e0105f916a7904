package com.briravio.portal.core2;

/**
 * Marker interface.
 */
public interface Tag {
}
