/*
 * Declares an SdkProvider that can also report a target class.
 */
package com.briravio.android.timemachine;

import com.briravio.android.SdkProvider;

public interface TimeMachineProvider extends SdkProvider {
    Class getTargetClass ();
}
