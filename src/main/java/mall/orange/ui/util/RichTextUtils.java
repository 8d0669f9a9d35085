package mall.orange.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 富文本显示
 */
public class RichTextUtils {

    /**
     * Shows the HTML in the text view. Each &lt;img src&gt; is loaded by URL and, once it
     * arrives, drawn at most as wide as the view (scaled down keeping its ratio); until then it
     * takes no room. A null text shows nothing.
     */
    public static void showRichHtmlWithImageUrl(Context context, TextView textView, String html) {
        if (html == null) {
            html = "";
        }
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, source -> {
            UrlDrawable drawable = new UrlDrawable();
            Glide.with(context).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    if (maxWidth > 0 && width > maxWidth) {
                        height = height * maxWidth / width;
                        width = maxWidth;
                    }
                    drawable.image = new BitmapDrawable(context.getResources(), resource);
                    drawable.image.setBounds(0, 0, width, height);
                    drawable.setBounds(0, 0, width, height);
                    // setting the same text again lays it out with the new image size
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            return drawable;
        }, null));
    }

    /**
     * Holds the place of an image that is still loading.
     */
    private static class UrlDrawable extends BitmapDrawable {
        private Drawable image;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
