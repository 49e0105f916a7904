/*
 * Supplies the activity class to launch, beside the inherited player SDK.
 */
package com.briravio.android.augmentedphoto;

import com.briravio.android.SdkProvider;

public interface ActivityClassProvider extends SdkProvider {
	public Class getAugmentedPhotoActivityClass();
}
