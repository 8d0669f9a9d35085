/*
 * Plain holder for one sku's prices, stock and attribute values; SkuSelectScrollView2 reads only
 * its attributes and stock quantity to match selections and grey out values.
 */
package mall.orange.home.widget.sku;

import java.util.List;

/**
 * 一个 sku：价格、库存和它由哪些属性值组成
 */
public class Sku {

    private String id;
    /**
     * Prices are kept as the strings given, with no parsing here.
     */
    private String sellingPrice;
    private String originPrice;
    private String mainImage;
    private String diffFee;
    /**
     * SkuSelectScrollView2 counts a sku as in stock only when this is above 0; it does not consult
     * the inStock flag.
     */
    private int stockQuantity;
    private String skuName;
    private boolean inStock;
    private String properties;//属性id:属性值id，逗号分隔
    /**
     * Pairs of attribute id and value id; matching needs this list to be non-null, and a repeated
     * id keeps its last value there.
     */
    private List<SkuAttribute> attributes;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setDiffFee(String diffFee) {
        this.diffFee = diffFee;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<SkuAttribute> attributes) {
        this.attributes = attributes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
