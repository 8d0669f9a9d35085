/*
 * Describes the paged, searchable request for the delivery address list and the shape of its
 * response. Page, page size and keyword are set through chained setters. The response is a Bean
 * wrapping a list of AddressBean. Each AddressBean is a read-only record except for its local
 * source tag, and its coordinates arrive as text that the getters turn into numbers.
 */
package mall.orange.ui.api;

import android.text.TextUtils;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListApi implements IRequestApi {
    /**
     * When setPage is never called, this keeps the int default of 0; page_size behaves the same
     * way.
     */
    private int page;//页码
    private int page_size;//每页条数
    /**
     * Left null when no search is set.
     */
    private String keywords;//搜索关键词

    public AddressListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AddressListApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public AddressListApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member/address-list";
    }

    public static class Bean {
        /**
         * Stays null unless the parsed response fills it, so callers check for null before
         * iterating.
         */
        private List<AddressBean> address_list;

        public List<AddressBean> getAddress_list() {
            return address_list;
        }

        /**
         * Implements Serializable, so a whole address can be put into a Bundle or Intent extra and
         * read back on another screen.
         */
        public static class AddressBean implements Serializable {
            private int id;
            private String name;
            private String phone;
            private int gender;//1 先生 2 女士
            private String province;
            private String city;
            private String district;
            private String province_code;
            private String city_code;
            private String district_code;
            private String address;
            private String house_no;//门牌号
            private String full_address;
            /**
             * Latitude and longitude are kept as the text they arrive in; getLat and getLng
             * convert them on each call.
             */
            private String lat;
            private String lng;
            /**
             * Int flag, read as is; nothing here converts it to a boolean.
             */
            private int is_default;
            private String type;//本地：选择地址的来源

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public int getGender() {
                return gender;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getProvince_code() {
                return province_code;
            }

            public String getCity_code() {
                return city_code;
            }

            public String getDistrict_code() {
                return district_code;
            }

            public String getAddress() {
                return address;
            }

            public String getHouse_no() {
                return house_no;
            }

            public String getFull_address() {
                return full_address;
            }

            /**
             * 纬度、经度（首页按它们定位地图卡片）；没有时为 0
             */
            public double getLat() {
                // Empty or null text gives 0. Other text goes through Double.parseDouble, so
                // "30.25" gives 30.25, and text that is not a number throws NumberFormatException
                // to the caller.
                return TextUtils.isEmpty(lat) ? 0 : Double.parseDouble(lat);
            }

            /**
             * Same rule as getLat: empty or null gives 0, and non-numeric text throws
             * NumberFormatException.
             */
            public double getLng() {
                return TextUtils.isEmpty(lng) ? 0 : Double.parseDouble(lng);
            }

            public int getIs_default() {
                return is_default;
            }

            public String getType() {
                return type;
            }

            /**
             * The only setter in this bean, so the local source tag is the one field the app can
             * change after parsing.
             */
            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
