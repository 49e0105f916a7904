/*
 * Marker type that PageList implements, adding nothing to Tag.
 */
package com.briravio.m.api;

import com.briravio.portal.core2.Tag;

public interface PageSource extends Tag{
}
