/*
 * Converts dp lengths to whole pixels using the current display density.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;

/** Sizes for image loading. */
public final class ImageLoaderUtils {
    private ImageLoaderUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 1.5 dp at density 3 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
