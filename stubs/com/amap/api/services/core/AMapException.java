/*
 * Stand-in for AMap's search AMapException (AMap's search is a remote service, not reachable
 * here). The search constructors declare it as the real ones do; the stand-ins never throw it.
 * CODE_AMAP_SUCCESS is also the result code that a successful search hands to its listener.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
