/*
 * Dialog click listener that ignores every click, for buttons that need no action.
 */
package com.briravio.android;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final APlayer owner;

	NoOpClickListener(APlayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
	}
}
