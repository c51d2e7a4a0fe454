package com.miritro.javafile;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenridor.cuckooclock_s.R;

/**
 * Handles the play and setting buttons of one list row. rawId holds a raw resource id, which is
 * passed on to the player or copier.
 */
public class ListviewBtnClickListner implements OnClickListener {

	int position;
	Activity activity;
	private RingtonePlayer player;
	int rawId;
	public ListviewBtnClickListner(int rawId, int position, Activity activity) {
		this.position = position;
		this.activity = activity;
		this.rawId = rawId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play1:
			player = new RingtonePlayer(this.rawId, activity);
			player.startPlaying();
			break;
		case R.id.btn_setting1:
			FileDownloader file = new FileDownloader(activity,this.rawId);
			file.startDownload();
			break;
		default:
			break;
		}
	}
}
