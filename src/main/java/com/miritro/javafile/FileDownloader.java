/*
 * Copies a bundled raw audio resource into a timestamped mp3 file in external storage, with a
 * progress dialog tracking the bytes written, and then opens SettingDialog for the saved file.
 * startDownload builds the dialog on the calling thread and then runs the copy on a new thread.
 * The copy shares the dialog, progress bar, text view and byte counters with that dialog, and it
 * posts every view change back through runOnUiThread.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenridor.cuckooclock_s.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {
	String downloadedFileName;
	Activity activity;
	int dwnload_file_id;
	String localStoreFilePath;
	int downloadedSize = 0;
	int totalSize = 0;
	TextView cur_val;
	Dialog dialog;
	ProgressBar pb;
	public FileDownloader(Activity context, int file_id) {
		activity = context;
		dwnload_file_id = file_id;
	}

	public void startDownload() {
		// showProgress must finish before the thread starts, because downloadFile uses the dialog,
		// pb and cur_val that it assigns.
		showProgress(dwnload_file_id);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				downloadFile();
			}
		});
		thread.start();
	}

	// Copies the raw resource to external storage, then offers the saved file in a SettingDialog.
	void downloadFile() {
		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			downloadedFileName="tone"+SystemClock.elapsedRealtime()+".mp3";
			File file = new File(SDCardRoot, downloadedFileName);
			localStoreFilePath=file.getAbsolutePath();
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = activity.getResources().openRawResource(
					dwnload_file_id);			
			AssetFileDescriptor sampleFD = activity.getResources().openRawResourceFd(dwnload_file_id);			
			// The resource's byte length becomes the bar's maximum. The descriptor is needed only
			// for that length, so it is closed straight away.
			totalSize = (int) sampleFD.getLength();
			sampleFD.close();
			
			activity.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});

			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			// read returns -1 at the end of the resource, which ends the loop.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
								
				activity.runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						// The posted runnable reads the shared fields when it runs, not when it
						// was posted. With 51200 of 102400 bytes written, per is 50 and the text
						// reads Downloaded 50KB / 100KB (50%); the KB figures are cut down by
						// integer division.
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize / 1024+ "KB / " + totalSize / 1024 + "KB (" + (int) per+ "%)");
					}
				});
			}
			fileOutput.close();
			inputStream.close();

			// After both streams are closed, the progress dialog is replaced by the options dialog
			// for the saved path.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					SettingDialog dialog = new SettingDialog(activity,localStoreFilePath);
					dialog.showDialog();
				}
			});

		} catch (Exception e) {
			// Any failure while opening, reading or writing ends up here. The progress dialog is
			// not cancelable, so it is closed here.
			dialog.dismiss();
			showError("Error : Please check your internet connection " + e);
		}
	}

	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * This runs on the caller's thread, so it must be called where views may be created. The
	 * dialog cannot be cancelled by the user, so downloadFile closes it on both success and
	 * failure.
	 */
	void showProgress(int file_id) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.tv1)).setText("Downloading... ");
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();
		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.green_progress));
	}
}
