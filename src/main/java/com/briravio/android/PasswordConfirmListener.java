/*
 * Checks the text typed in the dialog's password field against the "ac" setting and closes the app
 * on an exact, case-sensitive match.
 */
package com.briravio.android;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
	
	final APlayer owner;
	
	private final View view;

	PasswordConfirmListener(APlayer owner, View view) {
		super();
		this.owner = owner;
		this.view = view;
	}


	@Override
	public void onClick(DialogInterface dialog, int id) {
		// read the configured access code
		String code = APlayer.pageController.getSetting("ac");
		// With no code configured, an empty entry matches and closes the app.
		if (code == null)
			code = "";
		// check the entered code
		if (((EditText) view.findViewById(owner.getPasswordFieldId())).getText()
				.toString().compareTo(code) == 0) {
			owner.killApp();
		}
	}
}
