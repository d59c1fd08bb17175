/*
 * Tests the app database through the shared DbViewModel. Tests write rows through the model's
 * update and add methods, then read them back through its list and lookup queries. Ids and create
 * times are chosen so that ordering and filters can be checked from the returned ids alone. Other
 * tests cover values with quotes, sizes beyond int range, closed cursors and a locale that writes
 * digits differently.
 */
package com.belraria.videodownloader.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.belraria.videodownloader.utils.DbHelper;
import com.belraria.videodownloader.vo.ArticleModel;
import com.belraria.videodownloader.vo.BookmarkModel;
import com.belraria.videodownloader.vo.BrowseHistory;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database MyApplication opens through DbHelper.initDb, used through DbViewModel. */
@RunWith(RobolectricTestRunner.class)
public class DbViewModelTest {
    /**
     * The same shared instance the app uses, so rows written here share the app's database.
     */
    private final DbViewModel mDb = DbViewModel.sharedInstance();

    /**
     * create_time is a 14-digit string, and a larger value is listed as newer.
     */
    private static VideoHistoryModel video(String id, String createTime, int finished, int isPrivate) {
        VideoHistoryModel model = new VideoHistoryModel();
        model.history_id = id;
        model.video_url = "http://127.0.0.1:1/" + id + ".mp4";
        model.create_time = createTime;
        model.is_download_finished = finished;
        model.is_private = isPrivate;
        return model;
    }

    /**
     * Ids in list order, so ordering can be compared with a plain list.
     */
    private static List<String> ids(List<VideoHistoryModel> list) {
        List<String> ids = new ArrayList<>();
        for (VideoHistoryModel model : list) {
            ids.add(model.history_id);
        }
        return ids;
    }

    @Test
    public void initDbCreatesTheTablesAndRunsEachStepOnlyOnce() {
        // Exactly seven of the named tables must exist.
        assertEquals(7, mDb.getSingleIntValue("select count(*) from sqlite_master where type='table' and name in"
            + " ('td_system_param','td_video_history','td_bookmark','td_resolve_fail','td_browse_history',"
            + "'td_article','td_article_lock_showed')"));
        // The query only returns a cursor if the media_tags column exists.
        Cursor cursor = mDb.execQuery("select media_tags from td_video_history");
        assertNotNull(cursor);
        cursor.close();

        // The first step saves and deletes a row with id 1111; on a second start it must not run.
        mDb.updateVideoHistory(video("1111", "20240101000000", 1, 0));
        // Running init again must leave the saved row with id 1111 in place.
        DbHelper.initDb();
        assertEquals(1, mDb.getSingleIntValue("select count(*) from td_video_history where history_id='1111'"));
    }

    @Test
    public void videoHistoryIsListedNewestFirstByFolderAndStateAndDeleted() {
        mDb.updateVideoHistory(video("a", "20240101000000", 1, 0));
        mDb.updateVideoHistory(video("b", "20240102000000", 0, 0));
        mDb.updateVideoHistory(video("c", "20240103000000", 1, 1));

        // The second argument picks public (0) or private (1) rows. In the third, 0 gives every
        // state, 2 only finished rows and 1 unfinished rows, as the locale test shows.
        assertEquals(Arrays.asList("b", "a"), ids(mDb.arrayVideoHistorys(1, 0, 0)));
        assertEquals(Arrays.asList("a"), ids(mDb.arrayVideoHistorys(1, 0, 2)));
        assertEquals(Arrays.asList("c"), ids(mDb.arrayVideoHistorys(1, 1, 0)));

        // A title with an apostrophe is stored, b moves to private and c is deleted, leaving a as
        // the only public row.
        mDb.updateVideoTitle("a", "It's mine");
        mDb.moveToPrivate("b", 1);
        mDb.delVideoHistory("c");
        assertEquals(Arrays.asList("a"), ids(mDb.arrayVideoHistorys(1, 0, 0)));
        assertEquals("It's mine", mDb.arrayVideoHistorys(1, 0, 0).get(0).title);
        assertEquals(Arrays.asList("b"), ids(mDb.arrayVideoHistorys(1, 1, 0)));
    }

