/*
 * Shows a plain page with the transfer title. It reads the push request type and the
 * transfer-manager flag from its arguments and keeps them readable from outside.
 */
package com.taltalia.eye.setting.ui.view.deviceTransfer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.taltalia.eye.setting.R

/**
 * The device transfer page (route "/setting/deviceTransfer"): a plain page. Arguments: Int "push_request_type" (-1 = not from a push) and Boolean
 * "transfer_manager".
 */
class DeviceTransferManageFragment : Fragment() {

    var pushRequestType = -1
        private set
    var transferManager = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no arguments, or no such key, the type stays -1 and the flag stays false.
        pushRequestType = arguments?.getInt("push_request_type", -1) ?: -1
        transferManager = arguments?.getBoolean("transfer_manager", false) ?: false
        return TextView(inflater.context).apply {
            // For example, a type of 3 shows the title followed by " (3)"; -1 adds nothing.
            text = getString(R.string.setting_device_transfer) + if (pushRequestType >= 0) " ($pushRequestType)" else ""
        }
    }
}
