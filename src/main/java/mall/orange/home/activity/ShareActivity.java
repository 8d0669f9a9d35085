/*
 * Shows a share screen: a background image, one content fragment picked by the page path, and
 * buttons that close the screen, save the fragment's layout as a photo, share to WeChat in two
 * ways, or copy the share link. initView finds the views, wires a single click listener and
 * decodes the background bytes passed in through a binder. initData then picks and attaches the
 * fragment and fills the share info, either parsed from the injected JSON or fetched over HTTP,
 * and hands it to the fragment. Each button branch in onClick checks the fragment's concrete type
 * to read its title, subtitle, images or layout, and needs shareInfo to be non-null.
 */
package mall.orange.home.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.dede.mediastoredemo.ImageExt;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;

import mall.orange.home.R;
import mall.orange.home.fragment.ShareBeStoreContainerFragment;
import mall.orange.home.fragment.ShareGoodContainerFragment;
import mall.orange.home.fragment.ShareHomeContainerFragment;
import mall.orange.home.fragment.ShareOrderFragment;
import mall.orange.home.fragment.ShareSfFragment;
import mall.orange.home.fragment.ShareStoreFragment;
import mall.orange.ui.aop.Permissions;
import mall.orange.ui.api.BaseShareApi;
import mall.orange.ui.base.AppActivity;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.other.BigBinder;
import mall.orange.ui.util.ShareUtil;

public class ShareActivity extends AppActivity {
    private FrameLayout mFragment;
    private ImageView mIvBg;
    private AppCompatImageView mDialogReClose;
    private AppCompatImageView mDialogReWxFImg;
    private AppCompatTextView mDialogTextClose;
    private AppCompatTextView mDialogReWxFText;
    private AppCompatImageView mDialogReWxImg;
    private AppCompatTextView mDialogReWxText;
    private AppCompatImageView mDialogRePhotoImg;
    private AppCompatTextView mDialogRePhotoText;
    private AppCompatImageView mDialogReCopyImg;
    private AppCompatTextView mDialogReCopyText;

    /**
     * JSON form of the share bean; when it is non-empty, initData parses it and no request is
     * sent.
     */
    String shareData;
    /**
     * Unknown values match no branch in initData, so fragment stays null; an empty value is
     * replaced by "goods" there.
     */
    String path;//page path
    /**
     * Passed to the goods, order and worker fragments, and sent to the server only when it is
     * above zero.
     */
    int sourceId;

    String uid;

    /**
     * Holds a BigBinder under the key "bg" whose bytes are decoded as the background image.
     */
    Bundle bg;

