/*
 * Places the shared silhouette picture screen in this package; Player returns it for silhouettes.
 */
package com.briravio.paysdesnestesDLFR;

public class SilhouettePicture extends com.briravio.android.silhouettepicture.SilhouettePicture {

}
