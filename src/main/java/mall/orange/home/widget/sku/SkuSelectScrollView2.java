/*
 * Builds one title and one FlowLayout of value views per attribute, keeps the current choice for
 * each attribute in selected, and recomputes every value's state after each change. setSkuList
 * must run first, because it fills attributeIds and itemRows in matching order and refresh and the
 * getters index both by row. Clicks go through onItemClick, which updates selected, calls refresh,
 * then reports to the listener. setSelectedSku changes the choice without any callback.
 */
package mall.orange.home.widget.sku;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mall.orange.home.R;

/**
 * 规格选择：每个属性一行（标题 + 属性值），选中的值组成完整规格时回调对应的 sku。
 * 与已选的其他属性值组不成有库存 sku 的值置灰，不能点。
 */
public class SkuSelectScrollView2 extends LinearLayout {

    private OnSkuListener listener;
    private List<Sku> skuList = new ArrayList<>();
    /**
     * Attribute ids in row order; entry i names the attribute of itemRows row i.
     */
    private final List<String> attributeIds = new ArrayList<>();
    private final List<List<SkuItemView2>> itemRows = new ArrayList<>();
    private Map<String, String> attributeMap = new HashMap<>();//属性id -> 属性名
    private Map<String, String> attributeChildMap = new HashMap<>();//属性值id -> 属性值
    /**
     * At most one value per attribute; a full selection has as many entries as attributeIds.
     */
    private final Map<String, String> selected = new HashMap<>();//属性id -> 选中的属性值id

