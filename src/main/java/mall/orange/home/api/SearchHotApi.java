/*
 * Requests the hot-search list, optionally filtered by a common_type string that stays null until
 * it is set, and defines the reply as a list of id and name pairs.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

public class SearchHotApi implements IRequestApi {
    private String common_type = null;

    public SearchHotApi setCommon_type(String common_type) {
        this.common_type = common_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/goods/hot-search";
    }

    public final static class Bean {

        private List<HotListBean> hot_list;

        /**
         * Never returns null. When Gson found no hot_list key, this returns a fresh empty
         * ArrayList that is not stored, so adding to it changes nothing in the bean. When a list
         * is present, it returns the stored list itself.
         */
        public List<HotListBean> getHot_list() {
            return hot_list == null ? new ArrayList<>() : hot_list ;
        }

        public void setHot_list(List<HotListBean> hot_list) {
            this.hot_list = hot_list;
        }

        public static class HotListBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
