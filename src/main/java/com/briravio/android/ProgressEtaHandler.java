package com.briravio.android;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.lang.ref.WeakReference;

/**
 *
 * Displays the percentage and the estimated remaining time of a download
 *
 */
final class ProgressEtaHandler extends Handler
{

	/**
	 * Dialog track download progress
	 */
	final WeakReference dialogRef;
	
	/**
	 * Last measured speeds
	 */
	private double[] speedSamples = new double[5];
	/**
	 * Number of speeds measured
	 */
	private int sampleIndex = 0;
	
	/** 
	 * Class Constructor
	 */
	public ProgressEtaHandler(ProgressDialogBase dialog)
	{
		this.dialogRef = new WeakReference(dialog);
	}	

	/** 
	 * Averages the speed over the last five samples once enough samples are known
	 */ 
	private double smoothSpeed(double speed) 
	{
		// The five-slot ring is overwritten in turn; sampleIndex keeps growing and wraps only into
		// negative values after overflow.
		int i = sampleIndex++ % 5;
		speedSamples[i] = speed;
		// The first four samples are returned raw; the average starts at the fifth.
		if(sampleIndex < 5) 
		{
			return speed;
		}
		else 
		{
			speed = 0.0;
			for(int j = 0; j < 5; j++)
			{
				// Over all j the indices cover all five slots, so this is a plain average of them.
				speed += speedSamples[(sampleIndex - 1 + j) % 5];
			}
			speed /= 5;
			return speed;
		}
	}

	/** 
	 * Selected information for download to display
	 */ 
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		ProgressDialogBase dialog = (ProgressDialogBase)dialogRef.get();
		if(dialog != null)
		{
			int gap = dialog.progressBar.getProgress();
			int max = dialog.progressBar.getMax();
			
			// A maximum of 0 gives NaN or infinity; the clamping below catches infinity but not
			// NaN.
			double progress = (double)gap / (double)max;
			// The display is clamped to the range 1% to 99%, so it never shows 0% or 100% while
			// the dialog is open.
			if(progress >= 0.99D) 
			{
				progress = 0.99D;
			}
		    else if(progress < 0.01D)
			{
				progress = 0.01D;
			}
			
			if (dialog.bytesDone > 0)
			{
				long elapsed = System.currentTimeMillis() - dialog.startTime;
				// An elapsed time of 0 ms gives an infinite speed, and the ETA then becomes 0.
				double bytesPerMiliSecond = (double)dialog.bytesDone / elapsed;
				bytesPerMiliSecond = smoothSpeed(bytesPerMiliSecond);
				long remaining = dialog.totalSize - dialog.bytesDone;
				long eta = (long)(remaining / bytesPerMiliSecond); // in adequate unit
				// For example, 3,000,000 bytes remaining at 100 bytes per ms gives 30000 ms, which
				// is 30 s.
				eta = eta / 1000; // in Second
				
				long ss = eta;
				long mm = ss / 60;
				ss = ss - 60 * mm;
				long hh = mm / 60;
				mm = mm - 60 * hh;
				
				if(hh == 0){// Less than an hour
					if(mm > 0){// a minute or more
						if(mm < 59)
						{
							// Minutes are rounded up and seconds are dropped, so 2 min 10 s shows
							// as "3min"; 59 min stays at 59.
							mm++;
						}
						ss = 0; 
					}
					else // less than a minute
					{
						// Seconds round up to a multiple of ten, and 0 counts as 1: 0 s shows
						// "10s" and 23 s shows "30s".
						ss = 10 * (long)Math.ceil((ss==0?1:ss) / 10d); 
					}
				}
				else
				{
					ss = 0;
				}
				
				dialog.timeView.setText((hh>0? (hh + "h "):"") + (mm > 0? (mm + "min "):"") + (ss>0? (ss+"s"):""));
			}
			else
			{
				dialog.timeView.setText("");
			}

			SpannableString s = new SpannableString(dialog.percentFormat.format(progress));
			s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog.percentView.setText(s);
		}
	}
}
