/*
 * Closes the LectureVideo activity it was given once the media player signals that the video has
 * played to its end.
 */
package com.briravio.android.video;

import android.media.MediaPlayer;

class LectureVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final LectureVideo video;

    LectureVideoCompletionListener (LectureVideo video) {
        this.video = video;
    }

    @Override
    public void onCompletion (MediaPlayer mediaPlayer) {
        video.finish();
    }

}
