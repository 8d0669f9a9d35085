package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Tests only: the group of the route recorder (see mall.orange.ui.RouteRecorder).
 */
public class ARouter$$Root$$uitest implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("uitest", ARouter$$Group$$uitest.class);
  }
}
