/*
 * Opens an indeterminate progress dialog with a translated title and message, and keeps it in the
 * manager so OnRouteDeletedTask can dismiss it once deletion ends.
 */
package com.briravio.application.limousin.routesDL;

import android.app.ProgressDialog;

import com.briravio.page2.LanguageManager;

class ShowDeletingDialogTask implements Runnable {
	final DeleteRouteTask task;

	ShowDeletingDialogTask(DeleteRouteTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.manager.progressDialog = ProgressDialog.show(
				task.manager.context,
				LanguageManager.translateKey("DeletingDialog.title"),
				LanguageManager.translateKey("DeletingDialog.message"), true);
	}
}
