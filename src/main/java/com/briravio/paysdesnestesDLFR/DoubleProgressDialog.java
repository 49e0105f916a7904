/*
 * Supplies the shared progress dialog base with the layout and view ids of a dialog that has a
 * main and a secondary progress bar, a message, a percent and a time view; Main creates it for
 * downloads.
 */
package com.briravio.paysdesnestesDLFR;

import android.content.Context;

import com.briravio.android.ProgressDialogBase;

/**
 * Download progress dialog with two progress bars.
 */
public class DoubleProgressDialog extends ProgressDialogBase{


	public DoubleProgressDialog(Context context) {
		super(context);
	}

	@Override
	protected int getMessageViewId() {
		return R.id.message_dl;
	}
	@Override
	protected int getCountViewId() {
		return -1;//not used
	}

	@Override
	protected int getPercentViewId() {
		return R.id.progress_percent;
	}

	@Override
	protected int getTimeViewId() {
		// The time view is the view with id progress_number in this layout.
		return R.id.progress_number;
	}
	
	@Override
	protected int getSecondaryBarId() {
		return R.id.secondaryProgress;
	}
	@Override
	protected int getProgressBarId() {
		return R.id.progress;
	}




	@Override
	protected int getLayoutId() {
		return R.layout.alert_dialog_double_progress;
	}

}
