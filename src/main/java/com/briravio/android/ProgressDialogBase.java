package com.briravio.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

/** -----------------------------------------------------------------------------------------
 * Progress Dialog which allows to give ETA for downloads
 *												 
 */
public abstract class ProgressDialogBase extends Dialog 
{
	/**
	 * Time View
	 */
	TextView timeView;
	/**
	 * Count View
	 */
	TextView countView;
	/**
	 * Format to display progress
	 */
	String countFormat;
	/**
	 * Percentage View
	 */
	TextView percentView;
	/**
	 * Format of percentage
	 */
	NumberFormat percentFormat;
	/**
	 * Message View
	 */
	private TextView messageView;
	/**
	 * Progress Bar
	 */
	ProgressBar progressBar;
	/**
	 *  Secondary Progress Bar
	 */
	ProgressBar secondaryBar;
	/**
	 *  Number of bytes done
	 */
	long bytesDone = 0;
	
	/**
	 * Start time of the progress dialog
	 */
	long startTime;
		
	/**
	 * Size of the current file to download
	 */
	long totalSize;
		
	/**
	 * Context which launches progress dialog
	 */
	protected Context context;	

	/**
	 * Pending progress of the secondary bar (absolue)
	 */
	private int secondaryValue;
	/**
	 * Pending progress of the main bar (absolue)
	 */
	private int progressValue;
	/**
	 * Pending progress of the main bar (increment)
	 */
	private int pendingIncrement;
	/**
	 * Pending progress of the secondary bar (increment)
	 */
	private int pendingSecondaryIncrement;
	/**
	 * Pending byte size of the main bar (increment)
	 */
	private long pendingIncrementSize;
	/**
	 * Pending max of the secondary bar
	 */
	private int maxValue;
	/**
	 * Pending max of the main bar
	 */
	private int initialProgress;
	
	/**
	 * Handler updating the ETA and percentage
	 */
	private Handler progressHandler;
	/**
	 * Handler updating the count
	 */
	private Handler percentHandler;
	
	/**
	 * Layout Id.
	 * 
	 * @return return progress dialog layout
	 */
	protected abstract int getLayoutId();
	
	/**
	 * Count View Id.
	 * 
	 * @return return progress dialog count view
	 */
	protected abstract int getCountViewId();
	
	/**
	 * Time view Id.
	 * 
	 * @return return progress dialog time view
	 */
	protected abstract int getTimeViewId();
	
	/**
	 * Percent view Id.
	 * 
	 * @return return progress dialog Percent view
	 */
	protected abstract int getPercentViewId();
	
	/**
	 * Progress view Id.
	 * 
	 * @return return progress dialog progress bar
	 */
	protected abstract int getProgressBarId();
	
	/**
	 * Secondary bar Id.
	 * 
	 * @return return progress dialog secondary progress bar
	 */
	protected abstract int getSecondaryBarId();
	
	/**
	 * Message view Id.
	 * 
	 * @return return progress dialog message view
	 */
	protected abstract int getMessageViewId();
	
	/**
	 * Determines if the dialog is persistent or not.
	 * 
	 * @return if it is persistent
	 */
	public boolean isPersistent(){
		return false;
	}
	
	/**
	 * Sets if the dialog is cancelable.
	 * 
	 * @return if it is cancelable
	 */
	public boolean isCancelable(){
		return false;
	}
	
	public boolean isOutsideTouchable(){
		return false;
	}
	
	/** 
	 * Callback appelé lors de l'affichage de la boîte de dialogue
	 */
	public void onStarted(){}
	
	/** 
	 * Callback appelé lors de la fermeture de la boîte de dialogue
	*/ 
	public void onDismissed(){}
	
	/** 
	 * Callback called after Progress Completion
	*/
	public void onFinished(){}
	
	/** 
	 * Callback called to determine Dialog Mode
	*
	* @return if is indeterminate
	*/
	public boolean isIndeterminate(){
		return false;
	}
	
