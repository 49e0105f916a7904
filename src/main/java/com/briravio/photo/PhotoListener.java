/*
 * Callback that receives either the photo parameter's value or notice that none was given.
 */
package com.briravio.photo;

public interface PhotoListener {
	public void onPhoto(String url);

	public void onNoPhoto();

}
