package com.briravio.paysdesnestesDLFR;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video given in the "video" extra.
 */
public class LectureVideo extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ask for no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ask for full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		// The layout must be set before finding the video and close button views.
		setContentView(R.layout.video);
		
		VideoView mVideo = (VideoView) findViewById(R.id.videos);
		//add listeners
		Button mCloseButton = (Button) findViewById(R.id.video_close_button);
		// The close button pauses before finishing the activity.
		mCloseButton.setOnClickListener(new LectureVideoCloseListener(this, mVideo));
		
		//controller
		MediaController ctl = new MediaController(this,false);

		// create a media controller and set it to be the media controller for
	    // our video view.
		ctl.setAnchorView(mVideo);
		// Fails if the intent has no extras; the "video" extra is required.
		Uri uri=Uri.parse(getIntent().getExtras().getString("video"));
		mVideo.setMediaController(ctl);
		mVideo.setVideoURI(uri);
		// Completion closes the activity, so playback runs once.
		mVideo.setOnCompletionListener(new LectureVideoCompletionListener(this));
		
		//start
		mVideo.start();
	}

}
