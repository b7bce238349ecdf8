package com.taltalia.eye.alarm.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.taltalia.eye.publico.manager.DeviceManager

/**
 * The alarm management page (route "/alarm/alarmManager"):
 * the account's devices, each with a box that turns its alarm push on or off.
 */
class AlarmManageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        for (device in DeviceManager.getDeviceList()) {
            rows.addView(CheckBox(inflater.context).apply {
                text = device.deviceName
                isChecked = device.isAlarmOpenSwitch
                setOnCheckedChangeListener { _, checked -> device.isAlarmOpenSwitch = checked }
            })
        }
        return ScrollView(inflater.context).apply { addView(rows) }
    }
}
