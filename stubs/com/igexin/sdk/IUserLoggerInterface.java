/* Stand-in for Getui push's IUserLoggerInterface (not served here): receives the push SDK's debug lines. */
package com.igexin.sdk;

public interface IUserLoggerInterface {

    void log(String message);
}
