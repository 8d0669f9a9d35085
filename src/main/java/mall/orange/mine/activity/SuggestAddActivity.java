/*
 * Collects one feedback entry and posts it: a category picked from the injected types map, a text
 * description, and images or videos uploaded from the gallery. Picked media flow from
 * choosePicture through upload to addItem. addItem places each returned URL in the grid ahead of a
 * trailing add tile. maxSize counts the free slots and is shared by the selector limit, successful
 * uploads and deletions. commit gathers every http URL in the grid into a JSON array for the
 * request, and changeButton keeps the submit button's selected state in step with the form.
 */
package mall.orange.mine.activity;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.toast.ToastUtils;
import com.iceteck.silicompressorr.FileUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mall.orange.mine.R;
import mall.orange.mine.api.SuggestAddApi;
import mall.orange.ui.adapter.MultipleEntityBuilder;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.aop.SingleClick;
import mall.orange.ui.api.UploadApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.BasePictureVideoAdapter;
import mall.orange.ui.dialog.MenuDialog;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.BigImageShowUtils;
import mall.orange.ui.util.GlideEngine;
import mall.orange.ui.util.ImageFileCompressEngine;
import mall.orange.ui.util.PictureSelectorUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class SuggestAddActivity extends AppActivity {
    /**
     * Grid item view types. TYPE_ADD marks the add tile, whose url is a drawable resource id
     * written as a string rather than an http URL.
     */
    private static final int TYPE_IMAGE = 1000;
    private static final int TYPE_VIDEO = 1002;
    private static final int TYPE_ADD = 9998;

    private TitleBar mTitleBar;
    private TextView mTvTypeTitle;
    private ShapeLinearLayout mLayoutType;
    private TextView mTvType;
    private View mSplit1;
    private TextView mTvDetailTitle;
    private ShapeEditText mEdtDetail;
    private TextView mTvImgTitle;
    private RecyclerView mRecyclerView;
    private ShapeButton mLlPhone;
    /**
     * Stays null until a category is picked from the menu; changeButton treats null as not ready,
     * and commit sends it as it is.
     */
    private Integer typeId = null;
    /**
     * Display names for the category menu, in the injected map's iteration order.
     */
    List<String> stringList = new ArrayList<>();
    /**
     * Reverse of the injected types map, from display name to key. When two keys share a name, the
     * later key wins here while the name appears twice in the menu.
     */
    Map<String, String> valueKeys = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggest_add;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTvTypeTitle = findViewById(R.id.tv_type_title);
        mLayoutType = findViewById(R.id.layout_type);
        mTvType = findViewById(R.id.tv_type);
        mSplit1 = findViewById(R.id.split1);
        mTvDetailTitle = findViewById(R.id.tv_detail_title);
        mEdtDetail = findViewById(R.id.edt_detail);
        mTvImgTitle = findViewById(R.id.tv_img_title);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLlPhone = findViewById(R.id.ll_phone);
        // Both the submit button and the category row are handled in onClick.
        setOnClickListener(mLlPhone, mLayoutType);
        // The watcher re-checks the submit button on every edit and is removed again in onDestroy.
        mEdtDetail.addTextChangedListener(detailWatcher);
    }

    /**
     * Route extra read by initData, which iterates it without a null check.
     */
    @Autowired
    Map<String, String> types;


    @Override
    protected void initData() {
        // Splits the map into menu labels and the name-to-key lookup used when a category is
        // picked.
        for (Map.Entry<String, String> stringStringEntry : types.entrySet()) {
            String key = stringStringEntry.getKey();
            String value = stringStringEntry.getValue();
            valueKeys.put(value, key);
            Timber.d(key + ":" + value);
            stringList.add(value);

        }

        adapter = new BasePictureVideoAdapter();
        mRecyclerView.setAdapter(adapter);
        // A child click either opens the selector (add tile), previews media, or deletes an
        // uploaded item.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {

            int viewId = view.getId();
            if (viewId == R.id.ivCard || viewId == R.id.layoutItem || viewId == R.id.ivImage) {

                if (adapter.getItemViewType(position) == TYPE_ADD) {
                    choosePicture();

                } else if (adapter.getItemViewType(position) == TYPE_IMAGE) {

                    // The preview list holds image items only, so imageIndex is the clicked
                    // image's rank among images, not its adapter position. For example, [video, A,
                    // B, add] with B clicked gives [A, B] and index 1.
                    List data = adapter.getData();
                    List<String> strings = new ArrayList<>();
                    int imageIndex = 0;
                    for (Object datum : data) {
                        MultipleItemEntity multipleItemEntity = (MultipleItemEntity) datum;
                        if (multipleItemEntity.getItemType() == TYPE_IMAGE) {
                            // Compared by identity, so two items with the same URL still resolve
                            // to the one that was clicked.
                            if (datum == adapter.getItem(position)) {
                                imageIndex = strings.size();
                            }
                            strings.add(multipleItemEntity.getField("url"));
                        }
                    }

                    BigImageShowUtils.showImageBig(strings, imageIndex, getContext());
                } else if (adapter.getItemViewType(position) == TYPE_VIDEO) {
                    String resource =  ((MultipleItemEntity)adapter.getItem(position) ).getField("url");
                    BigImageShowUtils.showVideo(resource);
                }

            } else if (viewId == R.id.iconDelete) {
                // The view type is read before removeAt, while the position still points at the
                // deleted item.
                if (adapter.getItemViewType(position) == TYPE_VIDEO) {
                    hasVideo = false;
                }
                adapter.removeAt(position);
                // Each deletion frees one slot for the next selection.
                maxSize++;
                // maxSize goes from 0 to 1 only when no slot was free, which is when addItem had
                // overwritten the add tile, so the tile is appended back.
                if (maxSize == 1) {
                    addItem(TYPE_ADD, String.valueOf(R.mipmap.base_icon_pic_add), false);

                }


            }
        });

        // Seeds the empty grid with the add tile; addItem appends it because the adapter has no
        // items yet.
        addItem(TYPE_ADD, String.valueOf(R.mipmap.base_icon_pic_add), false);


    }

    BasePictureVideoAdapter adapter;
    /**
     * Free slots, starting at nine. It drops by each successful upload count, rises by one per
     * deletion, and is passed to the selector as its max count.
     */
    private int maxSize = 9;
    /**
     * Fixed capacity that addItem compares against to decide when a new item replaces the add
     * tile.
     */
    private int originalMaxSize = 9;
    /**
     * Set when a video upload succeeds and cleared when a video item is deleted.
     */
    private boolean hasVideo;

    private void choosePicture() {


        // Opens a mixed image and video gallery limited to the remaining slots; images come back
        // compressed by ImageFileCompressEngine.
        PictureSelector.create(SuggestAddActivity.this).openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine()).setMaxSelectNum(maxSize)
                .setSelectorUIStyle(PictureSelectorUtils.getWxStyle(getContext()))
                .setCompressEngine(new ImageFileCompressEngine())
                .isPageStrategy(true)
                .isPreviewVideo(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        List<File> files = new ArrayList<>();
                        // images and videos are uploaded separately so each keeps its own type
                        List<File> videoFiles = new ArrayList<>();
                        for (LocalMedia localMedia : result) {
                            // The media kind is decided by the MIME string; anything without
                            // "video/" is handled as an image.
                            if (localMedia.getMimeType().contains("video/")) {
                                String videoPath = localMedia.getPath();
                                // content URIs are resolved to a file path so that a File can be
                                // built for upload; other paths are used unchanged.
                                if (!TextUtils.isEmpty(videoPath) && videoPath.startsWith("content")) {

                                    final String path = FileUtils.getPath(getContext(), Uri.parse(videoPath));

                                    videoPath = path;
                                }

                                videoFiles.add(new File(videoPath));

                                Timber.d("视频地址:" + videoPath);


                            } else {
                                // Images upload the compressed copy made by the compress engine,
                                // not the original.
                                String compressPath = localMedia.getCompressPath();

                                Timber.d("压缩图片地址:" + localMedia.getCompressPath());
                                files.add(new File(compressPath));


                            }

                        }

                        // A group is uploaded only when it has files, so a selection of only
                        // videos makes a single request.
                        if (!files.isEmpty()) {
                            upload(files, TYPE_IMAGE);
                        }
                        if (!videoFiles.isEmpty()) {
                            upload(videoFiles, TYPE_VIDEO);
                        }


                    }

                    @Override
                    public void onCancel() {

                    }
                });


    }

    /**
     * Posts all files in one request and adds a grid item, tagged with the given type, for each
     * URL the server returns. The loading dialog spans onStart to onEnd.
     */
    private void upload(List<File> objects, int type) {
        EasyHttp.post(SuggestAddActivity.this).api(new UploadApi().setFiles(objects)).request(new OnUpdateListener<HttpData<UploadApi.Bean>>() {
            @Override
            public void onStart(Call call) {

                showDialog();
            }


            @Override
            public void onSucceed(HttpData<UploadApi.Bean> data) {
                // A partial success still counts. Only returned files take slots and get grid
                // items, while failures are just counted in the toast. For example, from nine free
                // slots with 2 returned and 1 failed, maxSize becomes 9 - 2 = 7.
                if (data.isRequestSucceed()) {
                    List<String> fails = data.getData().getFails();
                    List<UploadApi.Bean.FileBean> beans = data.getData().getFile();
                    int i = fails.size();
                    int i1 = beans.size();
                    maxSize -= i1;
                    ToastUtils.show("上传成功" + i1 + "个,上传失败" + i + "个");
                    for (UploadApi.Bean.FileBean bean : beans) {

                        if (type == TYPE_VIDEO) {
                            hasVideo = true;
                        }
                        // Uploaded items show the delete icon, unlike the add tile.
                        addItem(type, bean.getUrl(), true);

                    }

                } else {
                    ToastUtils.show(data.getMessage());
                }

            }

            @Override
            public void onFail(Exception e) {
                // On a failed request the grid and maxSize stay as they were.
                ToastUtils.show("上传失败");

            }

            @Override
            public void onEnd(Call call) {
                hideDialog();

            }


            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Inserts an entry just before the last item, the add tile, so media stay in upload order
     * ahead of it. Trace: 3 media plus the tile is 4 items, so postion is 3; the item goes in at 3
     * and the tile moves to 4. With 8 media plus the tile (9 items), postion is 8, which equals
     * originalMaxSize - 1, so the tile is overwritten and nine media remain with no tile.
     */
    private void addItem(int type, String path, boolean isShowDelete) {
        MultipleEntityBuilder builder = MultipleItemEntity.builder()
                .setItemType(type)
                .setField("url", path)
                .setField("corner", (int) getContext().getResources().getDimension(R.dimen.dp_4))
                .setField("height", 0)
                .setField("width", 0)
                .setField("left", 0)
                .setField("right", (int) getResources().getDimension(R.dimen.dp_10))
                .setField("topMargin", (int) getContext().getResources().getDimension(R.dimen.dp_14))
                .setField("isShowDelete", isShowDelete);
        MultipleItemEntity build = builder.build();

        int postion = adapter.getItemCount() - 1;
        // An empty adapter gives -1; clamping to 0 lets the first add tile be appended.
        if (postion < 0) postion = 0;
        if (originalMaxSize - 1 == postion) {
            adapter.setData(postion, build);
        } else {
            // The add tile itself is always appended at the end.
            if (type == TYPE_ADD) {
                adapter.addData(build);
            } else {
                adapter.addData(postion, build);

            }
        }

    }

    private void changeButton() {

        // Selected only when a category is chosen and the description is non-empty.
        mLlPhone.setSelected(typeId != null && !TextUtils.isEmpty(mEdtDetail.getText().toString()));
    }

    private TextWatcher detailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            changeButton();

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (mLlPhone == v) {
            commit();
        } else if (mLayoutType == v) {
            // Picking a label sets typeId from the reverse lookup. Integer.valueOf requires every
            // key in types to be an integer string.
            new MenuDialog.Builder(getContext())
                    .setGravity(Gravity.CENTER)
                    .setList(stringList)
                    .setListener((dialog, position, string) -> {
                        mTvType.setText(String.valueOf(string));
                        typeId = Integer.valueOf(valueKeys.get(string));

                        changeButton();

                    })
                    .show();
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the addTextChangedListener call in initView.
        mEdtDetail.removeTextChangedListener(detailWatcher);
        super.onDestroy();
    }

    /* --------------------- Aop 单击事件切面 ---------------------*/

    @SingleClick
    private void commit() {
        // Only items whose URL starts with http are sent, which leaves out the add tile. Each item
        // becomes {src, type}, and anything not TYPE_IMAGE is labelled video.
        JSONArray array = new JSONArray();
        List<MultipleItemEntity> itemEntities = adapter.getData();
        for (MultipleItemEntity itemEntity : itemEntities) {
            String path = itemEntity.getField("url");
            if (path.startsWith("http")) {
                try {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("src", path);
                    jsonObject.put("type", itemEntity.getItemType() == TYPE_IMAGE ? "image" : "video");
                    array.put(jsonObject);
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }

        }

        Timber.d("array = "+array.toString());
        // The media array is sent as a JSON string; typeId may still be null if no category was
        // picked.
        EasyHttp
                .post(SuggestAddActivity.this)
                .api(new SuggestAddApi().setType_id(typeId)
                        .setContent(mEdtDetail.getText().toString())
                        .setImgs(array.toString()))
                .request(new HttpCallback<HttpData<Object>>(SuggestAddActivity.this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                        showDialog();

                    }

                    @Override
                    public void onSucceed(HttpData<Object> data) {

                        // On success the screen closes; otherwise the server message is shown and
                        // the form stays open for another try.
                        if (data.isRequestSucceed()) {
                            ToastUtils.show(R.string.committed_successfully);
                            finish();

                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failure reporting is left to the HttpCallback base, and onEnd still
                        // hides the dialog.
                        super.onFail(e);


                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();

                    }
                });


    }
}
