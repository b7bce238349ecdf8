package com.taltalia.eye.device.manage.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The device list page (route "/deviceManage/deviceList"), which no file of the app implements:
 * the signed-in account's devices with their online state, reloaded from the cloud on refresh.
 */
class NewDeviceManageFragment : Fragment() {

    private var list: LinearLayout? = null
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list = rows
        return ScrollView(inflater.context).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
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
        disposables.clear()
        list = null
        super.onDestroyView()
    }
}
