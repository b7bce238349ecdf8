/*
 * Initializes the SDK singleton with the app, then hands its autoLogin result to the callback
 * before returning.
 */
package com.taltalia.core.start

import com.taltalia.eye.sdk.SdkManager
import com.taltalia.qvlib.base.QvBaseApp

class StartModel : StartContract.Model {

    override fun autoLogin(callback: (Boolean) -> Unit) {
        val sdk = SdkManager.getInstance()
        sdk.init(QvBaseApp.getInstance())
        callback(sdk.autoLogin())
    }
}
