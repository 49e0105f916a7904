/*
 * Finishes the owning LectureVideo2 activity once the video reaches its end.
 */
package com.briravio.paysdesnestesDLFR;

import android.media.MediaPlayer;

class LectureVideo2CompletionListener implements MediaPlayer.OnCompletionListener{
		final LectureVideo2 parent;

		LectureVideo2CompletionListener(LectureVideo2 parent){
			this.parent=parent;
		}
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			//close
			parent.finish();
		}
}
