/*
 * Loads a service worker's profile by id and turns it into share text: initData reads the id from
 * the arguments set by newInstance and requests the profile, and the success callback sets the
 * title, content and image that the getters return. Until that callback succeeds the getters
 * return null.
 */
package mall.orange.home.fragment;

import android.os.Bundle;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import mall.orange.home.R;
import mall.orange.home.activity.ShareActivity;
import mall.orange.home.api.SfinfoApi;
import mall.orange.ui.base.AppFragment;
import mall.orange.ui.http.model.HttpData;
import mall.orange.ui.util.EmptyUtils;

public class ShareSfFragment extends AppFragment<ShareActivity> {
    private int worker_id;

    private String shareTitle;
    private String shareContent;
    private String shareImage;

    /**
     * The key "id" must match the one initData reads back.
     */
    public static ShareSfFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ShareSfFragment fragment = new ShareSfFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sf_share_layout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        worker_id = getInt("id");
        getData();
    }

    private void getData() {
        // Bound to this fragment's lifecycle, and sent with latitude and longitude fixed at 0.
        EasyHttp.get(this)
                .api(new SfinfoApi()
                        .setLat(0d)
                        .setLng(0d)
                        .setId(String.valueOf(worker_id)))
                .request(new OnHttpListener<HttpData<SfinfoApi.SfDateBean>>() {
                    @Override
                    public void onSucceed(HttpData<SfinfoApi.SfDateBean> result) {
                        if (result.isRequestSucceed()) {
                            SfinfoApi.SfDateBean data = result.getData();
                            String realName = data.getReal_name();
                            String type_name = data.getType_name();
                            String master_said = data.getMaster_said();
                            String share_master_said = data.getShare_master_said();
                            // For example, name N and type T give "【N】为您提供T服务".
                            shareTitle = "【" + realName + "】" + "为您提供" + type_name + "服务";
                            // The worker's own text wins over the share text; if both are empty,
                            // shareContent keeps its previous value, null on first load.
                            if (EmptyUtils.isNotEmpty(master_said)) {
                                shareContent = master_said;
                            } else if (EmptyUtils.isNotEmpty(share_master_said)) {
                                shareContent = share_master_said;
                            }
                            shareImage = data.getReal_avatar();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure is only logged, so the share fields stay null.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * These getters return null if called before the response arrives.
     */
    public String getShareTitle(){
        return shareTitle;
    }
    public String getShareContent(){
        return shareContent;
    }
    public String getShareImage(){
        return shareImage;
    }
}
