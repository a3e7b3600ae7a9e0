/*
 * Drives the download screen the way the launcher opens it: open clicks the launcher's
 * my_downloads view and builds MyDownloadMananger from the intent that click started. Rows are
 * read through their ItemViewHolder tags, and status reads a row's raw status back from the
 * downloads provider. In every test the newest download is row 0.
 */
package com.example.melelauncher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.stubs.DownloadsProvider;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DownloadManagerTest extends HostTestCase {
	static MyDownloadMananger open() {
		LauncherActivityTest.start().findViewById(R.id.my_downloads).performClick();
		MyDownloadMananger screen = Robolectric.buildActivity(MyDownloadMananger.class, nextStarted()).setup().get();
		idle();
		return screen;
	}

	/**
	 * Takes the child at that position, which matches only while the grid shows its rows from the
	 * top and has laid them out.
	 */
	static ItemViewHolder row(GridView grid, int position) {
		return (ItemViewHolder) grid.getChildAt(position).getTag();
	}

	static void click(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	static void press(MyDownloadMananger screen, int button) {
		screen.findViewById(button).performClick();
		idle();
	}

	/**
	 * The query selects by the row Uri's last path segment as _id. The result of moveToFirst is
	 * not checked, so the row must exist, and the cursor closes with the try.
	 */
	static int status(Uri row) {
		try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(DownloadsProvider.ALL_DOWNLOADS,
				new String[] {"status"}, "_id = ?", new String[] {row.getLastPathSegment()}, null)) {
			cursor.moveToFirst();
			return cursor.getInt(0);
		}
	}

	@Test
	public void theTabsListRunningAndFinishedDownloads() {
		addDownload("finished.apk", 200, null);
		addDownload("failed.apk", 404, null);
		addDownload("running.apk", 192, null);
		MyDownloadMananger screen = open();

		assertEquals(2, screen.tabWidget.getTabCount());
		// Raw status 192 and 404 both land in the running tab, with 404 showing the failed name.
		// Status 200 goes to the finished tab.
		assertEquals(2, screen.runningGrid.getAdapter().getCount());
		assertEquals("running.apk", row(screen.runningGrid, 0).title.getText().toString());
		assertEquals("下载中", row(screen.runningGrid, 0).status.getText().toString());
		assertEquals("下载失败", row(screen.runningGrid, 1).status.getText().toString());
		assertEquals(1, screen.finishedGrid.getAdapter().getCount());
		// The finished tab is not current, so its grid has no laid-out children and the row is
		// built through the adapter's getView instead.
		assertEquals("finished.apk", ((TextView) screen.finishedGrid.getAdapter()
				.getView(0, null, screen.finishedGrid).findViewById(R.id.download_title)).getText().toString());
	}

	@Test
	public void aClickTogglesARowAndSelectAllChecksEveryRow() {
		addDownload("b", 192, null);
		addDownload("a", 192, null);
		MyDownloadMananger screen = open();

		click(screen.runningGrid, 1);
		assertEquals(View.VISIBLE, row(screen.runningGrid, 1).checkMark.getVisibility());
		// One click adds the row's position to selectedRunning, and a second click removes it.
		assertEquals(Arrays.asList(1), screen.selectedRunning);
		click(screen.runningGrid, 1);
		assertEquals(View.GONE, row(screen.runningGrid, 1).checkMark.getVisibility());
		assertTrue(screen.selectedRunning.isEmpty());

		press(screen, R.id.button_run_select_all);
		assertEquals(Arrays.asList(0, 1), screen.selectedRunning);
		assertEquals(View.VISIBLE, row(screen.runningGrid, 0).checkMark.getVisibility());
		assertEquals(View.VISIBLE, row(screen.runningGrid, 1).checkMark.getVisibility());
	}

	@Test
	public void deleteTakesTheSelectedRowsOffTheList() {
		addDownload("b", 192, null);
		addDownload("a", 192, null);
		MyDownloadMananger screen = open();

		click(screen.runningGrid, 0);
		press(screen, R.id.button_run_delete);
		assertEquals(1, screen.runningGrid.getAdapter().getCount());
		// Row 0 held a, the later addition, so b is what remains.
		assertEquals("b", row(screen.runningGrid, 0).title.getText().toString());
	}

	@Test
	public void retryRestartsTheSelectedFailedDownload() {
		Uri failed = addDownload("failed", 404, null);
		Uri running = addDownload("running", 192, null);
		MyDownloadMananger screen = open();

		press(screen, R.id.button_run_select_all);
		press(screen, R.id.button_run_remove);
		// Retry moves the failed row's raw status from 404 to 190 and leaves the running row at
		// 192. The failed row is the older one, so it sits at row 1 and now shows the waiting
		// text.
		assertEquals(190, status(failed));
		assertEquals(192, status(running));
		assertEquals("等待中", row(screen.runningGrid, 1).status.getText().toString());
	}

	@Test
	public void openingAFinishedDownloadInstallsItOrToastsTheMissingFile() throws Exception {
		// These are real temporary files, so the existence check passes for them. Only the missing
		// row's path does not exist.
		File apk = File.createTempFile("app", ".apk");
		apk.deleteOnExit();
		File photo = File.createTempFile("photo", ".png");
		photo.deleteOnExit();
		updateDownload(addDownload("photo", 200, photo.getPath()), "mimetype", "image/png");
		addDownload("missing", 200, "/nonexistent/missing.apk");
		addDownload("present", 200, apk.getPath());
		MyDownloadMananger screen = open();
		screen.tabHost.setCurrentTab(1);
		idle();

		// From the top, the finished rows are present, missing and photo. Pressing
		// button_finish_select_all with row 0 checked starts the apk's install intent.
		click(screen.finishedGrid, 0);
		press(screen, R.id.button_finish_select_all);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A download of another type opens as that type.
		click(screen.finishedGrid, 2);
		press(screen, R.id.button_finish_select_all);
		assertEquals("image/png", nextStarted().getType());

		// After the remove, the last press ends in the missing-file toast instead of starting an
		// activity.
		press(screen, R.id.button_finish_remove);
		press(screen, R.id.button_finish_select_all);
		assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
	}
}
