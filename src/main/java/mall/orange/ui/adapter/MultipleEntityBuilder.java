package mall.orange.ui.adapter;

import java.util.LinkedHashMap;

import mall.orange.ui.other.CommonOb;

/**
 * Builds a MultipleItemEntity field by field; MultipleItemEntity.builder() starts one.
 */
public class MultipleEntityBuilder {

    private final LinkedHashMap<String, Object> mFields = new LinkedHashMap<>();

    MultipleEntityBuilder() {
    }

    public final MultipleEntityBuilder setItemType(int itemType) {
        mFields.put(CommonOb.MultipleFields.ITEM_TYPE, itemType);
        return this;
    }

    public final MultipleEntityBuilder setField(String key, Object value) {
        mFields.put(key, value);
        return this;
    }

    /**
     * Each entity gets its own copy of the fields set so far.
     */
    public final MultipleItemEntity build() {
        return new MultipleItemEntity(new LinkedHashMap<>(mFields));
    }
}
