/*
 * Registers the account group's four activity routes into ARouter's route map. ARouter runs
 * loadInto when a path in the "account" group is first looked up through the root table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.account.ui.view.LoginActivity;
import com.taltalia.eye.account.ui.view.RegisterActivity;
import com.taltalia.eye.account.ui.view.UserSettingActivity;
import com.taltalia.eye.account.ui.view.mfa.GoogleVerificationActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Keys are the paths callers build with, such as "/account/googleVerity", and the
        // RouteMeta holds a lowercase copy. Priority -1 and extra Integer.MIN_VALUE are ARouter's
        // @Route defaults.
        atlas.put("/account/googleVerity", RouteMeta.build(RouteType.ACTIVITY, GoogleVerificationActivity.class, "/account/googleverity", "account", null, -1, Integer.MIN_VALUE));
        atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/login", "account", null, -1, Integer.MIN_VALUE));
        atlas.put("/account/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/account/register", "account", null, -1, Integer.MIN_VALUE));
        // When the route is reached by URI, ARouter uses these types to turn a "param_logout_btn"
        // query value into a boolean extra. RouterCenter.navigationSettingActivity sends the same
        // key.
        Map<String, Integer> userSettingParams = new HashMap<>();
        userSettingParams.put("param_logout_btn", 0); // TypeKind.BOOLEAN
        atlas.put("/account/userSetting", RouteMeta.build(RouteType.ACTIVITY, UserSettingActivity.class, "/account/usersetting", "account", userSettingParams, -1, Integer.MIN_VALUE));
    }
}
