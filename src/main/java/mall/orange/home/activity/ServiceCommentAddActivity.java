/*
 * Screen for reviewing a service order, with a star rating, selectable tag chips, a text remark
 * and a grid of uploaded pictures and videos. initView binds the views. initData sets up the media
 * grid with an add-button entry (type 9998) and calls getDetail, which fills in the tag chips and
 * the ordered item's picture, title and SKU. Media goes through choosePicture, then upload, then
 * addItem, and maxSize counts the free slots along the way. Commit checks the rating and remark,
 * builds the media JSON and the comma-joined tag ids, and posts ServiceCommentApi. On success it
 * broadcasts "service_comment_complete" through EventBus and finishes.
 */
package mall.orange.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSONArray;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.iceteck.silicompressorr.FileUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mall.orange.home.R;
import mall.orange.home.api.OrderFwDetailApi;
import mall.orange.home.api.ServiceCommentApi;
import mall.orange.home.widget.sku.FlowLayout;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.api.UploadApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.BasePictureVideoAdapter;
import mall.orange.ui.eventbus.MessageEvent;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.ConvertUtils;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.GlideEngine;
import mall.orange.ui.util.ImageFileCompressEngine;
import mall.orange.ui.util.ImageOptionUtils;
import mall.orange.ui.util.PictureSelectorUtils;
import mall.orange.ui.util.RxViewUtil;
import mall.orange.ui.util.ScreenUtils;
import mall.orange.ui.widget.TextBoldView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ServiceCommentAddActivity extends AppActivity {

    private TitleBar mTitleBar;
    private TextView mTvServiceTitleTitle;
    private ShapeConstraintLayout mLayoutServiceInfo;
    private ImageView mIvImage;
    private TextView mTvServiceTitle;
    private TextView mTvSku;
    private TextView mTvServiceCommentTitle;
    private ScaleRatingBar mSimpleRatingBar;
    private TextBoldView mSimpleRatingText;
    private FlowLayout mRecyclerView;
    private ShapeFrameLayout mLayoutEdt;
    private EditText mEdtRemark;
    private RecyclerView mRecyclerPic;
    private ShapeTextView mTvCommit;
    /**
     * Set to true when a video upload succeeds and back to false when a video entry (type 1002) is
     * deleted.
     */
    private boolean hasVideo;
    /**
     * Rebuilt from the adapter's image and video entries on every commit attempt.
     */
    private List<ServiceCommentApi.Media> update;

    /**
     * Remaining media slots, passed to the picker as the selection limit. Successful uploads lower
     * it and deletes raise it; for example, 9 minus 3 uploaded files leaves 6.
     */
    private int maxSize = 9;
    // 用来保存原始的上传个数
    private int originalMaxSize = maxSize;
    /**
     * Reused join buffer for the selected tag ids, cleared at the start of each commit.
     */
    private StringBuffer sb_id = new StringBuffer();
    /**
     * Ids of the currently selected tag chips, in click order; a chip adds its id when selected
     * and removes it when deselected.
     */
    private List<String> sbIdList = new ArrayList<>();
    /**
     * Comma-separated tag ids sent with the comment, or an empty string when no chip is selected.
     */
    private String tag_id_str = "";

    /**
     * Filled from the intent extras by the injector before use; getDetail and the comment post
     * both send it.
     */
    @Autowired
    String order_id;

    @Autowired
    String order_sn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_comment_add;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvServiceTitleTitle = findViewById(R.id.tv_service_title_title);
        mLayoutServiceInfo = findViewById(R.id.layout_service_info);
        mIvImage = findViewById(R.id.iv_image);
        mTvServiceTitle = findViewById(R.id.tv_service_title);
        mTvSku = findViewById(R.id.tv_sku);
        mTvServiceCommentTitle = findViewById(R.id.tv_service_comment_title);
        mSimpleRatingBar = findViewById(R.id.simple_rating_bar);
        mSimpleRatingText = findViewById(R.id.simple_rating_text);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLayoutEdt = findViewById(R.id.layout_edt);
        mEdtRemark = findViewById(R.id.edt_remark);
        mRecyclerPic = findViewById(R.id.recyclerPic);
        mTvCommit = findViewById(R.id.tv_commit);
        // FlowLayout spacing between rows and between chips, converted from dimension resources to
        // pixels.
        mRecyclerView.setRowSpacing(getContext().getResources().getDimension(R.dimen.dp_10));
        mRecyclerView.setChildSpacing((int) getContext().getResources().getDimension(R.dimen.dp_8));
        // Commit goes through upLoadCommentInfo, which stops early if validation fails.
        RxViewUtil.timeClicks(mTvCommit, o -> upLoadCommentInfo());
        mSimpleRatingBar.setOnRatingChangeListener((ratingBar, rating, fromUser) -> {
            // Updates the text label for every rating change, whether or not the user made it.
            changeRatingValue(rating, mSimpleRatingBar, mSimpleRatingText);
        });

    }

    /**
     * 1颗星：非常差，2星：差，3星：一般，4星：满意，5星：非常满意。
     */
    private void changeRatingValue(float rating, ScaleRatingBar ratingBar, AppCompatTextView ratingText) {
        // Truncates the rating, so 3.5 becomes 3 and shows "一般". A value of 0 or anything outside
        // 1 to 5 falls to the default label.
        int rating1 = (int) rating;
        switch (rating1) {
            case 1:
                ratingText.setText("非常差");

                break;
            case 2:
                ratingText.setText("差");

                break;
            case 3:
                ratingText.setText("一般");

                break;
            case 4:
                ratingText.setText("满意");

                break;
            case 5:
                ratingText.setText("非常满意");

                break;
            default:
                ratingText.setText("评价");
                break;
        }
        // Writes the rating back to the bar so the bar and its label stay in step.
        ratingBar.setRating(rating);
    }

    private void showGoodsInfo(OrderFwDetailApi.Bean.ExtendsBean bean) {
        if (EmptyUtils.isNotEmpty(bean)) {
            // Loads the SKU thumbnail with its corners rounded by the dp_6 dimension.
            GlideApp.with(getActivity()).load(bean.getSku_thumb()).apply(ImageOptionUtils.getRoundOptions(ScreenUtils.dp2PxByIntSystem(getActivity(), R.dimen.dp_6))).into(mIvImage);
            String goodsTitle = bean.getGoods_title();
            // Title and SKU are only set when non-empty; otherwise the layout's existing text
            // stays.
            if (EmptyUtils.isNotEmpty(goodsTitle)) {
                mTvServiceTitle.setText(goodsTitle);
            }
            String skuName = bean.getSku_name();
            if (EmptyUtils.isNotEmpty(skuName)) {
                mTvSku.setText(skuName);
            }
        }
    }

    @Override
    protected void initData() {

        // After a one-second delay, focuses the remark field and asks the input method to show the
        // keyboard. Any exception is printed and ignored, so the screen still works without the
        // keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //设置光标可见
                    mEdtRemark.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) mEdtRemark.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEdtRemark, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
        adapter = new BasePictureVideoAdapter();
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            int itemId = view.getId();
            // Taps on the card, the item layout or the image are all handled the same way and
            // branch on item type: 9998 opens the picker, 1000 previews an image and 1002 plays a
            // video.
            if (itemId == R.id.ivCard || itemId == R.id.layoutItem || itemId == R.id.ivImage) {
                if (adapter.getItemViewType(position) == 9998) {
                    choosePicture();
                } else if (adapter.getItemViewType(position) == 1000) {
                    //头像和 内容图片里展示
                    List<MultipleItemEntity> datas = (List<MultipleItemEntity>) adapter.getData();
                    // The preview takes image URLs only, so videos and the add button are left
                    // out.
                    List<String> picList = new ArrayList<>();
                    for (MultipleItemEntity data : datas) {
                        if (data.getItemType() == 1000) {
                            picList.add((String) data.getField("url"));
                        }
                    }
                    // Converts the adapter position into an index among images only. For [image,
                    // video, image, add], tapping position 2 counts one image before it and opens
                    // the preview at index 1.
                    int imageIndex = 0;
                    for (int i = 0; i < position; i++) {
                        if (datas.get(i).getItemType() == 1000) {
                            imageIndex++;
                        }
                    }
                    //点击方法调用
                    BigImageShowUtils.showImageBig(picList, imageIndex, getContext());
                } else if (adapter.getItemViewType(position) == 1002) {
                    MultipleItemEntity item = (MultipleItemEntity) adapter.getItem(position);
                    BigImageShowUtils.showVideo((String) item.getField("url"));
                }
            } else if (itemId == R.id.iconDelete) {
                if (adapter.getItemViewType(position) == 1002) {
                    // Removing a video clears the video flag before the entry goes.
                    hasVideo = false;
                }
                adapter.removeAt(position);
                // Deleting frees a slot. When the grid was full, addItem had already replaced the
                // add button. So when maxSize goes from 0 to 1, the add button has to be appended
                // again.
                ++maxSize;
                if (maxSize == 1) {
                    addItem(9998, String.valueOf(R.mipmap.base_icon_pic_add), false);

                }
            }
        });
        mRecyclerPic.setAdapter(adapter);
        // Starts the grid with the add button as its only entry; the adapter is empty, so addItem
        // appends it.
        addItem(9998, String.valueOf(R.mipmap.base_icon_pic_add), false);
        getDetail();
    }

    private void getDetail() {
        // Requests the order detail with is_return_eva_tag set to 1 so the response includes the
        // review tags used for the chips.
        EasyHttp.get(this).api(new OrderFwDetailApi()
                .setOrder_sn(order_sn)
                .setIs_return_eva_tag(1)
                .setOrder_id(String.valueOf(order_id))
        ).
                request(new OnHttpListener<HttpData<OrderFwDetailApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderFwDetailApi.Bean> result) {
                        if (result.isRequestSucceed()) {
                            List<OrderFwDetailApi.Bean.Eva> eva_tag_items = result.getData().getEva_tag_items();
                            List<MultipleItemEntity> tagList = new ArrayList<>();
                            // A null tag list is treated as empty, so addTopTag then just clears
                            // the chips.
                            int size = eva_tag_items == null ? 0 : eva_tag_items.size();
                            for (int i = 0; i < size; i++) {
                                OrderFwDetailApi.Bean.Eva eva = eva_tag_items.get(i);
                                String name = eva.getName();
                                String id = eva.getId();
                                MultipleItemEntity multipleItemEntity = MultipleItemEntity.builder()
                                        .build();
                                multipleItemEntity.setField(CommonOb.MultipleFields.NAME, name);
                                multipleItemEntity.setField(CommonOb.MultipleFields.ID, id);
                                tagList.add(multipleItemEntity);
                            }
                            addTopTag(tagList);
                            List<OrderFwDetailApi.Bean.ExtendsBean> list = result.getData().getExtendsX();
                            // Shows the item info from the first entry of the extends list.
                            showGoodsInfo(list.get(0));
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void addTopTag(List<MultipleItemEntity> data) {
        // Clears the chips from any earlier call before the new ones are added.
        mRecyclerView.removeAllViewsInLayout();
        for (int i = 0; i < data.size(); i++) {
            // A one-element array, so each chip's click lambda can flip its own selected state.
            final boolean[] isChecked = {false};
            ShapeTextView textView = new ShapeTextView(getContext());
            MultipleItemEntity giftIndexList = data.get(i);
            String tagName = (String) giftIndexList.getField(CommonOb.MultipleFields.NAME);
            String idName = (String) giftIndexList.getField(CommonOb.MultipleFields.ID);
            //设置文本内容
            textView.setText(tagName);
            //设置字体颜色
            textView.setTextColor(Color.parseColor("#646464"));
            //设置圆角 当时半高的时候 是 胶囊
            ShapeDrawableBuilder shapeDrawableBuilder = textView.getShapeDrawableBuilder();
            //设置背景颜色
            shapeDrawableBuilder.setSolidColor(Color.parseColor("#F3F8F5"));
            float radius = getContext().getResources().getDimension(R.dimen.dp_10);
            shapeDrawableBuilder.setRadius((int) radius);

            //文字尺寸
            float size = getContext().getResources().getDimension(R.dimen.sp_12);
            // getDimension returns pixels and setTextSize(float) expects sp, so the size is
            // converted back to sp.
            textView.setTextSize(ConvertUtils.px2sp(getContext(), size));
            float minHeight = getContext().getResources().getDimension(R.dimen.dp_25);
            //高度
            textView.setMinimumHeight((int) minHeight);
            //设置内部填充
            float vertical = getContext().getResources().getDimension(R.dimen.dp_10);
            float horizontal = getContext().getResources().getDimension(R.dimen.dp_14);

            textView.setPadding((int) horizontal, (int) vertical, (int) horizontal, (int) vertical);
            //设置文字居中
            textView.setGravity(Gravity.CENTER);
            //设置背景
            textView.setBackground(shapeDrawableBuilder.buildBackgroundDrawable());
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mRecyclerView.addView(textView);
            // Toggles this chip between selected (green text and tint, id added to sbIdList) and
            // unselected (grey, id removed).
            textView.setOnClickListener(view -> {
                ShapeDrawableBuilder shapeDrawableBuilder1 = textView.getShapeDrawableBuilder();

                if (!isChecked[0]) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_button_color_15c866));
                    //设置背景颜色
                    shapeDrawableBuilder.setSolidColor(Color.parseColor("#1A15C866"));
                    sbIdList.add(idName);
                    isChecked[0] = true;
                } else {
                    //设置字体颜色
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_color_646464));
                    //设置背景颜色
                    shapeDrawableBuilder.setSolidColor(Color.parseColor("#F3F8F5"));
                    sbIdList.remove(idName);
                    isChecked[0] = false;
                }
                // Rebuilds the background so the new fill color shows.
                textView.setBackground(shapeDrawableBuilder1.buildBackgroundDrawable());
            });

        }

    }

    private boolean checkInfo() {
        // A rating of 0 means no star was chosen.
        if (mSimpleRatingBar.getRating() == 0) {
            ToastUtils.show("请服务评分");
            return false;
        }

        // An empty remark also blocks the submit; a toast says which field is missing.
        if (EmptyUtils.isEmpty(mEdtRemark.getText().toString())) {
            ToastUtils.show("请填写评论");
            return false;
        }

        return true;
    }

    private void upLoadCommentInfo() {
        if (!checkInfo()) {
            return;
        }
        // Walks the adapter entries, turning images (1000) into "img" media and videos (1002) into
        // "video" media. The add button (9998) is skipped.
        update = new ArrayList<>();
        if (adapter != null) {
            List<MultipleItemEntity> data = adapter.getData();
            int size = data == null ? 0 : data.size();
            for (int i = 0; i < size; i++) {
                MultipleItemEntity multipleItemEntity = data.get(i);
                int itemType = multipleItemEntity.getItemType();
                if (itemType == 1000) {
                    ServiceCommentApi.Media media = new ServiceCommentApi.Media();
                    media.setType("img");
                    media.setSrc((String) multipleItemEntity.getField("url"));
                    update.add(media);
                } else if (itemType == 1002) {
                    ServiceCommentApi.Media media = new ServiceCommentApi.Media();
                    media.setType("video");
                    media.setSrc((String) multipleItemEntity.getField("url"));
                    update.add(media);

                }
            }
        }
        // Clears the buffer so ids from an earlier failed commit are not repeated.
        sb_id.setLength(0);
        // Joins the ids with commas and no trailing separator; for example [3, 7, 9] becomes
        // "3,7,9".
        for (int i = 0; i < sbIdList.size(); i++) {
            if (i == sbIdList.size() - 1) {
                sb_id.append(sbIdList.get(i));
            } else {
                sb_id.append(sbIdList.get(i)).append(",");
            }
        }
        String removeLastSign = sb_id.toString();
        if (EmptyUtils.isNotEmpty(removeLastSign)) {
            tag_id_str = removeLastSign;
        } else {
            tag_id_str = "";
        }
        // Sends the remark, tag ids, order id and the truncated integer score. media_list is a
        // JSON array string, or null when no media was added.
        EasyHttp.post(this).api(new ServiceCommentApi()
                .setContent(mEdtRemark.getText().toString())
                .setTag_id_str(tag_id_str)
                .setOrder_id(order_id)
                .setScore((int) mSimpleRatingBar.getRating())
                .setMedia_list(EmptyUtils.isEmpty(update) ? null : JSONArray.toJSONString(update))
        )
                .request(new OnHttpListener<HttpData<String>>() {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.isRequestSucceed()) {
                            ToastUtils.show("上传成功");
                            // Notifies listeners that the comment is done, then closes the screen.
                            EventBus.getDefault().post(new MessageEvent<String>("service_comment_complete", ""));
                            finish();
                        } else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    /**
     * Created in initData; upLoadCommentInfo checks it for null before reading its entries.
     */
    BasePictureVideoAdapter adapter;

    private void choosePicture() {
        // 最大图片选择数量
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(maxSize)
                .setSelectorUIStyle(PictureSelectorUtils.getWxStyle(getContext()))
                .setCompressEngine(new ImageFileCompressEngine())
                .isPageStrategy(true)
                .isPreviewVideo(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Images and videos go up in separate requests, so each file keeps its own type.
                        List<File> fileList = new ArrayList<>();
                        List<File> videoList = new ArrayList<>();
                        for (LocalMedia media : result) {
                            //是视频
                            if (media.getMimeType().contains("video/")) {
                                String realPath = media.getPath();
                                // Turns a content URI path into a file path with FileUtils, so a
                                // File can be built from it.
                                if (!TextUtils.isEmpty(realPath) && realPath.startsWith("content")) {
                                    Uri videoPath = Uri.parse(realPath);
                                    String videoRealPath = FileUtils.getPath(getContext(), videoPath);
                                    realPath = videoRealPath;
                                }
                                videoList.add(new File(realPath));
                                Timber.d("视频地址:" + realPath);
                            } else {
                                // Images are uploaded from their compressed copy, not the original
                                // path.
                                String realPath = media.getCompressPath();
                                Timber.d("压缩图片地址:" + media.getCompressPath());
                                fileList.add(new File(realPath));
                            }
                        }
                        // Images upload with type 1000 and videos with type 1002. Each group is a
                        // separate request and only runs when it has files.
                        if (!fileList.isEmpty()) {
                            upload(fileList, 1000);
                        }
                        if (!videoList.isEmpty()) {
                            upload(videoList, 1002);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * Uploads the files and adds one grid entry of the given type per file that succeeds, with a
     * progress dialog shown from start to end.
     */
    private void upload(List<File> files, int type) {
        EasyHttp.post(this).api(new UploadApi().setFiles(files)
        ).request(new OnUpdateListener<HttpData<UploadApi.Bean>>() {
            @Override
            public void onStart(Call call) {
                showDialog();
            }

            @Override
            public void onSucceed(HttpData<UploadApi.Bean> result) {
                if (result.isRequestSucceed()) {
                    List<String> fails = result.getData().getFails();
                    List<UploadApi.Bean.FileBean> succsess = result.getData().getFile();
                    int failSize = fails.size();
                    int succssessSize = succsess.size();
                    // Only successful files use up slots. For example, picking 4 with 9 free,
                    // where 3 succeed and 1 fails, leaves 6 and shows "上传成功3个,上传失败1个".
                    maxSize = maxSize - succssessSize;
                    ToastUtils.show("上传成功" + succssessSize + "个" + ",上传失败" + failSize + "个");
                    for (UploadApi.Bean.FileBean fileBean : succsess) {
                        if (type == 1002) {
                            hasVideo = true;
                        }
                        // Each uploaded URL gets an entry with a delete icon.
                        addItem(type, fileBean.getUrl(), true);
                    }
                } else {
                    ToastUtils.show(result.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed request toasts a generic message and adds nothing.
                ToastUtils.show("上传失败");
            }

            @Override
            public void onEnd(Call call) {
                hideDialog();
            }

            @Override
            public void onProgress(int p) {

            }
        });
    }

    /**
     * Builds a grid entry with its URL, corner radius, margins and delete-icon flag. Media is
     * inserted just before the add button, which stays last.
     */
    private void addItem(int type, String url, boolean isShowDelete) {
        MultipleItemEntity taskMultipleItem = MultipleItemEntity.builder()
                .setItemType(type)
                .setField("url", url)
                .setField("corner", (int) getContext().getResources().getDimension(R.dimen.dp_4))
                .setField("height", 0)
                .setField("width", 0)
                .setField("left", 0)
                .setField("right", (int) getResources().getDimension(R.dimen.dp_10))
                .setField("topMargin", (int) getContext().getResources().getDimension(R.dimen.dp_14))
                .setField("isShowDelete", isShowDelete)
                .build();
        // temp is the last index, clamped to 0 for an empty adapter. With 8 media and the add
        // button (9 entries), temp is 8 = originalMaxSize - 1, so the new item overwrites the add
        // button.
        int lastIndex = adapter.getItemCount() - 1;
        int temp = lastIndex >= 0 ? lastIndex : 0;
        // 已满时用最后一张替换添加按钮
        if (originalMaxSize - 1 == temp) {
            adapter.setData(temp, taskMultipleItem);
        } else {
            // The add button is appended at the end. Media goes in at temp, ahead of the last
            // entry: [image, add] gives temp 1 and becomes [image, image, add].
            if (type == 9998) {
                adapter.addData(taskMultipleItem);
            } else {
                adapter.addData(temp, taskMultipleItem);
            }
        }
    }
}
