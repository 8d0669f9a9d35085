package mall.orange.ui.aop;

import android.os.SystemClock;
import android.view.View;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import timber.log.Timber;

/**
 * Around advice of {@link SingleClick}. No weaver runs in this build: the woven call sites get the
 * aspect from aspectOf() and call aroundJoinPoint themselves.
 */
@Aspect
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /**
     * 最近一次放行的时间和点击标记
     */
    private long mLastTime;
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Drops the call when the same click, that is the same method on the same arguments (a view
     * argument counts by identity), was let through less than value() ms ago.
     */
    @Around("execution(@mall.orange.ui.aop.SingleClick * *(..)) && @annotation(singleClick)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        Signature signature = joinPoint.getSignature();
        StringBuilder builder = new StringBuilder(signature.getDeclaringTypeName())
                .append('.').append(signature.getName()).append('(');
        for (Object arg : joinPoint.getArgs()) {
            builder.append(arg instanceof View ? "view@" + System.identityHashCode(arg) : String.valueOf(arg)).append(',');
        }
        String tag = builder.append(')').toString();
        long now = SystemClock.uptimeMillis();
        if (now - mLastTime < singleClick.value() && tag.equals(mLastTag)) {
            Timber.d("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        mLastTime = now;
        mLastTag = tag;
        joinPoint.proceed();
    }
}
