/*
 * Fills a caller-supplied route table with the three alarm fragment screens, each keyed by its
 * path string and described by a RouteMeta holding the route kind, target class, path and group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.alarm.ui.view.fragment.AlarmDeviceMsgInfoFragment;
import com.taltalia.eye.alarm.ui.view.fragment.AlarmManageFragment;
import com.taltalia.eye.alarm.ui.view.fragment.NewAlarmMsgListFragment;

import java.util.Map;

public class ARouter$$Group$$alarm implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key keeps mixed case while the stored path is lowercased, as /alarm/alarmList
        // against /alarm/alarmlist.
        atlas.put("/alarm/alarmList", RouteMeta.build(RouteType.FRAGMENT, NewAlarmMsgListFragment.class, "/alarm/alarmlist", "alarm", null, -1, Integer.MIN_VALUE));
        atlas.put("/alarm/alarmManager", RouteMeta.build(RouteType.FRAGMENT, AlarmManageFragment.class, "/alarm/alarmmanager", "alarm", null, -1, Integer.MIN_VALUE));
        atlas.put("/alarm/deviceAlarmMessage", RouteMeta.build(RouteType.FRAGMENT, AlarmDeviceMsgInfoFragment.class, "/alarm/devicealarmmessage", "alarm", null, -1, Integer.MIN_VALUE));
    }
}
