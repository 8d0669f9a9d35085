/*
 * Binds the product detail banner row: a looping ConvenientBanner of image and video pages built
 * from the item's BannerEntity, plus a white "current/total" page counter. convert builds the
 * pages through GoodDetailBannerHolderCreator. Each GoodDetailBannerHolder inflates one page and
 * shows either the video player (type 2) or a Glide image. Tapping an image opens a full-size
 * viewer over the non-video URLs, and changing page updates the counter and pauses shared video
 * playback. The download button posts EventBus download events. The auto-turn interval is read
 * once, when the provider is constructed.
 */
package mall.orange.home.adapter.provider;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.entity.BannerEntity;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.transform.JDTransformer;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.widget.GoodDetailVideoPlayerWithMute;

import org.greenrobot.eventbus.EventBus;

public class BannerItemProvider extends BaseItemProvider<MultipleItemEntity> {

    /**
     * Auto-turn interval in seconds, read from the MMKV key "banner_auto_play"; -1 means not
     * configured, in which case convert uses 3 s and the video long-press release uses 2 s.
     */
    private int bannerAutoPlay;
    /**
     * Player of the most recently created page holder; each createView overwrites it.
     */
    private GoodDetailVideoPlayerWithMute mVideoPlayer;

    public BannerItemProvider() {
        bannerAutoPlay = MMKV.defaultMMKV().getInt("banner_auto_play", -1);
        // Registering ivDown routes its taps to onChildClick below.
        addChildClickViewIds(R.id.ivDown);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item_good_detail_banner;
    }

