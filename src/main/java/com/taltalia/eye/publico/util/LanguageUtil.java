/*
 * Reports whether the default locale's language is Russian.
 */
package com.taltalia.eye.publico.util;

import java.util.Locale;

/** The phone's language. */
public final class LanguageUtil {

    private LanguageUtil() {
    }

    public static boolean isRussian() {
        // Only the language code is compared, so "ru_RU" and "ru_UA" both match.
        return "ru".equals(Locale.getDefault().getLanguage());
    }
}
