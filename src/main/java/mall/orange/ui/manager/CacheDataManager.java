/*
 * Measures and empties the app's two cache folders. Size adds up file lengths by walking each
 * folder tree, and clearing walks the same trees depth first, so a folder is already empty when it
 * is deleted.
 */
package mall.orange.ui.manager;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存: the internal and external cache folders, which also hold Glide's disk cache.
 */
public final class CacheDataManager {

    /**
     * The size of both cache folders as text, e.g. "0K", "512.5KB" or "12.3MB".
     */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; folderSize
        // counts that as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes everything inside both cache folders, keeping the folders.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null folder or a plain file lists as null, which ends the recursion.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Deleting after the recursion matters: File.delete fails on a directory that still
            // has entries.
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        // Example: 1,572,864 bytes is 1536 KB; one loop step gives 1.5 and MB, so the result is
        // 1.5MB. Anything under 1024 bytes gives 0K.
        double kb = bytes / 1024d;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kb;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // stripTrailingZeros turns 12.0 into 12, and toPlainString then prints 1000 instead of
        // 1E+3.
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
