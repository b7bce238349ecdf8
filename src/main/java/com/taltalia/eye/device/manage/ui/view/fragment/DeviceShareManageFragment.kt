package com.taltalia.eye.device.manage.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.taltalia.eye.publico.manager.DeviceManager

/**
 * The share management page (route "/deviceManage/deviceShare"): the devices shared with this account that wait to be accepted.
 */
class DeviceShareManageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        for (device in DeviceManager.getWaitAcceptShareDevList()) {
            rows.addView(TextView(inflater.context).apply {
                text = device.deviceName
                setPadding(32, 24, 32, 24)
            })
        }
        return rows
    }
}
