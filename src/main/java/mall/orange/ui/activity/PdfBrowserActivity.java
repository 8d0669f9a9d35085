/*
 * Previews a PDF: it downloads the url with the shared EasyHttp OkHttp client into a cache file,
 * opens that file with PdfRenderer and lists one rendered image per page. initData builds the
 * request, shows a dialog and enqueues it. The network callback writes the body and posts showFile
 * with the file, or with null on any failure. showFile hides the dialog, then opens the renderer
 * or shows a failure hint. The adapter renders each page as it is bound, and onDestroy closes the
 * renderer.
 */
package mall.orange.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.http.EasyConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import mall.orange.ui.R;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppAdapter;
import mall.repai.city.base.BaseAdapter;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 *    desc   : PDF 预览（/pdf/preview）：下载 url 指向的文件，逐页渲染成图片显示
 */
public class PdfBrowserActivity extends AppActivity {

    @Autowired(name = "url")
    String url;

    private TextView mHintView;
    private RecyclerView mRecyclerView;
    private PdfRenderer mRenderer;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_pdf_browser_activity;
    }

    @Override
    protected void initView() {
        mHintView = findViewById(R.id.tv_pdf_hint);
        mRecyclerView = findViewById(R.id.rv_pdf_pages);
    }

    @Override
    protected void initData() {
        // Every preview uses the same cache file name, so each download overwrites the previous
        // one.
        File file = new File(getCacheDir(), "preview.pdf");
        Request request;
        // An unparseable url makes the builder throw. The hint is shown and no dialog or request
        // is started.
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            mHintView.setText("文件地址有误");
            return;
        }
        // showFile hides this dialog on both success and failure.
        showDialog();
        EasyConfig.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A network failure takes the same posted path as success, with null standing for
                // "no file".
                post(() -> showFile(null));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                boolean saved = false;
                // Try-with-resources closes the response and the stream even when writing throws.
                // Opening the stream already truncates any earlier file, and the whole body is
                // read into memory before it is written.
                try (Response r = response; OutputStream out = new FileOutputStream(file)) {
                    // A non-2xx status or a missing body leaves saved false, so the file is never
                    // opened.
                    if (r.isSuccessful() && r.body() != null) {
                        out.write(r.body().bytes());
                        saved = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // result is a final copy that the lambda can capture.
                File result = saved ? file : null;
                post(() -> showFile(result));
            }
        });
    }

    private void showFile(File file) {
        hideDialog();
        ParcelFileDescriptor descriptor = null;
        try {
            // Turning null into an exception lets a failed download share the open-failure branch.
            if (file == null) {
                throw new IOException("download failed");
            }
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // The renderer takes ownership of the descriptor and closes it with itself, so the
            // catch closes it only when construction fails. RuntimeException also covers a
            // protected PDF, which PdfRenderer rejects.
            mRenderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                }
            }
            mHintView.setText("文件加载失败");
            return;
        }
        mHintView.setVisibility(View.GONE);
        PageAdapter adapter = new PageAdapter(this);
        // Each item is a page index; a PDF with zero pages gives an empty list.
        for (int i = 0; i < mRenderer.getPageCount(); i++) {
            adapter.addItem(i);
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRenderer stays null when loading failed or the screen closed before showFile ran.
        if (mRenderer != null) {
            mRenderer.close();
        }
    }

    /**
     * 一页一张图，按屏幕宽度渲染
     */
    private final class PageAdapter extends AppAdapter<Integer> {

        private PageAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            private ViewHolder() {
                super(R.layout.ui_item_pdf_page);
            }

            @Override
            public void onBindView(int position) {
                // PdfRenderer allows one open page at a time, so the page is closed right after
                // rendering, before the next bind opens another.
                PdfRenderer.Page page = mRenderer.openPage(getItem(position));
                int width = getResources().getDisplayMetrics().widthPixels;
                // The height keeps the page's aspect ratio at screen width. For example, width
                // 1080 on a 612×792 page gives 1080*792/612 = 1397 by integer division. Both
                // max(1, …) guards avoid a zero divisor and a zero-height bitmap.
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // render draws only the page content, so the bitmap is filled white first;
                // otherwise unpainted areas would stay transparent.
                bitmap.eraseColor(Color.WHITE);
                // With null clip and transform the whole page is scaled to fill the bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ((ImageView) itemView).setImageBitmap(bitmap);
            }
        }
    }
}
