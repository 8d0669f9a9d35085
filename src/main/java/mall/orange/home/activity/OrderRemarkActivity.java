/*
 * Lets the user write an order remark, starting from the incoming remark extra, and offers tag
 * chips from the server whose text is appended to the input when tapped. initView binds the views,
 * pre-fills the text and fires the tag request keyed by sku_id and order_id. The names in the
 * response's data.list become chips through addTopTag. On commit, a non-empty remark is posted to
 * the server when path is "service"; otherwise it is returned to the caller as the "remark" result
 * extra. initData sets the chip spacing and shows the keyboard after a one-second delay.
 */
package mall.orange.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.OrderRemarkCommitApi;
import mall.orange.home.api.OrderTagApi;
import mall.orange.home.widget.sku.FlowLayout;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.EmptyUtils;

/**
 * 订单备注
 */
public class OrderRemarkActivity extends AppActivity {


    private TitleBar mToolbar;
    private FlowLayout mRecyclerView;
    private ShapeTextView mTvCommit;
    private EditText mEdtRemark;

    /**
     * These fields are filled from intent extras by
     * OrderRemarkActivity$$ARouter$$Autowired.inject. The empty-string defaults keep
     * remark.length() and the path comparison working when an extra is absent.
     */
    @Autowired
    String remark = "";
    @Autowired
    String sku_id = "";
    @Autowired
    String order_id = "";
    /**
     * Only the value "service" changes behavior: commit then posts the remark to the server
     * instead of returning it as an activity result.
     */
    @Autowired
    String path = "";//上一页是哪个页面

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_remark;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvCommit = findViewById(R.id.tv_commit);
        mEdtRemark = findViewById(R.id.edt_remark);

        setOnClickListener(mTvCommit);

        mEdtRemark.setText(remark);
        // Placing the selection at remark.length() puts the cursor after the pre-filled text, so
        // typing continues it.
        mEdtRemark.setSelection(remark.length());

        getLabelList();
    }

    /**
     * 通过商品获取的标签
     */
    private void getLabelList() {
        // The response is read as a raw string and parsed by hand, so each entry's name field is
        // taken in list order.
        EasyHttp.get(this).api(new OrderTagApi().setSku_id(sku_id).setOrder_id(order_id))
                .request(new OnHttpListener<String>() {
                    @Override
                    public void onSucceed(String result) {
                        try {

                            JSONObject jsonObject = JSONObject.parseObject(result);
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = dataObject.getJSONArray("list");
                            // The emptiness check is on data, not on list, so a data object
                            // without a list gives zero chips and addTopTag still clears the old
                            // ones. A response without data throws at getJSONArray; the catch
                            // swallows it and the chips stay unchanged.
                            if (EmptyUtils.isNotEmpty(dataObject)) {
                                //顶部数据
                                List<String> arrayList = new ArrayList<>();
                                // A missing list counts as size 0, so the loop is skipped instead
                                // of dereferencing null.
                                int jsonArraySize = jsonArray == null ? 0 : jsonArray.size();
                                for (int i = 0; i < jsonArraySize; i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    arrayList.add(object.getString("name"));
                                }
                                addTopTag(arrayList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();

                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvCommit) {
            // This local copy of the typed text shadows the remark field; only the current input
            // is checked and returned.
            String remark = mEdtRemark.getText().toString();
            // Empty input shows a toast and keeps the page open.
            if (!TextUtils.isEmpty(remark)) {

                // The service path finishes only after the server accepts the remark and sets no
                // result. Any other path returns RESULT_OK with the text under "remark" and closes
                // at once.
                if ("service".equals(path)) {
                    remarkCommit();
                } else {
                    Intent data = new Intent();
                    data.putExtra("remark", remark);
                    setResult(RESULT_OK, data);
                    finish();
                }
            } else {
                ToastUtils.show("请输入备注内容");
            }
        }
    }

    @Override
    protected void initData() {
        // Both spacings are pixel sizes from dimension resources; row spacing stays a float while
        // child spacing is truncated to an int.
        mRecyclerView.setRowSpacing(getContext().getResources().getDimension(R.dimen.dp_10));
        mRecyclerView.setChildSpacing((int) getContext().getResources().getDimension(R.dimen.dp_8));

        //延迟获取焦点
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    mEdtRemark.requestFocus();
                    //显示软键盘
                    InputMethodManager imm = (InputMethodManager) mEdtRemark.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEdtRemark, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 添加 顶部标签
     */
    private void addTopTag(List<String> datas) {
        // Old chips are removed first, so a repeated load replaces the tags instead of adding to
        // them; the addView calls below trigger the new layout.
        mRecyclerView.removeAllViewsInLayout();
        for (int i = 0; i < datas.size(); i++) {
            ShapeTextView shapeTextView = new ShapeTextView(getContext());
            shapeTextView.setText(datas.get(i));
            shapeTextView.setTextColor(Color.parseColor("#646464"));
            ShapeDrawableBuilder shapeDrawableBuilder1 = shapeTextView.getShapeDrawableBuilder();
            shapeDrawableBuilder1.setSolidColor(Color.parseColor("#F3F8F5"));
            shapeDrawableBuilder1.setRadius((int) getContext().getResources().getDimension(R.dimen.dp_10));
            float localDimension = getContext().getResources().getDimension(R.dimen.sp_12);
            // setTextSize(float) reads its value as sp, so the pixel dimension is converted back
            // with px2sp to keep the intended 12sp size.
            shapeTextView.setTextSize(ConvertUtils.px2sp(getContext(), localDimension));
            shapeTextView.setMinimumHeight((int) getContext().getResources().getDimension(R.dimen.dp_25));
            int px10 = (int) getContext().getResources().getDimension(R.dimen.dp_10);
            int px14 = (int) getContext().getResources().getDimension(R.dimen.dp_14);
            // Each chip gets 14dp of horizontal and 10dp of vertical padding, converted to pixels.
            shapeTextView.setPadding(px14, px10, px14, px10);
            shapeTextView.setGravity(Gravity.CENTER);

            shapeTextView.setBackground(shapeDrawableBuilder1.buildBackgroundDrawable());

            // -2 is WRAP_CONTENT for both width and height, so each chip sizes to its text and the
            // FlowLayout wraps chips into rows.
            shapeTextView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));

            mRecyclerView.addView(shapeTextView);
            //点击已选标签
            shapeTextView.setOnClickListener(v -> {
                // Each tap appends the chip text plus a space, with no check for duplicates. For
                // example, tapping "fast" and then "gift" turns an empty box into "fast gift ".
                String textSelected = shapeTextView.getText().toString();
                mEdtRemark.append(textSelected + " ");
            });

        }
    }

    /**
     * 备注提交接口
     */
    private void remarkCommit() {
        // The path is checked again here, so calling this from elsewhere does nothing unless path
        // is "service". The current text is sent with user_type 2 and order_id.
        if ("service".equals(path)) {//服务号备注
            EasyHttp.post(this).api(new OrderRemarkCommitApi().
                    setRemark(mEdtRemark.getText().toString())
                    .setUser_type(2)
                    .setOrder_id(order_id))
                    .request(new HttpCallback<HttpData<Void>>(this) {

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            super.onSucceed(data);
                            // On failure the server's message is toasted and the page stays open
                            // for another try.
                            if (data.isRequestSucceed()) {
                                finish();
                            } else {
                                ToastUtils.show(data.getMessage());
                            }

                        }
                    });
        }
    }


}
