/*
 * Finishes the LectureVideo2 activity it was built with as soon as its media player reports that
 * playback has completed.
 */
package com.briravio.android.video;

import android.media.MediaPlayer;

class LectureVideo2CompletionListener implements MediaPlayer.OnCompletionListener {
    final LectureVideo2 video;

    LectureVideo2CompletionListener (LectureVideo2 video) {
        this.video = video;
    }

    @Override
    public void onCompletion (MediaPlayer mediaPlayer) {
        video.finish();
    }

}
