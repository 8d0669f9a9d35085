/*
 * Second cancellation step: shows a warning in which the phrase about permanent erasure is
 * coloured and bold, plus two buttons. The left button posts a home_index event with 0 over
 * EventBus, and the right button routes to the third cancellation step.
 */
package mall.orange.mine.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeButton;

import mall.orange.mine.R;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 账户注销2
 */
public class LoginOut2Activity extends AppActivity {

    private TitleBar mTitleBar;
    private TextView mTvInfo;
    private LinearLayout mLayoutBottom;
    private ShapeButton mTvLeft;
    private ShapeButton mTvRight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_out2;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvInfo = findViewById(R.id.tv_info);
        mLayoutBottom = findViewById(R.id.layout_bottom);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);

        setOnClickListener(mTvLeft, mTvRight);

        CharSequence text = mTvInfo.getText();

        Spannable builder = new SpannableString(text);

        // Colours the text from five characters before the end up to but not including the last
        // character; for a 20-character text that is indices 15 to 18. The layout text must be at
        // least five characters long, or the start index is negative.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2828")),
                text.length() - 5, text.length() - 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mTvInfo.setText(builder);


        SpannableStringBuilder style = new SpannableStringBuilder();
        //设置文字
        style.append("账户注销后，你的所有账户资料将在系统内被");
        // end1 and end2 are read right before and right after the phrase is appended, so both
        // spans cover exactly its four characters whatever text surrounds it.
        int end1 = style.length();
        style.append("永久清除");
        int end2 = style.length();

        style.append("，包括但不限于订单数据、资金记录等。");
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.common_button_color_15c866));
        // INCLUSIVE_EXCLUSIVE would stretch the span over text inserted at its start but not over
        // text inserted at its end.
        style.setSpan(foregroundColorSpan, end1, end2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置部分文字加粗
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        style.setSpan(boldSpan, end1, end2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mTvInfo.setText(style);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvLeft) {
            EventBus.getDefault().post(new MessageEvent("home_index", 0));
        } else if (v == mTvRight) {
            ARouter.getInstance().build("/mine/logout_3").navigation();
        }
    }
}
