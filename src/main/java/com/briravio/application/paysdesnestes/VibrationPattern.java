/*
 * Dialog timer whose vibration plays a fixed pattern once.
 */
package com.briravio.application.paysdesnestes;

import android.content.Context;
import android.os.Vibrator;

import com.briravio.android.APlayer;
import com.briravio.android.PlayerDialogTimer;

class VibrationPattern extends PlayerDialogTimer { 
	final VibratorRegistrar registrar;
	
	VibrationPattern(VibratorRegistrar registrar, APlayer player, Context context, int vibrateDuration) {
		super(player, context, vibrateDuration);
		this.registrar = registrar;
	}
	
	@Override
	protected void vibrate(Vibrator vibrator) {
		// Android reads the array as alternating off and on times in milliseconds, starting with
		// an off time of 0; repeat index -1 plays the pattern once without looping.
		long[] pattern = new long[] {0,
				300,
				100,
				300, 1000,
				300,100,300};  
		vibrator.vibrate(pattern, -1);
	}
}
