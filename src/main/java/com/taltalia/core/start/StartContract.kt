package com.taltalia.core.start

import com.qing.mvpart.mvp.IModel
import com.qing.mvpart.mvp.IView

interface StartContract {

    interface View : IView {
        fun showLoadingComplete(isLogin: Boolean)

        fun showPwdProtectDialog()

        fun showpass()
    }

    interface Model : IModel {
        /** Starts the SDK if needed and signs in with the stored account; the result says whether it worked. */
        fun autoLogin(callback: (Boolean) -> Unit)
    }
}
