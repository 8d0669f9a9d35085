/* Stand-in for GsonFactory (not served here): one shared Gson that reads values of a mismatched JSON type leniently instead of failing. */
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public final class GsonFactory {

    private static volatile Gson sGson;
    private static volatile JsonCallback sJsonCallback;

    private GsonFactory() {}

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder().registerTypeAdapterFactory(new LenientFactory()).create();
                }
            }
        }
        return sGson;
    }

    public static void setJsonCallback(JsonCallback callback) {
        sJsonCallback = callback;
    }

    /**
     * Numbers, booleans and strings are converted into one another where they can be ("12" to 12,
     * 1 to true, 3 to "3"); a value that cannot be (an object for a list, "" for a number) is skipped,
     * left at its default and reported to the JsonCallback.
     */
    private static final class LenientFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            Class<?> raw = typeToken.getRawType();
            if (JsonElement.class.isAssignableFrom(raw) || raw == Object.class) {
                return null;
            }
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, typeToken);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    if (token == JsonToken.NULL) {
                        return delegate.read(in);
                    }
                    String path = in.getPath();
                    try {
                        if (fits(raw, token)) {
                            return delegate.read(in);
                        }
                        if (token == JsonToken.STRING || token == JsonToken.NUMBER || token == JsonToken.BOOLEAN) {
                            Object value = convert(raw, in.nextString());
                            if (value != null) {
                                return (T) value;
                            }
                        } else {
                            in.skipValue();
                        }
                    } catch (NumberFormatException e) {
                        // reported below
                    }
                    JsonCallback callback = sJsonCallback;
                    if (callback != null) {
                        callback.onTypeException(typeToken, path.substring(path.lastIndexOf('.') + 1), token);
                    }
                    return null;
                }
            };
        }

        private static boolean fits(Class<?> raw, JsonToken token) {
            if (raw == String.class || raw == CharSequence.class) {
                return token == JsonToken.STRING;
            }
            if (raw == boolean.class || raw == Boolean.class) {
                return token == JsonToken.BOOLEAN;
            }
            if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
                return token == JsonToken.NUMBER;
            }
            if (raw.isArray() || Collection.class.isAssignableFrom(raw)) {
                return token == JsonToken.BEGIN_ARRAY;
            }
            if (raw.isEnum()) {
                return token == JsonToken.STRING;
            }
            return token == JsonToken.BEGIN_OBJECT || !Map.class.isAssignableFrom(raw) && raw.getName().startsWith("java.");
        }

        /** The text as the field's type, or null when it cannot be that. */
        private static Object convert(Class<?> raw, String text) {
            if (raw == String.class || raw == CharSequence.class) {
                return text;
            }
            if (raw == boolean.class || raw == Boolean.class) {
                return "true".equalsIgnoreCase(text) || "1".equals(text) ? Boolean.TRUE
                        : "false".equalsIgnoreCase(text) || "0".equals(text) ? Boolean.FALSE : null;
            }
            if (text.isEmpty() || text.equals("true") || text.equals("false")) {
                return null;
            }
            if (raw == int.class || raw == Integer.class) {
                return (int) Double.parseDouble(text);
            }
            if (raw == long.class || raw == Long.class) {
                return (long) Double.parseDouble(text);
            }
            if (raw == double.class || raw == Double.class) {
                return Double.parseDouble(text);
            }
            if (raw == float.class || raw == Float.class) {
                return Float.parseFloat(text);
            }
            if (raw == short.class || raw == Short.class) {
                return (short) Double.parseDouble(text);
            }
            return null;
        }
    }
}
