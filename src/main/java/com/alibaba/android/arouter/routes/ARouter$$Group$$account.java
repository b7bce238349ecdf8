package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.account.ui.view.LoginActivity;
import com.taltalia.eye.account.ui.view.mfa.GoogleVerificationActivity;

import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/account/googleVerity", RouteMeta.build(RouteType.ACTIVITY, GoogleVerificationActivity.class, "/account/googleverity", "account", null, -1, Integer.MIN_VALUE));
        atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/login", "account", null, -1, Integer.MIN_VALUE));
    }
}
