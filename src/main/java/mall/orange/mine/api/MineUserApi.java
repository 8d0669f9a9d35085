/*
 * Requests the member's info with no parameters. MineInfoBean holds the id, role type, review
 * flag, profile fields, wallet and red packet as strings, a text field and a nested coupon
 * summary.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * 个人中心-用户信息（钱包、优惠券、红包）
 */
public final class MineUserApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member/info";
    }

    public final static class MineInfoBean {
        private int id;
        /** 1 普通用户 2 师傅 3 门店 */
        private int type;
        /** 1 服务商审核通过 */
        private int auth_status;
        private String phone;
        private String username;
        private String useravatar;
        /**
         * wallet and red_packet are amounts kept as strings as sent.
         */
        private String wallet;
        private String red_packet;
        private String master_said;
        /**
         * Nested coupon summary: the count and a status string.
         */
        private CouponInfoBean coupon_info;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getAuth_status() {
            return auth_status;
        }

        public String getPhone() {
            return phone;
        }

        public String getUsername() {
            return username;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public String getWallet() {
            return wallet;
        }

        public String getRed_packet() {
            return red_packet;
        }

        public String getMaster_said() {
            return master_said;
        }

        public CouponInfoBean getCoupon_info() {
            return coupon_info;
        }

        /**
         * 可用优惠券张数，status: guo 快过期 / new 新到 / no_start 未开始 / 空
         */
        public final static class CouponInfoBean {
            /**
             * The count of usable coupons.
             */
            private int num;
            private String status;

            public int getNum() {
                return num;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
