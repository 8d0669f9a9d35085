/*
 * Looks up which payment methods apply to one kind of order, given as goods_type. PayConfigBean
 * holds the list. Each PayConf gives an int pay_type, which is the same type that
 * PayMethApi.setPay_type takes, along with a channel string, a display name, an icon, a remark and
 * a selected flag for the picker.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 某类订单可用的支付方式，goods_type 如 recharge
 */
public class PayConfigApi implements IRequestApi {
    private String goods_type;

    public PayConfigApi setGoods_type(String goods_type) {
        this.goods_type = goods_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/pay/config";
    }

    public static class PayConfigBean {
        private List<PayConf> pay_conf;

        public List<PayConf> getPay_conf() {
            return pay_conf;
        }

        public static class PayConf {
            /**
             * Numeric method id; channel holds the textual form.
             */
            private int pay_type;
            private String channel;//wallet / wx / ali
            private String pay_name;
            private String icon;
            private String remark;
            private boolean selected;//本地选中状态

            public int getPay_type() {
                return pay_type;
            }

            public String getChannel() {
                return channel;
            }

            public String getPay_name() {
                return pay_name;
            }

            public String getIcon() {
                return icon;
            }

            public String getRemark() {
                return remark;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Changes only this entry, so deselecting the others is the caller's job.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
