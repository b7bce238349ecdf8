/*
 * Keeps the app's settings in one private preferences file behind a lazily created singleton.
 * Getters read with a fixed default, so an unset key yields false, 0, an empty string or the
 * stated default. Setters write through apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/** App preferences (SharedPreferences "publico_sp"). */
public class SpUtil {

    /**
     * Preferences file name; changing it would leave every setting already saved behind in the old
     * file.
     */
    private static final String FILE = "publico_sp";

    /**
     * These key strings are what is stored on disk; renaming one loses the value saved under the
     * old name.
     */
    private static final String FOLD_STRAIGHT_SCREEN_LONG = "fold_straight_screen_long";
    private static final String FOLD_STRAIGHT_SCREEN_SHORT = "fold_straight_screen_short";
    private static final String EXPAND_STRAIGHT_SCREEN_LONG = "expand_straight_screen_long";
    private static final String EXPAND_STRAIGHT_SCREEN_SHORT = "expand_straight_screen_short";
    private static final String SCREEN_LONG_SIDE = "screen_long_side_length";
    private static final String SCREEN_SHORT_SIDE = "screen_short_side_length";
    private static final String PAD_MODE = "pad_mode";
    private static final String LOCAL_LOGIN = "local_login";
    private static final String VISITOR_LOGIN = "visitor_login";
    private static final String APP_AUTH_MODE = "app_auth_mode";
    private static final String PASSWORD_PROTECT = "password_protect";
    private static final String PASSWORD_PROTECT_NUMBER = "password_protect_number";
    private static final String BIOLOGICAL_PASSWORD_PROTECT = "biological_password_protect";
    private static final String NET_CHANGED_NO_TIP = "net_changed_no_tip";
    private static final String GUIDE_PAGE_1 = "app_first_guide_page";
    private static final String GUIDE_PAGE_2 = "app_second_guide_page";
    private static final String GUIDE_PAGE_3 = "app_three_guide_page";
    private static final String GUIDE_PAGE_4 = "app_four_guide_page";
    private static final String GUIDE_PAGE_5 = "app_five_guide_page";
    private static final String SKIP_GUIDE = "skip_guide";
    private static final String ALARM_NOTIFICATION_TYPE = "alarm_notification_type";
    private static final String PREVIEW_CHANNEL_MAP = "preview_channel_map";
    private static final String SUPPORT_VDP = "support_vdp";
    private static final String SUPPORT_ALARM_PIC = "support_alarm_pic";
    private static final String OPEN_HARD_DECODING = "open_hard_decoding";
    private static final String CLOUD_STEP = "cloud_step";
    private static final String STARTUP_SETTING_TYPE = "startup_setting_type";
    private static final String NEED_UPDATE = "need_update";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile SpUtil instance;
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Built on the first call from the application context, so AppUtils must already return that
     * context by then.
     */
    public static SpUtil getInstance() {
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) instance = new SpUtil(AppUtils.getAppContext());
            }
        }
        return instance;
    }

    /**
     * apply returns at once; a read right afterwards already sees the new value, though the disk
     * write may still be pending.
     */
    private void putInt(String key, int v) {
        sp.edit().putInt(key, v).apply();
    }

    private void putBoolean(String key, boolean v) {
        sp.edit().putBoolean(key, v).apply();
    }

    // ---- screen sizes (px) ----
    public void setFoldStraightScreenLong(int v) {
        putInt(FOLD_STRAIGHT_SCREEN_LONG, v);
    }

    public void setFoldStraightScreenShort(int v) {
        putInt(FOLD_STRAIGHT_SCREEN_SHORT, v);
    }

    public void setExpandStraightScreenLong(int v) {
        putInt(EXPAND_STRAIGHT_SCREEN_LONG, v);
    }

    public void setExpandStraightScreenShort(int v) {
        putInt(EXPAND_STRAIGHT_SCREEN_SHORT, v);
    }

    /**
     * 0 means no length has been saved yet; the same holds for the short side.
     */
    public int getScreenLongSideLength() {
        return sp.getInt(SCREEN_LONG_SIDE, 0);
    }

    public void setScreenLongSideLength(int v) {
        putInt(SCREEN_LONG_SIDE, v);
    }

    public int getScreenShortSideLength() {
        return sp.getInt(SCREEN_SHORT_SIDE, 0);
    }

    public void setScreenShortSideLength(int v) {
        putInt(SCREEN_SHORT_SIDE, v);
    }

    public boolean isPadMode() {
        return sp.getBoolean(PAD_MODE, false);
    }

    public void setPadMode(boolean padMode) {
        putBoolean(PAD_MODE, padMode);
    }

    // ---- login ----
    public boolean isLocalLogin() {
        return sp.getBoolean(LOCAL_LOGIN, false);
    }

    public boolean isVisitorLogin() {
        return sp.getBoolean(VISITOR_LOGIN, false);
    }

    public void setIsVisitorLogin(boolean visitor) {
        putBoolean(VISITOR_LOGIN, visitor);
    }

    public int getAppAuthMode() {
        // 0 when no mode has been stored.
        return sp.getInt(APP_AUTH_MODE, 0);
    }

    // ---- app protection ----
    public boolean getPasswordProtect() {
        return sp.getBoolean(PASSWORD_PROTECT, false);
    }

    public void setPasswordProtect(boolean on) {
        putBoolean(PASSWORD_PROTECT, on);
    }

    public String getPasswordProtectNumber() {
        // Empty string when no password is stored.
        return sp.getString(PASSWORD_PROTECT_NUMBER, "");
    }

    public void setPasswordProtectNumber(String password) {
        // Passing null removes the key, after which the getter returns the empty default.
        sp.edit().putString(PASSWORD_PROTECT_NUMBER, password).apply();
    }

    public boolean getBiologicalPasswordProtect() {
        return sp.getBoolean(BIOLOGICAL_PASSWORD_PROTECT, false);
    }

    public void setBiologicalPasswordProtect(boolean on) {
        putBoolean(BIOLOGICAL_PASSWORD_PROTECT, on);
    }

    // ---- network / guide ----
    public boolean isNetChangedNoTip() {
        return sp.getBoolean(NET_CHANGED_NO_TIP, false);
    }

    public void setIsNetChangedNoTip(boolean noTip) {
        putBoolean(NET_CHANGED_NO_TIP, noTip);
    }

    public boolean getAppFirstGuidePage() {
        return sp.getBoolean(GUIDE_PAGE_1, false);
    }

    public void setAppFirstGuidePage(boolean shown) {
        putBoolean(GUIDE_PAGE_1, shown);
    }

    public boolean getAppSecondGuidePage() {
        return sp.getBoolean(GUIDE_PAGE_2, false);
    }

    public void setAppSecondGuidePage(boolean shown) {
        putBoolean(GUIDE_PAGE_2, shown);
    }

    public boolean getAppThreeGuidePage() {
        return sp.getBoolean(GUIDE_PAGE_3, false);
    }

    public void setAppThreeGuidePage(boolean shown) {
        putBoolean(GUIDE_PAGE_3, shown);
    }

    public boolean getAppFourGuidePage() {
        return sp.getBoolean(GUIDE_PAGE_4, false);
    }

    public void setAppFourGuidePage(boolean shown) {
        putBoolean(GUIDE_PAGE_4, shown);
    }

    public boolean getAppFiveGuidePage() {
        return sp.getBoolean(GUIDE_PAGE_5, false);
    }

    public void setAppFiveGuidePage(boolean shown) {
        putBoolean(GUIDE_PAGE_5, shown);
    }

    public void setSkipGuide(boolean skip) {
        putBoolean(SKIP_GUIDE, skip);
    }

    // ---- other ----
    /** "Live", "PlayBack" or anything else (= alarm list). */
    public String getAlarmNotificationType() {
        // The empty default falls into the alarm-list case.
        return sp.getString(ALARM_NOTIFICATION_TYPE, "");
    }

    public void setAlarmNotificationType(String type) {
        sp.edit().putString(ALARM_NOTIFICATION_TYPE, type).apply();
    }

    /** Last previewed channels (stored as JSON); null when none was stored. */
    public Map<String, Object> getPreviewChannelMap() {
        String json = sp.getString(PREVIEW_CHANNEL_MAP, null);
        // A missing value and an empty value both give null rather than an empty map.
        if (TextUtils.isEmpty(json)) return null;
        try {
            // A LinkedHashMap keeps the JSON key order. Because the value type is Object, Gson
            // turns JSON numbers inside into Double values, so 3 comes back as 3.0.
            return new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType());
        } catch (RuntimeException e) {
            // Malformed JSON throws JsonSyntaxException, a RuntimeException, and is treated like
            // no stored map.
            return null;
        }
    }

    public boolean isSupportVdp() {
        return sp.getBoolean(SUPPORT_VDP, false);
    }

    public boolean isSupportAlarmPic() {
        // Defaults to true, unlike most flags here, so alarm pictures are on until turned off.
        return sp.getBoolean(SUPPORT_ALARM_PIC, true);
    }

    public boolean isOpenHardDecoding() {
        // Hardware decoding is likewise on when nothing is stored.
        return sp.getBoolean(OPEN_HARD_DECODING, true);
    }

    public void setOpenHardDecoding(boolean open) {
        putBoolean(OPEN_HARD_DECODING, open);
    }

    /** PTZ step (1..10). */
    public int getCloudStep() {
        // The default 5 lies in the middle of 1..10. The setter stores any value, so callers keep
        // it inside that range.
        return sp.getInt(CLOUD_STEP, 5);
    }

    public void setCloudStep(int step) {
        putInt(CLOUD_STEP, step);
    }

    /** Start-up page: "0".."3" (3 = disabled) or a label text. */
    public String getStartupSettingType() {
        return sp.getString(STARTUP_SETTING_TYPE, "3");
    }

    public void setStartupSettingType(String type) {
        sp.edit().putString(STARTUP_SETTING_TYPE, type).apply();
    }

    /** A newer app version was found by the last version check. */
    public boolean isNeedUpdate() {
        return sp.getBoolean(NEED_UPDATE, false);
    }

    public void setNeedUpdate(boolean needUpdate) {
        // Each version check can overwrite this flag, so it reflects only the latest result.
        putBoolean(NEED_UPDATE, needUpdate);
    }
}
