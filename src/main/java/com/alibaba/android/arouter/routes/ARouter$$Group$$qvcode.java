/*
 * Registers the scan activity as the only route of the qvcode group. It is reached when a postcard
 * is built for "/qvcode/scan" and the root table sends "qvcode" here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.qvcode.ScanActivity;

import java.util.Map;

public class ARouter$$Group$$qvcode implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/qvcode/scan", RouteMeta.build(RouteType.ACTIVITY, ScanActivity.class, "/qvcode/scan", "qvcode", null, -1, Integer.MIN_VALUE));
    }
}
