package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quavafen.colorball.module.cocos.MainGameActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/main/MainGamePage", RouteMeta.build(RouteType.ACTIVITY, MainGameActivity.class, "/main/maingamepage", "main", null, -1, -2147483648));
    }
}
