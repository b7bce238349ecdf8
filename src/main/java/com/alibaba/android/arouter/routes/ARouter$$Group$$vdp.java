/*
 * Registers VdpAlarmServiceImpl at "/vdp/alarm", the path that the providers table gives for
 * VdpAlarmService. This lets RouterServiceVdp.mAlarm resolve it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.sdk.VdpAlarmServiceImpl;

import java.util.Map;

public class ARouter$$Group$$vdp implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/vdp/alarm", RouteMeta.build(RouteType.PROVIDER, VdpAlarmServiceImpl.class, "/vdp/alarm", "vdp", null, -1, Integer.MIN_VALUE));
    }
}
