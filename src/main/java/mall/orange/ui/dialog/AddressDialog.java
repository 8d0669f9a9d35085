/*
 * Lets the user pick province, city and area step by step from a region tree read from region.json
 * in assets. mSelected is the path chosen so far, and children() derives the current list from its
 * last entry. showLevel() redraws the title and rows from that path. choose() appends a pick and
 * then either redraws or reports the result, and the back button pops one level. The preset
 * setters must run province before city, because each matches only at the level the path has
 * reached.
 */
package mall.orange.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.util.LjtFileUtil;
import mall.repai.city.base.BaseDialog;

/**
 *    desc   : 省市区选择对话框，地区数据在 assets/region.json（[{code, name, children}]）
 */
public class AddressDialog {

    public static class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final LinearLayout mListView;
        /** 已选的省、市、区 */
        private final List<JSONObject> mSelected = new ArrayList<>();
        private JSONArray mRegions;
        /** 只选到市 */
        private boolean mIgnoreArea;
        /** 选到这个地区码时就结束，0 为不限 */
        private int mInterruptCode;
        private OnListener mListener;
        private BaseDialog mDialog;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog_address);
            mTitleView = findViewById(R.id.tv_address_title);
            mListView = findViewById(R.id.ll_address_list);
            setOnClickListener(R.id.tv_address_back, R.id.tv_address_close);
            try {
                mRegions = JSON.parseArray(LjtFileUtil.readStreamString(context.getAssets().open("region.json"), "UTF-8"));
            } catch (IOException e) {
                // When reading the asset throws, the tree is left empty: the dialog shows only the
                // "选择地区" title with no rows.
                mRegions = new JSONArray();
            }
            // Draws the province list at once, so the dialog works without any preset.
            showLevel();
        }

        /**
         * 默认选中的省（名称），空为不选
         */
        public Builder setProvince(String province) {
            select(province, 0);
            return this;
        }

        public Builder setCity(String city) {
            select(city, 1);
            return this;
        }

        public Builder setIgnoreArea() {
            mIgnoreArea = true;
            return this;
        }

        public Builder setInterruptCode(int code) {
            mInterruptCode = code;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void select(String name, int level) {
            // Ignored for empty names, and unless exactly level entries are already chosen. For
            // example, setCity with no matched province finds size 0 ≠ 1 and does nothing. A name
            // with no match also changes nothing.
            if (TextUtils.isEmpty(name) || mSelected.size() != level) {
                return;
            }
            for (Object o : children()) {
                JSONObject region = (JSONObject) o;
                if (name.equals(region.getString("name"))) {
                    // A preset goes through the same path as a tap but skips the end check in
                    // choose(), so it never finishes the dialog.
                    mSelected.add(region);
                    showLevel();
                    return;
                }
            }
        }

        /** 当前一级可选的地区 */
        private JSONArray children() {
            if (mSelected.isEmpty()) {
                return mRegions;
            }
            // A region without a children key yields an empty array, which choose() treats as the
            // last level.
            JSONArray children = mSelected.get(mSelected.size() - 1).getJSONArray("children");
            return children == null ? new JSONArray() : children;
        }

        private void showLevel() {
            StringBuilder title = new StringBuilder();
            for (JSONObject region : mSelected) {
                title.append(region.getString("name")).append(' ');
            }
            // Joins the chosen names with spaces, e.g. province P and city C give "P C"; with
            // nothing chosen it falls back to the prompt.
            mTitleView.setText(title.length() == 0 ? "选择地区" : title.toString().trim());
            // Rows are rebuilt from scratch on every level change, so click handlers from the
            // previous level are dropped.
            mListView.removeAllViews();
            for (Object o : children()) {
                JSONObject region = (JSONObject) o;
                TextView item = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.ui_item_menu_dialog, mListView, false);
                item.setText(region.getString("name"));
                item.setOnClickListener(view -> choose(region));
                mListView.addView(item);
            }
        }

        private void choose(JSONObject region) {
            mSelected.add(region);
            // Ends when the path reaches the depth limit (2 with setIgnoreArea, else 3), when the
            // new region has no children, or when its code equals a non-zero interrupt code.
            // Example: an interrupt code equal to a city's code stops after 2 picks and reports
            // the area name and area code as "".
            boolean last = mSelected.size() == (mIgnoreArea ? 2 : 3) || children().isEmpty()
                    || (mInterruptCode != 0 && region.getIntValue("code") == mInterruptCode);
            if (!last) {
                showLevel();
                return;
            }
            if (mListener != null) {
                // Passes the dialog saved by create(); any level not reached comes through as "".
                mListener.onSelected(mDialog, name(0), name(1), name(2), code(0), code(1), code(2));
            }
            dismiss();
        }

        private String name(int level) {
            return level < mSelected.size() ? mSelected.get(level).getString("name") : "";
        }

        /**
         * Codes are returned as strings, while the interrupt check in choose() reads the same key
         * with getIntValue.
         */
        private String code(int level) {
            return level < mSelected.size() ? mSelected.get(level).getString("code") : "";
        }

        @Override
        public BaseDialog create() {
            // Keeps the built dialog so it can be handed to the listener.
            return mDialog = super.create();
        }

        @Override
        public void onClick(View view) {
            // Back at the top level does nothing; otherwise it drops the last pick and redraws the
            // level above.
            if (view.getId() == R.id.tv_address_back && !mSelected.isEmpty()) {
                mSelected.remove(mSelected.size() - 1);
                showLevel();
            } else if (view.getId() == R.id.tv_address_close) {
                dismiss();
            }
        }
    }

    public interface OnListener {

        /**
         * 选好了地区；只选到市时区为空
         */
        void onSelected(BaseDialog dialog, String province, String city, String area,
                        String provinceCode, String cityCode, String areaCode);
    }
}
