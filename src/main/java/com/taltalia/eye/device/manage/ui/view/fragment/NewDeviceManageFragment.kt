package com.taltalia.eye.device.manage.ui.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.QvCore
import com.taltalia.eye.device.add.entity.DeviceBindQrCodeInfo
import com.taltalia.eye.device.add.entity.DeviceQrCodeV2
import com.taltalia.eye.device.add.ui.view.DeviceAddStatusQueryActivity
import com.taltalia.eye.device.config.ui.view.DeviceVerificationCodeModifyActivity
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.ui.view.MultipleDeviceShareConfigActivity
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.DeviceConfigInfo
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper
import com.taltalia.qvlib.util.QvGsonUtil
import com.taltalia.qvnet.device.QvOnlineDeviceHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The device list page (route "/deviceManage/deviceList"):
 * the signed-in account's devices with their online state, reloaded from the cloud whenever the
 * page resumes and redrawn when a device's online state comes in. "Add device" scans a device's QR
 * code into the add flow; each device opens its password screen, and an own device its share
 * permissions.
 */
class NewDeviceManageFragment : Fragment() {

    private var list: LinearLayout? = null
    private val disposables = CompositeDisposable()
    // Posted, so the main screen's listener has put the state on the device first.
    private val onlineListener = QvOnlineDeviceHelper.DeviceOnlineStatusListener { list?.post { showDevices() } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list = rows
        val add = Button(inflater.context).apply {
            setText(R.string.taltalia_key_adddevice)
            setOnClickListener {
                RouterCenter.fragmentNavigation(this@NewDeviceManageFragment, ARouter.getInstance().build("/qvcode/scan"), REQUEST_CODE_SCAN_DEVICE)
            }
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ScrollView(context).apply { addView(rows) }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(add)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        QvCore.getInstance().addOnlineListener(onlineListener)
    }

    override fun onResume() {
        super.onResume()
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
            val buttons = LinearLayout(rows.context)
            buttons.addView(Button(rows.context).apply {
                setText(R.string.key_password)
                setOnClickListener { openPassword(device) }
            })
            if (!device.isShareDevice) {
                buttons.addView(Button(rows.context).apply {
                    setText(R.string.taltalia_key_share_permission_set)
                    setOnClickListener { openSharePermissions(device) }
                })
            }
            rows.addView(LinearLayout(rows.context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(rows.context).apply {
                    text = "${device.deviceName} (${if (device.isShowOnline) "online" else "offline"})"
                    setPadding(32, 24, 32, 0)
                })
                addView(buttons)
            })
        }
    }

    private fun openPassword(device: Device) {
        ARouter.getInstance().build("/deviceConfig/passwordModifyActivity")
            .withString("dev_uId", device.cid)
            .withInt(DeviceVerificationCodeModifyActivity.INTENT_MODIFY_TYPE, DeviceVerificationCodeModifyActivity.TYPE_DEVICE)
            .withBoolean(DeviceVerificationCodeModifyActivity.INTENT_IS_SHARE_DEVICE, device.isShareDevice)
            .navigation(activity)
    }

    /** Opens on the device's last saved permissions ("whole" mode); new ones when none were saved. */
    private fun openSharePermissions(device: Device) {
        startActivity(Intent(requireContext(), MultipleDeviceShareConfigActivity::class.java)
            .putExtra("dev_uId", device.cid)
            .putExtra("shareMode", "whole")
            .putExtra("shareConfigParam", device.shareConfigParam))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_SCAN_DEVICE || resultCode != Activity.RESULT_OK) return
        val code = QvGsonUtil.getInstance().fromJson(data?.getStringExtra("scan_result"), DeviceQrCodeV2::class.java)
        val uid = code?.u ?: return
        // The model's prefix gives the kind, as the channel picker reads the same code.
        val category = when {
            code.m.startsWith("UVR") -> 5
            code.m.startsWith("NVR") -> 11
            else -> 6
        }
        startActivity(Intent(requireContext(), DeviceAddStatusQueryActivity::class.java)
            .putExtra(DeviceBindQrCodeInfo.EXTRA, DeviceBindQrCodeInfo(uid, null, null, DeviceConfigInfo(category))))
    }

    override fun onDestroyView() {
        QvCore.getInstance().removeOnlineListener(onlineListener)
        disposables.clear()
        list = null
        super.onDestroyView()
    }

    companion object {
        private const val REQUEST_CODE_SCAN_DEVICE = 1
    }
}
