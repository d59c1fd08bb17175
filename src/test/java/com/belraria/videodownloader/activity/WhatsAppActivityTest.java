/*
 * Drives the WhatsApp status screen against a fake document tree. statusesFolder makes WhatsApp
 * appear installed, points StatusesProvider at a cache folder and registers the provider under the
 * external-storage documents authority. pickStatusesFolder then accepts the first-start dialog,
 * answers the ACTION_OPEN_DOCUMENT_TREE request with the tree URI and waits for the activity's
 * bIsReadFile flag to drop. StatusesProvider's static fields are shared between the test thread
 * and the thread that runs the scan, so sHold and sListing are set before a rescan is triggered
 * and cleared afterwards.
 */
package com.belraria.videodownloader.activity;

import static com.belraria.videodownloader.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The WhatsApp status saver, with WhatsApp installed, reading statuses through a picked folder. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppActivityTest {
    /**
     * The provider is created under this authority, so the tree URI and every document URI built
     * from it resolve to StatusesProvider.
     */
    static final String AUTHORITY = "com.android.externalstorage.documents";
    /**
     * Every document id begins with this prefix, and file() strips it to locate the file. For
     * example, TREE_ID + "/new.mp4" maps to new.mp4 inside sDir.
     */
    static final String TREE_ID = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    /**
     * The statuses folder the picker hands back: answers the document queries DocumentFile makes.
     * A plain ContentProvider, as Robolectric sends the resolver's 5-argument query straight to the
     * provider, which a DocumentsProvider refuses.
     */
    public static class StatusesProvider extends ContentProvider {
        /**
         * Static, so the test can set the folder that the provider instance created by Robolectric
         * reads from.
         */
        static File sDir;
        // While sHold is set, listing the folder waits for it (a scan in progress).
        static CountDownLatch sHold, sListing;

        /**
         * Turns a document URI into a file under sDir by dropping the TREE_ID prefix from its
         * document id. For a children URI the id is the parent's, so this gives the folder.
         */
        static File file(Uri uri) {
            return new File(sDir, DocumentsContract.getDocumentId(uri).substring(TREE_ID.length()));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            File f = file(uri);
            // A children query only lists document ids. The name, time and type of each file come
            // from the single-document queries answered further down.
            if (uri.getPath().endsWith("/children")) {
                // sHold is read once into a local, so the test can clear the field mid-query
                // without this await hitting null. Counting sListing down tells the test that the
                // listing has started and is now blocked.
                CountDownLatch hold = sHold;
                if (hold != null) {
                    sListing.countDown();
                    try {
                        // The wait is capped at 10 seconds, so a hold that is never released still
                        // lets the query finish.
                        hold.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                // Names are sorted because File.list gives no fixed order. Every file is listed,
                // including .nomedia.
                String[] names = sDir.list();
                Arrays.sort(names);
                for (String name : names) {
                    c.newRow().add(Document.COLUMN_DOCUMENT_ID, TREE_ID + "/" + name);
                }
                return c;
            }
            // A single-document query returns the name, modification time and a MIME type chosen
            // by extension. For example, new.mp4 gets video/mp4, old.jpg gets image/jpeg, .nomedia
            // gets application/octet-stream and a folder gets the directory type.
            String name = f.getName();
            c.newRow().add(Document.COLUMN_DISPLAY_NAME, name).add(Document.COLUMN_LAST_MODIFIED, f.lastModified())
                    .add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR
                            : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * This is the tree URI the picker hands back. DocumentsContract works out the tree and
     * document ids from its encoded TREE_ID.
     */
    private final Uri mTree = Uri.parse("content://" + AUTHORITY + "/tree/" + Uri.encode(TREE_ID));

    /**
     * Each test calls this before building the activity. It installs a WhatsApp package, creates
     * the provider for AUTHORITY and returns the empty statuses folder for the test to fill.
     */
    private File statusesFolder() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(mApp.getPackageManager()).installPackage(whatsApp);
        File dir = StatusesProvider.sDir = new File(mApp.getCacheDir(), "statuses");
        dir.mkdirs();
        Robolectric.buildContentProvider(StatusesProvider.class).create(AUTHORITY);
        return dir;
    }

    /**
     * Polls until bIsReadFile clears, which marks the end of a folder scan. The assert fails the
     * test if idleUntil returned with the flag still set.
     */
    private static void waitForScan(WhatsAppActivity activity) throws InterruptedException {
        idleUntil(() -> !activity.bIsReadFile);
        assertFalse(activity.bIsReadFile);
    }

    /** The folder picker offered on the first start hands back the statuses folder. */
    private WhatsAppActivity pickStatusesFolder(WhatsAppActivity activity) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_allow).performClick();
        assertFalse(dialog.isShowing());
        // The allow button must both close the dialog and start the tree picker for a result. The
        // intent it started is reused below so the result matches that request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());

        // Answers the picker with RESULT_OK and the tree URI. The first test then checks that the
        // activity persisted this URI and its read permission, and that it scanned the folder.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(mTree));
        waitForScan(activity);
        return activity;
    }

    @Test
    public void pickingTheStatusesFolderListsItsStatusesAndSavingOneCopiesIt() throws Exception {
        File dir = statusesFolder();
        // The folder holds three files: old.jpg, an empty .nomedia and new.mp4, which is stamped a
        // minute newer. Two tiles are expected, so .nomedia must be left out and tile 0 must be
        // the newer video.
        Files.write(new File(dir, "old.jpg").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, ".nomedia").toPath(), new byte[0]);
        File video = new File(dir, "new.mp4");
        byte[] content = {4, 5, 6, 7};
        Files.write(video.toPath(), content);
        video.setLastModified(System.currentTimeMillis() + 60_000);
        // The save reads the video through the resolver; it gets a plain stream, as closing a
        // provider's file descriptor under Robolectric needs --add-opens java.base/java.io on JDK 17.
        shadowOf(mApp.getContentResolver()).registerInputStreamSupplier(
                DocumentsContract.buildDocumentUriUsingTree(mTree, TREE_ID + "/new.mp4"), () -> new ByteArrayInputStream(content));

        WhatsAppActivity activity = pickStatusesFolder(Robolectric.buildActivity(WhatsAppActivity.class).setup().get());
        assertEquals(mTree, SpUtils.getWhatsappUri());
        assertTrue(mApp.getContentResolver().getPersistedUriPermissions().get(0).isReadPermission());
        assertEquals(2, activity.gv_container.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.gv_container.getVisibility());

        // Builds the first tile straight from the adapter, with no recycled view, and clicks its
        // save control directly.
        View tile = activity.gv_container.getAdapter().getView(0, null, activity.gv_container);
        tile.findViewById(R.id.ll_save).performClick();
        // The save runs off the test thread. A history row appearing is how the test knows the
        // copy has finished.
        idleUntil(() -> DbViewModel.sharedInstance().queryLastestVideoHistory() != null);
        VideoHistoryModel saved = DbViewModel.sharedInstance().queryLastestVideoHistory();

        // The saved row is marked finished at once, named under the saved directory with a
        // WhatsApp_ prefix and a .mp4 ending, and it holds exactly the bytes of the registered
        // stream.
        assertEquals(1, saved.is_download_finished);
        assertTrue(saved.local_file_path.startsWith(Utility.getSavedDir() + "/WhatsApp_"));
        assertTrue(saved.local_file_path.endsWith(".mp4"));
        assertArrayEquals(content, Files.readAllBytes(new File(saved.local_file_path).toPath()));
    }

    @Test
    public void manyStatusesOfTheSameTimesAreListedNewestFirstAndStayShownDuringARescan() throws Exception {
        File dir = statusesFolder();
        // 32 statuses, two times in a mixed order
        String times = "10100110111001011011001110000101";
        long now = System.currentTimeMillis();
        for (int i = 0; i < times.length(); i++) {
            File status = new File(dir, String.format("s%02d.jpg", i));
            Files.write(status.toPath(), new byte[]{1});
            // A '1' gives the current time and a '0' gives one hour earlier, so the files fall
            // into two groups with equal times inside each group.
            status.setLastModified(now - (times.charAt(i) == '1' ? 0 : 3_600_000));
        }
        ActivityController<WhatsAppActivity> controller = Robolectric.buildActivity(WhatsAppActivity.class).setup();
        WhatsAppActivity activity = pickStatusesFolder(controller.get());
        assertEquals(32, activity.mArrayDatas.size());
        // s00 is a '1' and comes first. s30 is the last '0', since s31 is a '1', and comes last.
        // This needs newest-first order with files of equal time kept in name order.
        assertEquals("s00.jpg", activity.mArrayDatas.get(0).title);
        assertEquals("s30.jpg", activity.mArrayDatas.get(31).title);

        // Arms the provider before the rescan. The next children query signals sListing and then
        // blocks on sHold, which freezes the scan midway.
        StatusesProvider.sListing = new CountDownLatch(1);
        StatusesProvider.sHold = new CountDownLatch(1);
        // A pause followed by a resume starts a rescan of the same folder.
        controller.pause().resume();
        try {
            // While the listing is blocked, the grid must still show all 32 statuses from the
            // first scan, not an emptied list.
            assertTrue(StatusesProvider.sListing.await(10, TimeUnit.SECONDS));
            assertEquals(32, activity.gv_container.getAdapter().getCount());
        } finally {
            // The hold is released and cleared in finally, so a failed assert cannot leave the
            // scan blocked or the hold armed for later queries.
            StatusesProvider.sHold.countDown();
            StatusesProvider.sHold = null;
        }
        // After the released scan ends, the grid shows 32 tiles again, not the old tiles plus the
        // new ones.
        waitForScan(activity);
        assertEquals(32, activity.gv_container.getAdapter().getCount());
    }
}
