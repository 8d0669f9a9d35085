/*
 * Shows the store's funds: initData calls getStat once, and getStat writes the balance, the amount
 * being withdrawn, the pending profit and the total profit into three cards. Taps on two cards and
 * on the withdraw button are routed through ARouter. The withdraw screen is opened for a result
 * with request code 888, and onActivityResult calls getStat again on that code so the figures
 * refresh when that screen returns. getStat writes into views found in initView, so it has to run
 * after initView.
 */
package mall.orange.store.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.ToastUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.text.MessageFormat;

import mall.orange.store.R;
import mall.orange.store.api.StoreMoneyStatApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;

/**
 *    desc   : 资金管理
 */
public class StoreMoneyActivity extends AppActivity {

    /**
     * Filled by initView. After lookup, only the three clickable views and the four money texts
     * are used again.
     */
    private TitleBar mTitleBar;
    private ShapeConstraintLayout mLayoutCanWithdraw;
    private ImageView mIvCanWithdrawTitle;
    private TextView mTvCanWithdrawTitle;
    private IconTextView mIconRuleArrow;
    private TextView mTvCanWithdrawMoney;
    private ImageView mIvCanWithdrawNoticeTitle;
    private TextView mTvCanWithdrawNotice;
    private ShapeButton mBtnCommit;
    private ShapeConstraintLayout mLayoutWaitClearing;
    private ImageView mIvWaitClearingTitle;
    private TextView mTvWaitClearingTitle;
    private IconTextView mIconWaitClearingArrow;
    private TextView mTvWaitClearingMoney;
    private ShapeConstraintLayout mLayoutTotalMoney;
    private ImageView mIvTotalMoneyTitle;
    private TextView mTvTotalMoneyTitle;
    private IconTextView mIconTotalMoneyArrow;
    private TextView mTvTotalMoneyMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_money;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mLayoutCanWithdraw = findViewById(R.id.layout_can_withdraw);
        mIvCanWithdrawTitle = findViewById(R.id.iv_can_withdraw_title);
        mTvCanWithdrawTitle = findViewById(R.id.tv_can_withdraw_title);
        mIconRuleArrow = findViewById(R.id.icon_rule_arrow);
        mTvCanWithdrawMoney = findViewById(R.id.tv_can_withdraw_money);
        mIvCanWithdrawNoticeTitle = findViewById(R.id.iv_can_withdraw_notice_title);
        mTvCanWithdrawNotice = findViewById(R.id.tv_can_withdraw_notice);
        mBtnCommit = findViewById(R.id.btn_commit);
        mLayoutWaitClearing = findViewById(R.id.layout_wait_clearing);
        mIvWaitClearingTitle = findViewById(R.id.iv_wait_clearing_title);
        mTvWaitClearingTitle = findViewById(R.id.tv_wait_clearing_title);
        mIconWaitClearingArrow = findViewById(R.id.icon_wait_clearing_arrow);
        mTvWaitClearingMoney = findViewById(R.id.tv_wait_clearing_money);
        mLayoutTotalMoney = findViewById(R.id.layout_total_money);
        mIvTotalMoneyTitle = findViewById(R.id.iv_total_money_title);
        mTvTotalMoneyTitle = findViewById(R.id.tv_total_money_title);
        mIconTotalMoneyArrow = findViewById(R.id.icon_total_money_arrow);
        mTvTotalMoneyMoney = findViewById(R.id.tv_total_money_money);

        // Registers this activity's onClick for the two cards and the button. The total-profit
        // card gets no click handling.
        setOnClickListener(mLayoutWaitClearing,
                mBtnCommit,
                mLayoutCanWithdraw);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The clicked view is matched by reference against the fields, so each branch depends on
        // initView having stored that exact view.
        if (mLayoutWaitClearing == view) {//待结算收益明细
            ARouter.getInstance().build("/store/earnings/list").navigation();
        } else if (mBtnCommit == view) {//去提现
            // Request code 888 is what onActivityResult checks before reloading. The extra type=1
            // is passed as-is to the withdraw-account route.
            ARouter.getInstance().build("/mine/pay/withdraw/account").withInt("type", 1).navigation(getActivity(), 888);
        }else if (mLayoutCanWithdraw == view) {//服务待结算明细
            ARouter.getInstance().build("/store/service/budget_list").navigation();
        }
    }


    @Override
    protected void initData() {
        getStat();
    }

    private void getStat() {
        EasyHttp.get(this).api(new StoreMoneyStatApi()).request(new HttpCallback<HttpData<StoreMoneyStatApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<StoreMoneyStatApi.Bean> result) {
                // A delivered response can still report a business failure. In that case only the
                // server message is toasted, and the figures already on screen are kept.
                if (result.isRequestSucceed()) {
                    // On success the stat object is read without a null check, so the request
                    // succeeding means getData().getStat() is expected to be present.
                    StoreMoneyStatApi.Bean.StatBean bean = result.getData().getStat();
                    //提现
                    mTvCanWithdrawMoney.setText(bean.getBalance());
                    // With a text value such as "12.50", the notice reads "提现中 12.50元".
                    mTvCanWithdrawNotice.setText(MessageFormat.format("提现中 {0}元", bean.getIng_withdraw()));
                    //待结算
                    mTvWaitClearingMoney.setText(bean.getWait_profit());
                    //累计收益
                    mTvTotalMoneyMoney.setText(bean.getTotal_profit());
                } else {
                    ToastUtils.show(result.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the withdraw screen, including a cancel,
        // triggers a fresh stats request.
        if (requestCode == 888) {
            getStat();
        }
    }
}
