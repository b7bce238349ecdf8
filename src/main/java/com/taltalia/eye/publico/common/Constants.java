package com.taltalia.eye.publico.common;

/** Process-wide mutable state shared between screens. */
public class Constants {
    /** The device is a TV (set by StartActivity). */
    public static boolean isTvDevice = false;
    /** The user chose to continue on mobile data (network-change dialog). */
    public static boolean isClickedContinue = false;
    public static boolean isClickedContinueInPreview = false;
    /** The user cancelled the network-change dialog. */
    public static boolean isClickedCancel = false;

    // ---- folding screens ----
    /** The screen is unfolded (a display feature is present). */
    public static boolean isFoldingScreen = false;
    /** One-shot: the add button caused the next layout change. */
    public static boolean clickAddButton = false;
    /** One-shot: a rotate click caused the next layout change. */
    public static boolean clickRotate = false;
    /** The last two fold statuses ("FOLD_OPEN"/"FOLD_CLOSE"), slot = foldNum % 2. */
    public static String[] foldMap = new String[]{"", ""};
    /** Number of fold-state emissions so far. */
    public static int foldNum = 0;
    /** 0 closed, 1 flat, 2 half open. */
    public static int foldingScreenState = 0;
    /** The folding state last acted on (compared with foldingScreenState). */
    public static int isLastFoldingScreenState = 0;

    // ---- playback ----
    /** Current time-ruler mode, one of "unit 1 minute", "unit 5 minute", "unit 30 minute", "unit 1 hour". */
    public static String CURRENT_TIME_RULER = "unit 1 hour";
    /** Last chosen search start/end time labels. */
    public static String startTime = "";
    public static String endTime = "";

    private Constants() {
    }
}
