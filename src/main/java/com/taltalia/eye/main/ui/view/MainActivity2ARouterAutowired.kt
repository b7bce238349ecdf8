/*
 * Fills MainActivity2's injected fields through ARouter: inject looks up services by interface
 * class and assigns the DeviceManageService instance to the activity's deviceManageService field.
 */
package com.taltalia.eye.main.ui.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.taltalia.core.export.service.DeviceManageService
import com.alibaba.android.arouter.launcher.ARouter

class `MainActivity2$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java) as SerializationService
        // The cast throws ClassCastException if inject receives anything other than a
        // MainActivity2.
        var substitute = `object` as MainActivity2
        substitute.deviceManageService =
            ARouter.getInstance().navigation(DeviceManageService::class.java) as DeviceManageService
    }
}
