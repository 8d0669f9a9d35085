/*
 * One pair of attribute id and value id, which SkuSelectScrollView2 compares as map entries.
 */
package mall.orange.home.widget.sku;

/**
 * 规格的一项：key 为属性 id，value 为属性值 id
 */
public class SkuAttribute {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Gives id:value, the same pair form used in Sku.properties.
        return key + ":" + value;
    }
}
