/*
 * Integer codes for the sections of a profile page: basic info, certificate photos, health and
 * nursing reports, and a group of service-content entries. Lint checks annotated ints against
 * these ten values; nothing is kept at runtime.
 */
package mall.orange.home.other;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({MatronItemType.BASE, MatronItemType.MATRON_CRE, MatronItemType.MATRON_HEALTH, MatronItemType.MATRON_NURSE,
        MatronItemType.MATRON_HEALTH_ID, MatronItemType.MATRON_TRAIN, MatronItemType.MATRON_KILL,
        MatronItemType.MATRON_GOOD, MatronItemType.MATRON_SELF, MatronItemType.MATRON_PRE})
@Retention(RetentionPolicy.SOURCE)
public @interface MatronItemType {
    int BASE = 1;        //基本信息
    int MATRON_CRE = 2;     //证件照片
    int MATRON_HEALTH = 3;      //体检报告
    int MATRON_NURSE = 4;//护理报告
    // Declaration order does not follow value order; together the constants take 1 to 11 except 5.
    int MATRON_HEALTH_ID = 11;//新增的健康证
    //以下是服务内容
    int MATRON_TRAIN = 8;       //入户培训
    int MATRON_KILL = 6;    //母婴专业培训
    int MATRON_GOOD = 7;//专项技能培训
    int MATRON_SELF = 9;  //自定义
    int MATRON_PRE = 10;  // 媒婆简介
}
