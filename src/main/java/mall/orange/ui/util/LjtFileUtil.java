package mall.orange.ui.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取
 */
public class LjtFileUtil {

    private static final String RAW = "raw://";

    /**
     * Opens "raw://name" as the raw resource of that name; any other text is a file path. A
     * missing resource or file throws FileNotFoundException.
     */
    public static InputStream getStream(Context context, String path) throws IOException {
        if (path.startsWith(RAW)) {
            String name = path.substring(RAW.length());
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            if (id == 0) {
                throw new FileNotFoundException(path);
            }
            return context.getResources().openRawResource(id);
        }
        return new FileInputStream(path);
    }

    /**
     * Reads the stream to its end in the given charset and closes it.
     */
    public static String readStreamString(InputStream in, String charset) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        }
    }
}
