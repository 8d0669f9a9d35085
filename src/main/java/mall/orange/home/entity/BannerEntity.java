/*
 * Holds the home banner items plus two view flags: sound muted, true by default, and mute button
 * shown, false by default.
 */
package mall.orange.home.entity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 首页轮播图
 */
public class BannerEntity {
    private List<Bean> banners;
    /**
     * 静音标记
     */
    private boolean isVoiceMute = true;
    /**
     * 静音按钮显示标记
     */
    private boolean isShowVoice = false;

    public List<Bean> getBanners() {
        return banners;
    }

    public void setBanners(List<Bean> banners) {
        this.banners = banners;
    }

    public boolean isVoiceMute() {
        return isVoiceMute;
    }

    public void setVoiceMute(boolean voiceMute) {
        isVoiceMute = voiceMute;
    }


    public boolean isShowVoice() {
        return isShowVoice;
    }

    public void setShowVoice(boolean showVoice) {
        isShowVoice = showVoice;
    }

    /**
     * Limits a Bean's type argument to IMAGE (1) or VIDEO (2) for lint checks. With SOURCE
     * retention nothing is checked at run time.
     */
    @IntDef({Type.IMAGE, Type.VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int IMAGE = 1;
        int VIDEO = 2;
    }

    public static class Bean {
        private String url;
        private int type;
        private String videoImage;
        /**
         * Argument order is url, videoImage, type, which differs from the field order.
         */
        public Bean(String url, String videoImage, @Type int type) {
            this.url = url;
            this.type = type;
            this.videoImage = videoImage;
        }
        public String getVideoImage() {
            return videoImage;
        }
        public int getType() {
            return type;
        }
        public String getUrl() {
            return url;
        }
    }
}
