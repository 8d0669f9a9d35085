/*
 * Renders coupon rows whose look is chosen by the bean's coupon_path. "center" shows a claim
 * button, "good" shows a tag-only row, "my" shows a use button, and any other path shows a dimmed
 * row with a status stamp. Each branch sets the visibility of the button, tag, rule panel,
 * background and stamp itself, so a reused holder carries nothing over from its last item. In the
 * "center" and "my" rows the rule text is collapsed to one line unless the bean's expand flag is
 * set. A global layout listener decides, after layout, whether the arrow is needed. Tapping the
 * arrow expands the text and writes the flag back into the bean, so the row stays expanded when it
 * is bound again.
 */
package mall.orange.ui.adapter;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.joanzapata.iconify.widget.IconTextView;

import mall.orange.ui.R;
import mall.orange.ui.base.AppAdapter;
import mall.orange.ui.other.CouponBean;
import mall.repai.city.base.BaseAdapter;

public class CouponAdapter extends AppAdapter<CouponBean> {
    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private IconTextView mIconRuleArrow;
        private LinearLayout mLayoutLeft;
        private TextView mTvMinusMoney;
        private TextView mTvTotalMoney;
        private View mSplit;
        private LinearLayout mLayoutMiddle;
        private TextView mTvTitle;
        private TextView mTvTime;
        private LinearLayout mLayoutRight;
        private ShapeButton mBtnUse;
        private ShapeConstraintLayout mLayoutRule;
        private ShapeTextView mTvRule;
        private ShapeConstraintLayout mLayoutTop;
        private ShapeTextView mTvTag;
        private ImageView mIvCouponStatus;
        private View mIvBg;
        /**
         * Holds the layout listener most recently attached to mTvRule's ViewTreeObserver. The next
         * bind can then detach exactly that listener before it attaches a new one.
         */
        private ViewTreeObserver.OnGlobalLayoutListener mRuleLayoutListener;

        private ViewHolder() {
            super(R.layout.layout_item_coupon);
            mIconRuleArrow = (IconTextView) findViewById(R.id.icon_rule_arrow);
            mLayoutLeft = (LinearLayout) findViewById(R.id.layout_left);
            mTvMinusMoney = (TextView) findViewById(R.id.tv_minus_money);
            mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
            mSplit = findViewById(R.id.split);
            mLayoutMiddle = (LinearLayout) findViewById(R.id.layout_middle);
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            mTvTime = (TextView) findViewById(R.id.tv_time);
            mLayoutRight = (LinearLayout) findViewById(R.id.layout_right);
            mBtnUse = (ShapeButton) findViewById(R.id.btn_get);
            mLayoutRule = (ShapeConstraintLayout) findViewById(R.id.layout_rule);
            mTvRule = (ShapeTextView) findViewById(R.id.tv_rule);
            mLayoutTop = (ShapeConstraintLayout) findViewById(R.id.layout_top);
            mTvTag = (ShapeTextView) findViewById(R.id.tv_tag);
            mIvCouponStatus = (ImageView) findViewById(R.id.iv_coupon_status);
            mIvBg = findViewById(R.id.iv_bg);
        }

