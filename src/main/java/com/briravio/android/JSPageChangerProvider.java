/*
 * Hands out the single page changer held statically on APlayer.
 */
package com.briravio.android;

class JSPageChangerProvider implements PageChangerProvider {
	
	@Override
	public APlayer.JSPageChanger getPageChanger() {
		return APlayer.pageChanger;
	}

}
