/*
 * convert returns the inherited ENTITIES list itself, not a copy, so rows added to it later show
 * up in the list that was returned.
 */
package mall.orange.home.entity;

import java.util.ArrayList;

import mall.orange.ui.adapter.MultipleItemEntity;

/**
 * 首页列表的初始数据：列表先空着，配置和瀑布流回来后再逐条加入
 */
public class IndexDataConverter extends DataConverter {

    @Override
    public ArrayList<MultipleItemEntity> convert() {
        return ENTITIES;
    }
}
