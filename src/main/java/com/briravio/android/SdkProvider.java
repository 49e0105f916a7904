package com.briravio.android;

/**
 *
 * Provide SDK APlayer26
 *
 */
public interface SdkProvider
{
	/**
	 * Return SDK APlayer26
	 * 
	 * @return SDK APlayer26
	 */
	public APlayerSDK26 getPlayerSdk();
}
