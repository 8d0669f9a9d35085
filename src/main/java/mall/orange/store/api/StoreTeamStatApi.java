/*
 * Requests the team statistics, which take no parameters, and names the bean the reply maps into.
 * The bean holds member and store counts in a nested StatBean, plus a date object kept as a raw
 * fastjson JSONObject.
 */
package mall.orange.store.api;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.config.IRequestApi;

public class StoreTeamStatApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/member-store/team-stat";
    }

    public static class Bean {

        private StatBean stat;
        /**
         * Kept untyped, so its keys are read by name from the JSONObject rather than fixed by a
         * class.
         */
        private JSONObject date;

        public StatBean getStat() {
            return stat;
        }

        public void setStat(StatBean stat) {
            this.stat = stat;
        }

        public void setDate(JSONObject date) {
            this.date = date;
        }

        public JSONObject getDate() {
            return date;
        }

        public static class StatBean {
            /**
             * Plain ints, so a missing count reads as 0.
             */
            private int member_cnt;
            private int store_cnt;

            public int getMember_cnt() {
                return member_cnt;
            }

            public void setMember_cnt(int member_cnt) {
                this.member_cnt = member_cnt;
            }

            public int getStore_cnt() {
                return store_cnt;
            }

            public void setStore_cnt(int store_cnt) {
                this.store_cnt = store_cnt;
            }
        }
    }
}
