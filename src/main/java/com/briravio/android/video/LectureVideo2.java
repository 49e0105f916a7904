/*
 * Plays one video full screen with no title bar, in a VideoView that fills the activity and has a
 * MediaController attached. The video URI comes from the launching intent. A
 * LectureVideo2CompletionListener finishes the activity once playback completes. Pausing in onStop
 * saves the current position, and onResume seeks to it and starts again, so the viewer resumes
 * from the same point.
 */
package com.briravio.android.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

public class LectureVideo2 extends Activity {
    /**
     * Milliseconds into the video, recorded in onStop. It is 0 before any stop, so the first
     * resume seeks to the beginning.
     */
    private int savedPosition;

    private VideoView videoView;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // This must run before setContentView below, as Android rejects feature requests made
        // after content is set.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN
                              | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                              WindowManager.LayoutParams.FLAG_FULLSCREEN
                              | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        videoView = new VideoView (this);

        videoView.setLayoutParams (new ViewGroup.LayoutParams
                                   (ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
        MediaController mediaController = new MediaController (this);
        mediaController.setAnchorView (videoView);
        // Requires a "video" string extra on the launching intent, because getExtras() is used
        // without a check.
        Uri video =
            Uri.parse (getIntent().getExtras().getString ("video"));
        
        videoView.setMediaController (mediaController);
        videoView.setVideoURI (video);

        videoView.setOnCompletionListener
            (new LectureVideo2CompletionListener (this));
        setContentView (videoView);
        videoView.start();
    }

    @Override
    public void onResume () {
        super.onResume();
        if (videoView != null) {
            videoView.seekTo (savedPosition);
            // Also runs straight after onCreate, which repeats start after seeking to position 0.
            videoView.start();
        }
    }

    @Override
    public void onStop () {
        super.onStop();
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }
}
