/*
 * Fills the "main" route group: loadInto puts four activity routes into the atlas. Each route is
 * keyed by its mixed-case path and built with the same path lowercased, group "main" and identical
 * trailing arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quavafen.colorball.module.aboutus.AboutusActivity;
import com.quavafen.colorball.module.cocos.MainGameActivity;
import com.quavafen.colorball.module.main.MainActivity;
import com.quavafen.colorball.module.setting.SettingActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A later put with an existing key replaces the earlier entry, so each path must stay
        // unique within the atlas.
        atlas.put("/main/MainGamePage", RouteMeta.build(RouteType.ACTIVITY, MainGameActivity.class, "/main/maingamepage", "main", null, -1, -2147483648));
        atlas.put("/main/MainPage", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/mainpage", "main", null, -1, -2147483648));
        atlas.put("/main/SettingPage", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/main/settingpage", "main", null, -1, -2147483648));
        atlas.put("/main/AboutusPage", RouteMeta.build(RouteType.ACTIVITY, AboutusActivity.class, "/main/aboutuspage", "main", null, -1, -2147483648));
    }
}
