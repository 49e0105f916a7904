// Stand-in for JiBX's IMarshallingContext (org.jibx.runtime), under the shortened name the project calls; written from its callers.
package org.a.a;

/**
 * Marshalling context; the project creates it but never calls a member on it.
 */
public interface d {
}
