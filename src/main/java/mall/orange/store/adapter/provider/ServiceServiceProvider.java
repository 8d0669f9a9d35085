/*
 * Renders one service-order card and routes taps on its controls. convert fills order number,
 * status, first goods entry, price, income summary, receiver details, time, remarks and contract
 * state from a ServiceOrderListBean. It then turns the bean's can_operate codes into up to four
 * action buttons, and each button's tag stores its code. onChildClick handles the income-detail
 * expand and collapse itself. Every other registered click is passed to the listener given to the
 * constructor, which can read the button tag to know which operation was tapped.
 */
package mall.orange.store.adapter.provider;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import mall.orange.store.R;
import mall.orange.store.adapter.ServiceReasonAdapter;
import mall.orange.store.api.StoreServiceListApi;
import mall.orange.ui.util.FontsUtil;

import timber.log.Timber;

public class ServiceServiceProvider extends BaseItemProvider<StoreServiceListApi.Bean.ServiceOrderListBean> {
    /**
     * Receives every registered child click except the income toggle. If it is null, those clicks
     * are ignored.
     */
    OnItemChildClickListener listener;

    public ServiceServiceProvider(OnItemChildClickListener listener) {
        // Only these IDs produce onChildClick calls, so any new clickable view must also be added
        // here.
        addChildClickViewIds(R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_accept, R.id.btn_show_sign, R.id.iv_show_sign_name, R.id.layout_phone_receive, R.id.iv_location, R.id.tv_comming_money, R.id.icon_arrow_down);
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_layout_item_serivce_service;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, StoreServiceListApi.Bean.ServiceOrderListBean bean) {
        TextView tv_order_sn = baseViewHolder.getView(R.id.tv_order_sn);
        TextView tv_service_content = baseViewHolder.getView(R.id.tv_service_content);
        TextView tv_total_money = baseViewHolder.getView(R.id.tv_total_money);
        TextView tv_sku_title = baseViewHolder.getView(R.id.tv_sku_title);
        TextView tv_comming_money = baseViewHolder.getView(R.id.tv_comming_money);
        IconTextView icon_arrow_down = baseViewHolder.getView(R.id.icon_arrow_down);
        TextView tv_status = baseViewHolder.getView(R.id.tv_status);
        View split = baseViewHolder.getView(R.id.split);
        ImageView iv_location = baseViewHolder.getView(R.id.iv_location);
        TextView tv_location = baseViewHolder.getView(R.id.tv_location);
        TextView tv_distance = baseViewHolder.getView(R.id.tv_distance);
        TextView tv_distance_sys = baseViewHolder.getView(R.id.tv_distance_sys);

        TextView tv_username = baseViewHolder.getView(R.id.tv_username);
        ShapeFrameLayout layout_phone_receive = baseViewHolder.getView(R.id.layout_phone_receive);
        ImageView iv_phone = baseViewHolder.getView(R.id.iv_phone);
        ShapeTextView split_dash = baseViewHolder.getView(R.id.split_dash);
        TextView tv_time_limit = baseViewHolder.getView(R.id.tv_time_limit);
        ImageView iv_limit_time = baseViewHolder.getView(R.id.iv_limit_time);
        TextView tv_detail_time = baseViewHolder.getView(R.id.tv_detail_time);
        TextView tv_sign_name_already = baseViewHolder.getView(R.id.tv_sign_name_already);
        ImageView iv_show_sign_name = baseViewHolder.getView(R.id.iv_show_sign_name);
        TextView btn_show_sign = baseViewHolder.getView(R.id.btn_show_sign);
        ShapeTextView tv_user_remark = baseViewHolder.getView(R.id.tv_user_remark);
        ShapeTextView tv_master_remark = baseViewHolder.getView(R.id.tv_master_remark);
        ShapeButton btn_accept = baseViewHolder.getView(R.id.btn_accept);
        ShapeButton btn_1 = baseViewHolder.getView(R.id.btn_1);
        ShapeButton btn_2 = baseViewHolder.getView(R.id.btn_2);
        ShapeButton btn_3 = baseViewHolder.getView(R.id.btn_3);
        RecyclerView recyclerView_sub_money_reason = baseViewHolder.getView(R.id.recyclerView_sub_money_reason);


        tv_order_sn.setText("单号：" + bean.getOrder_sn());
        tv_status.setText(bean.getStatus_name());
        List<StoreServiceListApi.Bean.ServiceOrderListBean.ExtendsBean> extendsBeanList = bean.getExtendsX();
        // Only the first extends entry is shown. With none, the title, SKU and price are GONE. An
        // empty SKU is INVISIBLE rather than GONE, so it still takes up its space.
        if (extendsBeanList.size() > 0) {
            StoreServiceListApi.Bean.ServiceOrderListBean.ExtendsBean extendsBean = extendsBeanList.get(0);
            tv_service_content.setText(extendsBean.getGoods_title());
            String sku_name = extendsBean.getSku_name();
            tv_sku_title.setText(sku_name);
            tv_service_content.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(sku_name)) {
                tv_sku_title.setVisibility(View.INVISIBLE);
            } else {
                tv_sku_title.setVisibility(View.VISIBLE);
            }
            tv_total_money.setVisibility(View.VISIBLE);
        } else {
            tv_service_content.setVisibility(View.GONE);
            tv_sku_title.setVisibility(View.GONE);
            tv_total_money.setVisibility(View.GONE);
        }
        tv_total_money.setText("￥" + bean.getActual_fee());
        StoreServiceListApi.Bean.ServiceOrderListBean.IncomeInfoBean income_info = bean.getIncome_info();
        if (income_info != null && !TextUtils.isEmpty(income_info.getProgress_name())) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(income_info.getProgress_name());
            // The span runs from the "￥" to the end of the money. Example: a four-character
            // progress name plus "￥" and "50" gives start 4 and end 7, so the DIN typeface covers
            // "￥50". A new ServiceReasonAdapter holding the traces is attached on each bind.
            int start = stringBuilder.length();
            stringBuilder.append("￥");
            stringBuilder.append(income_info.getMoney());
            int end = stringBuilder.length();
            stringBuilder.setSpan(FontsUtil.getInstance(getContext()).getDinTypefaceSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_comming_money.setText(stringBuilder);
            tv_comming_money.setVisibility(View.VISIBLE);
            icon_arrow_down.setVisibility(View.VISIBLE);
            List<StoreServiceListApi.Bean.ServiceOrderListBean.IncomeInfoBean.TracesBean> traceBeanList = income_info.getTraces();
            ServiceReasonAdapter adapter = new ServiceReasonAdapter(getContext());
            adapter.addData(traceBeanList);
            recyclerView_sub_money_reason.setAdapter(adapter);
        } else {
            tv_comming_money.setVisibility(View.GONE);
            icon_arrow_down.setVisibility(View.GONE);
            // Rows without income also hide layout_reason and reset the arrow to "{icon-6ee}", so
            // a recycled row does not stay expanded.
            baseViewHolder.getView(R.id.layout_reason).setVisibility(View.GONE);
            icon_arrow_down.setText("{icon-6ee}");
        }
        if (!TextUtils.isEmpty(bean.getReceiver_phone())) {
            layout_phone_receive.setVisibility(View.VISIBLE);
        } else {
            layout_phone_receive.setVisibility(View.GONE);
        }

