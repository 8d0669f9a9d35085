/*
 * Single callback that BaseTimerTask invokes each time its timer fires.
 */
package mall.orange.home.other.timer;

/**
 * 定时器回调，在定时器自己的线程上调用
 */
public interface ITimerListener {

    void onTimer();
}
