package com.taltalia.qvlib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Image file helpers. */
public final class QvImageUtils {

    private QvImageUtils() {
    }

    /**
     * Decodes the file, sampled down by powers of two while it stays at least reqW × reqH (sizes
     * of 0 or less mean no limit). Null when the file can't be decoded.
     */
    public static Bitmap getBitmap(File file, int reqW, int reqH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        if (reqW > 0 && reqH > 0) {
            while (options.outWidth / (sample * 2) >= reqW && options.outHeight / (sample * 2) >= reqH) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
