/*
 * Finishes the owning LectureVideo activity once the video reaches its end.
 */
package com.briravio.paysdesnestesDLFR;

import android.media.MediaPlayer;

class LectureVideoCompletionListener implements MediaPlayer.OnCompletionListener{
		final LectureVideo parent;

		LectureVideoCompletionListener(LectureVideo parent){
			this.parent=parent;
		}
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			//close
			parent.finish();
		}
}
