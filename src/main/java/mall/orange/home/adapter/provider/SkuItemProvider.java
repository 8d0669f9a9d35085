/*
 * Renders view type 3 rows from the goods in their data field, showing its spec name. A tap turns
 * into a good_show_sku event carrying that goods. onClick makes a JoinPoint from the static part
 * prepared by the static initializer and fetches the SingleClick annotation once. It then passes a
 * closure over the body to SingleClickAspect.aroundJoinPoint, and any Throwable from that path is
 * rethrown unchanged.
 */
package mall.orange.home.adapter.provider;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.annotation.Annotation;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.aop.SingleClickAspect;
import mall.orange.ui.eventbus.MessageEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * Spec row (view type 3): the chosen spec; a tap asks the page for the spec dialog ("good_show_sku"
 * with the goods). The click body, onClick_aroundBody0, runs through SingleClickAspect.
 */
public class SkuItemProvider extends BaseItemProvider<MultipleItemEntity> {
    /**
     * SingleClick annotation of onClick, cached after the first reflective lookup.
     */
    private static Annotation ajc$anno$0;
    /**
     * Static part of the onClick join point; it is null until ajc$preClinit runs from the static
     * initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_sku;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        GoodDetailApi.Bean.GoodsBean data = item.getField("data");
        // Shows the goods' current spec name; GoodDetailActivity updates that name and redraws
        // this row after a choice in the dialog.
        helper.setText(R.id.tv_sku, data.getSku_name());
    }

    @Override
    @SingleClick
    public void onClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        try {
            // position is boxed with Conversions.intObject so all four arguments fit the Object
            // arrays of the join point and the closure.
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{helper, view, data, Conversions.intObject(position)});
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                // The lookup must list the exact parameter types, primitive int included, or
                // getDeclaredMethod throws NoSuchMethodException.
                annotation = SkuItemProvider.class.getDeclaredMethod("onClick", BaseViewHolder.class, View.class,
                        MultipleItemEntity.class, int.class).getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            aspect.aroundJoinPoint(new SkuItemProvider$AjcClosure1(new Object[]{this, helper, view, data,
                    Conversions.intObject(position), makeJP}).linkClosureAndJoinPoint(69648), (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Rethrows any Throwable, checked ones included, without wrapping.
            throw rethrow$(throwable);
        }
    }

    static final void onClick_aroundBody0(SkuItemProvider provider, BaseViewHolder helper, View view, MultipleItemEntity data,
                                          int position, JoinPoint joinPoint) {
        // The payload is the row's goods; GoodDetailActivity ignores this event until its own spec
        // data is loaded.
        EventBus.getDefault().post(new MessageEvent<>("good_show_sku", data.getField("data")));
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SkuItemProvider.java", SkuItemProvider.class);
        // Parameter types and names are colon-separated strings in the same order as onClick's
        // parameters.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "mall.orange.home.adapter.provider.SkuItemProvider",
                "com.chad.library.adapter.base.viewholder.BaseViewHolder:android.view.View:mall.orange.ui.adapter.MultipleItemEntity:int",
                "helper:view:data:position", "", "void"), 48);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Throws through an unchecked generic cast so checked Throwables pass out unwrapped; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
