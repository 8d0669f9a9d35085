/*
 * Builds the worker's order-contract form: worker identity, work details, address with region
 * codes and coordinates, schedule, salary and emergency contact. The single api_type switch picks
 * between two endpoints that share this same field set. All fields are public and also have
 * chaining setters and getters, so a filled instance can be read back or passed around before
 * sending.
 */
package mall.orange.store.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class StoreCreateServiceApi implements IRequestApi {


    /**
     * The annotation keeps this selector out of the request body; it only decides which endpoint
     * getApi returns.
     */
    @HttpIgnore
    public String api_type="1"; // 1 代签约  2确认费用

   /**
    * Public fields can be assigned directly, bypassing the chaining setters; both routes end up in
    * the same request.
    */
   public String real_name;
   public int order_id;
   public String work_title;
   public String work_property;
   public String work_time;
   public String province;
   public String city;
   public String district;
   public String address;
   public String house_no;
   public String lng;
   public String lat;
   public String start_at;
   public String end_at;
   public int    duration;
   public String rest_type;
   public String remark;
   public String salary;
   /**
    * Defaults to 1 when setId_type is never called, while the other ints default to 0.
    */
   public int   id_type =1;
   public String id_no;
   public String phone;
    public String full_address;
  public String  emerg_name;
  public String emerg_phone;
  public String province_code;
    public  String city_code;
   public String district_code;


    /**
     * Changing this after construction switches the endpoint, since getApi reads it on every call.
     */
    public StoreCreateServiceApi setApi_type(String api_type) {
        this.api_type = api_type;
        return this;
    }

    public String getApi_type() {
        return api_type;
    }

    public StoreCreateServiceApi setReal_name(String real_name) {
        this.real_name = real_name;
        return this;
    }

    public StoreCreateServiceApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public StoreCreateServiceApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public StoreCreateServiceApi setHouse_no(String house_no) {
        this.house_no = house_no;
        return this;
    }

    public StoreCreateServiceApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public StoreCreateServiceApi setCity(String city) {
        this.city = city;
        return this;
    }

    public StoreCreateServiceApi setDistrict(String district) {
        this.district = district;
        return this;
    }

    public StoreCreateServiceApi setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public StoreCreateServiceApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    public StoreCreateServiceApi setEnd_at(String end_at) {
        this.end_at = end_at;
        return this;
    }

    public StoreCreateServiceApi setProvince(String province) {
        this.province = province;
        return this;
    }

    public StoreCreateServiceApi setProvince_code(String province_code) {
        this.province_code = province_code;
        return this;
    }

    public StoreCreateServiceApi setDistrict_code(String district_code) {
        this.district_code = district_code;
        return this;
    }

    public StoreCreateServiceApi setCity_code(String city_code) {
        this.city_code = city_code;
        return this;
    }

    public StoreCreateServiceApi setId_no(String id_no) {
        this.id_no = id_no;
        return this;
    }

    public StoreCreateServiceApi setWork_property(String work_property) {
        this.work_property = work_property;
        return this;
    }

    public StoreCreateServiceApi setStart_at(String start_at) {
        this.start_at = start_at;
        return this;
    }

    public StoreCreateServiceApi setWork_time(String work_time) {
        this.work_time = work_time;
        return this;
    }

    public StoreCreateServiceApi setRest_type(String rest_type) {
        this.rest_type = rest_type;
        return this;
    }

    public StoreCreateServiceApi setWork_title(String work_title) {
        this.work_title = work_title;
        return this;
    }

    public StoreCreateServiceApi setEmerg_name(String emerg_name) {
        this.emerg_name = emerg_name;
        return this;
    }

    public StoreCreateServiceApi setFull_address(String full_address) {
        this.full_address = full_address;
        return this;
    }

    public StoreCreateServiceApi setEmerg_phone(String emerg_phone) {
        this.emerg_phone = emerg_phone;
        return this;
    }

    public StoreCreateServiceApi setId_type(int id_type) {
        this.id_type = id_type;
        return this;
    }

    public StoreCreateServiceApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public StoreCreateServiceApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    @Override
    public String getApi() {
        String api="";
        // Only the exact string "2" selects the confirm endpoint; "1", null or any other value
        // falls through to the sign endpoint. For example, setApi_type("3") still posts to
        // wkr-sign-order-contract. The literal is written first so a null api_type does not throw.
        if ("2".equals(api_type)){//确认费用
            api="v1/srv-order/wkr-confirm-order-contract";
        }else{
            api="v1/srv-order/wkr-sign-order-contract";
        }
        return api;
    }


    public static class Bean{}

    public int getOrder_id() {
        return order_id;
    }

    public String getWork_title() {
        return work_title;
    }

    public String getWork_property() {
        return work_property;
    }

    public String getWork_time() {
        return work_time;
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

    public String getAddress() {
        return address;
    }

    public String getHouse_no() {
        return house_no;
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

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getStart_at() {
        return start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public int getDuration() {
        return duration;
    }

    public String getRest_type() {
        return rest_type;
    }

    public String getRemark() {
        return remark;
    }

    public String getSalary() {
        return salary;
    }

    public int getId_type() {
        return id_type;
    }

    public String getId_no() {
        return id_no;
    }

    public String getPhone() {
        return phone;
    }

    public String getFull_address() {
        return full_address;
    }

    public String getEmerg_name() {
        return emerg_name;
    }

    public String getEmerg_phone() {
        return emerg_phone;
    }

    public String getReal_name() {
        return real_name;
    }

    /**
     * The only setter placed after the getters; it chains like the others.
     */
    public StoreCreateServiceApi setSalary(String salary) {
        this.salary = salary;
        return this;
    }
}
