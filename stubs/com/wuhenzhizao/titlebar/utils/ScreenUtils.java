/* Small stand-in for the wuhenzhizao titlebar library (com.wuhenzhizao.titlebar), which is not served here. */
package com.wuhenzhizao.titlebar.utils;

import android.content.Context;

/** Screen measures for the title bar. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dp2PxInt(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
