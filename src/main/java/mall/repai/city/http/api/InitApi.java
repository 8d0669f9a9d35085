/*
 * Describes the startup-config request: getApi gives the path v1/init/config, and Bean is the
 * shape Gson fills from the response, with one nested holder per config group. Every value arrives
 * as a string, numbers and flags included, so callers parse or compare them themselves. The
 * classes only hold and return what was parsed, and a group or key absent from the JSON stays
 * null.
 */
package mall.repai.city.http.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

/**
 * 应用启动配置
 */
public final class InitApi implements IRequestApi {

    @Override
    public String getApi() {
        // Relative path; the request library joins it to the host that RequestServer supplies.
        return "v1/init/config";
    }

    public static final class Bean {

        @SerializedName("client_config")
        private ClientConfig clientConfig;
        private GoodsConfig goods_config;
        @SerializedName("chat_config")
        private ChatConfig chatConfig;
        private StoreConfig store_config;
        private ShareConfig share_config;
        private DomainConfig domain_config;

        public ClientConfig getClientConfig() {
            return clientConfig;
        }

        public GoodsConfig getGoods_config() {
            return goods_config;
        }

        public ChatConfig getChatConfig() {
            return chatConfig;
        }

        public StoreConfig getStore_config() {
            return store_config;
        }

        public ShareConfig getShare_config() {
            return share_config;
        }

        public DomainConfig getDomain_config() {
            return domain_config;
        }

        public static final class ClientConfig {
            /**
             * No annotation here, so the JSON keys must read appId and appSecret exactly, camel
             * case included.
             */
            private String appId;
            private String appSecret;

            public String getAppId() {
                return appId;
            }

            public String getAppSecret() {
                return appSecret;
            }
        }

        public static final class GoodsConfig {
            /** 首页轮播自动播放间隔，数字字符串 */
            private String banner_auto_play;

            public String getBanner_auto_play() {
                return banner_auto_play;
            }
        }

        public static final class ChatConfig {
            private String chat_api;
            private String chat_ws;

            public String getChat_api() {
                return chat_api;
            }

            public String getChat_ws() {
                return chat_ws;
            }
        }

        public static final class StoreConfig {
            /** "1" 显示商家入口 */
            private String show_store;

            public String getShow_store() {
                return show_store;
            }
        }

        public static final class ShareConfig {
            private String share_type;

            public String getShare_type() {
                return share_type;
            }
        }

        public static final class DomainConfig {
            private String h5_domain;
            private String api_domain;

            public String getH5_domain() {
                return h5_domain;
            }

            public String getApi_domain() {
                return api_domain;
            }
        }
    }
}
