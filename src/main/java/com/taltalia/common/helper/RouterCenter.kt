package com.taltalia.common.helper

import android.app.Activity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's ways through ARouter.
 */
object RouterCenter {

    /**
     * The fragment routed at path, with the postcard's extras as its arguments; null when no
     * route has that path. (ARouter's own navigation hands arguments only to the old support
     * library's fragments.)
     */
    @JvmStatic
    fun navigationFragment(path: String): Fragment? {
        val postcard = ARouter.getInstance().build(path)
        try {
            LogisticsCenter.completion(postcard)
        } catch (e: NoRouteFoundException) {
            return null
        }
        val fragment = postcard.destination.getConstructor().newInstance() as? Fragment ?: return null
        fragment.arguments = postcard.extras
        return fragment
    }

    @JvmStatic
    fun navigationGoogleVerityActivity(
        activity: Activity, path: String, account: String?, password: String?, loginType: Int, from: Int
    ) {
        ARouter.getInstance().build(path)
            .withString("account", account)
            .withString("password", password)
            .withInt("loginType", loginType)
            .withInt("from", from)
            .navigation(activity)
    }
}
