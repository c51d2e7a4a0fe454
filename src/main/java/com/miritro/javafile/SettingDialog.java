/*
 * Shows a list of options for a saved audio file and acts on the row the user taps. The options
 * are to set the file as the default ringtone, alarm or notification sound, to pick a contact, or
 * to share the file. The path is kept in a static field, so each new SettingDialog replaces the
 * path used by every instance and by any later call. showDialog must be called to fill and show
 * the list, and every tap then closes the dialog.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenridor.cuckooclock_s.R;

import java.io.File;

public class SettingDialog implements OnItemClickListener {
	private Dialog dialog;
	private String[] optionArray;
	private Activity act;
	public static String filePath;
	/**
	 * This is the request code sent with the contact pick, and the picked contact is returned to
	 * act's onActivityResult with the same code.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

	public SettingDialog(Activity context, String path) {
		act = context;
		filePath = path;
		dialog = new Dialog(act);
		dialog.setTitle("Save As a");
	}

	public void showDialog() {
		dialog.setContentView(R.layout.layout_listview);
		ListView mainGridList = dialog
				.findViewById(R.id.main_grid_view);
		// The positions handled in onItemClick follow the order of this string array, so
		// reordering the array changes which action each row runs.
		optionArray = act.getResources().getStringArray(R.array.setting_dialog);
		mainGridList.setAdapter(new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_1, optionArray));
		mainGridList.setOnItemClickListener(this);
		mainGridList.setBackgroundColor(Color.parseColor("#ffffff"));
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 sets the ringtone, 1 the alarm and 2 the notification sound. Position 3 opens
		// the contact picker and 4 shares the file, while any other position only closes the
		// dialog.
		switch (position) {
		case 0:
			useToneAs(true, false, false);
			break;
		case 1:
			useToneAs(false, false, true);
			break;
		case 2:
			useToneAs(false, true, false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;

		default:
			break;
		}
		dialog.dismiss();
	}

	public void shareRingtone() {
		File file = new File(filePath);
		// The saved file is sent as the stream of an ACTION_SEND intent with an audio type, and
		// the user picks the receiving app through a chooser.
		Uri audio = Uri.fromFile(file);
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("audio/*");
		sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, audio);
		act.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
	}
	
	public void contactRingtone(){
		Intent chooseContactIntent = new Intent(Intent.ACTION_PICK);
		chooseContactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		act.startActivityForResult(chooseContactIntent,
				CONTACT_CHOOSER_ACTIVITY_CODE);
	}
	/**
	 * Only the first true flag, checked in the order ring, notification, alarm, decides which
	 * default is changed. If the file at filePath is missing, the method logs the path and shows
	 * an error toast, and nothing is inserted.
	 */
	public void useToneAs(boolean ring, boolean notification, boolean alarm) {

		File ringFile = new File(filePath);
		if (ringFile.exists()) {
			// Register the file in the media store so it can be used as a default sound.
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,
					ringFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
			values.put(MediaStore.Audio.Media.ARTIST, "tone"+SystemClock.elapsedRealtime());
			// The inserted row is flagged as ringtone, notification and alarm all at once,
			// whichever of these defaults is being set.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile
					.getAbsolutePath());
			// newUri is the content URI of the inserted row, and this is what the chosen default
			// is pointed at.
			Uri newUri = act.getContentResolver().insert(uri, values);
			
			// The "Set" toast appears only when the default was changed; a failure shows its error.
			try {
				if (ring) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_RINGTONE, newUri);

					Log.i("ring_path", "" + ringFile.getAbsolutePath());

				} else if (notification) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_NOTIFICATION, newUri);

					Log.i("notification_path", "" + ringFile.getAbsolutePath());
				} else if (alarm) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_ALARM, newUri);
					Log.i("alarm_path", "" + ringFile.getAbsolutePath());
				}
				Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();

			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
			}
		} else {
			Log.i("file path", "" + ringFile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}
	}
}
