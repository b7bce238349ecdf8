package com.taltalia.eye.setting.ui.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.taltalia.core.export.service.MainService
import h.a_2

// ARouter locates this injector by the "$$ARouter$$Autowired" class name suffix.
class `NewConfigFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * The target must be a non-null NewConfigFragment, otherwise the cast or the !! throws.
     * MainService is looked up and assigned on every call.
     */
    override fun inject(target: Any?) {
        serializationService = a_2.c().g(SerializationService::class.java) as SerializationService?
        val substitute = target as NewConfigFragment?

        substitute!!.mainService = a_2.c().g(MainService::class.java) as MainService?
    }
}
