/*
 * Builds one row per entry in languages. An empty tag means the device default, and any other tag
 * becomes a Locale. Tapping a row sets that locale on the application context's resources
 * configuration and closes the page. The click handler writes no preference, so it records nothing
 * of the choice.
 */
package com.taltalia.eye.setting.ui.view

import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.base.BaseActivity
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingItemLanguageBinding
import java.util.Locale

/** The app language: the system's or English; a pick applies to the running app. */
class ChangeLanguageActivity : BaseActivity<ViewBinding, IPresenter>() {
    /**
     * Each pair is a locale tag and its label resource; the label is set on the row's tvName.
     */
    private val languages = listOf("" to R.string.setting_language_system, "en" to R.string.setting_language_english)

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding(): ViewBinding {
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        for ((tag, name) in languages) {
            val row = SettingItemLanguageBinding.inflate(layoutInflater, list, false)
            row.tvName.setText(name)
            // The second line names each language in its own language, for example Locale("en")
            // shows "English". The system row shows the default locale's name in that same locale.
            row.tvTranslatedName.text = if (tag.isEmpty()) Locale.getDefault().displayName else Locale(tag).getDisplayName(Locale(tag))
            row.root.setOnClickListener {
                // Locale.getDefault() is read at tap time, not when the row is built.
                val locale = if (tag.isEmpty()) Locale.getDefault() else Locale(tag)
                val res = applicationContext.resources
                val config = res.configuration
                config.setLocale(locale)
                @Suppress("DEPRECATION")
                res.updateConfiguration(config, res.displayMetrics)
                finish()
            }
            list.addView(row.root)
        }
        return ViewBinding { list }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(R.string.setting_language)
    }

    override fun setListener() {
    }

    override fun processLogic() {
    }
}
