/*
 * Fills rows for store menu entries, each with a name, an icon, a dot marker and an optional tag.
 * Child views are looked up once in the ViewHolder constructor and reused on every bind.
 * onBindView picks the icon source from the url field. A value starting with "http" is loaded by
 * Glide, and any other value is parsed as a drawable resource id and set as the icon's background.
 */
package mall.orange.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

import mall.orange.store.R;
import mall.orange.store.api.StoreMenuApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.util.ImageOptionUtils;

public class MenusAdapter extends AppAdapter<StoreMenuApi.Bean> {

    public MenusAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MenusAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenusAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ImageView ivImage;
        private TextView tvText;
        private ShapeView ivCircle;
        private ShapeTextView tvTip;

        private ViewHolder() {
            super(R.layout.layout_item_menus);
            ivImage = findViewById(R.id.iv_image);
            tvText = findViewById(R.id.tv_text);
            ivCircle = findViewById(R.id.iv_circle);
            tvTip = findViewById(R.id.tv_tip);
        }

        @Override
        public void onBindView(int position) {
            StoreMenuApi.Bean item = getItem(position);
            String name = item.getName();
            tvText.setText(name);
            String url = item.getUrl();
            if (!TextUtils.isEmpty(url)&&url.startsWith("http")){
                GlideApp.with(getContext())
                        .load(url)
                        .apply(ImageOptionUtils.getNormalOptions())
                        .into(ivImage);
            }else{
                // Otherwise the url holds a drawable resource id
                GlideApp.with(getContext()).clear(ivImage);
                // Clearing the Glide request first stops a pending network load for a recycled row
                // from replacing the local icon later. The image drawable is then emptied, so only
                // the background shows.
                ivImage.setImageDrawable(null);
                try {
                    // A non-numeric or null url throws here; it is logged and the background is
                    // cleared.
                    int resId = Integer.valueOf(url);
                    // The resource goes into the background, not the image source, which is why
                    // the image drawable is cleared just above.
                    ivImage.setBackgroundResource(resId);
                }catch (Exception e){
                    e.printStackTrace();
                    ivImage.setBackground(null);
                }
            }

            int number = item.getNumber();
            // Any positive count shows the dot. Zero or a negative count hides it with INVISIBLE,
            // so the dot keeps its space and the row layout does not shift.
            if (number>0){
                ivCircle.setVisibility(View.VISIBLE);
            }else{
                ivCircle.setVisibility(View.INVISIBLE);
            }
            String tag = item.getTag();
            // A null or empty tag hides the tip with GONE; otherwise the text is set before the
            // tip is made visible.
            if (TextUtils.isEmpty(tag)){
                tvTip.setVisibility(View.GONE);
            }else{
                tvTip.setText(tag);
                tvTip.setVisibility(View.VISIBLE);
            }
        }

    }
}
