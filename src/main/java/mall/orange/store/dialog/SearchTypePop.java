/*
 * Shows the three search fields in a grid popup. They are built from an insertion-ordered map, so
 * keys and labels keep a fixed order. The entry whose key equals keyType starts selected. A tap
 * wraps that entry in a ChooseTagBean and passes it, with the popup itself, to the listener, which
 * decides when to dismiss.
 */
package mall.orange.store.dialog;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mall.orange.store.R;
import mall.orange.store.adapter.PopChooseAdapter;
import mall.orange.store.bean.ChooseTagBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * 结算记录的搜索字段：商品名称、订单号、用户昵称，当前字段显示为选中，点一项回调
 */
public class SearchTypePop extends BasePopupWindow {

    public SearchTypePop(Context context, String keyType, OnTypeSelectListener listener, int columns) {
        super(context);
        setContentView(R.layout.pop_search_type_layout);
        // LinkedHashMap fixes the order, so adapter positions match the key list used below for
        // the selected index.
        Map<String, String> types = new LinkedHashMap<>();
        types.put("goods_title", "商品名称");
        types.put("order_sn", "订单号");
        types.put("username", "用户昵称");
        List<Map.Entry> entries = new ArrayList<>(types.entrySet());
        PopChooseAdapter adapter = new PopChooseAdapter(context);
        adapter.setData(entries);
        // indexOf passes -1 when keyType matches none of the keys, including when it is null.
        adapter.setSelectedPosition(new ArrayList<>(types.keySet()).indexOf(keyType));
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            Map.Entry entry = adapter.getItem(position);
            // The raw Map.Entry is cast back to String. The key becomes the request value and the
            // value the display label.
            listener.onTypeSelect(new ChooseTagBean((String) entry.getKey(), (String) entry.getValue()), this);
        });
        RecyclerView list = findViewById(R.id.rv_search_type);
        // The caller sets the column count; 3, for example, puts all fields on one row.
        list.setLayoutManager(new GridLayoutManager(context, columns));
        list.setAdapter(adapter);
    }

    public interface OnTypeSelectListener {
        void onTypeSelect(ChooseTagBean chooseTagBean, BasePopupWindow basePopupWindow);
    }
}
