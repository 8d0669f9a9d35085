/*
 * Immutable pair of a request value and its display label, set once in the constructor and read
 * through getters; SearchTypePop makes one for the field the user picks.
 */
package mall.orange.store.bean;

/**
 * 一个可选项：id 是发给接口的值，value 是显示的文字
 */
public class ChooseTagBean {

    private final String id;
    private final String value;

    public ChooseTagBean(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
