/*
 * Opens the app's SQLite database at version 1 and, on first open, creates its one table with a
 * text key column and a text content column. The table and column names come from IConstant
 * through HttpUtils.decodeString.
 */
package com.calteria.vpnxyz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calteria.vpnxyz.utils.HttpUtils;

/**
 * One table of one row: DbUtils keeps the encoded SysConfig in its content column.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * These are decoded once when the class loads, so the statement below and any outside use of
     * DATAS_TABLE share the same names.
     */
    private static final String DB_NAME = HttpUtils.decodeString(IConstant.DB_NAME, "");
    public static final String DATAS_TABLE = HttpUtils.decodeString(IConstant.DATAS_TABLE, "");
    private static final String DB_COLUMN_ID = HttpUtils.decodeString(IConstant.DB_COLUMN_ID, "");
    private static final String DB_COLUMN_CONTENT = HttpUtils.decodeString(IConstant.DB_COLUMN_CONTENT, "");

    public DbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DATAS_TABLE + " (" + DB_COLUMN_ID + " TEXT PRIMARY KEY, " + DB_COLUMN_CONTENT + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
