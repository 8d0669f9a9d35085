package mall.orange.ui.aop;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Around advice of {@link LoginCheck}. No weaver runs in this build: the woven call sites get the
 * aspect from aspectOf() and call aroundJoinPoint themselves.
 */
@Aspect
public class LoginCheckAspect {

    private static final LoginCheckAspect INSTANCE = new LoginCheckAspect();

    public static LoginCheckAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Runs the method when an access token is stored; otherwise opens the WeChat login page and
     * skips it.
     */
    @Around("execution(@mall.orange.ui.aop.LoginCheck * *(..)) && @annotation(loginCheck)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, LoginCheck loginCheck) throws Throwable {
        String token = MMKV.defaultMMKV().decodeString("access_token");
        //用户token为空则提示登录
        if (TextUtils.isEmpty(token)) {
            ARouter.getInstance().build("/mine/login/wx").navigation();
            return;
        }
        joinPoint.proceed();
    }
}
