/*
 * Four int status codes for service orders; with source retention the annotation is dropped at
 * compile time, but its constants stay usable.
 */
package mall.orange.store.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface ServiceBaoMuStatus {
    int STATUS_WAIT_MASTER_SURE = 15;//保姆待确认->去确认
    int STATUS_WAIT_MASTER_SIGN_NAME = 17;//待签名
    int STATUS_WAIT_MASTER_ACCEPT = 12;//保姆待确认->去接单
    int STATUS_WAIT_MASTER_CANCEL = 8;//保姆待确认->去取消
}
