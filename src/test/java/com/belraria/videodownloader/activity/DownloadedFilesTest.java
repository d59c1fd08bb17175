/*
 * Robolectric tests of the download history. Each test first clears td_video_history and the
 * private-folder password. row() then writes finished rows through DbViewModel, with real files in
 * a JUnit temporary folder, and historyList opens VideoHistoryActivity and waits for its
 * DownloadFragment to load. Row actions are reached as a user reaches them: the first row's view
 * holder is bound by hand, its more button is tapped, then an entry of the popup menu. Paging is
 * reached by scrolling to the end and dragging the refresh layout. Results are checked both in the
 * fragment's list and with counts run against the table.
 */
package com.belraria.videodownloader.activity;

import static com.belraria.videodownloader.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.fragmentmedia.MediaImageFragment;
import com.belraria.videodownloader.activity.fragmentmedia.MediaVideoFragment;
import com.belraria.videodownloader.fragment.DownloadFragment;
import com.belraria.videodownloader.utils.MediaStoreUtils;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The download history and what its rows offer: delete, rename, private folder, preview (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class DownloadedFilesTest {
    /**
     * The folder is deleted after each test, so file names may repeat across tests.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Before
    public void setUp() {
        // the database outlives a test
        DbViewModel.sharedInstance().execNonQuery("delete from td_video_history");
        // A password left by an earlier test would make the private-folder test enter a pin
        // instead of setting one.
        DbViewModel.sharedInstance().updateSystemParam(DbViewModel.PN_PRIVATE_PASSWORD, "");
    }

    /** A finished row whose files exist in the test folder, created n seconds into the day. */
    private VideoHistoryModel row(int n, String... names) throws Exception {
        VideoHistoryModel model = new VideoHistoryModel();
        model.history_id = "h" + n;
        model.title = "title " + n;
        // n is written as minutes and seconds: n = 75 gives 00:01:15, so a larger n is newer. This
        // holds for n up to 3599.
        model.create_time = String.format("2024-01-01 00:%02d:%02d", n / 60, n % 60);
        model.video_url = "http://127.0.0.1/" + n;
        model.media_type = "jpg";
        model.is_download_finished = 1;
        String paths = "";
        for (String name : names) {
            // The file name is n followed by the suffix, so row(1, ".jpg") makes "1.jpg".
            File file = mFolder.newFile(n + name);
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            // Several files join with commas into one local_file_path; with no names given it
            // stays empty.
            paths += (paths.isEmpty() ? "" : ",") + file.getPath();
        }
        model.local_file_path = paths;
        DbViewModel.sharedInstance().updateVideoHistory(model);
        return model;
    }

    private DownloadFragment historyList(Intent intent) throws InterruptedException {
        DownloadFragment fragment = Robolectric.buildActivity(VideoHistoryActivity.class, intent).setup().get().mFragmentDownload;
        // Waits for at least one row only; callers that need an exact count wait again.
        assertTrue(idleUntil(() -> fragment.mArrayDatas.size() > 0));
        return fragment;
    }

    /** A finger drags the view up by half its height, in small steps. */
    private void dragUp(View view) {
        long time = SystemClock.uptimeMillis();
        // Starts in the middle at three quarters of the height; ten steps of one twentieth each
        // move it up by half, to one quarter.
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.75f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            y -= view.getHeight() / 20f;
            // Moves come 16 ms apart, and UP follows one step after the last move, at 176 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 176, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the more menu of the first row and taps one of its entries. */
    private void tapMenu(DownloadFragment fragment, int id) {
        DownloadFragment.VideoHistoryAdapter adapter = fragment.mAdapterVideoHistrory;
        // A holder for position 0 is created and bound directly, so the menu is reached without
        // layout or scrolling.
        DownloadFragment.VideoHistoryAdapter.ViewHolder row = adapter.createViewHolder(fragment.lv_videos, 0);
        adapter.bindViewHolder(row, 0);
        row.img_more.performClick();
        // The tap creates mMenuMore, and its entry is found by id in that popup's view.
        adapter.mMenuMore.mView.findViewById(id).performClick();
    }

    private int rowCount(String sql) {
        // sql is pasted in as the where clause; "1=1" counts every row.
        return DbViewModel.sharedInstance().getSingleIntValue("select count(*) from td_video_history where " + sql);
    }

    @Test
    public void historyListsNewestFirstAndPagesPastFifty() throws Exception {
        for (int i = 0; i < 51; i++) {
            row(i);
        }
        DownloadFragment fragment = historyList(null);
        // The first page holds fifty rows, newest first: h50 heads it and h0 is left for the next
        // page.
        assertTrue(idleUntil(() -> fragment.mArrayDatas.size() == 50));
        assertEquals("h50", fragment.mArrayDatas.get(0).history_id);

        // at the list's end, the user drags it further up: the refresh layout loads the next page
        fragment.lv_videos.scrollBy(0, 100_000);
        dragUp(fragment.refreshLayout);

        assertTrue(idleUntil(() -> fragment.mArrayDatas.size() == 51));
        // The oldest row is added after the first page, as item 50.
        assertEquals("h0", fragment.mArrayDatas.get(50).history_id);
    }

    @Test
    public void deleteFromTheMoreMenuRemovesRowAndFile() throws Exception {
        VideoHistoryModel model = row(1, ".jpg");
        DownloadFragment fragment = historyList(null);

        tapMenu(fragment, R.id.ll_delete);

        assertEquals(0, rowCount("1=1"));
        // The row has exactly one file, so local_file_path is a single path.
        assertFalse(new File(model.local_file_path).exists());
        assertTrue(fragment.mArrayDatas.isEmpty());
    }

    @Test
    public void deleteAfterDownloadRemovesTheGalleryCopyOnly() throws Exception {
        VideoHistoryModel model = row(1, ".jpg");
        // One file sits in the app's DCIM subfolder, and one with the same name sits at the DCIM
        // root.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File copy = new File(dcim, MediaStoreUtils.DCIM_REL_PATH + "/1.jpg");
        File other = new File(dcim, "1.jpg");
        copy.getParentFile().mkdirs();
        assertTrue(copy.createNewFile() && other.createNewFile());

        // Called directly, not through the menu.
        MediaStoreUtils.deleteFromMediaStore(RuntimeEnvironment.getApplication(), model);

        assertFalse(new File(model.local_file_path).exists());
        assertFalse(copy.exists());
        // Only the copy in the app's subfolder goes; the same name elsewhere stays.
        assertTrue(other.exists());
    }

    @Test
    public void renameChangesTitleAndFileName() throws Exception {
        VideoHistoryModel model = row(1, ".jpg");
        DownloadFragment fragment = historyList(null);

        tapMenu(fragment, R.id.ll_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_title)).setText("holiday");
        dialog.findViewById(R.id.tv_ok).performClick();

        // The renamed file stays in the same folder, keeps its extension and takes the title as
        // its name.
        File renamed = new File(mFolder.getRoot(), "holiday.jpg");
        // Title and path must both change, in the same row.
        assertEquals(1, rowCount("title='holiday' and local_file_path='" + renamed.getPath() + "'"));
        assertTrue(renamed.exists());
        assertFalse(new File(model.local_file_path).exists());
    }

    @Test
    public void privateRowShowsOnlyBehindThePin() throws Exception {
        row(1, ".jpg");
        DownloadFragment fragment = historyList(null);

        tapMenu(fragment, R.id.ll_moveto_private);

        assertTrue(fragment.mArrayDatas.isEmpty());
        // The database lookup with these arguments no longer lists the row either.
        assertEquals(0, DbViewModel.sharedInstance().arrayVideoHistorys(1, 0, 0).size());
        // No pin is stored yet, so this opening sets one: the code is typed twice, with 200 ms of
        // looper time between, and then the history opens.
        PrivateFolderActivity setPin = Robolectric.buildActivity(PrivateFolderActivity.class).setup().get();
        setPin.et_input.setText("123456");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        setPin.et_input.setText("123456");
        assertEquals(VideoHistoryActivity.class.getName(), shadowOf(setPin).getNextStartedActivity().getComponent().getClassName());

        // A second opening checks the stored pin: a wrong code starts nothing.
        PrivateFolderActivity enter = Robolectric.buildActivity(PrivateFolderActivity.class).setup().get();
        enter.et_input.setText("654321");
        assertNull(shadowOf(enter).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The right code, typed after 200 ms, opens the history with isPrivate = 1, where the
        // moved row shows.
        enter.et_input.setText("123456");
        Intent opened = shadowOf(enter).getNextStartedActivity();

        assertEquals(1, opened.getIntExtra("isPrivate", 0));
        assertEquals("h1", historyList(opened).mArrayDatas.get(0).history_id);
    }

    @Test
    public void previewShowsAPageOfTheRightKindPerFile() throws Exception {
        // One row with two files, a jpg and an mp4, must give one pager page each.
        VideoHistoryModel model = row(1, ".jpg", ".mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiplyPreviewActivity.class)
            .putExtra("videoHistory", model);

        MultiplyPreviewActivity activity = Robolectric.buildActivity(MultiplyPreviewActivity.class, intent).setup().get();

        assertEquals(2, activity.vp_pager.getAdapter().getCount());
        assertTrue(((MediaImageFragment) activity.mArrayFragments.get(0)).photo_view.isShown());
        // The image page must be shown, and the video page must have built its video view.
        assertTrue(((MediaVideoFragment) activity.mArrayFragments.get(1)).video_view != null);
    }
}
