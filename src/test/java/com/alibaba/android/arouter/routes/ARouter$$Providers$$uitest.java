/*
 * Registers RouteRecorder under the PretreatmentService interface name, which is the lookup key
 * ARouter uses for its pretreatment service. It uses the same path and group as the group table,
 * so both names lead to the one route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import mall.orange.ui.RouteRecorder;

/**
 * Tests only: ARouter asks the PretreatmentService about every navigation.
 */
public class ARouter$$Providers$$uitest implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alibaba.android.arouter.facade.service.PretreatmentService", RouteMeta.build(RouteType.PROVIDER, RouteRecorder.class, "/uitest/routes", "uitest", null, -1, -2147483648));
  }
}
