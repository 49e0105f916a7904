/*
 * Applies progress-dialog commands on the handler's thread, keyed by message.what: 0 builds a
 * fresh non-cancelable dialog, 1 and 11 move the main and secondary bars, 10 prepares the
 * secondary bar for a new file, 12 fills it, 2 dismisses, 3 sets the message text, and 13 and 14
 * show or hide. Other codes are ignored. The text from 3 and the visible flag persist across
 * dialogs.
 */
package com.briravio.android;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class LauncherHandler extends Handler {
	private String pendingMessage;
	private boolean dialogVisible;
	/**
	 * The weak reference lets the activity be collected while messages are still queued; messages
	 * that arrive afterwards are dropped.
	 */
	private WeakReference launcherRef;

	public LauncherHandler(final APlayerLauncher activity) {
		this.dialogVisible = true;
		this.launcherRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(final Message message) {
		final APlayerLauncher activity = (APlayerLauncher) this.launcherRef.get();
		if (activity != null) {
			if (message.what == 1) {
				if (activity.progressDialog != null) {
					activity.progressDialog.incrementProgress(message.arg1, message.arg2);
				}
			} else {
				if (message.what == 11) {
					if (activity.progressDialog != null) {
						activity.progressDialog.setSecondaryProgress(message.arg1);
					}
				} else {
					if (message.what == 10) {
						if (activity.progressDialog != null) {
							activity.progressDialog.setSecondaryProgress(0);
						}
						if (activity.progressDialog != null) {
							activity.progressDialog.setSecondaryMax(message.arg1);
						}

						if (activity.progressDialog != null) {
							activity.progressDialog.setSecondaryProgress(0);
						}

						if (activity.progressDialog != null && this.dialogVisible) {
							activity.progressDialog.show();
						}
					} else {
						if (message.what == 0) {
							// A total of 0 or less leaves any current dialog untouched.
							if (message.arg1 > 0) {
								if (activity.progressDialog != null) {
									activity.progressDialog.dismiss();
								}
								activity.progressDialog = activity.createProgressDialog();
								activity.progressDialog.setCancelable(false);

								// Text sent with code 3 before the dialog existed is applied here,
								// so sending 3 before 0 still shows it.
								if (this.pendingMessage != null) {
									activity.progressDialog
											.setMessage(this.pendingMessage);
								}

								activity.progressDialog.setProgress(0);

								activity.progressDialog.setTotal(message.arg1,
										message.arg2);

								if (this.dialogVisible) {
									activity.showLaunchDialog();
								}
							}
						} else {

							if (message.what == 3) {
								this.pendingMessage = (String) message.obj;
								if (activity.progressDialog != null) {
									activity.progressDialog.setMessage(this.pendingMessage);
								}
							} else {
								if (message.what == 2) {
									if (activity.progressDialog != null) {
										activity.progressDialog.dismiss();
									}
									activity.progressDialog = null;
								} else {

									if (message.what == 12) {
										if (activity.progressDialog != null) {
											activity.progressDialog
													.setSecondaryProgress(activity.progressDialog
															.getMax());
										}
									} else {
										if (message.what == 13) {
											this.dialogVisible = true;
											if (activity.progressDialog != null) {
												activity.showLaunchDialog();
											}
										} else {
											if (message.what == 14) {
												// While hidden, codes 0 and 10 update the dialog but
												// do not show it until code 13 arrives.
												this.dialogVisible = false;
												if (activity.progressDialog != null) {
													activity.progressDialog.hide();
												}
											}
										}
									}
								}

							}
						}
					}
				}
			}
		}
	}
}
