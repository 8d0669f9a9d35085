/*
 * Turns the content object of one layout component into list rows of MultipleItemEntity, each
 * tagged with an item type and CommonOb field keys. Several builders pass their JSON array through
 * getLinks. getLinks calls link for each entry to set the text and link fields, then adds the
 * image address and size. Of the public methods, only getBannerList returns a list, and it hands
 * each image to IndexDataConver_BP. No state is kept between calls.
 */
package mall.orange.home.bp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.EmptyUtils;

/**
 * 把装修配置里一个组件的 content 转成列表的一行（item 类型见 RpDymicType）。
 * 可点的图片、导航、公告等都带 LINKTYPE/LINKPARAMS，由 RpNavigationUtil.redirectTo 跳转，TEXT 作标题。
 * 返回 null 表示这个组件没有可显示的内容。
 */
public class BpModeControl {

    /**
     * 轮播组件的各张图；FONT_COLOR 为该图的主色（main_color）
     */
    public static List<MultipleItemEntity> getBannerList(JSONObject content) {
        // A missing imgs array gives size 0 and an empty list. Entries the converter returns as
        // null are skipped, so the result can be shorter than imgs.
        List<MultipleItemEntity> list = new ArrayList<>();
        JSONArray imgs = content.getJSONArray("imgs");
        int size = imgs == null ? 0 : imgs.size();
        for (int i = 0; i < size; i++) {
            MultipleItemEntity banner = IndexDataConver_BP.getBP_Banner(imgs.getJSONObject(i));
            if (banner != null) {
                // Index i still points into imgs here, so main_color is read from the same entry
                // the banner was built from.
                banner.setField(CommonOb.FontConfig.FONT_COLOR, imgs.getJSONObject(i).getString("main_color"));
                list.add(banner);
            }
        }
        return list;
    }

    /**
     * 导航：column 列（至少 1 列），每个入口一张图加一个名字
     */
    public static MultipleItemEntity getNvItemModel(JSONObject content) {
        // getLinks accepts a missing list and returns an empty one, so the navigation row is built
        // even when it has no entries.
        List<MultipleItemEntity> list = getLinks(content.getJSONArray("list"));
        // The stored column count is at least 1. For example, column -2 or a missing column stores
        // 1, and column 4 stores 4.
        return MultipleItemEntity.builder()
                .setItemType(22201)
                .setField(CommonOb.NvConfig.CONFIG_NV_S, list)
                .setField(CommonOb.CommonFields.NUMBER, Math.max(1, content.getIntValue("column")))
                .build();
    }

    /**
     * 标题栏：bold、size（0 为默认字号）、position（0 居左）、more 为 1 时显示右侧的 more_text
     */
    public static MultipleItemEntity getTitleItem(JSONObject content) {
        // Starts from link, so the title row keeps name, linkType and linkParams for its more
        // link. ITEM_TYPE is then set as a field on the built entity. FONT_LINK is a boolean: more
        // 1 gives true, while 0 or 2 give false.
        return link(content)
                .setField(CommonOb.MultipleFields.ITEM_TYPE, 66601)
                .setField(CommonOb.MultipleFields.TEXT, content.getString("title"))
                .setField(CommonOb.FontConfig.FONT_BOLD, content.getIntValue("bold"))
                .setField(CommonOb.FontConfig.FONT_COLOR, content.getString("color"))
                .setField(CommonOb.FontConfig.FONT_SIZE, content.getIntValue("size"))
                .setField(CommonOb.FontConfig.FONT_LINK, content.getIntValue("more") == 1)
                .setField(CommonOb.FontConfig.FONT_LINK_TEXT, content.getString("more_text"))
                .setField(CommonOb.FontConfig.FONT_POSITION, content.getIntValue("position"));
    }

