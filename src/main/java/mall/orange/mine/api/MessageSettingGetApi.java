/*
 * Request for v1/push/get-user-push-status with no parameters. The reply is read into Bean, whose
 * only field is the int voice_status, which starts at 0 in a new Bean.
 */
package mall.orange.mine.api;

import com.hjq.http.config.IRequestApi;

/**
 * v1/push/get-user-push-status
 */

public final class MessageSettingGetApi implements IRequestApi {

    @Override
    public String getApi() {
        return "v1/push/get-user-push-status";
    }

    public final static class Bean {
        private int voice_status;

        public void setVoice_status(int voice_status) {
            this.voice_status = voice_status;
        }

        public int getVoice_status() {
            return voice_status;
        }
    }

}
