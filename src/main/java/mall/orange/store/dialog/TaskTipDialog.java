/*
 * Shows a reward notice built from the AcceptBean stored under the "data" field of the given item
 * entity, with a coupon layout when prize_type is 2 and a cash layout for any other value. The
 * constructor sets the content view before initView, because every findViewById lookup needs that
 * layout to be in place. prize_type chooses the margins, whether the three coupon views are
 * visible, the hint text and the route that the watch button opens. A listener registered through
 * setListener is called on dismissal, so the code that opened the dialog can refresh its own data.
 */
package mall.orange.store.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;

import mall.orange.store.R;
import mall.orange.store.api.StoreTaskAptApi;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.util.TonnyUtil;
import mall.orange.ui.widget.TextBoldView;
import mall.repai.city.base.BaseDialog;

public class TaskTipDialog extends BaseDialog {

    private Context context;
    private ImageView dialogTaskLeft, dialogTaskRight;
    private MultipleItemEntity itemEntity;
    private AppCompatTextView dialogTaskMid, dialogTaskShow, dialogTaskTip;
    private TextBoldView dialogTaskTitle;

    public TaskTipDialog(Context context, MultipleItemEntity itemEntity) {
        super(context);
        this.context = context;
        this.itemEntity = itemEntity;
        setContentView(R.layout.dialog_task_tip_layout);
        initView();
    }

    private void initView() {
        dialogTaskTitle = findViewById(R.id.dialog_task_title);
        dialogTaskLeft = findViewById(R.id.dialog_task_left);
        dialogTaskMid = findViewById(R.id.dialog_task_mid);
        dialogTaskRight = findViewById(R.id.dialog_task_right);
        dialogTaskShow = findViewById(R.id.dialog_task_show);
        dialogTaskTip = findViewById(R.id.dialog_task_tip);

        // The entity must carry an AcceptBean under the "data" key, because every later step reads
        // its prize type, count and amount.
        StoreTaskAptApi.AcceptBean acceptBean = itemEntity.getField("data");
        int prize_type = acceptBean.getPrize_type();
        int num = acceptBean.getNum();
        String money = acceptBean.getMoney();

        // These params objects are edited in place and set back on both views after the branches
        // below, which is what applies the new top margins.
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) dialogTaskTitle.getLayoutParams();
        ConstraintLayout.LayoutParams showParams = (ConstraintLayout.LayoutParams) dialogTaskShow.getLayoutParams();

        // Type 2 is the coupon layout: a dp_28 title margin and a dp_120 amount margin, with the
        // side images and the coupon count shown (num 3 gives "3张优惠券"). Any other type hides those
        // three views and uses dp_40 and dp_105 instead.
        if (prize_type == 2){
            titleParams.topMargin = ScreenUtils.dp2PxByIntSystem(context,R.dimen.dp_28);
            showParams.topMargin = ScreenUtils.dp2PxByIntSystem(context,R.dimen.dp_120);
            dialogTaskRight.setVisibility(View.VISIBLE);
            dialogTaskLeft.setVisibility(View.VISIBLE);
            dialogTaskMid.setVisibility(View.VISIBLE);
            dialogTaskMid.setText(num + "张优惠券");
        }else {
            titleParams.topMargin = ScreenUtils.dp2PxByIntSystem(context,R.dimen.dp_40);
            showParams.topMargin = ScreenUtils.dp2PxByIntSystem(context,R.dimen.dp_105);

            dialogTaskRight.setVisibility(View.GONE);
            dialogTaskLeft.setVisibility(View.GONE);
            dialogTaskMid.setVisibility(View.GONE);
        }

        // The yuan sign is added before the text is passed to TonnyUtil for its money styling, so
        // the styling sees the final string.
        dialogTaskShow.setText("¥" + money);
        TonnyUtil.tonnyZoomMoneyStyle(getContext(),dialogTaskShow);

        if (prize_type == 2){ dialogTaskTip.setText("可在优惠券列表查看详情");}else {dialogTaskTip.setText("可在可提现明细查看详情");}

        dialogTaskTitle.setLayoutParams(titleParams);
        dialogTaskShow.setLayoutParams(showParams);

        // The handler captures prize_type, so it opens the coupon list route for type 2 and the
        // withdrawal list route otherwise; it does not close the dialog itself.
        findViewById(R.id.dialog_task_watch).setOnClickListener(view -> {
            if (prize_type == 2){
                ARouter.getInstance().build("/mine/coupon/list").navigation();
            }else {
                ARouter.getInstance().build("/store/withdraw/list").navigation();
            }
        });
    }

    private OnDismissOnRefresh listener;

    /**
     * Notifies the listener, when one is set, before the base dismissal runs.
     */
    @Override
    public void dismiss() {
        if (listener != null){
            listener.onOnDismissRe();
        }
        super.dismiss();
    }

    /**
     * The dismiss callback also notifies the listener, when one is set, and then runs the base
     * handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null){
            listener.onOnDismissRe();
        }
        super.onDismiss(dialog);
    }

    public void setListener(OnDismissOnRefresh listener) {
        this.listener = listener;
    }

    /**
     * Callback for the code that opened the dialog; its single method carries no data.
     */
    public interface OnDismissOnRefresh {
        void onOnDismissRe();
    }
}
