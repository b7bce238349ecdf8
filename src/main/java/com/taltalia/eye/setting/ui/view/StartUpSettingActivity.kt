package com.taltalia.eye.setting.ui.view

import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R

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
