/*
 * One null-or-empty test for several container kinds, checked in a fixed order. Any other object
 * that is not an array, such as a number, counts as not empty.
 */
package mall.orange.ui.util;

import android.util.SparseArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空：null、空字符串、空集合、空 Map、空数组、空 SparseArray 都算空
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof SparseArray) {
            return ((SparseArray<?>) obj).size() == 0;
        }
        // Reflection measures arrays of every element type, primitives included, so int[0] and
        // String[0] are both empty.
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean objectIsNull(Object obj) {
        return obj == null;
    }
}
