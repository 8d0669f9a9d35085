/*
 * Fetches the tab bar for service orders; it takes no parameters. Each FwTypeBean is a top tab
 * with a label, a value and an optional list of sub tabs. SubBean has the same label and value
 * pair plus statue, which marks the chosen sub tab.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 服务订单的标签与子标签，value 即列表的 tab_status（见 OrderFwListType）
 */
public class OrderFwTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/srv-order/tab-list";
    }

    public static class FwTypeBean {
        private String label;
        private int value;
        private List<SubBean> sub;

        public String getLabel() {
            return label;
        }

        public int getValue() {
            return value;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        /**
         * One sub tab; its value plays the same role as the parent's value.
         */
        public static class SubBean {
            private String label;
            private int value;
            private int statue;//1 选中

            public String getLabel() {
                return label;
            }

            public int getValue() {
                return value;
            }

            public int getStatue() {
                return statue;
            }

            /**
             * Accepts any int, but only 1 has a meaning, per the field comment.
             */
            public void setStatue(int statue) {
                this.statue = statue;
            }
        }
    }
}
