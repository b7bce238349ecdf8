/*
 * Adds the two settings fragments, configuration and device transfer, to a caller-supplied route
 * table keyed by path, both in the setting group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.setting.ui.view.NewConfigFragment;
import com.taltalia.eye.setting.ui.view.deviceTransfer.fragment.DeviceTransferManageFragment;

import java.util.Map;

public class ARouter$$Group$$setting implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Here the key is already lowercase, so key and stored path are the same string, unlike
        // /setting/deviceTransfer below.
        atlas.put("/setting/config", RouteMeta.build(RouteType.FRAGMENT, NewConfigFragment.class, "/setting/config", "setting", null, -1, Integer.MIN_VALUE));
        atlas.put("/setting/deviceTransfer", RouteMeta.build(RouteType.FRAGMENT, DeviceTransferManageFragment.class, "/setting/devicetransfer", "setting", null, -1, Integer.MIN_VALUE));
    }
}
