package com.taltalia.eye.setting.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R
import com.taltalia.eye.setting.databinding.SettingItemLanguageBinding
import java.util.Locale

/** A page of radio choices; picking one calls [choose] with its index. */
abstract class SettingChoiceActivity : AppCompatActivity() {
    protected abstract val titleId: Int
    protected abstract val labels: List<String>
    protected abstract val checkedIndex: Int
    protected abstract fun choose(index: Int)

    lateinit var group: RadioGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(titleId)
        group = RadioGroup(this)
        labels.forEachIndexed { i, label ->
            group.addView(RadioButton(this).apply {
                id = i + 1
                text = label
                isChecked = i == checkedIndex
            })
        }
        group.setOnCheckedChangeListener { _, id -> if (id > 0) choose(id - 1) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(titleId) })
            addView(group)
        })
    }
}

/** PTZ step (1..10): the pick is stored and returned as the Int extra [EXTRA_STEP]. */
class PtzStepActivity : SettingChoiceActivity() {
    override val titleId = R.string.setting_ptz_step
    override val labels = (1..10).map { it.toString() }
    override val checkedIndex get() = SpUtil.getInstance().cloudStep - 1

    override fun choose(index: Int) {
        val step = index + 1
        SpUtil.getInstance().cloudStep = step
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_STEP, step))
        finish()
    }

    companion object {
        const val EXTRA_STEP = "step"
    }
}

/**
 * What the app opens at start: "0" last previewed channels, "1" favourite group, "2" a device,
 * "3" nothing (disabled), stored as SpUtil's startupSettingType.
 */
class StartUpSettingActivity : SettingChoiceActivity() {
    override val titleId = R.string.setting_startup
    override val labels
        get() = listOf(
            getString(R.string.key_config_play_last_preview_channels),
            getString(R.string.key_config_play_favorite_group),
            getString(R.string.key_config_play_device),
            getString(R.string.key_config_disabled),
        )
    override val checkedIndex get() = SpUtil.getInstance().startupSettingType.toIntOrNull() ?: 3

    override fun choose(index: Int) {
        SpUtil.getInstance().startupSettingType = index.toString()
        finish()
    }
}

/** The app language: the system's or English; a pick applies to the running app. */
class ChangeLanguageActivity : AppCompatActivity() {
    private val languages = listOf("" to R.string.setting_language_system, "en" to R.string.setting_language_english)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting_language)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        for ((tag, name) in languages) {
            val row = SettingItemLanguageBinding.inflate(layoutInflater, list, false)
            row.tvName.setText(name)
            row.tvTranslatedName.text = if (tag.isEmpty()) Locale.getDefault().displayName else Locale(tag).getDisplayName(Locale(tag))
            row.root.setOnClickListener {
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
        setContentView(list)
    }
}

/**
 * What a tapped alarm notification opens: the alarm list, live view or playback, stored as SpUtil's
 * alarmNotificationType ("", "Live" or "PlayBack"), which StartActivity reads.
 */
class AlarmNotificationSettingActivity : SettingChoiceActivity() {
    private val types = listOf("", "Live", "PlayBack")
    override val titleId = R.string.setting_alarm_notification
    override val labels
        get() = listOf(
            getString(R.string.setting_alarm_open_list),
            getString(R.string.setting_alarm_open_live),
            getString(R.string.setting_alarm_open_playback),
        )
    override val checkedIndex get() = types.indexOf(SpUtil.getInstance().alarmNotificationType).coerceAtLeast(0)

    override fun choose(index: Int) {
        SpUtil.getInstance().alarmNotificationType = types[index]
        finish()
    }
}

/** The about page: app name and version. */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting_about)
        @Suppress("DEPRECATION")
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        setContentView(TextView(this).apply { text = "${applicationInfo.loadLabel(packageManager)} $version" })
    }
}
