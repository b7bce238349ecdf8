package com.taltalia.common.base

import android.content.pm.PackageInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.BuildConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.util.AppUtils
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.base.QvBaseApp

/**
 * The app's Application: sets up the app-wide helpers, registers the route tables with ARouter
 * and starts it.
 */
class App : QvBaseApp() {

    override fun onCreate() {
        super.onCreate()
        instances = this
        AppUtils.init(this)
        LogUtil.init(BuildConfig.LOG_DEBUG)
        AppVariate.isFirstStart = true
        registerRoutes()
        ARouter.init(this)
    }

    fun getApplicationId(): String = packageName

    /**
     * ARouter loads its route tables from the class names it keeps in its cache for the installed
     * version (it can't scan dex files here), so the cache gets this app's tables.
     */
    private fun registerRoutes() {
        val info: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", ROUTE_TABLES.map { "com.alibaba.android.arouter.routes.$it" }.toSet())
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .apply()
    }

    companion object {
        private lateinit var instances: App

        private val ROUTE_TABLES = listOf(
            "ARouter\$\$Root\$\$app", "ARouter\$\$Providers\$\$app",
            "ARouter\$\$Root\$\$arouterapi", "ARouter\$\$Providers\$\$arouterapi"
        )

        fun getInstances(): App = instances
    }
}
