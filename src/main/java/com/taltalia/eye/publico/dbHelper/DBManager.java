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

    private static DBManager instance;

    private DBManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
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
        try (Cursor c = getReadableDatabase().query(T_DEVICE, null, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                out.add(read(c));
            }
        }
        return out;
    }

    /** The saved device with this uid, or null. */
    public DeviceCardInfo queryForUid(String uid) {
        try (Cursor c = getReadableDatabase().query(T_DEVICE, null, "uid = ?", new String[]{uid},
                null, null, null)) {
            return c.moveToFirst() ? read(c) : null;
        }
    }

    public void updateDeviceBindState(int state, String uid) {
        ContentValues v = new ContentValues();
        v.put("bind_status", state);
        getWritableDatabase().update(T_DEVICE, v, "uid = ?", new String[]{uid});
    }

    public void delete(String uid) {
        getWritableDatabase().delete(T_DEVICE, "uid = ?", new String[]{uid});
    }

    /** The account name of the last sign-in, or "". */
    public String getLoginName() {
        try (Cursor c = getReadableDatabase().query(T_LOGIN, new String[]{"login_name"}, "id = ?",
                new String[]{"1"}, null, null, null)) {
            if (c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        }
        return "";
    }

    public void setLoginName(String name) {
        ContentValues v = new ContentValues();
        v.put("id", 1);
        v.put("login_name", name);
        getWritableDatabase().insertWithOnConflict(T_LOGIN, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static DeviceCardInfo read(Cursor c) {
        DeviceCardInfo i = new DeviceCardInfo();
        i.setUId(c.getString(c.getColumnIndexOrThrow("uid")));
        i.setDevName(c.getString(c.getColumnIndexOrThrow("dev_name")));
        i.setUsername(c.getString(c.getColumnIndexOrThrow("username")));
        i.setStreamPort(c.getInt(c.getColumnIndexOrThrow("stream_port")));
        i.setHttpPort(c.getInt(c.getColumnIndexOrThrow("http_port")));
        i.setHttpsPort(c.getInt(c.getColumnIndexOrThrow("https_port")));
        i.setChannelNum(c.getInt(c.getColumnIndexOrThrow("channel_num")));
        i.setOutAuthCode(c.getString(c.getColumnIndexOrThrow("out_auth_code")));
        i.setDeviceCategory(c.getInt(c.getColumnIndexOrThrow("device_category")));
        i.setCloudType(c.getInt(c.getColumnIndexOrThrow("cloud_type")));
        i.setDeviceBindStatus(c.getInt(c.getColumnIndexOrThrow("bind_status")));
        return i;
    }
}
