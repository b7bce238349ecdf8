package com.taltalia.eye.publico.common;

import android.content.Context;

import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.util.AppUtils;
import com.taltalia.eye.publico.util.SpUtil;

import java.io.File;
import java.util.Map;

/** Global run-time state of the app. */
public class AppVariate {

    // ---- page tags of MainActivity2 ("tag_null" = page off). They must equal the simple class
    // names of the routed fragments: MainActivity2 adds pushed pages under simpleName and looks
    // them up by these tags. Set them before MainActivity2 is constructed.
    /** /play/preview. */
    public static String fragmentTagPreview = "PreviewFragmentQv";
    /** /play/remotePlayBack. */
    public static String fragmentTagPlayback = "PlaybackFragmentQv";
    /** /deviceManage/deviceList. */
    public static String fragmentTagDeviceList = "NewDeviceManageFragment";
    /** /deviceManage/deviceShare. */
    public static String fragmentTagShareList = "DeviceShareManageFragment";
    /** /alarm/alarmList. */
    public static String fragmentTagAlarmList = "NewAlarmMsgListFragment";
    /** /lfm/fileList. */
    public static String fragmentTagAlbum = "FileListFragment";
    /** /setting/config. */
    public static String fragmentTagConfig = "NewConfigFragment";
    /** /setting/deviceTransfer. */
    public static String fragmentTagDeviceTransfer = "DeviceTransferManageFragment";
    /** /alarm/SelectAlarmMsgFilterFragment. */
    public static String fragmentTagAlarmMsgFilter = "SelectAlarmMsgFilterFragment";
    /** /alarm/deviceAlarmMessage (passed in through switchDeviceAlarmMessageFragment). */
    public static String fragmentTagDeviceAlarmSearchList = "AlarmDeviceMsgInfoFragment";

    // ---- flags ----
    /** Cold start: the app password / biometric protection applies. Set true by the Application. */
    public static boolean isFirstStart = false;
    public static boolean isInStart = false;
    public static boolean isPadMode = false;
    public static boolean isAlarmSearchListToPreview = false;
    public static boolean isAlarmSearchListToPlayback = false;
    public static boolean isInPreviewOrPlaybackModule = false;
    public static boolean isFirstLoadPreview = false;
    public static boolean isInPreview = false;
    public static boolean isPreviewJumpPlayback = false;
    public static boolean isPlaybackJumpPreview = false;
    public static boolean isAlarmToPlayBack = false;
    public static boolean isAlarmToPreview = false;
    public static boolean IS_SUPPORT_LOGIN_AGAIN = false;
    public static boolean isClickPush = false;
    public static boolean isShowGoogleVerity = false;
    public static boolean isFromHelpFrag = false;
    public static boolean isFromAlarmOrDeviceFrg = false;
    /** Time of the last notice fetch; null = fetch again. */
    public static Long lastGetNoticeTime = null;
    /** Last refresh time of the alarm list (ms). */
    public static long alarmInfoLastRefreshTime = 0L;

    private static boolean loginSuccess = false;
    private static final User user = new User();
    private static String currentFragmentTag = null;
    private static Map<Integer, ?> qvPlayerCoreMap = null;
    private static String chooseCalendarStr = null;
    private static int playWindowWidth = 0;
    private static int playWindowHeight = 0;
    private static boolean isNeedJumpToScan = false;

    private AppVariate() {
    }

    /** True while a cloud account is logged in. */
    public static boolean isLoginSuccess() {
        return loginSuccess;
    }

    /** Set by the login code after login (true) and logout (false). */
    public static void setLoginSuccess(boolean success) {
        loginSuccess = success;
    }

    /** Visitor (no-login) mode, as stored by the login code. */
    public static boolean isNoLoginMode() {
        return SpUtil.getInstance().isVisitorLogin();
    }

    /** The current user; never null (fields empty when logged out). */
    public static User getUser() {
        return user;
    }

    public static void setCurrentFragmentTag(String tag) {
        currentFragmentTag = tag;
    }

    /** Directory for downloaded pictures of a device; ends with a separator. "" = the root picture dir. */
    public static String getDownloadPicPath(String cid) {
        String dir = baseDir() + "picture" + File.separator;
        if (cid != null && !cid.isEmpty()) dir += cid + File.separator;
        new File(dir).mkdirs();
        return dir;
    }

    /** Directory for downloaded videos; ends with a separator. */
    public static String getVideoPath() {
        String dir = baseDir() + "video" + File.separator;
        new File(dir).mkdirs();
        return dir;
    }

    public static void setQvPlayerCoreMap(Map<Integer, ?> map) {
        qvPlayerCoreMap = map;
    }

    public static void setChooseCalendarStr(String str) {
        chooseCalendarStr = str;
    }

    public static void setPlayWindowWidth(int width) {
        playWindowWidth = width;
    }

    public static void setPlayWindowHeight(int height) {
        playWindowHeight = height;
    }

    public static void setIsNeedJumpToScan(boolean need) {
        isNeedJumpToScan = need;
    }

    private static String baseDir() {
        Context ctx = AppUtils.getAppContext();
        File root = ctx.getExternalFilesDir(null);
        if (root == null) root = ctx.getFilesDir();
        return root.getAbsolutePath() + File.separator + "download" + File.separator;
    }
}
