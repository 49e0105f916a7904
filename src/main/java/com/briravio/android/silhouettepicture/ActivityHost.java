/*
 * Adds to SdkProvider the activity class that SilhouetteLauncher's intent starts.
 */
package com.briravio.android.silhouettepicture;

import com.briravio.android.SdkProvider;

public interface ActivityHost
extends SdkProvider
{
	Class getSilhouetteActivityClass();
}