    /**
     * 魔方：template_id 1 到 7 为 33301 到 33307 的版式，imgs 依次填入版式的各格
     */
    public static MultipleItemEntity getMofangItem(JSONObject content) {
        List<MultipleItemEntity> list = getLinks(content.getJSONArray("imgs"));
        // Bounds are checked before the type is derived, so only 33301 to 33307 can occur. For
        // example, template_id 4 with two images gives 33304. A template_id of 0, 8 or missing
        // returns null, and so does an empty imgs.
        int templateId = content.getIntValue("template_id");
        if (list.isEmpty() || templateId < 1 || templateId > 7) {
            return null;
        }
        return MultipleItemEntity.builder()
                .setItemType(33300 + templateId)
                .setField(CommonOb.MultipleFields.LIST, list)
                .build();
    }

    /**
     * 公告：没有链接时点开看全文
     */
    public static MultipleItemEntity getNoticeItem(JSONObject content) {
        // A null or empty text returns null before any row is built. A notice with no link still
        // gets a row, with null link fields.
        if (EmptyUtils.isEmpty(content.getString("text"))) {
            return null;
        }
        return link(content)
                .setField(CommonOb.MultipleFields.ITEM_TYPE, 16161601)
                .setField(CommonOb.CommonFields.TEXT, content.getString("text"));
    }

    /**
     * 图文列表：横向滑动的一排图
     */
    public static MultipleItemEntity getImgItem(JSONObject content) {
        // An empty or missing imgs array returns null rather than an empty strip.
        List<MultipleItemEntity> list = getLinks(content.getJSONArray("imgs"));
        if (list.isEmpty()) {
            return null;
        }
        return MultipleItemEntity.builder()
                .setItemType(15151500)
                .setField(CommonOb.CommonFields.LIST, list)
                .build();
    }

    /**
     * 视频：status 2 时用 cover 作封面，否则取视频首帧
     */
    public static MultipleItemEntity getWatchItem(JSONObject content) {
        // Every field is copied as it is, with no check, so a video component always yields a row,
        // even with no video address. A missing status reads as 0, which is not 2, so cover is not
        // the one used.
        return MultipleItemEntity.builder()
                .setItemType(19191901)
                .setField(CommonOb.CommonFields.TITLE, content.getString("title"))
                .setField(CommonOb.MultipleFields.AVATAR, content.getString("avatar"))
                .setField(CommonOb.MultipleFields.NAME, content.getString("name"))
                .setField(CommonOb.ExtendFields.EXTEND_14, content.getString("video"))
                .setField(CommonOb.MultipleFields.IMAGE_URL, content.getString("cover"))
                .setField(CommonOb.MultipleFields.STATUS, content.getIntValue("status"))
                .setField(CommonOb.CommonFields.TIME, content.getString("time"))
                .build();
    }

    /**
     * 自定义热区：一张图（原图宽高 imgWidth/imgHeight）上的若干可点区域，
     * 每个区域 left、top、width、height 以原图像素计
     */
    public static MultipleItemEntity getCustomImgClick(JSONObject content) {
        // A missing image, or an imgWidth of 0 (which is also what an absent width reads as),
        // returns null. imgHeight is not checked and may be 0.
        int width = content.getIntValue("imgWidth");
        if (EmptyUtils.isEmpty(content.getString("img")) || width == 0) {
            return null;
        }
        JSONArray areas = content.getJSONArray("areas");
        List<MultipleItemEntity> list = getLinks(areas);
        // getLinks keeps one entry per array element, in order, so list index i matches areas
        // index i. For an area, EXTEND_1 and EXTEND_2 held imgWidth and imgHeight from getLinks;
        // here they are overwritten with left and top. When areas is missing, the list is empty
        // and the loop never touches the null array.
        for (int i = 0; i < list.size(); i++) {
            JSONObject area = areas.getJSONObject(i);
            list.get(i).setField(CommonOb.ExtendFields.EXTEND_1, area.getIntValue("left"))
                    .setField(CommonOb.ExtendFields.EXTEND_2, area.getIntValue("top"))
                    .setField(CommonOb.ExtendFields.EXTEND_3, area.getIntValue("width"))
                    .setField(CommonOb.ExtendFields.EXTEND_4, area.getIntValue("height"));
        }
        return MultipleItemEntity.builder()
                .setItemType(21212101)
                .setField(CommonOb.MultipleFields.IMAGE_URL, content.getString("img"))
                .setField(CommonOb.ExtendFields.EXTEND_1, width)
                .setField(CommonOb.ExtendFields.EXTEND_2, content.getIntValue("imgHeight"))
                .setField(CommonOb.CommonFields.LIST, list)
                .build();
    }