    @Override
    public void convert(BaseViewHolder helper, MultipleItemEntity item) {
        BannerEntity data = (BannerEntity) item.getField("data");
        AppCompatTextView tvIndex = helper.getView(R.id.tvIndex);
        AppCompatImageView ivVoice = helper.getView(R.id.ivVoice);
        AppCompatImageView ivDown = helper.getView(R.id.ivDown);
        final List<BannerEntity.Bean> banners = data.getBanners();
        // Builds the counter "1/N" and colours only the leading current-page digits white; e.g.
        // with 5 banners the text is "1/5" and the span covers just "1".
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("1");
        int len = stringBuilder.length();
        stringBuilder.append("/" + banners.size());
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.white));
        stringBuilder.setSpan(span, 0, len,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvIndex.setText(stringBuilder);

        ConvenientBanner<BannerEntity.Bean> slideScrollBanner = helper.getView(R.id.banner_recycler_item);
        slideScrollBanner.setPages(new GoodDetailBannerHolderCreator(getContext(), slideScrollBanner), banners)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        // Collects the URLs of all non-video pages in order and notes whether any
                        // video exists, so that the banner position can be mapped to an index in
                        // the image list.
                        boolean hasVideo = false;
                        int length = banners.size();
                        final List<String> imgList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            BannerEntity.Bean bean = banners.get(i);
                            if (bean.getType() != 2){
                                imgList.add(bean.getUrl());
                            }else {
                                hasVideo = true;
                            }
                        }
                        int j = position;
                        if (imgList.size() > 0) {
                            // When a video exists, the position is shifted down by one, which
                            // treats the video as page 0; e.g. pages [video, img, img] tapped at
                            // position 2 open image index 1 of a 2-image list.
                            if (hasVideo) {
                                j = position - 1;
                                //第一页是视频，不打开大图
                                if (position == 0){
                                    return;
                                }
                            }
                            BigImageShowUtils.showImageBig((imgList), j, getContext());
                        }
                    }
                })
                .setPageTransformer(new JDTransformer())
                .setCanLoop(true);
        slideScrollBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving page 0 pauses the global GSYVideoManager playback, so a video on the
                // first page stops when the user swipes away.
                if (position != 0){
                    GSYVideoManager.instance().onPause();
                }
                // The counter is rebuilt from the zero-based position; e.g. position 9 of 12 gives
                // "10/12", with the white span over the two characters "10".
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                stringBuilder.append(""+(position+1));
                int len = stringBuilder.length();
                stringBuilder.append("/" + banners.size());
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.white));
                stringBuilder.setSpan(span, 0, len,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvIndex.setText(stringBuilder);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //多于一张时自动轮播，未配置间隔时默认 3 秒
        int size = 0;
        if (banners != null){
            size = banners.size();
        }
        // The isTurning check keeps a rebind from restarting a running timer. With
        // banner_auto_play set to 5, the interval is 5000 ms. A single page or an empty list stops
        // turning.
        if (size > 1){
            int second = 3000;
            if (bannerAutoPlay != -1){
                second = bannerAutoPlay * 1000;
            }
            if (!slideScrollBanner.isTurning()){
                slideScrollBanner.startTurning(second);
            }
        }else {
            slideScrollBanner.stopTurning();
        }
        // Both the voice and download buttons are hidden on every bind.
        ivVoice.setVisibility(View.GONE);
        ivDown.setVisibility(View.GONE);
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, MultipleItemEntity data, int position) {
        super.onChildClick(helper, view, data, position);
        int id = view.getId();
        if (id == R.id.ivDown){
//下载视频和图片
            BannerEntity entity = (BannerEntity) data.getField("data");
            List<BannerEntity.Bean> banners = entity.getBanners();
            List<String> images = new ArrayList<>();
            for (BannerEntity.Bean bean : banners) {
                int type = bean.getType();
                if (type == 2) {
                    String url = bean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        EventBus.getDefault().post(new MessageEvent<>("good_detail_down_video", url));
                    }
                } else if (type == 1) {
                    String url = bean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        images.add(url);
                    }
                }
            }
            // The picture event is posted only when at least one image URL was collected.
            if (images.size() > 0) {
                EventBus.getDefault().post(new MessageEvent<>("good_detail_down_picture", images));
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }


    /**
     * Factory passed to setPages; the banner calls createHolder for the page views it needs, and
     * every holder shares this context and banner.
     */
    class GoodDetailBannerHolderCreator implements CBViewHolderCreator<GoodDetailBannerHolder> {

        private Context mContext;
        ConvenientBanner<BannerEntity.Bean> convenientBanner;

        public GoodDetailBannerHolderCreator(Context context,ConvenientBanner<BannerEntity.Bean> convenientBanner) {
            this.mContext = context;
            this.convenientBanner = convenientBanner;
        }

        @Override
        public GoodDetailBannerHolder createHolder() {
            return new GoodDetailBannerHolder(mContext,convenientBanner);
        }


    }

    /**
     * One banner page: createView inflates the page layout and keeps its image and player views,
     * and UpdateUI binds a single bean into them.
     */
    class GoodDetailBannerHolder implements Holder<BannerEntity.Bean> {
        private AppCompatImageView mImageView = null;//轮播图片
        private GoodDetailVideoPlayerWithMute mJzvdStd = null;
        private Context mContext;
        ConvenientBanner<BannerEntity.Bean> convenientBanner;

        public GoodDetailBannerHolder(Context context,ConvenientBanner<BannerEntity.Bean> convenientBanner) {
            this.mContext = context;
            this.convenientBanner = convenientBanner;
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_good_banner, null);
            mImageView = view.findViewById(R.id.ivImage);
            mJzvdStd = view.findViewById(R.id.videoplayer);
            // Also stores this page's player in the provider-wide field, so the last holder
            // created replaces earlier ones.
            mVideoPlayer = mJzvdStd;
            return view;
        }

        @Override
        public void UpdateUI(final Context context, final int position, BannerEntity.Bean data) {
            final String link = data.getUrl();
            // Type 2 is a video page. Its cover is the bean's videoImage when set; otherwise it is
            // a first-frame URL made by appending "?vframe/jpg/offset/0" to the video link.
            if (data.getType() == 2) {
                //视频
                String imgUrl;
                if (!TextUtils.isEmpty(data.getVideoImage())) {
                    imgUrl = data.getVideoImage();
                } else {
                    imgUrl = link + "?vframe/jpg/offset/0";
                }
                mJzvdStd.loadCoverImage(imgUrl, ImageOptionUtils.getNormalOptions());
                mImageView.setVisibility(View.GONE);
                mJzvdStd.setUp(link, false, "");
                // A long press stops auto-turning so the page stays put while held. On release,
                // turning restarts with the configured seconds, or 2000 ms if none are set.
                mJzvdStd.setOnStatuesListener(isLongClick -> {
                    if (isLongClick) {
                        convenientBanner.stopTurning();
                    } else {
                        int second = 2000;
                        if (bannerAutoPlay != -1) {
                            second = bannerAutoPlay * 1000;
                        }
                        convenientBanner.startTurning(second);
                    }
                });
                mJzvdStd.setVisibility(View.VISIBLE);
            } else {
                // Image page: the player is hidden and Glide loads the URL into the image view
                // with the normal options.
                mJzvdStd.setVisibility(View.GONE);
                GlideApp.with(mContext).load(link).apply(ImageOptionUtils.getNormalOptions()).into(mImageView);
            }
        }



        private void isOpenVoiceVideo(boolean isMute) {
            mJzvdStd.setMute(isMute);

        }

    }

}
