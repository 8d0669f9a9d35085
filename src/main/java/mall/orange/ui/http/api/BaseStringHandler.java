package mall.orange.ui.http.api;

/**
 * 基类：请求结果直接以 String 交给监听（OnHttpListener<String>），由调用方自己解析 JSON，
 * 不经过 HttpData 的包装。子类只需实现 IRequestApi 的 getApi()。
 */
public class BaseStringHandler {
}
