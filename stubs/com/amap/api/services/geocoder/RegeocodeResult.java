/*
 * Stand-in for AMap's RegeocodeResult (AMap's search is a remote service, not reachable here).
 * Only named by OnGeocodeSearchListener: the app makes no reverse-geocode search, so none is made.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
