/*
 * Turns home-page fastjson objects into MultipleItemEntity rows for multi-type lists, with one
 * static method per block kind and no state shared between calls. Each method reads keys from the
 * object and copies them into CommonOb field slots through the entity builder; several also fix an
 * item type and span size for the list layout. The banner converter can return null for a banner
 * outside its time window. The goods converter also picks the cover image by display style and
 * builds label rows for each item.
 */
package mall.orange.home.bp;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

public class IndexDataConver_BP {
    /**
     * Takes the image URL from urls at index, so index must lie within the list or get throws
     * IndexOutOfBoundsException. The bitmap itself is stored in the TEXT slot.
     */
    public static MultipleItemEntity getBP_Qc(Bitmap bitmap, List<String> urls, String name, String title, int index) {
        return MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.IMAGE_URL, urls.get(index))
                .setField(CommonOb.MultipleFields.TEXT, bitmap)
                .setField(CommonOb.MultipleFields.NAME, name)
                .setField(CommonOb.MultipleFields.TITLE, title)
                .build();
    }

    /**
     * Maps a banner object to an entity, or returns null when the banner has a time window that
     * does not contain the current time, so callers must skip null results.
     */
    public static MultipleItemEntity getBP_Banner(JSONObject jsonObject) {
        String img = jsonObject.getString("img");
        String goto_url = jsonObject.getString("goto_url");
        String main_color = jsonObject.getString("main_color");
        String part = jsonObject.getString("part");
        String type = jsonObject.getString("type");
        String param = jsonObject.getString("param");
        String name = jsonObject.getString("name");
        MultipleItemEntity bp = MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.IMAGE_URL, img)
                .setField(CommonOb.MultipleFields.TEXT, goto_url)
                .setField(CommonOb.MultipleFields.STATUS, main_color)
                .setField(CommonOb.MultipleFields.TAG, type)
                .setField(CommonOb.MultipleFields.ID, param)
                .setField(CommonOb.MultipleFields.NAME, name)
                .setField(CommonOb.MultipleFields.LINKPARAMS, jsonObject.getString("linkParams"))
                .setField(CommonOb.MultipleFields.LINKTYPE, jsonObject.getString("linkType"))
                .build();
        //判断时间
        long curTime = System.currentTimeMillis();
        // fastjson's getLongValue gives 0 for a missing key, so a banner lacking start_at or
        // end_at skips the window check and is always returned. Both values must be epoch
        // milliseconds to compare with currentTimeMillis.
        long startAt = jsonObject.getLongValue("start_at");
        long endAt = jsonObject.getLongValue("end_at");
        if (EmptyUtils.isNotEmpty(startAt) && EmptyUtils.isNotEmpty(endAt) && (startAt != 0 && endAt != 0)) {//时间存在时只在有效期内显示
            // The window is exclusive at both ends. With start_at 1000 and end_at 2000, a current
            // time of 1500 keeps the banner, while 1000 or 2000 returns null.
            if (!(startAt < curTime && curTime < endAt)) {
                return null;
            }
        }
        return bp;
    }

    public static MultipleItemEntity getBP_Menu(JSONObject jsonObject) {

        String name = jsonObject.getString("name");
        String imgs = jsonObject.getString("imgs");
        String type = jsonObject.getString("type");
        String sub_name = jsonObject.getString("sub_name");
        // getIntValue yields 0 when remaind is absent, and that int lands in the STATUS slot.
        int remaind = jsonObject.getIntValue("remaind");
        String param = jsonObject.getString("param");

        MultipleItemEntity bp = MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.NAME, name)
                .setField(CommonOb.MultipleFields.IMAGE_URL, imgs)
                .setField(CommonOb.MultipleFields.TAG, type)
                .setField(CommonOb.MultipleFields.ID, param)
                .setField(CommonOb.MultipleFields.SUBTITLE, sub_name)
                .setField(CommonOb.MultipleFields.STATUS, remaind)
                .build();

        return bp;
    }

    public static MultipleItemEntity getBP_RecommendPic(JSONObject jsonObject) {
        MultipleItemEntity bp = MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.IMAGE_URL, jsonObject.getString("imgs"))
                .setField(CommonOb.MultipleFields.ID, jsonObject.getString("param"))
                .setField(CommonOb.MultipleFields.NAME, jsonObject.getString("name"))
                .setField(CommonOb.MultipleFields.TAG, jsonObject.getString("type"))
                .build();
        return bp;
    }

    //视频商品1列
    public static MultipleItemEntity getBP_VideoGoods(JSONObject jsonObject) {
        // Item type 99 selects the layout. The play count goes into TEXT as an int, 0 if play is
        // missing.
        MultipleItemEntity bp = MultipleItemEntity.builder()
                .setItemType(99)
                .setField(CommonOb.MultipleFields.IMAGE_URL, jsonObject.getString("thumb"))
                .setField(CommonOb.MultipleFields.TITLE, jsonObject.getString("content"))
                .setField(CommonOb.MultipleFields.TEXT, jsonObject.getIntValue("play"))
                .build();
        return bp;
    }

    /**
     * Builds a full-width title row with span 12, TAG false, STATUS 1 and ID 13. It is identical
     * to getBP_Index_bottom_Title except for item type 9 versus 100.
     */
    public static MultipleItemEntity getBP_GusseLove_Title(String content) {
        MultipleItemEntity bp = MultipleItemEntity.builder()
                .setItemType(9)
                .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                .setField(CommonOb.MultipleFields.TITLE, content)
                .setField(CommonOb.MultipleFields.TAG, false)
                .setField(CommonOb.MultipleFields.STATUS, 1)
                .setField(CommonOb.MultipleFields.ID, 13)
                .build();
        return bp;
    }

    /**
     * Uses the same field values as getBP_GusseLove_Title, so only item type 100 tells the two
     * rows apart.
     */
    public static MultipleItemEntity getBP_Index_bottom_Title(String content) {
        MultipleItemEntity bp = MultipleItemEntity.builder()
                .setItemType(100)
                .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                .setField(CommonOb.MultipleFields.TITLE, content)
                .setField(CommonOb.MultipleFields.TAG, false)
                .setField(CommonOb.MultipleFields.STATUS, 1)
                .setField(CommonOb.MultipleFields.ID, 13)
                .build();
        return bp;
    }

    public static MultipleItemEntity getBP_GusseLove_Label(JSONObject labelJo) {
        // Stores colors under the plain string keys "title" and "value" rather than CommonOb
        // fields: back_color goes under "title" and font_color under "value". Readers must use
        // those same keys.
        MultipleItemEntity bp = MultipleItemEntity.builder()
                .setField(CommonOb.MultipleFields.NAME, labelJo.getString("name"))
                .setField("title", labelJo.getString("back_color"))
                .setField("value", labelJo.getString("font_color"))
                .build();
        return bp;
    }

    /**
     * @param data      商品数据
     * @param listLable 商品标签
     * @param type      展示样式，决定封面图的取值
     */
    public static MultipleItemEntity getOrangeShowInfo(JSONObject data, List<MultipleItemEntity> listLable, int type) {
        // Reads every goods key up front. The numeric getters fall back to 0 for missing keys, and
        // the string getters to null.
        String thumb = data.getString("thumb");
        String title = data.getString("title");
        String listSubtitle = data.getString("list_subtitle");
        double showPrice = data.getDoubleValue("show_price");
        double sellPrice = data.getDoubleValue("sell_price");

        String show_price_chinese = data.getString("show_price_chinese");
        int sellOutFlag = data.getIntValue("sell_out_flag");
        int showStockNum = data.getIntValue("show_stock_num");
        int common_type = data.getIntValue("common_type");
        int status = data.getIntValue("status");
        int show_sale_num = data.getIntValue("show_sale_num");
        double diff_fee = data.getDoubleValue("diff_fee");

        int goodsId = data.getIntValue("id");
        boolean sellOut = false;
        // Only a flag of exactly 1 marks the goods sold out. Any other value, including a missing
        // one, leaves sellOut false.
        if (sellOutFlag == 1) {
            sellOut = true;
        }
        int live_status = data.getIntValue("live_status");//直播状态
        String long_thumb = data.getString("long_thumb");
        String video_thumb = data.getString("video_thumb");//封面视频
        String video = data.getString("video");//视频地址
        int is_show_video = data.getIntValue("is_show_video");//封面是否显示视频
        int goods_type = data.getIntValue("type");//商品类型
        //商品标记
        int mark1 = 0;
        int mark2 = 0;
        // thumb_extra supplies at most two marks. The first element goes to mark1 and each later
        // element overwrites mark2, so [4, 7, 9] gives mark1 4 and mark2 9. A one-element array
        // leaves mark2 at 0.
        JSONArray thumb_extra = data.getJSONArray("thumb_extra");
        int mark_size = thumb_extra == null ? 0 : thumb_extra.size();
        for (int i = 0; i < mark_size; i++) {
            if (i == 0) {
                mark1 = thumb_extra.getIntValue(i);
            } else {
                mark2 = thumb_extra.getIntValue(i);
            }
        }
        // The display style picks the cover: styles 1 and 5 prefer video_thumb and style 3 prefers
        // long_thumb. Each falls back to thumb when EmptyUtils judges the preferred value empty,
        // and any other style keeps thumb.
        switch (type) {
            case 5:
            case 1:
                thumb = EmptyUtils.isNotEmpty(video_thumb) ? video_thumb : thumb;
                break;
            case 3:
                thumb = EmptyUtils.isNotEmpty(long_thumb) ? long_thumb : thumb;
                break;
        }

        JSONArray labels = data.getJSONArray("labels");
        int isCredit = data.getIntValue("is_credit");

        int size = labels == null ? 0 : labels.size();
        // These label rows end up in CONFIG_TAG_T, kept apart from the caller's listLable, which
        // is stored unchanged under LIST_LABLE.
        List<MultipleItemEntity> listLable_T = new ArrayList<MultipleItemEntity>();
        // Nothing fills this list here, so the row always carries an empty CONFIG_TAG_B list.
        List<MultipleItemEntity> listConfigTab_B = new ArrayList<MultipleItemEntity>();
        //信用商品只显示一个标签
        size = isCredit == 1 ? (size > 0 ? 1 : 0) : size;
        for (int i = 0; i < size; i++) {
            JSONObject labelJo = labels.getJSONObject(i);
            String name = labelJo.getString("name");
            String back_color = labelJo.getString("back_color");
            String font_color = labelJo.getString("font_color");
            String line_color = labelJo.getString("line_color");
            int show_position = labelJo.getIntValue("show_position");
            MultipleItemEntity bp = MultipleItemEntity.builder().build();
            // Each label row uses item type 1008677, keeps its colors in EXTEND_1 to EXTEND_3, and
            // keeps its show_position in TAG.
            bp.setField(CommonOb.MultipleFields.ITEM_TYPE, 1008677);
            bp.setField(CommonOb.MultipleFields.NAME, name);
            bp.setField(CommonOb.ExtendFields.EXTEND_1, back_color);
            bp.setField(CommonOb.ExtendFields.EXTEND_2, font_color);
            bp.setField(CommonOb.ExtendFields.EXTEND_3, line_color);
            bp.setField(CommonOb.MultipleFields.TAG, show_position);
            listLable_T.add(bp);
        }

        // The final row is item type 104 with span 12. goodsId fills both ID and GOODS_ID. Stock
        // appears twice: as an int in LASTNUMBER, and as the raw string in USED_TAG, which is null
        // when the key is absent.
        MultipleItemEntity bp = MultipleItemEntity.builder()
                .setItemType(104)
                .setField(CommonOb.MultipleFields.COMMON_TYPE, common_type)
                .setField(CommonOb.MultipleFields.SPAN_SIZE, 12)
                .setField(CommonOb.MultipleFields.TITLE, title)
                .setField(CommonOb.MultipleFields.TEXT, listSubtitle)
                .setField(CommonOb.IndexFields.SUBPRICE, diff_fee)
                .setField(CommonOb.IndexFields.SALE_NUMBER, show_sale_num)
                .setField(CommonOb.IndexFields.LASTNUMBER, showStockNum)
                .setField(CommonOb.MultipleFields.IMAGE_URL, thumb)
                .setField(CommonOb.MultipleFields.ID, goodsId)
                .setField(CommonOb.MultipleFields.GOODS_ID, goodsId)
                .setField(CommonOb.GoodFields.LIST_LABLE, listLable)
                .setField(CommonOb.MultipleFields.USED_TAG, data.getString("show_stock_num"))
                .setField(CommonOb.ExtendFields.EXTEND_1, false)
                .setField(CommonOb.ExtendFields.EXTEND_10, sellOut)
                .setField(CommonOb.ExtendFields.EXTEND_16, is_show_video)
                .setField(CommonOb.ExtendFields.EXTEND_15, live_status)
                .setField(CommonOb.ExtendFields.EXTEND_14, video)
                .setField(CommonOb.ConfigTab.CONFIG_TAG_B, listConfigTab_B)
                .setField(CommonOb.ConfigTab.CONFIG_TAG_T, listLable_T)
                .setField(CommonOb.ExtendFields.EXTEND_99, status)
                .setField(CommonOb.GoodFields.IS_CREDIT, isCredit)
                .setField(CommonOb.PriceShowRule.SHOW_PRICE, showPrice)
                .setField(CommonOb.PriceShowRule.SELL_PRICE, sellPrice)
                .setField(CommonOb.PriceShowRule.NAME_PRICE, show_price_chinese)
                .setField(CommonOb.GoodFields.IS_COUPON_CONVERT, goods_type)
                .setField(CommonOb.ExtendFields.EXTEND_97, type)
                .setField(CommonOb.ExtendFields.EXTEND_12, mark1)
                .setField(CommonOb.ExtendFields.EXTEND_13, mark2)
                .build();

        // The row also keeps the style argument in EXTEND_97 and the goods type key in
        // IS_COUPON_CONVERT.
        return bp;
    }
}
