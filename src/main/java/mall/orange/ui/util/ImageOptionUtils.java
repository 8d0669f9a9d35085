package mall.orange.ui.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载选项. Each call returns new options, so a caller may chain more transforms onto them.
 */
public class ImageOptionUtils {

    /**
     * 占位和失败时的浅灰底色
     */
    private static final int PLACEHOLDER_COLOR = Color.parseColor("#F5F5F5");

    public static RequestOptions getNormalOptions() {
        return new RequestOptions()
                .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .error(new ColorDrawable(PLACEHOLDER_COLOR));
    }

    /**
     * Centre-cropped with corners rounded by radius pixels; a radius of 0 or less only crops.
     */
    public static RequestOptions getRoundOptions(int radius) {
        if (radius <= 0) {
            return getNormalOptions().transform(new CenterCrop());
        }
        return getNormalOptions().transform(new CenterCrop(), new RoundedCorners(radius));
    }

    /**
     * 圆形头像
     */
    public static RequestOptions getCircleAvatarOptions() {
        return getNormalOptions().circleCrop();
    }
}
