package com.taltalia.core.start

import com.qing.mvpart.mvp.BasePresenter
import com.taltalia.eye.publico.event.MessageStartBiologicalChangeEvent
import com.taltalia.eye.publico.util.SpUtil
import org.greenrobot.eventbus.EventBus

/**
 * Start screen: once storage permission is settled, asks for the app password when protection
 * is on, then signs in with the stored account and tells the view where to go. Calls after the
 * first sign-in attempt change nothing.
 */
class StartPresenter(model: StartModel, view: StartContract.View) :
    BasePresenter<StartContract.Model, StartContract.View>(model, view) {

    /** Set once the app password or biometrics were verified. */
    var isCheckPassword = false
    private var storagePermission = false
    private var loginStarted = false
    private var completed = false

    fun setGetStoragePermission(granted: Boolean) {
        storagePermission = granted
    }

    fun start() {
        if (!isViewAttached || !storagePermission) return
        if (SpUtil.getInstance().getPasswordProtect() && !isCheckPassword) {
            if (SpUtil.getInstance().getBiologicalPasswordProtect()) {
                // The view lets the first showpass() go by; the biometric event brings the prompt.
                v.showpass()
                EventBus.getDefault().post(MessageStartBiologicalChangeEvent())
            } else {
                v.showPwdProtectDialog()
            }
            return
        }
        if (loginStarted) return
        loginStarted = true
        m.autoLogin { isLogin -> complete(isLogin) }
    }

    fun onLoginStateChange(isLogin: Boolean) {
        if (loginStarted) complete(isLogin)
    }

    private fun complete(isLogin: Boolean) {
        if (completed || !isViewAttached) return
        completed = true
        v.showLoadingComplete(isLogin)
    }
}
