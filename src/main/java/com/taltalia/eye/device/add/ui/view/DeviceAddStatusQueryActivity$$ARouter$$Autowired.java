package com.taltalia.eye.device.add.ui.view;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.export.service.DeviceAddService;
import com.taltalia.core.export.service.DeviceNetConfigService;

/**
 * Injects the add screen's two services through ARouter navigation, written by hand in the form
 * ARouter's annotation processor gives.
 */
public class DeviceAddStatusQueryActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    DeviceAddStatusQueryActivity substitute = (DeviceAddStatusQueryActivity)target;
    substitute.deviceAddService = ARouter.getInstance().navigation(DeviceAddService.class);
    substitute.deviceNetConfigService = ARouter.getInstance().navigation(DeviceNetConfigService.class);
  }
}
