/*
 * Shows a row of agreement links after a lead-in string, and each link opens its agreement either
 * through a web view route or in a pop-up window. The agreement list comes either straight from
 * the caller or from a ProtocolApi request keyed by a position string and the stored user id. Both
 * paths end in showProtocolName, which builds the spanned text and shows the row, or hides the row
 * when the list is empty or the request fails. The child layout is inflated lazily on the first
 * show, so hide, isShow and isCheckedProtocol treat a view that was never shown as hidden.
 */
package mall.orange.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;

import java.util.List;

import mall.orange.ui.R;
import mall.orange.ui.dialog.TipPopWindow;
import mall.orange.ui.http.api.ProtocolApi;
import mall.orange.ui.http.model.HttpData;

public class ProtocolView extends FrameLayout {
    /**
     * Lead-in text placed before the first agreement name; showProtocolName reads it only while
     * building the text, so setStartString must run before the list arrives to take effect.
     */
    private String startString="阅读并同意热拍的 ";

    public ProtocolView(@NonNull Context context) {
        super(context);
    }

    public ProtocolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProtocolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProtocolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private ViewGroup mMainLayout;
    private TextView mTextView;
    private CheckBox mCheckBox;

    /**
     * Inflation happens only on the first call, so the child layout is added to this view once;
     * later calls only switch its visibility.
     */
    public void show(){
        if (mMainLayout==null){
            initLayout();
        }
        if (isShow()) return;
        mMainLayout.setVisibility(VISIBLE);
    }

    private void initLayout() {
        // Inflated with attachToRoot false and added explicitly below, so mMainLayout holds the
        // inflated root rather than this FrameLayout.
        mMainLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_protocol_view,this,false);
        mTextView = mMainLayout.findViewById(R.id.tv_content);
        mCheckBox = mMainLayout.findViewById(R.id.checkbox);
        addView(mMainLayout);
    }

    public void setProtocolData(List<ProtocolApi.Bean.ProtocolBean> list){
        showProtocolName(list);
    }

    /**
     * Loads the list remotely; the row keeps its current state until the response arrives and is
     * then shown or hidden.
     */
    public void setProtocolDataByPosition(String data){
        getComProtocol(data);
    }

    public void setStartString(String start){
        this.startString=start;
    }

    public void hide() {
        // Uses INVISIBLE, so the hidden row still keeps its space in the parent layout.
        if (mMainLayout!=null&&isShow())//只隐藏显示的
        mMainLayout.setVisibility(INVISIBLE);
    }

    public boolean isShow() {
        return mMainLayout!=null&&mMainLayout.getVisibility()==VISIBLE;
    }

    /**
     * True when the box is ticked or when the row is not visible, including never inflated, so an
     * empty agreement list never blocks the caller. Example: an empty list calls hide, isShow
     * returns false, and this returns true.
     */
    public boolean isCheckedProtocol() {
        return (mCheckBox!=null&&mCheckBox.isChecked())||!isShow();
    }

    private void getComProtocol(String type) {
        MMKV mmkv = MMKV.defaultMMKV();
        // The stored user id from the default MMKV instance is sent as a decimal string uid.
        final int id = mmkv.decodeInt("user_id");

        // The request is bound to the application lifecycle rather than to a page, and its
        // callbacks update this view directly.
        EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(new ProtocolApi().setPosition(type).setUid(String.valueOf(id)))
                .request(new OnHttpListener<HttpData<ProtocolApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<ProtocolApi.Bean> result) {
                        // A response whose request flag reports failure is handled like a network
                        // failure: the row is hidden.
                        if (result.isRequestSucceed()){
                            ProtocolApi.Bean bean = result.getData();
                            List<ProtocolApi.Bean.ProtocolBean> items = bean.getItems();
                            // A null or empty items list reaches the hide branch of
                            // showProtocolName.
                            showProtocolName(items);
                        }else {
                            dealFail();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        dealFail();
                    }
                });
    }

    //拼装展示文本
    private void showProtocolName(List<ProtocolApi.Bean.ProtocolBean> list) {
        // A null list and an empty list both count as size zero and hide the row.
        if ((list==null?0:list.size())>0){
            // show must run first because it inflates the layout that provides mTextView below.
            show();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(startString);
            // startIndex marks where the current link begins and moves to the end after each item,
            // so each item's spans cover exactly its bracketed name. Example: a lead-in of length
            // 9 and the name AB give spans over 9 to 13, and the next item starts at 13.
            int startIndex = builder.length();
            for (ProtocolApi.Bean.ProtocolBean bean : list) {
                String name = bean.getProtocol_name();
                builder.append("《");
                builder.append(name);
                builder.append("》");
                ProtocolClickSpan clickSpan = new ProtocolClickSpan(bean);
                clickSpan.setOnClickListener(new ProtocolClickSpan.ProtocolClick() {
                    @Override
                    public void onClick(ProtocolApi.Bean.ProtocolBean object) {
                        // A pop-up flag of 0 opens the agreement content in the web view route
                        // with a toolbar and the name as title; any other value shows a
                        // TipPopWindow with the pop-up content at full width.
                        if(object.getIs_pop_up()==0){
                            ARouter.getInstance().build("/common/webview/webview")
                                    .withBoolean("toolbar",true)
                                    .withString("data",object.getProtocol_content())
                                    .withString("title", object.getProtocol_name())
                                    .navigation();
                        }else{
                            new TipPopWindow.Builder(getContext())
                                    .setData(object.getProtocol_name(),object.getPop_up_content(),object.getProtocol_content())
                                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                                    .show();
                        }


                    }
                });
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.common_text_color_222222));
                // EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text appended for the
                // following items.
                builder.setSpan(clickSpan,startIndex,builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(styleSpan,startIndex,builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(foregroundColorSpan,startIndex,builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex=builder.length();
            }
            mTextView.setText(builder);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight color removes the background flash on a tapped link.
            mTextView.setHighlightColor(ContextCompat.getColor(getContext(),android.R.color.transparent));
        }else {
            hide();
        }
    }
    private void dealFail() {
        hide();
    }


    /**
     * 可点击的文字
     */
    static class ProtocolClickSpan  extends ClickableSpan {

        /**
         * The agreement item handed back to the listener when its text is tapped.
         */
        public ProtocolApi.Bean.ProtocolBean object;
        private ProtocolClick mListener;

        public ProtocolClickSpan(ProtocolApi.Bean.ProtocolBean object) {
            this.object = object;
        }

        @Override
        public void onClick(View widget) {
            // Forwards to the listener given through setOnClickListener, which must be set before
            // the text is clickable; showProtocolName sets it right after creating the span.
            mListener.onClick(object);
        }
        public void setOnClickListener(ProtocolClick listener){
            this.mListener=listener;
        }
        interface ProtocolClick{
            void onClick(ProtocolApi.Bean.ProtocolBean object);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so ClickableSpan's link color and underline are not applied;
            // the ForegroundColorSpan set over the same range supplies the color.
            ds.setUnderlineText(false);
        }
    }
}
