/*
 * Handles a click that opens a share dialog for a HomeIndexFragment, sending it through the
 * LoginCheck aspect first. onClick builds a join point and wraps the listener, view and join point
 * in a ShareClickListenerClosure. It then hands this to LoginCheckAspect's around advice, and the
 * share body in onClickAroundBody runs only when that advice proceeds. The body reads the
 * fragment's current title and opens a share dialog with that title's share data.
 */
package mall.orange.home.fragment;

import android.view.View;

import com.tencent.mmkv.MMKV;

import java.lang.annotation.Annotation;

import mall.orange.home.api.HomeTGApi;
import mall.orange.ui.aop.LoginCheck;
import mall.orange.ui.aop.LoginCheckAspect;
import mall.orange.ui.dialog.CommonShareDialog;
import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.util.EmptyUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享
 */
class ShareClickListener implements View.OnClickListener {
    private static Annotation loginCheckAnnotation;
    private static JoinPoint.StaticPart onClickStaticPart;
    final HomeIndexFragment fragment;

    ShareClickListener(HomeIndexFragment frag) {
        this.fragment = frag;
    }

    static {
        preClinit();
    }

    /**
     * Runs once when the class loads and describes the execution of onClick with a View argument;
     * every click reuses it.
     */
    private static void preClinit() {
        Factory factory = new Factory("HomeIndexFragment.java", ShareClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "mall.orange.home.fragment.HomeIndexFragment$21", "android.view.View", "view", "", "void"), 2841);
    }

    /**
     * An oldTitlePosition of -1 falls back to the first title. Any exception while reading the
     * title or opening the dialog is caught and printed, for example an index past the end of
     * titles.
     */
    static final void onClickAroundBody(ShareClickListener listener, View view, JoinPoint joinPoint) {
        int position = 0;
        if (listener.fragment.cAdapter != null) {
            position = listener.fragment.oldTitlePosition == -1 ? 0 : listener.fragment.oldTitlePosition;
            if (listener.fragment.titles.size() > 0) {
                try {
                    HomeTGApi.HomeTGBean title = (HomeTGApi.HomeTGBean) listener.fragment.titles.get(position);
                    if (EmptyUtils.isNotEmpty(title)) {
                        int id = title.getShare_id();
                        String share_title = title.getShare_title();
                        String share_content = title.getShare_content();
                        String share_img = title.getShare_img();
                        MMKV kv = MMKV.defaultMMKV();
                        String share_type = kv.decodeString("share_type");
                        // Both paths carry the share id: id 42 gives
                        // /pages/AutoPage/AutoPage?id=42 and /activityPage?id=42.
                        String wxUrl = "/pages/AutoPage/AutoPage?id=" + id;
                        String webUrl = "/activityPage?id=" + id;

                        new CommonShareDialog.Builder(ActivityManager.getInstance().getTopActivity())
                                .setWidth(-1)
                                .setShareData(share_title, share_content, share_img,
                                        share_type, webUrl, wxUrl)
                                .setGravity(80)
                                .show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @LoginCheck
    @Override
    public void onClick(View view) {
        try {
            // A new join point is made for each click, with this listener as both this and target
            // and the view as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            LoginCheckAspect aspect = LoginCheckAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new ShareClickListenerClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
            // the LoginCheck annotation of onClick is looked up once and cached
            Annotation annotation = loginCheckAnnotation;
            if (annotation == null) {
                annotation = ShareClickListener.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(LoginCheck.class);
                loginCheckAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (LoginCheck) annotation);
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, passes on unchanged without onClick declaring
            // it.
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
