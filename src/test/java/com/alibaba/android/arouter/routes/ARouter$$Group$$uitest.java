/*
 * Registers the path /uitest/routes in group uitest as a PROVIDER route backed by RouteRecorder,
 * so ARouter can resolve that path once the root table points the group at this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import mall.orange.ui.RouteRecorder;

/**
 * Tests only: the route recorder as a provider.
 */
public class ARouter$$Group$$uitest implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/uitest/routes", RouteMeta.build(RouteType.PROVIDER, RouteRecorder.class, "/uitest/routes", "uitest", null, -1, -2147483648));
  }
}
