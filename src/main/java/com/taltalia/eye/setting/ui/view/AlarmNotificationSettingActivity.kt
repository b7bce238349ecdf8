package com.taltalia.eye.setting.ui.view

import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R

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
