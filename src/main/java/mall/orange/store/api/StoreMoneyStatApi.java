/*
 * Request for the store's capital overview, with no parameters. Its Bean wraps a stat object with
 * balance, pending profit, total profit and the amount currently being withdrawn. It reads the
 * same pending-profit field as EarningsStatApi but from another endpoint.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

public class StoreMoneyStatApi  implements IRequestApi {



    @Override
    public String getApi() {
        return "v1/member-store/capital-manage";
    }


    /**
     * stat is null if it is missing from the reply, so check it before reading any amount.
     */
    public static class Bean {

        private StatBean stat;

        public StatBean getStat() {
            return stat;
        }

        public void setStat(StatBean stat) {
            this.stat = stat;
        }

        public static class StatBean {

            /**
             * All four amounts are strings taken as-is from the JSON, so any sum or comparison
             * needs parsing first.
             */
            private String balance;
            private String wait_profit;
            private String total_profit;
            /**
             * Null when the field is absent; the other amounts behave the same way.
             */
            private String ing_withdraw;

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getWait_profit() {
                return wait_profit;
            }

            public void setWait_profit(String wait_profit) {
                this.wait_profit = wait_profit;
            }

            public String getTotal_profit() {
                return total_profit;
            }

            public void setTotal_profit(String total_profit) {
                this.total_profit = total_profit;
            }

            public String getIng_withdraw() {
                return ing_withdraw;
            }

            public void setIng_withdraw(String ing_withdraw) {
                this.ing_withdraw = ing_withdraw;
            }
        }
    }
}
