/*
 * Loads one team member by asking the team list API to search by id for uid, then fills the
 * profile views from the matching item. initView binds the views and registers the two hint views
 * for clicks, initData sends the request, MemberCallback scans the reply for the item whose id
 * equals uid and passes it to show, and onClick opens the matching explanation dialog.
 */
package mall.orange.store.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import mall.orange.store.R;
import mall.orange.store.api.StoreTeamApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.dialog.CommonDialog;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ImageOptionUtils;

/**
 * 店铺信息：团队里一位成员（uid；type "2" 门店，其他为服务人员）的资料和订单数据，
 * 订单和辖区旁的问号各弹一个说明（按钮的监听是 StoreMemberDelegate$1、$2，这个类里不能再有匿名类）
 */
public class StoreMemberDelegate extends AppActivity {

    /**
     * Route parameter marked for ARouter injection; it is used both as the search word and as the
     * key for picking the item out of the reply.
     */
    @Autowired
    int uid;
    /**
     * Only the exact string "2" selects API type 2; null or any other value falls back to type 1.
     */
    @Autowired
    String type;

    private ImageView mIvAvatar;
    private TextView mTvName, mTvType, mTvId, mTvTime, mTvOrder, mTvArea;
    private View mOrderTip, mAreaTip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_member;
    }

    @Override
    protected void initView() {
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvType = findViewById(R.id.tv_type);
        mTvId = findViewById(R.id.tv_id);
        mTvTime = findViewById(R.id.tv_time);
        mTvOrder = findViewById(R.id.tv_order);
        mTvArea = findViewById(R.id.tv_area);
        mOrderTip = findViewById(R.id.tv_order_tip);
        mAreaTip = findViewById(R.id.tv_area_tip);
        setOnClickListener(mOrderTip, mAreaTip);
    }

    @Override
    protected void initData() {
        // The search field is "id" and the word is uid as text, so uid 37 sends "37"; last_id is
        // always 0 here.
        EasyHttp.get(this)
                .api(new StoreTeamApi().setType("2".equals(type) ? 2 : 1).setSearch_type("id")
                        .setSearch_word(String.valueOf(uid)).setLast_id(0))
                .request(new MemberCallback());
    }

    /** 成员资料的答复（具名的内部类：这个类里不能有匿名类） */
    private final class MemberCallback extends HttpCallback<HttpData<StoreTeamApi.Bean>> {

        MemberCallback() {
            super(StoreMemberDelegate.this);
        }

        @Override
        public void onSucceed(HttpData<StoreTeamApi.Bean> result) {
            // A reply with a failing status shows the server message and leaves every view
            // unfilled.
            if (!result.isRequestSucceed()) {
                ToastUtils.show(result.getMessage());
                return;
            }
            // The reply is a list, so each item is compared with uid; the first exact match is
            // shown and the loop stops, and a list without that id ends in the not-found toast.
            for (StoreTeamApi.Bean.ItemsBean item : result.getData().getItems()) {
                if (item.getId() == uid) {
                    show(item);
                    return;
                }
            }
            ToastUtils.show("没有找到该成员");
        }
    }

    private void show(StoreTeamApi.Bean.ItemsBean item) {
        // Avatar corners are rounded by the dp_8 dimension, truncated to whole pixels.
        GlideApp.with(this).load(item.getUseravatar())
                .apply(ImageOptionUtils.getRoundOptions((int) getResources().getDimension(R.dimen.dp_8)))
                .into(mIvAvatar);
        mTvName.setText(item.getUsername());
        mTvType.setText(item.getType_name());
        mTvId.setText("ID：" + item.getId());
        mTvTime.setText("加入时间：" + item.getCreated_at());
        mTvOrder.setText("订单金额：￥" + item.getOrder_amount() + "  订单笔数：" + item.getOrder_cnt());
        mTvArea.setText("辖区：" + item.getManage_area());
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the two hint views registered in initView; a click
        // on any other view does nothing.
        if (view == mOrderTip) {
            new CommonDialog.Builder<>(this)
                    .setTitle("订单数据")
                    .setMessage("订单金额为该成员已完成订单的实付金额合计，订单笔数为这些订单的数量。")
                    .setCancel(null)
                    .setConfirm("知道了")
                    .setOnClickListener(R.id.tv_ui_confirm, new StoreMemberDelegate$1(this))
                    .show();
        } else if (view == mAreaTip) {
            new CommonDialog.Builder<>(this)
                    .setTitle("辖区")
                    .setMessage("辖区为该成员负责服务的区域。")
                    .setCancel(null)
                    .setConfirm("知道了")
                    .setOnClickListener(R.id.tv_ui_confirm, new StoreMemberDelegate$2(this))
                    .show();
        }
    }
}
