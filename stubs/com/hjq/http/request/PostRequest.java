/* Stand-in for EasyHttp's PostRequest (not served here): the parameters go into a form body, or a multipart body when one is a File or a List of Files. */
package com.hjq.http.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends HttpRequest<PostRequest> {

    private static final MediaType STREAM = MediaType.get("application/octet-stream");

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected Request.Builder createRequest(HttpUrl url, Map<String, Object> params, OnHttpListener<?> listener) {
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= isFiles(value);
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                Object value = param.getValue();
                if (isFiles(value)) {
                    for (Object file : value instanceof List ? (List<?>) value : List.of(value)) {
                        File f = (File) file;
                        // Every file part is sent as application/octet-stream whatever the file
                        // is, and every request body here is a form or multipart one; EasyHttp can
                        // also send the parameters as a JSON body, which this stub never does.
                        parts.addFormDataPart(param.getKey(), f.getName(), RequestBody.create(f, STREAM));
                    }
                } else {
                    parts.addFormDataPart(param.getKey(), toText(value));
                }
            }
            body = parts.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), toText(param.getValue()));
            }
            body = form.build();
        }
        if (listener instanceof OnUpdateListener) {
            body = new ProgressBody(body, (OnUpdateListener<?>) listener);
        }
        return new Request.Builder().url(url).post(body);
    }

    private static boolean isFiles(Object value) {
        if (value instanceof File) {
            return true;
        }
        if (!(value instanceof List) || ((List<?>) value).isEmpty()) {
            return false;
        }
        for (Object item : (List<?>) value) {
            if (!(item instanceof File)) {
                return false;
            }
        }
        return true;
    }

    /** Counts the bytes written and reports each new whole percent to the listener. */
    private final class ProgressBody extends RequestBody {

        private final RequestBody mBody;
        private final OnUpdateListener<?> mListener;

        ProgressBody(RequestBody body, OnUpdateListener<?> listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mWritten;
                private int mPercent = -1;

                @Override
                public void write(@NonNull Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    int percent = total > 0 ? (int) (mWritten * 100 / total) : 0;
                    if (percent != mPercent) {
                        mPercent = percent;
                        runOnMain(() -> {
                            if (isAlive()) {
                                mListener.onProgress(percent);
                            }
                        });
                    }
                }
            });
            mBody.writeTo(counting);
            counting.flush();
        }
    }
}
