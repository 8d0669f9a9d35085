/* Stand-in for AMap's InputtipsQuery (AMap's search is a remote service, not reachable here). */
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    /** A city name, city code or adcode. */
    final String city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /** When set, only places in the query's city are suggested. */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
