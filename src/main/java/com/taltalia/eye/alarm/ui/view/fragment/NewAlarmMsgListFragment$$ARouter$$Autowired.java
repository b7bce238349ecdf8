/*
 * Fills the fragment's @Autowired field: inject looks up the SerializationService and the
 * MainService through the ARouter singleton, then stores the MainService on the target, which must
 * be a NewAlarmMsgListFragment or the cast throws.
 */
package com.taltalia.eye.alarm.ui.view.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.core.export.service.MainService;

public class NewAlarmMsgListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewAlarmMsgListFragment substitute = (NewAlarmMsgListFragment)target;
    substitute.mainService = ARouter.getInstance().navigation(MainService.class);
  }
}
