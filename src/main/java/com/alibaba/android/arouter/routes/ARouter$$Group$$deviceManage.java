/*
 * Adds the device-management routes to a caller-supplied table: activities for talk,
 * favourite-channel editing and share acceptance, fragments for the device list, favourites and
 * sharing, and one provider service. Every entry shares the same group, null parameter map and
 * trailing numeric values, and entries differ only in route kind, target class and path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.device.manage.service.DeviceManageServiceImpl;
import com.taltalia.eye.device.manage.ui.ktx.ipsTalkManage.IpsTalkActivity;
import com.taltalia.eye.device.manage.ui.view.AcceptShareActivity;
import com.taltalia.eye.device.manage.ui.ktx.ipsTalkManage.LandscapeIpsTalkActivity;
import com.taltalia.eye.device.manage.ui.ktx.modifyFavorite.ModifyFavoriteChannelActivity;
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceFavoriteFragment;
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceShareManageFragment;
import com.taltalia.eye.device.manage.ui.view.fragment.NewDeviceManageFragment;

import java.util.Map;

public class ARouter$$Group$$deviceManage implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Keys begin with /deviceManage while both the stored path and the group name are
        // lowercased to devicemanage, so the key and the metadata differ in case.
        atlas.put("/deviceManage/IpsTalkActivity", RouteMeta.build(RouteType.ACTIVITY, IpsTalkActivity.class, "/devicemanage/ipstalkactivity", "devicemanage", null, -1, Integer.MIN_VALUE));
        atlas.put("/deviceManage/LandscapeIpsTalkActivity", RouteMeta.build(RouteType.ACTIVITY, LandscapeIpsTalkActivity.class, "/devicemanage/landscapeipstalkactivity", "devicemanage", null, -1, Integer.MIN_VALUE));
        atlas.put("/deviceManage/ModifyFavoriteChannelActivity", RouteMeta.build(RouteType.ACTIVITY, ModifyFavoriteChannelActivity.class, "/devicemanage/modifyfavoritechannelactivity", "devicemanage", null, -1, Integer.MIN_VALUE));
        atlas.put("/deviceManage/deviceFavorite", RouteMeta.build(RouteType.FRAGMENT, DeviceFavoriteFragment.class, "/devicemanage/devicefavorite", "devicemanage", null, -1, Integer.MIN_VALUE));
        atlas.put("/deviceManage/deviceList", RouteMeta.build(RouteType.FRAGMENT, NewDeviceManageFragment.class, "/devicemanage/devicelist", "devicemanage", null, -1, Integer.MIN_VALUE));
        // This is a PROVIDER route, so its target is the service implementation class rather than
        // a screen.
        atlas.put("/deviceManage/deviceManage", RouteMeta.build(RouteType.PROVIDER, DeviceManageServiceImpl.class, "/devicemanage/devicemanage", "devicemanage", null, -1, Integer.MIN_VALUE));
        // Map.put replaces any existing value for the same key, so the map holds one RouteMeta per
        // distinct path; the eight keys here are all distinct.
        atlas.put("/deviceManage/acceptShare", RouteMeta.build(RouteType.ACTIVITY, AcceptShareActivity.class, "/devicemanage/acceptshare", "devicemanage", null, -1, Integer.MIN_VALUE));
        atlas.put("/deviceManage/deviceShare", RouteMeta.build(RouteType.FRAGMENT, DeviceShareManageFragment.class, "/devicemanage/deviceshare", "devicemanage", null, -1, Integer.MIN_VALUE));
    }
}
