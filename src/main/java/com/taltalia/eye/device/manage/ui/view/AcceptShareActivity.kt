package com.taltalia.eye.device.manage.ui.view

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.export.service.DeviceManageService
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.share.entity.DeviceShareInfo
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvweb.userauth.QvUserAuthApi

/**
 * The add-share screen (route "/deviceManage/acceptShare") that a share link opens: names the
 * sharer; accepting takes the share from the cloud, reloads the device list and returns RESULT_OK.
 */
class AcceptShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.getParcelableExtra<DeviceShareInfo>("device_share_info")
        val accept = Button(this).apply { setText(R.string.key_accept) }
        val cancel = Button(this).apply { setText(R.string.key_cancel) }
        accept.setOnClickListener {
            QvUserAuthApi.getInstance().acceptShareCode(info?.ownerId, info?.shareCode) { ret ->
                if (ret == QvUserAuthApi.RET_OK) ARouter.getInstance().navigation(DeviceManageService::class.java)?.refresh()
                else if (ret == QvUserAuthApi.ERR_DEVICE_ADDED) QvToastUtil.showL(R.string.key_share_device_failed_hint1)
            }
            setResult(Activity.RESULT_OK)
            finish()
        }
        cancel.setOnClickListener { finish() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = info?.ownerId })
            addView(accept)
            addView(cancel)
        })
    }
}
