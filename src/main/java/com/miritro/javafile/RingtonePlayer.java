/*
 * Each startPlaying call builds a fresh MediaPlayer from the stored activity and resource id and
 * starts it at once.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one raw audio resource.
 */
public class RingtonePlayer {
	int rawId;
	Activity activity;

	public RingtonePlayer(int rawId, Activity activity) {
		this.rawId = rawId;
		this.activity = activity;
	}

	public void startPlaying() {
		MediaPlayer mediaPlayer = MediaPlayer.create(activity, rawId);
		mediaPlayer.start();
	}
}
