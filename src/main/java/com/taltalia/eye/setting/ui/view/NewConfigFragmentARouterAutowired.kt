/*
 * Sets NewConfigFragment's mainService to the MainService that ARouter supplies.
 */
package com.taltalia.eye.setting.ui.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.taltalia.core.export.service.MainService
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by the "$$ARouter$$Autowired" class name suffix.
class `NewConfigFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * A null target throws at the !!, and a target of any other type fails the cast.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as NewConfigFragment?

        substitute!!.mainService = ARouter.getInstance().navigation(MainService::class.java)
    }
}
