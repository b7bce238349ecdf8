/*
 * Maps service interface names to provider routes so that ARouter can resolve a service by its
 * type. navigation(SomeService.class) looks up the class name here, then resolves the entry's path
 * through the group named in the entry, creates the implementation and calls init. An entry's
 * group must therefore be a root-table key, and its path must be a key in that group's table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.taltalia.common.helper.JsonServiceImpl;
import com.taltalia.eye.device.add.service.DeviceAddServiceImpl;
import com.taltalia.eye.device.add.service.DeviceNetConfigServiceImpl;
import com.taltalia.eye.device.manage.service.DeviceManageServiceImpl;
import com.taltalia.eye.main.service.MainServiceImpl;
import com.taltalia.eye.sdk.VdpAlarmServiceImpl;

import java.util.Map;

/**
 * The app's providers by service type, written by hand in the form ARouter's annotation
 * processor gives.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // ARouter asks for SerializationService itself when a postcard carries an object
        // parameter, so withObject goes through Gson here.
        providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/service/json", "service", null, -1, Integer.MIN_VALUE));
        providers.put("com.taltalia.core.export.service.DeviceManageService", RouteMeta.build(RouteType.PROVIDER, DeviceManageServiceImpl.class, "/deviceManage/deviceManage", "deviceManage", null, -1, Integer.MIN_VALUE));
        // Trace: mAlarm asks for VdpAlarmService and gets path "/vdp/alarm" with group "vdp". The
        // root table sends "vdp" to ARouter$$Group$$vdp, whose key "/vdp/alarm" names
        // VdpAlarmServiceImpl.
        providers.put("com.taltalia.core.export.service.VdpAlarmService", RouteMeta.build(RouteType.PROVIDER, VdpAlarmServiceImpl.class, "/vdp/alarm", "vdp", null, -1, Integer.MIN_VALUE));
        // "deviceAdd" is the root-table key for this path, so both device-add services resolve
        // through the same group table.
        providers.put("com.taltalia.core.export.service.DeviceAddService", RouteMeta.build(RouteType.PROVIDER, DeviceAddServiceImpl.class, "/deviceAdd/service", "deviceAdd", null, -1, Integer.MIN_VALUE));
        providers.put("com.taltalia.core.export.service.DeviceNetConfigService", RouteMeta.build(RouteType.PROVIDER, DeviceNetConfigServiceImpl.class, "/deviceAdd/netConfig", "deviceAdd", null, -1, Integer.MIN_VALUE));
        providers.put("com.taltalia.core.export.service.MainService", RouteMeta.build(RouteType.PROVIDER, MainServiceImpl.class, "/main/Function", "main", null, -1, Integer.MIN_VALUE));
    }
}
