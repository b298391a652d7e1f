package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quavafen.account.LoginActivity;
import com.quavafen.account.TransparentLoginActivity;

import java.util.Map;

/**
 * The account module stand-in's routes: its sign-in page and its transparent sign-in.
 */
public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/login", "account", null, -1, -2147483648));
    atlas.put("/account/transparentLogin", RouteMeta.build(RouteType.ACTIVITY, TransparentLoginActivity.class, "/account/transparentLogin", "account", null, -1, -2147483648));
  }
}
