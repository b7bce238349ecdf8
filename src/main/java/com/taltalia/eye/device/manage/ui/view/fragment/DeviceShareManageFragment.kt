package com.taltalia.eye.device.manage.ui.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.ui.view.MultipleDeviceShareConfigActivity
import com.taltalia.eye.publico.manager.DeviceManager

/**
 * The share management page (route "/deviceManage/deviceShare"): the devices shared with this account that wait to be accepted,
 * the default permissions of new shares, and the scan of a share's QR code (request 204 on the
 * main screen, which checks the share and opens the add-share screen).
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
        rows.addView(Button(inflater.context).apply {
            setText(R.string.taltalia_key_share_permission_default)
            setOnClickListener {
                startActivity(Intent(context, MultipleDeviceShareConfigActivity::class.java).putExtra("ISDSC", true))
            }
        })
        rows.addView(Button(inflater.context).apply {
            setText(R.string.key_scan_share_code)
            setOnClickListener { ARouter.getInstance().build("/qvcode/scan").navigation(requireActivity(), 204) }
        })
        return rows
    }
}
