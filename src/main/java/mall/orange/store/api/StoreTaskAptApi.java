/*
 * Fetches, with no parameters, one mission reward not yet shown to the user from
 * v1/member-store/mission-reward. AcceptBean gives the prize kind: money goes with cash and num
 * with coupons.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 任务奖励：任务达成后奖励自动发放，这里取一条还没提示过的奖励（没有时 data 为 null）
 */
public class StoreTaskAptApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member-store/mission-reward";
    }

    public static class AcceptBean {
        /** 1 现金（进可提现余额），2 优惠券 */
        private int prize_type;
        /** 优惠券张数 */
        private int num;
        private String money;

        public int getPrize_type() {
            return prize_type;
        }

        public int getNum() {
            return num;
        }

        public String getMoney() {
            return money;
        }
    }
}
