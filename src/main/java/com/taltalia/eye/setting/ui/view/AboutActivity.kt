/*
 * Shows a single TextView built in code rather than from a layout. Its text is the app label and
 * the package's versionName, joined by a space. initView sets the title; the listener and logic
 * hooks are empty.
 */
package com.taltalia.eye.setting.ui.view

import android.os.Bundle
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.base.BaseActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.setting.R

/** The about page: app name and version. */
class AboutActivity : BaseActivity<ViewBinding, IPresenter>() {

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding(): ViewBinding {
        @Suppress("DEPRECATION")
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        val page = TextView(this).apply { text = "${applicationInfo.loadLabel(packageManager)} $version" }
        // ViewBinding has a single method, so this lambda serves as getRoot and returns the text
        // view.
        return ViewBinding { page }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(R.string.setting_about)
    }

    override fun setListener() {
    }

    override fun processLogic() {
    }
}