        tv_username.setText(bean.getReceiver_alias());
        tv_location.setText(bean.getReceiver_address());
        tv_distance_sys.setText(bean.getDistance_unit());
        // Concatenation hands setText a string; an int passed directly would be read as a string
        // resource ID.
        tv_distance.setText("" + bean.getDistance());
        tv_time_limit.setText(bean.getMeet_time_str());
        String meet_time_str2 = bean.getMeet_time_str2();
        if (!TextUtils.isEmpty(meet_time_str2)) {
            tv_detail_time.setText(meet_time_str2);
            tv_detail_time.setVisibility(View.VISIBLE);
        } else {
            tv_detail_time.setVisibility(View.GONE);
        }
        String buyer_msg = bean.getBuyer_msg();
        if (!TextUtils.isEmpty(buyer_msg)) {
            tv_user_remark.setText("用户备注：" + buyer_msg);
            tv_user_remark.setVisibility(View.VISIBLE);
        } else {
            tv_user_remark.setVisibility(View.GONE);
        }
        String workerRemark = bean.getWorker_remark();
        if (!TextUtils.isEmpty(workerRemark)) {
            tv_master_remark.setText("师傅备注：" + workerRemark);
            tv_master_remark.setVisibility(View.VISIBLE);
        } else {
            tv_master_remark.setVisibility(View.GONE);
        }
        StoreServiceListApi.Bean.ServiceOrderListBean.ContractBean contractBean = bean.getContract();
        if (contractBean != null && !TextUtils.isEmpty(contractBean.getQiniu_url())) {
            // Status 7 or 8 labels the contract "合同已作废", and any other status labels it "合同已签署".
            // All three contract views show only when the contract has a non-empty qiniu_url.
            if (bean.getStatus() == 7 || bean.getStatus() == 8) {
                tv_sign_name_already.setText("合同已作废");
            } else {
                tv_sign_name_already.setText("合同已签署");
            }
            tv_sign_name_already.setVisibility(View.VISIBLE);
            iv_show_sign_name.setVisibility(View.VISIBLE);
            btn_show_sign.setVisibility(View.VISIBLE);
        } else {
            tv_sign_name_already.setVisibility(View.GONE);
            iv_show_sign_name.setVisibility(View.GONE);
            btn_show_sign.setVisibility(View.GONE);
        }
        List<Integer> operateSource = bean.getCan_operate();
        // A copy is made because codes are removed from it below. Removing from the bean's own
        // list would lose those codes the next time the row is bound.
        List<Integer> canOperateList = operateSource != null ? new ArrayList<>(operateSource) : null;
        if (canOperateList != null) {
            // btn_accept takes one code, chosen in the order 253, then 255, then 269. That code is
            // removed from the copy so it is not shown again among the other buttons. Example:
            // [253, 269, 252] puts "接单" with tag 253 on btn_accept, leaving [269, 252] for the
            // loop.
            if (canOperateList.contains(253) || canOperateList.contains(255) || canOperateList.contains(269)) {
                btn_accept.setVisibility(View.VISIBLE);
                if (canOperateList.contains(253)) {
                    // indexOf returns an int, so this calls remove(int index) and removes only the
                    // first occurrence, not remove(Object).
                    canOperateList.remove(canOperateList.indexOf(253));
                    btn_accept.setText("接单");
                    btn_accept.setTag(253);
                } else if (canOperateList.contains(255)) {
                    canOperateList.remove(canOperateList.indexOf(255));
                    btn_accept.setText("接单签约");
                    btn_accept.setTag(255);
                } else if (canOperateList.contains(269)) {
                    canOperateList.remove(canOperateList.indexOf(269));
                    btn_accept.setText("结束服务");
                    btn_accept.setTag(269);
                }
            } else {
                btn_accept.setVisibility(View.GONE);
            }
            // All three buttons are hidden first, so a recycled row only shows buttons for the
            // current codes.
            btn_1.setVisibility(View.GONE);
            btn_2.setVisibility(View.GONE);
            btn_3.setVisibility(View.GONE);
            // Index 0 fills btn_3, index 1 fills btn_2, and index 2 and every later index fill
            // btn_1, each one overwriting it. With [269, 252] left, btn_3 gets "结束服务" and btn_2
            // gets "备注订单". With five codes, btn_1 ends up with the fifth.
            for (int k = 0; k < canOperateList.size(); k++) {
                int operate = canOperateList.get(k);
                String btnText = "";
                // A code not listed leaves btnText empty, yet its button is still made visible and
                // tagged with that code.
                switch (operate) {
                    case 267:
                        btnText = "确认上门";
                        break;
                    case 268:
                        btnText = "开始服务";
                        break;
                    case 269:
                        btnText = "结束服务";
                        break;
                    case 252:
                        btnText = "备注订单";
                        break;
                    case 205:
                        btnText = "查看评价";
                        break;
                    case 203:
                        btnText = "联系客服";
                        break;
                    case 219:
                        btnText = "服务进度";
                        break;
                    case 253:
                        btnText = "接单";
                        break;
                    case 255:
                        btnText = "接单签约";
                        break;
                    case 256:
                        btnText = "修改服务";
                        break;
                    case 211:
                        btnText = "查看合同";
                        break;
                }
                Timber.d("操作按钮：" + btnText);
                if (k == 0) {
                    btn_3.setText(btnText);
                    btn_3.setVisibility(View.VISIBLE);
                    // The tag carries the operation code to the listener, because the button text
                    // alone does not identify the code.
                    btn_3.setTag(operate);
                } else if (k == 1) {
                    btn_2.setText(btnText);
                    btn_2.setVisibility(View.VISIBLE);
                    btn_2.setTag(operate);
                } else {
                    btn_1.setVisibility(View.VISIBLE);
                    btn_1.setText(btnText);
                    btn_1.setTag(operate);
                }
            }
        } else {
            // A null can_operate list hides every action button, btn_accept included.
            btn_accept.setVisibility(View.GONE);
            btn_1.setVisibility(View.GONE);
            btn_2.setVisibility(View.GONE);
            btn_3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChildClick(BaseViewHolder baseViewHolder, View view, StoreServiceListApi.Bean.ServiceOrderListBean bean, int i) {
        super.onChildClick(baseViewHolder, view, bean, i);
        // The expand state lives only in layout_reason's visibility. A tap on either the amount or
        // the arrow flips it and swaps the arrow between "{icon-6ee}" when collapsed and
        // "{icon-73a}" when expanded.
        if (view.getId() == R.id.icon_arrow_down || view.getId() == R.id.tv_comming_money) {
            if (baseViewHolder.getView(R.id.layout_reason).getVisibility() == View.VISIBLE) {
                baseViewHolder.getView(R.id.layout_reason).setVisibility(View.GONE);
                IconTextView iconTextView = baseViewHolder.getView(R.id.icon_arrow_down);
                iconTextView.setText("{icon-6ee}");
            } else {
                baseViewHolder.getView(R.id.layout_reason).setVisibility(View.VISIBLE);
                IconTextView iconTextView = baseViewHolder.getView(R.id.icon_arrow_down);
                iconTextView.setText("{icon-73a}");
            }
        } else {
            // Action buttons, the contract views, the phone area and the location icon all arrive
            // here, so the listener tells them apart by view ID and, for action buttons, by tag.
            if (listener != null) {
                listener.onChildClick(baseViewHolder, view, bean, i);
            }
        }
    }
}