    @Test
    public void bookmarksAndBrowseHistoryKeepOneRowPerUrl() {
        mDb.addBookmark("One", "http://127.0.0.1:1/one");
        mDb.addBookmark("One again", "http://127.0.0.1:1/one");
        // Adding the same url twice keeps one row, and the url with an apostrophe must be stored.
        mDb.addBookmark("Two", "http://127.0.0.1:1/it's");
        List<BookmarkModel> bookmarks = mDb.arrayBookmarks(1);
        assertEquals(2, bookmarks.size());
        // The stored name is the later one, and deleting that row leaves only Two.
        BookmarkModel one = mDb.findFirst("select * from td_bookmark where name='One again'", BookmarkModel.class);
        mDb.deleteBookmark(one.bookmark_id);
        assertEquals("Two", mDb.arrayBookmarks(1).get(0).name);
        assertEquals(1, mDb.arrayBookmarks(1).size());

        // A second update for the same url keeps one row with the newer name.
        mDb.updateBrowseHistory("Page", "http://127.0.0.1:1/page?q=1", null);
        mDb.updateBrowseHistory("Page renamed", "http://127.0.0.1:1/page?q=1", null);
        mDb.addBrowseHistory("Other", "http://localhost:1/other");
        List<BrowseHistory> found = mDb.queryBrowseHistoryLike("127.0.0.1");
        assertEquals(1, found.size());
        assertEquals("Page renamed", found.get(0).name);
        // The icon is built from the scheme and host alone, dropping the port and the path.
        assertEquals("http://127.0.0.1/favicon.ico", found.get(0).icon);
        mDb.deleteBrowseHistory("http://127.0.0.1:1/page?q=1");
        assertEquals(Arrays.asList("Other"), names(mDb.arrayBrowseHistory(1)));
    }

    @Test
    public void quotesAndLargeNumbersAreStoredAndReadAsGiven() {
        ArticleModel article = new ArticleModel();
        article.article_id = "rv1";
        // The lock article is saved first, so updateRecVideo has an rv1 row to change.
        mDb.saveLockArticle(new ArrayList<>(Arrays.asList(article)));
        mDb.updateRecVideo("rv1", "http://127.0.0.1:1/it's.jpg", "http://127.0.0.1:1/it's.mp4");
        assertEquals("http://127.0.0.1:1/it's.mp4", mDb.queryRecVideoById("rv1").video_url);

        VideoHistoryModel big = video("big", "20240101000000", 1, 0);
        // Five billion is above Integer.MAX_VALUE, so the size must be read back as a long without
        // truncation.
        big.size = 5_000_000_000L;
        mDb.updateVideoHistory(big);
        mDb.updateLocalVideoFile("/sdcard/Tom's trip.mp4", "big");
        assertEquals("/sdcard/Tom's trip.mp4", mDb.queryLocalVideoPath("big"));
        VideoHistoryModel read = mDb.findFirst("select * from td_video_history where history_id='big'", VideoHistoryModel.class);
        assertEquals(5_000_000_000L, read.size);
        assertEquals(1, read.is_download_finished);
    }

    @Test
    public void singleValueLookupsCloseTheirCursor() {
        List<Cursor> cursors = new ArrayList<>();
        // The subclass records every cursor that getQueryCursor opens, so the test can check
        // afterwards that each one was closed.
        DbViewModel db = new DbViewModel() {
            @Override
            public Cursor getQueryCursor(String sql, Object[] args) {
                Cursor cursor = super.getQueryCursor(sql, args);
                cursors.add(cursor);
                return cursor;
            }
        };
        db.updateSystemParam("lookup", "yes");
        assertTrue(db.getBooleanParamValue("lookup"));
        // updateSystemParam and getBooleanParamValue open two query cursors between them.
        assertEquals(2, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void historyIsListedAndUpdatedUnderALocaleWithOtherDigits() {
        Locale locale = Locale.getDefault();
        // Under an Arabic default locale, a far-future create_time puts d first. The size update
        // and the move to private must still match the row.
        Locale.setDefault(new Locale("ar"));
        try {
            mDb.updateVideoHistory(video("d", "20990101000000", 0, 0));
            mDb.updateVideoHasDownloadSize("d", 10, 20);
            mDb.moveToPrivate("d", 1);
            // Page 1 of private, unfinished rows, newest first.
            List<VideoHistoryModel> list = mDb.arrayVideoHistorys(1, 1, 1);
            assertEquals("d", list.get(0).history_id);
            assertEquals(10, list.get(0).has_download_size);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Names in list order, for comparing browse history with a plain list.
     */
    private static List<String> names(List<BrowseHistory> list) {
        List<String> names = new ArrayList<>();
        for (BrowseHistory history : list) {
            names.add(history.name);
        }
        return names;
    }
}
