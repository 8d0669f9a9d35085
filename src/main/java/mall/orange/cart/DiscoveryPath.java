/*
 * Source-retained annotation whose constant holds the discovery module's route group prefix.
 */
package mall.orange.cart;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *   发现模块路由字符串，模块组名为 ：discovery
 */

@Retention(RetentionPolicy.SOURCE)
public @interface DiscoveryPath {
    String _GROUP = "/discovery/";

}
