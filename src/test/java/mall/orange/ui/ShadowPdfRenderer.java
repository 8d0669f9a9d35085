/*
 * Stands in for PdfRenderer and its Page under Robolectric, because the page rendering cannot run
 * on the JVM host. The constructor reads the whole file descriptor as text, counts page objects
 * and takes the first MediaBox size. openPage builds a Page object through its constructor and
 * copies that one size into the page's shadow, so every page reports the same width and height.
 * Rendering and closing do nothing, so a destination bitmap keeps whatever the caller put in it.
 */
package mall.orange.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Android renders PDF pages natively, which the JVM host cannot. For tests, this shadow reads the
 * document's pages and their size (MediaBox) from its text and renders each page blank. Used with
 * {@code @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})}.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    /**
     * The PdfRenderer this shadow belongs to, handed to each Page that openPage builds.
     */
    @RealObject
    private PdfRenderer mReal;
    private int mPageCount;
    private int mWidth;
    private int mHeight;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor is read to the end into memory, so the regexes below can scan the whole
        // document at once.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(input.getFileDescriptor())) {
            in.transferTo(out);
        }
        // ISO-8859-1 maps each byte to exactly one char, so binary streams in the file cannot fail
        // the decode, and match offsets stay byte offsets.
        String text = out.toString(StandardCharsets.ISO_8859_1);
        // A file without the %PDF header is refused with IOException, which the page under test
        // sees as a failed load.
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF document");
        }
        // The negative lookahead keeps /Type /Pages, the page tree node, from being counted; a
        // file with one /Pages node and one /Page object gives a count of 1.
        Matcher pages = Pattern.compile("/Type\\s*/Page(?![a-z])").matcher(text);
        while (pages.find()) {
            mPageCount++;
        }
        // Only a MediaBox that starts at 0 0 and has integer corners matches, and only the first
        // match is used; otherwise the fixed 612 x 792 default applies.
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*0\\s+0\\s+(\\d+)\\s+(\\d+)").matcher(text);
        boolean found = box.find();
        mWidth = found ? Integer.parseInt(box.group(1)) : 612;
        mHeight = found ? Integer.parseInt(box.group(2)) : 792;
    }

    @Implementation
    protected int getPageCount() {
        return mPageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // The Page constructor is called reflectively; under this shadow it lands in
        // ShadowPage.__constructor__, which does nothing with the renderer or the index.
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, mReal), ClassParameter.from(int.class, index));
        // The size is copied after construction because the constructor hook ignores its
        // arguments.
        ShadowPage shadow = Shadow.extract(page);
        shadow.mWidth = mWidth;
        shadow.mHeight = mHeight;
        return page;
    }

    @Implementation
    protected void close() {
    }

    /**
     * Shadow of one page; openPage fills in its size, and render leaves the destination bitmap
     * untouched.
     */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        int mWidth;
        int mHeight;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return mWidth;
        }

        @Implementation
        protected int getHeight() {
            return mHeight;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
