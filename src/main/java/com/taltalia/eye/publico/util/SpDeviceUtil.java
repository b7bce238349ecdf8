package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Device-related preferences (SharedPreferences "publico_sp_device"). */
public class SpDeviceUtil {

    private static final String FILE = "publico_sp_device";
    private static final String FISH_EYE_DEVICE_LIST = "fish_eye_device_list";

    private static volatile SpDeviceUtil instance;
    private final SharedPreferences sp;

    private SpDeviceUtil(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static SpDeviceUtil getInstance() {
        if (instance == null) {
            synchronized (SpDeviceUtil.class) {
                if (instance == null) instance = new SpDeviceUtil(AppUtils.getAppContext());
            }
        }
        return instance;
    }

    /**
     * Fisheye devices and their enabled sub-channels as JSON, e.g. {"cid":[1,0,1]} (index = channel
     * number - 1, non-zero = enabled); parsed by MapUtils.getHashMapData. Null when none.
     */
    public String getFishEyeDeviceList() {
        return sp.getString(FISH_EYE_DEVICE_LIST, null);
    }
}
