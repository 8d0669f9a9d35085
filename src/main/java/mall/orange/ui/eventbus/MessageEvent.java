/*
 * Immutable EventBus event pairing an action string with a payload of type T; both are fixed at
 * construction.
 */
package mall.orange.ui.eventbus;

/**
 * desc   : EventBus 消息：动作名（见 {@link EventBusAction}）和它附带的数据
 */
public class MessageEvent<T> {

    private final String action;
    private final T data;

    public MessageEvent(String action, T data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
