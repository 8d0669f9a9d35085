/*
 * Fetches every agreement in one call and takes no parameters. Bean lists the items, each pairing
 * a protocol name with its full content string.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 全部协议的列表
 */
public class ProtocolListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/protocol/all";
    }

    public static class Bean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String protocol_name;
            /**
             * The whole agreement body, delivered with the list rather than fetched one by one.
             */
            private String protocol_content;

            public String getProtocol_name() {
                return protocol_name;
            }

            public String getProtocol_content() {
                return protocol_content;
            }
        }
    }
}
