/*
 * Base for converters that turn a stored JSON string into MultipleItemEntity rows; setJsonData
 * returns this, so a call can chain straight into convert.
 */
package mall.orange.home.entity;

import java.util.ArrayList;

import mall.orange.ui.adapter.MultipleItemEntity;

/**
 * 转换类抽象实体
 */
public abstract class DataConverter {

    protected final ArrayList<MultipleItemEntity> ENTITIES = new ArrayList<>();
    private String mJsonData = null;


    public DataConverter setJsonData(String json) {
        this.mJsonData = json;
        return this;
    }

    protected String getJsonData() {
        return mJsonData;
    }

    public abstract ArrayList<MultipleItemEntity> convert();

    /**
     * ENTITIES lives as long as the converter, and this is the only method here that empties it.
     */
    public void clearData() {
        ENTITIES.clear();
    }
}
