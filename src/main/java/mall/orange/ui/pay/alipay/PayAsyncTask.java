package mall.orange.ui.pay.alipay;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 支付宝支付, run with the signed order info from the server. The Alipay SDK that would take the
 * order to Alipay is not part of this app, so no payment is ever made here: every order ends in
 * onPayFail and the order stays unpaid.
 */
public class PayAsyncTask extends AsyncTask<String, Void, String> {

    private static final String NOT_AVAILABLE = "当前不支持支付宝支付";

    private final WeakReference<Activity> mActivity;
    private final IAlPayResultListener mListener;

    public PayAsyncTask(Activity activity, IAlPayResultListener listener) {
        this.mActivity = new WeakReference<>(activity);
        this.mListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        return NOT_AVAILABLE;
    }

    @Override
    protected void onPostExecute(String result) {
        Activity activity = mActivity.get();
        if (mListener != null && activity != null && !activity.isFinishing()) {
            mListener.onPayFail(result);
        }
    }
}
