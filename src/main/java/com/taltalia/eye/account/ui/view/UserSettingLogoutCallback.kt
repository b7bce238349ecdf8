package com.taltalia.eye.account.ui.view

import com.taltalia.common.base.retSuccess
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.util.SpUtil
import org.greenrobot.eventbus.EventBus

/**
 * What UserSettingActivity's logout button hands to UserHelper.logout (which tells the app the
 * login changed): hides the loading dialog, shows a failure, or on success clears the visitor
 * flag, starts a visitor session in merged visitor mode (telling the app of that login too) and
 * closes the screen.
 */
class UserSettingLogoutCallback(private val activity: UserSettingActivity) : UserHelper.LogoutCallback {
    override fun onLogout(ret: Int) {
        activity.hideLoading()
        if (!retSuccess(ret)) {
            activity.showResult(ret)
            return
        }
        SpUtil.getInstance().setIsVisitorLogin(false)
        if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
            UserHelper.getInstance().noLoginInit(false) {}
            EventBus.getDefault().post(MessageLoginChangeEvent())
        }
        activity.finish()
    }
}
