// Stand-in for JiBX's abstract-mapping marker (org.jibx.runtime), under the shortened name the project calls; written from its callers.
package org.a.a;

/**
 * Marker for unmarshallers that choose among several concrete mappings.
 */
public interface a_2 {
}
