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

/**
 * The add-share screen (route "/deviceManage/acceptShare") that a share link opens: names the
 * sharer; accepting hands the share to the device module and returns RESULT_OK.
 */
class AcceptShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val info = intent.getParcelableExtra<DeviceShareInfo>("device_share_info")
        val accept = Button(this).apply { setText(R.string.key_accept) }
        val cancel = Button(this).apply { setText(R.string.key_cancel) }
        accept.setOnClickListener {
            ARouter.getInstance().navigation(DeviceManageService::class.java)?.acceptDeviceShare(this, intent)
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
