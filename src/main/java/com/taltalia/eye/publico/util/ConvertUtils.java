package com.taltalia.eye.publico.util;

import android.content.Context;

/** Unit conversions. */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The lowest bits of value, lowest first: int2Binary(5, 4) is "1010". Null counts as 0. */
    public static String int2Binary(Integer value, int bits) {
        int v = value == null ? 0 : value;
        StringBuilder sb = new StringBuilder(bits);
        for (int i = 0; i < bits; i++) {
            sb.append(((v >> i) & 1) == 1 ? '1' : '0');
        }
        return sb.toString();
    }

    /** All channels off: bits zeros. */
    public static String default2Binary(int bits) {
        StringBuilder sb = new StringBuilder(bits);
        for (int i = 0; i < bits; i++) {
            sb.append('0');
        }
        return sb.toString();
    }

    /** Per channel on when on in either string; as long as the longer one. */
    public static String compare2Binary(String a, String b) {
        int n = Math.max(a.length(), b.length());
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            boolean on = (i < a.length() && a.charAt(i) == '1') || (i < b.length() && b.charAt(i) == '1');
            sb.append(on ? '1' : '0');
        }
        return sb.toString();
    }}
