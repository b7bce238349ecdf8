/*
 * Registers the play group's two fragment routes, preview and remote playback.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.taltalia.eye.play.ui.view.fragment.PlaybackFragmentQv;
import com.taltalia.eye.play.ui.view.fragment.PreviewFragmentQv;

import java.util.Map;

public class ARouter$$Group$$play implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/play/preview", RouteMeta.build(RouteType.FRAGMENT, PreviewFragmentQv.class, "/play/preview", "play", null, -1, Integer.MIN_VALUE));
        // Callers must build the key with its exact case, "/play/remotePlayBack". The lowercase
        // path is stored only inside the RouteMeta.
        atlas.put("/play/remotePlayBack", RouteMeta.build(RouteType.FRAGMENT, PlaybackFragmentQv.class, "/play/remoteplayback", "play", null, -1, Integer.MIN_VALUE));
    }
}
