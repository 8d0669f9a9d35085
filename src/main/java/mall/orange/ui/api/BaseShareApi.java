/*
 * Requests the base sharing information for one share target. Type names the kind of page shared,
 * and source_id names the item when there is one. The response is a BaseShareBean holding the
 * sharer's name and avatar, the share type, the H5 link and the QR code data. Both setters return
 * this, so the request can be built in one chain.
 */
package mall.orange.ui.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * 分享的基础信息：分享人、二维码、H5 地址
 */
public class BaseShareApi implements IRequestApi {
    private String type;//index/goods/order/store/be_store
    /**
     * Integer rather than int, so an id that is never set stays null instead of becoming 0.
     */
    private Integer source_id;//商品、订单等的id，没有时不传

    public BaseShareApi setType(String type) {
        this.type = type;
        return this;
    }

    public BaseShareApi setSource_id(Integer source_id) {
        this.source_id = source_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/share/info";
    }

    /**
     * 也由 JS 传来的 JSON 用 fastjson 解析，所以每个字段都有 setter
     */
    public static class BaseShareBean implements Serializable {
        /**
         * Every field below is a plain getter/setter pair with no conversion. The bean is also
         * Serializable, so a parsed instance can be carried whole in a Bundle.
         */
        private int uid;
        private String username;
        private String useravatar;
        private String share_type;//h5/mp
        private String h5_url;
        /**
         * qr_code holds the text the code encodes. qr_url and qr_avatar are separate fields, so
         * the encoded content and the images are read independently.
         */
        private String qr_code;//二维码内容
        private String qr_url;
        private String qr_avatar;//二维码中间的头像

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public void setUseravatar(String useravatar) {
            this.useravatar = useravatar;
        }

        public String getShare_type() {
            return share_type;
        }

        public void setShare_type(String share_type) {
            this.share_type = share_type;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String getQr_code() {
            return qr_code;
        }

        public void setQr_code(String qr_code) {
            this.qr_code = qr_code;
        }

        public String getQr_url() {
            return qr_url;
        }

        public void setQr_url(String qr_url) {
            this.qr_url = qr_url;
        }

        public String getQr_avatar() {
            return qr_avatar;
        }

        public void setQr_avatar(String qr_avatar) {
            this.qr_avatar = qr_avatar;
        }
    }
}
