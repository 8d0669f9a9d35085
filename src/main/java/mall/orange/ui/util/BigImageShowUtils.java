package mall.orange.ui.util;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查看大图与视频
 */
public class BigImageShowUtils {

    /**
     * Opens the big-image pager on the images (URLs, or anything whose text is one) at position,
     * captioned "n/total". An empty list opens nothing; a position out of range shows the first.
     */
    public static void showImageBig(List<?> images, int position, Context context) {
        if (images == null || images.isEmpty()) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            urls.add(String.valueOf(images.get(i)));
            titles.add((i + 1) + "/" + images.size());
        }
        if (position < 0 || position >= urls.size()) {
            position = 0;
        }
        ARouter.getInstance().build("/home/good/sku_show_big")
                .withStringArrayList("images", urls)
                .withStringArrayList("titles", titles)
                .withInt("current", position)
                .navigation(context);
    }

    public static void showImageBig(String url, Context context) {
        showImageBig(Collections.singletonList(url), 0, context);
    }

    /**
     * 播放视频
     */
    public static void showVideo(String url) {
        ARouter.getInstance().build("/common/play/video").withString("url", url).navigation();
    }
}
