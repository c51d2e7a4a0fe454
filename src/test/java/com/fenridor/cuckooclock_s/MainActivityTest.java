/*
 * Drives MainActivity under Robolectric through loading, play, copying a tone, each Save As entry
 * and the failure cases. Setup runs AsyncTask work inline and drains the main looper, so the list
 * is full before any test begins. It then lays the list out so that rows exist as child views.
 * Tests that copy a tone call copyTone, which waits out a real worker thread, and then pick, which
 * clicks an entry and drains posted work. SettingDialog.filePath is the shared state that tells
 * each test where the copy landed.
 */
package com.fenridor.cuckooclock_s;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private ListView list;
	private Dialog progressDialog;

	@Before
	public void launch() {
		// Runs each AsyncTask's background work on the calling thread, so the loader finishes
		// during setup rather than on a pool thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Delivers the loader's results to the adapter, which are posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		list = activity.findViewById(R.id.main_grid_view);
		// A ListView makes no child views until it is measured and laid out, so getChildAt would
		// return null without these steps.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
	}

	@Test
	public void browseListsTwentyTonesAfterLoading() {
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Cuckoo Clock 1", title(0));
		assertEquals("Cuckoo Clock 20", title(19));
		// The first dialog shown is the loading dialog, and it must be dismissed once loading
		// completes.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertFalse(loading.isShowing());
	}

	@Test
	public void playStartsTheRowsRawTone() {
		// Gives every source a 1000 ms duration with no preparation delay, so the shadow player
		// can be created and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records the shadow of each player created, so the test can count players and check the
		// one the click started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Row 2 is the third tone, so the test expects its player to use ringtone_3.
		list.getChildAt(2).findViewById(R.id.btn_play1).performClick();
		assertEquals(1, players.size());
		assertEquals(R.raw.ringtone_3, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void setCopiesTheToneAndOffersTheSaveAsEntries() throws Exception {
		// Row 4 is the fifth tone, which is why the copy is compared with ringtone_5.
		ListView options = copyTone(4);
		File copy = new File(SettingDialog.filePath);
		assertTrue(copy.getName().matches("tone\\d+\\.mp3"));
		try (InputStream raw = activity.getResources().openRawResource(R.raw.ringtone_5)) {
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}
		TextView progress = progressDialog.findViewById(R.id.cur_pg_tv);
		// The progress text is passed as the failure message, so a failed run shows the last line
		// the dialog displayed.
		assertTrue(progress.getText().toString(), progress.getText().toString().endsWith("(100%)"));
		assertEquals(5, options.getAdapter().getCount());
		assertEquals("Share", options.getAdapter().getItem(4));
	}

	@Test
	public void entriesZeroToTwoSetRingtoneAlarmAndNotification() {
		int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM,
				RingtoneManager.TYPE_NOTIFICATION};
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// Each pass copies afresh and adds one insert, so the insert at index entry belongs to the
		// current pass.
		for (int entry = 0; entry < 3; entry++) {
			pick(copyTone(0), entry);
			ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(entry);
			assertEquals(SettingDialog.filePath,
					insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
			// The host numbers the inserted rows 1, 2, 3.
			assertEquals(ContentUris.withAppendedId(insert.getUri(), entry + 1),
					RingtoneManager.getActualDefaultRingtoneUri(activity, types[entry]));
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void entryThreeSetsThePickedContactsRingtone() {
		pick(copyTone(0), 3);
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, picker.requestCode);
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		// Delivers the picker's result as if contact 7 was chosen, which runs
		// MainActivity.onActivityResult.
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
		ShadowContentResolver.UpdateStatement update =
				shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	@Test
	public void entryFourSharesTheCopy() {
		pick(copyTone(0), 4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the real send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * DeniedSettings replaces only RingtoneManager.setActualDefaultRingtoneUri, and only for this
	 * test.
	 */
	@Test
	@Config(shadows = MainActivityTest.DeniedSettings.class)
	public void errorPaths() {
		// A copy that fails shows the error toast, closes its progress dialog and opens no Save As.
		new ListviewBtnClickListner(0x7f0fffff, 0, activity)
				.onClick(list.getChildAt(0).findViewById(R.id.btn_setting1));
		// The failing copy reports on a worker thread, so the looper is drained until a toast
		// arrives.
		settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast()
				.startsWith("Error : Please check your internet connection"));
		// The latest dialog has no entry list, so no Save As dialog opened after the progress
		// dialog.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A copy deleted before entry 0 inserts nothing and changes no default.
		ListView options = copyTone(0);
		assertTrue(new File(SettingDialog.filePath).delete());
		pick(options, 0);
		// With the file gone, the expected toast is this error rather than "Set".
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
		// No default was written in this test, so the ringtone default is still unset.
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity,
				RingtoneManager.TYPE_RINGTONE));

		// A default that can't be written shows the error, not "Set".
		pick(copyTone(1), 0);
		assertTrue(ShadowToast.getTextOfLatestToast(),
				ShadowToast.getTextOfLatestToast().startsWith("Error : java.lang.SecurityException"));
	}

	/** Refuses to change a default sound, as a device does without WRITE_SETTINGS. */
	@Implements(RingtoneManager.class)
	public static class DeniedSettings {
		@Implementation
		protected static void setActualDefaultRingtoneUri(Context context, int type, Uri uri) {
			// Throws the exception type that the app's error toast is expected to name.
			throw new SecurityException("WRITE_SETTINGS not granted");
		}
	}

	/**
	 * Only works for rows that exist as child views after the layout in launch.
	 */
	private String title(int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
	}

	/** Taps Set on a row and waits for the Save As dialog; returns its list of entries. */
	private ListView copyTone(int row) {
		list.getChildAt(row).findViewById(R.id.btn_setting1).performClick();
		// The progress dialog is captured right after the click, before the copy can replace it as
		// the latest dialog.
		progressDialog = ShadowDialog.getLatestDialog();
		// Waiting ends as soon as a newer dialog becomes the latest one.
		settleUntil(() -> ShadowDialog.getLatestDialog() != progressDialog);
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
		// Fails here if the newer dialog has no entry list, for example when the copy failed
		// instead.
		assertNotNull(options);
		return options;
	}

	private void pick(ListView options, int entry) {
		// Passes no view, with both position and id set to the entry index.
		options.performItemClick(null, entry, entry);
		// Drains posted work so toasts, inserts and started activities are recorded before the
		// asserts run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while FileDownloader's worker thread posts to it, for 5s at most. */
	private static void settleUntil(BooleanSupplier done) {
		// Stops as soon as done holds; on timeout it returns quietly, and the caller's next
		// assertion fails instead.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Rethrows the interrupt unchecked, so the test fails rather than carrying on with
				// the wait cut short.
				throw new RuntimeException(e);
			}
		}
	}
}
