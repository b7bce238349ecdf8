package com.taltalia.eye.publico.common;

/**
 * Build-time feature switches. Public static fields so Kotlin reads them as fields; they are not
 * final, so the app (or a TV/pad start) can change them at runtime.
 */
public class AppConfig {
    /** Pad/TV layouts can switch between video and playback; StartActivity turns it on for TVs. */
    public static boolean IS_SUPPORT_VIDEO_PLAYBACK_SWITCH = false;
    /** Visitor (no-login) mode merged into the account flows. */
    public static boolean IS_SUPPORT_MERGE_VISITORMODE = false;
    /** The mobile-data warning dialog offers a "don't remind again" checkbox. */
    public static boolean IS_NET_CHANGE_SHOW_NO_PROMPT_CHECKBOX = true;
    /** Playback opens with four windows instead of one. */
    public static boolean IS_PLAYBACK_DEFAULT_FOUR_WINDOW = false;
    /** Alarm times are marked on the playback time ruler. */
    public static boolean IS_SUPPORT_SCALE_MARK_ALARM_TIME = true;
    /** Date pickers use the Persian calendar. */
    public static boolean IS_USE_PERSIAN_CALENDAR = false;
    /** A visitor may upgrade to a full account. */
    public static boolean IS_SUPPORT_VISITOR_UPGRADE_ACCOUNT = false;
    /** Address of the help page: the one shipped in the app's assets. */
    public static String ST_HELP_URL = "file:///android_asset/help.html";

    private AppConfig() {
    }
}
