/*
 * Mutable bean for one chosen place: name and address; province, city and district with their
 * codes; house number; and coordinates kept both as two doubles and as a LatLonPoint. It holds no
 * logic, and every field has a plain getter and setter. The doubles and postion are separate
 * fields, so setting one never updates the other.
 */
package mall.orange.ui.other;

import com.amap.api.services.core.LatLonPoint;

/**
 * 选中的地点: a map tip or POI, or a picked city, handed between the map, address and store
 * screens as an event payload or as JSON.
 */
public class NewTips {

    /**
     * 地点名称
     */
    private String name;
    /**
     * 地址
     */
    private String address;
    /**
     * Province name, kept apart from province_code.
     */
    private String province;
    /**
     * 省代码
     */
    private String province_code;
    /**
     * City name; city_name is a separate field, so the two can differ.
     */
    private String city;
    /**
     * 市代码
     */
    private String city_code;
    /**
     * 显示的城市名
     */
    private String city_name;
    /**
     * 区 / 街道
     */
    private String district;
    /**
     * 区代码 (adcode)
     */
    private String district_code;
    /**
     * 门牌号
     */
    private String house_on;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 经度
     */
    private double lnt;
    /**
     * 原始坐标点
     */
    private LatLonPoint postion;

    /**
     * Each getter returns the raw field, null or 0 until its setter runs.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict_code() {
        return district_code;
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public String getHouse_on() {
        return house_on;
    }

    public void setHouse_on(String house_on) {
        this.house_on = house_on;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Returns lnt, the longitude, matching the field's own spelling.
     */
    public double getLnt() {
        return lnt;
    }

    public void setLnt(double lnt) {
        this.lnt = lnt;
    }

    /**
     * Null unless setPostion was called; nothing here builds it from lat and lnt.
     */
    public LatLonPoint getPostion() {
        return postion;
    }

    public void setPostion(LatLonPoint postion) {
        this.postion = postion;
    }
}
