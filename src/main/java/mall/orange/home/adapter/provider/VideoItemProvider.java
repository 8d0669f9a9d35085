/*
 * Binds a product detail video item. convert reads the video's URL and size from the entity's
 * "data" field, sizes the player to the full screen width at the video's aspect ratio, loads a
 * cover image and configures the player through GSYVideoOptionBuilder. A long press posts the
 * video URL on the default EventBus for a subscriber to handle. onViewDetachedFromWindow pauses a
 * playing video when its row leaves the window. The item field is shared between these steps and
 * holds the last bound entity.
 */
package mall.orange.home.adapter.provider;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import mall.orange.home.R;
import mall.orange.home.api.GoodDetailApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.GoodDetailItemVideoPlayer;

import org.greenrobot.eventbus.EventBus;

public class VideoItemProvider extends BaseItemProvider<MultipleItemEntity> {
    private static final String TAG = "VideoItemProvider";
    /**
     * Written by each convert call and read only for the detach log.
     */
    MultipleItemEntity item;
    private int widthPhone;


    @Override
    public int getLayoutId() {
        return R.layout.home_good_detail_video ;
    }


    @Override
    public void convert(BaseViewHolder viewHolder, MultipleItemEntity item) {
        this.item = item;
        widthPhone = ScreenUtils.getScreenWidth(getContext());
        GoodDetailApi.Bean.GoodsBean.DetailVideoBean videoBean = item.getField("data");

        String videoUrl = videoBean.getUrl();
        double width = videoBean.getWidth();
        double height = videoBean.getHeight();

        // The height keeps the source aspect ratio at screen width: a 1280 by 720 video on a 1080
        // pixel wide screen gives 720 * 1080 / 1280 = 607.5, truncated to 607 below.
        double playerHeight = height * widthPhone/ width;

        //构建播放view
        GoodDetailItemVideoPlayer videoPlayer = (GoodDetailItemVideoPlayer) viewHolder.getView(R.id.videoPlayer);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)videoPlayer.getLayoutParams();
        layoutParams.height = (int) playerHeight;
        layoutParams.width = widthPhone;
        videoPlayer.setLayoutParams(layoutParams);
        //取第一帧图
        String coverUrl = videoUrl + "?vframe/jpg/offset/0";
        videoPlayer.loadCoverImage(coverUrl,ImageOptionUtils.getNormalOptions());

        //初始化默认配置
        new GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)//边播边缓存
                .setRotateViewAuto(true) //当手机全面旋转是否自动旋转全屏
                .setLockLand(false) // 一全屏就锁屏全屏方向
                .setPlayTag("GoodDetailAdapter")
                .setShowFullAnimation(true)//打开动画
                .setNeedLockFull(false)
                .setPlayPosition(videoPlayer.getPlayPosition())

                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);

                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }
                })
                .build(videoPlayer);

        videoPlayer.setOnLongClickListener(new GoodDetailItemVideoPlayer.OnLongClick() {
            @Override
            public void onLongClick() {
                // The event carries only the URL under the key good_detail_down_video; whatever
                // subscribes to that key decides what to do with it.
                EventBus.getDefault().post(new MessageEvent<String>("good_detail_down_video",videoUrl));
            }

            @Override
            public void onStatusChange(boolean startPlaying, int playPosition) {
            }
        });


    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.d(TAG, "onViewDetachedFromWindow: " + getAdapter().getItemPosition(item));
        try {
            GoodDetailItemVideoPlayer videoPlayer = holder.getView(R.id.videoPlayer);
            // Only a player in a playing state is paused; any exception is printed and swallowed,
            // so detaching the row never fails.
            if (videoPlayer != null && videoPlayer.isInPlayingState()) {
                videoPlayer.onVideoPause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemViewType() {
        // Items whose type is 11 are routed to this provider.
        return 11;
    }
}
