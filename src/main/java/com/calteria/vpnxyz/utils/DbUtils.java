/*
 * Stores a single SysConfig record as an encoded string in one table row of the app-wide database.
 * getConfig reads the first row and, when there is none, creates and inserts a default record.
 * updateSystemConfig rewrites the content of the table. Both methods hold the class monitor and
 * the shared private lock, so reads and writes are serialized across threads. getConfig should run
 * before the first update so that a row exists to update.
 */
package com.calteria.vpnxyz.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calteria.vpnxyz.DbHelper;
import com.calteria.vpnxyz.IConstant;
import com.calteria.vpnxyz.MyApplication;
import com.calteria.vpnxyz.model.SysConfig;
import com.calteria.vpnxyz.model.VPNType;

import java.util.UUID;

public final class DbUtils {

    /**
     * Shared lock that getConfig and updateSystemConfig both take, so that a read never
     * interleaves with a write.
     */
    private static final
    Object OBJECT = new Object();

    /**
     * Only the first row from the cursor is used. Its stored value is decoded through HttpUtils
     * before SysConfig parses it. When the table is empty, or parsing yields null, a default
     * config is built: key from the package name, main_ad 1, vpn_type PROHIBIT_APP. That default
     * is inserted under a random UUID id and returned. Any exception is printed and null is
     * returned.
     */
    public static final synchronized SysConfig getConfig() {
        synchronized (OBJECT) {
            try {
                SQLiteDatabase db = MyApplication.getDb();
                SysConfig entity = null;
                Cursor cursor = db.query(DbHelper.DATAS_TABLE, null, null, null, null, null, null);
                if (cursor.moveToNext()) {
                    // The column name is itself held encoded in IConstant and is decoded before
                    // the index lookup.
                    String value = cursor.getString(cursor.getColumnIndex(HttpUtils.decodeString(IConstant.DB_COLUMN_CONTENT, "")));
                    entity = new SysConfig().parser(HttpUtils.decodeString(value, ""));
                }
                cursor.close();
                if (null == entity) {
                    entity = new SysConfig();
                    entity.setDesKey(AppUtils.getDesKey(MyApplication.getInstance().getPackageName()));
                    entity.setMain_ad(1);
                    entity.setVpn_type(VPNType.PROHIBIT_APP);
                    ContentValues values = new ContentValues();
                    values.put(HttpUtils.decodeString(IConstant.DB_COLUMN_ID, ""), UUID.randomUUID().toString());
                    // The config is written in the same encoded form that getConfig decodes on the
                    // way back.
                    values.put(HttpUtils.decodeString(IConstant.DB_COLUMN_CONTENT, ""), HttpUtils.encodeString(entity.toString(), ""));
                    db.insert(HttpUtils.decodeString(IConstant.DATAS_TABLE, ""), null, values);
                }
                return entity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null entity is ignored. The null where-clause updates every row. If no row exists yet, the
     * update changes nothing, so getConfig must have created the row first. Errors are printed and
     * swallowed.
     */
    public static final synchronized void updateSystemConfig(SysConfig entity) {
        synchronized (OBJECT) {
            if (null == entity) return;

            try {
                SQLiteDatabase db = MyApplication.getDb();
                ContentValues values = new ContentValues();
                values.put(HttpUtils.decodeString(IConstant.DB_COLUMN_CONTENT, ""), HttpUtils.encodeString(entity.toString(), ""));
                db.update(HttpUtils.decodeString(IConstant.DATAS_TABLE, ""), values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
