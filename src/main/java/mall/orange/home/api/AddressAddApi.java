/*
 * Builds the request that saves a member address to v1/member/save-address. Callers chain setters,
 * and each setter stores one field and returns the same instance. The object's fields are what the
 * request carries. The nested Bean models the reply as a single address of the type AddressListApi
 * uses for its list entries, so both endpoints share one address model.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import mall.orange.ui.api.AddressListApi;

/**
 * 保存地址
 */
public class AddressAddApi implements IRequestApi {
    public AddressAddApi setIs_default(int is_default) {
        this.is_default = is_default;
        return this;
    }

    public AddressAddApi setName(String name) {
        this.name = name;
        return this;
    }

    public AddressAddApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public AddressAddApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public AddressAddApi setProvince_code(String province_code) {
        this.province_code = province_code;
        return this;
    }

    public AddressAddApi setCity_code(String city_code) {
        this.city_code = city_code;
        return this;
    }

    public AddressAddApi setDistrict_code(String district_code) {
        this.district_code = district_code;
        return this;
    }

    public AddressAddApi setId(Integer id) {
        this.id = id;
        return this;
    }

    public AddressAddApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public AddressAddApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public AddressAddApi setHouse_no(String house_no) {
        this.house_no = house_no;
        return this;
    }

    public AddressAddApi setGender(int gender) {
        this.gender = gender;
        return this;
    }

    /**
     * An int, so it is 0 until setIs_default is called; id, by contrast, is an Integer and stays
     * null when unset.
     */
    private int is_default;
    //姓名
    private String name;
    //手机号
    private String phone;
    //详细地址
    private String address;
    //省CODE
    private String province_code;
    //市CODE
    private String city_code;
    //区县CODE
    private String district_code;
    /**
     * Coordinates and house number are kept as Strings here, while HomeMapInfoApi and
     * HomeSfInfoApi send lat and lng as doubles.
     */
    private String lat,lng,house_no;
    /**
     * An int, so it reads 0 unless setGender is called.
     */
    private int gender;
    //地址id
    private Integer id;



    @Override
    public String getApi() {
        return "v1/member/save-address";
    }

    /**
     * Reply shape that wraps one AddressListApi.Bean.AddressBean, which the setter and getter
     * simply store and return.
     */
    public static final class Bean{

        public void setAddress(AddressListApi.Bean.AddressBean address) {
            this.address = address;
        }

        public AddressListApi.Bean.AddressBean getAddress() {
            return address;
        }

        AddressListApi.Bean.AddressBean address;
    }
}
