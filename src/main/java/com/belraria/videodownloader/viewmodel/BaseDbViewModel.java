/*
 * Wraps the shared DbHelper.db database for view models with raw SQL execution, scalar and
 * row-to-object queries, and helpers for paging clauses and quoting. Every query helper goes
 * through execQuery, which logs the error and returns null on failure, so callers treat a failed
 * query like an empty result. Row mapping uses reflection to copy each column into the public
 * field of the same name. Result classes therefore need public fields named after columns and a
 * no-argument constructor. The write helpers swallow their exceptions, so callers get no signal
 * when a write fails.
 */
package com.belraria.videodownloader.viewmodel;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.belraria.videodownloader.utils.DbHelper;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseDbViewModel {

    public static final String TAG = "BaseDbViewModel";

    /**
     * Rows per page used by limit.
     */
    public static final int PAGE_SIZE = 50;

    /**
     * Logs and swallows any failure, so the caller cannot tell whether the statement ran.
     */
    public void execNonQuery(String sql) {
        try {
            DbHelper.db.execNonQuery(sql);
        } catch (Exception e) {
            Log.e(TAG, "执行SQL出错:" + sql);
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing when the SQL fails; callers must null-check the cursor and
     * close it.
     */
    public Cursor execQuery(String sql) {
        try {
            return DbHelper.db.execQuery(sql);
        } catch (Exception e) {
            Log.e(TAG, "执行SQL出错:" + sql);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads column 0 of the first row and returns 0 when the query fails or yields no rows, so a
     * real 0 and a failure look the same.
     */
    public int queryIntValue(String sql) {
        Cursor cur = execQuery(sql);
        int rt = 0;
        if (cur != null) {
            if (cur.moveToNext()) {
                rt = cur.getInt(0);
            }
            cur.close();
        }
        return rt;
    }

    /**
     * Builds one new instance of clazz per row. getFields sees only public fields, including
     * inherited ones, and matches each to a column by exact name; a field with no matching column
     * keeps its default.
     */
    public <T> ArrayList<T> findAll(String sql, Class clazz) {
        ArrayList<T> arr = new ArrayList<T>();
        Cursor cur = execQuery(sql);
        if (cur != null) {
            while (cur.moveToNext()) {
                try {
                    T obj = (T) clazz.newInstance();
                    for (Field field : clazz.getFields()) {
                        Object value = null;
                        int columnIndex = cur.getColumnIndex(field.getName());
                        if (columnIndex != -1) {
                            // NULL and BLOB columns leave value as null; setting null on a
                            // primitive field throws, which is logged and leaves that field at its
                            // default.
                            switch (cur.getType(columnIndex)) {
                                case Cursor.FIELD_TYPE_FLOAT:
                                    value = cur.getFloat(columnIndex);
                                    break;
                                case Cursor.FIELD_TYPE_INTEGER:
                                    // Integer columns use getLong only for primitive long fields
                                    // and give an int to every other field, so a boxed Long field
                                    // fails to set and is logged.
                                    value = field.getType() == long.class ? (Object) cur.getLong(columnIndex) : cur.getInt(columnIndex);
                                    break;
                                case Cursor.FIELD_TYPE_STRING:
                                    value = cur.getString(columnIndex);
                                    break;
                            }
                            try {
                                field.set(obj, value);
                            } catch (Exception ex) {
                                Log.i("Error", field.getName() + "value:" + value);
                                ex.printStackTrace();
                            }
                        }
                    }
                    arr.add(obj);
                } catch (Exception e) {
                    // A row whose instance cannot be created, for example when there is no
                    // accessible no-arg constructor, is skipped rather than ending the loop.
                    e.printStackTrace();
                }
            }
            cur.close();
        }
        return arr;
    }

    /**
     * Uses the same mapping as findAll but returns the first row that maps, closing the cursor
     * first. Returns null when the query fails or no row maps.
     */
    public <T> T findFirst(String sql, Class clazz) {
        Cursor cur = execQuery(sql);
        if (cur != null) {
            while (cur.moveToNext()) {
                try {
                    T obj = (T) clazz.newInstance();
                    for (Field field : clazz.getFields()) {
                        Object value = null;
                        int columnIndex = cur.getColumnIndex(field.getName());
                        if (columnIndex != -1) {
                            switch (cur.getType(columnIndex)) {
                                case Cursor.FIELD_TYPE_FLOAT:
                                    value = cur.getFloat(columnIndex);
                                    break;
                                case Cursor.FIELD_TYPE_INTEGER:
                                    value = field.getType() == long.class ? (Object) cur.getLong(columnIndex) : cur.getInt(columnIndex);
                                    break;
                                case Cursor.FIELD_TYPE_STRING:
                                    value = cur.getString(columnIndex);
                                    break;
                            }
                            try {
                                field.set(obj, value);
                            } catch (Exception ex) {
                                Log.i("Error", field.getName() + "value:" + value);
                                ex.printStackTrace();
                            }
                        }
                    }
                    cur.close();
                    return obj;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cur.close();
        }
        return null;
    }

    /**
     * Doubles single quotes so text can sit inside a SQL string literal: "it's" becomes "it''s".
     * Null or empty input gives "".
     */
    public String replaceSingleQuote(String text) {
        if (TextUtils.isEmpty(text))
            return "";
        return text.replace("'", "''");
    }

    /**
     * Page numbers start at 1: page 1 gives " limit 50 offset 0 " and page 3 gives offset 100.
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    public String limit(int pageNum) {
        return String.format(Locale.US, " limit %d offset %d ", PAGE_SIZE, (pageNum - 1) * PAGE_SIZE);
    }

    public void saveOrUpdate(Object data) {
        try {
            DbHelper.db.saveOrUpdate(data);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * With params, each element's toString is bound in order to the statement's placeholders, so
     * every element must be non-null. With null params the SQL runs unbound.
     */
    public void execNonQuery(String sql, Object[] params) {
        try {
            if (params != null) {
                SqlInfo sqlInfo = new SqlInfo();
                sqlInfo.setSql(sql);
                for (int i = 0; i < params.length; i++) {
                    sqlInfo.addBindArg(new KeyValue(params[i].toString(),
                            params[i].toString()));
                }
                DbHelper.db.execNonQuery(sqlInfo);
            } else {
                DbHelper.db.execNonQuery(sql);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates straight to DbHelper.getList.
     */
    public static List<?> getList(Class<?> type, String orderByColumn, boolean isDesc) {
        return DbHelper.getList(type, orderByColumn, isDesc);
    }
}