    /**
     * 地图下单卡片：goods_info 的每个服务一个标签（最多三个），先选中第一个（TYPE 1）。
     * 价格、规格和附近的服务人员等 map-info 回来后再写入（EXTEND_99 变为 true）。
     */
    public static MultipleItemEntity getMapViewItem(JSONObject content) {
        JSONArray goods = content.getJSONArray("goods_info");
        // Only the first three services are taken: five entries give three tabs. A missing or
        // empty goods_info returns null.
        int size = goods == null ? 0 : Math.min(3, goods.size());
        if (size == 0) {
            return null;
        }
        List<MultipleItemEntity> tabs = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject good = goods.getJSONObject(i);
            tabs.add(MultipleItemEntity.builder()
                    .setField(CommonOb.MultipleFields.ID, good.getString("id"))
                    .setField(CommonOb.MultipleFields.TITLE, good.getString("title"))
                    .build());
        }
        return MultipleItemEntity.builder()
                .setItemType(18181818)
                .setField(CommonOb.MultipleFields.LIST, tabs)
                .setField(CommonOb.MultipleFields.TYPE, 1)
                .setField(CommonOb.MultipleFields.NUMBER, 0)
                .setField(CommonOb.ExtendFields.EXTEND_98, -1)
                .setField(CommonOb.ExtendFields.EXTEND_99, false)
                .build();
    }

    /**
     * 空白间隔：height 像素高，color 为空时用默认灰
     */
    public static MultipleItemEntity getSpaceItem(JSONObject content) {
        // height goes into LEFT and color into TAG. A missing height reads as 0 and gives a space
        // of zero height. A missing color leaves TAG null, which is the case the default grey
        // covers.
        return MultipleItemEntity.builder()
                .setItemType(14141401)
                .setField(CommonOb.MultipleFields.LEFT, content.getIntValue("height"))
                .setField(CommonOb.MultipleFields.TAG, content.getString("color"))
                .build();
    }

    /**
     * 带链接的一组入口：img、name、linkType、linkParams
     */
    private static List<MultipleItemEntity> getLinks(JSONArray array) {
        // A null array gives an empty list, never null, so callers can test isEmpty() with no null
        // check.
        List<MultipleItemEntity> list = new ArrayList<>();
        int size = array == null ? 0 : array.size();
        for (int i = 0; i < size; i++) {
            JSONObject json = array.getJSONObject(i);
            // link returns a built entity, and these setField calls add to that same entity.
            // imgWidth and imgHeight go to EXTEND_1 and EXTEND_2 and read as 0 when absent.
            list.add(link(json)
                    .setField(CommonOb.MultipleFields.IMAGE_URL, json.getString("img"))
                    .setField(CommonOb.ExtendFields.EXTEND_1, json.getIntValue("imgWidth"))
                    .setField(CommonOb.ExtendFields.EXTEND_2, json.getIntValue("imgHeight")));
        }
        return list;
    }

    /**
     * Base of every clickable row: name as TEXT plus linkType and linkParams, all kept as strings
     * and null when absent. Callers add the item type and their own fields afterwards.
     */
    private static MultipleItemEntity link(JSONObject json) {
        return MultipleItemEntity.builder()
                .setField(CommonOb.CommonFields.TEXT, json.getString("name"))
                .setField(CommonOb.CommonFields.LINKTYPE, json.getString("linkType"))
                .setField(CommonOb.CommonFields.LINKPARAMS, json.getString("linkParams"))
                .build();
    }
}
