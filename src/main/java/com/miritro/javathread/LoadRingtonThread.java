/*
 * Loads the fixed list of bundled ringtones and passes it to the hosting activity one entry at a
 * time while a loading dialog is shown. The constructor shows the dialog and casts the activity to
 * ResultLoadListner. doInBackground builds the list off the UI thread and publishes each entry
 * separately. onProgressUpdate hands each entry to the listener on the UI thread, and
 * onPostExecute closes the dialog once the background work has returned.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenridor.cuckooclock_s.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {
	private ProgressDialog dialog;
	private ResultLoadListner resultLoadListner;
	/**
	 * The activity passed in must implement ResultLoadListner, or the cast throws
	 * ClassCastException. The dialog is shown here, so the task must be created on the UI thread
	 * before execute is called.
	 */
	public LoadRingtonThread(Activity activity) {
		resultLoadListner=(ResultLoadListner)activity;
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {
		List<RingtoneDetails> _details = getRingtoneDetails();
		int length = _details.size();
		for (int i = 0; i < length; i++) {
			publishProgress(_details.get(i));
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}

	/**
	 * Builds 20 entries, each pairing the raw resource R.raw.ringtone_N with title constant N, in
	 * order from 1 to 20, and returns a fresh list on every call. Adding a tone needs a raw
	 * resource, a title constant and another block here, and the new entry's position in the list
	 * sets its place in the published order.
	 */
	public List<RingtoneDetails> getRingtoneDetails() {
		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();

		RingtoneDetails ringtone_1 = new RingtoneDetails();
		ringtone_1.setRingtoneid(R.raw.ringtone_1);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		details.add(ringtone_1);

		RingtoneDetails ringtone_2 = new RingtoneDetails();
		ringtone_2.setRingtoneid(R.raw.ringtone_2);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		details.add(ringtone_2);

		RingtoneDetails ringtone_3 = new RingtoneDetails();
		ringtone_3.setRingtoneid(R.raw.ringtone_3);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		details.add(ringtone_3);

		RingtoneDetails ringtone_4 = new RingtoneDetails();
		ringtone_4.setRingtoneid(R.raw.ringtone_4);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		details.add(ringtone_4);

		RingtoneDetails ringtone_5 = new RingtoneDetails();
		ringtone_5.setRingtoneid(R.raw.ringtone_5);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		details.add(ringtone_5);

		RingtoneDetails ringtone_6 = new RingtoneDetails();
		ringtone_6.setRingtoneid(R.raw.ringtone_6);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		details.add(ringtone_6);

		RingtoneDetails ringtone_7 = new RingtoneDetails();
		ringtone_7.setRingtoneid(R.raw.ringtone_7);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		details.add(ringtone_7);

		RingtoneDetails ringtone_8 = new RingtoneDetails();
		ringtone_8.setRingtoneid(R.raw.ringtone_8);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		details.add(ringtone_8);

		RingtoneDetails ringtone_9 = new RingtoneDetails();
		ringtone_9.setRingtoneid(R.raw.ringtone_9);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		details.add(ringtone_9);

		RingtoneDetails ringtone_10 = new RingtoneDetails();
		ringtone_10.setRingtoneid(R.raw.ringtone_10);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		details.add(ringtone_10);

		RingtoneDetails ringtone_11 = new RingtoneDetails();
		ringtone_11.setRingtoneid(R.raw.ringtone_11);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		details.add(ringtone_11);

		RingtoneDetails ringtone_12 = new RingtoneDetails();
		ringtone_12.setRingtoneid(R.raw.ringtone_12);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		details.add(ringtone_12);

		RingtoneDetails ringtone_13 = new RingtoneDetails();
		ringtone_13.setRingtoneid(R.raw.ringtone_13);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		details.add(ringtone_13);

		RingtoneDetails ringtone_14 = new RingtoneDetails();
		ringtone_14.setRingtoneid(R.raw.ringtone_14);
		ringtone_14.setTitle(RINGTONE_TITLE_14);
		details.add(ringtone_14);

		RingtoneDetails ringtone_15 = new RingtoneDetails();
		ringtone_15.setRingtoneid(R.raw.ringtone_15);
		ringtone_15.setTitle(RINGTONE_TITLE_15);
		details.add(ringtone_15);

		RingtoneDetails ringtone_16 = new RingtoneDetails();
		ringtone_16.setRingtoneid(R.raw.ringtone_16);
		ringtone_16.setTitle(RINGTONE_TITLE_16);
		details.add(ringtone_16);

		RingtoneDetails ringtone_17 = new RingtoneDetails();
		ringtone_17.setRingtoneid(R.raw.ringtone_17);
		ringtone_17.setTitle(RINGTONE_TITLE_17);
		details.add(ringtone_17);

		RingtoneDetails ringtone_18 = new RingtoneDetails();
		ringtone_18.setRingtoneid(R.raw.ringtone_18);
		ringtone_18.setTitle(RINGTONE_TITLE_18);
		details.add(ringtone_18);

		RingtoneDetails ringtone_19 = new RingtoneDetails();
		ringtone_19.setRingtoneid(R.raw.ringtone_19);
		ringtone_19.setTitle(RINGTONE_TITLE_19);
		details.add(ringtone_19);

		RingtoneDetails ringtone_20 = new RingtoneDetails();
		ringtone_20.setRingtoneid(R.raw.ringtone_20);
		ringtone_20.setTitle(RINGTONE_TITLE_20);
		details.add(ringtone_20);

		return details;
	}

	/**
	 * Each title is matched by number to the raw resource of the same index in getRingtoneDetails,
	 * so renumbering one without the other would put the wrong name on a sound.
	 */
	private static final String RINGTONE_TITLE_1 = "Cuckoo Clock 1";
	private static final String RINGTONE_TITLE_2 = "Cuckoo Clock 2";
	private static final String RINGTONE_TITLE_3 = "Cuckoo Clock 3";
	private static final String RINGTONE_TITLE_4 = "Cuckoo Clock 4";
	private static final String RINGTONE_TITLE_5 = "Cuckoo Clock 5";
	private static final String RINGTONE_TITLE_6 = "Cuckoo Clock 6";
	private static final String RINGTONE_TITLE_7 = "Cuckoo Clock 7";
	private static final String RINGTONE_TITLE_8 = "Cuckoo Clock 8";
	private static final String RINGTONE_TITLE_9 = "Cuckoo Clock 9";
	private static final String RINGTONE_TITLE_10 = "Cuckoo Clock 10";
	private static final String RINGTONE_TITLE_11 = "Cuckoo Clock 11";
	private static final String RINGTONE_TITLE_12 = "Cuckoo Clock 12";
	private static final String RINGTONE_TITLE_13 = "Cuckoo Clock 13";
	private static final String RINGTONE_TITLE_14 = "Cuckoo Clock 14";
	private static final String RINGTONE_TITLE_15 = "Cuckoo Clock 15";
	private static final String RINGTONE_TITLE_16 = "Cuckoo Clock 16";
	private static final String RINGTONE_TITLE_17 = "Cuckoo Clock 17";
	private static final String RINGTONE_TITLE_18 = "Cuckoo Clock 18";
	private static final String RINGTONE_TITLE_19 = "Cuckoo Clock 19";
	private static final String RINGTONE_TITLE_20 = "Cuckoo Clock 20";
}
