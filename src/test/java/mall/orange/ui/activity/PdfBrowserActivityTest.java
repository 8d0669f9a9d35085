/*
 * Opens the PDF preview page by URL with the PDF shadows installed. The served file is therefore
 * parsed only for its page count and size, and each page renders blank. One test checks that the
 * page list shows the pages with the right aspect ratio; the other checks the failure hint.
 */
package mall.orange.ui.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.robolectric.annotation.Config;

import mall.orange.ui.R;
import mall.orange.ui.ShadowPdfRenderer;
import mall.orange.ui.UiTestBase;

@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PdfBrowserActivityTest extends UiTestBase {

    private static PdfBrowserActivity open(String url) {
        ARouter.getInstance().build("/pdf/preview").withString("url", url).navigation();
        return startedActivity(PdfBrowserActivity.class);
    }

    @Test
    public void aPdfFromTheServerIsShownPageByPage() {
        // The served sample has one 300 x 200 page, as the count and the ratio check below expect.
        PdfBrowserActivity page = open(server.url() + "files/sample.pdf");
        RecyclerView pages = page.findViewById(R.id.rv_pdf_pages);

        // The adapter is set only after the file has been fetched and opened, so the test waits
        // for it.
        waitUntil(() -> pages.getAdapter() != null);

        assertEquals(View.GONE, page.findViewById(R.id.tv_pdf_hint).getVisibility());
        assertEquals(1, pages.getAdapter().getItemCount());
        waitUntil(() -> pages.findViewHolderForAdapterPosition(0) != null);
        ImageView first = (ImageView) pages.findViewHolderForAdapterPosition(0).itemView;
        // The expected height is width * 200 / 300 in integer math; a bitmap 1080 pixels wide
        // should be 720 high.
        Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
        // The 300 x 200 page, drawn at the screen's width.
        assertEquals(shown.getWidth() * 200 / 300, shown.getHeight());
    }

    @Test
    public void aFileThatCannotBeHadSaysSo() {
        // A file the server does not have; the hint shows the load failure text instead of pages.
        PdfBrowserActivity page = open(server.url() + "files/none.pdf");
        TextView hint = page.findViewById(R.id.tv_pdf_hint);

        waitUntil(() -> "文件加载失败".equals(hint.getText().toString()));
    }
}