    public SkuSelectScrollView2(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SkuSelectScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(OnSkuListener listener) {
        this.listener = listener;
    }

    /**
     * @param childMap 属性id -> 属性值id，按显示顺序
     */
    public void setSkuList(boolean isSingle, List<Sku> skuList, Map<String, List<String>> childMap,
                           Map<String, String> attributeMap, Map<String, String> attributeChildMap) {
        this.skuList = skuList;
        this.attributeMap = attributeMap;
        this.attributeChildMap = attributeChildMap;
        removeAllViews();
        attributeIds.clear();
        itemRows.clear();
        selected.clear();
        int spacing = (int) getResources().getDimension(R.dimen.dp_10);
        // Rows follow the iteration order of childMap, so a map without a fixed order gives rows
        // in no fixed order.
        for (Map.Entry<String, List<String>> entry : childMap.entrySet()) {
            // Captured per row for the click lambda, so the listener receives this row's index.
            int position = attributeIds.size();
            String key = entry.getKey();
            attributeIds.add(key);
            TextView title = new TextView(getContext());
            title.setText(attributeMap.get(key));
            title.setTextColor(ContextCompat.getColor(getContext(), R.color.ec_color_text_202124));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setPadding(0, spacing, 0, spacing);
            addView(title);
            FlowLayout flow = new FlowLayout(getContext());
            flow.setChildSpacing(spacing);
            flow.setRowSpacing(spacing);
            List<SkuItemView2> row = new ArrayList<>();
            for (String value : entry.getValue()) {
                SkuItemView2 item = new SkuItemView2(getContext());
                item.setIsSingle(isSingle);
                item.setAttributeValue(value, attributeChildMap.get(value));
                item.setOnClickListener(v -> {
                    if (v.isEnabled()) {
                        onItemClick(position, key, value);
                    }
                });
                flow.addView(item);
                row.add(item);
            }
            itemRows.add(row);
            addView(flow);
        }
        // Sets the initial state: with nothing selected, a value is enabled only if some sku
        // containing it has stock.
        refresh();
    }

    public void setSelectedSku(Sku sku) {
        // Replaces the old choice entirely; no listener callback is fired.
        selected.clear();
        for (SkuAttribute attribute : sku.getAttributes()) {
            selected.put(attribute.getKey(), attribute.getValue());
        }
        refresh();
    }

    /**
     * 第一个还没选值的属性名；都选了时为 ""
     */
    public String getFirstUnelectedAttributeName() {
        for (String key : attributeIds) {
            if (!selected.containsKey(key)) {
                return attributeMap.get(key);
            }
        }
        // Also returned when there are no rows.
        return "";
    }

    /**
     * 选中的属性值，如 "10斤装 红色"
     */
    public String getSelectedValue() {
        StringBuilder sb = new StringBuilder();
        for (SkuAttribute attribute : getSelectedAttributeList()) {
            sb.append(sb.length() == 0 ? "" : " ").append(attributeChildMap.get(attribute.getValue()));
        }
        return sb.toString();
    }

    /**
     * 选中的属性名和值，如 "规格:10斤装 颜色:红色"
     */
    public String getSelectedKeyValue() {
        StringBuilder sb = new StringBuilder();
        for (SkuAttribute attribute : getSelectedAttributeList()) {
            sb.append(sb.length() == 0 ? "" : " ").append(attributeMap.get(attribute.getKey()))
                    .append(":").append(attributeChildMap.get(attribute.getValue()));
        }
        return sb.toString();
    }

    public List<SkuAttribute> getSelectedAttributeList() {
        List<SkuAttribute> list = new ArrayList<>();
        // Built in row order, not click order, with new objects on every call.
        for (String key : attributeIds) {
            if (selected.containsKey(key)) {
                list.add(attribute(key, selected.get(key)));
            }
        }
        return list;
    }

    private void onItemClick(int position, String key, String value) {
        SkuAttribute attribute = attribute(key, value);
        // Tapping the chosen value again clears that row and reports onUnselected.
        if (value.equals(selected.get(key))) {
            selected.remove(key);
            refresh();
            if (listener != null) {
                listener.onUnselected(position, attribute);
            }
            return;
        }
        // Otherwise the value replaces any earlier choice in the same row.
        selected.put(key, value);
        // refresh runs before the callback, so the listener sees the updated item states.
        refresh();
        // Only a complete choice is matched; a complete choice with no matching sku still reports
        // onSelect.
        Sku sku = selected.size() == attributeIds.size() ? match(null, null) : null;
        if (listener != null) {
            if (sku != null) {
                listener.onSkuSelected(sku);
            } else {
                listener.onSelect(position, attribute);
            }
        }
    }

    private void refresh() {
        for (int row = 0; row < itemRows.size(); row++) {
            String key = attributeIds.get(row);
            for (SkuItemView2 item : itemRows.get(row)) {
                String value = item.getAttributeValue();
                boolean isSelected = value.equals(selected.get(key));
                item.setSelected(isSelected);
                item.setFakeBoldText(isSelected);
                // A value stays tappable if it is selected, or if swapping it into its row while
                // keeping the other choices matches an in-stock sku. For example, with red chosen
                // for colour, the size 10斤 is enabled only when a red, 10斤 sku has stock above 0.
                item.setEnabled(isSelected || hasStock(match(key, value)));
            }
        }
    }

    private static boolean hasStock(Sku sku) {
        return sku != null && sku.getStockQuantity() > 0;
    }

    /**
     * 含已选的值（key 行换成 value）的 sku，有库存的优先；没有则为 null
     */
    private Sku match(String key, String value) {
        // Works on a copy so the trial value leaves the real choice unchanged; a null key matches
        // the choice as it stands.
        Map<String, String> wanted = new HashMap<>(selected);
        if (key != null) {
            wanted.put(key, value);
        }
        Sku found = null;
        for (Sku sku : skuList) {
            Map<String, String> own = new HashMap<>();
            for (SkuAttribute attribute : sku.getAttributes()) {
                own.put(attribute.getKey(), attribute.getValue());
            }
            // A sku matches when its pairs include every wanted pair, so an empty want matches all
            // skus. found is replaced while it has no stock, so the first in-stock match wins;
            // otherwise the last match wins, and with no match the result is null.
            if (own.entrySet().containsAll(wanted.entrySet()) && (found == null || !hasStock(found))) {
                found = sku;
            }
        }
        return found;
    }

    private static SkuAttribute attribute(String key, String value) {
        SkuAttribute attribute = new SkuAttribute();
        attribute.setKey(key);
        attribute.setValue(value);
        return attribute;
    }
}
