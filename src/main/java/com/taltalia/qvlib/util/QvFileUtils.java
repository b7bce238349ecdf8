package com.taltalia.qvlib.util;

import java.io.File;

/** File helpers. */
public class QvFileUtils {

    private QvFileUtils() {
    }

    /** Deletes everything inside the directory path (the directory itself stays). False on any failure. */
    public static boolean delAllFile(String path) {
        if (path == null) return false;
        File dir = new File(path);
        if (!dir.isDirectory()) return false;
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files == null) return false;
        for (File f : files) {
            if (f.isDirectory()) {
                ok &= delAllFile(f.getAbsolutePath());
            }
            ok &= f.delete();
        }
        return ok;
    }
}
