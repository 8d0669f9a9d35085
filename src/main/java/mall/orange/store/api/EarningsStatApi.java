/*
 * Request for the store's profit statistics, with no parameters. Its Bean holds a nested stat
 * object carrying pending and finished profit.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

public class EarningsStatApi implements IRequestApi {



    @Override
    public String getApi() {
        return "v1/member-store/profit-stat";
    }


    /**
     * Response body; stat stays null if the server omits it, so callers must check before reading
     * amounts.
     */
    public static class Bean{

        private StatBean stat;

        public StatBean getStat() {
            return stat;
        }

        public void setStat(StatBean stat) {
            this.stat = stat;
        }

        public static class StatBean {

            /**
             * Amounts are kept as strings, so they are shown as received and must be parsed before
             * doing any arithmetic.
             */
            private String wait_profit;
            private String finish_profit;

            public String getWait_profit() {
                return wait_profit;
            }

            public void setWait_profit(String wait_profit) {
                this.wait_profit = wait_profit;
            }

            public String getFinish_profit() {
                return finish_profit;
            }

            public void setFinish_profit(String finish_profit) {
                this.finish_profit = finish_profit;
            }
        }
    }
}
