/*
 * Dialog click listener that closes the app through killApp, whatever button id it gets.
 */
package com.briravio.android;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {

	final APlayer owner;

	RetryListener(APlayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		owner.killApp();
	}
}
