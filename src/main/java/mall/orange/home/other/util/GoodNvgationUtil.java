/*
 * Sends a buy-now request for one SKU and, when the server accepts it, opens the matching
 * order-confirmation screen with the returned data. commonType chooses both the request (2 sends
 * ServiceBuyApi with the saved service address, anything else sends GoodBuyApi) and the screen (1
 * goods, 2 service). Failures and rejected requests show a toast instead of a screen.
 */
package mall.orange.home.other.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.tencent.mmkv.MMKV;

import mall.orange.home.activity.HomeOrderSureDelegate;
import mall.orange.home.activity.HomeOrderSureFwDelegate;
import mall.orange.home.api.GoodBuyApi;
import mall.orange.home.api.ServiceBuyApi;
import mall.orange.ui.util.EmptyUtils;

import okhttp3.Call;

public class GoodNvgationUtil {

    public static void buyCommentTypeGoods(Context context, int commonType, int goods_type, int skuId, int num, int isInsurance, int fw_select) {

        //获取地址
        MMKV mmkv = MMKV.defaultMMKV();
        // The address is read from the default MMKV store; when nothing is saved the default 0
        // comes back.
        int addressId = mmkv.decodeInt("service_address_id", 0);
        // 0 means "no address", so null is sent instead, for example an empty store gives addrId
        // null.
        Integer addrId = addressId == 0 ? null : addressId;

        EasyHttp.post(ApplicationLifecycle.getInstance())
                .api(
                        commonType == 2 ?
                                new ServiceBuyApi().setNum(num).setSkuId(skuId).setIs_insurance(isInsurance).setAddressId(addrId)
                                : new GoodBuyApi().setNum(num).setSkuId(skuId).setIs_insurance(isInsurance)
                )
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String resultStr) {
                        JSONObject resultJson = JSONObject.parseObject(resultStr);
                        JSONObject result = resultJson.getJSONObject("data");
                        // The business code in the JSON body decides success, not the HTTP status;
                        // only 20000 continues, and any other code toasts the server's message.
                        if (resultJson.getIntValue("code") == 20000) {     //api请求成功
                            // Success with empty data opens nothing and shows no toast.
                            if (EmptyUtils.isNotEmpty(result)) {
                                // A commonType other than 1 or 2 gets here after sending
                                // GoodBuyApi and opens no screen.
                                if (commonType == 1) { //普通的商品
                                    context.startActivity(HomeOrderSureDelegate.newInstanceBuy(context, result.toString(), 1, num, skuId, goods_type));
                                } else if (commonType == 2) { //服务
                                    // Only the service screen receives fw_select.
                                    context.startActivity(HomeOrderSureFwDelegate.newInstanceBuy(context, result.toString(), 1, num, skuId, goods_type, fw_select));
                                }
                            }
                        } else {
                            ToastUtils.show(resultJson.getString("message"));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Transport failures show the exception's message.
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onStart(Call call) {
                        OnHttpListener.super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        OnHttpListener.super.onEnd(call);
                    }
                });
    }
}
