// Stand-in for Processing for Android's PMatrix (processing.core), under the shortened name the project calls; written
// from its callers, which only use it as the type of a matrix to copy from.
package processing.core;

/**
 * No methods, unlike PMatrix.
 */
public interface n {
}
