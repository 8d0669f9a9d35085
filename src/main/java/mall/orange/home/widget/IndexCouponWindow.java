package mall.orange.home.widget;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import mall.orange.ui.http.glide.GlideApp;

import razerdp.basepopup.BasePopupWindow;

/**
 * One coupon popup of the home page's popup chain (pops, keyed by index): the image of coupon
 * couponId, centred; a tap closes it, and the page then shows the next one.
 */
public class IndexCouponWindow extends BasePopupWindow {

    private final int mIndex;

    public IndexCouponWindow(Activity activity, SparseArray<IndexCouponWindow> pops, String imageUrl, String couponId, int index) {
        super(activity);
        mIndex = index;
        AppCompatImageView image = new AppCompatImageView(activity);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideApp.with(activity).load(imageUrl).into(image);
        image.setOnClickListener(v -> dismiss());
        setContentView(image);
        setPopupGravity(Gravity.CENTER);
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * true would keep the chain from moving on when this one closes; every close moves it on.
     */
    public boolean isNotDealDismiss() {
        return false;
    }
}
