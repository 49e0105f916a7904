/*
 * Handles the close button of LectureVideo. It pauses the video if it is playing, then finishes
 * that activity.
 */
package com.briravio.paysdesnestesDLFR;

import android.view.View;
import android.widget.VideoView;

class LectureVideoCloseListener implements android.view.View.OnClickListener{
		final LectureVideo parent;
		private final VideoView videoView;

		LectureVideoCloseListener(LectureVideo parent,VideoView video){
			this.parent=parent;
			videoView=video;
		}
		
		@Override
		public void onClick(View v) {
			//stop play
			if (videoView.isPlaying()){
				videoView.pause();
			}
				
			//close
			parent.finish();
		}
}
