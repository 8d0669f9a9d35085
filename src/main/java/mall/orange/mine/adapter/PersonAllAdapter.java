/*
 * Builds the personal page from MultipleItemEntity rows and picks each row's layout by its item
 * type. Three types get binding code. The first is a service list whose entries route by their ID
 * key. The second is an activity banner that resizes to its loaded image and opens a game page
 * when tapped. The third is an underlined help link that opens a customer-service dialog. Rows of
 * the notice type reach the default branch of convert, so no binding happens for them here.
 */
package mall.orange.mine.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.List;

import mall.orange.mine.R;
import mall.orange.ui.adapter.MultipleItemEntity;
import mall.orange.ui.dialog.KefuDialog;
import mall.orange.ui.http.glide.GlideApp;
import mall.orange.ui.other.CommonOb;
import mall.orange.ui.other.MultipleViewHolder;
import mall.orange.ui.util.EmptyUtils;
import mall.orange.ui.util.MsgCode;
import mall.orange.ui.util.RpNavigationUtil;

public class PersonAllAdapter extends BaseMultiItemQuickAdapter<MultipleItemEntity, MultipleViewHolder> {

    public PersonAllAdapter(List<MultipleItemEntity> list) {
        super(list);
        init();
    }


    private void init() {
        // Each registered type is tied to a layout, and convert switches on these same values.
        addItemType(996, R.layout.item_delegate_person_service);
        addItemType(995, R.layout.item_delegate_person_notice);
        addItemType(993, R.layout.item_delegate_activity);
        addItemType(9993, R.layout.item_mine_helper);
    }

    @Override
    protected void convert(MultipleViewHolder helper, MultipleItemEntity entity) {
        switch (entity.getItemType()) {
            case 996:
                showSetService(helper, entity);
                break;
            case 993:
                showActivityGame(helper, entity);
                break;
            case 9993:
                showHelp(helper, entity);
                break;

            default:
                break;
        }
    }

    private void showHelp(MultipleViewHolder helper, MultipleItemEntity entity) {
        ((TextView) helper.getView(R.id.tv_help)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        helper.getView(R.id.tv_help).setOnClickListener(view -> {
            // This dialog gets the MSG_IN_ORDER sn_type, while the "service" entry in
            // showSetService opens the dialog without one.
            new KefuDialog.Builder(getContext())
                    .setSn_type(MsgCode.MSG_IN_ORDER)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.BOTTOM)
                    .show();
        });
    }

    private void showActivityGame(MultipleViewHolder helper, MultipleItemEntity entity) {
        // A row with an empty entity binds nothing, which leaves the banner without a click
        // handler or image.
        if (EmptyUtils.isEmpty(entity)) {
            return;
        }
        AppCompatImageView bgAcImg = helper.getView(R.id.item_person_activity_bg);
        bgAcImg.setOnClickListener(view -> {
            // The fields are read when the banner is tapped, not when it is bound. EXTEND_2 holds
            // the game's H5 url and the ID field the activity id.
            String activityId = (String) entity.getField(CommonOb.CommonFields.ID);
            String gameUrl = (String) entity.getField(CommonOb.ExtendFields.EXTEND_2);
            RpNavigationUtil.goToLuckyDrawGame("", gameUrl, activityId);
        });

        String imagUrl = (String) entity.getField(CommonOb.MultipleFields.IMAGE_URL);
        GlideApp.with(getContext())
                //链接
                .load(imagUrl)
                //监听图片，然后改变图片宽高，显示图片
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource_loading, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (bgAcImg == null) {
                            return false;
                        }
                        // FIT_XY makes the drawable fill the view exactly once the height has been
                        // matched to the image's aspect ratio.
                        if (bgAcImg.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            bgAcImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams layoutParams = bgAcImg.getLayoutParams();
                        // The height is scaled so the image keeps its aspect ratio across the
                        // view's content width. For example, a 1000 px content width and a 750×300
                        // image give a ratio of 1.333 and a height of 400 plus vertical padding.
                        float ratio = (float) (bgAcImg.getWidth() - bgAcImg.getPaddingLeft() - bgAcImg.getPaddingRight()) / (float) resource_loading.getIntrinsicWidth();
                        layoutParams.height = Math.round(resource_loading.getIntrinsicHeight() * ratio) + bgAcImg.getPaddingTop() + bgAcImg.getPaddingBottom();
                        bgAcImg.setLayoutParams(layoutParams);
                        // Returning false lets Glide continue and set the drawable into the target
                        // view itself.
                        return false;
                    }

                })
                //真正进行加载的代码
                .into(bgAcImg);

    }

    private void showSetService(MultipleViewHolder helper, MultipleItemEntity entity) {
        // The LIST field holds the service entries as an unchecked cast.
        List<MultipleItemEntity> list = (List<MultipleItemEntity>) entity.getField(CommonOb.CommonFields.LIST);
        RecyclerView recyclerView = helper.getView(R.id.recyclerService);

        // A new adapter and layout manager are attached on every bind, so a recycled holder shows
        // only this entity's list.
        final PersonalServiceAdapter adapter = new PersonalServiceAdapter(R.layout.item_person_4_service, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {

            // The tapped entry's ID key picks the destination, and unmatched keys do nothing. A
            // null key would make the String switch throw a NullPointerException.
            String key = (String) ((MultipleItemEntity) baseQuickAdapter.getItem(i)).getField(CommonOb.MultipleFields.ID);
            switch (key) {
                case "account":
                    //账户详情
                    ARouter.getInstance().build("/mine/setting").navigation();
                    break;
                case "address":
                    //我的收货地址 list
                    ARouter.getInstance().build("/mine/address/list").navigation();
                    break;
                case "integral":
                    //领积分
                    ARouter.getInstance().build("/mine/jf/store").navigation();
                    break;
                case "advise":
                    //意见反馈
                    ARouter.getInstance().build("/mine/suggest/list").navigation();
                    break;
                case "follow":
                    //微信公众号
                    ARouter.getInstance().build("/common/webview/webview")
                            .withString("url", "/v1/third/we-chat-silence-login")
                            .withBoolean("toolbar", true)
                            .navigation();
                    break;
                case "service":
                    new KefuDialog.Builder(getContext())
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setGravity(Gravity.BOTTOM)
                            .show();
                    break;
                case "settle":
                    //入驻
                    ARouter.getInstance().build("/common/webview/webview")
                            .withString("url", "beStore")
                            .withBoolean("toolbar", true)
                            .navigation();
                    break;
                case "prize":
                    //我的奖品
                    ARouter.getInstance().build("/mine/luck/list").navigation();
                    break;
                default:
                    break;
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
