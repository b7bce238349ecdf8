/*
 * Maps a result code to fixed English text. 0 and the listed cloud and app codes each get their
 * own message, and any other code is shown with its number. Example: an unlisted code 57 gives
 * "Operation failed (57)".
 */
package com.taltalia.eye.sdk.qv.util;

import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.qvweb.userauth.QvUserAuthApi;

/** Text for SDK / cloud result codes. */
public final class QvSdkErrorUtil {

    private QvSdkErrorUtil() {
    }

    public static String getSdkResult(int code) {
        // Java requires case labels to be distinct compile-time constants, so the QvUserAuthApi
        // and AppComResult codes used here must all differ.
        switch (code) {
            case 0:
                return "Success";
            case QvUserAuthApi.ERR_ACCOUNT_OR_PASSWORD:
                return "Wrong account or password";
            case QvUserAuthApi.ERR_NOT_LOGIN:
                return "Please sign in first";
            case QvUserAuthApi.ERR_NO_SUCH_SHARE:
                return "The share no longer exists";
            case AppComResult.RET_NETWORK_UNAVAILABLE:
                return "Network unavailable";
            case AppComResult.RET_LOADING:
                return "Loading, please wait";
            default:
                return "Operation failed (" + code + ")";
        }
    }
}
