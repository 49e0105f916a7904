/*
 * Host that supplies the SDK and the activity class the orientation table launches.
 */
package com.briravio.android.orientationtable;

import com.briravio.android.SdkProvider;

public interface OrientationTableHost extends SdkProvider {
    Class getOrientationTableActivityClass();
}
