/*
 * Maps each route group name to the IRouteGroup class whose loadInto fills that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Each key must equal the group string its class passes to RouteMeta.build, as "launch"
        // and "main" do in their group classes.
        routes.put("launch", ARouter$$Group$$launch.class);
        routes.put("main", ARouter$$Group$$main.class);
        routes.put("calendar", ARouter$$Group$$calendar.class);
        routes.put("weather", ARouter$$Group$$weather.class);
        routes.put("withdraw", ARouter$$Group$$withdraw.class);
        routes.put("web", ARouter$$Group$$web.class);
    }
}
