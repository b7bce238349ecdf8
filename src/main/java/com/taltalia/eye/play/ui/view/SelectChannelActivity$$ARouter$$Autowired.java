/*
 * Sets SelectChannelActivity's mainService field when inject is called with that activity, looking
 * up the MainService provider through ARouter.
 */
package com.taltalia.eye.play.ui.view;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.export.service.MainService;

/** Fills SelectChannelActivity's @Autowired fields, in the form ARouter's annotation processor gives. */
public class SelectChannelActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        SelectChannelActivity substitute = (SelectChannelActivity) target;
        // The cast throws ClassCastException for any other target; navigation by interface class
        // returns the registered provider.
        substitute.mainService = ARouter.getInstance().navigation(MainService.class);
    }
}
