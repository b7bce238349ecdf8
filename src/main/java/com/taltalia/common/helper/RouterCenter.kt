package com.taltalia.common.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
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

    /** Opens the activity routed at path. */
    @JvmStatic
    fun navigationActivity(context: Context?, path: String) {
        ARouter.getInstance().build(path).navigation(context)
    }

    /** Opens the activity routed at path for a result; type goes along as the Int extra "type". */
    @JvmStatic
    fun navigationActivityForResult(activity: Activity, path: String, requestCode: Int, type: Int) {
        ARouter.getInstance().build(path).withInt("type", type).navigation(activity, requestCode)
    }

    /** Opens a settings screen; showLogout goes along as "param_logout_btn". */
    @JvmStatic
    fun navigationSettingActivity(activity: Activity?, path: String, showLogout: Boolean) {
        ARouter.getInstance().build(path).withBoolean("param_logout_btn", showLogout).navigation(activity)
    }

    /**
     * Starts the activity of postcard from fragment, so that the result comes back to the
     * fragment's onActivityResult. Does nothing when no route has the postcard's path.
     */
    @JvmStatic
    fun fragmentNavigation(fragment: Fragment, postcard: Postcard, requestCode: Int) {
        val context = fragment.context ?: return
        try {
            LogisticsCenter.completion(postcard)
        } catch (e: NoRouteFoundException) {
            return
        }
        val intent = Intent(context, postcard.destination)
        intent.putExtras(postcard.extras)
        fragment.startActivityForResult(intent, requestCode)
    }
}
