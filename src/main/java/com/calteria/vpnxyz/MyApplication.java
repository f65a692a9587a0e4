/*
 * Keeps the running Application and one writable database as statics, both set in onCreate. Both
 * getters return null until then, and every caller shares that single connection.
 */
package com.calteria.vpnxyz;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

public class MyApplication extends Application {

    private static MyApplication instance;

    private static SQLiteDatabase db;

    public static MyApplication getInstance() {
        return instance;
    }

    public static SQLiteDatabase getDb() {
        return db;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        db = new DbHelper(this).getWritableDatabase();
    }
}
