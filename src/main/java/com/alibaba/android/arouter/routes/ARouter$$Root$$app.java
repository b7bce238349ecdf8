/*
 * Maps each route group name to the class that fills in that group's routes. ARouter reads this
 * table at init and loads a group class only when a path in it is first looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups, written by hand in the form ARouter's annotation processor gives.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Each key must equal the first segment of its group's paths, case included. For example,
        // "/account/login" yields group "account", which loads ARouter$$Group$$account.
        routes.put("account", ARouter$$Group$$account.class);
        routes.put("deviceAdd", ARouter$$Group$$deviceAdd.class);
        routes.put("deviceConfig", ARouter$$Group$$deviceConfig.class);
        routes.put("alarm", ARouter$$Group$$alarm.class);
        routes.put("deviceManage", ARouter$$Group$$deviceManage.class);
        routes.put("lfm", ARouter$$Group$$lfm.class);
        routes.put("main", ARouter$$Group$$main.class);
        routes.put("play", ARouter$$Group$$play.class);
        routes.put("qvcode", ARouter$$Group$$qvcode.class);
        routes.put("service", ARouter$$Group$$service.class);
        routes.put("setting", ARouter$$Group$$setting.class);
        routes.put("vdp", ARouter$$Group$$vdp.class);
    }
}
