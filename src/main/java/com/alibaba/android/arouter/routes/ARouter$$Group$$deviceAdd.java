package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.device.add.service.DeviceAddServiceImpl;
import com.taltalia.eye.device.add.service.DeviceNetConfigServiceImpl;

import java.util.Map;

/**
 * Providers of the device-add module, written by hand in the form ARouter's annotation processor
 * gives; the group stored in each entry is the lowercase "deviceadd".
 */
public class ARouter$$Group$$deviceAdd implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/deviceAdd/service", RouteMeta.build(RouteType.PROVIDER, DeviceAddServiceImpl.class, "/deviceadd/service", "deviceadd", null, -1, Integer.MIN_VALUE));
        atlas.put("/deviceAdd/netConfig", RouteMeta.build(RouteType.PROVIDER, DeviceNetConfigServiceImpl.class, "/deviceadd/netconfig", "deviceadd", null, -1, Integer.MIN_VALUE));
    }
}
