/*
 * Holds one bottom-bar button of an order detail: its text, a drawable resource id and a key
 * naming its action. Setters chain, and resId has no getter.
 */
package mall.orange.mine.entity;

/**
 * 订单详情底部的一个操作按钮：文字、图标与操作键
 */
public class ButtonEntity {
    private String text;
    private int resId;
    private String key;

    public String getText() {
        return text;
    }

    public ButtonEntity setText(String text) {
        this.text = text;
        return this;
    }

    public ButtonEntity setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public String getKey() {
        return key;
    }

    public ButtonEntity setKey(String key) {
        this.key = key;
        return this;
    }
}