    /**
     * The single attached content fragment; every branch of onClick and each setBaseInfo call
     * dispatches on its concrete type.
     */
    AppFragment fragment;
    /**
     * Null until the injected JSON is parsed or the request succeeds; until then the share and
     * copy buttons only show an error toast.
     */
    private BaseShareApi.BaseShareBean shareInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_good;
    }

    @Override
    protected void initView() {
        // On API 26 the orientation request is skipped; on every other level the screen is locked
        // to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mFragment = findViewById(R.id.fragment);
        mIvBg = findViewById(R.id.iv_background);
        mDialogReClose = findViewById(R.id.dialog_re_close);
        mDialogReWxFImg = findViewById(R.id.dialog_re_wx_f_img);
        mDialogTextClose = findViewById(R.id.dialog_re_close_text);
        mDialogReWxFText = findViewById(R.id.dialog_re_wx_f_text);
        mDialogReWxImg = findViewById(R.id.dialog_re_wx_img);
        mDialogReWxText = findViewById(R.id.dialog_re_wx_text);
        mDialogRePhotoImg = findViewById(R.id.dialog_re_photo_img);
        mDialogRePhotoText = findViewById(R.id.dialog_re_photo_text);
        mDialogReCopyImg = findViewById(R.id.dialog_re_copy_img);
        mDialogReCopyText = findViewById(R.id.dialog_re_copy_text);
        findViewById(R.id.dialog_re_close);

        // The close button sits below the status bar: for example, a status bar of 72 px plus
        // dp_10 resolving to 30 px gives a top margin of 102 px, with any fraction dropped by the
        // int cast.
        int result = ImmersionBar.getStatusBarHeight(getActivity());
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mDialogReClose.getLayoutParams();
        layoutParams.topMargin = (int) (result + getResources().getDimension(R.dimen.dp_10));
        mDialogReClose.setLayoutParams(layoutParams);
        // All ten views share one listener; onClick tells them apart by identity, with each icon
        // paired with its text label.
        setOnClickListener(mDialogReCopyImg, mDialogReCopyText, mDialogReClose, mDialogTextClose, mDialogRePhotoImg, mDialogRePhotoText, mDialogReWxFImg, mDialogReWxFText, mDialogReWxImg, mDialogReWxText);
        // Any failure while reading the binder or decoding, such as a missing or differently typed
        // binder, is printed and the background is left unset.
        try {
            if (bg != null) {
                BigBinder binder = (BigBinder) bg.getBinder("bg");
                byte[] reply = binder.getData();
                // A null or empty byte array leaves the background untouched instead of decoding
                // nothing.
                if (reply != null && reply.length > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes the full image rather than only its bounds, so a bitmap is actually
                    // returned.
                    options.inJustDecodeBounds = false;
                    final Bitmap mBitmap = BitmapFactory.decodeByteArray(reply, 0, reply.length, options);
                    mIvBg.setImageBitmap(mBitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mDialogReClose || view == mDialogTextClose) {
            finish();
        } else if (view == mDialogRePhotoImg || view == mDialogRePhotoText) {
            View layout = null;
            if (fragment instanceof ShareGoodContainerFragment) {
                layout = ((ShareGoodContainerFragment) fragment).getShareLayout();
            } else if (fragment instanceof ShareStoreFragment) {
                layout = ((ShareStoreFragment) fragment).getShareLayout();
            } else if (fragment instanceof ShareHomeContainerFragment) {
                layout = ((ShareHomeContainerFragment) fragment).getShareLayout();
            } else if (fragment instanceof ShareOrderFragment) {
                layout = ((ShareOrderFragment) fragment).getShareLayout();
            } else if (fragment instanceof ShareBeStoreContainerFragment) {
                layout = ((ShareBeStoreContainerFragment) fragment).getShareLayout();
            }
            if (layout != null) {
                saveImage(layout);
            }
        } else if (view == mDialogReWxFImg || view == mDialogReWxFText) {
            if (shareInfo != null) {
                String h5Url = shareInfo.getH5_url();
                String title = "", content = "", coverUrl = "";
                if (fragment instanceof ShareGoodContainerFragment) {
                    title = ((ShareGoodContainerFragment) fragment).getFriendTitle();
                    content = ((ShareGoodContainerFragment) fragment).getShareSubtitle();
                    coverUrl = ((ShareGoodContainerFragment) fragment).getShareImage();
                } else if (fragment instanceof ShareStoreFragment) {
                    title = ((ShareStoreFragment) fragment).getShareTitle();
                    content = ((ShareStoreFragment) fragment).getShareSubtitle();
                    coverUrl = ((ShareStoreFragment) fragment).getShareImage();

                } else if (fragment instanceof ShareHomeContainerFragment) {
                    title = ((ShareHomeContainerFragment) fragment).getShareTitle();
                    content = ((ShareHomeContainerFragment) fragment).getShareSubtitle();
                    coverUrl = ((ShareHomeContainerFragment) fragment).getShareImage();
                } else if (fragment instanceof ShareBeStoreContainerFragment) {
                    title = ((ShareBeStoreContainerFragment) fragment).getShareTitle();
                    content = ((ShareBeStoreContainerFragment) fragment).getShareSubtitle();
                    coverUrl = ((ShareBeStoreContainerFragment) fragment).getShareImage();
                } else if (fragment instanceof ShareSfFragment) {
                    title = ((ShareSfFragment) fragment).getShareTitle();
                    content = ((ShareSfFragment) fragment).getShareContent();
                    coverUrl = ((ShareSfFragment) fragment).getShareImage();
                }
                ShareUtil.shareWechatToFriends(title, coverUrl, content, h5Url);
            } else {
                ToastUtils.show("对不起，分享内容为空，请退出后重试");
            }
        } else if (view == mDialogReWxImg || view == mDialogReWxText) {
            if (shareInfo != null) {
                String h5Url = shareInfo.getH5_url();
                String title = "", content = "", coverUrl = "", miniCoverUrl = "";
                if (fragment instanceof ShareGoodContainerFragment) {
                    title = ((ShareGoodContainerFragment) fragment).getShareTitle();
                    content = ((ShareGoodContainerFragment) fragment).getShareSubtitle();
                    coverUrl = ((ShareGoodContainerFragment) fragment).getShareImage();
                    miniCoverUrl = ((ShareGoodContainerFragment) fragment).getShareMiniImage();
                } else if (fragment instanceof ShareStoreFragment) {
                    title = ((ShareStoreFragment) fragment).getShareTitle();
                    content = ((ShareStoreFragment) fragment).getShareSubtitle();
                    coverUrl = miniCoverUrl = ((ShareStoreFragment) fragment).getShareImage();

                } else if (fragment instanceof ShareHomeContainerFragment) {
                    title = ((ShareHomeContainerFragment) fragment).getShareTitle();
                    content = ((ShareHomeContainerFragment) fragment).getShareSubtitle();
                    coverUrl = miniCoverUrl = ((ShareHomeContainerFragment) fragment).getShareImage();
                } else if (fragment instanceof ShareBeStoreContainerFragment) {
                    title = ((ShareBeStoreContainerFragment) fragment).getShareTitle();
                    content = ((ShareBeStoreContainerFragment) fragment).getShareSubtitle();
                    coverUrl = miniCoverUrl = ((ShareBeStoreContainerFragment) fragment).getShareImage();
                } else if (fragment instanceof ShareSfFragment) {
                    title = ((ShareSfFragment) fragment).getShareTitle();
                    content = ((ShareSfFragment) fragment).getShareContent();
                    coverUrl = ((ShareSfFragment) fragment).getShareImage();
                }
                // An order is shared as a snapshot of its layout rather than as a link, so the
                // title and URLs above are not used for it.
                if (fragment instanceof ShareOrderFragment) {
                    View layout = ((ShareOrderFragment) fragment).getShareLayout();
                    ShareUtil.shareBitmap(getShareBitmap(layout));
                } else {
                    // Share type "mp" shares a mini program card using the QR URL; any other
                    // value, including null, shares a web link to a chat.
                    if ("mp".equals(shareInfo.getShare_type())) {
                        ShareUtil.shareMini(title, miniCoverUrl, shareInfo.getQr_url(), h5Url);
                    } else {
                        ShareUtil.shareWechatToSession(title, coverUrl, content, h5Url);
                    }
                }
            } else {
                ToastUtils.show("对不起，分享内容为空，请退出后重试");
            }
        } else if (view == mDialogReCopyImg || view == mDialogReCopyText) {
            if (shareInfo != null) {
                // Puts the H5 URL on the system clipboard as plain text under a fixed label.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("分享链接", shareInfo.getH5_url()));
                ToastUtils.show("复制成功");
            } else {
                ToastUtils.show("对不起，分享内容为空，请退出后重试");
            }
        }
    }

    /**
     * Depends on the views found in initView, since it changes mFragment's layout params and
     * button visibility.
     */
    @Override
    protected void initData() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFragment.getLayoutParams();
        if (TextUtils.isEmpty(path)) {
            path = "goods";
        }
        // goods, index and be_store pin the container to the parent's top and bottom; store, order
        // and worker keep the constraints from the layout.
        if ("goods".equals(path)) {
            fragment = ShareGoodContainerFragment.newInstance(sourceId);
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mFragment.setLayoutParams(layoutParams);

            // The copy buttons are made visible only for goods and be_store.
            mDialogReCopyImg.setVisibility(View.VISIBLE);
            mDialogReCopyText.setVisibility(View.VISIBLE);
        } else if ("index".equals(path)) {
            fragment = ShareHomeContainerFragment.newInstance();
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mFragment.setLayoutParams(layoutParams);
        } else if ("store".equals(path)) {
            fragment = ShareStoreFragment.newInstance();
        } else if ("order".equals(path)) {
            fragment = ShareOrderFragment.newInstance(sourceId, uid);
            // Order pages cannot be shared with the WeChat friends action, so those buttons are
            // hidden.
            mDialogReWxFImg.setVisibility(View.GONE);
            mDialogReWxFText.setVisibility(View.GONE);
        } else if ("be_store".equals(path)) {
            fragment = ShareBeStoreContainerFragment.newInstance();
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mFragment.setLayoutParams(layoutParams);

            mDialogReCopyImg.setVisibility(View.VISIBLE);
            mDialogReCopyText.setVisibility(View.VISIBLE);
        } else if ("worker".equals(path)) {
            fragment = ShareSfFragment.newInstance(sourceId);
            // Worker pages hide the save-photo buttons, matching onClick, where this fragment type
            // has no layout to save.
            mDialogRePhotoImg.setVisibility(View.GONE);
            mDialogRePhotoText.setVisibility(View.GONE);
        }
        // commitNow attaches the fragment at once, so it is in place before setBaseInfo below or
        // the request callback reaches it.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitNow();

        // The be_store fragment receives the raw JSON string instead of the parsed bean, and the
        // worker fragment gets no base info from here.
        if (TextUtils.isEmpty(shareData)) {
            getBaseInfo();
        } else {
            BaseShareApi.BaseShareBean shareBean = JSON.parseObject(shareData, BaseShareApi.BaseShareBean.class);
            shareInfo = shareBean;
            if (fragment instanceof ShareGoodContainerFragment) {
                ((ShareGoodContainerFragment) fragment).setBaseInfo(shareBean);
            } else if (fragment instanceof ShareBeStoreContainerFragment) {
                ((ShareBeStoreContainerFragment) fragment).setBaseInfo(shareData);
            } else if (fragment instanceof ShareStoreFragment) {
                ((ShareStoreFragment) fragment).setBaseInfo(shareBean);

            } else if (fragment instanceof ShareHomeContainerFragment) {
                ((ShareHomeContainerFragment) fragment).setBaseInfo(shareBean);
            } else if (fragment instanceof ShareOrderFragment) {
                ((ShareOrderFragment) fragment).setBaseInfo(shareBean);
            }
        }
    }

    private void getBaseInfo() {
        // The type sent is the page path as it stands, and a sourceId of zero or less is sent as
        // null.
        EasyHttp.get(this)
                .api(new BaseShareApi().setType("index".equals(path) ? "index" : path).setSource_id(sourceId > 0 ? sourceId : null))
                .request(new HttpCallback<HttpData<BaseShareApi.BaseShareBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<BaseShareApi.BaseShareBean> result) {
                        // On a server-side failure the message is shown and the fragment is
                        // hidden, so the screen keeps only its buttons.
                        if (result.isRequestSucceed()) {
                            shareInfo = result.getData();
                            // Only four fragment types receive the fetched info here; shareInfo is
                            // still set for all, so the button actions work for be_store and
                            // worker too.
                            if (fragment instanceof ShareGoodContainerFragment) {
                                ((ShareGoodContainerFragment) fragment).setBaseInfo(shareInfo);
                            } else if (fragment instanceof ShareStoreFragment) {
                                ((ShareStoreFragment) fragment).setBaseInfo(shareInfo);

                            } else if (fragment instanceof ShareHomeContainerFragment) {
                                ((ShareHomeContainerFragment) fragment).setBaseInfo(shareInfo);
                            } else if (fragment instanceof ShareOrderFragment) {
                                ((ShareOrderFragment) fragment).setBaseInfo(shareInfo);
                            }
                        } else {
                            ToastUtils.show(result.getMessage());
                            getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show(e.getMessage());
                        getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
                    }
                });
    }

    /**
     * Declares the storage read and write permissions this save needs, through the project's
     * Permissions annotation.
     */
    @Permissions({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void saveImage(View layout) {
        // The name is the current epoch milliseconds plus ".jpg", so saves made in different
        // milliseconds get different names.
        String filename = String.valueOf(System.currentTimeMillis()) + ".jpg";
        Bitmap bitmap = getShareBitmap(layout);
        // A null bitmap means the drawing cache could not be built, for example for a view that
        // has not been laid out, so nothing is saved and no toast is shown.
        if (bitmap == null) {
            return;
        }
        // Saved at JPEG quality 100 into the device album through ImageExt.
        ImageExt.saveToAlbum(bitmap, getContext(), filename, null, 100);
        ToastUtils.show("保存成功");
    }

    /**
     * 获取bitmap
     */
    public Bitmap getShareBitmap(View layout) {
        // Clears focus and pressed state so that highlights are not captured in the snapshot.
        layout.clearFocus();
        layout.setPressed(false);
        // The caching flag and background colour are saved here and restored after capture,
        // leaving the view as it was.
        boolean willNotCache = layout.willNotCacheDrawing();
        layout.setWillNotCacheDrawing(false);
        // 获取背景颜色信息
        int color = layout.getDrawingCacheBackgroundColor();
        layout.setDrawingCacheBackgroundColor(Color.WHITE);
        //如果已经存在背景颜色则重新创建
        if (color != 0) {
            layout.destroyDrawingCache();
        }
        layout.buildDrawingCache();
        Bitmap bitmap = layout.getDrawingCache();
        if (bitmap == null) {
            return null;
        }
        // Copies the cache bitmap, since destroyDrawingCache below releases the original.
        bitmap = Bitmap.createBitmap(bitmap);
        //回收图
        layout.destroyDrawingCache();
        layout.setWillNotCacheDrawing(willNotCache);
        layout.setDrawingCacheBackgroundColor(color);
        final Canvas canvas = new Canvas(bitmap);
        //把圆图绘制到画布上
        BitmapShader mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint mBitmapPaint = new Paint();
        mBitmapPaint.setShader(mBitmapShader);
        canvas.drawCircle(100, 100, 100, mBitmapPaint);
        return bitmap;
    }

    /**
     * 将view转换为bitmap
     */
    public Bitmap viewSaveToImage(View v) {
        Bitmap bitmap = loadBitmapFromView(v);
        v.destroyDrawingCache();

        return bitmap;
    }

    /**
     * Renders the view at its current size onto a white ARGB_8888 bitmap, which takes four bytes
     * per pixel (1080 by 1920 comes to about 8.3 MB); a width or height of zero makes createBitmap
     * throw IllegalArgumentException.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        // Lays the view out at the origin with the same size so it draws from (0, 0) on the
        // canvas; this also resets its position inside its parent until the next layout pass.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }
}
