/*
 * Handles the close button of LectureVideo2. It pauses the video if it is playing, then finishes
 * that activity.
 */
package com.briravio.paysdesnestesDLFR;

import android.view.View;
import android.widget.VideoView;

class LectureVideo2CloseListener implements android.view.View.OnClickListener{
		final LectureVideo2 parent;
		private final VideoView videoView;

		LectureVideo2CloseListener(LectureVideo2 parent,VideoView video){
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
