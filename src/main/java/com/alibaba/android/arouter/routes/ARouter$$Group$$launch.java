/*
 * Registers the "launch" route group: loadInto adds one activity route to the atlas. It maps the
 * key "/launch/LaunchGameAdActivity" to GameLaunchActivity in group "launch".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quavafen.colorball.module.lauch.GameLaunchActivity;

import java.util.Map;

public class ARouter$$Group$$launch implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key keeps its mixed case, but the path passed to RouteMeta is lowercased.
        atlas.put("/launch/LaunchGameAdActivity", RouteMeta.build(RouteType.ACTIVITY, GameLaunchActivity.class, "/launch/launchgameadactivity", "launch", null, -1, -2147483648));
    }
}
