/*
 * Requests the home feed tabs and describes one tab in HomeTGBean. Every field has a getter, and
 * only defaultX, end_at, end_last_time and allSize also have setters, so just these four can
 * change after parsing. isChoose derives the selected state from defaultX.
 */
package mall.orange.home.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

/**
 * 首页瀑布流的标签（精选、即将结束、明日预告……）
 */
public class HomeTGApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/index/guess-tabs";
    }

    public static class HomeTGBean {
        private String tab_name;
        private String sub_name;
        private String home_type_value;
        private String sg_ids;
        /**
         * 1 为默认（选中）的标签
         */
        @SerializedName("default")
        private int defaultX;
        /**
         * Raw int flags; nothing in this class reads or checks them.
         */
        private int show;
        private int show_other;
        private int template_id;
        /**
         * 倒计时标签（soon_close、tomorrow）第一个商品的结束或开始时间
         */
        private String first_goods_end_at;
        /**
         * Share data for each tab: an int id plus three strings for title, content and image.
         */
        private int share_id;
        private String share_title;
        private String share_content;
        private String share_img;
        /**
         * 以下由页面填写：倒计时显示的剩余时间、截止时间，以及标签总数
         */
        private String end_at;
        private String end_last_time;
        /**
         * Not part of the reply; it reads 0 until setAllSize is called.
         */
        private int allSize;

        public String getTab_name() {
            return tab_name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public String getHome_type_value() {
            return home_type_value;
        }

        public String getSg_ids() {
            return sg_ids;
        }

        public int getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(int defaultX) {
            this.defaultX = defaultX;
        }

        /**
         * 选中的标签即默认标签，点击标签时页面会改写 defaultX
         */
        public boolean isChoose() {
            // Only exactly 1 counts as selected: defaultX 1 gives true, while 0, 2 or any other
            // value gives false, so deselecting a tab means setting any value other than 1.
            return defaultX == 1;
        }

        public int getShow() {
            return show;
        }

        public int getShow_other() {
            return show_other;
        }

        public int getTemplate_id() {
            return template_id;
        }

        public String getFirst_goods_end_at() {
            return first_goods_end_at;
        }

        public int getShare_id() {
            return share_id;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getEnd_at() {
            return end_at;
        }

        public void setEnd_at(String end_at) {
            this.end_at = end_at;
        }

        public String getEnd_last_time() {
            return end_last_time;
        }

        public void setEnd_last_time(String end_last_time) {
            this.end_last_time = end_last_time;
        }

        public int getAllSize() {
            return allSize;
        }

        public void setAllSize(int allSize) {
            this.allSize = allSize;
        }
    }
}
