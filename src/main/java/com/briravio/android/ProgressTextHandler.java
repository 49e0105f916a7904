package com.briravio.android;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 *
 * Sert à formatter le message indiquand le progrès du chargement
 *
 */
final class ProgressTextHandler extends Handler
{
	
	
	/**
	 * Get the progress dialog for which it will be used
	 */
	final WeakReference dialogRef;
	
	/** 
	 * Class Constructor
	 */
	public ProgressTextHandler(ProgressDialogBase dialog)
	{
		// A weak reference lets a dismissed dialog be garbage-collected while messages are still
		// queued.
		this.dialogRef = new WeakReference(dialog);
	}
	
	
	/** 
	 *  Display the progress and max of the secondary progress bar
	 */
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		final ProgressDialogBase dialog = (ProgressDialogBase)dialogRef.get();
		if(dialog != null){
			// Messages are posted only when countView exists, so countView is not null here.
			int progress = dialog.secondaryBar.getProgress();
			int max = dialog.secondaryBar.getMax();
			
			
			dialog.countView.setText(String.format(dialog.countFormat, progress, max));
		}
	}
}
