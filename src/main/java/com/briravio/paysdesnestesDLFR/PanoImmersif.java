/*
 * Places the shared immersive panorama screen in this package; Player returns it for panoramas.
 */
package com.briravio.paysdesnestesDLFR;

import com.briravio.android.immersivepano.immersivePano;

public class PanoImmersif extends immersivePano {

}
