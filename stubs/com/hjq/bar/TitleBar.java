/* Stand-in for TitleBar (not served here): a bar with a left, a centred title and a right TextView; clicks go to its OnTitleBarListener. */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.bar.style.LightBarStyle;

/**
 * Builds the left, title and right TextViews from the default style, then applies the XML texts,
 * icons, title colour, right colour and title size. The library's TitleBar also draws a divider
 * line and reads more attributes, such as barStyle and leftTitleColor; in this stub those have no
 * effect.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle sDefaultStyle;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ITitleBarStyle style = sDefaultStyle != null ? sDefaultStyle : new LightBarStyle();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mLeftView = side(context, style, Gravity.START | Gravity.CENTER_VERTICAL, padding);
        mRightView = side(context, style, Gravity.END | Gravity.CENTER_VERTICAL, padding);
        mTitleView = new TextView(context);
        mTitleView.setSingleLine();
        mTitleView.setTextColor(style.getTitleColor(context));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTitleSize(context));
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setOnClickListener(this);
        setMinimumHeight(style.getTitleBarHeight(context));
        if (getBackground() == null) {
            setBackground(style.getTitleBarBackground(context));
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        mTitleView.setText(array.getString(R.styleable.TitleBar_title));
        mLeftView.setText(array.getString(R.styleable.TitleBar_leftTitle));
        mRightView.setText(array.getString(R.styleable.TitleBar_rightTitle));
        setLeftIcon(array.hasValue(R.styleable.TitleBar_leftIcon)
                ? array.getDrawable(R.styleable.TitleBar_leftIcon) : style.getBackButtonDrawable(context));
        setRightIcon(array.getDrawable(R.styleable.TitleBar_rightIcon));
        if (array.hasValue(R.styleable.TitleBar_titleColor)) {
            mTitleView.setTextColor(array.getColor(R.styleable.TitleBar_titleColor, 0));
        }
        if (array.hasValue(R.styleable.TitleBar_rightTitleColor)) {
            mRightView.setTextColor(array.getColor(R.styleable.TitleBar_rightTitleColor, 0));
        }
        if (array.hasValue(R.styleable.TitleBar_titleSize)) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.TitleBar_titleSize, 0));
        }
        array.recycle();
    }

    private TextView side(Context context, ITitleBarStyle style, int gravity, int padding) {
        TextView view = new TextView(context);
        view.setSingleLine();
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, 0, padding, 0);
        view.setCompoundDrawablePadding(padding / 3);
        view.setTextColor(style.getLeftRightColor(context));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getLeftRightSize(context));
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(this);
        } else if (view == mTitleView) {
            mListener.onTitleClick(this);
        } else if (view == mRightView) {
            mListener.onRightClick(this);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        return setLeftIcon(id != 0 ? ContextCompat.getDrawable(getContext(), id) : null);
    }

    public TitleBar setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        return setRightIcon(id != 0 ? ContextCompat.getDrawable(getContext(), id) : null);
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
