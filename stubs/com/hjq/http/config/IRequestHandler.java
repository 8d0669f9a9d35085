/*
 * Stand-in for EasyHttp's IRequestHandler (not served here): turns a response into the listener's type.
 *
 *   Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception
 *       runs on a worker thread for each HTTP answer (any status code); type is the listener's generic
 *       type (e.g. HttpData<SplashApi.Bean>, or String); the return value goes to onSucceed, a thrown
 *       exception goes through requestFail. The response is closed afterwards.
 *   Exception requestFail(HttpRequest<?> httpRequest, Exception e)
 *       maps a failure (IOException of the call, or the exception thrown above) to what onFail gets.
 *
 * The one set by EasyConfig.setHandler serves every request, except an IRequestApi that implements
 * this interface itself, which handles its own answers.
 */
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    Exception requestFail(HttpRequest<?> httpRequest, Exception e);
}
