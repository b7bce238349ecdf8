/*
 * Registers the lfm group's only route, a fragment. RouterCenter.navigationFragment creates
 * FileListFragment through its public no-argument constructor and passes the postcard's extras as
 * its arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.lfm.ui.view.fragment.FileListFragment;

import java.util.Map;

public class ARouter$$Group$$lfm implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/lfm/fileList", RouteMeta.build(RouteType.FRAGMENT, FileListFragment.class, "/lfm/filelist", "lfm", null, -1, Integer.MIN_VALUE));
    }
}
