/*
 * Connects a VideoView to a MediaController anchored on it. Playback starts only from the prepared
 * callback, because the stream loads asynchronously, and the completion callback finishes the
 * activity.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quareto.cashon.R;

/**
 * Plays the video offer whose link comes in the "URL" extra, and closes when it ends.
 */
public class VideoPlayer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);

		final VideoView videoView = (VideoView) findViewById(R.id.videoView);
		MediaController mediaController = new MediaController(this);
		// Anchoring places the control bar over the video view.
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		// Uri.parse throws on a null string, so the activity needs the URL extra.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("URL")));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
	}
}
