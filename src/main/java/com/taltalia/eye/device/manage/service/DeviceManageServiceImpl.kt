package com.taltalia.eye.device.manage.service

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.core.export.service.DeviceManageService
import com.taltalia.eye.device.manage.ui.view.AcceptShareActivity
import com.taltalia.eye.device.manage.ui.view.fragment.NewDeviceManageFragment
import com.taltalia.eye.main.common.MainVariate

/**
 * The device module's API, on the main screen's device list page and the add-share screen.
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
        context.startActivity(Intent(context, AcceptShareActivity::class.java).putExtras(intent))
    }
}
