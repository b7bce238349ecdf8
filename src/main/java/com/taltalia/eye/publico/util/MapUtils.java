package com.taltalia.eye.publico.util;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Map helpers. */
public class MapUtils {

    private MapUtils() {
    }

    /**
     * Parses a JSON object of arrays, e.g. {"cid":[1,0,1]}, into key → list of the elements as
     * text ("1", "0", "1"; numbers keep their written form). A non-array value becomes a one-item
     * list. Empty or malformed input gives an empty map.
     */
    public static Map<String, List<String>> getHashMapData(String data) {
        Map<String, List<String>> result = new HashMap<>();
        if (TextUtils.isEmpty(data)) return result;
        try {
            JsonElement root = JsonParser.parseString(data);
            if (!root.isJsonObject()) return result;
            JsonObject obj = root.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                List<String> list = new ArrayList<>();
                JsonElement v = e.getValue();
                if (v.isJsonArray()) {
                    JsonArray arr = v.getAsJsonArray();
                    for (JsonElement item : arr) list.add(text(item));
                } else {
                    list.add(text(v));
                }
                result.put(e.getKey(), list);
            }
        } catch (RuntimeException ignored) {
            result.clear();
        }
        return result;
    }

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
