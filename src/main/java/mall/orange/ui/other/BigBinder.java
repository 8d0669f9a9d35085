package mall.orange.ui.other;

import android.os.Binder;

/**
 * Carries bytes in a Bundle as a binder (Bundle.putBinder), so a large image does not go through
 * the intent's parcel, whose size is limited. Works only within one process.
 */
public class BigBinder extends Binder {

    private final byte[] mData;

    public BigBinder(byte[] data) {
        this.mData = data;
    }

    public byte[] getData() {
        return mData;
    }
}
