/* Stand-in for EasyHttp's HttpRequest (not served here): builds a request from an IRequestApi object, sends it with OkHttp and delivers the result on the main thread. */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.listener.OnHttpListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests can only be sent asynchronously through request here. The library's HttpRequest also
 * offers synchronous execution, cache modes, tags and delays; none of these exist in this stub.
 */
@SuppressWarnings("unchecked")
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mLifecycleOwner;
    private volatile boolean mDestroyed;
    private IRequestApi mRequestApi;

    public HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    /** The OkHttp request for this url (server host + api path) and these parameters. */
    protected abstract Request.Builder createRequest(HttpUrl url, Map<String, Object> params, OnHttpListener<?> listener);

    /** The api object's fields, by name: static, synthetic, @HttpIgnore and null fields are left out. */
    protected Map<String, Object> createParams() {
        // Keys are the field names as declared; the library also lets @HttpRename change a key,
        // which this stub does not support.
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = mRequestApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class) || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(mRequestApi);
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    /** Text of a parameter value: plain values as they print, anything else as JSON. */
    protected static String toText(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum || value instanceof File) {
            return String.valueOf(value);
        }
        return GsonFactory.getSingletonGson().toJson(value);
    }

    /** Sends the request; the listener hears onStart, onSucceed or onFail, then onEnd, on the main thread. */
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> target = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = mRequestApi instanceof IRequestHandler ? (IRequestHandler) mRequestApi : config.getHandler();
        Type type = listenerType(listener.getClass(), new HashMap<>());
        Type resultType = type == null || type instanceof TypeVariable ? Object.class : type;

        Call call;
        try {
            String host = config.getServer().getHost();
            String path = mRequestApi.getApi();
            String address = path.startsWith("http://") || path.startsWith("https://") ? path
                    : host.endsWith("/") || path.startsWith("/") ? host + path : host + "/" + path;
            Map<String, Object> params = createParams();
            Map<String, String> headers = new LinkedHashMap<>(config.getHeaders());
            IRequestInterceptor interceptor = config.getInterceptor();
            if (interceptor != null) {
                interceptor.interceptArguments(this, params, headers);
            }
            Request.Builder builder = createRequest(HttpUrl.get(address), params, listener);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            Request request = builder.build();
            if (interceptor != null) {
                request = interceptor.interceptRequest(this, request);
            }
            if (config.isLogEnabled()) {
                Log.d("EasyHttp", request.method() + " " + request.url());
            }
            call = config.getClient().newCall(request);
        } catch (RuntimeException e) {
            runOnMain(() -> {
                if (isAlive()) {
                    target.onFail(failure(handler, e));
                }
            });
            return;
        }

        runOnMain(() -> {
            if (isAlive()) {
                // Ends with its screen: a fragment's lifecycle starts over once it is destroyed, so the end is
                // heard here rather than read from its state.
                if (mLifecycleOwner != null) {
                    mLifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            mDestroyed = true;
                            call.cancel();
                        }
                    });
                }
                target.onStart(call);
            } else {
                call.cancel();
            }
        });
        call.enqueue(new Callback() {

            private int mRetries = config.getRetryCount();

            @Override
            public void onFailure(@NonNull Call sent, @NonNull IOException e) {
                if (!sent.isCanceled() && mRetries-- > 0 && isAlive()) {
                    sent.clone().enqueue(this);
                    return;
                }
                deliver(call, target, null, failure(handler, e));
            }

            @Override
            public void onResponse(@NonNull Call sent, @NonNull Response response) {
                if (config.isLogEnabled()) {
                    Log.d("EasyHttp", response.code() + " " + response.request().url());
                }
                try {
                    deliver(call, target, handler.requestSucceed(HttpRequest.this, response, resultType), null);
                } catch (Exception e) {
                    deliver(call, target, null, failure(handler, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private Exception failure(IRequestHandler handler, Exception e) {
        Exception mapped = handler.requestFail(this, e);
        return mapped != null ? mapped : e;
    }

    private void deliver(Call call, OnHttpListener<Object> listener, Object result, Exception error) {
        MAIN.post(() -> {
            // A screen that is gone hears nothing more.
            if (!isAlive()) {
                return;
            }
            if (error == null) {
                listener.onSucceed(result, false);
            } else {
                listener.onFail(error);
            }
            listener.onEnd(call);
        });
    }

    /** Runs the work now when on the main thread, else posts it there. */
    protected static void runOnMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            MAIN.post(work);
        }
    }

    protected boolean isAlive() {
        return mLifecycleOwner == null
                || !mDestroyed && mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /** The type argument that the listener's class gives OnHttpListener, found through its supertypes. */
    private static Type listenerType(Type type, Map<TypeVariable<?>, Type> bound) {
        Class<?> raw;
        if (type instanceof ParameterizedType) {
            raw = (Class<?>) ((ParameterizedType) type).getRawType();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            Map<TypeVariable<?>, Type> next = new HashMap<>();
            for (int i = 0; i < vars.length; i++) {
                Type arg = args[i];
                next.put(vars[i], arg instanceof TypeVariable && bound.containsKey(arg) ? bound.get(arg) : arg);
            }
            bound = next;
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
            bound = new HashMap<>();
        } else {
            return null;
        }
        if (raw == OnHttpListener.class) {
            return type instanceof ParameterizedType ? bound.get(raw.getTypeParameters()[0]) : Object.class;
        }
        for (Type face : raw.getGenericInterfaces()) {
            Type found = listenerType(face, bound);
            if (found != null) {
                return found;
            }
        }
        return raw.getGenericSuperclass() == null ? null : listenerType(raw.getGenericSuperclass(), bound);
    }
}
