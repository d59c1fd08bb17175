/*
 * Provides one shared access point for SQLite reads and writes covering browsing history,
 * bookmarks, locked articles, downloaded-video history and a name/value system parameter table.
 * Typed helpers build SQL, either as literal strings or with bound arguments, and pass it to the
 * inherited save, find and exec methods or to getQueryCursor. The getSingle*Value readers wrap
 * getQueryCursor to return the first column of the first row. Timestamps are stored as fixed-width
 * yyyyMMddHHmmss text, so ordering by create_time as a string puts the newest rows first. The
 * locked-article methods form a rotation: readLockArticleList returns the first article not yet
 * recorded by saveLockShowedArticle, and it clears those records once every article has been
 * shown.
 */
package com.belraria.videodownloader.viewmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.belraria.videodownloader.utils.DbHelper;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.ArticleLockShowedModel;
import com.belraria.videodownloader.vo.ArticleModel;
import com.belraria.videodownloader.vo.BookmarkModel;
import com.belraria.videodownloader.vo.BrowseHistory;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import org.xutils.common.util.KeyValue;
import org.xutils.db.table.ColumnUtils;
import org.xutils.ex.DbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DbViewModel extends BaseDbViewModel {

    public static DbViewModel instance;

    /**
     * Creates the instance on the first call and returns the same object on every later call; the
     * field is public, so callers can also read it directly.
     */
    public static DbViewModel sharedInstance() {

        if (instance == null) {
            instance = new DbViewModel();
        }

        return instance;
    }

    /**
     * These are keys stored in the param_name column of td_system_param, and they are read and
     * written through getParamValue and updateSystemParam.
     */
    public static String PN_FINISHED_LOAD_WEB_TIMES = "finishedLoadTimes";
    public static String PN_PRIVATE_PASSWORD = "privatePassward";
    public static String PN_VIDEO_SAVED_PATH = "videoPath";
    public static String PN_AUTO_CHECKED_LAST_URL = "lastUrl";
    public static String PN_HAS_SHOW_RATE_US = "hasShowRateUs";
    public static String PN_SHOW_DOWNLOAD_SUCCESS_RATE_TIMES = "showRateSuccessTimes";
    public static String PN_SUCCESS_DOWNLOAD_TIMES = "SuccessDownloadTimes";

    /**
     * Booleans are stored as these strings. getBooleanParamValue treats only PV_YES as true, so a
     * missing or unknown value reads as false.
     */
    public static String PV_YES = "yes";
    public static String PV_NO = "no";

    public boolean isExistResolveFailUrl(String url) {

        // If the query fails, getSingleIntValue returns -1, and that also fails the "> 0" test, so
        // a failed query reads as "not present".
        return getSingleIntValue("select count(*) from td_resolve_fail where url=?", new Object[]{String.valueOf(url)}) > 0;
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it, so it can sit in SQL as a
     * string literal. For example, it's becomes 'it''s'. String.valueOf turns null into the
     * literal 'null'.
     */
    private static String quoteLiteral(String value) {

        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }


    public void addBrowseHistory(String name, String url) {

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        BrowseHistory history = new BrowseHistory();
        history.name = name;
        history.url = url;
        // The fixed 14-digit text form makes string order match time order, which the "order by
        // create_time desc" queries rely on.
        history.create_time = format.format(new Date());

        saveOrUpdate(history);
    }

    public List<BrowseHistory> queryBrowseHistoryLike(String inputUrl) {

        // The input is wrapped in % on both sides, so any stored url that contains it as a
        // substring matches. The newest matches come first.
        return this.findAll(String.format("select * from td_browse_history where url like %s order by create_time desc", quoteLiteral("%" + inputUrl + "%")), BrowseHistory.class);
    }

    public void updateBrowseHistory(String name, String url, String icon) {

        if (Utility.isNullOrEmpty(url)) {

            return;
        }

        // A blank page and an empty url are never recorded.
        if ("about:blank".equals(url)) {

            return;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        BrowseHistory history = new BrowseHistory();
        history.url = url;

        if (!Utility.isNullOrEmpty(name)) {

            history.name = name;
        }

        Uri uri = Uri.parse(url);

        history.icon = uri.getScheme() + "://" + uri.getHost() + "/favicon.ico";
        history.create_time = format.format(new Date());
        saveOrUpdate(history);
    }

    /**
     * 删除浏览历史
     *
     * @param url 要删除的浏览历史
     */
    public void deleteBrowseHistory(String url) {

        String sql = "delete from td_browse_history where url=?";
        execNonQuery(sql, new Object[]{String.valueOf(url)});
    }


    public void deleteAllBrowseHistory() {

        String sql = "delete from td_browse_history";
        execNonQuery(sql);
    }


    /**
     * 返回浏览历史列表
     */
    public List<BrowseHistory> arrayBrowseHistory(int pageNum) {

        String sql = "select * from td_browse_history order by create_time desc " + limit(pageNum);
        return findAll(sql, BrowseHistory.class);
    }

    public void addBookmark(String name, String url) {

        // An existing bookmark with the same url is reused, which keeps its bookmark_id and
        // create_time. Only name and url are overwritten, so re-adding a url updates it in place
        // and does not duplicate it.
        BookmarkModel bookmark = findFirst("select * from td_bookmark where url=" + quoteLiteral(url), BookmarkModel.class);

        if (bookmark == null) {

            bookmark = new BookmarkModel();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

            bookmark.bookmark_id = Utility.getGUID();
            bookmark.create_time = format.format(new Date());
        }

        bookmark.name = name;
        bookmark.url = url;

        saveOrUpdate(bookmark);
    }


    /**
     * 删除指定ID的一条收藏
     */
    public void deleteBookmark(String id) {

        String sql = String.format("delete from td_bookmark where bookmark_id='%s'", id);
        execNonQuery(sql);
    }


    public void updateBookmark(BookmarkModel bookmark) {

        saveOrUpdate(bookmark);
    }


    /**
     * 返回收藏夹列表
     */
    public List<BookmarkModel> arrayBookmarks(int pageNum) {

        String sql = "select * from td_bookmark order by create_time desc " + limit(pageNum);
        return findAll(sql, BookmarkModel.class);
    }


    /**
     * Replaces the stored locked articles with the given ones.
     */
    public void saveLockArticle(ArrayList<ArticleModel> models) {

        // Works on the raw SQLiteDatabase for the delete, then saves each model through
        // DbHelper.db.
        SQLiteDatabase database = DbHelper.db.getDatabase();

        SQLiteStatement statement = null;
        try {
            // Only rows flagged as locked articles are removed, so other td_article rows survive.
            // If the delete fails, it is logged and the saves below still run.
            statement = database.compileStatement("delete from td_article where only_locked_article = 1");
            statement.executeUpdateDelete();
        } catch (Throwable e) {
            new DbException(e).printStackTrace();
        } finally {
            if (statement != null) {
                try {
                    // Releasing the compiled statement in finally frees it on both the success and
                    // the failure path.
                    statement.releaseReference();
                } catch (Throwable ignored) {
                    // a failed release is not reported
                }
            }
        }

        for (ArticleModel model : models) {

            // The flag is set before saving so that the delete above and readLockArticleList can
            // find these rows later. Each model that fails to save is logged and skipped.
            model.only_locked_article = 1;
            try {
                DbHelper.db.save(model);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveLockShowedArticle(ArticleModel article) {

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        ArticleLockShowedModel model = new ArticleLockShowedModel();

        // The model is still created, but without an article_id nothing is written.
        if (Utility.isNullOrEmpty(article.article_id)) {

            return;
        }

        model.article_id = article.article_id;
        // Records when the article was shown. saveOrUpdate is keyed by the model's table mapping,
        // so showing an article again is expected to refresh its row.
        model.show_time = format.format(new Date());

        try {
            DbHelper.db.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }


    public List<ArticleModel> readLockArticleList() {

        // Locked articles are read in ascending sort order, which defines the rotation order.
        List<ArticleModel> models = findAll("select * from td_article where only_locked_article=1 order by sort asc", ArticleModel.class);

        //读取展示过的文章
        List<ArticleLockShowedModel> showedModels = readLockShowedArticleList();

        List<ArticleModel> resultArticles = new ArrayList<ArticleModel>();

        // Walks the articles in order and stops at the first one with no shown record, so the
        // result holds at most one article. For example, with articles A and B and shown records
        // {A}, the result is [B].
        for (ArticleModel article : models) {

            boolean isShowed = false;

            for (ArticleLockShowedModel model : showedModels) {

                if (article.article_id.equals(model.article_id)) {

                    isShowed = true;

                    break;
                }
            }

            if (!isShowed) {

                resultArticles.add(article);
                break;
            }
        }

        // When every article has been shown, or none exist, the shown records are cleared and the
        // rotation restarts at the first article. For example, with shown records {A, B}, the
        // table is emptied and the result is [A]. With no articles, the result stays empty.
        if (resultArticles.size() == 0) {

            DbViewModel.sharedInstance().deleteAllLockShowedArticle();

            if (models.size() > 0) {

                resultArticles.add(models.get(0));
            }
        }

        return resultArticles;
    }


    public List<ArticleLockShowedModel> readLockShowedArticleList() {

        return findAll("select * from td_article_lock_showed", ArticleLockShowedModel.class);
    }

    public void deleteAllLockShowedArticle() {

        try {
            DbHelper.db.execNonQuery("delete from td_article_lock_showed");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public String queryLocalVideoPath(String history_id) {

        // Returns null when no row matches or the query fails.
        return getSingleStringValue(String.format("select local_file_path from td_video_history where history_id='%s'", history_id));
    }

    public void updateLocalVideoFile(String path, String history_id) {

        execNonQuery("update td_video_history set local_file_path=? where history_id=?", new Object[]{String.valueOf(path), String.valueOf(history_id)});
    }

    public boolean hasBeenDownloaded(String url, boolean ignoreParams) {

        if (Utility.isNullOrEmpty(url)) {

            return false;
        }

        // the query string is stripped only for the first lookup
        String matchUrl = url;

        if (!ignoreParams) {

            Uri uri = Uri.parse(url);

            if (uri != null) {

                matchUrl = url.replace(Utility.getSafeString(uri.getQuery()), "");
            }
        }


        // The bound value followed by '%' makes this a prefix match, so any stored origin_url that
        // starts with matchUrl counts.
        String sql = "select count(*) from td_video_history where origin_url like ? || '%'";

        int count = getSingleIntValue(sql, new Object[]{String.valueOf(matchUrl)});

        boolean hasBeenDownloaded = count > 0;

        if (!hasBeenDownloaded) {

            // For urls that Utility.isInsUrl accepts, a second lookup uses Utility.getEmbedUrl of
            // the full original url.
            if (Utility.isInsUrl(url)) {

                count = getSingleIntValue(sql, new Object[]{String.valueOf(Utility.getEmbedUrl(url))});

                hasBeenDownloaded = count > 0;
            }
        }

        return hasBeenDownloaded;
    }

    public boolean hasBeenDownloaded(String url) {

        return hasBeenDownloaded(url, false);
    }

    public String getParamValue(String paramName) {

        String value = getSingleStringValue("select param_value from td_system_param where param_name=?", new Object[]{paramName});

        // Empty, missing and the literal text "null" all come back as "", so callers never get
        // null from this method.
        value = Utility.isNullOrEmpty(value) ? "" : value;

        if ("null".equals(value)) {

            value = "";
        }

        return value;
    }

    public int getIntParamValue(String paramName) {

        return Utility.getSafeInt32(getParamValue(paramName));
    }

    public boolean getBooleanParamValue(String paramName) {

        String value = getParamValue(paramName);

        return PV_YES.equals(value);
    }

    public void updateSystemParam(String paramName, boolean value) {

        updateSystemParam(paramName, value ? PV_YES : PV_NO);
    }

    public void updateSystemParam(String paramName, String paramValue) {

        String sql;
        Object[] args;
        // Checks whether the row exists and then updates or inserts it. Note that the argument
        // order differs between the two statements, with value first for update and name first for
        // insert, to match each statement's placeholders.
        if (getSingleIntValue("select count(*) from td_system_param where param_name=?", new Object[]{paramName}) > 0) {
            sql = "update td_system_param set param_value=? where param_name=?";
            args = new Object[]{paramValue, paramName};
        } else {
            sql = "insert into td_system_param(param_name,param_value) values(?,?)";
            args = new Object[]{paramName, paramValue};
        }


        execNonQuery(sql, args);
    }

    /**
     * Runs a raw query; every argument is bound by its string form.
     */
    public Cursor getQueryCursor(String sql, Object[] args) {

        // With null args the SQL runs as written, with no binding.
        if (args == null) {

            try {
                return DbHelper.db.execQuery(sql);
            } catch (DbException e) {
                e.printStackTrace();
                return null;
            }
        }

        List<KeyValue> params = null;

        for (Object arg : args) {

            // Each argument is bound through its toString form, so numbers and strings alike
            // arrive as text. An empty args array leaves params null, and rawQuery then receives
            // null bind arguments.
            KeyValue param = new KeyValue(arg.toString(), arg.toString());

            if (params == null) {
                params = new ArrayList<>();
            }

            params.add(param);
        }

        try {
            SQLiteDatabase database = DbHelper.db.getDatabase();

            String[] bindArgs = null;

            if (params != null) {

                bindArgs = new String[params.size()];

                for (int i = 0; i < params.size(); i++) {

                    Object value = ColumnUtils.convert2DbValueIfNeeded(params.get(i).value);
                    bindArgs[i] = value == null ? null : value.toString();
                }
            }

            return database.rawQuery(sql, bindArgs);
        } catch (Throwable e) {
            new DbException(e).printStackTrace();
            // Every failure is logged and turned into a null cursor, which the getSingle*Value
            // readers treat as "no row".
            return null;
        }
    }

    public Double getSingleDoubleValue(String sql) {

        // try-with-resources accepts a null cursor and closes a real one after the first column of
        // the first row is read.
        try (Cursor cursor = getQueryCursor(sql, null)) {

            if (cursor != null && cursor.moveToNext()) {

                return cursor.getDouble(0);
            }
        }

        return null;
    }

    public Double getSingleDoubleValue(String sql, Object[] args) {

        try (Cursor cursor = getQueryCursor(sql, args)) {

            if (cursor != null && cursor.moveToNext()) {

                return cursor.getDouble(0);
            }
        }

        // Returns null when there is no row or the query failed.
        return null;
    }

    public String getSingleStringValue(String sql) {

        try (Cursor cursor = getQueryCursor(sql, null)) {

            if (cursor != null && cursor.moveToNext()) {

                return cursor.getString(0);
            }
        }

        return null;
    }

    public String getSingleStringValue(String sql, Object[] args) {

        try (Cursor cursor = getQueryCursor(sql, args)) {

            if (cursor != null && cursor.moveToNext()) {

                return cursor.getString(0);
            }
        }

        return null;
    }

    public int getSingleIntValue(String sql) {

        return getSingleIntValue(sql, null);
    }

    public int getSingleIntValue(String sql, Object[] args) {

        try (Cursor cursor = getQueryCursor(sql, args)) {

            if (cursor != null && cursor.moveToNext()) {

                return cursor.getInt(0);
            }
        }

        // Returns -1 when there is no row or the query failed, which callers must not confuse with
        // a real count.
        return -1;
    }


    public void updateRecVideo(String articleId, String coverUrl, String videoUrl) {

        String sql = "update td_article set cover_pic_url=?,video_url=? where article_id=?";

        execNonQuery(sql, new Object[]{String.valueOf(coverUrl), String.valueOf(videoUrl), String.valueOf(articleId)});
    }

    public ArticleModel queryRecVideoById(String articleId) {

        // Returns the first matching article, or whatever findFirst yields when none exists.
        return findFirst(String.format("select * from td_article where article_id='%s'", articleId), ArticleModel.class);
    }

    /**
     * 将视频移入隐私文件夹或从隐私文件夹释放出来
     */
    public void moveToPrivate(String historyId, int isPrivate) {

        // Locale.US keeps %d as ASCII digits whatever the device locale is.
        String sql = String.format(Locale.US, "update td_video_history set is_private = %d where history_id = '" + historyId + "'", isPrivate);

        execNonQuery(sql);
    }


    public void updateVideoTitle(String historyId, String title) {

        // The title passes through replaceSingleQuote before it is placed inside the quoted
        // literal.
        String sql = "update td_video_history set title='" + replaceSingleQuote(title) + "' where history_id='" + historyId + "'";

        execNonQuery(sql);
    }

    public void updateAudioFinishDownload(String historyId) {

        String sql = "update td_video_history set is_audio_download_finished=1 where history_id='" + historyId + "'";

        execNonQuery(sql);
    }

    public void updateFinishDownload(String history_id) {

        String sql = "update td_video_history set is_download_finished=1 where history_id='" + history_id + "'";

        execNonQuery(sql);
    }

    public void updateVideoHistory(VideoHistoryModel historyModel) {

        saveOrUpdate(historyModel);
    }

    public VideoHistoryModel queryLastestVideoHistory() {


        // "limit 0,1" takes only the newest row by create_time.
        return findFirst("select * from td_video_history order by create_time desc limit 0,1", VideoHistoryModel.class);
    }

    public void updateVideoHasDownloadSize(String history_id, long hasDownloadSize, long size) {

        String sql = "update td_video_history set has_download_size=%d,size=%d where history_id='" + history_id + "'";

        // Formats both longs with Locale.US so that the digits stay ASCII in the SQL.
        sql = String.format(Locale.US, sql, hasDownloadSize, size);

        execNonQuery(sql);
    }

    public void updateVideoSize(String history_id, long size) {

        String sql = "update td_video_history set size=" + size + " where history_id='" + history_id + "'";

        execNonQuery(sql);
    }

    public void updateVideoTime(String history_id, long time) {

        String sql = "update td_video_history set time=" + time + " where history_id='" + history_id + "'";

        execNonQuery(sql);
    }

    public boolean hasExistDownloadingHistory() {

        // Any row with is_download_finished = 0 counts as an unfinished download.
        String sql = "select count(*) from td_video_history where is_download_finished = 0";

        return getSingleIntValue(sql) > 0;
    }

    public void updateThumbUrlByLocalPath(String thumbUrl, String localPath) {

        String sql = "update td_video_history set thumb_url=? where local_file_path=?";

        execNonQuery(sql, new Object[]{String.valueOf(thumbUrl), String.valueOf(localPath)});
    }

    /**
     * isFinished 0 applies no finish filter. Any other value filters on is_download_finished =
     * isFinished - 1, so 1 selects unfinished rows (0) and 2 selects finished rows (1). Rows with
     * a null video_url are always excluded.
     */
    public List<VideoHistoryModel> arrayVideoHistorys(int pageNum, int isPrivate, int isFinished) {

        String sql;

        if (isFinished == 0) {

            sql = "select * from td_video_history where is_private = %d and video_url is not null ";

            sql = String.format(Locale.US, sql, isPrivate);
        } else {

            sql = "select * from td_video_history where is_private = %d and video_url is not null ";

            sql = String.format(Locale.US, sql, isPrivate) + String.format(Locale.US, "and is_download_finished = %d ", isFinished - 1);
        }

        // The rows are sorted newest first, and limit(pageNum) selects the requested page.
        sql += "order by create_time desc " + limit(pageNum);

        return findAll(sql, VideoHistoryModel.class);
    }


    public void delVideoHistory(String historyId) {

        String sql = "delete from td_video_history where history_id = '" + historyId + "'";

        execNonQuery(sql);
    }
}
