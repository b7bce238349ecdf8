package com.taltalia.core.export

import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.export.service.DeviceManageService
import com.taltalia.core.export.service.MainService

/**
 * Runs a block with a module's service, when ARouter has it.
 */
object RouterService {

    fun Main(block: (MainService) -> Unit) {
        ARouter.getInstance().navigation(MainService::class.java)?.let(block)
    }

    fun DeviceManage(block: (DeviceManageService) -> Unit) {
        ARouter.getInstance().navigation(DeviceManageService::class.java)?.let(block)
    }
}
