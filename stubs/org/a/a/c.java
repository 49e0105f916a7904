// Stand-in for JiBX's IAliasable marker (org.jibx.runtime), under the shortened name the project calls; written from its callers.
package org.a.a;

/**
 * Marker for unmarshallers bound to an element name.
 */
public interface c {
}
