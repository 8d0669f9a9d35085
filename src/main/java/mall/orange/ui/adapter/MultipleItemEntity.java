package mall.orange.ui.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.LinkedHashMap;

import mall.orange.ui.other.CommonOb;

/**
 * 通用列表数据: a bag of fields under String keys (mostly the CommonOb constants). The item type
 * that the multi-type adapters read is the field CommonOb.MultipleFields.ITEM_TYPE.
 */
public class MultipleItemEntity implements MultiItemEntity {

    private final LinkedHashMap<String, Object> mFields;

    MultipleItemEntity(LinkedHashMap<String, Object> fields) {
        this.mFields = fields;
    }

    public static MultipleEntityBuilder builder() {
        return new MultipleEntityBuilder();
    }

    /**
     * The item type, 0 when none was set.
     */
    @Override
    public int getItemType() {
        Object type = mFields.get(CommonOb.MultipleFields.ITEM_TYPE);
        return type == null ? 0 : (Integer) type;
    }

    /**
     * The field's value as the type the caller expects, or null when it is not set.
     */
    @SuppressWarnings("unchecked")
    public <T> T getField(String key) {
        return (T) mFields.get(key);
    }

    public MultipleItemEntity setField(String key, Object value) {
        mFields.put(key, value);
        return this;
    }

    public boolean containsKey(String key) {
        return mFields.containsKey(key);
    }
}
