/*
 * Twelve int codes for operations on a service order, held in a source-retained annotation so they
 * act as plain compile-time constants; the values are not sequential, so compare them by name.
 */
package mall.orange.store.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface ServiceOperate {
    int OPERATE_DIS_ORDER = 251;//弃单
    int OPERATE_REMARK_ORDER = 252;//备注
    int OPERATE_ACCEPT_ORDER = 253;//接单
    int OPERATE_SIGN_NAME = 255;//提交签名
    int OPERATE_CHANGE_SERVICE = 256;//变更服务时间
    int OPERATE_CONNECT_SERVICE = 203;//联系跟进
    int OPERATE_SERVICE_PROGRESS = 219;//服务跟进
    int OPERATE_SHOW_COMMENT = 205;//查看评价
    int OPERATE_SHOW_CONTRACT = 211;//查看合同
    int OPERATE_SURE_GO_TO = 267;//已到达
    int OPERATE_START_SERVICE = 268;//开始服务
    int OPERATE_COMPLETE_SERVICE = 269;//完成服务
}
