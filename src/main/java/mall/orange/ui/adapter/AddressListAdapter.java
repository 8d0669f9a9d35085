/*
 * Binds delivery-address entries into swipeable list rows. Each row shows a region line, a street
 * line with the house number, a contact line and a default badge. onCreateViewHolder builds a
 * holder that inflates the row layout and looks up its child views once. onBindView then refills
 * those cached views from the entry at the requested position. setDelete only stores a flag on the
 * adapter, which the binding shown here does not consult.
 */
package mall.orange.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

import mall.orange.ui.R;
import mall.orange.ui.api.AddressListApi;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.widget.swipe.EasySwipeMenuLayout;
import mall.repai.city.base.BaseAdapter;

public class AddressListAdapter extends AppAdapter<AddressListApi.Bean.AddressBean> {

    /**
     * Starts as true until setDelete replaces it. The value lives on the adapter, so it is shared
     * by every row.
     */
    private boolean isDeleteShow = true;

    public AddressListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Only assigns the field; rows already on screen are not refreshed by this call.
     */
    public void setDelete(boolean isDeleteShow) {
        this.isDeleteShow = isDeleteShow;
    }

    /**
     * The constructor does all view lookups, so repeated binds of a recycled row only change text
     * and visibility.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private EasySwipeMenuLayout mEasyMenu;
        private ShapeConstraintLayout mContent;
        private ShapeTextView mTvDefault;
        private AppCompatTextView mItemAddressText;
        private AppCompatTextView mItemAddressName;
        private TextView mItemAddressInfo;
        private ImageView mIvEdt;
        private View mSplit;
        private AppCompatButton mRight;

        private ViewHolder() {
            super(R.layout.layout_item_address);
            mEasyMenu = (EasySwipeMenuLayout) findViewById(R.id.easyMenu);
            mContent = (ShapeConstraintLayout) findViewById(R.id.content);
            mTvDefault = (ShapeTextView) findViewById(R.id.tv_default);
            mItemAddressText = (AppCompatTextView) findViewById(R.id.tv_address_text);
            mItemAddressName = (AppCompatTextView) findViewById(R.id.item_address_name);
            mItemAddressInfo = (TextView) findViewById(R.id.item_address_info);
            mIvEdt = (ImageView) findViewById(R.id.iv_edt);
            mSplit = findViewById(R.id.split);
            mRight = (AppCompatButton) findViewById(R.id.right);

        }

        @Override
        public void onBindView(int position) {
            AddressListApi.Bean.AddressBean item = getItem(position);
            String house_no = item.getHouse_no();
            String province = item.getProvince();
            String cityStr = item.getCity();
            String district = item.getDistrict();
            // The three parts are joined with no separator; for example province "A", city "B" and
            // district "C" display as "ABC". A null part would appear as the text "null" because
            // of Java string concatenation.
            mItemAddressText.setText(province + cityStr + district);
            // The house number is appended straight after the street address, again with no space
            // in between.
            mItemAddressName.setText(item.getAddress() + house_no);
            // A gender of 1 shows "先生" (Mr.), and every other value, including 0, shows "女士"
            // (Ms.). The two trailing spaces separate the title from the phone number.
            mItemAddressInfo.setText(item.getName() + " " + (item.getGender() == 1 ? "先生  " : "女士  ") + item.getPhone());

            // Only is_default == 1 shows the badge. GONE is set explicitly in the other case so a
            // recycled row does not keep a badge from an earlier entry.
            mTvDefault.setVisibility(item.getIs_default()==1?View.VISIBLE:View.GONE);

        }
    }

}
