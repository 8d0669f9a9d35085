/*
 * The content of each source uri is opened three times: first for the image size only, then for a
 * decode with a power-of-two sample, and last for its EXIF orientation. The decoded bitmap is
 * turned upright, written to a new cache file and reported through the callback under the uri's
 * string.
 */
package mall.orange.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * PictureSelector 的图片压缩: each picked image is scaled down to at most MAX_SIDE pixels on its
 * longer side and saved as a JPEG in the cache folder; its path becomes the media's compress
 * path. An image that cannot be read is reported with a null path.
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    /**
     * Sampling halves both sides at each step, so the saved longer side is at most about 1280 and
     * can be much smaller than that.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        for (Uri uri : source) {
            // A failure on one image is caught here, so the rest of the batch is still compressed
            // and the callback still gets that uri with a null path.
            String path = null;
            try {
                path = compress(context, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (call != null) {
                call.onCallback(uri.toString(), path);
            }
        }
    }

    private static String compress(Context context, Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which fills outWidth and outHeight without allocating any
        // pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        // Example: with a longer side of 4000, 4000/1 and 4000/2 = 2000 exceed 1280, while 4000/4
        // = 1000 does not, so sample is 4 and the image is decoded at 1000.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // New options turn inJustDecodeBounds off again, so the second pass decodes real pixels
        // with the chosen sample.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return null;
        }
        // Sampled decoding does not apply the EXIF orientation, so without this rotation a photo
        // stored sideways would be saved sideways.
        int rotation = readRotation(context, uri);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the source itself when the matrix changes nothing, so the
            // old bitmap is recycled only when a new one was made.
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        // The nanoTime suffix keeps file names apart between images of one batch.
        File file = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        }
        // The bitmap is recycled only after compress has written the whole file and the stream has
        // closed.
        bitmap.recycle();
        return file.getAbsolutePath();
    }

    private static int readRotation(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            int orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Any failure while reading EXIF counts as no rotation, so the image is saved as
            // decoded.
            return 0;
        }
    }
}