	/**
	 * Class Constructor
	 * 
	 * @param context Instance of the current activity
	 */
	public ProgressDialogBase(Context context){
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Handlers are created here, so the notify methods must not be called before onCreate.
		progressHandler = new ProgressEtaHandler(this);
			
		View view = inflater.inflate(getLayoutId(), null);
		
		messageView = (TextView) view.findViewById(getMessageViewId());
		progressBar = (ProgressBar) view.findViewById(getProgressBarId());
		secondaryBar = (ProgressBar) view.findViewById(getSecondaryBarId());
		timeView = (TextView) view.findViewById(getTimeViewId());
		// Each of the two numbers is right-aligned in a field 12 characters wide.
		countFormat = "%12d/%12d";
		percentView = (TextView) view.findViewById(getPercentViewId());
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(0);
		countView = (TextView) view.findViewById(getCountViewId());
		if(countView != null){
			// The count handler exists only if the layout has a count view; notifyPercentChanged()
			// checks for null.
			percentHandler = new ProgressTextHandler(this);
		}
		
		// Must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content behind the dialog is not dimmed.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.setContentView(view);
		
		// Values stored before the views existed are now replayed; only values above zero are
		// applied.
		if(this.initialProgress > 0){
			// totalSize is applied together with initialProgress, so it is lost when
			// initialProgress is 0.
			setTotal(this.initialProgress, totalSize);
		}
		if(this.maxValue > 0){
			setSecondaryMax(this.maxValue);
		}
		if(this.progressValue > 0){
			progressBar.setProgress(this.progressValue);
		}
		if(this.secondaryValue > 0){
			setSecondaryProgress(this.secondaryValue);
		}
		if(this.pendingIncrement > 0){
			// The increment stored before the views existed is replayed, so it adds to any
			// absolute progress set just above.
			incrementProgress(this.pendingIncrement, this.pendingIncrementSize);
		}
		if(this.pendingSecondaryIncrement > 0){
			incrementSecondaryProgress(this.pendingSecondaryIncrement);
		}

		if(this.progressDrawable != null){
			setProgressDrawable(this.progressDrawable);
		}
		if(this.indeterminateDrawable != null){
			setIndeterminateDrawable(this.indeterminateDrawable);
		}
		if(this.message != null){
			setMessage(this.message);
		}
		// The indeterminate mode is always applied, even when it is false.
		setIndeterminate(this.indeterminate);
		
		notifyProgressChanged();
		notifyPercentChanged();
		
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Notification of a new value of the progression.
	 */ 
	private void notifyProgressChanged()
	{
		progressHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Notification of a new value of the secondary progression
	 */ 
	private void notifyPercentChanged(){
		if(percentHandler != null){
			percentHandler.sendEmptyMessage(0);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onStart()
	*/ 
	@Override
	public void onStart(){
		super.onStart();
		// setProgress() records pending values until onStart; the other setters check only for the
		// views.
		shown = true;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onStop()
	 */
	@Override
	protected void onStop(){
		super.onStop();
		shown = false;
	}
	
	/**
	 * Set if the dialog has been shown
	 */
	private boolean shown;
	/**
	 * Set drawable for the dialog
	 */
	private Drawable indeterminateDrawable;
	/**
	 * Set drawable for the dialog
	 */
	private Drawable progressDrawable;
	/**
	 * Set the mode of the dialog to indeterminate
	 */
	private boolean indeterminate;
	/**
	 *  Set the text content of the dialog
	 */
	private CharSequence message;	

	/** 
	 * Set the absolute progress value of the upper progress bar
	 */
	public void setProgress(int value) 
	{
		if(shown)
		{
			progressBar.setProgress(value);
			this.notifyProgressChanged();
		}else{
			// If set again before showing, only the last value is kept.
			this.progressValue = value;
		}
	}
	
	/** 
	 * Set the max value of the upper progress bar of the dialog and set the total downloaded size.
	 */ 
	public void setTotal(int maxValue, long total) 
	{
		if (progressBar != null)
		{
			// The bar's maximum combines units and bytes, so 10 units with 5000 bytes gives 5010.
			progressBar.setMax(maxValue + (int)total);
			// The timer restarts, so the ETA speed is measured from this call.
			startTime = System.currentTimeMillis();
			totalSize = total;
			notifyProgressChanged();
		}
		else
		{
			this.initialProgress = maxValue;
			totalSize = total;
		}
	}
	
	/** 
	 * Set the drawable used in the style of the progress bars of the dialog
	 */ 
	public void setProgressDrawable(Drawable drawable) 
	{
		if(progressBar != null)
		{
			progressBar.setProgressDrawable(drawable);
		}
		else{
			this.progressDrawable = drawable;
		}
	}

	/** 
	 * Set the content of the dialog message
	 */ 
	public void setMessage(CharSequence message)
	{
		if(messageView != null)
			messageView.setText(message);
		else{
			this.message = message;
		}
	}

	/** 
	 * Defines mode of the dialog
	 */ 
	public void setIndeterminate(boolean indeterminate) 
	{
		if(progressBar != null)
		{
			progressBar.setIndeterminate(indeterminate);
		}
		else
		{
			this.indeterminate = indeterminate;
		}
	}

	/** 
	 * Set the progress of the secodary progress bar
	 */ 
	public void setSecondaryProgress(int progressBarGap) 
	{
		if(secondaryBar != null)
		{
			secondaryBar.setProgress(progressBarGap);
			notifyPercentChanged();
		}
		else
		{
			this.secondaryValue = progressBarGap;
		}
	}

	/** 
	 *  Increment the absolute progress value of the upper progress bar
	 */ 
	public void incrementProgress(int increment, long byteSize) 
	{
		if(progressBar != null)
		{
			// A negative byte size starts a new download: the timer and the byte count are reset
			// and only the units advance.
			if(byteSize < 0){
				this.startTime = System.currentTimeMillis();
				this.bytesDone = 0;
				progressBar.incrementProgressBy(increment);
			}else{
				this.bytesDone += byteSize;
				// Both the units and the bytes advance the bar, which matches the combined maximum
				// from setTotal().
				progressBar.incrementProgressBy(increment + (int)byteSize);
			}
			notifyProgressChanged();
		}
		else
		{
			pendingIncrement += increment;
			// A negative byte size here is summed in as is, so the pending total can drop.
			pendingIncrementSize += byteSize;
		}
	}

	/** 
	 * Set the drawable used in the indeterminate style of the progress bars of the dialog
	 */ 
	public void setIndeterminateDrawable(Drawable drawable) 
	{
		if(progressBar != null)
		{
			progressBar.setIndeterminateDrawable(drawable);
		}
		else
		{
			this.indeterminateDrawable = drawable;
		}
	}

	/** 
	 * Set the max value of the secodary progress bar of the dialog
	 */ 
	public void setSecondaryMax(int maxValue) 
	{
		if(secondaryBar != null)
		{
			secondaryBar.setMax(maxValue);
			notifyPercentChanged();
		}
		else
		{
			this.maxValue = maxValue;
		}
	}

	/** 
	 *  Get the max value of the secondary progress bar
	 */ 
	public int getMax() 
	{
		if(secondaryBar != null)
		{
			return secondaryBar.getMax();
		}
		// Before the views exist, the pending maximum is returned.
		return this.maxValue;
	}

	/** 
	 *  Increment the secodary progress bar value 
	 */ 
	public void incrementSecondaryProgress(int progressBarIncrement) 
	{
		if(secondaryBar != null)
		{
			secondaryBar.incrementProgressBy(progressBarIncrement);
			notifyPercentChanged();
		}
		else
		{
			this.pendingSecondaryIncrement += progressBarIncrement;
		}
	}
}
