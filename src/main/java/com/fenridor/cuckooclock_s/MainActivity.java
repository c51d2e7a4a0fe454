/*
 * Shows the bundled tones in a list and sets a tone as a picked contact's ringtone. onCreate
 * attaches an empty adapter and then starts the loader, which hands finished tones back through
 * onResultLoad. Each row's play and setting buttons share one listener built from that row's raw
 * id and position. When the contact picker returns OK, the contact's custom ringtone becomes a
 * file URI built from SettingDialog.filePath, a static path that the setting flow fills in.
 */
package com.fenridor.cuckooclock_s;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;
import com.miritro.javathread.LoadRingtonThread;

import java.io.File;

/**
 * Lists the bundled tones as LoadRingtonThread sends them, each row with a play and a setting
 * button, and sets a picked contact's ringtone when the contact picker returns.
 */
public class MainActivity extends Activity implements ResultLoadListner {
	private RingtoneAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview);
		// The adapter must exist before the loader starts, because onResultLoad adds to it.
		adapter = new RingtoneAdapter();
		((ListView) findViewById(R.id.main_grid_view)).setAdapter(adapter);
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... values) {
		// ArrayAdapter.addAll notifies the ListView by default, so new rows appear without a
		// further call.
		adapter.addAll(values);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and a cancelled pick are ignored, so data is only read when a
		// contact was returned.
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			// The path is read when the result arrives, so the contact gets whichever copy
			// SettingDialog.filePath names at that moment.
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
					Uri.fromFile(new File(SettingDialog.filePath)).toString());
			getContentResolver().update(data.getData(), values, null, null);
			Toast.makeText(this, "Set", Toast.LENGTH_SHORT).show();
		}
	}

	private class RingtoneAdapter extends ArrayAdapter<RingtoneDetails> {
		RingtoneAdapter() {
			super(MainActivity.this, R.layout.row_ringtone);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, but a new listener is built on every call, so
			// a reused row acts on the tone at its new position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row_ringtone, parent, false);
			}
			RingtoneDetails details = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(details.getTitle());
			ListviewBtnClickListner listner = new ListviewBtnClickListner(
					details.getRingtoneid(), position, MainActivity.this);
			convertView.findViewById(R.id.btn_play1).setOnClickListener(listner);
			convertView.findViewById(R.id.btn_setting1).setOnClickListener(listner);
			return convertView;
		}
	}
}
