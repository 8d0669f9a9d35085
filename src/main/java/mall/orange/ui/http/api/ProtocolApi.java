/*
 * Request for the protocols shown at a given position for a user. The chained setters fill
 * position and uid before sending. Bean holds the returned list with each protocol's name, HTML
 * body and popup settings.
 */
package mall.orange.ui.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 某个位置（登录、下单、注销等）要展示的协议
 */
public class ProtocolApi implements IRequestApi {
    /**
     * EasyHttp sends the API object's fields as request parameters, so these field names are the
     * parameter keys.
     */
    private String position;//协议位置
    private String uid;//用户id

    public ProtocolApi setPosition(String position) {
        this.position = position;
        return this;
    }

    public ProtocolApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/protocol/list";
    }

    public static class Bean {
        /**
         * Null when the response has no items key.
         */
        private List<ProtocolBean> items;

        public List<ProtocolBean> getItems() {
            return items;
        }

        public static class ProtocolBean {
            private int id;
            private String protocol_name;
            private String protocol_content;//HTML
            private int is_pop_up;//1 弹窗展示
            /**
             * Popup text, kept separate from protocol_content, which holds the full HTML.
             */
            private String pop_up_content;

            public int getId() {
                return id;
            }

            public String getProtocol_name() {
                return protocol_name;
            }

            public String getProtocol_content() {
                return protocol_content;
            }

            public int getIs_pop_up() {
                return is_pop_up;
            }

            public String getPop_up_content() {
                return pop_up_content;
            }
        }
    }
}
