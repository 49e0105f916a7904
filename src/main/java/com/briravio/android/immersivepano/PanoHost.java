/*
 * Extends SdkProvider with the activity class PanoLaunchAction's intents target.
 */
package com.briravio.android.immersivepano;

import com.briravio.android.SdkProvider;

public interface PanoHost extends SdkProvider {

    Class getPanoActivityClass();
}
