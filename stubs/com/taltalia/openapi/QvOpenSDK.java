// Stand-in for the account side of the camera vendor's open SDK facade (the real SDK can't be had
// here). It hands on to the cloud client stand-in.
package com.taltalia.openapi;

import com.taltalia.qvweb.userauth.QvUserAuthApi;

public final class QvOpenSDK {

    /** Result of an account call: 0 = success, else an error code. */
    public interface StatusCallback {
        void onResult(int status);
    }

    private static final QvOpenSDK INSTANCE = new QvOpenSDK();

    private QvOpenSDK() {
    }

    public static QvOpenSDK getInstance() {
        return INSTANCE;
    }

    /** Changes the signed-in account's nickname; callback gets 0 on success. */
    public void accountModifyNickName(String nickname, StatusCallback callback) {
        int status = QvUserAuthApi.getInstance().modifyNickName(nickname);
        if (callback != null) {
            callback.onResult(status);
        }
    }
}
