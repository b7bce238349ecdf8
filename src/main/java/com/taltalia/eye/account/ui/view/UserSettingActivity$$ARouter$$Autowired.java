package com.taltalia.eye.account.ui.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** ARouter's field injector of UserSettingActivity, in the form its annotation processor gives. */
public class UserSettingActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        UserSettingActivity substitute = (UserSettingActivity) target;
        substitute.paramLogoutBtn = substitute.getIntent().getBooleanExtra("param_logout_btn", substitute.paramLogoutBtn);
    }
}