        @Override
        public void onBindView(int position) {
            CouponBean couponBean = getItem(position);
            mTvTitle.setText(couponBean.getName());
            mTvTotalMoney.setText(couponBean.getLimit_money());
            mTvMinusMoney.setText(couponBean.getMoney());
            // Reset to full opacity on every bind, because the fallback branch dims this section
            // to 0.6 and holders are reused across items.
            mLayoutTop.setAlpha(1f);

            mTvRule.setText(couponBean.getDescription());

            // Copied into a final local so the listeners below keep the value from this bind, even
            // if the bean changes later.
            final boolean expand = couponBean.isExpand();
            String path = couponBean.getCoupon_path();
            // Claimable coupon: the button reads "领取" (claim), and the time line shows the claim
            // deadline rather than the usage end. The tag and the stamp are hidden.
            if ("center".equals(path)) {
                mBtnUse.setText("领取");
                mBtnUse.setVisibility(View.VISIBLE);
                mTvTime.setText(couponBean.getGet_end_at());
                mTvTag.setVisibility(View.GONE);
                mIvCouponStatus.setVisibility(View.GONE);
                mLayoutRule.setVisibility(View.VISIBLE);
                mIvBg.setVisibility(View.VISIBLE);

                //设置文本折叠
                if (expand) {
                    // Expanded rules wrap onto multiple lines. Otherwise the text is forced to a
                    // single line, where the ellipsis check below can detect truncation.
                    mTvRule.setSingleLine(false);

                } else {
                    mTvRule.setSingleLine(true);
                }

                // Detaching the previous listener first keeps at most one listener per holder.
                // Without this step, each rebind would stack another listener, and stale ones
                // would keep toggling the arrow using an old expand value.
                mTvRule.getViewTreeObserver().removeOnGlobalLayoutListener(mRuleLayoutListener);
                mRuleLayoutListener = () -> {
                    if (expand) {
                        mIconRuleArrow.setVisibility(View.GONE);
                    } else {
                        Layout layout = mTvRule.getLayout();
                        int lineCount = mTvRule.getLineCount();
                        // A positive ellipsis count means the description was cut off. For
                        // example, a long rule truncated to "Valid on orders ov…" has a count
                        // greater than 0, so the arrow appears; a short rule that fits has 0 and
                        // the arrow stays hidden.
                        if (layout.getEllipsisCount(lineCount - 1) > 0) {
                            mIconRuleArrow.setVisibility(View.VISIBLE);
                        } else {
                            mIconRuleArrow.setVisibility(View.GONE);
                        }
                    }
                };
                // The listener stays registered after it fires, so it runs again on every later
                // layout pass of the view tree until the next bind replaces it.
                mTvRule.getViewTreeObserver().addOnGlobalLayoutListener(mRuleLayoutListener);

                // The tap expands the text immediately and stores expand = true in the bean. Later
                // binds of this item then take the expanded path and hide the arrow.
                mIconRuleArrow.setOnClickListener(view -> {
                    //设置文本展开
                    mTvRule.setSingleLine(false);
                    mIconRuleArrow.setVisibility(View.GONE);
                    couponBean.setExpand(true);
                });

            } else if ("good".equals(path)) {
                String status = couponBean.getStatus();
                mTvTime.setText(couponBean.getEnd_at());
                mIvCouponStatus.setVisibility(View.GONE);
                mBtnUse.setVisibility(View.GONE);

                // Status mapping: "guo" becomes "快过期" (expiring soon), "no_start" becomes "未开始"
                // (not started), and "new" becomes "新" (new). Any other status, including null,
                // hides the tag, because each comparison calls equals on the literal.
                if ("guo".equals(status)) {
                    mTvTag.setText("快过期");
                    mTvTag.setVisibility(View.VISIBLE);

                } else if ("no_start".equals(status)) {
                    mTvTag.setText("未开始");
                    mTvTag.setVisibility(View.VISIBLE);

                } else if ("new".equals(status)) {
                    mTvTag.setText("新");
                    mTvTag.setVisibility(View.VISIBLE);

                } else {
                    mTvTag.setVisibility(View.GONE);
                }

                mLayoutRule.setVisibility(View.GONE);
                mIvBg.setVisibility(View.GONE);

            } else if ("my".equals(path)) {
                String status = couponBean.getStatus();
                mTvTime.setText(couponBean.getEnd_at());
                mBtnUse.setText("使用");
                mBtnUse.setVisibility(View.VISIBLE);

                if ("guo".equals(status)) {
                    if ("guo".equals(status)) {
                        mTvTag.setText("快过期");
                        mTvTag.setVisibility(View.VISIBLE);
                    } else {
                        mTvTag.setVisibility(View.GONE);
                    }


                }else if ("no_start".equals(status)) {
                    mBtnUse.setVisibility(View.GONE);
                    mTvTag.setText("未开始");
                    mTvTag.setVisibility(View.VISIBLE);

                } else if ("new".equals(status)) {
                    mTvTag.setText("新");
                    mTvTag.setVisibility(View.VISIBLE);

                } else {
                    mTvTag.setVisibility(View.GONE);
                }

                // Unlike "good", this row shows the rule panel and the background. The
                // expand/collapse logic that follows is identical to the "center" branch.
                mIvCouponStatus.setVisibility(View.GONE);
                mLayoutRule.setVisibility(View.VISIBLE);
                mIvBg.setVisibility(View.VISIBLE);

                //设置文本折叠
                if (expand) {
                    mTvRule.setSingleLine(false);

                } else {
                    mTvRule.setSingleLine(true);
                }

                // The same listener swap as in the claimable branch, so switching a holder between
                // paths still leaves only one listener attached.
                mTvRule.getViewTreeObserver().removeOnGlobalLayoutListener(mRuleLayoutListener);
                mRuleLayoutListener = () -> {
                    if (expand) {
                        mIconRuleArrow.setVisibility(View.GONE);
                    } else {
                        Layout layout = mTvRule.getLayout();
                        int lineCount = mTvRule.getLineCount();
                        if (layout.getEllipsisCount(lineCount - 1) > 0) {
                            mIconRuleArrow.setVisibility(View.VISIBLE);
                        } else {
                            mIconRuleArrow.setVisibility(View.GONE);
                        }
                    }
                };
                mTvRule.getViewTreeObserver().addOnGlobalLayoutListener(mRuleLayoutListener);

                // The same expand-on-tap handling as in the claimable branch; it persists the
                // state through the bean.
                mIconRuleArrow.setOnClickListener(view -> {
                    //设置文本展开
                    mTvRule.setSingleLine(false);
                    mIconRuleArrow.setVisibility(View.GONE);
                    couponBean.setExpand(true);
                });

            } else {

                // Covers every other path, including null. There is no button, no tag and no rule
                // panel; the stamp image is shown instead.
                mLayoutRule.setVisibility(View.GONE);
                mIvBg.setVisibility(View.GONE);
                mTvTime.setText(couponBean.getEnd_at());
                mIvCouponStatus.setVisibility(View.VISIBLE);
                mBtnUse.setVisibility(View.GONE);
                mTvTag.setVisibility(View.GONE);

                // "use" shows the used stamp. Any other unmatched path gets the base_coupon_after
                // stamp.
                if ("use".equals(path)) {
                    mIvCouponStatus.setBackgroundResource(R.drawable.base_coupon_used);
                } else {
                    mIvCouponStatus.setBackgroundResource(R.drawable.base_coupon_after);
                }

                // Dims the top section to 60% opacity. The reset at the start of onBindView undoes
                // this when the holder is reused.
                mLayoutTop.setAlpha(0.6f);
            }

        }
    }

}
