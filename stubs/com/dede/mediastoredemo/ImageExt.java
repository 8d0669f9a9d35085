/* Stand-in for the MediaStore sample's ImageExt (not served here): saves a bitmap into the shared
 * picture album through MediaStore. */
package com.dede.mediastoredemo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

public final class ImageExt {

    private ImageExt() {
    }

    /**
     * Inserts the image as fileName (PNG when the name ends in .png, else JPEG at the given quality)
     * under Pictures, or Pictures/relativePath; returns its Uri, or null when it could not be written.
     */
    public static Uri saveToAlbum(Bitmap bitmap, Context context, String fileName, String relativePath, int quality) {
        boolean png = fileName.toLowerCase().endsWith(".png");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath == null
                    ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_PICTURES + "/" + relativePath);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null || !bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("not written");
            }
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
        }
        return uri;
    }
}
