package com.taltalia.eye.device.manage.service

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.DeviceManageService
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.ui.view.fragment.NewDeviceManageFragment
import com.taltalia.eye.main.common.MainVariate
import com.taltalia.eye.share.entity.DeviceShareInfo
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvweb.userauth.QvUserAuthApi

/**
 * The device module's API, on the main screen's device list page and the cloud.
 */
@Route(path = "/deviceManage/deviceManage")
class DeviceManageServiceImpl : DeviceManageService {

    override fun init(context: Context?) {
    }

    override fun refresh() {
        val page = MainVariate.mainActivity?.supportFragmentManager
            ?.findFragmentByTag(NewDeviceManageFragment::class.java.simpleName) as? NewDeviceManageFragment
        page?.refresh()
    }

    override fun acceptDeviceShare(context: Context, intent: Intent) {
        val info = intent.getParcelableExtra<DeviceShareInfo>("device_share_info") ?: return
        QvUserAuthApi.getInstance().acceptShareCode(info.ownerId, info.shareCode) { ret ->
            if (ret == QvUserAuthApi.RET_OK) refresh()
            else if (ret == QvUserAuthApi.ERR_DEVICE_ADDED) QvToastUtil.showL(R.string.key_share_device_failed_hint1)
        }
    }
}
