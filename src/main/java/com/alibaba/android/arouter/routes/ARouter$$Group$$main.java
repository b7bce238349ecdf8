/*
 * Registers the main module's routes into a caller-supplied table: two activities and one provider
 * service, each keyed by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.main.service.MainServiceImpl;
import com.taltalia.eye.main.ui.view.AppNoticeActivity;
import com.taltalia.eye.main.ui.view.MainActivity2;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/main/AppNoticeActivity", RouteMeta.build(RouteType.ACTIVITY, AppNoticeActivity.class, "/main/appnoticeactivity", "main", null, -1, Integer.MIN_VALUE));
        // A PROVIDER entry: the path /main/Function resolves to the service class MainServiceImpl
        // instead of a screen.
        atlas.put("/main/Function", RouteMeta.build(RouteType.PROVIDER, MainServiceImpl.class, "/main/function", "main", null, -1, Integer.MIN_VALUE));
        // The key names MainActivity but the target class registered is MainActivity2.
        atlas.put("/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity2.class, "/main/mainactivity", "main", null, -1, Integer.MIN_VALUE));
    }
}
