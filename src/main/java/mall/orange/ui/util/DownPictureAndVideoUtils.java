/*
 * Downloads pictures or a video and inserts each file into the shared media store. Each URL
 * becomes its own task on the shared thread pool. A blocking OkHttp call fetches it, save creates
 * a media entry and streams the body into it, and a toast on the main thread reports the result. A
 * list of pictures therefore downloads in parallel and shows one toast per file, in whatever order
 * the downloads finish.
 */
package mall.orange.ui.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.manager.ThreadPoolManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载素材图片和视频到系统相册. Each file is downloaded on the thread pool and ends with a toast.
 */
public class DownPictureAndVideoUtils {

    /**
     * One client for every download, so connections and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void downPicture(List<String> urls) {
        // A null list does nothing; null or empty entries are skipped inside download.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            download(url, true);
        }
    }

    public static void downVideo(String url) {
        download(url, false);
    }

    private static void download(String url, boolean image) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The application context outlives any screen that started the download.
        Context context = ActivityManager.getInstance().getApplication();
        ThreadPoolManager.getInstance().execute(() -> {
            String message;
            // try-with-resources closes the response and its body even when save throws.
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // Turns a non-2xx status into an exception so it reaches the failure toast.
                    throw new IOException("HTTP " + response.code());
                }
                save(context, url, response.body().byteStream(), image);
                message = image ? "图片已保存到相册" : "视频已保存到相册";
            } catch (Exception e) {
                e.printStackTrace();
                message = image ? "图片下载失败" : "视频下载失败";
            }
            // message is assigned in two branches, so it is not effectively final; this copy is
            // what the lambda captures.
            String toast = message;
            // Toasts are shown on the main thread, so the message is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(toast));
        });
    }

    /**
     * Writes the stream as a new media file: pictures go to Pictures, videos to Movies. The type
     * comes from the URL's extension, else jpg / mp4.
     */
    private static void save(Context context, String url, InputStream in, boolean image) throws IOException {
        // Example: a .png URL gives image/png and is kept; a .webm URL saved as an image gives
        // video/webm, fails the image/ check and falls back to jpg and image/jpeg.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mime = TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null || !mime.startsWith(image ? "image/" : "video/")) {
            extension = image ? "jpg" : "mp4";
            mime = image ? "image/jpeg" : "video/mp4";
        }
        String name = System.currentTimeMillis() + "." + extension;
        String folder = image ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // From Android 10 the media store places the file by RELATIVE_PATH. Earlier versions take
        // an absolute path in DATA, so the public folder is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(folder);
            dir.mkdirs();
            values.put(MediaStore.MediaColumns.DATA, new File(dir, name).getAbsolutePath());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // A null uri means the insert was refused, and it is reported as a failure.
        if (uri == null) {
            throw new IOException("no media entry for " + name);
        }
        // Closing the output stream finishes the write; the input stream is closed along with the
        // response in download.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                throw new IOException("cannot write " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
