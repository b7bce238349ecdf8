/*
 * Keeps two local SQLite tables behind one shared helper: saved devices keyed by uid, read back as
 * DeviceCardInfo objects, and a one-row table holding the last sign-in account name. getInstance
 * creates the helper once; every method opens the database through it and closes its cursors with
 * try-with-resources.
 */
package com.taltalia.eye.publico.dbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** Local database: devices saved on this phone and the last signed-in account name. */
public final class DBManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "taltalia_local.db";
    private static final int DB_VERSION = 1;
    private static final String T_DEVICE = "local_device";
    private static final String T_LOGIN = "login_info";

    /**
     * Created lazily under the class lock in getInstance, then shared by every caller.
     */
    private static DBManager instance;

    private DBManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            // The application context is preferred so the long-lived singleton doesn't hold an
            // activity; a context without one is used as given.
            instance = new DBManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, so the table holds at most one row per device; bind_status is 0
        // when an insert leaves it out.
        db.execSQL("CREATE TABLE " + T_DEVICE + " (uid TEXT PRIMARY KEY, dev_name TEXT, username TEXT,"
                + " stream_port INTEGER, http_port INTEGER, https_port INTEGER, channel_num INTEGER,"
                + " out_auth_code TEXT, device_category INTEGER, cloud_type INTEGER,"
                + " bind_status INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE " + T_LOGIN + " (id INTEGER PRIMARY KEY, login_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every saved device, in insertion order. */
    public List<DeviceCardInfo> query() {
        List<DeviceCardInfo> out = new ArrayList<>();
        // Null columns select every column, which read() needs; ordering by rowid gives the
        // insertion order.
        try (Cursor c = getReadableDatabase().query(T_DEVICE, null, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                out.add(read(c));
            }
        }
        return out;
    }

    /** The saved device with this uid, or null. */
    public DeviceCardInfo queryForUid(String uid) {
        // Because uid is the primary key, at most one row can match.
        try (Cursor c = getReadableDatabase().query(T_DEVICE, null, "uid = ?", new String[]{uid},
                null, null, null)) {
            return c.moveToFirst() ? read(c) : null;
        }
    }

    public void updateDeviceBindState(int state, String uid) {
        ContentValues values = new ContentValues();
        values.put("bind_status", state);
        // A uid with no row updates nothing and raises no error.
        getWritableDatabase().update(T_DEVICE, values, "uid = ?", new String[]{uid});
    }

    public void delete(String uid) {
        getWritableDatabase().delete(T_DEVICE, "uid = ?", new String[]{uid});
    }

    /** The account name of the last sign-in, or "". */
    public String getLoginName() {
        // The login table only ever holds id 1 (see setLoginName), so this reads that single row.
        try (Cursor c = getReadableDatabase().query(T_LOGIN, new String[]{"login_name"}, "id = ?",
                new String[]{"1"}, null, null, null)) {
            // A stored null counts as no name, so callers get "" rather than null.
            if (c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        }
        return "";
    }

    public void setLoginName(String name) {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("login_name", name);
        // With the fixed id 1, CONFLICT_REPLACE overwrites the earlier name, so the table never
        // grows past one row.
        getWritableDatabase().insertWithOnConflict(T_LOGIN, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Looks up every column by name; getColumnIndexOrThrow throws IllegalArgumentException if the
     * cursor lacks one, so callers must query all columns.
     */
    private static DeviceCardInfo read(Cursor c) {
        DeviceCardInfo info = new DeviceCardInfo();
        info.setUId(c.getString(c.getColumnIndexOrThrow("uid")));
        info.setDevName(c.getString(c.getColumnIndexOrThrow("dev_name")));
        info.setUsername(c.getString(c.getColumnIndexOrThrow("username")));
        info.setStreamPort(c.getInt(c.getColumnIndexOrThrow("stream_port")));
        info.setHttpPort(c.getInt(c.getColumnIndexOrThrow("http_port")));
        info.setHttpsPort(c.getInt(c.getColumnIndexOrThrow("https_port")));
        info.setChannelNum(c.getInt(c.getColumnIndexOrThrow("channel_num")));
        info.setOutAuthCode(c.getString(c.getColumnIndexOrThrow("out_auth_code")));
        info.setDeviceCategory(c.getInt(c.getColumnIndexOrThrow("device_category")));
        info.setCloudType(c.getInt(c.getColumnIndexOrThrow("cloud_type")));
        info.setDeviceBindStatus(c.getInt(c.getColumnIndexOrThrow("bind_status")));
        return info;
    }
}
