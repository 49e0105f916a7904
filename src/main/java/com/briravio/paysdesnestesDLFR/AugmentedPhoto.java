package com.briravio.paysdesnestesDLFR;

import com.briravio.android.augmentedphoto.AugmentedPicture;

/**
 * Augmented reality.
 */
public class AugmentedPhoto extends AugmentedPicture {

}
