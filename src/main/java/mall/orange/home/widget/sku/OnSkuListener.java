package mall.orange.home.widget.sku;

/**
 * 规格选择回调；position 为属性所在的行
 */
public interface OnSkuListener {

    /**
     * 取消了某个属性值，规格不再完整
     */
    void onUnselected(int position, SkuAttribute skuAttribute);

    /**
     * 选中了某个属性值，但规格还不完整
     */
    void onSelect(int position, SkuAttribute skuAttribute);

    /**
     * 每个属性都选了值，对应的 sku
     */
    void onSkuSelected(Sku sku);
}
