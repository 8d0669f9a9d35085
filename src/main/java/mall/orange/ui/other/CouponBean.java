/*
 * Holds one coupon as plain fields with matching getters and setters, along with two view-state
 * flags (expanded and selected) and a nested SelectBean that has its own id, money and goods-id
 * list. The two nested annotation types have source retention and declare only string constants,
 * whose names match the status and coupon_path fields.
 */
package mall.orange.ui.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CouponBean {
    /**
     * id : 2
     * name : 满100
     * money : 25
     * limit_money : 100
     */

    private int id;
    private String name;
    private String description;
    /**
     * Money amounts are held as strings, as in the sample above ("25" and "100"), so callers must
     * parse them before doing any arithmetic.
     */
    private String money;
    private String limit_money;
    private String get_end_at;
    private String coupon_path;
    private int cid;
    private String end_at;
    /**
     * Defaults to false. Its accessors are setExpand and isExpand, which makes a bean property
     * named expand rather than isExpand.
     */
    private boolean isExpand;
    private boolean isSelected;
    private String status;
    /**
     * The setter stores the given list reference and the getter returns it unchanged, so edits
     * made through either side show up in this bean. The field is null until it is set.
     */
    private List<Integer> use_goods_arr;
    private SelectBean selectBean;

    public SelectBean getSelectBean() {
        return selectBean;
    }

    public void setSelectBean(SelectBean selectBean) {
        this.selectBean = selectBean;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setUse_goods_arr(List<Integer> use_goods_arr) {
        this.use_goods_arr = use_goods_arr;
    }

    public List<Integer> getUse_goods_arr() {
        return use_goods_arr;
    }

    public void setCoupon_path(String coupon_path) {
        this.coupon_path = coupon_path;
    }

    public String getCoupon_path() {
        return coupon_path;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCid() {
        return cid;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getLimit_money() {
        return limit_money;
    }

    public void setLimit_money(String limit_money) {
        this.limit_money = limit_money;
    }

    public String getGet_end_at() {
        return get_end_at;
    }

    public void setGet_end_at(String get_end_at) {
        this.get_end_at = get_end_at;
    }

    /**
     * Source retention means the annotation itself is dropped at compile time. Its constants are
     * implicitly public static final string literals, so, unlike the keys in CommonOb, they can
     * serve as switch case labels.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CouponStatus {
        String NO_START = "no_start";//未开始的
        /**
         * GUO has the same value, "guo", as CouponPath.PATH_GUO, so a bare "guo" string cannot by
         * itself tell a status apart from a path.
         */
        String GUO = "guo";
        String NEW = "new";
        String NORMAL = "";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CouponPath {
        String PATH_CENTER = "center";//领券中心
        String PATH_MY = "my";//我的
        String PATH_GOOD_CHOOSE = "good";//商品选券
        String PATH_USE = "use";//可用
        String PATH_GUO = "guo";//过期
    }

    /**
     * Carries id, money and use_goods_arr in an object separate from the coupon's own fields of
     * the same names. The sample shows id 0, money "0.00" and an empty goods list, and the list
     * setter and getter pass the reference through without copying.
     */
    public static class SelectBean {


        /**
         * id : 0
         * money : 0.00
         * use_goods_arr : []
         */

        private int id;
        private String money;
        private List<Integer> use_goods_arr;

        public void setId(int id) {
            this.id = id;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public List<Integer> getUse_goods_arr() {
            return use_goods_arr;
        }

        public void setUse_goods_arr(List<Integer> use_goods_arr) {
            this.use_goods_arr = use_goods_arr;
        }
    }
}
