/*
 * Two distinct ids drawn from IdCounter when this interface initializes.
 */
package com.briravio.portal.core;

import com.briravio.portal.ids.IdCounter;

public interface IdConstants
{
    String firstId = IdCounter.nextIdString();
    String secondId = IdCounter.nextIdString();
}
