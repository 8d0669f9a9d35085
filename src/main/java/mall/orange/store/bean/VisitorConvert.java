/*
 * Mutable holder for a goods item passed to the history page. Image, title and a text line go
 * through getters and setters. Both prices are public double fields set directly.
 */
package mall.orange.store.bean;

/**
 * 访客统计里的一件商品，带去商品历史记录页：图、标题、售价和划线价、访客数据的一行文字
 */
public class VisitorConvert {

    private String picImg;
    private String title;
    private String platformType;
    /**
     * Prices are doubles here while the API replies carry them as strings, so whoever fills this
     * object parses them.
     */
    public double store_price;
    public double shop_price;

    public String getPicImg() {
        return picImg;
    }

    public void setPicImg(String picImg) {
        this.picImg = picImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
