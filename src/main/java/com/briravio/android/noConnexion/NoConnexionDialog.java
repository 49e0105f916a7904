package com.briravio.android.noConnexion;

import android.app.Activity;
import android.app.AlertDialog;

import com.briravio.page2.LanguageManager;

/**
 * A helper class to display a dialog warning the user that there is no network connection.
 *
 */
public class NoConnexionDialog {
	private Activity activity;

	/**
	 * @param activity the activity the dialog is shown from
	 */
	public NoConnexionDialog(Activity activity) {
		this.activity=activity;
	}

	/**
	 * Displays a dialog window telling the user that there is no network connection
	 * @param activity the activity that launches the dialog
	 */
	public static void showAlertDialog(Activity activity) {
		// Static so that a dialog can be shown without building an instance. Every text shown is
		// looked up through LanguageManager.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder
		.setMessage(LanguageManager.translateKey("NoConnexionDialog.message"))
		.setTitle(LanguageManager.translateKey("NoConnexionDialog.title"))
		.setPositiveButton(LanguageManager.translateKey("NoConnexionDialog.ok"), new NoOpDismissListener());
		AlertDialog dialog = builder.create();
		dialog.show();		
	}

	/**
	 * Displays the no network connection dialog window. 
	 */
	public void showAlertDialog() {
		// Shows the dialog from the activity given to the constructor.
		showAlertDialog(activity);
	}	
}
