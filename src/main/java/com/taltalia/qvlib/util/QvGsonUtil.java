/*
 * Holds one Gson behind an eagerly built singleton. fromJson gives null for null input or
 * malformed JSON instead of throwing.
 */
package com.taltalia.qvlib.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/** The app's shared Gson. */
public final class QvGsonUtil {

    private static final QvGsonUtil INSTANCE = new QvGsonUtil();
    private final Gson gson = new Gson();

    private QvGsonUtil() {
    }

    public static QvGsonUtil getInstance() {
        return INSTANCE;
    }

    /** Null for null or malformed JSON. */
    public <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
