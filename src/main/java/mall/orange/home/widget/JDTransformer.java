package mall.orange.home.widget;

/**
 * The shared 京东式 page change of {@link mall.orange.ui.transform.JDTransformer}, for the home
 * banners.
 */
public class JDTransformer extends mall.orange.ui.transform.JDTransformer {
}
