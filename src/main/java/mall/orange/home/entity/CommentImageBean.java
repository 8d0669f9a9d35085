/*
 * Describes how one tile of a comment media grid is drawn: its address and kind, its size, four
 * separate corner radii and four margins, each kept behind its own accessor. Nothing is computed
 * here. The values are whatever was last set, or 0 and null by default.
 */
package mall.orange.home.entity;

/**
 * 评论九宫格中的一张图或一个视频：大小、四个圆角和边距都以像素计
 */
public class CommentImageBean {

    private String url;
    private String type;//image / video
    /**
     * width and height are int pixels and stay 0 until set.
     */
    private int width;
    private int height;
    /**
     * Each corner is set separately, so a tile can round only its outer corners. For example, the
     * first tile might have 8 on leftTop and 0 on the other three.
     */
    private int leftTopCorner;
    private int rightTopCorner;
    private int leftBottomCorner;
    private int rightBottomCorner;
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeftTopCorner() {
        return leftTopCorner;
    }

    public void setLeftTopCorner(int leftTopCorner) {
        this.leftTopCorner = leftTopCorner;
    }

    public int getRightTopCorner() {
        return rightTopCorner;
    }

    public void setRightTopCorner(int rightTopCorner) {
        this.rightTopCorner = rightTopCorner;
    }

    public int getLeftBottomCorner() {
        return leftBottomCorner;
    }

    public void setLeftBottomCorner(int leftBottomCorner) {
        this.leftBottomCorner = leftBottomCorner;
    }

    public int getRightBottomCorner() {
        return rightBottomCorner;
    }

    public void setRightBottomCorner(int rightBottomCorner) {
        this.rightBottomCorner = rightBottomCorner;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }
}
