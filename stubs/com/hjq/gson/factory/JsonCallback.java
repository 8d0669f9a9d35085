/* Stand-in for GsonFactory's JsonCallback (not served here): told of each value whose JSON type does not fit its field. */
package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

public interface JsonCallback {

    void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
}
