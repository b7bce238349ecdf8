package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.device.config.ui.view.DeviceVerificationCodeModifyActivity;

import java.util.Map;

/**
 * Routes of the device-config screens, written by hand in the form ARouter's annotation processor
 * gives; the group stored in each entry is the lowercase "deviceconfig".
 */
public class ARouter$$Group$$deviceConfig implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/deviceConfig/passwordModifyActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceVerificationCodeModifyActivity.class, "/deviceconfig/passwordmodifyactivity", "deviceconfig", null, -1, Integer.MIN_VALUE));
    }
}
