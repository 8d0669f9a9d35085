/*
 * Search box built from an EditWithClearWidget and a search icon inside a horizontal
 * LinearLayoutCompat, configured from the UiSearchView styleable attributes. Every constructor
 * calls initView, which reads the attributes, chooses the background, orders the icon before or
 * after the field by gravity, and wires the listeners. Searches reach the single
 * OnSearchViewListener three ways: the keyboard search action and an icon click, both with clear
 * false, and the text becoming empty, with clear true. When the field is not focusable, taps on it
 * are forwarded to this view's own click.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import mall.orange.ui.R;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.DrawableUtil;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.ScreenUtils;

public class SearchWithClearView extends FrameLayout {
    private EditWithClearWidget mEditSearch;
    private AppCompatImageView mIvSearch;
    private LinearLayoutCompat mRootView;
    private String mHint = "";
    private int mBackgroundColor = Color.WHITE;
    /**
     * ARGB defaults kept when the matching attributes are absent.
     */
    private int mHintTextColor = 0xffb8babf;
    private int mTextColor = 0xff2c293a;
    /**
     * Field initializers run before the constructor body, so getContext already works here; the
     * value is converted with px2sp because EditText.setTextSize(float) reads its argument as sp.
     */
    private int mTextSize = ConvertUtils.px2sp(getContext(), (int) getResources().getDimension(R.dimen.sp_14));
    private int mRadius = 0;

    private Drawable mBackgroundDrawable;
    private Drawable mSearchIconDrawable;
    /**
     * initView always replaces this with the attribute value or dp_16.
     */
    private int mIconSize = 40;
    //gravity 左右
    private int mIconGravity = GRAVITY_RIGHT;
    /**
     * Values of the search_icon_gravity attribute: left and center put the icon before the field,
     * and any other value, including right, puts it after.
     */
    public static final int GRAVITY_LEFT = 1;
    public static final int GRAVITY_RIGHT = 2;
    public static final int GRAVITY_CENTER = 3;
    private int edtPaddingLeft = (int) getResources().getDimension(R.dimen.dp_10);
    private boolean mFocusable;

    private OnSearchViewListener mListener;
    private Context mContext;

    /**
     * Without an AttributeSet the styleable values come only from the theme or from the defaults
     * in initView.
     */
    public SearchWithClearView(@NonNull Context context) {
        super(context);
        mContext=context;
        initView(context.obtainStyledAttributes(R.styleable.UiSearchView));
    }

    public SearchWithClearView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView(context.obtainStyledAttributes(attrs, R.styleable.UiSearchView));
    }

    public SearchWithClearView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView(context.obtainStyledAttributes(attrs, R.styleable.UiSearchView));
    }

    public OnSearchViewListener getListener() {
        return mListener;
    }

    public void setListener(OnSearchViewListener listener) {
        this.mListener = listener;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
        GradientDrawable drawable = DrawableUtil.generateDrable(mBackgroundColor,
              (int) getResources().getDimension(R.dimen.dp_20));
        mRootView.setBackground(drawable);
    }

    /**
     * radius is in pixels and is passed straight to DrawableUtil with the color.
     */
    public void setBackGround(int backgroundColor, int radius){
        this.mBackgroundColor = backgroundColor;
        this.mRadius = radius;
        GradientDrawable drawable = DrawableUtil.generateDrable(mBackgroundColor,mRadius);
        mRootView.setBackground(drawable);
    }

    public void setBackGroundDrawable(Drawable drawable){
        mRootView.setBackground(drawable);
    }

    /**
     * The TypedArray is recycled after reading, so every attribute must be read before the recycle
     * call.
     */
    private void initView(TypedArray ta) {
        this.mBackgroundColor = ta.getColor(R.styleable.UiSearchView_search_background_color, Color.WHITE);
        this.mBackgroundDrawable = ta.getDrawable(R.styleable.UiSearchView_search_background_drawable);
        mSearchIconDrawable = ta.getDrawable(R.styleable.UiSearchView_search_icon_drawable);

        mHint = ta.getString(R.styleable.UiSearchView_search_hint);
        mHintTextColor = ta.getColor(R.styleable.UiSearchView_search_hint_text_color, mHintTextColor);
        mTextColor = ta.getColor(R.styleable.UiSearchView_search_text_color, mTextColor);
        if (ta.hasValue(R.styleable.UiSearchView_search_text_size)) {
            // The pixel dimension is converted to sp only when the attribute is present; otherwise
            // the default size stays.
            mTextSize = ConvertUtils.px2sp(mContext, ta.getDimensionPixelSize(R.styleable.UiSearchView_search_text_size, mTextSize));
        }
        mIconGravity = ta.getInt(R.styleable.UiSearchView_search_icon_gravity, mIconGravity);
        mIconSize = ta.getDimensionPixelSize(R.styleable.UiSearchView_search_icon_size, (int) getResources()
            .getDimension(R.dimen.dp_16));
        edtPaddingLeft = ta.getDimensionPixelOffset(R.styleable.UiSearchView_search_edt_padding_left, 0);
        mFocusable = ta.getBoolean(R.styleable.UiSearchView_search_edt_focusable, true);
        ta.recycle();
        // Falls back to the built-in search icon when no icon drawable is given.
        if(mSearchIconDrawable == null){
            mSearchIconDrawable = ContextCompat.getDrawable(mContext,R.drawable.ui_icon_search_red);
        }
        mRootView = new LinearLayoutCompat(mContext);
        // -1 is MATCH_PARENT for both width and height.
        LayoutParams params = new LayoutParams(-1, -1);
        if (mIconGravity == GRAVITY_CENTER){
            mRootView.setGravity(Gravity.CENTER);
        }
        if (mBackgroundDrawable != null) {
            mRootView.setBackground(mBackgroundDrawable);
        } else {
            // -1 equals Color.WHITE, which is also the default, so an unset or white color gets a
            // light grey background with dp_18 rounded corners instead of white.
            if (mBackgroundColor == -1){
                int radius = (int) mContext.getResources().getDimension(R.dimen.dp_18);
                mBackgroundDrawable = DrawableUtil.generateDrable(Color.parseColor("#F5F5F5"),radius);
                mRootView.setBackground((GradientDrawable)mBackgroundDrawable);
            }else {
                // mRadius is still 0 during construction because only setBackGround changes it, so
                // a non-white color is applied as a flat color here.
                if(mRadius==0){
                    mRootView.setBackgroundColor(mBackgroundColor);
                }else{
                    mBackgroundDrawable =DrawableUtil.generateDrable(mBackgroundColor,mRadius);
                    mRootView.setBackground((GradientDrawable)mBackgroundDrawable);
                }
            }
        }

        mEditSearch = new EditWithClearWidget(mContext);
        // Beside a side icon the field is MATCH_PARENT with weight 1 to fill the remaining width;
        // with center gravity it wraps its content so the root's center gravity can center icon
        // and text together.
        LinearLayoutCompat.LayoutParams editTextParam = new LinearLayoutCompat.
            LayoutParams(mIconGravity != GRAVITY_CENTER?-1:-2 , -1);
        if (mIconGravity != GRAVITY_CENTER) {
            editTextParam.weight = 1;
        }
        editTextParam.gravity = Gravity.CENTER_VERTICAL;

        mEditSearch.setHint(mHint);
        // Removing the EditText's own background lets the root background show through.
        mEditSearch.setBackground((Drawable) null);

        mEditSearch.setHintTextColor(mHintTextColor);
        mEditSearch.setTextSize(mTextSize);
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditSearch.setSingleLine(true);
        mEditSearch.setPadding((int) getResources().getDimension(R.dimen.dp_8), 0, (int) getResources()
            .getDimension(R.dimen.dp_12), 0);
        mEditSearch.setFocusable(mFocusable);

        mIvSearch = new AppCompatImageView(mContext);
        LinearLayoutCompat.LayoutParams imageParams;
        // A size of 0 only comes from an explicit attribute value of 0, and it falls back to
        // dp_20.
        if (mIconSize != 0) {
            imageParams
                = new LinearLayoutCompat.LayoutParams(mIconSize, mIconSize);
        } else {
            int rindex = (int) getResources().getDimension(R.dimen.dp_20);
            imageParams
                = new LinearLayoutCompat.LayoutParams(rindex, rindex);
        }
        //需要设置leftMargin=16
        int leftPadding = (int) getResources().getDimension(R.dimen.dp_16);
        imageParams.gravity = Gravity.CENTER_VERTICAL;

        imageParams.leftMargin = leftPadding;
        mIvSearch.setBackground(mSearchIconDrawable);
        if (mIconGravity == GRAVITY_LEFT || mIconGravity == GRAVITY_CENTER) {
            mRootView.addView(mIvSearch, imageParams);
            mRootView.addView(mEditSearch, editTextParam);
        } else {
            // With the icon on the right, the same dp_16 gap is kept on both sides of it.
            imageParams.rightMargin = leftPadding;
            mRootView.addView(mEditSearch, editTextParam);
            mRootView.addView(mIvSearch, imageParams);
        }
        addView(mRootView, params);
        mEditSearch.setTextColor(mTextColor);

        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isActionDone = false;
                // Only the search action is consumed; any other action returns false and keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String value = mEditSearch.getText().toString();
                    if (mListener != null){
                        mListener.onSearchClick(value, false);
                    }
                    isActionDone = true;
                }
                return isActionDone;
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                // Fires with clear true whenever the text becomes empty, including through setText
                // with an empty string; non-empty edits trigger no callback.
                if (TextUtils.isEmpty(value) && mListener != null){
                    mListener.onSearchClick(value, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mIvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = mEditSearch.getText().toString();
                if (mListener != null){
                    mListener.onSearchClick(value, false);
                }
            }
        });
        // A non-focusable field takes no typing, so its taps call this view's performClick and
        // reach whatever click listener the caller set on the search box.
        if (!mFocusable){
            mEditSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        }

    }

    public void clearFocusable(){
        this.mEditSearch.clearFocus();
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Applies the flag to the inner field and, when false, adds the same forwarding click
        // listener that initView uses.
        this.mFocusable = focusable;
        this.mEditSearch.setFocusable(focusable);
        if(!mFocusable){
            mEditSearch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        }
    }

    public void setSearchHint(String hint) {
        this.mEditSearch.setHint(hint);
    }

    public void setKeyWords(String key) {
        // A null or empty key is ignored, so this never clears the field; a non-empty key is set
        // and the cursor moved to its end.
        if (EmptyUtils.isNotEmpty(key)) {
            mEditSearch.setText(key);
            mEditSearch.setSelection(key.length());
        }
    }
    public String getKeywords() {
        return this.mEditSearch.getText().toString();
    }

    public void setText(String text) {
        // Unlike setKeyWords, this accepts empty text, and an empty value fires onSearchClick with
        // clear true.
        mEditSearch.setText(text);
    }

    public AppCompatEditText getEditText() {
        return mEditSearch;
     }
    public interface OnSearchViewListener{
        /**
         * text is the field's content at that moment; clear is true when the field just became
         * empty and false for an explicit search.
         */
        void onSearchClick(String text, boolean clear);
    }
}
