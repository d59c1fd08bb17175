/*
 * Opens the xUtils database named "base" and keeps it in the static db field for the rest of the
 * app. initDb runs a fixed sequence of one-time setup steps, each keyed by a string flag in the
 * "db_init" SharedPreferences file, so a fresh install runs every step in order and an existing
 * one runs only those whose flag is still false. save and getList wrap the shared db and print,
 * rather than throw, any DbException.
 */
package com.belraria.videodownloader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belraria.videodownloader.MyApplication;
import com.belraria.videodownloader.vo.ArticleLockShowedModel;
import com.belraria.videodownloader.vo.ArticleModel;
import com.belraria.videodownloader.vo.BookmarkModel;
import com.belraria.videodownloader.vo.BrowseHistory;
import com.belraria.videodownloader.vo.ResolveFailModel;
import com.belraria.videodownloader.vo.SystemParamModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.List;

public class DbHelper {
    /**
     * Stays null if getDb throws; every later method uses it directly, so initDb must run before
     * them.
     */
    public static DbManager db;

    public static void initDb() {
        DbManager.DaoConfig config = new DbManager.DaoConfig();
        config.setDbName("base");
        try {
            db = x.getDb(config);
        } catch (DbException e) {
            e.printStackTrace();
        }

        String dbSql1 = "202009041011";
        if (!isInited(dbSql1)) {
            // Saved with its default field values and, unlike the placeholders below, not deleted,
            // so that row stays in the table.
            save(new SystemParamModel());

            VideoHistoryModel model = new VideoHistoryModel();
            // Saving a placeholder row and deleting it at once makes xUtils create this model's
            // table while leaving it empty.
            model.history_id = "1111";
            save(model);
            try {
                db.delete(model);
            } catch (DbException e) {
                e.printStackTrace();
            }
            BookmarkModel model2 = new BookmarkModel();
            model2.bookmark_id = "1111";
            save(model2);
            try {
                db.delete(model2);
            } catch (DbException e) {
                e.printStackTrace();
            }

            // The flag is set even when a step above failed, since every DbException is caught and
            // printed, so a failed step is never retried.
            setInited(dbSql1);
        }

        String dbSql2 = "202010210101";
        if (!isInited(dbSql2)) {
            ResolveFailModel model = new ResolveFailModel();
            model.fail_id = "111";
            save(model);
            try {
                db.delete(model);
            } catch (DbException e) {
                e.printStackTrace();
            }
            try {
                // Adds media_tags to a table created by an earlier step; on a database that
                // already has the column the statement fails and the exception is only printed.
                db.execNonQuery("alter table td_video_history add column media_tags text");
            } catch (DbException e) {
                e.printStackTrace();
            }
            setInited(dbSql2);
        }

        String dbSql3 = "20210914";
        if (!isInited(dbSql3)) {
            BrowseHistory model = new BrowseHistory();
            model.url = "1111";
            save(model);
            try {
                db.delete(model);
            } catch (DbException e) {
                e.printStackTrace();
            }

            setInited(dbSql3);
        }

        String dbSql4 = "20211106";
        if (!isInited(dbSql4)) {
            ArticleModel model = new ArticleModel();
            model.article_id = "1111";
            save(model);
            try {
                db.delete(model);
            } catch (DbException e) {
                e.printStackTrace();
            }

            setInited(dbSql4);
        }

        String dbSql5 = "2021110601";
        if (!isInited(dbSql5)) {
            ArticleLockShowedModel model = new ArticleLockShowedModel();
            model.article_id = "1111";
            save(model);
            try {
                db.delete(model);
            } catch (DbException e) {
                e.printStackTrace();
            }

            setInited(dbSql5);
        }
    }

    public static void save(Object object) {
        try {
            // Inserts the object, or updates the row with the same primary key; a failure is
            // printed and the caller gets no signal.
            db.saveOrUpdate(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when the query throws DbException.
     */
    public static List<?> getList(Class<?> clz, String colName, boolean isDESC) {
        List<?> list = null;
        try {
            Selector<?> selector = db.selector(clz);
            // isDESC true sorts colName descending, false ascending.
            selector.orderBy(colName, isDESC);
            list = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean isInited(String name) {
        SharedPreferences prefs = MyApplication.getContext().getSharedPreferences("db_init", Context.MODE_PRIVATE);
        // A key never set reads as false, so a missing flag means the step still has to run.
        return prefs.getBoolean(name, false);
    }

    public static void setInited(String name) {
        // commit writes synchronously, so the flag is on disk before initDb moves to the next
        // step.
        MyApplication.getContext().getSharedPreferences("db_init", Context.MODE_PRIVATE).edit().putBoolean(name, true).commit();
    }
}
