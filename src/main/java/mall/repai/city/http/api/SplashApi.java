package mall.repai.city.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * 闪屏广告
 */
public final class SplashApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/init/splash";
    }

    /**
     * Serializable, because a tap on the ad hands it to the home page in the intent.
     */
    public static final class Bean implements Serializable {

        /** 广告图片地址 */
        private String imgs;
        /** 倒计时秒数 */
        private String time;
        private String link_type;
        private String link_params;
        private String name;

        public String getImgs() {
            return imgs;
        }

        public String getTime() {
            return time;
        }

        public String getLink_type() {
            return link_type;
        }

        public String getLink_params() {
            return link_params;
        }

        public String getName() {
            return name;
        }
    }
}
