package com.taltalia.eye.device.manage.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.taltalia.core.QvCore
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper
import com.taltalia.qvnet.device.QvOnlineDeviceHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The device list page (route "/deviceManage/deviceList"):
 * the signed-in account's devices with their online state, reloaded from the cloud on refresh and
 * redrawn when a device's online state comes in.
 */
class NewDeviceManageFragment : Fragment() {

    private var list: LinearLayout? = null
    private val disposables = CompositeDisposable()
    // Posted, so the main screen's listener has put the state on the device first.
    private val onlineListener = QvOnlineDeviceHelper.DeviceOnlineStatusListener { list?.post { showDevices() } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list = rows
        return ScrollView(inflater.context).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        QvCore.getInstance().addOnlineListener(onlineListener)
        refresh()
    }

    fun refresh() {
        disposables.add(
            SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showDevices() }, { showDevices() })
        )
    }

    private fun showDevices() {
        val rows = list ?: return
        rows.removeAllViews()
        for (device in DeviceManager.getDeviceList()) {
            rows.addView(TextView(rows.context).apply {
                text = "${device.deviceName} (${if (device.isShowOnline) "online" else "offline"})"
                setPadding(32, 24, 32, 24)
            })
        }
    }

    override fun onDestroyView() {
        QvCore.getInstance().removeOnlineListener(onlineListener)
        disposables.clear()
        list = null
        super.onDestroyView()
    }
}
