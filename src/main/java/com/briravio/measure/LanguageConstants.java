/*
 * Holds a language constant taken from IdCounter's next id string.
 */
package com.briravio.measure;

import com.briravio.portal.ids.IdCounter;

public interface LanguageConstants {

	public static String language = IdCounter.nextIdString();

}
