/*
 * Describes a paged, searchable query of the store's team members and the bean its response is
 * parsed into. The builder-style setters return this, so a call can chain filters, and the fields
 * hold the values the request carries. Paging starts at last_id 1 with 20 rows and type 1, and the
 * date range stays open while begin_at and end_at are null. Bean returns the page's items, its
 * last_id and an ordered map of search types.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StoreTeamApi implements IRequestApi {

    /**
     * Starts at 1 rather than 0; the response Bean carries an int last_id of the same name that
     * can be handed back through setLast_id.
     */
    private int last_id = 1;
    private int page_size = 20;
    /**
     * search_word and search_type have no default and stay null until set.
     */
    private String search_word;
    private String search_type;
    private int type = 1;
    /**
     * Boxed Long, so null stands for no bound and is distinct from a timestamp of 0; both bounds
     * default to null.
     */
    private Long begin_at = null;
    private Long end_at = null;

    public StoreTeamApi setType(int type) {
        this.type = type;
        return this;
    }

    public StoreTeamApi setEnd_at(Long end_at) {
        this.end_at = end_at;
        return this;
    }

    public StoreTeamApi setBegin_at(Long begin_at) {
        this.begin_at = begin_at;
        return this;
    }

    public StoreTeamApi setLast_id(int last_id) {
        this.last_id = last_id;
        return this;
    }

    public StoreTeamApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public StoreTeamApi setSearch_word(String search_word) {
        this.search_word = search_word;
        return this;
    }

    /**
     * search_type is a String, so a key taken from the response's search_type_map can be passed as
     * it is.
     */
    public StoreTeamApi setSearch_type(String search_type) {
        this.search_type = search_type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/team-manage";
    }

    public static class Bean {

        private int last_id;
        private List<ItemsBean> items;
        /**
         * A LinkedHashMap keeps entries in insertion order, so options built from it follow the
         * order in which they were parsed.
         */
        private LinkedHashMap<String, String> search_type_map;

        public void setSearch_type_map(LinkedHashMap<String, String> search_type_map) {
            this.search_type_map = search_type_map;
        }

        public LinkedHashMap<String, String> getSearch_type_map() {
            return search_type_map;
        }

        public void setLast_id(int last_id) {
            this.last_id = last_id;
        }

        public int getLast_id() {
            return last_id;
        }

        public List<ItemsBean> getItems() {
            // Never returns null: a missing list yields a fresh empty ArrayList, which is not
            // stored, so anything added to it is lost on the next call.
            return items == null ? new ArrayList<>() : items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {

            /**
             * Numeric fields are boxed Integers, so a field absent from the response reads as null
             * rather than 0.
             */
            private Integer id;
            private Integer type;
            private String username;
            private String useravatar;
            private String created_at;
            private Integer region_id;
            private Integer community_id;
            private Integer house_id;
            private String type_name;
            /**
             * The order count and amount arrive as Strings and are kept as given; nothing here
             * parses them into numbers.
             */
            private String order_cnt;
            private String order_amount;
            private String manage_area;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public void setUseravatar(String useravatar) {
                this.useravatar = useravatar;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public Integer getRegion_id() {
                return region_id;
            }

            public void setRegion_id(Integer region_id) {
                this.region_id = region_id;
            }

            public Integer getCommunity_id() {
                return community_id;
            }

            public void setCommunity_id(Integer community_id) {
                this.community_id = community_id;
            }

            public Integer getHouse_id() {
                return house_id;
            }

            public void setHouse_id(Integer house_id) {
                this.house_id = house_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getOrder_cnt() {
                return order_cnt;
            }

            public void setOrder_cnt(String order_cnt) {
                this.order_cnt = order_cnt;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public String getManage_area() {
                return manage_area;
            }

            public void setManage_area(String manage_area) {
                this.manage_area = manage_area;
            }
        }
    }
}
